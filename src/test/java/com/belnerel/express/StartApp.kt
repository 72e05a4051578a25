package com.belnerel.express

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnerel.express.intro.IntroActivity
import com.belnerel.express.intro.IntroAnimada
import com.belnerel.standin.Hosts
import com.belnerel.standin.StandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * The start command (tools/start.sh): starts the app as the launcher does, or a named activity with extras as
 * `am start -n` does, with the stand-in servers running; on a SAM4S register with DEVICE=sam4s; through the login with
 * the user given (LOGIN, PASSWORD); then presses the register's keys (KEYS). Writes target/start/screen.png and
 * target/start/views.txt. Run only by the start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        when (System.getProperty("start.device").orEmpty()) {
            "" -> {}
            "sam4s" -> ShadowBuild.setManufacturer("rockchip")      // the SAM4S register, as Globales.esSAM4S knows it
            else -> error("DEVICE: sam4s, or none")
        }
        Hosts.registerAll(File("target/standin/data"))
        StandIn.start()
        try {
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            val name = System.getProperty("start.activity").orEmpty()
            val intent = if (name.isEmpty()) {
                app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            } else {
                Intent().setComponent(ComponentName(app.packageName, if (name.startsWith(".")) app.packageName + name else name))
            }
            System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }.forEach {
                val (k, v) = it.split('=', limit = 2)
                when {
                    v == "true" || v == "false" -> intent.putExtra(k, v.toBoolean())
                    v.toIntOrNull() != null -> intent.putExtra(k, v.toInt())
                    else -> intent.putExtra(k, v)
                }
            }
            var actual = abrir(intent)
            val debajo = ArrayDeque<Pair<ActivityController<out Activity>, ShadowActivity.IntentForResult>>()
            val atendidas = mutableSetOf<Activity>()
            // follow the screens of the app as the system would: the one that a screen opens goes over it, and one that
            // finishes hands its result to the one below; the user's step on each screen the first time it is on top
            while (true) {
                repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
                val a = actual.get()
                // screens of the system (permission requests, settings) stay unanswered
                val siguiente = generateSequence { shadowOf(a).nextStartedActivityForResult }.firstOrNull { it.intent.component?.packageName == app.packageName }
                when {
                    siguiente != null -> { debajo.addLast(actual.pause() to siguiente); actual = abrir(siguiente.intent) }
                    a.isFinishing && debajo.isNotEmpty() -> {
                        val (abajo, pedido) = debajo.removeLast()
                        if (pedido.requestCode >= 0) shadowOf(abajo.get()).receiveResult(pedido.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent)
                        actual.pause().stop().destroy()
                        actual = abajo.resume()
                    }
                    a !in atendidas && pasoDelUsuario(a) -> atendidas += a
                    else -> break
                }
            }
            val activity = actual.get()
            // device keys of the SAM4S register, pressed through the PtUtil stand-in as a cashier would
            System.getProperty("start.keys").orEmpty().split(',').filter { it.isNotBlank() }.forEach {
                android.alx.PtUtil.pressKey(it.trim())
                repeat(5) { ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
            }
            val out = File("target/start").apply { mkdirs() }
            val root = activity.window.decorView
            val w = if (root.width > 0) root.width else 1080
            val h = if (root.height > 0) root.height else 1920
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val dump = StringBuilder("${activity.javaClass.name}\n")
            dumpViews(root, 0, dump)
            File(out, "views.txt").writeText(dump.toString())
            println(dump)
        } finally {
            StandIn.stop()
        }
    }

    private fun abrir(intent: Intent): ActivityController<out Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()

    /**
     * With a login given (LOGIN, PASSWORD), what a user does on the way to it and on it: the intro's "Siguiente" and
     * "Ingresar", then the user and password typed and "Conectarse" pressed; the sync that the login asks for runs as the
     * system runs it. Says whether there was a step on [a].
     */
    private fun pasoDelUsuario(a: Activity): Boolean {
        val usuario = System.getProperty("start.login").orEmpty()
        if (usuario.isEmpty()) return false
        when (a) {
            is IntroAnimada -> a.findViewById<View>(R.id.btnNext2).performClick()
            is IntroActivity -> a.findViewById<View>(R.id.btnLogin).performClick()
            is LoginActivity -> { Reinicio.conectarse(a, usuario, System.getProperty("start.password").orEmpty()); Reinicio.sincronizarSiSePide() }
            else -> return false
        }
        return true
    }

    private fun dumpViews(v: View, depth: Int, sb: StringBuilder) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { v.id.toString() } else ""
        val text = (v as? TextView)?.text?.toString()?.replace('\n', ' ').orEmpty()
        sb.append("  ".repeat(depth)).append(v.javaClass.simpleName)
        if (id.isNotEmpty()) sb.append(" #").append(id)
        if (text.isNotEmpty()) sb.append(" \"").append(text).append('"')
        sb.append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) dumpViews(v.getChildAt(i), depth + 1, sb)
    }
}
