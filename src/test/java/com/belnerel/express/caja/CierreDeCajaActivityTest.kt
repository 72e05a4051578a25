/*
 * Checks the cash close after a box is opened with 1000 and filled with three sales and a
 * withdrawal. Each test builds CierreDeCajaActivity with no extras and reads its figures through
 * the view binding. The expected cash comes out as 1600: 1000 opening + 500 + 300 cash sales − 200
 * withdrawal. The 450 VISA sale shows only in the card and report screens. db, enIO and esperar
 * come from PantallaDeOficinaTest; the close tests read back the stored boxes and movements after
 * the dialog is accepted.
 */
package com.belnerel.express.caja

import android.app.Activity
import android.view.KeyEvent
import android.widget.TextView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.ListaMovcaja
import com.belnerel.express.data.ListaTiposcondpago
import com.belnerel.express.data.ListaTiposmovcaja
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.data.ListaVentas
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.data.Ventas
import com.belnerel.express.databinding.ContentCierreDeCajaBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** The cash close as the sales screen's menu opens it (option 11, no extras), after two cash sales and a withdrawal. */
@RunWith(RobolectricTestRunner::class)
class CierreDeCajaActivityTest : PantallaDeOficinaTest("cierre") {
    private lateinit var idcaja: String

    @Before
    fun dosVentas() = enIO {
        // The 1000 opening balance is what the expected cash starts from.
        idcaja = Globales.abrirCaja(RuntimeEnvironment.getApplication(), 1000.0)
        val pv = LocalPOS.getLocalPOS().idPV
        db.tiposmovcajaDao().insertarTiposmovcaja(ListaTiposmovcaja().apply {
            // T3 is the shortage type that the shortage test looks for among the adjustment
            // movements; T4 covers the opposite case, which these tests do not reach.
            add(Tiposmovcaja(id = "T3", idempresa = "E1", stipomovcaja = "FALTANTE", isumaresta = -1, itipo = 3))
            add(Tiposmovcaja(id = "T4", idempresa = "E1", stipomovcaja = "SOBRANTE", isumaresta = 1, itipo = 4))
        })
        // This card type carries the VISA name used in M4's scondpago.
        db.tiposcondpagoDao().insertarTiposcondpago(ListaTiposcondpago().apply { add(Tiposcondpago(id = "TC1", idempresa = "E1", scondpago = "VISA", sdescripcion = "Visa", itipo = 2)) })
        db.ventasDao().insertarVentas(ListaVentas().apply {
            // idnumdoc is the index plus one, so V1..V3 get numbers 1..3; the card list later
            // shows V3's 3.
            listOf("V1" to 500.0, "V2" to 300.0, "V3" to 450.0).forEachIndexed { i, (id, total) ->
                add(Ventas(id = id, idempresa = "E1", idtipodoc = "TIQ", idpv = pv, idnumdoc = i + 1, idcliente = "C1",
                    fdocumento = Globales.nowString(), rtotneto = total, rtotbruto = total, idsucursal = 1, iddeposito = 1, iaplicstock = -1))
            }
        })
        // These movements make cash 500 + 300 = 800, withdrawals −200, and card 450.
        db.movcajaDao().insertarMovcaja(ListaMovcaja().apply {
            add(Movcaja(id = "M1", idempresa = "E1", idcaja = idcaja, idpv = pv, fmovimiento = Globales.nowString(), rimporte = 500.0, idventa = "V1", scondpago = "EFECTIVO"))
            add(Movcaja(id = "M2", idempresa = "E1", idcaja = idcaja, idpv = pv, fmovimiento = Globales.nowString(), rimporte = 300.0, idventa = "V2", scondpago = "EFECTIVO"))
            // M4 is paid by VISA, so it stays out of the 800 cash total.
            add(Movcaja(id = "M4", idempresa = "E1", idcaja = idcaja, idpv = pv, fmovimiento = Globales.nowString(), rimporte = 450.0, idventa = "V3", scondpago = "VISA"))
            add(Movcaja(id = "M3", idempresa = "E1", idcaja = idcaja, idpv = pv, fmovimiento = Globales.nowString(), rimporte = -200.0, stipomovcaja = "RETIRO", scondpago = "EFECTIVO"))
        })
    }

