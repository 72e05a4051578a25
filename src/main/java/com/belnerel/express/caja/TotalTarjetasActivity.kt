/*
 * Shows the sales of one payment kind for the current point of sale in a list that can be narrowed
 * by a text search. onCreate inflates the layout and gets the database and point of sale. It then
 * sets up the list, the search box and the field spinner, and starts the load. loadData picks a
 * query from the "tipo" extra, stores its result in items and hands it to the adapter on the UI
 * thread. filter builds a new list from items whenever the text or the spinner changes, so items
 * keeps the full result and only the adapter shows the narrowed one.
 */
package com.belnerel.express.caja

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.database.CajasDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.databinding.ActivityTotalTarjetasBinding
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TotalTarjetasActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTotalTarjetasBinding
    private lateinit var adapter: TotalTarjetasListAdapter
    private lateinit var cajasDao: CajasDao
    private lateinit var localPOS: LocalPOS

    /**
     * Full unfiltered result of the last load; filter only reads it, so clearing the search brings
     * back every row.
     */
    private var items: List<TotalTarjetas> = listOf()
    /**
     * Current text of the search box, kept so that a spinner change can redo the search with the
     * same text.
     */
    private var lastSearch: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTotalTarjetasBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarTotals)

        // Order matters: cajasDao and localPOS are set in setupInitialConfig and adapter in
        // setupRecyclerView, and these lateinit fields must be set before loadData or filter uses
        // them.
        setupToolbar()
        setupInitialConfig()
        setupRecyclerView()
        setupSearchEditText()
        setupSpinner()
        loadData()
    }

    private fun setupToolbar() {
        binding.toolbarTotals?.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupInitialConfig() {
        localPOS = LocalPOS.getLocalPOS()
        val db = ExpressRoomDatabase.getDatabase(this)!!
        cajasDao = db.cajasDao()
    }

    private fun setupRecyclerView() {
        adapter = TotalTarjetasListAdapter(this)
        binding.contentTotalTarjetas.recyclerview.adapter = adapter
        binding.contentTotalTarjetas.recyclerview.layoutManager = LinearLayoutManager(this)
    }

    private fun setupSearchEditText() {
        binding.contentTotalTarjetas.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                lastSearch = s.toString()
                filter(s.toString())
            }
            override fun afterTextChanged(s: Editable?) { }
        })
    }

    private fun setupSpinner() {
        val spinnerArray = ArrayList<String>()
        // The order of these labels must match positions 0 to 9 in filter's when; moving one
        // changes which field a position searches.
        spinnerArray.add(getString(R.string.totals_date))
        spinnerArray.add(getString(R.string.totals_kind))
        spinnerArray.add(getString(R.string.totals_pos))
        spinnerArray.add(getString(R.string.totals_number))
        spinnerArray.add(getString(R.string.totals_total))
        spinnerArray.add(getString(R.string.totals_balance))
        spinnerArray.add(getString(R.string.totals_net))
        spinnerArray.add(getString(R.string.totals_prom_disc))
        spinnerArray.add(getString(R.string.totals_tax))
        spinnerArray.add(getString(R.string.totals_customer))

        val spinnerArrayAdapter =
            ArrayAdapter(this, R.layout.spinner, spinnerArray)
        binding.contentTotalTarjetas.spinnerFiltro.adapter = spinnerArrayAdapter
        binding.contentTotalTarjetas.spinnerFiltro.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) { }
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    // Re-runs the stored search so the rows are matched against the newly chosen
                    // field.
                    filter(lastSearch)
                }
            }
    }

    private fun loadData() {
        // Any value other than the four handled strings, including a missing extra, gives an empty
        // list.
        val tipo = intent.getStringExtra("tipo")
        GlobalScope.launch {
            // Each query gets the point-of-sale id and Globales.tomorrow() converted by
            // Globales.toISOString as its second argument.
            items = when (tipo) {
                "Tarjeta" -> cajasDao.obtenerVentasTarjeta(localPOS.idPV, Globales.toISOString(Globales.tomorrow()))
                "Credito" -> cajasDao.obtenerVentasCredito(localPOS.idPV, Globales.toISOString(Globales.tomorrow()))
                "Transferencia" -> cajasDao.obtenerVentasTransferencia(localPOS.idPV, Globales.toISOString(
                    Globales.tomorrow()))
                "MercadoPago" -> cajasDao.obtenerVentasMercadoPago(localPOS.idPV, Globales.toISOString(
                    Globales.tomorrow()))
                else -> listOf()
            }
            // The query runs in a coroutine off the main thread, so the adapter is updated only
            // inside runOnUiThread.
            runOnUiThread { adapter.setItems(items) }
        }
    }

    private fun filter(str: String) {
        val newList: MutableList<TotalTarjetas> = ArrayList()
        for (item in items) {
            // The spinner position picks the field that is matched against the search text
            val contains: Boolean = when (binding.contentTotalTarjetas.spinnerFiltro.selectedItemPosition) {
                // Positions 0 and 2 to 8 match case-sensitively on the field's string form; for
                // example, with position 3 and text "12", document numbers 12, 120 and 512 are
                // kept.
                0 -> item.fCarga.contains(str)
                // Positions 1 and 9 ignore case, so "tar" also matches "Tar".
                1 -> item.idTipoDoc.contains(str, true)
                2 -> item.idpv.toString().contains(str)
                3 -> item.idnumdoc.toString().contains(str)
                4 -> item.rTotBruto.toString().contains(str)
                5 -> item.rtotsaldo.toString().contains(str)
                6 -> item.rTotNeto.toString().contains(str)
                7 -> item.rTotPromDesc.toString().contains(str)
                8 -> item.rTotImpuestos.toString().contains(str)
                9 -> item.sRazonSocial.contains(str, true)
                else -> false
            }
            // An empty search keeps every item whatever field is selected.
            if (str.isEmpty() || contains) {
                newList.add(item)
            }
        }
        // The adapter gets the new list, while items stays unchanged for the next search.
        adapter.setItems(newList)
    }
}
