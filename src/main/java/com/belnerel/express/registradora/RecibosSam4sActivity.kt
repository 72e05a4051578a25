/*
 * Lists sales in a paged adapter, filtered by a date range chosen with five radio options and by a
 * search term. The term is applied after a short pause in typing. Register keys arrive on
 * handlerKey, which normally points at handlerPantalla, is swapped for a ModalFechaRecibosHandler
 * while a date dialog is open, and is restored on dismissal. The chosen bounds are kept in
 * fechaInicio and fechaFin as well as pushed to the view model, so they can be sent to the detail
 * screen with the search and radio position.
 */
package com.belnerel.express.registradora

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.databinding.ActivityRecibosSam4sBinding
import com.belnerel.express.recibos.Recibo
import com.belnerel.express.recibos.RecibosViewModelFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.RecibosPagingAdapter
import unnamed.RecibosViewModel
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * Receipts of the SAM4S register ("Comprobantes" in the side menu): the sales of a date range,
 * searched by text; OK opens the selected one in DetalleReciboSam4sActivity.
 */
class RecibosSam4sActivity : AppCompatActivity(), RecibosPagingAdapter.ReciboSelectedListener {

    companion object {
        /**
         * Forwards every argument unchanged to the package-level actualizarFocoFecha, so
         * ModalFechaRecibosHandler can reach it through the class.
         */
        fun actualizarFocoFecha(
            editTextDia: NoKeyboardEditText, activity: RecibosSam4sActivity, editTextMes: NoKeyboardEditText, editTextAnio: NoKeyboardEditText,
            btnAceptar: Button, btnCancelar: Button, nivelActual: Ref.IntRef, campoFecha: Ref.IntRef, botonActual: Ref.IntRef
        ) = com.belnerel.express.registradora.actualizarFocoFecha(
            editTextDia, activity, editTextMes, editTextAnio, btnAceptar, btnCancelar, nivelActual, campoFecha, botonActual
        )
    }

    private lateinit var binding: ActivityRecibosSam4sBinding
    private lateinit var viewModel: RecibosViewModel
    lateinit var adapter: RecibosPagingAdapter
    private lateinit var handlerKey: Handler
    private lateinit var handlerPantalla: Handler
    private var timer: Timer? = null
    /**
     * -1 means no receipt is highlighted. It is reset whenever the range or search changes.
     */
    private var posicionSeleccionada = -1
    private var fechaInicio = ""
    private var fechaFin = ""
    /**
     * Set by the virtual keyboard callback before filtrarVentas, and sent to the detail screen as
     * last_search.
     */
    var lastSearch = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecibosSam4sBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val database = ExpressRoomDatabase.getDatabase(this)!!
        viewModel = ViewModelProvider(this, RecibosViewModelFactory(database.ventasDao(), database.clientesDao()))
            .get(RecibosViewModel::class.java)

        adapter = RecibosPagingAdapter(this, this)
        binding.recyclerViewSales.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewSales.adapter = adapter
        lifecycleScope.launch {
            // collectLatest drops work still pending for an older value, and lifecycleScope ends
            // collection when the activity is destroyed.
            viewModel.ventasFlow.collectLatest { submitPagingData(this@RecibosSam4sActivity, it) }
        }
        binding.topAppBarVentas.setNavigationOnClickListener { finish() }

