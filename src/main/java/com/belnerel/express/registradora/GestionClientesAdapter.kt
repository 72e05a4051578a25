package com.belnerel.express.registradora

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.R

/**
 * Adapter especializado para el modal de gestión de clientes
 * Maneja la visualización de clientes con información adicional
 * y cambios de color según tipo de cliente
 */
class GestionClientesAdapter(
    private var clientes: MutableList<ClienteGestion>,
    private val onClienteClicked: (ClienteGestion) -> Unit
) : RecyclerView.Adapter<GestionClientesAdapter.ClienteGestionViewHolder>() {

    companion object {
        private const val TAG = "GestionClientesAdapter"
    }

    // Posición seleccionada
    private var selectedPosition = -1

    // ViewHolder
    inner class ClienteGestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTipoCliente: TextView = itemView.findViewById(R.id.tvTipoCliente)
        val tvNombreCliente: TextView = itemView.findViewById(R.id.tvNombreCliente)
        val tvDescripcionCliente: TextView = itemView.findViewById(R.id.tvDescripcionCliente)
        val ivEstadoCliente: ImageView = itemView.findViewById(R.id.ivEstadoCliente)
        val container: View = itemView.findViewById(R.id.containerCliente)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClienteGestionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cliente_gestion, parent, false)
        return ClienteGestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ClienteGestionViewHolder, position: Int) {
        val clienteGestion = clientes[position]
        val cliente = clienteGestion.cliente

        // Distintivo visual según la condición de IVA del cliente
        when {
            // Branches are tested in order and the first match wins, case-insensitively, so a
            // condition containing both "Consumidor" and "Responsable" shows "CF". A null
            // condition is treated as empty and falls through to "??".
            cliente.scondicioniva.orEmpty().contains("Consumidor", true) -> {
                // CONSUMIDOR FINAL - "CF"
                holder.tvTipoCliente.text = "CF"
                holder.tvTipoCliente.setBackgroundColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.verde_cobrar)
                )
                holder.tvTipoCliente.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.white)
                )
            }

            cliente.scondicioniva.orEmpty().contains("Responsable", true) -> {
                // RESPONSABLE INSCRIPTO - "RI"
                holder.tvTipoCliente.text = "RI"
                holder.tvTipoCliente.setBackgroundColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.modal_primary_color)
                )
                holder.tvTipoCliente.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.white)
                )
            }

            cliente.scondicioniva.orEmpty().contains("Monotributo", true) -> {
                // MONOTRIBUTO - Acento + "MT"
                holder.tvTipoCliente.text = "MT"
                holder.tvTipoCliente.setBackgroundColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.accent)
                )
                holder.tvTipoCliente.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.white)
                )
            }

            cliente.scondicioniva.orEmpty().contains("Exento", true) -> {
                // EXENTO - Naranja + "EX"
                holder.tvTipoCliente.text = "EX"
                holder.tvTipoCliente.setBackgroundColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.MaterialOrange)
                )
                holder.tvTipoCliente.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.white)
                )
            }

            else -> {
                // Sin tipo definido o tipo desconocido - Gris + "??"
                holder.tvTipoCliente.text = "??"
                holder.tvTipoCliente.setBackgroundColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.MaterialGrey)
                )
                holder.tvTipoCliente.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.white)
                )
            }
        }

        // Configurar nombre y descripción
        holder.tvNombreCliente.text = clienteGestion.displayName
        holder.tvDescripcionCliente.text = clienteGestion.displayInfo

        // Configurar icono de estado cliente activo/inactivo
        if (cliente.bactivo == "T") {
            // Cliente activo - check
            holder.ivEstadoCliente.setImageResource(R.drawable.check)
            holder.ivEstadoCliente.setColorFilter(
                ContextCompat.getColor(holder.itemView.context, R.color.accent)
            )
        } else {
            // Cliente inactivo - Gris con X
            holder.ivEstadoCliente.setImageResource(R.drawable.ic_cancel_black_24dp)
            holder.ivEstadoCliente.setColorFilter(
                ContextCompat.getColor(holder.itemView.context, R.color.MaterialGrey)
            )
        }

        // Estilo de selección
        val isSelected = position == selectedPosition

        // Holders are recycled, so both branches must set every colour and alpha they touch.
        // Otherwise a row could keep the selected style from an earlier item.
        if (isSelected) {
            // SELECCIONADO
            holder.container.setBackgroundColor(
                ContextCompat.getColor(holder.itemView.context, R.color.primary)
            )
            holder.tvNombreCliente.setTextColor(
                ContextCompat.getColor(holder.itemView.context, R.color.white)
            )
            holder.tvDescripcionCliente.setTextColor(
                ContextCompat.getColor(holder.itemView.context, R.color.white)
            )
            holder.ivEstadoCliente.alpha = 1.0f

            Log.d(TAG, "Aplicando selección a posición $position: ${clienteGestion.displayName}")
        } else {
            // NO SELECCIONADO: Restaurar estilo original
            holder.container.setBackgroundColor(
                ContextCompat.getColor(holder.itemView.context, R.color.white)
            )
            holder.tvNombreCliente.setTextColor(
                ContextCompat.getColor(holder.itemView.context, R.color.primaryText)
            )
            holder.tvDescripcionCliente.setTextColor(
                ContextCompat.getColor(holder.itemView.context, R.color.modal_text_secondary)
            )
            holder.ivEstadoCliente.alpha = 0.8f
        }

        // Configurar apariencia según estado activo/inactivo
        if (cliente.bactivo != "T") {
            // Container alpha multiplies with the children's alpha. An inactive client's name
            // therefore renders at about 0.6 × 0.7 = 0.42 opacity.
            holder.container.alpha = 0.6f
            holder.tvNombreCliente.alpha = 0.7f
            holder.tvDescripcionCliente.alpha = 0.7f
        } else {
            holder.container.alpha = 1.0f
            holder.tvNombreCliente.alpha = 1.0f
            holder.tvDescripcionCliente.alpha = 1.0f
        }

        // Click: delegar al callback recibido
        holder.container.setOnClickListener {
            // The listener reports the item captured at bind time, the one shown in the row. The
            // listener is reassigned on every bind, so a recycled holder never keeps the previous
            // item's listener.
            onClienteClicked(clienteGestion)
            Log.d(TAG, "Click directo en item: ${clienteGestion.displayName} (Código: ${cliente.scodcliente})")
        }
    }

    override fun getItemCount(): Int = clientes.size

    /**
     * Establece la posición seleccionada
     * Actualiza visualmente la posición anterior y la nueva
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        // The new value is stored before notifying so the rebinds see it. For example, selecting 2
        // and then 5 rebinds rows 2 and 5 only.
        selectedPosition = position

        // Solo actualizar la posición anterior y la nueva
        if (oldPosition >= 0 && oldPosition < itemCount) {
            notifyItemChanged(oldPosition)
        }

        // Passing -1 redraws only the previous row, which clears the highlight.
        if (selectedPosition >= 0 && selectedPosition < itemCount) {
            notifyItemChanged(selectedPosition)
            Log.d(TAG, "setSelectedPosition - Posición visual actualizada: $position")
        }
    }

    /**
     * Actualiza la lista completa de clientes con nuevos datos
     * En SAM4S usa notificaciones específicas de rango
     */
    fun updateList(nuevosClientes: List<ClienteGestion>) {
        if (Globales.esSAM4S()) {
            // SAM4S: Limpiar de forma segura
            Log.d(TAG, "[SAM4S] Actualización segura - De ${clientes.size} a ${nuevosClientes.size} elementos")

            // PASO 1: Contar elementos actuales antes de limpiar
            val oldSize = clientes.size

            // PASO 2: Limpiar y notificar remoción si había elementos
            clientes.clear()
            // Removal is notified after clear() and before addAll(), so the adapter reports 0
            // items at that moment, matching the removed range. A zero-length range is skipped.
            if (oldSize > 0) {
                notifyItemRangeRemoved(0, oldSize)
            }

            // PASO 3: Agregar nuevos elementos
            clientes.addAll(nuevosClientes)

            // PASO 4: Limpiar selección y notificar inserción
            selectedPosition = -1
            // Inserting at 0 with the new size leaves the count equal to nuevosClientes.size.
            // Selection was reset first, so no inserted row binds as selected.
            if (nuevosClientes.isNotEmpty()) {
                notifyItemRangeInserted(0, nuevosClientes.size)
            }

            Log.d(TAG, "[SAM4S] Actualización completada - ${clientes.size} elementos")
        } else {
            // Terminales no-SAM4S
            clientes.clear()
            clientes.addAll(nuevosClientes)
            // Any previous index would point at a different client in the new list, so selection
            // is cleared before the full refresh.
            selectedPosition = -1

            // Notificar cambios al RecyclerView
            notifyDataSetChanged()
            Log.d(TAG, "Lista actualizada con ${clientes.size} elementos")
        }
    }

    /**
     * Obtiene un cliente por posición
     */
    fun getClienteAt(position: Int): ClienteGestion? {
        // Out-of-range positions, including -1, return null instead of throwing.
        return if (position in 0 until clientes.size) {
            clientes[position]
        } else null
    }

    /**
     * Obtiene la posición de un cliente específico
     * Compara por ID del cliente
     */
    fun getPositionOf(clienteGestion: ClienteGestion): Int {
        // Returns -1 when no client has that id. If ids repeat, the first match wins.
        return clientes.indexOfFirst { it.cliente.id == clienteGestion.cliente.id }
    }

    /**
     * Verifica si la lista está vacía
     */
    fun isEmpty(): Boolean = clientes.isEmpty()

    /**
     * Obtiene el cliente seleccionado actualmente
     */
    fun getSelectedCliente(): ClienteGestion? {
        // Returns null when nothing is selected or the stored index is past the current size.
        return if (selectedPosition >= 0 && selectedPosition < clientes.size) {
            clientes[selectedPosition]
        } else null
    }

    /**
     * Limpia la selección actual
     */
    fun clearSelection() {
        val oldPosition = selectedPosition
        if (oldPosition >= 0) {
            selectedPosition = -1
            notifyItemChanged(oldPosition)
        }
    }

    /**
     * Obtiene estadísticas básicas del adapter
     */
    fun getEstadisticas(): String {
        // Each category is counted independently, so a condition matching two keywords is counted
        // twice, unlike the badge's first-match rule. Clients shown as "??" are in no category, so
        // the categories need not add up to Total.
        val clientesCF = clientes.count {
            it.cliente.scondicioniva.orEmpty().contains("Consumidor", true)
        }
        val clientesRI = clientes.count {
            it.cliente.scondicioniva.orEmpty().contains("Responsable", true)
        }
        val clientesMT = clientes.count {
            it.cliente.scondicioniva.orEmpty().contains("Monotributo", true)
        }
        val clientesEX = clientes.count {
            it.cliente.scondicioniva.orEmpty().contains("Exento", true)
        }
        val clientesActivos = clientes.count { it.cliente.bactivo == "T" }
        // Only the exact value "T" counts as active, so Activos + Inactivos always equals Total.
        val clientesInactivos = clientes.count { it.cliente.bactivo != "T" }

        return "Total: ${clientes.size} | CF: $clientesCF | RI: $clientesRI | MT: $clientesMT | EX: $clientesEX | Activos: $clientesActivos | Inactivos: $clientesInactivos"
    }
}
