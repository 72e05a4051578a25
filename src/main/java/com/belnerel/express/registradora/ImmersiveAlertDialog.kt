/*
 * An AlertDialog that hides the status and navigation bars once created.
 */
package com.belnerel.express.registradora

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View

class ImmersiveAlertDialog(context: Context) : AlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate so the window exists; in sticky mode a swipe shows the bars
        // only for a moment.
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
