// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils), written from its callers:
// a set of distinct slice colours.
package com.github.mikephil.charting.utils

object ColorTemplate {
    @JvmField
    val COLORFUL_COLORS = intArrayOf(
        0xFFC12552.toInt(), 0xFFFF6600.toInt(), 0xFFF5C700.toInt(), 0xFF6A961F.toInt(), 0xFFB36435.toInt()
    )
}
