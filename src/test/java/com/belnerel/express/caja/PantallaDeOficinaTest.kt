package com.belnerel.express.caja

import android.os.Looper
import com.belnerel.express.LocalPOS
import com.belnerel.express.database.ExpressRoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The back-office screen tests' common ground: the realm's Room database open, the main looper run until a screen settles. */
abstract class PantallaDeOficinaTest(private val dominio: String) {
    protected lateinit var db: ExpressRoomDatabase

    @Before
    fun abrirBase() {
        val app = RuntimeEnvironment.getApplication()
        LocalPOS.getLocalPOS(app).dominio = dominio
        db = ExpressRoomDatabase.getDatabase(app, close = true)!!
    }

    @After
    fun cerrarBase() = db.close()

    protected fun <T> enIO(consulta: suspend () -> T): T = runBlocking(Dispatchers.IO) { consulta() }

    protected fun esperar(condicion: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condicion()) return
            Thread.sleep(25)
        }
        fail("la pantalla no llegó al estado esperado")
    }
}
