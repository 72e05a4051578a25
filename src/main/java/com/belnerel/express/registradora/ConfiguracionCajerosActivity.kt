package com.belnerel.express.registradora

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belnerel.express.Globales
import com.belnerel.express.R

class ConfiguracionCajerosActivity : AppCompatActivity() {

    private var cajerosData: List<CajeroData> = mutableListOf()
    private var selectedCajeroPosition = 0
    private var dialogoCambiarCajero: AlertDialog? = null
    private lateinit var handlerKeyOff: Handler
    private var isDialogOpen = false
    private var dialogScrollView: ScrollView? = null
    private var dialogButtonCancelar: com.google.android.material.button.MaterialButton? = null
    private var dialogButtonAceptar: com.google.android.material.button.MaterialButton? = null
    /**
     * 0 means Cancelar has focus, 1 means Aceptar. Enter acts on whichever is focused.
     */
    private var dialogSelectedButton = 0

    private fun mostrarDialogoSeleccionCajero() {
        if (!Globales.esSAM4S()) return

        try {
            val dialogView = layoutInflater.inflate(R.layout.dialog_selector_cajeros, null)
            val radioGroup = dialogView.findViewById<android.widget.RadioGroup>(R.id.radioGroupCajeros)
            dialogScrollView = dialogView.findViewById(R.id.scrollViewCajeros)
            dialogButtonCancelar = dialogView.findViewById(R.id.buttonCancelar)
            dialogButtonAceptar = dialogView.findViewById(R.id.buttonSeleccionar)

            // Obtener todos los RadioButtons de una vez y guardarlos
            val radioButtons = mutableListOf<RadioButton>()
            for (i in 1..9) {
                val radioId = resources.getIdentifier("radioCajero$i", "id", packageName)
                val radioButton = dialogView.findViewById<RadioButton>(radioId)

                radioButton?.let {
                    // The radio number minus one indexes cajerosData, so the list needs an entry
                    // for every radio the layout has. A missing entry throws, and the catch below
                    // shows it as a toast.
                    val cajeroData = cajerosData[i - 1]
                    it.text = String.format("%02d - %s", cajeroData.numero, cajeroData.nombre)
                    it.isEnabled = cajeroData.activo

                    radioButtons.add(it)

                    // Seleccionar el cajero actualmente en uso
                    if (i - 1 == selectedCajeroPosition) {
                        it.isChecked = true
                    }
                }
            }

            val builder = AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        cerrarDialogoSelector()
                        true
                    } else {
                        false
                    }
                }

