package com.belnerel.express

import android.view.View
import android.widget.EditText
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.ventastablet.VentasTabletActivity
import com.belnerel.standin.Hosts
import com.belnerel.standin.StandIn
import kotlinx.coroutines.Dispatchers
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
import org.robolectric.Shadows.shadowOf

/** An online login of a company's user on a new device: token, first sync into Room, then the sales screen. */
@RunWith(RobolectricTestRunner::class)
class LoginEnLineaTest {
    @get:Rule val carpeta = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun iniciar() {
        Reinicio.procesoNuevo()
        Hosts.registerAll(carpeta.root)
        StandIn.start()
        Reinicio.empresaDemo()
    }

    @After
    fun detener() = StandIn.stop()

    @Test
    fun elPrimerIngresoSincronizaLosProductosYAbreLaVenta() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edtUsuario).setText("ana@demo")
        login.findViewById<EditText>(R.id.edtPassword).setText("clave")
        login.findViewById<View>(R.id.btnConectarse).performClick()

        Reinicio.sincronizarComoElSistema()
        Reinicio.esperar { shadowOf(login).peekNextStartedActivity() != null }

        val siguiente = shadowOf(login).nextStartedActivity
        assertEquals(VentasTabletActivity::class.java.name, siguiente.component!!.className)
        Robolectric.buildActivity(VentasTabletActivity::class.java, siguiente).setup()
        val producto = runBlocking(Dispatchers.IO) { ExpressRoomDatabase.getDatabase(app)!!.productosDao().traerProducto("P1") }
        assertEquals("Café", producto.snombre)
    }
}
