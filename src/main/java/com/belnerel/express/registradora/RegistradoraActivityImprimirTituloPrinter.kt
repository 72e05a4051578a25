/*
 * A one-argument callback that appends each title line to the captured Sam4sTicketPrinter. Unlike
 * line printing, its gravity cannot be configured.
 */
package com.belnerel.express.registradora

import kotlin.jvm.internal.Lambda

internal class RegistradoraActivityImprimirTituloPrinter(
    internal val printer: RegistradoraActivity.Sam4sTicketPrinter
) : Lambda<Unit>(1), Function1<String, Unit> {

    override fun invoke(linea: String) {
        // Titles are centered (Gravity.CENTER) and emphasized
        this.printer.appendLine(linea, 17, true)
    }
}
