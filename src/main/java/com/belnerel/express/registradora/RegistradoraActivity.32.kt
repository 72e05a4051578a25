package com.belnerel.express.registradora

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.sam4s.Sam4sCustomerDisplay
import com.belnerel.express.ventas.VentaViewModel

class RegistradoraActivity : AppCompatActivity() {

    // Actualizar totales, impuestos y ajustes en la UI

    internal fun actualizarTotales() {
        // Recalcular totales en el ViewModel antes de actualizar la UI
        recalcularTotalesViewModel()
        // The totals are recalculated on the calling thread, but all view updates run on the UI
        // thread.
        runOnUiThread {
            // Resetear variables de ajustes cuando no hay items
            if (ventaViewModel.renglones.isEmpty()) {
                Log.d("RegistradoraActivity", "Lista vacía - Reseteando variables de ajustes")
                totalRecargosAcumulado = 0.0
                totalDescuentosAcumulado = 0.0
                ultimoDescuentoPendienteSAM4S = 0.0
                totalBaseSinAjustesSAM4S = null
            }

            // 1. Calcular y aplicar visibilidad del IVA
            val localPOS = LocalPOS.getLocalPOS()
            // Tax is shown only on SAM4S, and only when the store uses net prices or both the
            // store and the client have a "RESPONSABLE" VAT condition.
            var shouldShowTax = false
            if (Globales.esSAM4S()) {
                shouldShowTax = localPOS.usarPrecioNeto == true ||
                        (localPOS.condicionIVA?.uppercase()?.contains("RESPONSABLE") == true &&
                         ventaViewModel.cliente.scondicioniva?.uppercase()?.contains("RESPONSABLE") == true)
            }
            
            // Obtener referencias a los elementos de UI
            val labelTax = findViewById<TextView?>(R.id.labelTax)
            val tvTax = findViewById<TextView?>(R.id.tvTax)
            
            // Aplicar visibilidad inmediatamente
            if (labelTax != null && tvTax != null) {
                // The tax row stays hidden when taxes are zero, even if shouldShowTax is true.
                if (shouldShowTax && ventaViewModel.totales.totalImpuestos > 0) {
                    labelTax.visibility = View.VISIBLE
                    tvTax.visibility = View.VISIBLE
                    tvTax.text = String.format("$%.2f", ventaViewModel.totales.totalImpuestos)
                } else {
                    labelTax.visibility = View.GONE
                    tvTax.visibility = View.GONE
                }
            }

            // 2. Actualizar ajustes (descuentos/recargos) de forma segura
            if (Globales.esSAM4S()) {
                // Any failure while updating adjustments is logged and swallowed, so the money
                // totals below are still refreshed.
                try {
                    // Ajuste neto: recargos menos descuentos
                    val ajusteNeto = totalRecargosAcumulado - totalDescuentosAcumulado
                    
                    // Buscar los elementos de ajustes de forma segura
                    var labelAjustes: TextView? = null
                    var tvAjustes: TextView? = null
                    
                    try {
                        labelAjustes = findViewById<TextView?>(R.id.labelAjustes)
                    } catch (e: Exception) {
                        Log.w("RegistradoraActivity", "Error finding labelAjustes: ${e.message}")
                    }
                    
                    try {
                        tvAjustes = findViewById<TextView?>(R.id.tvAjustes)
                    } catch (e: Exception) {
                        Log.w("RegistradoraActivity", "Error finding tvAjustes: ${e.message}")
                    }
                    
                    Log.d("RegistradoraActivity", "=== DEBUG AJUSTES ===")
                    Log.d("RegistradoraActivity", "labelAjustes found: ${labelAjustes != null}")
                    Log.d("RegistradoraActivity", "tvAjustes found: ${tvAjustes != null}")
                    Log.d("RegistradoraActivity", "ajusteNeto: $ajusteNeto")
                    Log.d("RegistradoraActivity", "totalRecargosAcumulado: $totalRecargosAcumulado")
                    Log.d("RegistradoraActivity", "totalDescuentosAcumulado: $totalDescuentosAcumulado")
                    
                    // Solo proceder si encontramos ambos elementos
                    if (labelAjustes != null && tvAjustes != null) {
                        // Mostrar/ocultar ajustes según si hay valor significativo
                        if (Math.abs(ajusteNeto) > 0.01) { // Usar umbral pequeño en lugar de 0.0
                            Log.d("RegistradoraActivity", "Mostrando ajustes - valor absoluto: ${Math.abs(ajusteNeto)}")
                    labelAjustes.visibility = View.VISIBLE
                    tvAjustes.visibility = View.VISIBLE
                            
                            // Mostrar claramente si es descuento o recargo
                        if (ajusteNeto > 0) {
                                // Es un recargo (positivo) - monto a sumar
                            labelAjustes.text = getString(R.string.recargos)
                                // A positive net is a surcharge, shown as "+$" in green. A
                                // negative net is shown by its absolute value after "-$" in red.
                                tvAjustes.text = "+$${String.format("%.2f", ajusteNeto)}"
                                tvAjustes.setTextColor(ContextCompat.getColor(this, android.R.color.holo_green_dark))
                                Log.d("RegistradoraActivity", "Configurado como RECARGO: +$${String.format("%.2f", ajusteNeto)}")
                        } else {
                                // Es un descuento (negativo) - monto a restar
                            labelAjustes.text = getString(R.string.descuentos)
                                tvAjustes.text = "-$${String.format("%.2f", kotlin.math.abs(ajusteNeto))}"
                                tvAjustes.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark))
                                Log.d("RegistradoraActivity", "Configurado como DESCUENTO: -$${String.format("%.2f", kotlin.math.abs(ajusteNeto))}")
                            }
                        } else {
                            Log.d("RegistradoraActivity", "Ocultando ajustes - valor muy pequeño: ${Math.abs(ajusteNeto)}")
                            labelAjustes.visibility = View.GONE
                            tvAjustes.visibility = View.GONE
                        }
                    } else {
                        Log.e("RegistradoraActivity", "ERROR: No se pudieron encontrar los elementos de ajustes")
                    }
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error general actualizando ajustes: ${e.message}", e)
                }
            }

