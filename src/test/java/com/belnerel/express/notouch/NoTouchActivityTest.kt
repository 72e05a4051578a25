/*
 * Drives the keypad sale flow on a simulated SAM4S register using the Sam4sDePrueba helpers.
 * teclas sends key codes to the current screen, abrir takes the activity started from a given
 * controller, consulta runs SQL, and esperar polls until a condition holds. A department product
 * must be in the database before NoTouchActivity is built, and each next screen is opened only
 * after the key that launches it. The BancoSam4s rule prepares the register for each test; its
 * salida file holds what was printed.
 */
package com.belnerel.express.notouch

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.registradora.BancoSam4s
import com.belnerel.express.registradora.Sam4sDePrueba.abrir
import com.belnerel.express.registradora.Sam4sDePrueba.consulta
import com.belnerel.express.registradora.Sam4sDePrueba.db
import com.belnerel.express.registradora.Sam4sDePrueba.esperar
import com.belnerel.express.registradora.Sam4sDePrueba.producto
import com.belnerel.express.registradora.Sam4sDePrueba.teclas
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/** The keypad (no-touch) sale on a SAM4S: a department's amount, checkout, cash. */
@RunWith(RobolectricTestRunner::class)
class NoTouchActivityTest {
    /**
     * The printed output is read from salida after a sale.
     */
    @get:Rule val banco = BancoSam4s()

    /** 2.50 on the department shown, then checkout (10): the checkout screen over the sale. */
    private fun cobrarDosConCincuenta() = cobrar("39", "42", "37")

    /** The amount keyed as [importe] on the department shown, then checkout (10): the checkout screen over the sale. */
    private fun cobrar(vararg importe: String): ActivityController<CobrarNoTouchActivity> {
        // Inserts the single department product P1 before the sale screen starts, so the keyed
        // amount has a department to go to.
        runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "VARIOS", "VARIOS")) }) }
        val venta = Robolectric.buildActivity(NoTouchActivity::class.java).setup()
        teclas(*importe, "09", "10")
        // Returns the controller of the checkout activity the sale screen started, so callers can
        // key on it and open the payment screens from it.
        return abrir(CobrarNoTouchActivity::class.java, desde = venta)
    }

    @Test
    fun unaVentaPorTecladoSeCobraEnEfectivoYSeGuarda() {
        val cobrar = cobrarDosConCincuenta()
        teclas("38")                                            // cash
        val efectivo = abrir(EfectivoActivity::class.java, desde = cobrar)
        teclas("09")                                            // the amount due, as it is shown

        assertTrue("sale not saved", esperar { consulta("SELECT COUNT(*) FROM Ventasitems") == listOf("1") })
        // printf keeps two decimals, so a gross of 2.5 reads "2.50".
        assertEquals(listOf("2.50"), consulta("SELECT printf('%.2f', rtotbruto) FROM Ventas"))
        assertTrue(esperar { efectivo.get().isFinishing })
    }

    @Test
    fun conTarjetaSeOfreceLoQueSeDebeConSusCentavos() {
        val cobrar = cobrar("38", "37", "37", "37", "42")       // 100.05
        teclas("39")                                            // card
        val tarjeta = abrir(TarjetaActivity::class.java, desde = cobrar).get()

        // The amount is split into whole units and cents, and the cents keep their leading zero:
        // 100.05 shows "100" and "05".
        assertEquals(listOf("100", "05"), listOf(R.id.textViewImporte, R.id.textViewImporteDecimales).map { tarjeta.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun sinClientesLasTeclasDeClienteDicenQueNoHay() {
        // Clears the clients before checkout opens, so both client keys find none.
        db.openHelper.writableDatabase.execSQL("DELETE FROM Clientes")
        val cobrar = cobrarDosConCincuenta().get()
        listOf("21", "22").forEach { tecla ->                   // client up, client down
            teclas(tecla)
            assertEquals("No hay Clientes", cobrar.findViewById<TextView>(R.id.tvCliente).text.toString())
        }
    }

    @Test
    fun cadaOpcionDelCobroDiceConQueTeclaYComoPaga() {
        val cobrar = cobrarDosConCincuenta().get()
        assertEquals("Cobrar", cobrar.findViewById<TextView>(R.id.tvTitle).text.toString())

        // Each triple pairs an option's card, its label and the expected text.
        listOf(Triple(R.id.cardEfvo, R.id.tvEfectivo, "1 Efectivo"), Triple(R.id.cardTarjeta, R.id.tvTarjeta, "2 Tarjeta"),
            Triple(R.id.cardQR, R.id.tvQR, "3 QR Mercado Pago")).forEach { (opcion, id, palabra) ->
            val rotulo = cobrar.findViewById<TextView>(id)
            assertEquals(palabra, rotulo.text.toString())
            // Walks up the label's parents to confirm it sits inside its own card and is visible.
            assertTrue("$palabra not shown on its option", rotulo.isShown && generateSequence(rotulo.parent) { it.parent }.any { (it as? View)?.id == opcion })
        }
    }

    /** Four seconds after the sale's "ok", the animation dialog goes on to the printing animation (a SAM4S always prints). */
    @Test
    fun trasElOkDeLaVentaSigueLaAnimacionDeImpresion() {
        val cobrar = cobrarDosConCincuenta()
        teclas("38")                                            // cash
        abrir(EfectivoActivity::class.java, desde = cobrar)
        teclas("09")
        // Re-reads the first child of the global animation dialog's frame on each call, so later
        // calls see the view that replaced it.
        val animacion = { com.belnerel.express.Globales.alertDialogAnimacion?.findViewById<android.widget.FrameLayout>(R.id.frame_container)?.getChildAt(0) }
        assertTrue("no ok shown", esperar { animacion()?.id == R.id.animationView4 })
        val ok = animacion()

        // Compares identity, so it passes once the ok view has been swapped for another one.
        assertTrue(esperar { animacion() !== ok })
        assertTrue("empty after the ok", animacion() is com.airbnb.lottie.LottieAnimationView)
    }

    /** A logo that is not an image (decoded as a device does): the ticket still prints, headed by the business name. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun conUnLogoQueNoEsImagenElTicketSeImprimeConElNombreDelLocal() {
        LocalPOS.getLocalPOS().apply { logo = "data:image/png;base64,AAAA"; nombreFantasia = "KIOSCO DEL LOGO" }
        runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "VARIOS", "VARIOS")) }) }
        val venta = Robolectric.buildActivity(NoTouchActivity::class.java).setup()
        // Keys the sale inline rather than through cobrar, because the test needs the sale
        // screen's controller to receive the checkout result.
        teclas("39", "42", "37", "09", "10")                    // 2.50, checkout
        val cobrar = abrir(CobrarNoTouchActivity::class.java, desde = venta)
        teclas("38")                                            // cash
        val efectivo = abrir(EfectivoActivity::class.java, desde = cobrar)
        teclas("09")
        assertTrue(esperar { efectivo.get().isFinishing })
        // The printing happens once the sale screen gets this result.
        shadowOf(venta.get()).receiveResult(Intent(venta.get(), CobrarNoTouchActivity::class.java), Activity.RESULT_OK, Intent())  // checkout passes the paid sale back
        // The ticket still carries the business name despite the broken logo.
        assertTrue(banco.salida.readText().contains("KIOSCO DEL LOGO"))
    }
}