            dialogoCambiarCajero = builder.create()
            // CRÍTICO: Aplicar inmersión al diálogo
            dialogoCambiarCajero?.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN)

            // Variables para el handler del diálogo
            val handlerOriginal = handlerKeyOff
            // Cursor for the arrow keys and for Enter, kept apart from selectedCajeroPosition. It
            // only becomes the selection when Enter accepts while Aceptar has focus.
            var currentSelectedIndex = selectedCajeroPosition

            // Configurar listener de teclado si es SAM4S
            if (Globales.esSAM4S()) {
                // Crear handler personalizado para el diálogo
                val dialogHandler = object : android.os.Handler(android.os.Looper.getMainLooper()) {
                    override fun handleMessage(msg: android.os.Message) {
                        when (msg.what) {
                            1 -> { // Key press
                                val keyChar = msg.arg1
                                // Only key codes 1..48 are handled. They are zero-padded to two
                                // digits, e.g. 5 becomes "05", to match the strings in
                                // handleDialogKeyPress.
                                if (keyChar >= 1 && keyChar < 49) {
                                    val keyVal = String.format("%02d", keyChar)
                                    handleDialogKeyPress(keyVal, radioButtons, currentSelectedIndex) { newIndex ->
                                        currentSelectedIndex = newIndex
                                        scrollToRadioButton(radioButtons[newIndex])
                                    }
                                }
                            }
                        }
                    }
                }

                // Asignar el handler al diálogo
                handlerKeyOff = dialogHandler
                isDialogOpen = true
            }

            // Botones del diálogo
            dialogView.findViewById<com.google.android.material.button.MaterialButton>(R.id.buttonSeleccionar)
                .setOnClickListener {
                    val checkedId = radioGroup.checkedRadioButtonId
                    if (checkedId != -1) {
                        // This position is an index into radioButtons. It matches cajerosData only
                        // when every radioCajero1..9 id was found, so none were skipped.
                        val position = radioButtons.indexOfFirst { it.id == checkedId }
                        if (position != -1) {
                            selectedCajeroPosition = position
                            updateCajeroSelection()
                        }
                    }
                    cerrarDialogoSelector()
                }

            dialogView.findViewById<com.google.android.material.button.MaterialButton>(R.id.buttonCancelar)
                .setOnClickListener {
                    cerrarDialogoSelector()
                }

            // cerrarDialogoSelector also nulls these fields. The listener covers dismissals that
            // don't go through it.
            dialogoCambiarCajero?.setOnDismissListener {
                isDialogOpen = false

                // IMPORTANTE: Restaurar el handler original
                if (Globales.esSAM4S()) {
                    // Puts back the handler captured before the dialog replaced handlerKeyOff.
                    // This runs on every dismiss, including back and outside taps, so key input
                    // returns to the activity.
                    handlerKeyOff = handlerOriginal
                }

                dialogoCambiarCajero = null
                dialogScrollView = null
                Log.d("ConfiguracionCajerosAct", "Handler original restaurado después del diálogo")
            }

            dialogoCambiarCajero?.show()

            // Actualizar colores iniciales de botones
            updateDialogButtonColors()

            // Scroll inicial al cajero seleccionado
            Handler(Looper.getMainLooper()).postDelayed({
                // radioButtons can hold fewer than nine entries when some ids are not in the
                // layout.
                if (selectedCajeroPosition < radioButtons.size) {
                    scrollToRadioButton(radioButtons[selectedCajeroPosition])
                }
            }, 100)

            Log.d("ConfiguracionCajerosAct", "Diálogo de selección de cajero mostrado con handler personalizado")

        } catch (e: Exception) {
            Log.e("ConfiguracionCajerosAct", "Error mostrando diálogo de cajero: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateDialogButtonColors() {
        // Does nothing once cerrarDialogoSelector has cleared the buttons or before the dialog is
        // built.
        if (dialogButtonCancelar == null || dialogButtonAceptar == null) return

        // Botón Cancelar
        if (dialogSelectedButton == 0) {
            dialogButtonCancelar?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
            dialogButtonCancelar?.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            dialogButtonCancelar?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            dialogButtonCancelar?.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
        }

        // Botón Aceptar
        if (dialogSelectedButton == 1) {
            dialogButtonAceptar?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
            dialogButtonAceptar?.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            dialogButtonAceptar?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            dialogButtonAceptar?.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
        }
    }

    fun scrollToRadioButton(radioButton: RadioButton) {
        dialogScrollView?.let { scrollView ->
            radioButton.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                // Removed on first call so positions are read exactly once, after the next layout
                // pass.
                override fun onPreDraw(): Boolean {
                    radioButton.viewTreeObserver.removeOnPreDrawListener(this)

                    // top and bottom are relative to the radio's parent. Comparing them with
                    // scrollY assumes the group starts at the top of the scroll content.
                    val radioTop = radioButton.top
                    val radioBottom = radioButton.bottom
                    val scrollY = scrollView.scrollY
                    val scrollViewHeight = scrollView.height

                    // Calcular si el radio está fuera de vista
                    val targetScrollY = when {
                        // El radio está arriba de la vista
                        radioTop < scrollY -> radioTop

                        // El radio está abajo de la vista
                        radioBottom > scrollY + scrollViewHeight -> radioBottom - scrollViewHeight

                        // El radio está visible, no scrollear
                        else -> scrollY
                    }

                    if (targetScrollY != scrollY) {
                        ObjectAnimator.ofInt(scrollView, "scrollY", scrollY, targetScrollY).apply {
                            duration = 150
                            start()
                        }
                    }

                    // Returning true lets the current frame draw.
                    return true
                }
            })
        }
    }

    private fun handleDialogKeyPress(
        keyVal: String,
        radioButtons: List<RadioButton>,
        currentIndex: Int,
        onIndexChanged: (Int) -> Unit
    ) {
        when (keyVal) {
            // Navegación de los radioButtons con números
            "38", "39", "40", "41", "42" -> {
                // Keys 38..42 select cashiers 1..5, e.g. "40" gives 40 - 37 = 3. Keys 31, 32, 34
                // and 33 below select 6, 7, 8 and 9.
                selectRadioDirect(keyVal.toInt() - 37, radioButtons)
            }

            "31" -> selectRadioDirect(6, radioButtons)

            "32" -> selectRadioDirect(7, radioButtons)

            "33" -> selectRadioDirect(9, radioButtons)

            "34" -> selectRadioDirect(8, radioButtons)

            // Navegación con flechas
            "21" -> { // Flecha arriba
                // Wraps around: moving up from index 0 goes to the last radio. If the target is
                // disabled, the cursor stays where it is and does not skip past it.
                val newIndex = if (currentIndex > 0) currentIndex - 1 else radioButtons.size - 1
                if (radioButtons[newIndex].isEnabled) {
                    radioButtons[newIndex].isChecked = true
                    onIndexChanged(newIndex)
                    Log.d("ConfiguracionCajerosAct", "Diálogo - Navegación arriba: $newIndex")
                }
            }

            "22" -> { // Flecha abajo
                // Wraps from the last radio back to 0. A disabled target also blocks the move.
                val newIndex = if (currentIndex < radioButtons.size - 1) currentIndex + 1 else 0
                if (radioButtons[newIndex].isEnabled) {
                    radioButtons[newIndex].isChecked = true
                    onIndexChanged(newIndex)
                    Log.d("ConfiguracionCajerosAct", "Diálogo - Navegación abajo: $newIndex")
                }
            }

            // Botón izquierdo - seleccionar Cancelar
            "28" -> { // Botón izquierdo
                dialogSelectedButton = 0
                updateDialogButtonColors()
                Log.d("ConfiguracionCajerosAct", "Diálogo - Foco en Cancelar")
            }

            // Botón derecho - seleccionar Aceptar
            "06" -> { // Botón derecho
                dialogSelectedButton = 1
                updateDialogButtonColors()
                Log.d("ConfiguracionCajerosAct", "Diálogo - Foco en Aceptar")
            }

            // Enter - ejecutar acción según botón seleccionado
            "09" -> { // Enter
                if (dialogSelectedButton == 0) {
                    // Cancelar
                    cerrarDialogoSelector()
                    Log.d("ConfiguracionCajerosAct", "Diálogo - Cancelado con Enter")
                } else {
                    // Aceptar
                    selectedCajeroPosition = currentIndex
                    updateCajeroSelection()
                    cerrarDialogoSelector()
                    Log.d("ConfiguracionCajerosAct", "Diálogo - Cajero seleccionado con Enter: $currentIndex")
                }
            }

            "23" -> { // Esc
                cerrarDialogoSelector()
                Log.d("ConfiguracionCajerosAct", "Diálogo - Cancelado con ESC")
            }

            else -> {
                Log.d("ConfiguracionCajerosAct", "Diálogo - Tecla no manejada: $keyVal")
            }
        }
    }

    private fun selectRadioDirect(cajeroNum: Int, radioButtons: List<RadioButton>) {
        // cajeroNum is 1-based. Numbers past the list size, and disabled radios, are ignored.
        if (cajeroNum >= 1 && cajeroNum <= radioButtons.size) {
            val index = cajeroNum - 1
            if (radioButtons[index].isEnabled) {
                radioButtons[index].isChecked = true
                selectedCajeroPosition = index
                updateCajeroSelection()
                scrollToRadioButton(radioButtons[index])

                // Closes 200 ms later, after the check and scroll have started, instead of
                // dismissing at once.
                Handler(Looper.getMainLooper()).postDelayed({
                    cerrarDialogoSelector()
                }, 200)

                Log.d("ConfiguracionCajerosAct", "Diálogo - Selección directa cajero: $cajeroNum")
            }
        }
    }

    private fun cerrarDialogoSelector() {
        // Dismissing triggers the dismiss listener, which restores handlerKeyOff.
        dialogoCambiarCajero?.dismiss()
        dialogoCambiarCajero = null
        dialogScrollView = null
        isDialogOpen = false
        dialogButtonCancelar = null
        dialogButtonAceptar = null
        Log.d("ConfiguracionCajerosAct", "Diálogo de selector cerrado")
    }
}
