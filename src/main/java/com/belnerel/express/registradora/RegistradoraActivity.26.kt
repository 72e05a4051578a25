package com.belnerel.express.registradora

import android.util.Log
import android.view.Gravity
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.ventas.Totales
import com.belnerel.express.ventastablet.Tarjetas
import java.util.Date
import java.util.Locale

class RegistradoraActivity : AppCompatActivity() {
    private var sam4sTicketPrinter: Sam4sTicketPrinter? = null

    /**
     * Acumula el total de recargos aplicados para imprimir una línea adicional en el ticket
     * cuando la impresora es SAM4S. En cualquier otra marca se ignora.
     */
    private var totalRecargosAcumulado: Double = 0.0

    /**
     * Acumula el total de descuentos aplicados para imprimir en el ticket
     * cuando la impresora es SAM4S.
     */
    private var totalDescuentosAcumulado: Double = 0.0

    private lateinit var localPOS : LocalPOS

    private var tarjetas : Tarjetas = Tarjetas()

    private lateinit var iconoImpresora: ImageView

    private val numeroCaracteres: Int

    companion object

    /**
     * Prints one sale ticket from top to bottom. It does nothing when there are no lines, when the
     * total is zero or negative, or when queState() is not 0. For SAM4S it also checks the printer
     * state after printing. That check sleeps, which is why InterruptedException is declared.
     */
    @Throws(InterruptedException::class)
    fun imprimirFactura(
        CUFE: String = "", urlCUFE: String,
        qrfe: QRFE? = null,
        sBarCodeCAE: String,
        venta: Ventas?,
        sLetra : String,
        bDuplicado : Boolean,
        sTipoDeComprobante: String,
        cliente: Clientes,
        renglones: List<RengVentas>,
        totales: Totales,
        sTipoDoc : String,
        rIIBB: Double,
        rImpInterno: Double,
        tarjetas: List<Tarjetas>,
        mapIVA: SumaIVA,
    ) { 
        // Validación: no imprimir si no hay items o total es 0
        if (renglones.isEmpty() || totales.total <= 0.0) {
            // This early exit happens before the printer state is read and before any SAM4S
            // session starts, so there is nothing to close.
            Log.w("RegistradoraActivity", "⚠️ Impresión cancelada: venta vacía o en cero")
            Log.w("RegistradoraActivity", "  - Renglones: ${renglones.size}")
            Log.w("RegistradoraActivity", "  - Total: ${totales.total}")
            Log.w("RegistradoraActivity", "  - Venta ID: ${venta?.id ?: "null"}")
            Log.w("RegistradoraActivity", "  - Número Doc: ${venta?.idnumdoc?.toString() ?: "null"}")
            return
        }

        Log.d("RegistradoraActivity", "originalDuplicado: IMPRIMIENDO ORIGINAL (imprimirFactura)")
        Log.d("RegistradoraActivity", "originalDuplicado: ID Venta: ${venta?.id}")
        Log.d("RegistradoraActivity", "originalDuplicado: Tipo Doc: ${venta?.idtipodoc}")
        Log.d("RegistradoraActivity", "originalDuplicado: Fecha: ${venta?.fdocumento}")
        Log.d("RegistradoraActivity", "originalDuplicado: Total Bruto: ${venta?.rtotbruto?.toString()}")
        Log.d("RegistradoraActivity", "originalDuplicado: Cliente: ${cliente.srazonsocial} (Cond: ${cliente.scondicioniva})")
        
        // Log de ítems para depuración
        renglones.forEachIndexed { index, rv ->
            Log.d("RegistradoraActivity", "originalDuplicado: Item $index: ${rv.snombre} Q:${rv.rcantidad} P:${rv.rpreciou} Tot:${rv.rtotal} Neto:${rv.rneto} IVA:${rv.rporciva}")
        }
        
        // LOG: Breakdown de IVA para depuración
        for (i in 0 until mapIVA.count) {
            val iva = mapIVA.obtenerPorIndice(i)
            Log.d("RegistradoraActivity", "originalDuplicado: IVA Breakdown: Al:${iva.alicuota} Neto:${iva.neto} IVA:${iva.IVA}")
        }
        
        Log.d("RegistradoraActivity", "=== IMPUESTO INTERNO RECIBIDO ===")
        Log.d("RegistradoraActivity", "rImpInterno recibido: $rImpInterno")

        // No imprimir si la impresora no está en estado normal
        if (queState() != 0) {
            return
        }

        // Iniciar sesión de SAM4S para que las líneas del ticket se envíen juntas a la impresora
        val usarSam4s = Globales.esSAM4S()
        if (usarSam4s) {
            beginSam4sTicketSession()
        }

        try {
        configurarEspaciado()
        Log.d("RegistradoraActivity", "=== INICIANDO IMPRESIÓN FACTURA ===")
        Log.d("RegistradoraActivity", "originalDuplicado: IMPRIMIENDO ORIGINAL")
        
        // The totales values are read only after this synchronisation, so every amount below comes
        // from the synchronised totals.
        sincronizarTotalesParaImpresion(totales)
        
        // Descuentos según la condición del tipo de documento
        var rDescuentos = totales.totalDescuentosSegunCondicion(sTipoDoc)
        
        // PSP en SAM4S: usar el total de descuentos acumulado desde el input manual como respaldo
        var descuentoAcumuladoPSP = 0.0
        // The fallback applies only to PSP on SAM4S, and only when the discount found by condition
        // is zero or negative.
        if (Globales.esSAM4S() && venta?.idtipodoc?.equals("PSP", ignoreCase = true) == true) {
            // Si el descuento no se detectó por condición pero tenemos uno acumulado
            if (totalDescuentosAcumulado > 0.0 && rDescuentos <= 0.0) {
                descuentoAcumuladoPSP = totalDescuentosAcumulado
                Log.d("RegistradoraActivity", "[SAM4S PSP] Fallback de descuento acumulado: $descuentoAcumuladoPSP")
            }
        }
        // Any value that is not positive is replaced here, NaN included. When the fallback did not
        // apply, descuentoAcumuladoPSP is 0.0, so a negative discount prints as no discount.
        if (!(rDescuentos > 0.0)) {
            rDescuentos = descuentoAcumuladoPSP
        }
        
        // Para SAM4S mostrar el descuento ingresado manualmente
        var rDescuentosAjustado = rDescuentos
        if (Globales.esSAM4S() && totalDescuentosAcumulado > 0.0) {
            // Redondear a 2 decimales para evitar errores de punto flotante
            val descuentoRedondeado = String.format(Locale.US, "%.2f", totalDescuentosAcumulado).toDouble()
            
            // 0.0005 is below the two-decimal precision. With 33.33 on both sides nothing changes.
            // With rDescuentos at 30.0 the line shows 33.33 instead. Only the printed discount
            // line changes; TOTAL still comes from totales.totalFinal.
            if (kotlin.math.abs(descuentoRedondeado - rDescuentos) > 0.0005) {
                Log.d("RegistradoraActivity", "[SAM4S IMPRESIÓN] Ajustando descuento mostrado ($rDescuentos) -> $descuentoRedondeado para reflejar importe ingresado")
                rDescuentosAjustado = descuentoRedondeado
            }
        }

        // Imprimir logo o nombre de fantasía
        if (!Globales.esSAM4S()) {
            // The logo prints only when the logo text is non-empty and a bitmap is obtained.
            // Otherwise the title uses the fantasy name, then the company name, then an empty
            // string.
            if (!localPOS.logo.isNullOrEmpty() && localPOS.logoBitmap() != null) {
                imprimirBitmap(localPOS.logoBitmap()!!)
            } else {
                imprimirTitulo(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
            }
        } else {
            // SAM4S: validar logoBitmapSafe() y usar printLogo desde configuración
            Log.d("RegistradoraActivity", "[SAM4S LOGO] ${localPOS.diagnosticarLogoProblem(this)}")
            // Any exception while reading preferences or the printer list falls back to the title,
            // so the header always prints.
            try {
                // Obtener el valor de printLogo de la impresora seleccionada desde preferencias
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                // When no "printer" preference exists, the empty id matches no configured printer
                // and the logo is turned off.
                val selectedId = prefs.getString("printer", "")
                val selectedPrinter = localPOS.impresoras.firstOrNull { it.id == selectedId }
                val printLogoFromConfig = selectedPrinter?.bPrintLogo ?: false
                
                Log.d("RegistradoraActivity", "[SAM4S LOGO] printLogo desde configuración: $printLogoFromConfig")
                Log.d("RegistradoraActivity", "[SAM4S LOGO] Logo disponible: ${!localPOS.logo.isNullOrEmpty()}")
                
                // Intenta usar el logo si printLogo=true y logo está disponible
                val usarLogo = printLogoFromConfig && !localPOS.logo.isNullOrEmpty()
                
                if (usarLogo) {
                    val bitmap = localPOS.logoBitmapSafe()
                    if (bitmap != null) {
                        Log.d("RegistradoraActivity", "[SAM4S LOGO] Imprimiendo logo: ${bitmap.width}x${bitmap.height}")
                        imprimirBitmap(bitmap)
                    } else {
                        Log.w("RegistradoraActivity", "[SAM4S LOGO] Logo bitmap es null - usando título")
                        imprimirTitulo(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                    }
                } else {
                    // Si printLogo=false o logo no disponible, usar título por defecto
                    Log.d("RegistradoraActivity", "[SAM4S LOGO] PrintLogo=false o Logo vacío - usando título")
                    imprimirTitulo(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                }
            } catch (e: Exception) {
                Log.e("RegistradoraActivity", "[SAM4S LOGO] Error procesando logo: ${e.message}")
                // Fallback por si hay error obteniendo printLogo (usar título)
                imprimirTitulo(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
            }
        }

        imprimirEspacioHibrido()
        // The DGI line and the CUFE footer are both driven by a non-empty CUFE.
        if (CUFE.length > 0) imprimirLineaHibrida("DGI", Gravity.CENTER)
        imprimirLineaHibrida("Razon Social: ${localPOS.razonSocial}", Gravity.CENTER)
        imprimirEspacioHibrido()
        imprimirDivisorHibrido()
        imprimirEspacioHibrido()
        imprimirLineaHibrida(localPOS.domicilio ?: "", Gravity.CENTER)
        imprimirLineaHibrida(localPOS.localidad ?: "", Gravity.CENTER)
        imprimirEspacioHibrido()
        if(localPOS.pais.lowercase() == "panama") {
            imprimirLineaHibrida("RUC: ${localPOS.cuit}", Gravity.CENTER)
        } else {
            imprimirLineaHibrida("CUIT: ${localPOS.cuit}", Gravity.CENTER)
        }
        // ingresosBrutos must be non-null here, and so must condicionIVA further down; a null
        // throws NullPointerException. The finally block still closes the SAM4S session.
        if (localPOS.ingresosBrutos?.length!! > 0) {
            if(localPOS.pais.lowercase().trim() == "argentina") {
                imprimirLineaHibrida("I.B.: ${localPOS.ingresosBrutos}")
            }
        }
        if(localPOS.inicioDeActividades!=null){
            imprimirLineaHibrida("INICIO DE ACTIVIDAD: ${localPOS.inicioDeActividades}")
        }
        imprimirEspacioHibrido()
        if (localPOS.pais.lowercase().trim() == "argentina") {
            imprimirLineaHibrida("IVA ${localPOS.condicionIVA!!.uppercase()}", Gravity.CENTER)
        } else {
            imprimirLineaHibrida(localPOS.condicionIVA!!.uppercase(), Gravity.CENTER)
        }
        imprimirEspacioHibrido()

        imprimirDivisorHibrido()
        imprimirEspacioHibrido()
        if (localPOS.encabezadoEmpresa.length > 0) imprimirLineaHibrida(localPOS.encabezadoEmpresa)
        if (localPOS.encabezadoEmpresa2.length > 0) imprimirLineaHibrida(localPOS.encabezadoEmpresa2)
        imprimirEspacioHibrido()
        // venta must be non-null and fdocumento must parse as ISO-8601 UTC, or this throws.
        val fecha: Date = Globales.fromISO8601UTC(venta!!.fdocumento)!!
        // The point of sale is padded to 4 digits and the number to 8. For example, point 3 and
        // number 125 give "0003-00000125". padStart never shortens longer values.
        val suniquedocumento = "${Globales.toFechaTicket(fecha)}     NRO.T. ${
            venta?.obtenerPV().toString().padStart(4,'0')}-${
            (venta?.idnumdoc.toString()!!).padStart(8, '0')
        }"
        imprimirLineaHibrida(suniquedocumento)
        imprimirEspacioHibrido()
        imprimirDivisorHibrido()
        imprimirEspacioHibrido()

        var sTipoFCYN =""
        if (localPOS.pais.trim().lowercase() == "panama") {
            sTipoFCYN = "Comprobante Auxiliar de Factura ElectrÃ³nica"
        }
        else{
            // Only the listed invoice and credit-note codes get a title. Any other code prints an
            // empty title before the letter.
            sTipoFCYN = when (venta?.idtipodoc) {
                "FCA", "FCB", "FCC", "FCM" -> "FACTURA"
                "NCA", "NCB", "NCC", "NCM" -> "NOTA DE CREDITO"
                else -> ""
            }
        }

        // PSP documents print "NO VALIDO COMO FACTURA" instead of the invoice title and letter.
        if(venta?.idtipodoc != "PSP") { // T.N.F.
            if (localPOS.pais.lowercase().trim() == "panama") {
                imprimirLineaHibrida("${sTipoFCYN}", Gravity.CENTER)
            } else {
                imprimirLineaHibrida(
                    "${sTipoFCYN} ${sLetra} - ${
                if (bDuplicado) "DUPLICADO" else "ORIGINAL"
            } (${sTipoDeComprobante})", Gravity.CENTER
                )
            }
        }else{
            imprimirLineaHibrida("NO VALIDO COMO FACTURA", Gravity.CENTER)
        }
        imprimirEspacioHibrido()
        imprimirDivisorHibrido()
        imprimirEspacioHibrido()
        // The first matching branch wins. A documents always show the issuer line, B documents
        // only do so for a final consumer, other documents show the generic final-consumer line,
        // and no match prints nothing.
        when{
            venta?.idtipodoc == "FCA" || venta?.idtipodoc == "NCA" ->{
                imprimirLineaHibrida("IVA Responsable Inscripto")
            }
            (venta?.idtipodoc == "FCB" || venta?.idtipodoc == "NCB") && cliente.scondicioniva!!.lowercase() == "consumidor final" ->{
                imprimirLineaHibrida("IVA RI a Consumidor Final")
            }
            cliente.scondicioniva!!.lowercase() == "consumidor final" ->{
                imprimirLineaHibrida("A Consumidor Final")
            }
        }
        imprimirEspacioHibrido()
        // The customer block is skipped for the generic names "CONSUMIDOR FINAL" and "EVENTUAL",
        // compared without regard to case.
        if (cliente.srazonsocial.uppercase() != "CONSUMIDOR FINAL" && cliente.srazonsocial.uppercase() != "EVENTUAL") {
            imprimirLineaHibrida(cliente.srazonsocial)
            // A CUIT takes precedence over a DNI. When both are empty, no ID line is printed.
            if (cliente.scuit.isNullOrEmpty()) {
                if (!cliente.sdocumento.isNullOrEmpty()) {
                    imprimirLineaHibrida("DNI Nro: ${cliente.sdocumento}")
                }
            } else {
                imprimirLineaHibrida("CUIT Nro: ${cliente.scuit}")
            }
            when {
                cliente.scondicioniva!!.uppercase() == "MONOTRIBUTISTA" -> {
                    if (sLetra == "A") {
                        imprimirLineaHibrida("Receptor del comprobante:")
                        imprimirLineaHibrida("  RESPONSABLE MONOTRIBUTO")
                    } else {
                        imprimirLineaHibrida("IVA RESPONSABLE MONOTRIBUTO")
                    }
                }
                else -> {
                    imprimirLineaHibrida("IVA ${cliente.scondicioniva!!.uppercase()}")
                }
            }
            imprimirLineaHibrida(cliente.sdomicilio ?: "")
            imprimirLineaHibrida(cliente.slocalidad ?: "")
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
        }
        // These headers match the two-line item layout below: quantity X unit price with the IVA
        // rate in parentheses, then the name with its amount.
        imprimirLineaHibrida("Cant./Precio Unit.")
        imprimirLineaHibrida("Descripcion (%IVA)     IMPORTE")
        imprimirEspacioHibrido()
        imprimirDivisorHibrido()
        imprimirEspacioHibrido()
        for (renglonventas in renglones) {
            Log.d("RegistradoraActivity", "Renglon: ${renglonventas.snombre}")
            Log.d("RegistradoraActivity", "  rvalorimpinterno: ${renglonventas.rvalorimpinterno}")
            Log.d("RegistradoraActivity", "  rcantidad: ${renglonventas.rcantidad}")
            Log.d("RegistradoraActivity", "  rpreciou: ${renglonventas.rpreciou}")
            
            // Formatear precio unitario
            val precioTexto: String
            if (Globales.esSAM4S()) {
                precioTexto = Globales.formatearDecimales(renglonventas.rpreciou)
            } else {
                precioTexto = Globales.formatearDecimales(renglonventas.rpreciou)
            }
            
            imprimirTextoIzquierdaDerecha(
                Globales.formatearDecimales(renglonventas.rcantidad) + " X $precioTexto",
                "(" + Globales.formatearDecimales(renglonventas.rporciva) + ")"
            )
            // Letters other than A and M show a tax-included amount per line; A and M show rneto.
            // Outside SAM4S, discounts and promotions are added back with IVA and DGR. For
            // example, rtotal 110, rdescuentos 10, rporciva 21 and rporcdgr 0 give 110 + 10 × 1.21
            // = 122.10. On SAM4S, 2 × 61.05 gives the same 122.10.
            if (sLetra.uppercase() != "A" && sLetra.uppercase() != "M") {
                val importeBruto = if (Globales.esSAM4S()) {
                    // SAM4S: cantidad * precio unitario
                    renglonventas.rcantidad * renglonventas.rpreciou
                } else {
                    // Resto: total con descuentos y promociones, incluyendo impuestos
                    kotlin.math.abs(renglonventas.rtotal) +
                        renglonventas.rdescuentos * (1 + (renglonventas.rporciva + renglonventas.rporcdgr) / 100) +
                        renglonventas.rpromociones * (1 + (renglonventas.rporciva + renglonventas.rporcdgr) / 100)
                }

                // Formatear nombre e importe para que encajen en una línea
                imprimirLineaHibrida(
                    Globales.textoMonto(
                        renglonventas.snombre,
                        importeBruto,
                        numeroCaracteres
                    )
                )
            } else {
                imprimirLineaHibrida(
                    Globales.textoMonto(
                        renglonventas.snombre,
                        renglonventas.rneto,
                        numeroCaracteres
                    )
                )
            }
        }
        imprimirEspacioHibrido()
        
        // Imprimir línea de recargos SOLO para SAM4S al final del detalle de productos
        // y antes del SUBTOTAL SIN DESCUENTOS
        if (Globales.esSAM4S() && totalRecargosAcumulado > 0.0) {
            val recargoTexto = getString(R.string.recargos)
            imprimirLineaHibrida(
                Globales.textoMonto(recargoTexto, totalRecargosAcumulado, numeroCaracteres)
            )
            imprimirEspacioHibrido()
        }
        
        // The net, tax and surcharge breakdown prints for letters A and M and always in Panama.
        // Discounts and promotions print as negative amounts.
        if (sLetra.uppercase() == "A" || sLetra.uppercase() == "M" || localPOS.pais.lowercase() == "panama") {
            imprimirLineaHibrida(Globales.textoMonto("SUBTOTAL SIN DESCUENTOS", totales.totalNeto, numeroCaracteres))
            if (rDescuentosAjustado > 0) {
                imprimirLineaHibrida(Globales.textoMonto(getString(R.string.descuentos), rDescuentosAjustado*-1, numeroCaracteres))
            }
            if (totales.totalPromociones > 0) {
                imprimirLineaHibrida(Globales.textoMonto("PROMOCIONES", totales.totalPromociones*-1, numeroCaracteres))
            }
            imprimirEspacioHibrido()

            for(i in 0 until mapIVA.count){
                val iva = mapIVA.obtenerPorIndice(i)
                // Rates whose net is zero or negative are left off the breakdown.
                if (iva.neto > 0) {
                    if(localPOS.pais.lowercase() == "panama"){
                        imprimirLineaHibrida(Globales.textoMonto("ITBMS Base ${iva.alicuota}%",iva.neto,numeroCaracteres))
                        imprimirLineaHibrida(Globales.textoMonto("ITBMS Impuesto ${iva.alicuota}%",iva.IVA,numeroCaracteres))
                    }
                    else{
                        imprimirLineaHibrida(Globales.textoMonto("NETO IVA ${iva.alicuota}%",iva.neto,numeroCaracteres))
                        imprimirLineaHibrida(Globales.textoMonto("IVA ${iva.alicuota}%",iva.IVA,numeroCaracteres))
                    }
                }
            }

            if(rIIBB > 0)
            {
                imprimirEspacioHibrido()
                imprimirLineaHibrida(Globales.textoMonto("IIBB:", rIIBB, numeroCaracteres))
            }

            if(rImpInterno > 0)
            {
                imprimirEspacioHibrido()
                imprimirLineaHibrida(Globales.textoMonto("I.INTERNO:", rImpInterno, numeroCaracteres))
            }
        }
        if ( sLetra.uppercase() != "A" && localPOS.pais.lowercase() != "panama") {
            if (rDescuentosAjustado > 0) {
                imprimirLineaHibrida(Globales.textoMonto(getString(R.string.descuentos), rDescuentosAjustado*-1, numeroCaracteres))
            }
            if (totales.totalPromociones > 0) {
                imprimirLineaHibrida(Globales.textoMonto("PROMOCIONES", totales.totalPromociones*-1, numeroCaracteres))
            }
        }


        imprimirEspacioHibrido()
        imprimirDobleDivisor()
        imprimirEspacioHibrido()
        Log.d("RegistradoraActivity", "=== IMPRIMIENDO TOTAL ===")
        
        // The printed TOTAL is totales.totalFinal as given; it is not recomputed from
        // rDescuentosAjustado.
        val totalFinalCorrecto = totales.totalFinal
        
        Log.d("RegistradoraActivity", "[TOTAL] totales.totalFinal: $totalFinalCorrecto")
        Log.d("RegistradoraActivity", "[TOTAL] Texto formateado para ticket: '${Globales.textoMonto("TOTAL", totalFinalCorrecto, numeroCaracteres)}'")
        
        imprimirTotal(Globales.textoMonto("TOTAL", totalFinalCorrecto, numeroCaracteres))
        
        Log.d("RegistradoraActivity", "✅ [TOTAL] Impreso en ticket")
        // Each line of this block has its own try, so a failure drops only that line and the rest
        // of the ticket still prints.
        if (sLetra.uppercase() == "B" && LocalPOS.getLocalPOS().pais.lowercase() == "argentina") {
            try{
                imprimirLineaHibrida("REG TRANSPARENCIA FISCAL AL CONS")
            } catch (_: Exception) {
            }
            var m : String? = null
            try{
                m = Globales.formatearDecimales(mapIVA.sumarIVA())
            } catch (_: Exception) {
            }
            if(m != null){
                try {
                    imprimirTextoIzquierdaDerecha("IVA CONTENIDO:", m)
                } catch (_: Exception) {
                }
            }
            try{
                imprimirTextoIzquierdaDerecha("OTROS IMP. NAC. IND.:", Globales.formatearDecimales(rImpInterno))
            }catch (_: Exception) {
            }
        }
        imprimirEspacioHibrido()
        imprimirDobleDivisor()
        imprimirEspacioHibrido()
        
        // Mostrar EFECTIVO si es > 0
        if (totales.totalEfectivo > 0) {
            // Cash prints as cash plus change. For example, totalEfectivo 850 and totalVuelto 150
            // print 1000.00.
            imprimirLineaHibrida(Globales.textoMonto("EFECTIVO", totales.totalEfectivo + totales.totalVuelto, numeroCaracteres))
        }
        
        // Mostrar las tarjetas recibidas por parámetro
        if (sumarTotalesTarjetaEnTarjeta(tarjetas) > 0) {
            for (tarjeta in tarjetas) {
                if (tarjeta.tipo != "efectivo") {
                    val textotarjeta = tarjeta.nombre
                    imprimirLineaHibrida(
                        Globales.textoMonto(
                            textotarjeta,
                            tarjeta.totalConCoeficiente,
                            numeroCaracteres
                        )
                    )
                }
            }
        }
        // The change line always prints, even when it is 0.
        imprimirLineaHibrida(Globales.textoMonto("SU VUELTO", totales.totalVuelto, numeroCaracteres))
        imprimirEspacioHibrido()
        
        // Mostrar nombre del cajero en el ticket (solo SAM4S)
        if (Globales.esSAM4S()) {
            val nombreCajero = obtenerNombreCajeroActual()
            if (nombreCajero.isNotEmpty()) {
                imprimirLineaHibrida("CAJERO: $nombreCajero", Gravity.START)
                imprimirEspacioHibrido()
                Log.d("RegistradoraActivity", "[SAM4S CAJERO] Impreso en ticket: $nombreCajero")
            }
        }
        
        // Enviar las líneas pendientes de SAM4S antes de imprimir los QR
        sam4sTicketPrinter?.flushPending()

        // Imprimir QR según el tipo de impresora
        if (urlCUFE.isNotEmpty()) {
            // Para SAM4S, imprimir QR como imagen rasterizada
            if (Globales.esSAM4S()) {
                Log.d("RegistradoraActivity", "[SAM4S QR-IMG] Imprimiendo QR CUFE como imagen")
                imprimirQRComoImagen(urlCUFE, 350)
            } else {
                imprimirQR(urlCUFE, 3)
            }
        }
        // The electronic reference block prints only when iTipo is 3, the document is not PSP and
        // the country is Argentina.
        if(localPOS.iTipo == 3) {
            if (venta?.idtipodoc != "PSP") {   // T.N.F.
                if (localPOS.pais.lowercase() == "argentina") { // AFIPQRCode
                    if (qrfe != null) {
                        // A missing or non-numeric CAE gives codAut 0.
                        qrfe.codAut = venta?.cae?.toLongOrNull() ?: 0L
                    }
                    var sCAE = sBarCodeCAE
                    // The barcode is cut to 20 characters. When it is non-empty and qrfe exists,
                    // the printed number is replaced by codAut. Otherwise the first 20 characters
                    // print as they are.
                    if (sCAE.length >= 20)
                        sCAE = sCAE.substring(0, 20)

                    if (sCAE.isNotEmpty() && qrfe != null) {
                        sCAE = qrfe.codAut.toString()
                        if (Globales.esSAM4S()) {
                            Log.d("RegistradoraActivity", "[SAM4S QR-IMG] Imprimiendo QR AFIP como imagen")
                            imprimirQRComoImagen(qrfe.toQRText(), 350)
                        } else {
                            imprimirQR(qrfe.toQRText(), 3)
                        }
                    }
                    imprimirLineaHibrida("*** REFERENCIA ELECTRONICA ****", Gravity.CENTER)
                    
                    // Determinar si es CAEA o CAE
                    val tipoCAE = if (Globales.esSAM4S()) {
                        if (esComprobanteCAEA(venta)) "CAEA" else "CAE"
                    } else {
                        if(LocalPOS.getLocalPOS().modoCAEA) "CAEA" else "CAE"
                    }
                    imprimirLineaHibrida("$tipoCAE Nro: $sCAE", Gravity.CENTER)
                    imprimirLineaHibrida("Vto.:"+venta?.caefchvto, Gravity.CENTER)
                }
            }
        }
        if (CUFE.length > 0) {
            imprimirLineaHibrida("CUFE: $CUFE", Gravity.CENTER)
            val cufedgi = "Documento validado por Hypernova Labs, S.A. con RUC 155646463-2-2017, es Proveedor Autorizado Calificado, ResoluciÃ³n No. 201-0039 de 04/01/2022."
            imprimirLineaHibrida(cufedgi, Gravity.CENTER)
        }
        imprimirEspacioHibrido()

        if (localPOS.pieEmpresa.length > 0) imprimirLineaHibrida(localPOS.pieEmpresa, Gravity.CENTER)
        if (localPOS.pieEmpresa2.length > 0) imprimirLineaHibrida(localPOS.pieEmpresa2,
            Gravity.CENTER)
        if (localPOS.pieEmpresa3.length > 0) imprimirLineaHibrida(localPOS.pieEmpresa3,
            Gravity.CENTER)

        imprimirEspacioHibrido()
        imprimirDivisorHibrido()
        imprimirEspacioHibrido()

        // `or` evaluates both comparisons; the legend prints for monotributo customers on letter A
        // or M.
        if(cliente.scondicioniva?.uppercase() == "MONOTRIBUTISTA" && ((sLetra == "A") or (sLetra == "M"))){
            imprimirLineaHibrida(" ")
            imprimirLineaHibrida("El credito fiscal discriminado en el presente comprobante, solo podra ser computado a efectos del Regimen de Sostenimiento e Inclusion Fiscal para Pequenos Contribuyentes de la Ley N27.618")
            imprimirLineaHibrida(" ")
        }

        // Líneas en blanco al final del ticket
        if (Globales.esSAM4S()) {
            imprimirLineas(2)
        } else {
            imprimirLineas(5)
        }
        // Verificar estado de la impresora
        if (Globales.esSAM4S()) {
            // Esperar a que la impresora termine de recibir los datos antes de consultar su estado
            Thread.sleep(500)
            
            val valor = queState()
            Log.d("RegistradoraActivity", "[SAM4S] Estado post-impresión: $valor")

            // 1 o 3 indican que la impresora quedó sin papel
            if (valor == 1 || valor == 3) {
                // The toast and the icon change go through runOnUiThread so they work when
                // printing runs off the main thread.
                runOnUiThread {
                    Toast.makeText(
                        this,
                        "⚠️ ATENCIÓN: Impresora sin papel\nRecargar papel antes de la próxima venta",
                        Toast.LENGTH_LONG
                    ).show()
                    iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
                }
                Log.w("RegistradoraActivity", "[SAM4S] ⚠️ Sin papel detectado después de imprimir")
            }
        }
        } finally {
            // Asegurar que endSession se ejecute siempre, incluso si hay error
            if (usarSam4s) {
                endSam4sTicketSession()
            }
        }
    }

}
