/*
 * Mutable holder for a barcode, code, price and quantity, each with a default value.
 */
package com.belnerel.express.ventastablet

class CodigoDeBarras {
    var sCodBarra:String = ""
    var sCodigo:String = ""
    var rPrecio:Double = 0.0
    var rCantidad:Double = 0.0
}
