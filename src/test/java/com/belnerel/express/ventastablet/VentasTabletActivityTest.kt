package com.belnerel.express.ventastablet

import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Productos
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.standin.Hosts
import com.belnerel.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VentasTabletActivityTest {
    @get:Rule val carpeta = TemporaryFolder()

    @Before
    fun iniciar() {
        Hosts.registerAll(carpeta.root)
        StandIn.start()
        LocalPOS.getLocalPOS(RuntimeEnvironment.getApplication()).dominio = "prueba"
    }

    @After
    fun detener() = StandIn.stop()

    @Test
    fun unaVentaVaciaPideUnMonto() {
        val activity = Robolectric.buildActivity(VentasTabletActivity::class.java).setup().get()

        activity.binding.buttonContinuar!!.performClick()

        assertEquals(activity.getString(R.string.agregue_un_monto), ShadowToast.getTextOfLatestToast())
    }
}
