package com.belnerel.express.impresoras

import android.content.Context
import android.os.RemoteException
import android.util.Log
import android.widget.LinearLayout

import com.clover.sdk.v1.printer.job.ViewPrintJob
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.esc.PrinterHelper
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import com.belnerel.express.ExpressApplication
import com.belnerel.express.LocalPOS

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Impresoras {

    //el nombre de conexion de la impresora
    private var sConexionImpresora = ""



    private var connected= false

    //printer integrated
    var body : LinearLayout ?= null
    var testView : LinearLayout ?= null

    //WiFi printer services
    //escposPrinter - Impresora ESCPOSPrinter para wifi

    var escposPrinter: ESCPOSPrinter?= null

    //bandera generica
    private var dataToPrint: StringBuilder? = null

    //comandos de impresora ESC/POS
    private var printer: EscPosPrinterCommands?=null

    //contexto de la aplicación
    var context: Context? = null

    //parametros de impresora ipos
    //ipostPrinterService - servicio de impresora ipos
    //iposCallback  - callback de impresora ipos
    private var mIPosPrinterService: IPosPrinterService? = null
    private var callback: IPosPrinterCallback? = null
    private var useUSBDirectPrinting: Boolean= false
    // Configuración de espacios en blanco al final del comprobante
    private var espaciosEnBlancoAlFinal: Boolean = true
    /**
     * This counts "\n\n" pairs, not lines, and is read only when espaciosEnBlancoAlFinal is true.
     */
    private var cantidadEspaciosEnBlancoAlFinal: Int = 40

    private fun finalizarComprobanteInterna(){
        // Para impresora interna, enviar a clover
        GlobalScope.launch {
            val account = LocalPOS.getLocalPOS().cloverAccount
            val viewPrintJob: ViewPrintJob = ViewPrintJob.Builder()
                .view(testView, viewWidth)
                .build()
            
            // context!! throws inside the coroutine if context was never set; nothing catches it
            // here.
            viewPrintJob.print(context!!.applicationContext, account)
            Log.d("Impresoras", "Trabajo de impresión enviado para impresora interna")
        }
    }

    private fun finalizarComprobanteMPPoint(){
        Log.d("Impresoras", "Finalizando comprobante para impresora MPPoint")
        
        GlobalScope.launch {
            try {
                // Verificar que el SDK esté inicializado
                if (!ExpressApplication.isMPPointSDKInitialized()) {
                    Log.e("Impresoras", "SDK de MPPoint no inicializado")
                    return@launch
                }
                
                // Crear conexión y usar printView que es el método principal
                val printerConnection = MPPointPrinterConnection(context!!)
                
                if (!printerConnection.connect()) {
                    Log.e("Impresoras", "No se pudo conectar con impresora MPPoint")
                    return@launch
                }
                
                // Agregar espacios finales si tenemos los parámetros
                if (testView != null && body != null) {
                    printerConnection.addSpace(body!!, 8)
                }
                
                // Imprimir usando printView
                if (testView != null) {
                    // If printView throws, the catch only logs and disconnect below is skipped.
                    val success = printerConnection.printView(testView!!)
                    if (success) {
                        Log.d("Impresoras", "Impresion MPPoint exitosa")
                    } else {
                        Log.e("Impresoras", "Error en impresion MPPoint")
                    }
                } else {
                    Log.e("Impresoras", "testView es null, no se puede imprimir")
                }
                
                printerConnection.disconnect()
                
            } catch (e: Exception) {
                Log.e("Impresoras", "Error al imprimir con MPPoint", e)
            }
        }
    }
    
    @Throws(RemoteException::class)
    private fun finalizarComprobanteIPosPrinter() {
        // Imprimir y liberar recursos
        mIPosPrinterService?.printerPerformPrint(160, callback)
        Log.d("Impresoras", "Comprobante finalizado para iposprinter")
    }

    private fun finalizarComprobantePosPrinterDriver() {
        // This only appends the cut marker to the buffer; nothing is sent here, and a null buffer
        // throws.
        dataToPrint!!.append("\$cut\$")
        Log.d("Impresoras", "Comprobante finalizado para posprinterdriver")
    }

    // Métodos para manejar impresión genérica 1 (bluetooth, wifi, usb)
    private fun finalizarComprobanteGenerica1(bCerrar: Boolean) {
        // Only these exact lowercase names match; any other value logs and neither finishes nor
        // closes the ticket.
        when (sConexionImpresora) {
            "bluetooth" -> {
                finalizarComprobanteBluetooth(bCerrar)
            }
            "usb" -> {
                finalizarComprobanteUSB(bCerrar)
            }
            "wifi" -> {
                finalizarComprobanteWiFi(bCerrar)
            }
            else -> {
                Log.e("Impresoras", "Tipo de conexión no soportado para generica1: $sConexionImpresora")
            }
        }
    }

    private fun finalizarComprobanteUSB(bCerrar: Boolean) {
        // Verificar que la impresora USB esté conectada
        if (!connected) {
            Log.e("Impresoras", "Intento de finalizar comprobante USB sin conexión establecida")
            return
        }
        
        when {
            // Only the direct mode is handled; when useUSBDirectPrinting is false nothing is sent
            // and the connection stays open.
            useUSBDirectPrinting -> {
                // Usar impresión USB directa con API sin spooler
                finalizarComprobanteUSBDirecto(bCerrar)
            }
        }
    }

    private fun finalizarComprobanteWiFi(bCerrar: Boolean) {
        // The work runs on GlobalScope, so this method returns before anything is printed or cut,
        // and callers cannot wait for it.
        GlobalScope.launch {
            // Verificar si la conexión está activa
            if (escposPrinter == null || !escposPrinter!!.isConnected()) {
                Log.e("Impresoras", "escposPrinter no está inicializado o conectado en finalizarComprobante")
                // This return happens before the try, so with no connection the finally block
                // never runs and the connection is not closed even when bCerrar is true.
                return@launch
            }
            
            // The cut must come after the trailing feed and its 200 ms pause, so the text clears
            // the blade.
            try {
                // Aplicar la configuración de espacios finales
                agregarEspaciosFinalesSuspend { commands ->
                    escposPrinter!!.printFormattedText(commands)
                }
                
                // Cortar el papel después de los espacios
                cortarPapelWiFi()
                
            } catch (e: Exception) {
                Log.e("Impresoras", "Error en finalizarComprobante WiFi", e)
            } finally {
                if (bCerrar) {
                    cerrarConexionWiFi()
                }
            }
        }
    }

    /**
     * Agrega espacios en blanco al final del comprobante según la configuración
     */
    private suspend fun agregarEspaciosFinalesSuspend(printFunction: suspend (String) -> Unit) {
        // When the flag is off, six fixed line feeds are still sent, so the ticket always gets
        // some trailing feed before the cut.
        if (!espaciosEnBlancoAlFinal) {
            // Agregar saltos de línea como alternativa
            printFunction("\n\n\n\n\n\n")
            Log.d("Impresoras", "Saltos de línea agregados")
        } else {
            // Agregar espacios en blanco usando función de impresión específica
            val espacios = "\n\n".repeat(cantidadEspaciosEnBlancoAlFinal)
            // With the default count of 40 this string holds 80 line feeds, because each
            // repetition adds two.
            printFunction(espacios)
            Log.d("Impresoras", "Espacios en blanco agregados: $cantidadEspaciosEnBlancoAlFinal")
        }
        
        // Pequeña pausa para estabilizar la impresora
        delay(200)
    }
    
    /**
     * Versión para impresión USB directa
     */
    private fun finalizarComprobanteUSBDirecto(bCerrar: Boolean) {
        // Both sleeps block the calling thread for about one second in total, because this is not
        // a suspend function.
        try {
            Log.d("Impresoras", "Finalizando con impresión USB directa (sin spooler)")
            
            // If printer is null, no feed or cut is sent, but the finally block still closes the
            // connection when bCerrar is true.
            printer?.let { printerCommand ->
                Log.d("Impresoras", "Añadiendo espacios y preparando corte USB directo")
                
                // Añadir espacios en blanco para garantizar que el ticket se separe antes del corte
                printerCommand.printText("\n\n\n")
                
                // Garantizar que todos los datos se envíen antes del corte
                Thread.sleep(400)
                
                Log.d("Impresoras", "Ejecutando corte USB directo")
                printerCommand.cutPaper()
                
                // Esperar a que termine el corte
                Thread.sleep(600)
                Log.d("Impresoras", "Corte USB directo finalizado")
            }
            
            Log.d("Impresoras", "Comprobante finalizado con impresión USB directa")
        } catch (e: Exception) {
            Log.e("Impresoras", "Error al finalizar comprobante con impresión USB directa", e)
        } finally {
            if (bCerrar) {
                cerrarConexionUSBDirecta()
            }
        }
    }

    /**
     * Versión para impresión USB HPRT directa
     */
    private fun finalizarComprobanteUSBHPRT(bCerrar: Boolean) {
        // Verificar que la impresora USB esté conectada
        if (!connected) {
            Log.e("Impresoras", "Intento de finalizar comprobante USB HPRT sin conexión establecida")
            return
        }
        
        // The inner catch only logs, so the outer finally closes the connection even after an
        // error. The early return above skips closing.
        try {
            try {
                Log.d("Impresoras", "Finalizando con HPRT USB (sin spooler)")
                
                Log.d("Impresoras", "Añadiendo espacios y preparando corte USB HPRT")
                
                // Añadir espacios en blanco para garantizar que el ticket se separe antes del corte
                PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                
                // Garantizar que todos los datos se envíen antes del corte
                Thread.sleep(450)
                
                Log.d("Impresoras", "Ejecutando corte USB HPRT")
                // The result is only logged, and a failed cut does not stop the close or the
                // roughly 1.1 s of waiting.
                val corteResult = PrinterHelper.CutPaper(1)
                Log.d("Impresoras", "Resultado del corte USB HPRT: $corteResult")
                
                // Esperar a que termine el corte
                Thread.sleep(650)
                Log.d("Impresoras", "Corte USB HPRT finalizado")
                
                Log.d("Impresoras", "Comprobante finalizado para USB HPRT")
            } catch (e: Exception) {
                Log.e("Impresoras", "Error al finalizar comprobante para USB HPRT", e)
            }
            
        } finally {
            if (bCerrar) {
                cerrarConexionUSBHPRT()
            }
        }
    }

}