    /** Opens the close, waits for the expected cash, types the count and accepts; returns the screen and the confirmation's message. */
    private fun contarYAceptar(contado: String): Pair<Activity, String> {
        val activity = Robolectric.buildActivity(CierreDeCajaActivity::class.java).setup().get()
        val contenido = ContentCierreDeCajaBinding.bind(activity.findViewById(R.id.contentLayout))
        // Saldo reaches 1600 only once the figures are loaded: 1000 + 800 − 200.
        esperar { contenido.textViewSaldoDeCaja.text.toString() == activity.getString(R.string.sales_title_total_num, 1600.0) }
        assertEquals(activity.getString(R.string.sales_title_total_num, 800.0), contenido.textViewEfectivo.text.toString())
        assertEquals(activity.getString(R.string.sales_title_total_num, -200.0), contenido.textViewMovimientosDeCaja.text.toString())
        // This sets the counted cash compared against the 1600 expected.
        contenido.editTextTotalEnBilletes.text = contado
        contenido.buttonAceptar.performClick()
        // The confirmation text is read before its accept button is pressed, because pressing it
        // continues the close.
        val dialogo = ShadowDialog.getLatestDialog()
        val mensaje = dialogo.findViewById<TextView>(R.id.tvMessage).text.toString()
        dialogo.findViewById<android.view.View>(R.id.btnAceptar).performClick()
        // The close finishes the screen, which marks it as done.
        esperar { activity.isFinishing }
        return activity to mensaje
    }

