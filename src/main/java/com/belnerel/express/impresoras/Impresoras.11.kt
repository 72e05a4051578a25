package com.belnerel.express.impresoras

import android.content.Context
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.duplicarCliente
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.ventas.Totales
import com.belnerel.express.ventastablet.Tarjetas
import java.util.Locale
import kotlin.math.abs

const val RECEIPT_80mm = "80mm"

/**
 * Keeps the printer state for one ticket. context must be set before imprimirFactura, since every
 * label is read through context!!. sAnchoImpresion chooses between the 80mm layout and a narrower
 * one, and numeroCaracteres is the width passed to textoMonto.
 */
class Impresoras {

    private var context: Context? = null
    private var sImpresora = ""
    private var sAnchoImpresion = RECEIPT_80mm
    private var numeroCaracteres = 32
    private var printLogo = true

    /**
     * Prints a full sale ticket from header to footer. venta must not be null because it is
     * dereferenced with !! further down. LocalPOS pais, condicionIVA and ingresosBrutos must be
     * set. The client's scondicioniva must be set unless the document is FCA or NCA and the client
     * is generic.
     */
    fun imprimirFactura(CUFE: String = "", urlCUFE: String = "", urlCUFEAlternative: String = "",
                        qrfe: QRFE?, dProtAut: String = "", dFechaProc: String = "", sBarCodeCAE: String = "", venta: Ventas?, sLetra: String, bDuplicado: Boolean, sTipoDeComprobante: String, cliente: Clientes, renglones: List<RengVentas>, totales: Totales, sTipoDoc: String, rIIBB: Double, rImpInterno: Double, tarjetas: List<Tarjetas>, mapIVA: SumaIVA) {
                // Se trabaja sobre una copia del cliente
                val ventaCliente = duplicarCliente(cliente)
                // Must run before any output; finalizarComprobante closes the ticket at the end.
                inicializarComprobante()
                // Imprimir logo de factura
                if(!LocalPOS.getLocalPOS().getLogo().isNullOrEmpty() && printLogo && LocalPOS.getLocalPOS().logoBitmap() != null && puedeImprimirBitmap()) {
                    imprimirBitmap(LocalPOS.getLocalPOS().logoBitmap()!!, LocalPOS.getLocalPOS().nombreFantasia ?: LocalPOS.getLocalPOS().razonSocial)
                } else {
                    // Se pregunta si hay nombre de fantasía para usar ese o razón social
                    imprimirTitulo(
                        (if(LocalPOS.getLocalPOS().nombreFantasia.isNullOrEmpty())
                            LocalPOS.getLocalPOS().razonSocial else LocalPOS.getLocalPOS().nombreFantasia), 17)
                }
                if(CUFE.isNotEmpty()) {
                    imprimirLinea(context!!.getString(R.string.dgi), 17)
                    imprimirLinea(context!!.getString(R.string.comprobante_auxiliar_de_factura_electronica))
                    when(venta!!.idtipodoc) {
                        "FCA", "FCB", "FCC", "FCM" -> {
                            imprimirLinea(context!!.getString(R.string.factura_de_operacion_interna))
                        }

                        "NCA", "NCB", "NCC", "NCM" -> {
                            imprimirLinea(context!!.getString(R.string.nota_de_credito_de_operacion_interna))
                        }
                    }
                }
                imprimirLinea(context!!.getString(R.string.razon_social_) + LocalPOS.getLocalPOS().razonSocial.toString(), 17)
                imprimirDivisor()
                imprimirLinea(LocalPOS.getLocalPOS().domicilio, 17)
                imprimirLinea(LocalPOS.getLocalPOS().localidad, 17)
                if(LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) == "panama") {
                    imprimirLinea(context!!.getString(R.string.ruc_) + LocalPOS.getLocalPOS().cuit.toString(), 17)
                } else
                    imprimirLinea(context!!.getString(R.string.cuit_) + LocalPOS.getLocalPOS().cuit.toString(), 17)
                if(LocalPOS.getLocalPOS().ingresosBrutos!!.isNotEmpty() && LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT).trim() == "argentina")
                    imprimirLinea(context!!.getString(R.string.i_b_) + LocalPOS.getLocalPOS().ingresosBrutos.toString())
                if(LocalPOS.getLocalPOS().inicioDeActividades != null) {
                    if(sAnchoImpresion == RECEIPT_80mm)
                        imprimirLinea(context!!.getString(R.string.fecha_inicio_de_actividad_) + LocalPOS.getLocalPOS().inicioDeActividades.toString())
                    else
                        imprimirLinea(context!!.getString(R.string.inicio_de_actividad_) + LocalPOS.getLocalPOS().inicioDeActividades.toString())
                }
                if(LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT).trim() == "argentina"){
                    imprimirLinea(context!!.getString(R.string.iva) + " " + LocalPOS.getLocalPOS().condicionIVA!!.uppercase(Locale.ROOT), 17)
                } else {
                    imprimirLinea(LocalPOS.getLocalPOS().condicionIVA!!.uppercase(Locale.ROOT), 17)
                }
                imprimirDivisor()
                if(LocalPOS.getLocalPOS().encabezadoEmpresa.isNotEmpty())
                    imprimirLinea(LocalPOS.getLocalPOS().encabezadoEmpresa)
                if(LocalPOS.getLocalPOS().encabezadoEmpresa2.isNotEmpty())
                    imprimirLinea(LocalPOS.getLocalPOS().encabezadoEmpresa2)
                if(sAnchoImpresion == RECEIPT_80mm) {
                    // Point of sale is padded to 4 digits and number to 8. For example, PV 3 and
                    // number 125 print "0003-00000125".
                    imprimirLinea(Globales.toFechaTicket(Globales.fromISO8601UTC(venta!!.fdocumento)!!) + "     " + context!!.getString(R.string.nro_t_) + " " + obtenerPV(venta).toString().padStart(4, '0') + "-" + venta.idnumdoc.toString().padStart(8, '0'))
               } else {
                    imprimirLinea(context!!.getString(R.string.fecha_) + " " + Globales.toFechaTicket(Globales.fromISO8601UTC(venta!!.fdocumento)!!))
                    imprimirLinea(context!!.getString(R.string.nro_t_) + " " + obtenerPV(venta).toString().padStart(4, '0') + "-" + venta.idnumdoc.toString().padStart(8, '0'))
                }
                imprimirDivisor()
                val sTipoDocAux : String = when(LocalPOS.getLocalPOS().pais!!.trim().lowercase(Locale.ROOT)) {
                    "panama" -> {
                        // For Panama every document type yields an empty label, and the type line
                        // below is not printed there anyway.
                        when(venta.idtipodoc) {
                            "FCA", "FCB", "FCC", "FCM" -> { "" }
                            "NCA", "NCB", "NCC", "NCM" -> { "" }
                            else -> { "" }
                        }
                    }
                    else -> {
                        when(venta.idtipodoc) {
                            "FCA", "FCB", "FCC", "FCM" -> { context!!.getString(R.string.factura_) }
                            "NCA", "NCB", "NCC", "NCM" -> { context!!.getString(R.string.nota_de_credito) }
                            else -> { "" }
                        }
                    }
                }
                // PSP documents print a "not valid as invoice" notice in place of the type, letter
                // and original/duplicate line.
                if(venta.idtipodoc != "PSP") {
                    if(LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT).trim() != "panama")
                        imprimirLinea(sTipoDocAux + " " + sLetra + " - " + context!!.getString(if(bDuplicado) R.string.duplicado else R.string.original) + " (" + sTipoDeComprobante + ")", 17)
                } else {
                    imprimirLinea(context!!.getString(R.string.no_valido_como_factura), 17)
                }
                imprimirDivisor()
                if(venta.idtipodoc == "FCA" || venta.idtipodoc == "NCA") {
                    imprimirLinea(context!!.getString(R.string.iva_responsable_inscripto))
                } else if((venta.idtipodoc == "FCB" || venta.idtipodoc == "NCB") && ventaCliente.scondicioniva!!.lowercase(Locale.ROOT) == "consumidor final") {
                    imprimirLinea(context!!.getString(R.string.iva_ri_a_consumidor_final))
                } else if(ventaCliente.scondicioniva!!.lowercase(Locale.ROOT) == "consumidor final") {
                    imprimirLinea(context!!.getString(R.string.a_consumidor_final))
                }
                // The customer block is left out for the generic customers "CONSUMIDOR FINAL" and
                // "EVENTUAL", compared case-insensitively.
                if(ventaCliente.srazonsocial.uppercase(Locale.ROOT) != "CONSUMIDOR FINAL" && ventaCliente.srazonsocial.uppercase(
                        Locale.ROOT) != "EVENTUAL") {
                    imprimirLinea(ventaCliente.srazonsocial)
                    // CUIT takes precedence, and DNI is printed only when CUIT is empty.
                    if(!ventaCliente.scuit.isNullOrEmpty()) {
                        imprimirLinea(context!!.getString(R.string.cuit_nro_) + " " + ventaCliente.scuit)
                    } else if(!ventaCliente.sdocumento.isNullOrEmpty()) {
                        imprimirLinea(context!!.getString(R.string.dni_nro_) + " " + ventaCliente.sdocumento)
                    }
                    if (ventaCliente.scondicioniva!!.uppercase(Locale.ROOT) == "MONOTRIBUTISTA") {
                        if (sLetra == "A") {
                            imprimirLinea(context!!.getString(R.string.receptor_del_comprobante))
                            imprimirLinea(context!!.getString(R.string.responsable_monotributo))
                        } else {
                            imprimirLinea(context!!.getString(R.string.iva_responsable_monotributo))
                        }
                    } else {
                        imprimirLinea(context!!.getString(R.string.iva) + " " + ventaCliente.scondicioniva!!.uppercase(Locale.ROOT))
                    }
                    imprimirLinea(ventaCliente.sdomicilio)
                    imprimirLinea(ventaCliente.slocalidad)
                    imprimirDivisor()
                }
                imprimirLinea(context!!.getString(R.string.cant_precio_unit_))
                if (sAnchoImpresion == RECEIPT_80mm)
                    imprimirLinea(context!!.getString(R.string.descripcion_iva_bi_importe))
                else
                    imprimirLinea(context!!.getString(R.string.descripcion_iva_importe))
                imprimirDivisor()
                val listaPromociones = mutableListOf<Promociones>()
                var totalPromociones = 0.0
                // Rows with a unit price of zero or less are skipped entirely, so their promotions
                // never reach listaPromociones or totalPromociones.
                renglones.filter { it.rpreciou > 0.0 }.forEach {
                    imprimirTextoIzquierdaDerecha(Globales.formatearDecimales(it.rcantidad) + " X " + Globales.formatearDecimales(it.rpreciou), "(" + Globales.formatearDecimales(it.rporciva) + ")")
                    // Letters "A" and "M" show the row's net amount. Other letters rebuild the
                    // gross amount before discounts and promotions by grossing both up with IVA
                    // plus DGR. For example, rtotal 121, rdescuentos 10, rporciva 21, rporcdgr 0
                    // and no promotions gives 121 + 12.1 = 133.1.
                    when (sLetra.uppercase(Locale.ROOT)) {
                        "A", "M" -> imprimirLinea(Globales.textoMonto(it.snombre, it.rneto, numeroCaracteres))
                        else -> imprimirLinea(Globales.textoMonto(it.snombre, abs(it.rtotal) + (it.rdescuentos * (1 + (it.rporciva + it.rporcdgr) / 100)) + (it.rpromociones * (1 + (it.rporciva + it.rporcdgr) / 100)), numeroCaracteres))
                    }
                    // Promotions are brought to the basis the ticket prints in. Untaxed ones are
                    // grossed up unless the letter is "A", and taxed ones are netted for "A" or
                    // "M". The two conditions test opposite values of bpromocionconimpuestos, so
                    // at most one applies. With 21% IVA and no DGR, 10 becomes 12.1 or 8.26.
                    if(it.rpromociones > 0.0) {
                        var monto : Double = it.rpromociones
                        val promocionLemynda = it.leyendaticket
                        // Si promociones sin impuestos y letra distinta de "A"
                        if(!it.bpromocionconimpuestos && !sLetra.equals("A")) {
                            monto = it.rpromociones * (1 + (it.rporciva + it.rporcdgr) / 100)
                        }
                        // Si promociones con impuestos y igual a "A" o "M"
                        if(it.bpromocionconimpuestos && (sLetra.equals("A") || sLetra.equals("M"))) {
                            monto = it.rpromociones / (1 + (it.rporciva + it.rporcdgr) / 100)
                        }
                        sumarPomocion(listaPromociones, promocionLemynda, monto)
                        totalPromociones += monto
                    }
                }
                imprimirLinea("   ")
                // Net, discount, promotion and IVA breakdown is shown for letters "A" and "M" and
                // for every Panama ticket.
                if(sLetra.uppercase(Locale.ROOT) == "A" || sLetra.uppercase(Locale.ROOT) == "M" || LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) == "panama") {
                    // Imprimir desglose IVA
                    imprimirLinea(
                        Globales.textoMonto(
                            context!!.getString(R.string.subtotal_sin_descuentos),
                            totales.totalNeto,
                            numeroCaracteres
                        )
                    )
                    // Calculo de descuentos que se aplican al subtotal
                    val descuentos = totales.totalDescuentosSegunCondicion(sTipoDoc)
                    listaPromociones.forEach {
                        // Promotions are printed as negative amounts.
                        imprimirTextoIzquierdaDerecha(it.leyendaTicket, Globales.formatearMonedaDecimales(it.monto * -1))
                    }
                    // The savings line adds subtotal discounts and row promotions, and is omitted
                    // when both are zero.
                    if (descuentos != 0.0 || totalPromociones != 0.0) {
                        imprimirLinea(
                            Globales.textoMonto(
                                context!!.getString(R.string.ahorro_),
                                descuentos + totalPromociones,
                                numeroCaracteres
                            )
                        )
                    }
                    // Desgloce IVA
                    for (i in 0..<mapIVA.count) {
                        val iva = mapIVA.obtenerPorIndice(i)
                        // Rates with no net amount are not listed.
                        if (iva.neto > 0.0) {
                            // Panama labels the tax ITBMS; other countries use IVA.
                            if(LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) == "panama") {
                                imprimirLinea(
                                    Globales.textoMonto(
                                        context!!.getString(R.string.itbms_base) + " " + iva.alicuota + "%",
                                        iva.neto,
                                        numeroCaracteres
                                    )
                                )
                                imprimirLinea(
                                    Globales.textoMonto(
                                        context!!.getString(R.string.itbms_impuesto) + " " + iva.alicuota + "%",
                                        iva.IVA,
                                        numeroCaracteres
                                    )
                                )
                            } else {
                                imprimirLinea(
                                    Globales.textoMonto(
                                        context!!.getString(R.string.neto_iva) + " " + iva.alicuota + "%",
                                        iva.neto,
                                        numeroCaracteres
                                    )
                                )
                                imprimirLinea(
                                    Globales.textoMonto(
                                        context!!.getString(R.string.iva) + " " + iva.alicuota + "%",
                                        iva.IVA,
                                        numeroCaracteres
                                    )
                                )
                            }
                        }
                    }
                    if (rIIBB > 0.0) {
                        imprimirLinea("   ")
                        imprimirLinea(Globales.textoMonto(context!!.getString(R.string.iibb_), rIIBB, numeroCaracteres))
                    }
                    if (rImpInterno > 0.0) {
                        imprimirLinea("   ")
                        imprimirLinea(Globales.textoMonto(context!!.getString(R.string.i_interno_), rImpInterno, numeroCaracteres))
                    }
                }
                // Outside Panama, every letter except "A" gets the promotions and savings lines
                // here, including "M".
                if(sLetra.uppercase(Locale.ROOT) != "A" && LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) != "panama") {
                    // Calculo de descuentos que se aplican al subtotal
                    val descuentos = totales.totalDescuentosSegunCondicion(sTipoDoc)
                    listaPromociones.forEach {
                        imprimirTextoIzquierdaDerecha(it.leyendaTicket, Globales.formatearMonedaDecimales(it.monto * -1))
                    }
                    if (descuentos != 0.0 || totalPromociones != 0.0) {
                        imprimirLinea(
                            Globales.textoMonto(
                                context!!.getString(R.string.ahorro_),
                                descuentos + totalPromociones,
                                numeroCaracteres
                            )
                        )
                    }
                }
                imprimirLinea("   ")
                imprimirDobleDivisor()
                // On "interna" and "mppoint" printers the total is laid out in half the character
                // width.
                if (sImpresora == "interna" || sImpresora == "mppoint")
                    imprimirTotal(Globales.textoMonto(context!!.getString(R.string.total), totales.totalFinal, numeroCaracteres / 2))
                else {
                    imprimirTotal(Globales.textoMonto(context!!.getString(R.string.total), totales.totalFinal, numeroCaracteres))
                }
                // Leyenda transparencia fiscal
                if(sLetra.uppercase(Locale.ROOT) == "B" && LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) == "argentina") {
                    // Each legend line has its own try so a failure in one still lets the rest of
                    // the ticket print. Errors here are dropped without any output.
                    try {
                        imprimirLinea(context!!.getString(R.string.transparencia_fiscal))
                    } catch (exception: Exception) {}
                    try {
                        imprimirTextoIzquierdaDerecha(context!!.getString(R.string.iva_contenido), Globales.formatearDecimales(mapIVA.sumarIVA()))
                    } catch (exception: Exception) {}
                    try {
                        imprimirTextoIzquierdaDerecha(context!!.getString(R.string.otros_impuestos), Globales.formatearDecimales(rImpInterno))
                    } catch (exception: Exception) {}
                }
        imprimirDobleDivisor()
        if(totales.totalEfectivo > 0) {
            // The cash line shows the amount tendered, not the amount kept. For example, 80 in
            // cash with 20 change prints 100.
            imprimirLinea(Globales.textoMonto(context!!.getString(R.string.efectivo_), totales.totalEfectivo + totales.totalVuelto, numeroCaracteres))
        }
        if(sumarTotalesTarjetaEnTarjeta(tarjetas) > 0 ) {
            // associateBy keeps only the last card for each referencia, so several payments with
            // the same referencia print as a single line.
            val categoriaTarjeta = tarjetas.associateBy { it.referencia }
            for(tarjetasMap in categoriaTarjeta) {
                if(tarjetasMap.value.tipo != "efectivo" && tarjetasMap.value.totalConCoeficiente > 0) {
                    imprimirLinea(Globales.textoMonto(tarjetasMap.value.nombre, tarjetasMap.value.totalConCoeficiente, numeroCaracteres))
                }
            }
        }
        // The change line always prints, even when the change is zero.
        imprimirLinea(Globales.textoMonto(context!!.getString(R.string.su_vuelto), totales.totalVuelto, numeroCaracteres))
        if(LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT).trim() == "panama") {
            imprimirLinea(context!!.getString(R.string.protocolo_de_autorizacion) + dProtAut)
            // When dFechaProc is empty or does not parse, the !! or the parser throws and only
            // this date line is omitted.
            try {
                imprimirLinea("de " + Globales.toFechaTicket(Globales.fromISO8601UTC(dFechaProc)!!))
            } catch (exc: Exception) {}
            imprimirLinea(context!!.getString(R.string.consulte_por_la_clave_de_acceso_en))
            imprimirLinea(urlCUFEAlternative)
            // The QR and its prompt are printed only when a consultation URL is provided.
            if(urlCUFE.isNotEmpty()) {
                imprimirLinea(context!!.getString(R.string.o_escaneando_el_codigo_qr))
                imprimirQR(urlCUFE)
            }
            if(CUFE.isNotEmpty()) {
                val CUFEaux = dividirStringYUnirConEspacios(CUFE, numeroCaracteres)
                val CUFEdividido = CUFEaux
                imprimirLinea(context!!.getString(R.string.cufe_) + " " + CUFEdividido, 17)
                imprimirLinea(context!!.getString(R.string.hypernova_labs), 17)
            }
        }
        // The CAE block requires iTipo 3, a document other than PSP and Argentina as the country.
        if(LocalPOS.getLocalPOS().iTipo == 3 && venta.idtipodoc != "PSP" && LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) == "argentina") {
            // codAut must be set before toQRText() below so the QR carries this sale's CAE. A null
            // or non-numeric cae becomes 0, and nothing is assigned when qrfe is null.
            qrfe?.codAut = (venta.cae?.toLongOrNull() ?: 0L)
            var CAE = sBarCodeCAE
            if(sBarCodeCAE.length >= 20)
                CAE = sBarCodeCAE.substring(0,20)
            if(CAE.isNotEmpty() && qrfe != null) {
                // Generar QR de AFIP
                CAE = qrfe.codAut.toString()
                // Imprimir código QR
                imprimirQR(qrfe.toQRText())
            }
            imprimirLinea(" ")
            if(sAnchoImpresion == RECEIPT_80mm) {
                imprimirLinea(context!!.getString(R.string.referencia_electronica_del_comprobante), 17)
                // In CAEA mode the code is labelled CAEA instead of CAE.
                if(!LocalPOS.getLocalPOS().modoCAEA)
                    imprimirLinea("CAE: " + CAE + "   Vto." + venta.caefchvto, 17)
                else
                    imprimirLinea("CAEA: " + CAE + "   Vto." + venta.caefchvto, 17)
            } else {
                imprimirLinea(context!!.getString(R.string.referencia_electronica), 17)
                if(!LocalPOS.getLocalPOS().modoCAEA)
                    imprimirLinea("CAE Nro: " + CAE, 17)
                else
                    imprimirLinea("CAEA Nro: " + CAE, 17)
                imprimirLinea("Vto.:" + venta.caefchvto, 17)
            }
        }
        if(LocalPOS.getLocalPOS().pieEmpresa.isNotEmpty())
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa, 17)
        if(LocalPOS.getLocalPOS().pieEmpresa2.isNotEmpty())
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa2, 17)
        if(LocalPOS.getLocalPOS().pieEmpresa3.isNotEmpty())
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa3, 17)
        imprimirDivisor()
        // Here scondicioniva is read with a safe call, so a null condition just skips the
        // monotributo legend.
        if(ventaCliente.scondicioniva?.uppercase(Locale.ROOT) == "MONOTRIBUTISTA" && (sLetra == "A" || sLetra == "M")){
            imprimirLinea("     ")
            imprimirLinea(
                context!!.getString(R.string.leyenda_monotributo_a)
            )
            imprimirLinea("     ")
        }
        imprimirEspacios()
        finalizarComprobante()
    }
}
