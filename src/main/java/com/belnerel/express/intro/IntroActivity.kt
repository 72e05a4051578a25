package com.belnerel.express.intro

import android.content.SharedPreferences
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

private const val STORAGE_REQUEST_CODE = 0

private lateinit var auth: FirebaseAuth
private lateinit var database: DatabaseReference
/**
 * Top-level and public; reading it before assignment throws UninitializedPropertyAccessException.
 */
lateinit var sharedPref: SharedPreferences
private var isConnected: Boolean = false
