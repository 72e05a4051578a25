package com.belnerel.express.recibos

/**
 * One receipt line; rPorcIva is nullable and defaults to 21.0 when omitted.
 */
class ReciboItem(val id: String, val iAplicStock: Int, val rCantidad: Double, val sNombre: String,
                 val sDescripcion: String, val rSubtotal: Double, val rPorcIva: Double? = 21.0){

}
