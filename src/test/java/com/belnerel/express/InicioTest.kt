package com.belnerel.express

import android.app.Activity
import android.view.View
import com.belnerel.express.intro.IntroActivity
import com.belnerel.express.intro.IntroAnimada
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InicioTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun procesoNuevo() = Reinicio.procesoNuevo()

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

        shadowOf(intro).receiveResult(aSegunda.intent, shadowOf(segunda).resultCode, null)
        shadowOf(main).receiveResult(aIntro.intent, shadowOf(intro).resultCode, null)
        val aLogin = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, aLogin.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, aLogin).setup().get()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.edtUsuario).visibility)
    }
}
