/*
 * Shows each saved printer as its name over a "type - connection" line and hands the tapped
 * ImpresoraConfig to the caller's onClick callback. setList replaces the whole list and redraws
 * every row.
 */
package com.belnerel.express.configuracion

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.databinding.RecyclerviewImpresorasConfiguracionBinding

/**
 * Lista de impresoras configuradas: nombre, tipo y conexión; al tocar una se edita.
 */
class ImpresorasListAdapter(private val context: Context, private val onClick: (ImpresoraConfig) -> Unit) :
    RecyclerView.Adapter<ImpresorasListAdapter.ViewHolder>() {

    private var lista: List<ImpresoraConfig> = emptyList()

    class ViewHolder(val binding: RecyclerviewImpresorasConfiguracionBinding) : RecyclerView.ViewHolder(binding.root)

    fun setList(impresoras: List<ImpresoraConfig>) {
        // toList copies the list, so later changes to the caller's list appear only after another
        // setList.
        lista = impresoras.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RecyclerviewImpresorasConfiguracionBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = lista.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val impresora = lista[position]
        holder.binding.textViewNombre.text = impresora.sNombre
        holder.binding.textView.text = "${impresora.sTipo} - ${impresora.sConexion}"
        // The listener is set again on each bind because a recycled view would otherwise keep the
        // previous row's printer.
        holder.itemView.setOnClickListener { onClick(impresora) }
    }
}
