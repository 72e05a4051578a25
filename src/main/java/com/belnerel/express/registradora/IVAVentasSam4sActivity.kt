/*
 * Shows the SAM4S IVA sales book and sends it by e-mail. A date option turns into UTC bounds,
 * refresh queries the sales on an IO coroutine and builds receipts, and filter narrows them by the
 * debounced search text before the list shows them. Hardware keys go through the scan listener to
 * whichever Handler is in handlerKey. That is the screen handler by default and a
 * ModalFechaHandler while the date dialog is open. While currentDialogTextoInfo is set, the e-mail
 * dialog's navFunction takes the keys first. The listener is registered in onResume and removed in
 * onPause.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.database.ClientesDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.VentasDao
import com.belnerel.express.databinding.ActivityIvaventasSam4sBinding
import com.belnerel.express.databinding.DialogEmailSam4sBinding
import com.belnerel.express.databinding.DialogFechaSam4sBinding
import com.belnerel.express.recibos.Recibo
import com.belnerel.express.recibos.RecibosListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.Timer
import java.util.TimeZone
import kotlin.jvm.internal.Ref

const val CREATE_FILE = 1001

/**
 * Date range of the SAM4S receipt and IVA screens, as the UTC start and end that the DAO queries
 * take: 0 today, 1 this week, 2 this month, 3 last month, else everything.
 */
internal fun rangoFechasSam4s(opcion: Int): Pair<String, String> {
    // The POS offset names the zone, so an offset of -3 gives "GMT-3"; today is then the
    // register's date, not the device's.
    val offset = LocalPOS.getLocalPOS().itimezoneoffset
    val calendar = Calendar.getInstance(TimeZone.getTimeZone(String.format("GMT%+d", offset)))
    // Calendar months are zero-based, hence the +1.
    fun dia(c: Calendar) = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    val hasta = dia(calendar)
    val desde = when (opcion) {
        0 -> hasta
        // Setting DAY_OF_WEEK stays inside the current week. With Monday as the first day, a
        // Thursday gives the Monday three days earlier.
        1 -> { calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek); dia(calendar) }
        2 -> { calendar.set(Calendar.DAY_OF_MONTH, 1); dia(calendar) }
        // Last month: day 1 minus one day is the last day of the previous month, whatever its
        // length. This also crosses from January back to December. Setting day 1 again then gives
        // that month's start.
        3 -> {
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val fin = dia(calendar)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            // Returns early because both bounds differ from today.
            return Pair(Globales.formatearFechaUTC(dia(calendar), true, offset), Globales.formatearFechaUTC(fin, false, offset))
        }
        else -> "2000-01-01"
    }
    // The boolean marks the start bound (true) or the end bound (false). Anything other than 0 to
    // 3 runs from 2000-01-01 up to today.
    return Pair(Globales.formatearFechaUTC(desde, true, offset), Globales.formatearFechaUTC(hasta, false, offset))
}

/**
 * Hands each SAM4S key press (codes 1..48, key down) to the handler that has the keys now, as
 * what = 1 and arg1 = code; null stops listening.
 */
internal fun escucharTeclasSam4s(handler: (() -> Handler)?) {
    // Does nothing unless the device is a SAM4S or the SAM4S test mode is on, so the listener is
    // neither set nor cleared elsewhere.
    if (!Globales.esSAM4S() && !Globales.modoPruebasSAM4S()) return
    // A null handler becomes a null listener, which stops key delivery.
    PtUtil.setScanListener(handler?.let {
        object : ScanListener {
            override fun onResult(res: Int, result: String) {
                if (result.isEmpty()) return
                // The result is a JSON array of key events, each with an action and a code.
                val teclas = JSONArray(result)
                for (i in 0 until teclas.length()) {
                    val tecla = teclas.getJSONObject(i)
                    if (tecla.getInt("action") == 0 && tecla.getInt("code") in 1..48) {
                        // The handler factory is called on every key, so reassigning handlerKey
                        // redirects keys without registering again.
                        it().sendMessage(it().obtainMessage(1, tecla.getInt("code"), 0))
                    }
                }
            }
        }
    })
}

/**
 * Shows which part of the date dialog has the keys: day, month or year at level 0, Aceptar or
 * Cancelar at level 1.
 */
