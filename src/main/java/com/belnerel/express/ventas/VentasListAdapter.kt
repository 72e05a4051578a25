/*
 * Editable list of the sale's rows. Each item shows the name, the quantity as whole units and
 * price × quantity; the delete icon removes the row from the list given to setVentas and from the
 * shared VentaViewModel's renglonesCount, and the row popup (PopupMontos) edits the row by its
 * idrenglon. Every change is reported through ventasListener.onChangeVentas so the screen can
 * recompute totals.
 */
package com.belnerel.express.ventas

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow.OnDismissListener
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.ventastablet.PopupMontos
import com.belnerel.express.ventastablet.PopupNumerico

class VentasListAdapter internal constructor(val context: Context, application: Application) :
    RecyclerView.Adapter<VentasListAdapter.VentasViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var ventas: List<RengVentas> = ArrayList()

    /**
     * Same shared instance the sale screen uses, through getVentaViewModel.
     */
    private val ventaViewModel = VentaViewModel.getVentaViewModel(application)

    @JvmField
    var ventasListener: VentasListener? = null
    private var menu: PopupNumerico? = null
    private var menuDescuento: PopupNumerico? = null
    private var menuPrecio: PopupNumerico? = null
    private var menuMontos: PopupMontos? = null
    var popupPoint: View? = null

    /**
     * Removes the row from the list passed to setVentas, which must be mutable; when that list is
     * renglones the row leaves the sale itself. renglonesCount is keyed by product id, so removing
     * one of two rows of a product drops the count for both.
     */
    fun removeAt(position: Int) {
        ventaViewModel.renglonesCount.remove(ventas[position].id)
        (ventas as MutableList).removeAt(position)
        notifyItemRemoved(position)
    }

    interface VentasListener {
        fun onPopup(item: RengVentas)
        fun onChangeVentas(item: RengVentas?)
    }

    inner class VentasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvProductos: TextView
        var tvPrecio: TextView

        val imageViewBorrarItem: ImageView

        init {
            tvProductos = itemView.findViewById(R.id.textViewNombre)
            tvPrecio = itemView.findViewById(R.id.textViewPrecio)
            imageViewBorrarItem = itemView.findViewById(R.id.imageViewBorrarItem)

            imageViewBorrarItem.setOnClickListener {
                removeAt(adapterPosition)
                if (ventasListener != null) {
                    ventasListener!!.onChangeVentas(null)
                }
            }

        }

        /**
         * Rows of type "U" open the popup on button 1, all others on button 0.
         */
        fun mostrarPopup(view: View) {
            if (ventas[adapterPosition].stipoproducto == "U")
                mostrarActivityMontos(view, 1)
            else
                mostrarActivityMontos(view, 0)
        }

        /**
         * Opens the amounts popup below popupPoint for this row; every button, accept, delete or
         * dismiss notifies onChangeVentas, and onPopup reports the row that was opened.
         */
        private fun mostrarActivityMontos(view: View, seleccionarBoton: Int) {
            menuMontos = PopupMontos(context)
            menuMontos!!.isOutsideTouchable = false
            menuMontos!!.setButtonSelectedListener(object : PopupNumerico.ButtonSelectedListener {
                override fun onButtonSelected(num: Double?) {
                    notifyDataSetChanged()
                    if (ventasListener != null)
                        ventasListener!!.onChangeVentas(null)
                }

                override fun onAceptar(item: RengVentas) {
                    if (ventasListener != null)
                        ventasListener!!.onChangeVentas(item)
                }

                override fun onEliminar() {
                    if (ventasListener != null)
                        ventasListener!!.onChangeVentas(null)
                }

            })
            menuMontos!!.setOnDismissListener(OnDismissListener {
                if (ventasListener != null)
                    ventasListener!!.onChangeVentas(null)
            })
            val position = adapterPosition
            menuMontos!!.setParams(ventas[adapterPosition].idrenglon, false, seleccionarBoton)

            menuMontos!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            menuMontos!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            menuMontos!!.isFocusable = true
            menuMontos!!.showAsDropDown(popupPoint)

            if (ventasListener != null) {
                ventasListener!!.onPopup(ventas[position])
            }
        }


    }

    fun setVentasListener(ventasListener: VentasListener) {
        this.ventasListener = ventasListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VentasViewHolder {
        val itemView = inflater.inflate(R.layout.new_express_list_item, parent, false)
        return VentasViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VentasViewHolder, position: Int) {
        val current = ventas[position]

        // Type "U" rows show the name only; others add the quantity truncated to whole units, so
        // 1.5 shows as "x 1u".
        if (current.stipoproducto == "U")
            holder.tvProductos.text = current.snombre
        else
            holder.tvProductos.text = current.snombre + " x " + String.format(
                "%d",
                current.rcantidad.toInt()
            ) + "u"

        // The price shown is unit price × quantity with grouping separators and two decimals, not
        // the row total after discounts.
        holder.tvPrecio.text = String.format("%1$,.2f", current.rpreciou * current.rcantidad)
    }

    internal fun setVentas(ventas: List<RengVentas>) {
        this.ventas = ventas
        notifyDataSetChanged()
    }

    override fun getItemCount() = ventas.size


}
