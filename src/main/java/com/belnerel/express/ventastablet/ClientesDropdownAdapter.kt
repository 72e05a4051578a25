/*
 * Shows clients in a RecyclerView, narrowed by a search text, and reports the tapped client to a
 * listener. setClientes replaces the source list and reruns filter with an empty text. filter
 * rebuilds clientesFiltrados and redraws the list. done picks the first match.
 */
package com.belnerel.express.ventastablet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.data.Clientes

class ClientesDropdownAdapter(private var clientes: List<Clientes>) :
    RecyclerView.Adapter<ClientesDropdownAdapter.ClientesViewHolder>() {
    private var clientesSelectedListener: ClientesSelectedListener? = null
    /**
     * Null until filter first runs. setClientes runs it, and both the item count and binding read
     * this list.
     */
    private var clientesFiltrados: List<Clientes>? = null

    class ClientesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvClientes: TextView = itemView.findViewById(R.id.textView)
    }

    fun setClienteSelectedListener(productosSelectedListener: ClientesSelectedListener) {
        this.clientesSelectedListener = productosSelectedListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientesViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_cliente_item, parent, false)
        return ClientesViewHolder(view)
    }

    override fun onBindViewHolder(holder: ClientesViewHolder, position: Int) {
        val cliente = clientesFiltrados!![position]
        holder.tvClientes.text = cliente.srazonsocial
        holder.itemView.setOnClickListener(View.OnClickListener {
            // The position reported is the one from bind time.
            clientesSelectedListener?.onClienteSelected(position, cliente)
        })
    }

    override fun getItemCount(): Int {
        return clientesFiltrados!!.size
    }

    fun setClientes(clientes: List<Clientes>) {
        this.clientes = clientes
        filter("")
    }

    fun filter(txt: String){
        // filter("") gives one empty word, which every name contains, so the whole list shows.
        val searchList = txt.split(" ") as List<String>
        // Each client whose srazonsocial holds every word, ignoring case, is kept, in the original
        // order.
        clientesFiltrados =  clientes.filter {
            searchList.all {
                    searchTerm -> it.srazonsocial!!.contains(searchTerm, true)
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Reports the first filtered client, and does nothing when no client matches.
     */
    fun done(){
        if (clientesFiltrados!!.isNotEmpty()){
            clientesSelectedListener?.onClienteSelected(0, clientesFiltrados!![0])
        }
    }

    interface ClientesSelectedListener {
        fun onClienteSelected(position: Int, clientes: Clientes)
    }
}
