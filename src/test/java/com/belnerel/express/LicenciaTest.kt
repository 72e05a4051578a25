/*
 * Calls verificarActivacionOSalir directly with LocalPOS fields set, then reads its result flags.
 * StandIn.log records each request as host, method and path, so its entries show whether the
 * activation check went out.
 */
package com.belnerel.express

import com.belnerel.express.Licencias.verificarActivacionOSalir
import com.belnerel.standin.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LicenciaTest {
    private val context = RuntimeEnvironment.getApplication()

    @get:Rule val proceso = ProcesoNuevo()

    /**
     * A refused serial gives resultado false, salir true and the exit message, and an activation
     * request is logged.
     */
    @Test
    fun oemSerialIsRefusedAndTheAppMustExit() {
        val pos = LocalPOS.getLocalPOS(context)
        pos.dominio = "demo"
        pos.usuario = "ana@demo"
        pos.serial = "ABCE123"

        val resultado = verificarActivacionOSalir(context)

        assertFalse(resultado.resultado)
        assertTrue(resultado.salir)
        assertEquals("El sistema no está activado. Saliendo...", resultado.mensajeDeError)
        assertTrue(StandIn.log.any { it == "api.vendor.example POST /api/PuntosVenta/VerificarActivacion" })
    }

    @Test
    fun accountWithoutSerialGoesOnWithoutAsking() {
        val pos = LocalPOS.getLocalPOS(context)
        pos.dominio = "sinserial"
        pos.serial = ""

        val resultado = verificarActivacionOSalir(context)

        assertFalse(resultado.resultado)
        assertFalse(resultado.salir)
        assertTrue(StandIn.log.none { it.startsWith("api.vendor.example") })
    }
}
