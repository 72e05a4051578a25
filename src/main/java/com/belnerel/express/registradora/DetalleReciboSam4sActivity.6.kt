package com.belnerel.express.registradora

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.ClientesDao
import com.belnerel.express.database.VentasDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Loads one sale by idVenta, with its items and client, into the fields below so it can be printed
 * later. Nothing is stored until every step of one attempt succeeds.
 */
class DetalleReciboSam4sActivity : AppCompatActivity() {

    private var idVenta: String = ""
    private lateinit var ventasDao: VentasDao
    private lateinit var clientesDao: ClientesDao

    // Variables para almacenar datos una vez cargados
    private var ventaParaImprimir: Ventas? = null
    private var clienteParaImprimir: Clientes? = null
    private var itemsParaImprimir: List<com.belnerel.express.recibos.ReciboItem>? = null
    /**
     * Turns true only after venta, cliente and items from the same attempt are all stored. The
     * other fields are meaningful only while this is true.
     */
    private var datosListosParaImprimir = false

    // ============================================================================
    // FUNCIONES PARA CARGAR DATOS DESDE LA BASE DE DATOS
    // ============================================================================

    private suspend fun cargarDatosConReintentos() {
        val maxReintentos = 5
        // Waits differ by cause. Missing DAOs wait 1000 × attempt ms (1, 2, 3, 4, 5 s, or 15 s in
        // all). Every other failure waits a fixed 2000 ms (10 s over five attempts). The last
        // attempt also waits before giving up.
        val delayMs = 1000L

        Log.d("DetalleReciboSam4sAct", "🔄 === INICIANDO CARGA DATOS SAM4S ===")
        Log.d("DetalleReciboSam4sAct", "📋 ID Venta solicitada: '$idVenta'")
        Log.d("DetalleReciboSam4sAct", "🌍 Locale actual del sistema: ${java.util.Locale.getDefault()}")
        Log.d("DetalleReciboSam4sAct", "🌍 Idioma: ${java.util.Locale.getDefault().language}")
        Log.d("DetalleReciboSam4sAct", "🌍 País: ${java.util.Locale.getDefault().country}")

        for (intento in 1..maxReintentos) {
            try {
                Log.d("DetalleReciboSam4sAct", "🔄 Intento $intento de $maxReintentos cargando datos SAM4S - idVenta: '$idVenta'")

                // Reading an unassigned lateinit throws, so isInitialized is checked first, and
                // the attempt is spent waiting instead.
                if (!::ventasDao.isInitialized || !::clientesDao.isInitialized) {
                    Log.e("DetalleReciboSam4sAct", "❌ DAOs no inicializados")
                    // Attempt 3 waits 3000 ms here.
                    delay(delayMs * intento)
                    continue
                }

                // Intentar cargar la venta
                Log.d("DetalleReciboSam4sAct", "📋 Obteniendo venta con ID: '$idVenta'...")
                val venta = ventasDao.traerVenta(idVenta)

                if (venta == null) {
                    Log.e("DetalleReciboSam4sAct", "❌ Venta es NULL desde BD - intento $intento")
                    delay(delayMs * 2) // Delay más largo para venta null
                    continue
                }

                Log.d("DetalleReciboSam4sAct", "📋 Venta cargada: ${venta.id}")

                // 🔧 DEBUG DETALLADO DE TOTALES
                Log.d("DetalleReciboSam4sAct", "💰 === DEBUG DETALLADO TOTALES ===")
                Log.d("DetalleReciboSam4sAct", "💰 Venta rtotbruto CRUDO desde BD: ${venta.rtotbruto}")
                Log.d("DetalleReciboSam4sAct", "💰 Venta rtotbruto TIPO: ${venta.rtotbruto?.javaClass?.simpleName ?: "null"}")
                Log.d("DetalleReciboSam4sAct", "💰 Venta rtotbruto es NULL: ${venta.rtotbruto == null}")

                // Probar diferentes métodos de conversión
                val totalComoString = venta.rtotbruto?.toString() ?: ""
                Log.d("DetalleReciboSam4sAct", "💰 rtotbruto como String: '$totalComoString'")
                Log.d("DetalleReciboSam4sAct", "💰 Contiene coma: ${totalComoString.contains(",")}")
                Log.d("DetalleReciboSam4sAct", "💰 Contiene punto: ${totalComoString.contains(".")}")
                Log.d("DetalleReciboSam4sAct", "💰 Longitud string: ${totalComoString.length}")

                // Probar parseo manual
                try {
                    val totalManual = totalComoString.replace(",", ".").toDoubleOrNull()
                    Log.d("DetalleReciboSam4sAct", "💰 Parseo manual (reemplazando , por .): $totalManual")
                } catch (e: Exception) {
                    Log.e("DetalleReciboSam4sAct", "💰 Error en parseo manual: ${e.message}")
                }

                // Verificar otros campos de totales
                Log.d("DetalleReciboSam4sAct", "💰 rtotneto CRUDO: ${venta.rtotneto}")
                Log.d("DetalleReciboSam4sAct", "💰 rtotimpuestos CRUDO: ${venta.rtotimpuestos}")

                // Usar parsearDecimalRobusto
                val total = parsearDecimalRobusto(venta.rtotbruto)
                Log.d("DetalleReciboSam4sAct", "💰 Total después de parsearDecimalRobusto: $total")
                Log.d("DetalleReciboSam4sAct", "💰 Verificando si total es válido: ${total > 0.0}")

                // A zero or negative total is treated like a missing sale and retried. A sale
                // whose total really is zero uses up all attempts and ends in the error toast.
                if (total <= 0.0) {
                    Log.e("DetalleReciboSam4sAct", "❌ Venta sin total válido: $total - intento $intento")

                    // Log adicional para debugging
                    Log.d("DetalleReciboSam4sAct", "🔍 DEBUG VENTA COMPLETA:")
                    Log.d("DetalleReciboSam4sAct", "  - ID: ${venta.id}")
                    Log.d("DetalleReciboSam4sAct", "  - rtotbruto: ${venta.rtotbruto}")
                    Log.d("DetalleReciboSam4sAct", "  - rtotbruto toString: '${venta.rtotbruto?.toString() ?: "null"}'")
                    Log.d("DetalleReciboSam4sAct", "  - fdocumento: ${venta.fdocumento}")
                    Log.d("DetalleReciboSam4sAct", "  - idcliente: ${venta.idcliente}")

                    delay(delayMs * 2) // Delay más largo para total inválido
                    continue
                }

                Log.d("DetalleReciboSam4sAct", "✅ Venta válida encontrada, cargando datos...")

                // Cargar items de la venta
                Log.d("DetalleReciboSam4sAct", "📋 Cargando items de venta...")
                // Items are looked up by the requested idVenta, not by venta.id.
                val itemsFromDB = ventasDao.traerDetalleParaRecibosSAM4S(idVenta)
                Log.d("DetalleReciboSam4sAct", "📋 Items cargados: ${itemsFromDB.size}")

                // Log de items para debugging
                itemsFromDB.forEachIndexed { index, item ->
                    Log.d("DetalleReciboSam4sAct", "  Item $index: ${item.sNombre}, cantidad=${item.rCantidad}, precio=${item.rSubtotal}")
                    Log.d("DetalleReciboSam4sAct", "  Item $index total parseado: ${parsearDecimalRobusto(item.rSubtotal)}")
                }

                // Cargar cliente
                Log.d("DetalleReciboSam4sAct", "📋 Cargando cliente...")
                // A null idcliente is looked up as an empty string. A missing client leaves
                // cliente null and prints as "Sin cliente".
                val cliente = clientesDao.traerCliente(venta.idcliente ?: "")
                val nombreCliente = cliente?.srazonsocial ?: "Sin cliente"
                Log.d("DetalleReciboSam4sAct", "📋 Cliente: $nombreCliente")

                // Convertir items para imprimir
                val itemsReciboDatos = itemsFromDB.map { item ->
                    com.belnerel.express.recibos.ReciboItem(
                        item.id ?: "",
                        item.iAplicStock,
                        parsearDecimalRobusto(item.rCantidad),
                        item.sNombre ?: "Producto",
                        item.sDescripcion ?: "",
                        parsearDecimalRobusto(item.rSubtotal),
                        item.rPorcIva ?: 21.0
                    )
                }

                // ✅ GUARDAR DATOS PARA USO POSTERIOR
                ventaParaImprimir = venta
                clienteParaImprimir = cliente
                // Items already carry defaults: missing name "Producto", missing description
                // empty, missing VAT rate 21.0.
                itemsParaImprimir = itemsReciboDatos
                datosListosParaImprimir = true

                Log.d("DetalleReciboSam4sAct", "✅ Carga completada exitosamente")
                // Returning here skips the failure toast below.
                return

            } catch (e: Exception) {
                Log.e("DetalleReciboSam4sAct", "❌ Error en intento $intento: ${e.message}")
                Log.e("DetalleReciboSam4sAct", "❌ Stack trace:", e)

                // Any exception from the DAOs or parsing uses up one attempt, the same as an
                // invalid result.
                delay(delayMs * 2)
            }
        }

        // Fallo final después de todos los reintentos
        Log.e("DetalleReciboSam4sAct", "💥 FALLO FINAL después de $maxReintentos intentos")
        // Toast must be shown on the main thread, and this function may be running elsewhere. The
        // stored fields keep their earlier values after a failure.
        withContext(Dispatchers.Main) {
            Toast.makeText(
                this@DetalleReciboSam4sActivity,
                "Error al cargar los datos de la venta",
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
