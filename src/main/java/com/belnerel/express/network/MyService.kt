/*
 * Once started, posts a runnable on the main looper that sends the status broadcast to this app's
 * package and reposts itself every INTERVALO_MS. Stopping the service removes the pending
 * runnable. The companion checks can also be called on their own.
 */
package com.belnerel.express.network

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

/**
 * Reports the network and Bluetooth state to the login screen every few seconds through the
 * "checkinternet" broadcast, with "true"/"false" string extras online_status and bluetooth_status.
 */
class MyService : Service() {
    companion object {
        private const val INTERVALO_MS = 5000L

        fun isOnline(context: Context): Boolean = NetworkStatus.getInstance(context).isOnline

        /**
         * A null adapter and a SecurityException both report false.
         */
        fun isBluetoothEnabled(context: Context): Boolean =
            try { BluetoothAdapter.getDefaultAdapter()?.isEnabled == true } catch (e: SecurityException) { false }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val informar = object : Runnable {
        override fun run() {
            // setPackage keeps the broadcast inside this app.
            sendBroadcast(Intent("checkinternet")
                .setPackage(packageName)
                .putExtra("online_status", isOnline(this@MyService).toString())
                .putExtra("bluetooth_status", isBluetoothEnabled(this@MyService).toString()))
            // Reschedules itself, so a single post keeps the loop going every 5 seconds until it
            // is removed.
            handler.postDelayed(this, INTERVALO_MS)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Removing first means repeated start commands restart the cycle instead of running
        // parallel loops.
        handler.removeCallbacks(informar)
        handler.post(informar)
        // START_STICKY asks the system to recreate the service after it is killed, which restarts
        // the reporting.
        return START_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(informar)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
