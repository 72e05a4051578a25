package com.belnerel.express.ventas

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.widget.LinearLayout
import com.belnerel.express.consumidor_final
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Cajas
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Promociones
import com.belnerel.express.data.Sucursales
import com.belnerel.express.data.Vendedores
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.database.EmpresasDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.PromocionesDao
import com.belnerel.express.database.SucursalesDao
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.ventastablet.Tarjetas
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Plain class shared through getVentaViewModel, so sale state set here persists between screens
 * until a field is reset.
 */
class VentaViewModel(application: Application) {

    /**
     * The sale flow calls these when the payment-provider step is cancelled, when charging ends
     * with a returnCode, and when the receipt is done.
     */
    interface VentaViewModelListener {
        fun onCancelarPSP()

        fun onFinishCobrar(returnCode: Int)

        fun onFinishComprobante()
    }

    internal var context: Activity? = null
    var cliente: Clientes
    var vendedor: Vendedores
    var contado: Boolean = true
    /**
     * Nullable even though it starts at 0.0, so callers must check for null.
     */
    var saldoCliente: Double? = 0.0
    var descuentoPorc: Double = 0.0
    var descuentoManualSam4s: Double = 0.0
    var recargoManualSam4s: Double = 0.0
    /**
     * Starts empty on each new instance, and the singleton keeps one instance per process.
     */
    var promocionesTotales: MutableList<PromoVentas> = mutableListOf()
    var externalReferenceMP=""
    var mercadoPago = false
    var qrbind = false
    var cloverPayment = false

    private val sucursalesDao:SucursalesDao
    private val empresasDao:EmpresasDao
    private val promocionesDao: PromocionesDao
    var sucursales:Sucursales?=null
    var promociones:List<Promociones>?=null
    var empresas:Empresas?=null
    var errorImpresora:String=""

    var listaDePrecios = 1
    var sPaymentId: String = ""

    var sTipoCondPago: String = ""

    //Para codigo de Delivery
    var idDelivery: String = ""
    var faltaImprimirImpresora: String = ""

    //Último id de venta
    internal var ultimoIdVenta = ""

    internal val localPOS= LocalPOS.getLocalPOS()
    var rImpInterno = 0.0
    var rTotBilletes = 0.0
    var rSaldoDeCaja = 0.0
    var rIVA = 0.0
    var rIIBB = 0.0
    var rCoeficiente = 1.0
    var NCDocNro: Long = 0
    var bDuplicado = false
    internal var idCondVenta=""
    var faltaImprimir = false
    internal var fe_ok=true
    internal var sErrAfip = ""
    var qrfe: QRFE? = null
    private var items:MutableList<Ventasitems> = mutableListOf()
    var venta: Ventas? = null
    var cajas: Cajas? = null
    var movimientos: List<Movcaja>? = null
    var productos: List<Productos>? = null
    var idventa: String? = null
    var sTipoDoc=""
    private var iAplicStock: Int = -1
    private var credito = false

    private var facturaelectronica: FacturaElectronica? = null
    private var ultimoNroAntes: Long = 0
    private var ultimoNroDespues: Long = 0
    private var aImprimir = false
    private var documentoRechazado: Boolean = false
    private var bReembolsar = false
    var nc = false
    val renglonesCount: MutableMap<String?, Double> = mutableMapOf()
    val renglones = mutableListOf<RengVentas>()
    var renglonesBackup = mutableListOf<RengVentas>()
    val tarjetas: MutableList<Tarjetas> = mutableListOf()
    val tarjetasEfectivo  = Tarjetas()
    val tarjetasDebito  = Tarjetas()
    val tarjetasCredito  = Tarjetas()
    val tarjetasMP  = Tarjetas()
    val tarjetasQRBind  = Tarjetas()
    val tarjetasTransferencia  = Tarjetas()
    /**
     * Totales is built from this same renglones list instead of a separate one.
     */
    val totales = Totales(renglones, application)
    private var estadoImpresion = 0
    var mapIVA = SumaIVA()

    internal var ventasViewModelListener: VentaViewModelListener? = null

    var grCantProd=1.0

    var icon: Bitmap? = null
    var testView: LinearLayout? = null
    var viewWidth = 0

    var giNumLinea=1
    var urlCUFEAlternative: String = ""
    var urlCUFE: String = ""
    var CUFE=""
    var dProtAut: String=""
    var dFechaProc: String=""
    var sLetra: String=""
    var sTipoDeComprobante:String=""
    var sBarCodeCAE: String = ""
    var returnCode = 0

    init {
        // Every sale starts with this Consumidor Final customer until another Clientes is
        // assigned.
        cliente = Clientes("", "", "", nomcli="Consumidor Final", direccion = consumidor_final,
                nrodoc = "20111111112", movil = "23232323", tiporesponsable="F", saldo = 0.0)
        // Default counter seller used when no seller is chosen.
        vendedor=Vendedores(codvendedor = "", contacto = "", celular = "", nomvendedor = "Mostrador", nomsucursal = "Principal", tipo_de_vendedor="T")
        // Evaluated once at construction, while renglones is still empty. Adding sale lines later
        // does not update credito here.
        credito = totales.totalCredito > 0.0

        //Traemos los Datos de la Sucursal
        sucursalesDao = ExpressRoomDatabase.getDatabase(application.applicationContext)!!.sucursalesDao()
        //Traemos los datos de la Empresa
        empresasDao=ExpressRoomDatabase.getDatabase(application.applicationContext)!!.empresasDao()
        promocionesDao= ExpressRoomDatabase.getDatabase(application.applicationContext)!!.promocionesDao()
        // The branch, company and promotion rows load in the background, so sucursales, empresas
        // and promociones stay null until that coroutine finishes and readers must handle null.
        GlobalScope.launch {
            sucursales=sucursalesDao.traerSucursales()
            empresas=empresasDao.traerEmpresas()
            promociones=promocionesDao.traerPromociones()
        }
    }

    companion object {
        const val ERROR_AFIP = 200
        const val ERROR_AL_IMPRIMIR = 300
        const val ERROR_DE_CONEXION_CON_IMPRESORA = 400
        const val ERROR_DOCUMENT = 100
        const val ERROR_IMPRESORA_FISCAL = 500
        const val OK = 0

        private var instance: VentaViewModel? = null

        /**
         * The first call creates the instance and fixes its Application. Later calls ignore the
         * argument. A null application on that first call throws.
         */
        fun getVentaViewModel(application: Application?): VentaViewModel {
            return instance ?: synchronized(this) {
                VentaViewModel(application!!).also { instance = it }
            }
        }
    }

}
