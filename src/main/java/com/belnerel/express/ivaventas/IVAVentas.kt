/*
 * Shows the sales receipts for a chosen date range, filters them by typed text, and exports the
 * range's IVA sales rows to an .xls spreadsheet. The date spinner and the two date pickers set
 * fechaInicio and fechaFin through cambiarFecha or onDateSet, and each of those then calls
 * refresh. refresh loads rows on the IO dispatcher, turns them into Recibo objects, and on the UI
 * thread replaces recibos and calls filter. filter hands the adapter either the full list or the
 * entries matching lastSearch. The save menu item opens the system document picker, and
 * onActivityResult passes the chosen Uri to alterDocument, which builds the workbook from the same
 * date range.
 */
package com.belnerel.express.ivaventas

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.database.ClientesDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.VentasDao
import com.belnerel.express.recibos.Recibo
import com.belnerel.express.recibos.RecibosListAdapter
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Timer
import java.util.UUID

import kotlin.concurrent.timerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.apache.poi.hssf.usermodel.HSSFWorkbook

/**
 * Request code passed to startActivityForResult in createFile; onActivityResult only exports when
 * the returned code equals this value.
 */
const val CREATE_FILE = 1001

class IVAVentas : AppCompatActivity(), DatePickerDialog.OnDateSetListener {
    /**
     * Bound to the main looper, so mostrarShimmer and ocultarShimmer can be called from refresh's
     * IO coroutine and still touch views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var clientesDao: ClientesDao
    /**
     * A receipt is kept if any one test matches. The tests are: "pv <idPV>" contains the search;
     * the client name contains it, ignoring case; the number after the leading '#' equals the
     * search when the search is all digits; the total's text contains it; the type equals it,
     * ignoring case; or hora contains it. For example, "12" matches numero "#12" and also a total
     * of 112.0. "pv 2" matches idPV 2 and also idPV 20. An empty search skips every test and shows
     * the whole list.
     */
    fun filter() {
        if (lastSearch != "") {
            val lista = recibos.filter {
                "pv ${it.idPV}".contains(lastSearch.lowercase()) ||
                        it.cliente.lowercase().contains(lastSearch.lowercase()) ||
                        (TextUtils.isDigitsOnly(lastSearch) && it.numero.substring(1)
                            .toInt() == lastSearch.toIntOrNull()) ||
                        it.numero.toString().equals(lastSearch) ||
                        it.total.toString().contains(lastSearch) ||
                        (it.tipo.lowercase() == lastSearch.lowercase().toString()) ||
                        it.hora.contains(lastSearch.lowercase())
            }.toMutableList()

            // filter is called from the debounce task and from refresh, and both already run on
            // the UI thread, so runOnUiThread runs this block at once. The filtered branch passes
            // a fresh list.
            runOnUiThread {
                adapter.setRecibos(lista.toMutableList())
            }
        } else {
            runOnUiThread {
                // With no search text, the adapter is given the recibos field itself rather than a
                // filtered copy.
                adapter.setRecibos(recibos)
            }
        }
    }

