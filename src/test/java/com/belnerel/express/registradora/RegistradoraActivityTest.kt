/*
 * Drives the register and the screens it opens, mostly with the device's key codes sent through
 * teclas, and with Android key events sent through pulsar when an ordinary keyboard is simulated.
 * Each test seeds the database through its DAOs, builds an activity with Robolectric and reaches
 * other screens with abrirMenu and abrir. It then checks toasts, view text, printed output from
 * banco.salida and rows read back with consulta. Screens opened from another one are brought back
 * by hand with resume(). The two comma-decimal tests put the default Locale back in finally.
 */
package com.belnerel.express.registradora

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.ListaCuotasxcondpago
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Operadores
import com.belnerel.express.login.MD5
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.data.Ventas
import com.belnerel.express.notouch.TarjetaActivity
import com.belnerel.express.registradora.Sam4sDePrueba.abrir
import com.belnerel.express.registradora.Sam4sDePrueba.abrirMenu
import com.belnerel.express.registradora.Sam4sDePrueba.consulta
import com.belnerel.express.registradora.Sam4sDePrueba.db
import com.belnerel.express.registradora.Sam4sDePrueba.esperar
import com.belnerel.express.registradora.Sam4sDePrueba.producto
import com.belnerel.express.registradora.Sam4sDePrueba.pulsar
import com.belnerel.express.registradora.Sam4sDePrueba.renglon
import com.belnerel.express.registradora.Sam4sDePrueba.teclas
import com.belnerel.standin.CompanyApi
import com.belnerel.standin.StandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

/** The register as it runs on a SAM4S, driven by its keys through the device SDK. */
@RunWith(RobolectricTestRunner::class)
class RegistradoraActivityTest {
    /**
     * Printed output is read from banco.salida; JUnit applies the rule around every test.
     */
    @get:Rule val banco = BancoSam4s()

