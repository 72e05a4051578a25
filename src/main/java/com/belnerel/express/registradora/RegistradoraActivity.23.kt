package com.belnerel.express.registradora

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.ventas.VentaViewModel

class RegistradoraActivity : AppCompatActivity() {

    // ========== COMPONENTS ==========
    internal lateinit var ventaViewModel: VentaViewModel
    internal var printingDialog: ImmersiveAlertDialog? = null

    // ========== UI ELEMENTS ==========
    private lateinit var tvImporte: TextView
    private lateinit var tvDue: TextView
    private lateinit var tvVuelto: TextView
    private lateinit var linearVuelto: LinearLayout

    // Cobro de la venta: cierra el diálogo de impresión si está abierto, calcula el monto
    // a cobrar y el entregado, guarda el vuelto y prepara la venta.
    private fun cobrar() {
        // ===== Si el diálogo de impresión está visible, cancelar esta acción y cerrar el diálogo =====
        val currentPrintingDialog = printingDialog
        // A tap while the print dialog is showing only closes it; returning keeps that same tap
        // from also charging the sale.
        if (currentPrintingDialog != null && currentPrintingDialog.isShowing) {
            printingDialog?.dismiss()
            printingDialog = null
            return
        }

        val clientAmount: Double

        // ✅ SAM4S: recalcular el pendiente desde el total con ajustes
        val dueAmount = if (Globales.esSAM4S()) {
            // Recalcular el total completo
            val totalCompleto = calcularTotalConAjustes()
            // Restar lo ya pagado con tarjeta
            val totalTarjetas = ventaViewModel.sumarTotalesTarjeta()
            // Card payments above the recalculated total clamp the pending amount to 0 instead of
            // going negative. For example, a total of 100 with 120 paid by card gives 0, which is
            // rejected below.
            val pendiente = (totalCompleto - totalTarjetas).coerceAtLeast(0.0)
            pendiente
        } else {
            // Otros equipos: usar tvDue.text
            val dueText = tvDue.text.toString().trim()

            val parsed = if (dueText.isEmpty() || dueText == "0.00") {
                Toast.makeText(this, getString(R.string.no_hay_monto_cobrar), Toast.LENGTH_SHORT).show()
                return
            } else {
                // Due text that does not parse is taken as 0.0.
                dueText.toDoubleOrNull() ?: 0.0
            }
            parsed
        }

        // ✅ Validar que el monto a cobrar sea mayor a 0 (para SAM4S)
        if (Globales.esSAM4S() && dueAmount <= 0) {
            Toast.makeText(this, getString(R.string.no_hay_monto_cobrar), Toast.LENGTH_SHORT).show()
            Log.w("RegistradoraActivity", "[SAM4S COBRAR] Total pendiente es 0 - no hay nada para cobrar")
            return
        }

        val clientText = tvImporte.text.toString().trim()

        // 🔴 DEBUG ESPECIAL: Log para SAM4S
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] ========================================")
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] dueAmount (total a cobrar) = $dueAmount")
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] ventaViewModel.totales.total = ${ventaViewModel.totales.total}")
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] totalTarjetas (pagado) = ${ventaViewModel.sumarTotalesTarjeta()}")
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] tvDue.text = '${tvDue.text}'")
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] clienteText (monto ingresado) = '$clientText'")

        // ✅ Si el cliente no ingresó monto, se asume pago exacto
        if (clientText.isEmpty() || clientText == "0.00") {
            Log.d("RegistradoraActivity", "[SAM4S COBRAR] Cliente no ingresó monto - asumiendo pago exacto")
            Log.d("RegistradoraActivity", "[SAM4S COBRAR] Vuelto = 0.0 (pago exacto)")
            ventaViewModel.totales.totalVuelto = 0.0

            if (Globales.esSAM4S()) {
                // ✅ SAM4S: Enviar SOLO lo pendiente (sin dividir)
                // Si totalTarjetas > 0, solo cobramos efectivo
                prepararVentaSAM4S("CDO", dueAmount)
            } else {
                // Non-SAM4S devices pass no amount and rely only on the stored change of 0.
                prepararVenta("CDO")
            }
            return
        }

        // ✅ Parsear el monto entregado
        clientAmount = if (Globales.esSAM4S()) {
            Globales.GetDecimalStringAnyLocaleAsDouble(clientText)
        } else {
            clientText.toDoubleOrNull() ?: 0.0
        }
        Log.d("RegistradoraActivity", "[SAM4S COBRAR] clientAmount (parseado con Globales) = $clientAmount")

        // ✅ Validar que el monto entregado sea suficiente
        if (clientAmount < dueAmount) {
            Log.w("RegistradoraActivity", "[SAM4S COBRAR] ⚠️ Monto insuficiente: $clientAmount < $dueAmount")
            Toast.makeText(this, getString(R.string.monto_entregado_insuficiente), Toast.LENGTH_SHORT).show()
            return
        }

        // ✅ Calcular y guardar el VUELTO en el modelo
        val vuelto = clientAmount - dueAmount
        ventaViewModel.totales.totalVuelto = vuelto

        // 🔴 DEBUG VUELTO
        Log.d("RegistradoraActivity", "[SAM4S VUELTO] ========================================")
        Log.d("RegistradoraActivity", "[SAM4S VUELTO] CÁLCULO: $clientAmount - $dueAmount = $vuelto")
        Log.d("RegistradoraActivity", "[SAM4S VUELTO] ventaViewModel.totales.totalVuelto = $vuelto")
        Log.d("RegistradoraActivity", "[SAM4S VUELTO] ========================================")

        // ✅ Mostrar vuelto en la UI (solo para SAM4S)
        if (Globales.esSAM4S()) {
            tvVuelto.text = "$" + Globales.formatearDecimales(vuelto)
            linearVuelto.visibility = View.VISIBLE

            // ✅ Enviar el monto pendiente a cobrar en efectivo
            Log.d("RegistradoraActivity", "[SAM4S COBRAR] Llamando a prepararVentaSAM4S con montoEfectivo=$dueAmount")
            // This passes the pending cash amount after card payments, not the amount handed over.
            prepararVentaSAM4S("CDO", dueAmount)
        } else {
            // ✅ Otros equipos: comportamiento normal
            prepararVenta("CDO")
        }
    }

}
