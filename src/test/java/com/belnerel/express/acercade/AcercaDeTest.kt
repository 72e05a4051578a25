/*
 * Checks the About and system-information screens as the sales screen's menu opens them.
 * abrirDesdeElMenu builds VentasTabletActivity, presses its menu button, and runs the popup's item
 * listener for the chosen option. It returns the intent that screen started, and each test builds
 * the target activity with that intent. The LocalPOS fields set in @Before are what the About
 * texts are compared against.
 */
package com.belnerel.express.acercade

import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import com.belnerel.express.LocalPOS
import com.belnerel.express.ProcesoNuevo
import com.belnerel.express.R
import com.belnerel.express.Reinicio
import com.belnerel.express.ventastablet.VentasTabletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** About and system information, opened from the sales screen's menu. */
@RunWith(RobolectricTestRunner::class)
class AcercaDeTest {
    /**
     * This resets the process and starts the servers around each test, so iniciar fills a new
     * LocalPOS.
     */
    @get:Rule val proceso = ProcesoNuevo()

    @Before
    fun iniciar() {
        // The About screen joins razonSocial and idPV as "Demo SA - Punto de Venta 3" and shows
        // hardwareID in parentheses.
        LocalPOS.getLocalPOS(RuntimeEnvironment.getApplication()).apply {
            dominio = "demo"; razonSocial = "Demo SA"; idPV = 3; hardwareID = "P020000000000A"
        }
    }

    private fun abrirDesdeElMenu(opcion: Int): android.content.Intent {
        val venta = Robolectric.buildActivity(VentasTabletActivity::class.java).setup().get()
        venta.findViewById<View>(R.id.btnMenu).performClick()
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // This calls the screen's own listener for the item, as a tap on that menu entry would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(opcion))
        // nextStartedActivity takes the intent out of the queue and hands it to the caller.
        return shadowOf(venta).nextStartedActivity
    }

    @Test
    fun acercaDeMuestraLaVersionLaEmpresaYElEquipo() {
        val acerca = Robolectric.buildActivity(AcercaDeActivity::class.java, abrirDesdeElMenu(R.id.option_17)).setup().get()
        assertEquals("Versión: 1.7.3.0", acerca.findViewById<TextView>(R.id.textViewVersionActual).text.toString())
        assertEquals("Demo SA - Punto de Venta 3", acerca.findViewById<TextView>(R.id.textViewAboutRazonSocial).text.toString())
        assertEquals("(P020000000000A)", acerca.findViewById<TextView>(R.id.textViewAboutHardID).text.toString())
    }

    @Test
    fun laInformacionDelSistemaMuestraLaIpPublica() {
        val info = Robolectric.buildActivity(InformacionSistemaActivity::class.java, abrirDesdeElMenu(R.id.option_20)).setup().get()
        val wifi = info.findViewById<TextView>(R.id.tvWifi)
        // The wifi text is completed later from work that posts back to the main looper, so the
        // test waits for the public-IP line. If the wait times out, the assertion message shows
        // the text as it stands.
        Reinicio.esperar { wifi.text.contains("IP Pública") }
        // endsWith requires the public-IP line to be the last thing in the text.
        assertTrue(wifi.text.toString(), wifi.text.endsWith("IP Pública: 127.0.0.1"))
    }
}
