package com.belnerel.express.registradora

import android.util.Log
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

// This file shows one part of the class RegistradoraActivity. This part prepares a cash sale
// on the SAM4S printer, adjusts the totals and normalizes the amounts before they are saved.
// Members of the class used here but declared in other parts:
//   fun queState(): Int
//   private fun normalizarDecimalSAM4S(valor: Double): Double
//   private fun asegurarFormateoConsistenteSAM4S()
//   private fun obtenerOperadorActual(): String
//   fun actualizarTotales()
class RegistradoraActivity : AppCompatActivity() {

    private lateinit var localPOS: LocalPOS
    private var tarjetas = Tarjetas()

    lateinit var ventaViewModel: VentaViewModel

    companion object {
        private const val TAG = "RegistradoraActivity"
    }

    /**
     * Normaliza renglones y tarjetas antes de guardar la venta
     */
    private fun normalizarTotalesAntesDeGuardar() {
        // On other printers the amounts are left unchanged.
        if (!Globales.esSAM4S()) return

        try {
            Log.d(TAG, "=== NORMALIZANDO ANTES DE GUARDAR (SIMPLE) ===")

            // 1. Guardar el total original
            val totalFinal = ventaViewModel.totales.totalFinal

            Log.d(TAG, "🔍 Total original: $totalFinal")

            // 2. Normalizar renglones
            val renglones = ventaViewModel.renglones
            for (renglon in renglones) {
                renglon.rcantidad = normalizarDecimalSAM4S(renglon.rcantidad)
                renglon.rpreciou = normalizarDecimalSAM4S(renglon.rpreciou)
                renglon.rtotal = normalizarDecimalSAM4S(renglon.rtotal)
                renglon.rneto = normalizarDecimalSAM4S(renglon.rneto)
                renglon.rporciva = normalizarDecimalSAM4S(renglon.rporciva)
            }

            // 3. Normalizar tarjetas
            val tarjetas = ventaViewModel.tarjetas
            for (tarjeta in tarjetas) {
                tarjeta.total = normalizarDecimalSAM4S(tarjeta.total)
                tarjeta.totalConCoeficiente = normalizarDecimalSAM4S(tarjeta.totalConCoeficiente)
            }

            // 4. CRÍTICO: NO tocar totalFinal si ya está correcto
            if (ventaViewModel.totales.totalFinal != totalFinal) {
                Log.w(TAG, "⚠️ Total cambió durante normalización: $totalFinal -> ${ventaViewModel.totales.totalFinal}")

                // Restaurar el valor original si cambió
                ventaViewModel.totales.totalFinal = totalFinal
                // This sets total as well as totalFinal to the value taken before normalization,
                // even if total held a different value before this method ran.
                ventaViewModel.totales.total = totalFinal
            }

            Log.d(TAG, "✅ Normalizacion simple completada")
            Log.d(TAG, "Total final que se guardará: ${ventaViewModel.totales.totalFinal}")

        } catch (e: Exception) {
            // Errors are only logged and the sale goes on, so some rows or payments may already be
            // normalized and others not.
            Log.e(TAG, "Error en normalización simple: ${e.message}", e)
        }
    }

    //=== MÉTODOS EFECTIVO CON OPERADOR SAM4S ===================================================================================================

