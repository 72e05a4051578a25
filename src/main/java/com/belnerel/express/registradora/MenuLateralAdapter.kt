package com.belnerel.express.registradora

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.R

/**
 * Adapter para el menú lateral principal de la aplicación.
 */
class MenuLateralAdapter(
    private val menuItems: List<MenuItemReg>,
    private var selectedPosition: Int = 0,
    private val onItemClick: (MenuItemReg) -> Unit
) : RecyclerView.Adapter<MenuLateralAdapter.MenuLateralViewHolder>() {

    // --------------------------------------------------------------------------------------------
    // Implementation: RecyclerView.Adapter<MenuLateralAdapter.MenuLateralViewHolder>
    // --------------------------------------------------------------------------------------------

    /**
     * Crea una nueva instancia del ViewHolder al asignarle vistas del layout.
     * @param parent El ViewGroup en el cual se inflará el nuevo layout.
     * @param viewType El tipo de vista del nuevo layout.
     * @return MenuLateralViewHolder para mostrar un ítem del menú con icono y texto.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuLateralViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself. Attaching it
        // here as well would add the view twice.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_menu_lateral, parent, false)
        return MenuLateralViewHolder(view)
    }

    /**
     * Rellena el contenido de la vista del ViewHolder con un ítem del menú lateral.
     * @param holder El ViewHolder que se debe actualizar para mostrar el contenido del ítem.
     * @param position La posición del ítem dentro del conjunto de datos del adaptador.
     */
    override fun onBindViewHolder(holder: MenuLateralViewHolder, position: Int) {
        // The position is passed so bind can compare it with selectedPosition and choose the
        // highlighted or normal style.
        holder.bind(menuItems[position], position)
    }

    /**
     * Obtiene la cantidad de ítems en el menú lateral.
     * @return Cantidad de ítems.
     */
    override fun getItemCount() = menuItems.size

    /**
     * Actualiza qué ítem está seleccionado visualmente sin hacer scroll.
     * @param position La posición del nuevo ítem seleccionado (índice)
     */
    fun updateSelectedPosition(position: Int) {
        // Both rows are notified so the old row is rebound unselected and the new one selected. If
        // both positions are the same, that row is simply rebound twice.
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(position)
    }

    // --------------------------------------------------------------------------------------------
    // Inner class: MenuLateralAdapter.MenuLateralViewHolder
    // --------------------------------------------------------------------------------------------

    /**
     * ViewHolder para mostrar en cada una de las vistas del menú lateral.
     * @param itemView La vista del ítem del menú lateral.
     */
    inner class MenuLateralViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconoMenu: ImageView = itemView.findViewById(R.id.icono_menu)
        private val textoMenu: TextView = itemView.findViewById(R.id.texto_menu)
        /**
         * The root of item_menu_lateral must be a MaterialCardView. Any other root makes this cast
         * throw when the holder is created.
         */
        private val cardMenu: MaterialCardView = itemView as MaterialCardView
        private val fondoOriginal = itemView.background

        /**
         * Vincula los datos de un ítem del menú con la vista correspondiente.
         * @param menuItem El ítem del menú a mostrar.
         * @param position La posición del ítem dentro del conjunto de datos.
         */
        fun bind(menuItem: MenuItemReg, position: Int) {
            iconoMenu.setImageResource(menuItem.icon)
            textoMenu.text = menuItem.text

            // The SAM4S check runs on every bind, so each rebind picks the style set that matches
            // the device.
            val isSAM4S = Globales.esSAM4S()

            if (isSAM4S)
                updateFocusStyleSAM4S(position == selectedPosition)
            else
                updateFocusStyleOriginal(position == selectedPosition)

            // Manejar click
            itemView.setOnClickListener {
                // This repeats updateSelectedPosition inline. menuItems is never changed by the
                // adapter, so the position captured at bind stays valid for the click.
                val oldPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(oldPosition)
                notifyItemChanged(position)
                onItemClick(menuItem)

                // If the item's context is not a MenuLateralActivity, the cast gives null. Then
                // only the highlight change and onItemClick run.
                val activity = itemView.context as? MenuLateralActivity
                activity?.apply {
                    if (Globales.esSAM4S()) {
                        // SAM4S: Mover focus al panel 2 (submenús)
                        currentMenuFocus = position
                        currentFocusPanel = 1
                        isSubmenuFocused = true
                        currentSubmenuFocus = 0

                        showSubMenu(menuItem.subItems)

                        // The first submenu row is highlighted only when subItems is not empty and
                        // the adapter is a SubMenuAdapter. An empty list has no position 0 to
                        // select.
                        val submenuAdapter = recyclerSubmenus.adapter as? SubMenuAdapter
                        if (menuItem.subItems.isNotEmpty() && submenuAdapter != null) {
                            submenuAdapter.updateSelectedPosition(0)
                        }
                    } else {
                        // NO SAM4S: Comportamiento original - ejecutar acción directamente
                        executeCardAction()
                    }
                }
            }
        }

        /**
         * Actualiza el estilo visual basado en si el item está seleccionado O enfocado.
         * @param isSelected true si el item debe resaltarse.
         */
        private fun updateFocusStyleSAM4S(isSelected: Boolean) {
            // Both branches set every property because holders are recycled. A branch that skipped
            // a property would leave the previous item's style in place.
            if (isSelected)
            {
                cardMenu.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.azul))
                cardMenu.strokeColor = ContextCompat.getColor(itemView.context, R.color.azul)
                // strokeWidth is in pixels and is the same in both branches, so only colors,
                // typeface and elevation (8 vs 4) mark the selection.
                cardMenu.strokeWidth = 2
                cardMenu.elevation = 8f // Elevación aumentada para mayor destaque
                textoMenu.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                textoMenu.setTypeface(null, Typeface.BOLD)
                iconoMenu.setColorFilter(ContextCompat.getColor(itemView.context, R.color.white))
            }
            else
            {
                // Para elementos no seleccionados, usar el color original de fondo
                cardMenu.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.card_default_background))
                cardMenu.strokeColor = ContextCompat.getColor(itemView.context, R.color.card_default_stroke)
                cardMenu.strokeWidth = 2
                cardMenu.elevation = 4f // ELEVACIÓN ORIGINAL restaurada
                textoMenu.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorTextSecondary))
                textoMenu.setTypeface(null, Typeface.NORMAL)
                iconoMenu.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorTextSecondary))
            }
        }

        /**
         * Non-SAM4S style. Selection changes only colors here; stroke width, elevation and
         * typeface stay as the layout sets them.
         */
        private fun updateFocusStyleOriginal(isSelected: Boolean) {
            if (isSelected)
            {
                // Colores de selección/foco
                cardMenu.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.card_selected_background))
                cardMenu.strokeColor = ContextCompat.getColor(itemView.context, R.color.card_selected_stroke)

                // Cambiar el color del fondo de la vista misma
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.white))

                textoMenu.setTextColor(ContextCompat.getColor(itemView.context, R.color.azul))
                iconoMenu.setColorFilter(ContextCompat.getColor(itemView.context, R.color.azul))
            }
            else
            {
                // Colores normales
                if (itemView.background !== fondoOriginal) itemView.background = fondoOriginal
                cardMenu.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.card_default_background))
                cardMenu.strokeColor = ContextCompat.getColor(itemView.context, R.color.card_default_stroke)

                textoMenu.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorTextSecondary))
                iconoMenu.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorTextSecondary))
            }
        }
    }
}
