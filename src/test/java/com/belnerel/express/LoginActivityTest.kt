/*
 * Exercises the login screen against the company API taken from StandIn.hosts, with a user added
 * before each test. Each test ends by reading toasts, dialogs, started activities or StandIn.log.
 * Because the log records each request as host, method and path, counting its entries tells
 * whether the server was asked again. sigueEnElLogin gathers the checks for a failed login: the
 * expected toast, the connect button enabled again, the activity not finishing and nothing
 * started.
 */
package com.belnerel.express

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belnerel.express.Licencias.Serial
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.standin.CompanyApi
import com.belnerel.standin.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule val proceso = ProcesoNuevo()
    private lateinit var empresa: CompanyApi

    @Before
    fun iniciar() {
        empresa = StandIn.hosts["api.sales-service.example"] as CompanyApi
        empresa.addUser("ana@demo", "clave", "demo")
    }

    private fun sigueEnElLogin(login: LoginActivity, mensaje: Int) {
        // The helper waits until a toast has been shown before comparing its text.
        Reinicio.esperar { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(login.getString(mensaje), ShadowToast.getTextOfLatestToast())
        assertTrue(login.findViewById<View>(R.id.btnConectarse).isEnabled)
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun unaClaveEquivocadaLoDiceYSigueEnElLogin() {
        val login = Reinicio.ingresar("ana@demo", "otra")
        sigueEnElLogin(login, R.string.error_invalid_credentials)
        assertTrue(StandIn.log.contains("api.sales-service.example POST /api/Users/login"))
    }

    @Test
    fun unUsuarioSinDominioLoDiceYSigueEnElLogin() {
        sigueEnElLogin(Reinicio.ingresar("ana", "clave"), R.string.login_user_not_valid)
    }

    /**
     * The serial is typed in lower case, and the Serial screen accepts it and finishes. The login
     * that follows sends the activation check, which refuses the serial, and the refusal shows in
     * a dialog. The Serial screen is the only activity the login started, so a refused license
     * opens nothing else.
     */
    @Test
    fun unSerialOemTerminaEnElRechazoDeLaLicencia() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.buttonIngresarCodigo).performClick()
        val aSerial = shadowOf(login).nextStartedActivityForResult
        assertEquals(Serial::class.java.name, aSerial.intent.component!!.className)
        val serial = Robolectric.buildActivity(Serial::class.java, aSerial.intent).setup().get()
        serial.findViewById<EditText>(R.id.editTextSerial).setText("abce123")
        serial.findViewById<View>(R.id.buttonIngresarSerial).performClick()
        assertTrue(serial.isFinishing)

        login.findViewById<EditText>(R.id.edtUsuario).setText("ana@demo")
        login.findViewById<EditText>(R.id.edtPassword).setText("clave")
        login.findViewById<View>(R.id.btnConectarse).performClick()

        Reinicio.esperar { ShadowDialog.getLatestDialog() != null }
        val mensaje = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        // The dialog text begins with a prefix followed by the same message that
        // verificarActivacionOSalir returns in LicenciaTest.
        assertTrue(mensaje, mensaje.startsWith("Mensaje: El sistema no está activado. Saliendo..."))
        assertTrue(StandIn.log.contains("api.vendor.example POST /api/PuntosVenta/VerificarActivacion"))
        val abiertas = generateSequence { shadowOf(login).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals("solo la pantalla del serial", listOf(Serial::class.java.name), abiertas)
    }

    /**
     * After a blocked login, pressing connect again shows the same block message without a second
     * login request, as the count of 1 in StandIn.log shows. The button stays enabled.
     */
    @Test
    fun unaEmpresaConDeudaQuedaBloqueadaSinVolverAPreguntarAlServidor() {
        empresa.addUser("deudor@demo", "clave", "demo", estado = "DEUDA")
        val login = Reinicio.ingresar("deudor@demo", "clave")
        val bloqueo = "Sistema bloqueado por falta de pago. Por favor regularice su situación para continuar."
        Reinicio.esperar { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(bloqueo, ShadowToast.getTextOfLatestToast())

        // Resetting clears the first toast, so the wait below passes only on a toast shown by the
        // second press.
        ShadowToast.reset()
        login.findViewById<View>(R.id.btnConectarse).performClick()
        Reinicio.esperar { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(bloqueo, ShadowToast.getTextOfLatestToast())
        assertEquals(1, StandIn.log.count { it == "api.sales-service.example POST /api/Users/login" })
        assertTrue(login.findViewById<View>(R.id.btnConectarse).isEnabled)
    }

    /**
     * A serial that the Serial screen rejects shows "El serial es incorrecto", keeps the screen
     * open and leaves LocalPOS.serial empty.
     */
    @Test
    fun unSerialSinLaEDeOemNoSeGuarda() {
        val serial = Robolectric.buildActivity(Serial::class.java).setup().get()
        assertEquals("Serial OEM", serial.findViewById<TextView>(R.id.textView14).text.toString())
        assertEquals("Ingrese el serial de 7 caracteres", serial.findViewById<TextView>(R.id.textView15).text.toString())
        serial.findViewById<EditText>(R.id.editTextSerial).setText("ABCA123")
        serial.findViewById<View>(R.id.buttonIngresarSerial).performClick()

        assertEquals("El serial es incorrecto", ShadowToast.getTextOfLatestToast())
        assertFalse(serial.isFinishing)
        assertEquals("", LocalPOS.getLocalPOS().serial)
    }

    /**
     * After one failed login, a second try skips the server and checks stored credentials instead.
     * The device has none, so two toasts appear: first the local check notice, then
     * error_no_internet. The log still holds a single login request, and waiting for at least two
     * toasts keeps the first one from being missed behind the latest.
     */
    @Test
    fun otroIntentoAntesDeCincoMinutosNoVaAlServidorYBuscaLasCredencialesLocales() {
        val login = Reinicio.ingresar("ana@demo", "otra")
        sigueEnElLogin(login, R.string.error_invalid_credentials)

        ShadowToast.reset()
        login.findViewById<EditText>(R.id.edtPassword).setText("clave")
        login.findViewById<View>(R.id.btnConectarse).performClick()
        // without a database of the realm on this device there are no local credentials
        Reinicio.esperar { ShadowToast.shownToastCount() >= 2 }
        assertTrue(ShadowToast.showedToast("Sin conexión a servidor. Verificando credenciales locales..."))
        assertEquals(login.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast())
        assertEquals(1, StandIn.log.count { it == "api.sales-service.example POST /api/Users/login" })
        assertTrue(login.findViewById<View>(R.id.btnConectarse).isEnabled)
    }

    /**
     * The saved serial is looked up by the domain in the user field. With an entry for demo, the
     * code button hides for ana@demo and shows again as soon as the field changes to ana@otra.
     */
    @Test
    fun conUnSerialGuardadoParaElDominioNoOfreceIngresarOtro() {
        val app = RuntimeEnvironment.getApplication()
        // The stored content is an empty JSON object, so the test relies on the entry being there
        // rather than on what it holds.
        app.getSharedPreferences("serial_demo", Context.MODE_PRIVATE).edit().putString("serial_demo", "{}").commit()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val codigo = login.findViewById<View>(R.id.buttonIngresarCodigo)

        login.findViewById<EditText>(R.id.edtUsuario).setText("ana@demo")
        assertEquals(View.GONE, codigo.visibility)
        login.findViewById<EditText>(R.id.edtUsuario).setText("ana@otra")
        assertEquals(View.VISIBLE, codigo.visibility)
    }

    /**
     * With the manufacturer set and the prevent_auto_login_sam4s extra, a saved user must be
     * cleared from both the preferences and the field. The user field must be a
     * NoKeyboardEditText, and no login request may be sent.
     */
    @Test
    fun trasCerrarSesionEnUnaSam4sElLoginAbreVacioYNoEntraSolo() {
        ShadowBuild.setManufacturer("rockchip")
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).edit().putString("user", "ana@demo").commit()
        val salida = Intent(app, LoginActivity::class.java).putExtra("prevent_auto_login_sam4s", true)  // as "Cerrar sesión" opens it
        val login = Robolectric.buildActivity(LoginActivity::class.java, salida).setup().get()
        // Idling for a second lets delayed main-looper work run. Without it, the checks below
        // could pass before any delayed work that might log in has had its chance.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1))   // the SAM4S fields are put in place and filled

        assertTrue(login.findViewById<View>(R.id.edtUsuario) is NoKeyboardEditText)
        assertEquals("", login.findViewById<EditText>(R.id.edtUsuario).text.toString())
        assertEquals("", app.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).getString("user", null))
        assertTrue(login.findViewById<View>(R.id.btnConectarse).isEnabled)
        assertFalse(StandIn.log.contains("api.sales-service.example POST /api/Users/login"))
    }
}
