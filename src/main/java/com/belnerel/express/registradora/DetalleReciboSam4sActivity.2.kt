package com.belnerel.express.registradora

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.database.VentasDao
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.ventas.Totales
import com.belnerel.express.ventastablet.Tarjetas

class DetalleReciboSam4sActivity : AppCompatActivity() {
    
    companion object {
        private const val TAG = "DetalleReciboSam4sAct"
    }
    
    // Bases de datos y DAOs
    private lateinit var ventasDao: VentasDao
    private lateinit var productosDao: ProductosDao
    
    // IDs de datos a mostrar
    private var idVenta: String = ""
    
    // PROPIEDADES PARA FACTURACIÓN
    private var ventaParaImprimir: Ventas? = null
    private var renglonesParaFactura: MutableList<RengVentas> = mutableListOf()
    private var totalesParaFactura: Totales? = null
    private var tarjetasParaFactura: MutableList<Tarjetas> = mutableListOf()
    private var sumaIVAParaFactura: SumaIVA? = null
    
    // DATOS DE CAJA
    private lateinit var movCajaDao: MovcajaDao
    private var movimientosParaImprimir: List<Movcaja> = emptyList()

    /**
     * Carga los datos completos de la venta para la facturación
     */
    private suspend fun cargarDatosCompletosParaFactura() {
        try {
            Log.d(TAG, "Cargando datos completos para facturación - idVenta: '$idVenta'")
            
            // 1. OBTENER VENTA COMPLETA
            val venta = ventaParaImprimir
            // Precondition: ventaParaImprimir must be set before this runs.
            if (venta == null) {
                throw Exception("Venta no disponible")
            }
            
            // 2. INICIALIZAR PRODUCTOS DAO SI ES NECESARIO
            if (!::productosDao.isInitialized) {
                val database = ExpressRoomDatabase.getDatabase(this)
                productosDao = database!!.productosDao()
            }
            
            // 3. CARGAR ITEMS DE VENTA (PRODUCTOS/SERVICIOS VENDIDOS)
            val itemsVenta = ventasDao.traerVentasItems(idVenta)
            // Cleared first so that loading again never duplicates lines.
            renglonesParaFactura.clear()
            
            // The index gives ids "renglon_0", "renglon_1"… and a 1-based print order.
            itemsVenta.forEachIndexed { index, item ->
                val precioUnitario = item.rpreciou
                
                // IVA VIGENTE: el guardado en el ítem o, si falta, el del producto
                val obtenerIvaVigente = { 
                    val ivaAlmacenado = item.rporciva
                    if (ivaAlmacenado != null) {
                        ivaAlmacenado
                    } else {
                        try {
                            val productoId = item.idproducto
                            // An item without a stored IVA rate takes the product's rate. If that
                            // lookup returns null or throws, it falls back to 21.0, so one bad
                            // product never aborts the invoice.
                            val producto = productosDao.traerProducto(productoId ?: "")
                            producto?.rporciva ?: 21.0
                        } catch (e: Exception) {
                            21.0
                        }
                    }
                }
                
                // Crear RengVentas
                val renglon = RengVentas(
                    identificador = "renglon_$index",
                    idproducto = item.id,
                    rcantidad = "1",
                    rconcepto = item.sconcepto ?: "Producto",
                    rreventa = "",
                    rcpp = item.rcantidad,
                    rpreciou = precioUnitario,
                    rdescuento = 0.0,
                    rporciva = obtenerIvaVigente(),
                    rporcdgr = item.rporcdgr ?: 0.0,
                    rvalorimpinterno = item.rvalorimpinterno ?: 0.0,
                    rsujetoaimpinternos = "N",
                    rtickets = 999.0,
                    rcomisionregular = 0.0,
                    rstock = false,
                    rcompuesto = 1.0,
                    rneto = 0.0,
                    rorvalorbarras = 0.0,
                    rvalorbruto = precioUnitario,
                    rpidorden = index + 1,
                    servimpdgrsepartido = false
                )
                
                // Actualizar con los valores guardados en el ítem
                renglon.rneto = item.rneto
                // The stored net and total replace the constructor values (rneto = 0.0), so the
                // printed lines repeat the saved amounts instead of recomputing them.
                renglon.rtotal = item.rtotal
                
                renglonesParaFactura.add(renglon)
            }
            
            // 4. CALCULAR TOTALES PARA LA FACTURA
            totalesParaFactura = Totales(renglonesParaFactura, application).apply {
                // The grand total is forced to the sale's stored gross, whatever Totales derived
                // from the lines.
                totalFinal = venta.rtotbruto
            }
            
            // 5. CALCULAR SUMA IVA COMPLETA PARA FACTURAS
            sumaIVAParaFactura = SumaIVA()
            itemsVenta.forEach { item ->
                val porcentajeIva = item.rporciva ?: 21.0
                val rneto = item.rneto
                val rvaloriva = item.rvaloriva ?: 0.0
                
                // Items with zero or negative net are left out of the IVA breakdown.
                if (rneto > 0.0) {
                    sumaIVAParaFactura?.sumar(porcentajeIva, rvaloriva, rneto)
                }
            }
            
            // 6. LIMPIAR TARJETAS
            tarjetasParaFactura.clear()
            
            // 7. CARGAR MOVIMIENTOS DE ESTA VENTA
            movimientosParaImprimir = movCajaDao.traerMovcajaDeVenta(idVenta)
            Log.d(TAG, "Movimientos cargados: ${movimientosParaImprimir.size}")
            
            Log.d(TAG, "Datos completos cargados - Renglones: ${renglonesParaFactura.size}")
            
        } catch (e: Exception) {
            Log.e(TAG, "Error cargando datos completos: ${e.message}")
            // Rethrown after logging so the caller decides whether printing goes ahead.
            throw e
        }
    }
    
    /**
     * Procede directamente con la impresión completa
     */
    private suspend fun procederConImpresionCompleta() {
        try {
            // Toasts must be shown on the main thread, and this suspend function may run
            // elsewhere.
            runOnUiThread {
                Toast.makeText(this, "🖨️ Imprimiendo factura completa como DUPLICADO...", Toast.LENGTH_SHORT).show()
            }
            
            val estadoImpresora = queState()
            // Only state 0 prints; every other code just shows a message.
            if (estadoImpresora == 0) {
                // Todo OK - proceder con factura completa DUPLICADO
                imprimirFacturaCompletaDuplicado()
            } else {
                // Error - mostrar mensaje
                runOnUiThread {
                    val mensaje = when (estadoImpresora) {
                        -1 -> "🚫 Impresora SAM4S no encontrada"
                        -2 -> "⏱️ Timeout de impresora SAM4S"
                        1 -> "📄 Sin papel en impresora"
                        2 -> "🔥 Impresora sobrecalentada"
                        // 3 is the combination of 1 (no paper) and 2 (overheated).
                        3 -> "🔥📄 Sobrecalentada + Sin papel"
                        else -> "⚠️ Error impresora ($estadoImpresora)"
                    }
                    Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show()
                }
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Error en impresión completa: ${e.message}")
            runOnUiThread {
                // The message is cut to 30 characters; a null message shows as "null...".
                Toast.makeText(this, "💥 Error impresión completa: ${e.message?.take(30)}...", Toast.LENGTH_LONG).show()
            }
        }
    }
}
