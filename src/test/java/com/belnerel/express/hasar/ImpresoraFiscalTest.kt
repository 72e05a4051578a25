/*
 * Sells on the sales screen with POS type 2 and checks what reaches a HasarStandIn printer
 * listening on a local port. Each test starts the printer, configures it as profile H1 of type
 * hasar2dagen over wifi at that port, and stops it afterwards. With the printer on, one
 * TiqueFacturaB is printed for Consumidor Final with one item and one payment of 12.5, and the
 * sale is stored with the number the printer gave. With the printer off, a printing-error toast
 * appears and no sale is stored.
 */
package com.belnerel.express.hasar

import com.belnerel.express.R
import com.belnerel.express.Servidores
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.impresoras.PosGuardado
import com.belnerel.express.impresoras.configurarImpresora
import com.belnerel.express.ventastablet.esperar
import com.belnerel.express.impresoras.venderEnPantalla
import com.belnerel.standin.HasarStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** A sale on a fiscal POS (type 2) printed on the Hasar printer that the settings name, at its address (the stand-in on this machine). */
@RunWith(RobolectricTestRunner::class)
class ImpresoraFiscalTest {
    @get:Rule val servidores = Servidores()
    private val impresora = HasarStandIn()

    @get:Rule val pos = PosGuardado()

    @Before
    fun setUp() {
        // start() runs first because its return value is the port written into sWIFI.
        configurarImpresora(ImpresoraConfig().apply { id = "H1"; sNombre = "Fiscal"; sTipo = "hasar2dagen"; sConexion = "wifi"; sWIFI = "127.0.0.1:${impresora.start()}" })
    }

    @After
    fun tearDown() {
        // Frees the printer's port after each test.
        impresora.stop()
    }

    private fun ventaGuardada(id: String) =
        runBlocking(Dispatchers.IO) { ExpressRoomDatabase.getDatabase(RuntimeEnvironment.getApplication())!!.ventasDao().traerVenta(id) }

    @Test
    fun unaVentaSeImprimeEnLaImpresoraFiscalYSeGuardaConSuNumero() {
        val venta = venderEnPantalla(iTipo = 2)
        // The save ends asynchronously after the sale, so the test polls by ultimoIdVenta until
        // the row exists.
        esperar("la venta guardada") { ventaGuardada(venta.ventaViewModel.ultimoIdVenta) != null }

        val doc = impresora.documentos.single()
        assertEquals("TiqueFacturaB", doc.tipo)
        assertEquals("Consumidor Final", doc.cliente!!.get("RazonSocial").asString)
        assertEquals("Varios", doc.items.single().get("Descripcion").asString)
        assertEquals(12.5, doc.total, 0.001)
        assertEquals(12.5, doc.pagos.single().get("Monto").asDouble, 0.001)
        // The stored sale's idnumdoc must be the document number the printer assigned.
        assertEquals(doc.numero, ventaGuardada(venta.ventaViewModel.ultimoIdVenta)!!.idnumdoc)
    }

    @Test
    fun conLaImpresoraFiscalApagadaLaVentaNoSeGuardaYLoDice() {
        // Stopped before selling, so the connection to the printer fails.
        impresora.stop()
        val venta = venderEnPantalla(iTipo = 2)
        // Formatted with an empty argument, the error string is only its fixed start; the real
        // toast adds the failure detail, hence startsWith.
        val aviso = venta.getString(R.string.sales_charged_error_printing, "")
        esperar("el aviso del error") { ShadowToast.getTextOfLatestToast()?.startsWith(aviso) == true }
        // A failed print leaves no sale under the last sale id.
        assertNull(ventaGuardada(venta.ventaViewModel.ultimoIdVenta))
    }
}
