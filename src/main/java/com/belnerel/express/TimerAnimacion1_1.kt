/*
 * Two-second CountDownTimer whose ticks do nothing. When it finishes with imprimir true, it
 * switches the shared animation dialog to printing and passes montoVuelto on; otherwise it changes
 * nothing.
 */
package com.belnerel.express

import android.app.Activity
import android.os.CountDownTimer

class TimerAnimacion1_1 internal constructor(private val imprimir: Boolean, private val context: Activity, private val montoVuelto: Double?) : CountDownTimer(2000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        if(imprimir){
            Globales.showAnimacion(context, "printing", montoVuelto = montoVuelto)
        }
    }
}
