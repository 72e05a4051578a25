/*
 * Adds up IVA and net amounts per rate in two sorted maps keyed by rate, so access by index walks
 * the rates in ascending order. sumar always writes the same key into both maps, and obtener reads
 * both, giving 0.0 for a missing rate. NetoGravado and sumarIVA loop by index over count and read
 * each rate through obtenerPorIndice.
 */
package com.belnerel.express.ventas

import java.util.SortedMap

class SumaIVA {
    // IVA and net amounts accumulated per rate (alícuota)
    var mapIVA: SortedMap<Double, Double?> = sortedMapOf()
    var mapNeto: SortedMap<Double, Double?> = sortedMapOf()

    /**
     * count reads only mapIVA, which holds the same keys as mapNeto because sumar writes both.
     */
    val count: Int
        get() = mapIVA.size

    fun sumar(alicuota: Double, iva: Double, neto: Double) {
        if (!mapIVA.containsKey(alicuota)) {
            mapIVA[alicuota] = iva
        } else {
            mapIVA[alicuota] = mapIVA[alicuota]?.plus(iva)
        }
        if (!mapNeto.containsKey(alicuota)) {
            mapNeto[alicuota] = neto
        } else {
            mapNeto[alicuota] = mapNeto[alicuota]?.plus(neto)
        }
    }

    fun obtener(alicuota: Double): ResultIVA {
        val iva = mapIVA[alicuota] ?: 0.0
        val neto = mapNeto[alicuota] ?: 0.0
        return ResultIVA(alicuota, iva, neto)
    }

    fun obtenerPorIndice(index: Int): ResultIVA {
        return obtener(keys(index))
    }

    /**
     * The index must be in 0 until count. For example, with rates 0.0, 10.5 and 21.0, keys(1)
     * returns 10.5.
     */
    fun keys(index: Int): Double {
        return mapIVA.keys.elementAt(index)
    }

    /**
     * Unlike sumarIVA, this includes the 0.0 rate.
     */
    fun NetoGravado(): Double {
        var neto = 0.0
        for (i in 0 until count) {
            neto += obtenerPorIndice(i).neto
        }
        return neto
    }

    // Sums IVA only for rates above zero
    fun sumarIVA(): Double {
        var iva = 0.0
        for (i in 0 until count) {
            if (obtenerPorIndice(i).alicuota > 0.0) {
                iva += obtenerPorIndice(i).IVA
            }
        }
        return iva
    }
}
