/*
 * Keeps one process-wide store of point-of-sale settings and session data, reached through
 * getLocalPOS. The domain, point-of-sale id and branch id are written to the "AppPreferences"
 * shared preferences on every set, and read back when the instance is first created. Printer
 * configurations live in impresoras and are saved to and loaded from impresoras.json as
 * pretty-printed JSON; each obtener...Predeterminada method adds one default printer on a
 * background coroutine only when that list is empty, saves it, and marks it in the default
 * preferences as "printer" with "print" = "normal". The CAEA data and the banknote array use files
 * named after the current domain, so their load and save calls depend on dominio being set first.
 * The logo is a base64 string, optionally with a data-URL prefix, turned into a Bitmap by
 * logoBitmap or by the checked logoBitmapSafe, which diagnosticarLogoProblem also uses to build a
 * text report.
 */
package com.belnerel.express

import android.accounts.Account
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.util.Base64
import android.util.Log
import androidx.preference.PreferenceManager
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v1.printer.Printer
import com.clover.sdk.v1.printer.PrinterConnector
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParseException
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.configuracion.ListaImpresoraConfig
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Callers reach the shared instance through getLocalPOS; apart from the three persisted values and
 * the JSON files, everything held here lives only in memory.
 */
class LocalPOS {

    /**
     * Process-wide state: the singleton reference, the application context used by every
     * persisting setter, and the loaded typeface.
     */
    companion object {
        // Static variables for persistence
        const val TAG = "LocalPOS"
        @Volatile private var instance: LocalPOS? = null
        /**
         * Set only while the instance is being created, so a context passed on later calls is
         * ignored; while it is null, changes to dominio, idPV and idSucursal stay in memory only.
         */
        private var applicationContext: Context? = null

        
        /**
         * Double-checked creation: the first elvis returns an existing instance without locking,
         * and the second check inside synchronized ensures only one thread builds and restores it.
         */
        fun getLocalPOS(context: Context? = null): LocalPOS {
            return instance ?: synchronized(this) {
                instance ?: LocalPOS().also { localPOS ->
                    // Initialize context if provided
                    context?.let {
                        applicationContext = it.applicationContext
                    }

                    // Restore persisted values if context is available
                    applicationContext?.let { appContext ->
                        try {
                            // Uses the same preferences file and keys that the dominio, idPV and
                            // idSucursal setters write, so values set in one run come back here in
                            // the next.
                            val prefs = appContext.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)

                            // Restore only the critical values
                            val savedDomain = prefs.getString("current_domain", null)
                            // An empty or missing saved domain is skipped, which leaves dominio
                            // null; the setter would reject an empty value anyway and log an
                            // error.
                            if (!savedDomain.isNullOrEmpty()) {
                                // Goes through the setter, so the restored domain is written back
                                // to the same key with the same value.
                                localPOS.dominio = savedDomain
                            }

                            // Writes the backing fields directly, so restoring does not trigger
                            // persistIntValue; without saved values the defaults 0 and 1 match the
                            // fields' initial values.
                            localPOS._idPV = prefs.getInt("current_idPV", 0)
                            localPOS._idSucursal = prefs.getInt("current_idSucursal", 1)

                            Log.d(TAG, "Initialized LocalPOS - Domain: ${localPOS.dominio}, idPV: ${localPOS._idPV}, idSucursal: ${localPOS._idSucursal}")

                        } catch (e: Exception) {
                            Log.e(TAG, "Error initializing LocalPOS", e)
                        }
                    }

                    // The elvis expression only returns the new object; this assignment is what
                    // makes later calls reuse it, and it runs after the restore so other threads
                    // see restored values.
                    instance = localPOS
                }
            }
        }

        // fuente mono.ttf personalizada
        private var typeface: Typeface? = null

        /**
         * Loads the asset font once; after a successful load, later calls do nothing, while a
         * failed load leaves typeface null so a later call tries again.
         */
        fun setTypeface(context: Context) {
            synchronized(this) {
                if (typeface == null) {
                    try {
                        // Accede a la fuente desde la carpeta assets
                        typeface = Typeface.createFromAsset(context.assets, "fonts/mono.ttf")
                    } catch (e: Exception) {
                        Log.e("setTypeface", "No se pudo cargar la fuente personalizada.", e)
                    }
                }
            }
        }

