/*
 * Shows a device-information screen covering the Android version and API level, display, RAM,
 * internal and external storage, Wi-Fi, mobile data, Bluetooth and manufacturer, plus a CPU
 * reading that refreshes every second. onCreate binds the views and fills most values once. A
 * lifecycle coroutine then fills in the local and public IP addresses. A Runnable posted on a
 * main-thread Handler keeps the CPU line current; onPause stops it and onResume restarts it. On
 * SAM4S devices, onResume registers a PtUtil scan listener whose key events pass through two
 * Handlers before handleKeyPress scrolls the page or closes the screen.
 */
package com.belnerel.express.acercade

import android.Manifest
import android.alx.PtUtil
import android.alx.ScanListener
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.StatFs
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.test.CpuInfo
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URL
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Collections
import java.util.Locale
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

class InformacionSistemaActivity : AppCompatActivity() {
    val localPOS = LocalPOS.getLocalPOS()
    private lateinit var topAppBar: MaterialToolbar
    /**
     * Created in onCreate with the no-argument constructor, so it posts to the main thread's
     * looper; it drives the repeating CPU refresh.
     */
    private lateinit var handler: Handler
    /**
     * Built once by updateTextView; onPause and onResume add and remove this same instance, so it
     * must exist before either of them runs.
     */
    private lateinit var runnable: Runnable
    private lateinit var tvVersionAndroid: TextView
    private lateinit var ivAndroid: TextView
    private lateinit var tvApiAndroid: TextView
    private lateinit var labelPantalla: TextView
    private lateinit var tvPantalla: TextView
    private lateinit var tvMemoria: TextView
    private lateinit var tvPorcentajeMemoria: TextView
    private lateinit var progressMemoria: LinearProgressIndicator
    private lateinit var tvAlmacenamientoInterno: TextView
    private lateinit var tvPorcentajeInterno: TextView
    private lateinit var progressAlmacenamientoInterno: LinearProgressIndicator
    private lateinit var labelWifi: TextView
    private lateinit var tvWifi: TextView
    private lateinit var labelDatos: TextView
    private lateinit var tvDatos: TextView
    private lateinit var labelBluetooth: TextView
    private lateinit var tvBluetooth: TextView
    private lateinit var labelImpresora: TextView
    private lateinit var tvImpresora: TextView
    private lateinit var tvAlmacenamientoExterno: TextView
    private lateinit var tvPorcentajeExterno: TextView
    private lateinit var progressAlmacenamientoExterno: LinearProgressIndicator
    private lateinit var labelEmpresa: TextView
    private lateinit var tvEmpresa: TextView
    private lateinit var cardImpresora: MaterialCardView
    private lateinit var ivImpresora: ImageView
    private lateinit var ivEmpresa: ImageView
    private lateinit var ivPantalla: ImageView
    private lateinit var ivProcesador: ImageView
    private lateinit var ivMemoria: ImageView
    private lateinit var ivAlmacenamientoInterno: ImageView
    private lateinit var ivAlmacenamientoExterno: ImageView
    private lateinit var ivWifi: ImageView
    private lateinit var ivDatos: ImageView
    private lateinit var ivBluetooth: ImageView
    private lateinit var tvProcesador: TextView
    private lateinit var tvPorcentajeProcesador: TextView
    private lateinit var progressProcesador: LinearProgressIndicator