    // Oculta el teclado virtual
    private fun ocultarTeclado() {
        // If no view has focus there is no window token to pass, so nothing is hidden.
        val view = currentFocus
        view?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Both pickers are created with this activity as their listener, so onDateSet tells them apart
     * by comparing the dialog reference against these two fields.
     */
    private lateinit var datePickerDialogInicio: DatePickerDialog
    private lateinit var datePickerDialogFin: DatePickerDialog

    override fun onPause() {
        super.onPause()
        // Hiding the keyboard here keeps it from staying open over the next screen after the
        // activity loses the foreground.
        ocultarTeclado()
    }

    private lateinit var ventasDao: VentasDao
    private lateinit var adapter: RecibosListAdapter
    private val localPOS = LocalPOS.getLocalPOS()
    /**
     * The range 0..9 is inclusive, so each of these defaults keeps the first ten characters of the
     * formatted value. They stay in use until cambiarFecha or onDateSet replaces them.
     */
    private var fechaInicio = Globales.nowString().substring(0..9)
    private var fechaFin = Globales.toISOString(Globales.tomorrow()).substring(0..9)
    private lateinit var spinner: Spinner
    /**
     * Full, unfiltered result of the last finished refresh. refresh clears and refills this list
     * in place, and filter reads from it.
     */
    private var recibos: MutableList<Recibo> = mutableListOf<Recibo>()
    /**
     * Search text that filter applies. It is set only after the debounce delay, so a refresh calls
     * filter with the last text the user typed.
     */
    var lastSearch = ""
    /**
     * Pending debounce timer for the search field. It is cancelled and replaced on every text
     * change.
     */
    private var timer: Timer? = null

    /**
     * setContentView must run before hideSystemUI and every findViewById. ventasDao, clientesDao
     * and adapter are lateinit and are read by refresh and cambiarFecha, so they must be assigned
     * before either of those runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Globales.setearTema(this)
        setContentView(R.layout.activity_ivaventas)
        hideSystemUI()

        val toolbar = findViewById<MaterialToolbar>(R.id.topAppBarIVA)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val editText = findViewById<TextInputEditText>(R.id.editText)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit cancels the pending task and schedules a new one 100 ms later, so a burst
            // of keystrokes leads to a single filter call. For example, typing "ab" within 50 ms
            // filters once, with "ab". The Timer runs on its own background thread, which is why
            // the task switches to the UI thread before touching lastSearch and the adapter.
            override fun afterTextChanged(editable: Editable?) {
                timer?.cancel() // Cancela el temporizador anterior
                timer = Timer().apply {
                    schedule(timerTask {
                        this@IVAVentas.runOnUiThread {
                            // The Editable is read when the task fires, not when it was scheduled,
                            // so it holds the text as it is after the pause.
                            lastSearch = editable?.toString() ?: ""

                            filter()
                        }
                    }, 100)
                }
            }
        })

        // Returning true for every item marks any menu click as handled, but only the guardar item
        // starts an export.
        toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.guardar) {
                createFile()
            }
            true // Indica que el evento fue manejado
        }

        // The spinner's position index is what cambiarFecha switches on, so the order of the
        // list_dates_values array must match cases 0 to 4 there.
        spinner = findViewById(R.id.spinner2)
        ArrayAdapter.createFromResource(
            this,
            R.array.list_dates_values,
            android.R.layout.simple_spinner_dropdown_item
        ).also { adapter ->
            spinner.adapter = adapter
        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("not implemented")
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {
                // Every selection, including the range option at position 4, ends in cambiarFecha
                // and therefore in a refresh.
                cambiarFecha(position)
            }

        }

        // newInstance receives only the listener, so the date each dialog first shows is whatever
        // the library uses by default.
        datePickerDialogInicio =
            DatePickerDialog.newInstance(this) // Asegúrate de que "this" implementa el listener
        datePickerDialogInicio.setThemeDark(false)
        datePickerDialogInicio.showYearPickerFirst(false)
        datePickerDialogInicio.setTitle(getString(R.string.fecha_desde))

// Configura el Date Picker para la fecha hasta
        datePickerDialogFin = DatePickerDialog.newInstance(this)
        datePickerDialogFin.setThemeDark(false)
        datePickerDialogFin.showYearPickerFirst(false)
        datePickerDialogFin.setTitle(getString(R.string.fecha_hasta))

        // These buttons are visible only while the spinner is on position 4; cambiarFecha hides
        // them for every other option.
        findViewById<Button>(R.id.buttonFechaInicio).setOnClickListener {
            datePickerDialogInicio.show(
                supportFragmentManager,
                "DatePickerDialogInicio"
            )
        }
        findViewById<Button>(R.id.buttonFechaFin).setOnClickListener {
            datePickerDialogFin.show(
                supportFragmentManager,
                "DatePickerDialogFin"
            )
        }
        // Both DAOs come from the same database instance. The list and the export both read
        // ventasDao, and refresh also reads clientesDao to get client names.
        ventasDao = ExpressRoomDatabase.getDatabase(this)!!.ventasDao()
        clientesDao = ExpressRoomDatabase.getDatabase(this)!!.clientesDao()
        adapter = RecibosListAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        // Initial load using the default range held in fechaInicio and fechaFin.
        refresh()
    }

    /**
     * Asks the system to let the user create a document of type application/vnd.ms-excel,
     * suggesting the name ivaventas.xls. The chosen Uri comes back in onActivityResult under
     * CREATE_FILE.
     */
    private fun createFile() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/vnd.ms-excel"
            putExtra(Intent.EXTRA_TITLE, "ivaventas.xls")
        }
        startActivityForResult(intent, CREATE_FILE)
    }

    /**
     * Runs on the IO dispatcher and opens the chosen Uri in "w" mode. It rebuilds the sheet from
     * ventasDao.ivaVentas using the current fechaInicio and fechaFin, the same query that refresh
     * lists. Row 0 holds the 29 column headers, and each result fills columns 0 to 28 of the row
     * below. Null numeric fields become 0.0 and null text fields become an empty string.
     */
    private fun alterDocument(uri: Uri) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                applicationContext.contentResolver.openFileDescriptor(uri, "w")?.use { pfd ->
                    FileOutputStream(pfd.fileDescriptor).use { out ->
                        // Crear workbook
                        val workbook = HSSFWorkbook()
                        val sheet = workbook.createSheet("IVA Ventas")
                        // Queried again here rather than taken from recibos, so the export has
                        // every column of the query and ignores the search filter.
                        val ivaVentas = ventasDao.ivaVentas(fechaInicio, fechaFin)

                        // Encabezados de las columnas
                        val headerRow = sheet.createRow(0)
                        headerRow.createCell(0).setCellValue("Fecha")
                        headerRow.createCell(1).setCellValue("Tipo")
                        headerRow.createCell(2).setCellValue("Numero")
                        headerRow.createCell(3).setCellValue("Comprobante")
                        headerRow.createCell(4).setCellValue("CUIT")
                        headerRow.createCell(5).setCellValue("ImpresionCAE")
                        headerRow.createCell(6).setCellValue("Domicilio")
                        headerRow.createCell(7).setCellValue("Localidad")
                        headerRow.createCell(8).setCellValue("CondicionIVA")
                        headerRow.createCell(9).setCellValue("Anulado")
                        headerRow.createCell(10).setCellValue("CondVenta")
                        headerRow.createCell(11).setCellValue("Neto")
                        headerRow.createCell(12).setCellValue("Descuentos")
                        headerRow.createCell(13).setCellValue("Impuestos")
                        headerRow.createCell(14).setCellValue("Total")
                        headerRow.createCell(15).setCellValue("FechaAnulacion")
                        headerRow.createCell(16).setCellValue("OperadorAnulacion")
                        headerRow.createCell(17).setCellValue("Creacion")
                        headerRow.createCell(18).setCellValue("OperadorCreacion")
                        headerRow.createCell(19).setCellValue("Modificacion")
                        headerRow.createCell(20).setCellValue("OperadorModificacion")
                        headerRow.createCell(21).setCellValue("IVA")
                        headerRow.createCell(22).setCellValue("IIBB")
                        headerRow.createCell(23).setCellValue("IInterno")
                        headerRow.createCell(24).setCellValue("Vendedor")
                        headerRow.createCell(25).setCellValue("Provincia")
                        headerRow.createCell(26).setCellValue("IVA21")
                        headerRow.createCell(27).setCellValue("IVA105")
                        headerRow.createCell(28).setCellValue("IVA0")

                        // Agregar datos al archivo Excel
                        for ((index, ivaVentaResult) in ivaVentas.withIndex()) {
                            // Result index 0 goes to sheet row 1, index 1 to row 2, and so on,
                            // leaving row 0 for the headers.
                            val row = sheet.createRow(index + 1) // Agregar filas debajo del encabezado
                            row.createCell(0).setCellValue(ivaVentaResult.fecha)
                            row.createCell(1).setCellValue(ivaVentaResult.tipo)
                            // Written through a string template, so the document number is stored
                            // as a text cell, not a numeric one.
                            row.createCell(2).setCellValue("${ivaVentaResult.numero}")
                            row.createCell(3).setCellValue(ivaVentaResult.comprobante)
                            row.createCell(4).setCellValue(ivaVentaResult.CUIT)
                            row.createCell(5).setCellValue(ivaVentaResult.impresionCAE)
                            row.createCell(6).setCellValue(ivaVentaResult.domicilio)
                            row.createCell(7).setCellValue(ivaVentaResult.localidad)
                            row.createCell(8).setCellValue(ivaVentaResult.condicionIVA)
                            // Only the exact value "T" becomes "Si"; any other value, null
                            // included, is written as "No".
                            row.createCell(9)
                                .setCellValue(if (ivaVentaResult.anulado == "T") "Si" else "No") // Booleano como texto
                            row.createCell(10).setCellValue(ivaVentaResult.condVenta ?: "")
                            row.createCell(11).setCellValue(ivaVentaResult.neto ?: 0.0)
                            row.createCell(12).setCellValue(ivaVentaResult.descuentos ?: 0.0)
                            row.createCell(13).setCellValue(ivaVentaResult.impuestos ?: 0.0)
                            row.createCell(14).setCellValue(ivaVentaResult.total ?: 0.0)
                            row.createCell(15).setCellValue(ivaVentaResult.fechaAnulacion ?: "")
                            row.createCell(16)
                                .setCellValue(ivaVentaResult.operadorAnulacion ?: "")
                            row.createCell(17).setCellValue(ivaVentaResult.creacion ?: "")
                            row.createCell(18).setCellValue(ivaVentaResult.operadorCreacion ?: "")
                            row.createCell(19).setCellValue(ivaVentaResult.modificacion ?: "")
                            row.createCell(20)
                                .setCellValue(ivaVentaResult.operadorModificacion ?: "")
                            row.createCell(21).setCellValue(ivaVentaResult.IVA ?: 0.0)
                            row.createCell(22).setCellValue(ivaVentaResult.IIBB ?: 0.0)
                            row.createCell(23).setCellValue(ivaVentaResult.IInterno ?: 0.0)
                            row.createCell(24).setCellValue(ivaVentaResult.vendedor ?: "")
                            row.createCell(25).setCellValue(ivaVentaResult.provincia ?: "")
                            row.createCell(26).setCellValue(ivaVentaResult.IVA21 ?: 0.0)
                            row.createCell(27).setCellValue(ivaVentaResult.IVA105 ?: 0.0)
                            row.createCell(28).setCellValue(ivaVentaResult.IVA0 ?: 0.0)
                        }

                        // A non-empty access token selects the branch that writes the document the
                        // user chose and then offers to send it by email. Without a token, the
                        // file goes to the document the user chose and to the public Downloads
                        // folder, and the Downloads copy is shared.
                        if (LocalPOS.getLocalPOS().access_token.isNotEmpty()) {
                            // The workbook bytes are taken before anything is written to the
                            // chosen file. They are kept in excelfile and sent as the email
                            // attachment.
                            val outputStream = ByteArrayOutputStream()
                            workbook.write(outputStream)
                            val excelfile = outputStream.toByteArray()
                            Base64.encodeToString(
                                excelfile,
                                Base64.DEFAULT
                            )

                            try {
                                // The same workbook is then written to the user's chosen document.
                                // A failure here is logged but does not stop the email dialog
                                // below.
                                workbook.write(out) // Write the workbook to the file
                                out.flush()
                                out.close()
                                this@IVAVentas.runOnUiThread {
                                    Toast.makeText(this@IVAVentas, getString(R.string.guardado), Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: Exception) {
                                Globales.logException("IVAVENTASFILE", e)
                                e.printStackTrace()
                            }

                            // The last address a send succeeded to is stored under IVAVentasEmail
                            // and offered as the default in the email dialog.
                            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@IVAVentas)
                            var defaultIVAVentasEmail = sharedPreferences.getString("IVAVentasEmail", "") ?: ""

                            // Envia el archivo como adjunto de un email
                            this@IVAVentas.runOnUiThread {
                                // The token is checked again on the UI thread before the dialog is
                                // shown.
                                if (LocalPOS.getLocalPOS().access_token.isNotEmpty()) {
                                    Globales.showDialogEmail(
                                        this@IVAVentas,
                                        defaultIVAVentasEmail
                                    ) { email ->
                                        if (email.isEmpty()) return@showDialogEmail
                                        // Sending runs on the IO dispatcher. Only a true result
                                        // saves the address and shows a confirmation; a false
                                        // result leaves the saved address unchanged and shows no
                                        // message.
                                        lifecycleScope.launch(Dispatchers.IO) {
                                            val result =
                                                Globales.enviarArchivoConDatosIVAVentas(
                                                    email,
                                                    excelfile
                                                )
                                            if (result) {
                                                this@IVAVentas.runOnUiThread {
                                                    val editor = sharedPreferences.edit()
                                                    editor.putString("IVAVentasEmail", email)
                                                    editor.apply()
                                                    Toast.makeText(this@IVAVentas, getString(R.string.mail_enviado), Toast.LENGTH_SHORT).show()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without a token, the workbook first goes to the document the user
                            // chose, and then a second copy goes to the public Downloads folder.
                            workbook.write(out)
                            out.flush()
                            val absoluteFilePath =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

                            // The name combines both range bounds with a random UUID, so exporting
                            // the same range twice makes two separate files.
                            val file = File(
                                absoluteFilePath,
                                "IVAVentas_${fechaInicio}_${fechaFin}_${UUID.randomUUID()}.xls"
                            )

                            try {
                                // createNewFile runs only when the path is free; FileOutputStream
                                // would create the file anyway.
                                if (!file.exists()) {
                                    file.createNewFile()
                                }

                                val outputStream = FileOutputStream(file)
                                workbook.write(outputStream) // Write the workbook to the file
                                outputStream.flush()
                                outputStream.close()
                                this@IVAVentas.runOnUiThread {
                                    Toast.makeText(this@IVAVentas, getString(R.string.guardado), Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                this@IVAVentas.runOnUiThread {
                                    Toast.makeText(this@IVAVentas, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
                                }
                                // Ends the coroutine after a failed Downloads write, so shareXLS
                                // is never handed a file that wasn't written. The enclosing use
                                // blocks still close the chosen document's stream and descriptor.
                                return@launch
                            }

                            this@IVAVentas.runOnUiThread {
                                // The Downloads copy is shared, not the document at the chosen
                                // Uri.
                                Globales.shareXLS(this@IVAVentas, file)
                            }
                        }
                    }
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Nothing happens unless the request code is CREATE_FILE, the result is RESULT_OK and the
     * Intent carries a Uri, so cancelling the picker leaves everything unchanged.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        resultData: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, resultData)
        if (requestCode == CREATE_FILE && resultCode == Activity.RESULT_OK) {
            resultData?.data?.let {
                alterDocument(it)
            }
        }
    }

    /**
     * Posted to the main handler because refresh calls this from its IO coroutine. The shimmer is
     * shown and the list hidden until ocultarShimmer reverses both.
     */
    private fun mostrarShimmer() {
        handler.post {
            findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)?.startShimmer()
            findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
        }
    }

    /**
     * Also posted through the handler, so when refresh calls it from a UI block it runs after that
     * block finishes.
     */
    private fun ocultarShimmer() {
        handler.post {
            findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)?.stopShimmer()
            findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE

        }
    }

    /**
     * Holds the most recent refresh. A new refresh cancels it, and the finished block compares
     * against it to decide whether its results still count.
     */
    private var refreshJob: Job? = null

    /**
     * cancel() only asks the older job to stop. The identity check at the end keeps an older job
     * that still reaches its UI block from overwriting a newer result. refresh is called from
     * onCreate, onDateSet and cambiarFecha, all on the UI thread, and refreshJob is read in a UI
     * block, so the assignment and the check never overlap.
     */
    private fun refresh() {
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch(Dispatchers.IO) {
            mostrarShimmer()
            // The rows are built on the IO dispatcher. After the loop ends, the list is cleared,
            // refilled and handed back to the adapter through filter() on the UI thread.
            val nuevos = mutableListOf<Recibo>()
            val ivaVentasResult = ventasDao.ivaVentas(fechaInicio, fechaFin)
            for (ivaVentaResult in ivaVentasResult) {
                // Each summary row costs two more queries, one for the full sale by id and one for
                // its client. A missing client leaves cliente and tipocliente empty.
                val ventas = ventasDao.traerVenta(ivaVentaResult.id!!)!!
                val client = clientesDao.traerCliente(ventas.idcliente)
                val fecha = Globales.fromISO8601UTC(ventas.fdocumento)
                // A document date that fromISO8601UTC cannot parse gives an empty hora, which
                // filter then matches only against empty or substring searches.
                var fechaTicket = if (fecha != null) Globales.toFechaTicket(fecha) else ""
                // total keeps rtotbruto when iaplicstock is -1 and negates it for any other value.
                // For example, rtotbruto 100.0 gives 100.0 with iaplicstock -1 and -100.0 with
                // iaplicstock 1. numero is "#" plus idnumdoc, for example "#45", and filter strips
                // that '#' before comparing numbers.
                nuevos.add(
                    Recibo(
                        id = ventas.id,
                        total = if (ventas.iaplicstock == -1) ventas.rtotbruto else -ventas.rtotbruto,
                        hora = fechaTicket,
                        estado = "",
                        numero = "#${ventas.idnumdoc}",
                        numeroInt = ventas.idnumdoc,
                        tipo = ventas.idtipodoc,
                        esTitulo = false,
                        idPV =
                            if (ventas.idtipodoc.startsWith("N"))
                                if (ventas.idncpv!! == 0) {
                                    // Types starting with "N" take their point of sale from
                                    // idncpv, all others from idpv. In both cases a 0 falls back
                                    // to the local POS idPV, so idncpv 0 gives the local value and
                                    // idncpv 3 gives 3.
                                    LocalPOS.getLocalPOS().idPV
                                } else {
                                    ventas.idncpv!!
                                }
                            else
                                if (ventas.idpv == 0) {
                                    LocalPOS.getLocalPOS().idPV
                                } else {
                                    ventas.idpv
                                },
                        neto = ventas.rtotneto,
                        descuentos = ventas.rtotdescuento ?: 0.0,
                        impuestos = ventas.rtotimpuestos ?: 0.0,
                        cliente = client?.srazonsocial ?: "",
                        tipocliente = client?.scondicioniva ?: "",
                        fecha = ventas.fdocumento
                    )
                )
            }

            // A refresh superseded by a newer one leaves the list to the newer one.
            val esteRefresh = coroutineContext[Job]
            // The list is cleared and refilled in place, and then filter applies the current
            // lastSearch again, so the search text carries over a date change.
            runOnUiThread {
                if (refreshJob === esteRefresh) {
                    recibos.clear()
                    recibos.addAll(nuevos)
                    filter()
                    ocultarShimmer()
                    // The list becomes visible at once. ocultarShimmer's posted block runs after
                    // this and stops and hides the shimmer.
                    findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                }
            }
        }
    }

    // Método para ocultar la barra de navegación y pantalla completa
    private fun hideSystemUI() {
        // Applies only in admin or full-screen mode. The flags hide the status and navigation bars
        // in sticky immersive mode. The insets listener reports zero insets, so the content lays
        // out under where the bars would be.
        if (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta) {
            this.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

            this.window.decorView.setOnApplyWindowInsetsListener { _, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        }
    }

    // Detectar cuando la ventana gana el foco
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are applied again each time the window regains focus, for example after a date
        // picker dialog closes.
        if (hasFocus && (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta)) {
            hideSystemUI()
        }
    }

    /**
     * The picker's month is 0-based, so it is incremented before use. month 0 and day 5 give the
     * button label "5/1/<year>" and the string "<year>-01-05" before conversion. The start bound
     * is converted with true and the end bound with false, matching cambiarFecha. Choosing either
     * date refreshes at once, using whatever the other bound currently holds.
     */
    override fun onDateSet(
        it: DatePickerDialog,
        year: Int,
        month: Int,
        day: Int
    ) {
        if (it == datePickerDialogInicio) {
            val str = "Desde: ${day}/${month + 1}/$year"
            fechaInicio =
                "${year}-${
                    (month + 1).toString().padStart(2, '0')
                }-${day.toString().padStart(2, '0')}"
            findViewById<Button>(R.id.buttonFechaInicio).text = str
            fechaInicio = Globales.formatearFechaUTC(
                fechaInicio,
                true,
                LocalPOS.getLocalPOS().itimezoneoffset
            )
        }
        if (it == datePickerDialogFin) {
            val str = "Hasta: ${day}/${month + 1}/$year"
            fechaFin =
                "${year}-${
                    (month + 1).toString().padStart(2, '0')
                }-${day.toString().padStart(2, '0')}"
            findViewById<Button>(R.id.buttonFechaFin).text = str
            fechaFin = Globales.formatearFechaUTC(
                fechaFin,
                false,
                LocalPOS.getLocalPOS().itimezoneoffset
            )
        }
        refresh()
    }

    /**
     * Builds a calendar in the POS's fixed offset from GMT; String.format("%+d") always adds a
     * sign, so -3 gives "GMT-3" and 0 gives "GMT+0". Today's year, month and day are read before
     * the loop below moves the calendar, because afterwards the calendar no longer holds today.
     * Positions 0 to 3 compute both bounds as "yyyy-MM-dd" strings and convert them with
     * formatearFechaUTC; position 4 only shows the date buttons.
     */
    fun cambiarFecha(position: Int) {
        try {
            val timeZoneOffset =
                LocalPOS.getLocalPOS().itimezoneoffset // Diferencia de horas con UTC

            // Configura la zona horaria del punto de venta
            val timeZone = java.util.TimeZone.getTimeZone("GMT${String.format("%+d", timeZoneOffset)}")
            val calendar = java.util.Calendar.getInstance(timeZone)

            // Obtiene la fecha actual en esa zona horaria
            val year = calendar.get(java.util.Calendar.YEAR)
            val month = calendar.get(java.util.Calendar.MONTH)
            val day = calendar.get(java.util.Calendar.DAY_OF_MONTH)

            // Último día del mes actual
            val lastDayOfMonth = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)

            // Encuentra el primer día de la semana (domingo o el primer día configurado como lunes)
            while (calendar.get(java.util.Calendar.DAY_OF_WEEK) != calendar.firstDayOfWeek) {
                calendar.add(java.util.Calendar.DAY_OF_MONTH, -1)
            }
            // Year and month are read separately from the day because the week can start in the
            // previous month or year.
            val weekStartDay = calendar.get(java.util.Calendar.DAY_OF_MONTH)
            val weekStartYear = calendar.get(java.util.Calendar.YEAR)
            val weekStartMonth = calendar.get(java.util.Calendar.MONTH)

            when (position) {
                0 -> { // Hoy
                    val fechaStr = formatDate(year, month, day)
                    this.fechaInicio = Globales.formatearFechaUTC(fechaStr, true, timeZoneOffset)
                    this.fechaFin = Globales.formatearFechaUTC(fechaStr, false, timeZoneOffset)
                    findViewById<Button>(R.id.buttonFechaInicio)?.visibility = View.GONE
                    findViewById<Button>(R.id.buttonFechaFin)?.visibility = View.GONE
                }

                1 -> { // Esta semana
                    // The week runs from its first day through today, not through the end of the
                    // week.
                    this.fechaInicio = formatDate(weekStartYear, weekStartMonth, weekStartDay)
                    this.fechaFin = formatDate(year, month, day)
                    this.fechaInicio =
                        Globales.formatearFechaUTC(this.fechaInicio, true, timeZoneOffset)
                    this.fechaFin = Globales.formatearFechaUTC(this.fechaFin, false, timeZoneOffset)
                    findViewById<Button>(R.id.buttonFechaInicio)?.visibility = View.GONE
                    findViewById<Button>(R.id.buttonFechaFin)?.visibility = View.GONE
                }

                2 -> { // Este mes
                    // The month runs from day 1 through today.
                    this.fechaInicio = formatDate(year, month, 1)
                    this.fechaFin = formatDate(year, month, day)
                    this.fechaInicio =
                        Globales.formatearFechaUTC(this.fechaInicio, true, timeZoneOffset)
                    this.fechaFin = Globales.formatearFechaUTC(this.fechaFin, false, timeZoneOffset)
                    findViewById<Button>(R.id.buttonFechaInicio)?.visibility = View.GONE
                    findViewById<Button>(R.id.buttonFechaFin)?.visibility = View.GONE
                }

                3 -> { // Mes pasado
                    // The shift starts from the first day of the current month. The
                    // year is read after the shift, so going back from January gives December of
                    // the previous year.
                    calendar.set(year, month, 1)
                    calendar.add(java.util.Calendar.MONTH, -1)
                    val lastMonth = calendar.get(java.util.Calendar.MONTH)
                    // Read after the shift, so it gives the length of the earlier month; for
                    // example, when that month is February it is 28 or 29.
                    val lastMonthLastDay = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
                    this.fechaInicio = formatDate(calendar.get(java.util.Calendar.YEAR), lastMonth, 1)
                    this.fechaFin = formatDate(
                        calendar.get(java.util.Calendar.YEAR),
                        lastMonth,
                        lastMonthLastDay
                    )
                    this.fechaInicio =
                        Globales.formatearFechaUTC(this.fechaInicio, true, timeZoneOffset)
                    this.fechaFin = Globales.formatearFechaUTC(this.fechaFin, false, timeZoneOffset)
                    findViewById<Button>(R.id.buttonFechaInicio)?.visibility = View.GONE
                    findViewById<Button>(R.id.buttonFechaFin)?.visibility = View.GONE
                }

                4 -> { // Rango de fechas
                    // Mostrar los botones para elegir las fechas
                    findViewById<Button>(R.id.buttonFechaInicio)?.visibility = View.VISIBLE
                    findViewById<Button>(R.id.buttonFechaFin)?.visibility = View.VISIBLE
                }
            }

            if (position != 4) { // Solo ocurre si no se selecciona "Rango de fechas"
                Log.d("FECHAS", "fechaInicio: $fechaInicio")
                Log.d("FECHAS", "fechaFin: $fechaFin")
            }
            // Runs for every position, including 4, and on the UI thread, as refresh requires.
            refresh()

        } catch (e: Exception) {
            // Errors are only logged, so any bound already assigned before the failure stays in
            // effect.
            Log.e("FECHAS", "Error en cambiarFecha: ${e.message}", e)
        }
    }

    /**
     * Formatea una fecha en el formato "yyyy-MM-dd".
     */
    private fun formatDate(year: Int, month: Int, day: Int): String {
        // For example, month 11 and day 3 give "-12-03" after the year padded to four digits.
        return String.format("%04d-%02d-%02d", year, month + 1, day) // +1 porque Calendar.MONTH es 0-based
    }
}
