package com.belnerel.express.hasar

import com.belnerel.standin.HasarStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A fiscal ticket sent to the Hasar printer at its configured address (the stand-in on this machine). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImpresoraFiscalTest {
    private val impresora = HasarStandIn()

    @Before
    fun setUp() {
        ImpresoraFiscal.IP = "127.0.0.1:${impresora.start()}"
    }

    @After
    fun tearDown() = impresora.stop()

    @Test
    fun ticketLlegaALaImpresora() {
        assertTrue(ImpresoraFiscal.consultarEstado().resumenDeEstado.sinError)
        assertTrue(ImpresoraFiscal.cargarDatosCliente("Juan Perez", "20123456786", TiposDeResponsabilidadesCliente.ConsumidorFinal,
            TiposDeDocumentoCliente.TipoCUIT, "Calle 1", "", "").estadoImpresoraEstaOK)
        val abrir = ImpresoraFiscal.abrirDocumentoIF(TiposComprobante.TiqueFacturaB)
        assertEquals(1, abrir.numeroComprobante)
        ImpresoraFiscal.imprimirItem("Cafe", 2.0, 150.0, CondicionesIVA.Gravado, 21.0, ModosDeMonto.ModoSumaMonto,
            ModosDeImpuestosInternos.IIFijoMonto, 0.0, ModosDeDisplay.DisplayNo, ModosDePrecio.ModoPrecioBase, 1, "001")
        val pago = ImpresoraFiscal.imprimirPago("EFECTIVO", 300.0, ModosDePago.Pagar, ModosDeDisplay.DisplaySi, "", TiposPago.Efectivo)
        assertEquals(0.0, pago.getSaldo(), 0.001)
        val cerrar = ImpresoraFiscal.cerrarDocumento()
        assertFalse(cerrar.estadoFiscal.joinToString().contains("ErrorEjecucion"))

        val doc = impresora.documentos.single()
        assertEquals("TiqueFacturaB", doc.tipo)
        assertEquals("Juan Perez", doc.cliente!!.get("RazonSocial").asString)
        assertEquals("Cafe", doc.items.single().get("Descripcion").asString)
        assertEquals(300.0, doc.total, 0.001)
    }

    @Test
    fun itemSinDocumentoAbiertoEsErrorDeEjecucion() {
        val item = ImpresoraFiscal.imprimirItem("Cafe", 1.0, 10.0, CondicionesIVA.Gravado, 21.0, ModosDeMonto.ModoSumaMonto,
            ModosDeImpuestosInternos.IIFijoMonto, 0.0, ModosDeDisplay.DisplayNo, ModosDePrecio.ModoPrecioBase, 1, "001")
        assertTrue(item.estadoFiscal.joinToString().contains("ErrorEjecucion"))
    }

    @Test
    fun sinImpresoraElResultadoQuedaSinAsignar() {
        impresora.stop()
        assertFalse(ImpresoraFiscal.consultarEstado().estaAsignado)
    }
}
