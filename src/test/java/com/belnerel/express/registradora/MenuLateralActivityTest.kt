/*
 * Tests the register's side menu, opened with key 23, and the screens it leads to. Each test
 * drives them by key codes, as a SAM4S keyboard would. A typical test builds RegistradoraActivity,
 * opens MenuLateralActivity from it, sends a key path to reach one entry, and then checks the
 * effect. The effect is checked on the register after pausing the screen and resuming the
 * register, or in the database, SharedPreferences, toasts, dialogs or Robolectric's shadows.
 * Robolectric does not move between activities on its own, so each test calls pause and resume
 * where a user would go back. State outside the activities (the LocalPOS singleton,
 * VirtualKeyboardDialog, DepartamentosManager) is reset by the test that changes it.
 */
package com.belnerel.express.registradora

import android.Manifest
import android.accounts.Account
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.KeyEvent
import android.widget.RadioButton
import android.widget.RadioGroup
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.data.Ventas
import com.belnerel.express.network.Sincro
import com.belnerel.express.registradora.Sam4sDePrueba.producto
import com.belnerel.express.registradora.Sam4sDePrueba.pulsar
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import android.view.ViewGroup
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator

/** The register's side menu (key 23) and the screens it opens, driven by the SAM4S keys. */
@RunWith(RobolectricTestRunner::class)
class MenuLateralActivityTest {
    /**
     * JUnit creates a new instance of the test class for each test, so every test gets its own
     * rule.
     */
    @get:Rule val banco = BancoSam4s()

    /**
     * The register shows the current cashier as "NN - name". The tests compare this whole string.
     */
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
        // The cashier screen finishing is the sign that the choice was saved. Only then does
        // resuming the register read it.
        assertTrue(esperar { cambiar.get().isFinishing })
        // The register picks up the new cashier when it resumes, so without this the label would
        // still show the old one.
        registradora.resume()                                   // back on the register

