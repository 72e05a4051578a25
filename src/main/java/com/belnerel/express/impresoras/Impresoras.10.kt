package com.belnerel.express.impresoras

import android.content.Context
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.ventas.VentaViewModel

class Impresoras {

    /**
     * Every print method dereferences this with !!, so it must be assigned before a ticket is
     * printed or a NullPointerException is thrown.
     */
    private var context: Context? = null

    /**
     * Width in characters used for full-width rules and left/right aligned lines.
     */
    private var numeroCaracteres = 32 //Define el ancho de línea del ticket


    /**
     * Lines are emitted in the order called, between inicializarComprobante and
     * finalizarComprobante.
     */
    fun imprimirMovimientoDeCaja(
        monto: Double,
        observacion: String,
        tipo: String
    ) {
        //Imprime tickets

        this.inicializarComprobante()
        this.imprimirTitulo(
            context!!.getString(R.string.label_movimiento_de_caja),
            17
        )

        this.imprimirDivisor()
        this.imprimirLinea(
            context!!.getString(
                R.string.label_punto_de_venta,
                LocalPOS.getLocalPOS().IdPV.toString().padStart(4, '0')
            )
        )

        this.imprimirLinea(
            context!!.getString(
                R.string.label_fecha,
                Globales.toFechaTicket(Globales.now())
            )
        )
        this.imprimirDivisor()
        this.imprimirLinea(tipo)

        this.imprimirTextoIzquierdaDerecha(
            "TOTAL:",
            Globales.formatearDecimales(monto)
        )
        this.imprimirDivisor()
        // An empty observation prints no line at all.
        if (observacion.length > 0)
            this.imprimirLinea(
                context!!.getString(R.string.label_observacion) + observacion
            )
        this.imprimirLinea(
            context!!.getString(
                R.string.label_operador,
                LocalPOS.getLocalPOS().Usuario
            )
        )
        this.imprimirDivisor()
        this.imprimirEspacios()
        this.finalizarComprobante()
    }

    fun imprimirCierreDeCaja(ventaViewModel: VentaViewModel, tieneCAEAPendientes: Boolean) {
        //Imprime tickets

        this.inicializarComprobante()
        this.imprimirTitulo(
            context!!.getString(R.string.titulo_cierre_de_caja),
            17
        )
        this.imprimirDivisor()
        this.imprimirLinea(
            context!!.getString(
                R.string.label_punto_de_venta,
                LocalPOS.getLocalPOS().IdPV.toString().padStart(4, '0')
            )
        )
        this.imprimirLinea(
            context!!.getString(
                R.string.label_cajero,
                LocalPOS.getLocalPOS().Usuario
            )
        )

        this.imprimirDivisor()
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_saldo_inicial),
            Globales.formatearDecimales(ventaViewModel.cajas!!.rsaldoinicial)
        )
        // Total sales adds every tender; the optional ones (Mercado Pago, cheques, transfers)
        // count as 0 when null. Example: cash 100 + cards 50 + Mercado Pago null + account 20 +
        // cheques null + transfers 30 = 200.
        val rTotVentas =
            ventaViewModel.cajas!!
                .rtotefectivo + 0 + ventaViewModel.cajas!!.rtottarjetas + (ventaViewModel.cajas!!.rtotmercadopago
                ?: 0.0) +
                    ventaViewModel.cajas!!.rtotacredito +
                    (ventaViewModel.cajas!!.rtotcheques
                        ?: 0.0) +
                    (ventaViewModel.cajas!!.rtottransferencias
                        ?: 0.0)


        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_total_ventas),
            Globales.formatearDecimales(rTotVentas)
        )
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_efectivo),
            Globales.formatearDecimales(
                ventaViewModel.cajas!!
                    .rtotefectivo
            )
        )
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_tarjetas),
            Globales.formatearDecimales(
                ventaViewModel.cajas!!
                    .rtottarjetas
            )
        )
        this.imprimirTextoIzquierdaDerecha(
            " Mercado Pago",
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtotmercadopago ?: 0.0)
        )
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_a_cuenta_cte),
            Globales.formatearDecimales(
                ventaViewModel.cajas!!
                    .rtotacredito
            )
        )

        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_cheques),
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtotcheques ?: 0.0)
        )

        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_transferencias),
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtottransferencias ?: 0.0)
        )


        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_movimientos_de_caja),
            Globales.formatearDecimales(
                ventaViewModel.cajas!!
                    .rtotmovcaja
            )
        )
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_saldo_de_caja),
            Globales.formatearDecimales(ventaViewModel.cajas!!.rsaldofinal ?: 0.0)
        )
        // Builds the rule from numeroCaracteres so it always spans the ticket width, 32 dashes by
        // default.
        this.imprimirLinea(Globales.repetirCaracter('-', numeroCaracteres))
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_arqueo_de_billetes),
            Globales.formatearDecimales(ventaViewModel.rTotBilletes)
        )

        // The difference is taken against the view model's rSaldoDeCaja, not the rsaldofinal
        // printed above. Example: counted bills 950 and balance 1000 print -50.
        this.imprimirLinea(
            Globales.textoIzquierdaDerecha(
                context!!.getString(R.string.label_diferencia_saldo_con_arqueo),
                Globales.formatearDecimales(ventaViewModel.rTotBilletes - ventaViewModel.rSaldoDeCaja),
                numeroCaracteres, 8
            )
        )

        this.imprimirDivisor()
        this.imprimirLinea(
            context!!.getString(
                R.string.label_operador,
                LocalPOS.getLocalPOS().Usuario
            )
        )
        this.imprimirLinea(
            context!!.getString(
                R.string.label_impreso,
                Globales.toFechaTicket(Globales.now())
            )
        )

        // The pending-CAEA warning prints only when the caller reports pending ones.
        if (tieneCAEAPendientes) {
            this.imprimirLinea(
                context!!.getString(
                    R.string.label_aviso_caeas_pendientes
                )
            )

        }


        this.imprimirEspacios()
        this.finalizarComprobante()
    }

}
