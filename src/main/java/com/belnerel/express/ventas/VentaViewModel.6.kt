package com.belnerel.express.ventas

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.responsable_inscripto
import com.belnerel.express.consumidor_final

class VentaViewModel {

    // Acción
    private var bReembolsar = false
    // Condicion de venta
    private var idCondVenta: String = ""
    // PDV Seleccionado
    private val localPOS: LocalPOS = LocalPOS.getLocalPOS()
    // Descuentos en efectivo y tarjeta
    private val totales: Totales = Totales()
    // Movimientos de caja para las ventas a credito
    private lateinit var movimientos: List<Movcaja>
    // Clientes y descuentos por cliente
    private var cliente: Clientes = Clientes()
    // Venta y movs para persistir
    private var venta: Ventas? = null
    private var iAplicStock = 1
    private var mercadoPago: Boolean = false
    var sTipoDoc = ""
    private var nc = false
    // Items de la venta
    private var items: MutableList<Ventasitems> = mutableListOf()
    // Credito de la venta
    private var credito: Boolean = false
    lateinit var context: Activity
    // Coeficiente de redistribucion de pagos
    private var rCoeficiente = 1.0
    var bDuplicado = false

    private var empresas: Empresas? = Empresas()

    suspend fun reimprimirVenta(
        idCondVenta: String,
        context: Activity,
        aVenta: Ventas,
        aItems: MutableList<Ventasitems>
    ) {
        this.idCondVenta = idCondVenta
        this.context = context
        bReembolsar = bReembolsar
        bDuplicado = true
        rCoeficiente = 1.0

        credito = totales.totalCredito > 0.0

        resetearCoeficiente()
        totales.calcularTotales()

        if (totales.totalCredito > 0.0) {
            if (totales.total != 0.0) {
                // Cash plus credit over the total, so a fully covered sale stays at 1.0. Efectivo
                // 90, crédito 0 and total 100 give 0.9. A zero total keeps 1.0.
                rCoeficiente = (totales.totalEfectivo + totales.totalCredito) / totales.total
            }
        } else {
            if (totales.total != 0.0) {
                rCoeficiente = totales.totalEfectivo / totales.total
            }
        }
        // Items are rescaled only when the ratio moved and there is credit or a cash bonus.
        if (rCoeficiente != 1.0 && (totales.totalCredito > 0.0 || totales.rBonifEfectivo > 0.0)) {
            aplicarCoeficiente(rCoeficiente)
        }

        if (totales.rBonifEfectivo > 0.0 && totales.totalCredito == 0.0 && !mercadoPago) {
            totales.calcularTotales()
        }

        // The printed total comes from the stored sale's gross amount, whatever calcularTotales
        // produced.
        totales.totalFinal = aVenta.rtotbruto

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        localPOS.emitirTipoM = prefs.getBoolean("EmitirTipoM", false)

        if (!nc) {
            // Requires empresas, its scondicioniva and the client's scondicioniva to be non-null,
            // or !! throws. A non-responsable issuer always gets the C letter.
            if (empresas!!.scondicioniva!!.lowercase() != responsable_inscripto && empresas!!.scondicioniva!!.lowercase() != "responsable inscripto") {
                sTipoDoc = "FCC"
            } else {
                // Under a responsable issuer, B is the default and only a responsable client
                // yields A. The other checks leave B in place.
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
            // Invoices subtract stock (-1) and credit notes add it back (+1).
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
        // With EmitirTipoM set, A becomes M. The monotributo step below runs later, so its A never
        // becomes M.
        if (sTipoDoc == "FCA" && localPOS.emitirTipoM) {
            sTipoDoc = "FCM"
        }
        if (sTipoDoc == "NCA" && localPOS.emitirTipoM) {
            sTipoDoc = "NCM"
        }
        // An eventual client gets PSP regardless of issuer, note type or the M setting.
        if (cliente.scondicioniva!!.lowercase() == "eventual") {
            sTipoDoc = "PSP"
        }
        // factura_a_monotributo upgrades a monotributista client from B to A.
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

        // This empties the previous list object before it is replaced. If aItems is that same
        // list, it arrives empty.
        this.items.clear()
        this.items = aItems

        // The sale is reprinted in the CAEA mode it was issued with; the previous mode is restored afterwards
        val preModo = LocalPOS.getLocalPOS().modoCAEA
        // A non-zero idpvcaea puts the reprint in CAEA mode. It is restored only if the three
        // calls return normally.
        LocalPOS.getLocalPOS().modoCAEA = this.venta!!.idpvcaea != 0
        rellenarCamposQRFE()
        imprimirYObtenerEstado()
        mostrarResultado()
        LocalPOS.getLocalPOS().modoCAEA = preModo
    }


    /**
     * Passes every argument unchanged to prepararVentaFinal.
     */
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

}
