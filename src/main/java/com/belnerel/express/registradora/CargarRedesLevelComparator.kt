package com.belnerel.express.registradora

import android.net.wifi.ScanResult

import kotlin.comparisons.compareValues

// Comparador para ordenar redes por nivel de señal
class CargarRedesLevelComparator : Comparator<ScanResult> {
    /**
     * Arguments are swapped so higher, less negative dBm levels sort first.
     */
    override fun compare(o1: ScanResult, o2: ScanResult): Int {
        // Ordenar por nivel de señal descendente (mejor señal primero)
        return compareValues(o2.level, o1.level)
    }
}
