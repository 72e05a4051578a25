package com.belnerel.express

import android.accounts.Account
import android.app.Activity
import android.content.SyncResult
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.network.Sincro
import com.belnerel.express.network.SyncAdapter
import com.belnerel.express.network.tablasSincro
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.standin.CompanyApi
import com.belnerel.standin.Hosts
import com.belnerel.standin.StandIn
import com.google.gson.JsonObject
import org.junit.Assert.assertTrue
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The stand-in servers as a JUnit rule (`@get:Rule val servidores = Servidores()`): started over a new folder before each test, stopped after it. */
open class Servidores : TemporaryFolder() {
    override fun before() { super.before(); Hosts.registerAll(root); StandIn.start() }
    override fun after() { StandIn.stop(); super.after() }
}

/** A new process around each test, with the stand-in servers ([Servidores]): [Reinicio.procesoNuevo] before it and again after it. */
class ProcesoNuevo : Servidores() {
    override fun before() { Reinicio.procesoNuevo(); super.before() }
    override fun after() { super.after(); Reinicio.procesoNuevo() }
}

/**
 * The app keeps its session in process-wide singletons (LocalPOS, Sincro, the Room database, the sale engine, the token
 * throttle), while Robolectric gives each test a fresh app: each test starts from a process that has just been started
 * (and the stand-ins' request log is emptied).
 */
object Reinicio {
    fun procesoNuevo() {
        // A spinner tells of its selection after layout, as on a device, not inside the list's binding.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        (campo(ExpressRoomDatabase::class.java, "INSTANCE").get(null) as ExpressRoomDatabase?)?.close()
        for ((clase, nombre) in listOf(LocalPOS::class.java to "instance", Sincro::class.java to "INSTANCE", ExpressRoomDatabase::class.java to "INSTANCE",
                VentaViewModel::class.java to "instance"))
            campo(clase, nombre).set(null, null)
        campo(Class.forName("com.belnerel.express.network.SincroKt"), "lastTokenAttempt").setLong(null, 0L)
        StandIn.log.clear()
    }

    /** A new day over the realm [dominio]'s own database, opened again, and a new sale engine (one per process) over it. */
    fun baseNueva(dominio: String): ExpressRoomDatabase {
        val app = RuntimeEnvironment.getApplication()
        LocalPOS.getLocalPOS(app).dominio = dominio
        return ExpressRoomDatabase.getDatabase(app, close = true)!!.also { ventaNueva() }
    }

    /** The sale engine, kept once per process, is made again (over the database open then) when a screen next asks for it. */
    fun ventaNueva() = campo(VentaViewModel::class.java, "instance").set(null, null)

    private fun campo(clase: Class<*>, nombre: String) = clase.getDeclaredField(nombre).apply { isAccessible = true }

    /**
     * Runs the main looper until [hecho] holds (work on background threads posts back to it), at most [segundos]; each
     * round lets [paso] of the looper's clock go by (none: only what is due now). Says whether [hecho] came to hold.
     */
    fun esperar(segundos: Int = 10, paso: Duration = Duration.ZERO, hecho: () -> Boolean): Boolean {
        val fin = System.currentTimeMillis() + segundos * 1000L
        while (true) {
            ShadowLooper.shadowMainLooper().idleFor(paso)
            if (hecho()) return true
            if (System.currentTimeMillis() > fin) return false
            Thread.sleep(maxOf(paso.toMillis(), 20))
        }
    }

    /**
     * The company "demo" on its API stand-in (started by the test): user ana / clave, a sync model for every table
     * (downloaded and uploaded), the company E1 and its product P1 "Café" at 1500.
     */
    fun empresaDemo(): CompanyApi {
        val empresa = StandIn.hosts["api.sales-service.example"] as CompanyApi
        empresa.addUser("ana@demo", "clave", "demo")
        for (tabla in tablasSincro) empresa.rows("demo", "Modelos").add(fila("id" to tabla, "idempresa" to "E1", "idtabla" to tabla, "itiposincro" to 3))
        empresa.rows("demo", "Empresas").add(fila("id" to "E1", "srazonsocial" to "Demo SA", "spais" to "Argentina", "insertedon" to "2026-01-01T00:00:00.000Z"))
        empresa.rows("demo", "Productos").add(fila("id" to "P1", "idempresa" to "E1", "snombre" to "Café", "rpreciou" to 1500.0, "insertedon" to "2026-01-02T00:00:00.000Z"))
        empresa.save()
        return empresa
    }

    private fun fila(vararg campos: Pair<String, Any>) = JsonObject().apply {
        for ((k, v) in campos) if (v is Number) addProperty(k, v) else addProperty(k, v.toString())
    }

    /** The login screen as the app starts it, with the user and password typed and "Conectarse" pressed. */
    fun ingresar(usuario: String = "ana@demo", clave: String = "clave"): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { conectarse(it, usuario, clave) }

    /** On the login screen [login]: the user and password typed and "Conectarse" pressed. */
    fun conectarse(login: Activity, usuario: String, clave: String) {
        login.findViewById<EditText>(R.id.edtUsuario).setText(usuario)
        login.findViewById<EditText>(R.id.edtPassword).setText(clave)
        login.findViewById<View>(R.id.btnConectarse).performClick()
    }

    /** The system runs the sync adapter for a request on its authority; Robolectric only records the request. */
    fun sincronizarComoElSistema() = assertTrue("nada pidió la sincronización", sincronizarSiSePide())

    /** Once the app asks for a sync (within ten seconds), runs it as the system does; says whether it was asked for. */
    fun sincronizarSiSePide(): Boolean {
        val cuenta = Account("BelneRelExpress", "posberryexpress.com")
        val autoridad = "com.belnerel.express.syncadapter.provider"
        if (!esperar { (ShadowContentResolver.getStatus(cuenta, autoridad)?.syncRequests ?: 0) > 0 }) return false
        val hilo = Thread { SyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(cuenta, Bundle(), autoridad, null, SyncResult()) }
        hilo.start()
        esperar(30) { !hilo.isAlive }
        return true
    }
}
