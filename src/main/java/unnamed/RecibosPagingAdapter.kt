/*
 * Shows paged Recibo items in a RecyclerView and tracks one selected receipt by its id. A tap on a
 * row hands the item to the ReciboSelectedListener, stores its id and rebinds every row.
 * seleccionarItemPorPosicion sets the same selection without notifying the listener.
 * onBindViewHolder paints the selected row with a color derived from the theme's colorPrimary, and
 * the other rows in alternating even and odd colors. DiffUtil matches items by id and compares
 * their contents by equality.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.recibos.Recibo

class RecibosPagingAdapter(
    private val context: Context,
    private val reciboSelectedListener: ReciboSelectedListener
) : PagingDataAdapter<Recibo, RecibosPagingAdapter.RecibosViewHolder>(ReciboDiffCallback) {

    /**
     * Id of the selected receipt; onBindViewHolder highlights any row whose id equals it.
     */
    private var idReciboSeleccionado: String? = ""
    private var posicionSeleccionada:Int = -1

    interface ReciboSelectedListener {
        fun onReciboSelected(recibo: Recibo)
    }

    inner class RecibosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textViewNumero: TextView? = itemView.findViewById(R.id.textViewNumero)
        val textViewTotal: TextView? = itemView.findViewById(R.id.textViewTotal)
        val textViewFechayHora: TextView? = itemView.findViewById(R.id.textViewFechayHora)
        val textViewCliente: TextView? = itemView.findViewById(R.id.textViewCliente)
        val colorIndicator: View? = itemView.findViewById(R.id.colorIndicator)

        init {
            itemView.setOnClickListener { click() }
        }

        private fun click() {
            // The position is NO_POSITION while the holder is being removed or rebound, and
            // getItem returns null for a placeholder that is not loaded yet, so in both cases the
            // tap is ignored.
            val posicion = bindingAdapterPosition
            if (posicion != RecyclerView.NO_POSITION) {
                val recibo = getItem(posicion) ?: return
                Log.d("RecibosPagingAdapter", "Click en recibo: ${recibo.id}")
                Log.d("REC","onClick: ${recibo.id}")
                reciboSelectedListener.onReciboSelected(recibo)
                // The listener hears every tap, but rows are rebound only when the selection
                // changes; notifyDataSetChanged also redraws the previously highlighted row so
                // that its highlight is cleared.
                if (idReciboSeleccionado != recibo.id) {
                    idReciboSeleccionado = recibo.id
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecibosViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recyclerview_recibos_lista, parent, false)
        return RecibosViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecibosViewHolder, position: Int) {
        val recibo = getItem(position) ?: return

        // For example, tipo "A" with idPV 3 and numeroInt 125 shows as "A 0003-00000125"; padStart
        // only pads, so longer numbers are kept whole.
        holder.textViewNumero?.text = "${recibo.tipo} ${recibo.idPV.toString().padStart(4,'0')}-${recibo.numeroInt.toString().padStart(8,'0')}"
        holder.textViewTotal?.text = "$"+Globales.formatearDecimales(recibo.total)
        holder.textViewCliente?.text = recibo.cliente
        holder.textViewFechayHora?.text = recibo.hora


        // Zero and positive totals get colorFactura, and negative totals get colorNotaDeCredito.
        if (recibo.total >= 0.0) {
            holder.colorIndicator?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorFactura))
        } else {
            holder.colorIndicator?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNotaDeCredito))
        }

        if (idReciboSeleccionado == recibo.id) {
            val typedValue = TypedValue()
            // Resolves the theme's colorPrimary into typedValue.data, which Globales.lightenColor
            // turns into the highlight color.
            context.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
            val baseColor = typedValue.data
            val selectedColor = Globales.lightenColor(baseColor)
            holder.itemView.setBackgroundColor(selectedColor)
        } else {
            // Stripes follow the adapter position, so positions 0, 2 and 4 get colorRowEven; every
            // branch sets a background because recycled holders would otherwise keep an old color.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRowEven))
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRowOdd))
            }
        }

    }
    companion object {
        val ReciboDiffCallback: DiffUtil.ItemCallback<Recibo> = object : DiffUtil.ItemCallback<Recibo>() {
            // Identity rests on the id alone, so an edited receipt that keeps its id is treated as
            // the same row.
            override fun areItemsTheSame(oldItem: Recibo, newItem: Recibo): Boolean {
                return oldItem.id == newItem.id
            }

            // Relies on Recibo's equals to decide whether a matched row must be rebound.
            override fun areContentsTheSame(oldItem: Recibo, newItem: Recibo): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Selects without calling the listener; out-of-range positions and unloaded placeholders leave
     * the selection unchanged.
     */
    fun seleccionarItemPorPosicion(position: Int) {
        if (position >= 0 && position < itemCount) {
            val recibo = getItem(position) ?: return
            idReciboSeleccionado = recibo.id
            posicionSeleccionada =position
            notifyDataSetChanged()
        }
    }
    /**
     * Returns null instead of throwing for positions outside 0 until itemCount, and also for
     * placeholders.
     */
    fun getCurrentItem(position: Int): Recibo? {
        return if (position in 0 until itemCount) getItem(position) else null
    }
}
