package com.belnerel.express.familias

import android.alx.PtUtil
import android.alx.ScanListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Familias
import com.belnerel.express.database.EmpresasViewModel
import com.belnerel.express.databinding.ActivityNuevaFamiliaBinding
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

/**
 * Screen for creating a family, or editing one when an "id" extra is given. On SAM4S devices it
 * always creates, and the name is typed on the device's own keys instead of the Android soft
 * keyboard.
 */
class NuevaFamiliaActivity : AppCompatActivity() {

    // cosas del view
    lateinit var binding: ActivityNuevaFamiliaBinding

    // cosas de datos
    lateinit var familiasViewModel: FamiliasViewModel
    private lateinit var empresasViewModel: EmpresasViewModel

    lateinit var familiaEditable: Familias

    private lateinit var empresas: Empresas

    // EditText del nombre (en SAM4S se reemplaza por NoKeyboardEditText)
    lateinit var nombreEditText: EditText

    // Variables y constantes para teclado QWERTY
    private var qwertyKeyboardEnabled = true

    // Estado de Caps Lock
    private var capsLockEnabled = false

    // Se pone a true al lanzar la inserción de una familia nueva
    private var guardando = false

    companion object {

        private const val TAG = "NuevoFamiliaAct"

        // constantes para las teclas SAM4S
        private const val MSG_KEY_NUMBER = 1
        private const val MAX_KEY = 49
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
    }

    // variables y cosas para las teclas SAM4S
    private lateinit var handlerKey : Handler
    private lateinit var handlerKeyOff: Handler

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityNuevaFamiliaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Inicializar la variable nombreEditText con referencia al EditText original
        nombreEditText = binding.nombre

        if (Globales.esSAM4S()) {
            // Mantener siempre oculto el teclado virtual (se usa el teclado SAM4S)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

            // Asegurar que el teclado virtual Android no aparezca al hacer clic en EditText
            if (Globales.esSAM4S()) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }

            // Reemplazar el EditText original por NoKeyboardEditText
            reemplazarEditTextPorNoKeyboard()

