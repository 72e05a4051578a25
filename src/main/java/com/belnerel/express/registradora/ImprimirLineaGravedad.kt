/*
 * Prints one line through PtUtil with the activity's PRINT_SIZE and DroidSansMono font, choosing
 * the alignment from a Gravity value. As a Function1, it can be passed wherever a (String) -> Unit
 * is expected.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.view.Gravity

class ImprimirLineaGravedad(
    private val gravedad: Int,
    private val activity: CierreCajaSam4sActivity
) : Function1<String, Unit> {

    override fun invoke(linea: String) {
        when (gravedad) {
            Gravity.CENTER -> {
                PtUtil.setPrinterAlignType(1) // Centrado
                PtUtil.printerString("$linea\n", activity.PRINT_SIZE, activity.getTtfPath("DroidSansMono.ttf"))
                // The centred and right-aligned branches reset alignment to left after printing,
                // so later prints start out left-aligned.
                PtUtil.setPrinterAlignType(0) // Restaurar alineación izquierda
            }

            Gravity.END -> {
                PtUtil.setPrinterAlignType(2) // Derecha
                PtUtil.printerString("$linea\n", activity.PRINT_SIZE, activity.getTtfPath("DroidSansMono.ttf"))
                PtUtil.setPrinterAlignType(0) // Restaurar alineación izquierda
            }

            else -> {
                // Only exact matches count, so Gravity.CENTER_HORIZONTAL or Gravity.START land
                // here and print left-aligned.
                PtUtil.setPrinterAlignType(0) // Izquierda (default)
                PtUtil.printerString("$linea\n", activity.PRINT_SIZE, activity.getTtfPath("DroidSansMono.ttf"))
            }
        }
    }
}
