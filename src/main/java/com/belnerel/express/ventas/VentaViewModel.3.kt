package com.belnerel.express.ventas

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Productos
import com.belnerel.express.ventastablet.CodigoDeBarras
import com.belnerel.express.ventastablet.Tarjetas
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.truncate

class VentaViewModel {

    private var productos: List<Productos>? = null
    private val tarjetas: MutableList<Tarjetas> = mutableListOf()
    private val tarjetasEfectivo: Tarjetas = Tarjetas()
    private val tarjetasCredito: Tarjetas = Tarjetas()
    private val tarjetasQRBind: Tarjetas = Tarjetas()
    private val totales: Totales = Totales()
    private var cliente: Clientes = Clientes()
    val localPOS: LocalPOS = LocalPOS.getLocalPOS()

    var mapIVA = SumaIVA()
    var rIVA: Double = 0.0
    var rImpInterno: Double = 0.0
    var descuentoManualSam4s: Double = 0.0
    var recargoManualSam4s: Double = 0.0
    var rIIBB: Double = 0.0
    val tarjetasMP: Tarjetas = Tarjetas()
    val tarjetasTransferencia: Tarjetas = Tarjetas()
    var grCantProd: Double = 0.0

    var ultimoNroAntes : Long = 0
    var ultimoNroDespues : Long = 0

    fun superaMontoMaximoTicket(context: Context): Boolean {

        // The consumidor final limit is checked first. A limit of 0 disables a check. When both
        // limits are exceeded, only this dialog is shown.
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

            val pos = LocalPOS.getLocalPOS()
            if (pos.modoAdmin) {
                // In admin mode the system bars are hidden again once the dialog window exists.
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

        // This is reached only when the consumidor final check did not trigger.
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

    fun inicializarImpuestos() {
        mapIVA = SumaIVA()
        rIIBB = 0.0
        rImpInterno = 0.0
    }

    fun resetSam4sAjustes() {
        descuentoManualSam4s = 0.0
        recargoManualSam4s = 0.0
    }


    /**
     * Agrego al Acumulador mapIVA el IVA y el neto del renglon, consolidado por alicuota,
     * y sumo los impuestos internos y la percepcion de IIBB.
     */

    fun sumarImpuestos(rengVentas: RengVentas) {

        val isSam4s = Globales.esSAM4S()
        // Building the BigDecimal from the string keeps the quantity as printed (0.1 stays 0.1)
        // instead of the double's full binary expansion.
        val quantityBigDecimal = BigDecimal(rengVentas.rcantidad.toString())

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
        if (rengVentas.rporciva > 0) {
            var netoNeto = rengVentas.rneto
            val iva = rengVentas.rporciva
            // On SAM4S, IVA and the net base come from per-unit BigDecimal values times quantity,
            // rounded to 2 decimals HALF_UP, so each line matches the fiscal printer's rounding.
            // The net base then replaces rneto.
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
            mapIVA.sumar(iva, impuesto, netoNeto)
            rIVA += impuesto
        }

        if (rengVentas.rporcdgr > 0) {
            // IIBB uses the same discounted base as the non-SAM4S IVA. Example: base 90 at 3% adds
            // 2.7.
            val  percepcion = (rengVentas.rneto - rengVentas.rdescuentos - rengVentas.rpromociones) * rengVentas.rporcdgr / 100
            rIIBB += percepcion
        }
    }

    fun precargarTarjetas(context: Context) {
        // The fixed instances are reused with their totals zeroed. Each one is inserted at index
        // 0, so the final order is EFECTIVO, TARJETA, QR BIND, MERCADO PAGO, TRANSFERENCIA.
        tarjetas.clear()

        // Mercado Pago is offered with either credential pair: client id and secret, or access
        // token and user id.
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


        // Mercado Pago and QR BIND are never offered on Clover.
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

        if (!Globales.esClover(context)) {
            val pos = LocalPOS.getLocalPOS()
            val sqrbindcodigocaja = pos.sqrbindcodigocaja
            // QR BIND needs a non-null, non-empty caja code.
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

    fun sumarTotalesTarjeta(): Double {
        var suma = 0.0
        for (tarjetas2 in tarjetas) {
            suma += tarjetas2.total
        }
        return suma
    }

    /**
     * This sums totals after the coeficiente, while sumarTotalesTarjeta sums the raw totals.
     */
    fun sumarTotalFinal(): Double {
        var suma = 0.0
        for (tarjetas2 in tarjetas) {
            suma += tarjetas2.totalConCoeficiente
        }
        return suma
    }

    fun sumarTotalesTarjetaEnEfectivo(): Double {
        var suma = 0.0
        for (tarjetas2 in tarjetas) {
            if (tarjetas2.tipo == "efectivo") {
                suma += tarjetas2.totalConCoeficiente
            }
        }
        return suma
    }

    /**
     * Every medium other than efectivo counts here, including transferencia, Mercado Pago and QR
     * BIND.
     */
    fun sumarTotalesTarjetaEnTarjeta(): Double {
        var suma = 0.0
        for (tarjetas2 in tarjetas) {
            if (tarjetas2.tipo != "efectivo") {
                suma += tarjetas2.totalConCoeficiente
            }
        }
        return suma
    }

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
        // Each scan starts at quantity 1, and the branches below overwrite it when the barcode
        // carries a quantity or a price.
        grCantProd = 1.0
        // Parseo el codigo de barras
        val rtaParser = CodigoDeBarras()
        rtaParser.sCodBarra = barcode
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
            ProductoFinal = productos?.firstOrNull { it.scodproducto == rtaParser2.sCodigo || it.sean == rtaParser2.sCodigo || it.sean2 == rtaParser2.sCodigo }
            if (ProductoFinal != null) {
                // Aqui hay que calcular la cantidad en base al precio del codigo y el precio actual
                grCantProd = rtaParser2.rPrecio
                var divPor = ProductoFinal.rpreciou
                // A zero unit price would divide by zero, so the quantity falls back to the
                // barcode price itself.
                if (divPor == 0.0) {
                    divPor = 1.0
                }
                // The quantity is the barcode price over the unit price. Example: price 250, unit
                // price 100 gives 2.5 when fractionable and 2 otherwise, because the fraction is
                // truncated.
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
            if (ProductoFinal != null) {
                RetVenta = agregarItem(ProductoFinal)
            }
        }
        return RetVenta
    }


}
