/*
 * Shows sales as receipts in a paged list whose query is driven by the view model's search term
 * and date range. The text field, the period spinner and the two date pickers each push a new term
 * or bound into the view model, whose flow is resubmitted to the paging adapter. A selection index
 * kept here is moved by the host through the navigation methods and acted on by ejecutarAccion.
 * Because adapter and viewModel are lateinit, the host must wait for onViewCreated before calling
 * methods that use them. Dates are converted to UTC with the register's time zone offset.
 */
package com.belnerel.express.recibos

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.databinding.FragmentRecibosBinding
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.RecibosPagingAdapter
import unnamed.RecibosViewModel
import java.util.Calendar
import java.util.TimeZone

/**
 * Paged list of receipts with search and date range. A tapped receipt is handed to the host through
 * RecibosFragmentInterface; the host's keys move the selection with navegarArriba/navegarAbajo.
 */
class RecibosFragment : Fragment(), DatePickerDialog.OnDateSetListener {

    interface RecibosFragmentInterface {
        fun onClick(recibo: Recibo?)
    }

    private var _binding: FragmentRecibosBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so the accessors meant for the host use the
     * nullable _binding instead.
     */
    private val binding get() = _binding!!
    private var recibosFragmentInterface: RecibosFragmentInterface? = null
    private var esTablet = false
    private lateinit var viewModel: RecibosViewModel
    private lateinit var adapter: RecibosPagingAdapter
    private lateinit var datePickerDialogInicio: DatePickerDialog
    private lateinit var datePickerDialogFin: DatePickerDialog
    /**
     * Adapter index of the highlighted receipt, where -1 means nothing is selected yet, which
     * focusOnRecyclerView treats as a cue to select the first row.
     */
    private var posicionSeleccionada = -1

    val searchEditText: EditText? get() = _binding?.contentRecibos?.editText

    fun setRecibosFragmentInterface(recibosFragmentInterface: RecibosFragmentInterface) {
        this.recibosFragmentInterface = recibosFragmentInterface
    }

    fun setEsTablet(esTablet: Boolean) {
        this.esTablet = esTablet
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRecibosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val database = ExpressRoomDatabase.getDatabase(requireContext())!!
        // Owned by the fragment, so the view model and its filters survive view recreation but not
        // the fragment itself.
        viewModel = ViewModelProvider(this, RecibosViewModelFactory(database.ventasDao(), database.clientesDao()))
            .get(RecibosViewModel::class.java)
        val content = binding.contentRecibos

        adapter = RecibosPagingAdapter(requireContext(), object : RecibosPagingAdapter.ReciboSelectedListener {
            override fun onReciboSelected(recibo: Recibo) {
                recibosFragmentInterface?.onClick(recibo)
            }
        })
        content.recyclerview.adapter = adapter
        content.recyclerview.layoutManager = LinearLayoutManager(requireContext())
        // The shimmer covers the list until the first page has loaded.
        adapter.addLoadStateListener { estados ->
            if (estados.refresh is LoadState.NotLoading) {
                content.shimmerLayout.stopShimmer()
                content.shimmerLayout.visibility = View.GONE
                content.recyclerview.visibility = View.VISIBLE
            }
        }
        // Collection stops with the view's lifecycle, and collectLatest drops a submission still
        // pending when a newer page set arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.ventasFlow.collectLatest { adapter.submitData(it) }
        }

