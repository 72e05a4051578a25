/*
 * Builds the sale totals from renglones and holds the payment state of the sale. calcularTotales
 * resets the summed totals and rebuilds them from each line, rounding each sum once at the end.
 * seleccionarEfectivo and seleccionarCredito set the payment condition, the legend and the paid
 * amount. calcularTotales never writes totalFinal, totalEfectivo or totalVuelto, which are set
 * from outside or by the payment methods.
 */
package com.belnerel.express.ventas

import android.app.Application
import android.util.Log
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.roundToTwoDecimals
import kotlin.math.abs

class Totales(var renglones: List<RengVentas>, val application: Application) {
    var total: Double = 0.0
    var totalNeto: Double = 0.0
    var totalDescuentos: Double = 0.0
    var totalDescuentosConImpuestos: Double = 0.0
    var totalPromociones: Double = 0.0
    var totalPromocionesConImpuestos: Double = 0.0
    var totalImpuestos: Double = 0.0
    var totalFinal: Double = 0.0
    var totalEfectivo: Double = 0.0
    var totalCredito: Double = 0.0
    var totalVuelto: Double = 0.0
    var totalClover: Double = 0.0
    var cuotasClover: Int? = null
    var totalCloverConCoeficiente: Double = 0.0
    var merchantid: String? = null
    var rBonifEfectivo: Double = 0.0
    var rBonifDebito: Double = 0.0
    var leyenda: String = ""
    var scondpago: String = "EFE"
    var localPOS: LocalPOS = LocalPOS.getLocalPOS()

    /**
     * The discount is a percentage of the amount before discount. With total 900 and
     * totalDescuentos 100, this gives 100*100/1000 = 10. A zero or negative total returns "0.00%".
     */
    fun descuentoPorcentual(): String {
        if (total > 0.0) {
            return "${Globales.formatearDecimales(100 * totalDescuentos / (total + totalDescuentos))}%"
        }
        return "0.00%"
    }

    fun descuentoPorcentualConImpuestos(): String {
        if (total > 0.0) {
            return "${round(100 * totalDescuentosConImpuestos / (total + totalDescuentosConImpuestos), 2)}%"
        }
        return "0.00%"
    }

    // Type A invoices and credit notes use discounts without taxes
    fun totalDescuentosSegunCondicion(condicion: String): Double {
        return if (condicion != "FCA" && condicion != "NCA") totalDescuentosConImpuestos else totalDescuentos
    }

    /**
     * All seven sums are reset first, so repeated calls never add on top of earlier results.
     */
    fun calcularTotales() {
        val inicio = System.currentTimeMillis()
        total = 0.0
        totalNeto = 0.0
        totalDescuentos = 0.0
        totalDescuentosConImpuestos = 0.0
        totalPromociones = 0.0
        totalPromocionesConImpuestos = 0.0
        totalImpuestos = 0.0
        for (renglon in renglones) {
            totalNeto += renglon.rneto
            totalPromociones += renglon.rpromociones
            // A line with 100 in promotions, rporciva 21 and rporcdgr 3 adds 100*1.24 = 124.
            totalPromocionesConImpuestos += renglon.rpromociones * ((renglon.rporciva + renglon.rporcdgr) / 100 + 1)
            totalDescuentos += renglon.rdescuentos
            totalDescuentosConImpuestos += renglon.rdescuentos * (1 + (renglon.rporciva + renglon.rporcdgr) / 100)
            totalImpuestos += renglon.rimpuestos
            val totalAntes = total
            total = renglon.rtotal + totalAntes
            Log.d(
                "REDONDEO",
                "Sumando rtotal: ${renglon.snombre} - rtotal=${renglon.rtotal}, rsubtotal=${renglon.rsubtotal}, total antes=$totalAntes, total despu\u00e9s=$total"
            )
        }
        // Rounding happens once on each finished sum, not per line.
        total = total.roundToTwoDecimals()
        totalNeto = totalNeto.roundToTwoDecimals()
        totalDescuentos = totalDescuentos.roundToTwoDecimals()
        totalDescuentosConImpuestos = totalDescuentosConImpuestos.roundToTwoDecimals()
        totalPromociones = totalPromociones.roundToTwoDecimals()
        totalPromocionesConImpuestos = totalPromocionesConImpuestos.roundToTwoDecimals()
        totalImpuestos = totalImpuestos.roundToTwoDecimals()
        Log.d(
            "PERFORMANCE",
            "calcularTotales: Tiempo total: ${System.currentTimeMillis() - inicio}ms, renglones: ${renglones.size}"
        )
    }

    /**
     * totalEfectivo is overwritten with totalPagado, and totalVuelto is reset to 0.
     */
    fun seleccionarEfectivo(totalPagado: Double, bonificar: Boolean) {
        totalEfectivo = totalPagado
        totalVuelto = 0.0
        if (bonificar && rBonifEfectivo != 0.0) {
            // A factor below 1 is a discount, otherwise a surcharge
            val coeficiente = abs(1 - rBonifEfectivo / 100)
            totalEfectivo *= coeficiente
            leyenda = if (coeficiente < 1.0) {
                application.getString(R.string.sales_discount_for_cash_payment, rBonifEfectivo)
            } else {
                application.getString(R.string.sales_surcharge_for_cash_payment, rBonifEfectivo)
            }
        } else {
            leyenda = ""
        }
        scondpago = "EFE"
    }

    fun seleccionarCredito(
        totalPagado: Double,
        rCoeficiente: Double,
        sTarjeta: String,
        iCuotas: Int,
        sCondPago: String,
        bonificar: Boolean = false
    ) {
        // totalCredito is the paid amount times the plan coefficient. For example, 1000 at 1.15
        // gives 1150. Over 3 installments, the legend shows 383.33 per installment. With iCuotas
        // 0, the Double division yields Infinity or NaN instead of throwing.
        totalCredito = totalPagado * rCoeficiente
        leyenda = application.getString(
            R.string.sales_credit_legend,
            totalCredito,
            sTarjeta,
            iCuotas,
            totalCredito / iCuotas
        )
        totalVuelto = 0.0
        scondpago = sCondPago
    }
}
