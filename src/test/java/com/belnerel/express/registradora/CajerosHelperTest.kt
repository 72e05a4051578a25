package com.belnerel.express.registradora

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The admin PIN that the side menu checks before the cashier setup: cashier 1's password. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CajerosHelperTest {
    @Test
    fun elPinDeAdministradorEsLaClaveDelCajeroUnoYElReseteoLaReemplaza() {
        val ctx = RuntimeEnvironment.getApplication()
        assertTrue(CajerosHelper.tieneClave(ctx, 1))
        assertFalse(CajerosHelper.tieneClave(ctx, 2))
        assertEquals("1234", CajerosHelper.getClave(ctx, 1))
        assertEquals("", CajerosHelper.getClave(ctx, 2))

        // A PIN stored for cashier 1 (as ResetearPinActivity does) replaces the default for it alone.
        CajerosHelper.setClave(ctx, 1, "4321")
        assertEquals("4321", CajerosHelper.getClave(ctx, 1))
        assertEquals("", CajerosHelper.getClave(ctx, 2))
    }
}
