/*
 * Records a cash-drawer movement: the user picks a movement type, enters an amount and a note, and
 * saves it to the local Room database. On the SAM4S terminal, saving can also open the cash drawer
 * and print a receipt. Movement types load on a background coroutine and become radio buttons, and
 * each button's index in the group is its index in the loaded list. On SAM4S the hardware keypad
 * drives the screen through a chain: the PtUtil scan listener posts key codes to handlerKey, which
 * re-posts them 50 ms later to handlerKeyOff, which formats them as two-digit strings for
 * handleKeyPress. handleKeyPress reads the shared navigation state (panelActual and the two
 * position fields) to move focus between the type list and the right-hand fields, or to type into
 * the focused field.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.NumericEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.TiposmovcajaDao
import com.belnerel.express.databinding.ActivityNuevoMovimientoCajaSam4sBinding
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Date
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

/**
 * Lifecycle order matters here. onCreate wires views, handlers and data in a fixed sequence,
 * onResume registers the hardware key listener, and onPause removes it, so keypad events reach
 * this screen only while it is in the foreground.
 */
class NuevoMovimientoCajaSam4sActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNuevoMovimientoCajaSam4sBinding
    /**
     * Filled by traerTiposmovcaja; its order matches the order of the radio buttons in
     * spinnerTiposMovCaja, so a child index and a list index name the same movement type.
     */
    private lateinit var tiposmovcaja: List<Tiposmovcaja>
    private lateinit var tiposmovcajaDao: TiposmovcajaDao
    private lateinit var movcajaDao: MovcajaDao
    /**
     * Captured once in setupDatabase; the same instant is shown on screen, stored as fmovimiento
     * and printed on the receipt, no matter how long the user waits before saving.
     */
    private lateinit var date: Date
    /**
     * Supplies company, point of sale and user data for the saved record and the receipt header;
     * set in setupInitialConfig before anything reads it.
     */
    private lateinit var localPOS: LocalPOS

    companion object {
        private const val TAG = ""

        /**
         * Raw code of the key that toggles the virtual keyboard dialog; it is compared with the
         * two-digit string built by handlerKeyOff, so it must keep that "%02d" form.
         */
        private const val KEY_TOGGLE = "43"
        /**
         * Message "what" value shared by both key handlers; a handler ignores messages carrying
         * any other value.
         */
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_DOWN = 1
        private const val KEY_UP = 0
        /**
         * Exclusive upper bound for hardware key codes; together with the lower bound of 1, the
         * scan listener accepts only codes 1 through 48.
         */
        private const val MAX_KEY = 49

    }

    /**
     * These two flags only decide which indicator icons updateAllIndicators shows and which letter
     * variant agregarQWERTY receives; the screen starts in text mode with caps off.
     */
    private var qwertyKeyboardEnabled = true
    private var capsLockEnabled = false


    // ===== VARIABLES SAM4S =====
    private lateinit var handlerKey: Handler
    /**
     * handlerKeyOff receives each key after the delay and is the one that calls handleKeyPress;
     * both handlers use the main looper, so key handling always runs on the UI thread.
     */
    private lateinit var handlerKeyOff: Handler
    /**
     * Font size passed to every PtUtil.printerString call that prints receipt text.
     */
    private val PRINT_SIZE = 18
    /**
     * Receipt width in characters, used as the length of the dashed divider, the chunk size for
     * long notes and the width for left-right lines.
     */
    private val numeroCaracteres = Globales.NUMERO_C
    /**
     * Asset name of the receipt font; copy writes it under filesDir once, and getTtfPath gives
     * that file path to every print call.
     */
    private val PRINT_FONT = "DroidSansMono.ttf"

    /**
     * Assigned in onCreate before setupSAM4S runs, because configurarCamposSAM4S touches it;
     * reading it before that assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var observacionEditText: NoKeyboardEditText

    // Variables para mantener las selecciones
    private var idcaja: String? = ""
    // Variables para navegación SAM4S
    private var panelActual = 0 // 0=Panel Izquierdo (Tipos Mov), 1=Panel Derecho (Datos)
    /**
     * Index into the radio buttons of spinnerTiposMovCaja; moving up and down keeps it between 0
     * and the last child.
     */
    private var posicionPanelIzquierdo = 0 // Posición actual en el panel izquierdo
    private var posicionPanelDerecho = 0 // Posición actual en el panel derecho (0=importe, 1=observación, 2=imprimir, 3=botón)



    //region traerTiposmovcaja() - Función para traer datos de Tipos Mov. Caja
    private fun traerTiposmovcaja(queId: String, queTipo: String = "") {
        // The types are read on a background coroutine, while the buttons are built inside
        // runOnUiThread, because views may only be touched on the UI thread.
        GlobalScope.launch {
            // Replaces the whole list on each call, and removeAllViews below clears the old
            // buttons, so a call rebuilds the group from scratch and list and buttons stay
            // aligned.
            tiposmovcaja = tiposmovcajaDao.traerParaNuevoMovimientoDeCaja()
            runOnUiThread {
                // Limpiar spinner antes de agregar elementos
                binding.spinnerTiposMovCaja.removeAllViews()

                // Agregar radio buttons para cada tipo de movimiento
                for ((index, tipoMovCaja) in tiposmovcaja.withIndex()) {
                    val radioButton = RadioButton(this@NuevoMovimientoCajaSam4sActivity)
                    radioButton.text = tipoMovCaja.stipomovcaja
                    // Generated ids keep each button unique inside the group;
                    // getSelectedTiposmovcaja maps the checked id back to a position rather than
                    // to a fixed resource id.
                    radioButton.id = View.generateViewId()
                    radioButton.textSize = 16f
                    radioButton.setTextColor(Color.BLACK)
                    radioButton.setPadding(12, 8, 12, 8)

                    // When focus moves right with directional keys from any type button, it lands
                    // on the amount control.
                    radioButton.nextFocusRightId = R.id.editTextMonto  // Forzar siguiente campo

                    // Agregar listener para cambios de foco en el RadioButton
                    radioButton.setOnFocusChangeListener { view, hasFocus ->
                        if (hasFocus) {
                            // Refreshes the keypad indicator icons whenever focus lands on a type
                            // button.
                            updateAllIndicators()
                        }
                    }

                    binding.spinnerTiposMovCaja.addView(radioButton)
                }

                // Seleccionar el primer radio button por defecto
                if (binding.spinnerTiposMovCaja.childCount > 0) {
                    // With an empty list nothing gets checked, so getSelectedTiposmovcaja returns
                    // null and handleAceptarClick reports that no type was selected.
                    val firstRadioButton = binding.spinnerTiposMovCaja.getChildAt(0) as RadioButton
                    firstRadioButton.isChecked = true
                }

                // Runs after the default check, so a matching id or name overrides the
                // first-button default; when both arguments are empty the first type stays
                // selected.
                seleccionarTiposmovcaja(queId, queTipo)
            }
        }
    }

    /**
     * Checking a RadioButton inside the group unchecks the one checked before it, so the last
     * match applied wins: if both arguments match, the name match, applied second, stays checked.
     * An id or name that matches nothing leaves the current selection unchanged. After a rotation,
     * setupViews passes the saved name here to re-check that type.
     */
    private fun seleccionarTiposmovcaja(queId: String, queTipo: String = "") {
        // Selección por ID
        if (queId.isNotEmpty()) {
            tiposmovcaja.find { it.id == queId }?.let { tipoMovCaja ->
                val index = tiposmovcaja.indexOf(tipoMovCaja)
                // Guards against the list and the button group having different sizes, since the
                // index comes from the list while the view comes from the group.
                if (index >= 0 && index < binding.spinnerTiposMovCaja.childCount) {
                    val radioButton = binding.spinnerTiposMovCaja.getChildAt(index) as RadioButton
                    radioButton.isChecked = true
                }
            }
        }

        // Selección por tipo (string)
        if (queTipo.isNotEmpty()) {
            // Matches the first type whose display name equals queTipo, so duplicate names resolve
            // to the earliest one in the list.
            tiposmovcaja.find { it.stipomovcaja == queTipo }?.let { tipoMovCaja ->
                val index = tiposmovcaja.indexOf(tipoMovCaja)
                if (index >= 0 && index < binding.spinnerTiposMovCaja.childCount) {
                    val radioButton = binding.spinnerTiposMovCaja.getChildAt(index) as RadioButton
                    radioButton.isChecked = true
                }
            }
        }
    }

    // Función para obtener el tipo de movimiento seleccionado
    private fun getSelectedTiposmovcaja(): Tiposmovcaja? {
        // checkedRadioButtonId is -1 when nothing is checked; that matches no generated id, so the
        // loop finds nothing and the method returns null.
        val checkedId = binding.spinnerTiposMovCaja.checkedRadioButtonId

        // Buscar el RadioButton que coincide con el ID seleccionado
        for (i in 0 until binding.spinnerTiposMovCaja.childCount) {
            val radioButton = binding.spinnerTiposMovCaja.getChildAt(i) as RadioButton
            if (radioButton.id == checkedId) {
                // getOrNull returns null instead of throwing if the list has fewer entries than
                // the group has buttons.
                return tiposmovcaja.getOrNull(i)
            }
        }
        return null
    }
    //endregion

    // ===== FUNCIONES SAM4S =====

    /**
     * Funciones especiales para NumericEditText
     */

    private fun esCampoNumerico(): Boolean {
        val focusedView = currentFocus
        // True when focus is on the inner R.id.input of the amount control or on a NumericEditText
        // itself; updateAllIndicators uses this to force the numeric icon.
        return (focusedView?.id == R.id.input) || (focusedView is NumericEditText)
    }

    // Manejar teclas físicas de la SAM4S
    private fun handleKeyPress(keyVal: String) {
        // The click sound plays for every key, including keys that end up doing nothing.
        KeySoundManager.playKeySound(this)

        // Checked before the dialog dispatch so the toggle key can also close a keyboard dialog
        // that is already open.
        if (keyVal == KEY_TOGGLE) {
            toggleVirtualKeyboard()
            return
        }

        // Enviar primero al diálogo activo (antes de cualquier otra cosa)
        // Si el diálogo manejó la tecla, detenemos acá.
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            // When the dialog consumes a key, handling stops here, so navigation keys pressed
            // while the dialog is open do not move focus behind it.
            return
        }

        // La tecla "9" abre el teclado solo cuando el foco está en el campo Observación
        // y no hay ningún diálogo abierto.
        if (keyVal == "09" && panelActual == 1 && posicionPanelDerecho == 1 &&
            !VirtualKeyboardDialog.isActive()) {
            // showVirtualKeyboardForObservacion always returns true, so on the note field "09"
            // opens the dialog and never reaches the ENTER action in the when block below.
            if (showVirtualKeyboardForObservacion(force = false)) return
        }

        // Codes not listed as navigation keys go to procesarEntradaCaracteres, which reads the
        // same code as a digit or as a letter depending on which right-panel field is active.
        when (keyVal) {
            "21" -> navegarArriba()
            "22" -> navegarAbajo()
            "23" -> onBackPressed()  // Tecla BACK
            "28" -> navegarIzquierda()
            "09" -> ejecutarAccionCashTend()  // Tecla ENTER - específica para CashTend

            "06" -> navegarDerecha()
            else -> procesarEntradaCaracteres(keyVal)
        }
    }

    // Procesar caracteres según el contexto (método principal)
    private fun procesarEntradaCaracteres(keyVal: String) {
        // Solo procesamos caracteres si estamos en el panel derecho
        if (panelActual == 0) return

        // Only the amount (0) and the note (1) accept characters; on the print checkbox (2) or the
        // save button (3), character keys are ignored.
        when (posicionPanelDerecho) {
            0 -> procesarEntradaNumerica(keyVal)
            1 -> procesarEntradaTexto(keyVal)
        }
    }

    /**
     * Acts only while the note field is the current right-panel target and actually holds focus;
     * anywhere else the toggle key does nothing.
     */
    private fun toggleVirtualKeyboard() {
        if (panelActual == 1 && posicionPanelDerecho == 1 && observacionEditText.isFocused) {
            if (VirtualKeyboardDialog.isActive()) {
                VirtualKeyboardDialog.dismissActive()
            } else {
                showVirtualKeyboardForObservacion()
            }
        }
    }

    // Navegación arriba
    private fun navegarArriba() {
        // Each panel keeps its own position, so moving on one panel leaves the other panel's
        // position unchanged, and returning to that panel restores it.
        when (panelActual) {
            0 -> { // Panel Izquierdo
                // Stops at the first type, with no wrap-around to the end.
                if (posicionPanelIzquierdo > 0) {
                    posicionPanelIzquierdo--
                    seleccionarRadioButton(posicionPanelIzquierdo)
                }
            }
            1 -> { // Panel Derecho
                // Position 0, the amount field, is the top of the right panel; further presses are
                // ignored.
                if (posicionPanelDerecho > 0) {
                    // Si estamos saliendo del botón, resetear su estilo
                    if (posicionPanelDerecho == 3) {
                        resetearEstiloBoton()
                    }

                    posicionPanelDerecho--
                    enfocarCampoPanelDerecho()
                }
            }
        }
    }

    // Navegación abajo
    private fun navegarAbajo() {
        when (panelActual) {
            0 -> { // Panel Izquierdo
                // The bound comes from the live button count, so while the types are still loading
                // it is -1 and downward movement is blocked.
                val maxPosicion = binding.spinnerTiposMovCaja.childCount - 1
                if (posicionPanelIzquierdo < maxPosicion) {
                    posicionPanelIzquierdo++
                    seleccionarRadioButton(posicionPanelIzquierdo)
                }
            }
            1 -> { // Panel Derecho
                // Position 3, the save button, is the last stop; pressing down on it does nothing.
                if (posicionPanelDerecho < 3) { // 0=importe, 1=observación, 2=imprimir, 3=botón
                    // Si estamos saliendo del botón, resetear su estilo
                    if (posicionPanelDerecho == 3) {
                        resetearEstiloBoton()
                    }

                    posicionPanelDerecho++
                    enfocarCampoPanelDerecho()
                }
            }
        }
    }

    // Navegación izquierda (del panel derecho al izquierdo)
    private fun navegarIzquierda() {
        // Switches only from the right panel; on the left panel the key is ignored.
        if (panelActual == 1) {
            // Si estamos saliendo del botón, resetear su estilo
            if (posicionPanelDerecho == 3) {
                resetearEstiloBoton()
            }

            panelActual = 0
            // Re-checks the type at posicionPanelIzquierdo, so moving left also selects the type
            // the left cursor points to.
            enfocarPanelIzquierdo()
        }
    }

    // Navegación derecha (del panel izquierdo al derecho)
    private fun navegarDerecha() {
        if (panelActual == 0) {
            // posicionPanelDerecho is not reset, so the user returns to the field they left.
            panelActual = 1
            enfocarCampoPanelDerecho()
        }
    }

    // Helper para seleccionar radio button
    private fun seleccionarRadioButton(posicion: Int) {
        val spinner = binding.spinnerTiposMovCaja
        // Positions outside the current buttons are ignored without any message.
        if (posicion >= 0 && posicion < spinner.childCount) {
            val radioButton = spinner.getChildAt(posicion) as RadioButton
            // Checking and focusing together keep the highlighted type and the selected type the
            // same, so no separate confirm step is needed.
            radioButton.isChecked = true
            radioButton.requestFocus()
            updateAllIndicators()
            Log.d(TAG, "Radio button seleccionado: posición $posicion")
        }
    }

    // Helper para enfocar panel izquierdo
    private fun enfocarPanelIzquierdo() {
        // The remembered left position is re-checked before the panel styling is applied.
        seleccionarRadioButton(posicionPanelIzquierdo)
        activarEstiloPanelIzquierdo()
        Log.d(TAG, "Navegado al panel izquierdo")
    }

    // Helper para enfocar campo del panel derecho
    private fun enfocarCampoPanelDerecho() {
        // Styles the cards first and then moves focus; the focus listeners of the target views
        // then refresh the indicators again.
        activarEstiloPanelDerecho()

        when (posicionPanelDerecho) {
            0 -> {
                // Focus goes to the inner EditText with id input, because that is where characters
                // are inserted and where onCreate attaches the listener that hides the system
                // keyboard.
                val customEditText = findViewById<NumericEditText>(R.id.editTextMonto)
                val editText = customEditText.findViewById<EditText>(R.id.input)
                editText?.requestFocus()
                // Switching the mode on arrival, not only on the first key press, makes the
                // indicator show numeric as soon as the amount field is reached.
                activarModoNumerico()
                Log.d(TAG, "Foco en campo importe - modo numérico activado")
            }
            1 -> {
                observacionEditText.requestFocus()
                activarModoQWERTY()
                Log.d(TAG, "Foco en campo observación - modo QWERTY activado")
            }
            2 -> {
                binding.chkImprimir.requestFocus()
                updateAllIndicators()
                Log.d(TAG, "Foco en checkbox")
            }
            3 -> {
                // performClick in ejecutarAccionCashTend acts on this same button when ENTER is
                // pressed at position 3.
                binding.buttonAceptar.requestFocus()

                // Establecer estilo accent manualmente cuando se enfoca programáticamente
                binding.buttonAceptar.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
                binding.buttonAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                binding.buttonAceptar.setStrokeWidth(0)

                updateAllIndicators()
                Log.d(TAG, "Foco en botón guardar")
            }
        }
    }

    // Helper para resetear estilo del botón
    private fun resetearEstiloBoton() {
        // Only the SAM4S build changes the button style, which matches the focus listener that
        // onCreate installs only on SAM4S.
        if (Globales.esSAM4S()) {
            // Resetear al estilo inicial (OutlinedButton)
            binding.buttonAceptar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
            binding.buttonAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            binding.buttonAceptar.setStrokeColor(ContextCompat.getColorStateList(this, R.color.primaryText))
            binding.buttonAceptar.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_normal))
        }
    }

    // Control de teclado numérico/QWERTY
    private fun activarModoNumerico() {
        // The guard makes repeated calls harmless: procesarEntradaNumerica calls this on every
        // key, and only the first call after a mode switch changes state and refreshes the icons.
        if (qwertyKeyboardEnabled) {
            qwertyKeyboardEnabled = false
            // Caps lock is cleared when leaving text mode, so returning to text starts with the
            // lower-case variants.
            capsLockEnabled = false
            updateAllIndicators()
            Log.d(TAG, "Modo numérico activado automáticamente")
        }
    }

    private fun activarModoQWERTY() {
        // Same guard as activarModoNumerico; procesarEntradaTexto calls this on every key, and
        // without the guard the toast below would appear on every typed letter.
        if (!qwertyKeyboardEnabled) {
            qwertyKeyboardEnabled = true
            capsLockEnabled = false
            updateAllIndicators()
            Log.d(TAG, "Modo QWERTY activado automáticamente")
            Toast.makeText(this, getString(R.string.modo_texto_activado_automaticamente), Toast.LENGTH_SHORT).show()
        }
    }

    // Apertura explícita por la tecla 9 o la tecla de alternar teclado; siempre permitida si hay foco
    private fun showVirtualKeyboardForObservacion(force: Boolean = true): Boolean {
        // If focus is elsewhere, it moves to the note field first; suppressNextAutoShow is called
        // just before requestFocus, so it applies to the focus change that follows.
        if (!observacionEditText.isFocused) {
            observacionEditText.suppressNextAutoShow()
            observacionEditText.requestFocus()
        }
        // Post para que el teclado aparezca encima del overlay una vez que se haya hecho el foco
        observacionEditText.post {
            // Checked again inside the posted block, because another key press can open a dialog
            // between posting and running; this keeps the screen to a single dialog.
            if (!VirtualKeyboardDialog.isActive()) {
                VirtualKeyboardDialog.showFor(observacionEditText) {
                    updateAllIndicators()
                }
            }
        }
        return true
    }

    // Función específica para CashTend
    private fun ejecutarAccionCashTend() {
        // ENTER does something different on each panel: on the left it confirms a type, and on the
        // right it advances, toggles or submits depending on the position.
        when (panelActual) {
            0 -> { // Panel Izquierdo - CashTend: seleccionar tipo
                val spinner = binding.spinnerTiposMovCaja
                // The bounds check keeps an empty or still-loading list from failing on the cast,
                // since getChildAt returns null for a missing child.
                if (posicionPanelIzquierdo >= 0 && posicionPanelIzquierdo < spinner.childCount) {
                    val radioButton = spinner.getChildAt(posicionPanelIzquierdo) as RadioButton
                    radioButton.isChecked = true
                    Toast.makeText(this, getString(R.string.tipo_seleccionado, radioButton.text), Toast.LENGTH_SHORT).show()
                }
            }
            1 -> { // Panel Derecho - CashTend: switch entre campos
                when (posicionPanelDerecho) {
                    0, 1 -> { // Importe y Observación - navegar automáticamente
                        // This holds for positions 0 and 1, so ENTER moves from the amount to the
                        // note (0 to 1) and from the note to the print checkbox (1 to 2).
                        if (posicionPanelDerecho < 3) {
                            posicionPanelDerecho++
                            enfocarCampoPanelDerecho()
                        }
                    }
                    2 -> { // Checkbox Imprimir - toggle
                        // The checkbox is toggled before the toast, so the message reports the new
                        // state.
                        binding.chkImprimir.isChecked = !binding.chkImprimir.isChecked
                        Toast.makeText(this, getString(R.string.imprimir_si_no, getString(if(binding.chkImprimir.isChecked) R.string.si_mayuscula else R.string.no_mayuscula)), Toast.LENGTH_SHORT).show()
                    }
                    3 -> { // Botón Aceptar - ejecutar con perform
                        // performClick runs the same handleAceptarClick path as a touch, including
                        // all of its validation.
                        binding.buttonAceptar.performClick()
                    }
                }
            }
        }
    }

    // Procesamiento de entrada numérica
    private fun procesarEntradaNumerica(keyVal: String) {
        // Any character key on the amount field forces numeric mode first.
        activarModoNumerico()

        // Codes not listed insert nothing. For example, with the cursor at the end, "38" inserts
        // "1" and then "36" adds "00", giving "100".
        when (keyVal) {
            "46" -> borrarUltimoCaracter()
            "31" -> insertarEnCampoActivo("6")
            "32" -> insertarEnCampoActivo("7")
            "33" -> insertarEnCampoActivo("9")
            "34" -> insertarEnCampoActivo("8")
            "35" -> insertarEnCampoActivo(".")
            "36" -> insertarEnCampoActivo("00")
            "37" -> insertarEnCampoActivo("0")
            "38" -> insertarEnCampoActivo("1")
            "39" -> insertarEnCampoActivo("2")
            "40" -> insertarEnCampoActivo("3")
            "41" -> insertarEnCampoActivo("4")
            "42" -> insertarEnCampoActivo("5")

        }
    }

    // Procesamiento de entrada de texto QWERTY
    private fun procesarEntradaTexto(keyVal: String) {
        activarModoQWERTY()

        // Each letter key passes one of two variants chosen by capsLockEnabled, and codes missing
        // from this table insert nothing.
        when (keyVal) {
            "30" -> { // SWITCH TECLADO - TOGGLE TECLADO
                qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                if (!qwertyKeyboardEnabled) {
                    capsLockEnabled = false
                }
                updateAllIndicators()
                val modo = getString(if (qwertyKeyboardEnabled) R.string.qwerty_mayuscula else R.string.numerico_mayuscula)
                Toast.makeText(this, getString(R.string.teclado_activado, modo), Toast.LENGTH_SHORT).show()
            }

            "46" -> backspaceQWERTY()
            "29" -> {
                // Caps only changes which variant each letter key passes and whether the caps icon
                // shows; it stays on until toggled again or until a mode switch clears it.
                capsLockEnabled = !capsLockEnabled
                updateCapsLockIcon()
                val estado = getString(if (capsLockEnabled) R.string.mayusculas_activadas else R.string.mayusculas_desactivadas)
                Toast.makeText(this, estado, Toast.LENGTH_SHORT).show()
            }
            "44" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "17" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "18" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "25" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "26" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "27" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "31" -> agregarQWERTY(if (capsLockEnabled) "" else "")

            "11" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "12" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "13" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "14" -> agregarQWERTY("-")
            "19" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "32" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "33" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "34" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "35" -> agregarQWERTY(".")
            "40" -> agregarQWERTY(if (capsLockEnabled) "" else "")

            "03" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "04" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "02" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "20" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "38" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "39" -> agregarQWERTY(if (capsLockEnabled) "" else "")

            "41" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "42" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "47" -> agregarQWERTY(if (capsLockEnabled) "" else "")

            "45" -> agregarQWERTY(if (capsLockEnabled) "" else "")
            "15" -> agregarQWERTY(" ")
            "48" -> agregarQWERTY(if (capsLockEnabled) "" else "")

            "07" -> agregarQWERTY("@")
        }
    }

    // UTILIDADES
    private fun configurarFocoInicial() {
        // Resets navigation to the first type on the left panel, with the right cursor on the
        // amount field; it does not move focus or restyle the panels.
        panelActual = 0
        posicionPanelIzquierdo = 0
        posicionPanelDerecho = 0
        updateAllIndicators()
    }

    /**
     * Focus on the inner field of the amount control, on the control itself, or on any other
     * EditText all end up in insertarEnEditText; any other focused view drops the key.
     */
    private fun insertarEnCampoActivo(valor: String) {
        val focusedView = currentFocus

        if (focusedView?.id == R.id.input) {
            // Es el campo numérico (input dentro de NumericEditText)
            insertarEnEditText(focusedView as EditText, valor)
        } else if (focusedView is NumericEditText) {
            val editText = focusedView.findViewById<EditText>(R.id.input)
            if (editText != null) {
                insertarEnEditText(editText, valor)
            }
        } else if (focusedView is EditText) {
            insertarEnEditText(focusedView, valor)
        }
    }

    /**
     * Inserts at the cursor or replaces the selection; the amount field first applies its
     * leading-zero rules.
     */
    private fun insertarEnEditText(editText: EditText, valor: String) {
        val start = editText.selectionStart
        val end = editText.selectionEnd
        val text = editText.text

        // Lógica específica para el campo numérico
        if (editText.id == R.id.input) {
            val textActual = text.toString()

            // Prevenir "00" cuando es "0" o está vacío
            if (valor == "00" && (textActual == "0" || textActual.isEmpty())) {
                // Blocks "00" as the first entry or right after a lone zero, so the amount never
                // starts with a run of zeros; a single "0" is still accepted.
                return
            }

            // Si es "0", limpiar y poner el nuevo valor (excepto para "." y "00")
            if (textActual == "0" && valor != "." && valor != "00") {
                // A lone zero is replaced rather than extended, so "0" followed by "5" becomes
                // "5", not "05". The "." is excluded from this rule, so "0" followed by "." gives
                // "0.".
                text.clear()
                text.append(valor)
                return
            }
        }

        // Comportamiento normal de inserción
        if (start != end) {
            // Typing over a selection replaces it; for example, selecting "12" in "123" and typing
            // "9" gives "93".
            text.replace(start, end, valor)
        } else {
            text.insert(start, valor)
        }
    }

    /**
     * Letters take the same insertion path, so the amount field's zero rules also apply if a
     * letter key reaches that field.
     */
    private fun agregarQWERTY(letra: String) {
        val focusedView = currentFocus

        if (focusedView?.id == R.id.input) {
            insertarEnEditText(focusedView as EditText, letra)
        } else if (focusedView is NumericEditText) {
            val editText = focusedView.findViewById<EditText>(R.id.input)
            if (editText != null) {
                insertarEnEditText(editText, letra)
            }
        } else if (focusedView is EditText) {
            insertarEnEditText(focusedView, letra)
        }
    }

    /**
     * Deletes the selection, or the one character before the cursor; with the cursor at position 0
     * and no selection, nothing changes.
     */
    private fun backspaceQWERTY() {
        val focusedView = currentFocus

        if (focusedView?.id == R.id.input) {
            ejecutarBackspace(focusedView as EditText)
        } else if (focusedView is NumericEditText) {
            val editText = focusedView.findViewById<EditText>(R.id.input)
            if (editText != null) {
                ejecutarBackspace(editText)
            }
        } else if (focusedView is EditText) {
            ejecutarBackspace(focusedView)
        }
    }

    /**
     * The delete key on the amount field performs exactly the same operation as backspace on the
     * note field.
     */
    private fun borrarUltimoCaracter() {
        backspaceQWERTY()
    }

    private fun ejecutarBackspace(editText: EditText) {
        val start = editText.selectionStart
        val end = editText.selectionEnd
        val text = editText.text

        if (start != end) {
            text.replace(start, end, "")
        } else if (start > 0) {
            // For example, "125" with the cursor at 3 removes index 2, leaving "12".
            text.replace(start - 1, start, "")
        }
    }

    /**
     * Both icon helpers call updateAllIndicators, which recomputes every icon from the current
     * state at once.
     */
    private fun updateQwertyKeyboardIcon() {
        updateAllIndicators()
    }

    private fun updateCapsLockIcon() {
        updateAllIndicators()
    }

    /**
     * Calls PtUtil.init from onCreate, before onResume registers the scan listener, and copies the
     * receipt font to a file so later print calls can load it by path. The second block needs
     * observacionEditText, which onCreate assigns beforehand.
     */
    private fun setupSAM4S() {
        if (Globales.esSAM4S()) {
            PtUtil.init()
            // Immersive sticky hides the navigation and status bars; onResume sets the same flags
            // each time the screen comes back to the front.
            window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            copy(PRINT_FONT)
        }

        if (Globales.esSAM4S()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // OCULTAR teclado para campos específicos
            configurarCamposSAM4S()
            // Builds the two key handlers; onCreate later assigns new handlers to both fields, so
            // those later handlers replace these.
            configurarHandlers()
        }
    }
    /**
     * onCreate later sets another focus listener on the same field, and setOnFocusChangeListener
     * keeps only the last listener set, so the listener installed here is replaced.
     */
    private fun configurarCamposSAM4S() {
        // OCULTAR teclado para campos específicos
        observacionEditText.suppressNextAutoShow()
        // With showSoftInputOnFocus false, focusing the field does not open the system keyboard;
        // text comes from the keypad or from VirtualKeyboardDialog.
        observacionEditText.showSoftInputOnFocus = false

        observacionEditText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus && Globales.esSAM4S()) {
                (view as? NoKeyboardEditText)?.suppressNextAutoShow()
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides any system keyboard that is already open when the field gains focus.
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                updateAllIndicators()
            }
        }
    }
    /**
     * A two-stage chain: handlerKey receives each accepted key and schedules the same code on
     * handlerKeyOff 50 ms later, and handlerKeyOff formats the code and calls handleKeyPress.
     */
    private fun configurarHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what != MSG_KEY_NUMBER) return

                val code = msg.arg1
                // Codes outside 1 to 48 are dropped at each stage.
                if (code < 1 || code >= MAX_KEY) return

                // UI de la tecla
                val s = String.format("", code)

                // Mandar el evento UP del mismo código con 50ms de retraso
                handlerKeyOff.sendMessageDelayed(
                    handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, code, 0),
                    50L
                )
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what != MSG_KEY_NUMBER) return

                val code = msg.arg1
                if (code < 1 || code >= MAX_KEY) return

                // Zero padding to two digits turns code 9 into "09" and keeps 43 as "43", the form
                // every comparison in handleKeyPress expects.
                val s = String.format("%02d", code)

                // Llamar al handler principal con la tecla
                handleKeyPress(s)
            }
        }
    }

    /**
     * Registered in onResume and cleared in onPause. The listener receives a JSON array string in
     * which each element carries a key code and an action.
     */
    private fun setupPtUtil() {
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    // An empty result carries no events, and JSONArray would throw on it.
                    if (result.isEmpty()) return
                    try {
                        val arr = JSONArray(result)
                        for (i in 0 until arr.length()) {
                            val o = arr.getJSONObject(i)
                            val code = o.getInt("code")
                            val state = o.getInt("action")

                            // Aceptar solo action=0 y filtrar rango válido
                            if (code <= 0 || code >= MAX_KEY || state != 0) continue

                            // sendMessage hands the code to the main-looper handler, so all later
                            // key handling runs on the UI thread.
                            handlerKey.sendMessage(
                                handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                            )
                        }
                    } catch (e: JSONException) {
                        // A malformed element stops the batch at that element; the elements before
                        // it have already been posted.
                        Log.e(TAG, "Error parsing JSON: ${e.message}")
                    }
                }
            })
        }
    }

    // Función principal para actualizar todos los indicadores
    private fun updateAllIndicators() {
        // On other devices the indicator cards are not managed at all.
        if (!Globales.esSAM4S()) return

        // Determinar si mostrar teclado numérico
        val mostrarNumerico = (panelActual == 1 && posicionPanelDerecho == 0) || esCampoNumerico()

        // Numeric is shown when the right cursor is on the amount field or when focus is on a
        // numeric control; otherwise qwertyKeyboardEnabled decides which icon shows.
        try {
            // Obtener referencias
            val cardQwerty = findViewById<ImageView>(R.id.cardQwerty)
            val card123 = findViewById<ImageView>(R.id.card123)
            val cardCapsLock = findViewById<ImageView>(R.id.cardCapsLock)

            // Actualizar visibilidad
            if (mostrarNumerico) {
                // Mostrar teclado numérico
                cardQwerty?.visibility = View.GONE
                card123?.visibility = View.VISIBLE
                cardCapsLock?.visibility = View.GONE
            } else {
                // Mostrar QWERTY
                if (qwertyKeyboardEnabled) {
                    // The caps icon appears only in text mode with caps on; for example, with the
                    // cursor on the note field, qwerty on and caps on, the QWERTY and caps icons
                    // show and the 123 icon is hidden.
                    cardQwerty?.visibility = View.VISIBLE
                    card123?.visibility = View.GONE
                    cardCapsLock?.visibility = if (capsLockEnabled) View.VISIBLE else View.GONE
                } else {
                    cardQwerty?.visibility = View.GONE
                    card123?.visibility = View.VISIBLE
                    cardCapsLock?.visibility = View.GONE
                }
            }

            Log.d(TAG, "Indicadores actualizados - Panel: $panelActual, Posición: $posicionPanelDerecho, Contexto numérico: $mostrarNumerico")

        } catch (e: Exception) {
            Log.e(TAG, "Error actualizando indicadores: ${e.message}")
        }
    }

    /**
     * The order of calls matters here. observacionEditText is set before setupSAM4S.
     * setupInitialConfig sets localPOS, and setupDatabase sets date and the DAOs, before
     * setupViews reads date and starts traerTiposmovcaja, which uses the DAO.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNuevoMovimientoCajaSam4sBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Configurar el EditText con SAM4S
        observacionEditText = binding.editTextObservacion

        setupSAM4S()

        if (Globales.esSAM4S()) {
            // Obtener referencia al NumericEditText
            val customEditText = findViewById<NumericEditText>(R.id.editTextMonto)

            // Deshabilitar completamente el teclado virtual del TextMonto
            val editText = customEditText.findViewById<EditText>(R.id.input)
            // The field is null when the amount layout has no child with id input; in that case
            // its keyboard behaviour and focus listener stay at their defaults.
            if (editText != null) {
                // Método 1: Usar setShowSoftInputOnFocus
                try {
                    editText.showSoftInputOnFocus = false
                } catch (e: Exception) {
                    // Método 2: Usar reflexión
                    try {
                        // This fallback calls the same setter through reflection, in case the
                        // direct property assignment throws.
                        val method = EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                        method.isAccessible = true
                        method.invoke(editText, false)
                    } catch (e: Exception) {
                        Log.d("NumericEdit", "No se pudo deshabilitar el teclado: ${e.message}")
                    }
                }

                // On focus, this hides the system keyboard and refreshes the indicators; it
                // replaces any focus listener already on the inner field.
                editText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        if (Globales.esSAM4S()) {
                            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(view.windowToken, 0)
                            updateAllIndicators()
                        }
                    }
                }

                Log.d("NumericEdit", "Teclado virtual deshabilitado en NumericEditText - manteniendo teclado físico")
            } else {
                Log.e("NumericEdit", "No se encontró el EditText interno")
            }
        }

        setupToolbar()
        setupInitialConfig()
        // Must run before setupViews, because setupViews reads date and starts traerTiposmovcaja,
        // which needs tiposmovcajaDao.
        setupDatabase()
        setupViews(savedInstanceState)
        setupClickListeners()

        // The focused and unfocused branches apply the same styles as enfocarCampoPanelDerecho and
        // resetearEstiloBoton, so the button looks the same whether it is reached by touch or by
        // keypad.
        if (Globales.esSAM4S()) {
            // Configurar botón aceptar para SAM4S
            binding.buttonAceptar.setOnFocusChangeListener { button, hasFocus ->
                if (hasFocus) {
                    button.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
                    binding.buttonAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    binding.buttonAceptar.setStrokeWidth(0)
                    Log.d(TAG, "Botón Aceptar enfocado - fondo accent, texto blanco")
                } else {
                    button.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
                    binding.buttonAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
                    binding.buttonAceptar.setStrokeColor(ContextCompat.getColorStateList(this, R.color.primaryText))
                    binding.buttonAceptar.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_normal))
                    Log.d(TAG, "Botón Aceptar sin foco - stroke y texto gris")
                }
            }

            // Inicializar estilo del botón
            binding.buttonAceptar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
            // The button starts in the unfocused outlined style until it first receives focus.
            binding.buttonAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            binding.buttonAceptar.setStrokeColor(ContextCompat.getColorStateList(this, R.color.primaryText))
            binding.buttonAceptar.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_normal))
        }

        // Ocultar el teclado del sistema al enfocar Observación
        observacionEditText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus && Globales.esSAM4S()) {
                // This listener is set after configurarCamposSAM4S, so it is the one that remains
                // on the note field.
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                updateAllIndicators()
            }
        }

        // Handlers de teclas físicas
        handlerKey = object : Handler(Looper.getMainLooper()) {
            // These handlers replace the ones built in configurarHandlers, and they are the ones
            // the scan listener posts to.
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val code = msg.arg1
                    if (code >= 1 || code < MAX_KEY) {
                        val s = String.format("", msg.arg1)
                        // The same code is re-posted to handlerKeyOff with a 50 ms delay before it
                        // is handled.
                        handlerKeyOff.sendMessageDelayed(
                            handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, code, 0),
                            50L
                        )
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val code = msg.arg1
                    if (code >= 1 || code < MAX_KEY) {
                        val s = String.format("%02d", msg.arg1)
                        // Passes the two-digit string, for example "09" for code 9, to the key
                        // dispatcher.
                        handleKeyPress(s)
                    }
                }
            }
        }

        // Resets the modes and navigation after every view exists, so updateAllIndicators works on
        // the real indicator cards.
        if (Globales.esSAM4S()) {
            // Activar modo QWERTY por defecto
            qwertyKeyboardEnabled = true
            capsLockEnabled = false

            // Inicializar navegación SAM4S
            configurarFocoInicial()
            if (Globales.esSAM4S()) {

                // Inicializar estados de iconos según el estado actual
                updateQwertyKeyboardIcon()
                updateCapsLockIcon()
            }
        }
    }

    // Function to activate the left panel style
    private fun activarEstiloPanelIzquierdo() {
        // Find the outer card (MaterialCardView) instead of the inner LinearLayout
        binding.panelIzquierdoCard.setStrokeColor(ContextCompat.getColor(this, R.color.accent))
        // Gives the left card the focused stroke, while the right card and its fields all return
        // to gray at normal width, so only one panel looks active.
        binding.panelIzquierdoCard.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_focused))

        // Activate left panel title
        binding.textViewMovementType.setTextColor(ContextCompat.getColor(this, R.color.accent))

        // Deactivate right panel
        binding.panelDerechoCard.setStrokeColor(ContextCompat.getColor(this, R.color.light_gray))
        binding.panelDerechoCard.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_normal))

        // Deactivate right panel fields
        binding.cardMonto.setStrokeColor(ContextCompat.getColor(this, R.color.light_gray))
        binding.cardMonto.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_normal))
        binding.cardObservacion.setStrokeColor(ContextCompat.getColor(this, R.color.light_gray))
        binding.cardObservacion.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_normal))

        // Deactivate right panel titles
        binding.textViewTituloMonto.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
        binding.textViewTituloObservacion.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
        binding.textViewSimboloPesos.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
    }

    // Function to activate the right panel style
    private fun activarEstiloPanelDerecho() {
        // Activate right panel
        binding.panelDerechoCard.setStrokeColor(ContextCompat.getColor(this, R.color.accent))
        // The right card gets the focused stroke, and the left card and its title return to gray.
        binding.panelDerechoCard.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_focused))

        // Deactivate left panel
        binding.panelIzquierdoCard.setStrokeColor(ContextCompat.getColor(this, R.color.light_gray))
        binding.panelIzquierdoCard.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_normal))
        binding.textViewMovementType.setTextColor(ContextCompat.getColor(this, R.color.light_gray))

        // Activate specific field based on position
        when (posicionPanelDerecho) {
            // Inside the right panel only the field at posicionPanelDerecho is highlighted; the
            // checkbox and button positions leave both field cards gray.
            0 -> {
                // Activate Amount field
                binding.cardMonto.setStrokeColor(ContextCompat.getColor(this, R.color.accent))
                binding.cardMonto.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_focused))
                binding.textViewTituloMonto.setTextColor(ContextCompat.getColor(this, R.color.accent))
                binding.textViewSimboloPesos.setTextColor(ContextCompat.getColor(this, R.color.accent))

                // Deactivate other fields
                binding.cardObservacion.setStrokeColor(ContextCompat.getColor(this, R.color.light_gray))
                binding.cardObservacion.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_normal))
                binding.textViewTituloObservacion.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
            }
            1 -> {
                // Activate Observation field
                binding.cardObservacion.setStrokeColor(ContextCompat.getColor(this, R.color.accent))
                binding.cardObservacion.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_focused))
                binding.textViewTituloObservacion.setTextColor(ContextCompat.getColor(this, R.color.accent))

                // Deactivate Amount field
                binding.cardMonto.setStrokeColor(ContextCompat.getColor(this, R.color.light_gray))
                binding.cardMonto.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_normal))
                binding.textViewTituloMonto.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
                binding.textViewSimboloPesos.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
            }
            2, 3 -> {
                // For checkbox and button, deactivate all fields
                binding.cardMonto.setStrokeColor(ContextCompat.getColor(this, R.color.light_gray))
                binding.cardMonto.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_normal))
                binding.textViewTituloMonto.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
                binding.textViewSimboloPesos.setTextColor(ContextCompat.getColor(this, R.color.light_gray))

                binding.cardObservacion.setStrokeColor(ContextCompat.getColor(this, R.color.light_gray))
                binding.cardObservacion.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width_normal))
                binding.textViewTituloObservacion.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
            }
        }
    }

    private fun setupToolbar() {
        // The toolbar back arrow does the same as the hardware key "23".
        binding.toolbarCargarIngresoEgreso.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupInitialConfig() {
        // Set here so that saveMovimientoCaja and the receipt printing can read it later.
        localPOS = LocalPOS.getLocalPOS()
        if (!Globales.esSAM4S()) {
            // Other devices hide the keyboard on entry; SAM4S uses ALWAYS_HIDDEN instead, set in
            // setupSAM4S and again in onResume.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
    }

    private fun setupDatabase() {
        // The open-cash lookup runs in the background, so the screen stays usable until the result
        // arrives.
        GlobalScope.launch {
            idcaja = Globales.obtenerCajaAbierta(this@NuevoMovimientoCajaSam4sActivity)
            runOnUiThread {
                // A null or empty id means there is no open cash session; the screen shows an
                // error and closes.
                if (idcaja.isNullOrEmpty()) {
                    Toast.makeText(this@NuevoMovimientoCajaSam4sActivity, getString(R.string.error_abrir_caja), Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        }
        // The DAOs are obtained synchronously, so they are ready before the coroutine in
        // traerTiposmovcaja starts.
        tiposmovcajaDao = ExpressRoomDatabase.getDatabase(this)!!.tiposmovcajaDao()
        movcajaDao = ExpressRoomDatabase.getDatabase(this)!!.movcajaDao()
        // This instant is shown, saved and printed for this movement.
        date = Globales.now()
    }

    private fun setupViews(savedInstanceState: Bundle?) {
        // Shows the movement date captured in setupDatabase.
        binding.textViewFecha.text = getString(R.string.cash_movement_date, Globales.toFechaTicket(date))

        // A first start loads the types with no preselection, leaving the first one checked; after
        // recreation, the type name saved in onSaveInstanceState is selected again by name.
        if (savedInstanceState == null) {
            traerTiposmovcaja("", "")
        } else {
            // A missing key gives "", which keeps the first-type default.
            val spinnerSeleccionado = savedInstanceState.getString("spinner") ?: ""
            traerTiposmovcaja("", spinnerSeleccionado)
        }
    }


    private fun setupClickListeners() {
        // Every save goes through handleAceptarClick, whether it starts from a touch or from
        // ENTER.
        binding.buttonAceptar.setOnClickListener { handleAceptarClick(it) }
    }

    private fun handleAceptarClick(view: View) {
        // The button is disabled before validation so repeated presses cannot start a second save;
        // each validation failure re-enables it, and a successful save closes the screen instead.
        binding.buttonAceptar.isEnabled = false
        val tipoMovCaja = getSelectedTiposmovcaja()
        val observacion = observacionEditText.text.toString()
        val editText = binding.editTextMonto.text
        val imprimir = binding.chkImprimir.isChecked

        if (tipoMovCaja == null) {
            Toast.makeText(this, getString(R.string.debe_seleccionar_tipo_movimiento), Toast.LENGTH_SHORT).show()
            binding.buttonAceptar.isEnabled = true
            return
        }

        // The sign comes from the type: for example, a value of 150.0 with isumaresta -1 is stored
        // as -150.0, and with isumaresta 1 it stays 150.0.
        val monto = binding.editTextMonto.value * tipoMovCaja.isumaresta
        // Empty text is checked separately from zero, so an untouched field gets its own message.
        if (editText.length == 0) {
            Toast.makeText(this, getString(R.string.monto_vacio), Toast.LENGTH_SHORT).show()
            binding.buttonAceptar.isEnabled = true
            return
        }
        // A zero value, such as input "0", is rejected here, and so is any amount when the type's
        // isumaresta is 0, since 150 × 0 is 0.
        if (monto == 0.0) {
            Toast.makeText(this, getString(R.string.monto_cero), Toast.LENGTH_SHORT).show()
            binding.buttonAceptar.isEnabled = true
            return
        }

        saveMovimientoCaja(monto, tipoMovCaja, observacion, imprimir)
    }

    /**
     * The insert runs on a coroutine, and the UI follow-up starts only after it returns, so the
     * drawer opens and the receipt prints only after the row has been written.
     */
    private fun saveMovimientoCaja(monto: Double, tipomc: Tiposmovcaja, observacion: String, chkImprimir: Boolean) {
        GlobalScope.launch {
            // Each movement gets a fresh random UUID as its row id.
            val id = UUID.randomUUID().toString()
            // idcaja!! needs the lookup in setupDatabase to have stored the id; if it is still
            // null, this throws. The payment condition is fixed as "EFECTIVO".
            val movcaja = Movcaja(
                id = id, idempresa = localPOS.idEmpresa, idcaja = idcaja!!, idpv = localPOS.idPV,
                fmovimiento = Globales.toISOString(date), rimporte = monto, stipomovcaja = tipomc.stipomovcaja,
                sobservacion = observacion, scondpago = "EFECTIVO",
                idtipomovcaja = tipomc.id,
                soperadorcreacion = localPOS.usuario, fcreacion = Globales.nowString()
            )

            movcajaDao.insertarMovcaja(movcaja)

            runOnUiThread {
                Toast.makeText(this@NuevoMovimientoCajaSam4sActivity, getString(R.string.save_new_order), Toast.LENGTH_SHORT).show()
                if (Globales.esSAM4S()) {
                    // Pausa antes de abrir el cajón
                    Thread.sleep(300)
                    // The drawer and the receipt each start their own worker thread, so finish()
                    // below does not wait for either; each Thread.sleep blocks the UI thread for
                    // 300 ms.
                    abrirCajonMovimiento()
                }
                if (chkImprimir && Globales.esSAM4S()) {
                    // Pausa antes de imprimir
                    Thread.sleep(300)
                    // Receives the signed amount; the receipt prints its absolute value.
                    imprimirComprobanteMovimiento(monto, tipomc, observacion)
                }
                finish()
            }
        }
    }

    /**
     * Each time the screen returns, this re-applies the hidden keyboard and immersive flags and
     * refreshes the icons.
     */
    override fun onResume() {
        super.onResume()
        if (Globales.esSAM4S()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            updateQwertyKeyboardIcon()
            updateCapsLockIcon()
            // Registration here pairs with the removal in onPause, so keys pressed while another
            // screen is in front do not reach this one.
            setupPtUtil()
        }
    }

    /**
     * Clears the scan listener so no key events arrive while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        // Ocultar teclado al salir de la actividad
        ocultarTeclado()
        if (Globales.esSAM4S()) {
            // Limpiar listener de PtUtil
            PtUtil.setScanListener(null)
        }
    }

    // Ocultar teclado de forma segura
    private fun ocultarTeclado() {
        val currentFocus = this.currentFocus
        // With nothing focused there is no window token to hide the keyboard for, so the method
        // does nothing.
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }
    /**
     * Saves the type's name, not its id, and setupViews matches it by name; nothing is saved when
     * no type is checked.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tipo = getSelectedTiposmovcaja()
        tipo?.let {
            outState.putString("spinner", it.stipomovcaja)
        }
    }

    /**
     * Abrir cajón usando pines GPIO
     */
    private fun abrirCajonGPIO(): Int {
        // Tries the pins in array order and returns 0 at the first pin whose high and low writes
        // both report 0, or -1 when every pin fails.
        return try {
            Log.d(TAG, "")

            val pins = arrayOf(36, 37, 38, 39, 35)

            for (pin in pins) {
                try {
                    // A non-zero result moves on to the next pin without writing this pin low.
                    val result = PtUtil.setGpio(pin, 1)
                    Log.d(TAG, "$pin HIGH: $result")
                    if (result == 0) {
                        // The 100 ms pulse blocks only the worker thread, since this method is
                        // called only from the thread started in abrirCajonMovimiento.
                        Thread.sleep(100) // Pulso para abrir
                        val resetResult = PtUtil.setGpio(pin, 0)
                        Log.d(TAG, "$pin$resetResult")
                        if (resetResult == 0) {
                            Log.d(TAG, "✅ Cajón abierto con GPIO pin $pin")
                            return 0
                        }
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "Pin $pin falló: ${e.message}")
                }
            }
            -1
        } catch (e: Exception) {
            Log.e(TAG, "${e.message}")
            -1
        }
    }

    /**
     * Abrir cajón con comandos ESC/POS
     */
    private fun abrirCajonESCPOS(): Int {
        // Returns 0 at the first command that printerString reports as 0, or -1 otherwise; an
        // exception on one command moves on to the next.
        return try {
            Log.d(TAG, "Probando comandos ESC/POS...")

            val comandos = arrayOf(
                "",
                "",
                "",
                "",
                ""
            )

            for (i in comandos.indices) {
                try {
                    val result = PtUtil.printerString(comandos[i])
                    Log.d(TAG, "Comando ESC/POS $i resultado: $result")
                    if (result == 0) {
                        Log.d(TAG, "✅ Cajón abierto con comando ESC/POS $i")
                        return 0
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "Comando $i falló: ${e.message}")
                }
            }
            -1
        } catch (e: Exception) {
            Log.e(TAG, "Error en ESC/POS: ${e.message}")
            -1
        }
    }

    /**
     * Métodos adicionales de apertura
     */
    private fun abrirCajonComandosAlternativos(): Int {
        // The same first-success loop as abrirCajonESCPOS, but over raw byte sequences.
        return try {
            Log.d(TAG, "Probando comandos alternativos...")

            // Comandos en formato bytes
            val comandosBytes = arrayOf(
                byteArrayOf(0x1B, 0x70, 0x00, 0x32, 0x32),         // ESC p m t1 t2
                byteArrayOf(0x1B, 0x73),                   // ESC s
                byteArrayOf(0x07),                                  // BEL
                byteArrayOf(0x1C, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x00), // FS ( L
                byteArrayOf(0x10, 0x14, 0x01, 0x00, 0x01)          // DLE DC4
            )

            for (i in comandosBytes.indices) {
                try {
                    // ISO-8859-1 maps each byte from 0 to 255 to the char with the same value, so
                    // each byte becomes exactly one char before printerString receives the string.
                    val result = PtUtil.printerString(String(comandosBytes[i], Charsets.ISO_8859_1))
                    Log.d(TAG, "Comando alternativo $i resultado: $result")
                    if (result == 0) {
                        Log.d(TAG, "✅ Cajón abierto con comando alternativo $i")
                        return 0
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "Comando alternativo $i falló: ${e.message}")
                }
            }
            -1
        } catch (e: Exception) {
            Log.e(TAG, "Error en comandos alternativos: ${e.message}")
            -1
        }
    }

    /**
     * Función principal para abrir cajón después de movimiento
     */
    private fun abrirCajonMovimiento() {
        // Does nothing on other devices.
        if (!Globales.esSAM4S()) return

        try {
            Log.d(TAG, "Iniciando apertura de cajón post-movimiento...")

            // Verificar estado de la impresora primero
            val estadoImpresora = queState()
            Log.d(TAG, "Estado impresora para cajón: $estadoImpresora")

            // Any non-zero state, including paper-out (1), skips the drawer entirely; the codes
            // are listed on queState.
            if (estadoImpresora != 0) {
                Log.w(TAG, "No se puede abrir cajón - impresora no disponible: $estadoImpresora")
                return
            }

            // Ejecutar en thread separado para no bloquear UI
            Thread {
                // Fallback chain: GPIO first, then ESC/POS strings, then byte commands; each later
                // method runs only when every earlier one returned -1.
                try {
                    // Método 1: GPIO
                    val gpioResult = abrirCajonGPIO()
                    if (gpioResult == 0) {
                        Log.d(TAG, "✅ Cajón abierto con GPIO")
                        return@Thread
                    }

                    // Método 2: ESC/POS
                    val escposResult = abrirCajonESCPOS()
                    if (escposResult == 0) {
                        Log.d(TAG, "✅ Cajón abierto con ESC/POS")
                        return@Thread
                    }

                    // Método 3: Comandos alternativos
                    val alternativoResult = abrirCajonComandosAlternativos()
                    if (alternativoResult == 0) {
                        Log.d(TAG, "✅ Cajón abierto con comando alternativo")
                    } else {
                        Log.w(TAG, "⚠️ No se pudo abrir cajón")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error en apertura de cajón: ${e.message}", e)
                }
            }.start()

        } catch (e: Exception) {
            Log.e(TAG, "Error iniciando apertura de cajón: ${e.message}")
        }
    }

    /**
     * Obtener estado de impresora Sam4s
     * Retorna: 0=OK, 1=SinPapel, 2=Caliente, 3=Caliente+SinPapel, -1=No encontrada o error, -2=Timeout
     */
    private fun queState(): Int {
        // Any exception from PtUtil becomes -1, the same code as printer not found.
        return try {
            PtUtil.quePrinterState()
        } catch (e: Exception) {
            Log.e(TAG, "Error obteniendo estado impresora: ${e.message}")
            -1
        }
    }

    //region Funciones SAM4S

    /**
     * Obtiene la ruta de una fuente TTF en el sistema de archivos
     */
    private fun getTtfPath(ttf: String): String {
        // The same path is written by copy and read by every print call, with the font name as the
        // file name.
        return filesDir.absolutePath + File.separator + "" + File.separator + ttf
    }

    /**
     * Copia archivo TTF desde assets al sistema de archivos
     */
    private fun copy(ttf: String) {
        val ttfs = getTtfPath(ttf)
        val fontDir = File(ttfs).parentFile
        // mkdir creates only the last directory, which is enough here because filesDir already
        // exists when accessed.
        if (!fontDir.exists()) {
            fontDir.mkdir()
        }

        try {
            val fontFile = File(ttfs)
            // The font is copied only once; an existing file is reused as it is on later launches.
            if (!fontFile.exists()) {
                fontFile.createNewFile()
                val `is`: InputStream = resources.assets.open(ttf)
                val fos = FileOutputStream(fontFile)
                // Copies in 7 KB chunks; read returns -1 at end of stream, which ends the loop.
                val buf = ByteArray(1024 * 7)
                var count: Int
                while (`is`.read(buf).also { count = it } > 0) {
                    fos.write(buf, 0, count)
                }
                fos.close()
                `is`.close()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error copiando fuente: ${e.message}")
            e.printStackTrace()
            // Deletes a partly written file so the next call to copy finds it missing and tries
            // again.
            File(ttfs).delete()
        }
    }

    /**
     * Configura el espaciado entre líneas para impresión
     */
    private fun configurarEspaciado() {
        try {
            if (Globales.esSAM4S()) {
                // Line spacing is set once at the start of each receipt.
                PtUtil.setPrinterLineSpace(3)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Función principal para imprimir una línea con alineación específica
     *
     * @param texto Texto a imprimir
     * @param gravedad Gravity.START, Gravity.CENTER, o Gravity.END
     */
    private fun imprimirLinea(texto: String, gravedad: Int = Gravity.START) {
        // An empty line is skipped, so callers pass "   " when they want a blank line.
        if (texto.isEmpty()) return

        try {
            // Centered and right-aligned lines reset the alignment to left afterwards, so the next
            // line starts left-aligned without setting it.
            when (gravedad) {
                Gravity.CENTER -> {
                    PtUtil.setPrinterAlignType(1) // Centrado
                    PtUtil.printerString("$texto\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
                    PtUtil.setPrinterAlignType(0) // Volver a izquierda
                }
                Gravity.END -> {
                    PtUtil.setPrinterAlignType(2) // Derecha
                    PtUtil.printerString("$texto\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
                    PtUtil.setPrinterAlignType(0) // Volver a izquierda
                }
                else -> {
                    PtUtil.setPrinterAlignType(0) // Izquierda
                    PtUtil.printerString("$texto\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo línea: ${e.message}")
        }
    }

    /**
     * Función para imprimir línea divisora
     */
    private fun imprimirDivisor() {
        if (Globales.esSAM4S()) {
            try {
                // For example, with a width of 32 the divider is 32 dashes.
                val linea = "-".repeat(numeroCaracteres)
                PtUtil.printerString("$linea\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
            } catch (e: Exception) {
                Log.e(TAG, "Error imprimiendo divisor: ${e.message}")
            }
        }
    }

    /**
     * Función para imprimir texto con izquierda-derecha
     */
    private fun imprimirTextoIzquierdaDerecha(izquierda: String, derecha: String) {
        try {
            // Lays out the label and the value across the receipt width; the last argument is
            // passed through unchanged to Globales.textoIzquierdaDerecha.
            val textoFormateado = Globales.textoIzquierdaDerecha(izquierda, derecha, numeroCaracteres, 8)
            PtUtil.printerString("$textoFormateado\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo texto izquierda-derecha: ${e.message}")
        }
    }

    /**
     * Función para imprimir título o texto en negrita
     */
    private fun imprimirTitulo(texto: String) {
        // Bold and centering are turned off after the title so the following lines print normally;
        // no line break is appended, so any break comes from the text itself.
        try {
            PtUtil.setPrinterBold(true)
            PtUtil.setPrinterAlignType(1) // Centrado para títulos
            PtUtil.printerString("$texto", PRINT_SIZE, getTtfPath(PRINT_FONT))
            PtUtil.setPrinterAlignType(0) // Volver a izquierda
            PtUtil.setPrinterBold(false)
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo título: ${e.message}")
        }
    }

    /**
     * Función para imprimir varios saltos de línea al final
     */
    private fun imprimirLineas(cantidad: Int) {
        try {
            // Each repetition prints one line break in the receipt font.
            repeat(cantidad) {
                PtUtil.printerString("\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo líneas: ${e.message}")
        }
    }

    /**
     * Función específica para imprimir comprobante de movimiento de caja
     */
    private fun imprimirComprobanteMovimiento(monto: Double, tipomc: Tiposmovcaja, observacion: String) {
        // Does nothing on other devices, even when the print checkbox is checked.
        if (!Globales.esSAM4S()) return

        // Ejecutar en background thread para no bloquear UI
        Thread {
            // The whole receipt prints on a worker thread, and every Toast goes through
            // runOnUiThread because Toasts are shown from the UI thread.
            try {
                Log.d(TAG, "Iniciando impresión de comprobante de movimiento")

                // Verificar estado de la impresora primero
                val estadoImpresora = queState()
                // Any non-zero state stops the job before anything is printed and tells the user
                // why.
                if (estadoImpresora != 0) {
                    // Mostrar mensaje específico en UI thread
                    runOnUiThread {
                        val mensajeError = when (estadoImpresora) {
                            -1 -> "🚫 Impresora SAM4S no encontrada"
                            -2 -> "⏱️ Timeout de impresora SAM4S"
                            1 -> "📄 Sin papel en impresora"
                            2 -> "🔥 Impresora sobrecalentada"
                            3 -> "🔥📄 Sobrecalentada + Sin papel"
                            else -> "⚠️ Error impresora ($estadoImpresora)"
                        }
                        Toast.makeText(this@NuevoMovimientoCajaSam4sActivity, mensajeError, Toast.LENGTH_LONG).show()
                    }
                    return@Thread
                }

                // Configurar espaciado
                configurarEspaciado()

                // ENCABEZADO DEL COMERCIO
                val nombreFantasia = localPOS.nombreFantasia
                // The header prefers nombreFantasia and falls back to razonSocial; when both are
                // empty, no title line is printed.
                if (!nombreFantasia.isNullOrEmpty()) {
                    imprimirTitulo(nombreFantasia)
                } else {
                    val razonSocial = localPOS.razonSocial
                    if (!razonSocial.isNullOrEmpty()) {
                        imprimirTitulo(razonSocial)
                    }
                }

                val domicilio = localPOS.domicilio
                if (!domicilio.isNullOrEmpty()) {
                    imprimirLinea(domicilio, Gravity.CENTER)
                }

                val localidad = localPOS.localidad
                if (!localidad.isNullOrEmpty()) {
                    imprimirLinea(localidad, Gravity.CENTER)
                }

                val cuit = localPOS.cuit
                if (!cuit.isNullOrEmpty()) {
                    // Printed only when a CUIT is set.
                    imprimirLinea("CUIT: ${localPOS.cuit}", Gravity.CENTER)
                }

                // Espacio
                PtUtil.printerString("\n", PRINT_SIZE, getTtfPath(PRINT_FONT))

                // DIVISOR
                imprimirDivisor()

                // TÍTULO
                imprimirTitulo("MOVIMIENTO DE CAJA\n")
                imprimirDivisor()

                // FECHA Y TIPO
                imprimirLinea("   ")
                // The date captured in setupDatabase, so it matches the stored fmovimiento.
                imprimirLinea(Globales.toFechaTicket(date), Gravity.CENTER)

                imprimirTextoIzquierdaDerecha("Tipo:", tipomc.stipomovcaja)

                // MONTO
                val montoTexto = Globales.formatearDecimales(abs(monto))
                // Prints the unsigned amount; the type line above already shows which kind of
                // movement it is.
                imprimirTextoIzquierdaDerecha("Monto:", "$ $montoTexto")

                if (observacion.isNotEmpty()) {
                    imprimirLinea("Observacion:")
                    // Dividir observación en líneas si es muy larga
                    val lineasObservacion = observacion.chunked(numeroCaracteres)
                    // The note is split by character count, so words can break across lines; for
                    // example, with a width of 32, a 70-character note prints as 32, 32 and 6
                    // characters.
                    lineasObservacion.forEach { linea ->
                        imprimirLinea(linea)
                    }
                }
                // RESPONSABLE
                imprimirLinea("   ")
                imprimirDivisor()
                // The cashier number comes from SharedPreferences and defaults to 1 when none is
                // stored.
                val cajeroActual = getSharedPreferences("CajeroSession", MODE_PRIVATE)
                    .getInt("cajero_actual", 1)
                val nombreCajero = CajerosHelper.getNombre(this@NuevoMovimientoCajaSam4sActivity, cajeroActual)
                imprimirTextoIzquierdaDerecha("Operador:", nombreCajero)

                // FOOTER
                imprimirDivisor()
                // Two blank lines follow the footer divider.
                imprimirLineas(2)

                Log.d(TAG, "Comprobante de movimiento impreso exitosamente")
                runOnUiThread {
                    Toast.makeText(this@NuevoMovimientoCajaSam4sActivity, "✅ Comprobante impreso", Toast.LENGTH_SHORT).show()
                }

            } catch (e: Exception) {
                // Each print helper catches its own errors and carries on, so this catch mainly
                // sees failures from the direct printerString call, the preferences read or
                // CajerosHelper.
                Log.e(TAG, "Error imprimiendo comprobante: ${e.message}", e)
                runOnUiThread {
                    Toast.makeText(this@NuevoMovimientoCajaSam4sActivity,
                        "Error en impresión: ${e.message}",
                        Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    // ===== FIN FUNCIONES SAM4S =====
    //endregion
}
