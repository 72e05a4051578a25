/*
 * Shows each client's srazonsocial in a RecyclerView row and decides what a tap does. The activity
 * pushes filtered lists in through setClientes, which replaces the cached list and redraws every
 * row. Depending on the activity's requestCode, a tap either returns the client's id to the caller
 * and closes the screen, or opens NuevoClienteActivity for that client.
 */
package com.belnerel.express.clientes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.data.Clientes

class ClientesListAdapter internal constructor(
        context: Context
) : RecyclerView.Adapter<ClientesListAdapter.ClientesViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var clientes = emptyList<Clientes>() // Cached copy of clientes
    private val context : Context = context

    inner class ClientesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val clienteItemView: TextView = itemView.findViewById(R.id.textView)

        init {
            itemView.setOnClickListener{
                // Ignores taps while the row has no position, such as during removal, so the index
                // used below stays valid.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                // The adapter must be built with a ClientesActivity as its context; any other
                // context makes this cast throw ClassCastException.
                val activity = context as ClientesActivity
                val requestCode = activity.requestCode()
                Log.d("REQ", requestCode.toString())

                // Request code 3 means the list was opened to pick a client, so the id goes back
                // as an OK result and the screen closes.
                if (requestCode == 3) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("id", clientes[adapterPosition].id)
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    activity.finish()
                } else {
                    // Any other code opens the client screen with the tapped client's id.
                    val intent = Intent(itemView.context, NuevoClienteActivity::class.java)
                    intent.putExtra("id", clientes[adapterPosition].id)
                    ContextCompat.startActivity(itemView.context, intent, null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientesViewHolder {
        val itemView = inflater.inflate(R.layout.recyclerview_cliente_item, parent, false)
        return ClientesViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ClientesViewHolder, position: Int) {
        val clientes = clientes[position]
        holder.clienteItemView.text = clientes.srazonsocial
    }

    internal fun setClientes(clientes: List<Clientes>) {
        this.clientes = clientes
        // Redraws every row, since the new list may differ at any position.
        notifyDataSetChanged()
    }

    override fun getItemCount() = clientes.size
}
