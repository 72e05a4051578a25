/*
 * Runs a foreground Android service that rescans the app's files directory five seconds after each
 * pass, looking for files whose names start with "impresion_". It groups them into in-memory
 * per-printer queues, keyed by the printer name read from each file's JSON. processAllJobs first
 * queues new files, then walks each queue under a per-printer mutex and sends unpaused jobs
 * through a connection built from that printer's configured transport. A successful send deletes
 * the file and records a file-name-plus-id key so the same job is not sent again. A failed send
 * increments retryCount inside the file itself; at MAX_RETRIES the job is marked failed and
 * paused, and the printer is listed in problematicPrinters. Error broadcasts let the UI show
 * connection problems.
 */
package com.belnerel.express.spooler

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import com.esc.PrinterHelper
import com.belnerel.express.LocalPOS
import com.belnerel.express.MainActivity
import com.belnerel.express.R
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.impresoras.ArchivoImpresorasJSON
import com.belnerel.express.impresoras.ESCPOSPrinterConnection
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.impresoras.PrinterConnection
import com.belnerel.express.impresoras.USBPrinterConnection

import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BelneRelPrinterService : Service() {

    /**
     * Set in onCreate; processPrinterQueues reads printer configurations from its own
     * LocalPOS.getLocalPOS() call rather than from this field.
     */
    private lateinit var localPOS: LocalPOS
    private val channelId = "BelneRelPrinterServiceChannel"
    private val notificationId = 1
    /**
     * Keyed by the printer name taken from each job's JSON. processNewPrintJobs appends to these
     * lists and processJobQueue removes from them, one after the other inside the single
     * processing loop. The lists hold File handles, while the job state lives in the files on
     * disk.
     */
    private val jobQueues = ConcurrentHashMap<String, MutableList<File>>()
    private val inProcessJobs = ConcurrentHashMap<String, Set<String>>()
    /**
     * Holds keys of the form "fileName_id", added after a successful send and checked before each
     * send; guarded by printedJobsLock.
     */
    private val printedJobs: MutableSet<String> = mutableSetOf()
    private val printedJobsLock = Mutex()
    /**
     * One Mutex per printer name, created on first use by getOrPut, so work for one printer is
     * serialized.
     */
    private val printerLocks = ConcurrentHashMap<String, Mutex>()

    companion object {
        // Pause, in milliseconds, between the end of one full pass and the start of the next.
        private const val PROCESS_INTERVAL = 5000L
        private const val TAG = "BelneRelPrinterService"
        private const val INITIAL_RETRY_DELAY = 5000L
        private const val MAX_RETRY_DELAY = 30000L
        // updateJobStatus marks a job failed and paused once its retryCount reaches this value.
        private const val MAX_RETRIES = 100
        const val ALLOW_DUPLICATE_PRINT_JOBS = false
        // Entries have the form "printerName: message", and addProblematicPrinter keeps at most
        // one per printer. As a companion var it is shared by every instance and readable from
        // outside the service.
        var problematicPrinters = mutableSetOf<String>()
        // Action of the broadcast sent by sendErrorBroadcast; the text travels in
        // EXTRA_ERROR_MESSAGE.
        const val ACTION_PRINTER_ERROR = "com.belnerel.express.ACTION_PRINTER_ERROR"
        const val EXTRA_ERROR_MESSAGE = "error_message"
        const val ACTION_PRINTER_STATUS = "com.belnerel.express.ACTION_PRINTER_STATUS"
        const val EXTRA_HAS_RETRYING_JOBS = "has_retrying_jobs"
        const val ACTION_CLEAR_ALL_JOBS = "com.belnerel.express.CLEAR_ALL_JOBS"
    }

    enum class ErrorSeverity {
        LOW, MEDIUM, HIGH
    }

    /**
     * Creates the channel before building the notification, because on Android 8+ a notification
     * must name an existing channel; startForeground then promotes the service to the foreground.
     */
    override fun onCreate() {
        super.onCreate()
        localPOS = LocalPOS.getLocalPOS()
        createNotificationChannel()
        val notification = createNotification()
        startForeground(notificationId, notification)
    }

    /**
     * Created lazily; onDestroy shuts it down.
     */
    private val jobCleanupExecutor: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor() }

    /**
     * A SupervisorJob means a failing child coroutine does not cancel the scope. Cancelling it in
     * onDestroy stops the processing loop.
     */
    private val serviceJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.Default + serviceJob)
    private var processingJob: Job? = null

    /**
     * Repeats the channel and foreground setup on every start request, then makes sure exactly one
     * processing loop is running.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand llamado")

        createNotificationChannel()
        val notification = createNotification()
        startForeground(notificationId, notification)

        // Launches only when there is no active loop, so repeated start requests do not create
        // parallel loops working on the same jobQueues.
        if (processingJob?.isActive != true) processingJob = serviceScope.launch {
            try {
                // One Impresoras instance, with the service as its context, is reused for every
                // pass and every printer.
                val impr = Impresoras()
                impr.context = this@BelneRelPrinterService

                // Cancellation from onDestroy surfaces as a CancellationException from delay,
                // which the catch below also receives. Any other exception likewise ends the loop,
                // and the next onStartCommand launches a new one because processingJob is then no
                // longer active.
                while (isActive) {
                    processAllJobs(impr)
                    delay(PROCESS_INTERVAL)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error en el bucle principal del servicio", e)
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which restarts
        // the loop through onStartCommand.
        return START_STICKY
    }

    /**
     * Procesa todos los trabajos pendientes
     */
    private suspend fun processAllJobs(impr: Impresoras) {
        // filesDir is the app-private directory where job files are expected; it is created if
        // absent.
        val directory = filesDir
        Log.d(TAG, "Directorio de trabajos: ${directory.absolutePath}")

        if (!directory.exists()) {
            Log.d(TAG, "Creando directorio de trabajos")
            directory.mkdirs()
        }

        // Scanning first lets a file written since the last pass be printed in this same pass.
        processNewPrintJobs(impr, directory)
        processPrinterQueues(impr)
    }

    /**
     * Procesa nuevos trabajos de impresión
     */
    private fun processNewPrintJobs(impr: Impresoras, directory: File) {
        Log.d(TAG, "Procesando nuevos trabajos de impresión")

        // listFiles returns null when the directory cannot be listed, in which case nothing is
        // queued.
        val allFiles = directory.listFiles()
        Log.d(TAG, "Total de archivos encontrados: ${allFiles?.size ?: 0}")

        val printFiles = allFiles?.filter {
            it.isFile && it.name.startsWith("impresion_")
        }
        Log.d(TAG, "Archivos de impresión encontrados: ${printFiles?.size ?: 0}")

        printFiles?.forEach { file ->
            try {
                Log.d(TAG, "Leyendo archivo: ${file.name}")
                // A file whose JSON cannot be parsed is logged and left on disk, so it is read
                // again on every pass.
                val impresion = impr.readJSONFromText(file.readText())
                impresion?.let { jsonData ->
                    val printerName = jsonData.impresora
                    Log.d(TAG, "Trabajo leído para impresora: $printerName")

                    val printerQueue = jobQueues.getOrPut(printerName) { mutableListOf() }

                    // Añadir el trabajo a la cola usando el nombre del archivo
                    if (printerQueue.none { it.name == file.name }) {
                        printerQueue.add(file)
                        Log.d(TAG, "Nuevo trabajo añadido a la cola: ${file.name} para impresora: $printerName")
                    } else {
                        Log.d(TAG, "El trabajo ya existe en la cola: ${file.name}")
                    }
                } ?: run {
                    Log.e(TAG, "No se pudo leer el trabajo del archivo: ${file.name}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error al procesar nuevo trabajo de impresión: ${file.name}", e)
            }
        }

        Log.d(TAG, "Colas de impresión actuales: ${jobQueues.map { "${it.key}: ${it.value.size} trabajos" }}")
    }

    /**
     * Procesa colas de impresoras
     */
    private suspend fun processPrinterQueues(impr: Impresoras) {
        // Iterating a ConcurrentHashMap is weakly consistent, so a queue added during the pass may
        // or may not be visited.
        for ((printerName, jobQueue) in jobQueues) {
            // Verificar si hay algún trabajo en la cola que no esté en pausa
            val hasActiveJobs = jobQueue.any { file ->
                val jsonData = impr.readJSONFromFile(file.name)
                jsonData != null && !jsonData.paused
            }

            // Solo procesar si hay trabajos activos (no pausados)
            if (hasActiveJobs) {
                // Obtener o crear un bloqueo para la impresora
                val printerLock = printerLocks.getOrPut(printerName) { Mutex() }

                // Bloquear el acceso a la impresora durante el procesamiento
                printerLock.withLock {
                    Log.d(TAG, "Procesando cola para impresora: $printerName")

                    val localPOS = LocalPOS.getLocalPOS()
                    // The job's printer name must equal a configured sNombre exactly. With no
                    // match, the jobs stay queued and are checked again next pass.
                    val printer = localPOS.impresoras.find { it.sNombre == printerName }

                    if (printer != null) {
                        var printerConnection: PrinterConnection? = null
                        try {
                            // Configurar la conexión de la impresora
                            printerConnection = setupPrinterConnection(printer)
                            if (printerConnection?.connect() == true) {
                                Log.d(TAG, "Conexión establecida con la impresora: $printerName")
                                processJobQueue(impr, printerName, jobQueue, printerConnection, printer)
                            } else {
                                Log.e(TAG, "No se pudo establecer conexión con la impresora: $printerName")
                                handleConnectionFailure(impr, printerName, jobQueue)
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "Error procesando cola para impresora $printerName", e)
                            handleConnectionFailure(impr, printerName, jobQueue, e.message)
                        } finally {
                            // Runs even when connect failed or threw, so a partially opened port
                            // is released before the next printer.
                            closePrinterConnection(printerConnection, printer)
                        }
                    } else {
                        Log.e(TAG, "No se encontró configuración para la impresora: $printerName")
                    }
                }
            } else {
                Log.d(TAG, "No hay trabajos activos para la impresora: $printerName")
            }

            // Pequeña pausa entre impresoras
            delay(500)
        }
    }

    /**
     * Maneja fallos de conexión con la impresora
     */
    private fun handleConnectionFailure(
        impr: Impresoras,
        printerName: String,
        jobQueue: List<File>,
        errorMessage: String? = null
    ) {
        var notified = false
        // For example, unpaused jobs at counts 1, 9 and 4 become 2, 10 and 5. The first sends the
        // connection-problem broadcast, and the second is skipped because notified is already
        // true.
        jobQueue.forEach { file ->
            val impresion = impr.readJSONFromFile(file.name)
            impresion?.takeIf { !it.paused }?.let {
                // The count lives only in the job file, so it survives a service restart once
                // updateJobStatus writes it back.
                it.retryCount++
                updateJobStatus(file, it)

                // Only the first matching branch fires. At most one broadcast is sent per call,
                // at counts 2, 10, 20, 30 and so on.
                when {
                    notified -> {}
                    it.retryCount == 2 -> { notifyError(printerName, "Problemas de conexión con la impresora"); notified = true }
                    it.retryCount % 10 == 0 -> { notifyError(printerName, "Persistencia de problemas de conexión"); notified = true }
                }
            }
        }

        // Reads the files again after the increments above. A broadcast here uses the caller's
        // errorMessage when one is given, or a generic text otherwise.
        if (jobQueue.isNotEmpty() && !notified) {
            // Notificación si hay trabajos pendientes y errores
            val hasErrorJob = jobQueue.any { file ->
                val impresion = impr.readJSONFromFile(file.name)
                impresion?.let { !it.paused && (it.retryCount == 2 || it.retryCount % 20 == 0) } ?: false
            }
            
            if (hasErrorJob) {
                notifyError(printerName, errorMessage ?: "No se pudo establecer conexión")
            }
        }
    }

    /**
     * Elimina una impresora de la lista de impresoras problemáticas
     */
    private fun removeProblematicPrinter(printerName: String) {
        // Removing through the iterator avoids the ConcurrentModificationException a for loop
        // would raise on removal.
        val iterator = problematicPrinters.iterator()
        while (iterator.hasNext()) {
            // Matching is by the "printerName: " prefix, so only this printer's entry is
            // removed.
            if (iterator.next().startsWith("$printerName: ")) {
                iterator.remove()
            }
        }
    }

    /**
     * Procesa trabajos en la cola de una impresora
     */
    private suspend fun processJobQueue(
        impresoras: Impresoras,
        printerName: String,
        jobQueue: MutableList<File>,
        printerConnection: PrinterConnection,
        printer: ImpresoraConfig
    ) {
        // jobQueue is the same list stored in jobQueues, so iterator.remove shrinks the live queue
        // that later passes see.
        val iterator = jobQueue.iterator()
        while (iterator.hasNext()) {
            val file = iterator.next()
            // A file deleted by something else is dropped from the queue without counting as a
            // failure.
            if (!file.exists()) {
                Log.d(TAG, "El archivo ya no existe: ${file.name}")
                iterator.remove()
                continue
            }

            try {
                Log.d(TAG, "Procesando archivo: ${file.name} para impresora: $printerName")
                val jsonData = impresoras.readJSONFromFile(file.name)
                
                // Unlike processNewPrintJobs, which leaves an unparseable file in place, this path
                // deletes the file permanently.
                if (jsonData == null) {
                    Log.e(TAG, "No se pudo leer el archivo JSON: ${file.name}")
                    file.delete()
                    iterator.remove()
                    continue
                }

                // A paused job stays on disk and in the queue. continue also skips the one-second
                // delay at the bottom.
                if (jsonData.paused) {
                    Log.d(TAG, "Trabajo en pausa: ${file.name}")
                    continue
                }

                // Usar el nombre del archivo y el ID del trabajo como identificador único
                val jobId = jsonData.id
                // For example, file "impresion_a" with id 42 gives the key "impresion_a_42".
                val uniqueJobKey = "${file.name}_$jobId"
                
                // Verificar que no se haya impreso ya este trabajo específico
                val alreadyPrinted = printedJobsLock.withLock {
                    printedJobs.contains(uniqueJobKey)
                }
                // Covers a file that is still present after an earlier successful send, for
                // instance when that delete did not remove it. Such a file is deleted instead of
                // being printed again.
                if (alreadyPrinted) {
                    Log.d(TAG, "Trabajo ya impreso, saltando: ${file.name}")
                    file.delete()
                    iterator.remove()
                    continue
                }

                // Enviar trabajo a imprimir con timeout
                val success = withTimeoutOrNull(30000L) { // 30 segundos máximo
                    // Binds this printer's configuration and open connection before each job,
                    // because the same Impresoras instance is passed for every printer.
                    impresoras.setupPrinterConfig(printer, printerConnection)
                    impresoras.imprimirJSON(jsonData)
                }
                
                if (success != true) {
                    Log.e(TAG, "Fallo al enviar trabajo a $printerName: ${file.name}")
                    // The job stays queued and is retried on the next pass. updateJobStatus may
                    // mark it failed if this reaches MAX_RETRIES.
                    jsonData.retryCount++
                    updateJobStatus(file, jsonData)
                } else {
                    Log.d(TAG, "Trabajo enviado exitosamente a $printerName: ${file.name}")
                    
                    // Registrar el trabajo como impreso
                    printedJobsLock.withLock {
                        printedJobs.add(uniqueJobKey)
                    }
                    
                    file.delete()
                    iterator.remove()
                    // One successful send clears the printer's entry, whatever state its other
                    // queued jobs are in.
                    removeProblematicPrinter(printerName)
                    Log.d(TAG, "Archivo eliminado después de impresión exitosa: ${file.name}")
                }
            } catch (e: Exception) {
                // An exception leaves the file queued and does not raise retryCount.
                Log.e(TAG, "Error procesando el archivo ${file.name}", e)
            }

            // Esperar antes de la siguiente impresión independientemente del resultado
            delay(1000)
        }
    }

    private fun setupPrinterConnection(printer: ImpresoraConfig): PrinterConnection? {
        // The match ignores case. Any other value returns null, which the caller treats as a
        // failed connection.
        return when (printer.sConexion.lowercase()) {
            "bluetooth" -> setupBluetoothConnection(printer)
            "wifi" -> setupWiFiConnection(printer)
            "usb" -> setupUSBConnection(printer)
            else -> null
        }
    }

    private fun setupWiFiConnection(printer: ImpresoraConfig): PrinterConnection? {
        var printerConnection: PrinterConnection? = null

        try {
            // Construction errors are logged and reported as a null connection.
            printerConnection = ESCPOSPrinterConnection(printer.sWIFI)
        } catch (e: Exception) {
            Log.e(TAG, "Error al establecer conexión WiFi con ${printer.sWIFI}", e)
        }

        return printerConnection
    }

    private fun setupBluetoothConnection(printer: ImpresoraConfig): PrinterConnection? {
        var printerConnection: PrinterConnection? = null

        try {
            // Wraps the static PrinterHelper port functions. PortOpen takes "Bluetooth," followed
            // by the configured address, and a return value of 0 means the port opened.
            printerConnection = object : PrinterConnection {
                override suspend fun connect(): Boolean {
                    return PrinterHelper.PortOpen("Bluetooth," + printer.sBluetooth) == 0
                }

                override fun disconnect() {
                    PrinterHelper.PortClose()
                }

                override fun isConnected(): Boolean {
                    return PrinterHelper.IsOpened()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error al establecer conexión Bluetooth con ${printer.sBluetooth}", e)
            printerConnection = null
        }

        return printerConnection
    }

    private fun setupUSBConnection(printer: ImpresoraConfig): PrinterConnection? {
        var printerConnection: PrinterConnection? = null
        try {
            // Passes the service context, the configured USB identifier and the direct-printing
            // flag through unchanged.
            printerConnection = USBPrinterConnection(this, printer.sUSB, printer.bUseUSBDirectPrinting)
        } catch (e: Exception) {
            Log.e(TAG, "Error al establecer conexión USB con ${printer.sUSB}", e)
            printerConnection = null
        }
        return printerConnection
    }

    /**
     * Catching disconnect errors keeps an exception in processPrinterQueues' finally block from
     * escaping withLock and ending the main loop.
     */
    private fun closePrinterConnection(connection: PrinterConnection?, printer: ImpresoraConfig) {
        connection?.let {
            try {
                it.disconnect()
            } catch (e: Exception) {
                Log.e(TAG, "Error al cerrar la conexión de la impresora", e)
            }
        }
    }

    /**
     * Persists the job's in-memory state to its file, then applies the failure rules. With
     * retryCount going from 99 to 100, the first write stores 100 unpaused; the second write
     * stores failed and paused. From then on hasActiveJobs, handleConnectionFailure and
     * processJobQueue ignore the job, although it stays on disk and in the queue.
     */
    private fun updateJobStatus(file: File, impresion: ArchivoImpresorasJSON) {
        try {
            // A separate Impresoras instance is used only to serialize the JSON.
            val impr = Impresoras()
            impr.context = this
            
            // Actualizar el timestamp del último intento
            impresion.lastAttempt = System.currentTimeMillis()
            
            // Escribir los cambios en el archivo
            val updatedJson = impr.writeJSONToText(impresion)
            file.writeText(updatedJson)
            
            Log.d(TAG, "Estado del trabajo actualizado: ${file.name}, retryCount: ${impresion.retryCount}, paused: ${impresion.paused}, failed: ${impresion.failed}")
            
            // A job already marked failed re-adds its printer on every update, which refreshes the
            // message with the current count.
            if (impresion.failed) {
                // Si el trabajo ha fallado completamente, añadir a la lista de problemáticos
                addProblematicPrinter(impresion.impresora, "Falló después de ${impresion.retryCount} intentos")
            } else if (impresion.retryCount >= MAX_RETRIES) {
                // Si ha alcanzado el máximo de reintentos, marcar como fallido
                impresion.failed = true
                impresion.paused = true
                val finalJson = impr.writeJSONToText(impresion)
                file.writeText(finalJson)
                
                // Añadir a la lista de problemáticos
                addProblematicPrinter(impresion.impresora, "Falló después de ${impresion.retryCount} intentos")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error actualizando estado del trabajo", e)
        }
    }

    /**
     * For example, printer "Cocina" at 100 retries leaves the single entry "Cocina: Falló después
     * de 100 intentos", replacing any earlier entry for that printer.
     */
    private fun addProblematicPrinter(printerName: String, errorMessage: String) {
        // No duplicar entradas de la misma impresora
        problematicPrinters.removeAll { it.startsWith("$printerName: ") }
        
        // Añadir con el nombre de la impresora como prefijo
        problematicPrinters.add("$printerName: $errorMessage")
    }

    /**
     * Notifica errores de impresora
     */
    private fun notifyError(printerName: String, errorMessage: String) {
        // Every broadcast message starts with the printer name, so a listener can tell printers
        // apart.
        val fullErrorMessage = "Error en impresora $printerName: $errorMessage"
        Log.e(TAG, fullErrorMessage)
        
        // Enviar broadcast para que la UI pueda mostrar la notificación
        sendErrorBroadcast(fullErrorMessage)
    }

    /**
     * Envía un broadcast con el mensaje de error
     */
    private fun sendErrorBroadcast(message: String) {
        // Receivers registered for ACTION_PRINTER_ERROR read the text from EXTRA_ERROR_MESSAGE.
        val intent = Intent(ACTION_PRINTER_ERROR).apply {
            putExtra(EXTRA_ERROR_MESSAGE, message)
        }
        sendBroadcast(intent)
    }

    /**
     * Crea el canal de notificación para el servicio
     */
    private fun createNotificationChannel() {
        // Notification channels exist only on Android 8 and later. Creating one with an existing
        // id only updates it, so calling this from both onCreate and onStartCommand is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                channelId,
                "BelneRel Printer Service Channel",
                NotificationManager.IMPORTANCE_LOW // Importancia baja
            )
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(serviceChannel)
        }
    }

    /**
     * Crea la notificación firme para mantener el servicio corriendo
     */
    private fun createNotification(): Notification {
        val notificationIntent = Intent(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // An ongoing notification with a small icon is what startForeground requires to keep the
        // service in the foreground.
        return NotificationCompat.Builder(this, channelId)
            .setContentTitle("BelneRel Printer Service")
            .setContentText("Servicio de impresión en ejecución")
            .setSmallIcon(R.drawable.spooler)
            .setContentIntent(null) // Sin intent de notificación
            .setOngoing(true) // Marcar como en curso para evitar que se borre
            .build()
    }

    /**
     * Verifica si un puerto TCP está abierto
     */
    private suspend fun isWifiPortOpen(host: String, port: Int, timeout: Int): Boolean {
        // The same millisecond timeout bounds both the coroutine and the socket connect. The
        // blocking connect does not suspend, so in practice the socket's own timeout is what
        // limits it, and either expiry yields false.
        return withTimeoutOrNull(timeout.toLong()) {
            try {
                // use closes the probe socket whether or not the connect succeeded.
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(host, port), timeout)
                    true
                }
            } catch (e: Exception) {
                when (e) {
                    is ConnectException -> Log.e(TAG, "Error de conexión: ${e.message}")
                    is SocketTimeoutException -> Log.e(TAG, "Tiempo de espera agotado: ${e.message}")
                    else -> Log.e(TAG, "Error desconocido: ${e.message}")
                }
                false
            }
        } ?: false
    }

    /**
     * Verifica si un dispositivo Bluetooth está disponible
     */
    private suspend fun isBluetoothAvailable(deviceAddress: String, timeout: Int): Boolean {
        // Returns false at once when the device has no Bluetooth adapter or it is turned off.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        if (!bluetoothAdapter.isEnabled) return false

        val bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress) ?: return false
        val uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB") // Standard SPP UUID

        return withTimeoutOrNull(timeout.toLong()) {
            var socket: BluetoothSocket? = null
            try {
                // The RFCOMM connect blocks. The finally block closes the socket, so a successful
                // probe does not keep the printer's link occupied.
                socket = bluetoothDevice.createRfcommSocketToServiceRecord(uuid)
                socket.connect()
                true
            } catch (e: IOException) {
                false
            } finally {
                socket?.close()
            }
        } ?: false
    }

    /**
     * Verifica si se tiene permiso para usar el dispositivo USB
     */
    private fun checkUsbPermission(usbDevice: UsbDevice): Boolean {
        // Reports whether the app already holds USB permission for this device; it does not
        // request it.
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        return usbManager.hasPermission(usbDevice)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling serviceJob stops the processing loop at its next suspension point, such as a
        // delay or a lock wait.
        serviceJob.cancel()
        jobCleanupExecutor.shutdown()
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
