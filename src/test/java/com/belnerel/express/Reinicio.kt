package com.belnerel.express

import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.network.Sincro
import org.robolectric.shadows.ShadowLooper

/**
 * The app keeps its session in process-wide singletons (LocalPOS, Sincro, the Room database, the token throttle),
 * while Robolectric gives each test a fresh app: each test starts from a process that has just been started.
 */
object Reinicio {
    fun procesoNuevo() {
        (campo(ExpressRoomDatabase::class.java, "INSTANCE").get(null) as ExpressRoomDatabase?)?.close()
        for ((clase, nombre) in listOf(LocalPOS::class.java to "instance", Sincro::class.java to "INSTANCE", ExpressRoomDatabase::class.java to "INSTANCE"))
            campo(clase, nombre).set(null, null)
        campo(Class.forName("com.belnerel.express.network.SincroKt"), "lastTokenAttempt").setLong(null, 0L)
    }

    private fun campo(clase: Class<*>, nombre: String) = clase.getDeclaredField(nombre).apply { isAccessible = true }

    /** Runs the main looper until [hecho] holds (work on background threads posts back to it), at most [segundos]. */
    fun esperar(segundos: Int = 10, hecho: () -> Boolean) {
        val fin = System.currentTimeMillis() + segundos * 1000L
        while (!hecho() && System.currentTimeMillis() < fin) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }
}
