/*
 * Opens VendedoresActivity over two sellers of company E1, which are inserted before each test,
 * and checks what the screen returns. With requestCode 10, a search for "diaz" leaves only Diaz,
 * Luis, whose click returns RESULT_OK with id V2. Opened without that extra, a click leaves
 * RESULT_CANCELED.
 */
package com.belnerel.express.vendedores

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.caja.PantallaDeOficinaTest
import com.belnerel.express.data.ListaVendedores
import com.belnerel.express.data.Vendedores
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The seller picker as the sale screen opens it (VentasActivity.cambiarVendedor): requestCode 10 in its extras. */
@RunWith(RobolectricTestRunner::class)
class VendedoresActivityTest : PantallaDeOficinaTest("vendedores") {
    @Before
    fun vendedores() = enIO {
        db.vendedoresDao().insertarVendedores(ListaVendedores().apply {
            add(Vendedores(id = "V1", idempresa = "E1", scodvendedor = "1", sapellido = "Lopez", snombre = "Ana"))
            add(Vendedores(id = "V2", idempresa = "E1", scodvendedor = "2", sapellido = "Diaz", snombre = "Luis"))
        })
    }

    @Test
    fun elVendedorBuscadoYElegidoVuelveALaVenta() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VendedoresActivity::class.java).putExtra("requestCode", 10)
        val activity = Robolectric.buildActivity(VendedoresActivity::class.java, intent).setup().get()
        val lista = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Polls until the adapter holds both sellers, so the search filters the full list.
        esperar { lista.adapter?.itemCount == 2 }
        // Lowercase "diaz" still has to match Diaz, so the filter ignores case.
        activity.findViewById<EditText>(R.id.editText).setText("diaz")
        // Waits for the row's view as well as the count, since getChildAt needs a laid-out child
        // to click.
        esperar { lista.adapter?.itemCount == 1 && lista.childCount == 1 }
        lista.getChildAt(0).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("V2", shadowOf(activity).resultIntent.getStringExtra("id"))
    }

    @Test
    fun abiertoSinPedidoDeLaVentaNoDevuelveNada() {
        // There is no requestCode extra, so clicking a seller does not set RESULT_OK.
        val activity = Robolectric.buildActivity(VendedoresActivity::class.java).setup().get()
        val lista = activity.findViewById<RecyclerView>(R.id.recyclerview)
        esperar { lista.adapter?.itemCount == 2 && lista.childCount == 2 }
        lista.getChildAt(0).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
