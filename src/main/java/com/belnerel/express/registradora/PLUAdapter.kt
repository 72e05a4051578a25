/*
 * A RecyclerView adapter that shows sale lines with at most one highlighted row. onBindViewHolder
 * formats each row's text and amount and styles it by comparing against selectedPosition. Each
 * row's click calls setSelectedPosition, which refreshes only the previous and new rows.
 * updateFontSize rebinds every row. The adapter only reads the list.
 */
package com.belnerel.express.registradora

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.ventas.RengVentas

class PLUAdapter(
    private val items: List<RengVentas>,
    private var fontSize: Float = 18f
) : RecyclerView.Adapter<PLUAdapter.PLUViewHolder>() {

    /**
     * -1 means no selection. Any out-of-range value passed to setSelectedPosition is also stored
     * here as given.
     */
    private var selectedPosition: Int = -1

    fun updateFontSize(newFontSize: Float) {
        this.fontSize = newFontSize
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position clears the highlight but is still stored. For example, passing 99
     * with 5 items leaves getSelectedPosition returning 99.
     */
    fun setSelectedPosition(position: Int) {
        // Verificar que la posición sea válida
        if (position < 0 || position >= itemCount) {
            // Si la posición no es válida, simplemente actualizar selectedPosition
            val oldPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(oldPosition) // Refrescar la posición anterior para quitar la selección
            return
        }
        
        val oldPosition = selectedPosition
        selectedPosition = position
        
        // Solo notificar cambios si las posiciones son válidas
        if (oldPosition >= 0 && oldPosition < itemCount) {
            notifyItemChanged(oldPosition) // Refrescar la posición anterior
        }
        notifyItemChanged(selectedPosition) // Refrescar la nueva posición
    }

    /**
     * This can return -1 or the out-of-range value last passed in.
     */
    fun getSelectedPosition(): Int = selectedPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PLUViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_product, parent, false)
        return PLUViewHolder(view)
    }

    override fun onBindViewHolder(holder: PLUViewHolder, position: Int) {
        val item = items[position]
        
        // Establecer el tamaño del texto
        holder.textViewTecla.textSize = fontSize
        holder.textViewImporte.textSize = fontSize

        // LOG DE DIAGNÓSTICO
        android.util.Log.d("PLUAdapter", "=== DIAGNÓSTICO ITEM ${position} ===")
        android.util.Log.d("PLUAdapter", "Nombre: '${item.snombre}'")
        android.util.Log.d("PLUAdapter", "rcantidad: ${item.rcantidad}")
        android.util.Log.d("PLUAdapter", "rcantidad tipo: ${item.rcantidad::class.java.simpleName}")
        android.util.Log.d("PLUAdapter", "rpreciou: ${item.rpreciou}")
        android.util.Log.d("PLUAdapter", "rtotal: ${item.rtotal}")
        android.util.Log.d("PLUAdapter", "Condición (rcantidad > 1.5): ${item.rcantidad > 1.5}")
        
        // Formatear el texto del ítem
        if (item.rcantidad > 1.5) {
            // A whole number is detected by comparing the value with its truncated value, so the
            // text shows "3" rather than a decimal form.
            val cantidad = if (item.rcantidad == item.rcantidad.toInt().toDouble()) {
                item.rcantidad.toInt().toString()
            } else {
                Globales.formatearDecimales(item.rcantidad)
            }
            val textoCompleto = "$cantidad x (${Globales.formatearDecimales(item.rpreciou)}) ${item.snombre}"
            android.util.Log.d("PLUAdapter", "USANDO FORMATO CON CANTIDAD: '$textoCompleto'")
            holder.textViewTecla.text = textoCompleto
        } else {
            android.util.Log.d("PLUAdapter", "USANDO FORMATO SIMPLE: '${item.snombre}'")
            holder.textViewTecla.text = item.snombre
        }
        
        // Formatear el importe total
        val totalImporte = if(Globales.esSAM4S()) { item.rsubtotal} else { item.rtotal}
        holder.textViewImporte.text = Globales.formatearMonedaDecimales(totalImporte)
        
        android.util.Log.d("PLUAdapter", "Texto final mostrado: '${holder.textViewTecla.text}'")
        android.util.Log.d("PLUAdapter", "================================")

        // Indicar el estado de selección.
        if (position == selectedPosition) {
            // Ítem seleccionado
            holder.container.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.selection_background))
            holder.selectionIndicator.visibility = View.VISIBLE
            holder.textViewTecla.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.footer_background))
            holder.textViewTecla.setTypeface(null, android.graphics.Typeface.BOLD)
            holder.textViewImporte.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.footer_background))
            holder.textViewImporte.setTypeface(null, android.graphics.Typeface.BOLD)
        } else {
            // Ítem no seleccionado
            holder.container.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            holder.selectionIndicator.visibility = View.INVISIBLE
            holder.textViewTecla.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_dark))
            holder.textViewTecla.setTypeface(null, android.graphics.Typeface.NORMAL)
            holder.textViewImporte.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_dark))
            holder.textViewImporte.setTypeface(null, android.graphics.Typeface.NORMAL)
        }

        // Configurar el click listener para selección
        holder.container.setOnClickListener {
            // This uses the position captured at bind time, not a position looked up when the
            // click happens.
            setSelectedPosition(position)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Views are looked up once per holder and reused on every bind. Being inner lets the holder
     * reach the adapter's members.
     */
    inner class PLUViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textViewTecla: TextView = itemView.findViewById(R.id.textViewTecla)
        val textViewImporte: TextView = itemView.findViewById(R.id.textViewImporte)
        val container: View = itemView.findViewById(R.id.containerItemTecla)
        val selectionIndicator: View = itemView.findViewById(R.id.selectionIndicator)
    }
}
