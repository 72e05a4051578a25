/*
 * Mutable outcome of a check: success flag, message, whether to show it, and whether the caller
 * should quit.
 */
package com.belnerel.express.Licencias

/**
 * The defaults describe a failed check with no message.
 */
class VerificarActivacionResult(
    var resultado: Boolean = false,
    var mensajeDeError: String = "",
    var imprimirMensaje:Boolean = false,
    var salir:Boolean = false) {

    override fun toString(): String {
        return "$resultado "+mensajeDeError+" "+imprimirMensaje.toString()+" "+salir.toString()
    }

}
