/*
 * Shows refundable sale lines, each as a checkbox with its total and, when checked, the quantity
 * to refund. Checking a line whose quantity is not 1.0 opens EditorCantidadesActivity with request
 * code 1 through the hosting Activity, so context must be an Activity. On SAM4S devices rows are
 * not clickable: the caller moves the highlight with setSelectedPosition and flips it with
 * toggleSelectedItemChecked. The optional ReembolsarInterface listener is told after check changes
 * so the screen can react.
 */
package com.belnerel.express.recibos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.ventas.EditorCantidadesActivity

class ReembolsarListAdapter(val context: Context) : RecyclerView.Adapter<ReembolsarListAdapter.ReembolsarViewHolder>() {

    /**
     * Optional callback; every call first checks whether it was set.
     */
    interface ReembolsarInterface {
        fun onClick()
    }

    private lateinit var reembolsarInterface: ReembolsarInterface

    fun setearReembolsarInterface(reembolsarInterface: ReembolsarInterface) {
        this.reembolsarInterface = reembolsarInterface
    }

    private val inflater = LayoutInflater.from(context)

    /**
     * Held by reference, so changes to checked here also change the caller's ReembolsoItem
     * objects.
     */
    private var items = listOf<ReembolsoItem>()

    /**
     * Used only on SAM4S; NO_POSITION means no row, which the range check in
     * toggleSelectedItemChecked ignores.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    /**
     * Does not notify the adapter; the caller must refresh the affected rows for the highlight to
     * move.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReembolsarViewHolder {
        val itemView = inflater.inflate(R.layout.recyclerview_reembolsar_item, parent, false)
        return ReembolsarViewHolder(itemView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ReembolsarViewHolder, position: Int) {
        val item = items[position]

        holder.checkBox.text = item.sNombre
        holder.checkBox.isChecked = item.checked

        holder.total.text = Globales.formatearDecimales(item.total)

        // Rows are recycled, so the refund text is hidden first and shown again only for checked
        // items.
        holder.reembolsar.visibility = View.GONE
        if (holder.checkBox.isChecked) {
            holder.reembolsar.visibility = View.VISIBLE
            holder.reembolsar.text = context.getString(R.string.refund_value, item.reembolsarCantidad)
        }

        if (Globales.esSAM4S() && position == selectedPosition) {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.colorPrimaryLight))
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    internal fun setItems(items: List<ReembolsoItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Example: with cantidad 3.0 and unchecked, the item becomes checked and the editor opens with
     * min 1.0 and max 3.0, without redrawing the row or calling the listener. Unchecking, or
     * checking an item with cantidad 1.0, redraws the row and calls the listener.
     */
    fun toggleSelectedItemChecked() {
        if (selectedPosition >= 0 && selectedPosition < items.size) {
            val selectedItem = items[selectedPosition]

            selectedItem.checked = !selectedItem.checked

            if (selectedItem.checked && selectedItem.cantidad != 1.0) {
                val intent = Intent(context, EditorCantidadesActivity::class.java)
                intent.putExtra("quantity", selectedItem.reembolsarCantidad)
                intent.putExtra("min", 1.0)
                intent.putExtra("max", selectedItem.cantidad)
                intent.putExtra("id", selectedItem.id)
                intent.putExtra("title", context.resources.getString(R.string.sales_item_quantity))
                (context as Activity).startActivityForResult(intent, 1, Bundle.EMPTY)
            } else {
                notifyItemChanged(selectedPosition)
                if (::reembolsarInterface.isInitialized) reembolsarInterface.onClick()
            }
        }
    }

    inner class ReembolsarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
        val total: TextView = itemView.findViewById(R.id.textViewTotal)
        val reembolsar: TextView = itemView.findViewById(R.id.textViewReembolsarCantidad)

        init {
            val holder = this

            // The checkbox has already toggled when this runs. In the editor branch the item's
            // checked flag is left unchanged; otherwise it is copied from the checkbox and the
            // refund text is shown or hidden without a rebind.
            checkBox.setOnClickListener {
                if (holder.checkBox.isChecked && items[holder.adapterPosition].cantidad != 1.0) {
                    val intent = Intent(context, EditorCantidadesActivity::class.java)
                    intent.putExtra("quantity", items[holder.adapterPosition].reembolsarCantidad)
                    intent.putExtra("min", 1.0)
                    intent.putExtra("max", items[holder.adapterPosition].cantidad)
                    intent.putExtra("id", items[holder.adapterPosition].id)
                    intent.putExtra("title", context.resources.getString(R.string.sales_item_quantity))
                    (context as Activity).startActivityForResult(intent, 1, Bundle.EMPTY)
                } else {
                    items[holder.adapterPosition].checked = holder.checkBox.isChecked
                    holder.reembolsar.visibility = if (holder.checkBox.isChecked) View.VISIBLE else View.GONE
                }
                if (::reembolsarInterface.isInitialized) reembolsarInterface.onClick()
            }

            // Off SAM4S the whole row acts as the checkbox.
            if (Globales.esSAM4S().not()) itemView.setOnClickListener { holder.checkBox.performClick() }
        }
    }
}
