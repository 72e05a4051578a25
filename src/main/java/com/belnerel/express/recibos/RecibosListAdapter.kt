/*
 * Lists receipts in a RecyclerView and tracks one selected receipt by its id. setRecibos replaces
 * the list, and onBindViewHolder formats each row's number, total, client and time. It colors a
 * side indicator by the sign of the total and paints the background either as the selected row or
 * in alternating stripes. A tap goes through the holder's click, which reports the receipt to the
 * optional listener. If the selection changed, click stores the new id and rebinds every row so
 * the old highlight is cleared.
 */
package com.belnerel.express.recibos

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.R

class RecibosListAdapter internal constructor(val context: Context) :
        RecyclerView.Adapter<RecibosListAdapter.RecibosViewHolder>() {

    private var reciboSelectedListener: ReciboSelectedListener? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var recibos: List<Recibo> = ArrayList()
    /**
     * Empty means nothing is selected. The selection survives setRecibos as long as a receipt with
     * the same id is still in the new list.
     */
    private var idReciboSeleccionado = ""

    inner class RecibosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are nullable, so a row layout lacking one of these ids still binds, and the
         * safe calls just skip that field.
         */
        val textViewNumero: TextView? = itemView.findViewById(R.id.textViewNumero)
        val textViewTotal: TextView? = itemView.findViewById(R.id.textViewTotal)
        val textViewFechayHora: TextView? = itemView.findViewById(R.id.textViewFechayHora)
        val textViewCliente: TextView? = itemView.findViewById(R.id.textViewCliente)
        val colorIndicator: View? = itemView.findViewById(R.id.colorIndicator)

        init {
            itemView.setOnClickListener {
                click()
            }
        }

        fun click() {
            // Sin posición válida (p. ej. durante un cambio de datos) no hay recibo que seleccionar
            if (adapterPosition == RecyclerView.NO_POSITION) return
            Log.d("REC", "onClick: ${recibos[adapterPosition].id}")
            if (reciboSelectedListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                reciboSelectedListener!!.onReciboSelected(recibos[adapterPosition])
            }
            //Si el recibo pulsado no es el seleccionado actualmente, pasa a serlo
            if ((idReciboSeleccionado != recibos[adapterPosition].id) && adapterPosition != RecyclerView.NO_POSITION){
                idReciboSeleccionado = recibos[adapterPosition].id
                // A full rebind is needed because both the previously selected row and the new one
                // change background, and only the new id is known here.
                notifyDataSetChanged()
            }
        }
    }

    interface ReciboSelectedListener {
        fun onReciboSelected(recibo: Recibo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecibosViewHolder {
        val itemView = inflater.inflate(R.layout.recyclerview_recibos_lista, parent, false)
        return RecibosViewHolder(itemView)
    }

    override fun getItemCount() = recibos.size

    override fun onBindViewHolder(holder: RecibosViewHolder, position: Int) {
        val current = recibos[position]
        // Builds the number from tipo, idPV padded to four digits and numeroInt padded to eight;
        // for example, tipo "A", idPV 3 and numeroInt 125 give "A 0003-00000125".
        holder.textViewNumero?.text = current.tipo+" "+current.idPV.toString().padStart(4,'0')+"-"+current.numeroInt.toString().padStart(8,'0')
        holder.textViewTotal?.text = "$" + Globales.formatearDecimales(current.total)
        holder.textViewCliente?.text = current.cliente
        holder.textViewFechayHora?.text = current.hora

        // A total of exactly zero gets colorFactura; only negative totals get colorNotaDeCredito.
        if (current.total >= 0){
            holder.colorIndicator?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorFactura))
        } else {
            holder.colorIndicator?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNotaDeCredito))
        }
        //Color de fondo segun selección
        if (idReciboSeleccionado == recibos[position].id) {
            val typedValue = TypedValue()
            // Resolves the theme's colorPrimary at bind time, so the highlight follows the
            // context's theme, then passes it through Globales.lightenColor.
            context.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
            val color = typedValue.data
            holder.itemView.setBackgroundColor(
                Globales.lightenColor(
                    color
                )
            )
        } else {
            //Alterna color de fondo de los items
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.colorRowEven
                ))
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.colorRowOdd
                ))
            }
        }
    }

    internal fun setRecibos(recibos: List<Recibo>) {
        this.recibos = recibos
        notifyDataSetChanged()
    }

    fun setReciboSelectedListener(reciboSelectedListener: ReciboSelectedListener) {
        this.reciboSelectedListener = reciboSelectedListener
    }
}
