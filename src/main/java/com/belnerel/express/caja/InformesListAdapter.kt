/*
 * Shows InformeCaja report entries in a RecyclerView, with each row giving the name, count and
 * formatted total. The list starts empty; setItems replaces it whole and redraws every row, so
 * callers must pass the complete list each time. Binding fills missing fields with fallbacks, and
 * any exception during binding writes error placeholders and logs the position rather than
 * propagating.
 */
package com.belnerel.express.caja

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.database.InformeCaja
import com.belnerel.express.databinding.RecyclerviewInformesItemListBinding

class InformesListAdapter constructor(val context: Context) :
    RecyclerView.Adapter<InformesListAdapter.InformesViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds the caller's list by reference, so changing it after setItems leaves the adapter out
     * of sync until the next notify.
     */
    private var items: List<InformeCaja> = emptyList()

    inner class InformesViewHolder constructor(val binding: RecyclerviewInformesItemListBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InformesViewHolder {
        val binding = RecyclerviewInformesItemListBinding.inflate(inflater, parent, false)
        return InformesViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: InformesViewHolder, position: Int) {
        val current = items[position]

        try {
            holder.binding.textViewNombreInforme.text = current.nombre ?: "Sin nombre"

            holder.binding.textViewCantidadInforme.text = current.cantidad?.toString() ?: "0"

            // A null total shows "0.00"; otherwise Globales.formatearDecimales decides the text.
            val totalFormateado = current.total?.let {
                Globales.formatearDecimales(it)
            } ?: "0.00"
            holder.binding.textViewTotalInforme.text = totalFormateado

        } catch (e: Exception) {
            // En caso de error, usar placeholders seguros
            holder.binding.textViewNombreInforme.text = "Error en item"
            holder.binding.textViewCantidadInforme.text = "0"
            holder.binding.textViewTotalInforme.text = "0.00"
            Log.e("InformesListAdapter", "Error en onBindViewHolder posición $position: ${e.message}")
        }
    }

    internal fun setItems(items: List<InformeCaja>) {
        this.items = items
        // Full refresh with no diffing, so every visible row rebinds.
        notifyDataSetChanged()
    }
}
