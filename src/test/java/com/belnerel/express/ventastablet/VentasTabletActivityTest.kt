/*
 * Exercises the tablet sales screen and the screens it leads to: cash, card, transfer and Mercado
 * Pago charges, split payments, AFIP and Panama e-invoices, CAEA reporting, discount caps, the
 * phone sales screen, tables, cash close and update search. iniciar gives each test a fresh
 * database holding company E1, two departments, one cash movement type and two customers. detener
 * puts the shared LocalPOS settings back and closes that database. Screens save on Dispatchers.IO,
 * so results are read through enRoom and ventas, which poll Room until the expected rows appear.
 * abrir waits for the screen's departments and customers, so keys and clicks only start on a
 * loaded screen.
 */
package com.belnerel.express.ventastablet

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import com.belnerel.express.CAEA
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.Reinicio
import com.belnerel.express.Servidores
import com.belnerel.express.caea.InformarPendientes
import com.belnerel.express.PanamaKey
import com.belnerel.express.R
import com.belnerel.express.caja.CierreDeCajaActivity
import com.belnerel.express.caja.InformesActivity
import com.belnerel.express.caja.TotalTarjetasActivity
import com.belnerel.express.caja.certificarEmpresa
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaClientes
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.ListaPedidos
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.data.Pedidos
import com.belnerel.express.data.Productos
import com.belnerel.express.data.ListaTiposmovcaja
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.data.Ventas
import com.belnerel.express.databinding.ContentCierreDeCajaBinding
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.mercadopago.ConfirmarMercadoPagoActivity
import com.belnerel.express.network.Sincro
import com.belnerel.express.productos.ProductosActivity
import com.belnerel.express.recibos.DetalleReciboActivity
import com.belnerel.express.ventas.EditorCantidadesActivity
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File
import java.time.Duration
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VentasTabletActivityTest {
    /**
     * The tests use servidores.root as a directory; the update test writes the published version
     * file under it.
     */
    @get:Rule val servidores = Servidores()
    /**
     * Set in iniciar for each test and closed in detener.
     */
    private lateinit var db: ExpressRoomDatabase
    /**
     * A getter, so every use reaches the process-wide LocalPOS; whatever a test sets stays there
     * until detener resets it.
     */
    private val localPOS get() = LocalPOS.getLocalPOS()

    @Before
    fun iniciar() {
        // A spinner tells of its selection after layout, as on a device, not inside the list's binding.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // The sale engine is one per process, made once with the database of its day: each test is a new day.
        db = Reinicio.baseNueva("prueba")
        // E1 matches the idempresa on every row inserted here. PV 3 matches the idpv of the credit
        // sale inserted in the phone credit test.
        localPOS.idEmpresa = "E1"
        localPOS.idPV = 3
        // Everything is inserted and waited for on IO before any screen is built.
        runBlocking(Dispatchers.IO) {
            db.empresasDao().insertarEmpresas(ListaEmpresas().apply {
                // This CUIT is the one certificarEmpresa is given in the AFIP tests.
                add(Empresas(id = "E1", srazonsocial = "Almacen Sur", scondicioniva = "responsable inscripto", scuit = "20123456786"))
            })
            db.productosDao().insertarProductos(ListaProductos().apply {
                // Two departments (stipoproducto "U"). BEBIDAS comes first in the department
                // field, which abrir waits for. DPAD_DOWN moves to COMIDAS.
                add(Productos(id = "P1", idempresa = "E1", scodproducto = "1", snombre = "BEBIDAS", rporciva = 21.0, bactivo = "T", stipoproducto = "U"))
                add(Productos(id = "P2", idempresa = "E1", scodproducto = "2", snombre = "COMIDAS", rporciva = 21.0, bactivo = "T", stipoproducto = "U"))
            })
            db.tiposmovcajaDao().insertarTiposmovcaja(ListaTiposmovcaja().apply {
                add(Tiposmovcaja(id = "T1", idempresa = "E1", stipomovcaja = "Venta Contado", itipo = 1))
            })
            db.clientesDao().insertarClientes(ListaClientes().apply {
                // The generic customer (LocalPOS.idClienteGenerico), as every sale starts with it.
                add(Clientes(id = "C1", idempresa = "E1", scodcliente = "1", srazonsocial = "Consumidor Final", scondicioniva = "consumidor final", scuit = "20111111112"))
                // The only customer matched by "Juan", so the filter in the sale tests narrows the
                // list to one entry.
                add(Clientes(id = "C7", idempresa = "E1", scodcliente = "7", srazonsocial = "Juan Perez", scondicioniva = "consumidor final", scuit = "20111111112"))
            })
        }
    }

    @After
    fun detener() {
        // The point of sale's settings are one per process: back to those of a new one.
        localPOS.apply { iTipo = 3; cuit = ""; afipCrt = ""; afipKey = ""; mpAccess_token = ""; mpUser_id = ""; pais = "Argentina"; panamaKey = PanamaKey(); caea = CAEA(); idPVCAEA = 0; cantidadDeMesas = 0 }
        // Closing here lets the next test's iniciar open a new database.
        db.close()
    }

    /** Polls Room (off the main thread, as the sale saves on Dispatchers.IO) until the row is there. */
    private fun <T> enRoom(que: String, consulta: suspend () -> T?): T {
        // Set inside the polled block, then returned after the wait succeeds.
        var fila: T? = null
        // The query runs on IO every 25 ms until it yields non-null. If it never does, the
        // assertion fails with the message naming que. ventas(2) stays null until a second sale is
        // saved.
        assertTrue("no se guardó: $que", Reinicio.esperar(paso = Duration.ofMillis(25)) { fila = runBlocking(Dispatchers.IO) { consulta() }; fila != null })
        // Not null here, because the assertion above has passed.
        return fila!!
    }

    /** The sales screen as the app starts it, once its departments and customers are loaded. */
    private fun abrir(): VentasTabletActivity {
        // setup() runs create, start and resume; the data loads after that, hence the wait.
        val activity = Robolectric.buildActivity(VentasTabletActivity::class.java).setup().get()
        // Ready once the department field shows BEBIDAS and the customer field has an adapter.
        esperar("los rubros y clientes") { activity.binding.rubrosAutoCompleteTV?.text.toString() == "BEBIDAS" && activity.binding.autoCompleteTVCliente.adapter != null }
        return activity
    }

    /** A point of sale in Panama with its e-invoice keys; the department's ITBMS rate is one of Panama's (0, 7, 10, 15). */
    private fun facturarEnPanama(claves: PanamaKey) {
        // Lower case, unlike the "Argentina" that detener restores.
        localPOS.pais = "panama"
        localPOS.panamaKey = claves
        runBlocking(Dispatchers.IO) {
            // P1 is inserted again under the same id with a 7.0 rate.
            db.productosDao().insertarProductos(ListaProductos().apply {
                add(Productos(id = "P1", idempresa = "E1", scodproducto = "1", snombre = "BEBIDAS", rporciva = 7.0, bactivo = "T", stipoproducto = "U"))
            })
        }
    }

    /** The sales in Room, once there are as many as asked. */
    private fun ventas(cuantas: Int) = enRoom("$cuantas ventas") { db.ventasDao().traerVentasParaRecibos("0", "9").takeIf { it.size == cuantas } }

    @Test
    fun unaVentaVaciaPideUnMonto() {
        // An empty sale needs no loaded lists, so abrir's wait is skipped.
        val activity = Robolectric.buildActivity(VentasTabletActivity::class.java).setup().get()

        activity.binding.buttonContinuar!!.performClick()

        assertEquals(activity.getString(R.string.agregue_un_monto), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unaVentaEnEfectivoGuardaRenglonesTotalYCaja() {
        // Receipts without e-invoice; the AFIP tests leave iTipo at 3.
        localPOS.iTipo = 0
        val activity = abrir()
        // The amount is typed in cents: "1000" is 10.00. The 15.0 total below confirms this, with
        // 10.00 + 5.00.
        agregar(activity, "1000")
        // The next department with the keyboard's arrow, the keys going to the keypad as the screen asks (buttonAgregar.requestFocus).
        activity.binding.buttonAgregar.requestFocus()
        // Focus goes to the add button first, so DPAD_DOWN reaches the keypad's department change,
        // and the second amount lands on COMIDAS.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        agregar(activity, "500")
        val cliente = activity.binding.autoCompleteTVCliente
        cliente.setText("Juan")
        // Wait until the filter leaves only Juan Perez.
        esperar("el cliente filtrado") { cliente.adapter.count == 1 }
        // IME_ACTION_DONE takes the single match, which is why the sale carries C7.
        cliente.onEditorAction(EditorInfo.IME_ACTION_DONE)
        cobrarEnEfectivo(activity)

        val venta = ventas(1).single()
        assertEquals("C7", venta.idcliente)
        assertEquals(15.0, venta.rtotbruto, 0.001)
        // A cash sale is saved with scondventa "CDO".
        assertEquals("CDO", venta.scondventa)
        val renglones = enRoom("los renglones") { db.ventasDao().traerVentasItems(venta.id).takeIf { it.size == 2 } }
        // Sorted by idnumlinea, so the check follows entry order, not query order.
        assertEquals(listOf("BEBIDAS" to 10.0, "COMIDAS" to 5.0), renglones.sortedBy { it.idnumlinea }.map { it.sconcepto to it.rtotal })
        val caja = enRoom("el movimiento de caja") { db.movcajaDao().traerMovcajaDeVenta(venta.id).firstOrNull() }
        assertEquals("EFECTIVO", caja.scondpago)
        // One cash movement holds the full 15.00.
        assertEquals(15.0, caja.rimporte, 0.001)
    }

    @Test
    fun elReciboReimpresoConElClienteGenericoSinCondicionDeIvaPreguntaSiImprimir() {
        localPOS.iTipo = 0
        // C1 is rewritten without scondicioniva or scuit, the case this test is about.
        runBlocking(Dispatchers.IO) { db.clientesDao().actualizarCliente(Clientes(id = "C1", idempresa = "E1", scodcliente = "1", srazonsocial = "Consumidor Final")) }
        val activity = abrir()
        val cliente = activity.binding.autoCompleteTVCliente
        cliente.setText("Juan")
        esperar("el cliente filtrado") { cliente.adapter.count == 1 }
        cliente.onEditorAction(EditorInfo.IME_ACTION_DONE)
        agregar(activity, "1000")
        cobrarEnEfectivo(activity)
        val venta = ventas(1).single()
        // After the save the screen clears its lines and returns to C1 for the next sale.
        esperar("el cliente genérico para la venta siguiente") { activity.ventaViewModel.renglones.isEmpty() && activity.ventaViewModel.cliente.id == "C1" }

        // The "preguntar" print setting makes the reprint ask before printing.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("print", "preguntar").commit()
        // The receipt detail screen is opened on the saved sale through its "idventa" extra.
        val detalle = Robolectric.buildActivity(DetalleReciboActivity::class.java, Intent(activity, DetalleReciboActivity::class.java).putExtra("idventa", venta.id)).setup().get()
        detalle.findViewById<Button>(R.id.buttonReimprimir).performClick()
        // The question counts as shown once the latest dialog's cardQR view is visible.
        esperar("el diálogo de impresión") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.cardQR)?.visibility == View.VISIBLE }
    }

    @Test
    fun cadaFacturaElectronicaTieneSuCaeYElNumeroSiguiente() {
        // Certified with the company's own CUIT, so AFIP accepts the invoices.
        certificarEmpresa("20123456786")
        val activity = abrir()
        agregar(activity, "1000")
        cobrarEnEfectivo(activity)
        val primera = ventas(1).single()
        // Waiting for the cleared screen keeps the second amount out of the first sale.
        esperar("la pantalla limpia para la venta siguiente") { activity.ventaViewModel.renglones.isEmpty() }
        agregar(activity, "500")
        cobrarEnEfectivo(activity)
        // ventas(2) returns both sales; the second is the one that isn't the first.
        val segunda = ventas(2).single { it.id != primera.id }

        assertEquals("FCB", primera.idtipodoc)
        // Each invoice carries a 14-character CAE.
        assertEquals(14, primera.cae!!.length)
        // Numbers follow each other: the second is the first's number plus 1.
        assertEquals(primera.idnumdoc + 1, segunda.idnumdoc)
        assertEquals(14, segunda.cae!!.length)
        assertEquals(5.0, segunda.rtotbruto, 0.001)
    }

    @Test
    fun unaVentaConElQrDeMercadoPagoSeCompletaCuandoElPagoLlega() {
        localPOS.iTipo = 0
        // With these credentials set, the MERCADO PAGO medium starts the QR screen, which is built
        // below on the same intent.
        localPOS.mpAccess_token = "APP_USR-prueba"
        localPOS.mpUser_id = "1000001"
        val activity = abrir()
        agregar(activity, "1000")
        aLosPagos(activity)
        tocarMedio(activity, "MERCADO PAGO")
        val pedido = pedidoA(activity, ConfirmarMercadoPagoActivity::class.java)
        val qr = Robolectric.buildActivity(ConfirmarMercadoPagoActivity::class.java, pedido.intent).setup().get()
        esperar("el pago aprobado y la venta cerrada") { qr.isFinishing }
        // The QR screen's result is handed to the sales screen by hand, since Robolectric doesn't
        // return it.
        shadowOf(activity).receiveResult(pedido.intent, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)

        val venta = ventas(1).single()
        assertEquals(10.0, venta.rtotbruto, 0.001)
        val caja = enRoom("el cobro de MercadoPago") { db.movcajaDao().traerMovcajaDeVenta(venta.id).firstOrNull() }
        assertEquals("MERCADO PAGO" to 10.0, caja.scondpago to caja.rimporte)
        // The QR screen finished with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(qr).resultCode)
        esperar("la pantalla limpia") { activity.ventaViewModel.renglones.isEmpty() }
    }

    @Test
    fun unaFacturaDePanamaVuelveConSuNumeroYSuCufe() {
        // A key set with API key, emitter RUC and its check digit.
        facturarEnPanama(PanamaKey().apply { apiKey = "clave"; rucEmisor = "155596713-2-2015"; dvRucEmisor = "55" })
        val activity = abrir()
        // 10.70, on the 7 % department.
        agregar(activity, "1070")
        cobrarEnEfectivo(activity)

        val venta = ventas(1).single()
        // The first Panama invoice is number 1.
        assertEquals(1, venta.idnumdoc)
        assertEquals(10.7, venta.rtotbruto, 0.001)
        // The CUFE is kept on the sale model and starts with "FE01".
        assertTrue(activity.ventaViewModel.CUFE.startsWith("FE01"))
    }

    @Test
    fun unaFacturaDePanamaRechazadaNoSeGuardaYMuestraElMotivo() {
        // Only the API key is set; the missing RUC is what refuses the invoice.
        facturarEnPanama(PanamaKey().apply { apiKey = "clave" })
        val activity = abrir()
        agregar(activity, "1070")
        cobrarEnEfectivo(activity)

        // The refusal shows a dialog and the reason as a toast.
        esperar("la pregunta del PSP") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Falta el RUC del emisor", ShadowToast.getTextOfLatestToast())
        assertEquals(0, runBlocking(Dispatchers.IO) { db.ventasDao().esTablaVacia() })
    }

    @Test
    fun unaVentaBajoCaeaSeInformaDespuesDesdeElMenu() {
        certificarEmpresa("20123456786")
        // The CAEA point of sale; the saved sale carries this 9 as idpvcaea.
        localPOS.idPVCAEA = 9
        // Offline mode makes the sale go under CAEA instead of asking AFIP for a CAE.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("offline_mode", true).commit()
        val activity = abrir()
        // The CAEA arrives asynchronously after the screen opens, in either fortnight's field.
        esperar("el CAEA de la quincena") { localPOS.caea.AFIPCAEA1Q.isNotEmpty() || localPOS.caea.AFIPCAEA2Q.isNotEmpty() }
        agregar(activity, "1000")
        cobrarEnEfectivo(activity)
        val venta = ventas(1).single()
        assertEquals(9, venta.idpvcaea)
        // The sale's cae is the fortnight's CAEA code.
        assertTrue(venta.cae == localPOS.caea.AFIPCAEA1Q || venta.cae == localPOS.caea.AFIPCAEA2Q)

        activity.binding.btnMenu.performClick()
        // Menu option 16 starts InformarPendientes. The started intent is then run as that
        // activity.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.option_16, 0)
        Robolectric.buildActivity(InformarPendientes::class.java, shadowOf(activity).nextStartedActivity).setup()

        // Polled until fcaeainformado is filled, i.e. the sale has been reported.
        val informada = enRoom("la venta informada") { db.ventasDao().traerVenta(venta.id)?.takeIf { !it.fcaeainformado.isNullOrEmpty() } }
        assertEquals(venta.idnumdoc, informada.idnumdoc)
    }

    @Test
    fun elCobroRechazaSinMedioDePagoUnMontoCeroYUnaTransferenciaDeMas() {
        localPOS.iTipo = 0
        val activity = abrir()
        agregar(activity, "1000")
        aLosPagos(activity)
        // Continuar with no payment medium chosen is refused.
        activity.binding.buttonContinuar!!.performClick()
        assertEquals(activity.getString(R.string.agregue_medio_de_pago), ShadowToast.getTextOfLatestToast())

        tocarMedio(activity, "TRANSFERENCIA")
        // "2000" is 20.00, more than the 10.00 sale.
        val monto = montoEnPantalla(activity, "2000")
        assertEquals("El monto cobrado no puede ser mayor al monto restante a cobrar.", ShadowToast.getTextOfLatestToast())
        // Four Borrar presses remove the four digits of "2000", leaving zero.
        repeat(4) { monto.findViewById<Button>(R.id.buttonBorrar).performClick() }
        monto.findViewById<Button>(R.id.buttonAgregar).performClick()
        assertEquals("El monto cobrado no puede ser cero.", ShadowToast.getTextOfLatestToast())
        // Both refusals keep the amount screen open.
        assertFalse(monto.isFinishing)
    }

    @Test
    fun elDescuentoGlobalNoPasaElTopeDelProducto() {
        localPOS.iTipo = 0
        runBlocking(Dispatchers.IO) {
            db.productosDao().insertarProductos(ListaProductos().apply {
                // P1 with a 5 % discount cap.
                add(Productos(id = "P1", idempresa = "E1", scodproducto = "1", snombre = "BEBIDAS", rporciva = 21.0, bactivo = "T", stipoproducto = "U", rtopedescuento = 5.0))
            })
        }
        val activity = abrir()
        agregar(activity, "1000")
        activity.binding.imageViewAgregarDescuento.performClick()
        // A 10.00 discount asked on a 10.00 sale is cut to the 5 % cap: 0.50 off, giving 9.50.
        montoEnPantalla(activity, "1000")
        cobrarEnEfectivo(activity)

        val venta = ventas(1).single()
        assertEquals(9.5, venta.rtotbruto, 0.01)
        // 8.26 is 10.00 without its 21 % IVA (10 / 1.21 ≈ 8.26). The line's rdescuentos is read as
        // about 5 % of that net, within 0.1.
        assertEquals(5.0, enRoom("el renglón") { db.ventasDao().traerVentasItems(venta.id).firstOrNull() }.rdescuentos!! / 8.26 * 100, 0.1)
    }

    @Test
    fun unaFacturaQueAfipRechazaSeGuardaComoPspSiSeAcepta() {
        certificarEmpresa("20123456786")
        // A CUIT different from the certified 20123456786, so AFIP answers "CUIT representada no
        // incluida en Token".
        localPOS.cuit = "20999999993"
        val activity = abrir()
        agregar(activity, "1000")
        cobrarEnEfectivo(activity)
        esperar("la pregunta del PSP") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("CUIT representada no incluida en Token"))
        // While the PSP question is pending, no sale has been written.
        assertEquals(0, runBlocking(Dispatchers.IO) { db.ventasDao().esTablaVacia() })

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting stores the sale as PSP number 1.
        val psp = ventas(1).single()
        assertEquals("PSP" to 1, psp.idtipodoc to psp.idnumdoc)
    }

    @Test
    fun unaVentaPagadaEnPartesDejaUnMovimientoPorMedio() {
        localPOS.iTipo = 0
        val activity = abrir()
        // 15.00. 5.00 is paid in cash, and the card takes the remaining 10.00.
        agregar(activity, "1500")
        aLosPagos(activity)
        tocarMedio(activity, "EFECTIVO")
        montoEnPantalla(activity, "500")
        cobrarConTarjeta(activity)

        val venta = ventas(1).single()
        assertEquals(15.0, venta.rtotbruto, 0.001)
        val caja = enRoom("un movimiento por medio") { db.movcajaDao().traerMovcajaDeVenta(venta.id).takeIf { it.size == 2 } }
        // Sorted by amount, so cash (5.00) comes before card (10.00).
        assertEquals(listOf("EFECTIVO" to 5.0, "TARJETA" to 10.0), caja.sortedBy { it.rimporte }.map { it.scondpago to it.rimporte })
    }

    /** The database refuses writes (storage gone read-only): the sale shows its error, is not given as charged, and stays on the screen, unlocked. */
    @Test
    fun unaVentaQueNoSePuedeGuardarNoSeDaPorCobrada() {
        localPOS.iTipo = 0
        val activity = abrir()
        agregar(activity, "1500")
        // query_only makes SQLite refuse writes on Room's connection, so the save fails.
        db.openHelper.writableDatabase.execSQL("PRAGMA query_only = 1")
        cobrarEnEfectivo(activity)

        // The screen counts as unlocked once the animacion overlay is GONE.
        esperar("la pantalla desbloqueada") { activity.binding.animacion.visibility == View.GONE }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error: "))
        // The failed sale keeps its line on screen.
        assertEquals(1, activity.ventaViewModel.renglones.size)
    }

    /** A 1.10 sale paid by transfer: the amount screen proposes the 1.10 left, not 1.11, and takes it. */
    @Test
    fun unaTransferenciaPorLoQueRestaCierraLaVenta() {
        localPOS.iTipo = 0
        val activity = abrir()
        // "110" is 1.10.
        agregar(activity, "110")
        aLosPagos(activity)
        tocarMedio(activity, "TRANSFERENCIA")
        // No amount is typed, so the proposed 1.10 is accepted. If it isn't, the latest toast
        // becomes the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), montoEnPantalla(activity).isFinishing)
        // Payments equal the total, so Continuar can close the sale.
        esperar("el pago en pantalla") { activity.binding.textViewPagosMonto.text.toString() == activity.binding.textViewTotalMonto.text.toString() }
        activity.binding.buttonContinuar!!.performClick()

        val venta = ventas(1).single()
        val caja = enRoom("el cobro por transferencia") { db.movcajaDao().traerMovcajaDeVenta(venta.id).firstOrNull() }
        assertEquals("TRANSFERENCIA" to 1.1, caja.scondpago to caja.rimporte)
    }

    /** A 30.00 sale charged on the card tile counts as a card in the cash close (menu 11), its card list and its financial report. */
    @Test
    fun unaVentaConLaTarjetaCuentaEnElCierreDeCaja() {
        localPOS.iTipo = 0
        val activity = abrir()
        // 30.00, charged on the card tile.
        agregar(activity, "3000")
        aLosPagos(activity)
        cobrarConTarjeta(activity)
        val venta = ventas(1).single()
        enRoom("el cobro con tarjeta") { db.movcajaDao().traerMovcajaDeVenta(venta.id).firstOrNull() }

        activity.binding.btnMenu.performClick()
        // Menu option 11 starts the cash close, built below on the intent the menu started.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.option_11, 0)
        val cierre = Robolectric.buildActivity(CierreDeCajaActivity::class.java, pedidoA(activity, CierreDeCajaActivity::class.java).intent).setup().get()
        val contenido = ContentCierreDeCajaBinding.bind(cierre.findViewById(R.id.contentLayout))
        // The cash close title shows 30.0 formatted through sales_title_total_num.
        esperar("las tarjetas del cierre") { contenido.textViewNombre.text.toString() == cierre.getString(R.string.sales_title_total_num, 30.0) }
        contenido.buttonTarjetas.performClick()
        val tarjetas = Robolectric.buildActivity(TotalTarjetasActivity::class.java, shadowOf(cierre).nextStartedActivity).setup().get()
        // The card list shows the sale as its one row.
        esperar("la venta en la lista de tarjetas") { tarjetas.findViewById<RecyclerView>(R.id.recyclerview).childCount == 1 }
        cierre.findViewById<android.view.View>(R.id.favReport).performClick()
        val informes = Robolectric.buildActivity(InformesActivity::class.java, shadowOf(cierre).nextStartedActivity).setup().get()
        esperar("el informe financiero") { informes.informeItems != null }
        // The 30.00 appears both under credit card and under the cards total of the report.
        assertEquals(listOf(30.0, 30.0), listOf(R.string.trad_t_credito, R.string.trad_tarjetas).map { nombre ->
            informes.informeItems!!.single { it.nombre == informes.getString(nombre) }.total })
    }

    /** The older phone sales screen (MenuActivity's "ventas"): a product picked from the list, charged in cash through its payment panel. */
    @Test
    fun laPantallaDeVentasDelTelefonoCobraUnProductoDeLaLista() {
        localPOS.iTipo = 0
        runBlocking(Dispatchers.IO) {
            db.productosDao().insertarProductos(ListaProductos().apply {
                // A product with a unit price of 2.50 and type "P". Unlike the "U" departments, it
                // is picked from the product list.
                add(Productos(id = "P3", idempresa = "E1", scodproducto = "3", snombre = "AGUA", rpreciou = 2.5, rporciva = 21.0, bactivo = "T", stipoproducto = "P"))
            })
        }
        val ventas = Robolectric.buildActivity(VentasActivity::class.java).setup().get()
        shadowOf(ventas).clickMenuItem(R.id.agregarProducto)
        val pedido = pedidoA(ventas, ProductosActivity::class.java)
        val lista = Robolectric.buildActivity(ProductosActivity::class.java, pedido.intent).setup().get()
        val productos = lista.findViewById<RecyclerView>(R.id.recyclerview)
        esperar("la lista de productos") { productos.childCount == 1 }
        productos.getChildAt(0).performClick()
        // The picked product reaches the sales screen through the list's result, delivered by
        // hand.
        shadowOf(ventas).receiveResult(pedido.intent, shadowOf(lista).resultCode, shadowOf(lista).resultIntent)
        esperar("el total") { ventas.findViewById<TextView>(R.id.total).text.toString() == ventas.getString(R.string.sales_title_total_num, 2.5) }
        shadowOf(ventas).clickMenuItem(R.id.cobrar)
        // Aceptar on the payment panel charges the sale in cash.
        ventas.findViewById<Button>(R.id.aceptar).performClick()

        val venta = ventas(1).single()
        assertEquals(2.5, venta.rtotbruto, 0.001)
        val caja = enRoom("el movimiento de caja") { db.movcajaDao().traerMovcajaDeVenta(venta.id).firstOrNull() }
        assertEquals("EFECTIVO" to 2.5, caja.scondpago to caja.rimporte)
    }

    /** On credit, the customer's balance (5.00) plus the sale (2.50) is held against the limit (6.00): refused. */
    @Test
    fun laVentaACreditoDelTelefonoSumaElSaldoYLaVentaContraElLimite() {
        runBlocking(Dispatchers.IO) {
            // C1 is given credit with a 6.00 limit. Sale V1 leaves it owing 5.00 (rtotsaldo).
            db.clientesDao().actualizarCliente(Clientes(id = "C1", idempresa = "E1", scodcliente = "1", srazonsocial = "Consumidor Final", scondicioniva = "consumidor final", bcredito = "T", rlimitecredito = 6.0))
            db.ventasDao().insertarVenta(Ventas(id = "V1", idempresa = "E1", idtipodoc = "FCB", idpv = 3, idnumdoc = 1, idcliente = "C1", fdocumento = Globales.nowString(),
                rtotneto = 5.0, rtotbruto = 5.0, rtotsaldo = 5.0, idsucursal = 1, iddeposito = 1, iaplicstock = -1, scondventa = "CRE"))
            db.productosDao().insertarProductos(ListaProductos().apply {
                add(Productos(id = "P3", idempresa = "E1", scodproducto = "3", snombre = "AGUA", rpreciou = 2.5, rporciva = 21.0, bactivo = "T", stipoproducto = "P"))
            })
        }
        val ventas = Robolectric.buildActivity(VentasActivity::class.java).setup().get()
        // The balance loads asynchronously; it must be 5.00 before the charge, so the limit check
        // counts it.
        esperar("el saldo del cliente") { VentaViewModel.getVentaViewModel(ventas.application).saldoCliente == 5.0 }
        shadowOf(ventas).clickMenuItem(R.id.agregarProducto)
        val pedido = pedidoA(ventas, ProductosActivity::class.java)
        val lista = Robolectric.buildActivity(ProductosActivity::class.java, pedido.intent).setup().get()
        esperar("la lista de productos") { lista.findViewById<RecyclerView>(R.id.recyclerview).childCount == 1 }
        lista.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0).performClick()
        shadowOf(ventas).receiveResult(pedido.intent, shadowOf(lista).resultCode, shadowOf(lista).resultIntent)
        esperar("el total") { ventas.findViewById<TextView>(R.id.total).text.toString() == ventas.getString(R.string.sales_title_total_num, 2.5) }
        shadowOf(ventas).clickMenuItem(R.id.condicionDeVenta)
        shadowOf(ventas).clickMenuItem(R.id.cobrar)

        assertEquals(ventas.getString(R.string.sales_credit_limit_exceeded), ShadowToast.getTextOfLatestToast())
    }

    /** The phone screen's global discount typed back to 0 in its editor comes back as no discount. */
    @Test
    fun elDescuentoGlobalDelTelefonoVuelveACero() {
        val ventas = Robolectric.buildActivity(VentasActivity::class.java).setup().get()
        shadowOf(ventas).clickMenuItem(R.id.descuento)
        val editor = Robolectric.buildActivity(EditorCantidadesActivity::class.java, pedidoA(ventas, EditorCantidadesActivity::class.java).intent).setup().get()
        editor.findViewById<EditText>(R.id.editCantidad).setText("0")
        editor.findViewById<Button>(R.id.buttonAceptar).performClick()

        // -1.0 is the default, so a missing extra fails instead of reading as 0.
        assertEquals(0.0, shadowOf(editor).resultIntent.getDoubleExtra("quantity", -1.0), 0.0)
    }

    /** The menu's update search (option 4) with a published version named "1.8.0.0": the dialog offers it by its version code. */
    @Test
    fun laBusquedaDeActualizacionesOfreceUnaVersionNombradaConPuntos() {
        // Published version file: version code 80, with a dotted version name.
        File(servidores.root, "updates/app").apply { mkdirs() }.resolve("express.json")
            .writeText("""{"versionCode":80,"versionName":"1.8.0.0","versionNotes":"Mejoras"}""")
        // The update search needs external storage write permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = abrir()
        // A sync account must exist for the menu's update search.
        Sincro.getSincro(activity).createSyncAccount(activity)  // as the login leaves it
        activity.binding.btnMenu.performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.option_4, 0)

        esperar("el aviso de la versión nueva") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val mensaje = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMessage).text.toString()
        assertTrue(mensaje, mensaje.startsWith("${activity.getString(R.string.numero_de_version)} 80 "))
    }

    /** The amounts screen opens with its own toolbar as the action bar. */
    @Test
    fun laPantallaDeMontosAbreConSuBarra() {
        val montos = Robolectric.buildActivity(ActivityMontos::class.java).setup().get()

        // The toolbar is the action bar, so it carries the activity's title.
        assertEquals(montos.title, montos.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(montos.findViewById<Button>(R.id.buttonAceptar).isShown)
    }

    /** The tables screen lists the counter and each table, with the amount of the open order on its table. */
    @Test
    fun lasMesasMuestranLosPedidosAbiertos() {
        // Three tables plus the counter make four rows: Mostrador, 1, 2, 3.
        localPOS.cantidadDeMesas = 3
        runBlocking(Dispatchers.IO) {
            // An open order on table 2 for 150.00.
            db.pedidosDao().insertarPedidos(ListaPedidos().apply { add(Pedidos(id = "PD1", idempresa = "E1", imesa = 2, rtotbruto = 150.0)) })
        }
        val mesas = Robolectric.buildActivity(MesasActivity::class.java).setup().get()
        val lista = mesas.findViewById<RecyclerView>(R.id.recyclerview)

        esperar("la mesa 2 con su pedido") {
            (0 until lista.childCount).map { lista.getChildAt(it) }.any {
                // The expected amount is formatted with the app's own formatter, matching the
                // screen.
                it.findViewById<TextView>(R.id.textView).text == "2" &&
                    it.findViewById<TextView>(R.id.textViewMonto).text == Globales.formatearMonedaDecimales(150.0)
            }
        }
        // The counter row comes first, then the tables in order.
        assertEquals(listOf("Mostrador", "1", "2", "3"), (0 until lista.childCount).map { lista.getChildAt(it).findViewById<TextView>(R.id.textView).text.toString() })
    }

    /** Nothing in the app starts CobrarActivity: the manifest doesn't offer it. */
    @Test
    fun cobrarActivityNoEstaEnElManifiesto() {
        val app = RuntimeEnvironment.getApplication()
        // resolveActivity finds nothing for CobrarActivity, so no intent in the app opens it.
        assertNull(app.packageManager.resolveActivity(Intent(app, CobrarActivity::class.java), 0))
    }

    /** The cash screen opens on the sale and gives the change: 20 received on 10.00 gives 10 back. */
    @Test
    fun elCobroEnEfectivoMuestraElVuelto() {
        val activity = abrir()
        agregar(activity, "1000")
        // Built directly, after a 10.00 amount was added on the sales screen; that sale is what it
        // charges.
        val cobro = Robolectric.buildActivity(CobrarActivity::class.java).setup().get()
        teclear(cobro, "20")

        val vuelto = cobro.findViewById<TextView>(R.id.textViewVuelto).text.toString()
        // 20 received on 10.00 gives 10.00 back, formatted through pay_returned_in_cash.
        assertTrue(vuelto, vuelto.startsWith(cobro.getString(R.string.pay_returned_in_cash, 10.0)))
    }

    /** A whole-unit line's quantity typed on the amounts popup: 2 then 5 make 25. */
    @Test
    fun laCantidadEnteraSeTecleaEnElPopupDeMontos() {
        val activity = abrir()
        // agregarItem returns the new line, so the test can read its quantity afterwards.
        val renglon = activity.ventaViewModel.agregarItem(Productos(id = "P3", idempresa = "E1", scodproducto = "3", snombre = "GASEOSA", rpreciou = 2.0, stipoproducto = "P"))
        // The popup is tied to that line by idrenglon and opened on its quantity button.
        val popup = PopupMontos(activity).apply { setParams(renglon.idrenglon, false, PopupMontos.BUTTON_CANTIDAD) }
        listOf(R.id.button2, R.id.button5).forEach { popup.contentView.findViewById<Button>(it).performClick() }

        // Digits append: 2 then 5 give 25, not 5.
        assertEquals(25.0, renglon.rcantidad, 0.0)
    }
}
