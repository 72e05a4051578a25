package com.belnerel.express.registradora

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.componentes.VirtualKeyboardDialog

// Key handling of MenuLateralActivity: routes each key to the PIN, text or option dialogs,
// or to the menu navigation.
// Members used here that are declared elsewhere in the class:
//   internal fun actualizarBotonesDialogoTexto()
//   private fun itemIzquierda()
//   private fun itemDerecha()
//   private fun itemAbajo()
//   private fun itemArriba()
//   fun executeCardAction()
//   private fun agregarTextoQWERTY(caracter: String)
//   private fun showKeyboardForDialogText()
//   private fun actualizarPinDisplay()
//   private class DialogInfo
//   private class DialogPinInfo
//   private class DialogTextoInfo
class MenuLateralActivity : AppCompatActivity() {

    // Dialog state management
    private var dialogoAbierto = false
    /**
     * Each info field is read only together with its open flag. A flag that is set while its info
     * is null lets keys pass on to the next handler.
     */
    private var currentDialogInfo: DialogInfo? = null
    /**
     * Shared by the PIN, text and option dialogs. In each of them, 0 means the confirm or accept
     * button, except in switch dialogs, where 0 is the switch row.
     */
    private var dialogButtonFocus = 0
    private var dialogoPinAbierto = false
    private var currentDialogPinInfo: DialogPinInfo? = null
    /**
     * Holds at most 4 characters, enforced by the digit keys of the PIN dialog.
     */
    private var pinIngresado = ""
    private var dialogoSincronizandoAbierto = false
    private var dialogoTextoAbierto = false  // Flag para diálogos con entrada de texto
    private var currentDialogTextoInfo: DialogTextoInfo? = null  // Información del diálogo de texto actual
    private var capsLockEnabled = false  // Estado del Caps Lock para teclado QWERTY
    private var qwertyKeyboardEnabled = true  // Control del teclado QWERTY/numérico (true = QWERTY por defecto)
    