            // 3. Actualizar totales de dinero
            var subtotalBase = ventaViewModel.renglones.sumOf { it.rcantidad * it.rpreciou }
            val totalSistema = ventaViewModel.totales.total
            // En SAM4S el total incluye los ajustes
            val totalConAjustes = if (Globales.esSAM4S()) calcularTotalConAjustes() else totalSistema
            
            // Logging consolidado
            Log.d("RegistradoraActivity", "=== DEBUG TOTALES ===")
            Log.d("RegistradoraActivity", "subtotalBase (original): $subtotalBase")
            Log.d("RegistradoraActivity", "totalSistema (sin ajustes): $totalSistema")
            Log.d("RegistradoraActivity", "totalConAjustes (aplicado): $totalConAjustes")
            Log.d("RegistradoraActivity", "totalRecargosAcumulado: $totalRecargosAcumulado")
            Log.d("RegistradoraActivity", "totalDescuentosAcumulado: $totalDescuentosAcumulado")
            if (Globales.esSAM4S()) {
                Log.d("RegistradoraActivity", "[SAM4S TRACE] DescuentoPendiente=$ultimoDescuentoPendienteSAM4S")
            }
            
            val totalPagado = ventaViewModel.sumarTotalesTarjeta()
            // En SAM4S, sincronizar los totales del ViewModel con el total que incluye ajustes
            var totalPendiente = totalSistema
            if (Globales.esSAM4S()) {
                // On SAM4S this overwrites the ViewModel totals with the adjusted total.
                // onActivityResult later reads totales.total, so this method must run before a
                // payment result arrives.
                ventaViewModel.totales.total = totalConAjustes
                ventaViewModel.totales.totalFinal = totalConAjustes
                // Clamped at zero, so an overpayment shows 0.00 instead of a negative balance. For
                // example, a total of 100 with 120 paid gives 0.
                totalPendiente = (totalConAjustes - totalPagado).coerceAtLeast(0.0)
            }

