/*
 * Lets the user create or edit one printer profile stored in the shared list
 * LocalPOS.getLocalPOS().impresoras, and test it before saving. onCreate trims the printer type
 * list to what the device supports, loads an existing profile by its "id" extra or starts a new
 * one, and copies the profile into the widgets. The two spinners call mostrarOcultarBotones, which
 * shows only the fields that fit the chosen type and connection. Bluetooth and USB pickers return
 * addresses through onActivityResult into plain fields, since no widget shows them. Testing builds
 * a throwaway config from the widgets and prints on a background coroutine; saving copies the
 * widgets into the profile, forces the connection for fixed types and stores the list.
 */
package com.belnerel.express.configuracion

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v1.printer.job.TextPrintJob
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.dantsu.escposprinter.connection.usb.UsbPrintersConnections
import com.esc.PrinterHelper
import com.google.android.material.appbar.MaterialToolbar
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.componentes.CustomEditText
import com.belnerel.express.componentes.MaterialButtonSound
import com.belnerel.express.impresoras.ESCPOSPrinter
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds the profile being edited in impresora. The widgets stay the source of truth until
 * saveImpresora or crearConfiguracionImpresora reads them back.
 */
class ConfiguracionNuevaImpresoraActivity : AppCompatActivity() {
    private lateinit var bottomSpace: View
    /**
     * Both loadExistingPrinter and loadPrinterData assign this in onCreate, and loadPrinterData
     * runs last, so its value is the one kept. fillFieldsWithExistingPrinter and saveImpresora
     * dereference it with !!, so it must be set before either runs.
     */
    var impresora: ImpresoraConfig? = null
    /**
     * Stops a second test print from starting while one is running. testImpresora sets it, and its
     * finally block clears it on the main thread.
     */
    var pruebaImpresionEnProgreso = false
    private lateinit var seekBarTextSize: SeekBar
    private lateinit var seekBarGroup: LinearLayout
    lateinit var textViewSelectedSize: TextView
    /**
     * Maps the type key stored in sTipo to the label shown in spinnerTipo. mutableMapOf keeps
     * insertion order, so the spinner lists types in this order. setupPrinterList removes keys the
     * device cannot use before the spinner is built.
     */
    private val printerList: MutableMap<String, String> = mutableMapOf(
        "generica1" to "Generica 1",
        "iposprinter" to "POSPrinter",
        "posprinterdriver" to "POSPrinterDriver",
        "fiscal" to "Fiscal (Bixolon)",
        "hasar2dagen" to "Fiscal (Hasar)",
        "ellix40f" to "Fiscal (Sam4s)",
        "fiscat" to "FisCat",
        "belnerel" to "BelneRel",
        "Default Clover Printer" to "Interna (Clover)",
        "mppoint" to "Interna (MPPoint)"
    )

    /**
     * Labels from printerList in the same order, used as the spinner data. A spinner position
     * indexes this list, and obtenerKeyImpresora maps the label back to its key.
     */
    private var printerNames: List<String> = ArrayList()
    /**
     * Id from the "id" extra, set only by loadExistingPrinter; deletePrinter looks the profile up
     * by this value.
     */
    private var sUUID: String = ""
    /**
     * The Bluetooth address, the USB device name and the "uuid" result have no widget. They come
     * from a loaded profile or from onActivityResult, and both config builders copy them straight
     * into ImpresoraConfig.
     */
    private var sBluetooth: String = ""
    private var sUSB: String = ""
    private var sClover: String = ""
    private var localPOS = LocalPOS.getLocalPOS()

    private var numeroCaracteres = 32

    // Propiedades
    private val requestBluetooth = 5678
    /**
     * Must equal the code passed to startActivityForResult in setupButtons, because
     * onActivityResult compares against it. It has the same value as REQUEST_USB.
     */
    private val requestUSB = 1
    /**
     * Read from the "isNewPrinter" extra, defaulting to true. It decides whether saveImpresora
     * replaces a list entry by id or appends a new one.
     */
    private var isNewPrinter: Boolean = true

    /**
     * REQUEST_CLOVER is the permission request code for BLUETOOTH_CONNECT on Android 12 and later,
     * and also the result code whose "uuid" extra fills sClover. REQUEST_BLUETOOTH equals
     * requestBluetooth.
     */
    companion object {
        const val REQUEST_BLUETOOTH = 5678
        const val REQUEST_CLOVER = 1234
        const val REQUEST_USB = 1
    }

    /**
     * The theme is set before setContentView so the inflated views use it. The lateinit views are
     * found before the setup methods touch them. setupPrinterList must run before setupSpinners,
     * because the adapter is built from printerNames. Loading comes after the adapter exists,
     * because filling the fields selects spinner positions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Globales.setearTema(this)
        setContentView(R.layout.activity_configuracion_nueva_impresora)

        // Only changes the system bars in admin mode or full-screen mode; see hideSystemUI.
        hideSystemUI()

        // Initialize views
        bottomSpace = findViewById(R.id.bottomSpace)
        seekBarTextSize = findViewById(R.id.seekBarTextSize)
        textViewSelectedSize = findViewById(R.id.textViewSelectedSize)
        seekBarGroup = findViewById(R.id.seekBarGroup)

        // Setup
        setupSeekBar()
        setupPrinterList()
        setupSpinners()
        setupButtons()
        loadExistingPrinter()
        setupListeners()


        // Runs after loadExistingPrinter and listener setup. Its impresora and its delete-button
        // visibility are the final ones, and a new profile gets its random id here.
        loadPrinterData()
    }

    /**
     * For an existing profile it looks the id up in the shared list; a missing extra becomes "".
     * If nothing matches, it shows a toast and closes the screen. For a new profile it creates a
     * config with a random UUID, so saveImpresora and later edits can find the profile by id.
     */
    private fun loadPrinterData() {
        isNewPrinter = intent.getBooleanExtra("isNewPrinter", true)
        if (!isNewPrinter) {
            // Cargar impresora existente
            val id = intent.getStringExtra("id") ?: ""
            impresora = LocalPOS.getLocalPOS().impresoras.find { it.id == id }

            if (impresora == null) {
                Toast.makeText(this, "Error: Impresora no encontrada", Toast.LENGTH_LONG).show()
                // finish does not stop this method, so the return keeps
                // fillFieldsWithExistingPrinter from running with a null impresora.
                finish()
                return
            }

            fillFieldsWithExistingPrinter()

            findViewById<View>(R.id.buttonEliminar).visibility = View.VISIBLE

        } else {
            // Nueva impresora
            impresora = ImpresoraConfig().apply {
                id = UUID.randomUUID().toString()
            }
            findViewById<View>(R.id.buttonEliminar).visibility = View.GONE
        }
    }

