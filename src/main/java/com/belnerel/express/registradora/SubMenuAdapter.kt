/*
 * Shows MenuItemReg entries, each an icon and a text, as cards. At most one card is highlighted
 * blue with white text and icons, and the rest use the default card colors. selectedPosition is
 * shared by the adapter methods and every view holder's click listener. A tap moves the selection,
 * redraws both rows and calls onItemClick, then tells a MenuLateralActivity context about the new
 * focus and calls its executeCardAction. updateSelectedPosition moves the highlight without
 * running those callbacks, and updateSubMenuItems swaps the list and clears the selection. When
 * Globales.esSAM4S() is true, a variant style with a thicker stroke, more elevation and bold text
 * is used.
 */
package com.belnerel.express.registradora

import android.graphics.Typeface
import android.util.Log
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
 * The list is cleared and refilled in place by updateSubMenuItems; when onItemClick is null, the
 * tap skips that callback but still updates the activity.
 */
class SubMenuAdapter(
    private var subMenuItems: MutableList<MenuItemReg>,
    private val onItemClick: ((MenuItemReg) -> Unit)? = null
) : RecyclerView.Adapter<SubMenuAdapter.SubMenuViewHolder>() {

    /**
     * -1 means no card is selected and every card is drawn with the default colors.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubMenuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_submenu, parent, false)
        return SubMenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubMenuViewHolder, position: Int) {
        val subMenuItem = subMenuItems[position]
        holder.bind(subMenuItem, position)
    }

    override fun getItemCount(): Int = subMenuItems.size

    /**
     * Replaces the contents in place, clears the selection and redraws every row, since old
     * positions no longer match the new items.
     */
    fun updateSubMenuItems(newItems: List<MenuItemReg>) {
        Log.d("SubMenuAdapter", "Actualizando submenu con ${newItems.size} items")
        subMenuItems.clear()
        subMenuItems.addAll(newItems)
        selectedPosition = -1
        notifyDataSetChanged()
    }


    /**
     * Only -1 through size-1 are accepted, and any other value is ignored with the selection left
     * as it was; for example, with 3 items, 3 does nothing and -1 turns all cards gray.
     */
    fun updateSelectedPosition(position: Int) {
        if (position >= -1 && position < subMenuItems.size) {
            val oldSelectedPosition = selectedPosition
            selectedPosition = position

            // Forzar redibujado del elemento anterior (si existe)
            if (oldSelectedPosition >= 0 && oldSelectedPosition < subMenuItems.size) {
                notifyItemChanged(oldSelectedPosition)
                Log.d("SubMenuAdapter", "Elemento $oldSelectedPosition actualizado (ahora gris)")
            }

            // Forzar redibujado del elemento nuevo (si existe)
            if (position >= 0 && position < subMenuItems.size) {
                notifyItemChanged(position)
                Log.d("SubMenuAdapter", "Elemento $position actualizado (ahora azul)")
            }

            // Indexing is valid here because the outer check already limits position to below the
            // size and this branch excludes -1.
            if (position != -1) {
                Log.d("SubMenuAdapter", "Submenú seleccionado: ${subMenuItems[position].text}")
            } else {
                Log.d("SubMenuAdapter", "Ningún submenú seleccionado - todos grises")
            }
        }
    }

    inner class SubMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconoSubmenu: ImageView = itemView.findViewById(R.id.icono_submenu)
        private val ivFlecha: ImageView = itemView.findViewById(R.id.ivFlecha)
        private val textoSubmenu: TextView = itemView.findViewById(R.id.texto_submenu)
        private val cardMenu: MaterialCardView = itemView.findViewById(R.id.card)

        /**
         * The position comes from onBindViewHolder and is captured by the click listener below.
         */
        fun bind(subMenuItem: MenuItemReg, position: Int) {
            iconoSubmenu.setImageResource(subMenuItem.icon)
            textoSubmenu.text = subMenuItem.text

            //  APLICAR DIFERENTES ESTILOS SEGÚN EL EQUIPO
            val esSAM4S = Globales.esSAM4S()
            // The highlight is decided from the adapter's shared selectedPosition, so the correct
            // look comes back whenever the row is rebound.
            val isSelected = position == selectedPosition

            // The device check runs on every bind, so the style follows whatever
            // Globales.esSAM4S() returns at that moment.
            if (esSAM4S) {
                updateFocusStyleSAM4S(isSelected)
            } else {
                updateFocusStyleOriginal(isSelected)
            }

            // A tap first updates selectedPosition and notifies the old and new rows, then calls
            // onItemClick, and only then stores the focus in the activity and runs
            // executeCardAction.
            itemView.setOnClickListener {
                val oldSelectedPosition = selectedPosition
                selectedPosition = position

                notifyItemChanged(oldSelectedPosition)
                notifyItemChanged(selectedPosition)

                // LÓGICA DE NAVEGACIÓN
                onItemClick?.invoke(subMenuItem)

                // as? gives null when the context is not a MenuLateralActivity, and then the focus
                // update and executeCardAction are skipped.
                val activity = itemView.context as? MenuLateralActivity
                activity?.let {
                    it.currentSubmenuFocus = position
                    it.executeCardAction()
                }
            }
        }

        // ✅ Estilo específico para SAM4S
        private fun updateFocusStyleSAM4S(isSelected: Boolean) {
            // Each branch sets the same properties (background, stroke color and width, elevation,
            // text color, typeface and both icon tints), so a recycled card never keeps part of
            // the other state.
            if (isSelected) {
                // ✅ SELECCIONADO EN SAM4S: AZUL CON TEXTO BLANCO
                cardMenu.setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.azul)
                )
                cardMenu.setStrokeColor(
                    ContextCompat.getColor(itemView.context, R.color.azul)
                )
                // strokeWidth is in pixels, so the selected border is twice the unselected width
                // of 2.
                cardMenu.strokeWidth = 4 // ✅ BORDE MÁS GRUESO
                cardMenu.elevation = 8f // ✅ MÁS ELEVADO


                // ✅ TEXTO Y ÍCONOS EN BLANCO
                textoSubmenu.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.white)
                )
                textoSubmenu.setTypeface(null, Typeface.BOLD) // ✅ TEXTO EN NEGRITA

                iconoSubmenu.setColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.white)
                )
                ivFlecha.setColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.white)
                )

                // Log para debugging
                Log.d("SubMenuAdapter", "Elemento $adapterPosition pintado de AZUL con texto BLANCO")

            } else {
                // ✅ NO SELECCIONADO EN SAM4S: GRIS CLARO (MANTENER ESTILO NORMAL)
                cardMenu.setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.card_default_background)
                )
                cardMenu.setStrokeColor(
                    ContextCompat.getColor(itemView.context, R.color.card_default_stroke)
                )
                cardMenu.strokeWidth = 2
                cardMenu.elevation = 4f

                // ✅ TEXTO Y ÍCONOS EN COLORES NORMALES
                textoSubmenu.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.secondaryText)
                )
                textoSubmenu.setTypeface(null, Typeface.NORMAL) // ✅ TEXTO NORMAL

                iconoSubmenu.setColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.secondaryText)
                )
                ivFlecha.setColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.secondaryText)
                )

                // Log para debugging
                Log.d("SubMenuAdapter", "Elemento $adapterPosition pintado en GRIS")
            }
        }

        // ✅ Estilo para otros equipos
        private fun updateFocusStyleOriginal(isSelected: Boolean) {
            // This style changes only colors and leaves stroke width, elevation and typeface as
            // they already are on the card.
            if (isSelected) {
                cardMenu.setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.azul)
                )
                cardMenu.setStrokeColor(
                    ContextCompat.getColor(itemView.context, R.color.azul)
                )

                textoSubmenu.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.white)
                )
                iconoSubmenu.setColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.white)
                )
                ivFlecha.setColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.white)
                )
            } else {
                // All four colors are reset here so that a recycled card that was blue goes back
                // to the default look.
                cardMenu.setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.card_default_background)
                )
                cardMenu.setStrokeColor(
                    ContextCompat.getColor(itemView.context, R.color.card_default_stroke)
                )

                // RESTAURAR ESTILOS NORMALES
                textoSubmenu.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.secondaryText)
                )
                iconoSubmenu.setColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.secondaryText)
                )
                ivFlecha.setColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.secondaryText)
                )
            }
        }
    }
}
