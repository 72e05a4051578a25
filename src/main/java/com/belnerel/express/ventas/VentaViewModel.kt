/*
 * Keeps one point-of-sale checkout: line items, payment entries, customer, totals and tax sums.
 * Lines are added and adjusted by agregarItem, the setea* methods, the coefficient pair and
 * actualizarPromociones. prepararVentaFinal then picks the document type from the company and
 * customer VAT conditions and builds the Ventas record with its items. Depending on localPOS.iTipo
 * it authorises the sale (AFIP WSFE, CAEA or the Panama endpoint), saves it with guardarVenta,
 * records cash with movimientoDeCaja, prints through imprimirYObtenerEstado and reports through
 * mostrarResultado. Outcomes travel in returnCode and estadoImpresion using the companion's codes,
 * and reach the screen through VentaViewModelListener.
 */
package com.belnerel.express.ventas

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Environment
import android.os.RemoteException
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsfe.business.impl.WsfeException
import ar.com.system.afip.wsfe.service.api.AlicIva
import ar.com.system.afip.wsfe.service.api.ArrayOfAlicIva
import ar.com.system.afip.wsfe.service.api.ArrayOfCbteAsoc
import ar.com.system.afip.wsfe.service.api.ArrayOfFECAEADetRequest
import ar.com.system.afip.wsfe.service.api.ArrayOfFECAEDetRequest
import ar.com.system.afip.wsfe.service.api.ArrayOfTributo
import ar.com.system.afip.wsfe.service.api.CbteAsoc
import ar.com.system.afip.wsfe.service.api.DummyResponse
import ar.com.system.afip.wsfe.service.api.FECAEACabRequest
import ar.com.system.afip.wsfe.service.api.FECAEADetRequest
import ar.com.system.afip.wsfe.service.api.FECAEAGet
import ar.com.system.afip.wsfe.service.api.FECAEARegInformativo
import ar.com.system.afip.wsfe.service.api.FECAEARequest
import ar.com.system.afip.wsfe.service.api.FECAEAResponse
import ar.com.system.afip.wsfe.service.api.FECAECabRequest
import ar.com.system.afip.wsfe.service.api.FECAEDetRequest
import ar.com.system.afip.wsfe.service.api.FECAERequest
import ar.com.system.afip.wsfe.service.api.FECAEResponse
import ar.com.system.afip.wsfe.service.api.FECompConsultaReq
import ar.com.system.afip.wsfe.service.api.Tributo
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.areDoubleEquals
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.consumidor_final
import com.belnerel.express.data.Cajas
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaPedidositems
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Pedidos
import com.belnerel.express.data.Pedidositems
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Promociones
import com.belnerel.express.data.Sucursales
import com.belnerel.express.data.Vendedores
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.database.EmpresasDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.InformeCaja
import com.belnerel.express.database.PromocionesDao
import com.belnerel.express.database.SucursalesDao
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.facturaelectronica.Utils
import com.belnerel.express.facturaelectronica.WsfeComponents
import com.belnerel.express.facturaelectronicapanama.ResultadoEndpoint
import com.belnerel.express.facturaelectronicapanama.feRecepFEDGI
import com.belnerel.express.facturaelectronicapanama.gFormaPago
import com.belnerel.express.facturaelectronicapanama.gItem
import com.belnerel.express.facturaelectronicapanama.gRucRec
import com.belnerel.express.facturaelectronicapanama.metodoPOSTPanama
import com.belnerel.express.hasar.CondicionesIVA
import com.belnerel.express.hasar.ImpresoraFiscal
import com.belnerel.express.hasar.ModosDeDisplay
import com.belnerel.express.hasar.ModosDeImpuestosInternos
import com.belnerel.express.hasar.ModosDeMonto
import com.belnerel.express.hasar.ModosDePago
import com.belnerel.express.hasar.ModosDePrecio
import com.belnerel.express.hasar.TiposComprobante
import com.belnerel.express.hasar.TiposDeAjustes
import com.belnerel.express.hasar.TiposDeDocumentoCliente
import com.belnerel.express.hasar.TiposDeResponsabilidadesCliente
import com.belnerel.express.hasar.TiposPago
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.registradora.RegistradoraActivity
import com.belnerel.express.responsable_inscripto
import com.belnerel.express.roundToTwoDecimals
import com.belnerel.express.ventastablet.CodigoDeBarras
import com.belnerel.express.ventastablet.Tarjetas
import com.clover.sdk.v1.BindingException
import com.clover.sdk.v1.ClientException
import com.clover.sdk.v1.ServiceException
import com.clover.sdk.v1.printer.PrinterConnector
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import fr.arnaudguyon.xmltojsonlib.XmlToJson
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.UnknownHostException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.truncate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

private const val ITEM = "Item"
private const val MERCHANT = "Merchant"
private const val COST = "$ Cost"

private const val STORAGE_REQUEST_CODE = 0

/**
 * Rounds by scaling with 10^decimals, applying Math.rint and scaling back. Math.rint sends halves
 * to the even neighbour, so 0.125 with 2 decimals gives rint(12.5) = 12 and therefore 0.12, not
 * 0.13. A zero or negative count leaves the factor at 1 and rounds to a whole number. Most decimal
 * fractions are not exact as doubles, so a value that looks like a half may already sit just above
 * or below it before scaling.
 */
fun Double.round(decimals: Int): Double {
    var p = 1.0
    for (i in 0 until decimals) p *= 10.0
    return Math.rint(this * p) / p
}

/** The same rounding, in the form round(value, decimals) that most callers use. */
@JvmName("roundValue")
fun round(value: Double, decimals: Int): Double = value.round(decimals)

/**
 * A plain class, not an Android ViewModel. The companion keeps one shared instance, so every field
 * below is state of the current sale. That state stays in place between sales until limpiarVenta,
 * the prepare methods or the reprint paths overwrite it. Methods that show dialogs or toasts need
 * context to be set first.
 */
class VentaViewModel(private val application: Application) {

    // Callbacks to the owning screen. onFinishComprobante comes after a document is saved; for
    // terminal types 1 and 2 it comes before printing and saving. onFinishCobrar carries the final
    // returnCode from finalizarVenta. onCancelarPSP comes when saving throws, AFIP rejects the
    // document or the user declines the PSP fallback.
    interface VentaViewModelListener {
        fun onCancelarPSP()

        fun onFinishCobrar(returnCode: Int)

        fun onFinishComprobante()
    }

    // Activity used for dialogs, toasts, preferences and database lookups. It is assigned by
    // prepararVentaFinal, reimprimirVenta and caeaRegInformativo. Many methods read it with !!, so
    // it must be set before saving, printing or reporting.
    internal var context: Activity? = null
    // Customer and seller of the current sale. init puts in a generic "Consumidor Final" customer
    // with a placeholder CUIT and a "Mostrador" seller until the screen assigns real ones. The
    // document type, receipt identification and promotions all read these two.
    var cliente: Clientes
    var vendedor: Vendedores
    // Cash condition flipped by cambiarCondicionDeVenta; it is forced back to true for customers
    // whose bcredito is not "T".
    var contado: Boolean = true
    var saldoCliente: Double? = 0.0
    var descuentoPorc: Double = 0.0
    // Manual discount and surcharge keyed in on SAM4S. prepararVentaFinal uses the discount to
    // override the computed one and stores the surcharge as the sale's rintereses;
    // resetSam4sAjustes zeroes both.
    var descuentoManualSam4s: Double = 0.0
    var recargoManualSam4s: Double = 0.0
    // One entry per promotion holding the sum of its lines' rpromociones, rebuilt at the end of
    // actualizarPromociones.
    var promocionesTotales: MutableList<PromoVentas> = mutableListOf()
    var externalReferenceMP=""
    // mercadoPago skips the cash-bonus recalculation in the prepare methods. When there are no
    // payment entries it also makes movimientoDeCaja record the whole total as a Mercado Pago
    // movement instead of cash. cloverPayment enables the Clover movement, and either flag
    // suppresses the plain card movement.
    var mercadoPago = false
    var qrbind = false
    var cloverPayment = false

    // Room DAOs used by init to load the branch, company and promotions.
    private val sucursalesDao:SucursalesDao
    private val empresasDao:EmpresasDao
    private val promocionesDao: PromocionesDao
    // Filled by the coroutine in init, so they stay null until it completes.
    // actualizarPromociones, prepararVentaFinal and the CAEA and printing paths read sucursales
    // and empresas with !!, assuming loading has already finished.
    var sucursales:Sucursales?=null
    var promociones:List<Promociones>?=null
    var empresas:Empresas?=null
    // Message of the last printing exception. imprimirNormal sets it together with code 300, and
    // mostrarResultado shows it for codes 300 and 500.
    var errorImpresora:String=""

    // Product price column (1 to 4) that agregarItem reads for new lines; any other number gives a
    // price of 0.0. Promotions that require a price list are compared against this value.
    var listaDePrecios = 1
    // Payment reference written as srefpago on the Clover, Mercado Pago and cash movements that
    // movimientoDeCaja builds from totals.
    var sPaymentId: String = ""

    // Payment condition written on the single card movement that movimientoDeCaja records when no
    // payment entries are loaded.
    var sTipoCondPago: String = ""

    //Para codigo de Delivery
    var idDelivery: String = ""
    // Printer kind whose printing was deferred. imprimirNormal sets it together with faltaImprimir
    // for SAM4S, iposprinter, posprinterdriver and USB generica1 printers, and returns 0 without
    // printing anything itself.
    var faltaImprimirImpresora: String = ""

    //Último id de venta
    internal var ultimoIdVenta = ""

    // Terminal configuration read once at construction. Several methods call
    // LocalPOS.getLocalPOS() again instead, for instance to switch modoCAEA temporarily or to read
    // it at call time.
    internal val localPOS= LocalPOS.getLocalPOS()
    // Tax sums for the printed receipt. sumarImpuestos adds to rImpInterno, rIVA and rIIBB;
    // inicializarImpuestos resets rImpInterno, rIIBB and mapIVA. caeaRegInformativo also assigns
    // rImpInterno from its own calculation.
    var rImpInterno = 0.0
    var rTotBilletes = 0.0
    var rSaldoDeCaja = 0.0
    var rIVA = 0.0
    var rIIBB = 0.0
    // Ratio between the amount paid and the list total, recomputed by the prepare methods and the
    // CAEA report; 1.0 means prices stay as listed. Example: a total of 1000 paid with 1100 on
    // card gives 1.1. movimientoDeCaja multiplies the total by it when no payment entries are
    // loaded.
    private var rCoeficiente = 1.0
    // Number of the invoice a credit note refers to. facturaElectronica and the forced-CAE path of
    // caeaRegInformativo send it as the associated voucher number.
    var NCDocNro: Long = 0
    // Marks a copy. reimprimirVenta and caeaRegInformativo set it to true and prepararVentaFinal
    // to false. In imprimirYObtenerEstado it forces printing, and in mostrarResultado it hides the
    // success toast.
    var bDuplicado = false
    // Sale condition code; "CRE" makes rtotsaldo equal to the final total, the amount left on the
    // customer's account.
    internal var idCondVenta=""
    // Set together with faltaImprimirImpresora when printing is left for a later step.
    var faltaImprimir = false
    // Outcome of the last electronic authorisation and its message. facturaElectronica and
    // facturaElectronicaPanama set both, prepararVentaFinal branches on fe_ok, and the PSP and
    // order dialogs read sErrAfip.
    internal var fe_ok=true
    internal var sErrAfip = ""
    // QR data for the fiscal receipt. rellenarCamposQRFE rebuilds it from venta before an
    // electronic document is stored and before a reprint.
    var qrfe: QRFE? = null
    // Detail rows that guardarVenta writes after the header. prepararVentaFinal rebuilds them from
    // renglones, and reimprimirVenta replaces them with the caller's list.
    private var items:MutableList<Ventasitems> = mutableListOf()
    var venta: Ventas? = null
    var cajas: Cajas? = null
    var movimientos: List<Movcaja>? = null
    var productos: List<Productos>? = null
    var idventa: String? = null
    var sTipoDoc=""
    // Sign of the document: -1 for invoices, +1 for credit notes, and -1 before any sale. Cash
    // movements use amount × iAplicStock × -1, so an invoice of 100 records +100 and a credit note
    // of 100 records -100.
    private var iAplicStock: Int = -1
    // Whether card payments exist. It is refreshed from totales.totalCredito at the start of each
    // prepare path, and movimientoDeCaja checks it when no payment entries are loaded.
    private var credito = false

    private var facturaelectronica: FacturaElectronica? = null
    // AFIP's last authorised voucher number read before the CAE request and again after a failure.
    // prepararVentaFinal compares the two to detect a voucher that was authorised although the
    // reply failed.
    internal var ultimoNroAntes: Long = 0
    private var ultimoNroDespues: Long = 0
    private var aImprimir = false
    // Set when WSFE answers error 10015. prepararVentaFinal then cancels through the listener
    // instead of trying CAEA or PSP.
    private var documentoRechazado: Boolean = false
    // Refund flag; it changes only the wording of the toasts in mostrarResultado.
    private var bReembolsar = false
    // Credit-note mode. It picks the NC document types, sets iAplicStock to +1 and counts the
    // whole total as cash. It also lets movimientoDeCaja reuse the original sale's movement.
    // limpiarVenta clears it.
    var nc = false
    // Quantity per product id, written whenever agregarItem or seteaCantidad changes a line. The
    // keys are product ids, not line ids, and limpiarVenta clears the map.
    val renglonesCount: MutableMap<String?, Double> = mutableMapOf()
    // Line items of the sale. totales receives this same list at construction, so the totals
    // calculator sees changes here once calcularTotales runs.
    val renglones = mutableListOf<RengVentas>()
    var renglonesBackup = mutableListOf<RengVentas>()
    // Payment entries. precargarTarjetas seeds one entry per channel from the fields below, which
    // are reused from sale to sale. movimientoDeCaja writes one cash movement per recognised entry
    // with a positive totalConCoeficiente.
    val tarjetas: MutableList<Tarjetas> = mutableListOf()
    val tarjetasEfectivo  = Tarjetas()
    val tarjetasDebito  = Tarjetas()
    val tarjetasCredito  = Tarjetas()
    val tarjetasMP  = Tarjetas()
    val tarjetasQRBind  = Tarjetas()
    val tarjetasTransferencia  = Tarjetas()
    // Totals calculator over renglones. Its fields go stale after lines, prices or payments
    // change, until calcularTotales runs again.
    val totales = Totales(renglones, application)
    // Result of the last printing attempt: 0 for success or deferral, 300 or 400 for errors.
    // mostrarResultado copies it into returnCode unless a document code (100) or AFIP code (200)
    // is already there.
    private var estadoImpresion = 0
    // Net and VAT per rate for the receipt; sumarImpuestos fills it and inicializarImpuestos
    // replaces it with an empty one.
    var mapIVA = SumaIVA()

    // Listener of the owning screen; prepararVentaDialogo swaps in a listener that ignores every
    // callback.
    internal var ventasViewModelListener: VentaViewModelListener? = null

    // Quantity that agregarItem gives the next new line. Barcode parsing sets it, and it goes back
    // to 1.0 after a new line is created.
    var grCantProd=1.0

    // Logo bitmap and off-screen vertical layout that the Clover and MP Point paths render
    // receipts into; viewWidth is the printer's width in dots.
    var icon: Bitmap? = null
    var testView: LinearLayout? = null
    var viewWidth = 0

    // Next value stored as idnumlinea on new lines; caeaRegInformativo's Panama path moves it past
    // the stored line numbers.
    var giNumLinea=1
    // Panama authorisation outputs (CUFE, its two URLs, the protocol and the processing date).
    // facturaElectronicaPanama fills them and the invoice printers receive them.
    var urlCUFEAlternative: String = ""
    var urlCUFE: String = ""
    var CUFE=""
    var dProtAut: String=""
    var dFechaProc: String=""
    // Receipt header values computed by imprimirNormal: the letter, the type label and the CAE
    // barcode string.
    var sLetra: String=""
    var sTipoDeComprobante:String=""
    var sBarCodeCAE: String = ""
    // Outcome code passed to onFinishCobrar. The companion lists the values: 0 ok, 100 missing
    // document, 200 AFIP error, 300 print error, 400 printer connection error, 500 fiscal printer
    // error.
    var returnCode = 0

    // Sets the default customer and seller and opens the three DAOs. It then loads the branch,
    // company and promotions in a GlobalScope coroutine that is not awaited.
    init {
        cliente = Clientes("", "", "", srazonsocial="Consumidor Final", scondicioniva = consumidor_final,
                scuit = "20111111112", stelefono = "23232323", bcredito="F")
        vendedor=Vendedores(scodvendedor = "", sapellido = "", stelefono = "", snombre = "Mostrador")
        // Evaluated here against still-empty totals; each prepare path evaluates it again.
        credito = totales.totalCredito > 0.0

        //Traemos los Datos de la Sucursal
        sucursalesDao = ExpressRoomDatabase.getDatabase(application.applicationContext)!!.sucursalesDao()
        //Traemos los datos de la Empresa
        empresasDao=ExpressRoomDatabase.getDatabase(application.applicationContext)!!.empresasDao()
        promocionesDao= ExpressRoomDatabase.getDatabase(application.applicationContext)!!.promocionesDao()
        GlobalScope.launch {
            sucursales=sucursalesDao.traerSucursales()
            empresas=empresasDao.traerEmpresas()
            promociones=promocionesDao.traerPromociones()
        }
    }

    // Checks the sale total against two caps and shows an alert for the first one exceeded,
    // returning true so the caller can stop the sale. A cap of 0.0 disables it. The consumer-final
    // cap is tested first, and only when the customer name reads "CONSUMIDOR FINAL" after trim and
    // uppercase. Example: total 60000, consumer cap 50000 and general cap 100000 show the consumer
    // message and return true.
    fun superaMontoMaximoTicket(context: Context): Boolean {

        if ((totales.total > localPOS.montoMaximoTicketConsumidorFinal)
            && (localPOS.montoMaximoTicketConsumidorFinal != 0.0)
            && (cliente.srazonsocial.trim().uppercase() == "CONSUMIDOR FINAL")
        ) {

            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.app_name)
            builder.setMessage("El total + (\$" + round(totales.total, 2) + ") " +
                    "supera el monto maximo configurado para los ticket a Consumidor Final " +
                    "(\$" + round(localPOS.montoMaximoTicketConsumidorFinal, 2) + ")")

            // Add the buttons
            builder.setPositiveButton(R.string.ok) { _, _ ->
            }
            val dialog = builder.create()

            // In admin mode, hideSystemUIForPopup runs on the dialog's decor view when the dialog
            // is shown.
            val pos = LocalPOS.getLocalPOS()
            if (pos.modoAdmin) {
                dialog.setOnShowListener { _ ->
                    val window = dialog.window
                    val decorView = window?.decorView
                    if (decorView != null) {
                        Globales.hideSystemUIForPopup(decorView)
                    }
                }
            }

            if (pos.modoAdmin) {
                dialog.setOnShowListener { _ ->
                    val window = dialog.window
                    val decorView = window?.decorView
                    if (decorView != null) {
                        Globales.hideSystemUIForPopup(decorView)
                    }
                }
            }

            dialog.show()
            return true
        }

        // General cap, reached only when the consumer-final cap did not trigger; it applies to
        // every customer.
        if ((totales.total > localPOS.montoMaximoTicket)
            && (localPOS.montoMaximoTicket != 0.0)) {

            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.app_name)
            builder.setMessage("El total + (\$" + round(totales.total, 2) + ") " +
                    "supera el monto maximo configurado para los ticket " +
                    "(\$" + round(localPOS.montoMaximoTicket, 2) + ")")

            // Add the buttons
            builder.setPositiveButton(R.string.ok) { _, _ ->
            }
            val dialog = builder.create()

            val pos = LocalPOS.getLocalPOS()
            if (pos.modoAdmin) {
                dialog.setOnShowListener { _ ->
                    val window = dialog.window
                    val decorView = window?.decorView
                    if (decorView != null) {
                        Globales.hideSystemUIForPopup(decorView)
                    }
                }
            }

            if (pos.modoAdmin) {
                dialog.setOnShowListener { _ ->
                    val window = dialog.window
                    val decorView = window?.decorView
                    if (decorView != null) {
                        Globales.hideSystemUIForPopup(decorView)
                    }
                }
            }

