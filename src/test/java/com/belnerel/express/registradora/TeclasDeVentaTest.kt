/*
 * Drives the register screen (RegistradoraActivity, built with Robolectric) through its sale keys,
 * then checks the due total, toasts, popups, saved rows and device output. Most tests start from
 * dosArticulos, which leaves two lines worth 12.00 and 3.50, so most worked totals below begin at
 * 15.50. Keys are sent through teclas, and rows are read with consulta. esperar polls for results
 * that arrive after a key is handled, such as a saved sale or a toast. The BancoSam4s rule
 * supplies banco.salida, the text the drawer, paper and receipt tests read. The one test that sets
 * Mercado Pago credentials on LocalPOS clears them again in a finally block.
 */
package com.belnerel.express.registradora

import android.view.View
import android.widget.TextView
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.mercadopago.ConfirmarMercadoPagoActivity
import com.belnerel.express.registradora.Sam4sDePrueba.abrir
import com.belnerel.express.registradora.Sam4sDePrueba.consulta
import com.belnerel.express.registradora.Sam4sDePrueba.db
import com.belnerel.express.registradora.Sam4sDePrueba.esperar
import com.belnerel.express.registradora.Sam4sDePrueba.producto
import com.belnerel.express.registradora.Sam4sDePrueba.renglon
import com.belnerel.express.registradora.Sam4sDePrueba.teclas
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The register's sale keys with items in the sale: discount, surcharge, edit, quantity, QR, drawer, paper and receipt. */
@RunWith(RobolectricTestRunner::class)
class TeclasDeVentaTest {
    /**
     * banco.salida holds the device's output as text. Lines tagged "[display" carry what the
     * display shows; the rest is printed text, such as the paper feed's newlines or a receipt's
     * TOTAL.
     */
    @get:Rule val banco = BancoSam4s()

