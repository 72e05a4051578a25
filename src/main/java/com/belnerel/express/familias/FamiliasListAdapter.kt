/*
 * Shows the familias in a RecyclerView, one name per row, inflated from recyclerview_familia_item.
 * setFamilias replaces the whole list and redraws every row. A tap on a row goes to the selection
 * listener if one has been set. Otherwise it opens NuevaFamiliaActivity, passing the tapped
 * familia's id as the "id" extra.
 */
package com.belnerel.express.familias

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.data.Familias
import com.belnerel.express.ventastablet.FamiliasVentasListAdapter

class FamiliasListAdapter internal constructor(
        context: Context
) : RecyclerView.Adapter<FamiliasListAdapter.FamiliasViewHolder>() {

    /**
     * Stays null until setFamiliaSelectedListener is called, and while it is null, taps open
     * NuevaFamiliaActivity instead.
     */
    private var familiaSelectedListener: FamiliasVentasListAdapter.FamiliaSelectedListener? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var familias = emptyList<Familias>() // Cached copy of familias

    fun setFamiliaSelectedListener(familiaSelectedListener: FamiliasVentasListAdapter.FamiliaSelectedListener) {
        this.familiaSelectedListener = familiaSelectedListener
    }

    inner class FamiliasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val familiaItemView: TextView = itemView.findViewById(R.id.textViewNombre)
        init {
            itemView.setOnClickListener {
                // A holder whose item was removed or is not yet laid out reports NO_POSITION (-1),
                // and indexing familias with it would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (familiaSelectedListener != null) {
                    familiaSelectedListener!!.onFamiliaSelected(adapterPosition, familias[adapterPosition])
                } else {
                    Log.d("FAM", "onClick: ${familias[adapterPosition].sfamilia}")
                    val intent = Intent(itemView.context, NuevaFamiliaActivity::class.java)
                    intent.putExtra("id", familias[adapterPosition].id)
                    ContextCompat.startActivity(itemView.context, intent, null)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FamiliasViewHolder {
        val itemView = inflater.inflate(R.layout.recyclerview_familia_item, parent, false)
        return FamiliasViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: FamiliasViewHolder, position: Int) {
        val current = familias[position]
        holder.familiaItemView.text = current.sfamilia
    }

    internal fun setFamilias(familias: List<Familias>) {
        // Keeps the given list reference. notifyDataSetChanged rebinds every visible row, since no
        // diff is computed.
        this.familias = familias
        notifyDataSetChanged()
    }

    override fun getItemCount() = familias.size
}
