package com.belnerel.express.test

import java.io.File

/**
 * CPU load in percent since the previous reading, from the first line of /proc/stat. The first
 * reading of a process only sets the starting point; where /proc/stat can't be read the load is 0.
 */
object CpuInfo {
    private var totalAnterior = 0L
    private var ociosoAnterior = 0L

    @Synchronized
    fun getCpuUsage(): Int {
        return try {
            val campos = File("/proc/stat").useLines { it.first() }.trim().split(Regex("\\s+")).drop(1).map { it.toLong() }
            val ocioso = campos[3] + campos.getOrElse(4) { 0L }
            val total = campos.sum()
            val deltaTotal = total - totalAnterior
            val deltaOcioso = ocioso - ociosoAnterior
            totalAnterior = total
            ociosoAnterior = ocioso
            if (deltaTotal <= 0) 0 else ((deltaTotal - deltaOcioso) * 100 / deltaTotal).toInt()
        } catch (e: Exception) {
            0
        }
    }
}
