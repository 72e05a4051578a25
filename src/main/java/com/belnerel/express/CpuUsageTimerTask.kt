/*
 * Samples CPU usage on each timer run and keeps a rolling window of readings in the shared
 * LocalPOS list; zero readings are skipped and any exception is swallowed.
 */
package com.belnerel.express

import com.belnerel.express.test.CpuInfo

import java.util.TimerTask

class CpuUsageTimerTask : TimerTask() {
    override fun run() {
        try {
            val localPOS = LocalPOS.getLocalPOS()
            val cpu = CpuInfo.getCpuUsage()
            if (cpu != 0) {
                localPOS.cargaCPU.add(cpu)
            }
            // The check runs after the add, so when a reading makes the list reach 60 the oldest
            // is dropped and the list is left with at most 59 entries.
            if (localPOS.cargaCPU.size >= 60) {
                localPOS.cargaCPU.removeAt(0)
            }
        } catch (ignore: Exception) {
            // No hacer nada
        }
    }
}
