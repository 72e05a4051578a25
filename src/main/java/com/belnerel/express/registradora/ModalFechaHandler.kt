package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.belnerel.express.componentes.NoKeyboardEditText
import kotlin.jvm.internal.Ref

/**
 * Keys drive the date modal through shared Ref holders. nivelActual: 0 fields, 1 buttons.
 * campoFecha: 0 day, 1 month, 2 year. botonActual: 0 Aceptar, 1 Cancelar. The creator of the refs
 * sees every change.
 */
class ModalFechaHandler(
    private val nivelActual: Ref.IntRef,
    private val botonActual: Ref.IntRef,
    private val campoFecha: Ref.IntRef,
    private val btnAceptar: Button,
    private val btnCancelar: Button,
    private val modalFechaDialog: Ref.ObjectRef<AlertDialog>,
    private val editTextDia: NoKeyboardEditText,
    private val activity: IVAVentasSam4sActivity,
    private val editTextMes: NoKeyboardEditText,
    private val editTextAnio: NoKeyboardEditText,
    looper: Looper
) : Handler(looper)
{
    /**
     * Only messages with what == 1 carry a key, in arg1. Other messages are ignored.
     */
    override fun handleMessage(msg: Message) {
        // Obtener la tecla presionada para el modal de fecha
        if (msg.what == 1) {
            val keyval_activo = msg.arg1  //  keyval_activo contiene el código de la tecla

            // Filtrar teclas numéricas (31-42: dígitos; 46: borrar) y control
            if (keyval_activo >= 1 && keyval_activo < 49) {
                // Convertir el valor de la tecla a string de dos dígitos
                val keyString = String.format("%02d", keyval_activo)

                // Codes are padded to two digits, for example 6 becomes "06", so they match the
                // string cases below. Codes outside 1..48 never get here.
                handleFechaDialogKeyPress(keyString)
            }
        }
    }

    private fun handleFechaDialogKeyPress(keyVal: String) {
        when (keyVal) {
            // Teclas laterales - cambian entre nivel 0 (campos) y nivel 1 (botones Aceptar/Cancelar)
            "21", "22" -> {
                // Entering the button level always selects Aceptar. Returning to the fields always
                // selects Día.
                if (nivelActual.element == 0) {
                    // Nivel campos → ir a nivel botones (Aceptar)
                    nivelActual.element = 1
                    botonActual.element = 0
                } else {
                    // Nivel botones → volver a nivel campos (Día)
                    nivelActual.element = 0
                    campoFecha.element = 0
                }
                actualizarFocoFecha(editTextDia, activity, editTextMes, editTextAnio, btnAceptar, btnCancelar, nivelActual, campoFecha, botonActual)
            }

            // Navegación hacia adelante en campos; en nivel botones alterna Aceptar/Cancelar
            "06" -> {
                if (nivelActual.element == 0) {
                    // Forward cycles 0→1→2→0. Any other index restarts at Día.
                    campoFecha.element = when (campoFecha.element) {
                        0 -> 1  // Día → Mes
                        1 -> 2  // Mes → Año
                        else -> 0  // Año → Día
                    }
                } else {
                    // There are only two buttons, so forward and backward both just toggle.
                    botonActual.element = if (botonActual.element == 0) 1 else 0
                }
                actualizarFocoFecha(editTextDia, activity, editTextMes, editTextAnio, btnAceptar, btnCancelar, nivelActual, campoFecha, botonActual)
            }

            // Navegación hacia atrás en campos; en nivel botones alterna Aceptar/Cancelar
            "28" -> {
                if (nivelActual.element == 0) {
                    // Backward cycles 0→2→1→0.
                    campoFecha.element = when (campoFecha.element) {
                        0 -> 2  // Día → Año
                        2 -> 1  // Año → Mes
                        else -> 0  // Mes → Día
                    }
                } else {
                    botonActual.element = if (botonActual.element == 0) 1 else 0
                }
                actualizarFocoFecha(editTextDia, activity, editTextMes, editTextAnio, btnAceptar, btnCancelar, nivelActual, campoFecha, botonActual)
            }

            "46" -> {  // Borrar - solo funciona en nivel campos (0)
                if (nivelActual.element == 0) {
                    borrarUltimoCaracterFecha()
                }
            }

            "23" -> {  // Cerrar el diálogo (funciona en cualquier nivel)
                // Nothing happens if the dialog ref has not been assigned yet.
                modalFechaDialog.element?.dismiss()
            }

            "09" -> {  // OK - solo acciona el botón seleccionado en nivel botones
                if (nivelActual.element == 1) {
                    when(botonActual.element) {
                        // performClick runs the buttons' own listeners, so the OK key shares their
                        // accept and cancel logic.
                        0 -> btnAceptar.performClick()    // Aceptar
                        1 -> btnCancelar.performClick()   // Cancelar
                    }
                }
            }

            else -> {
                // Solo procesar números en nivel de campos
                if (nivelActual.element == 0) {
                    procesarEntradaNumeroFecha(keyVal)
                }
                // En nivel botones los números se ignoran
            }
        }
    }

    /**
     * Digit codes map to text through the table below; "36" inserts two zeros. Input is accepted
     * only while the field's length plus the inserted text fits in maxLen: 2, or 4 for the year.
     */
    private fun procesarEntradaNumeroFecha(keyVal: String) {
        val activeField: NoKeyboardEditText = when (campoFecha.element) {
            0 -> editTextDia
            1 -> editTextMes
            2 -> editTextAnio
            else -> return // Salir si el índice no es válido
        }

        // Mapear códigos de tecla a dígitos
        val numero = when (keyVal) {
            "31" -> "6"
            "32" -> "7"
            "33" -> "9"
            "34" -> "8"
            "36" -> "00"
            "37" -> "0"
            "38" -> "1"
            "39" -> "2"
            "40" -> "3"
            "41" -> "4"
            "42" -> "5"
            else -> return // No es un código numérico válido, salir
        }

        // Determinar longitud máxima (4 para año, 2 para día/mes)
        val maxLen = if (campoFecha.element == 2) 4 else 2
        val currentText = activeField.text?.toString() ?: ""

        if (currentText.length + numero.length <= maxLen) {
            val start = activeField.selectionStart
            val end = activeField.selectionEnd
            val editable = activeField.text

            // A selection is replaced. Otherwise the digit goes in at the cursor, which need not
            // be the end.
            if (start != end) {
                // Si hay selección, la reemplazamos
                editable?.replace(start, end, numero)
            } else {
                // Si no, insertamos en el cursor
                editable?.insert(start, numero)
            }
        }
    }

    /**
     * Deletes the selection, or else the character before the cursor. With no selection and the
     * cursor at 0, nothing changes.
     */
    private fun borrarUltimoCaracterFecha() {
        val activeField: NoKeyboardEditText = when (campoFecha.element) {
            0 -> editTextDia
            1 -> editTextMes
            2 -> editTextAnio
            else -> {
                return
            }
        }

        // Borrar el último caracter del campo activo
        val start = activeField.selectionStart
        val end = activeField.selectionEnd
        val editable = activeField.text

        if (start != end) {
            // Si hay selección, la eliminamos
            editable?.replace(start, end, "")
        } else if (start > 0) {
            // Si no hay selección, eliminamos el caracter anterior
            editable?.replace(start - 1, start, "")
        }
    }
}
