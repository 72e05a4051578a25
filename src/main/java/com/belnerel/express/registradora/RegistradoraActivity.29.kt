package com.belnerel.express.registradora

import android.content.Context
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belnerel.express.Globales
import com.belnerel.express.LimitesHelper
import com.belnerel.express.LocalPOS
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegistradoraActivity : AppCompatActivity() {

    // ==================== CONSTANTES ====================
    companion object {
        private const val TAG = "RegistradoraActivity"
    }

    // ==================== PROPIEDADES LATEINIT ====================
    private lateinit var localPOS: LocalPOS
    lateinit var ventaViewModel: VentaViewModel
    private lateinit var tvImporte: TextView


    // ==================== PROPIEDADES ====================
    private var tarjetas = Tarjetas()

    // ==================== VENTA ====================
    fun prepararVenta(idCondVenta: String) {
        // Totals are recomputed first so the limit check below sees the current total.
        actualizarTotales()

        // === VALIDAR LÍMITES - ANTES DE CUALQUIER PROCESAMIENTO ===
        if (Globales.esSAM4S()) {
            // A non-null message means a limit is exceeded, and the sale stops before any printer
            // check or payment change.
            val mensajeError = LimitesHelper.validarLimites(this, ventaViewModel.totales.total)
            if (mensajeError != null) {
                Toast.makeText(this, mensajeError, Toast.LENGTH_LONG).show()
                Log.w(TAG, "Venta cancelada por límite excedido: $mensajeError")
                return
            }
        }

        // === VALIDAR ESTADO IMPRESORA SI ESTÁ HABILITADA ===
        val prefs = getSharedPreferences("ConfiguracionImpresora", Context.MODE_PRIVATE)
        // Printing counts as enabled when the preference was never saved.
        val imprimirHabilitado = prefs.getBoolean("IMPRIMIR_COMPROBANTE", true)
        if (imprimirHabilitado) {
            val estado = queState()
            // Any printer state other than 0 cancels the sale.
            if (estado != 0) {
                Toast.makeText(
                    this,
                    "⚠️ Error de impresora detectado - Venta cancelada\nVerificar papel e intentar nuevamente",
                    Toast.LENGTH_LONG
                ).show()
                Log.e(TAG, "[SAM4S] Venta cancelada en prepararVenta - estado: $estado")
                return
            }
        }

        if (Globales.esSAM4S()) {
            // Accepts a decimal comma: "1234,50" becomes 1234.50. Empty or unparseable text counts
            // as 0.0, which skips the cash entry.
            val importeDirectoStr = tvImporte.text.toString().replace(",", ".")
            val importeDirecto = importeDirectoStr.toDoubleOrNull() ?: 0.0

            if (importeDirecto > 0) {
                // Verificar si ya hay tarjetas de crédito
                val tieneCredito = ventaViewModel.tarjetas.any {
                    it.tipo == "tarjeta" && it.totalConCoeficiente > 0
                }

                Log.d(TAG, "SAM4S: Tarjetas existentes: ${ventaViewModel.tarjetas.size}")
                Log.d(TAG, "SAM4S: Tiene tarjetas crédito: $tieneCredito")

                // Para SAM4S, limpiar solo si NO hay crédito
                if (!tieneCredito) {
                    // Si no hay crédito, limpiar todo y usar solo el efectivo
                    ventaViewModel.tarjetas.clear()
                }
                // Si SÍ hay crédito, no limpiamos, simplemente agregamos el efectivo

                val tarjetaEfectivo = Tarjetas().apply {
                    total = importeDirecto
                    totalConCoeficiente = importeDirecto
                    tipo = "efectivo"
                    nombre = "EFECTIVO"
                    codigo = "EFECTIVO"
                    // A coefficient of 1.0 keeps totalConCoeficiente equal to total for cash.
                    coeficiente = 1.0
                }

                ventaViewModel.tarjetas.add(tarjetaEfectivo)

                // Actualizar totales en Venta
                ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()


                Log.d(TAG, "✅ SAM4S: Tarjeta efectivo creada = $importeDirecto")
                Log.d(TAG, "✅ SAM4S: Total crédito final: ${ventaViewModel.totales.totalCredito}")
            }
        }

        runOnUiThread {
            Globales.showAnimacion(this, "invoice", true)
        }

        // Actualizar totales
        ventaViewModel.totales.totalFinal = ventaViewModel.totales.total

        // Mensajes de debug SOLO PARA SAM4S
        if (Globales.esSAM4S()) {
            Log.d(
                TAG,
                "🚀 === PREPARANDO VENTA SAM4S (con efectivo) desp de animacion ==="
            )
            Log.d(TAG, "💰 Total a procesar: ${ventaViewModel.totales.totalFinal}")
            asegurarFormateoConsistenteSAM4S()
        }

        // ===== DEBUG SAM4S - PUNTO 2: DESPUÉS DE asegurarFormateoConsistenteSAM4S() =====
        if (Globales.esSAM4S()) {
            Log.d(TAG, "💰 Total después de formateo: ${ventaViewModel.totales.totalFinal}")
        }

        // The sale runs off the main thread. The listener is set before prepararVenta so its
        // callbacks reach this activity.
        lifecycleScope.launch(Dispatchers.IO) {
            // Configurar el listener con el context actual
            ventaViewModel.ventasViewModelListener = PrepararVentaListener(this@RegistradoraActivity)

            Log.d(TAG, "[SAM4S] Iniciando prepararVenta en IO thread")
            Log.d(TAG, "  - idCondVenta: $idCondVenta")
            Log.d(TAG, "  - Total final: ${ventaViewModel.totales.totalFinal}")
            if (Globales.esSAM4S()) {
                val operadorActual = obtenerOperadorActual()
                Log.d(TAG, "Asignando operador SAM4S: $operadorActual")
                val operadorOriginal = LocalPOS.getLocalPOS().usuario
                // The global LocalPOS user is swapped for the current operator so the sale made by
                // prepararVenta carries that operator.
                LocalPOS.getLocalPOS().usuario = operadorActual
                ventaViewModel.prepararVenta(
                    idCondVenta,
                    this@RegistradoraActivity,
                    false
                )
                // Puts the original operator back after the sale so the shared LocalPOS user is
                // changed only around this call.
                LocalPOS.getLocalPOS().usuario = operadorOriginal
                Log.d(TAG, "=== OPERADOR RESTAURADO ===")
                Log.d(TAG, "Operador restaurado: '${LocalPOS.getLocalPOS().usuario}'")
            } else {
                ventaViewModel.prepararVenta(idCondVenta, this@RegistradoraActivity, false)
            }
        }
    }
    private fun inicializarCAEA() {
        localPOS.cargarCAEA(this)
    }
}
