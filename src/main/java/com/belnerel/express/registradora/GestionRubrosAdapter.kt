/*
 * Shows a mutable list of RubroGestion records in a RecyclerView, drawing each one's type badge,
 * name, description and active state, and reports taps through the onRubroClicked callback. The
 * adapter holds one selected position, with -1 meaning none, which onBindViewHolder compares
 * against to choose highlight colors. setSelectedPosition and clearSelection refresh only the
 * affected rows. updateList replaces the contents of the same list object the constructor
 * received, so the caller's list changes too, and both of its branches reset the selection. The
 * lookup helpers return null or -1 for out-of-range or missing items instead of throwing.
 */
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

class GestionRubrosAdapter(
    private val rubros: MutableList<RubroGestion>,
    private val onRubroClicked: (RubroGestion) -> Unit
) : RecyclerView.Adapter<GestionRubrosAdapter.RubroGestionViewHolder>() {
    
    /**
     * Index of the highlighted row, or -1 when there is none. It is not shifted when items change;
     * it is only reset by updateList or clearSelection, or replaced by setSelectedPosition.
     */
    private var selectedPosition = -1
    
    companion object {
        private const val TAG = "GestionRubrosAdapter"
    }
    
    /**
     * ViewHolder para cada elemento de la lista
     */
    inner class RubroGestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTipoRubro: TextView = itemView.findViewById(R.id.tvTipoRubro)
        val tvNombreRubro: TextView = itemView.findViewById(R.id.tvNombreRubro)
        val tvDescripcionRubro: TextView = itemView.findViewById(R.id.tvDescripcionRubro)
        val ivEstadoRubro: ImageView = itemView.findViewById(R.id.ivEstadoRubro)
        val container: View = itemView.findViewById(R.id.containerRubro)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RubroGestionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rubro_gestion, parent, false)
        return RubroGestionViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: RubroGestionViewHolder, position: Int) {
        val rubro = rubros[position]
        
        // Configurar tipo con badge coloreado y texto más claro

        when (rubro.tipo) {
            "DEPARTAMENTO" -> {
                // The badge shows a short code for the full type string. Each branch sets both
                // background and text color, so a recycled view keeps no badge color from a
                // previous item.
                holder.tvTipoRubro.text = "DEPT"
                holder.tvTipoRubro.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.modal_primary_color))
                holder.tvTipoRubro.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            }
            "PRODUCTO_SAM4S" -> {
                holder.tvTipoRubro.text = "PROD"
                holder.tvTipoRubro.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.accent))
                holder.tvTipoRubro.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            }
            else -> {
                // Any tipo other than DEPARTAMENTO and PRODUCTO_SAM4S falls here and gets a grey
                // badge labeled ???.
                holder.tvTipoRubro.text = "???"
                holder.tvTipoRubro.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.MaterialGrey))
                holder.tvTipoRubro.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            }
        }
        
        // Nombre del rubro
        holder.tvNombreRubro.text = rubro.nombre
        
        // Descripción
        holder.tvDescripcionRubro.text = rubro.descripcion
        
        // Estado activo/inactivo con iconos más visuales
        if (rubro.activo) {
            // Both branches set the icon and its tint, so a reused holder never shows the previous
            // item's state icon.
            holder.ivEstadoRubro.setImageResource(R.drawable.check)
            holder.ivEstadoRubro.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.accent))
        } else {
            holder.ivEstadoRubro.setImageResource(R.drawable.ic_cancel_black_24dp)
            holder.ivEstadoRubro.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.MaterialGrey))
        }
        
        // Efecto visual para items seleccionados (TEXTO BLANCO)
        if (position == selectedPosition) {
            // Item seleccionado - Aplicar todos los efectos de una vez
            holder.container.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.primary))
            holder.tvNombreRubro.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            holder.tvDescripcionRubro.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            holder.ivEstadoRubro.alpha = 1.0f
            Log.d(TAG, "Aplicando selección a posición $position: ${rubro.nombre}")
        } else {
            // Item normal - Color original
            holder.container.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            // Resetting the text colors here undoes the white text that a reused holder may still
            // carry from a row that was selected.
            holder.tvNombreRubro.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.primaryText))
            holder.tvDescripcionRubro.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.modal_text_secondary))
            holder.ivEstadoRubro.alpha = 0.8f
        }
        
        // Indicador visual para items inactivos
        if (!rubro.activo) {
            // The dimming runs after the selection block and touches only alpha, so a selected
            // inactive row keeps its highlight colors but is drawn faded.
            holder.container.alpha = 0.6f
            holder.tvNombreRubro.alpha = 0.7f
            holder.tvDescripcionRubro.alpha = 0.7f
        } else {
            holder.container.alpha = 1.0f
            holder.tvNombreRubro.alpha = 1.0f
            holder.tvDescripcionRubro.alpha = 1.0f
        }
        
        // Configurar click listener directamente en el contenedor
        holder.container.setOnClickListener {
            // Reads the item at the position captured when this row was bound, not at the holder's
            // current adapter position.
            onRubroClicked(rubros[position])
            Log.d(TAG, "Click directo en item: ${rubros[position].nombre} (${rubros[position].tipo})")
        }
    }
    
    override fun getItemCount(): Int = rubros.size
    
    /**
     * Cambia la selección refrescando solo los items afectados
     */
    fun setSelectedPosition(position: Int) {
        // The old row is rebound first so its highlight is removed, and then the new row is
        // rebound. Passing -1 or an out-of-range value only clears the old highlight, because the
        // second check skips it. For example, moving from 2 to 5 rebinds only rows 2 and 5.
        val previousPosition = selectedPosition
        selectedPosition = position
    
    // Primero: Limpiar selección anterior si existe
    if (previousPosition >= 0 && previousPosition < itemCount) {
        notifyItemChanged(previousPosition)
    }
    
    // Segundo: Aplicar selección nueva si es válida
    if (selectedPosition >= 0 && selectedPosition < itemCount) {
        notifyItemChanged(selectedPosition)
        Log.d(TAG, "setSelectedPosition - Posición visual actualizada: $position")
    }
    }
    
    /**
     * Actualiza la lista y resetea la selección con protecciones SAM4S
     */
    fun updateList(nuevosRubros: List<RubroGestion>) {
        // On SAM4S the change is reported as a removal of every old row followed by an insertion
        // of every new row, instead of the notifyDataSetChanged used in the other branch.
        if (Globales.esSAM4S()) {
            // SAM4S: notificaciones por rango en lugar de notifyDataSetChanged
            Log.d(TAG, "[SAM4S] Actualización segura - De ${rubros.size} a ${nuevosRubros.size} elementos")
            
            // Guardar cantidad anterior para notificar la eliminación
            val cantidadAnterior = rubros.size
            
            // Limpiar y notificar eliminación
            rubros.clear()
            if (cantidadAnterior > 0) {
                // This is notified after clear, so the adapter count already matches, and it is
                // skipped when the old list was empty. For example, going from 3 items to 5 sends
                // remove(0, 3) and then insert(0, 5).
                notifyItemRangeRemoved(0, cantidadAnterior)
            }
            
            // Items are added and the selection reset before the insertion is notified, so the
            // rebinds see the new items and no highlight.
            rubros.addAll(nuevosRubros)
            
            // Resetear selección
            selectedPosition = -1
            
            // Notificar inserción
            if (nuevosRubros.size > 0) {
                notifyItemRangeInserted(0, nuevosRubros.size)
            }
            
            Log.d(TAG, "[SAM4S] Actualización completada - ${rubros.size} elementos")
        } else {
            // This reaches the same end state as the SAM4S branch, but notifyDataSetChanged
            // rebinds every visible row at once.
            rubros.clear()
            rubros.addAll(nuevosRubros)
            selectedPosition = -1
            notifyDataSetChanged()
            Log.d(TAG, "Lista actualizada con ${rubros.size} elementos")
        }
    }
    
    /**
     * Obtiene el rubro en una posición específica
     */
    fun getRubroAt(position: Int): RubroGestion? {
        // The bounds check makes -1, and any index past the end, return null instead of throwing.
        return if (position in 0 until rubros.size) {
            rubros[position]
        } else null
    }
    
    /**
     * Obtiene la posición de un rubro específico
     */
    fun getPositionOf(rubro: RubroGestion): Int {
        // Matches on both id and tipo, so entries of different type that share an id are told
        // apart. It returns the first match, or -1 when nothing matches.
        return rubros.indexOfFirst { 
            it.id == rubro.id && it.tipo == rubro.tipo 
        }
    }
    
    /**
     * Verifica si la lista está vacía
     */
    fun isEmpty(): Boolean = rubros.isEmpty()
    
    /**
     * Obtiene el rubro seleccionado actualmente
     */
    fun getSelectedRubro(): RubroGestion? {
        // Returns null when nothing is selected or when the stored index no longer fits the
        // current list.
        return if (selectedPosition in 0 until rubros.size) {
            rubros[selectedPosition]
        } else null
    }
    
    /**
     * Limpia la selección
     */
    fun clearSelection() {
        val previousPosition = selectedPosition
        // When nothing is selected, the method does nothing and triggers no rebind.
        if (previousPosition >= 0) {
            selectedPosition = -1
            notifyItemChanged(previousPosition)
        }
    }
    
    /**
     * Obtiene estadísticas de los rubros
     */
    fun getEstadisticas(): String {
        // The list is scanned in four separate passes. Types other than the two named ones count
        // toward Total but not toward Dept or Prod, while Activos plus Inactivos always equals
        // Total. For example, 3 departments and 2 products with 1 inactive give "Total: 5 | Dept:
        // 3 | Prod: 2 | Activos: 4 | Inactivos: 1".
        val departamentos = rubros.count { it.tipo == "DEPARTAMENTO" }
        val productosSam4s = rubros.count { it.tipo == "PRODUCTO_SAM4S" }
        val activos = rubros.count { it.activo }
        val inactivos = rubros.count { !it.activo }
        
        return "Total: ${rubros.size} | Dept: $departamentos | Prod: $productosSam4s | Activos: $activos | Inactivos: $inactivos"
    }
}