    /**
     * Keeps the size label in step with the seekbar. setupListeners later installs an equal
     * listener, which replaces this one, because a SeekBar holds a single change listener.
     */
    private fun setupSeekBar() {
        seekBarTextSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                updateSelectedSizeText(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * Removes types by device and mode. The internal POS printer needs a Clover device, the driver
     * type needs the driver installed, the three fiscal types need iTipo 2, and "fiscat" needs
     * Globales.esFiscat(). Example: a device that is not Clover, has no driver, has iTipo 1 and
     * fails esFiscat keeps four labels: Generica 1, BelneRel, Interna (Clover) and Interna
     * (MPPoint).
     */
    private fun setupPrinterList() {
        if (!Globales.esClover(this)) {
            printerList.remove("iposprinter")
        }
        if (!Globales.tienePOSPrinterDriver(this)) {
            printerList.remove("posprinterdriver")
        }
        if (LocalPOS.getLocalPOS().iTipo != 2) {
            printerList.remove("fiscal")
            printerList.remove("hasar2dagen")
            printerList.remove("ellix40f")
        }
        if (!Globales.esFiscat()) {
            printerList.remove("fiscat")
        }
        // Takes a copy of the labels, so later changes to printerList do not reach the spinner.
        this.printerNames = printerList.values.toMutableList()
    }

    private fun setupSpinners() {
        val adapter = ArrayAdapter(this, R.layout.spinner, printerNames)
        findViewById<Spinner>(R.id.spinnerTipo).adapter = adapter
    }

    /**
     * The USB button opens USBListActivity with "tipo" set to "Impresora", and its answer comes
     * back under requestUSB. The test button checks the progress flag here, and testImpresora
     * checks it again.
     */
    private fun setupButtons() {
        findViewById<MaterialToolbar>(R.id.topAppBar).setNavigationOnClickListener { onBackPressed() }
        findViewById<MaterialButtonSound>(R.id.buttonUSB).setOnClickListener {

            val intent = Intent(this, USBListActivity::class.java)
            intent.putExtra("tipo", "Impresora")
            startActivityForResult(intent, requestUSB)

        }
        findViewById<MaterialButtonSound>(R.id.buttonBluetooth).setOnClickListener {
            requestBluetoothPermissionAndStartActivity()
        }
        findViewById<MaterialButtonSound>(R.id.buttonEliminar).setOnClickListener {
            showDeleteConfirmationDialog()
        }
        findViewById<MaterialButtonSound>(R.id.buttonProbar).setOnClickListener {
            if (!pruebaImpresionEnProgreso) {
                testImpresora()
            }
        }

        findViewById<MaterialButtonSound>(R.id.buttonGuardar).setOnClickListener {
            saveImpresora()
        }
    }

    /**
     * This method treats a missing "isNewPrinter" extra as an existing profile, while
     * loadPrinterData treats it as new. When the id is not found, it falls back to an empty config
     * with no id and hides the delete button.
     */
    private fun loadExistingPrinter() {
        if (!intent.getBooleanExtra("isNewPrinter", false)) {
            sUUID = intent.getStringExtra("id") ?: ""
            impresora = LocalPOS.getLocalPOS().impresoras.find { it.id == sUUID }
            if (impresora == null) {
                impresora = ImpresoraConfig()
                findViewById<View>(R.id.buttonEliminar).visibility = View.GONE
            } else {
                fillFieldsWithExistingPrinter()
            }
        } else {
            impresora = ImpresoraConfig()
            findViewById<View>(R.id.buttonEliminar).visibility = View.GONE
        }
    }

    /**
     * Requires impresora to be non-null. It copies every stored field into its widget and restores
     * the three address fields that have no widget.
     */
    private fun fillFieldsWithExistingPrinter() {
        impresora!!.let { printer ->
            findViewById<CustomEditText>(R.id.editTextNombre).setText(printer.sNombre)
            findViewById<View>(R.id.buttonEliminar).visibility = View.VISIBLE
            findViewById<CustomEditText>(R.id.editTextWIFI).setText(printer.sWIFI)
            findViewById<CustomEditText>(R.id.editTextPrinterPassword).setText(printer.sClave)
            sBluetooth = printer.sBluetooth
            sUSB = printer.sUSB
            sClover = printer.sClover

            findViewById<Switch>(R.id.switchbUseUSBDirectPrinting).isChecked =
                printer.bUseUSBDirectPrinting
            findViewById<Switch>(R.id.switchOmitLineFeed).isChecked = printer.bOmitLineFeed
            findViewById<Switch>(R.id.switchUseImageQR).isChecked = printer.bUseImageQR
            // These three switches use a safe call, so the assignment is skipped if the layout has
            // no such view.
            findViewById<Switch>(R.id.switchPrintLogo)?.isChecked = printer.bPrintLogo
            findViewById<Switch>(R.id.switchOpenCashDrawer)?.isChecked =
                printer.bAbrirCajonDeDinero
            findViewById<Switch>(R.id.switchEspaciosEnBlancoAlFinal)?.isChecked =
                printer.bEspaciosEnBlancoAlFinal
            findViewById<EditText>(R.id.editTextCantidad).setText(printer.cantidadEspaciosEnBlancoAlFinal.toString())
        }

        // getValue throws when sTipo is not a key in printerList, for example a key that
        // setupPrinterList removed. Example: a profile saved as "fiscal" on a device with iTipo 1
        // throws here; the error is logged and the spinner keeps its current item.
        try {
            findViewById<Spinner>(R.id.spinnerTipo).setSelection(
                printerNames.indexOf(printerList.getValue(impresora!!.sTipo))
            )
        } catch (e: Exception) {
            Log.e("ConfigNuevaImpresora", "Error setting spinnerTipo: ${e.message}")
        }

        val sConnectionTypeList = resources.getStringArray(R.array.list_kind_entries)
        try {
            findViewById<Spinner>(R.id.spinnerTipo2).setSelection(
                sConnectionTypeList.indexOf(impresora?.sTipo2).takeIf { it >= 0 } ?: 0
            )
        } catch (e: Exception) {
            Log.e("ConfigNuevaImpresora", "Error setting spinnerTipo2: ${e.message}")
        }

        val sConnectionValueList = resources.getStringArray(R.array.list_connection_entry_values)
        // Position i of spinnerConexion matches item i of list_connection_entry_values.
        // obtenerTipoConexion and mostrarOcultarBotones read the value back by the same index, so
        // the spinner entries and this array must stay in the same order.
        findViewById<Spinner>(R.id.spinnerConexion).setSelection(
            sConnectionValueList.indexOf(impresora?.sConexion)
        )

        val sPaperValueList = resources.getStringArray(R.array.list_paper_entry_values)
        findViewById<Spinner>(R.id.spinnerAncho).setSelection(
            sPaperValueList.indexOf(impresora?.sPapel)
        )

        // Un tamaño guardado de 3 se reemplaza por el tamaño por defecto del dispositivo
        val defaultSize = if (Globales.isCloverMiniDevice()) 1 else 0
        val size =
            if ((impresora?.fontSize ?: 3) == 3) defaultSize else (impresora?.fontSize
                ?: defaultSize)
        seekBarTextSize.progress = size
    }

    /**
     * Seekbar positions 0, 1 and 2 map to the small, medium and big strings. Any other value shows
     * the unknown string, and the result is formatted through R.string.size_.
     */
    private fun updateSelectedSizeText(progress: Int) {
        val text = when (progress) {
            0 -> getString(R.string.Small)
            1 -> getString(R.string.medium)
            2 -> getString(R.string.big)
            else -> getString(R.string.unknown)
        }
        textViewSelectedSize.text = getString(R.string.size_, text)
    }

    /**
     * Both spinners call mostrarOcultarBotones, so field visibility follows every type or
     * connection change, including the first selection after layout.
     */
    private fun setupListeners() {
        findViewById<Spinner>(R.id.spinnerConexion).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    mostrarOcultarBotones()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        findViewById<Spinner>(R.id.spinnerTipo).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    mostrarOcultarBotones()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // The cash-drawer switch writes its state to a separate "openMoneyBox" preferences file on
        // every toggle, before and without a save. The single editor is reused for each write.
        val switch = findViewById<Switch>(R.id.switchOpenCashDrawer)
        val openMoneyBox = getSharedPreferences("openMoneyBox", MODE_PRIVATE)
        val edit1 = openMoneyBox.edit()
        switch.setOnCheckedChangeListener { compoundButton, b ->
            edit1.putBoolean("openMoneyBox", b)
            edit1.apply()
        }

        // Replaces the listener set in setupSeekBar and behaves the same way.
        seekBarTextSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                updateSelectedSizeText(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * Only the Yes button calls deletePrinter; No just closes the dialog.
     */
    private fun showDeleteConfirmationDialog() {
        AlertDialog.Builder(this)
            .setTitle("Confirma la Eliminación")
            .setMessage("Estas seguro de Borrar esta Impresora")
            .setPositiveButton(getString(R.string.yes)) { _, _ -> deletePrinter() }
            .setNegativeButton(getString(R.string.no), null)
            .show()
    }

    /**
     * Finds the entry by sUUID, removes it from the shared list, saves the list through
     * guardarImpresoras and closes the screen without setting a result.
     */
    private fun deletePrinter() {
        val config = LocalPOS.getLocalPOS().impresoras.find { it.id == sUUID }
        LocalPOS.getLocalPOS().impresoras.remove(config)
        LocalPOS.getLocalPOS().guardarImpresoras(this)
        finish()
    }

    /**
     * From Android 12 (API level 31) on, Bluetooth needs the runtime BLUETOOTH_CONNECT permission;
     * older versions check BLUETOOTH. Each branch opens the device list at once if the permission
     * is held. Otherwise onRequestPermissionsResult opens it after the user grants the permission.
     */
    private fun requestBluetoothPermissionAndStartActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                    REQUEST_CLOVER
                )
            } else {
                startDeviceListActivity()
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.BLUETOOTH),
                    REQUEST_BLUETOOTH
                )
            } else {
                startDeviceListActivity()
            }
        }
    }

    /**
     * The chosen address comes back under requestBluetooth as
     * DeviceListActivity.EXTRA_DEVICE_ADDRESS and is stored in sBluetooth.
     */
    private fun startDeviceListActivity() {
        startActivityForResult(Intent(this, DeviceListActivity::class.java), requestBluetooth)
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, so a swipe shows them only
     * for a moment. The insets listener replaces all system insets with zero, so the content is
     * not padded for the hidden bars.
     */
    private fun hideSystemUI() {
        if (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta) {
            window.decorView.apply {
                systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN)
                setOnApplyWindowInsetsListener { v, insets ->
                    insets.replaceSystemWindowInsets(0, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Accepts both permission request codes, because each Android version uses a different one. It
     * checks only the first result, since each request asks for one permission, and an empty array
     * counts as a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if ((requestCode == REQUEST_CLOVER) || (requestCode == REQUEST_BLUETOOTH)) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDeviceListActivity()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.permission_is_required_to_connect_to_bluetooth_devices),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Hides the bars again when the window regains focus, for example after a dialog or the
     * permission prompt closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta)) {
            hideSystemUI()
        }
    }

    /**
     * Looks up the label at the spinner position and returns the key that maps to it, or "" if
     * none does. Example: position 1 in the four-label list above gives "BelneRel", which gives
     * "belnerel". The labels must be unique for this reverse lookup to pick the right key.
     */
    private fun obtenerKeyImpresora(): String {
        val keyValueMap = printerList
        val tipoImpresora = keyValueMap.filter {
            // Si el valor coincide con el seleccionado en el Spinner
            it.value == printerNames[findViewById<Spinner>(R.id.spinnerTipo).selectedItemPosition]
        }.keys.firstOrNull() ?: ""
        Log.d("ConfigNuevaImpresora", "Tipo de impresora seleccionada: $tipoImpresora")
        return tipoImpresora
    }

    /**
     * Shows or hides the form fields from the chosen type key and connection value. Example:
     * "generica1" with "usb" shows the USB button and the direct-printing switch and hides the
     * Bluetooth button and the WiFi fields. The test button is shown in every case.
     */
    internal fun mostrarOcultarBotones() {
        val sConnectionValueList = resources.getStringArray(R.array.list_connection_entry_values)
        val sConnection =
            sConnectionValueList[findViewById<Spinner>(R.id.spinnerConexion).selectedItemPosition]
        val tipoImpresora = obtenerKeyImpresora()

        Log.d(
            "ConfigNuevaImpresora",
            "mostrarOcultarBotones - Tipo: $tipoImpresora, Conexión: $sConnection"
        )


        // The "fiscal" type shows the Bluetooth button whatever the connection spinner says,
        // because saving forces it to "bluetooth".
        findViewById<View>(R.id.buttonBluetooth).visibility =
            //BelneRel uses WIFI, ELLIX40F uses WIFI , FISCAL uses Bluetooth
            if (((sConnection == "bluetooth") && (tipoImpresora == "generica1"))
                || (tipoImpresora == "fiscal")
            ) View.VISIBLE else View.GONE

        findViewById<View>(R.id.buttonUSB).visibility =
            if ((sConnection == "usb") && (tipoImpresora == "generica1")) View.VISIBLE else View.GONE

        findViewById<View>(R.id.switchbUseUSBDirectPrinting).visibility =
            if ((sConnection == "usb") && (tipoImpresora == "generica1")) View.VISIBLE else View.GONE

        // The WiFi label and field appear for the types that saving forces to "wifi", and for
        // "generica1" only when the connection is "wifi".
        findViewById<View>(R.id.textViewWIFI).visibility =
            if ((tipoImpresora == "belnerel") || ((sConnection == "wifi") && (tipoImpresora == "generica1"))
                || (tipoImpresora == "hasar2dagen") || (tipoImpresora == "ellix40f")
                || (tipoImpresora == "tm900")
            ) View.VISIBLE else View.GONE

        findViewById<View>(R.id.editTextWIFI).visibility =
            if ((tipoImpresora == "belnerel") || ((sConnection == "wifi") && (tipoImpresora == "generica1"))
                || (tipoImpresora == "hasar2dagen") || (tipoImpresora == "ellix40f")
                || (tipoImpresora == "tm900")
            ) View.VISIBLE else View.GONE

        // The paper width fields are hidden only for "ellix40f" and "belnerel".
        findViewById<View>(R.id.textViewPapel).visibility =
            if ((tipoImpresora != "ellix40f") && (tipoImpresora != "belnerel")) View.VISIBLE else View.GONE

        findViewById<View>(R.id.spinnerAncho).visibility =
            if ((tipoImpresora != "ellix40f") && (tipoImpresora != "belnerel")) View.VISIBLE else View.GONE

        findViewById<View>(R.id.switchOmitLineFeed).visibility =
            if (tipoImpresora == "generica1") View.VISIBLE else View.GONE

        findViewById<View>(R.id.switchUseImageQR).visibility =
            if (tipoImpresora == "generica1") View.VISIBLE else View.GONE

        findViewById<View>(R.id.editTextPrinterPassword).visibility =
            if (tipoImpresora == "ellix40f") View.VISIBLE else View.GONE

        // Only the internal POS type shows the font size controls. It hides the connection and
        // second-type spinners, because its connection is always "interna".
        val bShowHideCloverFontSize = tipoImpresora == "Default Clover Printer"
        seekBarTextSize.visibility = if (bShowHideCloverFontSize) View.VISIBLE else View.GONE
        textViewSelectedSize.visibility = if (bShowHideCloverFontSize) View.VISIBLE else View.GONE
        seekBarGroup.visibility = if (bShowHideCloverFontSize) View.VISIBLE else View.GONE

        findViewById<View>(R.id.textViewConexion).visibility =
            if (!bShowHideCloverFontSize) View.VISIBLE else View.GONE

        findViewById<View>(R.id.spinnerConexion).visibility =
            if (!bShowHideCloverFontSize) View.VISIBLE else View.GONE

        findViewById<View>(R.id.textViewTipo2).visibility =
            if (!bShowHideCloverFontSize) View.VISIBLE else View.GONE

        findViewById<View>(R.id.spinnerTipo2).visibility =
            if (!bShowHideCloverFontSize) View.VISIBLE else View.GONE

        findViewById<View>(R.id.buttonProbar).visibility = View.VISIBLE
    }

    /**
     * Each result is used only with RESULT_OK. The !! calls rely on the child activity always
     * putting its extra in a successful result. The values are held in fields until a save or test
     * copies them into a config.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == requestUSB && resultCode == Activity.RESULT_OK) {
            sUSB = data!!.getStringExtra("deviceName")!!
        }

        if (requestCode == requestBluetooth && resultCode == Activity.RESULT_OK) {
            sBluetooth = data!!.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS)!!
        }

        if (requestCode == REQUEST_CLOVER && resultCode == Activity.RESULT_OK) {
            sClover = data!!.getStringExtra("uuid")!!
        }
    }

    /**
     * Saves the button text to restore later, disables the button, and builds a config from the
     * widgets rather than impresora, so unsaved edits can be tested. The connection value picks
     * the test routine. Any exception becomes a long toast with its message, and finally
     * re-enables the button on the main thread.
     */
    private fun testImpresora() {
        if (pruebaImpresionEnProgreso) return

        pruebaImpresionEnProgreso = true

        // Mostrar indicador de carga
        val textoBoton = findViewById<MaterialButtonSound>(R.id.buttonProbar).text
        findViewById<MaterialButtonSound>(R.id.buttonProbar).isEnabled = false
        findViewById<MaterialButtonSound>(R.id.buttonProbar).text = getString(R.string.connecting)

        val config = crearConfiguracionImpresora()
        Log.d("ConfigNuevaImpresora", "Tipo de impresora para prueba: ${config.sTipo}")

        // The tests run on the IO dispatcher, so each UI change inside them switches to
        // Dispatchers.Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // "interna" comes only from the internal POS type; the other values come from the
                // connection spinner or the types that force one.
                when (config.sConexion) {
                    "interna" -> testCloverPrinter(config)
                    "wifi" -> testWifiPrinter(config)
                    "bluetooth" -> testBluetoothPrinter(config)
                    "usb" -> testUSBPrinter(config)
                    else -> throw Exception("Tipo de conexión no soportado: ${config.sConexion}")
                }
            } catch (e: Exception) {
                Log.e("ConfigNuevaImpresora", "Error en prueba de impresión", e)
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@ConfiguracionNuevaImpresoraActivity, e.message, Toast.LENGTH_LONG).show()
                }
            } finally {
                withContext(Dispatchers.Main) {
                    pruebaImpresionEnProgreso = false
                    findViewById<MaterialButtonSound>(R.id.buttonProbar).isEnabled = true
                    findViewById<MaterialButtonSound>(R.id.buttonProbar).text = textoBoton
                }
            }
        }
    }


    /**
     * Opens an ESC/POS link to the address in sWIFI. A null from withTimeoutOrNull means the 5000
     * ms limit ran out, and false means the connect failed. It then prints a 32-character rule, a
     * centered double-size title, another rule and three blank lines, and cuts the paper. finally
     * always disconnects.
     */
    internal suspend fun testWifiPrinter(printerConfig: ImpresoraConfig) {
        val printer = ESCPOSPrinter(printerConfig.sWIFI)

        withContext(Dispatchers.Main) {
            findViewById<MaterialButtonSound>(R.id.buttonProbar).text = getString(R.string.connecting)
        }

        try {
            val connected = withTimeoutOrNull(5000) {
                printer.connect()
            } ?: throw Exception("Tiempo de espera agotado al conectar")

            if (!connected) {
                throw Exception("No se pudo conectar a la impresora")
            }

            withContext(Dispatchers.Main) {
                findViewById<MaterialButtonSound>(R.id.buttonProbar).text = "Imprimiendo..."
            }

            printer.printText("=".repeat(32) + "\n")
            printer.printText("PRUEBA BELNEREL\n", ESCPOSPrinter.ALIGN_CENTER, ESCPOSPrinter.TEXT_SIZE(2, 2))
            printer.printText("=".repeat(32) + "\n")
            printer.printText("\n\n\n")
            printer.cutPaper()

            withContext(Dispatchers.Main) {
                Toast.makeText(this@ConfiguracionNuevaImpresoraActivity, "Prueba de impresión enviada", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // The caller shows this message in a toast, so the prefix names the path. Example: a
            // timeout shows "Error en impresión WiFi: Tiempo de espera agotado al conectar".
            throw Exception("Error en impresión WiFi: ${e.message}")
        } finally {
            printer.disconnect()
        }
    }

    /**
     * PortOpen is an ordinary call, so it runs in a separate async job, and the 5 s timeout wraps
     * the await. The wait can then end while PortOpen is still running, though the job itself
     * continues in lifecycleScope. A return value of 0 counts as a successful open. The port is
     * closed in finally on every path.
     */
    internal suspend fun testBluetoothPrinter(printerConfig: ImpresoraConfig) {
        withContext(Dispatchers.Main) {
            findViewById<MaterialButtonSound>(R.id.buttonProbar).text = getString(R.string.connecting)
        }

        try {
            val apertura = lifecycleScope.async(Dispatchers.IO) {
                PrinterHelper.PortOpen("Bluetooth," + printerConfig.sBluetooth) == 0
            }
            val connected = withTimeoutOrNull(5000) {
                apertura.await()
            } ?: throw Exception("Tiempo de espera agotado al conectar")

            if (!connected) {
                throw Exception("No se pudo abrir el puerto Bluetooth")
            }

            withContext(Dispatchers.Main) {
                findViewById<MaterialButtonSound>(R.id.buttonProbar).text = "Imprimiendo..."
            }

            PrinterHelper.PrintText("=".repeat(32) + "\n", 0, 0, 0)
            PrinterHelper.PrintText("PRUEBA BELNEREL\n", 0, 2, 2)
            PrinterHelper.PrintText("=".repeat(32) + "\n", 0, 0, 0)
            PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
            PrinterHelper.CutPaper(1)

            withContext(Dispatchers.Main) {
                Toast.makeText(this@ConfiguracionNuevaImpresoraActivity, "Prueba de impresión enviada", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            throw Exception("Error en impresión Bluetooth: ${e.message}")
        } finally {
            PrinterHelper.PortClose()
        }
    }

    /**
     * Matches either the system device path or the product name, so a USB value stored in either
     * form is found. It returns the first match, or null when no attached device matches.
     */
    private fun findUsbDevice(deviceName: String): UsbDevice? {
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList.values

        deviceList.forEach { device ->
            if (device.deviceName == deviceName || device.productName == deviceName) {
                return device
            }
        }
        return null
    }

    /**
     * Fails early when the stored device is not attached or the app lacks USB permission for it;
     * this method does not request that permission. The direct-printing switch then chooses
     * between the ESC/POS command library and the PrinterHelper port.
     */
    internal suspend fun testUSBPrinter(printerConfig: ImpresoraConfig) {
        withContext(Dispatchers.Main) {
            findViewById<MaterialButtonSound>(R.id.buttonProbar).text = getString(R.string.connecting)
        }

        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        val device = findUsbDevice(printerConfig.sUSB) ?: throw Exception("Dispositivo USB no encontrado. Por favor, seleccione un dispositivo.")

        if (!usbManager.hasPermission(device)) {
            throw Exception("No hay permiso para usar el dispositivo USB")
        }

        if (printerConfig.bUseUSBDirectPrinting) {
            testUSBDirectPrinting(device, printerConfig.sUSB)
        } else {
            testUSBHPRTPrinting(device)
        }
    }

    /**
     * selectByDeviceIdentifier returns null when no printer connection matches the name, which
     * becomes an error here. The timed block returns true after connect, so a null result can only
     * mean the 5 s limit ran out. The printer is reset before printing and disconnected in
     * finally.
     */
    private suspend fun testUSBDirectPrinting(device: UsbDevice, deviceName: String) {
        val connection =
            UsbPrintersConnections.selectByDeviceIdentifier(this, deviceName)
                ?: throw Exception("No se pudo obtener la conexión USB para el dispositivo: $deviceName")
        val printer = EscPosPrinterCommands(connection)

        try {
            withContext(Dispatchers.Main) {
                findViewById<MaterialButtonSound>(R.id.buttonProbar).text = getString(R.string.connecting)
            }

            withTimeoutOrNull(5000) {
                printer.connect()
                true
            } ?: throw Exception("Tiempo de espera agotado al conectar")

            withContext(Dispatchers.Main) {
                findViewById<MaterialButtonSound>(R.id.buttonProbar).text = "Imprimiendo..."
            }

            printer.reset()
            printer.printText("=".repeat(32) + "\n")
            printer.printText(
                "PRUEBA BELNEREL\n",
                EscPosPrinterCommands.TEXT_ALIGN_CENTER,
                EscPosPrinterCommands.TEXT_FONT_A,
                EscPosPrinterCommands.TEXT_SIZE_NORMAL,
                EscPosPrinterCommands.TEXT_WEIGHT_BOLD
            )
            printer.printText("=".repeat(32) + "\n")
            printer.printText("\n\n\n")
            printer.cutPaper()

            withContext(Dispatchers.Main) {
                Toast.makeText(this@ConfiguracionNuevaImpresoraActivity, "Prueba de impresión enviada", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            throw Exception("Error en impresión USB directa: ${e.message}")
        } finally {
            printer.disconnect()
        }
    }

    /**
     * Uses the same async open, timeout and close pattern as the Bluetooth test, but opens the
     * port with "USB," plus the system device path.
     */
    private suspend fun testUSBHPRTPrinting(device: UsbDevice) {
        try {
            withContext(Dispatchers.Main) {
                findViewById<MaterialButtonSound>(R.id.buttonProbar).text = getString(R.string.connecting)
            }

            val apertura = lifecycleScope.async(Dispatchers.IO) {
                PrinterHelper.PortOpen("USB," + device.deviceName) == 0
            }
            val connected = withTimeoutOrNull(5000) {
                apertura.await()
            } ?: throw Exception("Tiempo de espera agotado al conectar")

            if (!connected) {
                throw Exception("No se pudo abrir el puerto USB")
            }

            withContext(Dispatchers.Main) {
                findViewById<MaterialButtonSound>(R.id.buttonProbar).text = "Imprimiendo..."
            }

            PrinterHelper.PrintText("=".repeat(32) + "\n", 0, 0, 0)
            PrinterHelper.PrintText("PRUEBA BELNEREL\n", 0, 2, 2)
            PrinterHelper.PrintText("=".repeat(32) + "\n", 0, 0, 0)
            PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
            PrinterHelper.CutPaper(1)

            withContext(Dispatchers.Main) {
                Toast.makeText(this@ConfiguracionNuevaImpresoraActivity, "Prueba de impresión enviada", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            throw Exception("Error en impresión USB HPRT: ${e.message}")
        } finally {
            PrinterHelper.PortClose()
        }
    }

    /**
     * Creates the shared account once and keeps it in LocalPOS for later use. A null account
     * resets the flag and button here, then throws. The test sends a text job that names the font
     * size and the current date. A failure is shown in a toast here, and the caller's catch then
     * shows the wrapped message as a second toast.
     */
    internal suspend fun testCloverPrinter(printerConfig: ImpresoraConfig) {
        Log.d("ConfigNuevaImpresora", "Iniciando prueba de impresora Clover")

        withContext(Dispatchers.Main) {
            findViewById<MaterialButtonSound>(R.id.buttonProbar).text = getString(R.string.connecting)
        }

        // Obtenemos la cuenta de Clover
        if (LocalPOS.getLocalPOS().cloverAccount == null) {
            Log.d("ConfigNuevaImpresora", "Inicializando cuenta Clover")
            LocalPOS.getLocalPOS().cloverAccount = CloverAccount.getAccount(this@ConfiguracionNuevaImpresoraActivity)
        }
        val cloverAccount = LocalPOS.getLocalPOS().cloverAccount

        Log.d("ConfigNuevaImpresora", "Cuenta Clover: $cloverAccount")

        if (cloverAccount == null) {
            withContext(Dispatchers.Main) {
                pruebaImpresionEnProgreso = false
                findViewById<MaterialButtonSound>(R.id.buttonProbar).isEnabled = true
            }
            throw Exception("No se pudo obtener la cuenta de Clover")
        }

        try {
            // Creamos el mensaje de prueba
            val printJob = TextPrintJob.Builder()
                .text("PRUEBA DE IMPRESIÓN CLOVER\n\n")
                .text("Esto es una prueba de impresión\n")
                .text("con tamaño de fuente: ${
                    when (printerConfig.fontSize) {
                        0 -> "Pequeño"
                        1 -> "Mediano"
                        2 -> "Grande"
                        else -> "Desconocido"
                    }
                }\n")
                .text("Fecha: ${Date()}\n\n")
                .text("Si puede leer esto, la prueba fue exitosa.")
                .build()

            withContext(Dispatchers.Main) {
                findViewById<MaterialButtonSound>(R.id.buttonProbar).text = "Imprimiendo..."
            }

            Log.d("ConfigNuevaImpresora", "Enviando trabajo de impresión a Clover")
            // Imprimimos
            printJob.print(this@ConfiguracionNuevaImpresoraActivity, cloverAccount)

            withContext(Dispatchers.Main) {
                Toast.makeText(this@ConfiguracionNuevaImpresoraActivity, "Prueba de impresión enviada", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e("ConfigNuevaImpresora", "Error al imprimir en Clover", e)
            withContext(Dispatchers.Main) {
                Toast.makeText(this@ConfiguracionNuevaImpresoraActivity, e.message, Toast.LENGTH_LONG).show()
            }
            throw Exception("Error en impresión Clover: ${e.message}")
        } finally {
            // This clears the flag early; the caller's finally clears it again and also restores
            // the button text.
            withContext(Dispatchers.Main) {
                // Habilitar el botón de prueba
                pruebaImpresionEnProgreso = false
                findViewById<MaterialButtonSound>(R.id.buttonProbar).isEnabled = true
            }
        }

    }

    /**
     * The internal POS type always gives "interna", whatever the hidden connection spinner holds.
     * Any other type gives the value at the spinner position.
     */
    private fun obtenerTipoConexion(): String {
        if(obtenerKeyImpresora() == "Default Clover Printer") {
            return "interna"
        }

        val sConnectionValueList = resources.getStringArray(R.array.list_connection_entry_values)
        return sConnectionValueList[findViewById<Spinner>(R.id.spinnerConexion).selectedItemPosition]
    }

    /**
     * Reads the paper value at the spinner position, using the same index order as the connection
     * array.
     */
    private fun obtenerTipoPapel(): String {
        val sPaperValueList = resources.getStringArray(R.array.list_paper_entry_values)
        return sPaperValueList[findViewById<Spinner>(R.id.spinnerAncho).selectedItemPosition]
    }

    /**
     * Builds a config that has no id and is used only for test prints; impresora is not changed.
     * The connection is forced by type: the internal POS type gets "interna", the network fiscal
     * types and "belnerel" get "wifi", and "fiscal" gets "bluetooth". Example: "belnerel" with the
     * spinner on "usb" is still tested over WiFi through sWIFI.
     */
    private fun crearConfiguracionImpresora(): ImpresoraConfig {
        val config = ImpresoraConfig()
        config.sNombre = findViewById<CustomEditText>(R.id.editTextNombre).text.toString()
        config.sTipo = obtenerKeyImpresora()
        config.sPapel = obtenerTipoPapel()
        config.sWIFI = findViewById<CustomEditText>(R.id.editTextWIFI).text.toString()
        config.sBluetooth = sBluetooth
        config.sUSB = sUSB
        config.sClover = sClover
        config.sClave = findViewById<CustomEditText>(R.id.editTextPrinterPassword).text.toString()
        config.bUseUSBDirectPrinting =
            findViewById<Switch>(R.id.switchbUseUSBDirectPrinting).isChecked
        config.bOmitLineFeed = findViewById<Switch>(R.id.switchOmitLineFeed).isChecked
        config.bUseImageQR = findViewById<Switch>(R.id.switchUseImageQR).isChecked
        config.bPrintLogo = findViewById<Switch>(R.id.switchPrintLogo).isChecked
        config.bAbrirCajonDeDinero =
            findViewById<Switch>(R.id.switchOpenCashDrawer).isChecked
        config.bEspaciosEnBlancoAlFinal =
            findViewById<Switch>(R.id.switchEspaciosEnBlancoAlFinal).isChecked
        // Text that is not an integer, such as "" or "abc", falls back to 40.
        config.cantidadEspaciosEnBlancoAlFinal =
            findViewById<EditText>(R.id.editTextCantidad).text.toString().toIntOrNull() ?: 40
        config.fontSize = seekBarTextSize.progress
        if (config.sTipo == "Default Clover Printer") {
            config.sConexion = "interna"
        } else if(config.sTipo == "hasar2dagen" || config.sTipo == "ellix40f" || config.sTipo == "belnerel") {
            config.sConexion = "wifi"
        } else if(config.sTipo == "fiscal") {
            config.sConexion = "bluetooth"
        } else {
            config.sConexion = obtenerTipoConexion()
        }
        return config
    }

    /**
     * Refuses an empty name. Otherwise it copies the widgets into impresora, keeping its id, and
     * forces the connection as crearConfiguracionImpresora does. It then replaces the entry by id
     * or appends it, and persists the list. Finally it sets RESULT_OK and closes.
     */
    private fun saveImpresora() {
        if (findViewById<CustomEditText>(R.id.editTextNombre).text!!.isEmpty()) {
            Toast.makeText(
                this,
                getString(R.string.favor_ingrese_el_nombre_del_perfil),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        // actualizarConfiguracionImpresora sets sConexion through obtenerTipoConexion, which
        // forces only the internal POS type; the chain below forces the fiscal and network types.
        actualizarConfiguracionImpresora(impresora!!)

        // Asegurarnos de que la impresora Clover siempre use conexión interna
        if(impresora?.sTipo == "Default Clover Printer") {
            impresora?.sConexion = "interna"
            Log.d("ConfigNuevaImpresora", "Guardando impresora Clover con conexión: interna")
        } else if(impresora?.sTipo == "hasar2dagen") {
            impresora?.sConexion = "wifi"
        } else if(impresora?.sTipo == "ellix40f") {
            impresora?.sConexion = "wifi"
        } else if(impresora?.sTipo == "belnerel") {
            impresora?.sConexion = "wifi"
        } else if(impresora?.sTipo == "fiscal") {
            impresora?.sConexion = "bluetooth"
        }

        if (!isNewPrinter) {
            // Matches by id, so the edited object replaces the entry even if it was loaded as a
            // separate instance.
            val listaId: Int = LocalPOS.getLocalPOS().impresoras.indexOfFirst { it.id == impresora?.id }
            if (listaId != -1) {
                LocalPOS.getLocalPOS().impresoras[listaId] = impresora!!
            } else {
                Toast.makeText(this, "Error: No se pudo actualizar la impresora", Toast.LENGTH_LONG).show()
                return
            }
        } else {
            LocalPOS.getLocalPOS().impresoras.add(impresora!!)
        }

        // The warning below does not block the save, which has already been persisted here.
        LocalPOS.getLocalPOS().guardarImpresoras(this)

        if (impresora?.sTipo == "posprinterdriver" && !Globales.tienePOSPrinterDriver(this)) {
            Toast.makeText(
                this,
                getString(R.string.por_favor_instale_posprinterdriver),
                Toast.LENGTH_LONG
            ).show()
        }

        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The default "" covers both a missing key and an empty value, and both lead to choosing a
        // default printer.
        var impresoraActivaSeleccionada: String? = preferences.getString("printer", "")
        if (impresoraActivaSeleccionada == "") {
            val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            val sharedPreferencesEditor = sharedPreferences.edit()
            // Takes the first profile in the list, not necessarily the one just saved. Example:
            // with two stored profiles and no preference, adding a third makes the first one the
            // default. The list is not empty here, because a profile was just stored.
            impresoraActivaSeleccionada = LocalPOS.getLocalPOS().impresoras[0].id
            sharedPreferencesEditor.putString("printer", impresoraActivaSeleccionada)
            sharedPreferencesEditor.putString("print", "normal")
            sharedPreferencesEditor.apply()

        }

        setResult(RESULT_OK)
        finish()
    }

    /**
     * Updates the given config in place, so its id stays. It reads the same fields as
     * crearConfiguracionImpresora, but takes the connection straight from obtenerTipoConexion.
     */
    private fun actualizarConfiguracionImpresora(config: ImpresoraConfig) {
        config.sNombre = findViewById<CustomEditText>(R.id.editTextNombre).text.toString()
        config.sTipo = obtenerKeyImpresora()
        config.sConexion = obtenerTipoConexion()
        config.sPapel = obtenerTipoPapel()
        config.sWIFI = findViewById<CustomEditText>(R.id.editTextWIFI).text.toString()
        config.sBluetooth = sBluetooth
        config.sUSB = sUSB
        config.sClover = sClover
        config.sClave = findViewById<CustomEditText>(R.id.editTextPrinterPassword).text.toString()
        config.bUseUSBDirectPrinting = findViewById<Switch>(R.id.switchbUseUSBDirectPrinting).isChecked
        config.bOmitLineFeed = findViewById<Switch>(R.id.switchOmitLineFeed).isChecked
        config.bUseImageQR = findViewById<Switch>(R.id.switchUseImageQR).isChecked
        config.bPrintLogo = findViewById<Switch>(R.id.switchPrintLogo).isChecked
        config.bAbrirCajonDeDinero = findViewById<Switch>(R.id.switchOpenCashDrawer).isChecked
        config.bEspaciosEnBlancoAlFinal = findViewById<Switch>(R.id.switchEspaciosEnBlancoAlFinal).isChecked
        config.cantidadEspaciosEnBlancoAlFinal = findViewById<EditText>(R.id.editTextCantidad).text.toString().toIntOrNull() ?: 40
        config.fontSize = seekBarTextSize.progress

    }
}
