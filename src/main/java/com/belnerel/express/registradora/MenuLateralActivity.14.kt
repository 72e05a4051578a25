package com.belnerel.express.registradora

import android.alx.PtUtil
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.R
import kotlin.jvm.internal.Ref

class MenuLateralActivity : AppCompatActivity() {
    
    // Elemento con foco en el diálogo activo (0-4 = opciones, 5 = cancelar, 6 = aceptar)
    private var dialogButtonFocus = 0
    
    // Función para actualizar el foco visual de los elementos de botón en el diálogo
    private fun actualizarFocoElementos(
        activity: MenuLateralActivity,
        llModo: LinearLayout,
        llTipo: LinearLayout, 
        llFactura: LinearLayout,
        llTecladoVirtual: LinearLayout,
        llIntensidad: LinearLayout,
        btnCancelar: MaterialButton,
        btnAceptar: MaterialButton,
        dialogButtonFocus: Int
    ) {
        // The field is updated from the parameter, so the stored focus always matches what is
        // drawn. Callers update the field themselves too, so the two writes agree.
        activity.dialogButtonFocus = dialogButtonFocus
        val selectionBackgroundColor = ContextCompat.getColor(activity, R.color.selection_background)
        
        // Establecer color de fondo para los LinearLayouts de cada opción
        llModo.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        // Every option is cleared first, so at most one element shows the focus. A value outside
        // 0..6 leaves everything cleared.
        llTipo.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        llFactura.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        llTecladoVirtual.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        llIntensidad.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        
        // Reset estilos de botones
        btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.color_gris_background)
        // Both buttons go back to the neutral style before one is highlighted. Otherwise the
        // accent from the previous focus would stay.
        btnCancelar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
        btnCancelar.alpha = 1.0f
        
        btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.color_gris_background)
        btnAceptar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
        btnAceptar.alpha = 1.0f
        
        // Aplicar efecto de foco según el elemento seleccionado
        when(activity.dialogButtonFocus) {
            0 -> {
                llModo.setBackgroundColor(selectionBackgroundColor)
            }
            1 -> {
                llTipo.setBackgroundColor(selectionBackgroundColor)
            }
            2 -> {
                llFactura.setBackgroundColor(selectionBackgroundColor)
            }
            3 -> {
                llTecladoVirtual.setBackgroundColor(selectionBackgroundColor)
            }
            4 -> {
                llIntensidad.setBackgroundColor(selectionBackgroundColor)
            }
            5 -> { // Botón Cancelar
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
                btnCancelar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                btnCancelar.alpha = 1.0f
            }
            6 -> { // Botón Aceptar
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
                btnAceptar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                btnAceptar.alpha = 1.0f
            }
        }
    }
    
    // Función para manejar las acciones de navegación en el diálogo de intensidad de impresión.
    // currentPanel: 0 = panel de opciones, 1 = panel de botones
    private fun manejarNavegacionDialogo(
        rbConc0: RadioButton,
        rbConc1: RadioButton,
        rbConc2: RadioButton,
        rbConc3: RadioButton,
        rbConc4: RadioButton,
        intensidadActual: Int,
        preferences: SharedPreferences,
        dialog: AlertDialog,
        currentPanel: Ref.IntRef,
        llModo: LinearLayout,
        llTipo: LinearLayout,
        llFactura: LinearLayout,
        llTecladoVirtual: LinearLayout,
        llIntensidad: LinearLayout,
        btnCancelar: MaterialButton,
        btnAceptar: MaterialButton,
        action: String
    ) {
        // Acciones según el tipo de navegación
        when (action) {
            "moverArriba" -> {
                when (currentPanel.element) {
                    // The focus stops at the first option (0), and pressing up there does nothing.
                    // It never jumps to the buttons.
                    0 -> if (dialogButtonFocus in 1..4) {
                        dialogButtonFocus = dialogButtonFocus - 1
                        actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, dialogButtonFocus)
                    }
                    1 -> {
                        // Up in the button panel always lands on Aceptar (6), and down always
                        // lands on Cancelar (5), whichever button had the focus.
                        dialogButtonFocus = 6
                        actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, 6)
                    }
                }
            }
            "moverAbajo" -> {
                when (currentPanel.element) {
                    // The focus stops at the last option (4). Only "moverDerecha" moves the focus
                    // from the options to the buttons.
                    0 -> if (dialogButtonFocus in 0..3) {
                        dialogButtonFocus = dialogButtonFocus + 1
                        actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, dialogButtonFocus)
                    }
                    1 -> {
                        dialogButtonFocus = 5
                        actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, 5)
                    }
                }
            }
            "moverIzquierda" -> {
                when (currentPanel.element) {
                    // Panel de opciones: marcar la opción con foco
                    0 -> {
                        // In the options panel, left checks the focused option, the same as
                        // "seleccionar". Focus 5 or 6 cannot happen in this panel, so nothing is
                        // checked then.
                        when (dialogButtonFocus) {
                            0 -> rbConc0.isChecked = true
                            1 -> rbConc1.isChecked = true
                            2 -> rbConc2.isChecked = true
                            3 -> rbConc3.isChecked = true
                            4 -> rbConc4.isChecked = true
                        }
                    }
                    // Panel de botones: volver al panel de opciones
                    1 -> {
                        // Going back to the options panel puts the focus on the level the dialog
                        // opened with, not on the option last focused or the one now checked. A
                        // value outside 0..4 leaves no option highlighted.
                        currentPanel.element = 0
                        dialogButtonFocus = intensidadActual
                        actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, intensidadActual)
                    }
                }
            }
            "moverDerecha" -> {
                // Desde el panel de opciones se pasa al botón Cancelar
                if (currentPanel.element == 0) {
                    // Right from the button panel does nothing. Only left returns to the options.
                    currentPanel.element = 1
                    dialogButtonFocus = 5
                    actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, 5)
                }
            }
            "seleccionar" -> {
                when (currentPanel.element) {
                    0 -> {
                        when (dialogButtonFocus) {
                            0 -> rbConc0.isChecked = true
                            1 -> rbConc1.isChecked = true
                            2 -> rbConc2.isChecked = true
                            3 -> rbConc3.isChecked = true
                            4 -> rbConc4.isChecked = true
                        }
                    }
                    
                    // Ejecutar la acción del botón con foco
                    1 -> {
                        when (dialogButtonFocus) {
                            // This goes through the same "cancelar"/"aceptar" paths as the click
                            // handlers, so keys and touch end the dialog the same way.
                            5 -> manejarNavegacionDialogo(rbConc0, rbConc1, rbConc2, rbConc3, rbConc4, intensidadActual, preferences, dialog, currentPanel, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, "cancelar")
                            6 -> manejarNavegacionDialogo(rbConc0, rbConc1, rbConc2, rbConc3, rbConc4, intensidadActual, preferences, dialog, currentPanel, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, "aceptar")
                        }
                    }
                }
            }
            "aceptar" -> {
                // The first checked button wins. If none is checked, the level on entry is kept,
                // so Aceptar without a change saves the same value again.
                val nivel = when {
                    rbConc0.isChecked -> 0
                    rbConc1.isChecked -> 1
                    rbConc2.isChecked -> 2
                    rbConc3.isChecked -> 3
                    rbConc4.isChecked -> 4
                    else -> intensidadActual
                }
                
                // Guardar la selección
                preferences.edit().putInt("printer_intensity", nivel).apply()
                
                // Aplicar directamente en la impresora si estamos en un dispositivo SAM4S
                if (Globales.esSAM4S()) {
                    // Any exception from the printer call is only logged. The toast and the
                    // dismiss below still run, so the user sees the new level even when the
                    // printer call failed.
                    try {
                        PtUtil.setPrinterConcentration(nivel)
                    } catch (e: Exception) {
                        Log.e("MenuLateralActivity", "Error al establecer intensidad de impresión: ${e.message}")
                    }
                }
                Toast.makeText(this, "Intensidad de impresión establecida en nivel $nivel", Toast.LENGTH_LONG).show()
                
                // Cerrar el diálogo después de aceptar
                dialog.dismiss()
            }
            "cancelar" -> {
                // Simplemente cerrar el diálogo
                dialog.dismiss()
            }
        }
    }
    
    /**
     * Clase para almacenar información sobre un diálogo abierto
     */
    private data class DialogInfo(
        val dialog: AlertDialog,
        val btnAceptar: MaterialButton,
        val btnCancelar: MaterialButton,
        val navFunction: (String) -> Unit,
        val updateButtonFocus: (Int) -> Unit,
        val dialogType: String = "standard"
    )
    
    // Acción del botón Aceptar del diálogo de intensidad de impresión
    private fun onAceptarClick(
        rbConc0: RadioButton,
        rbConc1: RadioButton,
        rbConc2: RadioButton,
        rbConc3: RadioButton,
        rbConc4: RadioButton,
        intensidadActual: Int,
        preferences: SharedPreferences,
        dialog: AlertDialog,
        currentPanel: Ref.IntRef,
        llModo: LinearLayout,
        llTipo: LinearLayout,
        llFactura: LinearLayout,
        llTecladoVirtual: LinearLayout,
        llIntensidad: LinearLayout,
        btnCancelar: MaterialButton,
        btnAceptar: MaterialButton,
        view: View
    ) {
        /**
         * The click goes through the same navigation function as the keys, so saving and closing
         * work the same way both times.
         */
        manejarNavegacionDialogo(rbConc0, rbConc1, rbConc2, rbConc3, rbConc4, intensidadActual, preferences, dialog, currentPanel, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, "aceptar")
    }
    
    // Acción del botón Cancelar del diálogo de intensidad de impresión
    private fun onCancelarClick(
        rbConc0: RadioButton,
        rbConc1: RadioButton,
        rbConc2: RadioButton,
        rbConc3: RadioButton,
        rbConc4: RadioButton,
        intensidadActual: Int,
        preferences: SharedPreferences,
        dialog: AlertDialog,
        currentPanel: Ref.IntRef,
        llModo: LinearLayout,
        llTipo: LinearLayout,
        llFactura: LinearLayout,
        llTecladoVirtual: LinearLayout,
        llIntensidad: LinearLayout,
        btnCancelar: MaterialButton,
        btnAceptar: MaterialButton,
        view: View
    ) {
        // Cancel only closes the dialog. Nothing is saved and the printer is not touched, so any
        // checked option is dropped.
        manejarNavegacionDialogo(rbConc0, rbConc1, rbConc2, rbConc3, rbConc4, intensidadActual, preferences, dialog, currentPanel, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, "cancelar")
    }
    
}
