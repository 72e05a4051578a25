/*
 * Creates one SyncAdapter per process, under a lock, on the first service creation, and returns
 * its binder to each client that binds.
 */
package com.belnerel.express.network

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Hands the system the one SyncAdapter of the process (res/xml/syncadapter.xml).
 */
class SyncService : Service() {
    companion object {
        private var syncAdapter: SyncAdapter? = null
        private val lock = Any()
    }

    override fun onCreate() {
        synchronized(lock) {
            // The null check keeps a later onCreate from replacing the shared adapter.
            if (syncAdapter == null) syncAdapter = SyncAdapter(applicationContext, true)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = syncAdapter?.syncAdapterBinder
}
