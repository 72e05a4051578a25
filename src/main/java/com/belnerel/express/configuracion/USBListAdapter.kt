/*
 * Lists USB devices by product name, or by device name when the product name is null. A tap sets
 * the device name as the owning activity's result and closes that activity.
 */
package com.belnerel.express.configuracion

import android.app.Activity
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Lista de dispositivos USB de USBListActivity: al tocar uno, la actividad devuelve su nombre
 * ("deviceName") y se cierra.
 */
class USBListAdapter(private val activity: Activity) : RecyclerView.Adapter<USBListAdapter.ViewHolder>() {

    private var lista: List<UsbDevice> = emptyList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // text1 is the TextView id inside android.R.layout.simple_list_item_1, the layout inflated
        // below.
        val texto: TextView = view.findViewById(android.R.id.text1)
    }

    fun setList(devices: List<UsbDevice>) {
        // The given list is kept without copying, and the rows change on screen only after
        // notifyDataSetChanged.
        lista = devices
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun getItemCount(): Int = lista.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = lista[position]
        holder.texto.text = device.productName ?: device.deviceName
        holder.itemView.setOnClickListener {
            // The result carries deviceName even when the row shows the product name.
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("deviceName", device.deviceName))
            activity.finish()
        }
    }
}
