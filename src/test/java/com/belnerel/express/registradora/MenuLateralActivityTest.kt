package com.belnerel.express.registradora

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.LoginActivity
import com.belnerel.express.R
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.data.Clientes
import com.belnerel.express.registradora.Sam4sDePrueba.consulta
import com.belnerel.express.registradora.Sam4sDePrueba.db
import com.belnerel.express.registradora.Sam4sDePrueba.abrir
import com.belnerel.express.registradora.Sam4sDePrueba.esperar
import com.belnerel.express.registradora.Sam4sDePrueba.teclas
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator

/** The register's side menu (key 23) and the screens it opens, driven by the SAM4S keys. */
@RunWith(RobolectricTestRunner::class)
class MenuLateralActivityTest {
    @get:Rule val carpeta = TemporaryFolder()

    @Before
    fun iniciar() = Sam4sDePrueba.iniciar(carpeta.root)

    @After
    fun detener() = Sam4sDePrueba.terminar()

    private fun cajeroEnLaRegistradora(registradora: RegistradoraActivity) =
        registradora.findViewById<TextView>(R.id.tvCajeroActual).text.toString()

    @Test
    fun cambiarDeCajeroLoMuestraLaRegistradora() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Cajeros > Cambiar cajero
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("22", "06", "09", en = menu.get())
        val cambiar = abrir(CambiarCajeroActivity::class.java, desde = menu)
        teclas("22", "09", en = cambiar.get())                  // the next cashier (2, no PIN), take it
        assertTrue(esperar { cambiar.get().isFinishing })
        registradora.resume()                                   // back on the register

        assertEquals("02 - CAJERO 2", cajeroEnLaRegistradora(registradora.get()))
    }

    @Test
    fun elNombreEditadoDelCajeroLoMuestraLaRegistradora() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Cajeros > Editar cajero
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("22", "06", "22", "09", en = menu.get())
        val editar = abrir(EditarCajeroActivity::class.java, desde = menu)
        teclas("06", "46", "46", "46", "46", "46", en = editar.get())  // cashier 1's name: ADMIN erased
        teclas("11", "40", "11", "22", "09", en = editar.get())       // "ana", Guardar
        editar.pause()
        registradora.resume()                                   // back on the register

        assertEquals("01 - ana", cajeroEnLaRegistradora(registradora.get()))
    }

    @Test
    fun elTamanioDeLetraElegidoLoTomaLaRegistradora() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Configuración > Ajustar tamaño de texto
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("06", "22", "22", "09", en = menu.get())
        val fuente = abrir(ConfigurarFuenteActivity::class.java, desde = menu)
        teclas("22", "09", en = fuente.get())                   // from MEDIANO down to GRANDE, take it
        assertTrue(esperar { fuente.get().isFinishing })
        registradora.resume()                                   // back on the register

        val importe = registradora.get().findViewById<TextView>(R.id.tvImporte)
        assertEquals((ConfigurarFuenteActivity.FontSize.GRANDE.spValue + 4f) * importe.resources.displayMetrics.scaledDensity, importe.textSize)
    }

    @Test
    fun conElTecladoVirtualActivadoLaTecla09LoAbreEnUnCampo() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Configuración > Teclado virtual
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("06", "22", "22", "22", "22", "22", "22", "22", "22", "22", "22", "09", en = menu.get())
        teclas("09", "22", "06", "09", en = menu.get())         // switch on, to Aceptar, accept
        assertEquals(menu.get().getString(R.string.toast_teclado_virtual_sam4s_enabled), ShadowToast.getTextOfLatestToast())

        teclas("28", "22", "22", "22", "06", "09", en = menu.get())  // Departamentos > Nuevo
        val nuevo = abrir(NuevoDepartamentoActivity::class.java, desde = menu)
        teclas("09", en = nuevo.get())                          // on the name field
        assertTrue(VirtualKeyboardDialog.isActive())
        VirtualKeyboardDialog.dismissActive()
    }

    @Test
    fun cerrarSesionVuelveAlLoginSinLaClave() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        registradora.get().getSharedPreferences("LoginActivity", 0).edit().putString("pass", "secreto").commit()
        teclas("23")                                            // menu > Salir > Cerrar sesión
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("22", "22", "22", "22", "22", "22", "22", "06", "22", "09", en = menu.get())
        teclas("09", en = menu.get())                           // accept

        val login = shadowOf(menu.get()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(login.getBooleanExtra("prevent_auto_login_sam4s", false))
        assertEquals("", registradora.get().getSharedPreferences("LoginActivity", 0).getString("pass", null))
    }
}
