/*
 * Exercises the settings screen and its printer screens under Robolectric, with the Servidores and
 * PosGuardado rules in place. Before each test the POS is reset to the configuracion domain with
 * an empty printer list. Screens are chained by hand: the intent a screen started, found through
 * pedidoA or shadowOf, builds the next activity, and receiveResult hands its result back to the
 * caller. The tests check that the offline-mode choice reaches LocalPOS and the sales screen, that
 * a new printer is listed and written to impresoras.json, and that a printer without a name is
 * refused.
 */
package com.belnerel.express.configuracion

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.LocalPOS
import com.belnerel.express.Servidores
import com.belnerel.express.R
import com.belnerel.express.componentes.CustomEditText
import com.belnerel.express.impresoras.PosGuardado
import com.belnerel.express.ventastablet.VentasTabletActivity
import com.belnerel.express.ventastablet.pedidoA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The settings screen, opened from the sales screen's menu (option 5), and the printers list it opens. */
@RunWith(RobolectricTestRunner::class)
class ConfiguracionActivityTest {
    @get:Rule val servidores = Servidores()
    /**
     * A getter, so each use asks Robolectric for the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule val pos = PosGuardado()

    @Before
    fun iniciar() {
        // a spinner tells of its selection after layout, as on a device (the sales screen's payment tiles)
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // An empty ListaImpresoraConfig gives each test no printers, so the one added lands at row
        // 0.
        LocalPOS.getLocalPOS(app).apply { dominio = "configuracion"; impresoras = ListaImpresoraConfig() }
    }

    /**
     * Preferences live in the fragment inside settings_container; the !! fails the test if the key
     * is not on the screen.
     */
    private fun preferencia(configuracion: ConfiguracionActivity, clave: String): Preference =
        (configuracion.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat).findPreference(clave)!!

    @Test
    fun elModoSinConexionElegidoLoTomaLaVenta() {
        val venta = Robolectric.buildActivity(VentasTabletActivity::class.java).setup().get()
        venta.binding.btnMenu.performClick()
        // Option 5 of the sales menu starts the settings screen for a result; pedidoA returns that
        // request, whose intent builds ConfiguracionActivity.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.option_5, 0)
        val pedido = pedidoA(venta, ConfiguracionActivity::class.java)
        val configuracion = Robolectric.buildActivity(ConfiguracionActivity::class.java, pedido.intent).setup().get()
        // Clicking offline_mode must leave LocalPOS.modoCAEA true.
        preferencia(configuracion, "offline_mode").performClick()

        // On getting the result back, even as cancelled, the sales screen is expected to tint its
        // price bar with FondoBottomTotal.
        shadowOf(venta).receiveResult(pedido.intent, Activity.RESULT_CANCELED, null)
        assertTrue(LocalPOS.getLocalPOS().modoCAEA)
        assertEquals(venta.getColor(R.color.FondoBottomTotal), venta.binding.layoutPrecio!!.backgroundTintList!!.defaultColor)
    }

    @Test
    fun unaImpresoraAgregadaSeGuardaYSeLista() {
        val configuracion = Robolectric.buildActivity(ConfiguracionActivity::class.java).setup().get()
        preferencia(configuracion, "printerlist").performClick()
        val lista = Robolectric.buildActivity(ConfiguracionListaDeImpresorasActivity::class.java, pedidoA(configuracion, ConfiguracionListaDeImpresorasActivity::class.java).intent).setup().get()
        lista.findViewById<View>(R.id.agregarImpresora).performClick()
        // The add button starts the new-printer screen for a result; this is that request, and its
        // intent carries what the list passed.
        val pedido = shadowOf(lista).nextStartedActivityForResult

        val nueva = Robolectric.buildActivity(ConfiguracionNuevaImpresoraActivity::class.java, pedido.intent).setup().get()
        nueva.findViewById<CustomEditText>(R.id.editTextNombre).setText("Caja")
        nueva.findViewById<CustomEditText>(R.id.editTextWIFI).setText("127.0.0.1")
        nueva.findViewById<View>(R.id.buttonGuardar).performClick()
        assertTrue(nueva.isFinishing)

        // Hands the new screen's result code back to the list as the system would on return, after
        // which the list is expected to show the printer.
        shadowOf(lista).receiveResult(pedido.intent, shadowOf(nueva).resultCode, null)
        val reciclador = lista.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView makes no child views until it is measured and laid out; without this,
        // getChildAt(0) would be null.
        reciclador.measure(0, 0); reciclador.layout(0, 0, 480, 800)
        // Runs the main-looper work queued by the result and the layout before the row is read.
        ShadowLooper.idleMainLooper()
        assertEquals(Activity.RESULT_OK, shadowOf(nueva).resultCode)
        assertEquals("Caja", reciclador.getChildAt(0).findViewById<TextView>(R.id.textViewNombre).text)
        val guardado = File(lista.filesDir, "impresoras.json").readText()
        // Matches the exact key/value text, including the space after each colon, so JSON written
        // in another layout would fail even with the same data.
        assertTrue(guardado, guardado.contains("\"sWIFI\": \"127.0.0.1\"") && guardado.contains("\"sConexion\": \"wifi\""))
    }

    @Test
    fun unaImpresoraSinNombreNoSeGuardaYLoPide() {
        // Opens the new-printer screen directly with isNewPrinter set, not through the list.
        val intent = Intent(app, ConfiguracionNuevaImpresoraActivity::class.java).putExtra("isNewPrinter", true)
        val nueva = Robolectric.buildActivity(ConfiguracionNuevaImpresoraActivity::class.java, intent).setup().get()
        nueva.findViewById<View>(R.id.buttonGuardar).performClick()

        assertEquals(nueva.getString(R.string.favor_ingrese_el_nombre_del_perfil), ShadowToast.getTextOfLatestToast())
        // A refused save keeps the screen open and leaves no impresoras.json behind.
        assertFalse(nueva.isFinishing)
        assertFalse(File(nueva.filesDir, "impresoras.json").exists())
    }
}
