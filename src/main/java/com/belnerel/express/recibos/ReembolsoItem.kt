/*
 * One refundable line: sold quantity, quantity to refund and check state.
 */
package com.belnerel.express.recibos

class ReembolsoItem(val id: String, val sNombre: String, val total: Double, val cantidad: Double, var reembolsarCantidad: Double, var checked: Boolean) {

}
