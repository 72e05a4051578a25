/*
 * Prints one text line on the SAM4S printer with the activity's print size and font path.
 * Alignment comes from a Gravity value: center, end, or start for anything else. Alignment is
 * reset to left after the line, so later output starts left-aligned.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.view.Gravity

internal class Sam4sLinePrinter(
    private val gravedad: Int,
    private val activity: ReembolsarSam4sActivity
) : (String) -> Unit {

    override fun invoke(linea: String) {

        when (gravedad) {
            Gravity.CENTER -> PtUtil.setPrinterAlignType(1)
            Gravity.END -> PtUtil.setPrinterAlignType(2)
            else -> PtUtil.setPrinterAlignType(0)
        }

        val line = linea + "\n"

        val size = activity.sam4sPrintSize

        PtUtil.printerString(
            line,
            size,
            activity.getSam4sTtfPath(activity.sam4sPrintFont)
        )

        PtUtil.setPrinterAlignType(0)
    }
}