    // Nivel de foco en el diálogo de texto (0 = campo de texto, 1 = botones)
    internal var currentDialogTextLevel = 0
    
    
    // Routes a physical key code to the open dialog or to the menu navigation
    private fun handleKeyPress(keyVal: String) {
        // Reproducir sonido de tecla para cualquier tecla presionada
        KeySoundManager.playKeySound(this)
        
        // BLOQUEO TOTAL: Si el diálogo de sincronización está abierto, ignorar TODAS las teclas
        if (dialogoSincronizandoAbierto) return
        
        // Si el diálogo PIN está abierto, manejar solo las teclas del PIN/diálogo
        if (dialogoPinAbierto && currentDialogPinInfo != null) {
            // Only the keys listed here act while the PIN dialog is open. Any other key is
            // swallowed by the return below, so nothing falls through to text entry or menu
            // navigation.
            when (keyVal) {
                // ===== TECLAS DEL PIN =====
                "06" -> {
                    // In the PIN dialog, key 06 moves focus to cancel and key 28 to accept. This
                    // is the reverse of the text dialog, where 06 focuses accept.
                    currentDialogPinInfo?.navFunction?.invoke("focoCancelar")
                }
                "09" -> {
                    if (dialogButtonFocus == 0) {
                        currentDialogPinInfo?.navFunction?.invoke("confirmar")
                    } else {
                        currentDialogPinInfo?.navFunction?.invoke("cancelar")
                    }
                }
                "31" -> {
                    // The PIN is capped at 4 digits, so a fifth digit key is ignored and the
                    // display is not refreshed. The key codes do not follow digit order: 31 gives
                    // 6, 32 gives 7, 33 gives 9 and 34 gives 8.
                    if (pinIngresado.length < 4) {
                        pinIngresado += "6"
                        actualizarPinDisplay()
                    }
                }
                "32" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "7"
                        actualizarPinDisplay()
                    }
                }
                "33" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "9"
                        actualizarPinDisplay()
                    }
                }
                "34" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "8"
                        actualizarPinDisplay()
                    }
                }
                "37" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "0"
                        actualizarPinDisplay()
                    }
                }
                "38" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "1"
                        actualizarPinDisplay()
                    }
                }
                "39" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "2"
                        actualizarPinDisplay()
                    }
                }
                "40" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "3"
                        actualizarPinDisplay()
                    }
                }
                "41" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "4"
                        actualizarPinDisplay()
                    }
                }
                "42" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "5"
                        actualizarPinDisplay()
                    }
                }
                "46" -> {
                    if (pinIngresado.length > 0) {
                        pinIngresado = pinIngresado.dropLast(1)
                        actualizarPinDisplay()
                    }
                }
                "23"-> {
                    currentDialogPinInfo?.navFunction?.invoke("cancelar")
                }
                "28"-> {
                    currentDialogPinInfo?.navFunction?.invoke("focoAceptar")
                }
            }
            // Ends handling for the PIN dialog. Without this, the same key would also be handled
            // by the dialogs below or by menu navigation.
            return
        }

        // Si el diálogo de entrada de texto está abierto, manejar navegación
        if (dialogoTextoAbierto && currentDialogTextoInfo != null) {
            when (keyVal) {
                // ===== NAVEGACIÓN EN BOTONES =====
                "06" -> {  // Mover foco al botón aceptar

                    // Si hay teclado, que lo maneje
                    if (VirtualKeyboardDialog.isActive()) {
                        // While the virtual keyboard is showing, it takes all navigation keys, so
                        // dialog button focus never changes under it.
                        VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                        return
                    }

                    currentDialogTextoInfo?.navFunction?.invoke("focoAceptar")
                    return
                }
                "28" -> {  // Mover foco al botón cancelar
                    if (VirtualKeyboardDialog.isActive()) {
                        VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                        return
                    }

                    currentDialogTextoInfo?.navFunction?.invoke("focoCancelar")
                    return
                }
                "09" -> {  // Confirmar acción
                    // Primero intentar dispatchear el evento si hay teclado activo
                    val handled = VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                    // The open virtual keyboard gets this key first. The dialog's own confirm or
                    // keyboard-open logic runs only when no keyboard consumed it.
                    if (handled) return

                    if (currentDialogTextLevel == 0) {
                        // At the text field with no keyboard showing, confirm opens the keyboard
                        // instead of confirming. If a keyboard is showing but did not take the
                        // key, nothing happens.
                        if (!VirtualKeyboardDialog.isActive()) {
                            // No hay teclado: abrirlo
                            showKeyboardForDialogText()
                        }
                    } else {
                        // Ya estamos en nivel de botones, confirmar acción
                        if (dialogButtonFocus == 0) {
                            currentDialogTextoInfo?.navFunction?.invoke("confirmar")
                        } else {
                            currentDialogTextoInfo?.navFunction?.invoke("cancelar")
                        }
                    }
                    return
                }
                "22" -> {  // Navegar hacia los botones
                    if (VirtualKeyboardDialog.isActive()) {
                        VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                        return
                    }

                    // Moving down to the buttons happens only from the text field. A repeat press
                    // at the button level changes nothing.
                    if (currentDialogTextLevel == 0 && !VirtualKeyboardDialog.isActive()) {
                        currentDialogTextLevel = 1
                        actualizarBotonesDialogoTexto()
                    }
                    return
                }
                "21" -> {  // Desde botones, navegar hacia arriba (campo de texto)
                    if (VirtualKeyboardDialog.isActive()) {
                        VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                        return
                    }

                    // Moving up only acts from the button row and redraws the buttons for the new
                    // focus level.
                    if (currentDialogTextLevel == 1) {
                        currentDialogTextLevel = 0
                        actualizarBotonesDialogoTexto()
                    }
                    return
                }
                "23" -> {  // Cancelar diálogo

                    // Si estamos en nivel de botones, regresar al campo de texto
                    if (currentDialogTextLevel == 1) {
                        // From the button row, back only returns focus to the text field. A
                        // further press is needed to close the virtual keyboard, and another to
                        // cancel the dialog.
                        currentDialogTextLevel = 0
                        return
                    }

                    // Si hay teclado virtual abierto, cerrarlo
                    if (VirtualKeyboardDialog.isActive()) {
                        // Closing the keyboard leaves the dialog open. A later back press with no
                        // keyboard cancels it.
                        VirtualKeyboardDialog.dismissActive()
                        return
                    }

                    // Si no hay teclado, cancelar diálogo
                    currentDialogTextoInfo?.navFunction?.invoke("cancelar")
                    return
                }
                // Teclas que sólo se atienden desde el teclado virtual
                "46", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57" -> {
                    // These keys only ever go to the virtual keyboard. With it hidden they do
                    // nothing and never reach the character tables below.
                    if (VirtualKeyboardDialog.isActive()) {
                        VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                    }
                    return
                }
                // Toggle teclado QWERTY/Numérico
                "30"-> {
                    // Alternar entre teclado QWERTY y numérico
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled

                    // Si se desactiva el QWERTY, desactivar también Caps Lock
                    if (!qwertyKeyboardEnabled) {
                        // Turning QWERTY off also clears caps lock, so switching back to QWERTY
                        // always starts in lowercase.
                        capsLockEnabled = false
                    }

                   Toast.makeText(this,if (qwertyKeyboardEnabled) "Teclado QWERTY activado" else "Teclado numérico activado",Toast.LENGTH_SHORT).show()

                    return
                }
                "43" -> {  // Toggle teclado virtual (abrir/cerrar)
                    if (VirtualKeyboardDialog.isActive()) {
                        // Si el teclado está visible, cerrarlo
                        VirtualKeyboardDialog.dismissActive()
                        // Key 43 toggles the keyboard regardless of focus level, unlike confirm,
                        // which opens it only at the text field.
                        android.util.Log.d("MenuLateralActivity", "Teclado virtual oculto desde diálogo pie")
                    } else {
                        // Si el teclado está oculto, mostrarlo
                        showKeyboardForDialogText()
                        android.util.Log.d("MenuLateralActivity", "Teclado virtual mostrado desde diálogo pie")
                    }
                    return
                }
                else -> {
                    // ===== TECLADO NUMÉRICO (QWERTY desactivado) =====
                    if (!qwertyKeyboardEnabled) {
                        // Numeric mode handles only these keys and then returns, so the QWERTY
                        // table is never consulted. Key 36 inserts "00" here but a space in QWERTY
                        // mode.
                        when (keyVal) {
                            "07" -> agregarTextoQWERTY("@")
                            "15" -> agregarTextoQWERTY(" ")
                            "31" -> agregarTextoQWERTY("6")
                            "32" -> agregarTextoQWERTY("7")
                            "33" -> agregarTextoQWERTY("9")
                            "34" -> agregarTextoQWERTY("8")
                            "35" -> agregarTextoQWERTY(".")
                            "36" -> agregarTextoQWERTY("00")
                            "37" -> agregarTextoQWERTY("0")
                            "38" -> agregarTextoQWERTY("1")
                            "39" -> agregarTextoQWERTY("2")
                            "40" -> agregarTextoQWERTY("3")
                            "41" -> agregarTextoQWERTY("4")
                            "42" -> agregarTextoQWERTY("5")
                        }
                        return
                    }

                    // ===== TECLADO QWERTY =====
                    val charToInsert = when (keyVal) {
                        "02" -> if (capsLockEnabled) "P" else "p"
                        "03" -> if (capsLockEnabled) "O" else "o"
                        "04" -> if (capsLockEnabled) "L" else "l"
                        "11" -> if (capsLockEnabled) "A" else "a"
                        "12" -> if (capsLockEnabled) "Q" else "q"
                        "13" -> if (capsLockEnabled) "E" else "e"
                        "17" -> if (capsLockEnabled) "C" else "c"
                        "18" -> if (capsLockEnabled) "D" else "d"
                        "19" -> if (capsLockEnabled) "I" else "i"
                        "20" -> if (capsLockEnabled) "K" else "k"
                        "25" -> if (capsLockEnabled) "U" else "u"
                        "26" -> if (capsLockEnabled) "J" else "j"
                        "27" -> if (capsLockEnabled) "M" else "m"
                        "31" -> if (capsLockEnabled) "H" else "h"
                        "32" -> if (capsLockEnabled) "R" else "r"
                        "33" -> if (capsLockEnabled) "Y" else "y"
                        "34" -> if (capsLockEnabled) "T" else "t"
                        "38" -> if (capsLockEnabled) "V" else "v"
                        "39" -> if (capsLockEnabled) "B" else "b"
                        "40" -> if (capsLockEnabled) "N" else "n"
                        "41" -> if (capsLockEnabled) "F" else "f"
                        "42" -> if (capsLockEnabled) "G" else "g"
                        "44" -> if (capsLockEnabled) "X" else "x"
                        "45" -> if (capsLockEnabled) "S" else "s"
                        "47" -> if (capsLockEnabled) "Z" else "z"
                        "48" -> if (capsLockEnabled) "W" else "w"
                        "29" -> {
                            // Toggle Caps Lock
                            capsLockEnabled = !capsLockEnabled
                           Toast.makeText(this,if(capsLockEnabled) "Mayúsculas activadas" else "Mayúsculas desactivadas",Toast.LENGTH_SHORT).show()

                            // This return leaves handleKeyPress from inside the when expression,
                            // so caps lock toggles without inserting anything.
                            return  // No insertar ningún carácter
                        }
                        // Símbolos adicionales
                        "07" -> "@"
                        "14" -> "-"
                        "35" -> "."
                        "15" -> " "
                        "36" -> " "
                        else -> null
                    }
                    // Keys with no mapping yield null and insert nothing.
                    if (charToInsert != null) {
                        agregarTextoQWERTY(charToInsert)
                        return
                    }
                }
            }
            // Ends handling for the text dialog so that unmatched keys never reach the option
            // dialog or menu navigation.
            return
        }
        
        // Si el diálogo está abierto, manejar navegación del diálogo
        if (dialogoAbierto && currentDialogInfo != null) {
            // Verificar si el diálogo es tipo switch o es un diálogo con opciones de intensidad
            val isSwitchDialog = currentDialogInfo?.dialogType == "switch"
            val view = currentDialogInfo?.dialog?.window?.decorView
            // A dialog counts as an intensity dialog when its view tree holds rbIntensidad0. If
            // the dialog, window or view is missing, this is false and the dialog is handled as a
            // normal one.
            val hasNumericRadioGroup = view?.findViewById<android.widget.RadioButton>(com.belnerel.express.R.id.rbIntensidad0) != null
            
            // Up and down only act for switch or intensity dialogs. In other dialogs they are
            // ignored, and the return below keeps them from reaching menu navigation.
            when (keyVal) {
                "28"-> {
                    currentDialogInfo?.navFunction?.invoke("moverIzquierda")
                }
                "21" -> {
                    // Solo si es un switch o un diálogo de intensidad
                    if (isSwitchDialog || hasNumericRadioGroup) {
                        currentDialogInfo?.navFunction?.invoke("moverArriba")
                    }
                }
                "09" -> {
                    // Seleccionar/Confirmar
                    if (isSwitchDialog) {
                        // Para diálogos tipo switch, el Row tiene foco visual
                        when (dialogButtonFocus) {
                            // For switch dialogs the focus index means 0 = switch row, 1 = cancel,
                            // 2 = accept. Any other value makes confirm do nothing.
                            0 -> currentDialogInfo?.navFunction?.invoke("toggleSwitch")
                            1 -> currentDialogInfo?.navFunction?.invoke("cancelar")
                            2 -> currentDialogInfo?.navFunction?.invoke("aceptar")
                        }
                    } else if (hasNumericRadioGroup) {
                        // Para diálogos de intensidad, seleccionar la opción actual
                        currentDialogInfo?.navFunction?.invoke("seleccionar")
                    } else {
                        // Para diálogos normales, usar el foco de botones
                        if (dialogButtonFocus == 0) {
                            // For normal dialogs, focus 0 is accept and any nonzero value is
                            // cancel.
                            currentDialogInfo?.navFunction?.invoke("aceptar")
                        } else {
                            currentDialogInfo?.navFunction?.invoke("cancelar")
                        }
                    }
                }
                "22" -> {
                    // Solo si es un switch o un diálogo de intensidad
                    if (isSwitchDialog || hasNumericRadioGroup) {
                        currentDialogInfo?.navFunction?.invoke("moverAbajo")
                    }

                }
                "06" -> {
                    currentDialogInfo?.navFunction?.invoke("moverDerecha")
                }
                "23" -> {
                    // Cancelar diálogo
                    currentDialogInfo?.navFunction?.invoke("cancelar")
                }
            }
            // Ends handling for the option dialog so that its keys never move the menu behind it.
            return
        }
        
        // Navegación normal (si no hay diálogo)
        when (keyVal) {
            "06" -> itemDerecha()
            "28" -> itemIzquierda()
            "21" -> itemArriba()
            "22" -> itemAbajo()
            "09" -> executeCardAction()
            "23" -> onBackPressed()
        }
    }

}
