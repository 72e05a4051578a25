/*
 * Runs on the answer to the credit note and sale dialog. After a yes, it disables both buttons so
 * that the refund cannot start twice, then calls activity.reembolsar.
 */
package com.belnerel.express.recibos

class ReembolsarActivityOnCreate5Listener internal constructor(private val activity: ReembolsarActivity) :
    (Boolean) -> Unit {
    override fun invoke(confirmado: Boolean) {
        if (confirmado) {
            val binding = activity.binding
            binding.reembolsarInclude.buttonReembolsar.isEnabled = false
            // Este botón puede no existir en algunos layouts
            binding.reembolsarInclude.buttonDevolucionVenta?.isEnabled = false
            activity.reembolsar()
        }
    }
}
