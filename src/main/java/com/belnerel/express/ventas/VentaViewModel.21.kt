package com.belnerel.express.ventas

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.RemoteException
import android.util.Log
import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import com.clover.sdk.v1.printer.PrinterConnector
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.consumidor_final
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.InformeCaja
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.ventastablet.Tarjetas

class VentaViewModel {
    private var arcaConnected = 0
    private  var venta : Ventas? = null
    var esPSP : Boolean = false
    private lateinit var tarjetas : List<Tarjetas>
    private  var tickets : Double? = 0.0
    private  var renglones : List<RengVentas> = ArrayList()
    private lateinit var cliente: Clientes
    private lateinit var totales: Totales
    private var bDuplicado: Boolean = false
    private var testView: LinearLayout? = null
    private var icon: Bitmap? = null
    private var viewWidth = 0
    private var sTipoDoc: String? = null
    private var rIIBB: Double = 0.0
    private var rImpInterno: Double = 0.0
    var mapIVA: SumaIVA? = null
    var qrfe: QRFE? = null
    var urlCUFEAlternative: String? = null
    var urlCUFE: String? = null
    var CUFE: String? = null
    var dProtAut: String? = null
    var dFechaProc: String? = null

    private var impresoraConfig: ImpresoraConfig? = null
    interface VentaViewModelListener {
        fun onFinishCobrar(returnCode: Int)
        fun onFinishComprobante()
        fun onCancelarPSP()
    }

    lateinit var ventasViewModelListener: VentaViewModelListener
    private val printerUtils = PrinterUtils()


    // Builds the sale receipt and sends it to the printer selected in the preferences.
    suspend fun imprimirPOSPrinterDriver(context : Context) {

        Log.d("LOGEXPRESS","Imprimiendo...")

        val pos = LocalPOS.getLocalPOS()
        // Credit notes share the letter of their invoice type; PSP and NCP print a blank letter,
        // and any other code, FCM and NCM included, falls back to "A".
        val sLetra = when (venta!!.idtipodoc ) {
            "FCA", "NCA" -> "A"
            "FCB", "NCB" -> "B"
            "FCC", "NCC" -> "C"
            "PSP", "NCP" -> " "
            else -> "A"
        }

        // Codes without a mapping get an empty type label.
        val sNumeroTipoDoc= when (venta!!.idtipodoc ) {
            "FCA" -> "Tipo 1"
            "FCB" -> "Tipo 6"
            "FCC" -> "Tipo 11"
            "FCM" -> "Tipo 51"
            "NCA" -> "Tipo 3"
            "NCB" -> "Tipo 8"
            "NCC" -> "Tipo 13"
            "NCM" -> "Tipo 53"
            else -> ""
        }


        // A final-consumer customer is identified by the document number when there is one,
        // otherwise by the CUIT. Throws if scondicioniva is null.
        val sIdentificador = if (cliente.scondicioniva!!.lowercase() == consumidor_final && cliente.sdocumento !=null ) cliente.sdocumento else cliente.scuit



        // Reset the tax totals first, so that repeated printing does not add the same lines twice.
        inicializarImpuestos()
        for (renglon in renglones) {
            sumarImpuestos(renglon)
        }

        // Data for the electronic invoice QR: CUIT + document type + point of sale + CAE + CAE expiry
        var CAE = ""
        // The QR string is built only when pos.iTipo is 3 and the document is not a PSP; otherwise
        // CAE stays empty.
        if (pos.iTipo == 3 && venta!!.idtipodoc != "PSP") {
            // Unmapped codes, FCM and NCM included, use type 1.
            val nrodoc = when (venta!!.idtipodoc ) {
                "FCA" -> 1
                "FCB" -> 6
                "FCC" -> 11
                "NCA" -> 3
                "NCB" -> 8
                "NCC" -> 13
                else -> {1}
            }
            val cuit = pos.cuit

            // Fixed-width fields, for example type 6 becomes "06" and point of sale 12 becomes
            // "0012", then the CAE and its expiry are appended.
            CAE = cuit + nrodoc.toString().padStart(2, '0') + obtenerPV().toString().padStart(4, '0') + venta!!.cae.toString() + venta!!.caefchvto
        }

            // A missing preference yields "", and firstOrNull returns null when no printer
            // matches. The defaults below then apply.
            val printerId = PreferenceManager.getDefaultSharedPreferences(context).getString("printer","")
            val impresoras = pos.impresoras
            val config = impresoras.firstOrNull { it.id == printerId }
            val impresoraPorDefecto = config

            val sTipo = if (impresoraPorDefecto != null) impresoraPorDefecto.sTipo else ""
            val sPapel = if (impresoraPorDefecto != null) impresoraPorDefecto.sPapel else ""
            val sConexion = if (impresoraPorDefecto != null) impresoraPorDefecto.sConexion else ""
            val sBluetooth = impresoraPorDefecto?.sBluetooth ?: ""
            val sUSB = impresoraPorDefecto?.sUSB ?: ""
            Log.d("VENTA", sTipo ?: "");
            Log.d("VENTA", sPapel ?: "");
            Log.d("VENTA", sConexion ?: "");

            try {

                        val cpclData = StringBuilder()
                        // 80mm paper fits 42 characters per line; any other value, empty included,
                        // uses 32.
                        val numeroCaracteres = if (sPapel == "80mm") 42 else 32


                        val impresoras = Impresoras()
                        impresoras.context = context
                        impresoras.sImpresora = sTipo
                        impresoras.sConexionImpresora = sConexion
                        impresoras.lineFeed = "\n"
                        impresoras.imageQR = false
                        impresoras.sAnchoImpresion = sPapel
                        impresoras.numeroCaracteres = numeroCaracteres
                        impresoras.abrirCajonDeDinero = if(config != null) config.bAbrirCajonDeDinero else false
                        impresoras.espaciosEnBlancoAlFinal = if (config != null) config.bEspaciosEnBlancoAlFinal else false
                        // Without a config, 40 trailing blank spaces are used.
                        impresoras.cantidadEspaciosEnBlancoAlFinal = if (config != null) config.cantidadEspaciosEnBlancoAlFinal else 40
                        impresoras.printLogo = if(config != null) config.bPrintLogo else true
                        // The receipt text is written into cpclData by imprimirFactura
                        impresoras.dataToPrint = cpclData

                        // imprimirFactura fills cpclData, so it must run before the buffer is read
                        // on the next line.
                        impresoras.imprimirFactura(CUFE,urlCUFE,urlCUFEAlternative,qrfe,dProtAut,dFechaProc,
                            CAE, venta, sLetra, bDuplicado, sNumeroTipoDoc, cliente, renglones , totales, sTipoDoc, rIIBB, rImpInterno ,tarjetas, mapIVA)
                        sendDataToDefaultPrinter(cpclData.toString(), context)

            } catch (ex: RemoteException) {


                Log.e("LOGEXPRESS",ex.message ?: "")

                ex.printStackTrace()
            }
        }