    @Test
    fun elEfectivoContadoIgualAlEsperadoCierraLaCajaYAbreOtra() {
        // 1600 counted against 1600 expected gives a difference of 0.
        val (activity, mensaje) = contarYAceptar("1600")

        assertEquals(activity.getString(R.string.cash_close_confirm1), mensaje)
        assertEquals(activity.getString(R.string.cash_close_cash_closed), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val cerrada = enIO { db.cajasDao().traerCaja(idcaja)!! }
        assertNotNull(cerrada.fcierre)
        // The values are, in order: final balance, cash, difference, and box movements.
        assertEquals(listOf(1600.0, 800.0, 0.0, -200.0), listOf(cerrada.rsaldofinal, cerrada.rtotefectivo, cerrada.rdiferencia, cerrada.rtotmovcaja))
        // The next open box for the same point of sale must be a different one, starting from the
        // counted 1600.
        val nueva = enIO { db.cajasDao().traerCaja(db.cajasDao().traerCajaAbierta(LocalPOS.getLocalPOS().idPV))!! }
        assertNotEquals(idcaja, nueva.id)
        assertEquals(1600.0, nueva.rsaldoinicial, 0.0)
    }

    @Test
    fun unFaltanteSePreguntaYQuedaComoMovimientoDeAjuste() {
        // 1550 counted − 1600 expected gives a shortage of −50, which the message and the
        // adjustment both carry.
        val (activity, mensaje) = contarYAceptar("1550")

        assertEquals(activity.getString(R.string.cash_close_confirm3, -50.0), mensaje)
        // The adjustment sits among the movements waiting to be uploaded; single fails if there is
        // none or more than one with T3.
        val ajuste = enIO { db.movcajaDao().traerParaCargarEnApi().single { it.idtipomovcaja == "T3" } }
        assertEquals(-50.0, ajuste.rimporte, 0.0)
        assertEquals("FALTANTE DE CAJA", ajuste.stipomovcaja)
        assertEquals(idcaja, ajuste.idcaja)
        val cerrada = enIO { db.cajasDao().traerCaja(idcaja)!! }
        // The final balance keeps the counted amount, and the difference keeps the shortage.
        assertEquals(1550.0 to -50.0, cerrada.rsaldofinal to cerrada.rdiferencia)
    }

    @Test
    fun sinEfectivoContadoAvisaYNoCierraLaCaja() {
        // A count of 0 is refused before any confirmation appears.
        val cierre = Robolectric.buildActivity(CierreDeCajaActivity::class.java).setup().get()
        val contenido = ContentCierreDeCajaBinding.bind(cierre.findViewById(R.id.contentLayout))
        esperar { contenido.textViewSaldoDeCaja.text.toString() == cierre.getString(R.string.sales_title_total_num, 1600.0) }
        contenido.editTextTotalEnBilletes.text = "0"
        contenido.buttonAceptar.performClick()

        assertEquals(cierre.getString(R.string.cash_close_no_tickets_loaded), ShadowToast.getTextOfLatestToast())
        // No dialog was shown at any point in this test, so the close never reached its
        // confirmation.
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(contenido.buttonAceptar.isEnabled)
    }

    @Test
    fun conComaDecimalElTecladoSigueTomandoLosDecimales() {
        val cierre = Robolectric.buildActivity(CierreDeCajaActivity::class.java).setup().get()
        // The previous default locale is restored in finally, so no other test runs with es-AR.
        val regional = Locale.getDefault()
        Locale.setDefault(Locale("es", "AR"))
        try {
            // In es-AR the comma is the decimal separator: the keys 1 , 2 5 enter 1.25, shown with
            // a point.
            listOf(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_COMMA, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_5).forEach { cierre.onKeyUp(it, KeyEvent(KeyEvent.ACTION_UP, it)) }
        } finally {
            Locale.setDefault(regional)
        }
        assertEquals("1.25", cierre.findViewById<TextView>(R.id.numericImporte).text.toString())
    }

    @Test
    fun lasTarjetasDelCierreListanLaVentaConTarjetaQueElEfectivoNoCuenta() {
        val cierre = Robolectric.buildActivity(CierreDeCajaActivity::class.java).setup().get()
        val contenido = ContentCierreDeCajaBinding.bind(cierre.findViewById(R.id.contentLayout))
        // The wait holds until textViewNombre shows 450, the total of the VISA sale.
        esperar { contenido.textViewNombre.text.toString() == cierre.getString(R.string.sales_title_total_num, 450.0) }
        assertEquals(listOf("Cierre Z", "A crédito", "A crédito"),
            listOf(contenido.switchCierreZ, contenido.buttonACredito, contenido.textViewACreditoTitulo).map { it?.text.toString() })
        contenido.buttonTarjetas.performClick()
        val tarjetas = Robolectric.buildActivity(TotalTarjetasActivity::class.java, shadowOf(cierre).nextStartedActivity).setup().get()
        val lista = tarjetas.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview)
        // Only V3 was paid by card, so the list must have exactly one row.
        esperar { lista.childCount == 1 }
        // The row shows V3's document number, 3.
        assertEquals("3", lista.getChildAt(0).findViewById<TextView>(R.id.textViewNumero).text.toString())
    }

    @Test
    fun losInformesDelCierreMuestranElInformeFinancieroDeLaCaja() {
        val cierre = Robolectric.buildActivity(CierreDeCajaActivity::class.java).setup().get()
        // The report button starts InformesActivity, which the test builds from the intent it
        // left.
        cierre.findViewById<android.view.View>(R.id.favReport).performClick()
        val informes = Robolectric.buildActivity(InformesActivity::class.java, shadowOf(cierre).nextStartedActivity).setup().get()
        val lista = informes.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewInformes)
        esperar { lista.childCount > 0 }
        val ventas = lista.getChildAt(0)
        // The first row is sales: 3 documents totalling 500 + 300 + 450 = 1250, formatted as
        // Globales.formatearDecimales does.
        assertEquals(listOf(informes.getString(R.string.trad_venta), "3", Globales.formatearDecimales(1250.0)),
            listOf(R.id.textViewNombreInforme, R.id.textViewCantidadInforme, R.id.textViewTotalInforme).map { ventas.findViewById<TextView>(it).text.toString() })
    }
}
