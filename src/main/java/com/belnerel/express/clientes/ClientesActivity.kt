/*
 * Shows a searchable list of clients and lets the user add one. The activity observes the view
 * model's client list and filters it by the search text whenever the list changes or a key is
 * typed, then hands the result to the list adapter. The floating button opens NuevoClienteActivity
 * for a new client, and an OK result clears the search so the full list shows again. The
 * requestCode extra from the launching intent is exposed so the adapter can decide what a row tap
 * does.
 */
package com.belnerel.express.clientes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.databinding.ActivityClientesBinding

class ClientesActivity : AppCompatActivity() {

    private lateinit var clientesViewModel: ClientesViewModel
    private lateinit var editText: EditText
    private lateinit var adapter : ClientesListAdapter
    private lateinit var binding: ActivityClientesBinding


    companion object {
        const val newClienteActivityRequestCode = 1
    }

    /**
     * Returns 0 when the launching intent has no requestCode extra; the adapter treats 3 as pick
     * mode.
     */
    fun requestCode() = intent.getIntExtra("requestCode", 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityClientesBinding.inflate(layoutInflater)

        setContentView(binding.root)
        binding.toolbarClientes.setNavigationOnClickListener { onBackPressed() }

        val recyclerView = binding.contentClientes.recyclerview
        adapter =
            ClientesListAdapter(this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        clientesViewModel = ViewModelProvider(this).get(ClientesViewModel::class.java)

        // LiveData delivers only while the activity is at least started, so editText, assigned
        // below, is set before this first runs. The list passed in is only null-checked, and
        // filter reads the view model's current value again.
        clientesViewModel.todosLosClientes.observe(this, Observer {clientes ->
            // Re-apply the current search text whenever the list changes.
            if (clientes != null) filter(editText.text.toString())
        })

        editText = binding.editText

        // Keeps the keyboard closed when the screen opens, even if the search field takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filters again on every keystroke, using the whole current text.
                filter(s.toString());
            }
        })

        binding.fab.setOnClickListener {
            val intent = Intent(this@ClientesActivity, NuevoClienteActivity::class.java)
            startActivityForResult(intent, newClienteActivityRequestCode)
        }

    }

    fun filter(str: String) {

        // Splits on single spaces, so "ana  per" gives ["ana", "", "per"]. An empty word is
        // contained in every name, so extra spaces or an empty search keep every client.
        val split = str.split(" ")

        // Keep only the clients whose name contains every typed word.
        val res = clientesViewModel.todosLosClientes.value?.filter { clientes ->
            split.all { palabra ->
                clientes.srazonsocial.contains(palabra, true)
            }
        }
        // Leaves the adapter unchanged while the list has not loaded yet.
        if (res != null) adapter.setClientes(res)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intentData: Intent?) {
        super.onActivityResult(requestCode, resultCode, intentData)
        if (resultCode == RESULT_OK) {
            // Clearing the text fires onTextChanged, which calls filter with an empty string and
            // shows the whole list. This happens for any OK result, whatever the request code.
            editText.setText("")
        }
    }

    override fun onPause() {
        super.onPause()
        ocultarTeclado()
    }


    /**
     * Does nothing when no view has focus, because hiding the keyboard needs that view's window
     * token.
     */
    private fun ocultarTeclado() {
        val view = this.currentFocus

        if (view != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken,0)
        }
    }
}
