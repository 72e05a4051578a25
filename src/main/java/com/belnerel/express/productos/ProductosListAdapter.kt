/*
 * Binds product rows into a RecyclerView and turns a tap into either a picked result or an edit
 * screen. The hosting ProductosActivity supplies the list through setProductos and the mode
 * through requestCode(). With mode 2, a tap returns the product id to the caller and closes the
 * activity. Any other mode opens NuevoProductoActivity with that id and mode.
 */
package com.belnerel.express.productos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belnerel.express.R
import com.belnerel.express.data.Productos
import com.squareup.picasso.Picasso

class ProductosListAdapter internal constructor(
        context: Context
) : RecyclerView.Adapter<ProductosListAdapter.ProductosViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Replaced wholesale by setProductos. It starts empty, so getItemCount is 0 before the first
     * filter.
     */
    private var productos = emptyList<Productos>()
    private val context = context

    inner class ProductosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productoItemView: TextView = itemView.findViewById(R.id.textViewNombre)
        val star: ImageView = itemView.findViewById<ImageView>(R.id.imageViewMenu)
        val cart: ImageView = itemView.findViewById<ImageView>(R.id.imageViewCart)
        val product: ImageView = itemView.findViewById<ImageView>(R.id.imageViewProduct)
        init {
            itemView.setOnClickListener {
                // A tap during a layout change can have no position, and indexing productos with
                // it would be out of range.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The adapter assumes its context is ProductosActivity, both to read the mode and
                // to finish it.
                val requestCode = (context as ProductosActivity).requestCode()
                Log.d("AGREGARITEM", requestCode.toString())
                if (requestCode == 2) {
                    Log.d("AGREGARITEM", "onClick: ${productos[adapterPosition].snombre}")
                    val intent: Intent = Intent()
                    intent.putExtra("id", productos[adapterPosition].id)
                    ((context) as ProductosActivity).setResult(Activity.RESULT_OK, intent)
                    ((context) as ProductosActivity).finish()
                } else {
                    Log.d("PROD", "onClick: ${productos[adapterPosition].snombre}")
                    val intent = Intent(itemView.context, NuevoProductoActivity::class.java)
                    intent.putExtra("id", productos[adapterPosition].id)
                    intent.putExtra("requestCode", requestCode)
                    ContextCompat.startActivity(itemView.context, intent, null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductosViewHolder {
        val itemView = inflater.inflate(R.layout.recyclerview_producto_item, parent, false)
        return ProductosViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ProductosViewHolder, position: Int) {
        val current = productos[position]
        holder.productoItemView.text = current.snombre
        // Views are recycled, so each bind resets every icon instead of relying on the previous
        // row's state.
        holder.product.visibility = View.GONE
        // Favorites ("T") show the star, and other rows show the cart icon.
        holder.star.visibility = if (current.bfavorito == "T") View.VISIBLE else View.GONE
        holder.cart.visibility = if (current.bfavorito == "T") View.GONE else View.VISIBLE
        // A row with an image URL shows only the Picasso-loaded picture, overriding both icons.
        if (!current.surlimage1.isNullOrEmpty()) {
            Picasso.get().load(current.surlimage1).into(holder.product)
            holder.product.visibility = View.VISIBLE
            holder.star.visibility = View.GONE
            holder.cart.visibility = View.GONE
        }
    }

    internal fun setProductos(productos: List<Productos>) {
        this.productos = productos
        // Redraws all rows, since the new list is not diffed against the old one.
        notifyDataSetChanged()
    }

    override fun getItemCount() = productos.size
}