    /**
     * Walks every network interface and returns the first address that is IPv4 and not loopback,
     * in enumeration order. Returns null if no address matches or if listing the interfaces
     * throws.
     */
    fun getLocalIpAddress(): String? {
        try {
            for (intf in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (addr in Collections.list(intf.inetAddresses)) {
                    if (!addr.isLoopbackAddress && addr is Inet4Address) {
                        return addr.hostAddress
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Makes a blocking HTTPS GET, so callers must run it off the main thread. It returns the raw
     * response body with all lines joined and no newlines, not the bare IP. Any exception gives
     * null. The reader and the connection are released in finally blocks even when reading fails.
     */
    fun getPublicIpAddress(): String? {
        return try {
            val url = URL("https://api64.ipify.org?format=json")
            val urlConnection = url.openConnection() as HttpURLConnection
            try {
                urlConnection.requestMethod = "GET"

                // Leer la respuesta
                val `in` = BufferedReader(InputStreamReader(urlConnection.inputStream))
                val response = StringBuilder()
                var inputLine: String?
                try {
                    // Assigns each line to inputLine inside the condition and stops when readLine
                    // returns null at end of stream.
                    while (`in`.readLine().also { inputLine = it } != null) {
                        response.append(inputLine)
                    }
                } finally {
                    `in`.close()
                }

                // Devolver la respuesta JSON con la IP pública
                response.toString()
            } finally {
                urlConnection.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the pair as (available, total) in bytes, taken from one ActivityManager.MemoryInfo
     * snapshot.
     */
    fun getMemoryInfo(context: Context): Pair<Long, Long> {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        val availableMemory = memoryInfo.availMem
        val totalMemory = memoryInfo.totalMem

        return Pair(availableMemory, totalMemory)
    }

    /**
     * Computes the diagonal from pixel counts and densityDpi, rounded to at most two decimals. For
     * example, 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, sqrt(21.0625) ≈ 4.589, returned as
     * 4.59.
     */
    fun getScreenInches(context: Context): Double {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val widthInches = displayMetrics.widthPixels.toDouble() / displayMetrics.densityDpi
        val heightInches = displayMetrics.heightPixels.toDouble() / displayMetrics.densityDpi

        val diagonalInches = Math.sqrt(widthInches.pow(2.0) + heightInches.pow(2.0))

        val symbols = DecimalFormatSymbols(Locale.US)
        val decimalFormat = DecimalFormat("#.##", symbols)

        // Formatear la pulgadas para asegurarse de que usen el punto como separador decimal
        val formattedInches = decimalFormat.format(diagonalInches)

        return formattedInches.replace(",", ".").toDouble()
    }

    /**
     * The lateinit views, the two key Handlers and the runnable are all set here, and onResume
     * depends on them being ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_informacion_sistema)
        // On SAM4S hardware the screen runs full-screen and immersive, and PtUtil is initialised
        // before onResume registers its scan listener.
        if (Globales.esSAM4S()){
            supportActionBar?.hide()
            val decorView = window.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
            PtUtil.init()
        }

        tvVersionAndroid = findViewById(R.id.tvVersionAndroid)
        ivAndroid = findViewById(R.id.ivAndroid)
        tvApiAndroid = findViewById(R.id.tvApiAndroid)
        labelPantalla = findViewById(R.id.labelPantalla)
        tvPantalla = findViewById(R.id.tvPantalla)
        tvMemoria = findViewById(R.id.tvMemoria)
        tvPorcentajeMemoria = findViewById(R.id.tvPorcentajeMemoria)
        progressMemoria = findViewById(R.id.progressMemoria)
        tvAlmacenamientoInterno = findViewById(R.id.tvAlmacenamientoInterno)
        tvPorcentajeInterno = findViewById(R.id.tvPorcentajeInterno)
        progressAlmacenamientoInterno = findViewById(R.id.progressAlmacenamientoInterno)
        labelWifi = findViewById(R.id.labelWifi)
        tvWifi = findViewById(R.id.tvWifi)
        labelDatos = findViewById(R.id.labelDatos)
        tvDatos = findViewById(R.id.tvDatos)
        labelBluetooth = findViewById(R.id.labelBluetooth)
        tvBluetooth = findViewById(R.id.tvBluetooth)
        labelImpresora = findViewById(R.id.labelImpresora)
        tvImpresora = findViewById(R.id.tvImpresora)
        tvAlmacenamientoExterno = findViewById(R.id.tvAlmacenamientoExterno)
        tvPorcentajeExterno = findViewById(R.id.tvPorcentajeExterno)
        progressAlmacenamientoExterno = findViewById(R.id.progressAlmacenamientoExterno)
        labelEmpresa = findViewById(R.id.labelEmpresa)
        tvEmpresa = findViewById(R.id.tvEmpresa)
        cardImpresora = findViewById(R.id.cardImpresora)
        ivImpresora = findViewById(R.id.ivImpresora)
        ivEmpresa = findViewById(R.id.ivEmpresa)
        ivPantalla = findViewById(R.id.ivPantalla)
        ivProcesador = findViewById(R.id.ivProcesador)
        ivMemoria = findViewById(R.id.ivMemoria)
        ivAlmacenamientoInterno = findViewById(R.id.ivAlmacenamientoInterno)
        ivAlmacenamientoExterno = findViewById(R.id.ivAlmacenamientoExterno)
        ivWifi = findViewById(R.id.ivWifi)
        ivDatos = findViewById(R.id.ivDatos)
        ivBluetooth = findViewById(R.id.ivBluetooth)
        tvProcesador = findViewById(R.id.tvProcesador)
        tvPorcentajeProcesador = findViewById(R.id.tvPorcentajeProcesador)
        progressProcesador = findViewById(R.id.progressProcesador)
        topAppBar = findViewById(R.id.topAppBar)

        // Configurar Click Listener para la flecha de atrás
        topAppBar.setNavigationOnClickListener {
            onBackPressed() // Acción al hacer clic en la flecha
        }

        // Must be created before updateTextView, which posts to it at once. onResume later removes
        // that post and posts again, so only one refresh chain runs.
        handler = Handler()
        updateTextView()

        tvVersionAndroid.text = getString(R.string.android_version, Build.VERSION.RELEASE)
        // Keeps only the major version for the badge, e.g. "8.1.0" becomes "8" and "13" stays
        // "13".
        ivAndroid.text = Build.VERSION.RELEASE.split(".")[0]
        tvApiAndroid.text = getString(R.string.api_level, Build.VERSION.SDK_INT)

        // Obtener información de la pantalla
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        val density = metrics.densityDpi
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val inches = getScreenInches(this)

        // Verificar la orientación
        val orientation =
            if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                getString(R.string.orientation_vertical)
            } else {
                getString(R.string.orientation_horizontal)
            }

        labelPantalla.text =
            getString(R.string.display_resolution, width, height, density) + " - ${inches}inch"

        tvPantalla.text = getString(R.string.orientation, orientation)

        // The text line uses ActivityManager figures, but the percentage and bar below use
        // memoriaLibre and memoriaTotal from LocalPOS.
        val (availableMemory, totalMemory) = getMemoryInfo(this)

        // Convertir a GB para una mejor legibilidad
        val availableMemoryMB = formatBytesToGB(availableMemory)
        val totalMemoryMB = formatBytesToGB(totalMemory)

        // Mostrar la memoria disponible y total
        tvMemoria.text = getString(R.string.memory_stats, availableMemoryMB, totalMemoryMB)
        tvPorcentajeMemoria.text = getString(
            R.string.percentage,
            calcularPorcentajeMemoriaUsada(LocalPOS.getLocalPOS().memoriaLibre, LocalPOS.getLocalPOS().memoriaTotal).toInt()
        )
        progressMemoria.progress =
            calcularPorcentajeMemoriaUsada(LocalPOS.getLocalPOS().memoriaLibre, LocalPOS.getLocalPOS().memoriaTotal).toInt()

        // Internal storage values are divided by 1,000,000 before formatearDecimales. External
        // storage further down uses formatBytesToGB, which divides by 1024^3.
        tvAlmacenamientoInterno.text = getString(
            R.string.memory_stats,
            Globales.formatearDecimales(LocalPOS.getLocalPOS().espacioLibre.toInt() / 1_000_000.0),
            Globales.formatearDecimales(LocalPOS.getLocalPOS().espacioTotal.toInt() / 1_000_000.0)
        )
        tvPorcentajeInterno.text = getString(
            R.string.percentage, calcularPorcentajeMemoriaUsada(
                LocalPOS.getLocalPOS().espacioLibre,
                LocalPOS.getLocalPOS().espacioTotal
            ).toInt()
        )
        progressAlmacenamientoInterno.progress =
            calcularPorcentajeMemoriaUsada(LocalPOS.getLocalPOS().espacioLibre, LocalPOS.getLocalPOS().espacioTotal).toInt()

        val wifiHelper = WifiHelper(this)
        if (wifiHelper.isWifiEnabled()) {
            labelWifi.text = getString(R.string.wifi_on)
        } else {
            labelWifi.text = getString(R.string.wifi_off)
        }
        // Llamar a la API en una coroutine
        lifecycleScope.launchWhenStarted {
            // Runs on the main thread once the activity is started. Only the public-IP request is
            // moved to the IO dispatcher.
            var info = ""
            val localIp = getLocalIpAddress()
            if (localIp != null) {
                println("Dirección IP local: $localIp")
                info = "IP Local: $localIp"
            } else {
                println("No se pudo obtener la dirección IP local")
            }
            // La petición de red no puede hacerse en el hilo principal
            val publicIp = withContext(Dispatchers.IO) { getPublicIpAddress() }
            if (publicIp != null) {
                // Strips the JSON wrapper by plain text replacement, so a body of the form
                // {"ip":"<address>"} leaves just the address.
                val resultado = publicIp.replace("{\"ip\":\"", "").replace("\"}", "")
                println("Dirección IP pública: $resultado")
                if (info.isNotEmpty()) {
                    info += " - "
                }
                info += "IP Pública: $resultado"
            } else {
                println("No se pudo obtener la dirección IP pública")
            }

            // The same combined text, e.g. "IP Local: … - IP Pública: …", is shown in both the
            // Wi-Fi and the data cards. It is empty when neither lookup succeeds.
            runOnUiThread {
                tvWifi.text = info
                tvDatos.text = info
            }
        }

        val networkHelper = NetworkHelper(this)
        // Reports "On" only when the active network has a cellular transport. Wi-Fi being active
        // or there being no network both give "Off".
        if (networkHelper.isGprsEnabled()) {
            labelDatos.text = "GPRS: On"
        } else {
            labelDatos.text = "GPRS: Off"
        }

        val bluetoothHelper = BluetoothHelper()
        if (bluetoothHelper.isBluetoothEnabled()) {
            labelBluetooth.text = getString(R.string.bluetooth_on)
        } else {
            labelBluetooth.text = getString(R.string.bluetooth_off)
        }
        // Uses the activity's permission-checked getBluetoothDeviceName, not BluetoothHelper's.
        // Any exception is swallowed and tvBluetooth keeps its layout text.
        try {
            tvBluetooth.text = getBluetoothDeviceName(this)
        } catch (e: Exception) {

        }

        val externalStorageHelper = ExternalStorageSpaceHelper()
        val externalStorageSpace = externalStorageHelper.getExternalStorageSpace()
        if (externalStorageSpace != null) {
            // The helper returns (total, free), the opposite order to getMemoryInfo's (available,
            // total), so the destructuring order matters.
            val (totalSpace, freeSpace) = externalStorageSpace
            tvAlmacenamientoExterno.text = getString(
                R.string.memory_stats,
                formatBytesToGB(freeSpace),
                formatBytesToGB(totalSpace)
            )
            tvPorcentajeExterno.text = getString(
                R.string.percentage,
                calcularPorcentajeMemoriaUsada(freeSpace, totalSpace).toInt()
            )
            progressAlmacenamientoExterno.progress =
                calcularPorcentajeMemoriaUsada(freeSpace, totalSpace).toInt()
        } else {
            tvAlmacenamientoExterno.text = getString(R.string.external_memory_unavailable)
        }

        labelEmpresa.text = getString(R.string.manufacturer, Build.MANUFACTURER)
        tvEmpresa.text = getString(R.string.model, Build.MODEL)

        cardImpresora.setOnClickListener {
            abrirActivityUSB()
        }
        ivImpresora.setOnClickListener {
            abrirActivityUSB()
        }

        // The key Handlers are assigned only after all views are bound. onResume can send to
        // handlerKey only after this point.
        cambiarColorTitulo()
        // Receives key codes from the scan listener and forwards each one to handlerKeyOff after a
        // 50 ms delay. The work only happens on SAM4S devices.
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                        val numberPrint = String.format("%02d", msg.arg1)
                        handlerKeyOff.sendMessageDelayed(
                            handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0), 50
                        )
                    }
                }
            }
        }
        // Formats the code as two digits, e.g. 21 becomes "21" and 9 becomes "09", then passes it
        // to handleKeyPress on the main thread.
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                        val numberPrint = String.format("%02d", msg.arg1)
                        var keyVal: String? = null
                        keyVal = numberPrint
                        handleKeyPress(keyVal)
                    }
                }
            }
        }
    }

    /**
     * Maps two-digit key strings to actions: "21" scrolls up, "22" scrolls down and "23" goes
     * back. Any other value does nothing.
     */
    private fun handleKeyPress(keyVal: String?) {
        when (keyVal) {
            "09" -> {
            }

            "21" -> {
                scrollUp()
            }

            "22" -> {
                scrollDown()
            }

            "23" -> {
                onBackPressed()
            }

        }
    }

    /**
     * Resolves the theme's colorPrimary and applies it as a tint. typedValue.data holds the colour
     * when the attribute resolves directly to a colour value. ivAndroid is a TextView, so it gets
     * a background tint, while the icons get image tints.
     */
    private fun cambiarColorTitulo() {
        val typedValue = TypedValue()
        theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        val colorPrimary: Int = typedValue.data
        ivAndroid.backgroundTintList = ColorStateList.valueOf(colorPrimary)
        ivEmpresa.imageTintList = ColorStateList.valueOf(colorPrimary)
        ivPantalla.imageTintList = ColorStateList.valueOf(colorPrimary)
        ivProcesador.imageTintList = ColorStateList.valueOf(colorPrimary)
        ivMemoria.imageTintList = ColorStateList.valueOf(colorPrimary)
        ivAlmacenamientoInterno.imageTintList = ColorStateList.valueOf(colorPrimary)
        ivAlmacenamientoExterno.imageTintList = ColorStateList.valueOf(colorPrimary)
        ivWifi.imageTintList = ColorStateList.valueOf(colorPrimary)
        ivDatos.imageTintList = ColorStateList.valueOf(colorPrimary)
        ivBluetooth.imageTintList = ColorStateList.valueOf(colorPrimary)
        ivImpresora.imageTintList = ColorStateList.valueOf(colorPrimary)
    }

    /**
     * Uses binary gigabytes and the default locale, so the decimal separator can be a comma. For
     * example, 3,221,225,472 bytes gives "3.00GB".
     */
    fun formatBytesToGB(bytes: Long): String {
        val gigabytes = bytes.toDouble() / (1024 * 1024 * 1024) // 1 GB = 1024^3 bytes
        return "${String.format("%.2f", gigabytes)}GB" // Formatea a 2 decimales
    }

    /**
     * Reads only whether the Wi-Fi radio is switched on, not whether it is connected.
     */
    class WifiHelper(private val context: Context) {

        fun isWifiEnabled(): Boolean {
            val wifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            return wifiManager.isWifiEnabled
        }
    }

    class NetworkHelper(private val context: Context) {

        fun isGprsEnabled(): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)

            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
    }

    /**
     * A null default adapter, meaning no Bluetooth hardware, counts as disabled.
     */
    class BluetoothHelper {

        fun isBluetoothEnabled(): Boolean {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            return bluetoothAdapter != null && bluetoothAdapter.isEnabled
        }

        @SuppressLint("MissingPermission")
        fun getBluetoothDeviceName(): String? {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            return bluetoothAdapter?.name
        }
    }

    /**
     * Measures the volume behind getExternalStorageDirectory with StatFs. Returns null unless its
     * state is exactly MEDIA_MOUNTED, so read-only media counts as unavailable.
     */
    class ExternalStorageSpaceHelper {

        fun getExternalStorageSpace(): Pair<Long, Long>? {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                val path = Environment.getExternalStorageDirectory().path
                val stat = StatFs(path)
                val blockSize = stat.blockSizeLong
                val totalBlocks = stat.blockCountLong
                val availableBlocks = stat.availableBlocksLong

                // Both sizes are block counts times block size in Long. For example, 1,000,000
                // blocks of 4096 bytes give 4,096,000,000 bytes.
                val totalSpace: Long = totalBlocks * blockSize
                val freeSpace: Long = availableBlocks * blockSize

                return Pair(totalSpace, freeSpace)
            }
            return null
        }
    }

    /**
     * Returns "" when the BLUETOOTH permission is not granted and null when there is no adapter.
     * Callers can therefore see two different empty results.
     */
    @SuppressLint("MissingPermission")
    fun getBluetoothDeviceName(context: Context): String? {
        return if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.BLUETOOTH
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            BluetoothAdapter.getDefaultAdapter()?.name
        } else {
            // Permiso no concedido
            ""
        }
    }

    fun abrirActivityUSB() {

    }

    /**
     * Defines the refresh task and schedules its first run one second later. Each run reposts
     * itself, so the chain continues until onPause removes it.
     */
    private fun updateTextView() {
        runnable = object : Runnable {
            override fun run() {
                // La primera lectura se descarta
                CpuInfo.getCpuUsage()
                val cpu = CpuInfo.getCpuUsage()
                val cargaCPU = LocalPOS.getLocalPOS().cargaCPU
                var promedioCalculo = 0.0
                if (cargaCPU.size > 0) {
                    promedioCalculo = (cargaCPU.sum() / cargaCPU.size).toDouble()
                }

                tvProcesador.text = "Uso: $cpu% - Promedio: $promedioCalculo%"
                tvPorcentajeProcesador.text = "${cpu.toInt()}%"
                progressProcesador.progress = cpu.toInt()
                // Reposts this same runnable, which is why removeCallbacks(runnable) in onPause is
                // enough to stop the loop.
                handler.postDelayed(this, 1000)
            }
        }
        handler.postDelayed(runnable, 1000) // Actualización cada segundo
    }

    /**
     * Returns the used share as a percentage, computed as (total − free) / total × 100. For
     * example, 1 GB free of 4 GB gives 75.0. Callers truncate it with toInt for both the label and
     * the progress bar.
     */
    fun calcularPorcentajeMemoriaUsada(memoriaLibre: Long, memoriaTotal: Long): Double {
        val memoriaUsada = memoriaTotal - memoriaLibre
        val porcentaje = (memoriaUsada.toDouble() / memoriaTotal) * 100
        return porcentaje
    }

    /**
     * Looks up the ScrollView on each call and moves it by SCROLL_AMOUNT pixels. It does nothing
     * if the view is absent.
     */
    fun scrollUp() {
        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        scrollView?.smoothScrollBy(0, -SCROLL_AMOUNT)
    }

    fun scrollDown() {
        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        scrollView?.smoothScrollBy(0, SCROLL_AMOUNT)
    }


    /**
     * Stops the CPU refresh while the screen is not visible.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(runnable)
    }

    /**
     * Removes any pending run before posting again, so returning from the background, or the post
     * made in onCreate, never leaves two chains running.
     */
    override fun onResume() {
        super.onResume()
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 1000)
        // The full-screen flags and hidden soft keyboard are reapplied on each resume, and the
        // scan listener is registered again.
        if (Globales.esSAM4S()) {
            val mode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            this.window.setSoftInputMode(mode)
            val decorView = window.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
            // Expects the result string to be a JSON array of objects with integer "code" and
            // "action" fields. An empty string is ignored, and malformed JSON is only logged.
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    if (result.isEmpty()) return
                    try {
                        // Parsear el array JSON
                        val jsonArray = JSONArray(result)

                        // Procesar cada objeto en el array
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val code = jsonObject.getInt("code")
                            val action = jsonObject.getInt("action")

                            // Only codes from 1 to 48 on release (KEY_UP = 0) are forwarded. For
                            // example, {"code":22,"action":0} ends up scrolling down.
                            if (code > 0 && code < MAX_KEY) {
                                if (action == KEY_UP) {
                                    // Enviar mensaje al Handler para la tecla numérica
                                    handlerKey.sendMessage(
                                        handlerKey.obtainMessage(
                                            MSG_KEY_NUMBER, code, 0
                                        )
                                    )
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        Log.e("Informacion Sistema", "Error parsing JSON: ${e.message}")
                    }
                }
            })
        }
    }

    /**
     * Assigned in onCreate and used by the scan listener registered in onResume.
     */
    private lateinit var handlerKey: Handler

    private lateinit var handlerKeyOff: Handler

    /**
     * MSG_KEY_NUMBER tags key messages in both Handlers. MAX_KEY is the exclusive upper bound on
     * accepted codes.
     */
    companion object {
        private const val MSG_KEY_NUMBER = 1
        private const val MAX_KEY = 49
        private const val KEY_DOWN = 1
        private const val KEY_UP = 0
        private const val TAG: String = "InformacionSistemaAct"
    }

    /**
     * Pixel distance for each scroll key press, used with opposite signs by scrollUp and
     * scrollDown.
     */
    private val SCROLL_AMOUNT = 100 // Cambia este valor para ajustar la velocidad de desplazamiento
}
