/*
 * Runs the families flow under Robolectric on a fresh database for the familias domain, with one
 * company, E1, stored before each test. The list's fab or a tap on a row starts
 * NuevaFamiliaActivity, whose intent is replayed to build the editor; abrirEditor waits until the
 * EmpresasViewModel has loaded. The tests check that an empty name is refused and that a double
 * tap creates one active family for E1. They also check that renaming and deactivating update the
 * same row, and that a rename keeps the category and favourite the row had.
 */
package com.belnerel.express.familias

import android.app.Activity
import android.widget.EditText
import android.widget.Switch
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.caja.PantallaDeOficinaTest
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Familias
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.database.EmpresasViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Families as the sales screen's menu opens them (option 1): the list, its add button and a row, each to NuevaFamiliaActivity. */
@RunWith(RobolectricTestRunner::class)
class FamiliasActivityTest : PantallaDeOficinaTest("familias") {
    @Before
    fun empresa() = enIO { db.empresasDao().insertarEmpresas(ListaEmpresas().apply { add(Empresas(id = "E1", srazonsocial = "Almacen")) }) }

    private fun abrirEditor(lista: FamiliasActivity): NuevaFamiliaActivity {
        val editor = Robolectric.buildActivity(NuevaFamiliaActivity::class.java, shadowOf(lista).nextStartedActivity).setup().get()
        // The company list loads asynchronously, and the saved family is expected to carry
        // idempresa E1.
        esperar { ViewModelProvider(editor)[EmpresasViewModel::class.java].empresas.value != null }
        return editor
    }

    /** Taps the list's one family, Bebidas, and renames it to [nombre] in the editor it opens: that editor. */
    private fun renombrarLaUnica(lista: FamiliasActivity, nombre: String): NuevaFamiliaActivity {
        val filas = lista.findViewById<RecyclerView>(R.id.recyclerview)
        // Rows appear only once the list's data arrives from the database.
        esperar { filas.childCount == 1 }
        filas.getChildAt(0).performClick()
        val edicion = abrirEditor(lista)
        val campo = edicion.findViewById<EditText>(R.id.nombre)
        // The editor fills the field from the database asynchronously; typing before that could be
        // overwritten by the loaded name.
        esperar { campo.text.toString() == "Bebidas" }
        campo.setText(nombre)
        return edicion
    }

    @Test
    fun unaFamiliaSeCreaYSeEditaDesdeLaLista() {
        val lista = Robolectric.buildActivity(FamiliasActivity::class.java).setup().get()
        lista.findViewById<android.view.View>(R.id.fab).performClick()
        val nueva = abrirEditor(lista)
        nueva.findViewById<android.view.View>(R.id.button_save).performClick()
        // Saving with no name shows new_family_missing_name and keeps the editor open for the next
        // attempt.
        assertEquals(nueva.getString(R.string.new_family_missing_name), ShadowToast.getTextOfLatestToast())

        nueva.findViewById<EditText>(R.id.nombre).setText("Bebidas")
        nueva.findViewById<android.view.View>(R.id.button_save).performClick()
        nueva.findViewById<android.view.View>(R.id.button_save).performClick() // a second tap before the save ends adds no second family
        // Waits for both the finish and the row, since either may come first; exactly one row
        // shows the second tap added nothing.
        esperar { nueva.isFinishing && enIO { db.familiasDao().traerFamilias()!!.size } == 1 }
        assertEquals(Activity.RESULT_OK, shadowOf(nueva).resultCode)
        val creada = enIO { db.familiasDao().traerFamilias()!!.single() }
        // bactivo is stored as the string T or F.
        assertEquals("Bebidas" to "T", creada.sfamilia to creada.bactivo)
        assertEquals("E1", creada.idempresa)

        val edicion = renombrarLaUnica(lista, "Gaseosas")
        // Turning the activa switch off must store bactivo F along with the new name.
        edicion.findViewById<Switch>(R.id.activa).isChecked = false
        edicion.findViewById<android.view.View>(R.id.button_save).performClick()
        // The new name shows only after the asynchronous save, so the test polls the row by id
        // until it changes.
        esperar { enIO { db.familiasDao().traerFamilia(creada.id)!!.sfamilia } == "Gaseosas" }
        val editada = enIO { db.familiasDao().traerFamilia(creada.id)!! }
        assertEquals("Gaseosas" to "F", editada.sfamilia to editada.bactivo)
    }

    @Test
    fun cambiarElNombreConservaLaCategoriaYElFavorito() {
        // Stored directly with a category and a favourite that the test never touches in the
        // editor; the rename must not reset them.
        enIO { db.familiasDao().insertarFamilia(Familias(id = "F1", idempresa = "E1", sfamilia = "Bebidas", idcategoria = "CAT1", bfavorito = "T", bactivo = "T")) }
        val lista = Robolectric.buildActivity(FamiliasActivity::class.java).setup().get()
        val edicion = renombrarLaUnica(lista, "Gaseosas")
        edicion.findViewById<android.view.View>(R.id.button_save).performClick()
        esperar { edicion.isFinishing }
        val editada = enIO { db.familiasDao().traerFamilia("F1")!! }
        assertEquals(listOf("Gaseosas", "CAT1", "T"), listOf(editada.sfamilia, editada.idcategoria, editada.bfavorito))
    }
}