            dialog.show()
            return true
        }
        return false
    }

    // Clears the receipt tax sums; the printing paths call it before running sumarImpuestos on
    // each line, so a second print of the same sale does not add the lines twice.
    fun inicializarImpuestos() {
        mapIVA = SumaIVA()
        rIIBB = 0.0
        rImpInterno = 0.0
    }

    // Clears the SAM4S manual adjustments so they do not carry into the next sale.
    fun resetSam4sAjustes() {
        descuentoManualSam4s = 0.0
        recargoManualSam4s = 0.0
    }

    /**
     * Agrego al Acumulador mapIVA el IVA y el neto del renglon, consolidado por alicuota,
     * y sumo los impuestos internos y la percepcion de IIBB.
     */

    fun sumarImpuestos(rengVentas: RengVentas) {

        // SAM4S lines can carry precomputed unit amounts as BigDecimal, which are used when
        // present.
        val isSam4s = Globales.esSAM4S()
        // The quantity goes through its string form, so the BigDecimal holds the decimal that is
        // shown instead of the double's binary expansion.
        val quantityBigDecimal = BigDecimal(rengVentas.rcantidad.toString())

        // Internal tax per line. On SAM4S with a unit amount it is unit × quantity rounded HALF_UP
        // to cents: 1.335 × 3 = 4.005 becomes 4.01. Otherwise it is rvalorimpinterno × quantity
        // without rounding.
        if (rengVentas.rvalorimpinterno > 0) {
            rImpInterno += if (isSam4s && rengVentas.sam4sInternoUnitarioBD != null) {
                rengVentas.sam4sInternoUnitarioBD!!
                    .multiply(quantityBigDecimal)
                    .setScale(2, RoundingMode.HALF_UP)
                    .toDouble()
            } else {
                rengVentas.rvalorimpinterno * rengVentas.rcantidad
            }
        }
        // VAT per line. On SAM4S with unit VAT and unit net, both are multiplied by quantity and
        // rounded to cents, and that net becomes the base. Otherwise VAT is computed on net minus
        // discounts and promotions, while the base passed on is rneto. Example: net 100 with
        // discount 10 at 21% gives VAT 18.9 on a base of 100.
        if (rengVentas.rporciva > 0) {
            var netoNeto = rengVentas.rneto
            val iva = rengVentas.rporciva
            val impuesto = if (isSam4s && rengVentas.sam4sIvaUnitarioBD != null && rengVentas.sam4sNetoUnitarioBD != null) {
                val ivaMonto = rengVentas.sam4sIvaUnitarioBD!!
                    .multiply(quantityBigDecimal)
                    .setScale(2, RoundingMode.HALF_UP)
                    .toDouble()
                val baseNeta = rengVentas.sam4sNetoUnitarioBD!!
                    .multiply(quantityBigDecimal)
                    .setScale(2, RoundingMode.HALF_UP)
                    .toDouble()
                netoNeto = baseNeta
                ivaMonto
            } else {
                (netoNeto - rengVentas.rdescuentos - rengVentas.rpromociones) * iva / 100
            }
            // mapIVA accumulates by rate, so lines with the same percentage merge into one bucket.
            mapIVA.sumar(iva, impuesto, netoNeto)
            rIVA += impuesto
        }

        // IIBB perception = (net − discounts − promotions) × rporcdgr / 100. rporcdgr already
        // includes the customer's coefficient from agregarItem. Example: 200 − 20 at 3% adds 5.4.
        if (rengVentas.rporcdgr > 0) {
            val  percepcion = (rengVentas.rneto - rengVentas.rdescuentos - rengVentas.rpromociones) * rengVentas.rporcdgr / 100
            rIIBB += percepcion
        }
    }

    // Resets tarjetas to zeroed entries. Each entry is inserted at index 0, so the final order
    // reverses the insertion: EFECTIVO, TARJETA | OTROS, QR BIND, MERCADO PAGO, TRANSFERENCIA. The
    // QR and Mercado Pago entries appear only when enabled. The entries are the shared field
    // objects, so anything holding them sees the reset amounts.
    fun precargarTarjetas(context: Context) {
        tarjetas.clear()

        // Mercado Pago is offered when either credential pair is complete: client id and secret,
        // or access token and user id.
        val mercadoPagoCredA = localPOS.mpClient_id.length > 0 && localPOS.mpClient_secret.length > 0
        val mercadoPagoCredB = localPOS.mpAccess_token.length > 0 && localPOS.mpUser_id.length > 0
        val habilitarMercadoPago = mercadoPagoCredA || mercadoPagoCredB

        tarjetasTransferencia.total = 0.0
        tarjetasTransferencia.totalConCoeficiente = 0.0
        tarjetasTransferencia.tipo = "transferencia"
        tarjetasTransferencia.nombre = "TRANSFERENCIA"
        tarjetasTransferencia.codigo = "TRANSFERENCIA"
        tarjetasTransferencia.coeficiente = 1.0
        tarjetas.add(0, tarjetasTransferencia)

        // Clover devices get neither the Mercado Pago entry nor the QR BIND entry.
        if (habilitarMercadoPago && !Globales.esClover(context)) {
            tarjetasMP.total = 0.0
            tarjetasMP.totalConCoeficiente = 0.0
            tarjetasMP.tipo = "mercadopago"
            tarjetasMP.nombre = "MERCADO PAGO"
            tarjetasMP.codigo = "MERCADO PAGO"
            tarjetasMP.coeficiente = 1.0
            tarjetasMP.referencia = ""
            tarjetas.add(0, tarjetasMP)
        }

        // QR BIND also needs a non-empty cash-box code in the terminal configuration.
        if (!Globales.esClover(context)) {
            val pos = LocalPOS.getLocalPOS()
            val sqrbindcodigocaja = pos.sqrbindcodigocaja
            if (sqrbindcodigocaja != null && sqrbindcodigocaja.isNotEmpty()) {
                tarjetasQRBind.total = 0.0
                tarjetasQRBind.totalConCoeficiente = 0.0
                tarjetasQRBind.tipo = "qrbind"
                tarjetasQRBind.nombre = "QR BIND"
                tarjetasQRBind.codigo = "QR BIND"
                tarjetasQRBind.coeficiente = 1.0
                tarjetasQRBind.referencia = ""
                tarjetas.add(0, tarjetasQRBind)
            }
        }

        // The card entry's codigo "TARJETA" becomes the payment condition of the cash movement
        // written for it.
        tarjetasCredito.total = 0.0
        tarjetasCredito.totalConCoeficiente = 0.0
        tarjetasCredito.tipo = "tarjeta"
        tarjetasCredito.nombre = "TARJETA | OTROS"
        tarjetasCredito.coeficiente = 1.0
        tarjetasCredito.codigo = "TARJETA"
        tarjetasCredito.referencia = "TARJETA"
        tarjetas.add(0, tarjetasCredito)

        tarjetasEfectivo.total = 0.0
        tarjetasEfectivo.totalConCoeficiente = 0.0
        tarjetasEfectivo.tipo = "efectivo"
        tarjetasEfectivo.nombre = "EFECTIVO"
        tarjetasEfectivo.codigo = "EFECTIVO"
        tarjetasEfectivo.coeficiente = 1.0
        tarjetas.add(0, tarjetasEfectivo)

    }

    // Amount entered across all entries, before coefficients.
    fun sumarTotalesTarjeta(): Double {
        var suma = 0.0
        for (tarjetas2 in tarjetas) {
            suma += tarjetas2.total
        }
        return suma
    }

    // Amount across all entries after each entry's own coefficient.
    fun sumarTotalFinal(): Double {
        var suma = 0.0
        for (tarjetas2 in tarjetas) {
            suma += tarjetas2.totalConCoeficiente
        }
        return suma
    }

    // Cash share after coefficients, picked by tipo "efectivo".
    fun sumarTotalesTarjetaEnEfectivo(): Double {
        var suma = 0.0
        for (tarjetas2 in tarjetas) {
            if (tarjetas2.tipo == "efectivo") {
                suma += tarjetas2.totalConCoeficiente
            }
        }
        return suma
    }

    // Every entry whose tipo is not "efectivo" counts as card here, including transfer, Mercado
    // Pago and QR entries.
    fun sumarTotalesTarjetaEnTarjeta(): Double {
        var suma = 0.0
        for (tarjetas2 in tarjetas) {
            if (tarjetas2.tipo != "efectivo") {
                suma += tarjetas2.totalConCoeficiente
            }
        }
        return suma
    }

    // Point of sale for WSFE queries, barcodes and printed document codes. modoCAEA is read at
    // call time, so the temporary switch in reimprimirVenta and the CAEA fallback in
    // prepararVentaFinal change the result.
    fun obtenerPV(): Int {
        //Siempre el PV, excepto cuando este en facturación CAEA
        if (LocalPOS.getLocalPOS().modoCAEA)
            return localPOS.idPVCAEA
        else
            return localPOS.idPV
    }

    /**
     * Parsea el codigo de barras y, si reconoce el producto en la lista de productos,
     * lo agrega a la venta; sino devuelve null.
     */

    fun agregarItemBarcode(barcode: String, context: Context): RengVentas? {
        // Starts at one unit; the parsed barcode may replace it below.
        grCantProd = 1.0
        // Parseo el codigo de barras
        val rtaParser = CodigoDeBarras()
        rtaParser.sCodBarra = barcode
        // Branches on the parser's output. rCantidad > 0 uses the embedded quantity, rPrecio > 0
        // derives the quantity from the embedded price, and otherwise the raw barcode is matched
        // against the EAN fields only. In the first two branches the embedded code sCodigo is
        // matched against the product code, EAN and second EAN, and the first match wins.
        val rtaParser2 = Globales.ParserCodigoDeBarras(context, rtaParser)
        var RetVenta: RengVentas? = null
        var ProductoFinal: Productos? = null

        // Si el codigo de barras trae cantidad
        if (rtaParser2.rCantidad > 0) {
            // Le agrego la cantidad del codigo
            grCantProd = rtaParser2.rCantidad
            // Lo busco en la lista de productos
            ProductoFinal = productos?.firstOrNull { it.scodproducto == rtaParser2.sCodigo || it.sean == rtaParser2.sCodigo || it.sean2 == rtaParser2.sCodigo }
            if (ProductoFinal != null) {
                RetVenta = agregarItem(ProductoFinal)
            }
        } else if (rtaParser2.rPrecio > 0) {
            // Price barcode: the quantity becomes the embedded price divided by the product's unit
            // price.
            ProductoFinal = productos?.firstOrNull { it.scodproducto == rtaParser2.sCodigo || it.sean == rtaParser2.sCodigo || it.sean2 == rtaParser2.sCodigo }
            if (ProductoFinal != null) {
                // Aqui hay que calcular la cantidad en base al precio del codigo y el precio actual
                grCantProd = rtaParser2.rPrecio
                // Example: embedded price 450 and unit price 150 give 3. With unit price 200 they
                // give 2.25 when the product is fractioned ("T") and a truncated 2 otherwise. A
                // unit price of 0 is replaced by 1, so the quantity equals the embedded price.
                var divPor = ProductoFinal.rpreciou
                if (divPor == 0.0) {
                    divPor = 1.0
                }
                if (ProductoFinal.besfraccionado == "T") {
                    grCantProd /= divPor
                } else {
                    grCantProd /= divPor
                    grCantProd = truncate(grCantProd)
                }

                RetVenta = agregarItem(ProductoFinal)
            }
        } else {
            // Solo lo busco por EAN en la lista de productos
            ProductoFinal =
                productos?.firstOrNull { it.sean == barcode || it.sean2 == barcode }
            // Plain EAN path: the product code is not tried here, only the two EAN fields.
            if (ProductoFinal != null) {
                RetVenta = agregarItem(ProductoFinal)
            }
        }
        // Null when productos is null or nothing matched; otherwise the line agregarItem returned,
        // which may be an existing grouped line.
        return RetVenta
    }

    // Adds a line for the product using grCantProd and the current price list. When
    // bAgruparProductosIdenticos is on and a line with the same product id exists whose type is
    // not "U", that line's quantity is incremented instead and it is returned. New lines get a
    // random idrenglon, which the setea* methods search by.
    fun agregarItem(producto: Productos): RengVentas {
        val idRenglon = UUID.randomUUID().toString()
        // find returns the first line of the product, so with grouping on only that line grows.
        val prod = renglones.find { it.id == producto.id }
        if (prod != null) {
            if (localPOS.bAgruparProductosIdenticos) {
                if (prod.stipoproducto != "U") {
                    prod.incCantidad()
                    renglonesCount[prod.id] = prod.rcantidad
                    return prod
                }
            }
        }

        // Price column chosen by listaDePrecios; a missing price in lists 2 to 4, or any unknown
        // list, gives 0.0.
        val rpreciou = when (listaDePrecios) {
            1 -> producto.rpreciou
            2 -> producto.rpreciou2 ?: 0.0
            3 -> producto.rpreciou3 ?: 0.0
            4 -> producto.rpreciou4 ?: 0.0
            else -> 0.0
        }

        // Numbers are rounded to two decimals. rporcdgr is the product rate times the customer's
        // rcoeficientedgr, so a customer without a coefficient gets no perception: rate 3 and
        // coefficient 0.5 give 1.5. rpreciousinpromocion takes the list 1 price whatever list is
        // active. The three discount limits all come from rtopedescuento.
        val ultimoRenglon = RengVentas(
            idrenglon = idRenglon,
            id = producto.id,
            idfamilia = producto.idfamilia ?: "",
            snombre = producto.snombre,
            scodproducto = producto.scodproducto,
            rcantidad = grCantProd.roundToTwoDecimals(),
            rpreciou = rpreciou,
            rcostou = producto.rcostou?.let { it.roundToTwoDecimals() } ?: 0.0,
            rporciva = producto.rporciva?.let { it.roundToTwoDecimals() } ?: 0.0,
            rporcdgr = (producto.rporcdgr?.let { it -> it.roundToTwoDecimals()  } ?: 0.0)  *  ( cliente.rcoeficientedgr?.let { it -> it.roundToTwoDecimals()  } ?: 0.0 ),//rcoeficientedgr
            rvalorimpinterno = producto.rvalorimpinterno?.let { it.roundToTwoDecimals() } ?: 0.0,
            stipoproducto = producto.stipoproducto ?: "P",
            rstock = producto.rstock?.let { it.roundToTwoDecimals() } ?: 0.0,
            rtopedescuento = producto.rtopedescuento.roundToTwoDecimals(),
            fraccionado = producto.besfraccionado == "T",
            unidadesporbulto = producto.rcantunidadesporbulto?.let { it.roundToTwoDecimals() } ?: 0.0,
            topedescuento = producto.rtopedescuento.roundToTwoDecimals(),
            topedescuentopromociones = producto.rtopedescuento.roundToTwoDecimals(),
            rpreciousinpromocion = producto.rpreciou.roundToTwoDecimals(),
            idnumlinea = giNumLinea ,
            nocategorizado =  (cliente.scondicioniva?.uppercase() ?: "CONSUMIDOR FINAL") == "NO CATEGORIZADO"
        )

        // ✅ LOGGING ESPECÍFICO PARA SAM4S: Verificar impuesto interno en departamentos
        if (Globales.esSAM4S() && producto.id.startsWith("DEPT_") && producto.rvalorimpinterno != null) {
            Log.d("VentaViewModel", "🔒 SAM4S: Departamento ${producto.snombre} con impuesto interno ${producto.rvalorimpinterno}% y precio final ${ultimoRenglon.rpreciou}")
        }

        // A new line inherits the global discount, capped by its own limit.
        seteaDescuentoGlobalItem(ultimoRenglon)

        // The line joins renglones before grCantProd goes back to 1.0 and before its quantity is
        // recorded in renglonesCount.
        renglones.add(ultimoRenglon)

        //cantidad inicial reseteada
        grCantProd = 1.0

        // Guardar la nueva cantidad en renglonesCount
        renglonesCount[ultimoRenglon.id] = ultimoRenglon.rcantidad

        // The caller gets the line object that now sits in renglones, so its later edits change
        // the sale directly.
        return ultimoRenglon

    }

    // Finds the line by idrenglon and ignores unknown ids. As in every setter here, onChangeData
    // is called after the field changes; keep that order when adding setters.
    fun seteaCantidad(id: String, cantidad: Double) {
        val prod = renglones.find { it.idrenglon == id }
        if (prod != null) {
            prod.rcantidad = cantidad

            prod.onChangeData()
            // Guardar la nueva cantidad en renglonesCount
            renglonesCount[prod.id] = prod.rcantidad
        }
    }

    // Sets rpreciou and preciosincoeficiente together, so a later resetearCoeficiente keeps the
    // manual price instead of restoring the earlier one.
    fun seteaPrecio(id: String, precio: Double) {
        val prod = renglones.find { it.idrenglon == id }
        if (prod != null) {
            prod.rpreciou = precio
            prod.preciosincoeficiente = precio
            prod.onChangeData()
        }
    }

    /* DESCUENTO PORCENTUAL */
    fun seteaDescuentoPorcentual(id: String, descuento: Double) {
        // Clamps to 0..100 and then to the line's rtopedescuento. Example: 150 with a limit of 20
        // becomes 100, then 20.
        val prod = renglones.find { it.idrenglon == id }
        if (prod != null) {
            prod.discount = descuento

            if (prod.discount < 0.0) {
                prod.discount = 0.0
            }

            if (prod.discount > 100.0) {
                prod.discount = 100.0
            }

            if (prod.discount > prod.rtopedescuento)
                prod.discount = prod.rtopedescuento

            prod.onChangeData()
        }
    }

    /* DESCUENTO POR VALOR */
    fun seteaDescuentoValor(id: String, descuento: Double) {
        // Turns an amount off the unit price into a percentage: 100 × amount / rpreciou, then
        // clamps it like the percentage setter. Example: 15 off a unit price of 60 gives 25%. The
        // amount counts per unit, because it is divided by the unit price and not by the line
        // total.
        val prod = renglones.find { it.idrenglon == id }
        if (prod != null) {

            // descuentovalor / importeoriginal
            // 100 / descuentoporc
            // 100 * descuentovalor / importeoriginal = descuentoporc

            prod.discount = (descuento * 100) / prod.rpreciou

            if (prod.discount < 0.0) {
                prod.discount = 0.0
            }

            if (prod.discount > 100.0) {
                prod.discount = 100.0
            }

            if (prod.discount > prod.rtopedescuento)
                prod.discount = prod.rtopedescuento

            prod.onChangeData()

        }
    }

    /* SETEA COMENTARIOS */
    fun seteaComentario(id: String, comentario: String) {
        // Stores a free-text comment on the line found by idrenglon.
        val prod = renglones.find { it.idrenglon == id }
        if (prod != null) {
            prod.comentario = comentario
            prod.onChangeData()
        }
    }

    // Stores the clamped global percentage and reapplies it to every line, replacing any per-line
    // discount set earlier.
    fun seteaDescuentoGlobal(descuento: Double) {
        descuentoPorc = descuento
        if (descuentoPorc < 0.0) {
            descuentoPorc = 0.0
        }

        if (descuentoPorc > 100.0) {
            descuentoPorc = 100.0
        }

        renglones.forEach { rengvtas ->
            seteaDescuentoGlobalItem(rengvtas)
        }

    }

    // Copies descuentoPorc into the line and caps it at the line's limit; the callers pass it
    // already clamped to 0..100.
    fun seteaDescuentoGlobalItem(item: RengVentas) {
        item.discount = descuentoPorc
        if (item.discount > item.rtopedescuento)
            item.discount = item.rtopedescuento
        item.onChangeData()
    }

    /* *********************************************************************************************** */
    /* COEFICIENTES/PROMOCIONES                                                                                       */
    /* *********************************************************************************************** */

    /**
     * revierte el precio de cada producto al precio sin coeficiente
     */

    fun resetearCoeficiente() {

        // Restores each price from preciosincoeficiente. The prepare paths call it before
        // aplicarCoeficiente, so a coefficient from an earlier attempt is undone before a new one
        // is applied.
        renglones.forEach { item: RengVentas ->
            item.rpreciou = item.preciosincoeficiente
            item.onChangeData()
        }
    }

    /**
     * aplica el coeficiente al precio de cada producto; el precio previo se guarda como precio sin coeficiente
     */
    fun aplicarCoeficiente(rCoeficiente: Double) {

        // Example: price 100 with coefficient 1.1 stores 100 as preciosincoeficiente and sets 110.
        // Applying 1.1 again without a reset stores 110 and sets 121.
        renglones.forEach { item: RengVentas ->
            item.preciosincoeficiente = item.rpreciou
            item.rpreciou = item.rpreciou * rCoeficiente
            item.onChangeData()
        }
    }
    // Customers without credit (bcredito not "T") are forced to cash. For credit customers, forzar
    // sets the credit condition; otherwise each call flips it.
    fun cambiarCondicionDeVenta(forzar : Boolean = false) {

        if (cliente.bcredito != "T") {
            contado = true
            return
        } else {

            if ( forzar ) {
                contado = false
                return
            }

            contado = !contado
        }

    }

    // Clears promotion id, percentage and amount on every line. descPromocion, leyendaTicket and
    // the applies-to-price flag keep their earlier values until a promotion sets them again.
    fun limpiarPromociones() {
        renglones.forEach { item ->
            item.idpromocion = ""
            item.promotionPorc = 0.0
            item.promotionValue = 0.0
        }
    }

    // True unless the promotion names another branch (null or -1 mean every branch), or requires a
    // price list (non-null and non-zero) other than listaDePrecios. Example: branch 3, promotion
    // branch -1, promotion list 2 and listaDePrecios 1 give false.
    fun promocionEsAplicableEnSucursal(idSucursal : Int, idSucursalPromocion : Int?, iListaDePrecios : Int?) : Boolean {
        var tienePermiso = true

        if ( idSucursalPromocion != null )
            // promocion para todas las sucursales (-1) o especifica para esta sucursal
        {
            if ((idSucursalPromocion != -1) and (idSucursalPromocion != idSucursal))
            {
                tienePermiso = false
            }
        }

        // la promoción NECESITA una lista específica
        if (iListaDePrecios != null) {

            //la lista de la promo es 0 --> promo para cualquier lista
            if ( iListaDePrecios != 0 ) {
                //si el tipo de lista de la promo not es igual a la lista del cliente entonces tiene tipoPermiso = false
                if ( tienePermiso && iListaDePrecios != listaDePrecios)
                    tienePermiso = false
            }
        }

        return tienePermiso
    }

    // Validity check: active flag "T", day flag "T" and the current time string between the two
    // limits, both inclusive. The limits are compared as strings, so they must share the
    // zero-padded layout of Globales.nowString for the order to hold.
    private fun filtroBasePromociones(dtdesde: String, dthasta: String, bactivo: String, bdia: String): Boolean
    {
        val fechaActual = Globales.nowString()

        if ((fechaActual >= dtdesde) && (fechaActual <= dthasta) && (bactivo == "T") && (bdia == "T") ) {
            return true
        }else
            return false

    }

    // Picks the promotion's flag for a day key; unknown keys and null flags give "F".
    private fun obtenerDia(promocion : Promociones, dia : String ) : String {

        var bdia = "F"

        when(dia) {
            "blunes" -> bdia = promocion.blunes ?: "F"
            "bviernes" -> bdia =  promocion.bviernes ?: "F"
            "bmiercoles" -> bdia = promocion.bmiercoles ?: "F"
            "bjueves" -> bdia =  promocion.bjueves ?: "F"
            "bmartes" -> bdia = promocion.bmartes ?: "F"
            "bsabado" -> bdia = promocion.bsabado ?: "F"
            "bdomingo" -> bdia =  promocion.bdomingo ?: "F"
        }

        return bdia
    }

    // Writes the same promotion data and percentage on every line, replacing earlier values.
    private fun aplicarPromocionGlobal(rValorPorc : Double, idPromocion : String, descPromocion : String, leyendaTicket : String
                                       , aplicasobreelprecio : Boolean) {

        renglones.forEach { item: RengVentas ->

            item.promocionaplicasobreelprecio = aplicasobreelprecio
            item.idpromocion = idPromocion
            item.descPromocion = descPromocion
            item.leyendaTicket = leyendaTicket
            item.promotionPorc = rValorPorc
            item.onChangeData()
        }

    }

    // Recomputes every line's promotion. Lines are cleared first. Then whole-sale promotions
    // apply: type 0 by customer or customer type, type 1 raising the cash bonus, type 2 by minimum
    // total. Next each line is checked against article promotions of types 3 to 9, matched by
    // product (ref 4), family (ref 5) or bulk (ref 6), and later matches can overwrite earlier
    // ones. Finally promocionesTotales is rebuilt. Nothing happens with no lines or unloaded
    // promotions.
    fun actualizarPromociones() {
        if (renglones.size == 0 || promociones == null)
            return

        // Snapshots of the list taken before the loop. They hold the same line objects, so
        // promotions written through them change renglones too.
        val copiaLisRengVentas = renglones.toList()
        val copiaLisRengVentas2 = renglones.toList()

        limpiarPromociones()

        //
        // Primero obtengo dia de la semana
        //
        val calendar = Calendar.getInstance()
        // Sunday keeps the default "bdomingo" key because SUNDAY is not among the branches.
        val iDia = calendar.get(Calendar.DAY_OF_WEEK)

        var sDia: String = "bdomingo"
        when(iDia) {
            Calendar.MONDAY -> sDia = "blunes"
            Calendar.TUESDAY -> sDia = "bmartes"
            Calendar.WEDNESDAY -> sDia = "bmiercoles"
            Calendar.THURSDAY -> sDia = "bjueves"
            Calendar.FRIDAY -> sDia = "bviernes"
            Calendar.SATURDAY -> sDia = "bsabado"
        }

        Log.d("DIA", sDia)

        // Verifico si aplica a la totalidad de los artículos
        // todos los renglones reciben la bonificación
        val promosArticulosGlobal = promociones!!
            .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
            .filter { it.itipo != null && it.itipo == 0 }
            .filter { (it.cond1itiporef != null && it.cond1itiporef == 0 && it.cond1idref == cliente?.id) ||
                    (it.cond1itiporef != null && it.cond1itiporef == 1 && it.cond1idref == cliente?.idtipocliente)}

        // Only the first matching customer promotion is used, and only if it applies to this
        // branch and has a non-zero percentage; the order of the promotions list decides which one
        // is first.
        if( (promosArticulosGlobal.isNotEmpty())
            && promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promosArticulosGlobal[0].idsucursal, promosArticulosGlobal[0].ilistadeprecios) &&
            promosArticulosGlobal[0].bonif1rporcentaje != null && promosArticulosGlobal[0].bonif1rporcentaje != 0.0)
            aplicarPromocionGlobal(promosArticulosGlobal[0].bonif1rporcentaje!!, promosArticulosGlobal[0].id,
                promosArticulosGlobal[0].sdescripcion, promosArticulosGlobal[0].sleyendaticket,promosArticulosGlobal[0].baplicasobreelprecio == "T")

        // Obtengo los datos de la promoción globales
        val promosBonifEfectivo = promociones!!
            .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
            .filter { it.itipo != null && it.itipo == 1 }
            .filter { it.cond1itiporef != null && it.cond1itiporef == 2 }

        // Cash bonus (type 1, ref 2): the first matching promotion with a non-zero percentage.
        if( (promosBonifEfectivo.isNotEmpty())
            && promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promosBonifEfectivo[0].idsucursal, promosBonifEfectivo[0].ilistadeprecios) &&
            promosBonifEfectivo[0].bonif1rporcentaje != null && promosBonifEfectivo[0].bonif1rporcentaje != 0.0)
            // Keeps the larger of the promotion's percentage and the bonus already set on the
            // totals.
            totales.rBonifEfectivo = max(promosBonifEfectivo[0].bonif1rporcentaje!!, totales.rBonifEfectivo)

        // Obtengo el descuento si es por monto
        val promosGlobalMonto = promociones!!
            .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
            .filter { it.itipo != null && it.itipo == 2 }
            .filter { (it.cond1rmonto ?: 0.0) <= totales.total }

        // Minimum-total promotion (type 2). Thresholds at or below the current total qualify, and
        // a missing threshold counts as 0. When it applies, it overwrites the customer promotion
        // written above.
        if( (promosGlobalMonto.isNotEmpty())
            && promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promosGlobalMonto[0].idsucursal, promosGlobalMonto[0].ilistadeprecios) &&
            promosGlobalMonto[0].bonif1rporcentaje != null && promosGlobalMonto[0].bonif1rporcentaje != 0.0)
            aplicarPromocionGlobal(promosGlobalMonto[0].bonif1rporcentaje!!, promosGlobalMonto[0].id,
                promosGlobalMonto[0].sdescripcion, promosGlobalMonto[0].sleyendaticket,promosGlobalMonto[0].baplicasobreelprecio == "T")

        // Per-line pass; each block below filters the full promotions list again for this line.
        for (rengVenta in renglones) {

            //
            // 1rapt (Promos por artículo)
            //
            val promosArticulo = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 3 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4 && it.cond1idref == rengVenta.id) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 5 && it.cond1idref == rengVenta.idfamilia)}

            // Type 3 by product or family. A percentage is applied when the line allows discounts
            // (topedescuento > 0) and it exceeds the current one. A per-unit amount is multiplied
            // by quantity, so 2.5 off on 4 units gives 10. Both can land on one line, and the
            // promotion data come from the last write.
            for (promoActual in promosArticulo) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {
                    // Si es en Unidad
                    if (promoActual.cond1itiporef == null || promoActual.cond1itiporef != 6) {

                        if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rporcentaje != null &&
                            rengVenta.promotionporc < promoActual.bonif1rporcentaje!!)
                        {
                            rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                        }

                        if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rmonto != null &&
                            rengVenta.promotionvalue < promoActual.bonif1rmonto!!)
                        {
                            rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            rengVenta.promotionValue = promoActual.bonif1rmonto!! * rengVenta.rcantidad
                        }

                    } // Si es en Bulto
                    else {
                        if ((rengVenta.unidadesporbulto > 0.0) && ((rengVenta.rcantidad / rengVenta.unidadesporbulto) >= 1.0) &&
                            ((truncate(rengVenta.rcantidad)) % (truncate(rengVenta.unidadesporbulto))==0.0)) {

                            if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rporcentaje != null &&
                                rengVenta.promotionporc < promoActual.bonif1rporcentaje!!)
                            {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                            }

                            if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rmonto != null &&
                                rengVenta.promotionvalue < promoActual.bonif1rmonto!!)
                            {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionValue = promoActual.bonif1rmonto!! * rengVenta.rcantidad
                            }
                        }
                    }
                }
            }

            //
            // Las 2x1 o 3x2 van por cantidad en bonif1rcantidad/cond1rcantidad
            //
            val promosArt2x1 = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 4 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4 && it.cond1idref == rengVenta.id) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 5 && it.cond1idref == rengVenta.idfamilia)}

            // Type 4, take N pay M: every full group of cond1rcantidad + bonif1rcantidad units
            // makes bonif1rcantidad units free. Example: 3x2 (cond 2, bonif 1) on 7 units at 50
            // gives truncate(7 / 3) = 2 groups, so the promotion is 1 × 50 × 2 = 100.
            for (promoActual in promosArt2x1) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {

                    // Si es en Unidad
                    if (promoActual.cond1itiporef == null || promoActual.cond1itiporef != 6) {

                        // Both quantities must be set and positive, and the line must allow
                        // discounts.
                        if ((rengVenta.topedescuento > 0.0) &&
                            (promoActual.cond1rcantidad != null) && (promoActual.cond1rcantidad!! > 0.0) &&
                            (promoActual.bonif1rcantidad != null) && (promoActual.bonif1rcantidad!! > 0.0)) {

                            // Si se cumplen se aplican las promos
                            if ((rengVenta.rcantidad / (promoActual.cond1rcantidad!! + promoActual.bonif1rcantidad!!) >= 1.0)) {
                                // The truncation leaves partial groups out.
                                val cantidadMultiplicar = truncate(rengVenta.rcantidad / (promoActual.cond1rcantidad!! + promoActual.bonif1rcantidad!!))

                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionValue = promoActual.bonif1rcantidad!!*rengVenta.rpreciou * cantidadMultiplicar

                            }

                        }

                    }
                    else { // Si es en bulto
                        if ((rengVenta.unidadesporbulto > 0.0) && ((rengVenta.rcantidad / rengVenta.unidadesporbulto) >= promoActual.cond1rcantidad!!) &&
                            ((truncate(rengVenta.rcantidad)) % (truncate(rengVenta.unidadesporbulto))==0.0) &&
                            (rengVenta.topedescuento > 0.0)) {

                            // Si se cumplen se aplican las promos
                            if ((rengVenta.rcantidad / (promoActual.cond1rcantidad!!*rengVenta.unidadesporbulto) >= 1.0)) {
                                val cantidadMultiplicar = rengVenta.rcantidad / (promoActual.cond1rcantidad!!*rengVenta.unidadesporbulto)

                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionValue = promoActual.bonif1rcantidad!!.roundToInt()*rengVenta.rpreciou.roundToInt() * cantidadMultiplicar

                            }

                        }
                    }

                }
            }

            //
            // Para llevar de la otra tiene que contemplar distintos casos
            // 1er caso: La misma cantidad que el item asociado [2da prom]
            // 2do caso: aplicado sobre un item cualquiera dado X cantidad.
            //           Deacuerdo a la cantidad cumplida del otro item, es el descuento
            //           del puntero. Y lógicamente se deben cumplir 2 promociones: Para llevar de la otra + Para llevar de N items (Igual pueden comprarse
            //                                                                                                                         2 en prom)
            val promosArtParaLlevar = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 5 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4 && it.cond1idref == rengVenta.id && (it.cond1rcantidad ?: 0.0) <= rengVenta.rcantidad) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 5 && it.cond1idref == rengVenta.idfamilia && it.cond1rcantidad == rengVenta.rcantidad) ||
                        (it.cond2itiporef != null && it.cond2itiporef == 4 && it.cond2idref == rengVenta.id && (it.cond2rcantidad ?: 0.0) <= rengVenta.rcantidad) ||
                        (it.cond2itiporef != null && it.cond2itiporef == 5 && it.cond2idref == rengVenta.idfamilia && (it.cond2rcantidad ?: 0.0) <= rengVenta.rcantidad)}

            // Type 5, cross promotion between two products or families. When this line is the
            // condition-2 side, the first snapshot line meeting condition 1 is marked; when it is
            // the condition-1 side, the first line meeting condition 2 is marked. The marked line
            // needs topedescuento > 0 and gets bonif1rporcentaje. With both sides present, each is
            // marked on the other's turn.
            for (promoActual in promosArtParaLlevar) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {
                    var rengVentaAplica: RengVentas? = null

                    // Verifico si soy el puntero
                    if ((promoActual.cond2idref == rengVenta.id) || (promoActual.cond2idref == rengVenta.idfamilia)) {

                        // Verifico si puede aplicar la promos:
                        // Condición 1
                        if ((promoActual.cond1itiporef != null) && (promoActual.cond1itiporef == 4)) {
                            // Condition lines are looked up in the snapshot by product id for ref
                            // 4 and by family otherwise, and must reach the condition quantity.
                            val rengVentaCondicion1 = copiaLisRengVentas2.filter { it.id == promoActual.cond1idref &&
                                    promoActual.cond1rcantidad != null && it.rcantidad >= promoActual.cond1rcantidad!!}
                            if (rengVentaCondicion1.isNotEmpty())
                                rengVentaAplica = rengVentaCondicion1[0]

                        }
                        else {
                            val rengVentaCondicion1 = copiaLisRengVentas2.filter { it.idfamilia == promoActual.cond1idref &&
                                    promoActual.cond1rcantidad != null && it.rcantidad >= promoActual.cond1rcantidad!!}
                            if (rengVentaCondicion1.isNotEmpty())
                                rengVentaAplica = rengVentaCondicion1[0]
                        }
                    }

                    if ((promoActual.cond1idref == rengVenta.id) || (promoActual.cond1idref == rengVenta.idfamilia)) {
                        // Verifico si puede aplicar la promos:
                        // Condición 2
                        if ((promoActual.cond2itiporef != null) && (promoActual.cond2itiporef == 4)) {
                            val rengVentaCondicion2 = copiaLisRengVentas2.filter { it.id == promoActual.cond2idref &&
                                    promoActual.cond2rcantidad != null && it.rcantidad >= promoActual.cond2rcantidad!!}
                            if (rengVentaCondicion2.isNotEmpty())
                                rengVentaAplica = rengVentaCondicion2[0]

                        }
                        else {
                            val rengVentaCondicion2 = copiaLisRengVentas2.filter { it.idfamilia == promoActual.cond2idref &&
                                    promoActual.cond2rcantidad != null && it.rcantidad >= promoActual.cond2rcantidad!!}
                             if (rengVentaCondicion2.isNotEmpty())
                                rengVentaAplica = rengVentaCondicion2[0]
                        }

                    }

                    // Only the percentage is written here; the amount is left as it was.
                    if (rengVentaAplica != null && promoActual.bonif1rporcentaje != null && rengVentaAplica.topedescuento > 0.0)
                    {
                        rengVentaAplica.idpromocion = promoActual.id
                        rengVentaAplica.descPromocion = promoActual.sdescripcion
                        rengVentaAplica.leyendaTicket = promoActual.sleyendaticket
                        rengVentaAplica.promotionPorc = promoActual.bonif1rporcentaje!!
                    }
                }
            }

            //
            // Cantidad por bulto
            //
            val cantidadDeBultos = if (rengVenta.unidadesporbulto > 0.0) rengVenta.rcantidad / rengVenta.unidadesporbulto  else 0.0
            // Type 6 by quantity or bulks. cantidadDeBultos is fractional, and ref 6 needs it to
            // equal cond1rcantidad, so 36 units of 12 match 3 bulks while 30 units (2.5 bulks)
            // match none. The family ref also needs an exact quantity, while the product ref needs
            // at least cond1rcantidad.
            val promosContraBulto = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 6 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4 && it.cond1idref == rengVenta.id &&
                        (it.cond1rcantidad != null && it.cond1rcantidad!! <= rengVenta.rcantidad)) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 5 && it.cond1idref == rengVenta.idfamilia && it.cond1rcantidad == rengVenta.rcantidad) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 6 && it.cond1idref == rengVenta.id && it.cond1rcantidad != null && it.cond1rcantidad == cantidadDeBultos) }

            // The per-unit path applies without comparing to the current promotion, so it replaces
            // earlier ones. Its amount bonus is a flat bonif1rmonto, not multiplied by quantity.
            for (promoActual in promosContraBulto) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {

                    // Si es en Unidad
                    if (promoActual.cond1itiporef == null || promoActual.cond1itiporef != 6) {

                        if ((rengVenta.topedescuento > 0.0) && promoActual.cond1rcantidad != null && promoActual.cond1rcantidad!! > 0.0 &&
                            promoActual.bonif1rporcentaje != null && promoActual.bonif1rporcentaje != 0.0)
                        {
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                        }

                        if ((rengVenta.topedescuento > 0.0) && promoActual.cond1rcantidad != null && promoActual.cond1rcantidad!! > 0.0 &&
                            promoActual.bonif1rmonto != null) {
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            rengVenta.promotionValue = promoActual.bonif1rmonto!!
                        }

                    } // Si es en Bulto
                    else {
                        // Bulk path: the quantity must be whole bulks, compared on truncated
                        // values, so 24 of 12 passes and 18 fails. The amount is bonif1rmonto per
                        // full group of cond1rcantidad bulks: 36 units of 12 with cond 1 gives
                        // truncate(36 / 12) = 3 times the amount.
                        if ((rengVenta.unidadesporbulto > 0.0) && ((rengVenta.rcantidad / rengVenta.unidadesporbulto) >= 1.0) &&
                            ((truncate(rengVenta.rcantidad)) % (truncate(rengVenta.unidadesporbulto))==0.0)) {

                            if ((rengVenta.rtopedescuento > 0.0) && (promoActual.cond1rcantidad!! > 0.0) &&
                                (promoActual.bonif1rporcentaje!! != 0.0))
                            {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio!! == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                            }

                            if ((rengVenta.rtopedescuento > 0.0) && (promoActual.cond1rcantidad!! > 0.0) &&
                                (promoActual.bonif1rmonto!! != 0.0)) {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionValue = promoActual.bonif1rmonto!! * truncate(rengVenta.rcantidad / (promoActual.cond1rcantidad!!*rengVenta.unidadesporbulto))
                            }
                        }
                    }

                }
            }

            //
            // Descuento sobre la compra
            //
            val promos5 = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 7 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4 && it.cond1idref == rengVenta.id) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 5 && it.cond1idref == rengVenta.idfamilia) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 6 && it.cond1idref == rengVenta.id)}

            // Type 7 works like type 3 with non-zero checks; ref 6 goes through the whole-bulk
            // path with the same higher-than-current rule.
            for (promoActual in promos5) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal,promoActual.idsucursal, promoActual.ilistadeprecios)) {
                    // Si es en Unidad
                    if (promoActual.cond1itiporef == null || promoActual.cond1itiporef != 6) {

                        if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rporcentaje != null && promoActual.bonif1rporcentaje != 0.0 &&
                            rengVenta.promotionporc < promoActual.bonif1rporcentaje!!) {
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                        }

                        if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rmonto != null && promoActual.bonif1rmonto != 0.0 &&
                            rengVenta.promotionvalue < promoActual.bonif1rmonto!!) {
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            rengVenta.promotionValue = promoActual.bonif1rmonto!!*rengVenta.rcantidad
                        }

                    } // Si es en Bulto
                    else {
                        if ((rengVenta.unidadesporbulto > 0.0) && ((rengVenta.rcantidad / rengVenta.unidadesporbulto) >= 1.0) &&
                            ((truncate(rengVenta.rcantidad)) % (truncate(rengVenta.unidadesporbulto))==0.0)) {

                            if ((rengVenta.topedescuento > 0.0) && (promoActual.bonif1rporcentaje!! != 0.0) &&
                                rengVenta.promotionporc < promoActual.bonif1rporcentaje!!)
                            {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio!! == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                            }

                            if ((rengVenta.topedescuento > 0.0) && (promoActual.bonif1rmonto!! != 0.0) &&
                                rengVenta.promotionvalue < promoActual.bonif1rmonto!!) {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio!! == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionValue = promoActual.bonif1rmonto!!*rengVenta.rcantidad
                            }
                        }
                    }

                }
            }

            //
            // El modo compra especial + llevando esa compra, podemos permitir llevar N cantidad
            // volviendo a utilizar el tema de bonif1rcantidad/cond1rcantidad
            //
            val promos6 = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 8 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4) || (it.cond1itiporef != null && it.cond1itiporef == 5)}

            // Type 8, a quantity bonus spread over lines in list order. Ref 4 counts every unit in
            // the sale, ref 5 only units of the promotion's family. Once the count reaches
            // cond1rcantidad, bonif1rcantidad units are made free starting from the first line.
            for (promoActual in promos6) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {

                    // Both the condition and the bonus quantity must be positive.
                    if ((promoActual.cond1rcantidad != null) && (promoActual.cond1rcantidad!! > 0.0) &&
                        (promoActual.bonif1rcantidad != null) && (promoActual.bonif1rcantidad!! > 0.0)) {

                        // Bonifica la cantidad sobre los renglones en orden
                        if (promoActual.cond1itiporef != null && promoActual.cond1itiporef == 4) {

                            val cantidadCond1 = promoActual.cond1rcantidad!!
                            var cantComprado: Double = 0.0
                            for (itemVenta in copiaLisRengVentas) {
                                cantComprado += itemVenta.rcantidad
                            }

                            if (cantComprado >= cantidadCond1)
                            {
                                var cantBonif = promoActual.bonif1rcantidad!!
                                for (i in 0..copiaLisRengVentas.size-1) {
                                    if (cantBonif <= 0.0)
                                        break

                                    // añadirBonif is the part of the line that is not free.
                                    // Example with a bonus of 3 and lines of 2 and 5 units at 10:
                                    // the first line gets 10 × (2 − 0) = 20 and leaves 1 bonus
                                    // unit. The second gets 10 × (5 − 4) = 10, for a total of 30,
                                    // three free units.
                                    val cantActual = copiaLisRengVentas[i].rcantidad
                                    val añadirBonif: Double = if (cantActual > cantBonif) {
                                        val retValue = cantActual - cantBonif
                                        cantBonif = 0.0
                                        retValue
                                    } else {
                                        if (cantActual < cantBonif) {
                                            cantBonif -= cantActual
                                            0.0
                                        } else {
                                            cantBonif = 0.0
                                            0.0
                                        }
                                    }

                                    copiaLisRengVentas[i].idpromocion = promoActual.id
                                    copiaLisRengVentas[i].descPromocion = promoActual.sdescripcion
                                    copiaLisRengVentas[i].leyendaTicket = promoActual.sleyendaticket
                                    copiaLisRengVentas[i].promotionValue = copiaLisRengVentas[i].rpreciou * (copiaLisRengVentas[i].rcantidad - añadirBonif)
                                }
                            }

                        } // Aplicado en uno en particular
                        else if (promoActual.cond1itiporef != null && promoActual.cond1itiporef == 5) {

                            val cantidadCond1 = promoActual.cond1rcantidad!!
                            var cantComprado: Double = 0.0
                            for (itemVenta in copiaLisRengVentas) {
                                cantComprado += if (itemVenta.idfamilia == promoActual.cond1idref) itemVenta.rcantidad else 0.0
                            }

                            if (cantComprado >= cantidadCond1)
                            {
                                var cantBonif = promoActual.bonif1rcantidad!!
                                for (i in 0..copiaLisRengVentas.size-1) {
                                    if (cantBonif <= 0.0)
                                        break

                                    // Lines of other families are skipped and keep their state.
                                    val cantActual = if (copiaLisRengVentas[i].idfamilia == promoActual.cond1idref)
                                        copiaLisRengVentas[i].rcantidad
                                    else 0.0
                                    if (cantActual > 0.0) {
                                        val añadirBonif: Double = if (cantActual > cantBonif) {
                                            val retValue = cantActual - cantBonif
                                            cantBonif = 0.0
                                            retValue
                                        } else {
                                            if (cantActual < cantBonif) {
                                                cantBonif -= cantActual
                                                0.0
                                            } else {
                                                cantBonif = 0.0
                                                0.0
                                            }
                                        }

                                        copiaLisRengVentas[i].idpromocion = promoActual.id
                                        copiaLisRengVentas[i].descPromocion = promoActual.sdescripcion
                                        copiaLisRengVentas[i].leyendaTicket = promoActual.sleyendaticket
                                        copiaLisRengVentas[i].promotionValue = copiaLisRengVentas[i].rpreciou * (copiaLisRengVentas[i].rcantidad - añadirBonif)
                                    }
                                }
                            }
                        }

                        // Condición por cantidad de bultos
                        if (promoActual.cond1itiporef != null && promoActual.cond1itiporef == 6) {

                            val cantidadCond1 = promoActual.cond1rcantidad!!
                            var cantComprado: Double = 0.0
                            for (itemVenta in copiaLisRengVentas) {
                                cantComprado += if (itemVenta.unidadesporbulto > 0.0 && ((itemVenta.rcantidad / itemVenta.unidadesporbulto) >= 1.0) &&
                                    ((truncate(itemVenta.rcantidad)) % (truncate(itemVenta.unidadesporbulto))==0.0))
                                                                truncate(itemVenta.rcantidad)/truncate(itemVenta.unidadesporbulto)
                                                            else 0.0
                            }

                            if (cantComprado >= cantidadCond1)
                            {
                                var cantBonif = promoActual.bonif1rcantidad!!
                                for (i in 0..copiaLisRengVentas.size-1) {
                                    if (cantBonif <= 0.0)
                                        break

                                    val cantActual = copiaLisRengVentas[i].rcantidad
                                    val añadirBonif: Double = if (cantActual > cantBonif) {
                                        val retValue = cantActual - cantBonif
                                        cantBonif = 0.0
                                        retValue
                                    } else {
                                        if (cantActual < cantBonif) {
                                            cantBonif -= cantActual
                                            0.0
                                        } else {
                                            cantBonif = 0.0
                                            0.0
                                        }
                                    }

                                    copiaLisRengVentas[i].promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                    copiaLisRengVentas[i].idpromocion = promoActual.id
                                    copiaLisRengVentas[i].descPromocion = promoActual.sdescripcion
                                    copiaLisRengVentas[i].leyendaTicket = promoActual.sleyendaticket
                                    copiaLisRengVentas[i].promotionValue = copiaLisRengVentas[i].rpreciou * (copiaLisRengVentas[i].rcantidad - añadirBonif)
                                }
                            }
                        }

                    }
                }
            }

            //
            // Cantidad por bulto
            //
            val promosContraBultoBonifMasBaja = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 9 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4) ||
                          (it.cond1itiporef != null && it.cond1itiporef == 6) }

            // Type 9 checks every snapshot line against a quantity rule without consulting
            // cond1idref. Ref 6 needs at least cond1rcantidad bulks and an exact multiple, with
            // the remainder taken on the raw values. Ref 4 needs a quantity of at least
            // cond1rcantidad. Percentage and amount apply only when higher than the current ones.
            for (promoActual in promosContraBultoBonifMasBaja) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {

                    for (itemVenta in copiaLisRengVentas) {
                        // Producto asociado a esa promo
                        if (promoActual.cond1itiporef != null && promoActual.cond1itiporef == 6) {

                            if ((promoActual.cond1rcantidad!! > 0.0) &&

                                itemVenta.unidadesporbulto > 0.0 && ((itemVenta.rcantidad / itemVenta.unidadesporbulto) >= promoActual.cond1rcantidad!!) &&
                                ((itemVenta.rcantidad % itemVenta.unidadesporbulto)==0.0))
                            {
                                if (itemVenta.topedescuento > 0.0 && promoActual.bonif1rporcentaje!! > 0.0 &&
                                    itemVenta.promotionporc < promoActual.bonif1rporcentaje!!) {
                                    itemVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                    itemVenta.idpromocion = promoActual.id
                                    itemVenta.descPromocion = promoActual.sdescripcion
                                    itemVenta.leyendaTicket = promoActual.sleyendaticket
                                    itemVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                                }

                                if (itemVenta.topedescuento > 0.0 && promoActual.bonif1rmonto!! > 0.0 &&
                                    itemVenta.promotionvalue < promoActual.bonif1rmonto!!) {
                                    itemVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                    itemVenta.idpromocion = promoActual.id
                                    itemVenta.descPromocion = promoActual.sdescripcion
                                    itemVenta.leyendaTicket = promoActual.sleyendaticket
                                    itemVenta.promotionValue = promoActual.bonif1rmonto!! * itemVenta.rcantidad
                                }
                            }
                        }

                        // Producto asociado a esa promo
                        if (promoActual.cond1itiporef != null && promoActual.cond1itiporef == 4) {

                            if ((promoActual.cond1rcantidad!! > 0.0) &&
                                (itemVenta.rcantidad >= promoActual.cond1rcantidad!!) )
                            {
                                if (itemVenta.topedescuento > 0.0 && promoActual.bonif1rporcentaje!! > 0.0 &&
                                    itemVenta.promotionporc < promoActual.bonif1rporcentaje!!) {
                                    itemVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                    itemVenta.idpromocion = promoActual.id
                                    itemVenta.descPromocion = promoActual.sdescripcion
                                    itemVenta.leyendaTicket = promoActual.sleyendaticket
                                    itemVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                                }

                                if (itemVenta.topedescuento > 0.0 && promoActual.bonif1rmonto!! > 0.0 &&
                                    itemVenta.promotionvalue < promoActual.bonif1rmonto!!) {
                                    itemVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                    itemVenta.idpromocion = promoActual.id
                                    itemVenta.descPromocion = promoActual.sdescripcion
                                    itemVenta.leyendaTicket = promoActual.sleyendaticket
                                    itemVenta.promotionValue = promoActual.bonif1rmonto!! * itemVenta.rcantidad
                                }
                            }
                        }
                    }

                }
            }

        }

        // Groups lines with a positive rpromociones by idpromocion: lines of one promotion at 10
        // and 5 give a single entry of 15, keeping the first line's legend.
        promocionesTotales.clear()
        for (rengVenta in renglones) {
            if (rengVenta.rpromociones > 0.0) {
                val encontrada = promocionesTotales.firstOrNull { it.id == rengVenta.idpromocion }

                if (encontrada != null)
                    encontrada.rMonto += rengVenta.rpromociones
                else promocionesTotales.add(PromoVentas(rengVenta.rpromociones, rengVenta.leyendaticket, rengVenta.idpromocion))
            }
        }
        
    }

    // Reprints a stored sale. It recomputes coefficient and totals as prepararVentaFinal does,
    // forces the final total to the stored rtotbruto and derives the document type again from VAT
    // conditions and preferences. It then adopts the given sale and items, prints and reports.
    // Nothing is stored or sent to AFIP here.
    suspend fun reimprimirVenta(
        idCondVenta: String,
        context: Activity,
        aVenta: Ventas,
        aItems: MutableList<Ventasitems>
    ) {
        this.idCondVenta = idCondVenta
        this.context = context
        bReembolsar = bReembolsar
        // Marks the copy, so printing is forced and the success toast is skipped.
        bDuplicado = true
        rCoeficiente = 1.0

        credito = totales.totalCredito > 0.0

        resetearCoeficiente()
        totales.calcularTotales()

        // Coefficient = paid / total. With card payments it is (cash + card) / total, so 1100 on
        // card against 1000 gives 1.1; with cash only it is cash / total, so 950 against 1000
        // gives 0.95.
        if (totales.totalCredito > 0.0) {
            if (totales.total != 0.0) {
                rCoeficiente = (totales.totalEfectivo + totales.totalCredito) / totales.total
            }
        } else {
            if (totales.total != 0.0) {
                rCoeficiente = totales.totalEfectivo / totales.total
            }
        }
        // Prices change only with card payments or a cash bonus. Paying 1200 cash on 1000 with no
        // bonus gives 1.2 but leaves prices alone, the excess being change.
        if (rCoeficiente != 1.0 && (totales.totalCredito > 0.0 || totales.rBonifEfectivo > 0.0)) {
            aplicarCoeficiente(rCoeficiente)
        }

        // With a cash bonus and no card payment, totals are recomputed on the adjusted prices,
        // except when paid by Mercado Pago.
        if (totales.rBonifEfectivo > 0.0 && totales.totalCredito == 0.0 && !mercadoPago) {
            totales.calcularTotales()
        }

        // The reprint shows the stored total instead of the recomputed one.
        totales.totalFinal = aVenta.rtotbruto

        // emitirTipoM is refreshed from preferences before the type is chosen.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        localPOS.emitirTipoM = prefs.getBoolean("EmitirTipoM", false)

        // Document type table: a company that is not Responsable Inscripto issues C; otherwise B,
        // or A for Responsable Inscripto customers. Credit notes follow the same table with NC.
        // Both the constant and the spelled-out label are compared for consumer final and
        // Responsable Inscripto, and iAplicStock takes the invoice or credit-note sign.
        if (!nc) {
            if (empresas!!.scondicioniva!!.lowercase() != responsable_inscripto && empresas!!.scondicioniva!!.lowercase() != "responsable inscripto") {
                sTipoDoc = "FCC"
            } else {
                sTipoDoc = "FCB"
                if (cliente.scondicioniva!!.lowercase() == consumidor_final) {
                    sTipoDoc = "FCB"
                }
                if (cliente.scondicioniva!!.lowercase() == "consumidor final") {
                    sTipoDoc = "FCB"
                }
                if (cliente.scondicioniva!!.lowercase() == "monotributista") {
                    sTipoDoc = "FCB"
                }
                if (cliente.scondicioniva!!.lowercase() == "exento") {
                    sTipoDoc = "FCB"
                }
                if (cliente.scondicioniva!!.lowercase() == responsable_inscripto) {
                    sTipoDoc = "FCA"
                }
                if (cliente.scondicioniva!!.lowercase() == "responsable inscripto") {
                    sTipoDoc = "FCA"
                }
            }
            iAplicStock = -1
        } else {
            if (empresas!!.scondicioniva!!.lowercase() != responsable_inscripto && empresas!!.scondicioniva!!.lowercase() != "responsable inscripto") {
                sTipoDoc = "NCC"
            } else {
                sTipoDoc = "NCB"
                if (cliente.scondicioniva!!.lowercase() == consumidor_final) {
                    sTipoDoc = "NCB"
                }
                if (cliente.scondicioniva!!.lowercase() == "consumidor final") {
                    sTipoDoc = "NCB"
                }
                if (cliente.scondicioniva!!.lowercase() == "monotributista") {
                    sTipoDoc = "NCB"
                }
                if (cliente.scondicioniva!!.lowercase() == "exento") {
                    sTipoDoc = "NCB"
                }
                if (cliente.scondicioniva!!.lowercase() == responsable_inscripto) {
                    sTipoDoc = "NCA"
                }
                if (cliente.scondicioniva!!.lowercase() == "responsable inscripto") {
                    sTipoDoc = "NCA"
                }
            }
            iAplicStock = +1
        }
        // With emitirTipoM, A documents become M; after that, an eventual customer turns any type
        // into PSP.
        if (sTipoDoc == "FCA" && localPOS.emitirTipoM) {
            sTipoDoc = "FCM"
        }
        if (sTipoDoc == "NCA" && localPOS.emitirTipoM) {
            sTipoDoc = "NCM"
        }
        if (cliente.scondicioniva!!.lowercase() == "eventual") {
            sTipoDoc = "PSP"
        }
        // The factura_a_monotributo preference issues A instead of B to monotributistas.
        if (sTipoDoc == "FCB" && cliente.scondicioniva!!.lowercase() == "monotributista") {
            if (prefs.getBoolean("factura_a_monotributo", false)) {
                sTipoDoc = "FCA"
            }
        }
        if (sTipoDoc == "NCB" && cliente.scondicioniva!!.lowercase() == "monotributista") {
            if (prefs.getBoolean("factura_a_monotributo", false)) {
                sTipoDoc = "NCA"
            }
        }

        this.venta = aVenta

        this.items.clear()
        // The caller's list object becomes items, so later changes to either list are shared.
        this.items = aItems

        // The sale is reprinted in the CAEA mode it was issued with; the previous mode is restored afterwards
        val preModo = LocalPOS.getLocalPOS().modoCAEA
        // A non-zero idpvcaea marks a sale issued under CAEA, so obtenerPV and the QR use the CAEA
        // point of sale while it prints.
        LocalPOS.getLocalPOS().modoCAEA = this.venta!!.idpvcaea != 0
        rellenarCamposQRFE()
        imprimirYObtenerEstado()
        mostrarResultado()
        // The previous mode is put back once printing and reporting are done.
        LocalPOS.getLocalPOS().modoCAEA = preModo
    }

    // Entry point that forwards every argument to prepararVentaFinal.
    suspend fun prepararVenta(
        idCondVenta: String,
        context: AppCompatActivity,
        bReembolsar: Boolean,
        bSetearTotal: Boolean = false,
        ncIDPV: Int = 0,
        ncNumDoc: Int = 0,
        ncTipoDoc: String = "",
        movimientos: List<Movcaja>? = null
    ) {
        prepararVentaFinal(
            idCondVenta,
            context,
            bReembolsar,
            bSetearTotal,
            ncIDPV,
            ncNumDoc,
            ncTipoDoc,
            movimientos
        )
    }

    ////////////////////////////////// /////////////////////////////////////////////

    suspend fun prepararVentaFinal(
        idCondVenta: String,
        context: AppCompatActivity,
        bReembolsar: Boolean,
        bSetearTotal: Boolean = false,
        ncIDPV: Int = 0,
        ncNumDoc: Int = 0,
        ncTipoDoc: String? = "",
        movimientos: List<Movcaja>? = null) {

        // Main checkout. It resets the codes, recomputes coefficient and totals, adds a payment
        // entry for non-cash credit notes, picks the document type and builds venta with its
        // items. It then branches on localPOS.iTipo: 0 saves only, 1 and 2 print first and save
        // only when printing returned 0, 3 authorises electronically before saving. Paths end in
        // mostrarResultado unless they return early after a failed save, a PSP or cancel dialog,
        // or the eventual-customer save.
        this.movimientos = movimientos

        // Both outcome codes start at 0 for each sale.
        returnCode = 0
        estadoImpresion = 0
        this.idCondVenta = idCondVenta
        this.context = context
        this.bReembolsar = bReembolsar
        bDuplicado = false  // siempre se comparte el mismo objeto lo seteo en false siempre
        rCoeficiente = 1.0  // para los 2 casos devuelvo 1 como default

        // Card presence is read from the payments already entered, before totals are recalculated.
        credito = totales.totalCredito > 0.0

        // Siempre reseteo el coeficiente
        resetearCoeficiente()

        // Importante volver a calcular los totales
        totales.calcularTotales()

        // Si hay algun total en credito miro el porcentaje de credito sino es 100% Efectivo
        if(totales.totalCredito > 0.0) {
            if(totales.total != 0.0) rCoeficiente = (totales.totalEfectivo + totales.totalCredito) / totales.total
        } else {
            if(totales.total != 0.0) rCoeficiente = totales.totalEfectivo / totales.total
        }

        // Aplico el coeficiente si hay credito o bonificacion en efectivo
        if(rCoeficiente != 1.0 && (totales.totalCredito > 0.0 || totales.rBonifEfectivo > 0.0)) aplicarCoeficiente(rCoeficiente)

        // si el descuento de efectivo es > 0 y no es en cuotas
        if(totales.rBonifEfectivo > 0.0 && totales.totalCredito == 0.0 && !mercadoPago) totales.calcularTotales()

        // si es nota de credito o si se setea por parametro el total es todo 100%
        if(nc || bSetearTotal) {
            totales.totalFinal = totales.total
        }

        // si es nota de credito el monto es 100% En efectivo
        if(nc) {
            totales.totalEfectivo = totales.total
        }

        // si es Nota de Credito con un medio de pago que no es efectivo
        if(nc) {
            // For a credit note whose first original movement was not cash, a payment entry for
            // the final total is added with that movement's condition and reference, and cash is
            // zeroed.
            if(movimientos !=null) {
                if (movimientos.isNotEmpty()) {
                    // The condition is trimmed and lowercased before comparing it with "efectivo".
                    val scondpago =
                        this.movimientos!![0].scondpago!!.lowercase().trim()

                    if (scondpago != "efectivo") {
                        val tarjeta = Tarjetas()
                        tarjeta.total = totales.totalFinal
                        tarjeta.nombre = this.movimientos!![0].scondpago!!
                        tarjeta.codigo = ""
                        tarjeta.coeficiente = 1.0
                        tarjeta.totalConCoeficiente = totales.totalFinal
                        tarjeta.tipo = this.movimientos!![0].scondpago!!
                        tarjeta.referencia = this.movimientos!![0].srefpago ?: ""
                        tarjetas.add(tarjeta)
                        // si es otro medio de pago no es efectivo
                        totales.totalEfectivo = 0.0
                    }
                }
            }
        }

        // Tipo de factura segun condicion IVA de la venta (empresa) y condicion IVA del cliente
        if(!nc) {
            // Same table as reimprimirVenta, lowercased with Locale.ROOT so the comparison does
            // not depend on the device language.
            if (
                empresas!!.scondicioniva!!.lowercase(Locale.ROOT) ==
                responsable_inscripto ||
                empresas!!.scondicioniva!!.lowercase(Locale.ROOT) ==
                "responsable inscripto"
            ) {
                sTipoDoc = "FCB"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) == consumidor_final)
                    sTipoDoc = "FCB"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                    "consumidor final"
                )
                    sTipoDoc = "FCB"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                    "monotributista"
                )
                    sTipoDoc = "FCB"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                    "exento"
                )
                    sTipoDoc = "FCB"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                    responsable_inscripto
                )
                    sTipoDoc = "FCA"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                    "responsable inscripto"
                )
                    sTipoDoc = "FCA"

            } else sTipoDoc = "FCC"

            iAplicStock = -1

        } else {
            if (empresas!!.scondicioniva!!.lowercase(Locale.ROOT) ==
                responsable_inscripto ||
                empresas!!.scondicioniva!!.lowercase(Locale.ROOT) ==
                "responsable inscripto"
            ) {
                sTipoDoc = "NCB"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) == consumidor_final)
                    sTipoDoc = "NCB"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                    "consumidor final"
                )
                    sTipoDoc = "NCB"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                    "monotributista"
                )
                    sTipoDoc = "NCB"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                    "exento"
                )
                    sTipoDoc = "NCB"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                    responsable_inscripto
                )
                    sTipoDoc = "NCA"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                    "responsable inscripto"
                )
                    sTipoDoc = "NCA"

                if (cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                    "responsable inscripto"
                )
                    sTipoDoc = "NCA"

            } else sTipoDoc = "NCC"

            iAplicStock = 1
        }

        // Si emitir M entonces ponemos FCM o NCM
        if (sTipoDoc == "FCA" && localPOS.emitirTipoM)
            sTipoDoc = "FCM"

        if (sTipoDoc == "NCA" && localPOS.emitirTipoM)
            sTipoDoc = "NCM"

        // si es cliente eventual se hace el PSP
        if (cliente.scondicioniva!!.lowercase(Locale.ROOT) == "eventual") {
            sTipoDoc = "PSP"
        }

        Log.d("VentaFinal", sTipoDoc)

        // Preferences are read here for the monotributista override.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        if (sTipoDoc == "FCB") {
            // Tengo que fijarme si es monotributista y si esta activo emitir FCA
            if (
                cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                "monotributista" && prefs.getBoolean("factura_a_monotributo", false)
            )
                sTipoDoc = "FCA"
        }

        if (sTipoDoc == "NCB") {
            // Tengo que fijarme si es monotributista y si esta activo emitir NCA
            if (
                cliente.scondicioniva!!.lowercase(Locale.ROOT) ==
                "monotributista" && prefs.getBoolean("factura_a_monotributo", false)
            )
                sTipoDoc = "NCA"
        }

        // SAM4S discount override: the manual discount replaces the computed one when the computed
        // one is zero or they differ by more than a cent. Example: computed 40 and manual 50 give
        // 50, while computed 49.995 and manual 50 keep 49.995.
        val esSAM4S = Globales.esSAM4S()

        // ===== PASO 1: Descuentos segun el tipo de documento =====
        var rDescuentos = totales.totalDescuentosSegunCondicion(sTipoDoc)

        // ===== PASO 2: Si es Sam4s y hay descuento manual, usarlo como override =====
        if (esSAM4S && descuentoManualSam4s > 0.0) {
            if (areDoubleEquals(rDescuentos, 0.0) || Math.abs(descuentoManualSam4s - rDescuentos) > 0.01) {
                rDescuentos = descuentoManualSam4s
            }
        }

        // ===== RECARGO MANUAL SAM4S: Asignar valor si existe =====
        val rRecargoVenta = if (esSAM4S) recargoManualSam4s else 0.0

        // ===== FIN LÓGICA DE DESCUENTOS =====

        // Acá inicializo la venta
        venta = Ventas(
            id = idventa ?: UUID.randomUUID().toString(),
            idempresa = empresas!!.id,
            idtipodoc = sTipoDoc,
            idpv = localPOS.idPV,
            idnumdoc = 1,
            idcliente = cliente.id,
            doctipo = 80,// ponemos cuit por defecto
            docnro = Globales.cuitLong(cliente.scuit ?: "20111111112"),
            fdocumento = Globales.toISOString(Date()),
            fcarga = Globales.toISOString(Date()),
            rtotneto = totales.totalNeto,
            rtotdescuento = rDescuentos.roundToTwoDecimals(),
            rtotpromociones = totales.totalPromociones,
            rtotimpuestos = totales.totalImpuestos,
            rtotbruto = totales.totalFinal,
            rtotsaldo = if(idCondVenta == "CRE") totales.totalFinal else 0.0,  // Importe cta x cobrar si corresponde
            scodvendedor = vendedor.scodvendedor,
            scondventa = idCondVenta,
            scondpago = totales.scondpago,
            banulado = "F",
            cae = "",
            caefchvto = "",
            sconcepto = "",
            idsucursal = localPOS.idSucursal,
            iddeposito = localPOS.idDeposito,
            idnctipodoc = ncTipoDoc,
            idncpv = ncIDPV,
            idncnumdoc = ncNumDoc,
            cncdisponible = 0.0,
            iaplicstock = iAplicStock,
            soperadoranulacion = "",
            soperadorcreacion = if(Globales.esSAM4S()) LocalPOS.getLocalPOS().usuario else "", // usuario que hizo el cobro
            fcreacion = Globales.toISOString(Date()),
            soperadormodificacion = "",
            rintereses = rRecargoVenta.roundToTwoDecimals() // Recargo manual Sam4s
        )

        // Kept for imprimirNormalDialogo, which reloads this sale to reprint it. The id comes from
        // idventa when the screen set one, otherwise from a new UUID. idnumdoc starts at 1 and is
        // replaced by guardarVenta or the authorisation.
        ultimoIdVenta = venta!!.id

        // CUIT/DNI genericos se tratan como consumidor final
        val cuitCliente = cliente.scuit?.toLongOrNull() ?: 0L
        // Receiver identification. The listed generic numbers and 0 become doctipo 99 with number
        // 0. Any other CUIT longer than 10 characters gives doctipo 80, else a document of at
        // least 4 characters gives 96. If neither holds, the values from the constructor call
        // above remain.
        if (cuitCliente != 2000000001L &&
            cuitCliente != 20111111112L &&
            cuitCliente != 99999999L &&
            cuitCliente != 20222222223L &&
            cuitCliente != 0L &&
            cuitCliente != 23232323L
        ) {
            if ((cliente.scuit ?: "").isNotEmpty() && (cliente.scuit ?: "").length > 10) {
                // CUIT
                venta?.doctipo = 80
                venta?.docnro = Globales.cuitLong(cliente.scuit ?: "")
            } else if ((cliente.sdocumento ?: "").isNotEmpty() && (cliente.sdocumento ?: "").length >= 4) {
                // DNI
                venta?.doctipo = 96
                venta?.docnro = cliente.sdocumento?.toLongOrNull() ?: 0L
            }
        } else {
            // Consumidor final
            venta?.doctipo = 99
            venta?.docnro = 0L
        }

        items = ArrayList()
        // One detail row per line, numbered from 1 in list order, with the sale's type and point
        // of sale. rimpuestos is stored as 0.0 while VAT, IIBB and perception go into their own
        // columns. Services (S) and type U also keep their name as sconcepto.
        renglones.forEachIndexed { index, reng ->
            items.add(
                Ventasitems(
                    id = UUID.randomUUID().toString(),
                    idventa = venta!!.id,
                    idempresa = venta!!.idempresa,
                    idnumlinea = index + 1,
                    idtipodoc = sTipoDoc,
                    idpv = localPOS.idPV,
                    idnumdoc = 1,
                    idproducto = reng.id,
                    rcantidad = reng.rcantidad,
                    rpreciou = reng.rpreciou,
                    rneto = reng.rneto,
                    rdescuentos = reng.rdescuentos,
                    rpromociones = reng.rpromociones,
                    rimpuestos = 0.0,
                    rporciva = reng.rporciva,
                    rporcdgr = reng.rporcdgr,
                    rvalorimpinterno = reng.rvalorimpinterno,
                    rtotal = reng.rtotal,
                    sconcepto =
                    if (
                        reng.stipoproducto == "S" || // servicio
                        reng.stipoproducto == "U" // DUMMY
                    )
                        reng.snombre else null,
                    rcostou = reng.rcostou,
                    soperadorcreacion = "admin",
                    fcreacion = Globales.toISOString(Date()),
                    fmodificacion = "",
                    rvalorpercepiva = reng.rpercepcioniva,
                    rvalordgr = reng.riibb,
                    rvaloriva = reng.riva
                )
            )
        }

        when(localPOS.iTipo) {
            // Type 0 has no printing: save, record cash, notify, then report with a print state of
            // 0.
            0 -> {

                // guarde la venta
                if (!guardarVenta()) return
                // guardo la venta con la caja
                movimientoDeCaja()

                // finish comprobante significa que se guardo la venta y el movimiento de caja y todo okey
                ventasViewModelListener?.onFinishComprobante()

                estadoImpresion = 0

                mostrarResultado()
            }

            // Type 1 tells the listener before printing, then saves the sale and records cash only
            // when printing returned 0. A print error is still reported, but nothing is stored.
            1 -> {
                ventasViewModelListener?.onFinishComprobante()
                imprimirYObtenerEstado()

                if(estadoImpresion == 0) {
                    // guarde la venta
                    if (!guardarVenta()) return
                    // guardo la venta con la caja
                    movimientoDeCaja()
                }

                mostrarResultado()
            }

            // Type 2 follows the same order as type 1.
            2 -> {
                ventasViewModelListener?.onFinishComprobante()
                imprimirYObtenerEstado()

                if(estadoImpresion == 0) {
                    // guarde la venta
                    if (!guardarVenta()) return
                    // guardo la venta con la caja
                    movimientoDeCaja()
                }

                mostrarResultado()
            }
            // tipo 3 factura electrónica
            3 -> {
                val sFEPais = localPOS.pais.lowercase()

                // Panama authorises first. On success it saves, records cash, notifies, prints and
                // reports; on failure it asks on the UI thread whether to save as PSP.
                if (sFEPais == "panama") {
                    facturaElectronicaPanama()

                    if (fe_ok) {
                        // estaba ok, entonces guarde la venta
                        if (!guardarVenta()) return
                        // guardo la venta con la caja
                        movimientoDeCaja()

                        // finish comprobante significa que se guardo la venta y el movimiento de caja y todo okey
                        ventasViewModelListener?.onFinishComprobante()

                        imprimirYObtenerEstado()
                        mostrarResultado()
                    } else {
                        (context as AppCompatActivity).runOnUiThread {
                            dialogoPSP()
                        }
                    }
                } else {

                    fe_ok = true
                    // Argentina: CAEA mode comes from the offline_mode preference on every sale
                    // and is written into the shared terminal configuration.
                    LocalPOS.getLocalPOS().modoCAEA =
                        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("offline_mode", false)

                    // Lowercased VAT label, used for the eventual-customer check.
                    val sCondIva = cliente.scondicioniva!!.lowercase()

                    // si es cliente eventual se hace el PSP
                    if (sCondIva == "eventual") {
                        // Eventual customers are saved as PSP on a new coroutine launched from the
                        // UI thread. This method then returns without printing, notifying or
                        // calling mostrarResultado.
                        if (context is Activity) {
                            (context as Activity).runOnUiThread {

                                sTipoDoc = "PSP"
                                venta!!.idtipodoc = sTipoDoc

                                // Si salio todo ok 0 si no un codigo de error
                                returnCode = 0

                                // guardo la venta y el movimiento de caja
                                GlobalScope.launch {
                                    if (!guardarVenta()) return@launch
                                    movimientoDeCaja()
                                }
                            }
                        }

                        return
                    }

                    // Factura electronica solo si "No" esta en modo CAEA
                    if (LocalPOS.getLocalPOS().modoCAEA) {//si está en modo caea entonces no genera CAE
                        Log.d("ERRORAFIP_1", "fe_ok=false")
                        // In CAEA mode no CAE is requested; fe_ok false leads into the CAEA branch
                        // below.
                        fe_ok = false
                    } else if (Globales.esSAM4S() && certificadoAfipExpirado()) {
                        // Evitar llamado a AFIP
                        Log.w(
                            "VentaViewModel",
                            "[AFIP CERT] Certificado vencido detectado localmente. Evitando llamada a AFIP."
                        )
                        // SAM4S with a locally expired certificate skips the WSFE call and reports
                        // code 200 with this message.
                        sErrAfip =
                            "Certificado Expirado. Consulte la ayuda en linea para generar un nuevo certificado."
                        returnCode = 200
                        fe_ok = false
                    } else {
                        facturaElectronica(context as AppCompatActivity)
                    }

                    // Cleared before the outcome is known; only the CAEA branch below sets it
                    // again.
                    venta!!.idpvcaea = 0

                    // Authorised: save, record cash, notify, print and report.
                    if (fe_ok) {
                        if (LocalPOS.getLocalPOS().iTipo == 3) {
                            if (!guardarVenta()) return
                            movimientoDeCaja()
                            //finish comprobante significa que se guardo la venta y el movimiento de caja y todo okey
                            ventasViewModelListener?.onFinishComprobante()
                            imprimirYObtenerEstado()
                            mostrarResultado()
                        }
                    } else {
                        // Aun no hay autorizacion fiscal
                        if (documentoRechazado) {   //el documento fue devuelto o rechazado
                            // Rejected documents are cancelled without any fallback.
                            ventasViewModelListener?.onCancelarPSP()
                            return
                        }

                        // Verifico si AFIP responde
                        val bFuncionoAFIP = feDummy()

                        // Recovery. If AFIP's last number is exactly one past the one read before
                        // the request, that voucher may belong to this sale, and it is accepted
                        // when its total equals totales.total. Example: last number 1520 before
                        // and 1521 after with equal totals gives this sale 1521 and the returned
                        // CAE, and the normal success path follows.
                        if (bFuncionoAFIP) {
                            try {
                                // Si el ultimo numero autorizado por AFIP es el siguiente al anterior
                                // verifico que el comprobante autorizado corresponda a esta venta
                                Utils.initWsfe(Service.WSFE, LocalPOS.getLocalPOS().bFEEnProduccion)

                                //obtengo del wsfe manager el ultimo nro de la venta autorizado por AFIP
                                ultimoNroDespues =
                                    WsfeComponents.wsfeManager().feCompUltimoAutorizado(
                                        facturaelectronica!!.ptoVta!!,
                                        facturaelectronica!!.cbteTipo!!
                                    )

                                //comparo el nro antes + 1 con el nro despues
                                if (ultimoNroAntes + 1 == ultimoNroDespues) {
                                    val feConsultaReq =
                                        FECompConsultaReq()
                                    feConsultaReq.ptoVta =
                                        obtenerPV()
                                    feConsultaReq.cbteNro = ultimoNroDespues
                                    feConsultaReq.cbteTipo =
                                        facturaelectronica!!.cbteTipo!!

                                    val respuestaFE =
                                        WsfeComponents.wsfeManager().feCompConsultar(feConsultaReq)

                                    // comparo el importe del comprobante autorizado con el de esta venta
                                    if (areDoubleEquals(respuestaFE.impTotal, totales.total)) {
                                        // The recovered voucher's CAE and expiry are stored on the
                                        // sale.
                                        venta!!.cae = respuestaFE.codAutorizacion
                                        venta!!.caefchvto = respuestaFE.fchVto

                                        // The number comes from the recovered voucher, with the
                                        // normal point of sale.
                                        venta!!.idnumdoc = (ultimoNroAntes + 1).toInt()
                                        venta!!.idpv = LocalPOS.getLocalPOS().idPV
                                        sErrAfip = ""
                                        fe_ok = true
                                        returnCode = 0
                                        if (!guardarVenta()) return
                                        movimientoDeCaja()
                                        //finish comprobante significa que se guardo la venta y el movimiento de caja y todo okey
                                        ventasViewModelListener?.onFinishComprobante()
                                        imprimirYObtenerEstado()
                                        mostrarResultado()
                                        return
                                    }
                                }
                            } catch (e: Exception) {
                                // si falla la consulta se sigue con el manejo del error de AFIP
                            }
                        }

                        // The AFIP error is shown as a toast before the fallback.
                        if (sErrAfip.isNotEmpty()) {
                            Log.d("ERRORAFIP1", sErrAfip)
                            if (context is Activity) {
                                (context as Activity).runOnUiThread {
                                    val errorMessage =
                                        context.getString(R.string.label_error_cae, sErrAfip);
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                                }
                            }
                        }

                        val dia = Globales.dia

                        // CAEA fallback. The fortnight's CAEA must be set and stored for the
                        // current period (the year followed by the two-digit month), and a CAEA
                        // point of sale must exist. Days 1 to 15 use the first fortnight, later
                        // days the second.
                        val sFechaActual =
                            Globales.anio +
                                    Globales.mes.toString().padStart(2, '0') // completa con ceros
                        //si estoy entre los dias 1 y 15 uso el caea1q sino el 2q
                        LocalPOS.getLocalPOS().modoCAEA =
                            if (dia <= 15)
                                LocalPOS.getLocalPOS().caea.AFIPCAEA1Q != "" &&
                                        sFechaActual == LocalPOS.getLocalPOS().caea.AFIPCAEA1QFECHA &&
                                        LocalPOS.getLocalPOS().idPVCAEA != 0
                            else
                                LocalPOS.getLocalPOS().caea.AFIPCAEA2Q != "" &&
                                        sFechaActual == LocalPOS.getLocalPOS().caea.AFIPCAEA2QFECHA &&
                                        LocalPOS.getLocalPOS().idPVCAEA != 0

                        // Sin CAEA disponible se pasa al PSP
                        if (!LocalPOS.getLocalPOS().modoCAEA) {
                            // Without a usable CAEA the PSP dialog decides; the sale is not saved
                            // here.
                            if (context is Activity) {
                                (context as Activity).runOnUiThread {
                                    dialogoPSP();
                                }
                            }
                        } else {

                            // The CAE fields take the CAEA code and its validity end, and idpvcaea
                            // marks the sale for later reporting.
                            if (dia <= 15) {
                                //usar el caea de la primera quincena
                                venta!!.idpvcaea = LocalPOS.getLocalPOS().idPVCAEA  //se usa este id
                                venta!!.cae = LocalPOS.getLocalPOS().caea.AFIPCAEA1Q
                                venta!!.caefchvto = LocalPOS.getLocalPOS().caea.AFIPCAEA1QVIGENCIA
                            } else {
                                //usar el caea de la segunda quincena
                                venta!!.idpvcaea = LocalPOS.getLocalPOS().idPVCAEA  //se usa este id
                                venta!!.cae = LocalPOS.getLocalPOS().caea.AFIPCAEA2Q
                                venta!!.caefchvto = LocalPOS.getLocalPOS().caea.AFIPCAEA2QVIGENCIA
                            }

                            // guardarVenta numbers it in the CAEA sequence, because modoCAEA is
                            // now on.
                            if (!guardarVenta()) return

                            // guardo la venta con la caja
                            movimientoDeCaja()
                            //finish comprobante significa que se guardo la venta y el movimiento de caja y todo okey
                            ventasViewModelListener?.onFinishComprobante()
                            imprimirYObtenerEstado()
                            mostrarResultado()
                        }
                    }
                }
            }
        }

        // Logged for every path that reaches the end, including failures that did not return.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "venta_realizada")

        }
    }

    // Appends a block about the failed electronic invoice (error, issuer, document and totals) to
    // logErrorFE.txt in the public Downloads folder, creating the file when missing. IO errors are
    // printed and swallowed. If the file still does not exist, it tries again and schedules
    // LogErrorFETask one second later.
    private fun logErrorFE() {
        val downloadDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadDir, "logErrorFE.txt")
        if (!file.exists()) {
            try {
                file.createNewFile()
            }
            catch (e: IOException){
                e.printStackTrace()
            }
        }
        if (file.exists()){
            try {
                val fileStream = FileOutputStream(file, true)
                val writer = OutputStreamWriter(fileStream)

                val out = BufferedWriter(writer)
                val date= Globales.toISOString(Date())
                out.append("*************************************************************")
                out.newLine()
                out.append(date)
                out.newLine()
                out.append("$date Error: $sErrAfip")
                out.newLine()
                out.append("$date Nombre Fantasia: ${localPOS.nombreFantasia}")
                out.newLine()
                out.append("$date Razon Social: ${localPOS.razonSocial}")
                out.newLine()
                out.append("$date CUIT: ${localPOS.cuit}")
                out.newLine()
                out.append("$date idPVCAEA: ${localPOS.idPVCAEA}")
                out.newLine()
                out.append("$date Condicion IVA: ${localPOS.condicionIVA}")
                out.newLine()
                out.append("$date idempresa: ${empresas!!.id}")
                out.newLine()
                out.append("$date idtipodoc: $sTipoDoc")
                out.newLine()
                out.append("$date idpv: ${localPOS.idPV}")
                out.newLine()
                out.append("$date idcliente: ${cliente.id}")
                out.newLine()
                out.append("$date docnro: ${Globales.cuitLong(cliente.scuit ?: "20111111112")}")
                out.newLine()
                out.append("$date fdocumento: ${Globales.toISOString(Date())}")
                out.newLine()
                out.append("$date rtotneto: ${totales.totalNeto}")
                out.newLine()
                out.append("$date rtotdescuento: ${totales.totalDescuentosSegunCondicion(sTipoDoc)}")
                out.newLine()
                out.append("$date rtotpromociones: ${totales.totalPromociones}")
                out.newLine()
                out.append("$date rtotimpuestos: ${totales.totalImpuestos}")
                out.newLine()
                out.append("$date rtotbruto : ${totales.totalFinal}")
                out.newLine()
                out.append("$date scodvendedor: ${vendedor.scodvendedor}")
                out.newLine()
                out.append("$date scondventa: $idCondVenta")
                out.newLine()
                out.append("$date scondpago: ${totales.scondpago}")
                out.newLine()
                out.append("$date idsucursal: ${localPOS.idSucursal}")
                out.newLine()
                out.append("$date iddeposito: ${localPOS.idDeposito}")
                out.newLine()
                out.append("*************************************************************")
                out.newLine()
                out.newLine()
                out.flush()
                out.close()
                writer.close()
                fileStream.close()

            }
            catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            try {
                file.createNewFile()
                val timer = Timer("SettingUp", false)
                timer.schedule(LogErrorFETask(file, this), 1000)
            } catch(e: IOException){
                e.printStackTrace()
            }
        }
    }

    // Offers to keep the sale as an order after an invoicing error. The expired-certificate
    // wording appears when sErrAfip contains "Certificado expirado" with that exact case. Yes
    // turns venta into a PSP with document number 0 and hands off to dialogoPedidoGuardar on a
    // coroutine; No cancels through the listener.
    fun dialogoPedido() {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(R.string.app_name)
        if (sErrAfip.indexOf("Certificado expirado") == -1) {
            builder.setMessage("Error de Factura Electrónica ¿Guardar la venta como pedido?")
        }
        else {
            builder.setMessage("ERROR: Certificado Expirado. Consulte la ayuda en línea para generar un nuevo certificado. ¿Guardar la venta como pedido?")
        }
        val dialogoPedidoListener = { i: DialogInterface, p1: Int ->
            when(p1) {
                DialogInterface.BUTTON_POSITIVE -> {
                    sTipoDoc = "PSP"
                    venta!!.idtipodoc = sTipoDoc
                    // The PSP carries no receiver number.
                    venta!!.docnro = 0
                    returnCode = 0
                    GlobalScope.launch {
                        dialogoPedidoGuardar(this@VentaViewModel)
                    }
                }
                DialogInterface.BUTTON_NEGATIVE -> ventasViewModelListener?.onCancelarPSP()
            }
        }
        builder.setPositiveButton(R.string.ok, dialogoPedidoListener)
        builder.setNegativeButton(R.string.no, dialogoPedidoListener)
        val dialog= builder.create()
        dialog.show()

    }

    // On SAM4S inside RegistradoraActivity, CAEA mode skips the question; otherwise that activity
    // shows its own dialog. Elsewhere a standard dialog sends Yes to confirmarGuardarComoPSP and
    // No to cancelarGuardarComoPSP. It must run on the UI thread, which its callers arrange with
    // runOnUiThread.
    fun dialogoPSP() {
        if (Globales.esSAM4S()) {
            val registradoraActivity = context as? RegistradoraActivity
            if (registradoraActivity != null) {
                // Si modoCAEA está activado, no se pregunta
                if (LocalPOS.getLocalPOS().modoCAEA) {
                    Log.d("VentaViewModel", "[SAM4S] modoCAEA activado, omitiendo diálogo PSP y procesando con CAEA")
                    return
                }
                // Si modoCAEA está desactivado, mostrar el diálogo nativo de confirmación
                registradoraActivity.mostrarDialogoConfirmacionPSPSam4s(sErrAfip)
                return
            }
        }
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(R.string.app_name)
        builder.setMessage("Error de Factura Electrónica ¿Guardar la venta como PSP?")
        val dialogoPSPListener = { _: DialogInterface, p1: Int ->
            when(p1) {
                DialogInterface.BUTTON_POSITIVE -> confirmarGuardarComoPSP()
                DialogInterface.BUTTON_NEGATIVE -> cancelarGuardarComoPSP()
            }
        }
        builder.setPositiveButton(R.string.ok, dialogoPSPListener)
        builder.setNegativeButton(R.string.no, dialogoPSPListener)
        val dialog = builder.create()
        dialog.show()
    }

    // Switches the document to PSP and runs save, cash, notify, print and report on a background
    // coroutine, stopping if the save fails.
    fun confirmarGuardarComoPSP() {
        sTipoDoc = "PSP"
        venta!!.idtipodoc = sTipoDoc
        returnCode = 0
        GlobalScope.launch {
            if (!guardarVenta()) return@launch
            movimientoDeCaja()
            ventasViewModelListener?.onFinishComprobante()
            imprimirYObtenerEstado()
            mostrarResultado()
        }
    }

    /**
     * Cancela el guardado como PSP y delega la acción al consumidor mediante el listener.
     * El ViewModel no decide sobre la UI (fragments/activities), sino que emite un evento.
     */
    fun cancelarGuardarComoPSP() {
        ventasViewModelListener?.onCancelarPSP()
    }

    /**
     * Restaura los pagos en efectivo eliminados cuando se cancela la factura PSP.
     */
    fun restaurarPagosTrasCancelarPSP(): Boolean {
        if (!Globales.esSAM4S()) {
            return false
        }

        // Removes the entries matched by RemovioEfectivoPredicate. When any was removed from a
        // non-empty list, the cash and card totals are rebuilt from the remaining entries and
        // change is zeroed. Devices other than SAM4S get false at once.
        val tieneConcepto = tarjetas.isNotEmpty()
        val seEliminoEfectivo = tarjetas.removeAll(RemovioEfectivoPredicate)

        if (tieneConcepto && seEliminoEfectivo) {
            totales.totalEfectivo = sumarTotalesTarjetaEnEfectivo()
            totales.totalCredito = sumarTotalesTarjetaEnTarjeta()
            totales.calcularTotales()
            totales.totalVuelto = 0.0
            Log.d("VentaViewModel", "[PSP] Pagos en efectivo restaurados tras cancelar PSP")
            return true
        }
        return false
    }

    /**
     * Imprime y calcula estadoImpresion respetando las preferencias del usuario.
     * En SAM4S siempre imprime. En Backoffice respeta la preferencia set en Preferencias.
     */
    fun imprimirYObtenerEstado() {
        // SAM4S: imprimir defers the print and returns 0.
        if (Globales.esSAM4S()) {
            // SAM4S: siempre imprime
            estadoImpresion = imprimir(context!!)
        } else {
            // Backoffice: respeta la preferencia del usuario
            val preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
            // The print preference defaults to manual.
            val preferencia = preferences.getString("print", "manual")
            Log.d("VENTA", preferencia ?: "")

            // Caso especial: duplicado = true siempre imprime
            if (bDuplicado) {
                // Copies print whatever the mode and report 0 even when printing failed.
                imprimir(context!!)
                estadoImpresion = 0
                return
            }

            // normal prints now. preguntar shows a dialog, stores its return value, and the chosen
            // action runs later on a coroutine. manual and unknown values give 0 without printing.
            estadoImpresion = when (preferences.getString("print", "manual")) {
                "normal" -> {
                    // Imprimir automáticamente
                    imprimir(context!!)
                }
                "preguntar" -> {
                    // Mostrar dialog para preguntar si quiere imprimir
                    Globales.showDialogImprimir(
                        context!!,
                        { GlobalScope.launch { imprimirEstadoPreguntar(this@VentaViewModel) } },
                        { imprimirNormalDialogo() },
                        ImprimirYObtenerEstadoSinAccion3,
                        { GlobalScope.launch { imprimirEstadoPreguntarNo(this@VentaViewModel) } },
                        ImprimirYObtenerEstadoSinAccion5
                    )
                }
                "manual" -> {
                    // En manual solo imprime con duplicado
                    if (bDuplicado) imprimir(context!!) else 0
                }
                else -> 0
            }
        }
    }

    /**
     * Determina si la venta debe imprimirse según la configuración (preferencias).
     */
    fun vaAImprimir(): Boolean {
        // En SAM4S siempre imprime
        if (Globales.esSAM4S()) {
            return true
        }

        // Outside SAM4S, only normal mode with a printer found for the saved id counts; preguntar
        // and manual give false.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context!!.applicationContext)
        val preferenciaImpresion = preferences.getString("print", "manual")

        return when (preferenciaImpresion) {
            "normal" -> {
                // Modo normal: imprime si hay impresora configurada
                val impresora = localPOS.impresoras.find {
                    it.id == preferences.getString("printer", "")
                }
                impresora != null
            }
            else -> {
                // Modo manual u otros: no imprime automáticamente
                false
            }
        }
    }

    // Asks whether to print when the preference is preguntar. This check defaults to preguntar
    // while the log above defaults to manual, so an unset preference shows the dialog. Touching
    // outside does not dismiss it, and each answer sets aImprimir and launches preguntarSi or
    // preguntarNo with this model.
    fun preguntar() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
        val preferencia = preferences.getString("print", "manual")
        Log.d("VENTA", preferencia ?: "")
        if (preferences.getString("print", "preguntar").equals("preguntar")) {
            val builder = AlertDialog.Builder(context!!)
            builder.setTitle(R.string.app_name)
            builder.setMessage("¿Desea imprimir el Comprobante?")
            val listener = { i: DialogInterface, p1: Int ->
                val model=this
                when (p1.toUInt()) {
                    DialogInterface.BUTTON_POSITIVE.toUInt()  -> {
                        aImprimir=true
                        GlobalScope.launch {
                            preguntarSi(model)
                        }
                    }
                    DialogInterface.BUTTON_NEGATIVE.toUInt() -> {
                        aImprimir=false
                        GlobalScope.launch {
                            preguntarNo(model)
                        }
                    }
                }}

            builder.setPositiveButton(R.string.yes, listener)
            builder.setNegativeButton(R.string.no, listener)
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    // Final report. Codes 100 and 200 from authorisation are kept; anything else is replaced by
    // estadoImpresion. On the UI thread it shows the matching toast and, for every code except
    // 100, calls finalizarVenta, so the listener hears onFinishCobrar.
    fun mostrarResultado() {
        if (returnCode != 100 && returnCode != 200) {
            returnCode = estadoImpresion
        }
        context!!.runOnUiThread {
            when (returnCode) {
                100 -> {
                    Toast.makeText(
                        context,
                        R.string.sales_error_no_cuit_dni,
                        Toast.LENGTH_LONG
                    ).show()
                }
                // 200 also arrives from the Panama path, which stores HTTP_OK (200). With CAEA
                // active, the sale is reported as charged.
                200 -> {
                    if (!LocalPOS.getLocalPOS().modoCAEA) {
                        Toast.makeText(
                            context,
                            context!!.getString(R.string.sales_charged_error_afip),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(context, R.string.sales_charged, Toast.LENGTH_LONG).show()
                    }

                    finalizarVenta(context!!)
                }
                300 -> {
                    // Impresión errónea
                    if (bReembolsar) {
                        Toast.makeText(
                            context,
                            "Reembolsado, con error al imprimir. $errorImpresora",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(
                            context,
                            context!!.getString(
                                R.string.sales_charged_error_printing,
                                errorImpresora
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    finalizarVenta(context!!)
                }
                400 -> {
                    // Conexión errónea
                    if (bReembolsar) {
                        Toast.makeText(
                            context,
                            "Reembolsado, pero no se puede conectar a la impresora.",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(
                            context,
                            context!!.getString(R.string.sales_charged_error_connection_printer),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    finalizarVenta(context!!)
                }
                500 -> {
                    Toast.makeText(
                        context,
                        errorImpresora,
                        Toast.LENGTH_LONG
                    ).show()
                    finalizarVenta(context!!)
                }
                else -> {
                    // Copies finish without the success toast.
                    if (!bDuplicado) {
                        if (bReembolsar) {
                            Toast.makeText(
                                context,
                                "¡Reembolsado!",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.sales_charged,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    finalizarVenta(context!!)
                }
            }
        }
    }

    // Passes returnCode to onFinishCobrar. Calls with an Activity reach this member; the
    // no-argument extension in FinalizarVenta.kt runs the whole closing sequence instead.
    fun finalizarVenta(context: Activity) {
        ventasViewModelListener?.onFinishCobrar(returnCode)
    }

    // Numbers and stores venta and its items. If storing throws, it shows a toast, calls
    // onCancelarPSP and returns false, and callers stop there.
    suspend fun guardarVenta(): Boolean {

        // Obtenemos la base de datos
        val db = ExpressRoomDatabase.getDatabase(context!!)

        // Obtener el Dao del documento
        val documentoDao = db!!.ventasDao()

        // Debemos conocer un número incremental gracias a localPOS
        if (localPOS.iTipo != 3 || sTipoDoc == "PSP") {
            // Outside electronic invoicing, or for a PSP, the number is the highest stored for
            // this point of sale and type plus one: 41 gives 42.
            venta!!.idnumdoc = documentoDao.numeroDeDocumentoMasAltoPorTipo(localPOS.idPV, venta!!.idtipodoc) + 1
        }

        // In electronic mode under CAEA, this replaces the number with the next one in the CAEA
        // point's sequence, PSP included. Otherwise the number set by the authorisation is kept.
        if (localPOS.iTipo == 3 && LocalPOS.getLocalPOS().modoCAEA) {
            venta!!.idnumdoc =
                documentoDao.numeroDeDocumentoMasAltoPorTipoCAEA(localPOS.idPVCAEA, venta!!.idtipodoc) + 1
        }

        // From here on, exceptions are reported and not rethrown: the listener hears that the sale
        // was not saved (onCancelarPSP) and the result is false, so the caller stops there.
        try {
            // The QR data is built from the final number and CAE before the header is written.
            if (localPOS.iTipo == 3 && sTipoDoc != "PSP") {
                rellenarCamposQRFE()
            }

            // Realizar la inserción de documento
            documentoDao.insertarVenta(venta!!)

            // Si hay iddelivery lo cambiamos en la base de datos local al estado 3
            if (idDelivery != "") {
                // A sale made from a delivery order moves that order to state 3.
                val db = ExpressRoomDatabase.getDatabase(context!!)
                db!!.pedidosDao().updatePedidosTipo(3, idDelivery)
            }

            // Obtener el Dao de los items
            val ventasitemsDao = ExpressRoomDatabase.getDatabase(context!!)!!.ventasitemsDao()

            // Realizar la inserción de los items
            items.forEach {
                // Items are inserted one by one after the header.
                ventasitemsDao.insertarVentasitems(it)
            }

        } catch (e: Exception) {
            if (context is AppCompatActivity) {
                (context as AppCompatActivity).runOnUiThread {
                    Toast.makeText(
                        context,
                        "Error: ${e.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                // Maneja el caso en el que el contexto no es un AppCompatActivity
                Log.e("ContextError", "Context is not an AppCompatActivity", e)
            }
            ventasViewModelListener?.onCancelarPSP()
            return false
        }
        return true
    }

    fun getIAplicStock(): Int {
        return iAplicStock
    }

    fun setIAplicStock(iAplicStock: Int){
        this.iAplicStock = iAplicStock
    }

    fun getRCoeficiente(): Double {
        return rCoeficiente
    }

    fun setRCoeficiente(rCoeficiente: Double) {
        this.rCoeficiente = rCoeficiente
    }

    // Writes the cash movements for the current sale into the open cash box, typed with the id
    // from traerIdMinimoPorTipo(1); the type name falls back to "Venta Contado". Credit notes with
    // original movements write one movement. Sales with payment entries write one per entry and
    // return. Otherwise movements come from the totals and flags. Amounts are multiplied by
    // iAplicStock × -1.
    suspend fun movimientoDeCaja(){
        val caja = Globales.obtenerCajaAbierta(context!!)
        val dbTipMov = ExpressRoomDatabase.getDatabase(context!!)!!
        val tipmovcaja = dbTipMov.tiposmovcajaDao()
        val id = tipmovcaja.traerIdMinimoPorTipo(1)
        var tipomovcaja = tipmovcaja.traerTipoMovCajaPorId(id)

        // An empty type name falls back to the fixed label.
        if (tipomovcaja.isEmpty()){
            tipomovcaja = "Venta Contado"
        }

        // Credit note: reuses the type, condition and reference of the first original movement for
        // the cash total; 300 refunded in cash gives 300 × 1 × -1 = -300.
        val db = ExpressRoomDatabase.getDatabase(context!!)!!
        val movcaja = db.movcajaDao()
        //DESCONTAR NOTAS DE CREDITO DEL MIEMBRO
        if (nc && !movimientos.isNullOrEmpty()) {
            // Insertar un movimiento de caja por el total en efectivo de la venta
            val entity = Movcaja(
                id = UUID.randomUUID().toString(),
                idempresa =  localPOS.idEmpresa,
                idcaja = caja,
                idpv = localPOS.idPV,
                fmovimiento = Globales.nowString(),
                rimporte = totales.totalEfectivo * iAplicStock * -1,
                stipomovcaja = movimientos!![0].stipomovcaja,
                idventa = venta!!.id,
                bmovimientoauto = "T",
                sobservacion = "Venta a ${cliente.srazonsocial}",
                scondpago = movimientos!![0].scondpago,
                fanulacion = null,
                banulado = "F",
                idtipomovcaja = movimientos!![0].idtipomovcaja,
                srefpago = movimientos!![0].srefpago,
                soperadorcreacion = localPOS.usuario,
                fcreacion = Globales.nowString(),
            )
            movcaja.insertarMovcaja(entity)

        } else {
            // Insertar un movimiento de caja del total de cada tarjeta
                if (tarjetas.size <= 0) {
                    // No payment entries: only a card sale that is neither Mercado Pago nor Clover
                    // gets a card movement here, for total × rCoeficiente, before the totals-based
                    // movements below.
                    if (credito && !mercadoPago && !cloverPayment) {
                        val entity = Movcaja(
                            id = UUID.randomUUID().toString(),
                            idempresa = localPOS.idEmpresa,
                            idcaja = caja,
                            idpv = localPOS.idPV,
                            fmovimiento = Globales.nowString(),
                            rimporte = totales.total * rCoeficiente * iAplicStock * -1,
                            stipomovcaja = tipomovcaja,
                            idventa = venta!!.id,
                            bmovimientoauto = "T",
                            sobservacion = "Venta a ${cliente.srazonsocial}",
                            scondpago = sTipoCondPago,
                            fanulacion = null,
                            banulado = "F",
                            idtipomovcaja = id,
                            soperadorcreacion = localPOS.usuario,
                            fcreacion = Globales.nowString(),
                        )
                        movcaja.insertarMovcaja(entity)
                    }
                } else {
                    // One movement per entry with a positive totalConCoeficiente, for the tipos
                    // tarjeta, transferencia, efectivo, clover and mercadopago; any other tipo,
                    // qrbind included, writes nothing.
                    for (tarjeta in tarjetas){
                        if (tarjeta.tipo == "tarjeta" &&  tarjeta.totalConCoeficiente > 0.0) {
                            val entity = Movcaja(
                                id = UUID.randomUUID().toString(),
                                idempresa = localPOS.idEmpresa,
                                idcaja = caja,
                                idpv = localPOS.idPV,
                                fmovimiento = Globales.nowString(),
                                rimporte = (tarjeta.totalConCoeficiente) * (iAplicStock) * -1,
                                stipomovcaja = tipomovcaja,
                                idventa = venta!!.id,
                                bmovimientoauto = "T",
                                sobservacion = "Venta a ${cliente.srazonsocial}",
                                scondpago = tarjeta.codigo,
                                fanulacion = null,
                                banulado = "F",
                                idtipomovcaja = id,
                                soperadorcreacion = localPOS.usuario,
                                fcreacion = Globales.nowString(),
                            )
                            movcaja.insertarMovcaja(entity)

                        } else if (tarjeta.tipo == "transferencia" &&  tarjeta.totalConCoeficiente > 0.0)  {
                            // Transfers record the entry's reference and the operator name up to
                            // the "@".
                            Log.d("MovCaja", "Guardando movimiento de caja... transferencia")
                            val entity = Movcaja(
                                id = UUID.randomUUID().toString(),
                                idempresa = LocalPOS.getLocalPOS().idEmpresa,
                                idcaja = caja,
                                idpv = LocalPOS.getLocalPOS().idPV,
                                fmovimiento = Globales.nowString(),
                                rimporte = (tarjeta.totalConCoeficiente) * (iAplicStock) * -1,
                                stipomovcaja = tipomovcaja,
                                idventa = venta!!.id,
                                bmovimientoauto = "T",
                                sobservacion = "Venta a ${cliente.srazonsocial}",
                                scondpago = "TRANSFERENCIA",
                                fanulacion = null,
                                banulado = "F",
                                idtipomovcaja = id,
                                srefpago = tarjeta.referencia,
                                soperadorcreacion = LocalPOS.getLocalPOS().usuario.split("@")[0],
                                fcreacion = Globales.nowString(),
                            )
                            movcaja.insertarMovcaja(entity)

                        } else if (tarjeta.tipo == "efectivo" && tarjeta.totalConCoeficiente > 0.0) {
                            val entity = Movcaja(
                                id = UUID.randomUUID().toString(),
                                idempresa = localPOS.idEmpresa,
                                idcaja = caja,
                                idpv = localPOS.idPV,
                                fmovimiento = Globales.nowString(),
                                rimporte = (tarjeta.totalConCoeficiente) * iAplicStock * -1,
                                stipomovcaja = tipomovcaja,
                                idventa = venta!!.id,
                                bmovimientoauto = "T",
                                sobservacion = "Venta a ${cliente.srazonsocial}",
                                scondpago = "EFECTIVO",
                                fanulacion = null,
                                banulado = "F",
                                idtipomovcaja = id,
                                soperadorcreacion = localPOS.usuario,
                                fcreacion = Globales.nowString(),
                            )
                            movcaja.insertarMovcaja(entity)

                        } else if (tarjeta.tipo == "clover" && tarjeta.totalConCoeficiente > 0.0) {
                            val entity = Movcaja(
                                id = UUID.randomUUID().toString(),
                                idempresa = localPOS.idEmpresa,
                                idcaja = caja,
                                idpv = localPOS.idPV,
                                fmovimiento = Globales.nowString(),
                                rimporte = (tarjeta.totalConCoeficiente) * (iAplicStock) * -1,
                                stipomovcaja = tipomovcaja,
                                idventa = venta!!.id,
                                bmovimientoauto = "T",
                                sobservacion = "Venta a ${cliente.srazonsocial}",
                                scondpago = "CLOVER",
                                fanulacion = null,
                                banulado = "F",
                                idtipomovcaja = id,
                                srefpago = tarjeta.referencia,
                                soperadorcreacion = localPOS.usuario,
                                fcreacion = Globales.nowString(),
                            )
                            movcaja.insertarMovcaja(entity)
                            
                        } else if (tarjeta.tipo == "mercadopago" && tarjeta.totalConCoeficiente > 0.0) {
                            val entity = Movcaja(
                                id = UUID.randomUUID().toString(),
                                idempresa = localPOS.idEmpresa,
                                idcaja = caja,
                                idpv = localPOS.idPV,
                                fmovimiento = Globales.nowString(),
                                rimporte = (tarjeta.totalConCoeficiente) * (iAplicStock) * -1,
                                stipomovcaja = tipomovcaja,
                                idventa = venta!!.id,
                                bmovimientoauto = "T",
                                sobservacion = "Venta a ${cliente.srazonsocial}",
                                scondpago = "MERCADO PAGO",
                                fanulacion = null,
                                banulado = "F",
                                idtipomovcaja = id,
                                srefpago = tarjeta.referencia,
                                soperadorcreacion = localPOS.usuario,
                                fcreacion = Globales.nowString(),
                            )
                            movcaja.insertarMovcaja(entity)
                        }
                    }
                    // Con medios de pago cargados no se registran los totales generales
                    return
                }

            // From totals: the Clover total when paid by Clover, the whole total when paid by
            // Mercado Pago, and then cash.
            if (totales.totalClover > 0.0 && cloverPayment) {
                val entity = Movcaja(
                    id = UUID.randomUUID().toString(),
                    idempresa =  localPOS.idEmpresa,
                    idcaja =  caja,
                    idpv =  localPOS.idPV,
                    fmovimiento = Globales.nowString(),
                    rimporte = (totales.totalClover) * iAplicStock * -1,
                    stipomovcaja = tipomovcaja,
                    idventa = venta!!.id,
                    bmovimientoauto = "T",
                    sobservacion = "Venta a ${cliente.srazonsocial}",
                    scondpago = "CLOVER",
                    fanulacion = null,
                    banulado = "F",
                    idtipomovcaja = id,
                    srefpago = sPaymentId,
                    soperadorcreacion = localPOS.usuario,
                    fcreacion = Globales.nowString(),
                )
                movcaja.insertarMovcaja(entity)
            }

            if (totales.total > 0.0 && mercadoPago) {
                val entity = Movcaja(
                    id = UUID.randomUUID().toString(),
                    idempresa =  localPOS.idEmpresa,
                    idcaja =  caja,
                    idpv =  localPOS.idPV,
                    fmovimiento = Globales.nowString(),
                    rimporte = (totales.total) * (iAplicStock) * -1,
                    stipomovcaja = tipomovcaja,
                    idventa = venta!!.id,
                    bmovimientoauto = "T",
                    sobservacion = "Venta a ${cliente.srazonsocial}",
                    scondpago = "MERCADO PAGO",
                    fanulacion = null,
                    banulado = "F",
                    idtipomovcaja = id,
                    srefpago = sPaymentId,
                    soperadorcreacion = localPOS.usuario,
                    fcreacion = Globales.nowString(),
                )
                movcaja.insertarMovcaja(entity)
            }

            // Cash is written when it is positive or for any credit note, unless the sale was paid
            // by Mercado Pago.
            if (totales.totalEfectivo > 0.0 || nc) {
                if (!mercadoPago) {
                    val entity = Movcaja(
                        id = UUID.randomUUID().toString(),
                        idempresa =  localPOS.idEmpresa,
                        idcaja =  caja,
                        idpv =  localPOS.idPV,
                        fmovimiento = Globales.nowString(),
                        rimporte = (totales.totalEfectivo) * iAplicStock * -1,
                        stipomovcaja = tipomovcaja,
                        idventa = venta!!.id,
                        bmovimientoauto = "T",
                        sobservacion = "Venta a ${cliente.srazonsocial}",
                        scondpago = "EFECTIVO",
                        fanulacion = null,
                        banulado = "F",
                        idtipomovcaja = id,
                        srefpago = sPaymentId,
                        soperadorcreacion = localPOS.usuario,
                        fcreacion = Globales.nowString()
                    )
                    movcaja.insertarMovcaja(entity)
                }
            }
        }
    }

    // Asks WSFE for the CAEA already granted for a period and fortnight. Any error is logged and
    // gives null, which callers read as none.
    fun consultarCAEA(
        periodo: Int,
        quincena: Short
    ): FECAEAGet? {
        var result: FECAEAGet? = null
        try {
            result = WsfeComponents.wsfeManager().fecaeaConsultar(periodo, quincena);
        } catch (e: ClassNotFoundException){
            Log.e("CAEA", "${e.message}. Ocurrió un error grave, no se pudo encontrar una clase necesaria.")
        } catch (e: NoClassDefFoundError) {
            Log.e("CAEA", "${e.message}. Ocurrió un error grave, no se pudo encontrar una clase necesaria.")
        } catch (e: NoSuchMethodError) {
            Log.e("CAEA", "Error: ${e.message}. Este error puede ocurrir en Android 11 y versiones posteriores porque el método decode(String) de org.bouncycastle.util.encoders.Base64 ya no existe.")
        } catch (e: Exception) {
            Log.e("CAEA", e.message ?: "")
        }
        return result
    }

    // Requests a new CAEA, with the same null-on-error contract.
    fun obtenerCAEA(periodo: Int, quincena: Short): FECAEAGet? {
        var result: FECAEAGet? = null

        try {
            result = WsfeComponents.wsfeManager().fecaeaSolicitar(periodo, quincena);
        } catch (e: NoClassDefFoundError) {
            Log.e("CAEA", "${e.message}. Ocurrió un error grave, no se pudo encontrar una clase necesaria.")
        } catch (e: ClassNotFoundException){
            Log.e("CAEA", "${e.message}. Ocurrió un error grave, no se pudo encontrar una clase necesaria.")
        } catch (e: NoSuchMethodError) {
            Log.e("CAEA", "${e.message}. Ocurrió un error grave, no se pudo encontrar el metodo necesario.")
        } catch (e: Exception) {
            Log.e("CAEA", e.message ?: "")
        }

        return result
    }

    // Reports to AFIP a sale issued under CAEA, or with forzarPSP requests a normal CAE for it; in
    // Panama it rebuilds the lines and sends the Panama invoice. Returns the number, final type,
    // success and message. It overwrites the lines, totals, customer, sale and context of this
    // shared instance, so it must not run while a sale is in progress.
    suspend fun caeaRegInformativo(idVenta: String, sTipoDoc: String, sCAEA: String, sFECHA: String, cliente: Clientes, renglones: List<Ventasitems>, pv: Int, numero: Int, cuit: Long, ncTipoDoc: String, aVenta: Ventas, context: Activity?, forzarPSP: Boolean = false): CAEARegInformativo {
        if (LocalPOS.getLocalPOS().pais.trim()
                .lowercase() == "argentina") {
            // Argentina without a CAEA point of sale (-1) returns at once with number -1.
            if (LocalPOS.getLocalPOS().idPVCAEA == -1) {
                return CAEARegInformativo(
                    -1,
                    sTipoDoc,
                    false,
                    ""
                )
            }
        }
        idCondVenta = idCondVenta
        this.context = context
        bReembolsar = bReembolsar
        bDuplicado = true
        // The lines are cleared here, and the totals are later forced from the stored sale.
        this.renglones.clear()
        rCoeficiente = 1.0
        credito = totales.totalCredito > 0.0

        // Coeficiente
        resetearCoeficiente()
        totales.calcularTotales()
        if (totales.totalCredito > 0.0) {
            if (totales.total != 0.0) {
                rCoeficiente = (totales.totalEfectivo + totales.totalCredito) / totales.total
            }
        } else {
            if (totales.total != 0.0) {
                rCoeficiente = totales.totalEfectivo / totales.total
            }
        }
        if (rCoeficiente != 1.0) {
            if (totales.totalCredito > 0.0 || totales.rBonifEfectivo > 0.0) {
                aplicarCoeficiente(rCoeficiente)
            }
        }
        if (totales.rBonifEfectivo > 0.0 && totales.totalCredito == 0.0 && !mercadoPago) {
            totales.calcularTotales()
        }

        // Totals come from the stored sale's gross, net and discount, because the lines were
        // cleared above.
        var rtotH = aVenta.rtotbruto
        totales.totalFinal = rtotH
        totales.total = rtotH
        var rtotI = aVenta.rtotneto
        totales.totalNeto = rtotI
        var rtotJ = aVenta.rtotdescuento
        totales.totalDescuentos = rtotJ ?: 0.0

        // A PSP is reported as the fiscal type it would have had (FC…) and an NCP as the matching
        // NC…; other types are derived again from nc.
        if (sTipoDoc == "PSP" || sTipoDoc == "NCP") {
            if (sTipoDoc == "PSP") {
                when (empresas!!.scondicioniva!!.lowercase()) {
                    responsable_inscripto, "responsable inscripto" -> {
                        this.sTipoDoc = "FCB"
                        when (cliente.scondicioniva!!.lowercase()) {
                            consumidor_final -> this.sTipoDoc = "FCB"
                            "consumidor final" -> this.sTipoDoc = "FCB"
                            "monotributista" -> this.sTipoDoc = "FCB"
                            "exento" -> this.sTipoDoc = "FCB"
                            responsable_inscripto -> this.sTipoDoc = "FCA"
                            "responsable inscripto" -> this.sTipoDoc = "FCA"
                        }
                    }
                    else -> {
                        this.sTipoDoc = "FCC"
                    }
                }
                iAplicStock = -1
            } else {
                when (empresas!!.scondicioniva!!.lowercase()) {
                    responsable_inscripto, "responsable inscripto" -> {
                        this.sTipoDoc = "NCB"
                        when (cliente.scondicioniva!!.lowercase()) {
                            consumidor_final -> this.sTipoDoc = "NCB"
                            "consumidor final" -> this.sTipoDoc = "NCB"
                            "monotributista" -> this.sTipoDoc = "NCB"
                            "exento" -> this.sTipoDoc = "NCB"
                            responsable_inscripto -> this.sTipoDoc = "NCA"
                            "responsable inscripto" -> this.sTipoDoc = "NCA"
                        }
                    }
                    else -> {
                        this.sTipoDoc = "NCC"
                    }
                }
                iAplicStock = 1
            }
            if (this.sTipoDoc == "FCA" && LocalPOS.getLocalPOS().emitirTipoM) {
                this.sTipoDoc = "FCM"
            }
            if (this.sTipoDoc == "NCA" && LocalPOS.getLocalPOS().emitirTipoM) {
                this.sTipoDoc = "NCM"
            }
        } else {
            if (!nc) {
                when (empresas!!.scondicioniva!!.lowercase()) {
                    responsable_inscripto, "responsable inscripto" -> {
                        this.sTipoDoc = "FCB"
                        when (cliente.scondicioniva!!.lowercase()) {
                            consumidor_final -> this.sTipoDoc = "FCB"
                            "consumidor final" -> this.sTipoDoc = "FCB"
                            "monotributista" -> this.sTipoDoc = "FCB"
                            "exento" -> this.sTipoDoc = "FCB"
                            responsable_inscripto -> this.sTipoDoc = "FCA"
                            "responsable inscripto" -> this.sTipoDoc = "FCA"
                        }
                    }
                    else -> {
                        this.sTipoDoc = "FCC"
                    }
                }
                iAplicStock = -1
            } else {
                when (empresas!!.scondicioniva!!.lowercase()) {
                    responsable_inscripto, "responsable inscripto" -> {
                        this.sTipoDoc = "NCB"
                        when (cliente.scondicioniva!!.lowercase()) {
                            consumidor_final -> this.sTipoDoc = "NCB"
                            "consumidor final" -> this.sTipoDoc = "NCB"
                            "monotributista" -> this.sTipoDoc = "NCB"
                            "exento" -> this.sTipoDoc = "NCB"
                            responsable_inscripto -> this.sTipoDoc = "NCA"
                            "responsable inscripto" -> this.sTipoDoc = "NCA"
                        }
                    }
                    else -> {
                        this.sTipoDoc = "NCC"
                    }
                }
                iAplicStock = 1
            }
            if (sTipoDoc == "FCA" && LocalPOS.getLocalPOS().emitirTipoM) {
                this.sTipoDoc = "FCM"
            }
            if (sTipoDoc == "NCA" && LocalPOS.getLocalPOS().emitirTipoM) {
                this.sTipoDoc = "NCM"
            }
        }

        venta = aVenta
        items.clear()
        items = items
        // The customer passed in replaces the current one and drives receiver identification
        // below.
        this.cliente = cliente
        var mensajeError = ""
        if (LocalPOS.getLocalPOS().pais.trim()
                .lowercase() == "argentina") {
            // Datos de Factura Electronica
            val cbteFch: String
            // Voucher codes per type: FCA 1, FCB 6, FCC 11, FCM 51, NCA 3, NCB 8, NCC 13, NCM 53.
            // Any other type leaves the code null, and the !! inside the try below throws into the
            // generic catch.
            facturaelectronica = FacturaElectronica()
            val fc = facturaelectronica
            Log.d("AFIP", this.sTipoDoc)
            when (this.sTipoDoc) {
                "FCA" -> fc!!.cbteTipo = 1
                "FCB" -> fc!!.cbteTipo = 6
                "FCC" -> fc!!.cbteTipo = 11
                "FCM" -> fc!!.cbteTipo = 51
                "NCA" -> fc!!.cbteTipo = 3
                "NCB" -> fc!!.cbteTipo = 8
                "NCC" -> fc!!.cbteTipo = 13
                "NCM" -> fc!!.cbteTipo = 53
            }
            fc!!.cuit = Globales.cuitLong(empresas!!.scuit ?: "20111111112")
            // The CAEA point of sale is used unless forzarPSP replaces it with pv.
            fc.ptoVta = LocalPOS.getLocalPOS().idPVCAEA
            // Receiver: a CUIT gives 80, otherwise a document gives 96; with neither, returnCode
            // becomes 100 and cbteFch holds the error text. cbteFch here is a message, not a date.
            // It is returned as sErrMsg on success and put in front of AFIP's messages on
            // rejection.
            if (cliente.scuit != null && cliente.scuit != "") {
                fc.docTipo = 80
                fc.docNro = Globales.cuitLong(cliente.scuit!!)
                cbteFch = ""
            } else if (cliente.sdocumento == null || cliente.sdocumento == "") {
                returnCode = 100
                cbteFch = context!!.getString(R.string.label_error_cuit_dni)
            } else {
                fc.docTipo = 96
                fc.docNro = Globales.cuitLong(cliente.sdocumento!!)
                cbteFch = ""
            }

            // Generic numbers become 99 and 0 only when scondicioniva is exactly "Consumidor
            // Final", case included.
            if (fc.docNro in listOf<Any?>(
                    2000000001L,
                    20111111112L,
                    99999999L,
                    20222222223L,
                    0L,
                    23232323L
                )
            ) {
                if (cliente.scondicioniva == "Consumidor Final") {
                    fc.docTipo = 99
                    fc.docNro = 0
                }
            }

            // The voucher date is today in yyyyMMdd.
            fc.cbteFch = Globales.yyyyMMdd(Date())
            var gravado105Bruto = 0.0
            var gravado21Bruto = 0.0
            var impuestos = 0.0
            var impuestosInternos = 0.0
            var impIIBBProvSalta = 0.0
            // Sums the net after discounts and promotions per VAT rate: 10.5 and 21 each have a
            // bucket, and 0 goes to impuestos; other rates are left out of the net. Internal tax
            // is quantity × unit value. IIBB is net × rporcdgr / 100, written as net × (1 + r/100)
            // − net.
            for (r in 0 until renglones.size) {
                if (renglones[r].rvalorimpinterno == null) {
                    renglones[r].rvalorimpinterno = 0.0
                }
                if (renglones[r].rporciva == 10.5) {
                    gravado105Bruto += renglones[r].rneto -
                            (renglones[r].rdescuentos ?: 0.0) -
                            (renglones[r].rpromociones ?: 0.0)
                } else if (renglones[r].rporciva == 21.0) {
                    gravado21Bruto += renglones[r].rneto -
                            (renglones[r].rdescuentos ?: 0.0) -
                            (renglones[r].rpromociones ?: 0.0)
                } else if (renglones[r].rporciva == 0.0) {
                    impuestos += renglones[r].rneto -
                            (renglones[r].rdescuentos ?: 0.0) -
                            (renglones[r].rpromociones ?: 0.0)
                }
                if ((renglones[r].rvalorimpinterno ?: 0.0) > 0.0) {
                    impuestosInternos += renglones[r].rcantidad * renglones[r].rvalorimpinterno!!
                }
                if ((renglones[r].rporcdgr ?: 0.0) > 0.0) {
                    impIIBBProvSalta += (renglones[r].rneto * (1 + renglones[r].rporcdgr!! / 100)) - renglones[r].rneto
                }
            }
            // IIBB scaled by the customer's coefficient: 30 with 0.5 gives 15, and a missing
            // coefficient gives 0.
            val coefIIBBProvSalta = cliente.rcoeficientedgr ?: 0.0
            val finalImpIIBBProvSalta: Double = (impIIBBProvSalta * coefIIBBProvSalta)
            var impNeto: Double = gravado105Bruto + gravado21Bruto + impuestos // Gravado e Impuestos
            val impTrib: Double = impuestosInternos + finalImpIIBBProvSalta
            // Impuestos IVA
            var iva105: Double = gravado105Bruto * 1.105 - gravado105Bruto
            var iva21: Double = gravado21Bruto * 1.21 - gravado21Bruto
            var iva: Double = iva105 + iva21 // Total IVA
            // Total = net + tributes + VAT, with VAT computed as base × 1.21 − base, so 1000 at
            // 21% adds 210.
            val impTot: Double = 0.00 +
                    impNeto +
                    0.00 +
                    impTrib +
                    iva // neto, tributos (imp. interno e iibb salta) e IVA
            // C documents: VAT is zeroed, the net becomes the total and internal taxes are zeroed
            // too.
            if (this.sTipoDoc == "FCC" || this.sTipoDoc == "NCC") {
                iva = 0.00
                impNeto = impTot
                iva21 = iva
                iva105 = iva21
                impuestosInternos = iva105
            }

            // Impuesto Interno
            rImpInterno = impuestosInternos
            // Every amount sent is rounded to cents.
            fc.impTotal = impTot.round(2)
            fc.impTotConc = (0.00.round(2))
            fc.impNeto = (impNeto.round(2))
            fc.impOpEx = (0.00.round(2))
            fc.impTrib = impTrib.round(2)
            if (this.sTipoDoc == "FCC" || this.sTipoDoc == "NCC") {
                fc.impIVA = 0.00
            } else {
                fc.impIVA = iva.round(2)
            }
            fc.monId = "PES"
            fc.monCotiz = 1
            // VAT rows for non-C documents: id 4 for the 10.5 bucket, 5 for 21, and 3 for the 0%
            // base with no tax.
            if (this.sTipoDoc != "FCC" && this.sTipoDoc != "NCC") {
                if (gravado105Bruto > 0.00) fc.iva.add(
                    FacturaElectronicaIVA(
                        4,
                        gravado105Bruto.round(2),
                        iva105.round(2)
                    )
                )
                if (gravado21Bruto > 0.00) fc.iva.add(
                    FacturaElectronicaIVA(
                        5,
                        gravado21Bruto.round(2),
                        iva21.round(2)
                    )
                )
                if (impuestos > 0.00) fc.iva.add(FacturaElectronicaIVA(3, impuestos.round(2), 0.00))
            }

            try {
                // Invocación al WebService de FE
                if (forzarPSP) {
                    fc.ptoVta = pv
                }
                Utils.initWsfe(Service.WSFE, LocalPOS.getLocalPOS().bFEEnProduccion)

                //Proximo Numero
                var nUltNumero: Long =
                    WsfeComponents.wsfeManager().feCompUltimoAutorizado(fc.ptoVta!!, fc.cbteTipo!!)
                // Number to use: AFIP's last authorised for this point and type plus one, so 87
                // gives 88.
                nUltNumero++

                if (forzarPSP) {
                    // forzarPSP: a regular CAE request for one voucher dated today.
                    var request = FECAERequest()
                    request.feCabReq = FECAECabRequest()
                    request.feCabReq.cantReg = 1
                    request.feCabReq.cbteTipo = fc.cbteTipo!!
                    request.feCabReq.ptoVta = fc.ptoVta!!

                    request.feDetReq = ArrayOfFECAEDetRequest()
                    request.feDetReq.fecaeDetRequest.add(0, FECAEDetRequest())
                    val aReq = request.feDetReq.fecaeDetRequest[0]

                    aReq.concepto = 1
                    aReq.docTipo = fc.docTipo!!
                    aReq.docNro = fc.docNro!!
                    aReq.cbteFch = Globales.yyyyMMdd(Globales.now()!!)
                    aReq.cbteDesde = nUltNumero
                    aReq.cbteHasta = nUltNumero
                    aReq.impTotal = fc.impTotal!!
                    aReq.impTotConc = fc.impTotConc!!
                    aReq.impNeto = fc.impNeto!!
                    aReq.impOpEx = fc.impOpEx!!
                    aReq.impTrib = fc.impTrib!!
                    aReq.impIVA = fc.impIVA!!
                    aReq.monId = "PES"
                    aReq.monCotiz = 1.0

                    if (this.sTipoDoc != "FCC" && this.sTipoDoc != "NCC") {
                        aReq.iva = ArrayOfAlicIva()
                        Log.d(
                            "AFIP",
                            aReq.iva.alicIva.size.toString()
                        )
                        for (i in 0 until fc.iva.size) {
                            val aAlicIva =
                                fc.iva[i]
                            // Rows with a negative amount are left out.
                            if (aAlicIva.importe!! >= 0.0) {
                                aReq.iva.alicIva.add(
                                    AlicIva().apply {
                                        baseImp = aAlicIva.baseImp!!
                                        id = aAlicIva.id!!
                                        importe = aAlicIva.importe!!
                                    }
                                )
                            }
                        }
                        // Each tribute is reported on a base of net + internal + IIBB, with its
                        // share as the rate. Example: net 1000, internal 50 and IIBB 20 give base
                        // 1070 and an internal rate of 50 / 1070 × 100 = 4.67.
                        if (impuestosInternos > 0 || finalImpIIBBProvSalta > 0) {
                            aReq.tributos =
                                ArrayOfTributo()
                        }
                        if (impuestosInternos > 0) {
                            aReq.tributos.tributo.add(
                                Tributo().apply {
                                    id = 4
                                    desc = "Impuestos Internos"
                                    baseImp = (impNeto + impuestosInternos + finalImpIIBBProvSalta).round(2)
                                    alic = (impuestosInternos / (impNeto + impuestosInternos + finalImpIIBBProvSalta) * 100).round(
                                        2
                                    )
                                    importe = impuestosInternos.round(2)
                                }
                            )
                        }
                        if (finalImpIIBBProvSalta > 0) {
                            aReq.tributos.tributo.add(
                                Tributo().apply {
                                    id = 2
                                    desc = "IIBB Prov Salta"
                                    baseImp = (impNeto + impuestosInternos + finalImpIIBBProvSalta).round(
                                        2
                                    )
                                    alic = (finalImpIIBBProvSalta / (impNeto + impuestosInternos + finalImpIIBBProvSalta) * 100).round(
                                        2
                                    )
                                    importe = finalImpIIBBProvSalta.round(2)
                                }
                            )
                        }
                    }
                    // Associated voucher for A, B and M credit notes: the normal point of sale,
                    // the invoice code of the same letter, and NCDocNro.
                    if (this.sTipoDoc == "NCA" || this.sTipoDoc == "NCB" || this.sTipoDoc == "NCM") {
                        // Comprobante asociado
                        val aAsoc = CbteAsoc()
                        aAsoc.ptoVta = LocalPOS.getLocalPOS().idPV
                        when (this.sTipoDoc) {
                            "NCA" -> aAsoc.tipo = 1
                            "NCB" -> aAsoc.tipo = 6
                            "NCC" -> aAsoc.tipo = 11
                            "NCM" -> aAsoc.tipo = 51
                        }
                        aAsoc.nro = NCDocNro
                        aReq.cbtesAsoc =
                            ArrayOfCbteAsoc()
                        Log.d(
                            "AFIP",
                            aReq.cbtesAsoc.cbteAsoc.size.toString()
                        )
                        aReq.cbtesAsoc.cbteAsoc.add(aAsoc)
                    }
                    // Receiver VAT condition id: Responsable Inscripto 1, monotributista 6,
                    // anything else 5, compared on the spelled-out lowercase label.
                    when (cliente.scondicioniva!!.lowercase()) {
                        "responsable inscripto" -> aReq.condicionIVAReceptorId = 1
                        "monotributista" -> aReq.condicionIVAReceptorId = 6
                        else -> aReq.condicionIVAReceptorId = 5
                    }

                    //Invocación al WebService de FE
                    val response: FECAEResponse =
                        WsfeComponents.wsfeManager().fecaeSolicitar(request)

                    // A missing CAE becomes an exception that the handlers below turn into the
                    // failure result.
                    if (response.feDetResp!!.fecaeDetResponse[0].cae == null || response.feDetResp!!.fecaeDetResponse[0].cae.length == 0) throw java.lang.Exception(
                        "Error de Factura Electrónica. AFIP no devolvió el CAE."
                    )

                    // Success returns the new CAE and its expiry along with the number.
                    return CAEARegInformativo(
                        nUltNumero.toInt(),
                        this.sTipoDoc,
                        true,
                        cbteFch,
                        response.feDetResp!!.fecaeDetResponse[0].cae,
                        response.feDetResp!!.fecaeDetResponse[0].caeFchVto
                    )
                } else {

                    // CAEA informative report for a single voucher.
                    val caea =
                        FECAEARegInformativo() // Informar CAEA
                    caea.feCAEARegInfReq = FECAEARequest()
                    val aReq = caea.feCAEARegInfReq

                    aReq.feCabReq = FECAEACabRequest()
                    aReq.feCabReq.cantReg = 1
                    aReq.feCabReq.cbteTipo = fc.cbteTipo!!
                    aReq.feCabReq.ptoVta = fc.ptoVta!!

                    aReq.feDetReq = ArrayOfFECAEADetRequest()
                    aReq.feDetReq.fecaeaDetRequest.add(0, FECAEADetRequest())
                    val aReq2 = aReq.feDetReq.fecaeaDetRequest[0]
                    aReq2.concepto = 1
                    aReq2.docTipo = fc.docTipo!!
                    aReq2.docNro = fc.docNro!!
                    // The CAEA code and the generation time come from the caller. The voucher date
                    // is the first 8 characters of sFECHA, so sFECHA must start with yyyyMMdd.
                    aReq2.caea = sCAEA
                    aReq2.cbteFchHsGen = sFECHA
                    if (sFECHA.isNotEmpty()) {
                        aReq2.cbteFch = sFECHA.substring(0 .. 7)
                    }
                    aReq2.cbteDesde = nUltNumero
                    aReq2.cbteHasta = nUltNumero
                    aReq2.impTotal = fc.impTotal!!
                    aReq2.impTotConc = fc.impTotConc!!
                    aReq2.impNeto = fc.impNeto!!
                    aReq2.impOpEx = fc.impOpEx!!
                    aReq2.impTrib = fc.impTrib!!
                    aReq2.impIVA = fc.impIVA!!
                    aReq2.monId = "PES"
                    aReq2.monCotiz = 1.0

                    if (sTipoDoc != "FCC" && sTipoDoc != "NCC") {
                        // VAT rows are sent only when there is VAT.
                        if (fc.impIVA!! > 0.0) {
                            aReq2.iva = ArrayOfAlicIva()
                            Log.d("caea_iva", fc.iva.size.toString())
                            Log.d(
                                "caea_iva",
                                aReq2.iva.alicIva.size.toString()
                            )
                            for (i in 0 until fc.iva.size) {
                                aReq2.iva.alicIva.add(
                                    AlicIva().apply {
                                        baseImp = fc.iva[i].baseImp!!
                                        id = fc.iva[i].id!!
                                        importe = fc.iva[i].importe!!
                                    }
                                )
                            }
                        }
                    }

                    if (sTipoDoc != "FCC" && sTipoDoc != "NCC") {
                        if (impuestosInternos > 0 || finalImpIIBBProvSalta > 0) {
                            aReq2.tributos = ArrayOfTributo()
                        }
                        if (impuestosInternos > 0) {
                            aReq2.tributos.tributo.add(
                                Tributo().apply {
                                    id = 4
                                    desc = "Impuestos Internos"
                                    baseImp = (impNeto + impuestosInternos + finalImpIIBBProvSalta).round(
                                        2
                                    )
                                    alic = (impuestosInternos / (impNeto + impuestosInternos + finalImpIIBBProvSalta) * 100).round(
                                        2
                                    )
                                    importe = impuestosInternos.round(2)
                                }
                            )
                        }
                        if (finalImpIIBBProvSalta > 0) {
                            aReq2.tributos.tributo.add(
                                Tributo().apply {
                                    id = 2
                                    desc = "IIBB Prov Salta"
                                    baseImp = (impNeto + impuestosInternos + finalImpIIBBProvSalta).round(
                                        2
                                    )
                                    alic = (finalImpIIBBProvSalta / (impNeto + impuestosInternos + finalImpIIBBProvSalta) * 100).round(
                                        2
                                    )
                                    importe = finalImpIIBBProvSalta.round(2)
                                }
                            )
                        }
                    }

                    when (cliente.scondicioniva!!.lowercase()) {
                        "responsable inscripto" -> aReq2.condicionIVAReceptorId = 1
                        "monotributista" -> aReq2.condicionIVAReceptorId = 6
                        else -> aReq2.condicionIVAReceptorId = 5
                    }

                    // Associated voucher for A and B credit notes: number 0 becomes 1, point 0
                    // becomes the normal point of sale, and the type comes from ncTipoDoc.
                    if (this.sTipoDoc == "NCA" || this.sTipoDoc == "NCB") {
                        aReq2.cbtesAsoc = ArrayOfCbteAsoc()
                        // Comprobante asociado
                        val aAsoc = CbteAsoc()
                        aAsoc.nro = numero.toLong()
                        if (aAsoc.nro == 0.toLong()) {
                            aAsoc.nro = 1
                        }
                        aAsoc.ptoVta = pv
                        if (aAsoc.ptoVta == 0) {
                            aAsoc.ptoVta =
                                LocalPOS.getLocalPOS().idPV
                        }
                        when (ncTipoDoc) {
                            "FCA" -> aAsoc.tipo = 1
                            "FCB" -> aAsoc.tipo = 6
                            "FCC" -> aAsoc.tipo = 11
                            "NCA" -> aAsoc.tipo = 3
                            "NCB" -> aAsoc.tipo = 8
                            "NCC" -> aAsoc.tipo = 13
                        }
                        aReq2.cbtesAsoc.cbteAsoc.add(aAsoc)
                    }

                    val response: FECAEAResponse =
                        WsfeComponents.wsfeManager().fecaeaRegInformativo(caea.feCAEARegInfReq)

                    var mensajeAFIP = ""

                    // A result of "A" counts as accepted.
                    if (response.feCabResp.resultado == "A") {

                        return CAEARegInformativo(
                            nUltNumero.toInt(),
                            this.sTipoDoc,
                            true,
                            cbteFch
                        )
                    } else {
                        // Rejection message: observations first, then errors, each as "code:
                        // message" joined with " | ", with blank messages dropped. Observation 1
                        // "x" and error 2 "y" give "1: x | 2: y". A non-blank result gets cbteFch
                        // in front when that holds text; otherwise cbteFch alone is the message.
                        val detalleResp = response.feDetResp?.fecaeaDetResponse?.firstOrNull()
                        val obsMessages =
                            detalleResp?.observaciones?.obs?.mapNotNull { obs ->
                                val texto = obs.msg?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                                "${obs.code}: $texto"
                            }
                        val errorMessages = response.errors?.err?.mapNotNull { err ->
                            val mensaje = err.msg?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                            "${err.code}: $mensaje"
                        }

                        val mensajeObservaciones = obsMessages
                            ?.takeIf { it.isNotEmpty() }
                            ?.joinToString(" | ")

                        val mensajeErrores = errorMessages
                            ?.takeIf { it.isNotEmpty() }
                            ?.joinToString(" | ")

                        mensajeAFIP = listOfNotNull(
                            mensajeObservaciones,
                            mensajeErrores
                        ).joinToString(" | ")

                        if (mensajeAFIP.isNotBlank()) {
                            if (cbteFch.isNotBlank()) {
                                mensajeAFIP = "$cbteFch | $mensajeAFIP"
                            }
                        } else {
                            mensajeAFIP = cbteFch
                        }

                        Log.w(
                            "CAEA",
                            "fecaeaRegInformativo rechazado: resultadoCab='${response.feCabResp?.resultado}', " +
                               "resultadoDet='${detalleResp?.resultado}', " +
                               "obs='${obsMessages?.joinToString(" | ")}', " +
                               "errors='${errorMessages?.joinToString(" | ")}'"
                        )

                        return CAEARegInformativo(
                            nUltNumero.toInt(),
                            this.sTipoDoc,
                            false,
                            mensajeAFIP
                        )
                    }
                }
            } catch (e: WsfeException) {
                // Failures are recorded in Crashlytics and become mensajeError; the method then
                // falls through to the -1 result at the end.
                Globales.logException("AFIP", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                mensajeError = e.toString()
            } catch (e: NoClassDefFoundError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                mensajeError = context!!.getString(R.string.label_error_clase_no_encontrada)
            } catch (e: ClassNotFoundException) {
                Globales.logException("AFIP", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                mensajeError = context!!.getString(R.string.label_error_clase_no_encontrada)
            } catch (e: Exception) {
                Globales.logException("AFIP", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                mensajeError = e.message ?: ""
            }
        } else if (LocalPOS.getLocalPOS().pais.trim()
                .lowercase() == "panama") {
            // Panama: lines are rebuilt from stored items through agregarItem and their amounts
            // replaced with the stored ones; products no longer in the database are skipped.
            val aProductosDao = ExpressRoomDatabase.getDatabase(context!!.baseContext)!!.productosDao()
            for (venta in renglones) {
                val aProductos = aProductosDao.traerProducto(venta.idproducto!!)
                if (aProductos != null) {
                    val aRV = agregarItem(aProductos)
                    aRV.rcantidad = venta.rcantidad
                    aRV.rpreciou = venta.rpreciou
                    aRV.preciosincoeficiente = venta.rpreciou
                    aRV.rpreciousinpromocion = venta.rpreciou
                    aRV.rneto = venta.rneto
                    aRV.rporciva = venta.rporciva!!
                    aRV.rdescuentos = venta.rdescuentos!!
                    aRV.rimpuestos = venta.rimpuestos!!
                    aRV.rcostou = venta.rcostou!!
                    aRV.idnumlinea = venta.idnumlinea
                    aRV.onChangeData()
                    aRV.comentario = venta.sconcepto ?: ""
                    // The line counter moves past the stored line number.
                    giNumLinea = aRV.idnumlinea + 1
                }
            }
            // The result carries venta's number, fe_ok and sErrAfip from the Panama call.
            this.facturaElectronicaPanama();
            return CAEARegInformativo(
                venta!!.idnumdoc, this.sTipoDoc, fe_ok, sErrAfip
            )
        }
        return CAEARegInformativo(
            -1,
            this.sTipoDoc,
            false,
            mensajeError
        )
    }

    // Refresca el CAEA de la quincena actual, consultándolo u obteniéndolo de Afip si falta o es de otro periodo
    fun refrescarCAEA(context : Context) {
        // Fetches a CAEA only when the current fortnight's one is missing, incomplete or from
        // another period. It consults first, requests one when the consultation gives nothing, and
        // saves the result with guardarCAEA. Errors are printed and ignored.
        try {
            Utils.initWsfe(Service.WSFE, localPOS.bFEEnProduccion)
            val dia = Globales.dia
            // Fortnight 1; the second half of the month uses quincena + 1.
            val quincena = 1.toShort()
            // The period is the year followed by the two-digit month.
            val periodo = Globales.anio.toString() +
                    Globales.mes.toString().padStart(2, '0')
            var oMiCAEA: FECAEAGet? = null
            if (dia <= 15) {
                if (localPOS.caea.AFIPCAEA1Q == "" ||
                    localPOS.caea.AFIPCAEA1QFECHA == "" ||
                    localPOS.caea.AFIPCAEA1QVIGENCIA == "" ||
                    localPOS.caea.AFIPCAEA1QFECHA != periodo
                ) {
                    oMiCAEA = consultarCAEA(periodo.toInt(), quincena)
                    if (oMiCAEA == null || oMiCAEA.caea == "") {
                        //Obtenemos el CAEA de Afip
                        oMiCAEA = obtenerCAEA(periodo.toInt(), quincena)
                    }
                    // Only a non-empty code is stored, with its period and validity written
                    // together and persisted.
                    if (oMiCAEA != null && oMiCAEA.caea != "") {
                        //Grabamos los datos del CAEA
                        localPOS.caea.AFIPCAEA1Q = oMiCAEA.caea
                        localPOS.caea.AFIPCAEA1QFECHA = periodo
                        localPOS.caea.AFIPCAEA1QVIGENCIA = oMiCAEA.fchVigHasta
                        //Salvamos el CAEA en el Local
                        localPOS.guardarCAEA(context.applicationContext)
                    }
                }
            } else {
                if (localPOS.caea.AFIPCAEA2Q == "" ||
                    localPOS.caea.AFIPCAEA2QFECHA == "" ||
                    localPOS.caea.AFIPCAEA2QVIGENCIA == "" ||
                    localPOS.caea.AFIPCAEA2QFECHA != periodo
                ) {
                    oMiCAEA = consultarCAEA(periodo.toInt(), (quincena + 1).toShort())
                    if (oMiCAEA == null || oMiCAEA.caea == "") {
                        oMiCAEA = obtenerCAEA(periodo.toInt(), (quincena + 1).toShort())
                    }

                    if (oMiCAEA != null && oMiCAEA.caea != "") {
                        localPOS.caea.AFIPCAEA2Q = oMiCAEA.caea
                        localPOS.caea.AFIPCAEA2QFECHA = periodo
                        localPOS.caea.AFIPCAEA2QVIGENCIA = oMiCAEA.fchVigHasta
                        localPOS.guardarCAEA(context.applicationContext)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Builds the Panama electronic invoice (document data, issuer, receiver, items, totals and
    // payment) and posts it as JSON through metodoPOSTPanama. On HTTP 200 it takes the number,
    // CUFE, its URLs, the protocol and the processing date from the response. On 400, any other
    // status or an exception it sets fe_ok false, sErrAfip and returnCode HTTP_OK (200), which
    // mostrarResultado handles as the AFIP error code.
    fun facturaElectronicaPanama() {
        try{
            Log.d("Panama", "1")
            // Assumed successful until a failure below.
            fe_ok = true
            // Gson writes nulls and special floating values, so every field appears in the JSON.
            val gson = GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting()
                .serializeNulls().create()

            val panamaInvoice = feRecepFEDGI()
            // Credit notes use document kind 04 and send absolute amounts.
            val isNotaCredito : Boolean = sTipoDoc == "NCA" || sTipoDoc == "NCB" || sTipoDoc == "NCC" || sTipoDoc == "NCM"
            panamaInvoice.dGen.dVerForm = "1.0"
            // iAmb -> Ambiente: 1 producción, 2 pruebas
            panamaInvoice.dGen.iAmb = if(LocalPOS.getLocalPOS().bFEEnProduccion) "1" else "2"
            // iTpEmis -> Tipo de emisión
            panamaInvoice.dGen.iTpEmis = "01"
            // dNroDF -> Número de Documento Fiscal
            // se completa en la validacion de la DGI
            panamaInvoice.dGen.dNroDF = null

            // iDoc -> Tipo de documento: 04 para notas de crédito, 01 en otro caso
            if(isNotaCredito) panamaInvoice.dGen.iDoc = "04" else panamaInvoice.dGen.iDoc = "01"
            // dPtoFacDF -> Punto de Facturación
            panamaInvoice.dGen.dPtoFacDF = "001"
            // dFechaEm -> Fecha de emisión
            panamaInvoice.dGen.dFechaEm = Globales.toGMTPanama(Date())
            // dFechaSalida -> Fecha de salida, igual a la de emisión
            panamaInvoice.dGen.dFechaSalida = panamaInvoice.dGen.dFechaEm
            // iNatOp -> Naturaleza de la Operación
            panamaInvoice.dGen.iNatOp = "01"
            // iTipoOp -> Tipo de Operación
            panamaInvoice.dGen.iTipoOp = "1"
            // iDest -> Destino de la Operación
            panamaInvoice.dGen.iDest = "1"
            // iFormCAFE -> Formato de Impresión del CAFE
            panamaInvoice.dGen.iFormCAFE = "1"
            // iEntCAFE -> Entrega del CAFE
            panamaInvoice.dGen.iEntCAFE = "1"
            // dEnvFE -> Envío de la Factura Electrónica al cliente
            panamaInvoice.dGen.dEnvFE = "1"
            // iTipoTranVenta -> Tipo de Transacción de la Venta
            panamaInvoice.dGen.iTipoTranVenta = "1"
            // gDFRef -> Referencia a otro documento fiscal
            panamaInvoice.dGen.gDFRef = null

            // gEmis (Grupo de campos de Emisor)
            // dNombEm -> Nombre del Emisor
            if(LocalPOS.getLocalPOS().bFEEnProduccion) {
                // Outside production, the issuer name marks the invoice as a test with no
                // commercial or fiscal value.
                panamaInvoice.dGen.gEmis.dNombEm = LocalPOS.getLocalPOS().razonSocial
            } else {
                panamaInvoice.dGen.gEmis.dNombEm = "FE generada en ambiente de pruebas - sin valor comercial ni fiscal"
            }
            // dSucEm -> Sucursal del Emisor
            panamaInvoice.dGen.gEmis.dSucEm = LocalPOS.getLocalPOS().panamaKey.sucursalEmision
            // dCoordEm -> Coordenadas del Emisor
            panamaInvoice.dGen.gEmis.dCoordEm = LocalPOS.getLocalPOS().panamaKey.coordEm
            // dDirecEm -> Dirección del Emisor
            panamaInvoice.dGen.gEmis.dDirecEm = LocalPOS.getLocalPOS().domicilio
            // dTfnEm -> Teléfono del Emisor, "000-0000" si falta o tiene menos de 8 caracteres
            if(LocalPOS.getLocalPOS().telefono != null && LocalPOS.getLocalPOS().telefono != "" && LocalPOS.getLocalPOS().telefono!!.length >=8)
                panamaInvoice.dGen.gEmis.dTfnEm = LocalPOS.getLocalPOS().telefono!!
            else
                panamaInvoice.dGen.gEmis.dTfnEm = "000-0000"
            // dCorElectEmi -> Correo electrónico del emisor
            panamaInvoice.dGen.gEmis.dCorElectEmi = null
            //gRucEmi (Grupo de campos del RUC del Emisor)
            // dTipoRuc -> Tipo de Ruc del Emisor
            panamaInvoice.dGen.gEmis.gRucEmi.dTipoRuc = LocalPOS.getLocalPOS().panamaKey.tipoRUC
            // dRuc -> RUC Emisor
            panamaInvoice.dGen.gEmis.gRucEmi.dRuc = LocalPOS.getLocalPOS().panamaKey.rucEmisor
            // dDv -> Dígito Verificador del RUC del Emisor
            panamaInvoice.dGen.gEmis.gRucEmi.dDv = LocalPOS.getLocalPOS().panamaKey.dvRucEmisor

            //gUbiEm (Grupo de campos de ubicación del emisor)
            // dCodUbi -> Código de la Ubicación del Emisor
            panamaInvoice.dGen.gEmis.gUbiEm.dCodUbi = LocalPOS.getLocalPOS().panamaKey.codigoUbicacion
            // dCorreg -> Corregimiento
            panamaInvoice.dGen.gEmis.gUbiEm.dCorreg = LocalPOS.getLocalPOS().panamaKey.corregimiento
            // dDistr -> Distrito
            panamaInvoice.dGen.gEmis.gUbiEm.dDistr = LocalPOS.getLocalPOS().panamaKey.distrito
            // dProv -> Provincia
            panamaInvoice.dGen.gEmis.gUbiEm.dProv = LocalPOS.getLocalPOS().panamaKey.provincia

            // iTipoRec -> Tipo de Receptor según la condición del cliente
            when (cliente!!.scondicioniva!!.lowercase(Locale.ROOT)) {
                "juridico" -> panamaInvoice.dGen.gDatRec.iTipoRec = "01"
                "natural" -> panamaInvoice.dGen.gDatRec.iTipoRec = "01"
                "eventual" -> panamaInvoice.dGen.gDatRec.iTipoRec = "02"
                "consumidor final" -> panamaInvoice.dGen.gDatRec.iTipoRec = "02"
                "gobierno" -> panamaInvoice.dGen.gDatRec.iTipoRec = "03"
                "extranjero" -> panamaInvoice.dGen.gDatRec.iTipoRec = "04"
            }

            //gDatRec (Grupo de campos de Datos del Receptor)
            if(cliente!!.srazonsocial.uppercase(Locale.ROOT) != "CONSUMIDOR FINAL") {
                // dNombRec -> Nombre del Receptor
                panamaInvoice.dGen.gDatRec.dNombRec = cliente!!.srazonsocial
                // dDirecRec -> Dirección del Receptor
                panamaInvoice.dGen.gDatRec.dDirecRec = cliente!!.sdomicilio
                // dTfnRec -> Teléfono del Receptor
                panamaInvoice.dGen.gDatRec.dTfnRec = cliente!!.stelefono
                // dCorElectRec -> Correo Electrónico del Receptor
                panamaInvoice.dGen.gDatRec.dCorElectRec = if( cliente!!.semail.isNullOrEmpty())  null else cliente!!.semail
                //gRucRec (Grupo de campos de RUC del Receptor)
                panamaInvoice.dGen.gDatRec.gRucRec = gRucRec()

                // Receiver RUC type is 2 for Responsable Inscripto, 1 otherwise.
                if(cliente!!.scondicioniva!!.lowercase(Locale.ROOT) == responsable_inscripto ) {
                    panamaInvoice.dGen.gDatRec.gRucRec!!.dTipoRuc = "2"
                } else {
                    panamaInvoice.dGen.gDatRec.gRucRec!!.dTipoRuc = "1"
                }
                //separar rif: la parte tras "dv" es el dígito verificador
                var lista = (cliente!!.scuit?.lowercase() ?: "").split("dv")
                // scuit is lowercased and split at "dv": the part before, uppercased, is the RUC
                // and the part after is the check digit, so "abcdv7" gives "ABC" and "7". Without
                // scuit, the uppercased document is used.
                panamaInvoice.dGen.gDatRec.gRucRec!!.dRuc = if( cliente!!.scuit?.isNotEmpty() == true) lista[0].uppercase(Locale.ROOT) else cliente!!.sdocumento?.uppercase(Locale.ROOT)
                if(lista.size>1)
                    panamaInvoice.dGen.gDatRec.gRucRec!!.dDV = lista[1]
            }
            // cPaisRec -> Código del País del Receptor
            panamaInvoice.dGen.gDatRec.cPaisRec = "PA"

            var index = 0
            //gItem (Grupo de campos de Items)
            for (renglon in renglones) {
                val item = gItem()

                // Items are numbered from 1.
                index += 1
                // dSecItem -> Secuencial de Item
                item.dSecItem = index.toString()
                // dDescProd -> Descripción del Producto
                item.dDescProd = renglon.snombre
                // dCodProd -> Código del Producto
                item.dCodProd = renglon.scodproducto
                // dCantCodInt -> Cantidad
                item.dCantCodInt = (round(renglon.rcantidad, 2)).toString()
                item.dCodCPBSabr = "85"
                // gPrecios (Grupo de campos para precios)
                // dPrUnit -> Precio Unitario
                var rImpEspecificoItem = round(renglon.rpreciou, 2)
                // Unit discount = line discount / quantity, so 6 on 3 units gives 2.0; the item
                // price is net minus the discount.
                var bonificacion = round(renglon.rdescuentos, 2)

                // en notas de crédito los importes van en valor absoluto
                if (isNotaCredito){
                    item.gPrecios.dPrUnit = rImpEspecificoItem.toString()
                    item.gPrecios.dPrUnitDesc = round(bonificacion / round(renglon.rcantidad, 2), 2).toString()
                    item.gPrecios.dPrItem = abs(round(renglon.rneto, 2) - bonificacion).toString()
                    item.gPrecios.dPrAcarItem = "0"
                    item.gPrecios.dPrSegItem = "0"
                    item.gPrecios.dValTotItem = abs(round(renglon.rtotal, 2)).toString()

                } else {
                    item.gPrecios.dPrUnit = rImpEspecificoItem.toString()
                    item.gPrecios.dPrUnitDesc = round(bonificacion / round(renglon.rcantidad, 2), 2).toString()

                    var resultado = round(renglon.rneto, 2) - bonificacion

                    item.gPrecios.dPrItem = resultado.toString()
                    item.gPrecios.dPrAcarItem = "0"
                    item.gPrecios.dPrSegItem = "0"
                    item.gPrecios.dValTotItem = round(renglon.rtotal, 2).toString()
                }

                // gITBMSItem (grupo de tasas del ITBMS del ítem)
                // dTasaITBMS -> 00: sin ITBMS, 01: 7 %, 02: 10 %, 03: 15 %
                when (renglon.rporciva) {
                    0.0 -> item.gITBMSItem.dTasaITBMS = "00"
                    7.0 -> item.gITBMSItem.dTasaITBMS = "01"
                    10.0 -> item.gITBMSItem.dTasaITBMS = "02"
                    15.0 -> item.gITBMSItem.dTasaITBMS = "03"
                    else -> item.gITBMSItem.dTasaITBMS = "00"
                }
                // Rates other than 0, 7, 10 and 15 fall back to "00" and report 0.00 tax.
                if (item.gITBMSItem.dTasaITBMS != "00") {
                    // dValITBMS -> Valor Total del ITBMS
                    if(isNotaCredito) item.gITBMSItem.dValITBMS = abs(round(renglon.rimpuestos, 2)).toString() else item.gITBMSItem.dValITBMS = round(renglon.rimpuestos, 2).toString()
                } else {
                    item.gITBMSItem.dValITBMS = "0.00"
                }

                panamaInvoice.gItem.add(item)
            }
            if(isNotaCredito) {
                // Totals: net minus discounts, ITBMS from totalImpuestos, and the total, in
                // absolute value for credit notes.
                panamaInvoice.gTot.dTotNeto = abs(round(totales.totalNeto, 2) - round(totales.totalDescuentos, 2)).toString()
                panamaInvoice.gTot.dTotITBMS = abs(round(totales.totalImpuestos, 2)).toString()
                panamaInvoice.gTot.dTotGravado = abs(round(totales.totalImpuestos, 2)).toString()
                panamaInvoice.gTot.dTotDesc = round(0.0, 2).toString()
                panamaInvoice.gTot.dVTot = abs(round(totales.total, 2)).toString()
                panamaInvoice.gTot.dTotRec = panamaInvoice.gTot.dVTot
            } else {
                panamaInvoice.gTot.dTotNeto = (round(totales.totalNeto, 2) - round(totales.totalDescuentos, 2)).toString()
                panamaInvoice.gTot.dTotITBMS = round(totales.totalImpuestos, 2).toString()
                panamaInvoice.gTot.dTotGravado = round(totales.totalImpuestos, 2).toString()
                panamaInvoice.gTot.dTotDesc = round(0.0, 2).toString()
                panamaInvoice.gTot.dVTot = round(totales.total, 2).toString()
                panamaInvoice.gTot.dTotRec = panamaInvoice.gTot.dVTot
            }
            // gTot.dVuelto -> Valor del Vuelto
            panamaInvoice.gTot.dVuelto = "0"
            // gTot.iPzPag -> Plazo de pago
            panamaInvoice.gTot.iPzPag = "1"
            // gTot.dNroItems -> Número de items
            panamaInvoice.gTot.dNroItems = renglones.size.toString()
            // gTot.dVTotItems -> Valor Total de Items
            panamaInvoice.gTot.dVTotItems = abs(round(totales.total, 2)).toString()
            // Forma de Pago
            val gFormaPago = gFormaPago()
            // iFormaPago -> 01: Efectivo, por el valor total
            gFormaPago.iFormaPago = "01"
            // The whole total is declared as one cash payment.
            gFormaPago.dVlrCuota = panamaInvoice.gTot.dVTot
            panamaInvoice.gTot.gFormaPago.add(gFormaPago)

            panamaInvoice.gExtra.gCompanyCode = LocalPOS.getLocalPOS().panamaKey.companyCode
            panamaInvoice.gExtra.validationsOn = true
            panamaInvoice.gExtra.testingOn = false
            panamaInvoice.gExtra.onFixingEBill = false

            val panamaGson = gson.toJsonTree(panamaInvoice)
            Log.d("Panama", panamaGson.toString())
            // Blocking HTTP call; the result carries the status code and the body.
            val endpoint: ResultadoEndpoint = metodoPOSTPanama(panamaGson.toString(), "feRecepFEDGI")
            Log.d("Panama", endpoint.responseData)
            urlCUFE = ""
            // Data[0] holds the lot XML, the CUFE URLs and the authorisation protocol. The
            // document number is the last 8 characters of dNroDF inside the XML, parsed to Int.
            if (endpoint.responseCode == HttpsURLConnection.HTTP_OK) {
                var os = JSONObject(endpoint.responseData)
                // el número de documento asignado viene dentro del XML del lote
                var rLoteFE:JSONObject = os.getJSONArray("Data").get(0) as JSONObject
                var LoteFE = rLoteFE.getJSONArray("LoteFE").get(0) as JSONObject
                var xml = LoteFE.getString("Xml")
                Log.d("Panama",xml.toString())
                val json3 = XmlToJson.Builder(xml).build().toJson()!!
                var dNroDF = json3.getJSONObject("rFE")
                var dNroDF2 = dNroDF.getJSONObject("gDGen")
                var dNroDF3 = dNroDF2.getString("dNroDF")
                Log.d("Panama",dNroDF3.toString())
                venta!!.idnumdoc = obtenerUltimos8Caracteres(dNroDF3).toInt()

                var rCufe = os.getJSONArray("Data").get(0) as JSONObject
                urlCUFE = rCufe.getString("urlCufe")
                var rCufeAlternativo = os.getJSONArray("Data").get(0) as JSONObject
                urlCUFEAlternative = rCufeAlternativo.getString("urlCufeAlternative")
                Log.d("Panama",urlCUFE.toString())
                var i_rrProtFe = os.getJSONArray("Data").get(0) as JSONObject
                var xProtFe = i_rrProtFe.getJSONArray("xProtFe").get(0) as JSONObject
                var rProtFe = xProtFe.getJSONObject("rProtFe")
                var sCufe = rProtFe.getString("dCufe")
                CUFE = sCufe
                Log.d("Panama", CUFE.toString())

                var i_rrProtFe2 = os.getJSONArray("Data").get(0) as JSONObject
                var xProtFe2 = i_rrProtFe2.getJSONArray("xProtFe").get(0) as JSONObject
                var rProtFe2 = xProtFe2.getJSONObject("rProtFe")
                var gInfProt = rProtFe2.getJSONObject("gInfProt")
                dProtAut= gInfProt.getString("dProtAut")
                Log.d("Panama", "dProtAut: $dProtAut")

                var i_rrProtFe3 = os.getJSONArray("Data").get(0) as JSONObject
                var xProtFe3 = i_rrProtFe3.getJSONArray("xProtFe").get(0) as JSONObject
                var rProtFe3 = xProtFe3.getJSONObject("rProtFe")
                var gInfProt3 = rProtFe3.getJSONObject("gInfProt")
                dFechaProc= gInfProt3.getString("dFecProc")
                Log.d("Panama", "dFechaProc: $dFechaProc")
            } else if( endpoint.responseCode == HttpsURLConnection.HTTP_BAD_REQUEST) {
                // A 400 carries its message in Status.Message.dMsgRes, which is shown as a toast.
                returnCode = HttpsURLConnection.HTTP_OK
                Log.d("ERRORAFIP_4", "fe_ok=false")
                fe_ok = false
                var os = JSONObject(endpoint.responseData)
                var rStatus = os.getJSONObject("Status")
                var rMessage = rStatus.getJSONObject("Message")
                var sMessage = rMessage.getString("dMsgRes")
                sErrAfip = sMessage
                context?.runOnUiThread(java.lang.Runnable {
                    Toast.makeText(context, sErrAfip, Toast.LENGTH_LONG).show()
                })

            } else {
                // Any other status keeps the raw body as the message.
                returnCode = HttpsURLConnection.HTTP_OK
                sErrAfip = endpoint.responseData
                Log.d("ERRORAFIP_5", "fe_ok=false")
                fe_ok = false
            }
        } catch (e:Exception) {
            // Exceptions, including JSON parsing errors on a 200 reply, end as failures with the
            // exception message.
            Globales.logException("ERRORAFIP5", e)
            returnCode = HttpsURLConnection.HTTP_OK
            sErrAfip = if (e.message == null) "" else e.message as String
            Log.d("ERRORAFIP_6", "fe_ok=false")
            fe_ok = false
        }
    }

    // Health check: true only when the db, app and auth servers all report "OK"; any exception
    // gives false.
    suspend fun feDummy(): Boolean {
        return try {
            val dm: DummyResponse = WsfeComponents.wsfeManager().feDummy()
            Log.d("ARCA", "dm.dbServer " + dm.dbServer + " dm.appServer " + dm.appServer + " dm.authServer " + dm.authServer)
            dm.dbServer == "OK" && dm.appServer == "OK" && dm.authServer == "OK"
        } catch (e: Exception) {
            Globales.logException("ARCA", e)
            false
        }
    }
    // Requests a CAE for the current sale from WSFE. It builds the voucher from renglones, reads
    // AFIP's last number into ultimoNroAntes and asks for the next one. On success it stores CAE,
    // expiry and number in venta with fe_ok true. Errors set code 200, sErrAfip and fe_ok false,
    // and error 10015 also marks the document rejected.
    suspend fun facturaElectronica(context: Context) {
        fe_ok = false
        documentoRechazado = false
        // Not electronic, or a PSP: reported as an AFIP error without any request.
        if (localPOS.iTipo != 3 || sTipoDoc == "PSP") {
            // No tiene web service fiscal activo o el documento no es electronico
            Log.d("FEDUMMY", "ERROR")
            returnCode = 200
            sErrAfip = "Error de Factura Electr\u00f3nica. ARCA no responde."
            fe_ok = false
            return
        }
        // A fresh voucher object for each attempt, kept for the recovery check in
        // prepararVentaFinal.
        facturaelectronica = FacturaElectronica()
        when(sTipoDoc) {
            "FCA" -> facturaelectronica!!.cbteTipo = 1
            "FCB" -> facturaelectronica!!.cbteTipo = 6
            "FCC" -> facturaelectronica!!.cbteTipo = 11
            "FCM" -> facturaelectronica!!.cbteTipo = 51
            "NCA" -> facturaelectronica!!.cbteTipo = 3
            "NCB" -> facturaelectronica!!.cbteTipo = 8
            "NCC" -> facturaelectronica!!.cbteTipo = 13
            "NCM" -> facturaelectronica!!.cbteTipo = 53
        }
        facturaelectronica!!.cuit = Globales.cuitLong(empresas!!.scuit ?: "20111111112")
        // The normal point of sale, not the CAEA one.
        facturaelectronica!!.ptoVta = localPOS.idPV
        // Receiver: a CUIT gives 80, otherwise a document gives 96; with neither, it stops with
        // code 100.
        if (!cliente!!.scuit.isNullOrEmpty()) {
            facturaelectronica!!.docTipo = 80
            facturaelectronica!!.docNro = Globales.cuitLong(cliente!!.scuit!!)
        } else {
            if (!cliente!!.sdocumento.isNullOrEmpty()) {
                facturaelectronica!!.docTipo = 96
                facturaelectronica!!.docNro = Globales.cuitLong(cliente!!.sdocumento!!)
            } else {
                returnCode = 100
                fe_ok = false
                return
            }
        }
        // Documentos genericos: si es consumidor final se factura sin identificar
        when(facturaelectronica!!.docNro) {
            // Generic numbers become 99 and 0 only for a customer labelled exactly "Consumidor
            // Final".
            2000000001L, 20222222223L, 23232323L, 20111111112L, 99999999L, 0L -> if (cliente!!.scondicioniva == "Consumidor Final") {
                facturaelectronica!!.docTipo = 99
                facturaelectronica!!.docNro = 0
            }
        }
        facturaelectronica!!.cbteFch = Globales.yyyyMMdd(Date())
        val iva = SumaIVA()
        var impInternos = 0.0
        var i = 0
        val s = renglones.size
        // Per line, base = net − discounts − promotions and VAT = base × (1 + rate / 100) − base,
        // grouped by rate; base 100 at 21% adds 21 to the 21% bucket. Internal tax is unit value ×
        // quantity.
        while (i < s) {
            val pIVA = renglones[i].rporciva
            val ivas = renglones[i].rneto - renglones[i].rdescuentos - renglones[i].rpromociones
            iva.sumar(pIVA, ivas * (1 + pIVA / 100) - ivas, ivas)
            if (renglones[i].rvalorimpinterno != 0.0) impInternos += renglones[i].rvalorimpinterno * renglones[i].rcantidad
            i++
        }
        var impNeto = iva.NetoGravado()
        val impIVA = iva.sumarIVA()
        // Total = net + VAT + internal taxes, and the internal taxes also go out as a tribute. C
        // documents report the total as net with no VAT.
        val impTotal = 0.0 + impNeto + 0.0 + impIVA + impInternos
        if (sTipoDoc == "FCC" || sTipoDoc == "NCC") {
            // En comprobantes C el neto es el total
            impNeto = impTotal
        }
        facturaelectronica!!.impTotal = round(impTotal, 2)
        facturaelectronica!!.impTotConc = round(0.0, 2)
        facturaelectronica!!.impNeto = round(impNeto, 2)
        facturaelectronica!!.impOpEx = round(0.0, 2)
        facturaelectronica!!.impTrib = round(impInternos, 2)
        if (sTipoDoc == "FCC" || sTipoDoc == "NCC") {
            facturaelectronica!!.impIVA = 0.0
        } else {
            facturaelectronica!!.impIVA = round(impIVA, 2)
        }
        facturaelectronica!!.monId = "PES"
        facturaelectronica!!.monCotiz = 1
        // VAT rows for rates with a positive base: 2.5 → 9, 5 → 8, 27 → 6, 21 → 5, 10.5 → 4, 0 →
        // 3. Other rates count in the VAT total but have no row.
        if (sTipoDoc != "FCC" && sTipoDoc != "NCC") {
            val iva25 = iva.obtener(2.5)
            if (iva25.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(9, round(iva25.neto, 2), round(iva25.IVA, 2)))
            val iva5 = iva.obtener(5.0)
            if (iva5.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(8, round(iva5.neto, 2), round(iva5.IVA, 2)))
            val iva27 = iva.obtener(27.0)
            if (iva27.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(6, round(iva27.neto, 2), round(iva27.IVA, 2)))
            val iva21 = iva.obtener(21.0)
            if (iva21.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(5, round(iva21.neto, 2), round(iva21.IVA, 2)))
            val iva105 = iva.obtener(10.5)
            if (iva105.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(4, round(iva105.neto, 2), round(iva105.IVA, 2)))
            val iva0 = iva.obtener(0.0)
            if (iva0.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(3, round(iva0.neto, 2), round(iva0.IVA, 2)))
        }
        try {
            Utils.initWsfe(Service.WSFE, LocalPOS.getLocalPOS().bFEEnProduccion)
        } catch (ex : Exception) {
            Globales.logException("ARCA", ex);
        }
        // If the health check fails, the method returns with fe_ok false and no message, leaving
        // the fallback to the caller.
        var dummy = true
        try { dummy = feDummy() } catch (e: Exception) {}
        if (!dummy) {
            // No hay conexion con AFIP.
            return
        } else {
            Log.d("FEDUMMY", "OK")
        }
        try {

            // Stored before the request, so prepararVentaFinal can spot a voucher that was
            // authorised despite an error.
            ultimoNroAntes = WsfeComponents.wsfeManager().feCompUltimoAutorizado(facturaelectronica!!.ptoVta!!, facturaelectronica!!.cbteTipo!!)
            val req = FECAERequest()
            req.feCabReq = FECAECabRequest()
            req.feCabReq.setCantReg(1)
            req.feCabReq.setCbteTipo(facturaelectronica!!.cbteTipo!!)
            req.feCabReq.setPtoVta(facturaelectronica!!.ptoVta!!)

            req.feDetReq = ArrayOfFECAEDetRequest()
            req.feDetReq.fecaeDetRequest.add(0, FECAEDetRequest())
            req.feDetReq.fecaeDetRequest[0].concepto = 1
            req.feDetReq.fecaeDetRequest[0].docTipo = facturaelectronica!!.docTipo!!
            req.feDetReq.fecaeDetRequest[0].docNro = facturaelectronica!!.docNro!!
            req.feDetReq.fecaeDetRequest[0].cbteFch = Globales.yyyyMMdd(Globales.now())
            // Requests exactly the next number, ultimoNroAntes + 1.
            req.feDetReq.fecaeDetRequest[0].cbteDesde = ultimoNroAntes + 1
            req.feDetReq.fecaeDetRequest[0].cbteHasta = ultimoNroAntes + 1
            req.feDetReq.fecaeDetRequest[0].impTotal = facturaelectronica!!.impTotal!!
            req.feDetReq.fecaeDetRequest[0].impTotConc = facturaelectronica!!.impTotConc!!
            req.feDetReq.fecaeDetRequest[0].impNeto = facturaelectronica!!.impNeto!!
            req.feDetReq.fecaeDetRequest[0].impOpEx = facturaelectronica!!.impOpEx!!
            req.feDetReq.fecaeDetRequest[0].impTrib = facturaelectronica!!.impTrib!!
            req.feDetReq.fecaeDetRequest[0].impIVA = facturaelectronica!!.impIVA!!
            req.feDetReq.fecaeDetRequest[0].monId = "PES"
            req.feDetReq.fecaeDetRequest[0].monCotiz = 1.0
            if (sTipoDoc != "FCC" && sTipoDoc != "NCC") {
                req.feDetReq.fecaeDetRequest[0].iva = ArrayOfAlicIva()
                Log.d("AFIP", req.feDetReq.fecaeDetRequest[0].iva.alicIva.size.toString())
                i = 0
                val s = facturaelectronica!!.iva.size
                while (i < s) {
                    if (facturaelectronica!!.iva[i].importe!! >= 0.0) {
                        val alicIva = req.feDetReq.fecaeDetRequest[0].iva.alicIva
                        val alic = AlicIva()
                        alic.baseImp = facturaelectronica!!.iva[i].baseImp!!
                        alic.id = facturaelectronica!!.iva[i].id!!
                        alic.importe = facturaelectronica!!.iva[i].importe!!
                        alicIva.add(alic)
                    }
                    i++
                }
                if (impInternos > 0.0) {
                    req.feDetReq.fecaeDetRequest[0].tributos = ArrayOfTributo()
                    val tributos = req.feDetReq.fecaeDetRequest[0].tributos.tributo
                    val tributo = Tributo()
                    tributo.id = 4
                    tributo.desc = "Impuestos Internos"
                    tributo.baseImp = round(impNeto + impInternos, 2)
                    tributo.alic = round(impInternos / (impNeto + impInternos) * 100, 2)
                    tributo.importe = round(impInternos, 2)
                    tributos.add(tributo)
                }
            }

            // Datos del receptor
            req.feDetReq.fecaeDetRequest[0].condicionIVAReceptorId = when(cliente!!.scondicioniva!!.lowercase()) {
                "responsable inscripto" -> 1
                "monotributista" -> 6
                else -> 5
            }

            if (sTipoDoc == "NCA" || sTipoDoc == "NCB" || sTipoDoc == "NCC" || sTipoDoc == "NCM") {
                val cbteAsoc = CbteAsoc()
                cbteAsoc.ptoVta = localPOS.idPV
                when(sTipoDoc) {
                    "NCA" -> cbteAsoc.tipo = 1
                    "NCB" -> cbteAsoc.tipo = 6
                    "NCC" -> cbteAsoc.tipo = 11
                    "NCM" -> cbteAsoc.tipo = 51
                }
                cbteAsoc.nro = NCDocNro
                req.feDetReq.fecaeDetRequest[0].cbtesAsoc = ArrayOfCbteAsoc()
                Log.d("AFIP", req.feDetReq.fecaeDetRequest[0].cbtesAsoc.cbteAsoc.size.toString())
                req.feDetReq.fecaeDetRequest[0].cbtesAsoc.cbteAsoc.add(cbteAsoc)
            }

            if (Globales.esSAM4S()) {
                withTimeout(90000) { // 90 segundos expresado en milisegundos
                    val resp = GlobalScope.async(Dispatchers.IO) { WsfeComponents.wsfeManager().fecaeSolicitar(req) }.await()
                    if (resp.feDetResp.fecaeDetResponse[0].cae == null || resp.feDetResp.fecaeDetResponse[0].cae.length == 0) {
                        throw Exception("Error de Factura Electr\u00f3nica. AFIP no devolvi\u00f3 el CAE.")
                    }
                    venta!!.cae = resp.feDetResp.fecaeDetResponse[0].cae
                    venta!!.caefchvto = resp.feDetResp.fecaeDetResponse[0].caeFchVto
                    venta!!.idnumdoc = (ultimoNroAntes + 1).toInt()
                    fe_ok = true
                }
            } else {
                val resp = WsfeComponents.wsfeManager().fecaeSolicitar(req)

                if (resp.feDetResp.fecaeDetResponse[0].cae == null || resp.feDetResp.fecaeDetResponse[0].cae.length == 0) {
                    throw Exception("Error de Factura Electr\u00f3nica. AFIP no devolvi\u00f3 el CAE.")
                }
                venta!!.cae = resp.feDetResp.fecaeDetResponse[0].cae
                venta!!.caefchvto = resp.feDetResp.fecaeDetResponse[0].caeFchVto

                venta!!.idnumdoc = (ultimoNroAntes + 1).toInt()
                fe_ok = true
            }
        } catch (e: TimeoutCancellationException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // Manejo especial para timeout SAM4S
            Log.w("VentaViewModel", "[AFIP TIMEOUT SAM4S] Timeout de 90s alcanzado en comunicación con AFIP")
            returnCode = 200
            sErrAfip = "No se pudo conectar con AFIP en tiempo razonable."
            fe_ok = false
        } catch (e: WsfeException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            sErrAfip = ""
            e.errors.forEach {
                sErrAfip += if (it.code == 10015) {
                    documentoRechazado = true
                    "Documento rechazado. Por favor identifique el cliente con su DNI o CUIT."
                } else if (it.code == 600) {
                    "Documento rechazado. No valido el token. Revise sus credenciales, CUIT o revise si AFIP est\u00e1 ca\u00eddo."
                } else {
                    obtenerErrorAfip(it.msg)
                }
            }
            val message = e.message ?: ""
            if (obtenerErrorAfip(message) != message) sErrAfip += message
            returnCode = 200
            fe_ok = false
        } catch (e: UnknownHostException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            returnCode = 200
            sErrAfip = "No se puede conectar con AFIP. Intente mas tarde."
            fe_ok = false
        } catch (e: NoClassDefFoundError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            returnCode = 200
            sErrAfip = "Ocurri\u00f3 un error grave, no se pudo encontrar una clase necesaria."
            fe_ok = false
        } catch (e: ClassNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            returnCode = 200
            sErrAfip = "Ocurri\u00f3 un error grave, no se pudo encontrar una clase necesaria."
            fe_ok = false
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            returnCode = 200
            sErrAfip = obtenerErrorAfip(e.message ?: "")
            fe_ok = false
        }
    }

    fun obtenerErrorAfip(exception: String): String {
        var error = ""

        when {
            exception.contains("ValidacionDeToken") -> error = "No se pudo validar el token. Revise sus credenciales, CUIT y la conexión con AFIP."
            exception.contains("org.bouncycastle.pkcs.PKCS10CertificationRequest cannot be cast to org.bouncycastle.cert.X509CertificateHolder") -> error ="No se pudo validar el certificado key / crt. Por favor reviselo."
            exception.contains("ValueRequiredException") && exception.contains("name=CAE") -> error = "Documento rechazado. AFIP no devolvió el CAE."
            exception.contains("UnknownHostException") -> error = "No se puede conectar con AFIP."
            exception.contains("MalformedJsonException") -> error = "Se recibió una respuesta malformada, intente de nuevo."
            exception.contains("ns1:cms.cert.expired") -> error = "Certificado Expirado. Consulte la ayuda en linea para generar un nuevo certificado."
            exception.contains("ns1:coe.notAuthorized") -> error = "ERROR: Computador No Autorizado."
            exception.contains("ns1:cms.cert.untrusted") -> error = "ERROR: Certificado No Valido."
            else -> error = exception
        }

        return error
    }

    private fun certificadoAfipExpirado(): Boolean {
        val afipCrt = LocalPOS.getLocalPOS().afipCrt
        val fechaExpiracion = obtenerFechaExpiracionCertificado(afipCrt)

        if (fechaExpiracion != null) {
            val formatoLog = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            val expirado = fechaExpiracion.before(Date())
            Log.d("VentaViewModel", "[AFIP CERT] Expira el ${formatoLog.format(fechaExpiracion)}. Expirado=$expirado")
            return expirado
        }

        if (afipCrt.isNullOrBlank()) {
            Log.w("VentaViewModel", "[AFIP CERT] No hay certificado configurado en LocalPOS.")
        }
        return false
    }

    private fun obtenerFechaExpiracionCertificado(certificado: String?): Date? {
        if (certificado.isNullOrBlank()) {
            return null
        }

        return try {
            val crtNormalizado = certificado
                .replace("\\r", "")
                .replace("\\n", "\n")
                .trim()

            val crtContenido = crtNormalizado
                .replace("-----BEGIN CERTIFICATE-----", "", ignoreCase = true)
                .replace("-----END CERTIFICATE-----", "", ignoreCase = true)
                .replace("\n", "")
                .replace("\r", "")
                .trim()

            val certBytes = try {
                Base64.decode(crtContenido, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                Base64.decode(crtNormalizado, Base64.DEFAULT)
            }

            val factory = CertificateFactory.getInstance("X.509")
            val x509 = factory.generateCertificate(ByteArrayInputStream(certBytes)) as X509Certificate
            x509.notAfter
        } catch (e: Exception) {
            Log.w("VentaViewModel", "[AFIP CERT] No se pudo parsear el certificado: ${e.message}")
            null
        }
    }

    fun rellenarCamposQRFE()
    {
        qrfe = QRFE(LocalPOS.getLocalPOS().modoCAEA)
        qrfe!!.setComprobante(venta?.idtipodoc ?:"")
        qrfe!!.setDocumentoReceptor(cliente.scuit ?: "", cliente.sdocumento ?: "")
        qrfe!!.setFecha(venta?.fdocumento?.let {
            //2023-07-11T16:53:15.667
            val sdfUTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
            sdfUTC.timeZone = TimeZone.getTimeZone("GMT")
            val date = sdfUTC.parse(it)
            val sdfLocal = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            sdfLocal.timeZone = TimeZone.getDefault()
            sdfLocal.format(date)
        } ?: SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }.format(Date()))
        qrfe!!.setNroCmp(venta?.idnumdoc ?: 0)
        qrfe!!.setImporte(venta?.rtotbruto ?: 0.0)
        try{
            qrfe!!.setCodAut((venta?.cae?.toLong() ?:0).toLong())
        } catch (nfe: Exception)
        {
            qrfe!!.setCodAut(0)
        }
    }

    fun imprimir (context: Activity): Int
    {
        return imprimirNormal(context)
    }

    private fun imprimirNormalDialogo() {
        if (this.ultimoIdVenta.length>0) {
            GlobalScope.launch(Dispatchers.IO) {
                val ventasDao = ExpressRoomDatabase.getDatabase(context!!.applicationContext)!!.ventasDao()
                val aVenta = ventasDao
                    .traerVenta(this@VentaViewModel.ultimoIdVenta)
                val aItems = ventasDao
                    .traerVentasItems(this@VentaViewModel.ultimoIdVenta)
                val local = LocalPOS.getLocalPOS()
                val aCliente =
                    ExpressRoomDatabase.getDatabase(context!!.applicationContext)!!.clientesDao()
                        .traerCliente(aVenta!!.idcliente)
                if (aCliente != null)
                    cliente = aCliente

                nc = true

                tarjetas.clear()
                renglones.clear()

                idventa = null
                totales.totalVuelto = 0.0

                totales.calcularTotales()

                limpiarPromociones()

                val productosDao =
                    ExpressRoomDatabase.getDatabase(context!!.applicationContext)!!.productosDao()
                for (item in aItems) {
                    val i = productosDao.traerProducto(item.idproducto!!)
                    if (i != null) {
                        val r = agregarItem(i)
                        r.rcantidad = item.rcantidad
                        r.rcostou = item.rcostou ?: 0.0
                        r.rdescuentos = item.rdescuentos ?: 0.0
                        r.rimpuestos = item.rimpuestos ?: 0.0
                        r.rneto = item.rneto
                        r.rporcdgr = item.rporcdgr ?: 0.0
                        r.rporciva = item.rporciva ?: 0.0
                        r.seteaPrecio(item.rpreciou)
                        r.rpromociones = item.rpromociones ?: 0.0
                        r.rtotal = item.rtotal
                        r.rvalorimpinterno = item.rvalorimpinterno ?: 0.0
                        if ((i.stipoproducto == "S") || (i.stipoproducto == "U"))
                            if (!item.sconcepto.isNullOrEmpty())
                                r.snombre = item.sconcepto!!

                        r.onChangeData()
                    }
                }
                val aMovs = ExpressRoomDatabase.getDatabase(context!!.applicationContext)!!.movcajaDao()
                    .traerMovcajaDeVenta(this@VentaViewModel.ultimoIdVenta)
                for (m in aMovs) {
                    val r = Tarjetas()
                    r.nombre = m.scondpago ?: ""
                    r.coeficiente = 1.0
                    r.total = m.rimporte
                    r.totalConCoeficiente = m.rimporte
                    r.tipo = "tarjeta"
                    tarjetas.add(r)
                }

                totales.calcularTotales()

                prepararVentaDialogo("CDO", aVenta, aItems as MutableList<Ventasitems>)
            }
        }
    }

    fun prepararVentaDialogo(idCondVenta: String, venta: Ventas, items: MutableList<Ventasitems>)
    {
        GlobalScope.launch(Dispatchers.IO) {
            ventasViewModelListener = object : VentaViewModelListener {
                override fun onFinishCobrar(returnCode: Int) {
                }

                override fun onFinishComprobante() {
                }

                override fun onCancelarPSP() {
                }

            }
            reimprimirVenta(idCondVenta, context!!, venta, items)
        }
    }

    internal fun limpiarVenta() {
        nc = false
        sTipoCondPago = ""
        mercadoPago = false
        sPaymentId = ""
        totales.totalEfectivo = 0.0
        totales.totalCredito = 0.0
        totales.totalClover = 0.0
        idDelivery = ""
        descuentoPorc = 0.0
        totales.totalVuelto = 0.0
        totales.cuotasClover = 1
        totales.totalCloverConCoeficiente = 0.0
        context!!.runOnUiThread {
            renglones.clear()
            tarjetas.clear()
            renglonesCount.clear()
            idventa = null
            precargarTarjetas(this.context!!.applicationContext)
        }
    }

    fun imprimirNormal(context: Context): Int {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        LocalPOS.getLocalPOS().pieEmpresa = sharedPreferences.getString("pie1", "")!!
        LocalPOS.getLocalPOS().pieEmpresa2 = sharedPreferences.getString("pie2", "")!!
        LocalPOS.getLocalPOS().pieEmpresa3 = sharedPreferences.getString("pie3", "")!!

        sLetra = "A"

        when (venta!!.idtipodoc) {
            "FCM" -> sLetra = "M"
            "FCA" -> sLetra = "A"
            "FCB" -> sLetra = "B"
            "FCC" -> sLetra = "C"
            "NCA" -> sLetra = "A"
            "NCM" -> sLetra = "M"
            "NCB" -> sLetra = "B"
            "NCC" -> sLetra = "C"
            "NCP" -> sLetra = " "
            "PSP" -> sLetra = " "
        }

        sTipoDeComprobante = ""

        when (venta!!.idtipodoc) {
            "FCM" -> sTipoDeComprobante = "Tipo 51"
            "FCA" -> sTipoDeComprobante = "Tipo 1"
            "FCB" -> sTipoDeComprobante = "Tipo 6"
            "FCC" -> sTipoDeComprobante = "Tipo 11"
            "NCM" -> sTipoDeComprobante = "Tipo 53"
            "NCA" -> sTipoDeComprobante = "Tipo 3"
            "NCB" -> sTipoDeComprobante = "Tipo 8"
            "NCC" -> sTipoDeComprobante = "Tipo 13"
        }

        if (cliente.scondicioniva!!.lowercase() == consumidor_final && cliente.sdocumento != null) {
            cliente.sdocumento
        } else {
            cliente.scuit
        }

        sBarCodeCAE = ""

        inicializarImpuestos()

        for (renglon in renglones) {
            sumarImpuestos(renglon)
        }

        // Código de barras: CUIT + tipo de comprobante + punto de venta + CAE + vencimiento del CAE
        if (localPOS.iTipo == 3 && venta!!.idtipodoc != "PSP") {
            val iTipoComprobanteCAE =
                when (venta!!.idtipodoc) {
                    "FCA" -> 1
                    "FCB" -> 6
                    "FCC" -> 11
                    "FCM" -> 51
                    "NCA" -> 3
                    "NCB" -> 8
                    "NCC" -> 13
                    "NCM" -> 53
                    else -> 1
                }
            sBarCodeCAE =
                localPOS.cuit + iTipoComprobanteCAE.toString().padStart(2, '0') + obtenerPV().toString()
                    .padStart(4, '0') + venta!!.cae + venta!!.caefchvto
        }

        val sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(context)
        val impresora = localPOS.impresoras.find { it.id == sharedPreferences1.getString("printer", "") }

        val sNombre: String
        val sTipo: String
        val sPapel: String
        val sConexion: String
        val sBluetooth: String
        val susb: String
        val swifi: String
        val sClave: String?
        val bPrintLogo: Boolean
        val bAbrirCajonDeDinero: Boolean
        val bEspaciosEnBlancoAlFinal: Boolean
        val cantidadEspaciosEnBlancoAlFinal: Int
        val bUseImageQR: Boolean
        val lineFeed: String?

        if (impresora!=null) {
            sNombre = impresora.sNombre
            sTipo = impresora.sTipo
            sPapel = impresora.sPapel
            sConexion = impresora.sConexion
            sBluetooth = impresora.sBluetooth
            susb = impresora.sUSB
            swifi = impresora.sWIFI
            sClave = impresora.sClave
            lineFeed = if(impresora.bOmitLineFeed) "" else "\n"
            bPrintLogo = impresora.bPrintLogo
            bAbrirCajonDeDinero = impresora.bAbrirCajonDeDinero
            bEspaciosEnBlancoAlFinal = impresora.bEspaciosEnBlancoAlFinal
            cantidadEspaciosEnBlancoAlFinal = impresora.cantidadEspaciosEnBlancoAlFinal
            bUseImageQR = impresora.bUseImageQR
        } else {
            sTipo = ""
            sClave = ""
            sPapel = ""
            sConexion = ""
            sBluetooth = ""
            susb = ""
            swifi = ""
            lineFeed = "\n"
            bUseImageQR = false
            bPrintLogo = false
            sNombre = ""
            bAbrirCajonDeDinero = false
            bEspaciosEnBlancoAlFinal = false
            cantidadEspaciosEnBlancoAlFinal = 40
        }

        Log.d("VENTA", sTipo)
        Log.d("VENTA", sPapel)
        Log.d("VENTA", sConexion)
        Log.d("VENTA", sBluetooth)
        Log.d("VENTA", susb)
        Log.d("VENTA", swifi)

        var result = 0

        try {
                if (Globales.esSAM4S()) {
                    faltaImprimir = true
                    faltaImprimirImpresora = "sam4s"
                    Log.e("Impresion", "OK 1")
                    return 0
                }

            else if (sTipo == "interna") {
                result = imprimirClover(context)

            } else if (sTipo == "mppoint") {
                result = imprimirMPPoint(context)

            } else if (sTipo == "iposprinter" ||
                sTipo == "posprinterdriver") {
                faltaImprimir = true
                faltaImprimirImpresora = sTipo
                Log.e("Impresion", "OK 1")
                result = 0

            } else if (sTipo == "hasar2dagen" && LocalPOS.getLocalPOS().iTipo == 2) {
                if (sConexion == "wifi") {
                    ImpresoraFiscal.IP = swifi
                }
                if (localPOS.abrirCajonDinero) {
                    ImpresoraFiscal.abrirCajonDinero()
                }
                val tipoDocumentoInicial: TiposDeDocumentoCliente = TiposDeDocumentoCliente.TipoNinguno
                val responsabilidadInicial: TiposDeResponsabilidadesCliente =
                    TiposDeResponsabilidadesCliente.NoCategorizado
                var responsabilidad: TiposDeResponsabilidadesCliente = responsabilidadInicial
                var comprobante: TiposComprobante = TiposComprobante.TiqueFacturaA
                when (venta!!.idtipodoc) {
                    "FCA" -> comprobante = TiposComprobante.TiqueFacturaA
                    "FCM" -> comprobante = TiposComprobante.TiqueFacturaM
                    "FCB" -> comprobante = TiposComprobante.TiqueFacturaB
                    "FCC" -> comprobante = TiposComprobante.TiqueFacturaC
                    "NCA" -> comprobante = TiposComprobante.TiqueFacturaA
                    "NCB" -> comprobante = TiposComprobante.TiqueFacturaB
                    "NCC" -> comprobante = TiposComprobante.TiqueFacturaC
                    "NCM" -> comprobante = TiposComprobante.TiqueFacturaM
                    else -> {
                        throw Exception("Error Ticket Fiscal: No se establecio el tipo de comprobante")
                    }
                }
                when (cliente.scondicioniva!!.lowercase()) {
                    responsable_inscripto -> responsabilidad =
                        TiposDeResponsabilidadesCliente.ResponsableInscripto

                    "responsable no inscripto" -> responsabilidad =
                        TiposDeResponsabilidadesCliente.NoResponsable

                    "no inscripto" -> responsabilidad = TiposDeResponsabilidadesCliente.NoResponsable
                    "exento" -> responsabilidad = TiposDeResponsabilidadesCliente.ResponsableExento
                    "monotributista" -> responsabilidad = TiposDeResponsabilidadesCliente.Monotributo
                    consumidor_final -> responsabilidad =
                        TiposDeResponsabilidadesCliente.ConsumidorFinal
                }
                if (responsabilidad == TiposDeResponsabilidadesCliente.NoCategorizado) {
                    throw Exception("Error Ticket Fiscal: No se establecio el tipo de cliente")
                }

                var sdocumento: String
                var tipoDocumento: TiposDeDocumentoCliente
                if (responsabilidad ==
                    TiposDeResponsabilidadesCliente.ConsumidorFinal &&
                    !cliente.sdocumento.isNullOrEmpty() &&
                    cliente.sdocumento!!.isNotEmpty()
                ) {
                    sdocumento = cliente.sdocumento!!
                    tipoDocumento = TiposDeDocumentoCliente.TipoDNI
                } else {
                    sdocumento = Globales.cuitLimpio(cliente.scuit!!)
                    tipoDocumento = TiposDeDocumentoCliente.TipoCUIT
                }
                val eif = ImpresoraFiscal.consultarEstado()

                if (eif.estaAsignado) {
                    if (!eif.resumenDeEstado.sinError) {
                        throw Exception("Hay conexión con la impresora fiscal. Pero hay un error:" + eif.resumenDeEstado.logError())
                    }
                }
                val cdcif = ImpresoraFiscal.cargarDatosCliente(
                    cliente.srazonsocial,
                    sdocumento,
                    responsabilidad,
                    tipoDocumento,
                    cliente.sdomicilio ?: "",
                    cliente.slocalidad ?: "",
                    ""
                )
                if (!cdcif.estaAsignado ||
                    !cdcif.resumenDeEstado.sinError ||
                    cdcif.estadoFiscal.joinToString().contains("ErrorEjecucion")
                ) {
                    Log.d("IFHASAR", cdcif.estaAsignado.toString())
                    Log.d("IFHASAR", cdcif.resumenDeEstado.logError())
                    Log.d("IFHASAR", cdcif.estadoFiscal.asString)
                    throw Exception("No se pudieron establecer los datos del Cliente en la impresora fiscal.")
                }

                if (nc) {
                    when (comprobante) {
                        TiposComprobante.TiqueFacturaA -> comprobante =
                            TiposComprobante.NotaDeCreditoA

                        TiposComprobante.TiqueFacturaB -> comprobante =
                            TiposComprobante.NotaDeCreditoB

                        TiposComprobante.TiqueFacturaC -> comprobante =
                            TiposComprobante.NotaDeCreditoC

                        TiposComprobante.TiqueFacturaM -> comprobante =
                            TiposComprobante.NotaDeCreditoM
                        else -> comprobante = TiposComprobante.NotaDeCreditoA
                    }
                }
                var adif = ImpresoraFiscal.abrirDocumentoIF(comprobante)
                var message = ""
                if (adif.estaAsignado) {
                    if (!adif.resumenDeEstado.sinError) {
                        message += " Impresora: " + adif.resumenDeEstado.logError() + "."
                    }
                    if (adif.estadoFiscal.joinToString().contains("ErrorEjecucion")) {
                        message += " Error de ejecución."
                    }
                } else {
                    message = " No hay respuesta de la impresora."
                }
                if (message.isNotEmpty()) {
                    throw Exception("No se pudo abrir el documento " + comprobante.name + " en la impresora fiscal." +
                            message +
                            "\n Verifique que se haya realizado el Cierre Z del dia anterior. Verifique que esté configurado en BelneRel y en la Impresora Fiscal el tipo de responsabilidad frente al IVA y que coincidan."
                    )
                }
                venta!!.idnumdoc = adif.numeroComprobante

                var totalDescuento = 0.0
                for (renglon in renglones) {
                    val descripcion = renglon.snombre!!

                    if (descripcion.isEmpty()) {
                        throw Exception("No se puede imprimir comprobante. Producto sin nombre")
                    }
                    val impinterno = renglon.rvalorimpinterno
                    val cantidad = renglon.rcantidad
                    val precio = abs(renglon.rtotal)
                    val descuento = renglon.rdescuentos
                    val promocion = renglon.rpromociones
                    var condicionIVA = CondicionesIVA.NoGravado
                    val porcIVA = if (renglon.rporciva > 0) {
                        condicionIVA = CondicionesIVA.Gravado
                        renglon.rporciva
                    } else {
                        21.0
                    }

                    if (cantidad == 0.0) {
                        throw Exception("La cantidad no puede ser 0")
                    }
                    val eiff = ImpresoraFiscal.imprimirItem(
                        descripcion,
                        cantidad,
                        renglon.rneto / cantidad,
                        condicionIVA,
                        porcIVA,
                        ModosDeMonto.ModoSumaMonto,
                        ModosDeImpuestosInternos.IIFijoMonto,
                        impinterno,
                        ModosDeDisplay.DisplayNo,
                        ModosDePrecio.ModoPrecioBase,
                        1,
                        "001"
                    )
                    if (!eiff.estaAsignado ||
                        !eiff.resumenDeEstado.sinError ||
                        eiff.estadoFiscal.joinToString().contains("ErrorEjecucion")
                    ) {
                        throw Exception("No se pudieron establecer los datos del Cliente en la impresora fiscal.")
                    }
                    if (promocion > 0) {
                        var dpromocion = renglon.rpromociones
                        val cpromocion = renglon.leyendaticket
                        if (!renglon.bpromocionconimpuestos && !arrayOf(
                                "TiqueFacturaA",
                                "FacturaA",
                                "TiqueFacturaM",
                                "FacturaM"
                            ).contains(comprobante.name)
                        ) {
                            dpromocion = renglon.rpromociones
                        }
                        // Las promociones con impuestos incluidos se informan sin IVA ni DGR
                        if (renglon.bpromocionconimpuestos && arrayOf(
                                "TiqueFacturaA",
                                "FacturaA",
                                "TiqueFacturaM",
                                "FacturaM"
                            ).contains(comprobante.name)
                        ) {
                            dpromocion = renglon.rpromociones / (1 + ((renglon.rporciva + renglon.rporcdgr) / 100))
                        }
                        ImpresoraFiscal.imprimirDescuentoItem(
                            cpromocion,
                            if (renglon.bpromocionconimpuestos && !arrayOf(
                                    "TiqueFacturaA",
                                    "FacturaA",
                                    "TiqueFacturaM",
                                    "FacturaM"
                                ).contains(comprobante.name)
                            )
                                renglon.rpromociones / (1 + ((renglon.rporciva + renglon.rporcdgr) / 100))
                            else
                                dpromocion,
                            ModosDeDisplay.DisplaySi,
                            ModosDePrecio.ModoPrecioBase
                        ).let {
                            if (!it.estaAsignado ||
                                !it.resumenDeEstado.sinError ||
                                it.estadoFiscal.joinToString().contains("ErrorEjecucion")
                            ) {
                                throw Exception("No se puede imprimir comprobante. Error en Promocion: " + cpromocion)
                            }
                        }
                    }
                    if (renglon.rdescuentos != 0.0) {
                        totalDescuento += if (arrayOf(
                                "TiqueFacturaA",
                                "FacturaA",
                                "TiqueFacturaM",
                                "FacturaM"
                            ).contains(comprobante.name))
                                renglon.rdescuentos
                            else
                                renglon.rdescuentos
                    }
                }
                if (totalDescuento != 0.0) {
                    ImpresoraFiscal.imprimirAjuste(
                        "Descuentos",
                        totalDescuento,
                        ModosDeDisplay.DisplayNo,
                        ModosDePrecio.ModoPrecioBase,
                        "001",
                        TiposDeAjustes.BonificacionGeneral
                    ).let {
                        if (!it.estaAsignado ||
                            !it.resumenDeEstado.sinError ||
                            it.estadoFiscal.joinToString().contains("ErrorEjecucion")
                        ) {
                            throw Exception("No se puede imprimir comprobante. Error en Descuentos.")
                        }
                    }
                }
                if (!nc) {
                    var medioDePago = "EFECTIVO"
                    var eImp = TiposPago.Efectivo

                    ImpresoraFiscal.imprimirPago(
                        medioDePago,
                        totales.totalFinal,
                        ModosDePago.Pagar,
                        ModosDeDisplay.DisplaySi,
                        "",
                        eImp
                    ).let {
                        if (!it.estaAsignado ||
                            !it.resumenDeEstado.sinError ||
                            it.estadoFiscal.joinToString().contains("ErrorEjecucion")
                        ) {
                            throw Exception("No se puede imprimir comprobante. Error en medio de pago " + medioDePago + ".")
                        }
                    }
                }
                val cdif = ImpresoraFiscal.cerrarDocumento()
                if (!cdif.estaAsignado ||
                    !cdif.resumenDeEstado.sinError ||
                    cdif.estadoFiscal.joinToString().contains("ErrorEjecucion")
                ) {
                    throw Exception("No se pudo cerrar el documento.")
                }

                result = 0
            }

            if (sTipo == "generica1" && LocalPOS.getLocalPOS().iTipo == 1) {
                val numeroCaracteres = if (sPapel == "80mm") 42 else 32

                val impresoras = Impresoras()
                impresoras.connected = false

                impresoras.context = context
                impresoras.sImpresora = sTipo
                impresoras.sConexionImpresora = sConexion
                impresoras.lineFeed = lineFeed
                impresoras.imageQR = bUseImageQR
                impresoras.sAnchoImpresion = sPapel
                impresoras.numeroCaracteres = numeroCaracteres
                impresoras.abrirCajonDeDinero = bAbrirCajonDeDinero
                impresoras.espaciosEnBlancoAlFinal = bEspaciosEnBlancoAlFinal
                impresoras.cantidadEspaciosEnBlancoAlFinal = cantidadEspaciosEnBlancoAlFinal
                impresoras.printLogo = bPrintLogo

                impresoras.imprimirComprobantePSP(cliente, renglones, totales, venta!!)

                impresoras.saveJSONToFile(
                    "impresion_" + Globales.nowString(),
                    context.getString(R.string.comprobante),
                    sNombre,
                    venta!!.idtipodoc + "-" + obtenerPV().toString().padStart(4, '0') + "-" + venta!!.idnumdoc.toString().padStart(8, '0')
                )
                Globales.checkAndStartSpoolerService(context)

            }

            if (sTipo == "generica1" && LocalPOS.getLocalPOS().iTipo == 3) {
                val numeroCaracteres = if (sPapel == "80mm") 42 else 32

                if (sConexion == "usb") {
                    faltaImprimir = true
                    faltaImprimirImpresora = sTipo
                    result = 0
                    Log.e("Impresion", "OK 1")
                } else {
                    val impresoras = Impresoras()
                    impresoras.connected = false

                    impresoras.context = context
                    impresoras.sImpresora = sTipo
                    impresoras.sConexionImpresora = sConexion
                    impresoras.lineFeed = lineFeed
                    impresoras.imageQR = bUseImageQR
                    impresoras.sAnchoImpresion = sPapel
                    impresoras.numeroCaracteres = numeroCaracteres
                    impresoras.abrirCajonDeDinero = bAbrirCajonDeDinero
                    impresoras.espaciosEnBlancoAlFinal = bEspaciosEnBlancoAlFinal
                    impresoras.cantidadEspaciosEnBlancoAlFinal = cantidadEspaciosEnBlancoAlFinal
                    impresoras.printLogo = bPrintLogo

                    impresoras.imprimirFactura(
                        CUFE,
                        urlCUFE,
                        urlCUFEAlternative,
                        qrfe,
                        dProtAut,
                        dFechaProc,
                        sBarCodeCAE,
                        venta,
                        sLetra,
                        bDuplicado,
                        sTipoDeComprobante,
                        cliente,
                        renglones,
                        totales,
                        sTipoDoc,
                        rIIBB,
                        rImpInterno,
                        tarjetas,
                        mapIVA
                    )

                    impresoras.saveJSONToFile(
                        "impresion_" + Globales.nowString(),
                        context.getString(R.string.factura),
                        sNombre,
                        venta!!.idtipodoc + "-" + obtenerPV().toString().padStart(4, '0') + "-" + venta!!.idnumdoc.toString().padStart(8, '0')
                    )
                    Globales.checkAndStartSpoolerService(context)

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Error al Imprimir",e.message ?: "")
            errorImpresora = e.message ?: ""
            result = 300
        }

        return result
    }

    // Returns 0 when the ticket was sent to the printer, 400 when no configured printer was found.
    @Throws(RemoteException::class, BindingException::class, ClientException::class, ServiceException::class)
    fun imprimirClover(context: Context) : Int{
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

        var sTaxRegistration : String? =
            if (cliente.scondicioniva!!.lowercase() == consumidor_final && cliente.sdocumento != null)
                cliente.sdocumento
            else
                cliente.scuit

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

                val datosFiscalesInicial = localPOS.cuit + tipo + obtenerPV().toString()
                    .padStart(4, '0') + venta!!.cae + venta!!.caefchvto

                datosFiscales = datosFiscalesInicial
            }
        }

        this.testView = generateLayout(viewWidth, context)

        icon = BitmapFactory.decodeResource(context.resources, R.drawable.clover_logo)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        val defaultPrinterId = preferences.getString("printer", "")
        var defaultPrinter = localPOS.impresoras.find { it.id == defaultPrinterId }
        val sImpresora = defaultPrinter?.sTipo ?: ""
        val sAnchoImpresion = defaultPrinter?.sPapel ?: ""
        val sConexionImpresora = defaultPrinter?.sConexion ?: ""
        val bPrintLogo = defaultPrinter?.bPrintLogo ?: true
        val bAbrirCajonDeDinero = defaultPrinter?.bAbrirCajonDeDinero ?: false
        val fontSize = defaultPrinter?.fontSize ?: 3

        var nCantidadDeCaracteres = 32
        if (sAnchoImpresion == "80mm") nCantidadDeCaracteres = 42

        if (defaultPrinter==null) {
            return 400
        } else {
            val cloverPrinter = localPOS.cloverPrinters.find { it.uuid == defaultPrinter?.sClover }
            if (cloverPrinter==null) {
                return 400
            } else {
                viewWidth =
                    localPOS.cloverConnector!!.getPrinterTypeDetails(cloverPrinter).numDotsWidth
                this.testView!!.run {
                    orientation = LinearLayout.VERTICAL
                    dividerPadding = 0
                    setBackgroundColor(Color.WHITE)
                    if (((localPOS.iTipo == 3)
                                && (venta!!.idtipodoc != "PSP"))
                    ) {
                        var fe = Impresoras()
                            fe.context = context

                        fe.sImpresora = sImpresora
                        fe.sConexionImpresora = sConexionImpresora
                        fe.lineFeed = ""
                        fe.imageQR = false
                        fe.sAnchoImpresion = sAnchoImpresion
                        fe.numeroCaracteres = nCantidadDeCaracteres
                        fe.abrirCajonDeDinero = bAbrirCajonDeDinero
                        fe.espaciosEnBlancoAlFinal = 
                            defaultPrinter?.bEspaciosEnBlancoAlFinal ?: false

                        fe.cantidadEspaciosEnBlancoAlFinal = 
                            defaultPrinter?.cantidadEspaciosEnBlancoAlFinal ?: 40

                        fe.printLogo = bPrintLogo
                        fe.fontSize = fontSize
                        fe.body = this
                        fe.testView = testView
                        fe.viewWidth = viewWidth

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
                        impresoras.sImpresora = sImpresora
                        impresoras.sConexionImpresora = sConexionImpresora
                        impresoras.lineFeed = ""
                        impresoras.imageQR = false
                        impresoras.sAnchoImpresion = sAnchoImpresion
                        impresoras.numeroCaracteres = nCantidadDeCaracteres
                        impresoras.abrirCajonDeDinero = bAbrirCajonDeDinero
                        impresoras.espaciosEnBlancoAlFinal = 
                            defaultPrinter?.bEspaciosEnBlancoAlFinal ?: false

                        impresoras.cantidadEspaciosEnBlancoAlFinal = 
                            defaultPrinter?.cantidadEspaciosEnBlancoAlFinal ?: 40

                        impresoras.printLogo = bPrintLogo
                        impresoras.fontSize = fontSize
                        impresoras.body = this
                        impresoras.testView = testView
                        impresoras.viewWidth = viewWidth
                        impresoras.imprimirComprobantePSP(cliente, renglones, totales, venta!!)
                    }
                }
                return 0
            }
        }
    }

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

        viewWidth = 384
        this.testView = generateLayout(viewWidth,context)

        icon = BitmapFactory.decodeResource(context.resources, R.drawable.clover_logo)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        val defaultPrinterId = preferences.getString("printer", "")
        var defaultPrinter = localPOS.impresoras.find { it.id == defaultPrinterId }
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
                fe.sImpresora = "mppoint"
                fe.sConexionImpresora = "USB"
                fe.lineFeed = ""
                fe.imageQR = false
                fe.sAnchoImpresion = sAnchoImpresion
                fe.numeroCaracteres = nCantidadDeCaracteres
                fe.abrirCajonDeDinero = bAbrirCajonDeDinero
                fe.espaciosEnBlancoAlFinal = 
                    defaultPrinter?.bEspaciosEnBlancoAlFinal ?: false

                fe.cantidadEspaciosEnBlancoAlFinal = 
                    defaultPrinter?.cantidadEspaciosEnBlancoAlFinal ?: 40

                fe.printLogo = bPrintLogo
                fe.fontSize = fontSize
                fe.body = this
                fe.testView = testView
                fe.viewWidth = viewWidth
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

                impresoras.sImpresora = "mppoint"
                impresoras.sConexionImpresora = "USB"
                impresoras.lineFeed = ""
                impresoras.imageQR = false
                impresoras.sAnchoImpresion = sAnchoImpresion
                impresoras.numeroCaracteres = nCantidadDeCaracteres
                impresoras.abrirCajonDeDinero = bAbrirCajonDeDinero
                impresoras.espaciosEnBlancoAlFinal = defaultPrinter?.bEspaciosEnBlancoAlFinal ?: false
                impresoras.cantidadEspaciosEnBlancoAlFinal = defaultPrinter?.cantidadEspaciosEnBlancoAlFinal ?: 40
                impresoras.printLogo=bPrintLogo
                impresoras.fontSize=fontSize
                impresoras.body=this
                impresoras.testView=testView
                impresoras.viewWidth = viewWidth
                impresoras.imprimirComprobantePSP(cliente,renglones,totales,venta!!)
            }
        }
        return 0
    }

    fun agregarRowClover(texto: String, body: LinearLayout, context: Context, gravedad: Int=Gravity.CENTER, tamano: Float = 20F ){
        val row = TextView(context)

        // The Clover C302U always prints with a fixed 14sp text size
        if (Build.MANUFACTURER.uppercase() + " " + Build.MODEL.uppercase() == "CLOVER C302U") {
            row.textSize = 14F
        } else {
            row.textSize = tamano
        }
        row.text = texto
        row.setTextColor(Color.BLACK)
        row.gravity = gravedad
        row.typeface = Typeface.MONOSPACE
        body.addView(row)
    }

    fun agregarImageClover(image: String, body: LinearLayout, context: Context, gravedad: Int=Gravity.CENTER ){
        val data = Base64.decode(image.replace("data:image/png;base64,", "")
            .replace("data:image/jpeg;base64,", ""), 0)
        val imageBitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        val row = ImageView(context)
        row.setImageBitmap(imageBitmap)

        body.addView(row)
    }

    fun agregarImageClover(image: Bitmap, body: LinearLayout, context: Context, gravedad: Int=Gravity.CENTER ){

        val row = ImageView(context)
        row.setImageBitmap(image)

        body.addView(row)
    }

    fun agregarRowTituloClover(texto: String, body: LinearLayout, context: Context, gravedad: Int=Gravity.CENTER, tamano: Float = 20F ){
        val row = TextView(context)

        row.textSize = tamano
        row.text = texto
        row.setTextColor(Color.BLACK)
        row.setTypeface(null, Typeface.BOLD);
        row.gravity = gravedad
        row.typeface = Typeface.MONOSPACE
        body.addView(row)
    }

    fun agregarRowIzquierdaDerechaClover(textoIzquierda: String,textoDerecha: String, body: LinearLayout, context: Context, tamano: Float = 10F ){
        val llrow = LinearLayout(context)
        llrow.minimumWidth=MATCH_PARENT

        val itemTextIzq = TextView(context)
        val itemTextDer = TextView(context)

        if (Build.MANUFACTURER.uppercase() + " " + Build.MODEL.uppercase() == "CLOVER C302U") {
            itemTextIzq.textSize = 14F
        } else {
            itemTextIzq.textSize = tamano
        }
        itemTextIzq.setTextColor(Color.BLACK)
        itemTextIzq.text= textoIzquierda
        itemTextIzq.typeface = Typeface.MONOSPACE

        if (Build.MANUFACTURER.uppercase() + " " + Build.MODEL.uppercase() == "CLOVER C302U") {
            itemTextDer.textSize = 14F
        } else {
            itemTextDer.textSize = tamano
        }

        itemTextDer.setTypeface(null, Typeface.BOLD)
        itemTextDer.setTextColor(Color.BLACK)
        itemTextDer.text = textoDerecha

        itemTextDer.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
        itemTextDer.typeface = Typeface.MONOSPACE
        llrow.addView(itemTextIzq)
        llrow.addView(itemTextDer)
        val paramx = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            0.75f
        )
        val paramy = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            0.25f
        )

        paramx.gravity= Gravity.LEFT
        paramy.gravity= Gravity.RIGHT

        itemTextIzq.layoutParams = paramx
        itemTextDer.layoutParams = paramy

        body.addView(llrow)
    }

    fun generateLayout(viewWidth: Int, context: Context): LinearLayout {
        val layout = LinearLayout(context)
        layout.layoutParams = LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        return layout
    }

    suspend fun guardarPedido(context: Context){
        val pedido = Pedidos()
        pedido.id = UUID.randomUUID().toString()
        pedido.idempresa = localPOS.idEmpresa
        pedido.fcreacion = Globales.nowString()
        pedido.idcliente = cliente.id
        pedido.imesa = 0
        pedido.fpedido = Globales.nowString()
        pedido.fentrega = Globales.nowString()
        pedido.rtotneto = totales.totalNeto.round(2)
        pedido.rtotdescuento = totales.totalDescuentos.round(2)
        pedido.rtotimpuestos = totales.totalImpuestos.round(2)
        pedido.rtotbruto = totales.total.round(2)
        pedido.scodvendedor = vendedor.scodvendedor
        pedido.idvendedor = vendedor.id
        pedido.scondventa = "CDO"
        pedido.banulado = "F"
        pedido.fmodificacion = Globales.nowString()
        pedido.iestado = 0
        pedido.rdistanciagps = 0.0
        pedido.iorigen = 0

        val items = ListaPedidositems()
        // idnumlinea is 1-based: the first line item gets 1, following the order of renglones.
        renglones.forEachIndexed { index, it ->

            val items2 = Pedidositems()
            items2.id = UUID.randomUUID().toString()
            items2.idempresa = localPOS.idEmpresa
            items2.idpedido = pedido.id
            items2.idnumlinea = index +1
            items2.idproducto = it.id
            items2.scodproducto = it.scodproducto
            items2.stipoproducto = it.stipoproducto
            items2.snombre = it.snombre
            items2.rcantidad = it.rcantidad
            items2.rpreciou = it.rpreciou
            items2.rneto = it.rneto
            items2.rimpuestos = it.rimpuestos
            items2.rporciva = it.rporciva
            items2.rdescuentos = it.rdescuentos
            items2.rtotal = it.rtotal
            items2.rcostou = it.rcostou
            items2.iestado = 4
            items2.fcreacion = Globales.nowString()
            items.add(items2)
        }

        // The order header is written before its items, which reference it through idpedido.
        // getDatabase must not return null, or the !! throws.
        ExpressRoomDatabase.getDatabase(context)!!.pedidosDao().reemplazarItem(pedido)
        ExpressRoomDatabase.getDatabase(context)!!.pedidositemsDao().insertarPedidositems(items)

    }

    suspend fun hacerDelivery(context: Context, comentario: String) {
        idDelivery = UUID.randomUUID().toString()
        crearPedidoDelivery(context, comentario)
        crearPedidoItemDeliveryDesdeRenglones(context)
    }

    suspend fun actualizarDelivery(context: Context) {
        val comentario = ""
        crearPedidoDelivery(context, comentario)
        crearPedidoItemDeliveryDesdeRenglones(context)
    }

    suspend fun crearPedidoDelivery(context: Context, descripcion:String, isDeliveryActivo:Boolean = false) {

        val pedidoDao = ExpressRoomDatabase.getDatabase(context)!!.pedidosDao()
        val pedidoExistente = pedidoDao.traerPedidoPorId(idDelivery)

        val fpedidoActual = Globales.nowString()
        val fpreparacionActual = Globales.nowString()
        val fcreacionActual = Globales.nowString()

        val pedidoNuevo = Pedidos(id=idDelivery,
            idempresa = localPOS.idEmpresa,
            idcliente = cliente.id,
            iestado = if(isDeliveryActivo == true) 3 else 2,
            fpreparacion = fpreparacionActual,
            fenvio = Globales.nowString(),
            fpedido = fpedidoActual,
            rtotneto = round(totales.totalNeto,2),
            rtotdescuento = round(totales.totalDescuentos,2),
            rtotimpuestos = round(totales.totalImpuestos,2),
            rtotbruto = round(totales.total,2),
            scodvendedor = vendedor.scodvendedor,
            itipo = 6,
            iorigen = 0,
            scondventa = "CDO",
            banulado = "F",
            idvendedor = vendedor.id,
            fcreacion = fcreacionActual)

        if(pedidoExistente != null){
            // Si el pedido ya existe se conservan su estado, observación y fechas
            pedidoNuevo.iestado = pedidoExistente.iestado
            pedidoNuevo.sobservacion = pedidoExistente.sobservacion
            pedidoNuevo.fcreacion = pedidoExistente.fcreacion
            pedidoNuevo.fpedido = pedidoExistente.fpedido
            if(pedidoNuevo.iestado != 0){
                pedidoNuevo.fpreparacion = pedidoExistente.fpreparacion
            }
            // Si no es pedido nuevo se conserva la fecha de preparación
        }

        pedidoDao.reemplazarItem(pedidoNuevo)

    }

    suspend fun crearPedidoItemDeliveryDesdeRenglones(context:Context){
        for (index in renglones.indices) {
            val numeroDeLinea = index + 1
            crearPedidoItemDelivery(context, renglones[index], numeroDeLinea)
        }
    }
    suspend fun crearPedidoItemDelivery(context: Context, renglon:RengVentas, idNumeroDeLinea:Int ){

        val pedidositemDao = ExpressRoomDatabase.getDatabase(context)!!.pedidositemsDao()
        val item = pedidositemDao.traerItem(idDelivery, renglon.id)
        // Se reutiliza el id del item existente o se genera uno nuevo
        val id = item?.id ?: UUID.randomUUID().toString()

        val pedidositem = Pedidositems(
            id = id,
            idpedido = idDelivery,
            idempresa = localPOS.idEmpresa,
            idnumlinea = idNumeroDeLinea,
            idproducto = renglon.id,
            scodproducto = renglon.scodproducto,
            stipoproducto = renglon.stipoproducto,
            snombre = renglon.snombre,
            rpreciou = renglon.rpreciou,
            rneto = renglon.rneto,
            rimpuestos = renglon.rimpuestos,
            rporciva = renglon.rporciva,
            rcantidad = renglon.rcantidad,
            rcostou = renglon.rcostou,
            rtotal = renglon.rtotal,
            rdescuentos = renglon.rdescuentos,
            iestado = 4,
            fcarga = Globales.nowString())

        pedidositemDao.reemplazarItem(pedidositem)

    }

    fun sendDataToDefaultPrinter(textoToSend: String?, context: Context) {
        val share: Intent = Intent()
        share.setAction(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_TEXT, textoToSend)
        share.setType("text/plain")
        share.setPackage("com.fidelier.posprinterdriver")
        context.startActivity(share)
    }

    private var arcaConnected = 0
    var esPSP : Boolean = false
    private  var tickets : Double? = 0.0

    private var impresoraConfig: ImpresoraConfig? = null

    // Builds the sale receipt and sends it to the printer selected in the preferences.
    suspend fun imprimirPOSPrinterDriver(context : Context) {

        Log.d("LOGEXPRESS","Imprimiendo...")

        val pos = LocalPOS.getLocalPOS()
        // Credit notes share the letter of their invoice type; PSP and NCP print a blank letter,
        // and any other code falls back to "A".
        val sLetra = when (venta!!.idtipodoc ) {
            "FCA", "NCA" -> "A"
            "FCM", "NCM" -> "M"
            "FCB", "NCB" -> "B"
            "FCC", "NCC" -> "C"
            "PSP", "NCP" -> " "
            else -> "A"
        }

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

        val sIdentificador = if (cliente.scondicioniva!!.lowercase() == consumidor_final && cliente.sdocumento !=null ) cliente.sdocumento else cliente.scuit

        inicializarImpuestos()
        for (renglon in renglones) {
            sumarImpuestos(renglon)
        }

        // Data for the electronic invoice QR: CUIT + document type + point of sale + CAE + CAE expiry
        var CAE = ""
        if (pos.iTipo == 3 && venta!!.idtipodoc != "PSP") {
            // Unmapped codes use type 1.
            val nrodoc = when (venta!!.idtipodoc ) {
                "FCA" -> 1
                "FCB" -> 6
                "FCC" -> 11
                "FCM" -> 51
                "NCM" -> 53
                "NCA" -> 3
                "NCB" -> 8
                "NCC" -> 13
                else -> {1}
            }
            val cuit = pos.cuit

            CAE = cuit + nrodoc.toString().padStart(2, '0') + obtenerPV().toString().padStart(4, '0') + venta!!.cae.toString() + venta!!.caefchvto
        }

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
                        impresoras.cantidadEspaciosEnBlancoAlFinal = if (config != null) config.cantidadEspaciosEnBlancoAlFinal else 40
                        impresoras.printLogo = if(config != null) config.bPrintLogo else true
                        // The receipt text is written into cpclData by imprimirFactura
                        impresoras.dataToPrint = cpclData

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
        val fontSize = impresoraConfig?.fontSize ?: 10

        // Characters per line depend on the paper width
        val numeroCaracteres = if (sPapel == "80mm") 42 else 32

        val config = impresoraConfig

        if (config != null) {
            // Look for the Clover printer that matches the one saved in config.
            val targetPrinterInfo = pos.cloverPrinters.find { it.uuid == config.sClover }

            if (targetPrinterInfo != null) {
                val cloverConnector: PrinterConnector = pos.cloverConnector!!

                viewWidth = cloverConnector.getPrinterTypeDetails(targetPrinterInfo).numDotsWidth

                testView!!.orientation = LinearLayout.VERTICAL
                testView!!.dividerPadding = 0
                testView!!.setBackgroundColor(Color.WHITE)

                // Create the printing helper that renders the report into the layout.
                val impresoras = Impresoras()
                impresoras.context = context
                impresoras.sImpresora = sTipo
                impresoras.sConexionImpresora = sConexion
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

    class CAEARegInformativo(
        var iNumDoc: Int,
        var sTipoDoc: String,
        var ok: Boolean,
        var sErrMsg: String,
        var CAE: String? = "",
        var CAEFchVto: String? = ""
    )

    companion object {
        const val ERROR_AFIP = 200
        const val ERROR_AL_IMPRIMIR = 300
        const val ERROR_DE_CONEXION_CON_IMPRESORA = 400
        const val ERROR_DOCUMENT = 100
        const val ERROR_IMPRESORA_FISCAL = 500
        const val OK = 0

        private var instance: VentaViewModel? = null

        fun getVentaViewModel(application: Application?): VentaViewModel {
            return instance ?: synchronized(this) {
                VentaViewModel(application!!).also { instance = it }
            }
        }
        private fun obtenerUltimos8Caracteres(cadena: String): String {
            val longitud = cadena.length
            return if (longitud <= 8) {
                cadena
            } else {
                cadena.substring(longitud - 8)
            }
        }
    }
}
