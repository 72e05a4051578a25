/*
 * A one-argument callback that appends each line to the captured Sam4sTicketPrinter using the
 * fixed gravedad, with the last flag false.
 */
package com.belnerel.express.registradora

import kotlin.jvm.internal.Lambda

internal class RegistradoraActivityImprimirLineaPrinter(
    internal val printer: RegistradoraActivity.Sam4sTicketPrinter,
    internal val gravedad: Int
) : Lambda<Unit>(1), Function1<String, Unit> {

    override fun invoke(linea: String) {
        this.printer.appendLine(linea, this.gravedad, false)
    }
}