fun actualizarFocoFecha(
    editTextDia: NoKeyboardEditText, activity: Activity, editTextMes: NoKeyboardEditText, editTextAnio: NoKeyboardEditText,
    btnAceptar: Button, btnCancelar: Button, nivelActual: Ref.IntRef, campoFecha: Ref.IntRef, botonActual: Ref.IntRef
) {
    // Field indexes 0, 1 and 2 match campoFecha. At level 1 no field is highlighted.
    listOf(editTextDia, editTextMes, editTextAnio).forEachIndexed { i, campo ->
        val activo = nivelActual.element == 0 && campoFecha.element == i
        campo.setBackgroundResource(if (activo) R.drawable.bg_edittext_sam4s_focused else R.drawable.bg_edittext_sam4s)
        if (activo) campo.requestFocus()
    }
    // Index 0 is Aceptar and 1 is Cancelar, matching botonActual.
    listOf(btnAceptar, btnCancelar).forEachIndexed { i, boton ->
        val activo = nivelActual.element == 1 && botonActual.element == i
        boton.setBackgroundColor(ContextCompat.getColor(activity, if (activo) R.color.selection_background else R.color.white))
    }
}

/**
 * Opens the SAM4S date dialog (day, month, year) and hands the chosen "yyyy-MM-dd" to alAceptar.
 * Returns the dialog and the Ref that the key handler closes it through.
 */
internal fun mostrarDialogoFechaSam4s(activity: Activity, alAceptar: (String) -> Unit): Pair<DialogFechaSam4sBinding, Ref.ObjectRef<AlertDialog>> {
    val binding = DialogFechaSam4sBinding.inflate(activity.layoutInflater)
    // The fields start at today's device date, padded to two digits for day and month.
    val hoy = Calendar.getInstance()
    binding.editTextDia.setText(String.format("%02d", hoy.get(Calendar.DAY_OF_MONTH)))
    binding.editTextMes.setText(String.format("%02d", hoy.get(Calendar.MONTH) + 1))
    binding.editTextAnio.setText(hoy.get(Calendar.YEAR).toString())
    // The Ref lets the click listeners and the key handler reach the dialog that is created after
    // them.
    val dialogRef = Ref.ObjectRef<AlertDialog>()
    dialogRef.element = AlertDialog.Builder(activity).setView(binding.root).create()
    binding.btnCancelar.setOnClickListener { dialogRef.element.dismiss() }
    binding.btnAceptar.setOnClickListener {
        val dia = binding.editTextDia.text.toString().toIntOrNull()
        val mes = binding.editTextMes.text.toString().toIntOrNull()
        val anio = binding.editTextAnio.text.toString().toIntOrNull()
        // Blank or non-numeric text gives null. Only the ranges are checked, and the dialog stays
        // open after the toast.
        if (dia == null || mes == null || anio == null || dia !in 1..31 || mes !in 1..12) {
            Toast.makeText(activity, activity.getString(R.string.ingrese_un_valor_valido), Toast.LENGTH_SHORT).show()
        } else {
            // Day 5 and month 3 come out as "-03-05" after the year. The dialog closes only after
            // alAceptar has run.
            alAceptar(String.format("%04d-%02d-%02d", anio, mes, dia))
            dialogRef.element.dismiss()
        }
    }
    // Shown before returning, so the caller gets a live dialog to attach its handler and dismiss
    // listener to.
    dialogRef.element.show()
    return Pair(binding, dialogRef)
}

/**
 * IVA sales book of the SAM4S register: the sales of a date range, filtered by the search text,
 * sent by e-mail as an .xls sheet.
 */
class IVAVentasSam4sActivity : AppCompatActivity() {

    private lateinit var binding: ActivityIvaventasSam4sBinding
    private lateinit var ventasDao: VentasDao
    private lateinit var clientesDao: ClientesDao
    private lateinit var adapter: RecibosListAdapter
    /**
     * The target of the scan listener. It is swapped to the date dialog's handler and restored on
     * dismiss.
     */
    private lateinit var handlerKey: Handler
    private lateinit var handlerPantalla: Handler
    /**
     * Unfiltered result of the latest refresh; filter always works from this list.
     */
    private var recibos: List<Recibo> = emptyList()
    /**
     * UTC bounds passed to ivaVentas, set by cambiarFecha or the custom date dialog.
     */
    private var fechaInicio = ""
    private var fechaFin = ""
    /**
     * Debounce timer, replaced on each text change.
     */
    private var timer: Timer? = null
    /**
     * Incremented by every refresh, so only the newest query's result is applied.
     */
    private var refreshGeneracion = 0
    /**
     * Written by the debounce task and by the virtual keyboard callback.
     */
    var lastSearch = ""

