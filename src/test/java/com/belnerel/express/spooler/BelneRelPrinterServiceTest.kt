package com.belnerel.express.spooler

import android.content.Intent
import com.belnerel.express.Globales
import com.belnerel.express.Servidores
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.database.InformeCaja
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.impresoras.PosGuardado
import com.belnerel.express.impresoras.configurarImpresora
import com.belnerel.express.ventastablet.esperar
import com.belnerel.express.impresoras.venderEnPantalla
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** What the app prints to a Wi-Fi ESC/POS printer (a TCP listener on 127.0.0.1:9100) goes through the print spooler. */
@RunWith(RobolectricTestRunner::class)
class BelneRelPrinterServiceTest {
    @get:Rule val servidores = Servidores()
    private val app get() = RuntimeEnvironment.getApplication()
    private var impresora: ServerSocket? = null
    /**
     * A StringBuffer, because the listener thread appends to it while the test thread reads it.
     */
    private val recibido = StringBuffer()
    private var servicio: ServiceController<BelneRelPrinterService>? = null

    @get:Rule val pos = PosGuardado()

    @Before
    fun iniciar() {
        configurarImpresora(ImpresoraConfig().apply { id = "P1"; sNombre = "Caja"; sTipo = "generica1"; sConexion = "wifi"; sWIFI = "127.0.0.1" })
    }

    @After
    fun detener() {
        servicio?.destroy()
        impresora?.close()
    }

    /** The printer: a listener that keeps what each connection sends. */
    private fun encenderImpresora() {
        val servidor = ServerSocket(9100, 5, InetAddress.getByName("127.0.0.1"))
        impresora = servidor
        thread(isDaemon = true) {
            // accept throws once detener closes the socket; runCatching swallows that and the
            // isClosed check ends the loop. The thread is a daemon, so it never keeps the JVM
            // alive.
            while (!servidor.isClosed) runCatching {
                // readBytes reads until the spooler closes the connection. ISO-8859-1 maps each
                // byte to one char, so ESC/POS control bytes survive in the text.
                servidor.accept().use { recibido.append(String(it.getInputStream().readBytes(), Charsets.ISO_8859_1)) }
            }
        }
    }

    /** The spooler, started as the app asked for it. */
    private fun arrancarSpooler() {
        var pedido: Intent? = null
        esperar("el arranque del spooler") {
            // Drains each started service, skipping any that are not the spooler, until the
            // spooler's intent appears.
            pedido = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == BelneRelPrinterService::class.java.name }
            pedido != null
        }
        servicio = Robolectric.buildService(BelneRelPrinterService::class.java, pedido).create().startCommand(0, 1)
    }

    /**
     * The jobs the spooler has not finished yet; the !! assumes filesDir exists.
     */
    private fun trabajos() = app.filesDir.listFiles { f -> f.name.startsWith("impresion_") }!!.toList()

    @Test
    fun unaVentaSeImprimeEnLaImpresoraWifi() {
        encenderImpresora()
        venderEnPantalla(iTipo = 1)
        arrancarSpooler()

        esperar("el trabajo impreso y borrado") { trabajos().isEmpty() && recibido.contains("NO V") }
        val ticket = recibido.toString()
        assertTrue(ticket, Regex("Varios +12\\.50").containsMatchIn(ticket) && Regex("TOTAL +12\\.50").containsMatchIn(ticket))
    }

    @Test
    fun unRenglonMasLargoQueSuLugarNoFrenaElInforme() {
        encenderImpresora()
        Impresoras(app).apply { sImpresora = "generica1"; sConexionImpresora = "wifi" }.run {
            imprimirInformeFinanciero("Ventas por producto", listOf(InformeCaja("Gaseosa cola 2,25 litros", 1500, 3000.0)))
            saveJSONToFile("impresion_", "Informe", "Caja", "")
        }
        Globales.checkAndStartSpoolerService(app)
        arrancarSpooler()
        // The product name is cut to fit its column ahead of the quantity, and the report is still
        // printed and its job removed.
        esperar("el informe impreso y borrado") { trabajos().isEmpty() && recibido.contains("Gaseosa cola 2,25  (1500)") }
    }

    @Test
    fun conLaImpresoraApagadaElTrabajoEsperaYSeImprimeAlEncenderla() {
        Impresoras(app).apply { sImpresora = "generica1"; sConexionImpresora = "wifi" }.run {
            imprimirVale("Remera", "FCB", 7)
            saveJSONToFile("impresion_", "Vale", "Caja", "FCB-7")
        }
        Globales.checkAndStartSpoolerService(app)
        arrancarSpooler()
        // With nothing listening, the first attempt fails and the job stays on disk with
        // retryCount 1.
        esperar("un intento fallido") { Impresoras(app).readJSONFromText(trabajos().single().readText())!!.retryCount == 1 }

        encenderImpresora()
        // A second start command, now that the printer is on, makes the spooler take up the
        // waiting job again.
        servicio!!.startCommand(0, 2)
        esperar("el vale impreso y borrado") { trabajos().isEmpty() && recibido.contains("VALE PARA CAMBIAR") }
        assertTrue(recibido.toString(), recibido.contains("1 X Remera"))
    }
}
