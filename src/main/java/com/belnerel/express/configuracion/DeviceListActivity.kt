/*
 * Fills one list with the adapter's bonded devices at start and another with the unbonded devices
 * that discovery reports through the ACTION_FOUND receiver. Each entry holds the name and the
 * address on two lines. Picking an entry in either list stops discovery and returns the address as
 * the activity result. With no Bluetooth adapter both lists stay empty and the scan button does
 * nothing.
 */
package com.belnerel.express.configuracion

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.databinding.ActivityDeviceListBinding

/**
 * Elige una impresora Bluetooth: muestra los dispositivos vinculados y los que encuentra la
 * búsqueda; al tocar uno devuelve su dirección en EXTRA_DEVICE_ADDRESS.
 */
@SuppressLint("MissingPermission")
class DeviceListActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_DEVICE_ADDRESS = "device_address"
    }

    private lateinit var binding: ActivityDeviceListBinding
    private lateinit var nuevos: ArrayAdapter<String>
    private val adaptador: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    /**
     * Bonded devices are skipped because the paired list already shows them.
     */
    private val receptor = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            if (device != null && device.bondState != BluetoothDevice.BOND_BONDED) {
                nuevos.add("${device.name ?: ""}\n${device.address}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topAppBar.setNavigationOnClickListener { finish() }

        val vinculados = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        nuevos = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        adaptador?.bondedDevices?.forEach { vinculados.add("${it.name ?: ""}\n${it.address}") }
        binding.pairedDevices.adapter = vinculados
        binding.newDevices.adapter = nuevos
        binding.pairedDevices.setOnItemClickListener { _, _, i, _ -> devolver(vinculados.getItem(i)!!) }
        binding.newDevices.setOnItemClickListener { _, _, i, _ -> devolver(nuevos.getItem(i)!!) }

        // Registered only after nuevos is assigned, since the receiver writes to it; onDestroy
        // unregisters it.
        registerReceiver(receptor, IntentFilter(BluetoothDevice.ACTION_FOUND))
        binding.buttonScan.setOnClickListener {
            // Each scan clears earlier results and restarts discovery if one is already running.
            nuevos.clear()
            adaptador?.cancelDiscovery()
            adaptador?.startDiscovery()
        }
    }

    private fun devolver(item: String) {
        adaptador?.cancelDiscovery()
        // Takes the text after the last newline, so "Printer\n00:11:22:33:44:55" returns
        // "00:11:22:33:44:55" even when the name itself holds a newline.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_DEVICE_ADDRESS, item.substringAfterLast("\n")))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, discovery would keep running after the screen closes.
        adaptador?.cancelDiscovery()
        unregisterReceiver(receptor)
    }
}
