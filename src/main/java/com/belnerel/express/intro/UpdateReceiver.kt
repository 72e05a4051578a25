/*
 * Starts MainActivity after the app's own package is replaced. It does this only when
 * Globales.esSAM4S() is true and AutoStartCoordinator.consumeUpdateLaunch() returns true, and each
 * skipped case is logged. Any other broadcast action is only logged.
 */
package com.belnerel.express.intro

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.belnerel.express.AutoStartCoordinator
import com.belnerel.express.Globales
import com.belnerel.express.MainActivity

class UpdateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "onReceive " + (intent?.action ?: "unknown action"))
        Log.d("autoinicio", "[broad] IntroUpdateReceiver.onReceive action=${intent?.action} context=${context}")
        if (intent?.action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            if (!Globales.esSAM4S()) {
                Log.d("autoinicio", "[broad] IntroUpdateReceiver.skip launch (no SAM4S)")
                return
            }
            // The launch goes ahead only when this call returns true. A false result leaves the
            // activity unstarted.
            if (!AutoStartCoordinator.consumeUpdateLaunch()) {
                Log.d("autoinicio", "[broad] IntroUpdateReceiver.skip launch already consumed")
                return
            }
            val activityIntent = Intent(context, MainActivity::class.java).apply {
                // A receiver's context is not an activity, so starting an activity from it needs
                // NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("auto_start_source", "updateReceiver")
            }
            Log.d(
                "autoinicio",
                "[broad] IntroUpdateReceiver.launchMainActivity flags=${activityIntent.flags} extras=${activityIntent.extras}"
            )
            // With a null context, nothing is launched.
            context?.startActivity(activityIntent)
        }
    }

    companion object {
        private val TAG = "UpdateReceiver"
    }
}
