package com.belnerel.express.registradora

import android.widget.TextView
import com.belnerel.express.R
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.registradora.Sam4sDePrueba.db
import com.belnerel.express.registradora.Sam4sDePrueba.producto
import com.belnerel.express.registradora.Sam4sDePrueba.teclas
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The register's sale keys with items in the sale: discount, surcharge, edit, quantity, QR, drawer, paper and receipt. */
@RunWith(RobolectricTestRunner::class)
class TeclasDeVentaTest {
    @get:Rule val banco = BancoSam4s()

    /** A register with 12.00 on PLU1 and 3.50 on PLU2. */
    private fun dosArticulos(): RegistradoraActivity {
        runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply {
            add(producto("P1", "AGUA", "BEBIDAS").apply { rtopedescuento = 100.0 })
            add(producto("P2", "PAN", "PANADERIA").apply { rtopedescuento = 100.0 }) }) }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup().get()
        teclas("38", "39", "36", "25", "40", "42", "37", "19")
        return registradora
    }

    private fun RegistradoraActivity.aPagar() = findViewById<TextView>(R.id.tvDue).text.toString()

    @Test
    fun elDescuentoAlTotalTecleadoBajaElTotalYUnoMayorQueElTotalSeRechaza() {
        val registradora = dosArticulos()
        teclas("38", "36", "25", "46")                  // a third line, erased: no line stays selected
        assertEquals("15.50", registradora.aPagar())

        teclas("05", "39", "37", "09")                  // 20 off the total of 15.50: refused
        assertEquals(registradora.getString(R.string.el_descuento_no_puede_ser_mayor_al_total), ShadowToast.getTextOfLatestToast())
        assertEquals("15.50", registradora.aPagar())

        teclas("05", "41", "35", "42", "09")            // 4.5 off
        assertEquals("11.00", registradora.aPagar())
    }

    @Test
    fun elRecargoTecleadoSubeElTotal() {
        val registradora = dosArticulos()

        teclas("10", "09", "09", "40", "09", "09")      // on PAN: to the amount, 3, to the buttons, apply
        assertEquals("18.50", registradora.aPagar())
    }
}
