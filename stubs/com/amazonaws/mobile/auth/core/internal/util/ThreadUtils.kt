// Stand-in for the AWS Mobile auth-core ThreadUtils (com.amazonaws.mobile.auth.core.internal.util), written from its
// callers: runs the block on the main thread.
package com.amazonaws.mobile.auth.core.internal.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else Handler(Looper.getMainLooper()).post(runnable)
    }
}
