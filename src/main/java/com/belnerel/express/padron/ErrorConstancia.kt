/*
 * Carries a list of error texts and a message, either of which may be null.
 */
package com.belnerel.express.padron

data class ErrorConstancia(val error: List<String>?, val mensaje: String?)
