package com.belnerel.express.registradora

import android.content.Context
import android.widget.EditText

/**
 * Keeps the soft keyboard out of the SAM4S dialogs, whose fields are filled from the physical keys.
 */
object DeviceControl {

    /** The keys come through the PtUtil listener, which keeps no pressed state: nothing to reset. */
    fun resetKey(context: Context) {
    }

    fun disableImeOnThisEditText(editText: EditText) {
        editText.showSoftInputOnFocus = false
    }
}
