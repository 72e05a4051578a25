/*
 * Shows a list of Productos in a RecyclerView, one row per item with its snombre, and highlights
 * at most one selected row. Tapping a row passes the item to onRubroClicked, but the highlight
 * moves only when the caller calls setSelectedPosition, which redraws the old and new rows.
 * updateList replaces the backing list in place and clears the selection. It uses range
 * notifications when Globales.esSAM4S() is true and a full refresh otherwise. getSelectedRubro and
 * getRubroAt return null for any position outside the list, including -1.
 */
package com.belnerel.express.registradora

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.data.Productos

/**
 * updateList clears and refills this same list object, so the list passed in here changes along
 * with the adapter.
 */
class RubrosAdapter(
    private var rubros: MutableList<Productos>,
    private val onRubroClicked: (Productos) -> Unit
) : RecyclerView.Adapter<RubrosAdapter.RubroViewHolder>() {

    /**
     * -1 means no row is selected; every read is range-checked, so -1 or a stale value never
     * indexes the list.
     */
    private var selectedPosition = -1
    inner class RubroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNombreRubro: TextView = itemView.findViewById(R.id.tvNombreRubro)
        val container: View = itemView.findViewById(R.id.containerRubro)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RubroViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rubro_buscador, parent, false)
        return RubroViewHolder(view)
    }

    override fun onBindViewHolder(holder: RubroViewHolder, position: Int) {
        val rubro = rubros[position]
        holder.tvNombreRubro.text = rubro.snombre

        // Both branches set the background and the text color because view holders are recycled,
        // so a row that was once highlighted would otherwise keep the primary color.
        if (position == selectedPosition) {
            holder.container.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.primary))
            holder.tvNombreRubro.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
        } else {
            holder.container.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            holder.tvNombreRubro.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.primaryText))
        }

        // The click only reports the item; selectedPosition stays unchanged until
        // setSelectedPosition is called.
        holder.container.setOnClickListener {
            onRubroClicked(rubros[position])
            Log.d("RubrosAdapter", "Click directo en item: ${rubros[position].snombre}")
        }

    }

    override fun getItemCount(): Int = rubros.size

    /**
     * Any int is stored, but only in-range positions are redrawn; for example, setting 5 on a
     * 3-item list removes the old highlight, shows none and makes getSelectedRubro return null.
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position

        // Actualiza visualmente ambos: el anterior y el nuevo
        if (oldPosition in 0 until itemCount) notifyItemChanged(oldPosition)
        if (selectedPosition in 0 until itemCount) {
            notifyItemChanged(selectedPosition)
            Log.d("RubrosAdapter", "setSelectedPosition - Posición visual actualizada: $position")
        }
    }

    fun updateList(nuevosRubros: List<Productos>) {
        // ✅ ACTUALIZACIÓN CON NOTIFICACIONES POR RANGO PARA SAM4S
        if (Globales.esSAM4S()) {
            Log.d("RubrosAdapter", "[SAM4S] Actualización segura - De ${rubros.size} a ${nuevosRubros.size} elementos")

            // 1. Limpiar lista actual
            val oldSize = rubros.size
            // Removal is notified for the old size before the insertion, so going from 4 to 2
            // items sends remove(0, 4) and then insert(0, 2).
            rubros.clear()
            if (oldSize > 0) {
                notifyItemRangeRemoved(0, oldSize)
            }

            // 2. Agregar nuevos elementos
            rubros.addAll(nuevosRubros)

            // 3. Resetear selección
            selectedPosition = -1

            // 4. Notificar inserción
            if (nuevosRubros.size > 0) {
                notifyItemRangeInserted(0, nuevosRubros.size)
            }

            Log.d("RubrosAdapter", "[SAM4S] Actualización completada - ${rubros.size} elementos")
        } else {
            // ✅ COMPORTAMIENTO PARA OTROS EQUIPOS
            rubros.clear()
            rubros.addAll(nuevosRubros)
            selectedPosition = -1

            // Resets every row at once, and the selection was already cleared above.
            notifyDataSetChanged()
            Log.d("RubrosAdapter", "Lista actualizada con ${rubros.size} elementos")
        }
    }

    fun getSelectedRubro(): Productos? = getRubroAt(selectedPosition)

    fun getRubroAt(position: Int): Productos? {
        // Guards against -1 and stale indexes after the list shrinks.
        return if (position in 0 until rubros.size) {
            rubros[position]
        } else null
    }
}
