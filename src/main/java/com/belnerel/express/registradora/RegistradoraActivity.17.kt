package com.belnerel.express.registradora

import android.alx.PtUtil
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems

class RegistradoraActivity : AppCompatActivity() {

    // ==================== VARIABLES REIMPRESIÓN ====================
    private var ultimaVentaParaReimprimir: Ventas? = null
    private var ultimoClienteParaReimprimir: Clientes? = null
    private var ultimosItemsParaReimprimir: List<Ventasitems> = emptyList()
    private lateinit var iconoImpresora: ImageView
    private lateinit var localPOS: LocalPOS
    internal val PRINT_SIZE: Int = 22
    /**
     * Column width for description/amount lines. It is shared by items and the total so the
     * amounts align.
     */
    private val numeroCaracteres: Int = 37

    /**
     * IMPRIME UN COMPROBANTE COMPLETO PARA REIMPRESIÓN EN SAM4S
     */
    private fun imprimirComprobanteReimpresionSAM4S() {
        try {
            // Verificar que tengamos datos para reimprimir
            val venta = ultimaVentaParaReimprimir ?: return
            // With no stored sale or client, the method returns before any output and skips the
            // paper check. No toast is shown.
            val cliente = ultimoClienteParaReimprimir ?: return
            val items = ultimosItemsParaReimprimir
            
            Log.d("RegistradoraActivity", "Iniciando reimpresión SAM4S para venta: ${venta.id}")
            
            // Configurar impresora
            configurarEspaciado()
            
            // ═══════════════ CABECERA LOCAL ═══════════════
            // 1. Nombre de Fantasía o Razón Social
            val fantasia = localPOS.nombreFantasia
            // An empty fantasy name falls back to the legal name. If both are empty, no title is
            // printed.
            if (!fantasia.isNullOrEmpty()) {
                imprimirTituloReimpresion(fantasia)
            } else {
                localPOS.razonSocial?.let { if (it.isNotEmpty()) imprimirTituloReimpresion(it) }
            }
            
            imprimirEspacioHibrido()
            // 2. CUIT
            localPOS.cuit?.let { if (it.isNotEmpty()) imprimirLineaHibrida("CUIT: ${localPOS.cuit}", Gravity.CENTER) }
            // 3. Domicilio
            localPOS.domicilio?.let { if (it.isNotEmpty()) imprimirLineaHibrida(it, Gravity.CENTER) }
            // 4. Localidad
            localPOS.localidad?.let { if (it.isNotEmpty()) imprimirLineaHibrida(it, Gravity.CENTER) }
            imprimirEspacioHibrido()
            
            imprimirDivisorHibrido() // Línea divisoria
            imprimirEspacioHibrido()
            
            // ═══════════════ MARCA DE DUPLICADO ═══════════════
            val tieneCAE = !venta.fcaeainformado.isNullOrEmpty() || !venta.cae.isNullOrEmpty()
            if (tieneCAE) {
                // Para comprobantes con CAE, mostrar como DUPLICADO
                imprimirTituloReimpresion("*** DUPLICADO ***")
                imprimirLineaHibrida("COMPROBANTE FISCAL", Gravity.CENTER)
            } else {
                // Para comprobantes sin CAE, mostrar como REIMPRESIÓN específica
                imprimirTituloReimpresion("*** REIMPRESIÓN ***")
                imprimirLineaHibrida("COMPROBANTE NO VÁLIDO", Gravity.CENTER)
                imprimirLineaHibrida("PARA FACTURACIÓN", Gravity.CENTER)
            }
            imprimirEspacioHibrido()
            
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // ═══════════════ DATOS DEL COMPROBANTE ═══════════════
            // Número de comprobante: punto de venta CAEA si lo hay, si no el punto de venta normal
            val ptoVenta = if (venta.idpvcaea != null && venta.idpvcaea!! > 0) venta.idpvcaea else venta.idpv
            // The type, then the point of sale padded to 4 digits, then the number padded to 8.
            // For example "FCB", 3 and 1234 give "FCB 0003-00001234".
            val numeroComprobante = "%s %04d-%08d".format(venta.idtipodoc, ptoVenta, venta.idnumdoc)
            imprimirLineaHibrida(numeroComprobante, Gravity.CENTER)
            
            // Fecha
            val fecha = Globales.fromISO8601UTC(venta.fdocumento)!!
            imprimirLineaHibrida("Fecha: ${Globales.toFechaTicket(fecha)}", Gravity.CENTER)
            imprimirEspacioHibrido()
            
            // ═══════════════ DATOS DEL CLIENTE ═══════════════
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            // The comparison is case-insensitive, so any casing of "consumidor final" skips the
            // client block. CUIT takes priority over DNI.
            if (cliente.srazonsocial.uppercase() != "CONSUMIDOR FINAL") {
                imprimirLineaHibrida("Cliente: ${cliente.srazonsocial}")
                // CUIT o DNI
                if (!cliente.scuit.isNullOrEmpty()) {
                    imprimirLineaHibrida("CUIT: ${cliente.scuit}")
                } else if (!cliente.sdocumento.isNullOrEmpty()) {
                    imprimirLineaHibrida("DNI: ${cliente.sdocumento}")
                }
                imprimirEspacioHibrido()
            }
            
            // ═══════════════ ITEMS DE LA VENTA ═══════════════
            imprimirLineaHibrida("Cant./Precio Unit.")
            imprimirLineaHibrida("Descripcion (%IVA)     IMPORTE")
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()
            
            items.forEach { item ->
                // Línea de cantidad y precio unitario
                val lineaCantidad = "${Globales.formatearDecimales(item.rcantidad)} X ${
                    Globales.formatearDecimales(item.rpreciou)}"
                // A null VAT rate prints as 0.
                val porcIva = item.rporciva ?: 0.0
                imprimirTextoIzquierdaDerecha(lineaCantidad, "(${Globales.formatearDecimales(porcIva)})")
                
                // Línea de descripción e importe
                val descripcion = item.sconcepto ?: "Producto #${item.idnumlinea}"
                // The description and amount are laid out across numeroCaracteres (37) columns,
                // the same width used for the TOTAL line.
                val lineaProducto = Globales.textoMonto(
                    descripcion,
                    item.rtotal,
                    numeroCaracteres
                )
                imprimirLineaHibrida(lineaProducto)
            }
            
            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()
            
            // ═══════════════ TOTAL ═══════════════
            val textoTotal = Globales.textoMonto("TOTAL", venta.rtotbruto, numeroCaracteres)
            imprimirTotal(textoTotal)
            
            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()
            
            // ═══════════════ INFORMACIÓN DE REIMPRESIÓN ═══════════════
            if (tieneCAE) {
                // Para duplicados fiscales
                imprimirLineaHibrida("*** DUPLICADO ***", Gravity.CENTER)
                imprimirLineaHibrida("COMPROBANTE FISCAL", Gravity.CENTER)
            } else {
                // Para reimpresiones no fiscales
                imprimirLineaHibrida("*** REIMPRESIÓN ***", Gravity.CENTER)
                imprimirLineaHibrida("DUPLICADO NO VÁLIDO", Gravity.CENTER)
                imprimirLineaHibrida("COMO COMPROBANTE FISCAL", Gravity.CENTER)
            }
            
            // ═══════════════ PIE DEL TICKET ═══════════════
            imprimirPiesTicketSam4s()
            
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            // Three blank lines feed the ticket out past the cutter area.
            imprimirLineas(3)
            
            Log.d("RegistradoraActivity", "Reimpresión SAM4S completada exitosamente")
            
            // Feedback al usuario
            runOnUiThread {
                Toast.makeText(this, getString(R.string.comprobante_reimpreso_correctamente), Toast.LENGTH_SHORT).show()
            }
            
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error en reimpresión SAM4S: ${e.message}", e)
            runOnUiThread {
                Toast.makeText(this, getString(R.string.error_en_la_reimpresi_n, e.message), Toast.LENGTH_LONG).show()
            }
        }

