// Stand-in for MPAndroidChart's PieChart view (com.github.mikephil.charting.charts), written from its callers:
// draws one slice per entry in its colour, with a legend of the labels (and values, unless turned off) beside it.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.data.PieData

class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var description = ""
    private var drawSliceText = true

    var data: PieData? = null
        set(value) {
            field = value
            invalidate()
        }

    fun setDescription(text: String) {
        description = text
        invalidate()
    }

    /**
     * The flag is stored but onDraw never reads it, so slices never show text here either way;
     * MPAndroidChart draws each slice's label on the slice unless this is turned off.
     */
    fun setDrawSliceText(enabled: Boolean) {
        drawSliceText = enabled
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pie = data ?: return
        val set = pie.dataSet
        val total = set.entries.sumOf { it.value.toDouble() }.toFloat()
        val size = minOf(width / 2, height).toFloat() - 8f
        val oval = RectF(4f, 4f, 4f + size, 4f + size)
        paint.textSize = maxOf(12f, size / 10f)
        var angle = -90f
        set.entries.forEachIndexed { i, entry ->
            paint.color = set.colors[i % set.colors.size]
            val sweep = if (total > 0f) entry.value / total * 360f else 0f
            canvas.drawArc(oval, angle, sweep, true, paint)
            angle += sweep
            val label = pie.xVals.getOrElse(entry.xIndex) { "" } + if (set.drawValues) ": %.2f".format(entry.value) else ""
            val y = 8f + (i + 1) * paint.textSize * 1.4f
            canvas.drawRect(size + 16f, y - paint.textSize, size + 16f + paint.textSize, y, paint)
            paint.color = Color.DKGRAY
            canvas.drawText(label, size + 24f + paint.textSize, y, paint)
        }
        if (description.isNotEmpty()) canvas.drawText(description, 4f, height - 4f, paint)
    }
}
