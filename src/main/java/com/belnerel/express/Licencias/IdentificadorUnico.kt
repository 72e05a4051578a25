package com.belnerel.express.Licencias

import java.net.NetworkInterface

/**
 * The device's Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff", the base of the hardware id. Where the
 * interface is missing or hides its address, Android's own placeholder 02:00:00:00:00:00 is given.
 */
object IdentificadorUnico {
    val macAddress: String?
        get() {
            try {
                for (nif in NetworkInterface.getNetworkInterfaces()?.toList() ?: emptyList()) {
                    if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                    val mac = nif.hardwareAddress ?: break
                    return mac.joinToString(":") { String.format("%02x", it) }
                }
            } catch (e: Exception) {
            }
            return "02:00:00:00:00:00"
        }
}
