package com.belnerel.express.registradora

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.registradora.Sam4sDePrueba.abrir
import com.belnerel.express.registradora.Sam4sDePrueba.consulta
import com.belnerel.express.registradora.Sam4sDePrueba.db
import com.belnerel.express.registradora.Sam4sDePrueba.esperar
import com.belnerel.express.registradora.Sam4sDePrueba.producto
import com.belnerel.express.registradora.Sam4sDePrueba.teclas
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The register's receipts after a sale: duplicate, refund, pending sales informed, the IVA book by mail. */
@RunWith(RobolectricTestRunner::class)
class ComprobantesSam4sTest {
    @get:Rule val carpeta = TemporaryFolder()

    @Before
    fun iniciar() = Sam4sDePrueba.iniciar(carpeta.root)

    @After
    fun detener() = Sam4sDePrueba.terminar()

    private val impreso get() = carpeta.root.resolve("sam4s-device.txt").readText()

    /** A cash sale of 12.00 on PLU1 (AGUA), saved with its CAE; the register stays open. */
    private fun venderDoce(): ActivityController<RegistradoraActivity> {
        runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "AGUA", "BEBIDAS")) }) }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("38", "39", "36", "25", "09")
        assertTrue("no sale saved", esperar { consulta("SELECT COUNT(*) FROM Ventasitems") == listOf("1") })
        return registradora
    }

    /** Menu > Ventas > Comprobantes, the first receipt of the day: its detail, loaded. */
    private fun detalle(registradora: ActivityController<RegistradoraActivity>): ActivityController<DetalleReciboSam4sActivity> {
        teclas("23")
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("22", "22", "22", "22", "06", "09", en = menu.get())
        val recibos = abrir(RecibosSam4sActivity::class.java, desde = menu)
        assertTrue("no receipts listed", esperar { recibos.get().findViewById<RecyclerView>(R.id.recyclerViewSales).adapter?.itemCount == 1 })
        teclas("22", "09", en = recibos.get())
        val detalle = abrir(DetalleReciboSam4sActivity::class.java, desde = recibos)
        assertTrue("detail not loaded", esperar { detalle.get().findViewById<TextView>(R.id.textViewTotalFinal).text.isNotEmpty() })
        return detalle
    }

    @Test
    fun elDuplicadoDeUnComprobanteSeImprimeDesdeSuDetalle() {
        val detalle = detalle(venderDoce())

        teclas("09", en = detalle.get())                        // Reimprimir, the first action
        assertTrue("no duplicate printed", esperar { impreso.contains("DUPLICADO") && Regex("TOTAL +12.00").findAll(impreso).count() == 2 })
    }
}
