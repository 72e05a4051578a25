/*
 * Shows a searchable list of sellers from VendedoresViewModel and can return a chosen seller to
 * the caller. Each change to the LiveData and each keystroke in the search box runs filter, which
 * narrows the full list and hands the result to VendedoresListAdapter, so the adapter only holds
 * the filtered view. The launching intent's "requestCode" extra decides whether tapping a row
 * returns a result.
 */
package com.belnerel.express.vendedores

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnerel.express.R
import com.belnerel.express.database.VendedoresViewModel

class VendedoresActivity : AppCompatActivity() {
    private lateinit var adapter: VendedoresListAdapter
    private lateinit var vendedoresViewModel: VendedoresViewModel
    private lateinit var editText : EditText

    /**
     * Read by the adapter on each row tap. Returns 0 when the launching intent has no such extra.
     */
    fun requestCode(): Int {
        val resultCode = intent.getIntExtra("requestCode", 0)
        return resultCode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vendedores)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        adapter = VendedoresListAdapter(this)
        recyclerView.setAdapter(adapter)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Get a new or existing ViewModel from the ViewModelProvider.
        vendedoresViewModel = ViewModelProvider(this).get(VendedoresViewModel::class.java)

        // Add an observer on the LiveData returned by todosLosVendedores.
        // The onChanged() method fires when the observed data changes and the activity is
        // in the foreground.
        vendedoresViewModel.todosLosVendedores.observe(this, Observer { vendedores ->
            // Re-apply the current filter to the new data.
            if (vendedores != null) {
               // LiveData calls this only once the activity is started, which is after onCreate
               // has assigned editText below.
               filter(editText.text.toString())
            }
        })

        editText = findViewById(R.id.editText)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
                filter(s.toString())
            }
        })
    }

    /**
     * Always filters the ViewModel's full current list, not the shown one, so deleting characters
     * widens the result again. Surname and first name match as case-insensitive substrings, while
     * the code must match exactly. Empty text matches every surname, so all sellers show. Example:
     * "ga" keeps a seller with surname "Garcia". Nothing happens while the LiveData has no value
     * yet.
     */
    fun filter(text: String) {
        var vendedores = vendedoresViewModel.todosLosVendedores.value
        // filtering with the new list
        if (vendedores != null) {
            vendedores = vendedores.filter { vendedores->vendedores.sapellido.contains(text, true) || (vendedores.snombre?.contains(text,true)==true) ||(vendedores.scodvendedor==text)  }
            adapter.setVendedores(vendedores)
        }
    }
 }
