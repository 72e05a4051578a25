/*
 * Shows a size label while the seek bar moves and sends the font size to impresora only when a
 * touch drag ends. Progress set from code updates the label but not the printer.
 */
package com.belnerel.express.configuracion

import android.widget.SeekBar
import com.belnerel.express.R

class TamanoFuenteSeekBarListener(private val activity: ConfiguracionNuevaImpresoraActivity) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Positions 0, 1 and 2 map to small, medium and big; any other position shows the unknown
        // label.
        val str = when (progress) {
            0 -> activity.getString(R.string.Small)
            1 -> activity.getString(R.string.medium)
            2 -> activity.getString(R.string.big)
            else -> activity.getString(R.string.unknown)
        }
        activity.textViewSelectedSize.text = activity.getString(R.string.size_, str)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // A null seek bar sends size 1, and a null impresora sends nothing.
        activity.impresora?.setFontSize(seekBar?.progress ?: 1)
    }
}
