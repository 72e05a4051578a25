package com.belnerel.express.ventas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.RemoteException
import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import com.clover.sdk.v1.BindingException
import com.clover.sdk.v1.ClientException
import com.clover.sdk.v1.ServiceException
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.consumidor_final
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.ventastablet.Tarjetas

class VentaViewModel {

    private var bDuplicado: Boolean = false
    private var icon: Bitmap? = null
    private var qrfe: QRFE? = null
    private var rIIBB: Double = 0.0
    private var rImpInterno: Double = 0.0
    private var testView: LinearLayout? = null
    private var venta: Ventas? = null
    private var viewWidth: Int = 0
    private val renglones: MutableList<RengVentas> = ArrayList()
    private val tarjetas: MutableList<Tarjetas> = ArrayList()
    private val totales: Totales = Totales()
    private var cliente: Clientes = Clientes()
    @JvmField
    val localPOS: LocalPOS = LocalPOS.getLocalPOS()!!
    private var sTipoDoc: String = ""
    private var mapIVA: SumaIVA = SumaIVA()
    private var urlCUFEAlternative: String = ""
    private var urlCUFE: String = ""
    private var CUFE: String = ""
    private var dProtAut: String = ""
    private var dFechaProc: String = ""

    // Returns 0 when the ticket was sent to the printer, 400 when no configured printer was found.
    @Throws(RemoteException::class, BindingException::class, ClientException::class, ServiceException::class)
    fun imprimirClover(context: Context) : Int{
        // Unknown document codes print as letter A. PSP and NCP print a single blank.
        val letra = when (venta!!.idtipodoc) {
            "FCA" -> "A"
            "FCB" -> "B"
            "FCC" -> "C"
            "FCM" -> "M"
            "NCA" -> "A"
            "NCB" -> "B"
            "NCC" -> "C"
            "NCM" -> "M"
            "PSP" -> " "
            "NCP" -> " "
            else -> "A"
        }

        // PSP, NCP and unknown codes get an empty type text.
        val tipoComprobante = when (venta!!.idtipodoc) {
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

        var sTaxRegistration : String? =
            if (cliente.scondicioniva!!.lowercase() == consumidor_final && cliente.sdocumento != null)
                cliente.sdocumento
            else
                cliente.scuit

        // Totals are reset before summing, so printing the same sale again does not add each
        // line's taxes a second time.
        inicializarImpuestos()
        renglones.forEach {
            sumarImpuestos(it)
        }


        var datosFiscales = ""
        if (localPOS.iTipo == 3) {
            if (venta!!.idtipodoc != "PSP") {
                // Unknown document types fall back to "01", while tipoComprobante falls back to an
                // empty string, so the two can disagree.
                val tipo = when (venta!!.idtipodoc) {
                    "FCA" -> "01"
                    "FCB" -> "06"
                    "FCC" -> "11"
                    "FCM" -> "51"
                    "NCA" -> "03"
                    "NCB" -> "08"
                    "NCC" -> "13"
                    "NCM" -> "53"
                    else -> "01"
                }

                // Example: CUIT 20123456789, document FCB and point of sale 5 give "20123456789" +
                // "06" + "0005", followed by the CAE and its expiry as stored. padStart only pads,
                // so a point of sale longer than four digits is kept whole.
                val datosFiscalesInicial = localPOS.cuit + tipo + obtenerPV().toString()
                    .padStart(4, '0') + venta!!.cae + venta!!.caefchvto

                datosFiscales = datosFiscalesInicial
            }
        }

        this.testView = generateLayout(viewWidth, context)

        icon = BitmapFactory.decodeResource(context.resources, R.drawable.clover_logo)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // The printer is looked up by the id saved under the "printer" preference. With nothing
        // saved, the empty default matches only a printer whose id is empty.
        val defaultPrinterId = preferences.getString("printer", "")
        var defaultPrinter = localPOS.impresoras.find { it.id == defaultPrinterId }
        val sImpresora = defaultPrinter?.sTipo ?: ""
        val sAnchoImpresion = defaultPrinter?.sPapel ?: ""
        val sConexionImpresora = defaultPrinter?.sConexion ?: ""
        val bPrintLogo = defaultPrinter?.bPrintLogo ?: true
        val bAbrirCajonDeDinero = defaultPrinter?.bAbrirCajonDeDinero ?: false
        val fontSize = defaultPrinter?.fontSize ?: 3

        // A line holds 42 characters only for paper set to exactly "80mm", and 32 for any other or
        // missing width.
        var nCantidadDeCaracteres = 32
        if (sAnchoImpresion == "80mm") nCantidadDeCaracteres = 42

        // A missing saved printer stops here, before any print object is built.
        if (defaultPrinter==null) {
            return 400
        } else {
            // The saved printer must also match, by its sClover uuid, one of the Clover printers
            // the POS knows. Otherwise nothing is printed and 400 is returned.
            val cloverPrinter = localPOS.cloverPrinters.find { it.uuid == defaultPrinter?.sClover }
            if (cloverPrinter==null) {
                return 400
            } else {
                // The render width comes from the printer's dot count, so the layout follows the
                // printer's physical width.
                viewWidth =
                    localPOS.cloverConnector!!.getPrinterTypeDetails(cloverPrinter).numDotsWidth
                this.testView!!.run {
                    orientation = LinearLayout.VERTICAL
                    dividerPadding = 0
                    setBackgroundColor(Color.WHITE)
                    // The fiscal layout is used only when iTipo is 3 and the document is not PSP.
                    // NCP on such a POS still goes through imprimirFactura, with a blank letter
                    // and an empty type text.
                    if (((localPOS.iTipo == 3)
                                && (venta!!.idtipodoc != "PSP"))
                    ) {
                        var fe = Impresoras()
                            fe.context = context

                        fe.setSImpresora(sImpresora)
                        fe.setSConexionImpresora(sConexionImpresora)
                        fe.setLineFeed("")
                        fe.setImageQR(false)
                        fe.setSAnchoImpresion(sAnchoImpresion)
                        fe.setNumeroCaracteres(nCantidadDeCaracteres)
                        fe.setAbrirCajonDeDinero(bAbrirCajonDeDinero)
                        fe.setEspaciosEnBlancoAlFinal(
                            defaultPrinter?.bEspaciosEnBlancoAlFinal ?: false
                        )
                        fe.setCantidadEspaciosEnBlancoAlFinal(
                            defaultPrinter?.cantidadEspaciosEnBlancoAlFinal ?: 40
                        )
                        fe.printLogo = bPrintLogo
                        fe.fontSize = fontSize
                        // Inside run, this is the layout held in testView, so body and testView
                        // both point at the same view that the ticket is drawn into.
                        fe.body = this
                        fe.testView = testView
                        fe.setViewWidth(viewWidth)

                        fe.imprimirFactura(
                            CUFE,
                            urlCUFE,
                            urlCUFEAlternative,
                            qrfe,
                            dProtAut,
                            dFechaProc,
                            datosFiscales,
                            venta,
                            letra,
                            bDuplicado,
                            tipoComprobante,
                            cliente,
                            renglones,
                            totales,
                            sTipoDoc,
                            rIIBB,
                            rImpInterno,
                            tarjetas,
                            mapIVA
                        )
                    } else {

                        val impresoras = Impresoras()

                        impresoras.context = context
                        impresoras.setSImpresora(sImpresora)
                        impresoras.setSConexionImpresora(sConexionImpresora)
                        impresoras.setLineFeed("")
                        impresoras.setImageQR(false)
                        impresoras.setSAnchoImpresion(sAnchoImpresion)
                        impresoras.setNumeroCaracteres(nCantidadDeCaracteres)
                        impresoras.setAbrirCajonDeDinero(bAbrirCajonDeDinero)
                        impresoras.setEspaciosEnBlancoAlFinal(
                            defaultPrinter?.bEspaciosEnBlancoAlFinal ?: false
                        )
                        impresoras.setCantidadEspaciosEnBlancoAlFinal(
                            defaultPrinter?.cantidadEspaciosEnBlancoAlFinal ?: 40
                        )
                        impresoras.printLogo = bPrintLogo
                        impresoras.fontSize = fontSize
                        impresoras.body = this
                        impresoras.testView = testView
                        impresoras.setViewWidth(viewWidth)
                        impresoras.imprimirComprobantePSP(cliente, renglones, totales, venta!!)
                    }
                }
                return 0
            }
        }
    }

    /**
     * Unlike imprimirClover, this always returns 0: it uses no Clover connector, and a missing
     * saved printer does not stop printing.
     */
    fun imprimirMPPoint(context: Context): Int {
        val letra = when (venta!!.idtipodoc) {
            "FCA" -> "A"
            "FCB" -> "B"
            "FCC" -> "C"
            "FCM" -> "M"
            "NCA" -> "A"
            "NCB" -> "B"
            "NCC" -> "C"
            "NCM" -> "M"
            "PSP" -> " "
            "NCP" -> " "
            else -> "A"
        }

        val tipoComprobante = when (venta!!.idtipodoc) {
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

        inicializarImpuestos()
        renglones.forEach {
            sumarImpuestos(it)
        }


        var datosFiscales = ""
        if (localPOS.iTipo == 3) {
            if (venta!!.idtipodoc != "PSP") {
                val tipo = when (venta!!.idtipodoc) {
                    "FCA" -> "01"
                    "FCB" -> "06"
                    "FCC" -> "11"
                    "FCM" -> "51"
                    "NCA" -> "03"
                    "NCB" -> "08"
                    "NCC" -> "13"
                    "NCM" -> "53"
                    else -> "01"
                }

                val datosFiscalesInicial = localPOS.cuit + tipo +  obtenerPV().toString().padStart(4, '0') + venta!!.cae + venta!!.caefchvto

                datosFiscales = datosFiscalesInicial
            }
        }

        // MP Point uses a fixed 384-dot width, set before the layout is generated so
        // generateLayout receives it.
        viewWidth = 384
        this.testView = generateLayout(viewWidth,context)

        icon = BitmapFactory.decodeResource(context.resources, R.drawable.clover_logo)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        val defaultPrinterId = preferences.getString("printer", "")
        var defaultPrinter = localPOS.impresoras.find { it.id == defaultPrinterId }
        // With no saved printer, paper is taken as 58mm, so lines are 32 characters wide. The
        // logo, cash drawer, font size and trailing-space settings fall back to the same defaults
        // used for Clover.
        val sAnchoImpresion = defaultPrinter?.sPapel ?: "58mm"
        val bPrintLogo = defaultPrinter?.bPrintLogo ?: true
        val bAbrirCajonDeDinero = defaultPrinter?.bAbrirCajonDeDinero ?: false
        val fontSize = defaultPrinter?.fontSize ?: 3

        var nCantidadDeCaracteres = 32
        if (sAnchoImpresion == "80mm") nCantidadDeCaracteres = 42

        this.testView!!.run {
            orientation = LinearLayout.VERTICAL
            dividerPadding = 0
            setBackgroundColor(Color.WHITE)
            if ((localPOS.iTipo == 3) && (venta!!.idtipodoc != "PSP")) {
                var fe = Impresoras()

                fe.context = context
                // Type and connection are fixed here rather than taken from the saved printer, so
                // only its paper and formatting options apply.
                fe.setSImpresora("mppoint")
                fe.setSConexionImpresora("USB")
                fe.setLineFeed("")
                fe.setImageQR(false)
                fe.setSAnchoImpresion(sAnchoImpresion)
                fe.setNumeroCaracteres(nCantidadDeCaracteres)
                fe.setAbrirCajonDeDinero(bAbrirCajonDeDinero)
                fe.setEspaciosEnBlancoAlFinal(
                    defaultPrinter?.bEspaciosEnBlancoAlFinal ?: false
                )
                fe.setCantidadEspaciosEnBlancoAlFinal(
                    defaultPrinter?.cantidadEspaciosEnBlancoAlFinal ?: 40
                )
                fe.printLogo = bPrintLogo
                fe.fontSize = fontSize
                fe.body = this
                fe.testView = testView
                fe.setViewWidth(viewWidth)
                fe.imprimirFactura(
                    CUFE,
                    urlCUFE,
                    urlCUFEAlternative,
                    qrfe,
                    dProtAut,
                    dFechaProc,
                    datosFiscales,
                    venta,
                    letra,
                    bDuplicado,
                    tipoComprobante,
                    cliente,
                    renglones,
                    totales,
                    sTipoDoc,
                    rIIBB,
                    rImpInterno, tarjetas, mapIVA

                )
            } else {


                val impresoras = Impresoras()

                impresoras.context=context

                impresoras.setSImpresora("mppoint")
                impresoras.setSConexionImpresora("USB")
                impresoras.setLineFeed("")
                impresoras.setImageQR(false)
                impresoras.setSAnchoImpresion(sAnchoImpresion)
                impresoras.setNumeroCaracteres(nCantidadDeCaracteres)
                impresoras.setAbrirCajonDeDinero(bAbrirCajonDeDinero)
                impresoras.setEspaciosEnBlancoAlFinal(defaultPrinter?.bEspaciosEnBlancoAlFinal ?: false)
                impresoras.setCantidadEspaciosEnBlancoAlFinal(defaultPrinter?.cantidadEspaciosEnBlancoAlFinal ?: 40)
                impresoras.printLogo=bPrintLogo
                impresoras.fontSize=fontSize
                impresoras.body=this
                impresoras.testView=testView
                impresoras.setViewWidth(viewWidth)
                impresoras.imprimirComprobantePSP(cliente,renglones,totales,venta!!)
            }
        }
        return 0
    }
}