    @Test
    fun elDescuentoSinVentaLoAvisa() {
        val activity = Robolectric.buildActivity(RegistradoraActivity::class.java).setup().get()

        teclas("05")

        // With no lines on the register, the discount key 05 is refused with a toast.
        assertEquals(activity.getString(R.string.no_hay_productos_para_aplicar_descuento), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dosPLUyEfectivoGuardanLaVentaEImprimenSuTotalYLaTecla29LaReimprime() {
        // Both products are inserted before the register is built, and runBlocking waits for the
        // insert to finish.
        runBlocking { db.productosDao().insertarProductos(ListaProductos().apply {
            add(producto("P1", "AGUA", "BEBIDAS")); add(producto("P2", "PAN", "PANADERIA")) }) }
        Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        // Runs the main looper's pending tasks, so the register finishes starting up before the
        // first key.
        shadowOf(Looper.getMainLooper()).idle()

        teclas("38", "39", "36", "25")      // 12.00 on PLU1 (the BEBIDAS department)
        teclas("40", "42", "37", "19")      // 3.50 on PLU2 (the PANADERIA family: PAN)
        teclas("09")                        // cash

        // One row per line: AGUA and PAN.
        assertTrue("no sale saved", esperar { consulta("SELECT COUNT(*) FROM Ventasitems") == listOf("2") })
        // 12.00 + 3.50 = 15.50, stored as a double and read back as 15.5.
        assertEquals(listOf("15.5"), consulta("SELECT rtotbruto FROM Ventas"))
        val impreso = banco.salida
        val total = Regex("TOTAL +15.50")
        // exists() is checked first because readText throws on a missing file; exactly one TOTAL
        // 15.50 means the receipt printed once.
        assertTrue("no receipt printed", esperar { impreso.exists() && total.findAll(impreso.readText()).count() == 1 })

        teclas("29")                        // reprint the last receipt
        // The reprint adds a second TOTAL 15.50 to the same output.
        assertTrue("not reprinted", esperar { total.findAll(impreso.readText()).count() == 2 })
    }

    @Test
    fun elPinDeAdministradorEquivocadoSeRechazaYElCorrectoAbreLaConfiguracionDeCajeros() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        val menu = abrirMenu(registradora).get()                // the side menu
        teclas("22", "06", "22", "22", "09")                    // Cajeros > Configurar cajeros

        teclas("41", "40", "39", "38", "09")                    // 4321
        assertEquals(menu.getString(R.string.pin_incorrecto), ShadowToast.getTextOfLatestToast())
        // After the wrong PIN, nextStartedActivity is null: the menu started nothing.
        assertEquals(null, shadowOf(menu).nextStartedActivity)

        // Advances the main looper by 600 ms, so work posted with a delay after the refusal runs
        // before the second PIN is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        teclas("38", "39", "40", "41", "09")                    // 1234, cashier 1's PIN
        // Only the right PIN starts the cashiers' configuration.
        assertEquals(ConfiguracionCajerosActivity::class.java.name, shadowOf(menu).nextStartedActivity.component?.className)
    }

    @Test
    fun unIngresoDeCajaYElCierreZConSusTotales() {
        val app = RuntimeEnvironment.getApplication()
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        // The seeded payment sits in the open cash box and has an idventa, unlike the movement
        // keyed below.
        runBlocking(Dispatchers.IO) {                           // a cash sale of 15.50 in the open register
            db.movcajaDao().insertarMovcaja(Movcaja(id = "M1", idempresa = "E1", idcaja = Globales.obtenerCajaAbierta(app),
                fmovimiento = Globales.nowString(), rimporte = 15.5, idventa = "V1", scondpago = "EFECTIVO", idtipomovcaja = "1"))
        }
        teclas("43")                                            // cash movement
        val mov = abrir(NuevoMovimientoCajaSam4sActivity::class.java, desde = registradora)
        // Waits for both movement types to be listed; the result is not asserted.
        esperar { mov.get().findViewById<RadioGroup>(R.id.spinnerTiposMovCaja).childCount == 2 }
        teclas("06", "38", "37", "37", "22", "22", "22", "09", en = mov.get())  // 100 of the first type (an income), accept
        // The keyed movement is the only one with no idventa, which sets it apart from the seeded
        // sale's payment.
        assertTrue("no movement saved", esperar { consulta("SELECT printf('%.2f', rimporte) FROM Movcaja WHERE idventa IS NULL") == listOf("100.00") })
        // ActivityController does not resume the register by itself when the screen above it
        // finishes, so the test resumes it here.
        registradora.resume()                                   // back on the register

        val menu = abrirMenu(registradora)                      // menu > Caja > Cierre de caja
        teclas("22", "22", "22", "22", "22", "06", "22", "09", en = menu.get())
        val cierre = abrir(CierreCajaSam4sActivity::class.java, desde = menu)
        // Cash balance: 15.50 from the sale + 100.00 of income = 115.50.
        esperar { cierre.get().findViewById<TextView>(R.id.textViewSaldoDeCaja).text.contains("115.50") }
        teclas("38", "38", "42", "35", "42", "37", "09", en = cierre.get())        // 115.50 counted: no difference
        // The closing screen finishes once the cash box is closed.
        assertTrue("register not closed", esperar { cierre.get().isFinishing })
        // The closed box's totals: cash 15.50, movements 100.00, final balance 15.50 + 100.00 =
        // 115.50, and a difference of 115.50 counted - 115.50 = 0.00.
        assertEquals(listOf("15.50|100.00|115.50|0.00"), consulta("SELECT printf('%.2f|%.2f|%.2f|%.2f', rtotefectivo, rtotmovcaja, rsaldofinal, rdiferencia) FROM Cajas WHERE fcierre IS NOT NULL"))
        // The report's balance line is matched with its exact spacing.
        assertTrue(banco.salida.readText().contains("SALDO DE CAJA             115.50"))
    }

    @Test
    fun unDepartamentoNuevoAsignadoAUnaTeclaPLUVendeSuProducto() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        val menu = abrirMenu(registradora)                      // menu > Departamentos > Nuevo
        teclas("22", "22", "22", "06", "09", en = menu.get())
        val nuevo = abrir(NuevoDepartamentoActivity::class.java, desde = menu).get()
        // Typed as Helados; the assignment list below is searched for HELADOS.
        nuevo.findViewById<EditText>(R.id.editNombre).setText("Helados")
        nuevo.findViewById<Button>(R.id.btnGuardar).performClick()
        // Saving finishes the screen at once, so isFinishing is checked without waiting.
        assertTrue(nuevo.isFinishing)
        menu.resume()                                           // back on the menu

        teclas("22", "09", en = menu.get())                     // Asignar rubro: the first key (PLU1)
        val asignar = abrir(AsignarRubroActivity::class.java, desde = menu)
        teclas("09", en = asignar.get())
        val lista = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listRubros)
        // Index of the first list entry whose text contains HELADOS; first() throws if the new
        // department is missing.
        val helados = (0 until lista.count).first { lista.getItemAtPosition(it).toString().contains("HELADOS") }
        // A null row view still reaches the list's item listener, which picks the department.
        lista.performItemClick(null, helados, 0)
        teclas("09", en = asignar.get())
        registradora.resume()                                   // back on the register