        // ── Verificar estado de papel después de la reimpresión ──────────
        Thread.sleep(500)
        val estadoPostReimp = queState()
        Log.d("RegistradoraActivity", "[SAM4S] Estado post-reimpresión: $estadoPostReimp")
        // States 1 and 3 are both treated as out of paper. The printer icon switches to disabled
        // and the cashier gets a long toast.
        if (estadoPostReimp == 1 || estadoPostReimp == 3) {
            runOnUiThread {
                Toast.makeText(this,
                    "⚠️ ATENCIÓN: Impresora sin papel\nRecargar papel antes de continuar",
                    Toast.LENGTH_LONG).show()
                iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            }
            Log.w("RegistradoraActivity", "[SAM4S] ⚠️ Sin papel después de reimpresión")
        }
    }

    /**
     * Helper para obtener letra de comprobante en reimpresión
     */
    private fun obtenerLetraComprobanteReimprimir(venta: Ventas, cliente: Clientes): String {
        // Unknown document types default to letter "B".
        return when (venta.idtipodoc) {
            "FCA", "NCA" -> "A"
            "FCB", "NCB" -> "B"
            "FCC", "NCC" -> "C"
            else -> "B"
        }
    }
    
    /**
     * Helper para obtener tipo de comprobante en reimpresión
     */
    private fun obtenerTipoComprobanteReimprimir(idTipoDoc: String): String {
        return when (idTipoDoc) {
            "FCA", "FCB", "FCC", "FCM" -> "Tipo 6"
            "NCA", "NCB", "NCC" -> "Nota de Crédito"
            else -> "Comprobante"
        }
    }

    /**
     * QR como IMAGEN; si falla, usa el QR nativo de la impresora
     */
    private fun imprimirQRComoImagenReimprimir(datos: String, tamanio: Int) {
        try {
            // Generar QR
            val qrWriter = QRCodeWriter()
            val bitMatrix = qrWriter.encode(datos, BarcodeFormat.QR_CODE, tamanio, tamanio)
            
            // Convertir a Bitmap
            val bitmap = Bitmap.createBitmap(tamanio, tamanio, Bitmap.Config.RGB_565)
            for (x in 0 until tamanio) {
                for (y in 0 until tamanio) {
                    bitmap.setPixel(
                        x, y,
                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                    )
                }
            }

            
            Log.d("RegistradoraActivity", "[SAM4S QR-IMG] Bitmap generado: ${bitmap.width}x${bitmap.height}")  // DEBUG
            
            // Imprimir el QR como imagen (centrado)
            PtUtil.setPrinterAlignType(1) // Centrar
            // A non-zero result means the image failed. The native QR is then printed in its
            // place, after alignment has been reset.
            val result = PtUtil.printerPicture(bitmap, -1, -1)
            PtUtil.setPrinterAlignType(0)
            // A trailing newline separates the QR from the next printed line.
            PtUtil.printerString("\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
            
            if (result == 0) {
                Log.d("RegistradoraActivity", "[SAM4S QR-IMG] ✅ QR como imagen impreso exitosamente")
            } else {
                Log.w("RegistradoraActivity", "[SAM4S QR-IMG] ⚠️ Error imprimiendo imagen: $result, usando fallback")
                // Fallback a QR nativo si la imagen falla
                imprimirQRReimprimir(datos)
            }
            
            // Recycled only on the normal path, after any fallback has finished.
            bitmap.recycle()
            
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "[SAM4S QR-IMG] Error generando QR como imagen: ${e.message}")
            // Fallback a QR nativo
            imprimirQRReimprimir(datos)
        }
    }
    
    private fun imprimirQRReimprimir(datos: String) {
        // Alignment is restored to left so later lines are not centred.
        PtUtil.setPrinterAlignType(1)
        PtUtil.printQR(datos, 4)
        PtUtil.setPrinterAlignType(0)
        PtUtil.printerString("\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
    }

}
