package com.belnerel.express.registradora

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Productos
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.ventas.Totales
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegistradoraActivity : AppCompatActivity() {

    private lateinit var localPOS: LocalPOS
    lateinit var ventaViewModel: VentaViewModel
    private lateinit var productosDao: ProductosDao
    private lateinit var tvImporte: TextView
    
    // Productos SAM4S
    private lateinit var productosSAM4SManager: ProductosSAM4SManager
    private lateinit var iconoWifi: ImageView
    
    // Ajustes acumulados de la venta
    private var totalRecargosAcumulado: Double = 0.0
    private var totalDescuentosAcumulado: Double = 0.0

    /**
     * PROCESA CÓDIGOS DE BARRAS DESDE PISTOLA
     * 
     * Busca el producto escaneado en:
     * - los productos SAM4S, si el equipo es SAM4S.
     * - la base de datos, para productos normales.
     */
    private fun procesarCodigoPistola(codigo: String) {
        Log.d("PISTOLA", "=== PROCESANDO CÓDIGO DE BARRAS ===")
        Log.d("PISTOLA", "Código: '$codigo' (${codigo.length} dígitos)")
        
        // Filtrar códigos muy cortos (ruido común)
        if (codigo.length <= 2) {
            Log.w("PISTOLA", "Ignorando código muy corto (ruido): '$codigo'")
            return
        }
        
        if (codigo.length < 3) {
            Log.w("PISTOLA", "Código muy corto: '$codigo'")
            Toast.makeText(this, "❌ Código muy corto (${codigo.length} dígitos)", Toast.LENGTH_SHORT).show()
            return
        }
        
        try {
            // PRIORIDAD 1: Buscar en productos SAM4S
            if (Globales.esSAM4S() && ::productosSAM4SManager.isInitialized) {
                Log.d("PISTOLA", "Buscando en productos SAM4S...")
                
                val productoSAM4S = productosSAM4SManager.obtenerProductoPorCodigo(codigo)
                if (productoSAM4S != null && productoSAM4S.activo) {
                    Log.d("PISTOLA", "✅ Encontrado en SAM4S: ${productoSAM4S.nombre}")
                    
                    // If the company id is null, the item is built with the placeholder company
                    // rather than failing.
                    val idEmpresaActual = localPOS.idEmpresa ?: "DEFAULT_EMPRESA"
                    
                    // A product only counts as open price when it is flagged so and has no
                    // positive price. A flagged product with a price above zero is sold at that
                    // fixed price.
                    val precioFinal = if (productoSAM4S.precioAbierto && productoSAM4S.precio <= 0) {
                        // Producto es "open price" - pedir importe al usuario
                        val importeIngresado = tvImporte.text.toString().trim().toDoubleOrNull()
                        
                        if (importeIngresado != null && importeIngresado > 0) {
                            importeIngresado
                        } else {
                            Toast.makeText(this, "⚠️ Ingrese importe para ${productoSAM4S.nombre}", Toast.LENGTH_LONG).show()
                            // This return leaves procesarCodigoPistola entirely, so the database
                            // lookup below is also skipped. The operator must type an amount and
                            // scan again.
                            return // Salir sin agregar el producto hasta que se ingrese el importe
                        }
                    } else {
                        // Producto con precio fijo
                        productoSAM4S.precio
                    }
                    
                    val productoTemporal = productoSAM4S.toProductoTemporal(precioFinal, idEmpresaActual)
                    agregarItem(productoTemporal)
                    
                    Toast.makeText(this, "✅ ${productoSAM4S.nombre} agregado", Toast.LENGTH_SHORT).show()
                    return
                }
                
                Log.d("PISTOLA", "No encontrado en productos SAM4S")
            }
            
            // PRIORIDAD 2: Buscar en la base de datos en segundo plano.
            Log.d("PISTOLA", "Buscando en productos normales...")
            // The Room query runs on the IO dispatcher so the scan never blocks the main thread.
            // launch returns at once, so the outer catch never sees errors from this block.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // If getDatabase returns null, the !! throws here. The inner catch turns that
                    // into an error toast.
                    val db = ExpressRoomDatabase.getDatabase(this@RegistradoraActivity)!!
                    val producto: Productos? = db.productosDao().traerProducto(codigo)
                    if (producto == null) {
                        Log.d("PISTOLA", "No encontrado por ID, buscando por código de barras...")
                    }
                    
                    // agregarItem and Toast touch views, so the result is handed back to the UI
                    // thread.
                    runOnUiThread {
                        if (producto != null) {
                            Log.d("PISTOLA", "✅ Encontrado en BD: ${producto.snombre}")
                            agregarItem(producto)
                            Toast.makeText(this@RegistradoraActivity, "✅ ${producto.snombre} agregado", Toast.LENGTH_SHORT).show()
                        } else {
                            Log.w("PISTOLA", "❌ Producto no encontrado: '$codigo'")
                            // Codes of 13 or more characters get the unregistered-barcode message.
                            // Shorter codes get the generic not-found message.
                            val mensajeError = if (codigo.length >= 13) {
                                "❌ Código de barras no registrado: '$codigo'"
                            } else {
                                "❌ Producto no encontrado: '$codigo'"
                            }
                            Toast.makeText(this@RegistradoraActivity, mensajeError, Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("PISTOLA", "Error en búsqueda BD: ${e.message}")
                    runOnUiThread {
                        Toast.makeText(this@RegistradoraActivity, "❌ Error buscando producto: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            
        } catch (e: Exception) {
            Log.e("PISTOLA", "Error general procesando código: ${e.message}", e)
            Toast.makeText(this, "❌ Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateWifiStatus() {
        // Solo SAM4S
        if (!Globales.esSAM4S()) {
            return
        }
        
        // Verificar si hay conexión WiFi
        try {
            // If iconoWifi is not yet initialized, the exception is caught below and the icon is
            // left as it was.
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // activeNetwork and getNetworkCapabilities need API 23. Older devices fall back to
            // getNetworkInfo(TYPE_WIFI).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork
                val nc = connectivityManager.getNetworkCapabilities(network)
                // Only a Wi-Fi transport lights the icon, so an Ethernet or mobile link shows as
                // off. With no active network nc is null, which also counts as off.
                val hasIntenetNetwork = nc?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                if (hasIntenetNetwork) {
                    iconoWifi.setImageResource(R.drawable.ic_baseline_wifi_24_white)
                    iconoWifi.setColorFilter(ContextCompat.getColor(this, R.color.white))  }
                else {
                    iconoWifi.setImageResource(R.drawable.ic_baseline_wifi_off_24)
                    iconoWifi.setColorFilter(ContextCompat.getColor(this, R.color.FondoBottomTotal))

                }
            }
            else {
                val connectionInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

                if(connectionInfo != null && connectionInfo.isConnected) {
                    iconoWifi.setImageResource(R.drawable.ic_baseline_wifi_24_white)
                    iconoWifi.setColorFilter(ContextCompat.getColor(this, R.color.white))
                }
                else {
                    iconoWifi.setImageResource(R.drawable.ic_baseline_wifi_off_24)
                    iconoWifi.setColorFilter(ContextCompat.getColor(this, R.color.FondoBottomTotal))
                }
            }
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error actualizando estado WiFi: ${e.message}")
        }
    }

    /**
     * Sincroniza los totales para impresión con el total calculado con ajustes (solo SAM4S)
     */
    private fun sincronizarTotalesParaImpresion(totales: Totales) {
        // On devices that are not SAM4S, totales is returned exactly as received.
        if (!Globales.esSAM4S()) return // Solo SAM4S
        
        try {
            Log.d("RegistradoraActivity", "=== SINCRONIZACIÓN TOTALES PARA IMPRESIÓN ===")
            Log.d("RegistradoraActivity", "[ANTES] totales.total: ${totales.total}")
            Log.d("RegistradoraActivity", "[ANTES] totales.totalFinal: ${totales.totalFinal}")
            Log.d("RegistradoraActivity", "[ANTES] totales.totalNeto: ${totales.totalNeto}")
            Log.d("RegistradoraActivity", "[ANTES] totales.totalImpuestos: ${totales.totalImpuestos}")

            // Recalcular total base desde renglones
            val totalBase = ventaViewModel.renglones.sumOf { it.rtotal }
            Log.d("RegistradoraActivity", "[CÁLCULO] Total base productos: $totalBase")
            Log.d("RegistradoraActivity", "[CÁLCULO] Cantidad de productos: ${ventaViewModel.renglones.size}")
            
            // Log de cada producto individual
            ventaViewModel.renglones.forEachIndexed { index, renglon ->
                Log.d("RegistradoraActivity", "[PRODUCTO $index] ${renglon.snombre}: cantidad=${renglon.rcantidad}, precio=${renglon.rpreciou}, total=${renglon.rtotal}")
            }
            
            // Log detallado de ajustes para debugging
            Log.d("RegistradoraActivity", "[AJUSTES] totalRecargosAcumulado: $totalRecargosAcumulado")
            Log.d("RegistradoraActivity", "[AJUSTES] totalDescuentosAcumulado: $totalDescuentosAcumulado")

            val descuentoPendiente = obtenerDescuentoPendienteSAM4S()
            val ajusteNeto = totalRecargosAcumulado - descuentoPendiente
            // The value from calcularTotalConAjustes becomes the definitive total. totalBase and
            // ajusteNeto above only feed the logs.
            val totalCalculado = calcularTotalConAjustes()
            
            Log.d("RegistradoraActivity", "[CÁLCULO] Corrección por descuento pendiente: $descuentoPendiente")
            Log.d("RegistradoraActivity", "[CÁLCULO] Ajuste neto (recargos - corrección descuento): $ajusteNeto")
            Log.d("RegistradoraActivity", "[CÁLCULO] Total con ajustes: $totalCalculado")
            
            // Verificación de consistencia
            val diferencia = Math.abs(totales.totalFinal - totalCalculado)
            
            if (diferencia > 0.01) {
                Log.w("RegistradoraActivity", "[ADVERTENCIA] Diferencia detectada en totales: $diferencia")
                Log.w("RegistradoraActivity", "[ADVERTENCIA] Total original: ${totales.totalFinal} -> Total calculado: $totalCalculado")
            }

            // El total calculado con ajustes es el total definitivo
            totales.totalFinal = totalCalculado
            totales.total = totalCalculado

            Log.d("RegistradoraActivity", "[DESPUÉS] totales.total: ${totales.total}")
            Log.d("RegistradoraActivity", "[DESPUÉS] totales.totalFinal: ${totales.totalFinal}")
            
            // Verificación de que el total se sincronizó correctamente
            if (totalCalculado > 0) {
                Log.d("RegistradoraActivity", "✅ [ÉXITO] Total sincronizado correctamente: $totalCalculado")
            } else {
                Log.w("RegistradoraActivity", "⚠️ [ADVERTENCIA] Total calculado es cero o negativo: $totalCalculado")
            }
            
            // Log del total final que se mostrará en el ticket
            val totalFinalTexto = String.format("%.2f", totalCalculado)
            Log.d("RegistradoraActivity", "[TICKET] Total que aparecerá en el ticket: '$totalFinalTexto'")

            if (Globales.esSAM4S()) {
                Log.d("RegistradoraActivity", "Totales ya normalizados previamente para BD")
            }
            
            Log.d("RegistradoraActivity", "=== FIN SINCRONIZACIÓN TOTALES ===")
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "❌ [ERROR] Error sincronizando totales: ${e.message}", e)
            Log.e("RegistradoraActivity", "[ERROR] Stack trace completo:")
            e.printStackTrace()
        }
    }

    companion object
}
