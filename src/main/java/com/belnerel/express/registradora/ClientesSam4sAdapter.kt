/*
 * Shows a list of clients in a RecyclerView and allows one of them to be selected at a time. Two
 * pieces of state hold this: the client list and the selected index. `onBindViewHolder` draws each
 * row from that index. A tap on a card calls `setSelectedPosition`, which rebinds the old row and
 * the new row, and then passes the client to `onClienteSelected`. `updateClients` replaces the
 * list and moves the selection to wherever the same client is in the new list.
 */
package com.belnerel.express.registradora

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.belnerel.express.R
import com.belnerel.express.data.Clientes

/**
 * Adapter para el RecyclerView de clientes en la actividad de venta Sam4s
 * Utiliza el patrón ViewHolder
 */
class ClientesSam4sAdapter(
    private val context: Context,
    private val onClienteSelected: (Clientes) -> Unit
) : RecyclerView.Adapter<ClientesSam4sAdapter.ClienteViewHolder>() {

    /**
     * Starts empty and is only replaced as a whole in `updateClients`.
     */
    private var clientes = listOf<Clientes>()
    /**
     * Index into `clientes`; `NO_POSITION` (-1) means that no client is selected.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    
    /**
     * ViewHolder que encapsula las vistas de cada item
     */
    class ClienteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once when the holder is created and reused on every rebind.
         */
        val cardCliente: MaterialCardView = itemView.findViewById(R.id.cardCliente)
        val ivSelectionIndicator: ImageView = itemView.findViewById(R.id.ivSelectionIndicator)
        val tvNombreCliente: TextView = itemView.findViewById(R.id.tvNombreCliente)
        val tvInfoAdicional: TextView = itemView.findViewById(R.id.tvInfoAdicional)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClienteViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_cliente_sam4s, parent, false)
        return ClienteViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: ClienteViewHolder, position: Int) {
        // Expects `position` to be in range, as the RecyclerView passes positions below
        // `getItemCount`.
        val cliente = clientes[position]
        
        holder.tvNombreCliente.text = cliente.srazonsocial

        // The extra info is the CUIT only. A null or empty CUIT, or "0", gives an empty string.
        val infoAdicional = buildString {
            // CUIT si está disponible
            if (!cliente.scuit.isNullOrEmpty() && cliente.scuit != "0") {
                append("CUIT: ${cliente.scuit}")
            }
        }

        // Visibility is set in both branches because a recycled row keeps the state of the client
        // it showed before.
        if (infoAdicional.isNotEmpty()) {
            holder.tvInfoAdicional.text = infoAdicional
            holder.tvInfoAdicional.visibility = View.VISIBLE
        } else {
            holder.tvInfoAdicional.visibility = View.GONE
        }
        
        // Configurar el estado de selección
        val isSelected = position == selectedPosition
        // Every styled property is set on both paths, so a recycled row shows no leftover
        // selection styling.
        updateSelectionState(holder, isSelected)
        
        // Configurar click listener
        holder.cardCliente.setOnClickListener {
            // Uses the `position` captured when the row was bound. Rebinding the previous and the
            // new row updates both highlights.
            setSelectedPosition(position)
            onClienteSelected(cliente)
        }
    }
    
    /**
     * Actualiza el estado visual de selección del item
     */
    private fun updateSelectionState(holder: ClienteViewHolder, isSelected: Boolean) {
        // The two states differ only in stroke width (3 vs 1) and in the stroke and indicator tint
        // (footer_background vs light_gray). The background and the text colors are the same in
        // both.
        if (isSelected) {
            // Estado seleccionado
            holder.cardCliente.strokeColor = ContextCompat.getColor(context, R.color.footer_background)
            holder.cardCliente.strokeWidth = 3
            holder.cardCliente.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            holder.ivSelectionIndicator.setImageResource(R.drawable.ic_check_circle_black_24dp)
            holder.ivSelectionIndicator.setColorFilter(ContextCompat.getColor(context, R.color.footer_background))
            
            // Colores de texto
            holder.tvNombreCliente.setTextColor(ContextCompat.getColor(context, R.color.text_dark))
            holder.tvInfoAdicional.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            
        } else {
            // Estado no seleccionado
            holder.cardCliente.strokeColor = ContextCompat.getColor(context, R.color.light_gray)
            holder.cardCliente.strokeWidth = 1
            holder.cardCliente.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            holder.ivSelectionIndicator.setImageResource(R.drawable.ic_check_circle_black_24dp)
            holder.ivSelectionIndicator.setColorFilter(ContextCompat.getColor(context, R.color.light_gray))
            
            // Textos con colores normales
            holder.tvNombreCliente.setTextColor(ContextCompat.getColor(context, R.color.text_dark))
            holder.tvInfoAdicional.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
        }
    }
    
    override fun getItemCount(): Int = clientes.size
    
    /**
     * Actualiza la lista de clientes
     */
    fun updateClients(newClientes: List<Clientes>) {
        // The selected client keeps its selection if it is in the new list; otherwise nothing
        // stays selected.
        val selected = getSelectedClient()
        clientes = newClientes
        // `indexOf` compares with `equals` and returns -1 when the client is missing, which is the
        // same value as `NO_POSITION`. Example: a client selected at index 2 that moves to index 0
        // stays selected at 0.
        selectedPosition = if (selected != null) newClientes.indexOf(selected) else RecyclerView.NO_POSITION
        // The whole list is redrawn because every position may have shifted.
        notifyDataSetChanged()
    }
    
    /**
     * Establece la posición seleccionada y notifica cambios
     */
    fun setSelectedPosition(position: Int) {
        val previousPosition = selectedPosition
        selectedPosition = position
        
        // Notificar cambios solo en los items afectados
        if (previousPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(previousPosition)
        }
        // A position past the end is still stored but is not notified, and `getSelectedClient`
        // then returns null.
        if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition < clientes.size) {
            notifyItemChanged(selectedPosition)
        }
    }
    
    /**
     * Obtiene el cliente seleccionado actual
     */
    fun getSelectedClient(): Clientes? {
        return if (selectedPosition >= 0 && selectedPosition < clientes.size) {
            clientes[selectedPosition]
        } else {
            null
        }
    }
    
    /**
     * Obtiene el cliente en una posición específica
     */
    fun getCurrentItem(position: Int): Clientes? {
        // Returns null instead of throwing for a negative or out-of-range position.
        return if (position >= 0 && position < clientes.size) {
            clientes[position]
        } else {
            null
        }
    }
}
