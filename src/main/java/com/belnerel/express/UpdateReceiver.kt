/*
 * Relaunches MainActivity after the app's own package is replaced. It does this only on SAM4S
 * devices and only while AutoStartCoordinator still grants the update launch. Other broadcast
 * actions are logged and ignored, and launch errors are logged and swallowed.
 */
package com.belnerel.express

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class UpdateReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "UpdateReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "onReceive ${intent?.action ?: "unknown action"}")
        Log.d("autoinicio", "[broad] UpdateReceiver.onReceive action=${intent?.action} context=$context")
        if (intent?.action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            if (!Globales.esSAM4S()) {
                Log.d("autoinicio", "[broad] UpdateReceiver.skip launch (no SAM4S)")
                return
            }
            // Because this check comes after the device check, it is never called on non-SAM4S
            // devices, and a false result means the launch is skipped.
            if (!AutoStartCoordinator.consumeUpdateLaunch()) {
                Log.d("autoinicio", "[broad] UpdateReceiver.skip launch already consumed")
                return
            }
            try {
                val launchIntent = Intent(context, MainActivity::class.java).apply {
                    // A receiver context has no activity task of its own, so starting an activity
                    // from it needs NEW_TASK.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // Tags the launch with its source so MainActivity can tell it came from this
                    // receiver.
                    putExtra("auto_start_source", "updateReceiver")
                }
                Log.d("autoinicio", "[broad] UpdateReceiver.launchMainActivity flags=${launchIntent.flags} extras=${launchIntent.extras}")
                context?.startActivity(launchIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("autoinicio", "[broad] UpdateReceiver.error launching MainActivity: ${e.message}", e)
            }
        }
    }
}
