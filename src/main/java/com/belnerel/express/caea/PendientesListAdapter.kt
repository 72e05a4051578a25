/*
 * Lists Recibo rows in a RecyclerView and tracks a single selected row by its id rather than its
 * position. Selection changes from a row click or from seleccionarPrimero, seleccionarSiguiente
 * and seleccionarAnterior. Each of these stores the new id in idItemSeleccionado, reports the row
 * and index to the ItemSelectedListener, and usually calls notifyDataSetChanged so bind repaints
 * the highlight. setItemSelectedListener must be called before any seleccionar method, because
 * those methods dereference the listener with !!.
 */
package com.belnerel.express.caea

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.databinding.RecyclerviewRecibosListaBinding
import com.belnerel.express.recibos.Recibo

class PendientesListAdapter(val context: Context) : RecyclerView.Adapter<PendientesListAdapter.PendientesViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var recibos =  listOf<Recibo>()
    /**
     * An empty string means no row is selected. Because the selection is matched by id, it
     * survives setRecibos as long as the same id is still in the list.
     */
    private var idItemSeleccionado = ""

    private var itemSelectedListener : ItemSelectedListener? = null

    interface ItemSelectedListener {
        fun onComprobantesSelected(recibo: Recibo?, indice : Int);
    }


    inner class PendientesViewHolder(private val binding: RecyclerviewRecibosListaBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // Rows flagged esTitulo are headers, so clicks on them are ignored; NO_POSITION
                // also covers a row that is being removed.
                if (adapterPosition != RecyclerView.NO_POSITION && !recibos[adapterPosition].esTitulo) {
                    if (itemSelectedListener != null && adapterPosition != RecyclerView.NO_POSITION)
                        itemSelectedListener!!.onComprobantesSelected(recibos[adapterPosition], adapterPosition);

                    // A full redraw happens only when the id actually changes, so clicking the
                    // selected row again still notifies the listener but does not rebind the list.
                    if (idItemSeleccionado != recibos[adapterPosition].id!! && adapterPosition != RecyclerView.NO_POSITION) {
                        idItemSeleccionado = recibos[adapterPosition].id!!;
                        notifyDataSetChanged();
                    }
                }
            }
        }

        fun bind(current: Recibo) {
            binding.imageViewIcono.visibility = View.VISIBLE;

            // Zero-pads the point of sale to 4 digits and the number to 8. For example, tipo "A",
            // idPV 3 and numeroInt 125 give "A 0003-00000125".
            binding.textViewNumero.text = "%s %04d-%08d".format(current.tipo, current.idPV, current.numeroInt);
            binding.textViewTotal.text = "$ " + Globales.formatearDecimales(current.total).toString();
            binding.textViewCliente.text = current.cliente
            binding.textViewFechayHora.text = current.hora;

            // A total of zero counts as an invoice; only negative totals get the credit-note
            // color.
            if (current.total >= 0)
                binding.colorIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.colorFactura));
            else
                binding.colorIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNotaDeCredito));

            // The selected row is tinted with the theme's colorPrimary, lightened. Every other row
            // alternates between the even and odd colors by its adapter position.
            if (idItemSeleccionado == current.id) {
                val typedValue = TypedValue()
                val theme: Resources.Theme = context.getTheme()
                theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
                @ColorInt val color = typedValue.data;

                binding.root.setBackgroundColor(Globales.lightenColor(color));
            } else {
                if (adapterPosition % 2 == 0){
                    binding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRowEven));
                }
                else {
                    binding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRowOdd));
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return recibos.count();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PendientesViewHolder {
        val binding =  RecyclerviewRecibosListaBinding.inflate(
            inflater, parent, false
        )
        return PendientesViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PendientesViewHolder, position: Int) {
        val current = recibos[position]
        holder?.bind(current)
    }

    internal fun setRecibos(recibos: List<Recibo>) {
        this.recibos = recibos
        notifyDataSetChanged()
    }

    fun setItemSelectedListener(itemSelectedListener: ItemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener
    }

    /**
     * Selects the first row, or on an empty list clears the selection and reports null with index
     * -1.
     */
    fun seleccionarPrimero() {
        //Seleccionando el primero ticket de la lista
        if (recibos.isNotEmpty()) {
            idItemSeleccionado = recibos[0].id

            itemSelectedListener!!.onComprobantesSelected(recibos[0], 0);
        }
        else {
            idItemSeleccionado = ""
            itemSelectedListener!!.onComprobantesSelected(null, -1);
        }
    }

    fun seleccionarSiguiente() : Int{
        // indexOfFirst gives -1 when nothing is selected. On a 3-row list that means -1 < 2, so
        // the first row is picked and 0 is returned.
        val indice = recibos.indexOfFirst { it.id ==  idItemSeleccionado  }

        // At the last row, for example indice 2 of 3, the selection stays put and the same row is
        // reported again. On an empty list, -1 < -1 is false, so null and -1 are reported.
        if (indice < recibos.size - 1) {
            idItemSeleccionado = recibos[indice + 1].id
            itemSelectedListener!!.onComprobantesSelected(recibos[indice + 1], indice + 1);
            notifyDataSetChanged()
            return indice + 1
        }

        itemSelectedListener!!.onComprobantesSelected(recibos.getOrNull(indice), indice);
        return indice
    }

    fun seleccionarAnterior() : Int {
        val indice = recibos.indexOfFirst { it.id ==  idItemSeleccionado  }

        // When indice is 0 or -1 nothing moves: the current row, or null, is reported and indice
        // is returned unchanged.
        if (indice > 0) {
            idItemSeleccionado = recibos[indice - 1].id
            itemSelectedListener!!.onComprobantesSelected(recibos[indice - 1], indice - 1);
            notifyDataSetChanged()
            return indice - 1
        }
        itemSelectedListener!!.onComprobantesSelected(recibos.getOrNull(indice), indice);
        return indice
    }
}