    /**
     * Prepara una venta en efectivo para SAM4S: valida límites y estado de la impresora,
     * agrega la tarjeta de efectivo, recalcula los totales y ejecuta prepararVenta
     * con el operador actual asignado temporalmente.
     */
    fun prepararVentaSAM4S(idCondVenta: String, montoEfectivo: Double) {

        // 1. Actualizar totales
        actualizarTotales()

        // 2. Validar límites si es SAM4S
        if (Globales.esSAM4S()) {
            // The limit is checked against totales.total after actualizarTotales and before any
            // payment is changed, so a rejected sale leaves the payments as they were.
            val errorLimite = LimitesHelper.validarLimites(this, ventaViewModel.totales.total)

            if (errorLimite != null) {
                Toast.makeText(this, errorLimite, Toast.LENGTH_LONG).show()
                Log.w(TAG, "Venta cancelada por límite excedido: $errorLimite")
                return
            }
        }

        // 3. Verificar estado de la impresora
        val imprimirComprobante = getSharedPreferences("ConfiguracionImpresora", MODE_PRIVATE)
            .getBoolean("IMPRIMIR_COMPROBANTE", true)

        // The printer check runs only when receipt printing is on, which is the default when the
        // setting is missing. Any non-zero state cancels the sale.
        if (Globales.esSAM4S() && imprimirComprobante) {
            val state = queState()
            if (state != 0) {
                Toast.makeText(this,
                    "⚠️ Error de impresora detectado - Venta cancelada\nVerificar papel e intentar nuevamente",
                    Toast.LENGTH_LONG).show()
                Log.e(TAG, "[SAM4S] Venta cancelada en prepararVentaSAM4S - estado: $state")
                return
            }
        }

        // 4. Verificar si es venta mixta (tiene tarjetas de crédito)
        val tieneTarjetasCredito = ventaViewModel.tarjetas.any {
            // Only "tarjeta" entries with a positive totalConCoeficiente make the sale mixed, so a
            // card entry of 0 does not count. If there is none, every payment is cleared, so
            // earlier cash entries are not counted twice.
            it.tipo == "tarjeta" && it.totalConCoeficiente > 0
        }

        Log.d(TAG, "=== PREPARANDO VENTA SAM4S (EFECTIVO) ===")
        Log.d(TAG, "Tarjetas existentes: ${ventaViewModel.tarjetas.size}")
        Log.d(TAG, "Tiene tarjetas crédito: $tieneTarjetasCredito")
        Log.d(TAG, "Monto efectivo: $montoEfectivo")

        // 5. MANEJAR TARJETAS SEGÚN TIPO DE VENTA
        if (!tieneTarjetasCredito) {
            // ✅ SOLO EFECTIVO: Limpiar todo y agregar efectivo
            ventaViewModel.tarjetas.clear()
            Log.d(TAG, "Tarjetas limpiadas (no había crédito)")
        }

        // 6. AGREGAR EFECTIVO ESPECÍFICAMENTE
        tarjetas = Tarjetas().apply {
            // Both amounts equal the cash amount because the coefficient is 1.0.
            total = montoEfectivo
            totalConCoeficiente = montoEfectivo
            tipo = "efectivo"
            nombre = "EFECTIVO"
            codigo = "EFE"
            coeficiente = 1.0
        }

        // This entry is also kept in the tarjetas field and replaces the one held there before.
        ventaViewModel.tarjetas.add(tarjetas)

        // 7. RECALCULAR TOTALES CON EFECTIVO
        ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
        ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
        ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()

        Log.d(TAG, "✅ Tarjeta efectivo creada: $montoEfectivo")
        Log.d(TAG, "Total efectivo: ${ventaViewModel.totales.totalEfectivo}")
        Log.d(TAG, "Total crédito: ${ventaViewModel.totales.totalCredito}")
        Log.d(TAG, "Total final: ${ventaViewModel.totales.totalFinal}")

        // Mostrar animación
        runOnUiThread {
            // Posted to the UI thread so the animation is not shown from this call's thread.
            Globales.showAnimacion(this, "invoice", true)
        }

        //Total final
        ventaViewModel.totales.totalFinal = ventaViewModel.totales.total

        // At this point totalFinal holds totales.total. The sum from sumarTotalFinal above has
        // been replaced, so formatting works on totales.total.
        if (Globales.esSAM4S()) {
            Log.d(TAG, "🚀 === NORMALIZANDO ANTES DE GUARDAR ===")
            Log.d(TAG, "💰 Total a procesar: ${ventaViewModel.totales.totalFinal}")

            asegurarFormateoConsistenteSAM4S()

            Log.d(TAG, "💰 Total después de formateo: ${ventaViewModel.totales.totalFinal}")
        }

        // 8. EJECUTAR PREPARAR VENTA
        lifecycleScope.launch(Dispatchers.IO) {
            // The listener is set before prepararVenta, and both run on the IO dispatcher, off the
            // main thread.
            ventaViewModel.ventasViewModelListener = VentasListener(this@RegistradoraActivity)

            // ✅ LOGS ESPECÍFICOS PARA EFECTIVO SAM4S
            Log.d(TAG, "[SAM4S] ====================================")
            Log.d(TAG, "[SAM4S] Iniciando prepararVenta con efectivo")
            Log.d(TAG, "[SAM4S] idCondVenta: $idCondVenta")
            Log.d(TAG, "[SAM4S] Monto efectivo: $montoEfectivo")
            Log.d(TAG, "[SAM4S] Total final: ${ventaViewModel.totales.totalFinal}")
            Log.d(TAG, "[SAM4S] Vuelto: ${ventaViewModel.totales.totalVuelto}")
            Log.d(TAG, "[SAM4S] modoCAEA: ${localPOS.modoCAEA}")
            Log.d(TAG, "[SAM4S] ====================================")

            if (Globales.esSAM4S()) {

                // ✅ PASO 1: OBTENER OPERADOR ANTES DE LLAMAR PREPARARVENTA
                val operadorActual = obtenerOperadorActual()
                Log.d(TAG, "Asignando operador SAM4S: $operadorActual")

                // ✅ PASO 2: GUARDAR OPERADOR ACTUAL Y ASIGNAR TEMPORALMENTE
                val usuarioOriginal = LocalPOS.getLocalPOS().usuario
                // prepararVenta runs while the shared LocalPOS usuario holds the current operator.
                // The original value is put back right after the call returns, so later code sees
                // the usual user again.
                LocalPOS.getLocalPOS().usuario = operadorActual

                // ✅ PASO 3: LLAMAR PREPARARVENTA CON OPERADOR ASIGNADO
                ventaViewModel.prepararVenta(idCondVenta, this@RegistradoraActivity, false)

                // ✅ PASO 4: RESTAURAR OPERADOR ORIGINAL
                LocalPOS.getLocalPOS().usuario = usuarioOriginal
                Log.d(TAG, "=== OPERADOR RESTAURADO SAM4S ===")
                Log.d(TAG, "Operador restaurado: '${LocalPOS.getLocalPOS().usuario}'")

            } else {
                // OTROS DISPOSITIVOS: Execute normally
                ventaViewModel.prepararVenta(idCondVenta, this@RegistradoraActivity, false)
            }
        }
    }

    //==========================================================================================================================================
}
