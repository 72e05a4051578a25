package com.belnerel.express.ventastablet

import android.view.View
import com.belnerel.express.ventas.VentaViewModel

/**
 * Takes the outcome of VentaViewModel.prepararVenta back to the sales screen: the progress
 * animation goes away, the screen is unlocked, and a finished sale is cleared for the next one.
 */
internal class VentasViewModelListener(private val activity: VentasTabletActivity) :
    VentaViewModel.VentaViewModelListener {

    private fun desbloquear() {
        activity.runOnUiThread {
            activity.binding.animacion.visibility = View.GONE
            activity.enableDisableView(activity.binding.mainLayout, true)
            activity.binding.buttonContinuar?.isEnabled = true
        }
    }

    override fun onFinishCobrar(returnCode: Int) {
        desbloquear()
        activity.timerAnimacion(returnCode == VentaViewModel.OK, activity.ventaViewModel.vaAImprimir())
        activity.limpiarVenta()
    }

    override fun onFinishComprobante() {
        desbloquear()
    }

    override fun onCancelarPSP() {
        activity.ventaViewModel.restaurarPagosTrasCancelarPSP()
        desbloquear()
    }
}
