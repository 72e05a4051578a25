package com.belnerel.express.registradora

import android.alx.PtUtil
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.belnerel.express.Globales
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.ClientesDao
import com.belnerel.express.database.VentasDao
import com.belnerel.express.recibos.ReciboItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetalleReciboSam4sActivity : AppCompatActivity() {

    // Variables de control de base de datos
    private lateinit var ventasDao: VentasDao
    private lateinit var clientesDao: ClientesDao
    private var isDatabaseInitialized = false

    // Variables principales
    private var idVenta: String = ""
    private var datosListosParaImprimir = false
    private var ventaParaImprimir: Ventas? = null
    private var clienteParaImprimir: Clientes? = null
    private var itemsParaImprimir: List<ReciboItem>? = null
    private var movimientosParaImprimir: List<Movcaja> = emptyList()

    // Constantes de impresión SAM4S
    private val numeroCaracteres = 0
    private val PRINT_FONT = ""
    private val PRINT_SIZE = 17

    /**
     * Renders the QR as a bitmap and prints it centred. If the printer returns non-zero or
     * anything throws, it falls back to the printer's native QR command.
     */
    private fun imprimirQRComoImagen(texto: String, ancho: Int) {
        try {
            // Configurar el QRCodeWriter
            val writer = QRCodeWriter()
            val bitMatrix = writer.encode(texto, BarcodeFormat.QR_CODE, ancho, ancho)

            // Crear bitmap
            val qrBitmap = Bitmap.createBitmap(ancho, ancho, Bitmap.Config.RGB_565)

            for (x in 0 until ancho) {
                for (y in 0 until ancho) {
                    qrBitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            Log.d("DetalleReciboSam4sAct", "[SAM4S QR-IMG] Bitmap generado: ${qrBitmap.width}x${qrBitmap.height}")

            // Centrar la imagen
            PtUtil.setPrinterAlignType(1)

            // ✅ IMPRIMIR QR CON FUNCIÓN NATIVA
            val printResult = PtUtil.printerPicture(qrBitmap, -1, -1)
            // Alignment is reset to left so the lines that follow are not centred too.
            PtUtil.setPrinterAlignType(0)

            // ✅ SALTO DE LÍNEA PARA EVITAR SUPERPOSICIÓN
            PtUtil.printerString("\n", PRINT_SIZE, getTtfPath(PRINT_FONT))

            if (printResult == 0) {
                Log.d("DetalleReciboSam4sAct", "[SAM4S QR-IMG] ✅ QR como imagen impreso exitosamente")
            } else {
                Log.w("DetalleReciboSam4sAct", "[SAM4S QR-IMG] ⚠️ Error imprimiendo imagen: $printResult, usando fallback")
                imprimirQR(texto)
            }

            // The bitmap is freed only after the print call and the fallback check, since both
            // come before this line.
            qrBitmap.recycle()

        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "[SAM4S QR-IMG] Error generando QR como imagen: ${e.message}")
            // Si falla la imagen, usar QR nativo como último recurso
            imprimirQR(texto)
        }
    }

    private fun imprimirQR(texto: String) {
        PtUtil.setPrinterAlignType(1)
        PtUtil.printQR(texto, 4)
        PtUtil.setPrinterAlignType(0)

        // Agregar salto de línea para evitar superposición
        PtUtil.printerString("\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
    }


    /**
     * Prints each payment line and then the change. Any exception is only logged, so the rest of
     * the receipt still prints.
     */
    private fun imprimirPagosDuplicado(totalVenta: Double) {
        try {
            var totalPagado = 0.0

            if (movimientosParaImprimir.isNotEmpty()) {
                movimientosParaImprimir.forEach { mov ->
                    val metodoPago = mov.scondpago?.uppercase() ?: "PAGO"
                    val importe = mov.rimporte
                    imprimirTextoIzquierdaDerecha(metodoPago, Globales.formatearDecimales(importe))
                    totalPagado += importe
                }
            } else {
                imprimirTextoIzquierdaDerecha("EFECTIVO", Globales.formatearDecimales(totalVenta))
                totalPagado = totalVenta
            }

            // Change is printed only on overpayment and underpayment prints 0. Example: total 850
            // and payments 500 + 500 give 1000 - 850 = 150.
            val vuelto = if(totalPagado > totalVenta) totalPagado - totalVenta else 0.0
            imprimirLineaHibrida(Globales.textoMonto("SU VUELTO", vuelto, numeroCaracteres))

        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error imprimiendo pagos: ${e.message}")
        }
    }

    private fun obtenerLetraComprobante(venta: Ventas, cliente: Clientes): String {
        // Document types not listed here get letter B.
        return when (venta.idtipodoc) {
            "FCA", "NCA" -> "A"
            "FCB", "NCB" -> "B"
            "FCC", "NCC" -> "C"
            else -> "B"
        }
    }

    private fun obtenerTipoComprobante(idTipoDoc: String): String {
        return when (idTipoDoc) {
            "FCA", "FCB", "FCC", "FCM" -> "Tipo 6"
            "NCA", "NCB", "NCC" -> "Nota de Crédito"
            else -> "Comprobante"
        }
    }

    private fun imprimirTitulo(texto: String) {
        // Bold and alignment are switched back off at the end, so only the title lines are
        // affected.
        PtUtil.setPrinterBold(true)  // ✅ PARA TÍTULOS: NEGRITA ACTIVADA

        PtUtil.setPrinterAlignType(1)  // Centrado
        imprimirTextoAlineadoMultilinea(texto, numeroCaracteres, Gravity.CENTER) { linea ->
            PtUtil.printerString("$linea\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
        }
        PtUtil.setPrinterAlignType(0)

        PtUtil.setPrinterBold(false)  // ✅ DESACTIVAR DESPUÉS DEL TÍTULO
    }

// ============= FUNCIONES AUXILIARES =============

    private fun imprimirTextoAlineadoMultilinea(texto: String, anchoEstimado: Int, gravedad: Int, functionImprimir: (String) -> Unit) {
        val palabras = texto.split(" ")
        var lineaActual = ""
        palabras.forEach { palabra ->
            if (lineaActual.length + palabra.length + 1 > anchoEstimado) {
                agregarLineaAlineada(lineaActual, gravedad, anchoEstimado, functionImprimir)
                lineaActual = palabra
            } else {
                lineaActual = if (lineaActual.isEmpty()) palabra else "$lineaActual $palabra"
            }
        }
        if (lineaActual.isNotEmpty()) agregarLineaAlineada(lineaActual, gravedad, anchoEstimado, functionImprimir)
    }

    /**
     * CENTER adds only left padding, half the free space rounded down. Example: width 10 and
     * "ABCD" leave 6 free, so 3 leading spaces. END pads on the left to the full width. Lines
     * already at or over the width get no padding.
     */
    private fun agregarLineaAlineada(linea: String, gravedad: Int, ancho: Int, functionImprimir: (String) -> Unit) {
        val espaciosRestantes = ancho - linea.length
        val lineaAlineada = when (gravedad) {
            Gravity.CENTER -> {
                val izquierda = espaciosRestantes / 2
                linea.padStart(linea.length + izquierda)
            }
            Gravity.END -> linea.padStart(ancho)
            else -> linea
        }
        functionImprimir(lineaAlineada)
    }

    internal fun procederConImpresion() {
        // The whole job runs on the IO dispatcher, so every Toast goes through runOnUiThread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // ✅ DIRECTAMENTE IMPRIMIR CON FORMATO SAM4S
                runOnUiThread {
                    Toast.makeText(this@DetalleReciboSam4sActivity, "🖨️ Enviando a impresora SAM4S...", Toast.LENGTH_SHORT).show()
                }

                // Verificar estado de la impresora
                val estado = queState()

                // Only state 0 prints. Every other state just shows its message.
                if (estado == 0) {
                    // ✅ IMPRIMIR DIRECTAMENTE CON FORMATO SAM4S
                    imprimirComprobanteReimpresionSAM4S()

                } else {
                    runOnUiThread {
                        val mensaje = when (estado) {
                            -1 -> "🚫 Impresora SAM4S no encontrada"
                            -2 -> "⏱️ Timeout de impresora SAM4S"
                            1 -> "📄 Sin papel en impresora"
                            2 -> "🔥 Impresora sobrecalentada"
                            3 -> "🔥📄 Sobrecalentada + Sin papel"
                            else -> "⚠️ Error impresora ($estado)"
                        }
                        Toast.makeText(this@DetalleReciboSam4sActivity, mensaje, Toast.LENGTH_LONG).show()
                    }
                }

            } catch (e: Exception) {
                Log.e("DetalleReciboSam4sAct", "Error al reimprimir: ${e.message}")
                runOnUiThread {
                    Toast.makeText(
                        this@DetalleReciboSam4sActivity,
                        "💥 Error impresión: ${e.message?.take(30)}...",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    private suspend fun cargarDatosParaImpresion() {
        try {
            Log.d("DetalleReciboSam4sAct", "Cargando datos para impresión - idVenta: '$idVenta'")

            // Fails early, before any DAO is touched, when the database was never initialized.
            if (!isDatabaseInitialized) {
                Log.e("DetalleReciboSam4sAct", "Base de datos no inicializada para cargar datos de impresión")
                throw Exception("Base de datos no disponible")
            }

            // Cargar venta
            val venta = ventasDao.traerVenta(idVenta)
            Log.d("DetalleReciboSam4sAct", "Venta cargada: ${venta?.id}")

            // Cargar cliente
            val cliente = clientesDao.traerCliente(venta.idcliente)
            Log.d("DetalleReciboSam4sAct", "Cliente cargado: ${cliente?.srazonsocial}")
            val items: List<ReciboItem>
            if(Globales.esSAM4S()) {
                Log.d("DetalleReciboSam4sAct", "🔧 Dispositivo SAM4S detectado - usando traerDetalleParaRecibosSAM4S")
                items = ventasDao.traerDetalleParaRecibosSAM4S(idVenta)
            } else {
                Log.d("DetalleReciboSam4sAct", "📱 Dispositivo estándar - usando traerDetalleParaRecibos")
                items = ventasDao.traerDetalleParaRecibos(idVenta)
            }
            Log.d("DetalleReciboSam4sAct", "Items cargados: ${items.size}")
            // Missing fields get defaults: an empty id, the name "Producto", an empty description
            // and a VAT of 21.0.
            val listaObjetos = items.map { item ->
                ReciboItem(
                    item.id ?: "",
                    item.iAplicStock,
                    item.rCantidad,
                    item.sNombre ?: "Producto",
                    item.sDescripcion ?: "",
                    item.rSubtotal,
                    item.rPorcIva ?: 21.0
                )
            }
            // ✅ GUARDAR LOS DATOS PARA USO POSTERIOR
            ventaParaImprimir = venta
            clienteParaImprimir = cliente
            itemsParaImprimir = listaObjetos

            // The ready flag is set only after venta, cliente and items have all been stored.
            datosListosParaImprimir = true
            Log.d("DetalleReciboSam4sAct", "Datos guardados para impresión exitosamente")

        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error cargando datos para impresión: ${e.message}")
            // The error is rethrown so the caller sees the failure, which also means the debug
            // call below runs only when loading succeeds.
            throw e
        }

        // Debug
        debugearConsultaItems(idVenta)
    }

}
