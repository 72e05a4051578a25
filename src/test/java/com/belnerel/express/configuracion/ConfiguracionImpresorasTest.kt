package com.belnerel.express.configuracion

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.componentes.CustomEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The printers list of the settings: a printer added through its add screen is saved in impresoras.json and listed. */
@RunWith(RobolectricTestRunner::class)
class ConfiguracionImpresorasTest {
    @Before
    fun vaciar() {
        LocalPOS.getLocalPOS(RuntimeEnvironment.getApplication()).impresoras = ListaImpresoraConfig()
    }

    @Test
    fun unaImpresoraAgregadaSeGuardaYSeLista() {
        val lista = Robolectric.buildActivity(ConfiguracionListaDeImpresorasActivity::class.java).setup().get()
        lista.findViewById<android.view.View>(R.id.agregarImpresora).performClick()
        val pedido = shadowOf(lista).nextStartedActivityForResult

        val nueva = Robolectric.buildActivity(ConfiguracionNuevaImpresoraActivity::class.java, pedido.intent).setup().get()
        nueva.findViewById<CustomEditText>(R.id.editTextNombre).setText("Caja")
        nueva.findViewById<CustomEditText>(R.id.editTextWIFI).setText("127.0.0.1")
        nueva.findViewById<android.view.View>(R.id.buttonGuardar).performClick()
        assertTrue(nueva.isFinishing)

        shadowOf(lista).receiveResult(pedido.intent, shadowOf(nueva).resultCode, null)
        val reciclador = lista.findViewById<RecyclerView>(R.id.recyclerView)
        reciclador.measure(0, 0); reciclador.layout(0, 0, 480, 800)
        ShadowLooper.idleMainLooper()
        assertEquals(Activity.RESULT_OK, shadowOf(nueva).resultCode)
        assertEquals("Caja", reciclador.getChildAt(0).findViewById<TextView>(R.id.textViewNombre).text)
        val guardado = File(lista.filesDir, "impresoras.json").readText()
        assertTrue(guardado, guardado.contains("\"sWIFI\": \"127.0.0.1\"") && guardado.contains("\"sConexion\": \"wifi\""))
    }
}
