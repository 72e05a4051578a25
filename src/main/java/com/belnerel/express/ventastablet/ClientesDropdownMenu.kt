/*
 * Popup with a search field over a client list. Each text change filters the list through
 * ClientesDropdownAdapter, and Done or Enter selects the first match. setupView runs in init, so
 * the adapter exists before setClienteSelectedListener or setClientes are called. The adapter
 * holds the listener, and the popup only forwards it.
 */
package com.belnerel.express.ventastablet

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.data.Clientes

class ClientesDropdownMenu(context: Context) : PopupWindow(context) {
    private val context: Context
    private var dropdownAdapter: ClientesDropdownAdapter? = null
    private var rvClientes: RecyclerView? = null
    private var editTextBuscar: EditText? = null

    init {
        this.context = context
        setupView()
    }

    fun setClienteSelectedListener(clienteSelectedListener: ClientesDropdownAdapter.ClientesSelectedListener) {
        dropdownAdapter!!.setClienteSelectedListener(clienteSelectedListener)
    }

    private fun setupView() {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_clientes, null)
        rvClientes = view.findViewById(R.id.rvClientes)
        rvClientes!!.setHasFixedSize(true)
        rvClientes!!.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        rvClientes!!.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        editTextBuscar = view.findViewById(R.id.editTextBuscar)
        editTextBuscar!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filters on every change to the text, deletions included.
                filter(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // A hardware Enter sends both a down and an up event. Only the down event, or an IME
        // action with no event, calls done, so one press selects once. Both events are still
        // consumed.
        editTextBuscar!!.setOnEditorActionListener(TextView.OnEditorActionListener(){ textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent == null || keyEvent.action == KeyEvent.ACTION_DOWN) dropdownAdapter!!.done()
                return@OnEditorActionListener true
            }
            false
        })
        dropdownAdapter = ClientesDropdownAdapter(ArrayList())
        rvClientes!!.setAdapter(dropdownAdapter)
        contentView = view
    }

    fun filter(txt: String) {
        dropdownAdapter!!.filter(txt)
    }

    fun setClientes(clientes: List<Clientes>) {
        // Clearing the text triggers filter("") on the old list. setClientes then loads the new
        // list and filters it with the same empty text, so the field and the list agree.
        editTextBuscar?.text?.clear()
        dropdownAdapter!!.setClientes(clientes)
    }
}
