/*
 * Runs a full online login against the demo company set up by Reinicio.empresaDemo. primerIngreso
 * logs in and then runs the sync as the system, and each test checks where that ends: the sales
 * screen, Room contents, a toast or an error dialog. Server data is changed through empresa.rows
 * and setAbono before the login to steer the outcome. eleccionDelAdmin builds the point of sale
 * screen from the intent the login started for a result, and the two admin tests then choose with
 * keys or with the list.
 */
package com.belnerel.express

import android.alx.PtUtil
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.login.PuntoDeVentaActivity
import com.belnerel.express.ventastablet.VentasTabletActivity
import com.belnerel.standin.CompanyApi
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** An online login of a company's user on a new device: token, first sync into Room, then the sales screen. */
@RunWith(RobolectricTestRunner::class)
class LoginEnLineaTest {
    @get:Rule val proceso = ProcesoNuevo()
    private val app = RuntimeEnvironment.getApplication()

    private lateinit var empresa: CompanyApi

    @Before
    fun iniciar() { empresa = Reinicio.empresaDemo() }

    private fun primerIngreso() = Reinicio.ingresar().also { Reinicio.sincronizarComoElSistema() }

    private fun productosEnRoom() = runBlocking(Dispatchers.IO) { ExpressRoomDatabase.getDatabase(app)!!.productosDao().esTablaVacia() }

    /**
     * Once the login starts VentasTabletActivity, product P1 from the server is read back from
     * Room by id with its name. This shows the first sync filled the products table.
     */
    @Test
    fun elPrimerIngresoSincronizaLosProductosYAbreLaVenta() {
        val login = primerIngreso()
        Reinicio.esperar { shadowOf(login).peekNextStartedActivity() != null }

        val siguiente = shadowOf(login).nextStartedActivity
        assertEquals(VentasTabletActivity::class.java.name, siguiente.component!!.className)
        Robolectric.buildActivity(VentasTabletActivity::class.java, siguiente).setup()
        // The DAO call runs in runBlocking on Dispatchers.IO because Room refuses queries on the
        // main thread by default.
        val producto = runBlocking(Dispatchers.IO) { ExpressRoomDatabase.getDatabase(app)!!.productosDao().traerProducto("P1") }
        assertEquals("Café", producto.snombre)
    }

    /**
     * An account 20 days overdue, as the toast text shows, closes the login at once. The Room
     * products table is compared with 0, and no activity is started.
     */
    @Test
    fun conVeinteDiasDeAtrasoYDeudaNoSincronizaYCierraElLogin() {
        empresa.setAbono("demo", 20, 1000.0)
        val login = primerIngreso()

        assertEquals("Sistema vencido hace 20 dias.", ShadowToast.getTextOfLatestToast())
        assertTrue(login.isFinishing)
        assertEquals(0, productosEnRoom())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun unaTablaQueNoBajaSeMuestraComoErrorYNoAbreLaVenta() {
        // Removing the Vendedores entry from the Modelos rows makes that table fail to download.
        // The error dialog then names it, and the sales screen is not opened.
        empresa.rows("demo", "Modelos").remove(empresa.rows("demo", "Modelos").single { it.asJsonObject["idtabla"].asString == "Vendedores" })
        val login = primerIngreso()

        Reinicio.esperar { ShadowDialog.getLatestDialog() != null }
        val mensaje = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMessage).text.toString()
        assertEquals("Se produjo un error al inicializar: No se bajó Vendedores; Contacte con el soporte con una captura de este mensaje.", mensaje)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    /** The first login of an admin of a company with two points of sale: its choice screen, opened by the login. */
    private fun eleccionDelAdmin(): Pair<LoginActivity, PuntoDeVentaActivity> {
        // Two points of sale are added so that the admin's first login has to ask which one to
        // use. The login starts that choice for a result, which is only peeked here so the caller
        // can still take it with nextStartedActivityForResult.
        empresa.addUser("admin@demo", "clave", "demo")
        for (pv in 1..2) empresa.rows("demo", "PuntosVenta").add(JsonParser.parseString(
            """{"id":"PV$pv","idempresa":"E1","idpv":$pv,"idsucursal":1,"sdescripcion":"Caja $pv","insertedon":"2026-01-01T00:00:00.000Z"}"""))
        val login = Reinicio.ingresar("admin@demo")
        Reinicio.esperar { shadowOf(login).peekNextStartedActivityForResult() != null }
        return login to Robolectric.buildActivity(PuntoDeVentaActivity::class.java, shadowOf(login).peekNextStartedActivityForResult().intent).setup().get()
    }

    /**
     * The choice is made only through PtUtil.pressKey. Once the screen finishes, the stored
     * configuration must hold idpv 2, so the key presses must have moved to the second entry and
     * accepted it.
     */
    @Test
    fun enUnaSam4sElAdminEligeElPuntoDeVentaConLasTeclasDeLaLista() {
        ShadowBuild.setManufacturer("rockchip")
        val (_, eleccion) = eleccionDelAdmin()
        val aceptar = eleccion.findViewById<View>(R.id.buttonAceptar)
        Reinicio.esperar { aceptar.isEnabled }
        assertTrue(eleccion.findViewById<View>(R.id.textViewSeleccionarPV).isShown)

        PtUtil.pressKey("22")
        PtUtil.pressKey("09")
        // A 50 ms step is passed to this wait.
        Reinicio.esperar(paso = java.time.Duration.ofMillis(50)) { eleccion.isFinishing }
        assertEquals(2, runBlocking(Dispatchers.IO) { ExpressRoomDatabase.getDatabase(app)!!.configuracionDao().traerConfiguracion().idpv })
    }

    /**
     * The list opens on Caja 1. Choosing position 1 and accepting finishes the screen, and its
     * result is handed back to the login by hand. Only after the sync does the login start the
     * sales screen, with 2 as LocalPOS.idPV.
     */
    @Test
    fun elPrimerIngresoDeUnAdminEligeElPuntoDeVenta() {
        val (login, eleccion) = eleccionDelAdmin()
        val aElegir = shadowOf(login).nextStartedActivityForResult
        assertEquals("Seleccione el punto de venta", eleccion.findViewById<TextView>(R.id.textViewSeleccionarPV).text.toString())
        val pvs = eleccion.findViewById<AutoCompleteTextView>(R.id.dropdownPV)
        val aceptar = eleccion.findViewById<View>(R.id.buttonAceptar)
        Reinicio.esperar { aceptar.isEnabled }
        assertEquals("Caja 1", pvs.text.toString())
        pvs.onItemClickListener.onItemClick(null, null, 1, 1)
        aceptar.performClick()
        Reinicio.esperar { eleccion.isFinishing }
        // Robolectric does not pass results between activities built this way, so without this
        // call the login would never receive the chosen point of sale.
        shadowOf(login).receiveResult(aElegir.intent, shadowOf(eleccion).resultCode, shadowOf(eleccion).resultIntent)

        Reinicio.sincronizarComoElSistema()
        Reinicio.esperar { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(VentasTabletActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals(2, LocalPOS.getLocalPOS().idPV)
    }
}
