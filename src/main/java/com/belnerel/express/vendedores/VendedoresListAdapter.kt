/*
 * Binds seller rows as "surname, name" text and turns a row tap into the activity's result.
 * setVendedores replaces the whole list at once. Taps read from that same list, so positions match
 * what is on screen.
 */
package com.belnerel.express.vendedores

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnerel.express.R
import com.belnerel.express.data.Vendedores

class VendedoresListAdapter(private val context: Context) :
    RecyclerView.Adapter<VendedoresListAdapter.VendedoresViewHolder>() {
    inner class VendedoresViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vendedorItemView: TextView
        init {
            vendedorItemView = itemView.findViewById(R.id.textView)
            itemView.setOnClickListener() {
                // A row that was removed or not yet laid out has no position and could index the
                // wrong seller.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // This cast only works when the adapter was built with a VendedoresActivity as its
                // context.
                var activity = context as VendedoresActivity
                var resultCode = activity.requestCode();
                Log.d("REQ", resultCode.toString())
                // With request code 10, the tapped seller's id is returned as RESULT_OK and the
                // screen closes. For any other code, a tap only logs.
                if (resultCode == 10) {
                    Log.d("VEND", "onClick: " + vendedores[adapterPosition].sapellido)
                    val data: Intent = Intent()
                    data.putExtra("id", vendedores[adapterPosition].id)
                    activity.setResult(Activity.RESULT_OK, data)
                    activity.finish()
                }
            }
        }

    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var vendedores: List<Vendedores> = emptyList() // Cached copy of vendedores

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendedoresViewHolder {
        val itemView = inflater.inflate(R.layout.recyclerview_vendedor_item, parent, false)
        return VendedoresViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VendedoresViewHolder, position: Int) {
        val current = vendedores.get(position)
        holder.vendedorItemView.text =  current.sapellido+", "+current.snombre
    }

    internal fun setVendedores(vendedores: List<Vendedores>) {
        this.vendedores = vendedores
        // Redraws every row, since no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = vendedores.size
}
