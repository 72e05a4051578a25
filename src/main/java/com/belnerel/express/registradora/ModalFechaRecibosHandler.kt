package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import com.belnerel.express.componentes.NoKeyboardEditText

import kotlin.jvm.internal.Ref

/**
 * Focus state lives in shared Ref holders, so changes made here are seen by actualizarFocoFecha.
 * nivelActual is 0 for fields and 1 for buttons. campoFecha is 0 for day, 1 for month and 2 for
 * year. botonActual is 0 for Aceptar and 1 for Cancelar.
 */
class ModalFechaRecibosHandler(
    private val nivelActual: Ref.IntRef,
    private val botonActual: Ref.IntRef,
    private val campoFecha: Ref.IntRef,
    private val btnAceptar: Button,
    private val btnCancelar: Button,
    private val modalFechaDialog: Ref.ObjectRef<AlertDialog?>,
    private val editTextDia: NoKeyboardEditText,
    private val activity: RecibosSam4sActivity,
    private val editTextMes: NoKeyboardEditText,
    private val editTextAnio: NoKeyboardEditText,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        // Only what == 1 with arg1 in 1..48 is handled. Every other message is ignored.
        if (msg.what == 1) {
            val keyVal = msg.arg1

            // Teclas de la registradora (1-48)
            if (keyVal in 1..48) {
                // Convertir el número de tecla a string
                val keyString = String.format("%02d", keyVal)
                // Zero padding makes key 6 match "06" and key 9 match "09".
                handleFechaDialogKeyPress(keyString)
                return
            }
        }
    }

    private fun handleFechaDialogKeyPress(keyVal: String) {
        when (keyVal) {
            "21", "22" -> {
                // Alternar entre nivel campo y nivel botón
                if (nivelActual.element == 0) {
                    // Cambiar a nivel botón
                    nivelActual.element = 1
                    // Entering the button level always starts on Aceptar.
                    botonActual.element = 0 // Empezar con Aceptar
                } else {
                    // Volver a nivel campo
                    nivelActual.element = 0
                    // Returning to the field level always starts on the day.
                    campoFecha.element = 0 // Empezar con día
                }
                RecibosSam4sActivity.actualizarFocoFecha(
                    editTextDia,
                    activity,
                    editTextMes,
                    editTextAnio,
                    btnAceptar,
                    btnCancelar,
                    nivelActual,
                    campoFecha,
                    botonActual
                )
            }

            "28" -> {
                // Mover foco al campo anterior (con vuelta al último)
                if (nivelActual.element == 0) {
                    // Nivel campo: mover entre campos
                    campoFecha.element = when (campoFecha.element) {
                        // Backward cycle: day to year, year to month, month to day.
                        0 -> 2
                        2 -> 1
                        else -> 0
                    }
                } else {
                    // Nivel botón: alternar entre botones
                    botonActual.element =
                        if (botonActual.element == 0) 1 else 0
                }
                RecibosSam4sActivity.actualizarFocoFecha(
                    editTextDia,
                    activity,
                    editTextMes,
                    editTextAnio,
                    btnAceptar,
                    btnCancelar,
                    nivelActual,
                    campoFecha,
                    botonActual
                )
            }

            "06" -> {
                // Mover foco al campo siguiente (con vuelta al primero)
                if (nivelActual.element == 0) {
                    // Nivel campo: mover entre campos
                    campoFecha.element = when (campoFecha.element) {
                        // Forward cycle: day to month, month to year, year to day.
                        0 -> 1
                        1 -> 2
                        else -> 0
                    }
                } else {
                    // Nivel botón: alternar entre botones
                    botonActual.element =
                        if (botonActual.element == 0) 1 else 0
                }
                RecibosSam4sActivity.actualizarFocoFecha(
                    editTextDia,
                    activity,
                    editTextMes,
                    editTextAnio,
                    btnAceptar,
                    btnCancelar,
                    nivelActual,
                    campoFecha,
                    botonActual
                )
            }

            "23" -> {
                // Cerrar modal
                modalFechaDialog.element?.dismiss()
            }

            "09" -> {
                // Seleccionar botón actual
                if (nivelActual.element == 1) {
                    // Solo en nivel botón
                    when (botonActual.element) {
                        // "09" acts only at the button level. At the field level it falls to
                        // nothing.
                        0 -> btnAceptar.performClick()
                        1 -> btnCancelar.performClick()
                    }
                }
            }

            else -> {
                // Resto de teclas: Solo escribir si estamos en nivel campo
                if (nivelActual.element == 0) {
                    // Digit and delete keys are ignored while the buttons have focus.
                    procesarEntradaNumeroFecha(keyVal)
                }
            }
        }
    }

    private fun procesarEntradaNumeroFecha(keyVal: String) {
        // An out-of-range campoFecha makes the key do nothing.
        val campoEnFoco = when (campoFecha.element) {
            0 -> editTextDia
            1 -> editTextMes
            2 -> editTextAnio
            else -> return
        }

        // Teclas de la registradora mapeadas a dígitos
        val numero = when (keyVal) {
            "37" -> "0"
            "38" -> "1"
            "39" -> "2"
            "40" -> "3"
            "41" -> "4"
            "42" -> "5"
            "31" -> "6"
            "32" -> "7"
            "34" -> "8"
            "33" -> "9"
            "36" -> "00"
            "46" -> {
                // Botón borrar: Borrar último carácter sin limpiar todo
                borrarUltimoCaracterFecha(campoEnFoco)
                // Delete returns before the length check, so it still works on a full field.
                return
            }

            else -> return
        }

        // Validar longitud máxima según el campo
        val maxLength = when (campoFecha.element) {
            0 -> 2 // DD
            1 -> 2 // MM
            2 -> 4 // YYYY
            else -> 2
        }

        // Obtener texto actual y verificar longitud
        val textoActual = campoEnFoco.text?.toString() ?: ""
        // Digits that would not fit are ignored. Day and month hold two, the year holds four.
        if (textoActual.length + numero.length > maxLength) {
            // No permitir más caracteres
            return
        }

        // Aplicar el número
        val textEditable = campoEnFoco.text
        val start = campoEnFoco.selectionStart
        val end = campoEnFoco.selectionEnd

        // A selection is replaced by the digit; otherwise the digit goes in at the cursor.
        if (start != end) {
            // Reemplazar selección
            textEditable?.replace(start, end, numero)
        } else {
            // Insertar en cursor
            textEditable?.insert(start, numero)
        }
    }

    private fun borrarUltimoCaracterFecha(campoEnFoco: NoKeyboardEditText) {
        val textEditable = campoEnFoco.text
        val start = campoEnFoco.selectionStart
        val end = campoEnFoco.selectionEnd

        // Removes the selection if there is one, otherwise the character before the cursor. With
        // the cursor at 0 nothing changes.
        if (start != end) {
            // Hay texto seleccionado, borrarlo
            textEditable?.replace(start, end, "")
        } else if (start > 0) {
            // No hay selección, borrar el carácter anterior al cursor
            textEditable?.replace(start - 1, start, "")
        }
    }
}
