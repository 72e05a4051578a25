package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.componentes.NoKeyboardEditText

class ConfiguracionCajerosActivity : AppCompatActivity() {

    private lateinit var buttonCambiarCajero: MaterialButton
    private lateinit var buttonGuardar: MaterialButton
    private lateinit var buttonVolver: MaterialButton

    // Acciones del panel derecho en orden de navegación
    private val rightPanelActions = mutableListOf<MaterialButton>()

    // Key handlers for the SAM4S keyboard
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler

    // Panel activo: 0 = izquierdo (permisos), 1 = derecho (acciones)
    private var currentFocusPanel = 0
    private var selectedPermisoPosition = 0
    private var selectedActionPosition = 0
    private var isEditingLimits = false // Modo edición de campos EditText
    private var currentEditingField: NoKeyboardEditText? = null

    // Configuration items management
    private val configItems = mutableListOf<ConfigItem>()

    // Flag to block key input while a dialog is open
    private var isDialogOpen = false

    private fun showVirtualKeyboardForCurrentField(force: Boolean): Boolean {
        val field = getCurrentLimitField() ?: return false
        return showVirtualKeyboardFor(field, force)
    }

    private fun hideSystemKeyboard(view: android.view.View) {
        val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun setupButtons() {
        // Setup clicks for buttons
        rightPanelActions.clear()
        rightPanelActions.addAll(listOf(buttonCambiarCajero, buttonGuardar, buttonVolver))

        buttonGuardar.setOnClickListener { guardarConfiguracion() }
        buttonVolver.setOnClickListener { onBackPressed() }

        // List order fixes the index to action mapping, which executeAction repeats.
        rightPanelActions.forEachIndexed { index, button ->
            button.setOnClickListener {
                // Touch clicks do nothing unless the right panel has focus. Otherwise the click
                // only moves the selection to that button before acting.
                if (currentFocusPanel == 1) {
                    selectedActionPosition = index
                    updateRightPanelSelection()
                    when (index) {
                        0 -> mostrarDialogoSeleccionCajero()
                        1 -> guardarConfiguracion()
                        2 -> onBackPressed()
                    }
                }
            }
        }
    }

    private fun setupHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1 && Globales.esSAM4S()) {
                    // Only key codes 1 to 48 are handled. Each one is re-posted to handlerKeyOff
                    // after 50 ms, and handlerKeyOff runs the actual handling on the main looper.
                    if (msg.arg1 in 1..48) {
                        handlerKeyOff.obtainMessage(1, msg.arg1, 0).also {
                            handlerKeyOff.sendMessageDelayed(it, 50)
                        }
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1 && Globales.esSAM4S()) {
                    if (msg.arg1 in 1..48) {
                        // Pads to two digits so codes match the string cases in handleKeyPress,
                        // e.g. arg1 9 becomes "09" (TAB) and arg1 6 becomes "06" (Right).
                        val keyVal = String.format("%02d", msg.arg1)
                        // Block input when dialog is open
                        if (!isDialogOpen) {
                            handleKeyPress(keyVal)
                        }
                    }
                }
            }
        }
    }

    /**
     * The key sound plays for every key, even ones that end up doing nothing.
     */
    private fun handleKeyPress(keyVal: String) {
        // Play key sound
        KeySoundManager.playKeySound(this)
        // Control keys (siempre funcionan, incluso en modo edición)
        when (keyVal) {
            "21" -> { // Up
                itemArriba()
                updateEditingFieldFromPosition() // Actualizar currentEditingField tras navegación
                return
            }
            "22" -> { // Down
                itemAbajo()
                updateEditingFieldFromPosition() // Actualizar currentEditingField tras navegación
                return
            }
            "23" -> { // Enter
                // Si estamos editando, salir del modo edición y volver al modo navegación
                if (isEditingLimits) {
                    isEditingLimits = false
                    currentEditingField = null
                    Log.d("ConfiguracionCajerosAct", "Saliendo del modo edición - Navegación mantiene foco en container")
                } else {
                    onBackPressed()
                }
                return
            }
            "28" -> { // Left
                itemIzquierda()
                return
            }
            "09" -> { // TAB
                // TAB para ejecutar la acción del elemento seleccionado
                executeAction()
                return
            }
            "06" -> { // Right
                itemDerecha()
                return
            }
        }

        // Auto-activar modo edición cuando se presiona tecla numérica
        // Si estamos en panel izquierdo (permisos) y el item es EditItem
        if (currentFocusPanel == 0 && selectedPermisoPosition < configItems.size) {
            val item = configItems[selectedPermisoPosition]
            if (item is ConfigItem.EditItem) {
                // Any key on an EditItem retargets the field, but only the keys in isNumericKey
                // switch on edit mode.
                currentEditingField = item.editView

                // Auto-activar modo edición si se presiona un dígito
                if (isNumericKey(keyVal)) {
                    isEditingLimits = true
                    // Procesar tecla inmediatamente
                    handleNumericInput(keyVal)
                    return
                }
            }
        }

        // Navegación por números para selección directa de cajero en panel derecho
        when (keyVal) {
            "31" -> { // número 6
                if (currentFocusPanel == 1) { // Solo cuando estamos en el panel derecho
                    seleccionarCajeroDirecto(6)
                }
            }
            "32" -> { // número 7
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(7)
                }
            }
            "33" -> { // número 9
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(9)
                }
            }
            "34" -> { // número 8
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(8)
                }
            }
            "40" -> { // número 3
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(3)
                }
            }
            "41" -> { // número 4
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(4)
                }
            }
            "42" -> { // número 5
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(5)
                }
            }
            "39" -> { // número 2
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(2)
                }
            }
            "38" -> { // número 1
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(1)
                }
            }
            // Las teclas de control y flechas ya se manejaron al inicio
        }
    }

    // Función helper para detectar teclas numéricas y de edición
    private fun isNumericKey(keyVal: String): Boolean {
        // Backspace and Clear count as numeric so that they also start editing a field.
        return when (keyVal) {
            "37", // 0
            "36", // 00
            "38", // 1
            "39", // 2
            "40", // 3
            "41", // 4
            "42", // 5
            "31", // 6
            "32", // 7
            "34", // 8
            "33", // 9
            "35", // .
            "46", // Backspace
            "45" -> true // Clear

            else -> false
        }
    }

    // Función auxiliar: actualizar currentEditingField según la posición en el panel izquierdo
    private fun updateEditingFieldFromPosition() {
        // Moving between two EditItems keeps edit mode and switches the target field. Landing
        // anywhere else ends edit mode and clears the field.
        if (currentFocusPanel == 0 && selectedPermisoPosition < configItems.size) {
            val item = configItems[selectedPermisoPosition]
            if (item is ConfigItem.EditItem) {
                currentEditingField = item.editView
                // Si estamos en modo edición, mantener activo
                if (isEditingLimits) {
                    Log.d("ConfiguracionCajerosAct", "Campo EditText cambiado a: ${item.editView.hint}")
                }
            } else {
                // Si salimos de un EditItem, desactivar modo edición
                if (isEditingLimits) {
                    isEditingLimits = false
                    currentEditingField = null
                    Log.d("ConfiguracionCajerosAct", "Saliendo de zona EditText - Modo edición desactivado")
                }
            }
        } else {
            // Si salimos del panel izquierdo, desactivar modo edición
            if (isEditingLimits) {
                isEditingLimits = false
                currentEditingField = null
                Log.d("ConfiguracionCajerosAct", "Saliendo de zona EditText - Modo edición desactivado")
            }
        }
    }

    /**
     * Maneja entrada numérica cuando se está editando un campo EditText
     */
    private fun handleNumericInput(keyVal: String) {
        // Nothing is entered if no field is targeted.
        val field = currentEditingField ?: return

        val currentText = field.text.toString()

        when (keyVal) {
            "38" -> appendToEditText("1")
            "39" -> appendToEditText("2")
            "40" -> appendToEditText("3")
            "41" -> appendToEditText("4")
            "42" -> appendToEditText("5")
            "31" -> appendToEditText("6")
            "32" -> appendToEditText("7")
            "34" -> appendToEditText("8")
            "33" -> appendToEditText("9")
            "37" -> appendToEditText("0")
            "35" -> appendToEditText(".")
            "36" -> appendToEditText("00")  // Botón "00"
            "46" -> {
                // Backspace
                if (currentText.isNotEmpty()) {
                    val newText = currentText.dropLast(1)
                    field.setText(newText)
                    field.setSelection(newText.length)
                    Log.d("ConfiguracionCajerosAct", "Backspace en límite: '$newText'")
                }
            }
            "45" -> {
                // Clear
                field.setText("")
                field.setSelection(0)
                Log.d("ConfiguracionCajerosAct", "Clear all en límite")
            }
        }

        // Called after every edit key, even when the text did not change, e.g. when the length
        // limit was already reached.
        onPermisoChanged()
    }

    /**
     * Agrega un dígito al final del EditText actual
     */
    private fun appendToEditText(digit: String) {
        val field = currentEditingField ?: return

        var currentText = field.text.toString()

        // Limpiar si es "****" (campo no configurado)
        if (currentText == "****") {
            currentText = ""
            field.setText("")
            field.tag = null // Reset tag for new max value
        }

        // Validar punto decimal (no permitir múltiples puntos)
        if (digit == ".") {
            // Only one decimal point is allowed, so a second "." is ignored.
            if (currentText.contains(".")) {
                return
            }
            // Si está vacío, agregar 0. al inicio
            if (currentText.isEmpty()) {
                field.setText("0.")
                field.setSelection(2)
                return
            }
        }

        // Límite desde el LengthFilter del campo (12 si no tiene)
        val currentFilters = field.filters
        val lengthFilter = currentFilters.find { it is android.text.InputFilter.LengthFilter } as? android.text.InputFilter.LengthFilter
        // Uses the field's LengthFilter max, or 12 if there is none. At 12 chars with no filter,
        // further keys are ignored.
        val maxLength = lengthFilter?.max ?: 12

        if (currentText.length >= maxLength) {
            return // Ya alcanzó el límite de caracteres
        }

        // Append del dígito y cursor al final
        val newText = currentText + digit
        field.setText(newText)
        field.setSelection(newText.length)

        Log.d("ConfiguracionCajerosAct", "Número agregado a límite [${field.hint}]: '$newText'")
    }

    // Navegación con flechas
    private fun itemIzquierda() {
        // The panel changes only on an actual switch, and the selection then resets to the first
        // item without checking whether it is visible.
        if (currentFocusPanel != 0) {
            currentFocusPanel = 0
            selectedPermisoPosition = 0
            updateFocusVisual()
        }
    }

    private fun itemDerecha() {
        if (currentFocusPanel != 1) {
            currentFocusPanel = 1
            selectedActionPosition = 0
            updateFocusVisual()
        }
    }

    private fun itemArriba() {
        if (currentFocusPanel == 0) {
            // configItems must not be empty here, or the first index tried is -1. Trying at most
            // size items ends the loop even when nothing is visible.
            var attempts = 0
            val maxAttempts = configItems.size
            var newPosition = selectedPermisoPosition

            // Buscar el anterior item visible, dando la vuelta al llegar al inicio
            do {
                newPosition = if (newPosition > 0) {
                    newPosition - 1
                } else {
                    configItems.size - 1
                }
                attempts++
            } while (configItems[newPosition].container.visibility != View.VISIBLE && attempts < maxAttempts)

            // If no item is visible, the selection stays where it was.
            if (configItems[newPosition].container.visibility == View.VISIBLE) {
                selectedPermisoPosition = newPosition
                updatePermisosSelection()
            }
        } else if (currentFocusPanel == 1) {
            // Wraps around: with three actions, Up from 0 goes to 2.
            selectedActionPosition = if (selectedActionPosition > 0) {
                selectedActionPosition - 1
            } else {
                rightPanelActions.size - 1
            }
            updateRightPanelSelection()
        }
    }

    private fun itemAbajo() {
        if (currentFocusPanel == 0) {
            var attempts = 0
            val maxAttempts = configItems.size
            var newPosition = selectedPermisoPosition

            // Buscar el siguiente item visible, dando la vuelta al llegar al final
            do {
                // Wraps from the last item to 0, skipping hidden containers the same way as
                // itemArriba.
                newPosition = if (newPosition < configItems.size - 1) {
                    newPosition + 1
                } else {
                    0
                }
                attempts++
            } while (configItems[newPosition].container.visibility != View.VISIBLE && attempts < maxAttempts)

            if (configItems[newPosition].container.visibility == View.VISIBLE) {
                selectedPermisoPosition = newPosition
                updatePermisosSelection()
            }
        } else if (currentFocusPanel == 1) {
            selectedActionPosition = if (selectedActionPosition < rightPanelActions.size - 1) {
                selectedActionPosition + 1
            } else {
                0
            }
            updateRightPanelSelection()
        }
    }

    private fun executeAction() {
        if (currentFocusPanel == 0) {
            // Panel izquierdo - executeAction en el permiso seleccionado
            if (selectedPermisoPosition < configItems.size) {
                val item = configItems[selectedPermisoPosition]
                when (item) {
                    is ConfigItem.SwitchItem -> {
                        // Alternar el switch salvo cuando el administrador está seleccionado
                        if (!isAdminSelected()) {
                            item.switchView.isChecked = !item.switchView.isChecked
                            onPermisoChanged() // Notificar cambio
                        }
                    }
                    is ConfigItem.EditItem -> {
                        // Activar modo edición de campo EditText
                        isEditingLimits = true
                        currentEditingField = item.editView
                        Log.d("ConfiguracionCajerosAct", "Campo EditText activo para edición: ${item.editView.hint}")
                    }
                }
            }
        } else if (currentFocusPanel == 1) {
            // Panel derecho - executeAction botón
            when (selectedActionPosition) {
                0 -> mostrarDialogoSeleccionCajero()
                1 -> guardarConfiguracion()
                2 -> onBackPressed()
            }
        }
    }
}
