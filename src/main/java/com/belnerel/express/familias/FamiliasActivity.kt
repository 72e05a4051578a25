package com.belnerel.express.familias

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.data.Familias
import com.belnerel.express.databinding.ActivityFamiliasBinding

class FamiliasActivity : AppCompatActivity() {

    companion object {
        /**
         * Request code for the new-familia screen. onActivityResult checks only resultCode, not
         * this code.
         */
        const val newFamiliaActivityRequestCode = 1
    }

    // The FamiliasViewModel (architecture components) in charge of communicating
    // with the rest of the application (repository, usecases, ...).
    // The ViewModel class allows the data to survive configuration changes such as
    // screen rotations.
    private lateinit var binding: ActivityFamiliasBinding
    private lateinit var familiasViewModel: FamiliasViewModel
    private lateinit var adapter: FamiliasListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFamiliasBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbarCategorias.setNavigationOnClickListener { onBackPressed() }

        adapter = FamiliasListAdapter(this)
        binding.contentFamilias.recyclerview.apply {
            adapter = this@FamiliasActivity.adapter
            layoutManager = LinearLayoutManager(this@FamiliasActivity)
        }
        // Get a new or existing ViewModel from the ViewModelProvider.
        familiasViewModel = ViewModelProvider(this).get(FamiliasViewModel::class.java)


        // Add an observer on the LiveData returned by todasLasFamilias.
        // The onChanged() method fires when the observed data changes and the activity is in the foreground
        familiasViewModel.todasLasFamilias.observe(this, Observer { familias ->
            // Update the adapter with the list filtered by the current search text
            familias?.let { filter(binding.editText.text.toString()) }

        })

        // Agregar Listener a Buscador
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        binding.editText.addTextChangedListener(object : TextWatcher { //Ok para filtrar
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                filter(p0.toString())
            }
        })


        // Set FAB to create a new familia when it is clicked
        binding.fab.setOnClickListener {
            val intent = Intent(this@FamiliasActivity, NuevaFamiliaActivity::class.java)
            startActivityForResult(intent, newFamiliaActivityRequestCode)
        }
    }

    // Keeps only the familias whose name contains every space-separated search term
    fun filter(str: String) {
        // Stays empty and is never applied while the LiveData has no value yet. The adapter then
        // keeps its previous list, and the observer calls filter again once data arrives.
        var listaFinal = emptyList<Familias>()
        // An empty search gives [""], and every name contains "", so all familias are shown.
        // Repeated spaces add empty terms that match everything: "pan  dulce" becomes ["pan", "",
        // "dulce"].
        val searches = str.split(" ")

        familiasViewModel.todasLasFamilias.value?.let { ms ->

            listaFinal = ms.filter {
                // A familia is kept only if every term appears in sfamilia, ignoring case and word
                // order, so "dulce pan" matches "Pan Dulce".
                var condicion = true
                searches.forEach { str_q ->
                    if (!it.sfamilia.contains(str_q, true)) {
                        condicion = false
                    }
                }
                condicion
            }

            adapter.setFamilias(listaFinal)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Clear the search text after a successful result.
        if (resultCode == RESULT_OK) {

            // Clearing the text fires onTextChanged, which runs filter with an empty search and so
            // shows the full list again.
            binding.editText.setText("")
        }


    }

    override fun onPause() {
        super.onPause()
        ocultarTeclado()
    }

    private fun ocultarTeclado() {
        val view = currentFocus
        // With no focused view there is no window token to hide the keyboard from.
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