        content.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every keystroke updates the term at once, with no delay as on the SAM4S screen.
                viewModel.setSearchTerm(s?.toString() ?: "")
            }
        })

        ArrayAdapter.createFromResource(requireContext(), R.array.list_dates_values, android.R.layout.simple_spinner_dropdown_item)
            .also { content.spinner2.adapter = it }
        content.spinner2.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner also reports its initial item once laid out, which applies position
                // 0 as the starting range.
                cambiarFecha(position)
            }
        }

        // Both dialogs report to this fragment, and onDateSet tells them apart by identity.
        datePickerDialogInicio = DatePickerDialog.newInstance(this).also { it.setTitle(getString(R.string.fecha_desde)) }
        datePickerDialogFin = DatePickerDialog.newInstance(this).also { it.setTitle(getString(R.string.fecha_hasta)) }
        content.buttonFechaInicio.setOnClickListener { datePickerDialogInicio.show(childFragmentManager, "DatePickerDialogInicio") }
        content.buttonFechaFin.setOnClickListener { datePickerDialogFin.show(childFragmentManager, "DatePickerDialogFin") }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val offset = LocalPOS.getLocalPOS().itimezoneoffset
        // monthOfYear is zero-based, hence the +1. For example, monthOfYear 0 and day 5 give month
        // 01 and day 05.
        val fecha = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth)
        val texto = "${dayOfMonth}/${monthOfYear + 1}/$year"
        if (view == datePickerDialogInicio) {
            binding.contentRecibos.buttonFechaInicio.text = "Desde: $texto"
            // The flag is true for the lower bound and false for the upper bound, the same as in
            // cambiarFecha.
            viewModel.setFechaDesde(Globales.formatearFechaUTC(fecha, true, offset))
        } else {
            binding.contentRecibos.buttonFechaFin.text = "Hasta: $texto"
            viewModel.setFechaHasta(Globales.formatearFechaUTC(fecha, false, offset))
        }
    }

    /**
     * Positions follow R.array.list_dates_values: today, this week, this month, last month, and a
     * range picked with the two date buttons.
     */
    fun cambiarFecha(position: Int) {
        val offset = LocalPOS.getLocalPOS().itimezoneoffset
        // The offset is read as whole hours in the zone ID, for example -3 gives GMT-3, so "today"
        // follows the register's clock rather than the device's zone.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT${String.format("%+d", offset)}"))
        // Cloned before any change, so hasta stays at today for every case but 3 while calendar
        // moves back to the start of the range.
        val hasta = calendar.clone() as Calendar
        when (position) {
            // Steps back one day at a time until it reaches the calendar's first weekday. On that
            // weekday it does not move.
            1 -> while (calendar.get(Calendar.DAY_OF_WEEK) != calendar.firstDayOfWeek) calendar.add(Calendar.DAY_OF_MONTH, -1)
            2 -> calendar.set(Calendar.DAY_OF_MONTH, 1)
            // Previous month: calendar goes to its first day and hasta copies it and jumps to that
            // month's last day, for example day 30 in a 30-day month.
            3 -> {
                calendar.add(Calendar.MONTH, -1)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                hasta.timeInMillis = calendar.timeInMillis
                hasta.set(Calendar.DAY_OF_MONTH, hasta.getActualMaximum(Calendar.DAY_OF_MONTH))
            }
        }
        // Position 0 falls through the when, leaving both ends at today. Only position 4 shows the
        // date buttons.
        val botones = if (position == 4) View.VISIBLE else View.GONE
        binding.contentRecibos.buttonFechaInicio.visibility = botones
        binding.contentRecibos.buttonFechaFin.visibility = botones
        // The custom range returns before touching the view model, so the earlier range stays
        // until a date is picked.
        if (position == 4) return
        viewModel.setFechaDesde(Globales.formatearFechaUTC(formatear(calendar), true, offset))
        viewModel.setFechaHasta(Globales.formatearFechaUTC(formatear(hasta), false, offset))
    }

    /**
     * Zero-padded year-month-day with a one-based month, the same shape onDateSet builds.
     */
    private fun formatear(c: Calendar) =
        String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))

    fun getSpinner(): Spinner? = _binding?.contentRecibos?.spinner2

    fun setSearchText(texto: String) = viewModel.setSearchTerm(texto)

    fun clearSearch() {
        searchEditText?.setText("")
        viewModel.setSearchTerm("")
    }

    fun hasItems() = adapter.itemCount > 0

    /**
     * On an empty list seleccionar does nothing, and ejecutarAccion still runs with whatever index
     * was stored.
     */
    fun selectFirstItemAndExecute() {
        seleccionar(0)
        ejecutarAccion()
    }

    fun ejecutarAccion() {
        // Passes the host whatever getCurrentItem gives for the stored index, which may be null.
        recibosFragmentInterface?.onClick(adapter.getCurrentItem(posicionSeleccionada))
    }

    fun focusOnSearch() {
        searchEditText?.requestFocus()
    }

    fun focusOnSpinner() {
        getSpinner()?.requestFocus()
    }

    fun focusOnRecyclerView() {
        binding.contentRecibos.recyclerview.requestFocus()
        if (posicionSeleccionada < 0) seleccionar(0)
    }

    fun navegarArriba() = seleccionar(posicionSeleccionada - 1)

    fun navegarAbajo() = seleccionar(posicionSeleccionada + 1)

    private fun seleccionar(posicion: Int) {
        // Out-of-range indexes are ignored, so navegarArriba at row 0 and navegarAbajo at the last
        // row leave the selection in place.
        if (posicion < 0 || posicion >= adapter.itemCount) return
        posicionSeleccionada = posicion
        adapter.seleccionarItemPorPosicion(posicion)
        binding.contentRecibos.recyclerview.scrollToPosition(posicion)
    }
}
