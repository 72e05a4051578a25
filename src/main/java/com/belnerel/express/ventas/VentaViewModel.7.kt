package com.belnerel.express.ventas

import android.app.Activity
import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsfe.service.api.FECompConsultaReq
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.areDoubleEquals
import com.belnerel.express.consumidor_final
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Vendedores
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.facturaelectronica.Utils
import com.belnerel.express.facturaelectronica.WsfeComponents
import com.belnerel.express.responsable_inscripto
import com.belnerel.express.roundToTwoDecimals
import com.belnerel.express.ventastablet.Tarjetas
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VentaViewModel(application: Application) {

    var context: Activity? = null

    private var returnCode = 0
    private var estadoImpresion = 0
    private var ultimoNroAntes: Long = 0
    private var ultimoNroDespues: Long = 0
    private var bReembolsar = false
    private var bDuplicado = false
    private var mercadoPago = false
    private var nc = false
    private var documentoRechazado = false

    private var venta: Ventas? = null
    private var movimientos: List<Movcaja>? = null
    private var recargoManualSam4s = 0.0

    interface VentaViewModelListener {
        fun onFinishCobrar(returnCode: Int)
        fun onFinishComprobante()
        fun onCancelarPSP()
    }

    var ventasViewModelListener: VentaViewModelListener? = null

    private var empresas: Empresas? = null
    private val renglones: List<RengVentas> = ArrayList()
    private val tarjetas: MutableList<Tarjetas> = ArrayList()
    private val totales: Totales = Totales()
    private lateinit var cliente: Clientes
    private lateinit var vendedor: Vendedores
    private var facturaelectronica: FacturaElectronica? = null
    var ultimoIdVenta: String? = null
    val localPOS = LocalPOS.getLocalPOS()
    var idCondVenta: String? = null
    var fe_ok = false
    lateinit var sErrAfip: String
    private var idventa: String? = null


    private var items: MutableList<Ventasitems> = ArrayList()
    private var descuentoManualSam4s = 0.0 // descuento especificado por el usuario en Sam4s

    private var sTipoDoc: String = ""
    private var iAplicStock = 0 // -1 es resta stock
    private var rCoeficiente = 0.0
    private var credito = false

    ////////////////////////////////// SINGLETON /////////////////////////////////////////////
    companion object {
        private var instance: VentaViewModel? = null
        /**
         * The first call must pass a non-null application or the !! throws. Later calls return the
         * existing instance and ignore the argument.
         */
        fun getVentaViewModel(
            application: Application?
        ): VentaViewModel {
            return instance ?: synchronized(this) {
                VentaViewModel(application!!).also { instance = it }
            }
        }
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

        // The credit-note branch reads this field, not the parameter.
        this.movimientos = movimientos

        // The instance is shared across sales, so every flag the flow reads is reset here.
        returnCode = 0
        estadoImpresion = 0
        this.idCondVenta = idCondVenta
        this.context = context
        this.bReembolsar = bReembolsar
        bDuplicado = false  // siempre se comparte el mismo objeto lo seteo en false siempre
        rCoeficiente = 1.0  // para los 2 casos devuelvo 1 como default

        // Captured before resetearCoeficiente and calcularTotales run, so it reflects the credit
        // amount as it stood when the sale was handed in.
        credito = totales.totalCredito > 0.0

        // Siempre reseteo el coeficiente
        resetearCoeficiente()

        // Importante volver a calcular los totales
        totales.calcularTotales()

        // Si hay algun total en credito miro el porcentaje de credito sino es 100% Efectivo
        if(totales.totalCredito > 0.0) {
            // With credit the coefficient is (cash + credit) / total, e.g. (400 + 660) / 1000 =
            // 1.06, so the surcharge is spread onto the lines. It is applied only when it differs
            // from 1.0.
            if(totales.total != 0.0) rCoeficiente = (totales.totalEfectivo + totales.totalCredito) / totales.total
        } else {
            // Without credit only a cash bonus can move it, e.g. 900 / 1000 = 0.9. A zero total
            // leaves the 1.0 default, which skips both the division and aplicarCoeficiente.
            if(totales.total != 0.0) rCoeficiente = totales.totalEfectivo / totales.total
        }

        // Aplico el coeficiente si hay credito o bonificacion en efectivo
        if(rCoeficiente != 1.0 && (totales.totalCredito > 0.0 || totales.rBonifEfectivo > 0.0)) aplicarCoeficiente(rCoeficiente)

        // si el descuento de efectivo es > 0 y no es en cuotas
        if(totales.rBonifEfectivo > 0.0 && totales.totalCredito == 0.0 && !mercadoPago) totales.calcularTotales()

        // si es nota de credito o si se setea por parametro el total es todo 100%
        if(nc || bSetearTotal) {
            // A credit note or an explicit total ignores any coefficient or cash bonus and uses
            // the plain total.
            totales.totalFinal = totales.total
        }

        // si es nota de credito el monto es 100% En efectivo
        if(nc) {
            totales.totalEfectivo = totales.total
        }

        // si es Nota de Credito con un medio de pago que no es efectivo
        if(nc) {
            // Only the first movement decides the refund medium. Anything other than "efectivo"
            // (case and spaces ignored) becomes a single card entry for the full totalFinal with
            // coefficient 1.0, and cash drops to 0.
            if(movimientos !=null) {
                if (movimientos.isNotEmpty()) {
                    // Throws if the first movement has no scondpago.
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
            // A responsable inscripto company issues B by default and A only to responsable
            // inscripto clients. Any other company issues C. Both the constant and the spelled-out
            // text are accepted.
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

            // Stored in bacestadovl. A sale is -1 (subtracts stock) and a credit note is +1.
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
            // Runs before the monotributo preference check, so an A obtained from that preference
            // stays A and does not become M.
            sTipoDoc = "FCM"

        if (sTipoDoc == "NCA" && localPOS.emitirTipoM)
            sTipoDoc = "NCM"

        // si es cliente eventual se hace el PSP
        if (cliente.scondicioniva!!.lowercase(Locale.ROOT) == "eventual") {
            // An eventual client overrides every type chosen above. Because PSP is not FCB or NCB,
            // the monotributo check below does not apply to it.
            sTipoDoc = "PSP"
        }

        Log.d("VentaFinal", sTipoDoc)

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

        val esSAM4S = Globales.esSAM4S()

        // ===== PASO 1: Descuentos segun el tipo de documento =====
        var rDescuentos = totales.totalDescuentosSegunCondicion(sTipoDoc)

        // ===== PASO 2: Si es Sam4s y hay descuento manual, usarlo como override =====
        if (esSAM4S && descuentoManualSam4s > 0.0) {
            // The manual Sam4s discount replaces the computed one when none was computed or when
            // they differ by more than 0.01. For example, computed 50.00 with manual 50.005 keeps
            // 50.00, while manual 60 gives 60.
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
            idestado = 1,
            iddoctipo = cliente.id,
            doctipo = 80,// ponemos cuit por defecto
            docnro = Globales.cuitLong(cliente.scuit ?: "20111111112"),
            fecha = Globales.toISOString(Date()),
            fechasinc = Globales.toISOString(Date()),
            rneto = totales.totalNeto,
            rdesctotXporc = roundToTwoDecimals(rDescuentos),
            rpromoc = totales.totalPromociones,
            rimpuestos = totales.totalImpuestos,
            rtotal = totales.totalFinal,
            rctx = if(idCondVenta == "CRE") totales.totalFinal else 0.0,  // Importe cta x cobrar si corresponde
            idvendedor = vendedor.scodvendedor,
            idcondventa = idCondVenta,
            idformapago = totales.scondpago,
            tipo = "F",
            estadov = "",
            residual = "",
            idtipodocrel = "",
            iddepartamento = localPOS.idSucursal,
            idventasdirdefecto = localPOS.idDeposito,
            marbancrf = ncTipoDoc,
            marbeanrf = ncIDPV,
            marbcmbrf = ncNumDoc,
            bacredevl = 0.0,
            bacestadovl = iAplicStock,
            bacbanco = "",
            bacchequeninv = if(Globales.esSAM4S()) LocalPOS.getLocalPOS().usuario else "", // usuario que hizo el cobro
            bacchequenfe = Globales.toISOString(Date()),
            bacchequenvl = "",
            recargoVenta = roundToTwoDecimals(rRecargoVenta) // Recargo manual Sam4s
        )

        // Exposed before anything is saved. The id comes from idventa when it is set, otherwise
        // from a new UUID.
        ultimoIdVenta = venta!!.id

        // CUIT/DNI genericos se tratan como consumidor final
        val cuitCliente = cliente.scuit?.toLongOrNull() ?: 0L
        // These generic numbers and any scuit that is not all digits (toLongOrNull gives 0) are
        // reported as consumidor final, with doctipo 99 and docnro 0.
        if (cuitCliente != 2000000001L &&
            cuitCliente != 20111111112L &&
            cuitCliente != 99999999L &&
            cuitCliente != 20222222223L &&
            cuitCliente != 0L &&
            cuitCliente != 23232323L
        ) {
            // More than 10 characters counts as CUIT. Otherwise a sdocumento of at least 4
            // characters counts as DNI. If neither applies, the values set in the constructor
            // stay.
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
        // nroitem is 1-based in renglones order. cdetalle carries the name only for S and U
        // product types.
        renglones.forEachIndexed { index, reng ->
            items.add(
                Ventasitems(
                    id = UUID.randomUUID().toString(),
                    idventa = venta!!.id,
                    idempresa = venta!!.idempresa,
                    nroitem = index + 1,
                    idtipodoc = sTipoDoc,
                    idpv = localPOS.idPV,
                    idestado = 1,
                    idproducto = reng.id,
                    rcantidad = reng.rcantidad,
                    rpreciou = reng.rpreciou,
                    rneto = reng.rneto,
                    rdesctotXporc = reng.rdescuentos,
                    rpromoc = reng.rpromociones,
                    rivario = 0.0,
                    rporciva = reng.rporciva,
                    rporcdgr = reng.rporcdgr,
                    rvalorimpinterno = reng.rvalorimpinterno,
                    rtotal = reng.rtotal,
                    cdetalle =
                    if (
                        reng.stipoproducto == "S" || // servicio
                        reng.stipoproducto == "U" // DUMMY
                    )
                        reng.snombre else null,
                    rcostou = reng.rcostou,
                    usuario = "admin",
                    fecha = Globales.toISOString(Date()),
                    fechasinc = "",
                    rpercepcioniva = reng.rpercepcioniva,
                    riibb = reng.riibb,
                    riva = reng.riva
                )
            )
        }

        // Order differs by type. Type 0 saves first and then notifies. Types 1 and 2 notify,
        // print, and save only when estadoImpresion is 0, so a failed print leaves no sale or cash
        // movement.
        when(localPOS.iTipo) {
            0 -> {

                // guarde la venta
                guardarVenta()
                // guardo la venta con la caja
                movimientoDeCaja()

                // finish comprobante significa que se guardo la venta y el movimiento de caja y todo okey
                ventasViewModelListener?.onFinishComprobante()

                // Type 0 does not print, so the state is forced to success before showing the
                // result.
                estadoImpresion = 0

                mostrarResultado()
            }

            1 -> {
                ventasViewModelListener?.onFinishComprobante()
                imprimirYObtenerEstado()

                if(estadoImpresion == 0) {
                    // guarde la venta
                    guardarVenta()
                    // guardo la venta con la caja
                    movimientoDeCaja()
                }

                mostrarResultado()
            }

            2 -> {
                ventasViewModelListener?.onFinishComprobante()
                imprimirYObtenerEstado()

                if(estadoImpresion == 0) {
                    // guarde la venta
                    guardarVenta()
                    // guardo la venta con la caja
                    movimientoDeCaja()
                }

                mostrarResultado()
            }
            // tipo 3 factura electrónica
            3 -> {
                val sFEPais = localPOS.pais.lowercase()

                if (sFEPais == "panama") {
                    facturaElectronicaPanama()

                    if (fe_ok) {
                        // estaba ok, entonces guarde la venta
                        guardarVenta()
                        // guardo la venta con la caja
                        movimientoDeCaja()

                        // finish comprobante significa que se guardo la venta y el movimiento de caja y todo okey
                        ventasViewModelListener?.onFinishComprobante()

                        // Panama prints only after the sale and cash movement are stored.
                        imprimirYObtenerEstado()
                        mostrarResultado()
                    } else {
                        (context as AppCompatActivity).runOnUiThread {
                            // On a Panama electronic invoice failure nothing is saved and the PSP
                            // dialog takes over.
                            dialogoPSP()
                        }
                    }
                } else {

                    // Starts as true so that only the branches below can turn it false. The CAEA
                    // flag is re-read from the "offline_mode" preference on every sale.
                    fe_ok = true
                    LocalPOS.getLocalPOS().modoCAEA =
                        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("offline_mode", false)

                    val sCondIva = cliente.scondicioniva!!.lowercase()

                    // si es cliente eventual se hace el PSP
                    if (sCondIva == "eventual") {
                        // An eventual client always gets a PSP with no fiscal call. Saving runs in
                        // a coroutine that is not awaited, and the method returns at once without
                        // onFinishComprobante, mostrarResultado or analytics.
                        if (context is Activity) {
                            (context as Activity).runOnUiThread {

                                sTipoDoc = "PSP"
                                venta!!.idtipodoc = sTipoDoc

                                // Si salio todo ok 0 si no un codigo de error
                                returnCode = 0

                                // guardo la venta y el movimiento de caja
                                GlobalScope.launch {
                                    guardarVenta()
                                    movimientoDeCaja()
                                }
                            }
                        }

                        return
                    }

                    // Factura electronica solo si "No" esta en modo CAEA
                    if (LocalPOS.getLocalPOS().modoCAEA) {//si está en modo caea entonces no genera CAE
                        // In CAEA mode no CAE is requested. fe_ok false sends the flow into the
                        // recovery and CAEA branch below.
                        Log.d("ERRORAFIP_1", "fe_ok=false")
                        fe_ok = false
                    } else if (Globales.esSAM4S() && certificadoAfipExpirado()) {
                        // Evitar llamado a AFIP
                        Log.w(
                            "VentaViewModel",
                            "[AFIP CERT] Certificado vencido detectado localmente. Evitando llamada a AFIP."
                        )
                        sErrAfip =
                            "Certificado Expirado. Consulte la ayuda en linea para generar un nuevo certificado."
                        // 200 is the return code left for an expired certificate. sErrAfip carries
                        // the message shown in the toast below.
                        returnCode = 200
                        fe_ok = false
                    } else {
                        facturaElectronica(context as AppCompatActivity)
                    }

                    venta!!.idpvcaea = 0

                    if (fe_ok) {
                        // iTipo is always 3 inside this branch.
                        if (LocalPOS.getLocalPOS().iTipo == 3) {
                            guardarVenta()
                            movimientoDeCaja()
                            //finish comprobante significa que se guardo la venta y el movimiento de caja y todo okey
                            ventasViewModelListener?.onFinishComprobante()
                            imprimirYObtenerEstado()
                            mostrarResultado()
                        }
                    } else {
                        // Aun no hay autorizacion fiscal
                        if (documentoRechazado) {   //el documento fue devuelto o rechazado
                            // A rejected document is cancelled through the listener and nothing is
                            // saved.
                            ventasViewModelListener?.onCancelarPSP()
                            return
                        }

                        // Verifico si AFIP responde
                        val bFuncionoAFIP = feDummy()

                        if (bFuncionoAFIP) {
                            // Recovery path. If AFIP answered but this call did not confirm, check
                            // whether the next number after ultimoNroAntes was authorized anyway
                            // (e.g. 1041 before, 1042 now). If that voucher's impTotal equals
                            // totales.total, its CAE is taken for this sale instead of issuing
                            // again. Any exception falls through to the CAEA/PSP handling below.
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
                                    // The query uses obtenerPV() for the point of sale, while the
                                    // last-number lookup above used facturaelectronica.ptoVta.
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
                                        venta!!.cae = respuestaFE.codAutorizacion
                                        venta!!.caefchvto = respuestaFE.fchVto

                                        // The adopted number is ultimoNroAntes + 1 narrowed to
                                        // Int, the same voucher that was just queried.
                                        venta!!.idnumdoc = (ultimoNroAntes + 1).toInt()
                                        venta!!.idpv = LocalPOS.getLocalPOS().idPV
                                        sErrAfip = ""
                                        fe_ok = true
                                        returnCode = 0
                                        guardarVenta()
                                        movimientoDeCaja()
                                        //finish comprobante significa que se guardo la venta y el movimiento de caja y todo okey
                                        ventasViewModelListener?.onFinishComprobante()
                                        imprimirYObtenerEstado()
                                        mostrarResultado()
                                        // This return also skips the analytics event at the end,
                                        // as do the eventual and rejected returns.
                                        return
                                    }
                                }
                            } catch (e: Exception) {
                                // si falla la consulta se sigue con el manejo del error de AFIP
                            }
                        }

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

                        // Days 1 to 15 use the first-fortnight CAEA and later days use the second.
                        // A CAEA also needs a non-empty code and a non-zero idPVCAEA.
                        val dia = Globales.dia

                        // Year followed by the month zero-padded to two digits. It must equal the
                        // stored afipcaea1qfecha or afipcaea2qfecha for that fortnight's CAEA to
                        // be usable.
                        val sFechaActual =
                            Globales.anio +
                                    Globales.mes.toString().padStart(2, '0') // completa con ceros
                        //si estoy entre los dias 1 y 15 uso el caea1q sino el 2q
                        LocalPOS.getLocalPOS().modoCAEA =
                            if (dia <= 15)
                                LocalPOS.getLocalPOS().caea.afipcaea1q != "" &&
                                        sFechaActual == LocalPOS.getLocalPOS().caea.afipcaea1qfecha &&
                                        LocalPOS.getLocalPOS().idPVCAEA != 0
                            else
                                LocalPOS.getLocalPOS().caea.afipcaea2q != "" &&
                                        sFechaActual == LocalPOS.getLocalPOS().caea.afipcaea2qfecha &&
                                        LocalPOS.getLocalPOS().idPVCAEA != 0

                        // Sin CAEA disponible se pasa al PSP
                        if (!LocalPOS.getLocalPOS().modoCAEA) {
                            // No CAE and no valid CAEA, so the sale is neither saved nor printed
                            // here and the PSP dialog decides what follows.
                            if (context is Activity) {
                                (context as Activity).runOnUiThread {
                                    dialogoPSP();
                                }
                            }
                        } else {

                            if (dia <= 15) {
                                //usar el caea de la primera quincena
                                venta!!.idpvcaea = LocalPOS.getLocalPOS().idPVCAEA  //se usa este id
                                venta!!.cae = LocalPOS.getLocalPOS().caea.afipcaea1q
                                venta!!.caefchvto = LocalPOS.getLocalPOS().caea.afipcaea1qvigencia
                            } else {
                                //usar el caea de la segunda quincena
                                venta!!.idpvcaea = LocalPOS.getLocalPOS().idPVCAEA  //se usa este id
                                venta!!.cae = LocalPOS.getLocalPOS().caea.afipcaea2q
                                venta!!.caefchvto = LocalPOS.getLocalPOS().caea.afipcaea2qvigencia
                            }

                            guardarVenta()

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

        // Reached only by paths that did not return early.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "venta_realizada")

        }
    }

}