    // Prints the financial report on the Clover printer selected in the preferences.
    fun imprimirInformeFinancieroClover(context: Context, titulo: String, informeItems : List<InformeCaja>?) {

        testView = generateLayout(viewWidth,context)

        icon = BitmapFactory.decodeResource(context.resources, R.drawable.clover_logo)


        // 1. Get the selected printer ID from shared preferences
        val selectedPrinterId = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("printer", "")

        val pos = LocalPOS.getLocalPOS()

// 2. Find the IMPRESORA config that corresponds to the saved printer ID
        val impresoraConfig = pos.impresoras.firstOrNull { it.id == selectedPrinterId }


        val sTipo = impresoraConfig?.sTipo ?: ""
        val sPapel = impresoraConfig?.sPapel ?: ""
        val sConexion = impresoraConfig?.sConexion ?: ""
        val sBluetooth = impresoraConfig?.sBluetooth ?: ""
        val sUSB = impresoraConfig?.sUSB ?: ""
        val sWIFI = impresoraConfig?.sWIFI ?: ""
        val bPrintLogo = impresoraConfig?.bPrintLogo ?: true
        val bAbrirCajonDeDinero = impresoraConfig?.bAbrirCajonDeDinero ?: false
        val fontSize = impresoraConfig?.fontSize ?: 10F


        // Characters per line depend on the paper width
        val numeroCaracteres = if (sPapel == "80mm") 42 else 32

        val config = impresoraConfig

        if (config != null) {
            // Look for the Clover printer that matches the one saved in config.
            val targetPrinterInfo = pos.cloverPrinters.find { it.uuid == config.sClover }

            if (targetPrinterInfo != null) {
                // Throws if no Clover connector has been set.
                val cloverConnector: PrinterConnector = pos.cloverConnector!!

                // The layout width is the printer's width in dots, so the rendering matches the
                // physical head.
                viewWidth = cloverConnector.getPrinterTypeDetails(targetPrinterInfo).numDotsWidth

                testView!!.orientation = LinearLayout.VERTICAL
                testView!!.dividerPadding = 0
                testView!!.setBackgroundColor(Color.WHITE)


                // Create the printing helper that renders the report into the layout.
                val impresoras = Impresoras()
                impresoras.context = context
                impresoras.sImpresora = sTipo
                impresoras.sConexionImpresora = sConexion
                // No line feed is added because the report is drawn into a view, not sent as text.
                impresoras.lineFeed = ""
                impresoras.imageQR = false
                impresoras.sAnchoImpresion = sPapel
                impresoras.numeroCaracteres = numeroCaracteres
                impresoras.abrirCajonDeDinero = bAbrirCajonDeDinero
                impresoras.espaciosEnBlancoAlFinal = config.bEspaciosEnBlancoAlFinal
                impresoras.printLogo = bPrintLogo
                impresoras.fontSize = fontSize
                impresoras.body = testView
                impresoras.testView = testView
                impresoras.viewWidth = viewWidth
                impresoras.imprimirInformeFinanciero(titulo, informeItems)
            }

        }
        // If no printer config is found, nothing is printed.
    }


    companion object {
        private var instance: VentaViewModel? = null

        /**
         * application must be non-null only on the first call; later calls return the cached
         * instance and ignore it.
         */
        fun getVentaViewModel(application: Application?): VentaViewModel {
            return instance ?: synchronized(this) {
                VentaViewModel(application!!).also { instance = it }
            }
        }
    }

    class CAEARegInformativo(
        var iNumDoc: Int,
        var sTipoDoc: String,
        var ok: Boolean,
        var sErrMsg: String,
        var CAE: String? = "",
        var CAEFchVto: String? = ""
    )

}
