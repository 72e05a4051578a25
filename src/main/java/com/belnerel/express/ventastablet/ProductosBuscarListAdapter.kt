/*
 * Binds product rows for a search list, showing name, initials, a price taken from the selected
 * price list and a quantity badge. The badge is driven by the shared VentaViewModel's
 * renglonesCount map, keyed by product id. setProductos replaces the list and redraws every row,
 * and row taps are passed to the ProductoSelectedListener.
 */
package com.belnerel.express.ventastablet

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.data.Productos
import com.belnerel.express.ventas.VentaViewModel

/**
 * The Application is used only to obtain the shared VentaViewModel.
 */
class ProductosBuscarListAdapter(private val context: Context, application: Application): RecyclerView.Adapter<ProductosBuscarListAdapter.ProductosBuscarViewHolder>() {

    private var productoSelectedListener: ProductoSelectedListener? = null


    class ProductosBuscarViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var tvProductos: TextView
        var tvPrecio: TextView
        val tvLetras: TextView
        val tvCantidad: TextView

        init {
            tvProductos = itemView.findViewById(R.id.textViewNombre)
            tvPrecio = itemView.findViewById(R.id.textViewPrecio)
            tvLetras = itemView.findViewById(R.id.textViewLetras)
            tvCantidad = itemView.findViewById(R.id.textViewCantidad)

        }
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private var productos: List<Productos> = emptyList()
    /**
     * Selects which of the seven price fields onBindViewHolder shows; it defaults to 1.
     */
    private var listaDePrecios = 1
    private val ventaViewModel: VentaViewModel = VentaViewModel.getVentaViewModel(application)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductosBuscarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_producto_item_buscar, parent, false)
        return ProductosBuscarViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ProductosBuscarViewHolder, position: Int) {
        // Inside this method, productos names the single row item and shadows the list field.
        val productos = productos[position]
        holder.tvProductos.text = productos.snombre
        // List 1 reads rpreciou directly, lists 2 to 7 treat a null price as 0.0, and any other
        // number yields 0.0.
        val rpreciou: Double = when (listaDePrecios) {
            1 -> productos.rpreciou
            2 -> productos.rpreciou2 ?: 0.0
            3 -> productos.rpreciou3 ?: 0.0
            4 -> productos.rpreciou4 ?: 0.0
            5 -> productos.rpreciou5 ?: 0.0
            6 -> productos.rpreciou6 ?: 0.0
            7 -> productos.rpreciou7 ?: 0.0
            else -> 0.0
        }

        // A zero price, including a missing one, leaves the price text blank instead of showing
        // 0.00.
        if (rpreciou.equals(0.0)) {
            holder.tvPrecio.text = ""
        } else {
            // The format gives two decimals with grouping in the default locale, so 1234.5 shows
            // as "1,234.50" in an English locale.
            holder.tvPrecio.text = String.format("%1\$,.2f", rpreciou)
        }

        holder.tvLetras.text = productos.iniciales

        var cantidad: Double
        if (ventaViewModel.renglonesCount.containsKey(productos.id)) {
            // The count is shown as a whole number, and a count of 0 hides the badge.
            cantidad = ventaViewModel.renglonesCount.getValue(productos.id).toDouble()
            if (cantidad == 0.0) {
                holder.tvCantidad.visibility = View.GONE
            } else {
                holder.tvCantidad.visibility = View.VISIBLE
            }
            holder.tvCantidad.text = cantidad.toInt().toString()
        }

        // Hiding the badge explicitly matters because recycled holders may still be VISIBLE from
        // an earlier row.
        if (!ventaViewModel.renglonesCount.containsKey(productos.id)) {
            holder.tvCantidad.visibility = View.GONE
        }

        // Each bind sets a fresh listener, so a tap reports the product currently bound to that
        // holder.
        holder.itemView.setOnClickListener {
            productoSelectedListener?.onProductoSelected(productos)
        }
    }

    fun setProductos(productos: List<Productos>) {
        this.productos = productos
        notifyDataSetChanged()
    }

    /**
     * This does not redraw anything. Rows already on screen keep their old price until they are
     * bound again, for example after setProductos.
     */
    fun setListaDePrecios(listaDePrecios: Int) {
        this.listaDePrecios = listaDePrecios
    }

    override fun getItemCount() = productos.size

    fun setProductoSelectedListener(itemSelectedListener: ProductoSelectedListener) {
        this.productoSelectedListener = itemSelectedListener
    }

    interface ProductoSelectedListener {
        fun onProductoSelected(producto: Productos)
    }

}
