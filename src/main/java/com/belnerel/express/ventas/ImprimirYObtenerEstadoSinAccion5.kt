/*
 * Singleton function object whose invoke has an empty body, so calling it changes nothing.
 */
package com.belnerel.express.ventas

object ImprimirYObtenerEstadoSinAccion5 : () -> Unit {
    override fun invoke() {
    }
}
