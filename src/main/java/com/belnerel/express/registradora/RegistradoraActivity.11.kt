package com.belnerel.express.registradora

import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.ventas.RengVentas
import kotlin.jvm.internal.Ref

class RegistradoraActivity : AppCompatActivity() {

    private lateinit var pluAdapter: PLUAdapter

    // Variable para el modal actual
    private var modalEdicion: AlertDialog? = null

    companion object

    /**
     * Función unificada para manejar todos los casos de teclas en el modal de edición
     */
    private fun mostrarModalEdicionHandleModalKeyPress(
        panelActual: Ref.IntRef,
        campoActual: Ref.IntRef,
        campos: Array<NoKeyboardEditText>,
        botonActual: Ref.IntRef,
        botones: Array<Button>,
        botonPrimero: Button,
        botonSegundo: Button,
        activity: RegistradoraActivity,
        qwertyKeyboardEnabledEdicion: Ref.BooleanRef,
        capsLockEnabledEdicion: Ref.BooleanRef,
        layoutPrimario: LinearLayout,
        layoutSecundario: LinearLayout,
        layoutTerciario: LinearLayout,
        textoA: NoKeyboardEditText,
        textoB: NoKeyboardEditText,
        vistaMensaje: TextView,
        keyCode: String
    ) {
        // State lives in Ref holders so that changes survive between key presses: panel 0 is the
        // fields, 1 is the buttons. The virtual keyboard dialog gets the key first, and when it
        // reports the key as handled, none of the handling below runs.
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyCode)) {
            return
        }

        when (keyCode) {
            // Flechas funcionan segun panel
            "21" -> {
                when (panelActual.element) {
                    // Left arrow wraps around: with three fields, moving left from index 0 goes to
                    // index 2. The panel decides whether fields or buttons move.
                    0 -> if (campoActual.element > 0) campoActual.element-- else campoActual.element = campos.size - 1
                    1 -> if (botonActual.element > 0) botonActual.element-- else botonActual.element = botones.size - 1
                }
                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                return
            }
            "22" -> {
                when (panelActual.element) {
                    // Right arrow wraps the other way: from the last index it returns to 0.
                    0 -> if (campoActual.element < campos.size - 1) campoActual.element++ else campoActual.element = 0
                    1 -> if (botonActual.element < botones.size - 1) botonActual.element++ else botonActual.element = 0
                }
                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                return
            }
            // Cierra el modal de edición
            "23" -> {
                // The reference is cleared after dismissing, so later code does not touch a dialog
                // that is already closed.
                activity.modalEdicion?.dismiss()
                activity.modalEdicion = null
                return
            }
            "43" -> {
                // The key opens the virtual keyboard only when a field in range has focus. On the
                // buttons panel it is ignored.
                if (panelActual.element == 0 && campoActual.element < campos.size) {
                    mostrarModalEdicionShowVirtualKeyboardForEdicion(panelActual, campoActual, campos)
                }
                return
            }
            // Alterna el teclado QWERTY
            "30" -> {
                // Turning QWERTY off also clears caps lock, so the next time QWERTY is enabled it
                // starts in lowercase.
                qwertyKeyboardEnabledEdicion.element = !qwertyKeyboardEnabledEdicion.element
                if (!qwertyKeyboardEnabledEdicion.element) {
                    capsLockEnabledEdicion.element = false
                }
                mostrarModalEdicionActualizarIndicadores(layoutPrimario, layoutSecundario, qwertyKeyboardEnabledEdicion, layoutTerciario, capsLockEnabledEdicion)
                Toast.makeText(activity, if (qwertyKeyboardEnabledEdicion.element) "Teclado QWERTY activado" else "Teclado QWERTY desactivado", Toast.LENGTH_SHORT).show()
                return
            }
            // Ancla el foco a las cajas
            "28" -> {
                panelActual.element = 0
                // Si estaba en el campo previo, reasignar campoActual si es fuera de rango
                if (campoActual.element >= campos.size) campoActual.element = 0
                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                return
            }
            // Ancla el foco a los botones
            "06" -> {
                panelActual.element = 1
                // Entering the buttons panel always starts at the first button, whichever button
                // had focus before.
                botonActual.element = 0 // Iniciar en el primer botón
                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                return
            }
            // Activa el campo resaltado o pulsa el botón enfocado
            "09" -> {
                when (panelActual.element) {
                    0 -> { // Cajas
                        // Only an index inside the array opens the virtual keyboard, so campos is
                        // never indexed out of range here.
                        if (campoActual.element < campos.size) {
                            mostrarModalEdicionShowVirtualKeyboardForEdicion(panelActual, campoActual, campos)
                        } else {
                            // Campo fuera de rango: avanzar al siguiente o pasar a los botones
                            if (campoActual.element < campos.size - 1) {
                                campoActual.element++
                                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                            } else {
                                // Último campo: pasar a los botones
                                panelActual.element = 1
                                // Past the last field, focus moves to the buttons panel and starts
                                // at its first button.
                                botonActual.element = 0
                                mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, activity, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
                            }
                        }
                    }
                    1 -> { // Botones
                        // Only indices 0 and 1 trigger a click. The botones array sets the wrap
                        // bounds for the arrows, but the clicks go to botonPrimero and
                        // botonSegundo.
                        when (botonActual.element) {
                            0 -> botonPrimero.performClick()
                            1 -> botonSegundo.performClick()
                        }
                    }
                }
                return
            }
        }

        // Solo permitir input físico si NO está navegando por modales
        if (panelActual.element != 0 || !qwertyKeyboardEnabledEdicion.element) {
            // Reached in numeric mode, or whenever the buttons panel has focus. On panel 1 nothing
            // is typed, so unhandled keys on the buttons do nothing.
            if (panelActual.element == 0) {
                // The same key codes mean different characters depending on the mode. For example,
                // "31" types "6" here but "h" in QWERTY mode, and "39" types "2" here but "b" in
                // QWERTY.
                when (keyCode) {
                    "31" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "6")
                    "32" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "7")
                    "33" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "9")
                    "34" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "8")
                    "35" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, ".")
                    "36" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "00")
                    "37" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "0")
                    "38" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "1")
                    "39" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "2")
                    "40" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "3")
                    "41" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "4")
                    "42" -> mostrarModalEdicionClickPopupNumericoModal(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "5")
                    "46" -> mostrarModalEdicionBackspaceQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje)
                    "07" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "@")
                }
            }
            // Every key in the numeric branch ends here, so the QWERTY table below only runs with
            // QWERTY on and a field focused.
            return
        }

        // Modo QWERTY
        when (keyCode) {
            "11" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "A" else "a")
            "39" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "B" else "b")
            "17" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "C" else "c")
            "18" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "D" else "d")
            "13" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "E" else "e")
            "41" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "F" else "f")
            "42" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "G" else "g")
            "31" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "H" else "h")
            "19" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "I" else "i")
            "26" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "J" else "j")
            "20" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "K" else "k")
            "04" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "L" else "l")
            "27" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "M" else "m")
            "40" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "N" else "n")
            "03" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "O" else "o")
            "02" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "P" else "p")
            "12" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "Q" else "q")
            "32" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "R" else "r")
            "45" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "S" else "s")
            "34" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "T" else "t")
            "25" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "U" else "u")
            "38" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "V" else "v")
            "48" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "W" else "w")
            "44" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "X" else "x")
            "33" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "Y" else "y")
            "47" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, if (capsLockEnabledEdicion.element) "Z" else "z")
            "35" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, ".")
            "37" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "0")
            "36" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "00")
            "46" -> mostrarModalEdicionBackspaceQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje)
            "14" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "-")
            "15" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, " ")
            "29" -> {
                // Caps lock can only toggle here, because this block runs only with QWERTY on and
                // the fields panel focused.
                capsLockEnabledEdicion.element = !capsLockEnabledEdicion.element
                mostrarModalEdicionActualizarIndicadores(layoutPrimario, layoutSecundario, qwertyKeyboardEnabledEdicion, layoutTerciario, capsLockEnabledEdicion)
                Toast.makeText(
                    activity,
                    if (capsLockEnabledEdicion.element) "Mayúsculas activadas" else "Mayúsculas desactivadas",
                    Toast.LENGTH_SHORT
                ).show()
                Log.d("ModalEdicion", "Modo mayúsculas cambiado a: ${capsLockEnabledEdicion.element}")
            }
            "07" -> mostrarModalEdicionAgregarQWERTY(panelActual, campoActual, campos, textoA, textoB, vistaMensaje, "@")
        }
    }

    // Valida los campos del modal y guarda los cambios en el producto seleccionado
    private fun mostrarModalEdicionGuardar(
        campoNombre: NoKeyboardEditText,
        campoCantidad: NoKeyboardEditText,
        campoPrecio: NoKeyboardEditText,
        itemSeleccionado: RengVentas,
        posicion: Int
    ) {
        // Checks run in order (name, quantity, price), and only the first failure is reported. On
        // any failure, including a caught exception, the modal stays open with the user's input
        // intact.
        try {
            val nombre = campoNombre.text.toString().trim()
            // Text that does not parse as a number becomes 0.0, so it fails the greater-than-zero
            // check below instead of throwing. An empty box fails the same way.
            val cantidad = campoCantidad.text.toString().toDoubleOrNull() ?: 0.0
            val precio = campoPrecio.text.toString().toDoubleOrNull() ?: 0.0

            if (nombre.isEmpty()) {
                Toast.makeText(this, getString(R.string.nombre_no_puede_estar_vacio), Toast.LENGTH_SHORT).show()
                return
            }
            if (cantidad <= 0.0) {
                Toast.makeText(this, getString(R.string.cantidad_debe_ser_mayor_cero), Toast.LENGTH_SHORT).show()
                return
            }
            if (precio <= 0.0) {
                Toast.makeText(this, getString(R.string.precio_debe_ser_mayor_cero), Toast.LENGTH_SHORT).show()
                return
            }

            itemSeleccionado.snombre = nombre
            itemSeleccionado.rcantidad = cantidad
            itemSeleccionado.rpreciou = precio
            // Worked example: quantity 2 and price 3.5 give a total of 7.0. The subtotal is set
            // equal to the total, so this edit applies no other adjustment.
            itemSeleccionado.rtotal = cantidad * precio
            itemSeleccionado.rsubtotal = itemSeleccionado.rtotal

            // The item is changed in place, so the adapter must be told about that row before the
            // totals are recomputed from the list.
            pluAdapter.notifyItemChanged(posicion)
            actualizarTotales()
            Toast.makeText(this, getString(R.string.producto_editado_correctamente), Toast.LENGTH_SHORT).show()
            // The modal closes only after a successful save. Clearing the reference matches the
            // close done by key "23".
            modalEdicion?.dismiss()
            modalEdicion = null
        } catch (e: Exception) {
            // This also catches an access to pluAdapter made before it is initialised, and reports
            // it as an error message instead of crashing.
            Log.e("RegistradoraActivity", "Error guardando edición: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // Refresca el resaltado del foco en el modal de edición
    private fun mostrarModalEdicionRefrescarFoco(
        campos: Array<NoKeyboardEditText>,
        panelActual: Ref.IntRef,
        campoActual: Ref.IntRef,
        botonPrimero: Button,
        botonSegundo: Button,
        botonActual: Ref.IntRef,
        qwertyKeyboardEnabledEdicion: Ref.BooleanRef,
        capsLockEnabledEdicion: Ref.BooleanRef,
        layoutPrimario: LinearLayout,
        layoutSecundario: LinearLayout,
        layoutTerciario: LinearLayout
    ) {
        // This passes the activity itself as the owner of the modal state and forwards the rest
        // unchanged.
        mostrarModalEdicionActualizarFocoVisual(campos, panelActual, campoActual, this, botonPrimero, botonSegundo, botonActual, qwertyKeyboardEnabledEdicion, capsLockEnabledEdicion, layoutPrimario, layoutSecundario, layoutTerciario)
    }

}
