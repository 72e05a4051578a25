package com.belnerel.express

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import kotlin.math.abs

const val MODO_PRUEBAS_SAM4S = false

fun Date?.getDaysBetween(dest: Date?): Int {
    // A null on either side yields 0 days.
    if(this == null || dest == null){
        return 0
    }
    val fechaIni = this.time
    val fechaFin = dest.time

    // Order-independent and truncated: 36 hours apart gives 1.
    return (abs(fechaIni - fechaFin) / 86400000f).toInt()
}

fun Double.roundToTwoDecimals(): Double {
    return BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).toDouble()
}

fun areDoubleEquals(a: Double, b: Double, tolerance: Double = 0.001): Boolean {
    // Strict comparison: a difference exactly equal to tolerance is unequal.
    return abs(a - b) < tolerance
}
