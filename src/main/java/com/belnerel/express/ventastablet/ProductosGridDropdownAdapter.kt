/*
 * Grid version of the product list: rows come from recyclerview_producto_grid_item, and binding
 * follows the same steps. The chosen price list picks one of seven price fields, a zero price is
 * hidden, and an image URL hides the favourite/cart icons. Clicks go through
 * ProductosDropdownAdapter.ProductosSelectedListener, so one listener implementation can serve
 * both adapters.
 */
package com.belnerel.express.ventastablet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnerel.express.R
import com.belnerel.express.data.Productos
import com.squareup.picasso.Picasso

class ProductosGridDropdownAdapter(
    private var productos: List<Productos>,
    ) : RecyclerView.Adapter<ProductosGridDropdownAdapter.ProductosGridViewHolder>() {
    /**
     * Optional callback; while it is null, tapping a cell does nothing.
     */
    private var productosSelectedListener: ProductosDropdownAdapter.ProductosSelectedListener? = null
    /**
     * Starts at list 1. Changing it does not call notify, so visible cells keep their old price
     * until they are rebound.
     */
    private var listaDePrecios: Int = 1

    fun setCategorySelectedListener(productosSelectedListener: ProductosDropdownAdapter.ProductosSelectedListener) {
        this.productosSelectedListener = productosSelectedListener
    }

    class ProductosGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvProductos: TextView = itemView.findViewById(R.id.textViewNombre)
        var tvPrecio: TextView = itemView.findViewById(R.id.textViewPrecio)
        val star: ImageView = itemView.findViewById(R.id.imageViewMenu)
        val cart: ImageView = itemView.findViewById(R.id.imageViewCart)
        val product: ImageView = itemView.findViewById(R.id.imageViewProduct)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductosGridViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_producto_grid_item, parent, false)
        return ProductosGridViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ProductosGridViewHolder, position: Int) {
        val producto = productos[position]
        holder.tvProductos.text = producto.snombre

        var precio = when (listaDePrecios) {
            1 -> producto.rpreciou
            2 -> producto.rpreciou2 ?: 0.0
            3 -> producto.rpreciou3 ?: 0.0
            4 -> producto.rpreciou4 ?: 0.0
            5 -> producto.rpreciou5 ?: 0.0
            6 -> producto.rpreciou6 ?: 0.0
            7 -> producto.rpreciou7 ?: 0.0
            else -> 0.0
        }

        // A price of 0.0, whether it is real or comes from a null field or an unknown list, shows
        // as blank text.
        if (precio.equals(0.0)){
            holder.tvPrecio.text = ""
        }else{
            holder.tvPrecio.text = String.format("%1\$,.2f", precio)
        }

        // Hidden first so that a recycled cell without an image does not keep a stale picture.
        holder.product.visibility = View.GONE

        val estrella = producto.bfavorito
        holder.star.visibility = if (estrella == "T") View.VISIBLE else View.GONE
        holder.cart.visibility = if (estrella != "T") View.VISIBLE else View.GONE

        // Agregar un OnClickListener para el ítem
        holder.itemView.setOnClickListener {
            // Passes the position captured when the cell was bound, along with the product.
            productosSelectedListener?.onProductoSelected(position, producto)
        }

        val imageURL = producto.surlimage1
        if(!imageURL.isNullOrEmpty()){
            val url = if(imageURL?.startsWith("https://images1-focus-opensocial.googleusercontent.com/gadgets/proxy?container=focus&refresh=604800") == true)
                // split("&url=")[1] assumes that marker is present after the prefix.
                imageURL?.split("&url=")?.get(1) else imageURL ?: ""
            Picasso.get().load(url).into(holder.product)
            holder.product.visibility = View.VISIBLE
            holder.star.visibility = View.GONE
            holder.cart.visibility = View.GONE
        }
    }

    override fun getItemCount() = productos.size

    fun setProductos(productos: List<Productos>) {
        this.productos = productos
        // Redraws every cell, because no per-item change events are sent.
        notifyDataSetChanged()
    }

    fun setListaDePrecios(listaDePrecios: Int) {
        this.listaDePrecios = listaDePrecios
    }
}
