/*
 * Prints the Z closing ticket one line at a time through the activity's printer helpers. It prints
 * a header with the point of sale and cashier, then the starting balance and the sales total with
 * a breakdown by payment method. After that come cash movements, the final balance, the counted
 * bills and their difference, and finally the operator, the print time and an optional
 * pending-CAEA notice. Amounts come from ventaViewModel.cajas, except the bill count and
 * difference, which use the view model's own rTotBilletes and rSaldoDeCaja.
 */
package com.belnerel.express.registradora

import android.util.Log
import com.belnerel.express.Globales
import com.belnerel.express.ventas.VentaViewModel

/**
 * Genera el cuerpo del cierre Z según formato de impresora predeterminado
 */
suspend fun imprimirCuerpoCierreZ(activity: CierreCajaSam4sActivity,
    ventaViewModel: VentaViewModel,
    tieneCAEAPendientes: Boolean
): Int {
    // Configurar espaciado compacto para cierre Z
    activity.configurarEspaciadoCierre()
    var txtimp = ""
    // TÍTULO
    activity.imprimirTitulo("CIERRE DE CAJA")

    //--------------------------------------------------------------------------------

    // INFORMACIÓN DEL PV (compacta)
    activity.imprimirEspacioCierre()
    activity.imprimirDivisorCierre()
    activity.imprimirEspacioCierre()
    // The point-of-sale id is zero-padded to four digits, so 7 prints as 0007, while a longer id
    // such as 12345 prints unchanged.
    txtimp =
        "PUNTO DE VENTA " + activity.localPOS.idPV.toString().padStart(4, '0')
    activity.imprimirLinea(txtimp)
    txtimp = "Cajero: " + activity.localPOS.usuario
    activity.imprimirLinea(txtimp)
    activity.imprimirEspacioCierre()
    activity.imprimirDivisorCierre()
    activity.imprimirEspacioCierre()

    //----------------------------------------------------------------------
    //saldo inicial
    txtimp = Globales.formatearDecimales(ventaViewModel.cajas!!.rsaldoinicial)
    activity.imprimirTextoIzquierdaDerecha("SALDO INICIAL", txtimp)
    activity.imprimirEspacioCierre()
    var total: Double
    //TotalFacturacionSumada
    val totalFacturacionSumada =
        ventaViewModel.cajas!!.rtotefectivo + 0.0 + ventaViewModel.cajas!!.rtottarjetas + (ventaViewModel.cajas!!.rtotmercadopago
            ?: 0.0) + ventaViewModel.cajas!!.rtotacredito + (ventaViewModel.cajas!!.rtotcheques
            ?: 0.0) + (ventaViewModel.cajas!!.rtottransferencias ?: 0.0)
    // Nullable totals count as zero, so efectivo 100, tarjetas 50 and null Mercado Pago, cheques
    // and transferencias give a total of 150.
    total = totalFacturacionSumada
    var txT1 = "TOTAL VENTAS"
    Log.d("CierreCajaSam4sActivity", "[IMPRESIÓN] 💰 TOTAL VENTAS CALCULADO PARA TICKET: $total")
    activity.imprimirTextoIzquierdaDerecha(
        txT1, Globales.formatearDecimales(
            total
        )
    )
    // Each payment method gets an indented line only when its amount is above zero, so zero or
    // negative amounts are left out of the breakdown but still counted in the total.
    if (ventaViewModel.cajas!!.rtotefectivo > 0) {
        txT1 = " Efectivo"
        activity.imprimirTextoIzquierdaDerecha(
            txT1,
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtotefectivo)
        )
    }
    if (ventaViewModel.cajas!!.rtottarjetas > 0) {
        txT1 = " Tarjetas"
        activity.imprimirTextoIzquierdaDerecha(
            txT1,
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtottarjetas)
        )
    }
    if ((ventaViewModel.cajas!!.rtotmercadopago ?: 0.0) > 0) {
        txT1 = " Mercado Pago"
        activity.imprimirTextoIzquierdaDerecha(
            txT1,
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtotmercadopago ?: 0.0)
        )
    }
    if (ventaViewModel.cajas!!.rtotacredito > 0) {
        txT1 = " A Cuenta Cte."
        activity.imprimirTextoIzquierdaDerecha(
            txT1,
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtotacredito)
        )
    }
    if ((ventaViewModel.cajas!!.rtottransferencias ?: 0.0) > 0) {
        txT1 = " Transferencias"
        activity.imprimirTextoIzquierdaDerecha(
            txT1,
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtottransferencias ?: 0.0)
        )
    }
    // Cheques print after transferencias here, although the sum adds them in the other order; this
    // order only affects the printed layout.
    if ((ventaViewModel.cajas!!.rtotcheques ?: 0.0) > 0) {
        txT1 = " Cheques"
        activity.imprimirTextoIzquierdaDerecha(
            txT1,
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtotcheques ?: 0.0)
        )
    }
    activity.imprimirEspacioCierre()

    //-----------------------------------------------------------------------------------
    //Movimiento de Caja.
    total = ventaViewModel.cajas!!.rtotmovcaja
    txtimp = Globales.formatearDecimales(total)
    activity.imprimirTextoIzquierdaDerecha("MOVIMIENTOS DE CAJA", txtimp)
    activity.imprimirEspacioCierre()
    activity.imprimirDivisorCierre()
    activity.imprimirEspacioCierre()

    //-----------------------------------------------------------------------------------
    //Saldo de Caja
    total = ventaViewModel.cajas!!.rsaldofinal ?: 0.0
    // A null rsaldofinal prints as a zero amount.
    txtimp = Globales.formatearDecimales(total)
    activity.imprimirTextoIzquierdaDerecha("SALDO DE CAJA", txtimp)
    activity.imprimirEspacioCierre()
    activity.imprimirDobleDivisorCierre()
    activity.imprimirEspacioCierre()

    //-----------------------------------------------------------------------------------
    //Arqueo de Caja del usuario.
    txT1 = "ARQUEO DE BILLETES"
    // The counted bills come from the view model itself rather than from cajas.
    total = ventaViewModel.rTotBilletes
    txtimp = Globales.formatearDecimales(total)
    activity.imprimirTextoIzquierdaDerecha(txT1, txtimp)
    activity.imprimirEspacioCierre()
    //-----------------------------------------------------------------------------------
    val dif = ventaViewModel.rTotBilletes - ventaViewModel.rSaldoDeCaja
    txT1 = "DIFERENCIA SALDO CON ARQUEO"
    txtimp = Globales.formatearDecimales(dif)
    // This row is built with Globales.textoIzquierdaDerecha using activity.numeroCaracteres and is
    // sent as a plain line, instead of going through the two-column helper used by the rows above.
    activity.imprimirLinea(
        Globales.textoIzquierdaDerecha(
            txT1,
            txtimp,
            activity.numeroCaracteres,
            8
        )
    )
    activity.imprimirEspacioCierre()
    //-----------------------------------------------------------------------------------
    activity.imprimirDobleDivisorCierre()
    activity.imprimirEspacioCierre()
    // INFORMACIÓN FINAL (compacta)
    activity.imprimirLinea("Operador: " + activity.localPOS.usuario)
    activity.imprimirLinea("Impreso: " + Globales.toFechaTicket(Globales.now()))
    // Información de CAEAs pendientes
    if (tieneCAEAPendientes) {
        activity.imprimirEspacioCierre()
        activity.imprimirDivisorCierre()
        activity.imprimirLinea("AVISO: TIENE CAEAS PENDIENTES DE INFORMAR")
    }
    activity.imprimirEspacioCierre()
    activity.imprimirLineas(3)
    // The returned Int is the value of Log.d, not a count of printed lines or a status.
    return Log.d(
        "CierreCajaSam4sActivity",
        "✅ [IMPRESIÓN] Cierre Z impreso exitosamente con total: $totalFacturacionSumada"
    )
}
