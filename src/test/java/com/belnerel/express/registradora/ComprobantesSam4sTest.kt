package com.belnerel.express.registradora

import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.CAEA
import com.belnerel.express.LocalPOS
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
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The register's receipts after a sale: duplicate, refund, pending sales informed, the IVA book by mail. */
@RunWith(RobolectricTestRunner::class)
class ComprobantesSam4sTest {
    @get:Rule val banco = BancoSam4s()

    private val impreso get() = banco.salida.readText()

    /** A cash sale of 12.00 on PLU1 (AGUA) once the register is [listo]; [psp] keeps it as PSP. The register stays open. */
    private fun venderDoce(psp: Boolean = false, listo: () -> Boolean = { true }): ActivityController<RegistradoraActivity> {
        runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "AGUA", "BEBIDAS")) }) }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        assertTrue("register not ready", esperar(listo))
        teclas("38", "39", "36", "25", "09")
        if (psp) {
            assertTrue("no PSP question", esperar { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMensajePSP) != null })
            teclas("09")
        }
        assertTrue("no sale saved", esperar { consulta("SELECT COUNT(*) FROM Ventasitems") == listOf("1") })
        return registradora
    }

    /** Opens the menu (key 23) over the register and picks the item that [teclasDelMenu] reach. */
    private fun <T : android.app.Activity> desdeElMenu(registradora: ActivityController<*>, pantalla: Class<T>, vararg teclasDelMenu: String): ActivityController<T> {
        teclas("23")
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas(*teclasDelMenu, en = menu.get())
        return abrir(pantalla, desde = menu)
    }

    /** Menu > Ventas > Comprobantes, the first receipt of the day: its detail, loaded. */
    private fun detalle(registradora: ActivityController<RegistradoraActivity>): ActivityController<DetalleReciboSam4sActivity> {
        val recibos = desdeElMenu(registradora, RecibosSam4sActivity::class.java, "22", "22", "22", "22", "06", "09")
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

    @Test
    fun laNotaDeCreditoDeUnaVentaDesdeSuDetalleSeAutorizaYSeGuarda() {
        val detalle = detalle(venderDoce())
        teclas("22", "09", en = detalle.get())                  // Anular, the second action
        val reembolso = abrir(ReembolsarSam4sActivity::class.java, desde = detalle)
        assertTrue("items not loaded", esperar { reembolso.get().findViewById<TextView>(R.id.textViewTotal).text.contains("12") })

        teclas("06", "09", en = reembolso.get())                // to the actions: Reembolsar (every item is marked)
        assertTrue("no credit note saved", esperar { consulta("SELECT idtipodoc || ' ' || printf('%.2f', rtotbruto) || ' ' || (cae <> '') FROM Ventas WHERE iaplicstock = 1") == listOf("NCB 12.00 1") })
    }

    @Test
    fun unaVentaPSPSeInformaDesdeSuDetalleYRecibeSuCAE() {
        val pos = LocalPOS.getLocalPOS()
        val certificado = pos.afipCrt
        pos.afipCrt = ""                                        // AFIP can't be reached: the sale stays PSP
        val registradora = try { venderDoce(psp = true) } finally { pos.afipCrt = certificado }
        val detalle = detalle(registradora)

        teclas("22", "22", "09", en = detalle.get())            // Informar pendientes, the third action
        teclas("09", en = detalle.get())                        // Aceptar
        assertTrue("not informed", esperar { consulta("SELECT idtipodoc || ' ' || (cae <> '') FROM Ventas") == listOf("FCB 1") })
    }

    @Test
    fun unaVentaBajoCaeaSeInformaDesdeInformarPendientes() {
        val pos = LocalPOS.getLocalPOS()
        pos.caea = CAEA()                                       // none yet: the register gets this fortnight's from AFIP
        pos.idPVCAEA = 9
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("offline_mode", true).commit()
        try {
            val registradora = venderDoce { pos.caea.AFIPCAEA1Q.isNotEmpty() || pos.caea.AFIPCAEA2Q.isNotEmpty() }
            assertEquals(listOf("9"), consulta("SELECT idpvcaea FROM Ventas WHERE fcaeainformado IS NULL OR fcaeainformado = ''"))
            val pendientes = desdeElMenu(registradora, InformarPendientesSam4sActivity::class.java, "22", "22", "22", "22", "06", "22", "09")
            assertTrue("nothing pending", esperar { pendientes.get().findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount == 1 })

            teclas("06", "09", "09", en = pendientes.get())     // to the actions: Informar uno, Aceptar
            assertTrue("not informed", esperar { consulta("SELECT COUNT(*) FROM Ventas WHERE fcaeainformado <> ''") == listOf("1") })
        } finally {
            pos.idPVCAEA = 0
            pos.caea = CAEA()
        }
    }

    @Test
    fun elLibroIVAVentasDelDiaSeEnviaPorCorreo() {
        val libro = desdeElMenu(venderDoce(), IVAVentasSam4sActivity::class.java, "22", "22", "22", "22", "22", "06", "22", "22", "22", "09")
        assertTrue("sale not listed", esperar { libro.get().findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount == 1 })
        teclas("09", en = libro.get())                          // send: the e-mail dialog
        assertTrue("no e-mail dialog", esperar { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.editTextEmail) != null })
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editTextEmail).setText("contador@example.com")

        teclas("22", "09", en = libro.get())                    // to the buttons: Enviar
        assertTrue("not sent", esperar { ShadowToast.getTextOfLatestToast() == libro.get().getString(R.string.mail_enviado) })
        val enviado = banco.root.resolve("mail-iva").listFiles()!!.single()
        assertEquals("contador@example.com", enviado.resolve("email.txt").readText())
        assertEquals(1, HSSFWorkbook(enviado.resolve("ivaventas.xls").inputStream()).getSheet("IVA Ventas").lastRowNum)
    }
}
