/*
 * Stores a daily limit of 100 in the UsuarioPrefs preferences, records two sales, and asks
 * validarLimites about the next amount; null means the amount is allowed.
 */
package com.belnerel.express

import android.content.Context
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

/** A SAM4S cashier's daily limit, checked before each payment against the day's sales so far. */
@RunWith(RobolectricTestRunner::class)
class LimitesHelperTest {
    /**
     * The two sales give 33.33 + 33.33 = 66.66 so far. Adding 33.34 reaches exactly 100 and must
     * pass, while 33.35 gives 100.01 and must be refused. These sums as doubles need not come out
     * exactly at 100, so the check has to hold to the cent.
     */
    @Test
    fun unComprobanteQueLlegaJustoAlLimiteDiarioPasaTrasVentasConCentavos() {
        ShadowBuild.setManufacturer("rockchip")
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("UsuarioPrefs", Context.MODE_PRIVATE).edit().putString("C01_LIMITE_DIARIO", "100").commit()
        LimitesHelper.registrarVentaExitosa(app, 33.33)
        LimitesHelper.registrarVentaExitosa(app, 33.33)

        assertNull(LimitesHelper.validarLimites(app, 33.34))
        assertNotNull(LimitesHelper.validarLimites(app, 33.35))
    }
}
