/*
 * Shows a form for creating or editing a customer and saves it through ClientesViewModel, with a
 * keyboard-free input path for terminals where Globales.esSAM4S() is true. Physical keys arrive as
 * JSON from the PtUtil scan listener registered in onResume. They pass through handlerKey and, 50
 * ms later, handlerKeyOff, and end in handleKeyPress. That method hands them to
 * VirtualKeyboardDialog, moves focus, or types characters into the focused EditText. Focus moves
 * between two panels tracked by currentPanel: the form (radio buttons, text fields, switch) and
 * the Save/Cancel buttons, which setButtonFocused paints. With an "id" extra, the stored customer
 * is loaded on a background coroutine and copied into the views on the UI thread.
 */
package com.belnerel.express.registradora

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
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.clientes.Cuit
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Tiposcliente
import com.belnerel.express.database.EmpresasViewModel
import com.belnerel.express.database.TiposclienteViewModel
import com.belnerel.express.databinding.ActivityNuevoClienteSam4sBinding

import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException

/**
 * Finishes with RESULT_OK and an empty Intent only after a save that passes validation. An "id"
 * string extra switches the screen from creating a new customer to editing that one. Cancel and
 * key "23" leave through onBackPressed without setting a result.
 */
class NuevoClienteSam4sActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "NuevoClienteSam4sAct"
        /**
         * Value of the "action" field that marks a key release in the scanner JSON. Only releases
         * are queued, so one press yields one message.
         */
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        /**
         * Exclusive upper bound for accepted key codes, so only codes 1 to 48 are posted to
         * handlerKey.
         */
        private const val MAX_KEY = 0x31
        /**
         * The "what" value shared by handlerKey and handlerKeyOff. Both ignore any other message.
         */
        private const val MSG_KEY_NUMBER = 1
    }

    private lateinit var checkActivo: Switch
    private lateinit var binding: ActivityNuevoClienteSam4sBinding
    private lateinit var editCodigo: EditText
    private lateinit var radioGroupCondicionIVA: RadioGroup
    private lateinit var editCUIT: NoKeyboardEditText
    private lateinit var editDocumento: NoKeyboardEditText
    /**
     * These three fields are internal rather than private, so other code in the same module can
     * read and write them.
     */
    internal lateinit var editRazonSocial: NoKeyboardEditText
    internal lateinit var editDomicilio: NoKeyboardEditText
    internal lateinit var editLocalidad: NoKeyboardEditText
    private lateinit var editTelefono: NoKeyboardEditText
    private lateinit var editEmail: NoKeyboardEditText
    private lateinit var editAdicional: NoKeyboardEditText

    /**
     * Read once when the activity is built. Its pais value chooses the Panama VAT strings and the
     * Argentina CUIT check.
     */
    private val localPOS = LocalPOS.getLocalPOS()

    /**
     * Set only by the empresas observer in onCreate. The save handler reads empresas.id, so the
     * LiveData must have emitted before Save is pressed.
     */
    private lateinit var empresas: Empresas

    private lateinit var clientesViewModel: ClientesViewModel
    private lateinit var tiposclienteViewModel: TiposclienteViewModel
    private var tiposcliente: List<Tiposcliente>? = null
    private lateinit var empresasViewModel: EmpresasViewModel

    /**
     * Chooses which key map handleKeyPress uses: letters when true, digits when false. Key "30"
     * toggles it.
     */
    private var qwertyKeyboardEnabled = true
    /**
     * Only has an effect while qwertyKeyboardEnabled is true. Turning QWERTY off also forces it
     * back to false.
     */
    private var capsLockEnabled = false

    /**
     * handlerKey gets each accepted key release and re-posts it to handlerKeyOff after 50 ms. Only
     * handlerKeyOff calls handleKeyPress.
     */
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler

    /**
     * Assigned on a background coroutine only when an "id" extra is present. It is never touched
     * on the create path.
     */
    private lateinit var clienteEditable: Clientes
    /**
     * Cleared when the loaded customer's creator is "Posta". When false, Save only shows a toast
     * and keeps the screen open.
     */
    private var puedeEditar = true

    // Sistema de navegación para SAM4S
    private var currentPanel = 0 // 0: panel izquierdo (formulario), 1: panel derecho (botones)
    /**
     * Meaningful only while currentPanel is 1. updatePanelFocus reads it to decide which button
     * gets the blue highlight.
     */
    private var botonSeleccionadoPanelDerecho = 0 // 0: Save, 1: Cancel
    /**
     * Kept in step with focus by the navigation methods. verificarEstadoNavegacion only logs it;
     * no branch depends on it.
     */
    private var focusOnRadioGroup = false
    private val navigationOrder = listOf(
        "radioGroup",           // Grupo de radio buttons (índice 0)
        "cuit",                 // Campo CUIT (índice 1)
        "autocompletar",        // Botón autocompletar CUIT (índice 2)
        "documento",            // Campo Documento (índice 3)
        "razonSocial",          // Campo Razón Social (índice 4)
        "domicilio",            // Campo Domicilio (índice 5)
        "localidad",            // Campo Localidad (índice 6)
        "telefono",             // Campo Teléfono (índice 7)
        "email",                // Campo Email (índice 8)
        "adicional",            // Campo Adicional (índice 9)
        "activo",               // Switch Activo (índice 10)
        "buttonSave",           // Botón Guardar (índice 11)
        "buttonBack"            // Botón Cancelar (índice 12)
    )

    /**
     * Lazy because binding is assigned in onCreate, after field initialisers run. The list order
     * (Consumidor Final, Responsable Inscripto, Exento, Monotributo) is the same 0 to 3 index used
     * by setRadioButtonSelection and getSelectedRadioButtonIndex.
     */
    private val radioButtons: List<RadioButton> by lazy {
        listOf(
            binding.radioConsumidorFinal,
            binding.radioResponsableInscripto,
            binding.radioExento,
            binding.radioMonotributo
        )
    }
    /**
     * Index into radioButtons of the focused radio button. toggleVirtualKeyboard sets it to -1
     * when focus goes to a text field instead.
     */
    private var currentRadioButtonIndex = 0

    // Lista de campos que usan NoKeyboardEditText para configuración centralizada
    private lateinit var camposNoKeyboard: List<NoKeyboardEditText>

    /**
     * Runs obtenerDatosCoroutine on the IO dispatcher inside lifecycleScope, so the work is
     * cancelled when the activity is destroyed.
     */
    fun obtenerDatos(cuit: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            obtenerDatosCoroutine(cuit)
        }
    }


    /**
     * Setup order matters. Views are bound and the text fields made unfocusable first; listeners
     * and view models come next. Focus is restored only later, by the delayed
     * configurarNavegacionSAM4S call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNuevoClienteSam4sBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Globales.esSAM4S()) {
            // PtUtil.init can throw where the terminal library is absent. The failure is logged
            // and the screen keeps working without physical key input.
            try {
                PtUtil.init()
            } catch (e: Exception) {
                Log.w(TAG, "PtUtil no disponible en emulador: ${e.message}")
            }
            // Keeps the system soft keyboard hidden and the screen immersive on the terminal.
            // onResume repeats the same steps because both can be lost while the activity is in
            // the background.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            val decorView = window.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.systemUiVisibility = uiOptions
        }

        editCodigo = binding.codigo
        radioGroupCondicionIVA = binding.condicionIVAGroup
        editCUIT = binding.cuit
        editDocumento = binding.documento
        editRazonSocial = binding.razonSocial
        editDomicilio = binding.domicilio
        editLocalidad = binding.localidad
        editTelefono = binding.telefono
        editEmail = binding.email
        checkActivo = binding.activo
        editAdicional = binding.adicional

        // The order of this list matters: getCurrentEditableField falls back to its first entry,
        // editCUIT, when no field has focus.
        camposNoKeyboard = listOf(
            editCUIT, editDocumento, editRazonSocial, editDomicilio,
            editLocalidad, editTelefono, editEmail, editAdicional
        )

        for (campo in camposNoKeyboard) {
            // The fields' own automatic keyboard is switched off. On this screen
            // VirtualKeyboardDialog is opened by showVirtualKeyboardFor.
            campo.setAutoVirtualKeyboardEnabled(false)

            if (Globales.esSAM4S()) {
                // Configuración específica para SAM4S
                campo.setForceBlockSoftKeyboard(true)
            }
        }

        // Makes the eight text fields unfocusable so none takes focus during startup.
        // configurarNavegacionSAM4S makes them focusable again once it runs.
        deshabilitarFocusInicialNoKeyboard()

        // Hidden, but its text is still written to scodcliente when saving, so it must keep
        // holding the code set below or the one loaded from the customer.
        editCodigo.visibility = View.GONE

        localPOS.pais.lowercase(Locale.ROOT) == "panama"
        binding.btnAutocompletar.visibility = View.VISIBLE

        // Does nothing unless the CUIT passes Cuit.validar. autocompletarCuit runs on GlobalScope,
        // so it is not cancelled when the activity closes.
        binding.btnAutocompletar.setOnClickListener {
            val cuitInput = editCUIT.text.toString()
            if (!Cuit.validar(cuitInput)) return@setOnClickListener
            GlobalScope.launch {
                this@NuevoClienteSam4sActivity.onCreateCoroutine(cuitInput)
            }
        }

        // Mostrar/ocultar dinámicamente el botón mientras se escribe Cuit
        editCUIT.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on every change to the CUIT text, including setText while a customer loads. The
            // autocomplete button is shown only while the text passes Cuit.validar.
            override fun afterTextChanged(s: Editable?) {
                val tx = editCUIT.text.toString()
                binding.btnAutocompletar.visibility =
                    if (Cuit.validar(tx)) View.VISIBLE else View.GONE
            }
        })

        clientesViewModel = ViewModelProvider(this)[ClientesViewModel::class.java]

        // Only on a fresh start: after recreation the views restore their own state, and these
        // defaults would overwrite it.
        if (savedInstanceState == null) {
            // Placeholder shown until traerCodClienteMasAlto returns on the background coroutine.
            // Its result is then shown as is, on the UI thread, unless a customer is being edited.
            editCodigo.setText("1")
            GlobalScope.launch {
                val proximoId = clientesViewModel.traerCodClienteMasAlto()
                runOnUiThread {
                    if (intent.getStringExtra("id") == null) {
                        editCodigo.setText(proximoId)
                    }
                }
            }
            checkActivo.isChecked = true
            binding.radioConsumidorFinal.isChecked = true
        }

        empresasViewModel = ViewModelProvider(this)[EmpresasViewModel::class.java]
        tiposclienteViewModel = ViewModelProvider(this)[TiposclienteViewModel::class.java]

        val intent = intent
        // The presence of this extra decides between update and insert at save time, and whether
        // the stored customer is loaded.
        val id = intent.getStringExtra("id")

        // Keeps the latest non-null Empresas. A null emission keeps the previous value instead of
        // clearing it.
        empresasViewModel.empresas.observe(this) { empresasRes ->
            if (empresasRes != null) {
                empresas = empresasRes
            }
        }

        if (id != null) {
            Log.d("CLIE", id)
            // Cargar datos del cliente
            GlobalScope.launch {
                // The id must match a stored customer. The result is forced non-null and used for
                // every view below.
                clienteEditable = clientesViewModel.traerCliente(id)!!

                // A customer created by "POSTA" gets no Save button. The button is hidden on every
                // start, not only the first.
                if (clienteEditable.soperadorcreacion == "POSTA") {
                    runOnUiThread {
                        binding.buttonSave.visibility = View.GONE
                    }
                }

                // The edit lock is likewise applied on every start, not only the first. Compared
                // case-sensitively, so only the exact value "Posta" turns editing off.
                if (clienteEditable.soperadorcreacion == "Posta") {
                    runOnUiThread {
                        puedeEditar = false
                    }
                }

                // Field values are copied only on a fresh start, like the defaults above. After
                // recreation the views already hold the user's edits.
                if (savedInstanceState == null) {
                    runOnUiThread {
                        editCodigo.setText(clienteEditable.scodcliente)

                        val pais = localPOS.pais.lowercase()

                        // In Panama both the Panama strings and the generic ones are recognised.
                        // vat_1_panama and vat_1 map to index 0, vat_2_panama and vat_2 to 1, and
                        // vat_3_panama to 2. vat_3, vat_4 and vat_5 all map to Consumidor Final
                        // (0). An unmatched value leaves the Consumidor Final default set earlier.
                        if (pais == "panama") {
                            if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_1_panama)) {
                                setRadioButtonSelection(0)
                            } else if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_2_panama)) {
                                setRadioButtonSelection(1)
                            } else if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_3_panama)) {
                                setRadioButtonSelection(2)
                            } else if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_1)) {
                                setRadioButtonSelection(0)
                            } else if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_2)) {
                                setRadioButtonSelection(1)
                            } else if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_3)) {
                                setRadioButtonSelection(0)
                            } else if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_4)) {
                                setRadioButtonSelection(0)
                            } else if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_5)) {
                                setRadioButtonSelection(0)
                            }
                        } else {
                            // Outside Panama the mapping is the reverse of
                            // getSelectedCondicionIVA. vat_1 maps to 0, vat_2 to 1, vat_3 to
                            // Monotributo (3) and vat_4 to Exento (2); vat_5 falls back to 0. For
                            // example, a customer saved as Exento stores vat_4 and reloads with
                            // radio index 2.
                            if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_1)) {
                                setRadioButtonSelection(0)
                            } else if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_2)) {
                                setRadioButtonSelection(1)
                            } else if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_3)) {
                                setRadioButtonSelection(3)
                            } else if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_4)) {
                                setRadioButtonSelection(2)
                            } else if (clienteEditable.scondicioniva == getString(R.string.new_customer_vat_5)) {
                                setRadioButtonSelection(0)
                            }
                        }

                        // Null columns become empty text, so the save handler, which turns empty
                        // text back into null, stores them unchanged.
                        if (clienteEditable.scuit == null) {
                            editCUIT.setText("")
                        } else {
                            editCUIT.setText(clienteEditable.scuit)
                        }

                        if (clienteEditable.sdocumento == null) {
                            editDocumento.setText("")
                        } else {
                            editDocumento.setText(clienteEditable.sdocumento)
                        }

                        editRazonSocial.setText(clienteEditable.srazonsocial)
                        if (clienteEditable.sdomicilio == null) {
                            editDomicilio.setText("")
                        } else {
                            editDomicilio.setText(clienteEditable.sdomicilio)
                        }
                        if (clienteEditable.slocalidad == null) {
                            editLocalidad.setText("")
                        } else {
                            editLocalidad.setText(clienteEditable.slocalidad)
                        }
                        if (clienteEditable.stelefono == null) {
                            editTelefono.setText("")
                        } else {
                            editTelefono.setText(clienteEditable.stelefono)
                        }
                        if (clienteEditable.semail == null) {
                            editEmail.setText("")
                        } else {
                            editEmail.setText(clienteEditable.semail)
                        }

                        // Only the exact value "T" turns the switch on. Any other value, including
                        // null, leaves the customer shown as inactive.
                        if (clienteEditable.bactivo == "T") {
                            checkActivo.isChecked = true
                        } else {
                            checkActivo.isChecked = false
                        }

                        if (clienteEditable.sadicional == null) {
                            editAdicional.setText("")
                        } else {
                            editAdicional.setText(clienteEditable.sadicional)
                        }
                    }
                }
            }
        }

        // Checks run in a fixed order, and the first failure shows a toast and returns. The order
        // is: edit lock, CUIT format, CUIT or document required by VAT condition, business name.
        // Only when all pass is a Clientes built and the screen finished.
        binding.buttonSave.setOnClickListener {
            val returnIntent = Intent()

            // Blocks every save once puedeEditar is false, before any field is looked at.
            if (!puedeEditar) {
                Toast.makeText(
                    applicationContext,
                    this.getString(R.string.no_se_pueden_editar_clientes_predeterminados),
                    1
                ).show()
                return@setOnClickListener
            }

            // Full CUIT validation applies only to a non-empty CUIT when pais is exactly
            // "Argentina". Every other case, including an empty CUIT in Argentina, only needs 25
            // characters or fewer. For example, a 30-character value in Panama is rejected, while
            // an empty one passes here.
            if (!TextUtils.isEmpty(editCUIT.text) && localPOS.pais == "Argentina") {
                if (!Cuit.validar(editCUIT.text.toString())) {
                    Toast.makeText(
                        applicationContext,
                        this.getString(R.string.cuit_no_valido),
                        1
                    ).show()
                    editCUIT.requestFocus()
                    return@setOnClickListener
                }
            } else {
                if (editCUIT.text.toString().length > 25) {
                    Toast.makeText(
                        applicationContext,
                        this.getString(R.string.cuit_no_valido),
                        1
                    ).show()
                    editCUIT.requestFocus()
                    return@setOnClickListener
                }
            }

            // Despite the variable name, this holds the radio index. 0 means Consumidor Final or
            // no radio checked.
            val responsableInscripto = getSelectedRadioButtonIndex();

            // Any VAT condition other than index 0 needs a CUIT. Index 0 needs a document number
            // instead. So Exento with an empty CUIT is rejected even if a document is filled in.
            if (TextUtils.isEmpty(editCUIT.text) && responsableInscripto != 0) {
                Toast.makeText(
                    applicationContext,
                    this.getString(R.string.por_favor_ingrese_cuit),
                    1
                ).show()
                return@setOnClickListener
            } else if (TextUtils.isEmpty(editDocumento.text) && responsableInscripto == 0) {
                Toast.makeText(
                    applicationContext,
                    this.getString(R.string.por_favor_ingrese_dni),
                    1
                ).show()
                return@setOnClickListener
            } else if (TextUtils.isEmpty(editRazonSocial.text)) {
                val mensaje = getString(R.string.new_customer_missing_business_name)
                Toast.makeText(
                    applicationContext,
                    mensaje,
                    1
                ).show()
                return@setOnClickListener
            } else {
                // New customers get a random UUID. Edits reuse the incoming id so the update
                // replaces that same record.
                val clieId: String
                if (id == null) {
                    clieId = UUID.randomUUID().toString()
                } else {
                    clieId = id!!
                }

                val clie_empresa_id = empresas.id
                val clieScodcliente = editCodigo.text.toString()

                val clieScondicioniva = getSelectedCondicionIVA()

                // Empty optional fields are stored as null rather than as empty strings, matching
                // how the load code turns nulls into empty text.
                var clieScuit: String? = null
                if (TextUtils.isEmpty(editCUIT.text)) {
                    clieScuit = null
                } else {
                    clieScuit = editCUIT.text.toString()
                }
                var clieSdocumento: String? = null
                if (TextUtils.isEmpty(editDocumento.text)) {
                    clieSdocumento = null
                } else {
                    clieSdocumento = editDocumento.text.toString()
                }

                val clieSrazonsocial = editRazonSocial.text.toString()
                var clieSdomicilio: String? = null
                if (TextUtils.isEmpty(editDomicilio.text)) {
                    clieSdomicilio = null
                } else {
                    clieSdomicilio = editDomicilio.text.toString()
                }
                var clieSlocalidad: String? = null
                if (TextUtils.isEmpty(editLocalidad.text)) {
                    clieSlocalidad = null
                } else {
                    clieSlocalidad = editLocalidad.text.toString()
                }

                var clieStelefono: String? = null
                if (TextUtils.isEmpty(editTelefono.text)) {
                    clieStelefono = null
                } else {
                    clieStelefono = editTelefono.text.toString()
                }
                var clieSemail: String? = null
                if (TextUtils.isEmpty(editEmail.text)) {
                    clieSemail = null
                } else {
                    clieSemail = editEmail.text.toString()
                }
                // Customers created or edited here are always saved with "F" for this flag,
                // whatever the stored record held.
                val clieBvendedor = "F"

                var clieBactivo: String
                if (checkActivo.isChecked) {
                    clieBactivo = "T"
                } else {
                    clieBactivo = "F"
                }

                // Unlike the other optional fields, adicional is saved as an empty string when
                // blank, not as null.
                val clieSadicional = editAdicional.text.toString()

                // Positional arguments: their order must match the Clientes constructor exactly.
                // Swapping two String? arguments would still compile but store data in the wrong
                // columns. The constants in between are saved the same for every customer.
                val cliente = Clientes(
                    clieId,
                    clie_empresa_id,
                    clieScodcliente,
                    clieSrazonsocial,
                    clieSdomicilio,
                    clieScondicioniva,
                    clieScuit,
                    clieSdocumento,
                    clieSlocalidad,
                    clieStelefono,
                    clieSemail,
                    clieBvendedor,
                    null,
                    "F",
                    null,
                    clieBactivo,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    1,
                    100.00,
                    null,
                    null,
                    null,
                    null,
                    null,
                    clieSadicional,
                )

                // The view-model call is made and the activity finishes right away, without
                // waiting for any result from that call.
                if (id != null) {
                    clientesViewModel.actualizarCliente(cliente)
                } else {
                    clientesViewModel.insertarCliente(cliente)
                }

                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }

        binding.buttonBack.setOnClickListener {
            // Cancel goes through the same back path as key "23", so no result is set.
            onBackPressed()
        }

        // The first stage for key messages from the scan listener. The same code is queued on
        // handlerKeyOff with a 50 ms delay, so each press reaches handleKeyPress a little later on
        // the main looper.
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {

                    if (msg.arg1 < 1 && msg.arg1 >= MAX_KEY) {
                        return
                    }
                    String.format("%02d", msg.arg1)

                    val off_msg = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0)
                    handlerKeyOff.sendMessageDelayed(off_msg, 50)
                }
            }
        }

        // Turns the numeric code into the two-digit string that handleKeyPress matches on. For
        // example, 9 becomes "09" and 21 stays "21".
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {

                    if (msg.arg1 < 1 && msg.arg1 >= MAX_KEY) {
                        return
                    }
                    val key = String.format("%02d", msg.arg1)
                    handleKeyPress(key)
                }
            }
        }

        // Starts every launch in QWERTY mode with caps off, then refreshes both indicators to
        // match.
        qwertyKeyboardEnabled = true
        capsLockEnabled = false
        updateQwertyKeyboardIcon()
        updateCapsLockIcon()

        // Configurar navegación y establecer foco inicial para SAM4S
        Handler(Looper.getMainLooper()).postDelayed({
            // Delayed 300 ms so it runs after the layout is in place. It makes the text fields
            // focusable again and puts focus on the first radio button. onResume posts the same
            // call, so on first launch it runs twice and the later run sets focus last.
            configurarNavegacionSAM4S()
        }, 300)
    }

    /**
     * Hides the system keyboard and any open VirtualKeyboardDialog so neither stays on screen
     * while the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        ocultarTeclado()
        VirtualKeyboardDialog.dismissActive()
    }

    /**
     * On the terminal, re-applies hidden input and immersive mode, refreshes the indicators,
     * re-runs navigation setup and registers the key listener. Because the listener is set on
     * every resume, it always points at this activity while it is in front.
     */
    override fun onResume() {
        super.onResume()

        if (Globales.esSAM4S()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            val decorView = window.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.systemUiVisibility = uiOptions

            updateQwertyKeyboardIcon()
            updateCapsLockIcon()

            Handler(Looper.getMainLooper()).postDelayed({
                configurarNavegacionSAM4S()
            }, 300)

            try {
                // Each result is a JSON array of objects with "code" and "action". For example,
                // [{"code":21,"action":0}] posts one message with arg1 21, which later becomes key
                // "21" (move up).
                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {
                        if (result.isEmpty()) return
                        try {
                            val jsonArray = JSONArray(result)
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                val keyVal = jsonObject.getInt("code")
                                val action = jsonObject.getInt("action")

                                // Only key releases with codes 1 to 48 are posted. Presses and
                                // other codes are dropped.
                                if (keyVal > 0 && keyVal < MAX_KEY && action == KEY_UP) {
                                    val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyVal, 0)
                                    handlerKey.sendMessage(msg)
                                }
                            }
                        } catch (e: JSONException) {
                            Log.e(TAG, "Error parsing JSON: ${e.message}")
                        }
                    }
                })
            } catch (e: Exception) {
                Log.w(TAG, "PtUtil no disponible en emulador: ${e.message}")
            }
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                configurarNavegacionSAM4S()
            }, 300)
        }
    }

    /**
     * Hides the system input method for the window of the focused view. It does nothing when no
     * view has focus.
     */
    private fun ocultarTeclado() {
        val view = this.currentFocus
        if (view != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Uses the same 0 to 3 order as radioButtons. Any other position leaves the current selection
     * unchanged.
     */
    internal fun setRadioButtonSelection(position: Int) {
        when (position) {
            0 -> binding.radioConsumidorFinal.isChecked = true
            1 -> binding.radioResponsableInscripto.isChecked = true
            2 -> binding.radioExento.isChecked = true
            3 -> binding.radioMonotributo.isChecked = true
        }
    }

    /**
     * Any id not listed, including no selection (-1), counts as index 0, so the save rules then
     * treat the customer as Consumidor Final.
     */
    private fun getSelectedRadioButtonIndex(): Int {
        val selectedId = radioGroupCondicionIVA.checkedRadioButtonId
        return when (selectedId) {
            R.id.radio_consumidor_final -> 0
            R.id.radio_responsable_inscripto -> 1
            R.id.radio_exento -> 2
            R.id.radio_monotributo -> 3
            else -> 0
        }
    }

    /**
     * Produces the string stored in scondicioniva. In Panama, Consumidor Final, Responsable
     * Inscripto and Exento use the _panama strings, while Monotributo always stores vat_3. For
     * example, Exento stores vat_3_panama in Panama and vat_4 elsewhere. No selection stores the
     * same value as Consumidor Final.
     */
    private fun getSelectedCondicionIVA(): String {
        return when (radioGroupCondicionIVA.checkedRadioButtonId) {
            R.id.radio_consumidor_final -> {
                val pais = localPOS.pais.lowercase()
                if (pais == "panama") {
                    getString(R.string.new_customer_vat_1_panama)
                } else {
                    getString(R.string.new_customer_vat_1)
                }
            }

            R.id.radio_responsable_inscripto -> {
                val pais = localPOS.pais.lowercase()
                if (pais == "panama") {
                    getString(R.string.new_customer_vat_2_panama)
                } else {
                    getString(R.string.new_customer_vat_2)
                }
            }

            R.id.radio_monotributo -> getString(R.string.new_customer_vat_3)

            R.id.radio_exento -> {
                val pais = localPOS.pais.lowercase()
                if (pais == "panama") {
                    getString(R.string.new_customer_vat_3_panama)
                } else {
                    getString(R.string.new_customer_vat_4)
                }
            }

            else -> {
                val pais = localPOS.pais.lowercase()
                if (pais == "panama") {
                    getString(R.string.new_customer_vat_1_panama)
                } else {
                    getString(R.string.new_customer_vat_1)
                }
            }
        }
    }

    // Maneja las teclas físicas de la SAM4S, incluido el CapsLock
    private fun handleKeyPress(keyVal: String) {
        // Reproducir sonido de tecla
        KeySoundManager.playKeySound(this)

        // The key sound has already played. Off the terminal, the key is only logged, so none of
        // the mapping below runs.
        if (!Globales.esSAM4S()) {
            Log.d(TAG, "Simulando tecla SAM4S en emulador: $keyVal")
            return
        }

        // La tecla 43 alterna el teclado virtual; si está activo, recibe la tecla física
        if (keyVal == "43") {
            // Key "43" always toggles VirtualKeyboardDialog. It is checked before the dialog gets
            // physical keys, so the dialog can also be closed with it.
            toggleVirtualKeyboard()
            return
        }
        // While the dialog is open it may consume the key. When dispatchPhysicalKey returns true,
        // the key goes no further.
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            return
        }

        // Key "09" in the form panel first tries to open the virtual keyboard for the current text
        // field. The autocomplete button, radio buttons and switch are excluded so that "09" still
        // clicks, checks or toggles them through executeCurrentAction.
        val currentFocusView = currentFocus
        val isAutocompleteButtonFocused = currentFocusView == binding.btnAutocompletar
        val isRadioButtonFocused = currentFocusView is RadioButton
        if (keyVal == "09" && currentPanel == 0 && getCurrentEditableField() != null &&
            !VirtualKeyboardDialog.isActive() && !isAutocompleteButtonFocused && !isRadioButtonFocused &&
            currentFocusView != checkActivo) {
            if (showVirtualKeyboardForCurrentField(force = false)) {
                return
            }
        }

        // Logs the navigation state before every up or down move. It changes nothing.
        if (keyVal == "21" || keyVal == "22") {
            verificarEstadoNavegacion()
        }

        // These keys mean the same in QWERTY and numeric mode and return at once, so they never
        // reach the character maps below.
        when (keyVal) {

            "06", "28" -> {
                cambiarPanel()
                return
            }

            "09" -> {
                executeCurrentAction()
                return
            }

            "21" -> {
                itemArriba()
                return
            }

            "22" -> {
                itemAbajo()
                return
            }

            "23" -> {
                onBackPressed()
                return
            }

            "30" -> {
                // Turning QWERTY off also clears caps lock, so that caps can never be shown as on
                // while the numeric map is in use.
                qwertyKeyboardEnabled = !qwertyKeyboardEnabled

                if (!qwertyKeyboardEnabled) {
                    capsLockEnabled = false
                }

                updateQwertyKeyboardIcon()
                updateCapsLockIcon()

                Toast.makeText(
                    this,
                    if (qwertyKeyboardEnabled) getString(R.string.teclado_qwerty_activado)
                    else getString(R.string.teclado_qwerty_desactivado),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }

        // Letter map used while QWERTY is on. Caps lock picks upper or lower case. Codes "15" and
        // "36" both insert a space, and codes not listed do nothing.
        if (qwertyKeyboardEnabled) {
            when (keyVal) {
                "07" -> agregarQWERTY("@")
                "02" -> agregarQWERTY(if (capsLockEnabled) "P" else "p")
                "03" -> agregarQWERTY(if (capsLockEnabled) "O" else "o")
                "04" -> agregarQWERTY(if (capsLockEnabled) "L" else "l")
                "11" -> agregarQWERTY(if (capsLockEnabled) "A" else "a")
                "12" -> agregarQWERTY(if (capsLockEnabled) "Q" else "q")
                "13" -> agregarQWERTY(if (capsLockEnabled) "E" else "e")
                "14" -> agregarQWERTY("-")
                "15" -> agregarQWERTY(" ")
                "17" -> agregarQWERTY(if (capsLockEnabled) "C" else "c")
                "18" -> agregarQWERTY(if (capsLockEnabled) "D" else "d")
                "19" -> agregarQWERTY(if (capsLockEnabled) "I" else "i")
                "25" -> agregarQWERTY(if (capsLockEnabled) "U" else "u")
                "26" -> agregarQWERTY(if (capsLockEnabled) "J" else "j")
                "27" -> agregarQWERTY(if (capsLockEnabled) "M" else "m")
                "31" -> agregarQWERTY(if (capsLockEnabled) "H" else "h")
                "32" -> agregarQWERTY(if (capsLockEnabled) "R" else "r")
                "33" -> agregarQWERTY(if (capsLockEnabled) "Y" else "y")
                "34" -> agregarQWERTY(if (capsLockEnabled) "T" else "t")
                "35" -> agregarQWERTY(".")
                "36" -> agregarQWERTY(" ")
                "40" -> agregarQWERTY(if (capsLockEnabled) "N" else "n")
                "41" -> agregarQWERTY(if (capsLockEnabled) "F" else "f")
                "42" -> agregarQWERTY(if (capsLockEnabled) "G" else "g")
                "44" -> agregarQWERTY(if (capsLockEnabled) "X" else "x")
                "45" -> agregarQWERTY(if (capsLockEnabled) "S" else "s")
                "46" -> backspaceQWERTY()
                "47" -> agregarQWERTY(if (capsLockEnabled) "Z" else "z")
                "48" -> agregarQWERTY(if (capsLockEnabled) "W" else "w")
                "20" -> agregarQWERTY(if (capsLockEnabled) "K" else "k")
                "38" -> agregarQWERTY(if (capsLockEnabled) "V" else "v")
                "39" -> agregarQWERTY(if (capsLockEnabled) "B" else "b")

                "29" -> {
                    capsLockEnabled = !capsLockEnabled
                    updateCapsLockIcon()
                    Toast.makeText(
                        this,
                        if (capsLockEnabled) getString(R.string.mayusculas_activadas)
                        else getString(R.string.mayusculas_desactivadas),
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.d(TAG, "Modo mayúsculas cambiado a: $capsLockEnabled")
                }
            }
        } else {
            // Digit map used while QWERTY is off. "07" and "35" still insert "@" and ".", so email
            // addresses can be typed in this mode too; other codes are ignored.
            when (keyVal) {
                "07" -> agregarQWERTY("@")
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
                "46" -> borrarUltimoCaracter()
            }
        }
    }

    /**
     * Returns the focused text field, or else the first entry of camposNoKeyboard (editCUIT). It
     * returns null only if that list is empty.
     */
    private fun getCurrentEditableField(): NoKeyboardEditText? {
        val focused = currentFocus as? NoKeyboardEditText
        if (focused != null) {
            return focused
        }

        return camposNoKeyboard.firstOrNull()
    }

    /**
     * Returns false when there is no field, otherwise whatever showVirtualKeyboardFor returns.
     */
    private fun showVirtualKeyboardForCurrentField(force: Boolean): Boolean {
        val field = getCurrentEditableField()

        if (field == null) {
            return false
        }

        return showVirtualKeyboardFor(field, force)
    }

    /**
     * Returns true when the dialog is already open or has been scheduled. Returns false only when
     * force is false and the device is not the terminal. Focus is requested at once and checked
     * again in the posted block, because it may not have settled yet; each requestFocus is
     * preceded by suppressNextAutoShow.
     */
    private fun showVirtualKeyboardFor(field: NoKeyboardEditText, force: Boolean): Boolean {
        if (VirtualKeyboardDialog.isActive()) {
            return true
        }

        if (!force && !Globales.esSAM4S()) {
            return false
        }

        if (!field.isFocused) {
            field.suppressNextAutoShow()
            field.requestFocus()
        }

        // Opening the dialog is posted to the field's queue. The isActive check inside stops a
        // second dialog if one opened in the meantime.
        field.post {
            if (VirtualKeyboardDialog.isActive()) {
                return@post
            }

            if (!field.isFocused) {
                field.suppressNextAutoShow()
                field.requestFocus()
            }

            VirtualKeyboardDialog.showFor(field)
            Log.d(TAG, "Teclado virtual mostrado para campo ${field.id}")
        }

        return true
    }

    /**
     * Alterna el teclado virtual cuando se presiona la tecla física 43
     * Remapeo personalizado: 43 = Teclado virtual on/off
     */
    private fun toggleVirtualKeyboard() {
        // A second press of key "43" closes the open dialog and does nothing else.
        if (VirtualKeyboardDialog.isActive()) {
            VirtualKeyboardDialog.dismissActive()
            Log.d(TAG, "Teclado virtual ocultado desde tecla física 43")
            return
        }

        val field = getCurrentEditableField() ?: camposNoKeyboard.firstOrNull()

        if (field != null) {
            // When the button panel was active, opening the keyboard switches currentPanel back to
            // the form. For any of the eight text fields the radio index is set to -1, meaning no
            // radio button is current.
            if (currentPanel != 0) {
                currentPanel = 0
                if (field == editCUIT || field == editDocumento ||
                    field == editRazonSocial || field == editDomicilio ||
                    field == editLocalidad || field == editTelefono ||
                    field == editEmail || field == editAdicional) {
                    currentRadioButtonIndex = -1
                    focusOnRadioGroup = false
                }
            }

            // Forced, so the keyboard also opens off the terminal when this is called.
            showVirtualKeyboardFor(field, force = true)
            return
        }

        Log.d(TAG, "toggleVirtualKeyboard: no hay NoKeyboardEditText disponible para mostrar el teclado")
    }






    /**
     * Acts on whatever view has focus. Radio buttons get checked, the switch is flipped, text
     * fields move focus down one step, and buttons are clicked. Any other view, or no focus at
     * all, triggers Save. For example, "09" on editEmail moves focus to editAdicional. Errors are
     * logged and swallowed.
     */
    private fun executeCurrentAction() {
        try {
            val currentView = currentFocus
            val viewId = currentView?.javaClass?.simpleName

            Log.d(TAG, "Ejecutando acción en vista actual: $viewId")

            when (currentView) {
                binding.radioConsumidorFinal -> {
                    binding.radioConsumidorFinal.isChecked = true
                    Log.d(TAG, "RadioButton Consumidor Final seleccionado")
                }

                binding.radioResponsableInscripto -> {
                    binding.radioResponsableInscripto.isChecked = true
                    Log.d(TAG, "RadioButton Responsable Inscripto seleccionado")
                }

                binding.radioExento -> {
                    binding.radioExento.isChecked = true
                    Log.d(TAG, "RadioButton Exento seleccionado")
                }

                binding.radioMonotributo -> {
                    binding.radioMonotributo.isChecked = true
                    Log.d(TAG, "RadioButton Monotributo seleccionado")
                }

                editCUIT, editDocumento, editRazonSocial, editDomicilio,
                editLocalidad, editTelefono, editEmail, editAdicional -> {
                    Log.d(TAG, "Avanzando al siguiente campo desde: $viewId")
                    itemAbajo()
                }

                checkActivo -> {
                    checkActivo.isChecked = !checkActivo.isChecked
                    Log.d(TAG, "Switch Activo cambiado a: ${checkActivo.isChecked}")
                }

                binding.buttonSave -> {
                    Log.d(TAG, "Ejecutando acción del botón guardar")
                    binding.buttonSave.performClick()
                }

                binding.buttonBack -> {
                    Log.d(TAG, "Ejecutando acción del botón cancelar")
                    binding.buttonBack.performClick()
                }

                binding.btnAutocompletar -> {
                    Log.d(TAG, "Ejecutando autocompletar CUIT")
                    binding.btnAutocompletar.performClick()
                }

                else -> {
                    Log.d(TAG, "Ejecutando acción por defecto (guardar)")
                    binding.buttonSave.performClick()
                }
            }

            currentView?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

        } catch (e: Exception) {
            Log.e(TAG, "Error en executeCurrentAction: ${e.message}")
        }
    }

    /**
     * Toggles between the two panels. Entering the form always puts focus on the first radio
     * button, and entering the button panel always starts on Save. updatePanelFocus then redraws
     * both panels.
     */
    private fun cambiarPanel() {
        try {
            currentPanel = if (currentPanel == 0) 1 else 0

            if (currentPanel == 0) {
                binding.radioConsumidorFinal.requestFocus()
                currentRadioButtonIndex = 0
                focusOnRadioGroup = true
                Log.d(TAG, "Cambiando al panel izquierdo (RadioButtons)")
            } else {
                botonSeleccionadoPanelDerecho = 0
                binding.buttonSave.requestFocus()
                Log.d(TAG, "Cambiando al panel derecho (Save)")
            }

            updatePanelFocus()

            Toast.makeText(
                this,
                if (currentPanel == 0) getString(R.string.panel_formulario_activo)
                else getString(R.string.panel_botones_activo),
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: Exception) {
            Log.e(TAG, "Error en cambiarPanel: ${e.message}")
        }
    }

    // Método auxiliar para establecer el foco en un botón específico
    private fun setButtonFocused(button: MaterialButton, focused: Boolean) {
        try {
            if (focused) {
                // Botón enfocado: AZUL
                button.backgroundTintList = ContextCompat.getColorStateList(this, R.color.footer_background)
                button.setTextColor(ContextCompat.getColor(this, R.color.white))
                button.strokeWidth = 0
                button.iconTint = ContextCompat.getColorStateList(this, R.color.white)
                Log.d(TAG, "Botón enfocado (AZUL): ${button.text}")
            } else {
                // Botón desenfocado: GRIS
                button.backgroundTintList = ContextCompat.getColorStateList(this, android.R.color.transparent)
                button.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor))
                button.strokeWidth = 2
                button.strokeColor = ContextCompat.getColorStateList(this, R.color.primaryTextColor)
                button.iconTint = ContextCompat.getColorStateList(this, R.color.primaryTextColor)
                Log.d(TAG, "Botón desenfocado (GRIS): ${button.text}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en setButtonFocused para botón ${button.text}: ${e.message}")
        }
    }



    /**
     * Shows the QWERTY status container or the numeric one, never both. The help-bar icons are
     * looked up with findViewById and updated only when both exist in the layout.
     */
    private fun updateQwertyKeyboardIcon() {
        try {
            // Tarjeta QWERTY: indicador = estado de la función (ACTIVO = ON, INACTIVO = OFF).
            val qwertyCard = binding.cardQwerty
            val qwertyStatusContainer: LinearLayout = binding.qwertyStatusContainer
            val numericStatusContainer: LinearLayout = binding.numericStatusContainer

            if (qwertyKeyboardEnabled) {
                qwertyStatusContainer.visibility = View.VISIBLE
                numericStatusContainer.visibility = View.GONE
            } else {
                qwertyStatusContainer.visibility = View.GONE
                numericStatusContainer.visibility = View.VISIBLE
            }

            val qwertyIndicator = findViewById<ImageView>(R.id.helpBarCardQwerty)
            val numericIndicator = findViewById<ImageView>(R.id.helpBarCard123)
            if (qwertyIndicator != null && numericIndicator != null) {
                if (qwertyKeyboardEnabled) {
                    qwertyIndicator.visibility = View.VISIBLE
                    numericIndicator.visibility = View.GONE
                } else {
                    qwertyIndicator.visibility = View.GONE
                    numericIndicator.visibility = View.VISIBLE
                }
            }

            Log.d(TAG, "Indicadores QWERTY actualizados - QWERTY activado: $qwertyKeyboardEnabled")
        } catch (e: Exception) {
            Log.e(TAG, "Error al actualizar indicadores QWERTY: ${e.message}")
        }
    }



    // Método para actualizar el ícono de CapsLock
    private fun updateCapsLockIcon() {
        try {
            val capsLockStatusContainer: LinearLayout = binding.capsLockStatusContainer

            // Visible solo con mayúsculas activadas en modo QWERTY
            val isVisible = capsLockEnabled && qwertyKeyboardEnabled
            capsLockStatusContainer.visibility = if (isVisible) View.VISIBLE else View.GONE

            // Actualizar indicador en la barra de ayuda si existe
            val capsLockIndicator = findViewById<ImageView>(R.id.helpBarCardCapsLock)
            if (capsLockIndicator != null) {
                capsLockIndicator.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            Log.d(TAG, "Indicadores CapsLock actualizados - Visible: $isVisible")
        } catch (e: Exception) {
            Log.e(TAG, "Error al actualizar indicadores CapsLock: ${e.message}")
        }
    }

    /**
     * Replaces the selected range, or inserts at the cursor when there is no selection. For
     * example, "12" with the cursor at the end and "00" gives "1200". It does nothing when the
     * focused view is not an EditText.
     */
    private fun clickPopupNumerico(num: String) {
        val vista = currentFocus
        if (vista is EditText) {
            val edit: EditText = vista
            val start: Int = edit.selectionStart
            val end: Int = edit.selectionEnd
            val texto: Editable = edit.text
            if (start != end) {
                texto.replace(start, end, num)
            } else {
                texto.insert(start, num)
            }
        }
    }



    /**
     * Same edit rule as clickPopupNumerico, but wrapped in try/catch and logged. It is used for
     * letters and symbols in both key maps.
     */
    private fun agregarQWERTY(letra: String) {
        try {
            val vista = currentFocus
            if (vista is EditText) {
                val edit: EditText = vista
                val start: Int = edit.selectionStart
                val end: Int = edit.selectionEnd
                val texto: Editable = edit.text
                if (start != end) {
                    texto.replace(start, end, letra)
                } else {
                    texto.insert(start, letra)
                }
                Log.d(TAG, "Carácter QWERTY agregado: $letra")
            } else {
                Log.d(TAG, "No hay campo de texto con foco para agregar caracteres")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en agregarQWERTY: ${e.message}")
        }
    }

    /**
     * A selection is deleted as a whole. Otherwise the character before the cursor is removed, and
     * nothing happens when the cursor is at position 0.
     */
    private fun backspaceQWERTY() {
        try {
            val vista = currentFocus
            if (vista is EditText) {
                val edit: EditText = vista
                val start: Int = edit.selectionStart
                val end: Int = edit.selectionEnd
                val texto = edit.text
                if (start != end) {
                    texto.replace(start, end, "")
                } else if (start > 0) {
                    texto.replace(start - 1, start, "")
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
     * Same delete rule as backspaceQWERTY, used in numeric mode. It adds a keyboard-tap haptic
     * instead of logging.
     */
    private fun borrarUltimoCaracter() {
        val vista = currentFocus
        if (vista is EditText) {
            val texto = vista.text
            val start = vista.selectionStart
            val end = vista.selectionEnd
            if (start != end) {
                texto.replace(start, end, "")
            } else if (start > 0) {
                texto.replace(start - 1, start, "")
            }
            vista.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        }
    }

    /**
     * In the button panel, up and down both just flip between Save and Cancel. In the form, up
     * walks the reversed focus order and wraps around. For example, with 14 eligible views and
     * focus on Consumidor Final (last in reversed order), the next index is 0, which is
     * checkActivo. If the focused view is not in the list, focus also jumps to checkActivo.
     */
    private fun itemArriba() {
        try {
            if (currentPanel == 1) {
                botonSeleccionadoPanelDerecho = if (botonSeleccionadoPanelDerecho == 1) 0 else 1

                if (botonSeleccionadoPanelDerecho == 0) {
                    binding.buttonSave.requestFocus()
                    setButtonFocused(binding.buttonSave, true)
                    setButtonFocused(binding.buttonBack, false)
                    Log.d(TAG, "Panel derecho: Save seleccionado")
                } else {
                    binding.buttonBack.requestFocus()
                    setButtonFocused(binding.buttonSave, false)
                    setButtonFocused(binding.buttonBack, true)
                    Log.d(TAG, "Panel derecho: Cancel seleccionado")
                }
            } else {
                val currentFocus = currentFocus
                val navigableViews = getFormNavigationOrder().asReversed().toList()
                if (navigableViews.isEmpty()) {
                    Log.w(TAG, "Sin vistas focusables para navegación hacia arriba")
                    return
                }

                val currentIndex = navigableViews.indexOf(currentFocus)
                val nextIndex = if (currentIndex == -1 || currentIndex >= navigableViews.size - 1) {
                    0
                } else {
                    currentIndex + 1
                }

                navigableViews[nextIndex].requestFocus()

                // Actualizar el estado interno si estamos en el grupo de radio buttons
                if (radioButtons.contains(navigableViews[nextIndex])) {
                    currentRadioButtonIndex = radioButtons.indexOf(navigableViews[nextIndex])
                    focusOnRadioGroup = true
                    Log.d(TAG, "RadioButton navegación arriba: índice $currentRadioButtonIndex")
                } else {
                    focusOnRadioGroup = false
                }

                Log.d(TAG, "Navegación arriba panel izquierdo: ${navigableViews[nextIndex].javaClass.simpleName}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemArriba: ${e.message}")
        }
    }

    /**
     * Visual top-to-bottom order of the form. It is filtered on every call, so the autocomplete
     * button drops out while hidden, and the text fields drop out until configurarNavegacionSAM4S
     * makes them focusable again.
     */
    private fun getFormNavigationOrder(): List<View> {
        return listOf<View>(
            binding.radioConsumidorFinal,
            binding.radioResponsableInscripto,
            binding.radioExento,
            binding.radioMonotributo,
            editCUIT,
            binding.btnAutocompletar,
            editDocumento,
            editRazonSocial,
            editDomicilio,
            editLocalidad,
            editTelefono,
            editEmail,
            editAdicional,
            checkActivo
        ).filter { view -> view.visibility == View.VISIBLE && view.isEnabled && view.isFocusable }
    }

    /**
     * Mirror of itemArriba using the forward order. For example, from checkActivo (the last view),
     * focus wraps to Consumidor Final. A view not in the list also moves focus to the first one.
     * The radio state is updated from the newly focused view.
     */
    private fun itemAbajo() {
        try {
            if (currentPanel == 1) {
                // PANEL DERECHO: Navegación circular entre Save / Cancel
                botonSeleccionadoPanelDerecho = if (botonSeleccionadoPanelDerecho == 0) 1 else 0

                if (botonSeleccionadoPanelDerecho == 0) {
                    binding.buttonSave.requestFocus()
                    setButtonFocused(binding.buttonSave, true)
                    setButtonFocused(binding.buttonBack, false)
                    Log.d(TAG, "Panel derecho: Save seleccionado")
                } else {
                    binding.buttonBack.requestFocus()
                    setButtonFocused(binding.buttonSave, false)
                    setButtonFocused(binding.buttonBack, true)
                    Log.d(TAG, "Panel derecho: Cancel seleccionado")
                }

            } else {
                // PANEL IZQUIERDO: Navegación circular por vistas focusables
                val navigableViews = getFormNavigationOrder()
                if (navigableViews.isEmpty()) {
                    Log.w(TAG, "Sin vistas focusables para navegación hacia abajo")
                    return
                }

                val currentIndex = navigableViews.indexOf(currentFocus)

                val nextIndex = if (currentIndex == -1 || currentIndex >= navigableViews.size - 1) {
                    0 // vuelve al primero si estamos en el último o no se encuentra la vista actual
                } else {
                    currentIndex + 1
                }

                navigableViews[nextIndex].requestFocus()

                // Actualizar el estado interno si estamos en el grupo de radio buttons
                if (radioButtons.contains(navigableViews[nextIndex])) {
                    currentRadioButtonIndex = radioButtons.indexOf(navigableViews[nextIndex])
                    focusOnRadioGroup = true
                    Log.d(TAG, "RadioButton navegación abajo: índice $currentRadioButtonIndex")
                } else {
                    focusOnRadioGroup = false
                }

                Log.d(TAG, "Navegación abajo panel izquierdo: ${navigableViews[nextIndex].javaClass.simpleName} (índice: $nextIndex)")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemAbajo: ${e.message}")
        }
    }

    // Método para configurar la navegación por teclas de dirección en SAM4S
    private fun configurarNavegacionSAM4S() {
        try {
            // 1. Bloquear el RadioGroup para que no capture eventos de teclas
            binding.condicionIVAGroup.isFocusable = false
            binding.condicionIVAGroup.isFocusableInTouchMode = false

            // 2. Habilitar el foco en los RadioButtons individuales
            binding.radioConsumidorFinal.isFocusable = true
            binding.radioConsumidorFinal.isFocusableInTouchMode = true

            binding.radioResponsableInscripto.isFocusable = true
            binding.radioResponsableInscripto.isFocusableInTouchMode = true

            binding.radioExento.isFocusable = true
            binding.radioExento.isFocusableInTouchMode = true

            binding.radioMonotributo.isFocusable = true
            binding.radioMonotributo.isFocusableInTouchMode = true

            // 3. Configurar los campos de texto
            PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("sam4s_virtual_keyboard_enabled", false)
            // Undoes deshabilitarFocusInicialNoKeyboard, so the text fields join
            // getFormNavigationOrder from here on.
            camposNoKeyboard.forEach { campo ->
                campo.isFocusable = true
                campo.isFocusableInTouchMode = true

                if (Globales.esSAM4S()) {
                    // On the terminal the fields accept no system input type and never show the
                    // soft keyboard on focus. Text enters only through agregarQWERTY,
                    // clickPopupNumerico or VirtualKeyboardDialog.
                    campo.setRawInputType(android.text.InputType.TYPE_NULL)
                    campo.showSoftInputOnFocus = false
                    campo.setTextIsSelectable(true)
                    campo.isLongClickable = false

                    // Replaces any focus listener already set on the field. Each time the field
                    // gains focus, the system keyboard is hidden once more.
                    campo.setOnFocusChangeListener { view, hasFocus ->
                        if (hasFocus) {
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(view.windowToken, 0)
                            Log.d(TAG, "Foco en ${campo.javaClass.simpleName} sin mostrar teclado virtual")
                        }
                    }
                }
            }

            // 4. Configurar el Switch
            checkActivo.isFocusable = true
            checkActivo.isFocusableInTouchMode = true

            // 5. Configurar los botones
            binding.buttonSave.isFocusable = true
            binding.buttonSave.isFocusableInTouchMode = true

            binding.buttonBack.isFocusable = true
            binding.buttonBack.isFocusableInTouchMode = true

            // 6. Configurar el botón autocompletar
            binding.btnAutocompletar.isFocusable = true
            binding.btnAutocompletar.isFocusableInTouchMode = true

            // 7. Verificar configuración
            val elementosFocusables = listOf(
                "RadioButtons" to listOf(
                    binding.radioConsumidorFinal,
                    binding.radioResponsableInscripto,
                    binding.radioExento,
                    binding.radioMonotributo
                ),
                "EditTexts" to listOf(
                    editCUIT, editDocumento, editRazonSocial,
                    editDomicilio, editLocalidad, editTelefono,
                    editEmail, editAdicional
                ),
                "Controls" to listOf(
                    checkActivo,
                    binding.buttonSave,
                    binding.buttonBack
                )
            )

            // Only logs views that are still not focusable. Nothing is changed here.
            elementosFocusables.forEach { (categoria, elementos) ->
                elementos.forEachIndexed { index, elemento ->
                    if (!elemento.isFocusable) {
                        Log.w(TAG, "Elemento $categoria[$index] no es focusable")
                    }
                }
            }

            // 8. Establecer foco inicial en el primer elemento
            currentPanel = 0
            // The panel is redrawn at once and again after 100 ms. By then focus has moved to
            // Consumidor Final and the radio state has been reset.
            updatePanelFocus()

            Handler(Looper.getMainLooper()).postDelayed({
                binding.radioConsumidorFinal.requestFocus()
                currentRadioButtonIndex = 0
                focusOnRadioGroup = true
                currentPanel = 0
                updatePanelFocus()
                Log.d(TAG, "Foco inicial establecido en RadioButton Consumidor Final")
            }, 100)

            Log.d(TAG, "Navegación SAM4S configurada correctamente para todos los elementos")

        } catch (e: Exception) {
            Log.e(TAG, "Error en configurarNavegacionSAM4S: ${e.message}")
        }
    }

    // Método de diagnóstico
    private fun verificarEstadoNavegacion() {
        // Diagnostic only: it logs the focused view, the radio state and the switch, and changes
        // nothing.
        try {
            val currentFocus = currentFocus
            Log.d(TAG, "=== ESTADO DE NAVEGACIÓN ===")
            Log.d(TAG, "Foco actual: ${currentFocus?.javaClass?.simpleName ?: "NINGUNO"}")
            Log.d(TAG, "Radio actual: $currentRadioButtonIndex")
            Log.d(TAG, "En grupo radio: $focusOnRadioGroup")

            val radioSeleccionado = when {
                binding.radioConsumidorFinal.isChecked -> "Consumidor Final"
                binding.radioResponsableInscripto.isChecked -> "Responsable Inscripto"
                binding.radioExento.isChecked -> "Exento"
                binding.radioMonotributo.isChecked -> "Monotributo"
                else -> "NINGUNO"
            }
            Log.d(TAG, "RadioButton seleccionado: $radioSeleccionado")
            Log.d(TAG, "Switch Activo: ${checkActivo.isChecked}")
            Log.d(TAG, "=== FIN ESTADO ===")
        } catch (e: Exception) {
            Log.e(TAG, "Error en verificarEstadoNavegacion: ${e.message}")
        }
    }

    // Actualiza el foco visual entre panel izquierdo y derecho
    private fun updatePanelFocus() {
        // Only the terminal gets panel styling. The inactive panel is drawn at half opacity with
        // the unfocused background.
        if (!Globales.esSAM4S()) return
        try {
            val formPanel = findViewById<ScrollView>(R.id.form_panel)
            val actionPanel = findViewById<LinearLayout>(R.id.action_panel)

            if (currentPanel == 0) {
                // Panel izquierdo activo
                formPanel.alpha = 1.0f
                actionPanel.alpha = 0.5f
                formPanel.background = ContextCompat.getDrawable(this, R.drawable.panel_focused_background)
                actionPanel.background = ContextCompat.getDrawable(this, R.drawable.panel_unfocused_background)

                // No resaltar botones en el panel izquierdo
                limpiarFocoBotones()

                Log.d(TAG, "Panel izquierdo activo - todos los botones grises")
            } else {
                // Panel derecho activo
                formPanel.alpha = 0.5f
                actionPanel.alpha = 1.0f
                formPanel.background = ContextCompat.getDrawable(this, R.drawable.panel_unfocused_background)
                actionPanel.background = ContextCompat.getDrawable(this, R.drawable.panel_focused_background)

                // Primero limpiar, luego enfocar
                limpiarFocoBotones()

                // Ejecutar después de un breve delay para asegurar que se ejecute después de limpiarFocoBotones
                Handler(Looper.getMainLooper()).postDelayed({
                    if (botonSeleccionadoPanelDerecho == 0) {
                        setButtonFocused(binding.buttonSave, true)
                        setButtonFocused(binding.buttonBack, false)
                        binding.buttonSave.requestFocus()
                        Log.d(TAG, "Panel derecho activo - Save enfocado")
                    } else if (botonSeleccionadoPanelDerecho == 1) {
                        setButtonFocused(binding.buttonSave, false)
                        setButtonFocused(binding.buttonBack, true)
                        binding.buttonBack.requestFocus()
                        Log.d(TAG, "Panel derecho activo - Back enfocado")
                    }
                }, 50) // Pequeño delay para asegurar secuencia
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en updatePanelFocus: ${e.message}")
        }
    }

    /**
     * Paints both buttons grey. updatePanelFocus calls it before highlighting the selected button.
     */
    private fun limpiarFocoBotones() {
        try {
            setButtonFocused(binding.buttonSave, false)
            setButtonFocused(binding.buttonBack, false)
            Log.d(TAG, "Todos los botones limpiados - estado gris")
        } catch (e: Exception) {
            Log.e(TAG, "Error en limpiarFocoBotones: ${e.message}")
        }
    }

    private fun navegarBotonesPanelDerecho(direccion: String) {
        // Acts only in the button panel. Unlike itemArriba and itemAbajo it does not wrap:
        // "arriba" only moves from Cancel to Save and "abajo" only from Save to Cancel.
        if (currentPanel != 1) return

        when (direccion) {
            "arriba" -> {
                if (botonSeleccionadoPanelDerecho == 1) {
                    botonSeleccionadoPanelDerecho = 0
                    binding.buttonSave.requestFocus()
                    setButtonFocused(binding.buttonSave, true)
                    setButtonFocused(binding.buttonBack, false)
                    Log.d(TAG, "Navegación botones: Save seleccionado")
                }
            }
            "abajo" -> {
                if (botonSeleccionadoPanelDerecho == 0) {
                    botonSeleccionadoPanelDerecho = 1
                    binding.buttonBack.requestFocus()
                    setButtonFocused(binding.buttonSave, false)
                    setButtonFocused(binding.buttonBack, true)
                    Log.d(TAG, "Navegación botones: Back seleccionado")
                }
            }
        }
    }

    private fun deshabilitarFocusInicialNoKeyboard() {
        // Guarded because it reads camposNoKeyboard, so it does nothing if called before that list
        // is assigned in onCreate.
        if (!::camposNoKeyboard.isInitialized) return
        camposNoKeyboard.forEach { campo ->
            campo.isFocusable = false
            campo.isFocusableInTouchMode = false
        }
    }

    /**
     * Off the terminal, arrow keys, Enter, Space, Back, Escape and W/A/S/D are turned into the
     * same actions as the physical keys and consumed. On the terminal every key goes to the
     * default handling, since its keys come through the scan listener instead.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Si no estamos en SAM4S, manejar teclas físicas normalmente
        if (!Globales.esSAM4S()) {
            // TECLAS FÍSICAS EN EMULADOR/DISPOSITIVO NORMAL
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    itemArriba()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    itemAbajo()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    cambiarPanel()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    cambiarPanel()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    executeCurrentAction()
                    return true
                }

                KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER -> {
                    executeCurrentAction()
                    return true
                }

                KeyEvent.KEYCODE_BACK -> {
                    onBackPressed()
                    return true
                }

                KeyEvent.KEYCODE_ESCAPE -> {
                    onBackPressed()
                    return true
                }

                KeyEvent.KEYCODE_A -> {
                    cambiarPanel()
                    return true
                }

                KeyEvent.KEYCODE_D -> {
                    cambiarPanel()
                    return true
                }

                KeyEvent.KEYCODE_S -> {
                    itemAbajo()
                    return true
                }

                KeyEvent.KEYCODE_W -> {
                    itemArriba()
                    return true
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Runs on every device. On the terminal Enter triggers executeCurrentAction and Escape
        // goes back on key release; off it onKeyDown has already acted, so the release is only
        // consumed.
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> {
                if (Globales.esSAM4S()) executeCurrentAction()
                return true
            }

            KeyEvent.KEYCODE_ESCAPE -> {
                if (Globales.esSAM4S()) onBackPressed()
                return true
            }
        }

        return super.onKeyUp(keyCode, event)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
    }
}
