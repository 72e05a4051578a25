/*
 * Routes VentaViewModel callbacks back to ConfirmarMercadoPagoActivity. A finished receipt runs
 * Globales.timerAnimacion on the UI thread, flagged successful when returnCode is 0, and a PSP
 * cancellation closes the activity.
 */
package com.belnerel.express.mercadopago

import android.app.Activity
import com.belnerel.express.Globales
import com.belnerel.express.ventas.VentaViewModel

internal class PrepararVentaListener(private val activity: ConfirmarMercadoPagoActivity) :
  VentaViewModel.VentaViewModelListener {
  override fun onFinishComprobante() {
    activity.runOnUiThread(kotlinx.coroutines.Runnable {
      Globales.timerAnimacion(
        activity as Activity,
        activity.ventaViewModel.returnCode == 0,
        activity.ventaViewModel.vaAImprimir()
      )
    })
  }

  override fun onCancelarPSP() {
    activity.finish()
  }

  override fun onFinishCobrar(returnCode: Int) {
    activity.runOnUiThread(kotlinx.coroutines.Runnable {})
    // Code 500 clears cards and recalculates totals before closing, 100 removes the activity's
    // tarjetas, and anything else finalizes the sale.
    when (returnCode) {
      500 -> {
        activity.ventaViewModel.tarjetas.clear()
        activity.ventaViewModel.resetearCoeficiente()
        activity.ventaViewModel.totales.calcularTotales()
        activity.finish()
      }
      100 -> activity.ventaViewModel.tarjetas.remove(activity.tarjetas)
      else -> activity.finalizarVenta()
    }
  }
}
