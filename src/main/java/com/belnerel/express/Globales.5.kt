package com.belnerel.express

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.data.Cajas
import com.belnerel.express.database.CajasDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.spooler.BelneRelPrinterService
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object Globales {
    /**
     * Shared by every caller in the process. It is true only while a check-and-start is in
     * progress.
     */
    val isStartingSpoolerService = AtomicBoolean(false)

    fun showDialog(
        context: android.content.Context,
        message: String,
        function: (accepted: Boolean) -> Unit) {
        // Inflar el layout XML
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialogo_alerta, null)

        // Referencias a los elementos del layout
        val tvTitulo: TextView = dialogView.findViewById(R.id.tvTitulo) as TextView
        val tvMessage: TextView = dialogView.findViewById(R.id.tvMessage) as TextView
        val btnAceptar: MaterialButton = dialogView.findViewById(R.id.btnAceptar) as MaterialButton
        val btnCancelar: MaterialButton = dialogView.findViewById(R.id.btnCancelar) as MaterialButton

        // Establecer valores personalizados
        tvTitulo.text = context.getString(R.string.app_name)
        tvMessage.text = message

        // Crear AlertDialog
        val materialBuilder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(context)
        // Back and outside touches do not cancel, so the callback runs only from one of the two
        // buttons.
        val dialog: AlertDialog = materialBuilder
            .setView((dialogView))
            .setCancelable(false)
            .create()

        // Listener del botón Aceptar
        btnAceptar.setOnClickListener {
            function(true)
            dialog.dismiss() // Cerrar el diálogo
        }
        btnCancelar.setOnClickListener {
            function(false)
            dialog.dismiss() // Cerrar el diálogo
        }

        // Bars are hidden only in admin mode, once the window is shown. Any failure here is
        // printed, and the dialog still stays open.
        dialog.setOnShowListener { dialogInterface ->
            try {
                if (LocalPOS.getLocalPOS().modoAdmin) {
                    // Obtener la ventana del diálogo y su vista decorativa
                    val window: Window? = dialog.window
                    if(window != null) {
                        val decorView = window.decorView
                        if(decorView != null) {
                            // Ocultar la IU del sistema (barra de estado y navegación)
                            hideSystemUIForPopup(decorView)
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        // Configurar el diálogo para no cancelar con toque fuera
        dialog.setCanceledOnTouchOutside(false)

        // Mostrar el diálogo
        dialog.show()
    }

    fun hideSystemUIForPopup(contentView: View) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val newUiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
            contentView.systemUiVisibility = newUiOptions

            // Asegurarse de que la IU del sistema siga oculta después de tocar la pantalla
            contentView.setOnApplyWindowInsetsListener { view, windowInsets ->

                ViewCompat.getWindowInsetsController(view)?.let {
                    it.hide(WindowInsetsCompat.Type.systemBars())
                    it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }

                windowInsets
            }
        } else {
            contentView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
    }

    fun esFiscat(): Boolean {
        return Build.MANUFACTURER.equals("Fiscat", ignoreCase = true)
    }

    fun isCloverMiniDevice(): Boolean {
        val MODELO_CLOVER_MINI = "CLOVER C302U"
        val MODELO_CLOVER_MINI2 = "CLOVER C305"
        // For example "Clover" and "C305" become "CLOVER C305". This must equal one of the models
        // exactly, so a suffixed model does not match.
        val sModelo: String = "${Build.MANUFACTURER.uppercase()} ${Build.MODEL.uppercase(Locale.ROOT)}"
        if (sModelo == MODELO_CLOVER_MINI || sModelo == MODELO_CLOVER_MINI2) {
            return true
        }
        return false
    }

    fun listaImpresorasUSB(sUSB: String = ""): List<String> {
        val identificadores: MutableList<String> = mutableListOf(
            "TM-T20",        // EPSON
            "Printer",       // Genérico
            "PrintClass",    // Genérico
            "TM-T88",        // EPSON
        )
        if(sUSB.length > 0) {
            // An empty sUSB adds nothing. Order does not change the result, since a match with any
            // entry is enough.
            identificadores.add(0, sUSB)
        }
        return identificadores.toList()
    }

    fun shareXLS(context: Context, xlsFile: File) {

        // Obtiene el URI del archivo usando FileProvider
        val fileUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "com.belnerel.express.fileprovider", xlsFile)
        } else {
            Uri.fromFile(xlsFile)
        }

        // Crea la intención para enviar el correo
        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/vnd.ms-excel"
            putExtra(Intent.EXTRA_STREAM, fileUri)
            putExtra(Intent.EXTRA_SUBJECT, "IVA Ventas")
            putExtra(Intent.EXTRA_TEXT, "Adjunto encontrarás el IVA Ventas.")
        }

        // Inicia la aplicación de correo seleccionada por el usuario
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Compartir IVA Ventas usando"))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, "No se pudo encontrar una aplicación de correo", Toast.LENGTH_SHORT).show()
        }
    }

    fun findPrinterInterface(usbDevice: UsbDevice?, sUSB: String = ""): UsbInterface? {
        // A null device is a caller error, so a null result always means "no printer interface
        // found".
        if (usbDevice == null) throw IllegalArgumentException("El dispositivo USB no puede ser nulo")
        var printerInterface: UsbInterface? = null

        val identificadores = listaImpresorasUSB(sUSB)

        // Buscar interfaces en el dispositivo USB
        for (i in 0 until usbDevice.interfaceCount) {
            val usbInterface: UsbInterface = usbDevice.getInterface(i)

            // Verificar si la interfaz es de clase "Printer"
            if (usbInterface.interfaceClass == UsbConstants.USB_CLASS_PRINTER) {
                printerInterface = usbInterface
                break
            }

            // Si no es de clase "Printer", validar por nombre del dispositivo o endpoints
            val bulkEndpoints = (0 until usbInterface.endpointCount).mapNotNull { j ->
                val endpoint = usbInterface.getEndpoint(j)
                if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK) endpoint else null
            }

            val hasBulkIn = bulkEndpoints.any { it.direction == UsbConstants.USB_DIR_IN }
            val hasBulkOut = bulkEndpoints.any { it.direction == UsbConstants.USB_DIR_OUT }

            // Verificar si el nombre del producto coincide con algunos de los nombres identificadores
            val isRecognizedPrinter = identificadores.any { usbDevice.productName?.contains(it, ignoreCase = true) == true }

            // Si tiene endpoints Bulk IN y Bulk OUT, y el nombre es reconocido, se considera una impresora
            if (hasBulkIn && hasBulkOut && isRecognizedPrinter) {
                printerInterface = usbInterface
                break
            }
        }
        // Null when no interface qualifies, including a device with no interfaces.
        return printerInterface
    }

    /**
     * Verifica si existen archivos a imprimir y, si es necesario, inicia el servicio BelneRelPrinterService en segundo plano.
     * Utiliza un `AtomicBoolean` para evitar llamadas concurrentes e innecesarias al servicio.
     * */
    fun checkAndStartSpoolerService(context: Context): Boolean {

        var isServiceRunning: Boolean = false

        if(isMyServiceRunning(BelneRelPrinterService::class.java, context)){
            isServiceRunning = true
        } else {
            // Evitar múltiples llamadas simultáneas al servicio si ya se está intentando iniciar
            if (isStartingSpoolerService.compareAndSet(false, true)) {
                try {
                    // Verificar si hay archivos de impresión en internalStorage
                    val internalStorage = File(context.filesDir.path)
                    // listFiles returns null if the directory cannot be read, which counts as 0,
                    // so no service is started. Only regular files whose name starts with
                    // "impresion_" count as pending jobs.
                    val fileCount = internalStorage.listFiles()?.count { it.isFile && it.name.startsWith("impresion_") } ?: 0

                    if (fileCount > 0) {
                        // Iniciar el servicio BelneRelPrinterService
                        val intent = Intent(context, BelneRelPrinterService::class.java)
                        // From Android O on, a service started from the background must use
                        // startForegroundService, and it must then call startForeground shortly
                        // after or the system stops it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(intent)
                        } else {
                            context.startService(intent)
                        }
                        // This means the start was requested, not that the service is already
                        // running.
                        isServiceRunning = true
                    }
                } catch (e: Exception) {
                    Log.e("BelneRelPrinterService", "Error al verificar e iniciar el servicio: ${e.message}")
                } finally {
                    // Resetear el estado para permitir futuras llamadas
                    isStartingSpoolerService.set(false)
                }
            }
        }
        // False when nothing is pending, when another call holds the flag, or when starting threw.
        return isServiceRunning
    }

    private fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        // Without an ActivityManager the service is treated as not running.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        // MAX_VALUE puts no limit on the list. The match is by fully qualified class name. From
        // Android O on, this list holds only the app's own services, which is enough here.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)){
            if (serviceClass.name == service.service.className){
                return true
            }
        }
        return false
    }

    fun listaAdaptadoresUSBSerial(sUSB: String = ""): List<String> {
        val identificadores: MutableList<String> = mutableListOf(
            "USB-Serial Controller",  // Genérico
        )
        if(sUSB.length > 0) {
            identificadores.add(0, sUSB)
        }
        return identificadores.toList()
    }

    fun findSerialInterface(usbDevice: UsbDevice?): UsbInterface? {
        if (usbDevice == null) throw IllegalArgumentException("El dispositivo USB no puede ser nulo")

        val identificadores: List<String> = Globales.listaAdaptadoresUSBSerial()
        val isRecognizedAdapt = identificadores.any { usbDevice.productName?.contains(it, ignoreCase = true) == true }

        if(isRecognizedAdapt && usbDevice.interfaceCount > 0) {
            return usbDevice.getInterface(0)
        }
        return null
    }


    fun getAnio(): Int {
        val c: Calendar = Calendar.getInstance()
        return c.get(Calendar.YEAR)
    }

    fun getMes(): Int {
        val c: Calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so January gives 0 + 1 = 1.
        return c.get(Calendar.MONTH) + 1
    }

    fun getDia(): Int {
        val c: Calendar = Calendar.getInstance()
        return c.get(Calendar.DAY_OF_MONTH)
    }

    fun tomorrow():Date{
        val calendar = GregorianCalendar()
        // Adds one day in the default time zone and keeps the time of day. Rollover is handled, so
        // Dec 31 becomes Jan 1.
        calendar.add(Calendar.DATE, 1)
        return calendar.time
    }

    suspend fun condicionDeVentaEsContado(context: Context, idCondVenta: String): Boolean {
        // True only when the stored flag is exactly "T". "!!" throws if no database is returned.
        return ExpressRoomDatabase.getDatabase(context)!!.tiposcondventaDao().condicionDeVentaEsContado(idCondVenta) == "T"
    }

    suspend fun obtenerCajaAbierta(context: Context):String {
        val pos = LocalPOS.getLocalPOS()
        var idCaja: String? = ExpressRoomDatabase.getDatabase(context)!!.cajasDao().traerCajaAbierta(pos.idPV)
        // If this point of sale has no open register, or its id is empty, a new one is opened and
        // stored. So a usable id is always returned.
        if(idCaja == null || idCaja.isEmpty()) {
            idCaja = abrirCaja(context)
        }
        return idCaja
    }

    suspend fun abrirCaja(context: Context, saldoInicial: Double = 0.0):String {
        val pos = LocalPOS.getLocalPOS()
        val cajasDAO: CajasDao = ExpressRoomDatabase.getDatabase(context)!!.cajasDao()
        // A random UUID gives a unique id without querying the table.
        val idCaja: String = UUID.randomUUID().toString()
        val ahora =  nowString()
        val caja = Cajas(
            idCaja = idCaja,
            idEmpresa = pos.idEmpresa,
            idPv = pos.idPV,
            fechaHoraApertura = ahora,
            fechaHoraCierre = null,
            saldoInicial = saldoInicial,
            ventas = 0.0,
            devoluciones = null,
            recibos = 0.0,
            egresos = 0.0,
            egresoObservacion = null,
            egresoUsuario = null,
            saldoFinal = 0.0,
            montoCierre = 0.0,
            montoDiferencia =0.0,
            usuario = pos.usuario,
            usuarioCierre = null,
            obsCierre = null,
            estado = null,
            cierreFechaHora = null,
            cierreVentas001 = null,
            cierreDevoluciones049 = null,
            cierreRecibos0157 = null,
            cierreEgresosRxH060 = null,
            cierreDescuentosCTA101 = null,
            cierreRetencionesCTA103 = null,
            cierreRetencionesRND104 = null
        )
        cajasDAO.insertarCaja(caja)
        return idCaja
    }

    fun extraerUsuario(sUsuario: String): String {
        // Keeps the text before the first '@', so "user@host" gives "user". Without an '@', the
        // whole string is returned.
        return sUsuario.split('@')[0]
    }
}
