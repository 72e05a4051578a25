/*
 * Shows MenuItem entries as grid cells in a RecyclerView, binding each item's image and name
 * resources, and reports a tapped cell's item id to an optional MenuEvent listener. setItems swaps
 * the whole list and redraws every cell. Holders read the list at click time, so a tap reports the
 * item currently at that position.
 */
package com.belnerel.express.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R

class MenuListAdapter(private val context: Context) : RecyclerView.Adapter<MenuListAdapter.MenuViewHolder>() {
    /**
     * With no listener set, taps do nothing.
     */
    private var menuEventListener: MenuEvent? = null
    fun setMenuEventListener(listener: MenuEvent) {
        this.menuEventListener = listener
    }

    private val inflater: LayoutInflater
    private var items: List<MenuItem> = emptyList()

    init {
        inflater = LayoutInflater.from(context)
    }

    interface MenuEvent {
        fun onClick(id: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val layout = inflater.inflate(R.layout.recyclerview_menu_grid_item, parent, false)
        return MenuViewHolder(layout)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item: MenuItem = items[position]
        holder.imageViewMenu.setImageResource(item.getImagen())
        // The Int overload of setText treats getNombre as a string resource id, not as text to
        // show.
        holder.textViewNombre.setText(item.getNombre())
    }

    internal fun setItems(items: List<MenuItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageViewMenu: ImageView
        val textViewNombre: TextView

        init {
            imageViewMenu =
                itemView.findViewById<View>(R.id.imageViewMenu) as ImageView
            textViewNombre =
                itemView.findViewById<View>(R.id.textViewNombre) as TextView
            itemView.setOnClickListener {
                val position = adapterPosition
                // NO_POSITION appears while a cell is being removed or is not yet laid out;
                // indexing the list with it would throw.
                if (position != RecyclerView.NO_POSITION) {
                    menuEventListener?.onClick(items.get(position).getId())
                }
            }
        }
    }
}
