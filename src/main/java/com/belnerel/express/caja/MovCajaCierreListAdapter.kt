/*
 * Lists cash movement types with their balance for the register close screen, one row per
 * ObtenerMovCaja. setItems swaps in a whole new list and redraws all rows. Until setItems is first
 * called the list is empty, so nothing is shown.
 */
package com.belnerel.express.caja

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.databinding.RecyclerviewMovcajaCerrarcajaBinding

class MovCajaCierreListAdapter constructor(val context: Context) :
    RecyclerView.Adapter<MovCajaCierreListAdapter.MovCajaCierreViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var items: List<ObtenerMovCaja> = emptyList()

    inner class MovCajaCierreViewHolder constructor(val binding: RecyclerviewMovcajaCerrarcajaBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovCajaCierreViewHolder {
        val binding = RecyclerviewMovcajaCerrarcajaBinding.inflate(inflater, parent, false)
        return MovCajaCierreViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MovCajaCierreViewHolder, position: Int) {
        val current = items[position]
        holder.binding.textViewTexto.text = current.sTipoMovCaja
        // A null saldo is formatted as currency zero, so the amount column is never left blank.
        holder.binding.textViewMonto.text = Globales.formatearMonedaDecimales(current.saldo ?:0.0)
    }

    internal fun setItems(items: List<ObtenerMovCaja>) {
        this.items = items
        // Notifies a full data change, with no per-item updates, so every visible row is rebound.
        notifyDataSetChanged()
    }
}
