/*
 * Receiver that wakes a waiting thread when sync finishes. On the matching action it sets the
 * shared flag and calls notify inside synchronized on the same lock, so a waiter can tell a real
 * finish from a spurious wake-up.
 */
package com.belnerel.express

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlin.jvm.internal.Ref

class SyncFinishedReceiver(
    private val latch: Object,
    private val syncFinished: Ref.BooleanRef
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The expected action is the package prefix joined to MainActivity's finished-sync
        // constant; any other action is ignored.
        if (intent.action == "com.belnerel.express." + MainActivity.ACTION_FINISHED_SYNC) {
            synchronized(latch) {
                syncFinished.element = true
                latch.notify()
            }
        }
    }
}
