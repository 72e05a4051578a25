/*
 * Declares one SharedPreferences reference visible only within this file, initially null.
 */
package com.belnerel.express.login

import android.content.SharedPreferences

private var sharedPref: SharedPreferences? = null
