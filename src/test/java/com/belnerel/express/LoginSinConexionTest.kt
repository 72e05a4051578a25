/*
 * Checks the offline login against rows that an earlier sync would have left on the device. Each
 * test seeds the local Room database for the realm "demo", resets the process singletons, and
 * removes the active network. It then fills in the login screen through Reinicio.ingresar and
 * polls the main looper with Reinicio.esperar. The operator's bactivo flag decides the outcome:
 * with "T" the login opens VentasTabletActivity, and with "F" it shows the not-active toast and
 * starts nothing. No ProcesoNuevo rule is used, so the resets come from explicit calls and the
 * @After.
 */
package com.belnerel.express

import android.content.Context
import android.net.ConnectivityManager
import com.belnerel.express.data.Configuracion
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.ListaOperadores
import com.belnerel.express.data.Operadores
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.ventastablet.VentasTabletActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Without network, a device that has synced before lets its operators in against their local rows. */
@RunWith(RobolectricTestRunner::class)
class LoginSinConexionTest {
    /**
     * Robolectric gives each test a new application, so this is the context for this test's
     * database and services.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A device that synced the company "demo" before, with its operator ana (password "clave"), and no network. */
    private fun dispositivoYaSincronizadoSinRed(activo: String) {
        // The reset comes first so that getDatabase below opens a new instance for "demo" instead
        // of one left open by an earlier test.
        Reinicio.procesoNuevo()
        LocalPOS.getLocalPOS(app).dominio = "demo"
        val db = ExpressRoomDatabase.getDatabase(app)!!
        runBlocking(Dispatchers.IO) {
            db.configuracionDao().insertarConfiguracion(Configuracion("C1", "E1", 1, 1))
            db.empresasDao().insertarEmpresas(ListaEmpresas().apply { add(Empresas(id = "E1", srazonsocial = "Demo SA", spais = "Argentina")) })
            db.operadoresDao().insertarOperadores(ListaOperadores().apply {
                // MD5 of "clave"
                add(Operadores(id = "ana", idempresa = "E1", sclave = "fbc71ce36cc20790f2eeed2197898e71", bactivo = activo))
            })
        }
        // The second reset closes the seeding database and drops LocalPOS. The login then reads
        // the rows through newly created singletons, as a later start of the process would.
        Reinicio.procesoNuevo()
        // With null network info, the ConnectivityManager reports that no network is active.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
    }

    /**
     * The reset also runs after each test, so the next test does not inherit an open database or
     * session singletons.
     */
    @After
    fun alTerminar() = Reinicio.procesoNuevo()

    @Test
    fun unOperadorActivoEntraConSuClaveLocal() {
        dispositivoYaSincronizadoSinRed("T")
        val login = Reinicio.ingresar()
        // The peek leaves the started intent in the queue, so nextStartedActivity on the next line
        // still returns it.
        Reinicio.esperar { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(VentasTabletActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun unOperadorInactivoNoEntra() {
        dispositivoYaSincronizadoSinRed("F")
        val login = Reinicio.ingresar()
        // This waits for any toast at all; the next line checks that it is the not-active error.
        Reinicio.esperar { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(login.getString(R.string.error_operator_not_active), ShadowToast.getTextOfLatestToast())
        // A refused login must not start any screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
