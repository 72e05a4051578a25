/*
 * Drives the register's screens after a sale through Robolectric, with the same key codes the
 * device sends. Each test sells with venderDoce or seeds rows through the DAOs. It then walks the
 * side menu with desdeElMenu into the receipts list, a receipt's detail, the refund screen, the
 * pending list or the IVA book. Results are checked in the output read from banco.salida, in
 * toasts and dialogs, and in rows read back with consulta. The helpers nest in a fixed order:
 * reembolso calls detalle, which calls desdeElMenu, and each waits for its screen's data before
 * returning, so later keys reach a loaded screen.
 */
package com.belnerel.express.registradora

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.CAEA
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.data.Ventas
import com.belnerel.express.mercadopago.ConfirmarMercadoPagoActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The register's receipts after a sale: duplicate, refund, pending sales informed, the IVA book by mail. */
@RunWith(RobolectricTestRunner::class)
class ComprobantesSam4sTest {
    @get:Rule val banco = BancoSam4s()

    /**
     * A getter, not a stored value, so each read of impreso reads the file again and a repeated
     * check sees receipts printed since the last read. File.readText throws on a missing file,
     * which is why venderDoce tests banco.salida.exists() first.
     */
    private val impreso get() = banco.salida.readText()

    /** [ventas] cash sales of [unidades] x 12.00 on PLU1 (AGUA) once the register is [listo]; [psp] keeps them as PSP. The register stays open. */
    private fun venderDoce(psp: Boolean = false, ventas: Int = 1, unidades: Int = 1, listo: () -> Boolean = { true }): ActivityController<RegistradoraActivity> {
        // The product is stored before the activity is built, and runBlocking waits for the insert
        // to finish before setup() runs.
        runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "AGUA", "BEBIDAS")) }) }
        // setup() takes the activity through create, start and resume, leaving the register open
        // for the keys below.
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        // listo defaults to true. Under bajoCaea, callers pass caeaObtenido, so no sale is keyed
        // until the register holds a CAEA.
        assertTrue("register not ready", esperar(listo))
        for (n in 1..ventas) {
            teclas("38", "39", "36", "25")
            // With unidades = 2 this runs once, so the sale is 2 x 12.00 = 24.00; with the default
            // of 1 it never runs.
            repeat(unidades - 1) { teclas("13") }               // one unit more of the last line
            teclas("09")
            if (psp) {
                assertTrue("no PSP question", esperar { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMensajePSP) != null })
                teclas("09")
            }
            // Each sale keeps a single line however many units it has, so the Ventasitems count
            // equals the sale number. With ventas = 2 the count must read "1" after the first sale
            // and "2" after the second. consulta returns strings, hence "$n".
            assertTrue("no sale saved", esperar { consulta("SELECT COUNT(*) FROM Ventasitems") == listOf("$n") })
            // Skipped after the last sale, so the register is returned right after that sale is
            // saved. For sale n the output must hold n totals of 12.00, and substringAfterLast
            // looks only past the latest TOTAL, so the 0.00 left by an earlier sale cannot satisfy
            // the check.
            if (n < ventas) assertTrue("sale not cleared", esperar {    // the next sale starts once the display shows 0.00 again
                banco.salida.exists() && Regex("TOTAL +12.00").findAll(impreso).count() == n && impreso.substringAfterLast("TOTAL ").contains("[display 1-8]     0.00") })
        }
        return registradora
    }

    /** Runs [prueba] with the register under CAEA (offline, point of sale 9), with no CAEA yet: the register gets the fortnight's. */
    private fun bajoCaea(prueba: (pos: LocalPOS) -> Unit) {
        // LocalPOS is one shared instance, so these changes reach the activities that prueba
        // builds and are undone in the finally below.
        val pos = LocalPOS.getLocalPOS()
        // A new CAEA() replaces any held one, so the register does not start with a CAEA left by
        // another test.
        pos.caea = CAEA()
        pos.idPVCAEA = 9
        // commit() writes the preference synchronously, so offline mode is already set when prueba
        // builds the register.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("offline_mode", true).commit()
        try {
            prueba(pos)
        } finally {
            pos.idPVCAEA = 0
            pos.caea = CAEA()
        }
    }

    /**
     * True once either fortnight field holds a code. venderDoce passes it to esperar as its
     * readiness check under bajoCaea.
     */
    private fun caeaObtenido(pos: LocalPOS) = pos.caea.AFIPCAEA1Q.isNotEmpty() || pos.caea.AFIPCAEA2Q.isNotEmpty()

    /** Opens the menu (key 23) over the register and picks the item that [teclasDelMenu] reach. */
    private fun <T : android.app.Activity> desdeElMenu(registradora: ActivityController<*>, pantalla: Class<T>, vararg teclasDelMenu: String): ActivityController<T> {
        // Key 23 goes to the register. The menu it starts is then opened from registradora, and
        // teclasDelMenu are sent to the menu itself through en.
        teclas("23")
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas(*teclasDelMenu, en = menu.get())
        // Returns the controller of the screen that the chosen item starts, so callers can send
        // keys to it with en.
        return abrir(pantalla, desde = menu)
    }

    /** Menu > Ventas > Comprobantes, the first receipt of the day: its detail, loaded. */
    private fun detalle(registradora: ActivityController<RegistradoraActivity>): ActivityController<DetalleReciboSam4sActivity> {
        // From the menu's first item, four presses of 22, then 06 and 09, lead to Ventas >
        // Comprobantes; RegistradoraActivityTest reaches it the same way.
        val recibos = desdeElMenu(registradora, RecibosSam4sActivity::class.java, "22", "22", "22", "22", "06", "09")
        // Requiring exactly one row limits detalle to tests with a single sale on the day's list.
        assertTrue("no receipts listed", esperar { recibos.get().findViewById<RecyclerView>(R.id.recyclerViewSales).adapter?.itemCount == 1 })
        // 22 highlights the first receipt and 09 opens it.
        teclas("22", "09", en = recibos.get())
        val detalle = abrir(DetalleReciboSam4sActivity::class.java, desde = recibos)
        // Waiting for the final total ensures the detail has read its sale before callers send its
        // action keys.
        assertTrue("detail not loaded", esperar { detalle.get().findViewById<TextView>(R.id.textViewTotalFinal).text.isNotEmpty() })
        return detalle
    }

    /** The sale's detail > Anular: the refund screen with its lines loaded (every one marked). */
    private fun reembolso(registradora: ActivityController<RegistradoraActivity>): ActivityController<ReembolsarSam4sActivity> {
        val detalle = detalle(registradora)
        teclas("22", "09", en = detalle.get())                  // Anular, the second action
        val reembolso = abrir(ReembolsarSam4sActivity::class.java, desde = detalle)
        // The refund screen's total fills in only after its lines load, so the caller's keys reach
        // a list that already has its lines.
        assertTrue("items not loaded", esperar { reembolso.get().findViewById<TextView>(R.id.textViewTotal).text.isNotEmpty() })
        return reembolso
    }

    /** Reembolsar on a sale paid by MercadoPago: MercadoPago's refund is asked for first, and accepted. */
    private fun reembolsarConMercadoPago(reembolso: ActivityController<ReembolsarSam4sActivity>) {
        // 06 moves to the actions and 09 presses Reembolsar, as in the plain refund tests.
        teclas("06", "09", en = reembolso.get())
        // The MercadoPago refund is asked for before any credit note; the dialog's text must
        // mention Mercado Pago.
        assertTrue("no MercadoPago question", esperar { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessage)?.text?.contains("Mercado Pago") == true })
        // Aceptar is clicked on the dialog's own view rather than reached by a key.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnAceptar).performClick()
    }

    @Test
    fun elDuplicadoDeUnComprobanteSeImprimeDesdeSuDetalle() {
        val detalle = detalle(venderDoce())

        teclas("09", en = detalle.get())                        // Reimprimir, the first action
        // Two matches: the sale's own receipt and its duplicate, each with TOTAL 12.00.
        assertTrue("no duplicate printed", esperar { impreso.contains("DUPLICADO") && Regex("TOTAL +12.00").findAll(impreso).count() == 2 })
    }

    @Test
    fun elDuplicadoDeUnaFacturaAImprimeElImporteDeIIBBYNoSuPorcentaje() {
        val registradora = venderDoce()
        // The rows are changed after the sale is saved and before the detail opens, so the detail
        // reads the altered values.
        db.openHelper.writableDatabase.execSQL("UPDATE Ventas SET idtipodoc = 'FCA'")
        // 3% of 9.92 is 0.2976, stored rounded as 0.30. The duplicate must print that stored
        // amount and not the rate 3.
        db.openHelper.writableDatabase.execSQL("UPDATE Ventasitems SET rporcdgr = 3, rvalordgr = 0.30")  // 3% of IIBB on a net of 9.92
        val detalle = detalle(registradora)

        teclas("09", en = detalle.get())
        assertTrue("no duplicate printed", esperar { impreso.contains("DUPLICADO") && Regex("TOTAL +12.00").findAll(impreso).count() == 2 })
        // Only the text after DUPLICADO is searched, so the sale's first print does not count; the
        // failure message shows that text.
        assertTrue(impreso.substringAfter("DUPLICADO"), Regex("IIBB: +0.30").containsMatchIn(impreso.substringAfter("DUPLICADO")))
    }

    @Test
    fun elDuplicadoDeUnaVentaConCAESinVencimientoNoInventaLaFecha() {
        val registradora = venderDoce()
        // The CAE expiry is set to null on the saved sale before the detail reads it.
        db.openHelper.writableDatabase.execSQL("UPDATE Ventas SET caefchvto = NULL")
        val detalle = detalle(registradora)

        teclas("09", en = detalle.get())
        assertTrue("no duplicate printed", esperar { impreso.contains("DUPLICADO") && Regex("TOTAL +12.00").findAll(impreso).count() == 2 })
        val duplicado = impreso.substringAfter("DUPLICADO")
        // The CAE number line must stay, and the date string named in the check must be absent, so
        // no expiry appears in place of the null.
        assertTrue(duplicado, duplicado.contains("CAE Nro: ") && !duplicado.contains("20251007"))
    }

    @Test
    fun laNotaDeCreditoDeUnaVentaDesdeSuDetalleSeAutorizaYSeGuarda() {
        val reembolso = reembolso(venderDoce())

        teclas("06", "09", en = reembolso.get())                // to the actions: Reembolsar (every item is marked)
        // cae <> '' yields 1 for a non-empty CAE. Rows with iaplicstock = 1 are read as the credit
        // note, so a single NCB of 12.00 with a CAE is expected.
        assertTrue("no credit note saved", esperar { consulta("SELECT idtipodoc || ' ' || printf('%.2f', rtotbruto) || ' ' || (cae <> '') FROM Ventas WHERE iaplicstock = 1") == listOf("NCB 12.00 1") })
    }

    @Test
    fun laDevolucionParcialRechazaMasUnidadesQueLasVendidasYAcreditaLasElegidas() {
        val reembolso = reembolso(venderDoce(unidades = 2))     // AGUA x 2: 24.00
        // total holds the live view, so later checks read its current text.
        val total = reembolso.get().findViewById<TextView>(R.id.textViewTotal)
        // Every line is marked at first: 2 x 12.00 = 24.00.
        assertTrue(total.text.contains("24"))
        // The three buttons' labels, in the order the keys reach them.
        assertEquals(listOf("Reembolsar", "Devolver venta", "Cancelar"),
            listOf(R.id.buttonReembolsar, R.id.buttonDevolucionVenta, R.id.buttonCancelar).map { reembolso.get().findViewById<TextView>(it).text.toString() })

        teclas("09", "09", en = reembolso.get())                // unmark the line, mark it again: how many units?
        assertTrue("no quantity asked", esperar { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.editCantidad)?.hasSelection() == true })
        teclas("40", "09", "09", en = reembolso.get())          // 3, to the buttons, Guardar
        // Three is more than the two units sold, so Guardar is refused with a toast and the same
        // dialog takes the next value.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("La cantidad no puede ser mayor a 2"))
        teclas("28", "46", "38", "09", "09", en = reembolso.get())  // back to the field, 1 instead, Guardar
        // One unit of 12.00 replaces the two, so the total drops from 24.00 to 12.00.
        assertTrue("quantity not taken", esperar { total.text.contains("12") })

        teclas("06", "09", en = reembolso.get())                // Reembolsar
        // The credit note covers only the unit chosen: 1 x 12.00 = 12.00.
        assertTrue("no credit note saved", esperar { consulta("SELECT idtipodoc || ' ' || printf('%.2f', rtotbruto) FROM Ventas WHERE iaplicstock = 1") == listOf("NCB 12.00") })
    }

    @Test
    fun laCantidadCerradaConVolverDejaLaLineaMarcadaEnElTotal() {
        val reembolso = reembolso(venderDoce(unidades = 2))     // AGUA x 2: 24.00
        teclas("09", "09", en = reembolso.get())                // unmark the line, mark it again: how many units?
        assertTrue("no quantity asked", esperar { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.editCantidad)?.hasSelection() == true })

        teclas("23", en = reembolso.get())                      // closed with back: the line stays marked, both units
        // Closing the question keeps both units: 2 x 12.00 = 24.00.
        assertTrue(reembolso.get().findViewById<TextView>(R.id.textViewTotal).text.contains("24"))
    }

    @Test
    fun unaVentaPSPSeInformaDesdeSuDetalleYRecibeSuCAECuandoAfipResponde() {
        val pos = LocalPOS.getLocalPOS()
        // The certificate is kept so that it can be put back below, and again in finally.
        val certificado = pos.afipCrt
        pos.afipCrt = ""                                        // AFIP can't be reached: the sale stays PSP
        try {
            val detalle = detalle(venderDoce(psp = true))
            // This detail lists four actions; the third, Informar pendientes, is the one used
            // below.
            assertEquals(listOf("Reimprimir", "Anular", "Informar pendientes", "Volver"),   // its actions, in the order the keys go through them
                listOf(R.id.actionReimprimir, R.id.actionAnular, R.id.actionReport, R.id.actionVolver).map { detalle.get().findViewById<TextView>(it).text.toString() })
            teclas("22", "22", "09", "09", en = detalle.get())  // Informar pendientes (the third action), Aceptar
            // Without a certificate the report fails, and the next check shows that the sale keeps
            // type PSP.
            assertTrue("no refusal", esperar { ShadowToast.getTextOfLatestToast() == "No se pudo informar la venta" })
            assertEquals(listOf("PSP"), consulta("SELECT idtipodoc FROM Ventas"))

            pos.afipCrt = certificado                           // AFIP back: again
            // The same two keys, now with the certificate back, repeat Informar pendientes and
            // Aceptar.
            teclas("09", "09", en = detalle.get())
            // Once informed, the sale becomes FCB with a CAE, shown as 1 by cae <> ''.
            assertTrue("not informed", esperar { consulta("SELECT idtipodoc || ' ' || (cae <> '') FROM Ventas") == listOf("FCB 1") })
        } finally {
            // Put back again in case an assertion failed before the restore above.
            pos.afipCrt = certificado
        }
    }

    @Test
    fun unaVentaBajoCaeaSeInformaDesdeInformarPendientes() = bajoCaea { pos ->
        val registradora = venderDoce { caeaObtenido(pos) }
        // The sale carries point of sale 9 from bajoCaea, and its fcaeainformado is null or empty
        // until the sale is informed.
        assertEquals(listOf("9"), consulta("SELECT idpvcaea FROM Ventas WHERE fcaeainformado IS NULL OR fcaeainformado = ''"))
        // This path has one more 22 than the Comprobantes path, reaching Informar pendientes.
        val pendientes = desdeElMenu(registradora, InformarPendientesSam4sActivity::class.java, "22", "22", "22", "22", "06", "22", "09")
        assertTrue("nothing pending", esperar { pendientes.get().findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount == 1 })
        assertEquals(listOf("Informar", "Informar todos", "Quitar", "Salir"),
            listOf(R.id.buttonInformarUno, R.id.buttonInformarTodo, R.id.buttonRemover, R.id.buttonSalir).map { pendientes.get().findViewById<TextView>(it).text.toString() })

        teclas("06", "09", "09", en = pendientes.get())         // to the actions: Informar uno, Aceptar
        // A non-empty fcaeainformado marks the sale as informed.
        assertTrue("not informed", esperar { consulta("SELECT COUNT(*) FROM Ventas WHERE fcaeainformado <> ''") == listOf("1") })
    }

    @Test
    fun soloLaPrimeraPendienteSeInformaSolaYInformarTodasInformaCadaUna() = bajoCaea { pos ->
        val registradora = venderDoce(ventas = 2) { caeaObtenido(pos) }
        val pendientes = desdeElMenu(registradora, InformarPendientesSam4sActivity::class.java, "22", "22", "22", "22", "06", "22", "09")
        assertTrue("nothing pending", esperar { pendientes.get().findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount == 2 })

        // Choosing the second row and pressing Informar uno is refused with a toast: the list must
        // be informed from its first sale.
        teclas("22", "06", "09", en = pendientes.get())         // the second sale, Informar uno
        assertEquals(pendientes.get().getString(R.string.por_favor_seleccione_e_informe_la_primera_venta_del_listado), ShadowToast.getTextOfLatestToast())
        teclas("22", "09", "09", en = pendientes.get())         // Informar todas, Aceptar
        // Informar todas has reported both rows, so both carry fcaeainformado.
        assertTrue("not all informed", esperar { consulta("SELECT COUNT(*) FROM Ventas WHERE fcaeainformado <> ''") == listOf("2") })
    }

    @Test
    fun laDevolucionDeUnaVentaCobradaConMercadoPagoReembolsaElPagoYGuardaLaNotaDeCredito() {
        // The token and user id are set on the shared LocalPOS for the payment and the refund; the
        // finally clears both for later tests.
        LocalPOS.getLocalPOS().apply { mpAccess_token = "APP_USR-prueba"; mpUser_id = "1000001" }
        try {
            // Same seeding as venderDoce, but the sale is paid with key 01 instead of cash, so
            // venderDoce does not fit here.
            runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "AGUA", "BEBIDAS")) }) }
            val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
            teclas("38", "39", "36", "25", "01")                // 12.00 on PLU1, MercadoPago's QR
            val qr = abrir(ConfirmarMercadoPagoActivity::class.java, desde = registradora).get()
            // The QR screen finishes once the payment is taken.
            assertTrue("QR not paid", esperar { qr.isFinishing })
            // Robolectric does not return a finished activity's result to its caller, so the QR
            // screen's result code and intent are passed to the register here.
            shadowOf(registradora.get()).receiveResult(qr.intent, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
            registradora.resume()                               // back on the register
            // The payment row records MERCADO PAGO as its payment condition.
            assertTrue("no sale saved", esperar { consulta("SELECT scondpago FROM Movcaja") == listOf("MERCADO PAGO") })

            // The refund goes through the detail, the refund screen and the MercadoPago question,
            // in that order.
            reembolsarConMercadoPago(reembolso(registradora))

            assertTrue("no credit note saved", esperar { consulta("SELECT idtipodoc || ' ' || printf('%.2f', rtotbruto) || ' ' || (cae <> '') FROM Ventas WHERE iaplicstock = 1") == listOf("NCB 12.00 1") })
        } finally {
            LocalPOS.getLocalPOS().apply { mpAccess_token = ""; mpUser_id = "" }
        }
    }

    @Test
    fun sinElReembolsoDeMercadoPagoNoSeEmiteLaNotaDeCredito() {
        val pos = LocalPOS.getLocalPOS()
        pos.mpAccess_token = "APP_USR-1"                        // MercadoPago set up on the register
        try {
            val registradora = venderDoce()
            // Changed after venderDoce saves the sale and before reembolso opens the detail, so
            // the refund reads the altered payment.
            db.openHelper.writableDatabase.execSQL("UPDATE Movcaja SET scondpago = 'MERCADO PAGO', srefpago = '123'")  // paid by MercadoPago, a payment MP doesn't know
            reembolsarConMercadoPago(reembolso(registradora))

            assertTrue("no refusal", esperar { ShadowToast.getTextOfLatestToast() == "Error al reembolsar por mercado pago." })
            // After the refused refund no row has iaplicstock = 1: no credit note is issued
            // without MercadoPago's refund.
            assertEquals(listOf("0"), consulta("SELECT COUNT(*) FROM Ventas WHERE iaplicstock = 1"))
        } finally {
            pos.mpAccess_token = ""
        }
    }

    @Test
    fun sinPermisoUSBParaImprimirLaDevolucionLoDice() {
        val reembolso = reembolso(venderDoce()).get()
        // Android's answer to the USB printer permission the refund's printing asks for: refused.
        reembolso.sendBroadcast(Intent("com.belnerel.express.USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY").putExtra("permission", false))
        // With permission false, the refund screen's receiver only reports the refusal in a toast.
        assertTrue(esperar { ShadowToast.getTextOfLatestToast() == "No dio los permisos necesarios para imprimir" })
    }

    @Test
    fun elLibroIVAVentasDelDiaSeEnviaPorCorreo() {
        runBlocking(Dispatchers.IO) {                           // a sale of another month, not in the day's book
            // Its date falls outside the current day, so the day's book must leave it out.
            db.ventasDao().insertarVenta(Ventas(id = "V0", idempresa = "E1", idtipodoc = "FCB", idpv = 1, idnumdoc = 3, idcliente = "C1",
                fdocumento = "2020-01-15T15:00:00.000Z", rtotneto = 100.0, rtotbruto = 121.0, idsucursal = 1, iddeposito = 1, iaplicstock = -1))
        }
        // The key path runs from the menu's first item down to the IVA Ventas book.
        val libro = desdeElMenu(venderDoce(), IVAVentasSam4sActivity::class.java, "22", "22", "22", "22", "22", "06", "22", "22", "22", "09")
        // Only venderDoce's sale is listed: one of the two Ventas rows.
        assertTrue("sale not listed", esperar { libro.get().findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount == 1 })
        teclas("09", en = libro.get())                          // send: the e-mail dialog
        assertTrue("no e-mail dialog", esperar { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.editTextEmail) != null })
        // The address is typed straight into the dialog's field.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editTextEmail).setText("contador@example.com")

        teclas("22", "09", en = libro.get())                    // to the buttons: Enviar
        assertTrue("not sent", esperar { ShadowToast.getTextOfLatestToast() == libro.get().getString(R.string.mail_enviado) })
        // single() fails unless exactly one mail folder was written under banco.root.
        val enviado = banco.root.resolve("mail-iva").listFiles()!!.single()
        assertEquals("contador@example.com", enviado.resolve("email.txt").readText())
        // lastRowNum is zero-based, so 1 means rows 0 and 1: one row after the first, and the
        // other month's sale adds none.
        assertEquals(1, HSSFWorkbook(enviado.resolve("ivaventas.xls").inputStream()).getSheet("IVA Ventas").lastRowNum)
    }
}
