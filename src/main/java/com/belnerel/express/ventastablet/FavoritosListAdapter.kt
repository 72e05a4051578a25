/*
 * Shows products as buttons and reports a tapped product to a
 * ProductosDropdownAdapter.ProductosSelectedListener. It uses the favorites layout, or the rubro
 * layout when esRubro is true. setItems replaces the list and redraws every row.
 */
package com.belnerel.express.ventastablet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.data.Productos

/**
 * esRubro is fixed at construction, so one adapter uses one layout for all its rows.
 */
class FavoritosListAdapter(val context: Context, val esRubro:Boolean = false) :
    RecyclerView.Adapter<FavoritosListAdapter.FavoritosViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private var items: List<Productos> = emptyList()
    private var productosSelectedListener: ProductosDropdownAdapter.ProductosSelectedListener? = null

    inner class FavoritosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val buttonItemView: Button = itemView.findViewById(R.id.button)

        init {
            buttonItemView.setOnClickListener { // Get the current position of the item in the RecyclerView
                // Read at click time, so it indexes the current items even after rows have
                // shifted.
                val position = adapterPosition
                // Check if an item was deleted, but the user clicked it before the UI removed it
                if (position != RecyclerView.NO_POSITION) {
                    // Call the interface method!
                    productosSelectedListener?.onProductoSelected(position, items[position])
                }
            }
        }
    }

    fun setCategorySelectedListener(productosSelectedListener: ProductosDropdownAdapter.ProductosSelectedListener) {
        this.productosSelectedListener = productosSelectedListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritosViewHolder {
        // Both layouts need a Button with id button, because FavoritosViewHolder looks it up.
        var itemView = if(!esRubro)inflater.inflate(R.layout.recyclerview_favoritos_item, parent, false) else
            inflater.inflate(R.layout.recyclerview_rubro_item, parent, false)
        return FavoritosViewHolder(itemView)
    }

    internal fun setItems(items: List<Productos>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: FavoritosViewHolder, position: Int) {
        val current = items[position]
        // Only the text is set here; the click handler from the holder's init serves whatever row
        // the holder is bound to.
        holder.buttonItemView.text = current.snombre
    }
}
