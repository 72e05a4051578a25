/*
 * Checks that a locally edited product reaches the server on the sync that a login starts. The
 * ProcesoNuevo rule resets the process and starts the servers before @Before runs, so empresaDemo
 * can fill the company with P1 at 1500. The test seeds the local database with P1 at 1800, logs
 * in, and runs the requested sync the way the system would. It then checks two things: the server
 * now holds 1800, and the local row carries the server's updatedon.
 */
package com.belnerel.express

import com.belnerel.express.data.Configuracion
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.Productos
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.ventastablet.VentasTabletActivity
import com.belnerel.standin.CompanyApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** On a device that has synced before, a login starts the periodic sync, which uploads the rows changed here. */
@RunWith(RobolectricTestRunner::class)
class SincronizacionTest {
    @get:Rule val proceso = ProcesoNuevo()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var empresa: CompanyApi

    @Before
    fun iniciar() { empresa = Reinicio.empresaDemo() }

    @Test
    fun unProductoCambiadoAquiSeSubeEnLaSiguienteSincronizacion() {
        // The realm has to be set before getDatabase, because the database that opens is the
        // realm's own.
        LocalPOS.getLocalPOS(app).dominio = "demo"
        val db = ExpressRoomDatabase.getDatabase(app)!!
        runBlocking(Dispatchers.IO) {
            db.configuracionDao().insertarConfiguracion(Configuracion("C1", "E1", 1, 1))
            db.empresasDao().insertarEmpresas(ListaEmpresas().apply { add(Empresas(id = "E1", srazonsocial = "Demo SA", spais = "Argentina")) })
            // as the product screen saves an edit: the row loses its updatedon until the server stamps it
            db.productosDao().insertarProducto(Productos(id = "P1", idempresa = "E1", snombre = "Café", rpreciou = 1800.0, insertedon = "2026-01-02T00:00:00.000Z"))
        }

        val login = Reinicio.ingresar()
        Reinicio.esperar { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(VentasTabletActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        // This fails unless the login asked for a sync. Robolectric only records that request, so
        // this runs onPerformSync on its own thread and waits for it to finish, for up to 30
        // seconds.
        Reinicio.sincronizarComoElSistema()

        // single fails on zero or on several P1 rows, so the upload must replace the server's row
        // and not add a second one.
        val subido = empresa.rows("demo", "Productos").map { it.asJsonObject }.single { it["id"].asString == "P1" }
        assertEquals(1800.0, subido["rpreciou"].asDouble, 0.0)
        val local = runBlocking(Dispatchers.IO) { ExpressRoomDatabase.getDatabase(app)!!.productosDao().traerProducto("P1") }
        // Matching timestamps show that the stamp the server gave on upload was written back to
        // the local row.
        assertEquals(subido["updatedon"].asString, local.updatedon)
    }
}
