/*
 * Binds sale rows to a RecyclerView, inflating one row layout per view holder. The activity passes
 * lists in through setItems, which replaces the held reference and redraws every row.
 * onBindViewHolder and getItemCount both read that same list.
 */
package com.belnerel.express.caja

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.databinding.RecyclerviewTotalTarjetasBinding

class TotalTarjetasListAdapter(val context: Context) :
    RecyclerView.Adapter<TotalTarjetasListAdapter.TotalTarjetasViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var items: List<TotalTarjetas> = emptyList()

    /**
     * Fills the ten text views of one row: the five amounts go through
     * Globales.formatearMonedaDecimales, while the date, type and customer are shown as they are
     * and the two ids through toString.
     */
    inner class TotalTarjetasViewHolder(private val binding: RecyclerviewTotalTarjetasBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(current: TotalTarjetas) {
            binding.textViewFecha.text = current.fCarga
            binding.textViewTipo.text = current.idTipoDoc
            binding.textViewPV.text = current.idpv.toString()
            binding.textViewNumero.text = current.idnumdoc.toString()
            binding.textViewTotal.text = Globales.formatearMonedaDecimales(current.rTotBruto)
            binding.textViewSaldo.text = Globales.formatearMonedaDecimales(current.rtotsaldo)
            binding.textViewNeto.text = Globales.formatearMonedaDecimales(current.rTotNeto)
            binding.textViewPromDesc.text = Globales.formatearMonedaDecimales(current.rTotPromDesc)
            binding.textViewImpuestos.text = Globales.formatearMonedaDecimales(current.rTotImpuestos)
            binding.textViewCliente.text = current.sRazonSocial
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TotalTarjetasViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        val binding = RecyclerviewTotalTarjetasBinding.inflate(inflater, parent, false)

        return TotalTarjetasViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TotalTarjetasViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * The list is not copied, and notifyDataSetChanged rebinds every visible row rather than only
     * the changed ones.
     */
    internal fun setItems(items: List<TotalTarjetas>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
}
