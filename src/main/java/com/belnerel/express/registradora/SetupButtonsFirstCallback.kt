/*
 * On confirmation, disables both refund buttons and then starts the refund; declining leaves the
 * screen unchanged.
 */
package com.belnerel.express.registradora

internal class SetupButtonsFirstCallback(
    private val activity: ReembolsarSam4sActivity
) : (Boolean) -> Unit {
    override fun invoke(confirmado: Boolean) {

        if (confirmado) {
            activity.buttonReembolsar.isEnabled = false
            activity.buttonDevolucionVenta.isEnabled = false
            activity.reembolsar()
        }
    }
}
