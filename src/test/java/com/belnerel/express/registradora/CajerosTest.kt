/*
 * Checks, on the register, that the side menu leads with the admin PIN to the cashier setup, that
 * cashier 1's PIN can be replaced there, and that the new PIN is saved. Each key sequence goes to
 * the screen that abrir returned last.
 */
package com.belnerel.express.registradora

import android.widget.EditText
import com.belnerel.express.R
import com.belnerel.express.registradora.Sam4sDePrueba.abrir
import com.belnerel.express.registradora.Sam4sDePrueba.esperar
import com.belnerel.express.registradora.Sam4sDePrueba.teclas
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The cashiers' setup on the SAM4S register, opened from the side menu with the admin PIN. */
@RunWith(RobolectricTestRunner::class)
class CajerosTest {
    @get:Rule val banco = BancoSam4s()

    @Test
    fun laClaveGuardadaSeBorraYLaNuevaQuedaComoClaveDelCajero() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Cajeros > Configurar cajeros, admin PIN
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("22", "06", "22", "22", "09", "38", "39", "40", "41", "09", en = menu.get())
        val configuracion = abrir(ConfiguracionCajerosActivity::class.java, desde = menu)
        // The stored PIN is shown masked, one asterisk per digit.
        assertEquals("****", configuracion.get().findViewById<EditText>(R.id.etClaveCajero).text.toString())   // cashier 1's PIN, masked

        teclas("22", "46", en = configuracion.get())            // to the PIN, erased
        teclas("42", "31", "32", "34", en = configuracion.get())   // 5678
        teclas("06", "22", "09", en = configuracion.get())      // Guardar
        assertTrue(esperar { configuracion.get().isFinishing })
        // CajerosHelper now returns the new PIN for cashier 1.
        assertEquals("5678", CajerosHelper.getClave(configuracion.get(), 1))
    }
}
