/*
 * Implements a no-argument callback whose invoke does nothing at all.
 */
package com.belnerel.express

internal object GenerateAndSharePdf5_1 : Function0<Unit> {
    override fun invoke() {
    }
}
