package com.belnerel.express.registradora

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.ventas.Totales
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Activity para operaciones de caja registradora
 */
class RegistradoraActivity : AppCompatActivity() {

    // ========================= VARIABLES PARA REIMPRESIÓN =========================
    private var ultimaVentaParaReimprimir: Ventas? = null
    private var ultimoClienteParaReimprimir: Clientes? = null
    private var sumaIVAParaFacturaReimprimir: SumaIVA? = null
    private var totalesParaFacturaReimprimir: Totales? = null
    private var ultimosItemsParaReimprimir: List<Ventasitems> = emptyList()
    
    // ========================= VARIABLES GLOBALES =========================
    private val numeroCaracteres: Int
    private lateinit var localPOS: LocalPOS
    
    /**
     * Impresión completa de comprobante duplicado (reimpresión)
     * Replica el formato estándar usado para facturas completas pero con datos guardados
     */
    private fun imprimirFacturaCompletaDuplicadoReimprimir() {
        // Any exception below stops the rest of the ticket and shows a long toast with the
        // message, and lines already sent to the printer stay printed.
        try {
            // Verificar que tenemos datos de la última venta
            val venta = ultimaVentaParaReimprimir ?: return
            val cliente = ultimoClienteParaReimprimir ?: return
            
            android.util.Log.d("RegistradoraActivity", "ENTRANDO A imprimirFacturaCompletaDuplicadoReimprimir")
            android.util.Log.d("RegistradoraActivity", "Iniciando reimpresión SAM4S mejorada con orden exacto del original")
            
            val originalDuplicado = "IMPRIMIENDO DUPLICADO"
            android.util.Log.d("RegistradoraActivity", "originalDuplicado: $originalDuplicado")
            android.util.Log.d("RegistradoraActivity", "Datos Cliente Duplicado: RazonSocial='${cliente.srazonsocial}', CUIT='${cliente.scuit}', DNI='${cliente.sdocumento}'")
            
            // Configurar espaciado inicial
            configurarEspaciado()
            
            // 1. Logo de la empresa
            if (Globales.esSAM4S()) {
                // SAM4S: diagnóstico del logo y configuración de la impresora
                android.util.Log.d("RegistradoraActivity", "[SAM4S LOGO] ${localPOS.diagnosticarLogoProblem(this)}")
                // A failure while reading the logo only falls back to the text title, and the
                // ticket continues.
                try {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                    val printerid = prefs.getString("printer", "")
                    val impActual = localPOS.impresoras.find { it.id == printerid }
                    // When no configured printer matches the stored id, printLogo is false and the
                    // title is printed instead of the logo.
                    val printLogo = impActual?.bPrintLogo ?: false
                    
                    android.util.Log.d("RegistradoraActivity", "[SAM4S LOGO] printLogo desde configuración: $printLogo")
                    android.util.Log.d("RegistradoraActivity", "[SAM4S LOGO] Logo disponible: ${!localPOS.logo.isNullOrEmpty()}")
                    
                    if (printLogo && !localPOS.logo.isNullOrEmpty()) {
                        // Usar logo con procesamiento seguro para SAM4S
                        val logoSafeBitmap = localPOS.logoBitmapSafe()
                        if (logoSafeBitmap != null) {
                            android.util.Log.d("RegistradoraActivity", "[SAM4S LOGO] Imprimiendo logo: ${logoSafeBitmap.width}x${logoSafeBitmap.height}")
                            imprimirBitmap(logoSafeBitmap)
                        } else {
                            android.util.Log.w("RegistradoraActivity", "[SAM4S LOGO] Logo bitmap es null - usando título")
                            // The title uses nombreFantasia, then razonSocial, and prints an empty
                            // line when both are null.
                            imprimirTituloReimpresion(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                        }
                    } else {
                        android.util.Log.d("RegistradoraActivity", "[SAM4S LOGO] PrintLogo=false o Logo vacío - usando título")
                        imprimirTituloReimpresion(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                    }
                } catch (e: Exception) {
                    android.util.Log.e("RegistradoraActivity", "[SAM4S LOGO] Error procesando logo: ${e.message}")
                    imprimirTituloReimpresion(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                }
            } else {
                // Otras impresoras
                if (!localPOS.logo.isNullOrEmpty()) {
                    if (localPOS.logoBitmap() != null) {
                        imprimirBitmap(localPOS.logoBitmap()!!)
                    } else {
                        imprimirTituloReimpresion(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                    }
                } else {
                    imprimirTituloReimpresion(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
                }
            }
            
            imprimirEspacioHibrido() // caso unificado BITMAP y SAM4S
            
            // 2. DGI
            if (venta.cae != null && venta.cae!!.isNotEmpty()) {
                imprimirLineaHibrida("DGI", android.view.Gravity.CENTER)
            }
            
            // 3. Razón Social del comercio (centrado)
            imprimirLineaHibrida("Razon Social: ${localPOS.razonSocial}",android.view.Gravity.CENTER)
            imprimirEspacioHibrido()
            
            // 4. Línea divisoria
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // 5. Domicilio del comercio (centrado)
            imprimirLineaHibrida(localPOS.domicilio ?: "",android.view.Gravity.CENTER)
            imprimirLineaHibrida(localPOS.localidad?:"",android.view.Gravity.CENTER)
            imprimirEspacioHibrido()
            
            // 6. CUIT del comercio (centrado)
            if (localPOS.pais.lowercase() == "panama")
                imprimirLineaHibrida("RUC: ${localPOS.cuit}", android.view.Gravity.CENTER)
            else
                imprimirLineaHibrida("CUIT: ${localPOS.cuit}", android.view.Gravity.CENTER)
            if (localPOS.ingresosBrutos!!.length > 0 && localPOS.pais.lowercase().trim() == "argentina") imprimirLineaHibrida("I.B.: ${localPOS.ingresosBrutos}")
            if (localPOS.inicioDeActividades != null) imprimirLineaHibrida("INICIO DE ACTIVIDAD: ${localPOS.inicioDeActividades}")
            imprimirEspacioHibrido() // 7. IVA del comercio (centrado)
            if (localPOS.pais.lowercase().trim() == "argentina"){
                imprimirLineaHibrida("IVA ${localPOS.condicionIVA!!.uppercase()}", android.view.Gravity.CENTER)
            }else{
                imprimirLineaHibrida(localPOS.condicionIVA!!.uppercase(), android.view.Gravity.CENTER)
            }
            
            imprimirEspacioHibrido()
            
            // 8. Encabezados extra
            if (localPOS.encabezadoEmpresa.isNotEmpty()) {
                imprimirLineaHibrida(localPOS.encabezadoEmpresa)
            }
            if (localPOS.encabezadoEmpresa2.isNotEmpty()) {
                imprimirLineaHibrida(localPOS.encabezadoEmpresa2)
            }
            
            imprimirEspacioHibrido()
            
            // 9. Fecha y número de documento
            val fechaFormateada = Globales.toFechaTicket(Globales.fromISO8601UTC(venta.fdocumento)!!)
            // Point of sale is padded to 4 digits, so an idpvcaea of 12 gives "0012", while null
            // or a value of zero or less gives "0001".
            val nroPuntoVta = if(venta.idpvcaea!=null)if (venta.idpvcaea!! > 0) venta.idpvcaea.toString().padStart(4,'0') else "0001" else "0001"
            // The document number is padded to 8 digits, so 345 prints as "NRO.T. 0012-00000345"
            // after the date and five spaces.
            val numeroDocumentoFormateado = "${fechaFormateada}     NRO.T. ${nroPuntoVta}-${venta.idnumdoc.toString().padStart(8,'0')}"
            imprimirLineaHibrida(numeroDocumentoFormateado)
            
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // 10. Tipo de comprobante
            val letraFactura = obtenerLetraComprobanteReimprimir(venta, cliente)
            val tipoFactura = obtenerTipoComprobanteReimprimir(venta.idtipodoc ?: "")
            
            // Codes other than these eight leave tipoDoc empty, and Panamá replaces it whatever
            // the code is.
            var tipoDoc = when (venta.idtipodoc) {
                "FCA" -> "FACTURA"
                "FCB" -> "FACTURA"
                "FCC" -> "FACTURA"
                "FCM" -> "FACTURA"
                "NCA" -> "NOTA DE CREDITO"
                "NCB" -> "NOTA DE CREDITO"
                "NCC" -> "NOTA DE CREDITO"
                "NCM" -> "NOTA DE CREDITO"
                else -> ""
            }
            if (localPOS.pais.trim().lowercase() == "panama"){
                tipoDoc = "Comprobante Auxiliar de Factura Electrónica"
            }

            
            // PSP prints only this notice, with no letter, type or DUPLICADO marker.
            if (venta.idtipodoc == "PSP") {
                imprimirLineaHibrida("NO VALIDO COMO FACTURA", android.view.Gravity.CENTER)
            } else {
                // The Panamá title leaves out the letter and the DUPLICADO marker.
                val titulo = if (localPOS.pais.lowercase().trim() == "panama"){
                    tipoDoc
                }else
                {
                    "$tipoDoc $letraFactura - DUPLICADO ($tipoFactura)"
                }
                imprimirLineaHibrida(
                    titulo,
                    android.view.Gravity.CENTER
                )
            }
            
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // 11. Condición IVA según el tipo de comprobante
            when (venta.idtipodoc?.uppercase() ?: "") {
                "FCA", "NCA", "FCM", "NCM" -> imprimirLineaHibrida("IVA Responsable Inscripto")
                "FCB", "NCB" -> {
                    // For B and other types a line is printed only for a consumidor final client,
                    // otherwise nothing.
                    if (cliente.scondicioniva!!.lowercase() == "consumidor final") imprimirLineaHibrida("IVA RI a Consumidor Final")
                }
                else -> {
                    if (cliente.scondicioniva!!.lowercase() == "consumidor final") imprimirLineaHibrida("A Consumidor Final")
                }
            }
            imprimirEspacioHibrido()
            
            // 12. Datos del cliente
            
            // SOLO imprimir datos del cliente si NO es eventual ni consumidor final 
            if (!(cliente.srazonsocial.uppercase() == "CONSUMIDOR FINAL" || cliente.srazonsocial.uppercase() == "EVENTUAL")) {
                // Nombre y Apellido o Razón Social
                imprimirLineaHibrida(cliente.srazonsocial)
                
                // CUIT o documento según disponibilidad
                if (!cliente.scuit.isNullOrEmpty()) {
                    imprimirLineaHibrida("CUIT Nro: ${cliente.scuit}")
                } else if (!cliente.sdocumento.isNullOrEmpty()) {
                    imprimirLineaHibrida("DNI Nro: ${cliente.sdocumento}")
                }
                // IVA del cliente
                if (cliente.scondicioniva!!.uppercase() == "MONOTRIBUTISTA") {
                    // For letter A the monotributo condition prints as a two-line receiver note.
                    if(letraFactura == "A"){
                        imprimirLineaHibrida("Receptor del comprobante:")
                        imprimirLineaHibrida("  RESPONSABLE MONOTRIBUTO")
                    }else{
                        imprimirLineaHibrida("IVA RESPONSABLE MONOTRIBUTO")
                    }
                }
                else{
                    imprimirLineaHibrida("IVA ${cliente.scondicioniva!!.uppercase()}")
                }
                // Domicilio y localidad del cliente
                imprimirLineaHibrida("${cliente.sdomicilio ?: ""}")
                imprimirLineaHibrida("${cliente.slocalidad ?: ""}")

                imprimirEspacioHibrido()
                imprimirDivisorHibrido()
                imprimirEspacioHibrido()
            }
            
            // 13. Encabezado de productos
            imprimirLineaHibrida("Cant./Precio Unit.")
            imprimirLineaHibrida("Descripcion (%IVA)     IMPORTE")
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // 14. Listado de items
            for (item in ultimosItemsParaReimprimir) {
                
                android.util.Log.d("RegistradoraActivity", "Renglon: ${item.sconcepto}")
                android.util.Log.d("RegistradoraActivity", "  rvalorimpinterno: ${item.rvalorimpinterno}")
                android.util.Log.d("RegistradoraActivity", "  rcantidad: ${item.rcantidad}")
                android.util.Log.d("RegistradoraActivity", "  rpreciou: ${item.rpreciou}")
                
                // Cantidad x precio unitario y alícuota de IVA
                val pu = if (Globales.esSAM4S()) Globales.formatearDecimales(item.rpreciou) else Globales.formatearDecimales(item.rpreciou)
                val cantDesc = "${Globales.formatearDecimales(item.rcantidad)} X $pu"
                imprimirTextoIzquierdaDerecha(cantDesc, "(${Globales.formatearDecimales(item.rporciva ?: 0.0)})")
                
                // Descripción y total del item: neto para A/M, total con impuestos para el resto
                val mostrarNetoSinIva =
                    when (letraFactura.uppercase()) {
                        "A", "M" -> true
                        else -> false
                    }
                var total = 0.0
                if (mostrarNetoSinIva) {
                    total = item.rneto
                } else if (Globales.esSAM4S()){
                    total = item.rcantidad * item.rpreciou
                }else{
                    // Worked example: rporciva 21 and rporcdgr 3 give a factor of 1.24, so rtotal
                    // 100 with rdescuentos 10 prints 100 + 12.4 = 112.4, and Math.abs turns a
                    // negative item total into a positive one.
                    val factorImpuestos = 1 + ((item.rporciva ?: 0.0) + (item.rporcdgr ?: 0.0)) / 100
                    total = Math.abs(item.rtotal +
                            (item.rdescuentos ?: 0.0) * factorImpuestos +
                            (item.rpromociones ?: 0.0) * factorImpuestos)
                }
                imprimirLineaHibrida(Globales.textoMonto(item.sconcepto ?: "Producto", total, numeroCaracteres))
            }

            imprimirEspacioHibrido()
            
            // === SUBTOTAL + DESCUENTOS POR RENGLÓN (A/M y Panamá) ===
            val letraShort = letraFactura.uppercase()
            // In Panamá this block is shown whatever the letter.
            val mostrarDescuentoPorRenglon = (letraShort == "A" || letraShort == "M" || localPOS.pais.lowercase() == "panama")
            if (mostrarDescuentoPorRenglon) {
                totalesParaFacturaReimprimir?.let { totales ->
                    // Subtotal sin descuentos
                    imprimirLineaHibrida(Globales.textoMonto("SUBTOTAL SIN DESCUENTOS", totales.totalNeto, numeroCaracteres))

                    // Detectar el tipo de factura para determinar qué descuentos mostrar
                    val tipoFactura = venta.idtipodoc ?: ""
                    
                    // Mostrar descuentos según el tipo de factura (A vs B)
                    val descuentosAImprimir = totales.totalDescuentosSegunCondicion(tipoFactura)
                    // Zero or negative discount totals print nothing, and positive ones print as a
                    // negative amount.
                    if (descuentosAImprimir > 0) {
                        imprimirLineaHibrida(Globales.textoMonto(getString(R.string.descuentos), descuentosAImprimir * -1, numeroCaracteres))
                    }
                    
                    // Promociones (impacto en facturación)
                    if (totales.totalPromociones > 0) {
                        imprimirLineaHibrida(Globales.textoMonto("PROMOCIONES", totales.totalPromociones * -1, numeroCaracteres))
                    }
                }
            }

            // === BLOQUE DE CÁLCULOS POR IVA - ALÍCUOTAS INDIVIDUALES (A, M y Panamá) ===
            if (letraFactura.uppercase() == "A" || letraFactura.uppercase() == "M" || localPOS.pais.lowercase() == "panama"){
                imprimirEspacioHibrido()
                if (sumaIVAParaFacturaReimprimir != null) {
                    val cantidadAlicuotas = sumaIVAParaFacturaReimprimir!!.count
                    for (i in 0 until cantidadAlicuotas) {
                        val iva = sumaIVAParaFacturaReimprimir!!.obtenerPorIndice(i)
                        // Only rates with a positive neto are printed.
                        if (iva.neto > 0.0) {
                            if (localPOS.pais.lowercase() == "panama") {
                                // Formato panameño: Base e Impuesto
                                imprimirLineaHibrida(Globales.textoMonto("ITBMS Base ${iva.alicuota}%", iva.neto, numeroCaracteres))
                                imprimirLineaHibrida(Globales.textoMonto("ITBMS Impuesto ${iva.alicuota}%", iva.iVA, numeroCaracteres))
                            } else {
                                // Formato argentino: Neto e IVA
                                imprimirLineaHibrida(Globales.textoMonto("NETO IVA ${iva.alicuota}%", iva.neto, numeroCaracteres))
                                imprimirLineaHibrida(Globales.textoMonto("IVA ${iva.alicuota}%", iva.iVA, numeroCaracteres))
                            }
                        }
                    }
                }
                // Línea: IIBB (percepción DGR por item)
                val totalIIBB = ultimosItemsParaReimprimir.sumOf { it.rvalordgr ?: 0.0 }
                // Línea: I.Interno (total impuesto interno)
                val totalIImpInt = ultimosItemsParaReimprimir.sumOf { (it.rcantidad * (it.rvalorimpinterno ?: 0.0)) }
                if (totalIIBB > 0.0) {
                    imprimirEspacioHibrido()
                    imprimirLineaHibrida(Globales.textoMonto("IIBB:", totalIIBB, numeroCaracteres))
                }
                if (totalIImpInt > 0.0) {
                    imprimirEspacioHibrido()
                    imprimirLineaHibrida(Globales.textoMonto("I.INTERNO:", totalIImpInt, numeroCaracteres))
                }
            }
            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()
            
            // 15. TOTAL PRINCIPAL
            val totalFinal = totalesParaFacturaReimprimir?.totalFinal ?: venta.rtotbruto
            imprimirTotal(Globales.textoMonto("TOTAL",totalFinal,numeroCaracteres))
            
            // 16. TRANSPARENCIA FISCAL AL CONSUMIDOR para Facturas B
            if (letraFactura.uppercase() == "B" && localPOS.pais.lowercase() == "argentina") {
                imprimirLineaHibrida("REG TRANSPARENCIA FISCAL AL CONS")
                
                // IVA CONTENIDO
                var ivaContenido = 0.0
                try {
                    // The fallback assumes a single 21% rate included in the gross total, so an
                    // rtotbruto of 121 gives 21 of contained IVA.
                    ivaContenido = venta.rtotimpuestos ?: (venta.rtotbruto * 0.21 / 1.21)
                } catch (e: Exception) {
                    ivaContenido = venta.rtotbruto * 0.21 / 1.21
                }
                imprimirTextoIzquierdaDerecha("IVA CONTENIDO:", Globales.formatearDecimales(ivaContenido))

                // OTROS IMP. NAC. IND. - por-unidad ('rvalorimpinterno')
                val otrosImpuestos = try { ultimosItemsParaReimprimir.sumOf { it.rvalorimpinterno ?: 0.0 } } catch (e: Exception) { 0.0 }
                imprimirTextoIzquierdaDerecha("OTROS IMP. NAC. IND.:", Globales.formatearDecimales(otrosImpuestos))
            }
            
            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()
            
            // 17. MÉTODOS DE PAGO
            imprimirPagosReimpresion(totalFinal)
            // SU VUELTO
            imprimirLineaHibrida(Globales.textoMonto("SU VUELTO", 0.00,numeroCaracteres))
            
            imprimirEspacioHibrido()
            
            // Cajero
            val nombreCajero = obtenerNombreCajeroActual()
            if (nombreCajero.isNotEmpty()) {
                // Alineación izquierda
                imprimirLineaHibrida("CAJERO: $nombreCajero", android.view.Gravity.START)
                imprimirEspacioHibrido()
            }
            
            // Datos fiscales AFIP para duplicado (Argentina)
            if (localPOS.pais?.lowercase() == "argentina") {
                // Solo con iTipo 3 y comprobantes distintos de PSP
                if (localPOS.iTipo == 3 && venta.idtipodoc != "PSP") {
                    android.util.Log.d("RegistradoraActivity", "Generando QR y datos AFIP para duplicado fiscal")
                    
                    // Crear objeto QRFE con datos de la venta original
                    val qrData = QRFE().apply {
                        ver = 1
                        // The sale date is formatted as yyyy-MM-dd, and a null or failed parse
                        // uses today's date instead.
                        fecha = try {
                            Globales.fromISO8601UTC(venta.fdocumento)?.let {
                                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it)
                            } ?: SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                        } catch (e: Exception) {
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                        }
                        // A CUIT that is null or not plain digits becomes 0.
                        cuit = localPOS.cuit?.toLongOrNull() ?: 0L
                        // Same point-of-sale rule as the header but unpadded, so null or a value
                        // of zero or less gives 1.
                        ptoVta = if(venta.idpvcaea!=null)if (venta.idpvcaea!! > 0) venta.idpvcaea!! else 1 else 1
                        // Any code other than these four falls back to 6.
                        tipoCmp = when (venta.idtipodoc) {
                            "FCA" -> 1 // Factura A
                            "FCB" -> 6 // Factura B
                            "NCA" -> 3 // Nota Crédito A
                            "NCB" -> 8 // Nota Crédito B
                            else -> 6
                        }
                        nroCmp = venta.idnumdoc
                        importe = venta.rtotbruto
                        moneda = "PES" // Pesos Argentinos
                        ctz = 1.0
                        tipoDocRec = if (cliente.scuit.isNullOrEmpty()) 96 else 80 // DNI o CUIT
                        // scuit is taken before sdocumento, and a value that isn't a number
                        // becomes 0.
                        nroDocRec = (cliente.scuit ?: cliente.sdocumento ?: "0").toLongOrNull() ?: 0L
                        tipoCodAut = "E"
                        // A CAE that is null or not a number becomes 0 in the QR.
                        codAut = venta.cae?.toLongOrNull() ?: 0L
                    }
                    
                    // Generar y imprimir QR para duplicado
                    try {
                        // A QR failure is only logged, and the electronic reference below still
                        // prints.
                        val qrTexto = qrData.toQRText()
                        android.util.Log.d("RegistradoraActivity", "QR Text generado para duplicado: $qrTexto")
                        
                        if (Globales.esSAM4S()) {
                            // Para SAM4S como imagen
                            android.util.Log.d("RegistradoraActivity", "[SAM4S QR-IMG] Imprimiendo QR AFIP como imagen en duplicado")
                            // SAM4S prints the QR as a bitmap of size 350 rather than through the
                            // printer's QR command.
                            imprimirQRComoImagenReimprimir(qrTexto, 350)
                        } else {
                            // Otras impresoras
                            imprimirQRReimprimir(qrTexto)
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("RegistradoraActivity", "Error generando QR para duplicado: ${e.message}")
                    }
                    
                    // Referencia electrónica
                    imprimirLineaHibrida(" ")
                    imprimirLineaHibrida("*** REFERENCIA ELECTRONICA ****", android.view.Gravity.CENTER)
                    
                    // Datos AFIP
                    var cae = venta.cae ?: ""
                    
                    // Validación para evitar datos vacíos
                    if (cae.isNotEmpty()) {
                        // Limitar longitud si es necesario
                        if (cae.length >= 20) {
                            // A CAE of 20 characters or more keeps only its first 20.
                            cae = cae.substring(0, 20)
                        }
                        
                        // SAM4S chooses the label from this sale, while other printers use the
                        // POS's current CAEA mode, which can differ from the mode in force when
                        // the sale was made.
                        val caeLabel = if (Globales.esSAM4S()) {
                            if (esComprobanteCAEA(venta)) "CAEA" else "CAE"
                        } else {
                            if (localPOS.modoCAEA) "CAEA" else "CAE"
                        }
                        imprimirLineaHibrida("$caeLabel Nro: $cae", android.view.Gravity.CENTER)
                        val fechaVto = venta.caefchvto ?: "20251007"
                        imprimirLineaHibrida("Vto.:$fechaVto", android.view.Gravity.CENTER)
                    } else {
                        android.util.Log.w("RegistradoraActivity", "Venta sin CAE - usando datos por defecto para duplicado")
                        imprimirLineaHibrida("CAE Nro: 75393279838751", android.view.Gravity.CENTER)
                        imprimirLineaHibrida("Vto.:20251007", android.view.Gravity.CENTER)
                    }
                }
            }
            
            imprimirPiesTicketSam4s()
            imprimirDivisorHibrido()
            
            // Salto final
            imprimirLineas(1)
            
            android.util.Log.d("RegistradoraActivity", "Duplicado fiscal SAM4S con QR y datos AFIP completado exitosamente")
            // The toast is posted to the UI thread so it can be shown even when this runs on
            // another thread.
            runOnUiThread {
                android.widget.Toast.makeText(
                    this@RegistradoraActivity,
                    getString(R.string.comprobante_reimpreso_correctamente),
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }
            
        } catch (e: Exception) {
            android.util.Log.e("RegistradoraActivity", "Error en duplicado fiscal SAM4S: ${e.message}", e)
            runOnUiThread {
                android.widget.Toast.makeText(
                    this@RegistradoraActivity,
                    "Error en la reimpresión: ${e.message}",
                    android.widget.Toast.LENGTH_LONG
                ).show()
            }
        }
    }

}
