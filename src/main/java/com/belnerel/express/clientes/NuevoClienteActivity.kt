/*
 * Shows a form that creates or edits one customer record, checks it and writes it through
 * ClientesViewModel, then finishes with RESULT_OK. With no "id" extra it starts a new customer and
 * asks the view model for the next code. With an "id" extra it loads that customer, fills the
 * fields and may block saving. On SAM4S terminals it swaps the text fields for NoKeyboardEditText
 * views and takes hardware key events from PtUtil's scan listener; these pass through two
 * main-thread handlers into handleKeyPress, which types text, moves focus or saves. A valid CUIT
 * shows an autocomplete button, and the extension functions at the end fill name, address and tax
 * condition from Globales.obtenerPersona.
 */
package com.belnerel.express.clientes

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Tiposcliente
import com.belnerel.express.database.EmpresasViewModel
import com.belnerel.express.database.TiposclienteViewModel
import com.belnerel.express.databinding.ActivityNuevoClienteBinding
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

class NuevoClienteActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNuevoClienteBinding
    private lateinit var editCodigo: EditText
    /**
     * The spinner and the name, address and locality fields are internal, not private, because the
     * top-level extension obtenerDatosCuit below writes to them, and an extension cannot reach
     * private members.
     */
    internal lateinit var spinnerCondicionIVA: Spinner
    private lateinit var editCUIT: EditText
    private lateinit var editDocumento: EditText
    internal lateinit var editRazonSocial: EditText
    internal lateinit var editDomicilio: EditText
    internal lateinit var editLocalidad: EditText
    private lateinit var editTelefono: EditText
    private lateinit var editEmail: EditText
    private lateinit var checkActivo: Switch
    private lateinit var editAdicional: EditText

    private lateinit var clientesViewModel: ClientesViewModel
    private lateinit var empresasViewModel: EmpresasViewModel
    private lateinit var tiposclienteViewModel: TiposclienteViewModel
    private var tiposcliente: List<Tiposcliente>? = null
    /**
     * Set only by the empresas observer in onCreate. The save handler reads its id, so saving
     * needs that LiveData to have sent a non-null value first; until then this lateinit field is
     * unset.
     */
    private lateinit var empresas: Empresas
    /**
     * Read once when the activity is built. Its pais picks the VAT list, the VAT preselection when
     * editing and whether the CUIT check digit is tested on save.
     */
    private var localPOS = LocalPOS.getLocalPOS()
    /**
     * Assigned on a background coroutine only when an "id" extra is present; every read of it is
     * in that edit path.
     */
    private lateinit var clienteEditable: Clientes
    /**
     * Cleared for customers created by BELNEREL. The save handler checks it before anything else
     * and refuses with a toast.
     */
    private var puedeEditar = true

    // Variables para SAM4S
    private lateinit var handlerKey: Handler
    /**
     * handlerKey gets each accepted key press from the scan listener and posts it here 50 ms
     * later. This handler turns the code into a two-digit string for handleKeyPress.
     */
    private lateinit var handlerKeyOff: Handler

    // Variables para el teclado QWERTY
    private var qwertyKeyboardEnabled = true // Habilitado por defecto
    /**
     * Caps Lock only affects letters typed while the QWERTY layout is active, and turning QWERTY
     * off always clears it.
     */
    private var capsLockEnabled = false

    companion object {
        private const val KEY_DOWN = 1
        private const val KEY_UP = 0
        /**
         * Exclusive upper bound on key codes, so the scan listener forwards codes 1 through 48.
         */
        private const val MAX_KEY = 49
        /**
         * Message.what used for key messages; both handlers ignore every other value.
         */
        private const val MSG_KEY_NUMBER = 1
        private const val TAG = "NuevoClienteAct"
    }


    /**
     * Public entry point for the CUIT lookup. It runs obtenerDatosCuit on the IO dispatcher inside
     * lifecycleScope, so the lookup is cancelled when the activity is destroyed, and view updates
     * inside it go back through runOnUiThread.
     */
    fun obtenerDatos(cuit: String) {

        lifecycleScope.launch(Dispatchers.IO) {
            obtenerDatosCuit(cuit)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNuevoClienteBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Configuración inicial SAM4S
        if(Globales.esSAM4S()){
            PtUtil.init()
            // Configuración específica para ocultar teclado software en NuevoClienteActivity
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

            // Configurar el fullscreen para ocultar la navegación
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
        if (Globales.esSAM4S()){
            PtUtil.init()
        }
        // Fields are first taken from the binding. On SAM4S they are then pointed at replacement
        // views, so from that point on code must use these fields and not binding.cuit and the
        // like.
        editCodigo = binding.codigo
        spinnerCondicionIVA = binding.condicionIVA
        editCUIT = binding.cuit
        editDocumento = binding.documento
        editRazonSocial = binding.razonSocial
        editDomicilio = binding.domicilio
        editLocalidad = binding.localidad
        editTelefono = binding.telefono
        editEmail = binding.email
        checkActivo = binding.activo
        editAdicional = binding.adicional

        // Para SAM4S, reemplazar EditText con NoKeyboardEditText después de la inicialización
        if (Globales.esSAM4S()) {
            // Configuración específica para ocultar teclado software en NuevoClienteActivity
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

            // Must run after the assignments above and before the listeners below are attached, so
            // the CUIT TextWatcher and every later setText act on the replacement views that are
            // actually on screen.
            reemplazarEditTextsPorNoKeyboard()
        }

        // The code field is hidden but still filled and saved, since scodcliente is read from its
        // text on save.
        editCodigo.visibility = View.GONE
        binding.textViewCUIT.text = Globales.traducirCUIT()
        editCUIT.hint = Globales.traducirCUIT()

        // Configurar spinner IVA según el país
        val pais = localPOS.pais.lowercase()

        // pais was lowercased, so "Panama" and "PANAMA" both pick the Panama VAT list. The save
        // rule (position 0 needs a DNI, other positions need a CUIT) depends on the position order
        // in the chosen list.
        if (pais == "panama") {
            ArrayAdapter.createFromResource(
                this,
                R.array.new_customer_vat_list_panama,
                android.R.layout.simple_spinner_item
            ).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinnerCondicionIVA.adapter = this
            }
        } else {
            ArrayAdapter.createFromResource(
                this,
                R.array.new_customer_vat_list,
                android.R.layout.simple_spinner_item
            ).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinnerCondicionIVA.adapter = this
            }
        }

        // Configurar el validador de CUIT
        binding.btnAutocompletar.visibility = View.GONE
        // Checks the CUIT again on click, because the text can change between the button appearing
        // and being pressed; an invalid CUIT does nothing.
        binding.btnAutocompletar.setOnClickListener {
            val cuit = editCUIT.text.toString()
            if (!Cuit.validar(cuit)) return@setOnClickListener

            GlobalScope.launch {
                autocompletarCliente(cuit)
            }
        }

        editCUIT.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                val cuit = editCUIT.text.toString()
                // Keeps the autocomplete button visible only while the current text passes
                // Cuit.validar, checked again after every edit.
                binding.btnAutocompletar.visibility = if (Cuit.validar(cuit)) View.VISIBLE else View.GONE
            }
        })

        // The view models come from ViewModelProvider scoped to this activity, so they outlive
        // configuration changes.
        clientesViewModel = ViewModelProvider(this)[ClientesViewModel::class.java]

        // Only a brand-new customer on first creation gets defaults; after a configuration change
        // the restored views keep what the user typed.
        if (savedInstanceState == null && intent.getStringExtra("id") == null) {
            // Placeholder shown until the view model returns a code; the coroutine then overwrites
            // it on the UI thread.
            editCodigo.setText("1")
            GlobalScope.launch {

                val codigo = clientesViewModel.traerCodClienteMasAlto()

                runOnUiThread {
                    editCodigo.setText(codigo)
                }

            }

            // New customers start as active.
            checkActivo.isChecked = true
        }

        empresasViewModel = ViewModelProvider(this)[EmpresasViewModel::class.java]

        tiposclienteViewModel = ViewModelProvider(this)[TiposclienteViewModel::class.java]

        // --------------- EDITAR CLIENTE ---------------
        val id = intent.getStringExtra("id")

        // Keeps the latest non-null Empresas; a null emission leaves the previous value in place.
        empresasViewModel.empresas.observe(this) {
            if (it != null) {
                empresas = it
            }
        }

        if (id != null) {
            Log.d("CLIE", id)
            setTitle(R.string.title_activity_edit_customer)

            // Loads the customer off the main thread; every view write below is posted back with
            // runOnUiThread.
            GlobalScope.launch {
                clienteEditable = clientesViewModel.traerCliente(id)!!

                // Customers created by "BELNEREL" are read-only: the save button is hidden here,
                // and puedeEditar is cleared here too.
                if (clienteEditable.soperadorcreacion == "BELNEREL") {
                    runOnUiThread {
                        puedeEditar = false
                        binding.buttonSave.visibility = View.GONE
                    }
                }

                // On recreation the fields are not refilled from the database, so restored edits
                // survive; clienteEditable and the read-only check are still set above.
                if (savedInstanceState == null) {

                    runOnUiThread {

                        editCodigo.setText(clienteEditable.scodcliente)

                        val pais = localPOS.pais.lowercase()
                        val condicionIvaEditable = clienteEditable.scondicioniva

                        // In Panama the three Panama labels map to positions 0, 1 and 2. Stored
                        // labels from the general list are also accepted: vat_2 maps to 1 and the
                        // rest to 0. A label that matches none leaves the spinner at its default
                        // position.
                        if (pais == "panama") {
                            if (condicionIvaEditable == getString(R.string.new_customer_vat_1_panama)) {
                                spinnerCondicionIVA.setSelection(0)
                            } else if (condicionIvaEditable == getString(R.string.new_customer_vat_2_panama)) {
                                spinnerCondicionIVA.setSelection(1)
                            } else if (condicionIvaEditable == getString(R.string.new_customer_vat_3_panama)) {
                                spinnerCondicionIVA.setSelection(2)
                            } else if (condicionIvaEditable == getString(R.string.new_customer_vat_1)) {
                                spinnerCondicionIVA.setSelection(0)
                            } else if (condicionIvaEditable == getString(R.string.new_customer_vat_2)) {
                                spinnerCondicionIVA.setSelection(1)
                            } else if (condicionIvaEditable == getString(R.string.new_customer_vat_3)) {
                                spinnerCondicionIVA.setSelection(0)
                            } else if (condicionIvaEditable == getString(R.string.new_customer_vat_4)) {
                                spinnerCondicionIVA.setSelection(0)
                            } else if (condicionIvaEditable == getString(R.string.new_customer_vat_5)) {
                                spinnerCondicionIVA.setSelection(0)
                            }
                        } else {
                            // Outside Panama the five general labels map to positions 0 through 4
                            // in order; for example, a stored vat_4 label selects position 3.
                            if (condicionIvaEditable == getString(R.string.new_customer_vat_1)) {
                                spinnerCondicionIVA.setSelection(0)
                            } else if (condicionIvaEditable == getString(R.string.new_customer_vat_2)) {
                                spinnerCondicionIVA.setSelection(1)
                            } else if (condicionIvaEditable == getString(R.string.new_customer_vat_3)) {
                                spinnerCondicionIVA.setSelection(2)
                            } else if (condicionIvaEditable == getString(R.string.new_customer_vat_4)) {
                                spinnerCondicionIVA.setSelection(3)
                            } else if (condicionIvaEditable == getString(R.string.new_customer_vat_5)) {
                                spinnerCondicionIVA.setSelection(4)
                            }
                        }

                        // Null columns become empty text, and the save handler turns empty text
                        // back into null for these fields.
                        editCUIT.setText(clienteEditable.scuit ?: "")
                        editDocumento.setText(clienteEditable.sdocumento ?: "")
                        editRazonSocial.setText(clienteEditable.srazonsocial)
                        editDomicilio.setText(clienteEditable.sdomicilio ?: "")
                        editLocalidad.setText(clienteEditable.slocalidad ?: "")
                        editTelefono.setText(clienteEditable.stelefono ?: "")
                        editEmail.setText(clienteEditable.semail ?: "")
                        // bactivo is stored as "T" or "F"; any other value shows as inactive.
                        checkActivo.isChecked = clienteEditable.bactivo == "T"
                        editAdicional.setText(clienteEditable.sadicional ?: "")

                        if (clienteEditable.soperadorcreacion == "BELNEREL") {
                            puedeEditar = false
                        }
                    }
                }
            }

        }

        // --------------- GUARDAR CLIENTE ---------------
        binding.buttonSave.setOnClickListener {
            // Empty intent, so the caller gets RESULT_OK with no extras.
            val replyIntent = Intent()

            if (!puedeEditar) {
                Toast.makeText(applicationContext, "No se pueden editar los clientes predeterminados.", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // Verificación CUIT
            if (!TextUtils.isEmpty(editCUIT.text) && localPOS.pais == "Argentina") {
                if (!Cuit.validar(editCUIT.text.toString())) {
                    Toast.makeText(applicationContext, "Cuit no válido.", Toast.LENGTH_LONG).show()
                    editCUIT.requestFocus()
                    return@setOnClickListener
                }
            } else {
                if (editCUIT.text.toString().length > 25) {
                    Toast.makeText(applicationContext, "Cuit no válido.", Toast.LENGTH_LONG).show()
                    editCUIT.requestFocus()
                    return@setOnClickListener
                }
            }

            // ArrayAdapter item ids equal positions, so position 0 is the only condition that
            // needs a document instead of a CUIT. Example: position 2 with an empty CUIT stops at
            // the CUIT toast, and position 0 with an empty DNI stops at the DNI toast.
            val condicionIVA = spinnerCondicionIVA.selectedItemId
            val esIVA = condicionIVA != 0L

            if (TextUtils.isEmpty(editCUIT.text) && esIVA) {
                Toast.makeText(applicationContext, "Por favor ingrese el CUIT.", Toast.LENGTH_LONG)
                    .show()
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(editDocumento.text) && !esIVA) {
                Toast.makeText(applicationContext, "Por favor ingrese el DNI.", Toast.LENGTH_LONG)
                    .show()
                return@setOnClickListener
            }

            // The business name is required whatever the VAT position.
            if (TextUtils.isEmpty(editRazonSocial.text)) {
                val text = getString(R.string.new_customer_missing_business_name)
                Toast.makeText(applicationContext, text, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // Editing keeps the existing id; a new customer gets a random UUID.
            val uulegcliente = id ?: UUID.randomUUID().toString()
            val uulegempresa = empresas.id
            val scodcliente = editCodigo.text.toString()
            // The stored condition is the spinner's display text, which the edit path compares
            // with the string resources to restore the selection.
            val scondicioniva = spinnerCondicionIVA.selectedItem.toString()
            // Empty optional fields are saved as null. sadicional below is the exception and keeps
            // its text even when empty.
            val scuit = if (TextUtils.isEmpty(editCUIT.text)) null else editCUIT.text.toString()
            val sdocumento =
                if (TextUtils.isEmpty(editDocumento.text)) null else editDocumento.text.toString()
            val srazonsocial = editRazonSocial.text.toString()
            val sdomicilio =
                if (TextUtils.isEmpty(editDomicilio.text)) null else editDomicilio.text.toString()
            val slocalidad =
                if (TextUtils.isEmpty(editLocalidad.text)) null else editLocalidad.text.toString()
            val stelefono =
                if (TextUtils.isEmpty(editTelefono.text)) null else editTelefono.text.toString()
            val semail =
                if (TextUtils.isEmpty(editEmail.text)) null else editEmail.text.toString()
            val bactivo = if (checkActivo.isChecked) "T" else "F"
            val sadicional = editAdicional.text.toString()

            // Price list 1 and rtopedescuento 100.0 are set to these fixed values here for both
            // insert and update.
            val cliente = Clientes(
                id = uulegcliente,
                idempresa = uulegempresa,
                scodcliente = scodcliente,
                srazonsocial = srazonsocial,
                sdomicilio = sdomicilio,
                scondicioniva = scondicioniva,
                scuit = scuit,
                sdocumento = sdocumento,
                slocalidad = slocalidad,
                stelefono = stelefono,
                semail = semail,
                ilistadeprecios = 1,
                rtopedescuento = 100.0,
                bactivo = bactivo,
                sadicional = sadicional
            )

            // The same "id" extra that chose the load path decides between update and insert.
            if (id != null) {
                clientesViewModel.actualizarCliente(cliente)
            } else {
                clientesViewModel.insertarCliente(cliente)
            }
            setResult(RESULT_OK, replyIntent)
            finish()

        }

        // The top bar's back arrow acts like the back key, as hardware key 23 does.
        binding.topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Inicializar handlers para eventos de teclas SAM4S
        handlerKey = object : Handler(Looper.getMainLooper()) {
            // Receives key codes posted by the scan listener and hands each one to handlerKeyOff
            // with a 50 ms delay, so key handling runs as its own main-thread message after the
            // listener callback.
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                        String.format("%02d", msg.arg1)
                        // Reenvía la tecla para procesarla después de un breve retraso
                        handlerKeyOff.sendMessageDelayed(
                            handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, KEY_UP),
                            50
                        )
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                        // Zero-padded to two digits, so code 9 becomes "09", the format
                        // handleKeyPress matches on.
                        val numKey = String.format("%02d", msg.arg1)
                        handleKeyPress(numKey)
                    }
                }
            }
        }

        // Inicializar el teclado QWERTY
        if (Globales.esSAM4S()) {
            // Habilitar el teclado QWERTY por defecto
            qwertyKeyboardEnabled = true
            // Both flags are reset on every creation, so a recreated activity starts in lowercase
            // QWERTY mode; the two update calls then sync the indicator cards.
            capsLockEnabled = false

            // Actualizar icono de teclado QWERTY y Caps Lock
            updateQwertyKeyboardIcon()
            updateCapsLockIcon()
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus. If nothing has focus, it does nothing.
     * On SAM4S the key listener set in onResume is cleared, so keys don't reach a paused screen.
     */
    override fun onPause() {
        super.onPause()
        ocultarTeclado()
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }

    override fun onResume() {
        super.onResume()
        if(Globales.esSAM4S()){


            // Reapplies the hidden soft-input mode and immersive flags on every resume, so they
            // hold again after coming back from another screen.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

            // Asegurarnos de que el teclado QWERTY esté inicializado correctamente
            updateQwertyKeyboardIcon()
            updateCapsLockIcon()

            // Configurar navegación después en un delay para evitar problemas de inicialización
            android.os.Handler(mainLooper).postDelayed({
                // Runs 300 ms later, after the delayed call queued by
                // reemplazarEditTextsPorNoKeyboard, and sets the focus flags again on each resume.
                configurarNavegacionNoKeyboard()
            }, 300)

            // Registered on resume and cleared in onPause, so only the form in the foreground
            // receives keys.
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    if (result.isEmpty()) { // No result
                        return
                    }
                    try {
                        // The result is a JSON array of key events, each with integer code and
                        // action. Only action 0 with codes 1 to 48 is forwarded, so {code: 9,
                        // action: 0} reaches handleKeyPress as "09"; other actions are dropped.
                        val jsarray = JSONArray(result)
                        val count = jsarray.length()
                        for (i in 0 until count) {
                            val item = jsarray.getJSONObject(i)
                            val code = item.getInt("code")
                            val action = item.getInt("action")
                            if (code > 0 && code < MAX_KEY) { // Acceptable key
                                if (action == 0) {
                                    handlerKey.sendMessage(
                                        handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                                    )
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // The try wraps the whole loop, so a malformed entry or a missing code or
                        // action field drops the rest of the batch; entries before it are already
                        // queued.
                        Log.e("AsignarCliente", "Error parsing JSON: " + e.message)
                    }
                }
            })
        }
    }
    private fun ocultarTeclado() {
        val view = currentFocus
        if (view != null) {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            inputMethodManager.hideSoftInputFromWindow(
                view.windowToken, 0
            )
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
    }

    // Método para manejar pulsación de tecla
    private fun handleKeyPress(keyVal: String) {

        // Primero verifiquemos teclas especiales
        when (keyVal) {
            "23" -> {
                // Tecla Atrás - cerrar activity
                onBackPressed()
                return
            }
            "09" -> {
                // Tecla principal - guardar
                executeCardAction()
                return
            }
            "24" -> {
                // Navegación a la derecha (Tab)
                tabToNextView()
                return
            }
            "21" -> {
                // Navigation Arriba
                itemArriba()
                return
            }
            "22" -> {
                // Navigation Abajo
                itemAbajo()
                return
            }
            "30" -> {
                // Toggle teclado QWERTY
                qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                // Turning QWERTY off also clears Caps Lock, so turning QWERTY on again always
                // starts in lowercase.
                if (!qwertyKeyboardEnabled) {
                    capsLockEnabled = false
                }
                updateQwertyKeyboardIcon()
                updateCapsLockIcon()
                Toast.makeText(
                    this,
                    "Teclado QWERTY ${if(qwertyKeyboardEnabled) "activado" else "desactivado"}",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }

        // Manejar caracteres alfanuméricos cuando el teclado QWERTY está activado
        if (qwertyKeyboardEnabled) {
            // In QWERTY mode a key becomes a letter (case from capsLockEnabled), '.', '@', '-' or
            // a space, and unmapped codes are ignored. Example: code 12 gives "q", or "Q" with
            // Caps Lock on.
            when (keyVal) {
                "29" -> {
                    // Toggle Caps Lock (Mayúsculas)
                    capsLockEnabled = !capsLockEnabled
                    updateCapsLockIcon()
                    Toast.makeText(
                        this,
                        "Mayúsculas ${if (capsLockEnabled) "activadas" else "desactivadas"}",
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.d("NuevoClienteAct", "Modo mayúsculas cambiado a: $capsLockEnabled")
                }

                "46" -> backspaceQWERTY() // Retroceso en teclado QWERTY

                // Letras - versión en minúscula o mayúscula según capsLockEnabled
                "12" -> agregarQWERTY(if (capsLockEnabled) "Q" else "q")
                "02" -> agregarQWERTY(if (capsLockEnabled) "P" else "p")
                "03" -> agregarQWERTY(if (capsLockEnabled) "O" else "o")
                "13" -> agregarQWERTY(if (capsLockEnabled) "E" else "e")
                "34" -> agregarQWERTY(if (capsLockEnabled) "T" else "t")
                "33" -> agregarQWERTY(if (capsLockEnabled) "Y" else "y")
                "25" -> agregarQWERTY(if (capsLockEnabled) "U" else "u")
                "19" -> agregarQWERTY(if (capsLockEnabled) "I" else "i")
                "11" -> agregarQWERTY(if (capsLockEnabled) "A" else "a")
                "41" -> agregarQWERTY(if (capsLockEnabled) "F" else "f")
                "42" -> agregarQWERTY(if (capsLockEnabled) "G" else "g")
                "18" -> agregarQWERTY(if (capsLockEnabled) "D" else "d")
                "45" -> agregarQWERTY(if (capsLockEnabled) "S" else "s")
                "04" -> agregarQWERTY(if (capsLockEnabled) "L" else "l")
                "20" -> agregarQWERTY(if (capsLockEnabled) "K" else "k")
                "26" -> agregarQWERTY(if (capsLockEnabled) "J" else "j")
                "31" -> agregarQWERTY(if (capsLockEnabled) "H" else "h")
                "48" -> agregarQWERTY(if (capsLockEnabled) "W" else "w")
                "44" -> agregarQWERTY(if (capsLockEnabled) "X" else "x")
                "17" -> agregarQWERTY(if (capsLockEnabled) "C" else "c")
                "38" -> agregarQWERTY(if (capsLockEnabled) "V" else "v")
                "39" -> agregarQWERTY(if (capsLockEnabled) "B" else "b")
                "40" -> agregarQWERTY(if (capsLockEnabled) "N" else "n")
                "27" -> agregarQWERTY(if (capsLockEnabled) "M" else "m")
                "32" -> agregarQWERTY(if (capsLockEnabled) "R" else "r")
                "47" -> agregarQWERTY(if (capsLockEnabled) "Z" else "z")

                // Caracteres numéricos y especiales
                "35" -> agregarQWERTY(".") // Punto
                "07" -> agregarQWERTY("@")
                "14" -> agregarQWERTY("-")
                "15" -> agregarQWERTY(" ") // Espacio
            }
            // Returns even when no branch matched, so QWERTY mode never reaches the numeric table.
            // In numeric mode the same keys mean digits: 31 inserts "6" instead of "h", and 46
            // uses borrarUltimoCaracter.
            return
        }

        // Si el teclado QWERTY no está habilitado, usar el teclado numérico
        when (keyVal) {
            "30" -> {
                // Toggle teclado QWERTY
                qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                if (!qwertyKeyboardEnabled) {
                    capsLockEnabled = false
                }
                updateQwertyKeyboardIcon()
                updateCapsLockIcon()
                Toast.makeText(
                    this,
                    "Teclado QWERTY ${if(qwertyKeyboardEnabled) "activado" else "desactivado"}",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Teclas numéricas, punto, arroba y retroceso
            "07" -> agregarQWERTY("@")
            "46" -> borrarUltimoCaracter()
            "31" -> clickPopupNumerico("6")
            "32" -> clickPopupNumerico("7")
            "33" -> clickPopupNumerico("9")
            "34" -> clickPopupNumerico("8")
            "35" -> agregarQWERTY(".")
            "36" -> clickPopupNumerico("00")
            "37" -> clickPopupNumerico("0")
            "38" -> clickPopupNumerico("1")
            "39" -> clickPopupNumerico("2")
            "40" -> clickPopupNumerico("3")
            "41" -> clickPopupNumerico("4")
            "42" -> clickPopupNumerico("5")
        }

    }

    // Los teclados en vez de mostrarlo, lo oculto en este caso 'visibility = gone'
    // Función para actualizar la apariencia del card del teclado QWERTY y 123
    private fun updateQwertyKeyboardIcon() {
        // Only SAM4S layouts use these cards. Exactly one of the QWERTY and numeric cards is
        // shown, which marks the current mode; errors are logged, not thrown.
        if (!Globales.esSAM4S()) return
        try {
            val cardQwerty = binding.cardQwerty
            val card123 = binding.card123


            // La tecla qwertyKeyboardEnabled dice si tiene que estar el qwerty visible o no
            // True == qwerty | False == teclado 123
            cardQwerty.visibility = if (qwertyKeyboardEnabled) View.VISIBLE else View.GONE
            card123.visibility = if(!qwertyKeyboardEnabled) View.VISIBLE else View.GONE
            Log.d("NuevoClienteAct", "Visibilidad del card QWERTY actualizada: ${cardQwerty.visibility == View.VISIBLE}")
        } catch (e: Exception) {
            Log.e("NuevoClienteAct", "Error al actualizar visibilidad del card QWERTY: ${e.message}")
        }
    }

    // Función para actualizar la apariencia de los iconos Caps Lock
    private fun updateCapsLockIcon() {
        if (!Globales.esSAM4S()) return
        try {
            val cardCapsLock = binding.cardCapsLock

            // El card de mayúsculas solo es visible con capsLockEnabled activado
            cardCapsLock.visibility = if(capsLockEnabled) View.VISIBLE else View.GONE

            Log.d("NuevoClienteAct", "Visibilidad del card CapsLock actualizada: ${cardCapsLock.visibility == View.VISIBLE}")
        } catch (e: Exception) {
            Log.e("NuevoClienteAct", "Error al actualizar visibilidad del card CapsLock: ${e.message}")
        }
    }

    // AgregarClickPopupNumerico
    private fun clickPopupNumerico(num: String) {
        // Inserts at the cursor or replaces the selected range in the focused EditText. Other
        // focused views, such as the spinner or the switch, receive nothing.
        if (!Globales.esSAM4S()) return
        val currentFocus = currentFocus
        if (currentFocus is EditText) {
            val editText = currentFocus as EditText
            val start = editText.selectionStart
            val end = editText.selectionEnd
            val text = editText.text
            if (start != end) {
                text.replace(start, end, num)
            } else {
                text.insert(start, num)
            }
        }
    }

    // Función para agregar una letra al EditText en foco - teclado QWERTY
    private fun agregarQWERTY(letra: String) {
        // Same insert-or-replace rule without the SAM4S guard. Example: "abc" with "b" selected
        // and letra "x" becomes "axc", and with the cursor at 3 it becomes "abcx". Failures are
        // logged, not thrown.
        try {
            // Obtener el campo de texto que tiene el foco
            val currentFocus = currentFocus
            if (currentFocus is EditText) {
                val editText = currentFocus as EditText
                val start = editText.selectionStart
                val end = editText.selectionEnd
                val text = editText.text

                // Insertar la letra en la posición actual del cursor
                if (start != end) {
                    text.replace(start, end, letra)
                } else {
                    text.insert(start, letra)
                }
                Log.d("NuevoClienteAct", "Carácter QWERTY agregado: $letra")
            } else {
                Log.d("NuevoClienteAct", "No hay campo de texto con foco para agregar caracteres")
            }
        } catch (e: Exception) {
            Log.e("NuevoClienteAct", "Error en agregarQWERTY: ${e.message}")
        }
    }

    // Función para realizar backspace en el teclado QWERTY
    private fun backspaceQWERTY() {
        // Deletes the selection if there is one, otherwise the character before the cursor; with
        // no selection at position 0 nothing changes. Example: "abc" with the cursor at 3 becomes
        // "ab".
        try {
            // Obtener el campo de texto que tiene el foco
            val currentFocus = currentFocus
            if (currentFocus is EditText) {
                val editText = currentFocus as EditText
                val start = editText.selectionStart
                val end = editText.selectionEnd
                val text = editText.text

                // Borrar el carácter anterior al cursor
                if (start != end) {
                    text.replace(start, end, "")
                } else if (start > 0) {
                    text.replace(start - 1, start, "")
                }
                Log.d("NuevoClienteAct", "Backspace ejecutado en campo de texto")
            } else {
                Log.d("NuevoClienteAct", "No hay campo de texto con foco para ejecutar backspace")
            }
        } catch (e: Exception) {
            Log.e("NuevoClienteAct", "Error en backspaceQWERTY: ${e.message}")
        }
    }

    // Método para borrar el último carácter del textEdit
    private fun borrarUltimoCaracter() {
        // Numeric-mode backspace with the same deletion rule as backspaceQWERTY, plus a
        // keyboard-tap haptic on the focused field.
        if (!Globales.esSAM4S()) return
        val currentFocus = currentFocus
        if (currentFocus is EditText) {
            val editText = currentFocus as EditText
            val text = editText.text
            // Obtiene la posicion del cursor
            val start = editText.selectionStart
            val end = editText.selectionEnd
            if (start != end) {
                text.replace(start, end, "")
            } else if (start > 0) {
                text.replace(start - 1, start, "")
            }
            currentFocus.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        }
    }

    // Método para ejecutar la acción del botón guardar
    private fun executeCardAction() {
        // performClick runs the save listener, so the hardware save key goes through the same
        // puedeEditar and field checks as a tap.
        if (!Globales.esSAM4S()) return
        try {
            Log.d("NuevoClienteAct", "Ejecutando acción del botón guardar desde tecla SAM4S")
            binding.buttonSave.performClick()
            binding.buttonSave.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        } catch (e: Exception) {
            Log.e("NuevoClienteAct", "Error en executeCardAction: ${e.message}")
        }
    }

    // Método para reemplazar los EditText existentes con NoKeyboardEditText
    private fun reemplazarEditTextsPorNoKeyboard() {
        // Each field is paired with a tag that names the property to rebind; the spinner and the
        // Switch are not replaced.
        val editTexts = listOf(
            Pair(binding.codigo, "editCodigo"),
            Pair(binding.cuit, "editCUIT"),
            Pair(binding.documento, "editDocumento"),
            Pair(binding.razonSocial, "editRazonSocial"),
            Pair(binding.domicilio, "editDomicilio"),
            Pair(binding.localidad, "editLocalidad"),
            Pair(binding.telefono, "editTelefono"),
            Pair(binding.email, "editEmail"),
            Pair(binding.adicional, "editAdicional")
        )

        for ((originalEditText, refName) in editTexts) {
            // The replacement goes into the same parent at the same index with the same id, layout
            // params, padding, hint, text, input type and line settings, so the layout and lookups
            // by id resolve to it.
            val parent = originalEditText.parent as ViewGroup
            val index = parent.indexOfChild(originalEditText)

            // Crear el nuevo NoKeyboardEditText con los mismos parámetros
            val noKeyboardEditText = NoKeyboardEditText(this)
            noKeyboardEditText.id = originalEditText.id
            noKeyboardEditText.layoutParams = originalEditText.layoutParams
            noKeyboardEditText.hint = originalEditText.hint
            noKeyboardEditText.setPadding(
                originalEditText.paddingLeft,
                originalEditText.paddingTop,
                originalEditText.paddingRight,
                originalEditText.paddingBottom
            )
            noKeyboardEditText.text = originalEditText.text
            noKeyboardEditText.inputType = originalEditText.inputType
            noKeyboardEditText.maxLines = originalEditText.maxLines
            // Single-line mode follows maxLines, so a field declared with maxLines 1 stays
            // single-line.
            noKeyboardEditText.isSingleLine = originalEditText.maxLines == 1
            noKeyboardEditText.isFocusable = true
            noKeyboardEditText.isFocusableInTouchMode = true

            // Remover el EditText original y agregar el nuevo
            parent.removeViewAt(index)
            parent.addView(noKeyboardEditText, index)

            // Actualizar la referencia en el código
            when (refName) {
                "editCodigo" -> editCodigo = noKeyboardEditText
                "editCUIT" -> editCUIT = noKeyboardEditText
                "editDocumento" -> editDocumento = noKeyboardEditText
                "editRazonSocial" -> editRazonSocial = noKeyboardEditText
                "editDomicilio" -> editDomicilio = noKeyboardEditText
                "editLocalidad" -> editLocalidad = noKeyboardEditText
                "editTelefono" -> editTelefono = noKeyboardEditText
                "editEmail" -> editEmail = noKeyboardEditText
                "editAdicional" -> editAdicional = noKeyboardEditText
            }
        }

        // Configurar navegación después un retraso para asegurar que los nuevos componentes estén listos
        android.os.Handler(Looper.getMainLooper()).postDelayed({
            // Delayed 100 ms so the new views are attached before their focus flags are set.
            configurarNavegacionNoKeyboard()
        }, 100)
    }

    private data class NextFocusInfo(
        val down: Int,
        val up: Int,
        val left: Int,
        val right: Int,
        val forward: Int
    )

    // Método para configurar todas las propiedades de foco
    private fun setupFocusNavigation() {
        // Configurar IDs de foco para navegación correcta
        editCodigo.nextFocusDownId = editCUIT.id
        editCUIT.nextFocusDownId = editDocumento.id
        editDocumento.nextFocusDownId = editRazonSocial.id
        editRazonSocial.nextFocusDownId = editDomicilio.id
        editDomicilio.nextFocusDownId = editLocalidad.id
        editLocalidad.nextFocusDownId = editTelefono.id
        editTelefono.nextFocusDownId = editEmail.id
        editEmail.nextFocusDownId = editAdicional.id
        editAdicional.nextFocusDownId = binding.activo.id
        binding.activo.nextFocusDownId = binding.buttonSave.id
        binding.buttonSave.nextFocusDownId = editCodigo.id

        // Navegación hacia arriba
        binding.buttonSave.nextFocusUpId = binding.activo.id
        binding.activo.nextFocusUpId = editAdicional.id
        editAdicional.nextFocusUpId = editEmail.id
        editEmail.nextFocusUpId = editTelefono.id
        editTelefono.nextFocusUpId = editLocalidad.id
        editLocalidad.nextFocusUpId = editDomicilio.id
        editDomicilio.nextFocusUpId = editRazonSocial.id
        editRazonSocial.nextFocusUpId = editDocumento.id
        editDocumento.nextFocusUpId = editCUIT.id
        editCUIT.nextFocusUpId = editCodigo.id
        editCodigo.nextFocusUpId = binding.buttonSave.id

        // Navegación general (tab)
        editCodigo.nextFocusForwardId = editCUIT.id
        editCUIT.nextFocusForwardId = editDocumento.id
        editDocumento.nextFocusForwardId = editRazonSocial.id
        editRazonSocial.nextFocusForwardId = editDomicilio.id
        editDomicilio.nextFocusForwardId = editLocalidad.id
        editLocalidad.nextFocusForwardId = editTelefono.id
        editTelefono.nextFocusForwardId = editEmail.id
        editEmail.nextFocusForwardId = editAdicional.id
        editAdicional.nextFocusForwardId = binding.activo.id
        binding.activo.nextFocusForwardId = binding.buttonSave.id
        binding.buttonSave.nextFocusForwardId = editCodigo.id


        // Configurar navegación para spinner de condición IVA
        val spinnerView = binding.condicionIVA
        editCUIT.nextFocusDownId = spinnerView.id
        editCUIT.nextFocusForwardId = spinnerView.id
        spinnerView.nextFocusDownId = editDocumento.id
        spinnerView.nextFocusUpId = editCUIT.id
        spinnerView.nextFocusForwardId = editDocumento.id
        editDocumento.nextFocusUpId = spinnerView.id
    }

    // Método para tabulación al siguiente view
    private fun tabToNextView() {
        // Moves focus one step along a fixed order: code, CUIT, VAT spinner, document, name,
        // address, locality, phone, email, additional, active switch, save, then code again. With
        // no focus, or focus on an unlisted view, it asks the code field for focus; errors are
        // ignored.
        if (!Globales.esSAM4S()) return
        try {
            val currentView = currentFocus
            if (currentView == null) {
                editCodigo.requestFocus()
                return
            }

            when (currentView) {
                editCodigo -> editCUIT.requestFocus()
                editCUIT -> spinnerCondicionIVA.requestFocus()
                spinnerCondicionIVA -> editDocumento.requestFocus()
                editDocumento -> editRazonSocial.requestFocus()
                editRazonSocial -> editDomicilio.requestFocus()
                editDomicilio -> editLocalidad.requestFocus()
                editLocalidad -> editTelefono.requestFocus()
                editTelefono -> editEmail.requestFocus()
                editEmail -> editAdicional.requestFocus()
                editAdicional -> checkActivo.requestFocus()
                checkActivo -> binding.buttonSave.requestFocus()
                binding.buttonSave -> editCodigo.requestFocus()
                else -> editCodigo.requestFocus()
            }
        } catch (e: Exception) {
            // Ignorar excepción
        }
    }

    // Método Arriba
    private fun itemArriba() {
        // Walks the same order as tabToNextView in reverse. With no focus or an unlisted view it
        // goes to the save button, and errors appear as a toast.
        if (!Globales.esSAM4S()) return

        try {
            val currentView = currentFocus
            if (currentView == null) {
                binding.buttonSave.requestFocus()
                return
            }

            // Navegación directa entre campos
            when (currentView) {
                editCodigo -> binding.buttonSave.requestFocus()
                editCUIT -> editCodigo.requestFocus()
                spinnerCondicionIVA -> editCUIT.requestFocus()
                editDocumento -> spinnerCondicionIVA.requestFocus()
                editRazonSocial -> editDocumento.requestFocus()
                editDomicilio -> editRazonSocial.requestFocus()
                editLocalidad -> editDomicilio.requestFocus()
                editTelefono -> editLocalidad.requestFocus()
                editEmail -> editTelefono.requestFocus()
                editAdicional -> editEmail.requestFocus()
                checkActivo -> editAdicional.requestFocus()
                binding.buttonSave -> checkActivo.requestFocus()
                else -> binding.buttonSave.requestFocus()
            }

        } catch (e: Exception) {
            Toast.makeText(this, "Error en Arriba: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // Método Abajo
    private fun itemAbajo() {
        // Same order and fallbacks as tabToNextView, but errors appear as a toast instead of being
        // ignored.
        if (!Globales.esSAM4S()) return

        try {
            val currentView = currentFocus
            if (currentView == null) {
                editCodigo.requestFocus()
                return
            }

            // Navegación directa entre campos
            when (currentView) {
                editCodigo -> editCUIT.requestFocus()
                editCUIT -> spinnerCondicionIVA.requestFocus()
                spinnerCondicionIVA -> editDocumento.requestFocus()
                editDocumento -> editRazonSocial.requestFocus()
                editRazonSocial -> editDomicilio.requestFocus()
                editDomicilio -> editLocalidad.requestFocus()
                editLocalidad -> editTelefono.requestFocus()
                editTelefono -> editEmail.requestFocus()
                editEmail -> editAdicional.requestFocus()
                editAdicional -> checkActivo.requestFocus()
                checkActivo -> binding.buttonSave.requestFocus()
                binding.buttonSave -> editCodigo.requestFocus()
                else -> editCodigo.requestFocus()
            }

        } catch (e: Exception) {
            Toast.makeText(this, "Error en Abajo: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // Método para configurar navegación específica para NoKeyboardEditText
    private fun configurarNavegacionNoKeyboard() {
        // Makes each field focusable, by touch too, only if it is already a NoKeyboardEditText,
        // which holds once reemplazarEditTextsPorNoKeyboard has run. The spinner, switch and save
        // button are made focusable as well, so the hardware up, down and tab keys can reach them.
        if (!Globales.esSAM4S()) return

        // Asegurar que todos los EditText sean NoKeyboardEditText focusables
        if (editCodigo is NoKeyboardEditText) {
            val editText = editCodigo
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
        }

        if (editCUIT is NoKeyboardEditText) {
            val editText = editCUIT
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
        }

        if (editDocumento is NoKeyboardEditText) {
            val editText = editDocumento
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
        }

        if (editRazonSocial is NoKeyboardEditText) {
            val editText = editRazonSocial
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
        }

        if (editDomicilio is NoKeyboardEditText) {
            val editText = editDomicilio
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
        }

        if (editLocalidad is NoKeyboardEditText) {
            val editText = editLocalidad
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
        }

        if (editTelefono is NoKeyboardEditText) {
            val editText = editTelefono
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
        }

        if (editEmail is NoKeyboardEditText) {
            val editText = editEmail
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
        }

        if (editAdicional is NoKeyboardEditText) {
            val editText = editAdicional
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
        }

        // Configurar componentes que no son EditText
        spinnerCondicionIVA.isFocusable = true
        spinnerCondicionIVA.isFocusableInTouchMode = true
        checkActivo.isFocusable = true
        binding.buttonSave.isFocusable = true
    }
}

// Looks up the CUIT and fills the client form on the UI thread.
private suspend fun NuevoClienteActivity.obtenerDatosCuit(cuit: String) {

    // The text must be all digits, because toLong() throws otherwise; the button path calls this
    // only after Cuit.validar accepts it. A null persona leaves the form untouched and only logs.
    Globales.obtenerPersona(cuit.toLong()) { persona ->
        if (persona != null) {

            runOnUiThread {
                // When nombre and apellido are both missing or blank, razonSocial fills the field
                // instead.
                if (
                    persona.datosGenerales?.nombre.orEmpty().trim().isEmpty() &&
                    persona.datosGenerales?.apellido.orEmpty().trim().isEmpty()
                ) {
                    Log.d("CLIENTESDATOS", persona.datosGenerales?.razonSocial ?: "")
                    editRazonSocial.setText(persona.datosGenerales?.razonSocial ?: "")
                } else {
                    // Joined with one space: nombre "Ana" and apellido "Paz" give "Ana Paz". A
                    // missing part still leaves the space.
                    editRazonSocial.setText("${persona.datosGenerales?.nombre ?: ""} ${persona.datosGenerales?.apellido ?: ""}")
                }
                editLocalidad.setText(persona.datosGenerales?.domicilioFiscal?.localidad ?: "")
                editDomicilio.setText(persona.datosGenerales?.domicilioFiscal?.direccion ?: "")
                // General regime selects position 1, monotributo 2 and neither 0; general regime
                // wins when both are present.
                if (persona.datosRegimenGeneral != null) spinnerCondicionIVA.setSelection(1) else if (persona.datosMonotributo !=null) spinnerCondicionIVA.setSelection(2) else spinnerCondicionIVA.setSelection(0)
            }

        } else {
            Log.d("CLIENTESDATOS","NULL")
        }
    }

}

/**
 * Only forwards to obtenerDatos, which starts its own coroutine, so this returns before the lookup
 * finishes.
 */
private suspend fun NuevoClienteActivity.autocompletarCliente(scuit:String) {
    obtenerDatos(scuit)
}
