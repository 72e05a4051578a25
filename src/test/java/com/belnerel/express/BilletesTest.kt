/*
 * Checks that bill values seeded for the company on the server reach the cash amount screen after
 * a login and a sync. The test seeds the bills and one product category, logs in, and opens the
 * sales screen from the intent the login started. It then adds an amount and opens the amount
 * screen from the intent the sales screen started.
 */
package com.belnerel.express

import android.widget.Button
import com.belnerel.express.ventastablet.AgregarActivity
import com.belnerel.express.ventastablet.VentasTabletActivity
import com.belnerel.express.ventastablet.agregar
import com.belnerel.express.ventastablet.esperar
import com.belnerel.express.ventastablet.pedidoA
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bills that the company's server gives at the login, on the cash amount screen's four bill buttons. */
@RunWith(RobolectricTestRunner::class)
class BilletesTest {
    @get:Rule val proceso = ProcesoNuevo()

    @Test
    fun trasElIngresoLaPantallaDeMontoMuestraLosBilletesDeLaEmpresa() {
        val empresa = Reinicio.empresaDemo()
        // The four values are seeded in ascending order, and the assertion below expects the four
        // buttons to show them in that same order.
        for (valor in listOf(1000, 2000, 10000, 20000))
            empresa.rows("demo", "Billetes").add(JsonParser.parseString("""{"id":"B$valor","rvalor":$valor,"bactivo":"T"}"""))
        // The category row is needed because the test waits for the category field to show BEBIDAS
        // before it adds anything to the sale.
        empresa.rows("demo", "Productos").add(JsonParser.parseString(
            """{"id":"R1","idempresa":"E1","snombre":"BEBIDAS","stipoproducto":"U","bactivo":"T","rporciva":21.0,"insertedon":"2026-01-02T00:00:00.000Z"}"""))
        val login = Reinicio.ingresar().also { Reinicio.sincronizarComoElSistema() }
        Reinicio.esperar { shadowOf(login).peekNextStartedActivity() != null }
        val venta = Robolectric.buildActivity(VentasTabletActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // Waiting for the seeded category keeps the first item from being added before the synced
        // data has reached the screen.
        esperar("los rubros") { venta.binding.rubrosAutoCompleteTV?.text.toString() == "BEBIDAS" }

        agregar(venta, "1000")
        venta.binding.imageViewAgregarDescuento.performClick()
        val monto = Robolectric.buildActivity(AgregarActivity::class.java, pedidoA(venta, AgregarActivity::class.java).intent).setup().get()
        // The numbers in the button ids differ from the expected labels; only the text shown is
        // compared, so the bills fill the buttons by position.
        assertEquals(listOf("1000", "2000", "10000", "20000"),
            listOf(R.id.button100, R.id.button200, R.id.button500, R.id.button1000).map { monto.findViewById<Button>(it).text.toString() })
    }
}
