/*
 * Binds Mesa values to grid tiles and turns a tap into the host activity's result. Each tile shows
 * the table number and formatted total, while table 0 is labeled "Mostrador" and shows no amount.
 * The background is chosen in priority order: selected (localPOS.mesaSeleccionada), then occupied
 * when the total is above zero, otherwise free. Tapping puts the tile's number under the "mesa"
 * extra, sets RESULT_OK and finishes the context, which must be a MesasActivity for the cast to
 * succeed.
 */
package com.belnerel.express.ventastablet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R

class MesasAdapter(private val context: Context
) : RecyclerView.Adapter<MesasAdapter.mesasViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    val localPOS = LocalPOS.getLocalPOS()
    private var mesas = emptyList<Mesa>()

    inner class mesasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mesasItemView: TextView = itemView.findViewById(R.id.textView)
        val mesasMontoView: TextView = itemView.findViewById(R.id.textViewMonto)
        val layoutMesas: LinearLayout = itemView.findViewById(R.id.layoutMesas)

        init {
            itemView.setOnClickListener {
            // A holder tapped while it has no position is ignored, which avoids indexing the list
            // with -1.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val returnIntent = Intent()
            // The extra carries the table number rather than the position; the two match here only
            // because the activity builds the list in order from 0.
            returnIntent.putExtra("mesa", mesas[adapterPosition].numero)
            (context as MesasActivity).setResult(Activity.RESULT_OK, returnIntent)
            (context as MesasActivity).finish()

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): mesasViewHolder {
        val itemView = inflater.inflate(R.layout.recyclerview_mesa, parent, false)
        return mesasViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: mesasViewHolder, position: Int) {
        val current = mesas[position]
        if (current.numero == 0) {
            holder.mesasMontoView.text = ""
            holder.mesasItemView.text = "Mostrador"
        }else {
            holder.mesasMontoView.text = Globales.formatearMonedaDecimales(current.montoTotal)
            holder.mesasItemView.text = current.numero.toString()
        }

        // Selection is checked first, so a selected table that has a total still shows the
        // selected background.
        if (current.numero == localPOS.mesaSeleccionada){
            holder.layoutMesas.setBackgroundResource(R.drawable.btn_background_mesa_seleccionada)
        } else {
            if (current.montoTotal > 0.0){
                holder.layoutMesas.setBackgroundResource(R.drawable.btn_background_mesas_ocupada)
            }
            else {
                holder.layoutMesas.setBackgroundResource(R.drawable.btn_background_mesas_libre)
            }

        }

    }

    /**
     * The list reference is stored, not copied, and every tile is rebound.
     */
    internal fun setMesas(mesas: List<Mesa>) {
        this.mesas = mesas
        notifyDataSetChanged()
    }

    override fun getItemCount() = mesas.size
}
