/*
 * Prints one line on the device printer with a chosen alignment, and can be passed anywhere a
 * (String) -> Unit is expected. Each call sets the alignment code, prints the line plus a newline
 * using the activity's print size and monospace font, and leaves the alignment at left (0)
 * afterwards.
 */
package com.belnerel.express.caja

import android.alx.PtUtil
import android.view.Gravity

class CierreDeCajaImprimirLinea(private val gravedad: Int, private val activity: CierreDeCajaActivity): (String) -> Unit {

    override fun invoke(linea: String)
    {
        // Any gravity other than CENTER or END, such as START or LEFT, falls through to left
        // alignment.
        when (gravedad) {
            Gravity.CENTER -> {
                //centrado
                PtUtil.setPrinterAlignType(1)

                PtUtil.printerString(
                    linea + "\n",
                    activity.printSize,
                    activity.getTtfPath("DroidSansMono.ttf")
                )//Imprime la linea
                // Resets to left so that printing done later by other code is not left centred.
                PtUtil.setPrinterAlignType(0)

            }
            Gravity.END -> {
                //Derecha
                PtUtil.setPrinterAlignType(2)
                PtUtil.printerString(
                    linea + "\n",
                    activity.printSize,
                    activity.getTtfPath("DroidSansMono.ttf")
                )//Imprime la linea
                // Same reset as in the centred branch, so right alignment does not carry over to
                // later prints.
                PtUtil.setPrinterAlignType(0)
            }
            else -> {
                //Izquierda
                PtUtil.setPrinterAlignType(0)
                PtUtil.printerString(
                    linea + "\n",
                    activity.printSize,
                    activity.getTtfPath("DroidSansMono.ttf")
                )//Imprime la linea
            }
        }
    }
}
