package com.belnerel.express.impresoras

import android.content.Context
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.duplicarCliente
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Impresoras(private var context: Context?) {

    private var lineFeed  = "\n"
    private var sAnchoImpresion = "80mm"
    private var numeroCaracteres = 32
    private var printLogo = true

    fun imprimirCierreDeMesa(ventaViewModel: VentaViewModel, fuenteGrande: Boolean)
    {
        // Totals must be recalculated before total is copied, or a stale total is printed.
        ventaViewModel.totales.calcularTotales()
        ventaViewModel.totales.totalFinal = ventaViewModel.totales.total
        inicializarComprobante()
        val lComanda = mutableListOf<String>()
        var linea: String

        linea = context!!.getString(R.string.cierre_de_mesa).uppercase()
        lComanda.add(linea)

        linea = context!!.getString(R.string.no_valido_como_factura)
        lComanda.add(linea)

        lComanda.add(Globales.repetirCaracter('-', numeroCaracteres))

        linea = context!!.getString(R.string.label_fecha, Globales.toFechaTicket(Globales.now()))
        lComanda.add(linea)

        // Generic customers, compared case-insensitively, are left off the ticket.
        if((ventaViewModel.cliente.srazonsocial.lowercase() != "consumidor final") && (ventaViewModel.cliente.srazonsocial.lowercase() != "eventual"))
        {
            linea = context!!.getString(R.string.label_cliente, ventaViewModel.cliente.srazonsocial)
            lComanda.add(linea)
        }

        // The table line appears only when a table is selected.
        if(LocalPOS.getLocalPOS().mesaSeleccionada > 0)
        {
            linea = context!!.getString(R.string.label_mesa, LocalPOS.getLocalPOS().mesaSeleccionada.toString())
            lComanda.add(linea)
        }

        lComanda.add(Globales.repetirCaracter('-', numeroCaracteres))

        linea = context!!.getString(R.string.label_cantidad_precio_unit)
        lComanda.add(linea)

        if (sAnchoImpresion == "80mm")
        {
            linea = context!!.getString(R.string.descripcion_iva_bi_importe)
            lComanda.add(linea)
        }
        else
        {
            linea = context!!.getString(R.string.descripcion_iva_importe)
            lComanda.add(linea)
        }

        // Iterates a snapshot, so changes to renglones during the loop do not affect it.
        for(reng in ventaViewModel.renglones.toList())
        {
            linea = Globales.textoIzquierdaDerecha(
                sIzquierda = Globales.formatearDecimales(reng.rcantidad) + " X " + Globales.formatearDecimales(reng.rpreciou),
                sDerecha = "(" + Globales.formatearDecimales(reng.rporciva) + ")",
                ancho = numeroCaracteres, cantEspacios = 10)
            lComanda.add(linea)

            linea = Globales.textoMonto(
                sLeft = reng.snombre,
                dMonto = reng.rtotal,
                ancho = numeroCaracteres)
            lComanda.add(linea)

            if(reng.comentario.count() > 0)
            {
                // Pads the comment to at least 30 characters; longer comments are not cut.
                val comentarioFormateado = java.lang.String.format("%-30s", reng.comentario)
                lComanda.add("      $comentarioFormateado")
            }
        }

        linea = "   "
        lComanda.add(linea)

        // Only discounts under condition "FCC" are shown here.
        val totalDescuento = ventaViewModel.totales.totalDescuentosSegunCondicion("FCC")
        if(totalDescuento > 0)
        {
            linea = context!!.getString(R.string.label_descuentos)
            // Negated so the discount prints as a deduction.
            lComanda.add(Globales.textoMonto(sLeft = linea, dMonto = -1 * totalDescuento, ancho = numeroCaracteres))
        }

        if(ventaViewModel.totales.totalPromociones > 0)
        {
            linea = context!!.getString(R.string.label_promociones)
            lComanda.add(Globales.textoMonto(sLeft = linea, dMonto = -1 * ventaViewModel.totales.totalPromociones, ancho = numeroCaracteres))
        }

        linea = "   "
        lComanda.add(linea)

        linea = context!!.getString(R.string.total) + ": " + Globales.formatearDecimales(ventaViewModel.totales.totalFinal)
        lComanda.add(linea)

        // Printing runs later on the main thread; this method returns before the ticket is
        // printed.
        GlobalScope.launch(Dispatchers.Main) {
            imprimirComanda(lComanda, fuenteGrande)
        }

    }

    fun imprimirVale(sLeyenda: String, sTipoDoc: String, iNumDoc: Int)
    {
        inicializarComprobante()

        imprimirDivisor()
        imprimirLinea("VALE PARA CAMBIAR")
        imprimirDivisor()

        imprimirLinea("1 X $sLeyenda")
        imprimirDivisor()

        imprimirLinea(Globales.toFechaTicket(Globales.now()))
        // Type, PV padded to 4 and number padded to 8; "FCB", PV 3, number 125 gives
        // "FCB000300000125".
        imprimirLinea("$sTipoDoc${LocalPOS.getLocalPOS().idPV.toString().padStart(4, '0')}${iNumDoc.toString().padStart(8, '0')}")
        imprimirLinea("Operador: ${LocalPOS.getLocalPOS().usuario}")

        finalizarComprobante()
    }

    fun imprimirTicketDeCambio(cliente: Clientes, renglones: List<RengVentas>, sTipoDoc: String, iNumDoc: Int, venta: Ventas)
    {
        val cliente = duplicarCliente(cliente)

        imprimirLinea("  ")
        imprimirLinea("  ")
        imprimirLinea("  ")
        imprimirTitulo(context!!.getString(R.string.label_tique_de_cambio), 0x11)

        imprimirDivisor()

        // The logo is printed only if configured, enabled, loadable as a bitmap and supported by
        // the printer; otherwise the business name is printed as text.
        if((LocalPOS.getLocalPOS().logo.isNullOrEmpty().not()) && (printLogo) && (LocalPOS.getLocalPOS().logoBitmap() != null) && (puedeImprimirBitmap()))
        {
            LocalPOS.getLocalPOS().logoBitmap()?.let { imprimirBitmap(it, LocalPOS.getLocalPOS().nombreFantasia ?: LocalPOS.getLocalPOS().razonSocial) }
        }
        else
        {
            // The trade name is preferred; the legal name is used when it is null or empty.
            imprimirTitulo(if (LocalPOS.getLocalPOS().nombreFantasia.isNullOrEmpty().not()) LocalPOS.getLocalPOS().nombreFantasia else LocalPOS.getLocalPOS().razonSocial, 0x11)
        }
        imprimirTitulo(context!!.getString(R.string.label_tique_de_cambio), 0x11)
        imprimirDivisor()

        imprimirLinea(context!!.getString(R.string.label_no_valido_como_factura), 0x11)
        imprimirDivisor()

        if(LocalPOS.getLocalPOS().encabezadoEmpresa.length > 0){
            imprimirLinea(LocalPOS.getLocalPOS().encabezadoEmpresa)
        }
        if(LocalPOS.getLocalPOS().encabezadoEmpresa2.length > 0){
            imprimirLinea(LocalPOS.getLocalPOS().encabezadoEmpresa2)
        }

        imprimirLinea(context!!.getString(R.string.label_fecha, Globales.toFechaTicket(Globales.now())))
        imprimirDivisor()

        // Only "EVENTUAL" (any case) skips the customer block; unlike the table close ticket,
        // "consumidor final" is still printed.
        if(cliente.srazonsocial.uppercase() != "EVENTUAL"){
            imprimirLinea(cliente.srazonsocial)
            imprimirLinea(context!!.getString(R.string.codigo, cliente.scodcliente))
            if (cliente.sdomicilio.isNullOrEmpty().not())
            {
                imprimirLinea(context!!.getString(R.string.label_domicilio, cliente.sdomicilio))
            }
            if (cliente.slocalidad.isNullOrEmpty().not())
            {
                imprimirLinea(cliente.slocalidad)
            }
            if (cliente.stelefono.isNullOrEmpty().not())
            {
                imprimirLinea(context!!.getString(R.string.telefono, cliente.stelefono))
            }
            imprimirDivisor()
        }

        // Lines with a zero or negative unit price are left off the exchange ticket.
        for (reng in renglones.filter { it.rpreciou > 0.0 })
        {
            imprimirLinea(Globales.formatearDecimales(reng.rcantidad) + " " + reng.snombre)
        }

        imprimirDivisor()

        // Unknown document types fall back to code 1
        var isFacturaCredito = 0x01
        if (sTipoDoc == "FCA") isFacturaCredito = 0x01
        if (sTipoDoc == "FCB") isFacturaCredito = 0x02
        if (sTipoDoc == "FCC") isFacturaCredito = 0x03
        if (sTipoDoc == "FCM") isFacturaCredito = 0x04
        if (sTipoDoc == "NCA") isFacturaCredito = 0x05
        if (sTipoDoc == "NCB") isFacturaCredito = 0x06
        if (sTipoDoc == "NCC") isFacturaCredito = 0x07
        if (sTipoDoc == "NCM") isFacturaCredito = 0x08
        if (sTipoDoc == "PSP") isFacturaCredito = 0x09
        // "NCP" maps to 0, so its code starts with "00".
        if (sTipoDoc == "NCP") isFacturaCredito = 0x00

        // Builds "0", the one-digit type code, the sale's point of sale padded to 4 digits and the
        // number padded to 6; "FCB", PV 3, number 125 gives "020003000125". padStart never
        // truncates, so longer values lengthen the code.
        val qrText = "0$isFacturaCredito${obtenerPV(venta).toString().padStart(4, '0')}${iNumDoc.toString().padStart(6, '0')}"
        // Readable form of the same reference; the same inputs give "FCB-0003-000125".
        val qrConTexto = "${sTipoDoc}-${obtenerPV(venta).toString().padStart(4, '0')}-${iNumDoc.toString().padStart(6, '0')}"

        imprimirQR(qrText)
        // The extra blank line is added only when the line feed is "\n".
        if(lineFeed == "\n") imprimirLinea("     ")

        imprimirLinea(qrText)
        imprimirLinea("REF: $qrConTexto")

        if(LocalPOS.getLocalPOS().pieEmpresa.length > 0){
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa)
        }
        if(LocalPOS.getLocalPOS().pieEmpresa2.length > 0){
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa2)
        }
        if(LocalPOS.getLocalPOS().pieEmpresa3.length > 0){
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa3)
        }
        imprimirDivisor()

        imprimirLinea(context!!.getString(R.string.label_no_valido_como_factura), 0x11)
        imprimirDivisor()

        imprimirEspacios()
    }
}
