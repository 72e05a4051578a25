/*
 * Holds a table number and its total amount, both set at construction.
 */
package com.belnerel.express.ventastablet

class Mesa {
    var numero: Int = 0
    var montoTotal: Double = 0.0
    constructor(numero:Int, montoTotal: Double){
        this.numero = numero
        this.montoTotal = montoTotal
    }
}
