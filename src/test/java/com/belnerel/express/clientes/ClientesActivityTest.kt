/*
 * Walks the customer flow under Robolectric: the customer list's add button starts
 * NuevoClienteActivity, and the started intent is replayed to build the form. Setup stores one
 * company, E1, and an AFIP certificate for the POS, which the padrón lookup uses. A CUIT that
 * validates shows the autocomplete button, and tapping it fills the name, address, locality and
 * VAT condition from the lookup. Saving then writes a customer that traerParaCargarEnApi returns.
 * An unknown CUIT fills nothing, and an invalid one blocks the save with a toast.
 */
package com.belnerel.express.clientes

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import com.belnerel.express.R
import com.belnerel.express.caja.PantallaDeOficinaTest
import com.belnerel.express.caja.certificarEmpresa
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.database.EmpresasViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** A customer as the sales screen's menu opens the list (option 2) and its add button the form; the CUIT is looked up in AFIP's padrón. */
@RunWith(RobolectricTestRunner::class)
class ClientesActivityTest : PantallaDeOficinaTest("clientes") {
    @Before
    fun empresa() {
        enIO { db.empresasDao().insertarEmpresas(ListaEmpresas().apply { add(Empresas(id = "E1", srazonsocial = "Almacen")) }) }
        // The base class's cerrarBase clears cuit, certificate and key after each test, so they
        // are set again before every test.
        certificarEmpresa("20222222223")
    }

    private fun abrirFormulario(): NuevoClienteActivity {
        val lista = Robolectric.buildActivity(ClientesActivity::class.java).setup().get()
        lista.findViewById<View>(R.id.fab).performClick()
        // nextStartedActivity is the intent the fab fired; building from it gives the form the
        // extras the list passed.
        val formulario = Robolectric.buildActivity(NuevoClienteActivity::class.java, shadowOf(lista).nextStartedActivity).setup().get()
        // Waits until the EmpresasViewModel has delivered the companies, since the saved customer
        // is expected to carry idempresa E1.
        esperar { ViewModelProvider(formulario)[EmpresasViewModel::class.java].empresas.value != null }
        return formulario
    }

    @Test
    fun unCuitValidoSeCompletaDesdeElPadronYSeGuarda() {
        val formulario = abrirFormulario()
        formulario.findViewById<EditText>(R.id.cuit).setText("30712345671")
        val autocompletar = formulario.findViewById<View>(R.id.btnAutocompletar)
        // A valid CUIT makes the autocomplete button visible; the invalid-CUIT test expects it
        // GONE.
        assertEquals(View.VISIBLE, autocompletar.visibility)
        autocompletar.performClick()
        val razonSocial = formulario.findViewById<EditText>(R.id.razonSocial)
        // The lookup answers asynchronously, so the test waits on the company name before it
        // checks the other fields.
        esperar { razonSocial.text.toString() == "COMERCIAL DEL SUR S.A." }
        assertEquals("AV. CORRIENTES 1234", formulario.findViewById<EditText>(R.id.domicilio).text.toString())
        assertEquals("CIUDAD AUTONOMA BUENOS AIRES", formulario.findViewById<EditText>(R.id.localidad).text.toString())
        // Position 1 of the VAT spinner is the condition the saved customer must carry as
        // new_customer_vat_2.
        assertEquals(1, formulario.findViewById<Spinner>(R.id.condicionIVA).selectedItemPosition)

        formulario.findViewById<View>(R.id.button_save).performClick()
        // Saving is asynchronous too; polling until one row exists keeps single() below from
        // failing on an unfinished write.
        esperar { enIO { db.clientesDao().traerParaCargarEnApi().size } == 1 }
        val cliente = enIO { db.clientesDao().traerParaCargarEnApi().single() }
        assertEquals(listOf("30712345671", "COMERCIAL DEL SUR S.A.", "AV. CORRIENTES 1234", formulario.getString(R.string.new_customer_vat_2), "E1"),
            listOf(cliente.scuit, cliente.srazonsocial, cliente.sdomicilio, cliente.scondicioniva, cliente.idempresa))
    }

    @Test
    fun unCuitValidoQueElPadronNoConoceNoCompletaNada() {
        val formulario = abrirFormulario()
        formulario.findViewById<EditText>(R.id.cuit).setText("20111111112")
        formulario.findViewById<View>(R.id.btnAutocompletar).performClick()

        // With no match the screen logs NULL under tag CLIENTESDATOS; that log is the only sign
        // the lookup ended, so the empty name is checked after it.
        esperar { ShadowLog.getLogsForTag("CLIENTESDATOS").any { it.msg == "NULL" } }
        assertEquals("", formulario.findViewById<EditText>(R.id.razonSocial).text.toString())
    }

    @Test
    fun unCuitConDigitoVerificadorErradoSeRechaza() {
        val formulario = abrirFormulario()
        formulario.findViewById<EditText>(R.id.cuit).setText("30712345670")
        // The same digits as the valid CUIT except the last: the check digit fails, so no lookup
        // is offered.
        assertEquals(View.GONE, formulario.findViewById<View>(R.id.btnAutocompletar).visibility)
        // A name is filled so the CUIT is the only reason left to refuse the save.
        formulario.findViewById<EditText>(R.id.razonSocial).setText("Comercial")
        formulario.findViewById<View>(R.id.button_save).performClick()

        assertEquals("Cuit no válido.", ShadowToast.getTextOfLatestToast())
        assertEquals(0, enIO { db.clientesDao().traerParaCargarEnApi().size })
    }
}