            if (Globales.esSAM4S()) {
                Log.d("RegistradoraActivity", "[SAM4S TRACE] TotalPagado=$totalPagado, TotalConAjustes=$totalConAjustes, Pendiente=$totalPendiente")
            }

            // Outside SAM4S, the amount due is the system total, and payments are not subtracted.
            tvDue.text = "%.2f".format(totalPendiente)

            // 4. Actualizar subtotal de las operaciones (sin impuestos si corresponde)
            if (shouldShowTax) {
                if (subtotalBase > 0 && ventaViewModel.totales.totalImpuestos > 0) {
                    // Calcular subtotal sin IVA
                    subtotalBase = subtotalBase / (1 + (ventaViewModel.totales.totalImpuestos / subtotalBase))
                }
                subtotalValue.text = "%.2f".format(subtotalBase)
            } else {
                subtotalValue.text = "%.2f".format(subtotalBase)
            }
            
            // Enviar el subtotal al Customer Display
            if (Globales.esSAM4S()) {
                if (ventaViewModel.renglones.isNotEmpty()) {
                    Log.d("DisplayBridge", "RegistradoraActivity: showSubtotal subtotal=$subtotalBase items=${ventaViewModel.renglones.size}")
                    Sam4sCustomerDisplay.showSubtotal(subtotalBase)
                    // Once the sale has items, the flag is cleared. While the flag is set, an
                    // empty sale leaves the display's previous total in place instead of sending
                    // 0.0.
                    mantenerTotalEnDisplayHastaNuevaVenta = false
                } else if (!mantenerTotalEnDisplayHastaNuevaVenta) {
                    Log.d("DisplayBridge", "RegistradoraActivity: showSubtotal venta vacía -> enviando 0.0")
                    Sam4sCustomerDisplay.showSubtotal(0.0)
                } else {
                    Log.d("DisplayBridge", "RegistradoraActivity: showSubtotal mantiene total previo hasta próxima venta")
                }
            }
            // 5. Reiniciar el valor de importe
            tvImporte.text = "0.00"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1 is handled. Any other result leaves the sale
        // untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // En SAM4S, si aún queda saldo pendiente no se cierra la venta
            if (Globales.esSAM4S()) {
                // On SAM4S, totales.total already holds the adjusted total synced by
                // actualizarTotales. This compares it with the sum of card payments.
                val pendiente = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
                // The 0.01 tolerance keeps rounding leftovers from blocking the close of the sale.
                if (pendiente > 0.01) {
                    runOnUiThread {
                        tvDue.text = "%.2f".format(pendiente)
                        Toast.makeText(
                            this,
                            getString(R.string.aun_falta_cobrar, Globales.formatearMonedaDecimales(pendiente)),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Returning here keeps the sale open, and limpiarVenta is not called until the
                    // balance is covered.
                    return
                }
            }
            runOnUiThread {
                Globales.showAnimacion(this, "invoice", true)
                Globales.showAnimacion(this, "invoice", true)
            }
            limpiarVenta()
        }
    }

    internal lateinit var ventaViewModel: VentaViewModel

    // Acumulados de ajustes (recargos/descuentos)
    private var mantenerTotalEnDisplayHastaNuevaVenta = false
    
    /**
     * These accumulators feed ajusteNeto as recargos minus descuentos. They are reset to zero
     * whenever the sale has no lines.
     */
    private var totalRecargosAcumulado: Double = 0.0
    private var totalDescuentosAcumulado: Double = 0.0
    private var ultimoDescuentoPendienteSAM4S: Double = 0.0

    /**
     * This is null when no base has been recorded, and it is reset to null along with the
     * accumulators on an empty sale.
     */
    private var totalBaseSinAjustesSAM4S: Double? = null

    private lateinit var tvImporte: TextView

    private lateinit var tvDue: TextView

    private lateinit var tvTax: TextView

    private lateinit var labelTax: TextView

    private lateinit var tvAjustes: TextView

    private lateinit var labelAjustes: TextView

    private lateinit var subtotalValue: TextView

    companion object
}
