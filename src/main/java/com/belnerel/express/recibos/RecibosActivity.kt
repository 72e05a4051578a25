package com.belnerel.express.recibos

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityRecibosBinding

import org.json.JSONArray
import org.json.JSONException

/**
 * Several calls used here are deprecated, such as systemUiVisibility, startActivityForResult,
 * onBackPressed and replaceSystemWindowInsets.
 */
@Suppress("DEPRECATION")
class RecibosActivity : AppCompatActivity() {

    private lateinit var localPOS: LocalPOS
    private lateinit var binding: ActivityRecibosBinding

    private lateinit var fragment: RecibosFragment

    companion object {
        /**
         * This request code is used when opening DetalleReciboActivity.
         */
        const val verItemDetalle = 1

        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val MSG_KEY_NUMBER = 1
        /**
         * Codes are accepted only in the range 1 to 48, below this value.
         */
        private const val MAX_KEY = 49
        private const val TAG = "RecibosAct"
    }

    // Función para obtener el valor de 'requestCode' de los extras de la intent
    fun requestCode(): Int {
        // Defaults to 0 when the extra is absent.
        return intent.getIntExtra("requestCode", 0) // Retorna 0 si no se encuentra
    }

    // Función para ocultar el teclado virtual
    private fun ocultarTeclado() {
        // Verifica si hay algún elemento con foco en la pantalla
        val view = currentFocus
        // With no focused view there is no window token, so nothing is hidden.
        if (view != null) {
            // Usa el InputMethodManager para ocultar el teclado
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // Ocultar el teclado cuando la actividad entra en pausa
    override fun onPause() {
        super.onPause()
        ocultarTeclado() // Ocultar el teclado al pausar la actividad
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {}
            })
        }
    }

    /**
     * Only 0, 1 and 2 are valid. Lateral navigation keeps the value in that range, and updateFocus
     * ignores anything else.
     */
    private var currentFocusArea = 0 // 0: búsqueda, 1: spinner de fecha, 2: recyclerView
    private var isSpinnerDropdownOpen = false

    private var spinnerSelectedPosition = 0
    private var qwertyKeyboardEnabled = false  // Controla si el teclado QWERTY está activado
    private var capsLockEnabled = false  // Controla si las letras se escriben en mayúsculas

    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRecibosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This has to come before hideSystemUI, which reads localPOS.modoAdmin.
        localPOS = LocalPOS.getLocalPOS()
        hideSystemUI()

        if(Globales.esSAM4S()) {
            // Ocultar la ActionBar
            supportActionBar?.hide()

            // Ocultar la barra del sistema
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN)

            // Runs in onCreate, before onResume registers the scan listener.
            PtUtil.init()
        }

        // Inicialización del fragment
        fragment = supportFragmentManager.findFragmentById(R.id.fragmentRecibos) as RecibosFragment
        // A null recibo is ignored. Otherwise the detail screen opens with the receipt id, using
        // verItemDetalle as the request code.
        fragment.setRecibosFragmentInterface( object : RecibosFragment.RecibosFragmentInterface{
            override fun onClick(recibo: Recibo?) {
                if (recibo != null) {
                    val intent = Intent(this@RecibosActivity, DetalleReciboActivity::class.java)
                    intent.putExtra("idventa", recibo.id)
                    startActivityForResult(intent, verItemDetalle)
                }
            }
        })

        binding.topAppBarVentas.setNavigationOnClickListener {
            onBackPressed()
        }

        // Handlers para teclas: al pulsar se reenvía la tecla con retardo para procesarla
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                       if( Globales.esSAM4S() ) {
                           if ((msg.arg1 >= 1) || (msg.arg1 < MAX_KEY)) {
                               val presson = String.format("%02d", msg.arg1)
                               // Key handling is split across two main-looper handlers. The press
                               // is re-posted to handlerKeyOff 50 ms later, and only that second
                               // handler calls handleKeyPress, so every key runs on the UI thread
                               // after a fixed delay.
                               val offmsg: Message = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0)
                               handlerKeyOff.sendMessageDelayed(offmsg, 50)
                           }
                       }
                        return
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        if( Globales.esSAM4S() ) {
                            if ((msg.arg1 >= 1) || (msg.arg1 < MAX_KEY)) {
                                // The code is zero-padded to two digits so it matches the string
                                // keys in handleKeyPress. For example, code 9 becomes "09" and
                                // code 31 stays "31".
                                val presson = String.format("%02d", msg.arg1)
                                handleKeyPress(presson)
                            }
                        }
                        return
                    }
                }
            }
        }

        // Configurar el EditText para que no muestre el teclado virtual (uso con lector de barras)
        if(Globales.esSAM4S()) {
            // This comes after the fragment lookup because it reads fragment.searchEditText.
            setupEditTextForSAM4S()
        }
    }

    private fun clearSearch() {
        // Clearing is done only on SAM4S while the search area has focus; otherwise key "46" does
        // nothing.
        if (Globales.esSAM4S() && currentFocusArea == 0) {
            try {
                // Limpiar el texto del EditText a través del método del fragmento
                fragment.clearSearch()

                // Asegurar que el campo de búsqueda mantenga el foco
                val searchEditText = fragment.searchEditText
                // Focus goes back to the search field after clearing, so the next key or scan goes
                // into it.
                searchEditText?.requestFocus()

                // Mostrar un mensaje de confirmación
                Toast.makeText(this, "Búsqueda borrada", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this, "Error al limpiar búsqueda: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Configurar el EditText para usar el lector de barras sin teclado virtual
    private fun setupEditTextForSAM4S() {
        try {
            if (!Globales.esSAM4S())
                return

            val searchEditText = fragment.searchEditText

            if (searchEditText != null) {
                // No mostrar el teclado digital al obtener el foco
                searchEditText.showSoftInputOnFocus = false

                // Agregar un listener para manejar cuando el foco cambia
                searchEditText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        // Ocultar el teclado cuando obtiene foco para que el lector funcione
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
                    }
                }

                // Ocultar el teclado también al hacer clic en el campo
                searchEditText.setOnClickListener {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
                }

                // Handler que oculta el teclado del sistema cada 500 ms
                val handler = android.os.Handler(android.os.Looper.getMainLooper())
                handler.post(object : Runnable {
                    override fun run() {
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
                        if (!isDestroyed) handler.postDelayed(this, 500)
                    }
                })
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Error en setupEditTextForSAM4S: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleKeyPress(keyVal: String) {
        // Manejar entrada QWERTY si está activado
        if (qwertyKeyboardEnabled) {
            when (keyVal) {
                "11" -> agregarQWERTY(if (capsLockEnabled) "A" else "a")
                "40" -> agregarQWERTY(if (capsLockEnabled) "N" else "n")
                "38" -> agregarQWERTY(if (capsLockEnabled) "V" else "v")
                "48" -> agregarQWERTY(if (capsLockEnabled) "W" else "w")
                "47" -> agregarQWERTY(if (capsLockEnabled) "Z" else "z")
                "44" -> agregarQWERTY(if (capsLockEnabled) "X" else "x")
                "33" -> agregarQWERTY(if (capsLockEnabled) "Y" else "y")
                "34" -> agregarQWERTY(if (capsLockEnabled) "T" else "t")
                "41" -> agregarQWERTY(if (capsLockEnabled) "F" else "f")
                "42" -> agregarQWERTY(if (capsLockEnabled) "G" else "g")
                "12" -> agregarQWERTY(if (capsLockEnabled) "Q" else "q")
                "17" -> agregarQWERTY(if (capsLockEnabled) "C" else "c")
                "18" -> agregarQWERTY(if (capsLockEnabled) "D" else "d")
                "13" -> agregarQWERTY(if (capsLockEnabled) "E" else "e")
                "32" -> agregarQWERTY(if (capsLockEnabled) "R" else "r")
                "45" -> agregarQWERTY(if (capsLockEnabled) "S" else "s")
                "39" -> agregarQWERTY(if (capsLockEnabled) "B" else "b")
                "31" -> agregarQWERTY(if (capsLockEnabled) "H" else "h")
                "19" -> agregarQWERTY(if (capsLockEnabled) "I" else "i")
                "26" -> agregarQWERTY(if (capsLockEnabled) "J" else "j")
                "20" -> agregarQWERTY(if (capsLockEnabled) "K" else "k")
                "04" -> agregarQWERTY(if (capsLockEnabled) "L" else "l")
                "27" -> agregarQWERTY(if (capsLockEnabled) "M" else "m")
                "35" -> agregarQWERTY(".")
                "03" -> agregarQWERTY(if (capsLockEnabled) "O" else "o")
                "02" -> agregarQWERTY(if (capsLockEnabled) "P" else "p")
                "07" -> agregarQWERTY("@")
                "30" -> {
                    // Alternar el modo QWERTY con la tecla 30
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                    Toast.makeText(this,
                        if (qwertyKeyboardEnabled) "Teclado QWERTY activado" else "Teclado QWERTY desactivado",
                        Toast.LENGTH_SHORT).show()
                }
                "14" -> agregarQWERTY("-")
                "15" -> agregarQWERTY(" ")
                "46" -> {  // Botón de retroceso (backspace) con la tecla 46
                    backspaceQWERTY()
                }
                "25" -> agregarQWERTY(if (capsLockEnabled) "U" else "u")

                "29" -> {
                    // Alternar el modo de mayúsculas/minúsculas
                    capsLockEnabled = !capsLockEnabled
                    Toast.makeText(this,
                        if (capsLockEnabled) "Mayúsculas activadas" else "Mayúsculas desactivadas",
                        Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "Modo mayúsculas cambiado a: $capsLockEnabled")
                }

                "21" -> itemArriba()
                "22" -> itemAbajo()
                "24" -> tabToNextView()  // Navegar al siguiente elemento

                "09" -> {
                    // Actúa como Enter
                    executeCardAction()
                }
            }
            return
        }

        // Manejar las demás teclas mediante switch
        try {
            // Outside QWERTY mode, only these codes do anything. "06" and "28" (lateral focus) and
            // "23" (back) are handled only in this mode; any other code is silently ignored.
            when (keyVal) {
                // Teclas de navegación principales
                "21" -> itemArriba()
                "22" -> itemAbajo()
                "06" -> itemDerecha()  // Mover el foco a la derecha
                "28" -> itemIzquierda()  // Mover el foco a la izquierda

                "23" -> {
                    // Si el spinner está abierto, cerrarlo primero antes de pasar a la actividad anterior
                    if (isSpinnerDropdownOpen) {
                        // With the dropdown marked open, the first "23" only clears the flag; a
                        // second press goes back.
                        isSpinnerDropdownOpen = false
                    } else {
                        // Volver a la actividad anterior
                        onBackPressed()
                    }
                }

                "09" -> {
                    // Actúa como Enter
                    executeCardAction()
                }

                "31" -> handleNumericKeyForSearch("6")
                "32" -> handleNumericKeyForSearch("7")
                "33" -> handleNumericKeyForSearch("9")
                "34" -> handleNumericKeyForSearch("8")
                "36" -> handleNumericKeyForSearch("00")
                "37" -> handleNumericKeyForSearch("0")
                "38" -> handleNumericKeyForSearch("1")
                "39" -> handleNumericKeyForSearch("2")
                "40" -> handleNumericKeyForSearch("3")
                "41" -> handleNumericKeyForSearch("4")
                "42" -> handleNumericKeyForSearch("5")
                "46" -> clearSearch()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Error en handleKeyPress: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // Método para manejar la entrada numérica específicamente para el campo de búsqueda
    private fun handleNumericKeyForSearch(digit: String) {
        // Solo procesar si el foco está en el campo de búsqueda
        if (currentFocusArea == 0) {
            try {
                // Obtener el EditText directamente del fragmento
                val searchEditText = fragment.searchEditText
                if (searchEditText != null) {
                    // Obtener el texto actual y posición del cursor
                    val currentText = searchEditText.text.toString()
                    // The digit is inserted at the cursor, not appended. If selectionStart is
                    // negative, insert throws and the catch shows it as a toast.
                    val cursorPosition = searchEditText.selectionStart

                    // Insertar el nuevo dígito en la posición del cursor
                    val newText = StringBuilder(currentText).insert(cursorPosition, digit).toString()

                    // Actualizar el texto en el EditText
                    searchEditText.setText(newText)

                    // Colocar el cursor en la posición adecuada (después del dígito insertado)
                    searchEditText.setSelection(cursorPosition + digit.length)

                    // Asegurar que el cambio se reporte al fragmento para buscar
                    fragment.setSearchText(newText)
                }
            } catch (e: Exception) {
                Toast.makeText(this, "Error al insertar dígito: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun executeCardAction() {
        try {
            // Primero verificar si tenemos un spinner activo
            if (isSpinnerDropdownOpen) {
                val spinnerDate = fragment.getSpinner()

                if (spinnerDate != null) {
                    // Obtener la posición seleccionada en el spinner
                    val selectedPosition = spinnerSelectedPosition

                    // Verificar que la posición es válida
                    if (selectedPosition >= 0 && selectedPosition < spinnerDate.count) {
                        // Asegurarse de que la selección se aplica al spinner
                        spinnerDate.setSelection(selectedPosition)

                        // Forzar la aplicación del filtro llamando al método del fragmento
                        fragment.cambiarFecha(selectedPosition)

                        Toast.makeText(this, "Opción aplicada: ${spinnerDate.selectedItem}",
                            Toast.LENGTH_SHORT).show()
                    }

                    // Cerrar el dropdown
                    try {
                        // The dropdown is closed by calling Spinner's non-public
                        // onDetachedFromWindow through reflection. If that throws, the fallback
                        // toggles the spinner with performClick and also dispatches a synthetic
                        // BACK key-down. The flag is cleared on both paths.
                        val closeDropdownMethod = Class.forName("android.widget.Spinner")
                            .getDeclaredMethod("onDetachedFromWindow")
                        closeDropdownMethod.isAccessible = true
                        closeDropdownMethod.invoke(spinnerDate)
                        isSpinnerDropdownOpen = false
                    } catch (e: Exception) {
                        spinnerDate.performClick()
                        isSpinnerDropdownOpen = false

                        val backKeyEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
                        dispatchKeyEvent(backKeyEvent)
                    }
                    return
                }
            }

            // Acción según el área con foco
            when (currentFocusArea) {
                0 -> {
                    // On SAM4S, Enter in the search area opens the first result when the list has
                    // items. The search field is focused only when the list is empty or on other
                    // devices.
                    if (Globales.esSAM4S()) {
                        if (fragment.hasItems()) {
                            fragment.selectFirstItemAndExecute()
                            return
                        }
                    }
                    // Enfocar el campo de búsqueda si no lo tiene
                    try {
                        val searchEditText = fragment.searchEditText
                        searchEditText?.requestFocus()
                        // On SAM4S the keyboard stays hidden so scanner and key input go straight
                        // into the field; elsewhere the soft keyboard is requested.
                        if(Globales.esSAM4S()) {
                            val inputMethodManager =
                                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                            inputMethodManager.hideSoftInputFromWindow(searchEditText?.windowToken, 0)
                        }else{
                            val inputMethodManager =
                                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                            inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this, "Error al manejar el campo de búsqueda: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
                1 -> {
                    // Abrir/cerrar el spinner
                    try {
                        val spinnerDate = fragment.getSpinner()
                        if (spinnerDate != null) {
                            if (!isSpinnerDropdownOpen) {
                                // The current spinner selection is saved before opening, so
                                // up/down navigation starts from what is already shown.
                                spinnerSelectedPosition = spinnerDate.selectedItemPosition
                                isSpinnerDropdownOpen = true
                                spinnerDate.performClick()
                                Toast.makeText(this, "Spinner abierto", Toast.LENGTH_SHORT).show()
                            } else {
                                isSpinnerDropdownOpen = false
                                spinnerDate.performClick()
                                Toast.makeText(this, "Spinner cerrado", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this, "Error al manejar el spinner: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
                2 -> {
                    // Ejecutar la acción del elemento seleccionado
                    try {
                        fragment.ejecutarAccion()
                    } catch (e: Exception) {
                        Toast.makeText(this, "Error al ejecutar acción: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Error general en executeCardAction: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun itemIzquierda() {
        try {

            // Si el spinner está abierto, ignorar completamente el movimiento lateral
            if (isSpinnerDropdownOpen) {
                // Solo cerrar el spinner y quedarse en el mismo lugar
                isSpinnerDropdownOpen = false

                Toast.makeText(this, "Spinner cerrado", Toast.LENGTH_SHORT).show()
                return
            }

            // Mover el foco hacia la izquierda entre las áreas
            currentFocusArea = when (currentFocusArea) {
                0 -> 2  // Búsqueda -> RecyclerView
                1 -> 0   // Spinner -> Búsqueda
                2 -> 1  // RecyclerView -> Spinner
                else -> 0
            }
            updateFocus()
        } catch (e: Exception) {
            Toast.makeText(this, "Error en itemIzquierda: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun itemDerecha() {
        try {

            // Si el spinner está abierto, ignorar completamente el movimiento lateral
            if (isSpinnerDropdownOpen) {
                // Solo cerrar el spinner y quedarse en el mismo lugar
                isSpinnerDropdownOpen = false
                Toast.makeText(this, "Spinner cerrado", Toast.LENGTH_SHORT).show()
                return
            }

            // Mover el foco hacia la derecha entre las áreas
            currentFocusArea = when (currentFocusArea) {
                0 -> 1  // Búsqueda -> Spinner
                1 -> 2  // Spinner -> RecyclerView
                2 -> 0  // RecyclerView -> Búsqueda
                else -> 0
            }
            updateFocus()
        } catch (e: Exception) {
            Toast.makeText(this, "Error en itemDerecha: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateFocus() {
        try {
            when (currentFocusArea) {
                0 -> {
                    fragment.focusOnSearch()
                    Toast.makeText(this, "Foco en búsqueda", Toast.LENGTH_SHORT).show()
                }
                1 -> {
                    fragment.focusOnSpinner()
                    Toast.makeText(this, "Foco en spinner", Toast.LENGTH_SHORT).show()
                }
                2 -> {
                    fragment.focusOnRecyclerView()
                    Toast.makeText(this, "Foco en lista", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Error en updateFocus: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun itemArriba() {
        try {
            if (isSpinnerDropdownOpen) {
                val spinnerDate = fragment.getSpinner()
                spinnerDate?.let { spinner ->
                    // Usar nuestra variable de seguimiento
                    if (spinnerSelectedPosition > 0) {
                        spinnerSelectedPosition -= 1
                        if (spinnerSelectedPosition >= 0 && spinnerSelectedPosition < spinner.count) {
                            // Aplicar la selección al spinner visualmente sin disparar eventos
                            spinner.setSelection(spinnerSelectedPosition, false)
                            // Mostrar un breve mensaje tipo toast para confirmar
                            if (spinner.selectedItem != null) {
                                Toast.makeText(this, "Opción: ${spinner.selectedItem}", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

            } else if (currentFocusArea == 2) {
                fragment.navegarArriba()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Error en itemArriba: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun itemAbajo() {
        try {
            if (isSpinnerDropdownOpen) {
                val spinnerDate = fragment.getSpinner()
                spinnerDate?.let { spinner ->
                    // Usar nuestra variable de seguimiento
                    val count = spinner.count
                    // The tracked position stops at count - 1. With 5 options, pressing down at
                    // position 4 leaves it at 4.
                    if (spinnerSelectedPosition < count - 1) {
                        spinnerSelectedPosition += 1
                        if (spinnerSelectedPosition >= 0 && spinnerSelectedPosition < count) {
                            // Aplicar la selección al spinner visualmente sin disparar eventos
                            spinner.setSelection(spinnerSelectedPosition, false)
                            // Mostrar un breve mensaje tipo toast para confirmar
                            if (spinner.selectedItem != null) {
                                Toast.makeText(this, "Opción: ${spinner.selectedItem}", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

            } else if (currentFocusArea == 2) {
                fragment.navegarAbajo()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Error en itemAbajo: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Método para agregar un carácter al campo de búsqueda o al EditText con foco
     * @param letra La letra o carácter a agregar
     */
    private fun agregarQWERTY(letra: String) {
        try {
            // Si estamos en el área de búsqueda
            if (currentFocusArea == 0) {
                val searchEditText = fragment.searchEditText
                if (searchEditText != null) {
                    // Obtener la posición del cursor y la selección actual (si hay)
                    val selectionStart = searchEditText.selectionStart
                    val selectionEnd = searchEditText.selectionEnd
                    val currentText = searchEditText.text.toString()

                    // Caso 1: Hay texto seleccionado - reemplazar la selección
                    if (selectionStart != selectionEnd) {
                        val newText = currentText.substring(0, selectionStart) + letra + currentText.substring(selectionEnd)
                        searchEditText.setText(newText)
                        searchEditText.setSelection(selectionStart + letra.length)
                        fragment.setSearchText(newText)
                    }
                    // Caso 2: No hay selección - insertar en la posición del cursor
                    else {
                        // Without a selection, the character goes in at the cursor. For example,
                        // "abc" with cursor 1 and "x" gives "axbc", with the cursor at 2.
                        val newText = StringBuilder(currentText).insert(selectionStart, letra).toString()
                        searchEditText.setText(newText)
                        searchEditText.setSelection(selectionStart + letra.length)
                        fragment.setSearchText(newText)
                    }

                    // Log para depuración
                    Log.d(TAG, "Carácter QWERTY agregado para búsqueda: $letra")
                }
            } else {
                // Para otros campos de texto usamos el enfoque estándar
                val focusedView = currentFocus
                if (focusedView is EditText) {
                    val startPos = focusedView.selectionStart
                    val endPos = focusedView.selectionEnd
                    val editable = focusedView.text

                    // Si hay texto seleccionado, reemplazarlo
                    if (startPos != endPos) {
                        editable.replace(startPos, endPos, letra)
                    } else {
                        // Si no hay selección, insertar en la posición del cursor
                        editable.insert(startPos, letra)
                    }

                    Log.d(TAG, "Carácter QWERTY agregado: $letra")
                } else {
                    Log.d(TAG, "No hay campo de texto con foco para agregar caracteres")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en agregarQWERTY: ${e.message}")
            Toast.makeText(this, "Error al agregar carácter: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun backspaceQWERTY() {
        try {
            if (currentFocusArea == 0) {
                val searchEditText = fragment.searchEditText
                if (searchEditText != null) {
                    val startPos = searchEditText.selectionStart
                    val endPos = searchEditText.selectionEnd
                    val currentText = searchEditText.text.toString()
                    // A selection is deleted whole; otherwise the character before the cursor is
                    // deleted. With the cursor at 0, the text is left as is.
                    val newText = when {
                        startPos != endPos -> {
                            // Borrar texto seleccionado
                            currentText.substring(0, startPos) + currentText.substring(endPos)
                        }
                        startPos > 0 -> {
                            // Borrar carácter antes del cursor
                            currentText.substring(0, startPos - 1) + currentText.substring(startPos)
                        }
                        else -> {
                            // No hacer nada si el cursor está al inicio
                            currentText
                        }
                    }
                    searchEditText.setText(newText)
                    // A collapsed cursor moves one step left, never below 0; a selection collapses
                    // to its start. For example, "abc" with cursor 2 gives "ac" with cursor 1.
                    searchEditText.setSelection(
                        if (startPos == endPos) {
                            if (startPos > 0) startPos - 1 else 0
                        } else {
                            startPos
                        }
                    )
                    fragment.setSearchText(newText)
                    Log.d(TAG, "Backspace ejecutado en campo de búsqueda")
                }
            } else {
                val focusedView = currentFocus
                if (focusedView is EditText) {
                    val startPos = focusedView.selectionStart
                    val endPos = focusedView.selectionEnd
                    val editable = focusedView.text
                    if (startPos != endPos) {
                        editable.replace(startPos, endPos, "")
                    } else if (startPos > 0) {
                        editable.replace(startPos - 1, startPos, "")
                    }
                    Log.d(TAG, "Backspace ejecutado en campo de texto")
                } else {
                    Log.d(TAG, "No hay campo de texto con foco para ejecutar backspace")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en backspaceQWERTY: ${e.message}")
            Toast.makeText(this, "Error al borrar: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Método para navegar entre elementos del formulario usando la tecla Tab
     * Mueve el foco al siguiente elemento enfocable de la vista
     */
    private fun tabToNextView() {
        try {
            // Con foco actual, encontrar el siguiente elemento usando métodos del sistema
            val currentFocus = this.currentFocus ?: return

            // Intentar usar el mecanismo estándar de Android para navegar al siguiente elemento
            val nextFocusForwardId = currentFocus.nextFocusForwardId
            if (nextFocusForwardId != View.NO_ID) {
                val nextView = findViewById<View>(nextFocusForwardId)
                if (nextView != null && nextView.isFocusable) {
                    nextView.requestFocus()
                    Log.d(TAG, "Tab: Navegado al siguiente elemento usando nextFocusForwardId")
                    return
                }
            }

            // Si no hay nextFocusForwardId específico, recorrer la jerarquía de vistas
            val decorView = window.decorView.rootView

            // Elementos encontrados con findViewsWithText
            val focusables = ArrayList<View>()
            decorView.findViewsWithText(focusables, null, View.FIND_VIEWS_WITH_TEXT)

            // Encontrar también los que no tienen texto pero son focusables
            val allViews = ArrayList<View>()
            findAllViews(decorView, allViews)
            // Views with text come first, then the remaining focusable views in depth-first order,
            // with no view listed twice.
            val uniqueFocusables = allViews.filter { it.isFocusable && !focusables.contains(it) }
            focusables.addAll(uniqueFocusables)

            if (focusables.isNotEmpty()) {
                val currentIndex = focusables.indexOf(currentFocus)
                // When the current view is last or not in the list, focus wraps to the first
                // entry.
                if (currentIndex != -1 && currentIndex < focusables.size - 1) {
                    // Ir al siguiente elemento
                    focusables[currentIndex + 1].requestFocus()
                    Log.d(TAG, "Tab: Navegado al siguiente elemento en la lista de focusables")
                } else {
                    // Si estamos en el último, volver al primero
                    focusables.firstOrNull()?.requestFocus()
                    Log.d(TAG, "Tab: Volviendo al primer elemento focusable")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en tabToNextView: ${e.message}")
        }
    }

    // Método auxiliar para recorrer todos los view en la jerarquía
    private fun findAllViews(root: View, result: ArrayList<View>) {
        // The list is built pre-order: each parent comes before its children, and the root itself
        // is included.
        result.add(root)
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findAllViews(root.getChildAt(i), result)
            }
        }
    }

    private fun borrarUltimoCaracter() {
        if (!Globales.esSAM4S()) return

        val focusedView = currentFocus
        if (focusedView is EditText) {
            val editable = focusedView.text
            val startPos = focusedView.selectionStart
            val endPos = focusedView.selectionEnd

            if (startPos != endPos) {
                editable.replace(startPos, endPos, "")
            } else if (startPos > 0) {
                editable.replace(startPos - 1, startPos, "")
            }

            focusedView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        }
    }

    private fun hideSystemUI() {
        try {
            // Immersive full-screen and zeroed insets apply only in admin mode; the layout then
            // extends under the system bars.
            if (localPOS.modoAdmin) {
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                        )

                // Reporting zero system window insets makes the content ignore the space of the
                // status and navigation bars.
                window.decorView.setOnApplyWindowInsetsListener { _, insets ->
                    insets.replaceSystemWindowInsets(0, 0, 0, 0)
                }
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Error en hideSystemUI: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            try {
                // The full-screen flags are applied again each time the window regains focus.
                if (localPOS.modoAdmin) hideSystemUI()
            } catch (e: Exception) {
                Toast.makeText(
                    this,
                    "Error en onWindowFocusChanged: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            // Si estamos en modo SAM4S y hay un toque, ocultamos el teclado
            if (Globales.esSAM4S() && ev?.action == MotionEvent.ACTION_DOWN) {
                ocultarTeclado()
            }

            // Si el spinner está abierto y se toca fuera, cerrar el spinner
            if (isSpinnerDropdownOpen && ev?.action == MotionEvent.ACTION_DOWN) {
                isSpinnerDropdownOpen = false
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Error en dispatchTouchEvent: ${e.message}", Toast.LENGTH_SHORT).show()
        }

        // Permitir que el toque se propague normalmente en todos los casos
        return if (ev == null) true else super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Asegurarnos de ocultar el teclado si estamos volviendo a la actividad
            if (Globales.esSAM4S()) {
                ocultarTeclado()
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN)

                // The scanner listener is registered on every resume, on SAM4S only.
                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {
                        // An empty result is ignored before JSON parsing.
                        if (result.isEmpty()) return

                        try {
                            val jsonArray = JSONArray(result)
                            (0 until jsonArray.length()).forEach { i ->
                                val obj = jsonArray.getJSONObject(i)
                                val code = obj.getInt("code")
                                val action = obj.getInt("action")

                                // A single scanner result can hold several key events. Only
                                // presses (action 0) with a code from 1 to 48 are forwarded;
                                // releases and out-of-range codes are dropped, so each physical
                                // key reaches handleKeyPress once.
                                if (code > 0 && code < MAX_KEY && action == 0) {
                                    val onMsg: Message = handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                                    handlerKey.sendMessage(onMsg)
                                }
                            }
                        } catch (e: JSONException) {
                            // A malformed result is reported as a toast. Key events already
                            // forwarded from earlier entries in the same array are still
                            // processed.
                            Toast.makeText(this@RecibosActivity, "Error en JSON: ${e.message}", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Error en onResume: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

}
