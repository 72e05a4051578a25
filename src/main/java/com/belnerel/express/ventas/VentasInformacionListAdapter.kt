/*
 * Read-only list of sale rows: each shows the product name, followed by the row comment in
 * parentheses when it is not empty, and the row total formatted by Globales.formatearDecimales.
 * setVentas swaps in a new list and redraws every item.
 */
package com.belnerel.express.ventas

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.R

class VentasInformacionListAdapter(val context: Context) : RecyclerView.Adapter<VentasInformacionListAdapter.VentasInformacionViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var ventas: List<RengVentas> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VentasInformacionViewHolder {
        val itemView = inflater.inflate(R.layout.recyclerview_venta_item_informacion, parent, false)
        return VentasInformacionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VentasInformacionViewHolder, position: Int) {
        val current = ventas[position]

        // An empty comment shows the name alone; any other text is appended after a space in
        // parentheses.
        if (current.comentario != "") {
            holder.nombreItemView.text = current.snombre + " (" + current.comentario + ")"
        } else
            holder.nombreItemView.text = current.snombre

        holder.totalItemView.text = Globales.formatearDecimales(current.rtotal)
    }

    /**
     * The list is kept by reference, so later changes to it appear at the next redraw.
     */
    internal fun setVentas(ventas: List<RengVentas>) {
        this.ventas = ventas
        notifyDataSetChanged()
    }

    override fun getItemCount() = ventas.size


    inner class VentasInformacionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nombreItemView: TextView = itemView.findViewById(R.id.textViewNombre)
        val totalItemView: TextView = itemView.findViewById(R.id.textViewTotal)


    }
}
