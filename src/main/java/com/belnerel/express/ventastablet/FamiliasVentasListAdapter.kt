package com.belnerel.express.ventastablet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.data.Familias

/**
 * Shows one button per family. The family whose id equals familiaSeleccionada is drawn with the
 * selected background.
 */
class FamiliasVentasListAdapter(context: Context) :
    RecyclerView.Adapter<FamiliasVentasListAdapter.FamiliasVentasViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var familias: List<Familias> = emptyList()
    private var familiaSelectedListener: FamiliaSelectedListener? = null
    /**
     * Holds the id of the highlighted family. onBindViewHolder compares it with Familias.id.
     */
    private var familiaSeleccionada:String = ""

    inner class FamiliasVentasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val familiaItemView: Button = itemView.findViewById(R.id.button)

        init {
            familiaItemView.setOnClickListener { // Get the current position of the item in the RecyclerView
                // adapterPosition is read at click time, so the family matches the current list
                // even after rows move.
                val position = adapterPosition
                // Check if an item was deleted, but the user clicked it before the UI removed it
                if (position != RecyclerView.NO_POSITION) {
                    // Call the interface method!
                    familiaSelectedListener?.onFamiliaSelected(position, familias[position])
                }
            }
        }
    }

    interface FamiliaSelectedListener {
        // Passes back the position that was clicked, and the Familia object itself
        fun onFamiliaSelected(position: Int, familia: Familias)
    }

    fun setFamiliaSelectedListener(familiaSelectedListener: FamiliaSelectedListener) {
        this.familiaSelectedListener = familiaSelectedListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FamiliasVentasViewHolder {
        val itemView = inflater.inflate(R.layout.recyclerview_familias_ventas_item, parent, false)
        return FamiliasVentasViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: FamiliasVentasViewHolder, position: Int) {
        // Text and background are both set on every bind, so a recycled button never keeps the
        // highlight of its previous row.
        val familias = familias[position]
        // The text is always assigned, since the view may be a recycled one
        holder.familiaItemView.text = familias.sfamilia

        // 2. Check if this is the one we are saving as selected
        if (familiaSeleccionada == familias.id) {
            // Yes, it's the selected one. Give it the selected drawable.
            holder.familiaItemView.setBackgroundResource(R.drawable.btn_background_familias_seleccionada)
        } else {
            // No, it's just any regular old category in the list. Give it the normal drawable.
            holder.familiaItemView.setBackgroundResource(R.drawable.btn_background_familias)
        }
    }

    /**
     * Replaces the whole list and redraws every row. The selected id is kept, so the highlight
     * follows that id into the new list.
     */
    internal fun setFamilias(familias: List<Familias>) {
        this.familias = familias
        notifyDataSetChanged()
    }

    // Sets the selected family ID and refreshes the list only when it changes
    fun setFamiliaSeleccionada(familia: String) {
        if (familia != familiaSeleccionada) {
            familiaSeleccionada = familia
            // A full refresh, because both the previously and the newly selected rows need
            // redrawing and their positions are not tracked.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return familias.size
    }
}
