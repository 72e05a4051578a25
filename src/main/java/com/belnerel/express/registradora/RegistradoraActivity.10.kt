package com.belnerel.express.registradora

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText

class RegistradoraActivity : AppCompatActivity() {

    /**
     * Repaints focus for the whole modal on every call. All fields go back to white/normal first,
     * so only one field ever stays highlighted. panelRef 0 means the input fields and 1 means the
     * buttons. With any other value only the reset runs, and the buttons keep their previous look.
     */
    private fun actualizarFocoVisual(
        campos: Array<NoKeyboardEditText>,
        panelRef: kotlin.jvm.internal.Ref.IntRef,
        campoRef: kotlin.jvm.internal.Ref.IntRef,
        activity: RegistradoraActivity,
        btnAceptar: android.widget.Button,
        btnCancelar: android.widget.Button,
        botonRef: kotlin.jvm.internal.Ref.IntRef,
        modoNumericoRef: kotlin.jvm.internal.Ref.BooleanRef,
        modoQwertyRef: kotlin.jvm.internal.Ref.BooleanRef,
        layoutPrimero: android.widget.LinearLayout?,
        layoutSegundo: android.widget.LinearLayout?,
        layoutTercero: android.widget.LinearLayout?
    ) {
        // Resetear todos los campos a estado normal
        campos.forEach { campo ->
            campo.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white))
            campo.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_text_primary))
            campo.setTypeface(null, android.graphics.Typeface.NORMAL)
        }

        // Resaltar elemento con foco
        when (panelRef.element) {
            0 -> { // Panel inputs
                // A field index at or past campos.size highlights no field, but both buttons are
                // still dimmed.
                if (campoRef.element < campos.size) {
                    // Campo con foco
                    campos[campoRef.element].requestFocus()
                    campos[campoRef.element].setBackgroundColor(
                        androidx.core.content.ContextCompat.getColor(activity, R.color.modal_primary_color)
                    )
                    campos[campoRef.element].setTextColor(
                        androidx.core.content.ContextCompat.getColor(activity, android.R.color.white)
                    )
                    campos[campoRef.element].setTypeface(null, android.graphics.Typeface.BOLD)

                    // Detectar campo y actualizar el teclado del panel inferior
                    actualizarModoTecladoSegunCampo(
                        campoRef, modoNumericoRef, activity, modoQwertyRef,
                        layoutPrimero, layoutSegundo, layoutTercero
                    )
                }
                // Deshabilitar botones cuando estamos en panel inputs
                btnAceptar.apply {
                    setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.divider))
                    setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_text_secondary))
                    alpha = 0.7f
                }
                btnCancelar.apply {
                    setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.divider))
                    setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_text_secondary))
                    alpha = 0.7f
                }
            }
            1 -> { // Panel botones - mostrar solo UN botón seleccionado
                // Only botonRef 0 or 1 restyles the buttons. Any other value leaves them as the
                // last call painted them.
                when (botonRef.element) {
                    0 -> { // Aceptar seleccionado
                        btnAceptar.apply {
                            setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_primary_color))
                            setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white))
                            alpha = 1.0f
                        }
                        btnCancelar.apply {
                            setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.divider))
                            setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_text_secondary))
                            alpha = 0.7f
                        }
                    }
                    1 -> { // Cancelar seleccionado
                        btnCancelar.apply {
                            setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_primary_color))
                            setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white))
                            alpha = 1.0f
                        }
                        btnAceptar.apply {
                            setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.divider))
                            setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.modal_text_secondary))
                            alpha = 0.7f
                        }
                    }
                }
            }
        }


        android.util.Log.d("ModalEdicion", "Foco actualizado - Panel: ${panelRef.element}, Campo: ${campoRef.element}, Botón: ${botonRef.element}")
    }

    // FUNCIONES AUXILIARES PARA TECLADOS
    private fun agregarQWERTY(
        modalFocusPanel: kotlin.jvm.internal.Ref.IntRef,
        modalFocusCampo: kotlin.jvm.internal.Ref.IntRef,
        campos: Array<NoKeyboardEditText>,
        etCantidad: NoKeyboardEditText,
        etMonto: NoKeyboardEditText,
        tvTotalCalculado: TextView?,
        caracter: String
    ) {
        // Any exception is logged and swallowed, so a failed keystroke is dropped and the modal
        // stays open.
        try {
            // Text is only accepted while the input panel has focus and the field index is below
            // campos.size. Otherwise the key is just logged.
            if (modalFocusPanel.element == 0 && modalFocusCampo.element < campos.size) {
                val campoActivo = campos[modalFocusCampo.element]
                val start = campoActivo.selectionStart
                val end = campoActivo.selectionEnd
                val editable = campoActivo.text

                // A selection is overwritten by the character. Without one, the character is
                // inserted at the cursor.
                if (start != end) {
                    editable?.replace(start, end, caracter)
                } else {
                    editable?.insert(start, caracter)
                }

                // ACTUALIZAR CÁLCULO AUTOMÁTICAMENTE SI ES UNO DE LOS CAMPOS PRINCIPALES
                if (campoActivo == etCantidad || campoActivo == etMonto) {
                    actualizarTotalCalculado(etCantidad, etMonto, tvTotalCalculado)
                }

                android.util.Log.d("ModalEdicion", "Carácter QWERTY '$caracter' agregado a campo ${modalFocusCampo.element}")
            } else {
                android.util.Log.d("ModalEdicion", "No se puede agregar texto - Panel: ${modalFocusPanel.element}, Campo: ${modalFocusCampo.element}")
            }
        } catch (e: Exception) {
            android.util.Log.e("ModalEdicion", "Error en agregarQWERTY: ${e.message}")
        }
    }

    /**
     * Same focus guard and error handling as agregarQWERTY.
     */
    private fun backspaceQWERTY(
        modalFocusPanel: kotlin.jvm.internal.Ref.IntRef,
        modalFocusCampo: kotlin.jvm.internal.Ref.IntRef,
        campos: Array<NoKeyboardEditText>,
        etCantidad: NoKeyboardEditText,
        etMonto: NoKeyboardEditText,
        tvTotalCalculado: TextView?
    ) {
        try {
            if (modalFocusPanel.element == 0 && modalFocusCampo.element < campos.size) {
                val campoActivo = campos[modalFocusCampo.element]
                val start = campoActivo.selectionStart
                val end = campoActivo.selectionEnd
                val editable = campoActivo.text

                // A selection is deleted as a whole. Otherwise the character before the cursor is
                // removed.
                if (start != end) {
                    editable?.replace(start, end, "")
                } else if (start > 0) {
                    editable?.replace(start - 1, start, "")
                }

                // ACTUALIZAR CÁLCULO AUTOMÁTICAMENTE SI ES UNO DE LOS CAMPOS PRINCIPALES
                if (campoActivo == etCantidad || campoActivo == etMonto) {
                    actualizarTotalCalculado(etCantidad, etMonto, tvTotalCalculado)
                }

                android.util.Log.d("ModalEdicion", "Backspace ejecutado en campo ${modalFocusCampo.element}")
            } else {
                android.util.Log.d("ModalEdicion", "No se puede ejecutar backspace - Panel: ${modalFocusPanel.element}, Campo: ${modalFocusCampo.element}")
            }
        } catch (e: Exception) {
            android.util.Log.e("ModalEdicion", "Error en backspaceQWERTY: ${e.message}")
        }
    }

    /**
     * accion is inserted as literal text, not interpreted as a command. With no valid focus the
     * call does nothing and logs nothing.
     */
    private fun clickPopupNumericoModal(
        modalFocusPanel: kotlin.jvm.internal.Ref.IntRef,
        modalFocusCampo: kotlin.jvm.internal.Ref.IntRef,
        campos: Array<NoKeyboardEditText>,
        etCantidad: NoKeyboardEditText,
        etMonto: NoKeyboardEditText,
        tvTotalCalculado: TextView?,
        accion: String
    ) {
        try {
            if (modalFocusPanel.element == 0 && modalFocusCampo.element < campos.size) {
                val campoActivo = campos[modalFocusCampo.element]

                // For cantidad and monto the cursor is forced to the end after each insert. For
                // example, with "12", the cursor after "1" and accion "5", the text becomes "152"
                // and the cursor moves to 3, so the next digit appends.
                if (campoActivo == etCantidad || campoActivo == etMonto) {
                    // Para CANTIDAD y MONTO: insertar y llevar el cursor al final
                    val start = campoActivo.selectionStart
                    val end = campoActivo.selectionEnd
                    val editable = campoActivo.text

                    // As in agregarQWERTY, a selection is replaced and otherwise the text goes in
                    // at the cursor.
                    if (start != end) {
                        // Si hay texto seleccionado, reemplazarlo
                        editable?.replace(start, end, accion)
                    } else {
                        // Insertar en la posición del cursor
                        editable?.insert(start, accion)
                    }
                    // Posicionar cursor al final
                    campoActivo.setSelection(campoActivo.text!!.length)
                } else {
                    // Para los demás campos: comportamiento normal de inserción
                    val start = campoActivo.selectionStart
                    val end = campoActivo.selectionEnd
                    val editable = campoActivo.text

                    if (start != end) {
                        editable?.replace(start, end, accion)
                    } else {
                        editable?.insert(start, accion)
                    }
                }

                // ACTUALIZAR CÁLCULO AUTOMÁTICAMENTE SI ES UNO DE LOS CAMPOS PRINCIPALES
                if (campoActivo == etCantidad || campoActivo == etMonto) {
                    actualizarTotalCalculado(etCantidad, etMonto, tvTotalCalculado)
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("ModalEdicion", "Error en clickPopupNumericoModal: ${e.message}")
        }
    }

}
