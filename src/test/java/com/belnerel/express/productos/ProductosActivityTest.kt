/*
 * Checks product creation and editing through the products list and its editor. The seeded data
 * gives the editor one company, one family, one supplier and two IVA rates. Each editor is built
 * from the intent the list started and is used only after abrirEditor has seen that data loaded.
 * Saved products are read back with traerParaCargarEnApi, which here returns the products created
 * in the test.
 */
package com.belnerel.express.productos

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.caja.PantallaDeOficinaTest
import com.belnerel.express.componentes.NumericEditText
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Familias
import com.belnerel.express.data.Impuestos
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.ListaFamilias
import com.belnerel.express.data.ListaImpuestos
import com.belnerel.express.data.ListaProveedores
import com.belnerel.express.data.Proveedores
import com.belnerel.express.database.EmpresasViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Products as the sales screen's menu opens them (option 3, requestCode 20: the rubros), and as the other menus do (no code). */
@RunWith(RobolectricTestRunner::class)
class ProductosActivityTest : PantallaDeOficinaTest("productos") {
    @Before
    fun datos() = enIO {
        db.empresasDao().insertarEmpresas(ListaEmpresas().apply {
            add(Empresas(id = "E1", srazonsocial = "Almacen", spais = "Argentina", scondicioniva = "RESPONSABLE INSCRIPTO"))
        })
        db.familiasDao().insertarFamilias(ListaFamilias().apply { add(Familias(id = "F1", idempresa = "E1", sfamilia = "Bebidas")) })
        db.proveedoresDao().insertarProveedores(ListaProveedores().apply { add(Proveedores(id = "P1", idempresa = "E1", scodproveedor = "1")) })
        db.impuestosDao().insertarImpuestos(ListaImpuestos().apply {
            add(Impuestos(id = "I1", idempresa = "E1", simpuesto = "IVA 21", rporc = 21.0))
            add(Impuestos(id = "I2", idempresa = "E1", simpuesto = "IVA 10,5", rporc = 10.5))
        })
    }

    /**
     * Builds the editor from the started intent and waits until the companies are loaded and both
     * spinners are filled. Without this wait, a selection or save could act on an empty adapter.
     */
    private fun abrirEditor(intent: Intent): NuevoProductoActivity {
        val editor = Robolectric.buildActivity(NuevoProductoActivity::class.java, intent).setup().get()
        esperar {
            ViewModelProvider(editor)[EmpresasViewModel::class.java].empresas.value != null &&
                editor.findViewById<Spinner>(R.id.familia).adapter?.count == 1 && editor.findViewById<Spinner>(R.id.iva).adapter?.count == 2
        }
        return editor
    }

    @Test
    fun unRubroSeCreaYSeEditaDesdeElMenu() {
        // requestCode 20 is the value the sales screen's menu passes; the missing-price test opens
        // the list without it.
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductosActivity::class.java).putExtra("requestCode", 20)
        val lista = Robolectric.buildActivity(ProductosActivity::class.java, intent).setup().get()
        lista.findViewById<android.view.View>(R.id.fab).performClick()
        val nuevo = abrirEditor(shadowOf(lista).nextStartedActivity)
        nuevo.findViewById<android.view.View>(R.id.button_save).performClick()
        // A save with no name only shows the missing-name toast and leaves the editor open.
        assertEquals(nuevo.getString(R.string.new_product_missing_name), ShadowToast.getTextOfLatestToast())

        nuevo.findViewById<EditText>(R.id.nombre).setText("Fiambres")
        // Position 1 is the second rate; the assertions below check that it was stored as 10.5.
        nuevo.findViewById<Spinner>(R.id.iva).setSelection(1)
        nuevo.findViewById<android.view.View>(R.id.button_save).performClick()
        esperar { nuevo.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(nuevo).resultCode)
        // single also asserts that exactly one product was created.
        val creado = enIO { db.productosDao().traerParaCargarEnApi().single() }
        // With one family and one supplier, the new product takes F1 and P1, the company E1 and
        // type "U" without them being chosen.
        assertEquals(listOf("Fiambres", "U", "F1", "P1", "E1"), listOf(creado.snombre, creado.stipoproducto, creado.idfamilia, creado.idproveedor, creado.idempresa))
        assertEquals(10.5, creado.rporciva!!, 0.0)

        val filas = lista.findViewById<RecyclerView>(R.id.recyclerview)
        esperar { filas.childCount == 1 }
        filas.getChildAt(0).performClick()
        val edicion = abrirEditor(shadowOf(lista).nextStartedActivity)
        val precio = edicion.findViewById<NumericEditText>(R.id.precio)
        // Waits until the editor shows the stored name and rate before changing the price;
        // otherwise the late load could overwrite the edit.
        esperar { edicion.findViewById<EditText>(R.id.nombre).text.toString() == "Fiambres" && edicion.findViewById<Spinner>(R.id.iva).selectedItemPosition == 1 }
        precio.text = "150"
        edicion.findViewById<android.view.View>(R.id.button_save).performClick()
        esperar { edicion.isFinishing }
        val editado = enIO { db.productosDao().traerProducto(creado.id) }
        assertEquals(150.0, editado.rpreciou, 0.0)
        // Changing the price leaves the type and the 10.5 rate unchanged.
        assertEquals("U" to 10.5, editado.stipoproducto to editado.rporciva)
    }

    @Test
    fun unProductoSinPrecioMuestraSuMensaje() {
        val lista = Robolectric.buildActivity(ProductosActivity::class.java).setup().get()
        lista.findViewById<android.view.View>(R.id.fab).performClick()
        val nuevo = abrirEditor(shadowOf(lista).nextStartedActivity)
        nuevo.findViewById<EditText>(R.id.nombre).setText("Agua")
        // Has a name but no price.
        nuevo.findViewById<android.view.View>(R.id.button_save).performClick()

        assertEquals(nuevo.getString(R.string.new_product_missing_price), ShadowToast.getTextOfLatestToast())
        // The rejected product is not written.
        assertEquals(0, enIO { db.productosDao().traerParaCargarEnApi().size })
    }
}
