package com.belnerel.express.registradora

/**
 * Codes of the SAM4S physical keys, as the key listener hands them on ("06" is 6).
 */
object KeyValues {
    const val KEY_6 = 6
    const val KEY_8 = 8
    const val KEY_OK = 9
    const val KEY_10 = 10
    const val KEY_11 = 11
    const val KEY_MINUS = 43
}
