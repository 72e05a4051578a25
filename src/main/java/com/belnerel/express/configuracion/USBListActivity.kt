/*
 * Shows the USB devices that are attached when the screen is created: it sets up a RecyclerView
 * with USBListAdapter and a vertical layout, copies the devices from UsbManager into a list and
 * hands that list to the adapter. The list is read only once, in onCreate.
 */
package com.belnerel.express.configuracion

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.belnerel.express.databinding.ActivityUSBListBinding

class USBListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUSBListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUSBListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val adapter = USBListAdapter(this)
        binding.contentUsbList.rvList.adapter = adapter
        binding.contentUsbList.rvList.layoutManager = LinearLayoutManager(this)
        val us = getSystemService(USB_SERVICE) as UsbManager
        val devices = us.deviceList
        val list = arrayListOf<UsbDevice>()
        // deviceList is a map keyed by device name; only the UsbDevice values are kept, in the
        // map's iteration order.
        devices.values.forEach { list.add(it) }
        Log.d("USBLIST", list.size.toString())
        adapter.setList(list)
    }
}