    /** A register with 12.00 on PLU1 and 3.50 on PLU2 (the last line, PAN, selected). */
    private fun dosArticulos(): ActivityController<RegistradoraActivity> {
        // Products go in on Dispatchers.IO and runBlocking waits for them, so they exist before
        // the activity is set up. rtopedescuento is 100 on both, so the per-product cap doesn't
        // cut the discounts below; their refusals come from the price, total and 100 % limits.
        runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply {
            add(producto("P1", "AGUA", "BEBIDAS").apply { rtopedescuento = 100.0 })
            add(producto("P2", "PAN", "PANADERIA").apply { rtopedescuento = 100.0 }) }) }
        // setup() takes the activity through create, start and resume, so it is ready for keys
        // before the first teclas call.
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        // These keys build the two lines. Line-level keys such as 13 and 44 then act on PAN,
        // because it was entered last.
        teclas("38", "39", "36", "25", "40", "42", "37", "19")
        return registradora
    }

    /**
     * Reads the due total exactly as shown on screen, e.g. "15.50", so assertions compare
     * formatted strings, not numbers.
     */
    private fun ActivityController<RegistradoraActivity>.aPagar() = get().findViewById<TextView>(R.id.tvDue).text.toString()

    /**
     * Formats the app's own string resource with any arguments, so toast checks follow the
     * resource text instead of repeating it.
     */
    private fun ActivityController<RegistradoraActivity>.texto(id: Int, vararg args: Any) = get().getString(id, *args)

    /** The open discount or surcharge popup's words: its amount and percentage options, then their symbols. */
    private fun opcionesDelPopup() = listOf(R.id.tvOpcionMonto, R.id.tvOpcionPorcentaje, R.id.tvSimboloMoneda, R.id.tvSimboloPorcentaje)
        .map { ShadowDialog.getLatestDialog().findViewById<TextView>(it).text.toString() }

    @Test
    fun elDescuentoAlTotalTecleadoBajaElTotalYUnoMayorQueElTotalSeRechaza() {
        val registradora = dosArticulos()
        teclas("38", "36", "25", "46")                  // a third line, erased: no line stays selected
        // 12.00 + 3.50 = 15.50. The erased third line adds nothing.
        assertEquals("15.50", registradora.aPagar())

        teclas("05")
        // Key 05 opens the discount popup with both options. The surcharge popup, opened with key
        // 10, shows the same words further below.
        assertEquals(listOf("Monto", "Porcentaje", "$", "%"), opcionesDelPopup())
        teclas("39", "37", "22", "09")                  // 20 off the total of 15.50 (22: to the buttons, 09: Aplicar): refused
        assertEquals(registradora.texto(R.string.el_descuento_no_puede_ser_mayor_al_total), ShadowToast.getTextOfLatestToast())
        // With no line selected, the popup's label shows it acting on the total.
        assertEquals("Descuento al total:", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvLabelMontoAplicado).text.toString())
        // The refused discount leaves the total untouched.
        assertEquals("15.50", registradora.aPagar())

        teclas("05", "41", "35", "42", "22", "09")      // 4.5 off
        // 15.50 − 4.50 = 11.00.
        assertEquals("11.00", registradora.aPagar())
        teclas("09")                                    // cash: the sale is saved at that total
        // The sale is saved after the key returns, so the row is polled for. printf formats
        // rtotbruto with two decimals to match "11.00".
        assertTrue("no sale saved", esperar { consulta("SELECT printf('%.2f', rtotbruto) FROM Ventas") == listOf("11.00") })
    }

    @Test
    fun elDescuentoSobreElRenglonElegidoNoPasaSuPrecioNiElCienPorCientoYEnPorcentajeDescuentaEsaParte() {
        val registradora = dosArticulos()
        // The line just added becomes the chosen one. The total rises to 15.50 + 12.10 = 27.60.
        teclas("38", "39", "38", "37", "25")            // 12.10 more on PLU1, the line chosen

        teclas("05", "42", "37", "37", "22", "09")      // 500 off it: refused
        // 500 is more than the 12.10 line, so the line's own price limit refuses it.
        assertEquals(registradora.texto(R.string.el_descuento_no_puede_ser_mayor_al_precio_del_producto), ShadowToast.getTextOfLatestToast())
        teclas("05", "06", "38", "37", "38")            // 101 %: its last digit refused
        assertEquals(registradora.texto(R.string.el_porcentaje_no_puede_ser_mayor_al_100), ShadowToast.getTextOfLatestToast())
        teclas("23")                                    // closed
        // Neither refusal changed anything: the total is still 27.60.
        assertEquals("27.60", registradora.aPagar())
        teclas("05", "06", "42", "37", "22", "28", "09")    // 50 % off it (% keeps the right button, Cancelar: 28 to Aplicar)
        // 50 % applies to the chosen 12.10 line only: 27.60 − 6.05 = 21.55. Half of the whole
        // total would have given 13.80.
        assertEquals("21.55", registradora.aPagar())
    }

    @Test
    fun elDescuentoBorraUnDigitoCon46YPasaDeSusCamposASusBotonesCon22Y21() {
        val registradora = dosArticulos()
        teclas("38", "36", "25", "46")                  // a third line, erased: no line stays selected

        teclas("05", "39", "42", "46")                  // 25, one digit erased: 2
        teclas("22", "21", "09")                        // to the buttons and back: 09 only picks Monto
        // 09 pressed on a field only selects Monto, so the 2 isn't applied and the total stays
        // 15.50.
        assertEquals("15.50", registradora.aPagar())
        teclas("22", "09")                              // to the buttons, Aplicar
        // 15.50 − 2.00 = 13.50.
        assertEquals("13.50", registradora.aPagar())
    }

    @Test
    fun unMontoDescontadoDelRenglonSigueSiendoEseMontoAlCambiarSuCantidad() {
        val registradora = dosArticulos()
        teclas("13", "10", "40", "22", "09")            // PAN x 2, 3.00 more on it
        // 12.00 + 2 × 3.50 + 3.00 surcharge = 22.00.
        assertEquals("22.00", registradora.aPagar())
        teclas("05", "39", "22", "09")                  // 2.00 off it
        assertEquals("Descuento de $2.00 aplicado correctamente", ShadowToast.getTextOfLatestToast())
        // 22.00 − 2.00 = 20.00.
        assertEquals("20.00", registradora.aPagar())

        teclas("44")                                    // edit PAN: the quantity (2.00) on the number keyboard
        // The keyboard dialog shows after the key is handled, so its state is polled.
        assertTrue(esperar { VirtualKeyboardDialog.isActive() })
        teclas("23", "08", "22", "22", *Array(7) { "06" }, "09", "09", "09", "09")     // ← four times
        teclas("21", "21", *Array(7) { "28" }, "09", *Array(9) { "06" }, "09")         // 1, 0
        teclas("22", "22", "09", "09", "09")            // OK, to the buttons, Guardar
        // At quantity 10: 12.00 + 10 × 3.50 + 3.00 − 2.00 = 48.00. The discount stays 2.00. Scaled
        // per unit (1.00 × 10) it would have given 40.00.
        assertEquals("48.00", registradora.aPagar())
        teclas("09")                                    // cash
        // The saved sale keeps the same 48.00 gross and the unchanged 2.00 discount.
        assertTrue("no sale saved", esperar { consulta("SELECT printf('%.2f|%.2f', rtotbruto, rtotdescuento) FROM Ventas") == listOf("48.00|2.00") })
        // The last display line written to banco.salida is checked, since the close's total
        // reaches the display only after the save.
        assertTrue(esperar { banco.salida.readLines().last { it.startsWith("[display") }.substringAfter("] ").trim() == "48.00" })   // the close's total, shown after the save
    }

    @Test
    fun elRecargoTecleadoSubeElTotal() {
        val registradora = dosArticulos()

        teclas("10")
        assertEquals(listOf("Monto", "Porcentaje", "$", "%"), opcionesDelPopup())
        teclas("40", "22", "09")                        // on PAN: 3, to the buttons, Aplicar
        assertEquals("Recargo al producto:", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvLabelMontoAplicado).text.toString())
        // 15.50 + 3.00 = 18.50.
        assertEquals("18.50", registradora.aPagar())
        teclas("09")                                    // cash: the sale is saved with it
        // The surcharge is stored in rintereses (3.00), next to the 18.50 gross.
        assertTrue("no sale saved", esperar { consulta("SELECT printf('%.2f|%.2f', rtotbruto, rintereses) FROM Ventas") == listOf("18.50|3.00") })
    }

    @Test
    fun laTecla44CambiaLaCantidadDelRenglonConElTecladoVirtual() {
        val registradora = dosArticulos()
        teclas("44")                                    // edit PAN: its name on the virtual keyboard
        assertTrue(esperar { VirtualKeyboardDialog.isActive() })
        teclas("23", "08")                              // keyboard closed; the quantity (1.00) on the number keyboard
        teclas("22", "22", "06", "06", "06", "06", "06", "06", "06", "09", "09", "09")   // ← three times: 1
        teclas("21", "21", "06", "06", "09")            // 0: 10
        teclas("22", "22", "09", "09", "09")            // OK, to the buttons, Guardar

        // Quantity 10 on PAN: 12.00 + 10 × 3.50 = 47.00.
        assertEquals("47.00", registradora.aPagar())
    }

    @Test
    fun laTecla44QueSoloCambiaElNombreDelRenglonConservaSuCantidad() {
        val registradora = dosArticulos()
        teclas("13", "13")                              // PAN x 3
        teclas("44")                                    // edit PAN
        assertTrue(esperar { VirtualKeyboardDialog.isActive() })
        teclas("23")                                    // keyboard closed
        // The edit dialog is found among the shown dialogs by its name field, not taken as the
        // latest dialog, because the virtual keyboard dialog was shown too.
        val edicion = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.editNombreProducto) != null }
        // The new name is set straight on the field; only the quantity path above goes through the
        // keyboards.
        edicion.findViewById<TextView>(R.id.editNombreProducto).setText("PAN FRANCES")
        edicion.findViewById<View>(R.id.btnGuardarEdicion).performClick()

        // renglon(…, 1) is the second line. Its quantity 3 survives the rename: 3 × 3.50 = 10.50.
        assertEquals("3 x (3.50) PAN FRANCES" to "$10.50", renglon(registradora.get(), 1))
    }

    @Test
    fun laTecla13SumaUnaUnidadAlUltimoRenglon() {
        val registradora = dosArticulos()

        teclas("13")                                    // PAN x 2
        // Two units of 3.50 on the last line: 7.00. The total becomes 12.00 + 7.00 = 19.00.
        assertEquals("2 x (3.50) PAN" to "$7.00", renglon(registradora.get(), 1))
        assertEquals("19.00", registradora.aPagar())
    }

    @Test
    fun laTecla01CobraConElQrDeMercadoPagoCuandoElPagoLlega() {
        // LocalPOS is one object for the whole process, so these credentials would leak into later
        // tests without the reset in finally.
        LocalPOS.getLocalPOS().apply { mpAccess_token = "APP_USR-prueba"; mpUser_id = "1000001" }
        try {
            val registradora = dosArticulos()
            teclas("01")
            val qr = abrir(ConfirmarMercadoPagoActivity::class.java, desde = registradora).get()
            // The QR screen finishes on its own once the payment arrives. Robolectric doesn't hand
            // a finished activity's result back, so receiveResult delivers it to the register.
            assertTrue("QR not paid", esperar { qr.isFinishing })
            shadowOf(registradora.get()).receiveResult(qr.intent, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)

            // The cash movement joins its payment condition and amount into one string, e.g.
            // "MERCADO PAGO 15.50", for the whole sale.
            assertTrue("no sale saved", esperar { consulta("SELECT scondpago || ' ' || printf('%.2f', rimporte) FROM Movcaja") == listOf("MERCADO PAGO 15.50") })
            assertTrue(esperar { registradora.aPagar() == "0.00" })
        } finally {
            LocalPOS.getLocalPOS().apply { mpAccess_token = ""; mpUser_id = "" }
        }
    }

    @Test
    fun laTecla30AbreElCajon() {
        // The drawer and paper keys need no items, so no products are loaded.
        Robolectric.buildActivity(RegistradoraActivity::class.java).setup()

        teclas("30")
        assertTrue(esperar { ShadowToast.getTextOfLatestToast() == "✓ Cajón abierto con ESC/POS" })
    }

    @Test
    fun laTecla45AvanzaElPapel() {
        Robolectric.buildActivity(RegistradoraActivity::class.java).setup()

        teclas("45")
        assertTrue(esperar { ShadowToast.getTextOfLatestToast() == "✅ Papel avanzado" })
        // The paper feed ends the device output with five newlines.
        assertTrue(banco.salida.readText().endsWith("\n\n\n\n\n"))
    }

    @Test
    fun laTecla12ApagaElComprobanteImpresoYLaVentaSeGuardaSinImprimirse() {
        val registradora = dosArticulos()

        teclas("12")
        assertEquals("Impresión desactivada", ShadowToast.getTextOfLatestToast())
        teclas("09")                                    // cash
        assertTrue("no sale saved", esperar { consulta("SELECT printf('%.2f', rtotbruto) FROM Ventas") == listOf("15.50") })
        assertTrue(esperar { registradora.aPagar() == "0.00" })
        // terminar runs what is left of the sale, so the check below covers everything the sale
        // would print.
        Sam4sDePrueba.terminar()                        // the sale's last steps
        // With printing off, no receipt text, and so no TOTAL, reaches the output.
        assertFalse(banco.salida.readText().contains("TOTAL"))
    }

    @Test
    fun lasTeclasDeVentaSinArticulosLoAvisan() {
        // With no lines entered, each sale key answers with a toast instead of acting.
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()

        teclas("10")
        assertEquals(registradora.texto(R.string.no_hay_productos_para_aplicar_recargo), ShadowToast.getTextOfLatestToast())
        teclas("44")
        assertEquals(registradora.texto(R.string.no_hay_productos_para_editar), ShadowToast.getTextOfLatestToast())
        teclas("13")
        // This message is compared as literal text, not through a string resource.
        assertEquals("Debe cargar un item primero", ShadowToast.getTextOfLatestToast())
        teclas("01")
        assertEquals(registradora.texto(R.string.no_hay_items_para_cobrar), ShadowToast.getTextOfLatestToast())
    }
}