            // Aplicar el color accent al toolbar
            binding.topAppBar.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))

            // Aplicar el color accent al botón guardar
            binding.buttonSave.backgroundTintList =
                ContextCompat.getColorStateList(this, R.color.accent)

        }

        if (Globales.esSAM4S()) {
            // Initialised here in onCreate, before onResume registers the scan listener.
            PtUtil.init()
        }

        // valores por defecto de los widgets
        if (savedInstanceState == null) {
            // Defaults to active only on first creation, so a restored switch state wins.
            binding.activa.isChecked = true
        }

        familiasViewModel = ViewModelProvider(this).get(FamiliasViewModel::class.java)

        empresasViewModel = ViewModelProvider(this).get(EmpresasViewModel::class.java)
        empresasViewModel.empresas.observe(this) { empresa ->
            // Guardar la empresa recibida
            empresa?.let {
                // Null emissions are ignored, so the last non-null company is kept.
                empresas = it
            }
        }

        var idExtendido = intent.getStringExtra("id")
        // en SAM4S no se edita: siempre se crea una familia nueva
        if (Globales.esSAM4S()) {
            idExtendido = null
        }

        if (idExtendido != null) {
            val idParaUsar = idExtendido
            Log.d("FAM", idParaUsar)

            setTitle(R.string.title_activity_edit_family)

            GlobalScope.launch {
                familiaEditable = familiasViewModel.traerFamilia(idParaUsar)

                // Si la familia fue creada por POSTA, ocultar el botón de guardar
                if (familiaEditable.soperadorcreacion == "POSTA") {
                    runOnUiThread {
                        binding.buttonSave.visibility = View.GONE
                    }
                }

                // On recreation, the restored name and switch state are kept instead of being
                // overwritten with the stored values.
                if (savedInstanceState == null) {
                    // Actualizar UI en el hilo principal
                    runOnUiThread {
                        nombreEditText.setText(familiaEditable.sfamilia)
                        binding.activa.isChecked = familiaEditable.bactivo == "T"

                    }
                }
            }

        }

        binding.buttonSave.setOnClickListener {
            if (guardando) return@setOnClickListener
            val replyIntent = Intent()
            // Only an empty name is rejected. A name made only of spaces passes.
            if (TextUtils.isEmpty(nombreEditText.text)) {
                Toast.makeText(
                    applicationContext,
                    R.string.new_family_missing_name,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // abajo dos opciones: si es existente (partiendo de un ID), actualizar o crear
                if (idExtendido != null) {

                    // Hacer la operación en un hilo en segundo plano
                    GlobalScope.launch {
                        // The save path fetches the family again by id instead of reusing the copy
                        // loaded for display. The !! requires that row to still exist.
                        val familiaEditable2 = familiasViewModel.traerFamilia(idExtendido)!!
                        familiaEditable = familiaEditable2

                        // Actualizar objeto
                        familiaEditable.sfamilia = nombreEditText.text.toString()
                        // An update keeps the stored category and favourite flag, and nulls
                        // updatedon so that the change is sent to the server.
                        familiaEditable.bactivo = if (binding.activa.isChecked) "T" else "F"
                        familiaEditable.updatedon = null
                        familiasViewModel.actualizarFamilia(familiaEditable)

                        // Volver al hilo principal para actualizar la UI
                        runOnUiThread {
                            setResult(Activity.RESULT_OK, replyIntent)
                            finish()
                        }
                    }

                } else {
                    val nuevoID = UUID.randomUUID().toString()
                    // Nothing is saved until the empresas observer has delivered a non-null value.
                    if (!::empresas.isInitialized) return@setOnClickListener
                    val idempresa = empresas.id
                    val sproducto = nombreEditText.text.toString()
                    val bactivo = if (binding.activa.isChecked) "T" else "F"
                    val bfavorito = "F"
                    val idcategoria: String? = null
                    // Argument order is id, company id, name, category, favourite, active. The
                    // name is held in sproducto.
                    val nuevaFamilia =
                        Familias(nuevoID, idempresa, sproducto, idcategoria, bfavorito, bactivo)

                    // Hacer la operación en un hilo en segundo plano
                    guardando = true
                    GlobalScope.launch {
                        familiasViewModel.insertarFamilia(nuevaFamilia)
                        // Volver al hilo principal para actualizar la UI
                        runOnUiThread {
                            setResult(Activity.RESULT_OK, replyIntent)
                            finish()
                        }
                    }
                }

            }
        }

        binding.topAppBar.setNavigationOnClickListener {
            // Handle navigation icon click
            onBackPressed()
        }

        // Añadir OnFocusChangeListener para controlar el teclado
        nombreEditText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                if (Globales.esSAM4S()) {
                    // Ocultar el teclado virtual cuando el EditText obtiene foco (para teclado SAM4S)
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // On SAM4S, the soft keyboard is dismissed whenever the name field gains
                    // focus, because input comes from the device keys.
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }

        // la parte de los handlers para el teclado sam4s
        val mainLooper = Looper.getMainLooper()

        // Both handlers must be assigned before onResume, because the scan listener uses
        // handlerKey and handlerKey posts to handlerKeyOff.
        handlerKey = object : Handler(mainLooper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 < 1 && msg.arg1 >= MAX_KEY) return

                    // Key codes are zero-padded to two digits to match the strings in
                    // handleKeyPress. For example, 7 becomes "07" and 23 stays "23".
                    val valHex = String.format("%02d", msg.arg1)
                    // Each accepted key reaches handleKeyPress through a second message, 50 ms
                    // later. Both handlers run on the main looper, so the text edits happen on the
                    // UI thread.
                    val upkeyMsg = handlerKeyOff!!.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0)
                    handlerKeyOff!!.sendMessageDelayed(upkeyMsg, 50)
                    return
                }

            }
        }

        handlerKeyOff = object : Handler(mainLooper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 < 1 && msg.arg1 >= MAX_KEY) return

                    val valHex = String.format("%02d", msg.arg1)
                    handleKeyPress(valHex)
                }

            }
        }

        // Inicializar el estado del teclado QWERTY
        if (Globales.esSAM4S()) {
            qwertyKeyboardEnabled = true  // El teclado QWERTY se activa por defecto en esta actividad
            capsLockEnabled = false  // Caps Lock desactivado por defecto

            // Inicializar iconos basados en el estado actual
            if (Globales.esSAM4S()) {
                updateQwertyKeyboardIcon()
                updateCapsLockIcon()
            }

        }

    }

    // Reemplaza el EditText original por NoKeyboardEditText
    private fun reemplazarEditTextPorNoKeyboard() {
        // Obtener referencias a vistas necesarias
        val constraintLayout = binding.nombre.parent as ViewGroup
        // The replacement goes back in at the same child index and reuses the original id and
        // layout params, so the layout constraints that point at that id still place it.
        val index = constraintLayout.indexOfChild(binding.nombre)

        // Crear nuevo NoKeyboardEditText
        val noKeyboardEditText = NoKeyboardEditText(this)

        // Copiar propiedades del EditText original
        noKeyboardEditText.id = binding.nombre.id
        noKeyboardEditText.layoutParams = binding.nombre.layoutParams
        noKeyboardEditText.hint = binding.nombre.hint
        noKeyboardEditText.setPadding(
            binding.nombre.paddingLeft,
            binding.nombre.paddingTop,
            binding.nombre.paddingRight,
            binding.nombre.paddingBottom
        )
        // Only the id, layout params, hint, padding and text are carried over to the new view.
        noKeyboardEditText.setText(binding.nombre.text)

        // Quitar el EditText original y añadir el nuevo
        constraintLayout.removeViewAt(index)
        constraintLayout.addView(noKeyboardEditText, index)

        // No podemos reasignar binding.nombre porque es una propiedad val
        // En su lugar, debemos usar noKeyboardEditText directamente en lugar de binding.nombre
        // a través de todo el código de esta actividad

        // Actualizar la referencia local
        nombreEditText = noKeyboardEditText
    }

    override fun onResume() {
        super.onResume()

        if (Globales.esSAM4S()) {
            // Asegurarnos de que el teclado virtual Android no esté activo
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // Re-applied on every resume, since the immersive and fullscreen flags do not persist
            // once the window loses them.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            // Actualizar iconos al regresar a la actividad
            updateQwertyKeyboardIcon()
            updateCapsLockIcon()

            // Configurar el listener para el teclado SAM4S
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(result_code: Int, result: String) {
                    // An empty result is skipped before parsing, because an empty string is not a
                    // valid JSON array.
                    if (result.isEmpty()) {
                        return
                    }

                    try {
                        // The result is read as a JSON array of objects with integer "code" and
                        // "action" fields. A missing or non-numeric field throws JSONException,
                        // which also skips the rest of that array.
                        val jsonArray = JSONArray(result)

                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val keyCode = jsonObject.getInt("code")
                            val action = jsonObject.getInt("action")

                            // Only codes 1 to 48 with action KEY_UP are forwarded. Key-down
                            // entries are dropped, so one physical press produces one keystroke.
                            if (keyCode > 0 && keyCode < MAX_KEY && action == KEY_UP) {
                                val msg: Message =
                                    handlerKey!!.obtainMessage(MSG_KEY_NUMBER, keyCode, 0)
                                handlerKey!!.sendMessage(msg)
                            }
                        }
                    } catch (e: JSONException) {
                        Log.e("AsignarCliente", "Error parsing JSON: ${e.message}")
                    }
                }
            })

        }
    }

    override fun onPause() {
        super.onPause()
        if (Globales.esSAM4S()) {
            // Mientras la actividad no está en primer plano, las teclas SAM4S no hacen nada
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(result_code: Int, result: String) {}
            })
            handlerKey.removeCallbacksAndMessages(null)
            handlerKeyOff.removeCallbacksAndMessages(null)
        }
        // Asegurar que cualquier teclado virtual se oculte cuando la actividad se pausa
        ocultarTeclado()
    }

    // Función para ocultar el teclado
    private fun ocultarTeclado() {
        // Nothing is hidden when no view has focus.
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // Función para manejar las pulsaciones de tecla del teclado SAM4S
    private fun handleKeyPress(keyVal: String) {
        // Primero verificamos las teclas principales de navegación
        when(keyVal) {
            "23" -> { onBackPressed(); return } // Back key
            "09" -> { executeCardAction(); return } // OK/Enter key

            "21" -> { itemArriba(); return } // ↑ Up arrow
            "22" -> { itemAbajo(); return } // ↓ Down arrow
            "24" -> { tabToNextView(); return } // Tab key
            // tecla para alternar entre qwerty y numérico
            "30" -> {
                // Alternar el estado del teclado QWERTY y mostrar feedback visual
                qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                // Si se apaga el QWERTY, también apagar mayúsculas
                if (!qwertyKeyboardEnabled) {
                    // Leaving QWERTY mode clears caps, so switching back starts in lowercase.
                    capsLockEnabled = false
                }
                // Actualizar iconos
                updateQwertyKeyboardIcon()
                updateCapsLockIcon()
                // Mostrar un toast informativo para debugging y feedback al usuario
                Toast.makeText(this, "Teclado QWERTY ${if (qwertyKeyboardEnabled) "activado" else "desactivado"}", Toast.LENGTH_SHORT).show()
                return
            }

        }

        // Verificar si estamos en modo QWERTY
        if (qwertyKeyboardEnabled) {
            // The same code means different things by mode. For example, "31" types "h" (or "H"
            // with caps) in QWERTY mode and "6" in numeric mode.
            when(keyVal) {

                "33" -> agregarQWERTY(if (capsLockEnabled) "Y" else "y")
                "34" -> agregarQWERTY(if (capsLockEnabled) "T" else "t")
                "42" -> agregarQWERTY(if (capsLockEnabled) "G" else "g")
                "41" -> agregarQWERTY(if (capsLockEnabled) "F" else "f")
                "40" -> agregarQWERTY(if (capsLockEnabled) "N" else "n")
                "31" -> agregarQWERTY(if (capsLockEnabled) "H" else "h")
                "35" -> agregarQWERTY(".")
                "44" -> agregarQWERTY(if (capsLockEnabled) "X" else "x")
                "20" -> agregarQWERTY(if (capsLockEnabled) "K" else "k")
                "25" -> agregarQWERTY(if (capsLockEnabled) "U" else "u")
                "38" -> agregarQWERTY(if (capsLockEnabled) "V" else "v")
                "18" -> agregarQWERTY(if (capsLockEnabled) "D" else "d")
                "47" -> agregarQWERTY(if (capsLockEnabled) "Z" else "z")
                "11" -> agregarQWERTY(if (capsLockEnabled) "A" else "a")
                "39" -> agregarQWERTY(if (capsLockEnabled) "B" else "b")
                "32" -> agregarQWERTY(if (capsLockEnabled) "R" else "r")
                "07" -> agregarQWERTY("@")
                "45" -> agregarQWERTY(if (capsLockEnabled) "S" else "s")
                "46" -> backspaceQWERTY() // Backspace
                "12" -> agregarQWERTY(if (capsLockEnabled) "Q" else "q")
                "48" -> agregarQWERTY(if (capsLockEnabled) "W" else "w")
                "13" -> agregarQWERTY(if (capsLockEnabled) "E" else "e")
                "04" -> agregarQWERTY(if (capsLockEnabled) "L" else "l")
                "02" -> agregarQWERTY(if (capsLockEnabled) "P" else "p")
                "15" -> agregarQWERTY(" ") // Espacio
                "19" -> agregarQWERTY(if (capsLockEnabled) "I" else "i")
                "26" -> agregarQWERTY(if (capsLockEnabled) "J" else "j")
                "17" -> agregarQWERTY(if (capsLockEnabled) "C" else "c")
                "27" -> agregarQWERTY(if (capsLockEnabled) "M" else "m")
                "03" -> agregarQWERTY(if (capsLockEnabled) "O" else "o")
                "29" -> {
                    // Caps lock can only be toggled while QWERTY mode is on, because code "29" is
                    // matched only in that table.
                    capsLockEnabled = !capsLockEnabled
                    updateCapsLockIcon()
                    Toast.makeText(this, "Mayúsculas ${if (capsLockEnabled) "activadas" else "desactivadas"}", Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "Modo mayúsculas cambiado a: $capsLockEnabled")
                }
                "14" -> agregarQWERTY("-")
            }
            // In QWERTY mode, any code without a letter mapping is consumed here and does nothing.
            // The numeric table below is never reached. For example, "36" gives "00" only in
            // numeric mode.
            return
        }

        // Solo si no estamos en modo QWERTY, procesar los números normales
        when(keyVal) {
            "31" -> clickPopupNumerico("6")
            "32" -> clickPopupNumerico("7")
            "33" -> clickPopupNumerico("9")
            "34" -> clickPopupNumerico("8")
            "35" -> agregarQWERTY(".") // El punto se agrega con agregarQWERTY
            "36" -> clickPopupNumerico("00")
            "37" -> clickPopupNumerico("0")
            "38" -> clickPopupNumerico("1")
            "39" -> clickPopupNumerico("2")
            "40" -> clickPopupNumerico("3")
            "41" -> clickPopupNumerico("4")
            "42" -> clickPopupNumerico("5")
            "07" -> agregarQWERTY("@") // El arroba se agrega con agregarQWERTY
            "46" -> borrarUltimoCaracter()
        }
    }

    // Actualizar iconos
    private fun updateQwertyKeyboardIcon() {
        if (!Globales.esSAM4S()) return

        try {
            // Mostrar/ocultar teclados según estado
            val cardQwerty = binding.cardQwerty
            val card123 = binding.card123
            // Exactly one of the QWERTY and numeric cards is visible at a time.
            cardQwerty.visibility = if (qwertyKeyboardEnabled) View.VISIBLE else View.GONE
            card123.visibility = if (qwertyKeyboardEnabled) View.GONE else View.VISIBLE
            Log.d(
                TAG,
                "Visibilidad del card QWERTY actualizada: ${cardQwerty.visibility == View.VISIBLE}"
            )



        } catch (e: Exception) {
            Log.e(TAG, "Error al actualizar visibilidad del card QWERTY: ${e.message}")
        }
    }

    private fun updateCapsLockIcon() {
        if (!Globales.esSAM4S()) return

        try {
            val cardCapsLock = binding.cardCapsLock

            // Actualizar visibilidad directamente
            cardCapsLock.visibility = if (capsLockEnabled) View.VISIBLE else View.GONE
            Log.d(
                TAG,
                "Visibilidad del card CapsLock actualizada: ${cardCapsLock.visibility == View.VISIBLE}"
            )

        } catch (e: Exception) {
            Log.e(TAG, "Error al actualizar visibilidad del card CapsLock: ${e.message}")
        }
    }


    // Método para simular input de texto en campo con foco
    private fun clickPopupNumerico(num: String) {
        // Numeric input only applies on SAM4S, while agregarQWERTY has no device check.
        if(!Globales.esSAM4S()) return

        val focusedView = currentFocus
        if (focusedView is EditText) {
            val start = focusedView.selectionStart
            val end = focusedView.selectionEnd
            val editable = focusedView.text

            // A selection is replaced by the text; otherwise the text is inserted at the cursor.
            if (start != end) {
                editable.replace(start, end, num)
            } else {
                editable.insert(start, num)
            }
        }
    }

    // Método específico para añadir caracteres al teclado QWERTY
    private fun agregarQWERTY(letra: String) {
        try {
            val focusedView = currentFocus
            if (focusedView is EditText) {
                // Guardar la posición del cursor
                val start = focusedView.selectionStart
                val end = focusedView.selectionEnd
                val editable = focusedView.text

                if (start != end) {
                    // Si hay texto seleccionado, reemplazarlo con la letra
                    editable.replace(start, end, letra)
                } else {
                    // Si no hay texto seleccionado, insertar la letra en la posición del cursor
                    editable.insert(start, letra)
                }

                // Mostrar log para debugging
                Log.d(TAG, "Carácter QWERTY agregado: $letra")
            } else {
                Log.d(TAG, "No hay campo de texto con foco para agregar caracteres")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en agregarQWERTY: ${e.message}")
        }
    }

    // Borrar el carácter anterior o la selección en el campo con foco
    private fun backspaceQWERTY() {
        try {
            val focusedView = currentFocus
            if (focusedView is EditText) {
                val start = focusedView.selectionStart
                val end = focusedView.selectionEnd
                val editable = focusedView.text

                // A selection is deleted; otherwise the character before the cursor is removed.
                // For example, "abc" with the cursor at 2 becomes "ac". At position 0 nothing
                // changes.
                if (start != end) {
                    // Si hay texto seleccionado, borrarlo
                    editable.replace(start, end, "")
                } else if (start > 0) {
                    // Si el cursor está en una posición válida mayor que 0, borrar el carácter anterior
                    editable.replace(start-1, start, "")
                }

                Log.d(TAG, "Backspace ejecutado en campo de texto")
            } else {
                Log.d(TAG, "No hay campo de texto con foco para ejecutar backspace")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en backspaceQWERTY: ${e.message}")
        }
    }

    /**
     * Método para navegar al siguiente elemento con tecla Tab
     * Usa los atributos nextFocusForwardId o la lista de elementos enfocables
     */
    private fun tabToNextView() {
        try {
            val currentView = currentFocus ?: return

            // Intentar navegación estándar usando nextFocusForwardId primero
            val nextFocusForwardId = currentView.nextFocusForwardId
            // An explicit nextFocusForwardId wins when it points to a focusable view. Otherwise
            // the list built below is used.
            if (nextFocusForwardId != View.NO_ID) {
                val nextView = findViewById<View>(nextFocusForwardId)
                if (nextView != null && nextView.isFocusable) {
                    nextView.requestFocus()
                    Log.d(TAG, "Tab: Navegado al siguiente elemento usando nextFocusForwardId")
                    return
                }
            }

            // Encontrar elementos enfocables si nextFocusForwardId no funciona
            val rootView = window.decorView.rootView
            val focusables = ArrayList<View>()
            rootView.findViewsWithText(
                focusables, null, View.FIND_VIEWS_WITH_TEXT
            )

            // Filtrar solo elementos focusables (saltar los que no lo son)
            val createdViews = ArrayList<View>()
            findAllViews(rootView, createdViews)
            // The list keeps the text-matched views first, then every other focusable view in tree
            // order, including the root itself if it is focusable.
            val focusableItems = createdViews.filter { it.isFocusable && it !in focusables }
            focusables.addAll(focusableItems)

            if (focusables.isNotEmpty()) {
                val currentIndex = focusables.indexOf(currentView)
                // If the current view is last or not in the list, focus wraps to the first entry.
                if (currentIndex != -1 && currentIndex < focusables.size - 1) {
                    // Ir al siguiente elemento
                    focusables[currentIndex + 1].requestFocus()
                    Log.d(TAG, "Tab: Navegado al siguiente elemento en la lista de focusables")
                } else {
                    // Circular al primer elemento si estamos al final o no encontramos el actual
                    focusables.firstOrNull()?.requestFocus()
                    Log.d(TAG, "Tab: Volviendo al primer elemento focusable")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en tabToNextView: ${e.message}")
        }
    }

    /**
     * Recursivamente encuentra todas las vistas en una jerarquía
     */
    private fun findAllViews(view: View, result: ArrayList<View>) {
        result.add(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findAllViews(view.getChildAt(i), result)
            }
        }
    }

    // Método para borrar el último carácter en el campo enfocado
    private fun borrarUltimoCaracter() {
        if (Globales.esSAM4S()) {
            val focusedView = currentFocus
            if (focusedView is EditText) {
                val editable = focusedView.text
                val start = focusedView.selectionStart
                val end = focusedView.selectionEnd

                // Same deletion rule as backspaceQWERTY, plus a key-tap haptic on the edited
                // field.
                if (start != end) {
                    editable.replace(start, end, "")
                } else if (start > 0) {
                    editable.replace(start - 1, start, "")
                }

                // Añadir vibración para mejor feedback en SAM4S
                focusedView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            }
        }
    }

    /**
     * Método que simula la funcionalidad de DPAD_UP
     * "21" -> itemArriba() // ↑ Up arrow
     *
     */
    private fun itemArriba() {
        if (!Globales.esSAM4S()) return

        try {
            val currentView = currentFocus ?: return

            // Intentar navegación estándar usando nextFocusUpId primero
            val nextFocusUpId = currentView.nextFocusUpId
            // An explicit nextFocusUpId wins when it points to a focusable view. Otherwise focus
            // moves through the list of shown, focusable views.
            if (nextFocusUpId != View.NO_ID) {
                val nextView = findViewById<View>(nextFocusUpId)
                if (nextView != null && nextView.isFocusable) {
                    nextView.requestFocus()
                    Log.d(TAG, "Arriba: Navegado al elemento anterior usando nextFocusUpId")
                    return
                }
            }

            // Como respaldo, usar la lista de elementos enfocables
            val rootView = window.decorView.rootView
            val focusables = ArrayList<View>()
            findFocusableViews(rootView, focusables)

            // Ordenar los elementos por posición Y (de arriba a abajo)
            if (focusables.isNotEmpty()) {
                focusables.also {
                    if (it.size > 1) {
                        // Views are ordered by y, which is measured within each view's own parent.
                        // The sort is stable, so equal values keep tree order.
                        it.sortBy { view -> view.y }
                    }
                }

                val currentIndex = focusables.indexOf(currentView)
                // At index 0, or when the current view is not in the list, focus wraps to the last
                // entry.
                if (currentIndex > 0) {
                    // Ir al elemento anterior en la lista
                    focusables[currentIndex - 1].requestFocus()
                    Log.d(TAG, "Arriba: Navegado al elemento anterior en la lista de focusables")
                } else {
                    // Circular al último elemento si estamos en el primero
                    focusables.lastOrNull()?.requestFocus()
                    Log.d(TAG, "Arriba: Navegado al último elemento (circular)")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemArriba: ${e.message}")
        }
    }

    /**
     * Método que simula la funcionalidad de DPAD_DOWN
     * "22" -> itemAbajo() // ↓ Down arrow
     */

    private fun itemAbajo() {
        if (!Globales.esSAM4S()) return

        try {
            val currentView = currentFocus ?: return

            // Intentar navegación estándar usando nextFocusDownId primero
            val nextFocusDownId = currentView.nextFocusDownId
            if (nextFocusDownId != View.NO_ID) {
                val nextView = findViewById<View>(nextFocusDownId)
                if (nextView != null && nextView.isFocusable) {
                    nextView.requestFocus()
                    Log.d(TAG, "Abajo: Navegado al elemento siguiente usando nextFocusDownId")
                    return
                }
            }

            // Como respaldo, usar la lista de elementos enfocables
            val rootView = window.decorView.rootView
            val focusables = ArrayList<View>()
            findFocusableViews(rootView, focusables)

            // Ordenar los elementos por posición Y (de arriba a abajo)
            if (focusables.isNotEmpty()) {
                focusables.also { list ->
                    if (list.size > 1) {
                        list.sortBy { it.y }
                    }
                }

                val currentIndex = focusables.indexOf(currentView)
                // Moves to the next entry by y. From the last entry, or when the current view is
                // not in the list, focus wraps to the first.
                if (currentIndex != -1 && currentIndex < focusables.size - 1) {
                    // Ir al siguiente elemento en la lista
                    focusables[currentIndex + 1].requestFocus()
                    Log.d(TAG, "Abajo: Navegado al elemento siguiente en la lista de focusables")
                } else {
                    // Circular al primer elemento si estamos al final
                    focusables.firstOrNull()?.requestFocus()
                    Log.d(TAG, "Abajo: Volviendo al primer elemento (circular)")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemAbajo: ${e.message}")
        }
    }

    /**
     * Método auxiliar para encontrar todos los elementos enfocables en la jerarquía de vistas
     */
    private fun findFocusableViews(view: View, result: ArrayList<View>) {
        // isShown also requires every ancestor to be visible, so views inside hidden containers,
        // such as the inactive keyboard card, are left out.
        if (view.isFocusable && view.isShown && view.visibility == View.VISIBLE) {
            result.add(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findFocusableViews(view.getChildAt(i), result)
            }
        }
    }

    // Método para ejecutar la acción del botón guardar
    private fun executeCardAction() {
        if (!Globales.esSAM4S()) return

        try {
            Log.d(TAG, "Ejecutando acción del botón guardar desde tecla SAM4S")
            // The OK key goes through the same click handler as a tap on the button, including the
            // empty-name check.
            binding.buttonSave.performClick()
            binding.buttonSave.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        } catch (e: Exception) {
            Log.e(TAG, "Error en executeCardAction: ${e.message}")
        }
    }

    // Método para bloquear el teclado virtual
    private fun bloquearTecladoVirtual(editText: EditText) {
        try {
            editText.showSoftInputOnFocus = false  // Deshabilita el teclado virtual
        } catch (e: NoSuchFieldError) {
            // If the property cannot be linked directly, the setter is looked up by name and
            // called reflectively. A failure there is only printed, and the keyboard setting is
            // left unchanged.
            try {
                val method = EditText::class.java.getMethod(
                    "setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType
                )
                method.isAccessible = true
                method.invoke(editText, false)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


}
