package com.belnerel.express.registradora

import android.alx.PtUtil
import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.Reinicio
import com.belnerel.express.caja.certificarEmpresa
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.data.ListaTiposmovcaja
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.standin.Hosts
import com.belnerel.standin.StandIn
import java.io.File
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** The bench as a JUnit rule (`@get:Rule val banco = BancoSam4s()`): a new folder, [Sam4sDePrueba.iniciar] in it before
 *  each test, [Sam4sDePrueba.terminar] after; [salida] is what the device printed and showed. */
class BancoSam4s : TemporaryFolder() {
    val salida: File get() = root.resolve("sam4s-device.txt")
    override fun before() { super.before(); Sam4sDePrueba.iniciar(root) }
    override fun after() { Sam4sDePrueba.terminar(); super.after() }
}

/** The SAM4S register's test bench: the device, its keys, the stand-in servers and the synced data the screens read. */
object Sam4sDePrueba {
    /** A SAM4S with its stand-in servers and device output under [carpeta], and a new process with the company synced. */
    fun iniciar(carpeta: File) {
        Hosts.registerAll(carpeta)
        StandIn.start()
        System.setProperty("ptutil.output", carpeta.resolve("sam4s-device.txt").path)
        ShadowBuild.setManufacturer("rockchip")
        // A new process: the database of this test's app and a new sale, as after a start.
        Reinicio.baseNueva("prueba")
        certificarEmpresa("20111111112")
        runBlocking(Dispatchers.IO) { db.empresasDao().insertarEmpresas(ListaEmpresas().apply { add(Empresas(id = "E1", srazonsocial = "KIOSCO", scondicioniva = "responsable inscripto", scuit = "20111111112")) })
            db.clientesDao().insertarCliente(Clientes(id = "C1", idempresa = "E1", scodcliente = "1", srazonsocial = "CONSUMIDOR FINAL",
                scondicioniva = "consumidor final", scuit = "20111111112"))
            db.tiposmovcajaDao().insertarTiposmovcaja(ListaTiposmovcaja().apply {
                add(Tiposmovcaja(id = "2", idempresa = "E1", stipomovcaja = "INGRESO", isumaresta = 1, itipo = 2))
                add(Tiposmovcaja(id = "1", idempresa = "E1", stipomovcaja = "Venta Contado", isumaresta = 1, itipo = 1)) }) }
    }

    /** The screen that [desde] started, opened over it as Android does: the one below is paused (its keys let go). */
    fun <T : Activity> abrir(clase: Class<T>, desde: ActivityController<*>): ActivityController<T> =
        Robolectric.buildActivity(clase, shadowOf(desde.get()).nextStartedActivity).also { desde.pause() }.setup()

    /** Lets the sale's background steps still under way post their last messages to this test's screens, then stops the servers. */
    fun terminar() {
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        StandIn.stop()
    }

    /** The side menu, opened by key 23 over the register. */
    fun abrirMenu(registradora: ActivityController<RegistradoraActivity>) = teclas("23").let { abrir(MenuLateralActivity::class.java, desde = registradora) }

    /** Presses the keys; [en] is the screen whose focused view takes them (Robolectric reports no focus by itself). */
    fun teclas(vararg teclas: String, en: Activity? = null) = teclas.forEach {
        en?.let { shadowOf(it).setCurrentFocus(it.window.decorView.findFocus()) }
        PtUtil.pressKey(it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Presses and lets go of each key of an ordinary keyboard on [en], as a device other than the SAM4S sends them. */
    fun pulsar(en: Activity, vararg teclas: Int) = teclas.forEach {
        en.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
        en.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The key's name and the amount of the [posicion]th line of the sale on [registradora] (its list laid out: Robolectric lays out none). */
    fun renglon(registradora: Activity, posicion: Int = 0) = registradora.findViewById<RecyclerView>(R.id.rvItems)
        .also { it.measure(0, 0); it.layout(0, 0, 1000, 1000) }.findViewHolderForAdapterPosition(posicion)!!.itemView
        .let { it.findViewById<TextView>(R.id.textViewTecla).text.toString() to it.findViewById<TextView>(R.id.textViewImporte).text.toString() }

    val db get() = ExpressRoomDatabase.getDatabase(RuntimeEnvironment.getApplication())!!

    fun producto(id: String, nombre: String, familia: String) = Productos(id = id, idempresa = "E1", scodproducto = id,
        snombre = nombre, rpreciou = 1.0, rporciva = 21.0, stipoproducto = "U", bactivo = "T", sfamilia = familia)

    fun consulta(sql: String) = db.openHelper.readableDatabase.query(sql).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }

    /** Polls, running the main looper 50 ms at a time, until [hecho] or ten seconds pass; says whether it holds. */
    fun esperar(hecho: () -> Boolean) = Reinicio.esperar(paso = Duration.ofMillis(50), hecho = hecho)
}