        /**
         * Never returns null: it falls back to the system monospace face when setTypeface has not
         * run or could not load the asset.
         */
        fun getTypeface(): Typeface {
            return typeface ?: Typeface.MONOSPACE // Fuente monoespaciada como fallback por defecto
        }

    }

    // Variables públicas de configuración
    var temperaturaBateria = 0
    var emitirTipoM = false
    var sincronizar = true
    var modoGrid = false
    var cambioModoGrid = false
    var tieneProgramaDeEmail = false

    var manejarCuotas = false

    var puedeEditarPrecioUnitario = false

    var itimezoneoffset = -3

    var mpPointPlusDevice: String = ""
    var afipTokenPersona: String = ""
    var afipSignPersona: String = ""
    var topeDescuentoOperador: Double = 100.0
    var topeDescuento: Double = 100.0
    var cargaCPU: MutableList<Int> = ArrayList()
    var temperaturaBateriaPromedio: MutableList<Int> = ArrayList()
    var memoriaTotal: Long = 0
    var memoriaLibre: Long = 0
    var espacioTotal: Long = 0
    var espacioLibre: Long = 0
    var pantallaCompleta = false
    var iDiasDeAtraso: Int = 0
    var rDeuda = 0.0

    // Dominio
    var dominio: String? = null
      set(dominio) {
        // Null or empty values are ignored and the previous domain is kept, so dominio is either
        // null or non-empty; a non-empty value is stored and queued for disk with apply.
        if (!dominio.isNullOrEmpty()) {
            field = dominio
            // Persist immediately whenever domain is set
            applicationContext?.let { context ->
                val prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                prefs.edit()
                    .putString("current_domain", dominio)
                    .apply()
            }
        } else {
            Log.e(TAG, "Intento de establecer un dominio vacío")
        }
    }

    /**
     * Because the setter never stores an empty string, this is true exactly when a domain has been
     * set or restored.
     */
    fun isDominioConfigured(): Boolean {
        return !dominio.isNullOrEmpty()
    }

    // Información de usuario
    var usuario = ""
    var password = ""
    var access_token = ""
    var userId = 0
    var codeBarContiene = 0
    var movimientoDeCajaMonto = 0.0
    var usarPrecioNeto = false

    var sqrbindcodigocaja : String? = null
    var mesaSeleccionada = 0
    var cantidadDeMesas = 0

    // Información de TPV
    private var _idPV: Int = 0
    /**
     * Backing fields let getLocalPOS restore the ids without writing them straight back to
     * preferences.
     */
    private var _idSucursal: Int = 1

    /**
     * Every assignment is persisted, including one that repeats the current value.
     */
    var idPV: Int
        get() = _idPV
        set(value) {
            _idPV = value
            // Persist immediately
            persistIntValue("current_idPV", value)
        }

    /**
     * Same pattern as idPV, under the key current_idSucursal.
     */
    var idSucursal: Int
        get() = _idSucursal
        set(value) {
            _idSucursal = value
            // Persist immediately
            persistIntValue("current_idSucursal", value)
        }

    var sPuntosVentas = ""

    // otras variables de configuración
    var idDeposito = 1
    var idPVCAEA = 0
    var idEmpresa = ""
    var mesesStock = 1
    var segundosEntreSincro = 600
    var ultimaSincronizacion = null as Date?
    var iTipo = 3

    // campos de AFIP
    var afipKey: String? = ""
    var afipCrt: String? = ""
    var condicionIVA: String? = ""
    var cuit: String? = ""
    var razonSocial: String? = ""
    var nombreFantasia: String? = ""
    var domicilio: String? = ""
    var localidad: String? = ""
    var telefono: String? = ""
    var inicioDeActividades: String? = ""
    var ingresosBrutos: String? = ""

    // Configuraciones diversas
    var idClienteGenerico = 1
    var iCantidadListasDePrecios = 1
    var bFEEnProduccion = true
    /**
     * Kept as a raw JsonArray; cargarBilletes replaces it from the domain file and guardarBilletes
     * writes it back.
     */
    var billetes = null as JsonArray?

    // informacion Mercado Pago OAuth
    var mpClient_id = ""
    var mpClient_secret = ""
    var mpAccess_token = ""
    var mpUser_id = ""

    var gbGrabarPSP = false

    // Impresoras
    var impresoras = ListaImpresoraConfig()
    /**
     * Filled from and written to the domain-specific CAEA file by cargarCAEA and guardarCAEA.
     */
    var caea = CAEA()
    /**
     * Base64 image data, optionally prefixed by a data:image/...;base64, header, which the bitmap
     * methods strip before decoding.
     */
    var logo: String? = ""
    var icantidaddecimales = 2
    var ssimbolomoneda = "$"

    var mostrarBotonDelivery = false
    var mostrarBotonPedidos = false

    var montoMaximoTicket = 0.0
    var montoMaximoTicketConsumidorFinal = 0.0

    // códigos de barras
    var codeBarInicio = "20"
    var codeBarFormato = 1
    var hardwareID = ""
    var hardwareIDjson = ""
    var ultimaValidacion: Date = Date()
    var fVencimientoOffLine: String? = null

    var modoCAEA = false

    var bAgruparProductosIdenticos = true
    var modoAdmin = false
    var bModoDesarrollo = false
    var abrirCajonDinero = false
    var pais = "Argentina"
    var inicioApp = Date()

    var encabezadoEmpresa = ""
    var encabezadoEmpresa2 = ""
    var pieEmpresa = ""
    var pieEmpresa2 = ""
    var pieEmpresa3 = ""
    var codigo1 = ""
    var codigo2 = ""
    var movimientoDeCajaObservacion = ""
    var movimientoDeCajaTipo = ""

    var ultimoErrorDeSincro = ""
    var panamaKey = PanamaKey()

    var userNameOrEmailAddress = ""

    var serial: String? = ""
    /**
     * cloverAccount and cloverConnector are set by obtenerImpresorasClover, and cloverPrinters is
     * refilled by getConnectedPrinters.
     */
    var cloverAccount: Account? = null
    var cloverConnector: PrinterConnector? = null
    var cloverPrinters = mutableListOf<Printer>()


    // Función para persistir valores críticos inmediatamente
    private fun persistIntValue(key: String, value: Int) {
        // Does nothing while no application context is known; apply queues the disk write, so the
        // catch covers only failures in getting or editing the preferences.
        applicationContext?.let { context ->
            try {
                context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                    .edit()
                    .putInt(key, value)
                    .apply()
                Log.d(TAG, "Persisted $key with value: $value")
            } catch (e: Exception) {
                Log.e(TAG, "Error persisting $key: ${e.message}")
            }
        }
    }

    /**
     * Account and connector are set on the calling thread, but the printer query and default
     * registration run on a GlobalScope coroutine, so this returns before cloverPrinters is
     * filled; with no printers found, nothing is added.
     */
    fun obtenerImpresorasClover(context: Context) {
        cloverAccount = CloverAccount.getAccount(context)
        cloverConnector = PrinterConnector(context, cloverAccount, null)
        GlobalScope.launch {
            getConnectedPrinters()
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // Registra la primera impresora Clover como predeterminada si no hay ninguna configurada
            if (impresoras.size == 0 && cloverPrinters.size > 0) {
                val impresoraConfig = ImpresoraConfig()
                val id = UUID.randomUUID().toString()
                impresoraConfig.setId(id)
                impresoraConfig.setSNombre("Default Clover Printer")
                // Uses the first printer in the connector's list order and stores its uuid as the
                // printer reference.
                impresoraConfig.setSClover(cloverPrinters[0].uuid)
                impresoraConfig.setSPapel("58mm")
                impresoraConfig.setSConexion("interna")
                impresoraConfig.setSTipo("interna")
                impresoraConfig.setBPrintLogo(true)
                impresoras.add(impresoraConfig)
                // Saves the file before writing the preference, so the id stored under "printer"
                // names a configuration already on disk.
                guardarImpresoras(context)
                val editor = prefs.edit()
                // The list was empty before the add, so index 0 is the configuration just created.
                editor.putString("printer", impresoras[0].getId())
                editor.putString("print", "normal")
                editor.apply()
            }
        }
    }

    /**
     * Relies on obtenerImpresorasClover having set cloverConnector before launching; the previous
     * list is kept when the connector returns null or an empty list, and any exception is logged
     * here.
     */
    private suspend fun getConnectedPrinters() {
        try {
            val printers = cloverConnector!!.printers
            if (!printers.isNullOrEmpty()) {
                cloverPrinters.clear()
                for (printer in printers) {
                    // A null entry throws here and stops the copy after clear, and the catch below
                    // logs it.
                    cloverPrinters.add(printer!!)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error obteniendo impresoras Clover", e)
        }
    }

    /**
     * Adds a serial default (58mm, QR as image, line feed omitted) only when no printer exists;
     * call cargarImpresoras first, or an empty in-memory list causes impresoras.json to be
     * overwritten with just this entry.
     */
    fun obtenerImpresoraSerialPredeterminada(context: Context) {
        GlobalScope.launch {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            if (impresoras.size == 0) {
                val impresoraConfig = ImpresoraConfig()
                val id = UUID.randomUUID().toString()
                impresoraConfig.setId(id)
                impresoraConfig.setSBluetooth("")
                impresoraConfig.setSNombre("Default")
                impresoraConfig.setSPapel("58mm")
                impresoraConfig.setSConexion("serial")
                impresoraConfig.setSTipo("serial")
                impresoraConfig.setBUseImageQR(true)
                impresoraConfig.setBOmitLineFeed(true)
                impresoras.add(impresoraConfig)
                guardarImpresoras(context)
                val editor = prefs.edit()
                editor.putString("printer", impresoras[0].getId())
                editor.putString("print", "normal")
                editor.apply()
            }
        }
    }


    /**
     * BT is stored as the Bluetooth identifier, the type is "generica1", and the QR and line-feed
     * flags come from the parameters, both false by default; the same empty-list rule and
     * load-first order apply.
     */
    fun obtenerImpresoraBluetoothPredeterminada(context: Context, BT: String, omiteLineFeed: Boolean = false, imageQR: Boolean = false) {

        GlobalScope.launch {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            if (impresoras.size == 0) {
                val impresoraConfig = ImpresoraConfig()
                val id = UUID.randomUUID().toString()
                impresoraConfig.setId(id)
                impresoraConfig.setSBluetooth(BT)
                impresoraConfig.setSNombre("Default")
                impresoraConfig.setSPapel("58mm")
                impresoraConfig.setSConexion("bluetooth")
                impresoraConfig.setSTipo("generica1")
                impresoraConfig.setBUseImageQR(imageQR)
                impresoraConfig.setBOmitLineFeed(omiteLineFeed)

                impresoras.add(impresoraConfig)
                guardarImpresoras(context)
                val editor = prefs.edit()
                editor.putString("printer", impresoras[0].getId())
                editor.putString("print", "normal")
                editor.apply()
            }
        }
    }

    /**
     * USB variant using 80mm paper and a logo flag; like the others, it does nothing if any
     * printer is already configured.
     */
    fun obtenerImpresoraUSBPredeterminada(
        context: Context,
        USB: String,
        omitirLineFeed: Boolean = false,
        imageQR: Boolean = false,
        printLogo: Boolean = false
    )
    {
        GlobalScope.launch {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            if (impresoras.size == 0) {
                val impresoraConfig = ImpresoraConfig()
                val id = UUID.randomUUID().toString()
                impresoraConfig.setId(id)
                impresoraConfig.setSUSB(USB)
                impresoraConfig.setSNombre("Default")
                impresoraConfig.setSPapel("80mm")
                impresoraConfig.setSConexion("usb")
                impresoraConfig.setSTipo("generica1")
                impresoraConfig.setBUseImageQR(imageQR)
                impresoraConfig.setBPrintLogo(printLogo)
                impresoraConfig.setBOmitLineFeed(omitirLineFeed)

                impresoras.add(impresoraConfig)
                guardarImpresoras(context)
                val editor = prefs.edit()
                editor.putString("printer", impresoras[0].getId())
                editor.putString("print", "normal")
                editor.apply()
            }
        }
    }

    /**
     * Serializes the whole list and replaces impresoras.json; the file name does not depend on the
     * domain, unlike the CAEA and banknote files, and only IOException is caught.
     */
    fun guardarImpresoras(context: Context) {
        val gsonPretty = GsonBuilder().setPrettyPrinting().create()
        val jsonString: String = gsonPretty.toJson(impresoras)

        try {
            // MODE_PRIVATE truncates any existing file rather than appending, and use closes the
            // writer even when write throws.
            val outputStreamWriter =
                OutputStreamWriter(context.openFileOutput("impresoras.json", Context.MODE_PRIVATE))
            outputStreamWriter.use { it.write(jsonString) }
        } catch (e: IOException) {
            Log.e("Exception", "File write failed: $e")
        }
    }

    /**
     * Missing, unreadable or unparsable files are logged and leave impresoras unchanged, as does
     * an empty file, because ret then stays "".
     */
    fun cargarImpresoras(context: Context) {
        val gsonPretty = GsonBuilder().setPrettyPrinting().create()
        try {
            val inputStream: InputStream? = context.openFileInput("impresoras.json")

            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                var receiveString: String? = ""
                val stringBuilder = StringBuilder()

                // Closing inputStream also releases the reader chain built on top of it.
                inputStream.use { _ ->
                    while (bufferedReader.readLine().also { receiveString = it } != null) {
                        // Each line gets a leading newline, so a file with lines "[" and "]"
                        // becomes "\n[\n]"; Gson ignores that whitespace.
                        stringBuilder.append("\n").append(receiveString)
                    }
                }
                val ret = stringBuilder.toString()
                if (ret != "") {
                    // Assigns a new list object, so references to the old list taken earlier do
                    // not see the loaded entries.
                    impresoras = gsonPretty.fromJson(ret, ListaImpresoraConfig::class.java)
                }
            }
        } catch (e: FileNotFoundException) {
            Log.e("login activity", "File not found: $e")
        } catch (e: IOException) {
            Log.e("login activity", "Can not read file: $e")
        } catch (e: JsonParseException) {
            Log.e("login activity", "Can not parse file: $e")
        }
    }


    /**
     * The file name embeds dominio; when dominio is null, the string template yields
     * null_caea.json.
     */
    fun guardarCAEA(context: Context) {
        val gsonPretty = GsonBuilder().setPrettyPrinting().create()
        val jsonString: String = gsonPretty.toJson(caea)

        try {
            val outputStreamWriter = OutputStreamWriter(context.openFileOutput("${dominio}_caea.json", Context.MODE_PRIVATE))
            outputStreamWriter.use { it.write(jsonString) }
        } catch (e: IOException) {
            Log.e("Exception", "File write failed: $e")
        }
    }

    /**
     * Same read pattern as cargarImpresoras, keyed by domain; caea keeps its current value when
     * the file is missing, empty or cannot be parsed.
     */
    fun cargarCAEA(context: Context) {
        val gsonPretty = GsonBuilder().setPrettyPrinting().create()

        try {
            val inputStream: InputStream? = context.openFileInput("${dominio}_caea.json")

            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                var receiveString: String? = ""
                val stringBuilder = StringBuilder()

                inputStream.use { _ ->
                    while (bufferedReader.readLine().also { receiveString = it } != null) {
                        stringBuilder.append("\n").append(receiveString)
                    }
                }
                val ret = stringBuilder.toString()

                if (ret.isNotEmpty()) {
                    caea = gsonPretty.fromJson(ret, CAEA::class.java)
                }
            }
        } catch (e: FileNotFoundException) {
            Log.e("login activity", "File not found: $e")
        } catch (e: IOException) {
            Log.e("login activity", "Can not read file: $e")
        } catch (e: JsonParseException) {
            Log.e("login activity", "Can not parse file: $e")
        }
    }


    /**
     * Returns true only when the write finished without an IOException; a null billetes is written
     * as Gson's JSON null text.
     */
    fun guardarBilletes(context: Context) : Boolean {
        var bRet = false
        val gsonPretty = GsonBuilder().setPrettyPrinting().create()
        val jsonString: String = gsonPretty.toJson(billetes)

        try {
            val outputStreamWriter = OutputStreamWriter(context.openFileOutput("${dominio}_billetes.json", Context.MODE_PRIVATE))
            outputStreamWriter.use { it.write(jsonString) }
            bRet = true
        } catch (e: IOException) {
            Log.e("Exception", "File write failed: $e")
        }
    return bRet
    }

    /**
     * Returns true only after a non-empty file was read and parsed; a missing file, an empty file,
     * a read error or a parse error returns false and leaves billetes unchanged.
     */
    fun cargarBilletes(context: Context) : Boolean {
        var bRet = false
        var gsonPretty = GsonBuilder().setPrettyPrinting().create()
        try {
            val inputStream: InputStream? = context.openFileInput("${dominio}_billetes.json")

            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                var receiveString: String? = ""
                val stringBuilder = StringBuilder()

                inputStream.use { _ ->
                    while (bufferedReader.readLine().also { receiveString = it } != null) {
                        stringBuilder.append("\n").append(receiveString)
                    }
                }
                val ret = stringBuilder.toString()
                if (ret != "") {
                    billetes = gsonPretty.fromJson(ret, JsonArray::class.java)
                    bRet = true;
                }
            }
        } catch (e: FileNotFoundException) {
            Log.e("login activity", "File not found: $e")
        } catch (e: IOException) {
            Log.e("login activity", "Can not read file: $e")
        } catch (e: JsonParseException) {
            Log.e("login activity", "Can not parse file: $e")
        }
    return bRet
    }

    /**
     * Strips the png and jpeg data-URL prefixes and decodes; it throws when logo is null or the
     * base64 is invalid, and returns null when the bytes are not an image BitmapFactory can read.
     */
    fun logoBitmap(): Bitmap? {
        val decodedString = Base64.decode(logo!!.replace("data:image/png;base64,", "").replace("data:image/jpeg;base64,", ""), Base64.DEFAULT)
        val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        return decodedByte
    }

    // Método seguro para trabajar con logos en SAM4S
    fun logoBitmapSafe(): Bitmap? {
        // Runs ordered checks, each returning null: empty logo, marker text (which also clears
        // logo), fewer than 200 characters, nothing left after cleanup, bad base64, zero bytes,
        // undecodable image; the outer catch turns any other exception into null.
        return try {
            if (logo.isNullOrEmpty()) {
                Log.w(TAG, "[SAM4S LOGO] Logo está vacío o null")
                return null
            }

            // Valid base64 never contains "@", since its alphabet is letters, digits, +, / and =,
            // so that test rejects any such string outright.
            Log.d(TAG, "[SAM4S LOGO] Logo length: ${logo!!.length}")

            // Detectar si el logo contiene corrupción
            if (logo!!.contains("LocalPOS") || logo!!.contains("@") || logo!!.contains("getLocalPOS()") || logo!!.contains("Companion")) {
                Log.e(TAG, "[SAM4S LOGO] Logo corrupto detectado - contiene referencia de objeto")
                Log.e(TAG, "[SAM4S LOGO] Contenido corrupto: '${logo}'")
                // Limpiar automáticamente el logo corrupto
                logo = ""
                // logo is now empty in this instance, so later calls stop at the empty check;
                // nothing here writes the change to storage.
                Log.i(TAG, "[SAM4S LOGO] Logo corrupto limpiado automáticamente")
                return null
            }

            // Si es muy corto, probablemente esté corrupto
            if (logo!!.length < 200) {
                // The length is measured on the raw string, prefix included: the 22-character
                // "data:image/png;base64," plus 177 data characters gives 199 and is rejected.
                Log.w(TAG, "[SAM4S LOGO] Logo muy corto (${logo!!.length} chars) - probablemente corrupto")
                Log.d(TAG, "[SAM4S LOGO] Contenido: '${logo}'")
                return null
            }

            // Limpieza del string base64
            var cleanImage = logo!!
                .replace("data:image/png;base64,", "")
                .replace("data:image/jpeg;base64,", "")
                .replace("data:image/jpg;base64,", "")
                .replace("\n", "")
                .replace("\r", "")
                .trim()

            // Reached only with at least 200 raw characters, so this fires for input made only of
            // prefixes and surrounding whitespace, for example 200 spaces.
            if (cleanImage.isEmpty()) {
                Log.w(TAG, "[SAM4S LOGO] Logo cleanImage está vacío")
                return null
            }

            // Decodificación con manejo de errores
            val decodedString = try {
                // The return inside this catch leaves logoBitmapSafe itself, not just the inner
                // try expression.
                Base64.decode(cleanImage, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "[SAM4S LOGO] Error decodificando Base64: ${e.message}")
                return null
            }

            if (decodedString.isEmpty()) {
                Log.w(TAG, "[SAM4S LOGO] DecodedString está vacío")
                return null
            }

            // BitmapFactory reports unsupported or truncated image data by returning null rather
            // than throwing.
            val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)

            if (decodedByte == null) {
                Log.e(TAG, "[SAM4S LOGO] BitmapFactory retornó null - imagen inválida")
                return null
            }

            Log.d(TAG, "[SAM4S LOGO] Bitmap creado exitosamente: ${decodedByte.width}x${decodedByte.height}")
            decodedByte

        } catch (e: Exception) {
            Log.e(TAG, "[SAM4S LOGO] Error en logoBitmapSafe(): ${e.message}", e)
            null
        }
    }

    // Método de diagnóstico para el logo
    fun diagnosticarLogoProblem(context: Context): String {
        // Builds a multi-line report, logs it and returns it; a decode is tried only when logo
        // starts with "data:image/" and shows no marker, so a bare base64 logo is described but
        // not decoded.
        val diagnostic = StringBuilder()
        try {
            diagnostic.appendLine("=== DIAGNÓSTICO LOGO SAM4S ===")

            // Verificar Logo
            diagnostic.appendLine("Logo present: ${!logo.isNullOrEmpty()}")
            if (!logo.isNullOrEmpty()) {
                diagnostic.appendLine("Logo length: ${logo!!.length}")
                // take and takeLast return the whole string when it is shorter than 50 characters.
                diagnostic.appendLine("Logo starts with: '${logo!!.take(50)}'")
                diagnostic.appendLine("Logo ends with: '${logo!!.takeLast(50)}'")

                // Verificar formato
                val hasDataPrefix = logo!!.startsWith("data:image/")
                diagnostic.appendLine("Valid data URL prefix: $hasDataPrefix")

                // Verificar corrupción
                val isCorrupted = logo!!.contains("LocalPOS") || logo!!.contains("@") || logo!!.contains("getLocalPOS()")
                diagnostic.appendLine("Is corrupted reference: $isCorrupted")

                if (!isCorrupted && hasDataPrefix) {
                    // Intentar decodificar
                    try {
                        val bitmap = logoBitmapSafe()
                        if (bitmap != null) {
                            diagnostic.appendLine("Bitmap decode: SUCCESS (${bitmap.width}x${bitmap.height})")
                        } else {
                            diagnostic.appendLine("Bitmap decode: FAILED")
                        }
                    } catch (e: Exception) {
                        diagnostic.appendLine("Bitmap decode: ERROR - ${e.message}")
                    }
                }
            } else {
                diagnostic.appendLine("Logo is null or empty")
            }

            // Verificar otros campos relacionados con el encabezado
            diagnostic.appendLine("Nombre fantasia: '$nombreFantasia'")
            diagnostic.appendLine("Razon social: '$razonSocial'")

            diagnostic.appendLine("=== FIN DIAGNÓSTICO ===")

        } catch (e: Exception) {
            diagnostic.appendLine("ERROR en diagnóstico: ${e.message}")
        }
        // The same text is logged at debug level and then returned to the caller.
        return diagnostic.toString().also { result ->
            Log.d(TAG, result)
        }
    }


}
