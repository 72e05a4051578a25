package com.belnerel.express.impresoras

import android.content.Context
import android.hardware.usb.UsbManager
import android.util.Log
import android.widget.LinearLayout
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.esc.PrinterHelper
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Impresoras (ctx: Context? = null) {
    private val archivoJSON = ArchivoImpresorasJSON()
    private var sImpresora = ""
    private var sConexionImpresora = ""
    private  var mIPosPrinterService: IPosPrinterService ?= null
    private  var context: Context? = null
    private var body: LinearLayout? = null
    private var testView: LinearLayout ?= null
    private var connected = false
    var escposPrinter: ESCPOSPrinter? = null
    private var callback: IPosPrinterCallback? = null
    private var sUSB = ""
    private var useUSBDirectPrinting = false

    private var printer: EscPosPrinterCommands? = null
    private var dataToPrint: StringBuilder? = null
    var abrirCajonDeDinero = false

    // Método para inicializar el comprobante
    private fun inicializarComprobante() {
        Log.d("Impresoras", "Iniciando inicializarComprobante. Tipo de impresora: $sImpresora, Conexión: $sConexionImpresora")
        when (sImpresora) {
            "iposprinter" -> {
                Log.d("Impresoras", "Inicializando iposprinter")
                mIPosPrinterService?.printerInit(callback)
                mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
                Log.d("Impresoras", "iposprinter inicializado")
            }
            "generica1" -> {
                Log.d("Impresoras", "Inicializando impresora genérica1")
                when (sConexionImpresora) {
                    "usb" -> {
                        Log.d("Impresoras", "Inicializando conexión USB")
                        val mUsbManager = context?.applicationContext?.getSystemService(Context.USB_SERVICE) as UsbManager
                        // Se busca el dispositivo por nombre de producto o por nombre de dispositivo
                        val m_usbDevice = mUsbManager.deviceList.entries.find {
                            it.value.productName == sUSB || it.key == sUSB
                        }?.value
                        
                        if (m_usbDevice != null) {
                            Log.d("Impresoras", "Dispositivo USB encontrado: ${m_usbDevice.deviceName}")
                            if (useUSBDirectPrinting) {
                                try {
                                    Log.d("Impresoras", "Iniciando impresión USB directa")
                                    printer!!.connect()
                                    printer!!.reset()
                                    // ESC @: inicializa la impresora
                                    val output = ByteArray(byteArrayOf(0x1b,0x40).size) { index ->
                                        byteArrayOf(0x1b,0x40)[index]
                                    }
                                    printer!!.printText(String(output))
                                    if (abrirCajonDeDinero) {
                                        Log.d("Impresoras", "Abriendo cajón de dinero")
                                        printer!!.openCashBox()
                                    }
                                    connected = true  // ← CRÍTICO: Marcar como conectado
                                    Log.d("Impresoras", "Impresora USB inicializada con impresión directa")
                                } catch (e: Exception) {
                                    Log.e("Impresoras", "Error al inicializar impresora USB con impresión directa", e)
                                    connected = false
                                }
                            } else {
                                Log.d("Impresoras", "Iniciando conexión USB HPRT")
                                connected = (PrinterHelper.PortOpen(m_usbDevice) == 0)
                                Log.d("Impresoras", "Conexión USB HPRT establecida: $connected")
                                if (connected) {
                                    try {
                                        Log.d("Impresoras", "Configurando impresora USB HPRT")
                                        PrinterHelper.LanguageEncode = ""
                                        PrinterHelper.WriteData(byteArrayOf())
                                        PrinterHelper.WriteData(byteArrayOf())
                                        PrinterHelper.SetTextLineSpace(1.toByte())
                                        if (abrirCajonDeDinero) {
                                            Log.d("Impresoras", "Abriendo cajón de dinero")
                                            PrinterHelper.OpenCashdrawer(0)
                                        }
                                        Log.d("Impresoras", "Configuración HPRT completada")
                                    } catch (e: Exception) {
                                        Log.e("Impresoras", "Error en la configuración de la impresora USB HPRT", e)
                                    }
                                }
                            }
                        } else {
                            Log.e("Impresoras", "Dispositivo USB no encontrado: $sUSB")
                            connected = false
                        }
                    }
                    "bluetooth" -> {
                        Log.d("Impresoras", "Inicializando conexión $sConexionImpresora")
                        if (connected) {
                            try {
                                Log.d("Impresoras", "Configurando impresora $sConexionImpresora")
                                PrinterHelper.LanguageEncode = ""
                                PrinterHelper.WriteData(byteArrayOf())
                                PrinterHelper.WriteData(byteArrayOf())
                                PrinterHelper.SetTextLineSpace(1.toByte())
                                if (abrirCajonDeDinero) {
                                    Log.d("Impresoras", "Abriendo cajón de dinero")
                                    PrinterHelper.OpenCashdrawer(0)
                                }
                                Log.d("Impresoras", "Configuración completada para $sConexionImpresora")
                            } catch (e: Exception) {
                                Log.e("Impresoras", "Error en la configuración de la impresora $sConexionImpresora", e)
                            }
                        } else {
                            Log.e("Impresoras", "No hay conexión establecida para $sConexionImpresora")
                        }
                    }
                    "wifi" -> {
                        // Inicializar la conexión WiFi usando coroutines
                        GlobalScope.launch {
                            try {
                                Log.d("Impresoras", "Inicializando conexión WiFi")
                                escposPrinter?.connect()
                                escposPrinter?.print(ESCPOSPrinter.INIT)
                                if (abrirCajonDeDinero) {
                                    escposPrinter?.openCashDrawer()
                                }
                                Log.d("Impresoras", "Impresora WiFi inicializada")
                            } catch (e: Exception) {
                                Log.e("Impresoras", "Error al inicializar impresora WiFi", e)
                            }
                        }
                    }
                }
            }
            "mppoint" -> {
                Log.d("Impresoras", "Inicializando impresora MPPoint (bitmap)")
                if (testView == null && context != null) {
                    testView = generateLayout(384, context!!)
                    body = testView
                }
            }
            "posprinterdriver" -> {
                Log.d("Impresoras", "posprinterdriver no requiere inicialización específica")
                // No hay inicialización específica necesaria para posprinterdriver
            }
            "interna" -> {
                Log.d("Impresoras", "Impresora interna no requiere inicialización específica")
                // No hay inicialización específica necesaria para impresora interna
            }
        }

        imprimirLinea(" ")
        
        Log.d("Impresoras", "Finalizado inicializarComprobante. Estado de conexión: $connected")
    }

    // Método para cortar papel
    private fun cortarPapel() {
        val json = ImpresionJSON("cortarPapel", arrayListOf())
        archivoJSON.impresion.add(json)
        when (sImpresora) {
            "generica1" -> {
                if (sConexionImpresora == "usb") {
                    if (connected) {
                            if (useUSBDirectPrinting) {
                                Log.d("Impresoras", "Finalizando USB directo (generica1, sin spooler)")
                                printer!!.printText("\n\n\n")
                                Thread.sleep(400)
                                printer!!.cutPaper()
                                Thread.sleep(600)
                            } else {
                                Log.d("Impresoras", "Finalizando USB HPRT (generica1, sin spooler)")
                                PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                                Thread.sleep(450)
                                Log.d("Impresoras", "Resultado del corte USB: ${PrinterHelper.CutPaper(1)}")
                                Thread.sleep(650)
                            }
                    }
                } else if (sConexionImpresora == "bluetooth") {
                    if (connected) {
                        Log.d("Impresoras", "Finalizando Bluetooth (generica1, sin spooler)")
                        PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                        Thread.sleep(500)
                        Log.d("Impresoras", "Resultado del corte Bluetooth: ${PrinterHelper.CutPaper(1)}")
                        Thread.sleep(700)
                    }
                } else if (sConexionImpresora == "wifi") {
                    GlobalScope.launch {
                        escposPrinter?.cutPaper()
                    }
                } else {
                    Log.e("Impresoras", "No hay metodo para cortar papel en este tipo de impresora")
                }
            }
            "posprinterdriver" -> {
                dataToPrint!!.append("")
            }
        }
    }

    // Método para finalizar el comprobante
    private fun finalizarComprobante(bCerrar: Boolean = false) {
        Log.d("Impresoras", "Iniciando finalizarComprobante. Tipo de impresora: $sImpresora, Cerrar conexión: $bCerrar")
        try {
            when (sImpresora) {
                "iposprinter" -> finalizarComprobanteIPosPrinter()
                "generica1" -> finalizarComprobanteGenerica1(bCerrar)
                "mppoint" -> finalizarComprobanteMPPoint()
                "posprinterdriver" -> finalizarComprobantePosPrinterDriver()
                "interna" -> finalizarComprobanteInterna()
                else -> Log.e("Impresoras", "Tipo de impresora no soportado: $sImpresora")
            }
        } catch (e: Exception) {
            Log.e("Impresoras", "Error en finalizarComprobante", e)
        }
        Log.d("Impresoras", "Finalizado finalizarComprobante. Estado de conexión: $connected")
    }

}
