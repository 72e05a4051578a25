/*
 * Binds a list of Productos to rows inflated from recyclerview_producto_item. Each row shows the
 * name, a price read from one of seven price fields, and either a product image or a
 * favourite/cart icon. The price list number and the click listener are adapter state set through
 * setters. setProductos swaps the data and redraws every row, while setListaDePrecios only affects
 * rows bound afterwards.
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

class ProductosDropdownAdapter(
    private var productos: List<Productos>,

    ) : RecyclerView.Adapter<ProductosDropdownAdapter.ProductosViewHolder>() {
    private var productosSelectedListener: ProductosSelectedListener? = null
    /**
     * Selects the price field shown in onBindViewHolder: values 1 to 7 pick a field, and any other
     * value shows no price.
     */
    private var listaDePrecios: Int = 1

    fun setCategorySelectedListener(productosSelectedListener: ProductosSelectedListener) {
        this.productosSelectedListener = productosSelectedListener
    }

    class ProductosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvProductos: TextView = itemView.findViewById(R.id.textViewNombre)
        var tvPrecio: TextView = itemView.findViewById(R.id.textViewPrecio)
        val star: ImageView = itemView.findViewById(R.id.imageViewMenu)
        val cart: ImageView = itemView.findViewById(R.id.imageViewCart)
        val product: ImageView = itemView.findViewById(R.id.imageViewProduct)
    }

    interface ProductosSelectedListener {
        fun onProductoSelected(position: Int, productos: Productos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductosViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_producto_item, parent, false)
        return ProductosViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ProductosViewHolder, position: Int) {
        val producto = productos[position]
        holder.tvProductos.text = producto.snombre

        // List 1 reads rpreciou directly, while lists 2 to 7 fall back to 0.0 when their field is
        // null; for example, list 3 with rpreciou3 null gives 0.0.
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

        // A zero price leaves the text empty. Otherwise it gets grouping and two decimals in the
        // default locale, so 1234.5 shows as 1,234.50 in an English locale.
        if (precio.equals(0.0)){
            holder.tvPrecio.text = ""
        }else{
            holder.tvPrecio.text = String.format("%1\$,.2f", precio)
        }

        // Reset on every bind because holders are recycled, so a row without an image never shows
        // the previous row's picture.
        holder.product.visibility = View.GONE

        val estrella = producto.bfavorito
        // "T" shows the star and any other value, null included, shows the cart, so exactly one
        // icon is visible at this point.
        holder.star.visibility = if (estrella == "T") View.VISIBLE else View.GONE
        holder.cart.visibility = if (estrella != "T") View.VISIBLE else View.GONE

        // Agregar un OnClickListener para el ítem
        holder.itemView.setOnClickListener {
            productosSelectedListener?.onProductoSelected(position, producto)
        }

        val imageURL = producto.surlimage1
        if(!imageURL.isNullOrEmpty()){
            // Links with this fixed proxy prefix are cut down to the text after "&url="; other
            // links load unchanged.
            val url = if(imageURL?.startsWith("https://images1-focus-opensocial.googleusercontent.com/gadgets/proxy?container=focus&refresh=604800") == true)
                imageURL?.split("&url=")?.get(1) else imageURL ?: ""
            Picasso.get().load(url).into(holder.product)
            // When an image exists it replaces both icons.
            holder.product.visibility = View.VISIBLE
            holder.star.visibility = View.GONE
            holder.cart.visibility = View.GONE
        }
    }

    override fun getItemCount() = productos.size

    fun setProductos(productos: List<Productos>) {
        this.productos = productos
        notifyDataSetChanged()
    }

    fun setListaDePrecios(listaDePrecios: Int) {
        this.listaDePrecios = listaDePrecios
    }
}