        binding.editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                timer?.cancel()
                // Each keystroke cancels the pending Timer and schedules a new task 600 ms out, so
                // filtering runs only after typing stops for that long. The task runs on the
                // Timer's own thread.
                timer = Timer().apply { schedule(FiltrarVentasTask(this@RecibosSam4sActivity, editable), 600) }
            }
        })
        // Radio index i goes straight to cambiarFecha(i), so the order in radios() must match the
        // cases there.
        radios().forEachIndexed { i, radio -> radio.setOnClickListener { cambiarFecha(i) } }
        binding.buttonFechaInicio.setOnClickListener { elegirFecha(true) }
        binding.buttonFechaFin.setOnClickListener { elegirFecha(false) }

        handlerPantalla = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // arg1 is zero-padded to two digits, so key 6 becomes "06".
                if (msg.what == 1) handleKeyPress(String.format("%02d", msg.arg1))
            }
        }
        // Starts as the screen handler. elegirFecha replaces it while a date dialog is open.
        handlerKey = handlerPantalla
        binding.radioToday.isChecked = true
        // Checking the radio before applying the range keeps the checked index in step with the
        // range for the key handling.
        cambiarFecha(0)
    }

    override fun onResume() {
        super.onResume()
        // A lambda rather than the handler itself, so whatever handlerKey holds when it is invoked
        // is used, including the date dialog handler.
        escucharTeclasSam4s { handlerKey }
    }

    override fun onPause() {
        super.onPause()
        escucharTeclasSam4s(null)
    }

    override fun onDestroy() {
        // Cancelling keeps a pending search from running after the activity is gone.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    /**
     * The list order fixes each index used by cambiarFecha and handleKeyPress, with 4 the custom
     * range.
     */
    private fun radios() = listOf(binding.radioToday, binding.radioThisWeek, binding.radioThisMonth, binding.radioAll, binding.radioPersonalizado)

    /**
     * "21"/"22" move through the receipts, "06"/"28" through the date options, "09" opens the
     * selected receipt, "43" opens the virtual keyboard on the search, "23" goes back.
     */
    private fun handleKeyPress(keyVal: String) {
        val radios = radios()
        when (keyVal) {
            "21", "22" -> if (adapter.itemCount > 0) {
                // From -1, "22" gives 0 and "21" gives -2, coerced to 0. At either end the index
                // stays put instead of wrapping.
                posicionSeleccionada = (posicionSeleccionada + if (keyVal == "22") 1 else -1).coerceIn(0, adapter.itemCount - 1)
                adapter.seleccionarItemPorPosicion(posicionSeleccionada)
                binding.recyclerViewSales.scrollToPosition(posicionSeleccionada)
            }
            "06", "28" -> {
                // With no radio checked, indexOfFirst gives -1, which is raised to 0.
                val actual = radios.indexOfFirst { it.isChecked }.coerceAtLeast(0)
                // Adding size - 1 steps back one with wrap-around. For example, from 0 with five
                // radios, (0 + 4) % 5 = 4, the custom option.
                val siguiente = (actual + if (keyVal == "06") 1 else radios.size - 1) % radios.size
                radios[siguiente].isChecked = true
                cambiarFecha(siguiente)
            }
            "09" -> adapter.getCurrentItem(posicionSeleccionada)?.let { onReciboSelected(it) }
            "43" -> VirtualKeyboardDialog.showFor(binding.editTextSearch) {
                // Here the field's text becomes lastSearch and is applied at once, without the
                // timer delay.
                lastSearch = binding.editTextSearch.text?.toString() ?: ""
                filtrarVentas()
            }
            "23" -> finish()
        }
    }

    private fun cambiarFecha(posicion: Int) {
        val personalizado = posicion == 4
        binding.layoutFechasPersonalizadas.visibility = if (personalizado) View.VISIBLE else View.GONE
        if (personalizado) {
            // Custom opens the start-date dialog at once. The previous range stays in effect until
            // a date is accepted.
            elegirFecha(true)
            return
        }
        // Radio 3 asks rangoFechasSam4s for its range 4, while the other positions pass through
        // unchanged.
        val (desde, hasta) = rangoFechasSam4s(if (posicion == 3) 4 else posicion)
        fechaInicio = desde
        fechaFin = hasta
        viewModel.setFechaDesde(desde)
        viewModel.setFechaHasta(hasta)
        posicionSeleccionada = -1
    }

    private fun elegirFecha(esInicio: Boolean) {
        // The lambda gets the chosen date text, shows it on the button as is, and converts it to
        // UTC for the bound. The true flag marks the lower bound and false the upper.
        val (fecha, dialogRef) = mostrarDialogoFechaSam4s(this) { elegida ->
            val offset = LocalPOS.getLocalPOS().itimezoneoffset
            if (esInicio) {
                fechaInicio = Globales.formatearFechaUTC(elegida, true, offset)
                binding.buttonFechaInicio.text = elegida
                viewModel.setFechaDesde(fechaInicio)
            } else {
                fechaFin = Globales.formatearFechaUTC(elegida, false, offset)
                binding.buttonFechaFin.text = elegida
                viewModel.setFechaHasta(fechaFin)
            }
        }
        @Suppress("UNCHECKED_CAST")
        handlerKey = ModalFechaRecibosHandler(
            Ref.IntRef(), Ref.IntRef(), Ref.IntRef(), fecha.btnAceptar, fecha.btnCancelar, dialogRef as Ref.ObjectRef<AlertDialog?>,
            fecha.editTextDia, this, fecha.editTextMes, fecha.editTextAnio, Looper.getMainLooper()
        )
        // Restores the screen handler whenever the dialog closes, whether by key "23" or by its
        // buttons.
        dialogRef.element?.setOnDismissListener { handlerKey = handlerPantalla }
    }

    fun filtrarVentas() {
        viewModel.setSearchTerm(lastSearch)
        // Reset so the next "21" or "22" starts from the first row of the new results.
        posicionSeleccionada = -1
    }

    override fun onReciboSelected(recibo: Recibo) {
        val intent = Intent(this, DetalleReciboSam4sActivity::class.java)
        intent.putExtra("idventa", recibo.id)
        intent.putExtra("last_search", lastSearch)
        // Sends -1 when no radio is checked.
        intent.putExtra("selected_radio_position", radios().indexOfFirst { it.isChecked })
        intent.putExtra("fecha_inicio", fechaInicio)
        intent.putExtra("fecha_fin", fechaFin)
        startActivity(intent)
    }
}
