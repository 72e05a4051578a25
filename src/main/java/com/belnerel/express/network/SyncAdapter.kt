/*
 * Wraps each sync run in a pair of broadcasts limited to this app's package. It blocks the sync
 * thread until the coroutine-based synchronization completes, so the finished broadcast follows
 * the real end of the work.
 */
package com.belnerel.express.network

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import com.belnerel.express.LoginActivity
import kotlinx.coroutines.runBlocking

/**
 * Runs Sincro.sincronizar() for each sync request on the "com.belnerel.express.syncadapter.provider"
 * authority, between the SYNC_STARTED and SYNC_FINISHED broadcasts that the screens wait for.
 */
class SyncAdapter(context: Context, autoInitialize: Boolean) : AbstractThreadedSyncAdapter(context, autoInitialize) {
    override fun onPerformSync(account: Account?, extras: Bundle?, authority: String?, provider: ContentProviderClient?, syncResult: SyncResult?) {
        context.sendBroadcast(Intent(LoginActivity.ACTION_STARTED_SYNC).setPackage(context.packageName))
        try {
            // Blocking is acceptable because onPerformSync already runs on the adapter's own
            // background thread, and returning early would end the sync while work is still going.
            runBlocking { Sincro.getSincro(context).sincronizar() }
        } finally {
            // In finally so the finished broadcast goes out even when sincronizar throws, and
            // waiting screens are not left hanging.
            context.sendBroadcast(Intent(LoginActivity.ACTION_FINISHED_SYNC).setPackage(context.packageName))
        }
    }
}
