package com.belnerel.express.ventastablet

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaClientes
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.data.Productos
import com.belnerel.express.data.ListaTiposmovcaja
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.standin.Hosts
import com.belnerel.standin.StandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VentasTabletActivityTest {
    @get:Rule val carpeta = TemporaryFolder()
    private lateinit var db: ExpressRoomDatabase
    private val localPOS get() = LocalPOS.getLocalPOS()

    @Before
    fun iniciar() {
        // A spinner tells of its selection after layout, as on a device, not inside the list's binding.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        Hosts.registerAll(carpeta.root)
        StandIn.start()
        val app = RuntimeEnvironment.getApplication()
        LocalPOS.getLocalPOS(app).dominio = "prueba"
        db = ExpressRoomDatabase.getDatabase(app, close = true)!!
        // The sale engine is one per process, made once with the database of its day: each test is a new day.
        VentaViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        localPOS.idEmpresa = "E1"
        localPOS.idPV = 3
        runBlocking(Dispatchers.IO) {
            db.empresasDao().insertarEmpresas(ListaEmpresas().apply {
                add(Empresas(id = "E1", srazonsocial = "Almacen Sur", scondicioniva = "responsable inscripto", scuit = "20123456786"))
            })
            db.productosDao().insertarProductos(ListaProductos().apply {
                add(Productos(id = "P1", idempresa = "E1", scodproducto = "1", snombre = "BEBIDAS", rporciva = 21.0, bactivo = "T", stipoproducto = "U"))
                add(Productos(id = "P2", idempresa = "E1", scodproducto = "2", snombre = "COMIDAS", rporciva = 21.0, bactivo = "T", stipoproducto = "U"))
            })
            db.tiposmovcajaDao().insertarTiposmovcaja(ListaTiposmovcaja().apply {
                add(Tiposmovcaja(id = "T1", idempresa = "E1", stipomovcaja = "Venta Contado", itipo = 1))
            })
            db.clientesDao().insertarClientes(ListaClientes().apply {
                add(Clientes(id = "C7", idempresa = "E1", scodcliente = "7", srazonsocial = "Juan Perez", scondicioniva = "consumidor final", scuit = "20111111112"))
            })
        }
    }

    @After
    fun detener() {
        StandIn.stop()
        db.close()
    }

    private fun esperar(que: String, condicion: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condicion()) return
            Thread.sleep(25)
        }
        fail("no llegó: $que")
    }

    /** Polls Room (off the main thread, as the sale saves on Dispatchers.IO) until the row is there. */
    private fun <T> enRoom(que: String, consulta: suspend () -> T?): T {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking(Dispatchers.IO) { consulta() }?.let { return it }
            Thread.sleep(30)
        }
        fail("no se guardó: $que")
        throw AssertionError()
    }

    private fun teclear(activity: VentasTabletActivity, digitos: String) = digitos.forEach {
        activity.findViewById<Button>(activity.resources.getIdentifier("button$it", "id", activity.packageName)).performClick()
    }

    /** The cash tile opens the amount screen; its "agregar" hands the amount back as the screen's result. */
    private fun cobrarEnEfectivo(activity: VentasTabletActivity) {
        val medios = activity.findViewById<RecyclerView>(R.id.recyclerTarjetasList)
        esperar("los medios de pago") { medios.childCount > 0 }
        medios.getChildAt(0).findViewById<Button>(R.id.btnNombre).performClick()
        val pedido = shadowOf(activity).nextStartedActivityForResult
        val monto = Robolectric.buildActivity(AgregarActivity::class.java, pedido.intent).setup().get()
        monto.findViewById<Button>(R.id.buttonAgregar).performClick()
        shadowOf(activity).receiveResult(pedido.intent, Activity.RESULT_OK, shadowOf(monto).resultIntent)
        esperar("el pago en pantalla") { activity.binding.textViewPagosMonto.text.toString() == activity.binding.textViewTotalMonto.text.toString() }
    }

    /** A sale of two departments (10.00 and 5.00) to the customer picked in the customer field, ready to charge. */
    private fun armarVenta(): VentasTabletActivity {
        val activity = Robolectric.buildActivity(VentasTabletActivity::class.java).setup().get()
        val cliente = activity.binding.autoCompleteTVCliente
        esperar("los rubros y clientes") { activity.binding.rubrosAutoCompleteTV?.text.toString() == "BEBIDAS" && cliente.adapter != null }
        teclear(activity, "1000")
        activity.binding.buttonAgregar.performClick()
        // The next department with the keyboard's arrow, the keys going to the keypad as the screen asks (buttonAgregar.requestFocus).
        activity.binding.buttonAgregar.requestFocus()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        teclear(activity, "500")
        activity.binding.buttonAgregar.performClick()
        cliente.setText("Juan")
        esperar("el cliente filtrado") { cliente.adapter.count == 1 }
        cliente.onEditorAction(EditorInfo.IME_ACTION_DONE)
        activity.binding.buttonContinuar!!.performClick()
        activity.binding.buttonContinuar!!.performClick()
        return activity
    }

    @Test
    fun unaVentaVaciaPideUnMonto() {
        val activity = Robolectric.buildActivity(VentasTabletActivity::class.java).setup().get()

        activity.binding.buttonContinuar!!.performClick()

        assertEquals(activity.getString(R.string.agregue_un_monto), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unaVentaEnEfectivoGuardaRenglonesTotalYCaja() {
        localPOS.iTipo = 0
        val activity = armarVenta()
        cobrarEnEfectivo(activity)
        activity.binding.buttonContinuar!!.performClick()

        val venta = enRoom("la venta") { db.ventasDao().traerUltimaVenta() }
        assertEquals("C7", venta.idcliente)
        assertEquals(15.0, venta.rtotbruto, 0.001)
        assertEquals("CDO", venta.scondventa)
        val renglones = enRoom("los renglones") { db.ventasDao().traerVentasItems(venta.id).takeIf { it.size == 2 } }
        assertEquals(listOf("BEBIDAS" to 10.0, "COMIDAS" to 5.0), renglones.sortedBy { it.idnumlinea }.map { it.sconcepto to it.rtotal })
        val caja = enRoom("el movimiento de caja") { db.movcajaDao().traerMovcajaDeVenta(venta.id).firstOrNull() }
        assertEquals("EFECTIVO", caja.scondpago)
        assertEquals(15.0, caja.rimporte, 0.001)
    }
}
