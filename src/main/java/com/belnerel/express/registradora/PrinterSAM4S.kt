package com.belnerel.express.registradora

import android.alx.PtUtil
import android.util.Log

/**
 * The SAM4S built-in printer settings.
 */
object PrinterSAM4S {

    /** Sets the print darkness (0..4); false when the printer refuses it. */
    fun setDarknessLevel(level: Int): Boolean {
        return try {
            PtUtil.setPrinterConcentration(level)
            true
        } catch (e: Exception) {
            Log.e("PrinterSAM4S", "setPrinterConcentration($level): ${e.message}")
            false
        }
    }
}
