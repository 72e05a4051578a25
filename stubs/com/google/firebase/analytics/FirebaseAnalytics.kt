// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), written from its callers:
// events go to the log only; no data leaves the machine.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "$name ${params?.keySet()?.associateWith { params.get(it) } ?: emptyMap<String, Any?>()}")
    }

    object Event {
        const val LOGIN = "login"
        const val SCREEN_VIEW = "screen_view"
    }

    object Param {
        const val METHOD = "method"
        const val SCREEN_NAME = "screen_name"
    }

    companion object {
        internal val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
