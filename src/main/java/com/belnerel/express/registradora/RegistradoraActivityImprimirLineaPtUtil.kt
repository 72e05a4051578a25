/*
 * Prints one line through PtUtil at the activity's printSize in DroidSansMono, choosing the PtUtil
 * align type from the gravedad it was built with.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import kotlin.jvm.internal.Lambda

internal class RegistradoraActivityImprimirLineaPtUtil(
    internal val gravedad: Int,
    internal val activity: RegistradoraActivity
) : Lambda<Unit>(1), Function1<String, Unit> {

    override fun invoke(text: String) {
        val i = this.gravedad
        // 17 = Gravity.CENTER, 8388613 = Gravity.END; anything else prints left-aligned
        if (i != 17) {
            if (i == 8388613) {
                // Align type 2 is set for this line only. It is then reset to 0 so the next print
                // starts left-aligned.
                PtUtil.setPrinterAlignType(2)
                // The added newline makes each call print on its own line.
                PtUtil.printerString(text + "\n", this.activity.printSize, this.activity.getTtfPath("DroidSansMono.ttf"))
                PtUtil.setPrinterAlignType(0)
                return
            }
            // Align type 0 is set explicitly so the line is left-aligned even if a previous call
            // left another type.
            PtUtil.setPrinterAlignType(0)
            PtUtil.printerString(text + "\n", this.activity.printSize, this.activity.getTtfPath("DroidSansMono.ttf"))
            return
        }
        PtUtil.setPrinterAlignType(1)
        PtUtil.printerString(text + "\n", this.activity.printSize, this.activity.getTtfPath("DroidSansMono.ttf"))
        PtUtil.setPrinterAlignType(0)
    }
}
