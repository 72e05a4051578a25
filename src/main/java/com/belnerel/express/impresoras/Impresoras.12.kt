package com.belnerel.express.impresoras

import android.content.Context
import android.view.Gravity
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.duplicarCliente
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.Totales
import com.belnerel.express.ventastablet.Tarjetas

class Impresoras(private var context: Context?) {

    private var sImpresora = ""

    private var sAnchoImpresion = "80mm"
    private var numeroCaracteres = 32

    fun sumarTotalesTarjeta(tarjetas: List<Tarjetas>): Double {

        var total = 0.0
        tarjetas.forEach {

            total += it.total
        }

        return total
    }

    /**
     * Adds totalConCoeficiente, unlike sumarTotalesTarjeta, which adds the plain total; an empty
     * list gives 0.0.
     */
    fun sumarTotalFinal(tarjetas: List<Tarjetas>): Double {

        var total = 0.0
        tarjetas.forEach {

            total += it.totalConCoeficiente
        }

        return total
    }

    fun sumarTotalesTarjetaEnEfectivo(tarjetas: List<Tarjetas>): Double {

        var total = 0.0
        tarjetas.forEach {

            if ( it.tipo == "efectivo") total += it.totalConCoeficiente
        }

        return total
    }

    fun sumarTotalesTarjetaEnTarjeta(tarjetas: List<Tarjetas>): Double {

        var total = 0.0
        tarjetas.forEach {

            // Any tipo not exactly "efectivo" counts here, so this sum and the cash one together
            // cover every entry of sumarTotalFinal.
            if ( it.tipo != "efectivo") total += it.totalConCoeficiente
        }

        return total
    }

    private fun obtenerPV(ventas: Ventas) : Int {
        // idpvcaea is used only when set and above zero; null, zero or negative falls back to
        // idpv.
        return if ( ventas.idpvcaea != null && ventas.idpvcaea!! > 0 ) ventas.idpvcaea!! else ventas.idpv
    }

    fun imprimirComprobantePSP(cliente: Clientes, renglones: List<RengVentas>, totales: Totales, venta: Venta) {
    }
}
