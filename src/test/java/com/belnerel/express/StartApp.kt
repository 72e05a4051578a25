package com.belnerel.express

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnerel.standin.Hosts
import com.belnerel.standin.StandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (tools/start.sh): starts the app as the launcher does, or a named activity with extras as
 * `am start -n` does, with the stand-in servers running; writes target/start/screen.png and target/start/views.txt.
 * Run only by the start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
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
            val cls = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
            var activity: android.app.Activity = Robolectric.buildActivity(cls, intent).setup().get()
            repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
            // follow the activities that the started one opens, as the system would
            while (true) {
                val next = shadowOf(activity).nextStartedActivity ?: break
                val nextCls = Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java)
                activity = Robolectric.buildActivity(nextCls, next).setup().get()
                repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
            }
            // device keys of the SAM4S register, pressed through the PtUtil stand-in as a cashier would
            System.getProperty("start.keys").orEmpty().split(',').filter { it.isNotBlank() }.forEach {
                android.alx.PtUtil.pressKey(it.trim())
                repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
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
