package com.belnerel.express.productos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnerel.express.R
import com.belnerel.express.data.Familias
import com.belnerel.express.data.Productos
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.databinding.ActivityProductosBinding
import com.belnerel.express.familias.FamiliasViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProductosActivity : AppCompatActivity() {
    private lateinit var productosViewModel: ProductosViewModel
    private lateinit var binding: ActivityProductosBinding
    private lateinit var editText: EditText
    private lateinit var adapter: ProductosListAdapter
    /**
     * Latest full list from the observed query. It stays null until the first emission, and filter
     * does nothing while it is null.
     */
    private var todosLosProductos: List<Productos>? = null
    /**
     * Last text typed, reused when the spinner changes so the family filter keeps the current
     * search.
     */
    private var lastSearch : String = ""
    private var familias: List<Familias>? = null
    private lateinit var familiasViewModel: FamiliasViewModel
    private lateinit var spinnerFamilias: Spinner

    companion object {
        /**
         * Request code passed to startActivityForResult when the add button opens
         * NuevoProductoActivity. onActivityResult does not check it.
         */
        const val newProductoActivityRequestCode = 1
    }

    // The spinner's first entry is "all families", so family positions are shifted by one
    private fun seleccionarFamilia(seleccionarId: String, desdeSavedInstance: String = "") {
        // Selects by family id when one is given, and an id not in the list leaves the spinner
        // unchanged. For example, a family at index 2 of familias goes to spinner position 3.
        if (seleccionarId != "") {
            val familia = familias!!.find { it.id == seleccionarId }
            if (familia != null) {
                spinnerFamilias.setSelection(familias!!.indexOf(familia) + 1)
            }
        }

        // After recreation the match uses the saved display name instead. The saved "all families"
        // label matches no family, so the spinner stays at position 0.
        if (desdeSavedInstance != "") {
            val familia = familias!!.find { it.sfamilia == desdeSavedInstance }
            if (familia != null) {
                spinnerFamilias.setSelection(familias!!.indexOf(familia) + 1)
            }
        }

    }

    private fun traerFamilias(seleccionarId: String, desdeSavedInstance: String = "") {
        GlobalScope.launch {
            // The "all families" label always comes first, followed by each family name in the
            // order of familias.
            val spinnerList = mutableListOf<String>()
            spinnerList.add(getString(R.string.sales_all_families))
            familias!!.forEach { x -> spinnerList.add(x.sfamilia) }
            Log.d("FAM", spinnerList.toString())
            val familiasAdapter =
                ArrayAdapter(this@ProductosActivity, R.layout.spinner_dropdown_item, spinnerList)

            // Adapter and selection changes run on the UI thread. Setting the adapter fires
            // onItemSelected, which re-runs filter with lastSearch.
            runOnUiThread {
                spinnerFamilias.adapter = familiasAdapter
                seleccionarFamilia(seleccionarId, desdeSavedInstance)
            }
        }
    }


    /**
     * Mode chosen by the caller through the "requestCode" extra, 0 when absent. A value of 20
     * switches the list to categories, and the adapter treats 2 as pick-and-return.
     */
    fun requestCode(): Int {
        return intent.getIntExtra("requestCode", 0)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()
        ocultarTeclado()
    }

    private fun ocultarTeclado() {
        // When nothing has focus there is no window token to hide the keyboard from.
        val view: View = currentFocus ?: return

        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarRubros.setNavigationOnClickListener {
            onBackPressed()
        }


        val rv = findViewById<RecyclerView>(R.id.recyclerview)
        adapter = ProductosListAdapter(this)
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this)

        productosViewModel = ViewModelProvider(this).get(ProductosViewModel::class.java)
        val productosDao = ExpressRoomDatabase.getDatabase(this)!!.productosDao()
        // LiveData delivers to these observers only once the activity is started, by which time
        // editText below is assigned. Each new list is filtered with the text already in the
        // search box.
        if (requestCode() == 20) {
            productosDao.traerTodosLosRubros()
                .observe(this) { x ->
                    if (x != null) {
                        todosLosProductos = x
                        filter(editText.text.toString())
                    }
                }
        } else {
            productosDao.traerTodosLosProductosListado()
                .observe(this) { x ->
                    if (x != null) {
                        todosLosProductos = x
                        filter(editText.text.toString())
                    }
                }
        }

        editText= findViewById(R.id.editText)
        this.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Filtering runs on every keystroke against the whole cached list.
                filter(p0.toString())
                lastSearch = p0.toString()

            }

        } )

        spinnerFamilias = findViewById(R.id.spinnerFamilias)
        familiasViewModel = ViewModelProvider(this).get(FamiliasViewModel::class.java)
        familiasViewModel.todasLasFamilias.observe(this) { x ->
            familias = x
            // A fresh start selects nothing. After recreation, the family name stored by
            // onSaveInstanceState is reselected by name.
            if(savedInstanceState == null){
                traerFamilias("")

            }else{
                val restoredSpinnerFamilias= savedInstanceState.getString("spinnerFamilias")!!
                traerFamilias("", restoredSpinnerFamilias)

            }
        }
        spinnerFamilias.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                filter(lastSearch)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        binding.fab.setOnClickListener {
            val intent = Intent(this, NuevoProductoActivity::class.java)
            intent.putExtra("requestCode", requestCode())
            startActivityForResult(intent, newProductoActivityRequestCode)
        }
    }

    /**
     * Keeps a product when every space-separated word occurs in its name ignoring case, or when
     * the whole text equals its product code or either EAN. For example, "coca 500" keeps "Coca
     * Cola 500ml". Empty text splits into one empty word, which every name contains, so all
     * products pass.
     */
    fun filter(str: String){
        val palabras= str.split(" ")
        if(todosLosProductos != null) {
            val listaFiltrada = mutableListOf<Productos>()

            // The family is found by the spinner's displayed text, so two families with the same
            // name resolve to the first.
            var familia = familias?.find { it.sfamilia == spinnerFamilias.selectedItem?.toString() }
            todosLosProductos!!.forEach { x ->
                var esta = true
                palabras.forEach { y ->
                    if (!x.snombre.contains(y, true)) {
                        esta = false
                    }
                }
                // Position 0 is "all families". A family filter applies only past it and only when
                // a name match was found.
                if (spinnerFamilias.selectedItemPosition != 0 && familia != null) {
                    if (x.idfamilia == familia.id && (esta || x.scodproducto == str || x.sean == str || x.sean2 == str)) {
                        listaFiltrada.add(x)
                    }
                } else {
                    if (esta || x.scodproducto == str || x.sean == str || x.sean2 == str) {
                        listaFiltrada.add(x)
                    }
                }
            }
            adapter.setProductos(listaFiltrada)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            // Clearing the box fires onTextChanged, which re-filters with empty text and so shows
            // every product of the current family.
            editText.setText("")
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Stores the displayed name, not the id, which seleccionarFamilia matches on restore.
        savedInstanceState.putString("spinnerFamilias", spinnerFamilias.selectedItem.toString())
    }
}
