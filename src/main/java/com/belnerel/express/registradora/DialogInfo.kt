/*
 * Holds an AlertDialog, its ListView and a String-taking callback together as one immutable value.
 */
package com.belnerel.express.registradora

import android.widget.ListView

import androidx.appcompat.app.AlertDialog

internal data class DialogInfo(
    val dialog: AlertDialog,
    val listView: ListView,
    val navFunction: (String) -> Unit
)