        // Shows two-digit zero-padding: cashier 2 is shown as "02".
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
        // Pausing the editor before resuming the register follows the order Android would use when
        // going back.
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
        // textSize is in pixels, so the expected value is the chosen size in sp plus 4, times
        // scaledDensity. The register uses this same offset for tvImporte.
        assertEquals((ConfigurarFuenteActivity.FontSize.GRANDE.spValue + 4f) * importe.resources.displayMetrics.scaledDensity, importe.textSize)
    }

    @Test
    fun conElTecladoVirtualActivadoLaTecla09LoAbreEnUnCampo() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Configuración > Teclado virtual
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("06", "22", "22", "22", "22", "22", "22", "22", "22", "22", "22", "09", en = menu.get())
        teclas("09", "22", "06", "09", en = menu.get())         // switch on, to Aceptar, accept
        assertEquals("Teclado virtual activado", ShadowToast.getTextOfLatestToast())
        val dialogo = ShadowDialog.getLatestDialog()
        // The toggle's label is read from the view with id switchEmitirTipoM, the id this dialog
        // uses for its switch.
        assertEquals(listOf("Deshabilitado", "Activar", "Habilitado"),
            listOf(R.id.tvDeshabilitado, R.id.switchEmitirTipoM, R.id.tvHabilitado).map { dialogo.findViewById<TextView>(it).text.toString() })

        // From the open menu, the keys move to the Departamentos section and its Nuevo entry.
        teclas("28", "22", "22", "22", "06", "09", en = menu.get())  // Departamentos > Nuevo
        val nuevo = abrir(NuevoDepartamentoActivity::class.java, desde = menu)
        teclas("09", en = nuevo.get())                          // on the name field
        // VirtualKeyboardDialog keeps its active dialog in static state. dismissActive closes it
        // so a later test in the same process does not start with it open.
        assertTrue(VirtualKeyboardDialog.isActive())
        VirtualKeyboardDialog.dismissActive()
    }

    @Test
    fun elDialogoDeIntensidadDeImpresionNombraCadaNivel() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Configuración > Intensidad de impresión, the last entry
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        // The spread inserts fourteen "22" presses between "06" and "09", which reach the last
        // entry of Configuración.
        teclas("06", *Array(14) { "22" }, "09", en = menu.get())

        val dialogo = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Intensidad de impresión", "Nivel 0", "Nivel 1", "Nivel 2", "Nivel 3", "Nivel 4"),
            listOf(R.id.tvTitulo, R.id.rbIntensidad0, R.id.rbIntensidad1, R.id.rbIntensidad2, R.id.rbIntensidad3, R.id.rbIntensidad4)
                .map { dialogo.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun elDialogoDeIntensidadDeImpresionSeCierraConLaTeclaDeVolver() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Configuración > Intensidad de impresión
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("06", *Array(14) { "22" }, "09", en = menu.get())
        val dialogo = ShadowDialog.getLatestDialog()

        teclas("23", en = menu.get())
        // Key 23 closes the dialog while the menu stays open.
        assertFalse(dialogo.isShowing)
    }

    @Test
    fun cerrarSesionVuelveAlLoginSinLaClave() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        // A stored password, which logging out must clear.
        registradora.get().getSharedPreferences("LoginActivity", 0).edit().putString("pass", "secreto").commit()
        teclas("23")                                            // menu > Salir > Cerrar sesión
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("22", "22", "22", "22", "22", "22", "22", "06", "22", "09", en = menu.get())
        teclas("09", en = menu.get())                           // accept

        // Logging out starts LoginActivity from the menu. nextStartedActivity returns the intent
        // Robolectric recorded.
        val login = shadowOf(menu.get()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(login.getBooleanExtra("prevent_auto_login_sam4s", false))
        // The password is overwritten with an empty string rather than removed. A removed key
        // would make getString return the null default.
        assertEquals("", registradora.get().getSharedPreferences("LoginActivity", 0).getString("pass", null))
    }

    @Test
    fun elMontoMaximoEditadoDeUnDepartamentoLoAplicaLaRegistradora() {
        try {
            // An assignment of this form ties PLU1 to department 002 instead of a product, so
            // ringing PLU1 goes through that department's limit.
            RuntimeEnvironment.getApplication().getSharedPreferences("AsignacionesPLU", 0).edit()
                .putString("PLU1", "DEPT:002").commit()           // PLU1 rings the BEBIDAS department, as the PLU assignment saves it
            val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
            teclas("23")                                            // menu > Departamentos > Editar departamento
            val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
            teclas("22", "22", "22", "06", "22", "22", "09", en = menu.get())
            val gestion = abrir(GestionRubrosActivity::class.java, desde = menu)
            teclas("22", "22", "09", en = gestion.get())            // the second, BEBIDAS (PLU1's), edit it
            // Sets BEBIDAS's maximum to 10, below the 12.00 rung afterwards.
            teclas("30", "22", "22", "22", "38", "37", "06", "09", en = gestion.get())  // numbers, its maximum: 10, Guardar
            assertEquals(gestion.get().getString(R.string.departamento_actualizado_exitosamente), ShadowToast.getTextOfLatestToast())
            gestion.pause()
            registradora.resume()                                   // back on the register

            teclas("38", "39", "36", "25")                          // 12.00 on PLU1
            // 12.00 is more than the 10.00 maximum, so the register refuses the amount with this
            // toast.
            assertEquals("El monto máximo para BEBIDAS es $10.00", ShadowToast.getTextOfLatestToast())
        } finally {                                             // the departments live in a process-wide manager: the next test starts a new process
            // The manager keeps its departments in a static INSTANCE field. Setting it to null
            // through reflection stops the edited limit from carrying over to later tests in the
            // same process.
            DepartamentosManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun unClienteEditadoDesdeLaGestionDeClientesSeGuarda() {
        runBlocking(Dispatchers.IO) { db.clientesDao().insertarCliente(Clientes(id = "C2", idempresa = "E1", scodcliente = "2",
            srazonsocial = "FERRETERIA SUR", scondicioniva = "Responsable Inscripto", scuit = "20111111112", bactivo = "T")) }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Clientes > Editar cliente
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("22", "22", "06", "22", "22", "09", en = menu.get())
        val gestion = abrir(GestionClienteActivity::class.java, desde = menu)
        // Two customers listed: the C2 inserted above plus one the database already held. The key
        // path then takes the second.
        assertTrue(esperar { gestion.get().findViewById<RecyclerView>(R.id.rvClientes).adapter?.itemCount == 2 })
        teclas("22", "22", "09", en = gestion.get())            // the second customer (code 2), edit it
        val edicion = abrir(NuevoClienteSam4sActivity::class.java, desde = gestion).get()
        val razonSocial = edicion.findViewById<EditText>(R.id.razonSocial)
        // The edit screen loads the customer asynchronously, so the test waits for the old name
        // before replacing it.
        assertTrue(esperar { razonSocial.text.toString() == "FERRETERIA SUR" })
        razonSocial.setText("FERRETERIA NORTE")
        edicion.findViewById<Button>(R.id.button_save).performClick()

        assertTrue("customer not saved", esperar { consulta("SELECT srazonsocial FROM Clientes WHERE id = 'C2'") == listOf("FERRETERIA NORTE") })
    }

    @Test
    fun sinSonidosDeTeclasLasTeclasNoSuenan() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Configuración > Sonidos de teclas
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("06", "22", "22", "22", "22", "22", "22", "09", en = menu.get())
        // Keys have been making tones up to this point, so the later count is measured against a
        // player that does sound.
        assertTrue(ShadowToneGenerator.getPlayedTones().isNotEmpty())
        teclas("09", en = menu.get())                           // accept: sounds off
        val sonadas = ShadowToneGenerator.getPlayedTones().size

        teclas("21", "21", en = menu.get())
        // With sounds off, the two extra keys add no tones.
        assertEquals(sonadas, ShadowToneGenerator.getPlayedTones().size)
    }

    @Test
    fun unLimitePorComprobanteConfiguradoParaElCajeroRechazaLaVentaQueLoExcede() {
        runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "AGUA", "BEBIDAS")) }) }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Cajeros > Configurar cajeros, admin PIN
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        // After the menu path, the digits typed are the admin PIN the entry asks for before
        // opening the configuration.
        teclas("22", "06", "22", "22", "09", "38", "39", "40", "41", "09", en = menu.get())
        val configuracion = abrir(ConfiguracionCajerosActivity::class.java, desde = menu)
        // The switch labels confirm that the screen opened is the cashier permissions one.
        assertEquals(listOf("Clave de acceso", "Vender", "Modificar precios", "Informes Z", "Cierre sin arqueo"),
            listOf(R.id.switchActivarClave, R.id.switchPuedeVender, R.id.switchPuedeModificarPrecios, R.id.switchPuedeReportesZ, R.id.switchPuedeCierreSinArqueo)
                .map { configuracion.get().findViewById<TextView>(it).text.toString() })
        teclas("21", "21", "38", "37", en = configuracion.get())   // cashier 1's limit per receipt: 10
        teclas("06", "22", "09", en = configuracion.get())      // Guardar
        assertTrue(esperar { configuracion.get().isFinishing })
        menu.pause()
        registradora.resume()                                   // back on the register

        teclas("38", "39", "36", "25", "09")                    // 12.00 on PLU1, cash
        // 12.00 is more than cashier 1's 10.00 limit per receipt. The sale is refused before it is
        // saved, so Ventas stays empty.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("excede el límite máximo de $10.00"))
        assertEquals(listOf<String>(), consulta("SELECT id FROM Ventas"))
    }

    @Test
    fun unCajeroSinPermisoDeInformesNoLosAbre() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        // Writes cashier 2 straight into the session preference, instead of switching through the
        // menu as the first test does.
        registradora.get().getSharedPreferences("CajeroSession", 0).edit().putInt("cajero_actual", 2).commit()  // as the switch saves it
        teclas("23")                                            // menu > Caja > Informes
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("22", "22", "22", "22", "22", "06", "22", "22", "09", en = menu.get())
        val informes = abrir(InformesSam4sActivity::class.java, desde = menu).get()

        // The reports screen opens, checks the cashier's permission, shows the toast and finishes
        // at once.
        assertEquals(informes.getString(R.string.sin_permisos_para_esta_accion), ShadowToast.getTextOfLatestToast())
        assertTrue(informes.isFinishing)
    }

    @Test
    fun laVinculacionDelPointDeMercadoPagoListaLosDispositivosDeLaCuenta() {
        val pos = LocalPOS.getLocalPOS()
        pos.mpAccess_token = "APP_USR-prueba"
        try {
            val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
            teclas("23")                                        // menu > Configuración > MP Point
            val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
            teclas("06", "22", "22", "22", "09", en = menu.get())
            val dispositivos = abrir(ConfigurarMPPActivity::class.java, desde = menu).get().findViewById<RadioGroup>(R.id.rgDevices)

            // Two radio buttons: a "<Ninguna>" choice always comes first, then the one device the
            // account returns.
            assertTrue("no devices listed", esperar { dispositivos.childCount == 2 })
            assertEquals(listOf("<Ninguna>", "STANDIN__POINT1"), (0 until 2).map { (dispositivos.getChildAt(it) as RadioButton).text.toString() })
        } finally {
            pos.mpAccess_token = ""
        }
    }

    /** Menu > Caja > Cierre de caja, over the register. */
    private fun cierreDeCaja(): ActivityController<CierreCajaSam4sActivity> {
        // Builds its own register, so a test can call it only once.
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("22", "22", "22", "22", "22", "06", "22", "09", en = menu.get())
        return abrir(CierreCajaSam4sActivity::class.java, desde = menu)
    }

    /** The cash movement of sale [idventa] paid by [condicion] in the open register, as the sale saves it. */
    private fun cobradoEnLaCaja(idventa: String, condicion: String, importe: Double) = runBlocking(Dispatchers.IO) {
        // The id is "M" plus the sale id, so each distinct sale gives a distinct movement. It
        // belongs to whichever register Globales reports as open, so the close counts it.
        db.movcajaDao().insertarMovcaja(Movcaja(id = "M$idventa", idempresa = "E1", idcaja = Globales.obtenerCajaAbierta(RuntimeEnvironment.getApplication()),
            idpv = LocalPOS.getLocalPOS().idPV, fmovimiento = Globales.nowString(), rimporte = importe, idventa = idventa, scondpago = condicion, idtipomovcaja = "1"))
    }

    @Test
    fun losTotalesDeTarjetaDelCierreListanLaVentaConTarjetaDeLaCajaAbierta() {
        val pos = LocalPOS.getLocalPOS()
        runBlocking(Dispatchers.IO) {                           // a card sale of 12.00 in the open register, as the sale saves it
            // VISA must exist as a payment type before a movement paid by VISA is counted among
            // the cards.
            db.tiposcondpagoDao().reemplazarItem(Tiposcondpago(id = "T1", idempresa = "E1", scondpago = "VISA", sdescripcion = "VISA", itipo = 1))
            db.ventasDao().insertarVenta(Ventas(id = "V1", idempresa = "E1", idtipodoc = "FCB", idpv = pos.idPV, idnumdoc = 7, idcliente = "C1",
                fdocumento = Globales.nowString(), rtotneto = 9.92, rtotbruto = 12.0, idsucursal = 1, iddeposito = 1, iaplicstock = -1))
        }
        cobradoEnLaCaja("V1", "VISA", 12.0)
        val cierre = cierreDeCaja()
        teclas("06", "22", "09", en = cierre.get())             // the buttons: Tarjetas
        val tarjetas = abrir(TotalTarjetasSam4sActivity::class.java, desde = cierre).get()

        assertTrue("no card sale listed", esperar { tarjetas.findViewById<TextView>(R.id.tv_total_registros).text.toString() == "1" })
        // The card total ends in the 12.00 charged.
        assertTrue(tarjetas.findViewById<TextView>(R.id.tv_total_general).text.endsWith("12.00"))
    }

    @Test
    fun cadaImporteDelCierreZTieneASuLadoElRotuloQueDiceQueEs() {
        cobradoEnLaCaja("V1", "EFECTIVO", 12.0)
        val cierre = cierreDeCaja().get()
        // The cash total appearing shows that the close has loaded the movements. Only after that
        // are the labels checked.
        assertTrue("cash not shown", esperar { cierre.findViewById<TextView>(R.id.textViewEfectivo).text.toString() == "$ 12.00" })

        mapOf(R.id.textViewSaldoInicial to "Saldo inicial", R.id.textViewVentas to "Ventas en efectivo", R.id.textViewEfectivo to "Efectivo",
            R.id.textViewNombre to "Tarjetas", R.id.textViewMercadoPago to "Mercado Pago", R.id.textViewTransferencia to "Transferencia",
            R.id.textViewMovimientosDeCaja to "Movimientos de caja", R.id.textViewSaldoDeCaja to "Saldo de caja").forEach { (importe, dice) ->
            val rotulo = (cierre.findViewById<TextView>(importe).parent as ViewGroup).getChildAt(0) as TextView
            assertEquals(dice, rotulo.text.toString())
            // isShown requires the label and all its ancestors to be visible, so a hidden row
            // fails even when its text is right.
            assertTrue("$dice not shown", rotulo.isShown)
        }
    }

    @Test
    fun elCierreZImpresoDesglosaLasVentasPorTransferencia() {
        cobradoEnLaCaja("V1", "EFECTIVO", 12.0)
        cobradoEnLaCaja("V2", "TRANSFERENCIA", 3.0)
        val cierre = cierreDeCaja()
        // Saldo de caja counts only the 12.00 cash. The 3.00 transfer is not in it.
        assertTrue("cash not shown", esperar { cierre.get().findViewById<TextView>(R.id.textViewSaldoDeCaja).text.toString() == "$ 12.00" })
        // Typing 12 as the counted cash matches the 12.00 expected, so the close goes through with
        // no difference.
        teclas("38", "39", en = cierre.get())                   // 12 counted: no difference
        assertEquals("Cierre Z", cierre.get().findViewById<TextView>(R.id.buttonAceptar).text.toString())
        teclas("09", en = cierre.get())

        assertTrue("register not closed", esperar { cierre.get().isFinishing })
        val impreso = banco.salida.readText()
        // Total sales are 12.00 + 3.00 = 15.00, with the 3.00 listed under transfers. The printed
        // text is the failure message, so a mismatch shows what was printed.
        assertTrue(impreso, Regex("TOTAL VENTAS +15.00").containsMatchIn(impreso) && Regex(" Transferencias +3.00").containsMatchIn(impreso))
    }

    @Test
    fun laListaDeRedesWiFiMuestraCadaRedUnaVezLaMasFuertePrimero() {
        val app = RuntimeEnvironment.getApplication()
        // Without these permissions the shadow WifiManager returns no scan results to the screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES)
        val wifi = app.getSystemService(WifiManager::class.java)
        wifi.isWifiEnabled = true
        // Three results with CASA twice, at -40 and -80 dBm, to check that duplicates are merged.
        shadowOf(wifi).setScanResults(listOf("OFICINA" to -70, "CASA" to -40, "CASA" to -80).map { (ssid, nivel) ->
            ScanResult().apply { SSID = ssid; level = nivel; capabilities = "[WPA2-PSK]" } })
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Configuración > WiFi
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("06", "09", en = menu.get())
        val redes = abrir(ConfigurarWiFiActivity::class.java, desde = menu).get()
        // Advances the main looper by six seconds so the screen's delayed scan and its result
        // handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        // Measuring and laying out the list makes it bind view holders. Without this,
        // findViewHolderForAdapterPosition returns null.
        val lista = redes.findViewById<RecyclerView>(R.id.recyclerWifiNetworks).also { it.measure(0, 0); it.layout(0, 0, 1000, 1000) }
        assertEquals(2, lista.adapter?.itemCount)
        // CASA (-40) comes before OFICINA (-70) because the stronger signal is listed first. The
        // weaker CASA result is dropped.
        assertEquals("CASA", lista.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvNombreRed).text.toString())
        assertEquals("Redes encontradas: 2", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fueraDeLaSam4sLaTeclaSBajaUnSoloBotonEnLaPantallaWiFi() {
        // A manufacturer other than the SAM4S one switches the screen to ordinary letter keys.
        ShadowBuild.setManufacturer("samsung")                  // a device with an ordinary keyboard
        val redes = Robolectric.buildActivity(ConfigurarWiFiActivity::class.java).setup().get()
        pulsar(redes, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_S)   // to the buttons (Escanear), one down

        val blanco = redes.getColor(R.color.white)
        // White text marks the highlighted button. Only Conectar, one below Escanear, must have
        // it, so S moved exactly one step.
        assertEquals(listOf(false, true, false), listOf(R.id.btnEscanear, R.id.btnConectar, R.id.btnDesconectar)
            .map { redes.findViewById<Button>(it).currentTextColor == blanco })
    }

    @Test
    fun forzarLaSincronizacionLaPide() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        // The account is created as the login would create it. Without it, the sync request has no
        // account to attach to.
        Sincro.getSincro(registradora.get()).createSyncAccount(registradora.get())  // as the login leaves it
        teclas("23")                                            // menu > Configuración > Forzar sincronización
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("06", "22", "22", "22", "22", "22", "22", "22", "09", en = menu.get())
        teclas("09", en = menu.get())                           // accept

        // The same account and authority that Sincro uses. A missing status counts as zero
        // requests.
        val status = ShadowContentResolver.getStatus(Account("BelneRelExpress", "posberryexpress.com"), "com.belnerel.express.syncadapter.provider")
        assertTrue("no sync requested", (status?.syncRequests ?: 0) > 0)
    }

    @Test
    fun laImpresionDeComprobantesApagadaEnElMenuDeImpresoraLaMuestraLaRegistradora() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Configuración > Impresora
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        teclas("06", "22", "09", en = menu.get())
        val impresora = abrir(MenuImpresoraActivity::class.java, desde = menu)
        // The printer screen starts on the ready status.
        assertEquals("Impresora lista", impresora.get().findViewById<TextView>(R.id.tvEstadoImpresora).text.toString())
        teclas("09", "23", en = impresora.get())                // receipts off, back
        assertTrue(impresora.get().isFinishing)
        menu.pause()
        registradora.resume()                                   // back on the register

        // Once resumed, the register reads the setting and shows receipts printing as OFF.
        assertEquals("OFF", registradora.get().findViewById<TextView>(R.id.tvOn).text.toString())
    }

    /** Key 07: the customer [id] for the sale, picked from the list as the cashier does. */
    private fun asignarCliente(registradora: ActivityController<RegistradoraActivity>, id: String) {
        teclas("07")
        val asignar = abrir(AsignarClienteActivity::class.java, desde = registradora)
        // The search text is the customer's name read from the database. single() fails unless
        // exactly one customer has that id.
        asignar.get().findViewById<EditText>(R.id.editTextSearch).setText(consulta("SELECT srazonsocial FROM Clientes WHERE id = '$id'").single())
        // The list must be narrowed to one customer, so the first row is the one wanted.
        assertTrue(esperar { asignar.get().findViewById<RecyclerView>(R.id.recyclerViewClientes).adapter?.itemCount == 1 })
        teclas("09", "09", en = asignar.get())                  // to the list, pick the one found
        registradora.resume()                                   // back on the register
    }

    @Test
    fun conFacturaAAMonotributistasYUnPieLaVentaAUnMonotributistaEsFacturaAConElPieImpreso() {
        runBlocking(Dispatchers.IO) {
            db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "AGUA", "BEBIDAS")) })
            db.clientesDao().insertarCliente(Clientes(id = "C2", idempresa = "E1", scodcliente = "2", srazonsocial = "KIOSCO NORTE",
                scondicioniva = "monotributista", scuit = "20123456786", bactivo = "T"))
        }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // menu > Configuración > Factura A a monotributistas
        val menu = abrir(MenuLateralActivity::class.java, desde = registradora)
        // The key path to the entry named in the comment above.
        teclas("06", "22", "22", "22", "22", "22", "22", "22", "22", "22", "09", en = menu.get())
        teclas("09", "22", "06", "09", en = menu.get())         // switch on, to Aceptar, accept
        // From the open dialog, the keys move on to the Pie 1 entry.
        teclas("22", "22", "09", en = menu.get())               // Pie 1
        teclas("42", "32", "11", "17", "19", "11", "45", "22", "09", en = menu.get())  // "gracias", to the buttons, accept
        menu.pause()
        registradora.resume()                                   // back on the register
        asignarCliente(registradora, "C2")

        teclas("38", "36", "25", "09")                          // 1.00 on PLU1, cash
        // A customer with the "monotributista" condition gets a type A invoice (FCA) once the
        // option is on.
        assertTrue("no sale saved", esperar { consulta("SELECT idtipodoc FROM Ventas") == listOf("FCA") })
        // The printed output is polled until the footer text typed into Pie 1 appears on the
        // receipt.
        assertTrue("no footer printed", esperar { banco.salida.exists() && banco.salida.readText().contains("gracias") })
    }
}
