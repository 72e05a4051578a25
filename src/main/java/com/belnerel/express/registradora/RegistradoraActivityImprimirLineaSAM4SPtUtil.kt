/*
 * Prints each text passed in through PtUtil with a trailing newline, at the activity's printSize
 * in DroidSansMono, aligned according to the captured gravedad.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import kotlin.jvm.internal.Lambda

internal class RegistradoraActivityImprimirLineaSAM4SPtUtil(
    internal val gravedad: Int,
    internal val activity: RegistradoraActivity
) : Lambda<Unit>(1), Function1<String, Unit> {

    override fun invoke(text: String) {
        val i = this.gravedad
        // 17 = Gravity.CENTER, 8388613 = Gravity.END; anything else prints left-aligned
        if (i != 17) {
            // For example, gravedad 8388613 takes the align-2 branch, while gravedad 0 falls
            // through to align 0.
            if (i == 8388613) {
                PtUtil.setPrinterAlignType(2)
                PtUtil.printerString(text + "\n", this.activity.printSize, this.activity.getTtfPath("DroidSansMono.ttf"))
                PtUtil.setPrinterAlignType(0)
                return
            }
            PtUtil.setPrinterAlignType(0)
            PtUtil.printerString(text + "\n", this.activity.printSize, this.activity.getTtfPath("DroidSansMono.ttf"))
            return
        }
        // Centered lines use align type 1 and then reset to 0, so the next PtUtil print is not
        // centered.
        PtUtil.setPrinterAlignType(1)
        PtUtil.printerString(text + "\n", this.activity.printSize, this.activity.getTtfPath("DroidSansMono.ttf"))
        PtUtil.setPrinterAlignType(0)
    }
}