    // Diálogo de e-mail: texto, nivel (0 texto, 1 botones) y botón con foco (0 Enviar, 1 Cancelar)
    var currentDialogTextoInfo: DialogTextoInfo? = null
    /**
     * Mirror of the e-mail field, prefilled from preferences and updated after the virtual
     * keyboard closes.
     */
    var textoIngresado = ""
    var currentDialogTextLevel = 0
    private var dialogButtonFocus = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIvaventasSam4sBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val database = ExpressRoomDatabase.getDatabase(this)!!
        ventasDao = database.ventasDao()
        clientesDao = database.clientesDao()

        adapter = RecibosListAdapter(this)
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.recyclerview.adapter = adapter
        binding.topAppBarIVA.setNavigationOnClickListener { finish() }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Each edit cancels the pending task and schedules a new one. Filtering therefore
                // runs only 600 ms after the last keystroke.
                timer?.cancel()
                timer = Timer().apply { schedule(AfterTextChangedTimerTask(this@IVAVentasSam4sActivity, editable), 600) }
            }
        })
        val radios = listOf(binding.radioHoy, binding.radioEstaSemana, binding.radioEsteMes, binding.radioMesAnterior, binding.radioPersonalizado)
        // Radio index i is the option of rangoFechasSam4s, and 4 is the custom range.
        radios.forEachIndexed { i, radio -> radio.setOnClickListener { cambiarFecha(i) } }
        binding.buttonFechaInicio.setOnClickListener { elegirFecha(true) }
        binding.buttonFechaFin.setOnClickListener { elegirFecha(false) }
        binding.buttonGuardar.setOnClickListener { enviarPorEmail() }

        handlerPantalla = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Key code 9 arrives as "09", matching the two-digit strings of handleKeyPress.
                if (msg.what == 1) handleKeyPress(String.format("%02d", msg.arg1))
            }
        }
        handlerKey = handlerPantalla
        binding.radioHoy.isChecked = true
        // Checks today and loads it, because setting isChecked does not fire the click listener.
        cambiarFecha(0)
    }

    override fun onResume() {
        super.onResume()
        // The lambda reads handlerKey at each key press, not at registration.
        escucharTeclasSam4s { handlerKey }
    }

    override fun onPause() {
        super.onPause()
        // Stops key delivery while the screen is not in front.
        escucharTeclasSam4s(null)
    }

    override fun onDestroy() {
        // Cancels a pending search so the task does not run after the activity is gone.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    /**
     * Keys of the screen: "21"/"22" move through the date options, "09" sends the book, "43" opens
     * the virtual keyboard on the search, "23" goes back. With the e-mail dialog open its own
     * navigation takes them.
     */
    private fun handleKeyPress(keyVal: String) {
        // Returns after the dialog's navigation, so the screen keys below do not also act.
        currentDialogTextoInfo?.let { it.navFunction(keyVal); return }
        val radios = listOf(binding.radioHoy, binding.radioEstaSemana, binding.radioEsteMes, binding.radioMesAnterior, binding.radioPersonalizado)
        val actual = radios.indexOfFirst { it.isChecked }
        when (keyVal) {
            "21", "22" -> {
                // "22" adds 1 and "21" adds size-1, which avoids a negative remainder. From 0,
                // "21" gives (0+4)%5 = 4, the custom option. With no option checked the start is
                // 0.
                val siguiente = ((if (actual < 0) 0 else actual) + (if (keyVal == "22") 1 else radios.size - 1)) % radios.size
                radios[siguiente].isChecked = true
                cambiarFecha(siguiente)
            }
            "09" -> enviarPorEmail()
            "43" -> VirtualKeyboardDialog.showFor(binding.editText, ShowVirtualKeyboardForSearchCallback(binding.editText, this))
            "23" -> finish()
        }
    }

    fun cambiarFecha(posicion: Int) {
        // The custom option keeps the previous bounds and asks for the start date first. The list
        // refreshes only when the dialog is accepted.
        val personalizado = posicion == 4
        binding.layoutFechasPersonalizadas.visibility = if (personalizado) View.VISIBLE else View.GONE
        if (personalizado) {
            elegirFecha(true)
            return
        }
        val (desde, hasta) = rangoFechasSam4s(posicion)
        fechaInicio = desde
        fechaFin = hasta
        refresh()
    }

    private fun elegirFecha(esInicio: Boolean) {
        // The chosen local date becomes a start-of-range or end-of-range UTC bound, depending on
        // which button opened the dialog.
        val (fecha, dialogRef) = mostrarDialogoFechaSam4s(this) { elegida ->
            val offset = LocalPOS.getLocalPOS().itimezoneoffset
            if (esInicio) {
                fechaInicio = Globales.formatearFechaUTC(elegida, true, offset)
                binding.buttonFechaInicio.text = elegida
            } else {
                fechaFin = Globales.formatearFechaUTC(elegida, false, offset)
                binding.buttonFechaFin.text = elegida
            }
            refresh()
        }
        // Fresh IntRefs start at 0: the field level, the day field and Aceptar. Keys now drive the
        // dialog instead of the screen.
        handlerKey = ModalFechaHandler(
            Ref.IntRef(), Ref.IntRef(), Ref.IntRef(), fecha.btnAceptar, fecha.btnCancelar, dialogRef,
            fecha.editTextDia, this, fecha.editTextMes, fecha.editTextAnio, Looper.getMainLooper()
        )
        // Any dismiss, by Aceptar, Cancelar or key "23", gives the keys back to the screen.
        dialogRef.element.setOnDismissListener { handlerKey = handlerPantalla }
    }

    private fun refresh() {
        // The generation is taken before launching. A slower earlier query that finishes after a
        // newer one is discarded at the UI step.
        val generacion = ++refreshGeneracion
        lifecycleScope.launch(Dispatchers.IO) {
            // Each result row only gives a sale id. The full sale and its client are loaded one by
            // one, and rows with no id or no stored sale are skipped.
            val lista = ventasDao.ivaVentas(fechaInicio, fechaFin).mapNotNull { fila ->
                val venta = ventasDao.traerVenta(fila.id ?: return@mapNotNull null) ?: return@mapNotNull null
                // The total keeps its sign when iaplicstock is -1 and is negated otherwise. A
                // rtotbruto of 100 shows as 100 or -100.
                Recibo(
                    id = venta.id,
                    total = if (venta.iaplicstock == -1) venta.rtotbruto else -venta.rtotbruto,
                    hora = Globales.fromISO8601UTC(venta.fdocumento)?.let { Globales.toFechaTicket(it) } ?: "",
                    estado = "",
                    numero = "#${venta.idnumdoc}",
                    tipo = venta.idtipodoc,
                    esTitulo = false,
                    idPV = venta.idpv,
                    cliente = clientesDao.traerCliente(venta.idcliente)?.srazonsocial ?: "",
                    fecha = venta.fdocumento
                )
            }
            // The list is built on the IO thread, while the adapter is only touched here on the UI
            // thread.
            runOnUiThread {
                if (generacion == refreshGeneracion) {
                    recibos = lista
                    filter()
                }
            }
        }
    }

    /**
     * An empty search shows every receipt. Otherwise a receipt matches on client substring, number
     * substring, exact type, total text or time text, ignoring case except in number and time.
     * Searching "12" matches "#123" or a total of 12.5.
     */
    fun filter() {
        val texto = lastSearch.lowercase()
        adapter.setRecibos(if (texto.isEmpty()) recibos else recibos.filter {
            it.cliente.lowercase().contains(texto) || it.numero.contains(texto) ||
                    it.tipo.lowercase() == texto || it.total.toString().contains(texto) || it.hora.contains(texto)
        })
    }

    /** The book of the range as an .xls sheet: one column per field of IVAVentasResult. */
    private suspend fun generarLibro(): ByteArray {
        // Queries the range again instead of using recibos, so the sheet ignores the search
        // filter.
        val filas = ventasDao.ivaVentas(fechaInicio, fechaFin)
        // Reflection reads private fields, and the column order is whatever getDeclaredFields
        // returns, which Java does not specify.
        val campos = com.belnerel.express.ivaventas.IVAVentasResult::class.java.declaredFields.onEach { it.isAccessible = true }
        val workbook = HSSFWorkbook()
        val sheet = workbook.createSheet("IVA Ventas")
        val encabezado = sheet.createRow(0)
        // Row 0 holds the field names as headers.
        campos.forEachIndexed { i, campo -> encabezado.createCell(i).setCellValue(campo.name) }
        // Data starts at row 1. Numbers become numeric cells, null becomes an empty cell, and
        // anything else its toString.
        filas.forEachIndexed { n, fila ->
            val row = sheet.createRow(n + 1)
            campos.forEachIndexed { i, campo ->
                when (val valor = campo.get(fila)) {
                    is Number -> row.createCell(i).setCellValue(valor.toDouble())
                    else -> row.createCell(i).setCellValue(valor?.toString() ?: "")
                }
            }
        }
        // The whole workbook is kept in memory as bytes for the e-mail.
        val salida = ByteArrayOutputStream()
        workbook.write(salida)
        return salida.toByteArray()
    }

    private fun enviarPorEmail() {
        // Ignored while the e-mail dialog is open.
        if (currentDialogTextoInfo != null) return
        lifecycleScope.launch(Dispatchers.IO) {
            // The workbook is built on the IO thread, and the dialog is shown back on the UI
            // thread.
            val bytes = generarLibro()
            runOnUiThread { mostrarDialogoEmail(bytes) }
        }
    }

    private fun mostrarDialogoEmail(bytes: ByteArray) {
        val email = DialogEmailSam4sBinding.inflate(layoutInflater)
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Prefills the last address that was sent successfully, or empty text.
        textoIngresado = prefs.getString("IVAVentasEmail", "") ?: ""
        email.editTextEmail.setText(textoIngresado)
        val titulo = TextView(this).apply { text = "Enviar IVA Ventas por e-mail"; setPadding(32, 32, 32, 0) }
        val dialog = AlertDialog.Builder(this).setCustomTitle(titulo).setView(email.root).create()
        // Sends the trimmed address with the bytes built for this dialog.
        val enviar = MostrarDialogoEmailMejorado3(email.editTextEmail, this, bytes, prefs)
        email.btnEnviar.setOnClickListener { enviar(email.editTextEmail.text.toString().trim()) }
        email.btnCancelar.setOnClickListener { dialog.dismiss() }
        // Clearing the info returns key handling to the screen.
        dialog.setOnDismissListener { currentDialogTextoInfo = null }
        currentDialogTextLevel = 0
        // Level 0 is the address and level 1 the buttons. "21"/"22" switch level, and "06"/"28"
        // switch between Enviar and Cancelar only at level 1. "09" moves from the text to the
        // buttons, or clicks the focused button. "43" edits the address with the virtual keyboard,
        // whose callback moves to the buttons.
        currentDialogTextoInfo = DialogTextoInfo(dialog, email.editTextEmail, titulo, email.btnEnviar, email.btnCancelar, { tecla ->
            when (tecla) {
                "43" -> VirtualKeyboardDialog.showFor(email.editTextEmail, ShowKeyboardForDialogTextCallback(this, email.editTextEmail))
                "06", "28" -> if (currentDialogTextLevel == 1) {
                    // 1 minus the value toggles between 0 and 1.
                    dialogButtonFocus = 1 - dialogButtonFocus
                    actualizarBotonesDialogoTexto()
                }
                "21", "22" -> {
                    currentDialogTextLevel = 1 - currentDialogTextLevel
                    actualizarBotonesDialogoTexto()
                }
                "09" -> if (currentDialogTextLevel == 1) {
                    (if (dialogButtonFocus == 0) email.btnEnviar else email.btnCancelar).performClick()
                } else {
                    currentDialogTextLevel = 1
                    actualizarBotonesDialogoTexto()
                }
                "23" -> dialog.dismiss()
            }
        }, { foco -> dialogButtonFocus = foco; actualizarBotonesDialogoTexto() })
        dialog.show()
    }

    /**
     * Copies textoIngresado back into the e-mail field; with no dialog open nothing happens.
     */
    fun actualizarTextoDisplay() {
        currentDialogTextoInfo?.etTextoDisplay?.setText(textoIngresado)
    }

    /**
     * Highlights Enviar (0) or Cancelar (1) only at level 1. At level 0 both stay white.
     */
    fun actualizarBotonesDialogoTexto() {
        val info = currentDialogTextoInfo ?: return
        listOf(info.btnAceptar, info.btnCancelar).forEachIndexed { i, boton ->
            val activo = currentDialogTextLevel == 1 && dialogButtonFocus == i
            boton.setBackgroundColor(ContextCompat.getColor(this, if (activo) R.color.selection_background else R.color.white))
        }
    }
}