        teclas("40", "37", "37", "25")                          // 3.00 on PLU1
        // The sale line shows the department's name with the 3.00 typed on PLU1.
        assertEquals("HELADOS" to "$3.00", renglon(registradora.get()))
    }

    @Test
    fun sinFacturaElectronicaLaVentaSeGuardaComoPSPAlConfirmarConLaTecla09() {
        // An empty certificate leaves the register without electronic invoicing.
        LocalPOS.getLocalPOS().afipCrt = ""                     // AFIP can't be reached: no certificate
        runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "AGUA", "BEBIDAS")) }) }
        Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("38", "36", "25", "09")                          // 1.00 on PLU1, cash

        assertTrue("no PSP question", esperar { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMensajePSP)?.text?.contains("PSP") == true })
        // Nothing is saved yet: the PSP question comes before the sale is stored.
        assertEquals(listOf<String>(), consulta("SELECT id FROM Ventas"))
        teclas("09")                                            // confirm: save it as PSP
        // Confirming with 09 stores the sale with type PSP.
        assertTrue("no PSP saved", esperar { consulta("SELECT idtipodoc FROM Ventas") == listOf("PSP") })
    }

    @Test
    fun elEfectivoEntregadoInsuficienteSeRechazaYElSuficienteMuestraElVuelto() {
        runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "AGUA", "BEBIDAS")) }) }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup().get()
        teclas("38", "39", "36", "25")                          // 12.00 on PLU1

        teclas("42", "36", "09")                                // 5.00 handed over
        // 5.00 is less than the 12.00 due, so it is refused.
        assertEquals(registradora.getString(R.string.monto_entregado_insuficiente), ShadowToast.getTextOfLatestToast())
        teclas("46", "39", "37", "36", "09")                    // cleared, 20.00 handed over
        // Change: 20.00 - 12.00 = 8.00.
        assertEquals("$8.00", registradora.findViewById<TextView>(R.id.tvVuelto).text.toString())
        assertTrue("no sale saved", esperar { consulta("SELECT printf('%.2f', rtotbruto) FROM Ventas") == listOf("12.00") })
    }

    @Test
    fun laTecla02CobraConTarjetaEnCuotasYGuardaLaVenta() {
        runBlocking(Dispatchers.IO) {
            db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "AGUA", "BEBIDAS")) })
            // VISA as a card payment type with a single installment at coefficient 1.0, so 12.00 x
            // 1.0 = 12.00 is charged.
            db.tiposcondpagoDao().reemplazarItem(Tiposcondpago(id = "T1", idempresa = "E1", scondpago = "VISA", sdescripcion = "VISA", itipo = 1))
            db.cuotasxcondpagoDao().insertarCuotasxcondpago(ListaCuotasxcondpago().apply {
                add(Cuotasxcondpago(id = "Q1", idempresa = "E1", scondpago = "VISA", icuota = 1, rcoeficiente = 1.0)) })
        }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("38", "39", "36", "25", "02")                    // 12.00 on PLU1, card
        val tarjeta = abrir(TarjetaActivity::class.java, desde = registradora)
        // Waits until the card screen shows VISA; the result is not asserted.
        esperar { tarjeta.get().findViewById<TextView>(R.id.tvNombre).text == "VISA" }
        teclas("09")                                            // VISA in one payment, the amount due

        // The payment row records VISA and the amount with the coefficient applied.
        assertTrue("no sale saved", esperar { consulta("SELECT scondpago || ' ' || printf('%.2f', rimporte) FROM Movcaja") == listOf("VISA 12.00") })
        assertTrue(esperar { tarjeta.get().isFinishing })
    }

    @Test
    fun laTecla47DaDeAltaUnClienteResponsableInscripto() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("47")                                            // new customer
        val alta = abrir(NuevoClienteSam4sActivity::class.java, desde = registradora).get()
        // Runs pending main-looper tasks so the form is ready before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle()
        alta.findViewById<EditText>(R.id.razonSocial).setText("FERRETERIA SUR")
        // performClick selects the condition that the saved row holds as Responsable Inscripto.
        alta.findViewById<RadioButton>(R.id.radio_responsable_inscripto).performClick()
        alta.findViewById<EditText>(R.id.cuit).setText("20111111112")
        alta.findViewById<Button>(R.id.button_save).performClick()

        // The customer is found by name and must carry the chosen condition and the typed CUIT,
        // joined by '|'.
        assertTrue("no customer saved", esperar { consulta("SELECT scondicioniva || '|' || scuit FROM Clientes WHERE srazonsocial = 'FERRETERIA SUR'") ==
            listOf("Responsable Inscripto|20111111112") })
        assertTrue(alta.isFinishing)
    }

    @Test
    fun fueraDeLaSam4sEnterSobreElInterruptorActivoLoCambiaUnaSolaVez() {
        // Reports a manufacturer other than the register's hardware, so the screen reads ordinary
        // keyboard input.
        ShadowBuild.setManufacturer("samsung")                  // a device with an ordinary keyboard
        val alta = Robolectric.buildActivity(NuevoClienteSam4sActivity::class.java).setup().get()
        // requestFocus and setCurrentFocus give the switch focus in both the view tree and the
        // activity's shadow, so Enter reaches it.
        val activo = alta.findViewById<Switch>(R.id.activo).apply { requestFocus() }
        shadowOf(alta).setCurrentFocus(activo)
        pulsar(alta, KeyEvent.KEYCODE_ENTER)                    // Activo (on for a new customer): off

        // A single toggle from on leaves it off; two toggles would leave it on, which this check
        // rules out.
        assertFalse(activo.isChecked)
    }

    /** The register on a device with an ordinary keyboard, 12.00 typed and sold on PLU1 (AGUA). */
    private fun fueraDeLaSam4sDoceEnPlu1(): RegistradoraActivity {
        ShadowBuild.setManufacturer("samsung")
        runBlocking(Dispatchers.IO) { db.productosDao().insertarProductos(ListaProductos().apply { add(producto("P1", "AGUA", "BEBIDAS")) }) }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The digits 1, 2, 0, 0 type 12.00, and SPACE then sells that amount on PLU1.
        pulsar(registradora, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_SPACE)
        return registradora
    }

    @Test
    fun fueraDeLaSam4sLaTeclaDelBorraElImporteTecleadoYNoElRenglon() {
        val registradora = fueraDeLaSam4sDoceEnPlu1()
        // Typing 5 shows 0.05, and DEL clears only that typed amount.
        pulsar(registradora, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_DEL)    // 0.05 typed, erased

        // The typed amount is back at 0.00, while the 12.00 due from the sold line stays.
        assertEquals("0.00", registradora.findViewById<TextView>(R.id.tvImporte).text.toString())
        assertEquals("12.00", registradora.findViewById<TextView>(R.id.tvDue).text.toString())
    }

    @Test
    fun fueraDeLaSam4sConComaDecimalElEfectivoInsuficienteSeRechaza() {
        // Locale.setDefault is JVM-wide, so the previous default is kept and restored in finally.
        val idioma = Locale.getDefault()
        Locale.setDefault(Locale("es", "AR"))                   // the comma is the decimal separator
        try {
            val registradora = fueraDeLaSam4sDoceEnPlu1()
            // The digits 5, 0, 0 type 5.00, below the 12.00 due.
            pulsar(registradora, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_ENTER)    // 5.00 handed over

            assertEquals(registradora.getString(R.string.monto_entregado_insuficiente), ShadowToast.getTextOfLatestToast())
        } finally {
            Locale.setDefault(idioma)
        }
    }

    @Test
    fun unDepartamentoElegidoEnElBuscadorDeRubrosSeVendeConSuIva() {
        Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        // Key 11 opens the rubro finder for the 12.00 just typed.
        teclas("38", "39", "36", "11")                          // 12.00, the rubro finder
        teclas("22", "22", "22", "22", "22", "09")              // the fifth department, ESPECIALES (IVA 10.5), accepted
        teclas("09")                                            // cash

        assertTrue("no sale saved", esperar { consulta("SELECT COUNT(*) FROM Ventasitems") == listOf("1") })
        // The line is stored under the department's product id with its 10.5% IVA rate.
        assertEquals(listOf("DEPT_010|10.5"), consulta("SELECT idproducto || '|' || printf('%.1f', rporciva) FROM Ventasitems"))
    }

    @Test
    fun laTecla07AsignaUnClienteQueLaRegistradoraMuestra() {
        // The only customer whose name contains FERRETERIA, so the search below finds exactly one.
        runBlocking(Dispatchers.IO) { db.clientesDao().insertarCliente(Clientes(id = "C2", idempresa = "E1", scodcliente = "2",
            srazonsocial = "FERRETERIA SUR", scondicioniva = "responsable inscripto", scuit = "20111111112")) }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("07")                                            // assign a customer
        val asignar = abrir(AsignarClienteActivity::class.java, desde = registradora)
        asignar.get().findViewById<EditText>(R.id.editTextSearch).setText("FERRETERIA")
        // Exactly one match once the search text is set.
        assertTrue(esperar { asignar.get().findViewById<RecyclerView>(R.id.recyclerViewClientes).adapter?.itemCount == 1 })
        teclas("09", "09", en = asignar.get())                  // to the list, pick the one found
        assertTrue(asignar.get().isFinishing)
        registradora.resume()                                   // back on the register

        // After resuming, the register shows the assigned customer's name.
        assertTrue(esperar { registradora.get().findViewById<TextView>(R.id.tvClientePredeterminado).text.toString() == "FERRETERIA SUR" })
    }

    @Test
    fun elPinDeAdministradorReseteadoConLasCredencialesDelUsuarioAbreLaConfiguracionDeCajeros() {
        (StandIn.hosts["api.sales-service.example"] as CompanyApi).addUser("admin@prueba", "secreto", "prueba")
        runBlocking(Dispatchers.IO) {                           // the same user as synced, for the offline check
            // sclave holds the MD5 of the same password, matching the user as synced.
            db.operadoresDao().reemplazarItem(Operadores(id = "admin", idempresa = "E1", soperador = "admin", sclave = MD5.getMd5Key("secreto"), bactivo = "T"))
        }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        val menu = abrirMenu(registradora)                      // menu > Configuración > Resetear PIN
        teclas("06", "22", "22", "22", "22", "22", "09", en = menu.get())
        val resetear = abrir(ResetearPinActivity::class.java, desde = menu)
        resetear.get().findViewById<EditText>(R.id.etUsuario).setText("admin@prueba")
        resetear.get().findViewById<EditText>(R.id.etPassword).setText("secreto")
        teclas("09", "09", en = resetear.get())                 // user, password: checked
        // The credentials must be accepted before the new PIN is keyed.
        assertTrue("credentials not accepted", esperar { ShadowToast.getTextOfLatestToast() == resetear.get().getString(R.string.credenciales_validas) })
        teclas("42", "42", "41", "41", "09", "09", en = resetear.get())  // new PIN 5544, accept
        // Checked without waiting: the toast is already shown when the keys return.
        assertEquals(resetear.get().getString(R.string.pin_reseteado_exitosamente), ShadowToast.getTextOfLatestToast())
        menu.resume()                                           // back on the menu

        // A different path from the one used in the wrong-PIN test, starting with 28, that ends at
        // Cajeros > Configurar cajeros.
        teclas("28", "22", "06", "22", "22", "09", en = menu.get())  // Cajeros > Configurar cajeros
        teclas("42", "42", "41", "41", "09", en = menu.get())
        // The new PIN 5544 opens the cashiers' configuration, so the reset reached the PIN check.
        assertEquals(ConfiguracionCajerosActivity::class.java.name, shadowOf(menu.get()).nextStartedActivity.component?.className)
    }

    @Test
    fun unProductoNuevoConSuCodigoDeBarrasSeVendeAlEscanearlo() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        val menu = abrirMenu(registradora)                      // menu > Departamentos > Agregar producto
        teclas("22", "22", "22", "06", "22", "22", "22", "09", en = menu.get())
        val alta = abrir(NuevoProductoSam4sActivity::class.java, desde = menu).get()
        // The new-product form's title and options, in screen order.
        assertEquals(listOf("Nuevo producto", "Normal", "Fraccionable", "Pesable", "Precio abierto", "Impuesto interno en %"),
            listOf(R.id.tvTitulo, R.id.radioNormal, R.id.radioFraccionable, R.id.radioPesable, R.id.switchPrecioAbierto, R.id.switchTipoImpuesto).map { alta.findViewById<TextView>(it).text.toString() })
        alta.findViewById<EditText>(R.id.editNombre).setText("Cafe")
        alta.findViewById<EditText>(R.id.editCodigo).setText("7790001000011")
        // Priced at 450, and sold below as $450.00.
        alta.findViewById<EditText>(R.id.editPrecio).setText("450")
        alta.findViewById<Button>(R.id.btnGuardar).performClick()
        assertTrue(alta.isFinishing)
        registradora.resume()                                   // back on the register

        // KEYCODE_0 through KEYCODE_9 are consecutive, so KEYCODE_0 + digit gives each digit's
        // key: '7' becomes KEYCODE_7.
        pulsar(registradora.get(), *"7790001000011".map { KeyEvent.KEYCODE_0 + (it - '0') }.toIntArray())   // the scanner types the code
        // The name typed as Cafe appears in the sale line as CAFE.
        assertEquals("CAFE" to "$450.00", renglon(registradora.get()))
    }

    @Test
    fun losComprobantesDelDiaSeListanYLaTecla09AbreElDetalle() {
        runBlocking(Dispatchers.IO) {                           // today's sale, as it was saved
            db.ventasDao().insertarVenta(Ventas(id = "V1", idempresa = "E1", idtipodoc = "FCB", idpv = 1, idnumdoc = 7, idcliente = "C1",
                fdocumento = Globales.nowString(), rtotneto = 100.0, rtotbruto = 121.0, idsucursal = 1, iddeposito = 1, iaplicstock = -1))
        }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        val menu = abrirMenu(registradora)                      // menu > Ventas > Comprobantes
        teclas("22", "22", "22", "22", "06", "09", en = menu.get())
        val recibos = abrir(RecibosSam4sActivity::class.java, desde = menu)
        // One row: the sale inserted with today's date.
        assertTrue("no receipts listed", esperar { recibos.get().findViewById<RecyclerView>(R.id.recyclerViewSales).adapter?.itemCount == 1 })
        // The list's title and date-range filters, in screen order.
        assertEquals(listOf("Comprobantes", "Hoy", "Esta semana", "Este mes", "Todos", "Personalizado"),
            listOf(R.id.labelTitulo, R.id.radioToday, R.id.radioThisWeek, R.id.radioThisMonth, R.id.radioAll, R.id.radioPersonalizado).map { recibos.get().findViewById<TextView>(it).text.toString() })
        teclas("22", "09", en = recibos.get())                  // the first receipt, open it

        // nextStartedActivity is the intent the list started; Robolectric does not run the detail
        // itself.
        val detalle = shadowOf(recibos.get()).nextStartedActivity
        assertEquals(DetalleReciboSam4sActivity::class.java.name, detalle.component?.className)
        // The detail receives the sale through the idventa extra.
        assertEquals("V1", detalle.getStringExtra("idventa"))
    }

    @Test
    fun unArqueoConFaltanteCierraLaCajaConSuMovimientoDeDiferencia() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking(Dispatchers.IO) {                           // a cash sale of 15.50, and the shortfall's movement type
            db.movcajaDao().insertarMovcaja(Movcaja(id = "M1", idempresa = "E1", idcaja = Globales.obtenerCajaAbierta(app),
                fmovimiento = Globales.nowString(), rimporte = 15.5, idventa = "V1", scondpago = "EFECTIVO", idtipomovcaja = "1"))
            // The shortfall type subtracts (isumaresta -1); the saved movement's name below reads
            // FALTANTE DE CAJA.
            db.tiposmovcajaDao().reemplazarItem(Tiposmovcaja(id = "3", idempresa = "E1", stipomovcaja = "FALTANTE", isumaresta = -1, itipo = 3))
        }
        val cierre = Robolectric.buildActivity(CierreCajaSam4sActivity::class.java).setup()
        // Waits for the 15.50 balance; the result is not asserted.
        esperar { cierre.get().findViewById<TextView>(R.id.textViewSaldoDeCaja).text.contains("15.50") }
        teclas("38", "37", "09", en = cierre.get())             // only 10 counted

        assertTrue("register not closed", esperar { cierre.get().isFinishing })
        // 10.00 counted - 15.50 expected = -5.50, saved as a movement with no idventa.
        assertEquals(listOf("FALTANTE DE CAJA|-5.50"), consulta("SELECT stipomovcaja || '|' || printf('%.2f', rimporte) FROM Movcaja WHERE idventa IS NULL"))
        // The closed box records the same -5.50 as its difference.
        assertEquals(listOf("-5.50"), consulta("SELECT printf('%.2f', rdiferencia) FROM Cajas WHERE fcierre IS NOT NULL"))
    }

    @Test
    fun enterDosVecesCierraLaCajaUnaSolaVez() {
        // Only the surplus type is seeded and no movement, so the amount counted below is all
        // surplus.
        runBlocking(Dispatchers.IO) { db.tiposmovcajaDao().reemplazarItem(Tiposmovcaja(id = "4", idempresa = "E1", stipomovcaja = "SOBRANTE", isumaresta = 1, itipo = 4)) }
        val cierre = Robolectric.buildActivity(CierreCajaSam4sActivity::class.java).setup()
        teclas("38", "37", "09", "09", en = cierre.get())       // 10 counted, a surplus; Enter pressed twice

        assertTrue("register not closed", esperar { cierre.get().isFinishing })
        // A single row: the second Enter adds no second movement, and the full 10.00 counted is
        // the surplus.
        assertEquals(listOf("SOBRANTE DE CAJA|10.00"), consulta("SELECT stipomovcaja || '|' || printf('%.2f', rimporte) FROM Movcaja WHERE idventa IS NULL"))
    }

    @Test
    fun conComaDecimalElArqueoConservaSusCentavos() {
        val idioma = Locale.getDefault()
        Locale.setDefault(Locale("es", "AR"))                   // the comma is the decimal separator
        try {
            val cierre = Robolectric.buildActivity(CierreCajaSam4sActivity::class.java).setup().get()
            teclas("38", "35", "42", "39", en = cierre)         // 1.52
            // Under es-AR the field still shows a dot and keeps both decimals: 1.52.
            assertEquals("1.52", cierre.findViewById<TextView>(R.id.numericImporte).text.toString())
        } finally {
            Locale.setDefault(idioma)
        }
    }

    @Test
    fun elInformeXDelMenuImprimeLasVentasDeLaCaja() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking(Dispatchers.IO) {                           // a cash sale of 15.50 in the open register
            db.movcajaDao().insertarMovcaja(Movcaja(id = "M1", idempresa = "E1", idcaja = Globales.obtenerCajaAbierta(app),
                fmovimiento = Globales.nowString(), rimporte = 15.5, idventa = "V1", scondpago = "EFECTIVO", idtipomovcaja = "1"))
        }
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        val menu = abrirMenu(registradora)                      // menu > Caja > Informes
        teclas("22", "22", "22", "22", "22", "06", "22", "22", "09", en = menu.get())
        val informes = abrir(InformesSam4sActivity::class.java, desde = menu)
        // The report has loaded once its overlay is GONE.
        assertTrue("report not loaded", esperar { informes.get().findViewById<View>(R.id.loadingOverlay).visibility == View.GONE })
        // The report options and the column titles, in screen order.
        assertEquals(listOf("Ventas x Depto", "Cajeros", "Horarios", "Alícuotas IVA", "Financiero", "Cantidad", "Concepto", "Total"),
            listOf(R.id.radioInforme1, R.id.radioInforme2, R.id.radioInforme3, R.id.radioInforme4, R.id.radioInformeFinanciero,
                R.id.textViewTituloCantidad, R.id.textViewTituloNombre, R.id.textViewTituloTotal).map { informes.get().findViewById<TextView>(it).text.toString() })
        teclas("09", en = informes.get())                       // print the report shown
        // The parentheses are escaped for the regex; the line must show the seeded 15.50.
        assertTrue("no report printed", esperar { Regex("Efectivo \\(1\\) +15.50").containsMatchIn(banco.salida.readText()) })
    }
}
