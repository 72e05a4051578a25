/*
 * Checks Cuit.validar without Android: it accepts an 11-digit CUIT with or without hyphens when
 * the check digit matches, and it rejects a wrong check digit, ten digits, a letter and an empty
 * string.
 */
package com.belnerel.express.clientes

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CuitTest {
    @Test
    fun aceptaElDigitoVerificadorCorrectoConOSinGuiones() {
        assertTrue(Cuit.validar("20-12345678-6"))
        assertTrue(Cuit.validar("20123456786"))
    }

    @Test
    fun rechazaDigitoErroneoLargoOLetras() {
        assertFalse(Cuit.validar("20-12345678-7"))
        assertFalse(Cuit.validar("2012345678"))
        assertFalse(Cuit.validar("2012345678A"))
        assertFalse(Cuit.validar(""))
    }
}
