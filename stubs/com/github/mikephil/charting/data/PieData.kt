// Stand-in for MPAndroidChart's pie chart data (com.github.mikephil.charting.data), written from its callers:
// slice values by index, their labels, colours and whether values are drawn.
package com.github.mikephil.charting.data

class Entry(val value: Float, val xIndex: Int)

class PieDataSet(val entries: List<Entry>, val label: String) {
    var colors: IntArray = intArrayOf(0xFF808080.toInt())
        private set
    var drawValues = true
        private set

    fun setColors(colors: IntArray) {
        this.colors = colors
    }

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }
}

class PieData(val xVals: List<String>, val dataSet: PieDataSet)
