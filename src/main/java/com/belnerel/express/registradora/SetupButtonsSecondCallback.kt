/*
 * Confirmation handler: a yes disables both refund buttons before calling reembolsar; a no does
 * nothing.
 */
package com.belnerel.express.registradora

internal class SetupButtonsSecondCallback(
    private val activity: ReembolsarSam4sActivity
) : (Boolean) -> Unit {

    override fun invoke(confirmado: Boolean) {

        if(confirmado) {
            activity.buttonReembolsar.isEnabled = false
            activity.buttonDevolucionVenta.isEnabled = false
            activity.reembolsar()
        }

    }

}
