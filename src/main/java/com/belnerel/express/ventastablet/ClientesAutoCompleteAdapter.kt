/*
 * Serves a list of Clientes to an autocomplete field, showing each client's srazonsocial in one
 * row layout. getCount, getItem and getView all read clientesFiltrados instead of the list handed
 * to ArrayAdapter, so the filter decides which rows appear. performFiltering builds the matching
 * list from clientesOriginales. publishResults swaps that list in and redraws.
 * convertResultToString puts the chosen client's name into the text field.
 */
package com.belnerel.express.ventastablet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.belnerel.express.R
import com.belnerel.express.data.Clientes

class ClientesAutoCompleteAdapter(context: Context, private val clientesOriginales: List<Clientes>) :
    ArrayAdapter<Clientes>(context, R.layout.recyclerview_cliente_item, clientesOriginales) {

    /**
     * Starts as the full list, so every client shows before any typing.
     */
    private var clientesFiltrados: List<Clientes> = clientesOriginales

    override fun getCount(): Int = clientesFiltrados.size
    /**
     * getOrNull gives null past the end of the list, and getView then shows an empty row.
     */
    override fun getItem(position: Int): Clientes? = clientesFiltrados.getOrNull(position)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.recyclerview_cliente_item, parent, false)
        val item = getItem(position)
        val tvClientes = view.findViewById<TextView>(R.id.textView)
        tvClientes.text = item?.srazonsocial ?: ""
        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                val searchText = constraint?.toString() ?: ""

                val filtrados = if (searchText.isEmpty()) {
                    clientesOriginales
                } else {
                    // Every word must appear in srazonsocial, ignoring case, so "juan sa" matches
                    // "Juan Perez SA". Repeated spaces yield empty words, and an empty word
                    // matches any name.
                    val searchList = searchText.split(" ")
                    clientesOriginales.filter {cliente ->
                        searchList.all {cliente.srazonsocial!!.contains(it,true)}
                    }
                }

                results.values = filtrados
                results.count = filtrados.size
                return results
            }

            /**
             * The filtered list is swapped in here, on the UI thread, before the views are
             * refreshed.
             */
            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // If values is not a list, the previous list stays.
                clientesFiltrados = (results?.values as? List<Clientes>) ?: clientesFiltrados
                // Notificamos al ArrayAdapter para que actualice la vista
                notifyDataSetChanged()
            }

            // Este método mantiene el texto correcto en el AutoCompleteTextView al seleccionar un ítem
            override fun convertResultToString(resultValue: Any?): CharSequence {
                val cliente = resultValue as? Clientes
                return cliente?.srazonsocial ?: ""
            }
        }
    }
}
