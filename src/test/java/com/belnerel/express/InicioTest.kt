/*
 * Drives the app's start-up under Robolectric. The cases are the first run from the launcher
 * through both intro screens to the login, the restart after a package update, the kiosk path for
 * a device owner, and an attached USB printer. No screen is really launched: each test reads the
 * intent a screen started from its shadow and builds the next activity from that intent. Results
 * between screens are handed back by hand with receiveResult. Reinicio.procesoNuevo runs both
 * before and after each test.
 */
package com.belnerel.express

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.view.View
import androidx.preference.PreferenceManager
import com.belnerel.express.intro.IntroActivity
import com.belnerel.express.intro.IntroAnimada
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InicioTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun procesoNuevo() = Reinicio.procesoNuevo()

    @After
    fun alTerminar() = Reinicio.procesoNuevo()

    /**
     * The intro hands its result back in two hops. The second intro screen sets RESULT_OK, and
     * that result is delivered to the first intro. The first intro's own result is then delivered
     * to MainActivity, and only after that is the login expected among MainActivity's started
     * activities.
     */
    @Test
    fun unPrimerInicioPasaPorLaIntroYLlegaAlLogin() {
        val lanzador = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, lanzador).setup().get()
        val aIntro = shadowOf(main).nextStartedActivityForResult
        assertEquals(IntroAnimada::class.java.name, aIntro.intent.component!!.className)

        val intro = Robolectric.buildActivity(IntroAnimada::class.java, aIntro.intent).setup().get()
        intro.findViewById<View>(R.id.btnNext2).performClick()
        val aSegunda = shadowOf(intro).nextStartedActivityForResult
        assertEquals(IntroActivity::class.java.name, aSegunda.intent.component!!.className)

        val segunda = Robolectric.buildActivity(IntroActivity::class.java, aSegunda.intent).setup().get()
        segunda.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(segunda).resultCode)

        // The first intro has to receive the second screen's result before its own resultCode is
        // read on the next line, because that value is what MainActivity receives.
        shadowOf(intro).receiveResult(aSegunda.intent, shadowOf(segunda).resultCode, null)
        shadowOf(main).receiveResult(aIntro.intent, shadowOf(intro).resultCode, null)
        val aLogin = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, aLogin.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, aLogin).setup().get()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.edtUsuario).visibility)
    }

    /**
     * With the manufacturer set, a package update broadcast must restart MainActivity exactly
     * once, and the restarted MainActivity must go to the login without the animated intro.
     */
    @Test
    fun unaActualizacionReabreLaSam4sEnElLoginSinIntro() {
        ShadowBuild.setManufacturer("rockchip")
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        // Broadcasts are delivered on the main looper, so idling it lets the receivers run before
        // the started activities are read.
        ShadowLooper.idleMainLooper()

        val reinicio = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, reinicio.component!!.className)
        // Taking a second started activity and expecting null shows that only one restart was
        // issued, although more than one receiver handles the update.
        assertNull("los dos receptores reabren la app una sola vez", shadowOf(app).nextStartedActivity)
        val main = Robolectric.buildActivity(MainActivity::class.java, reinicio).setup().get()
        // generateSequence drains every activity MainActivity started until nextStartedActivity
        // returns null, so the check does not depend on the order in which they were started.
        val abiertas = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(abiertas.toString(), LoginActivity::class.java.name in abiertas && IntroAnimada::class.java.name !in abiertas)
    }

    /**
     * This sets up a device owner, marks a run that is not the first, and turns on the kiosk
     * preference. One launch of MainActivity must then make the app's package the only lock task
     * package and start the login.
     */
    @Test
    fun conElModoKioscoUnaEjecucionPosteriorFijaLaAppYVaAlLogin() {
        val dpm = app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        shadowOf(dpm).setDeviceOwner(AdminReceiver.getComponentName(app))
        // Setting firstRun to false in this preferences file marks a later run, so the launch is
        // expected to start the login directly instead of the intro.
        app.getSharedPreferences("com.belnerel.express", Context.MODE_PRIVATE).edit().putBoolean("firstRun", false).commit()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(KioskModeManager.PREF_KIOSK_MODE_ENABLED, true).commit()

        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

        assertArrayEquals(arrayOf(app.packageName), dpm.getLockTaskPackages(AdminReceiver.getComponentName(app)))
        val aLogin = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, aLogin.component!!.className)
        // Setting up the login activity here checks that it builds under the lock task state
        // without throwing.
        Robolectric.buildActivity(LoginActivity::class.java, aLogin).setup()
    }

    /** A USB printer plugged into a device without printers becomes its default printer. */
    @Test
    fun unaImpresoraUsbEnchufadaQuedaComoLaPredeterminada() {
        // The interface class USB_CLASS_PRINTER is what marks the device as a printer. The product
        // name given to the builder is what the saved printer's USB field must hold at the end.
        val impresora = UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2)
        val configuracion = UsbConfiguration(1, "config", 0, 0).apply { setInterfaces(arrayOf(impresora)) }
        // The serial reader stub answers with the same serial that is passed to the builder.
        val dispositivo = UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "POS", "Termica 80", "1.0",
            arrayOf(configuracion), "S1", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(paquete: String?) = "S1" })

        app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, dispositivo))

        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The test waits for the printer preference to appear instead of reading it at once after
        // the broadcast.
        Reinicio.esperar { prefs.getString("printer", null) != null }
        // Clearing the list and reloading it makes LocalPOS read back what was stored. single()
        // then requires exactly one saved printer, whose id equals the value in the printer
        // preference.
        LocalPOS.getLocalPOS().impresoras.clear()
        LocalPOS.getLocalPOS().cargarImpresoras(app)
        val guardada = LocalPOS.getLocalPOS().impresoras.single()
        assertEquals(listOf(prefs.getString("printer", null), "Default", "usb", "Termica 80"),
            listOf(guardada.id, guardada.sNombre, guardada.sConexion, guardada.sUSB))
    }
}
