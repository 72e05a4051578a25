/*
 * Shows a receipt's line items in a RecyclerView. setItems swaps in the whole list and triggers a
 * full rebind. onCreateViewHolder inflates one row layout and the holder looks up its three text
 * views once. onBindViewHolder fills them with the item's name, description and formatted
 * subtotal.
 */
package com.belnerel.express.recibos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.R

class DetalleRecibosListAdapter internal constructor(val context: Context) : RecyclerView.Adapter<DetalleRecibosListAdapter.DetalleRecibosViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var items: List<ReciboItem> = listOf()

    /**
     * Caches the row's view lookups, so binding a recycled row does not search the view tree
     * again.
     */
    inner class DetalleRecibosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productoItemView: TextView = itemView.findViewById(R.id.textViewProducto)
        val detalleItemView: TextView = itemView.findViewById(R.id.textViewDetalle)
        val subtotalItemView: TextView = itemView.findViewById(R.id.textViewSubtotal)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetalleRecibosViewHolder {
        // Passing false lets the parent supply layout params while leaving the attaching to the
        // RecyclerView.
        val itemView = inflater.inflate(R.layout.recyclerview_recibos_detalle, parent, false)
        return DetalleRecibosViewHolder(itemView)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: DetalleRecibosViewHolder, position: Int) {
        val current = items[position]
        holder.productoItemView.text = current.sNombre
        holder.detalleItemView.text = current.sDescripcion
        holder.subtotalItemView.text = Globales.formatearDecimales(current.rSubtotal)
    }

    /**
     * Keeps the given list reference, and notifyDataSetChanged redraws every row because no diff
     * is computed.
     */
    internal fun setItems(items: List<ReciboItem>) {
        this.items = items
        notifyDataSetChanged()
    }

}
