package com.belnerel.express.hasar

class ResumenDeEstado {
    /**
     * Starts true, so a new instance reports no error until the caller clears it. The other flags
     * do not change this value.
     */
    var sinError: Boolean = true

    // Alguno de los siguientes pueden estar true, pero no toda la info.
    var pocoPapel: Boolean = false
    var sinPapel: Boolean = false
    var offline: Boolean = false
    var tapaAbierta: Boolean = false
    var errorMecanico: Boolean = false

    /**
     * @return Un string con todos los errores de impresora formateados.
     */
    fun logError(): String {
        // Returns an empty string when no flag is set. Each flagged condition adds one line ending
        // in a newline, in a fixed order.
        val sb: StringBuilder = StringBuilder()

        if (this.pocoPapel) {
            sb.append("Poco Papel\n")
        }

        if (this.sinPapel) {
            sb.append("Sin Papel\n")
        }

        if (this.offline) {
            sb.append("Offline\n")
        }

        if (this.tapaAbierta) {
            sb.append("Tapa Abierta\n")
        }

        if (this.errorMecanico) {
            sb.append("Error Mecánico\n")
        }

        return sb.toString()
    }
}
