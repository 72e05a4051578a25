package com.belnerel.express.network

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Binds the Authenticator for the account type of res/xml/authenticator.xml.
 */
class AuthenticatorService : Service() {
    private lateinit var authenticator: Authenticator

    override fun onCreate() {
        authenticator = Authenticator(this)
    }

    override fun onBind(intent: Intent?): IBinder = authenticator.iBinder
}
