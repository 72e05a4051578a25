package com.belnerel.express.ventastablet

/**
 * Mutable holder for a promotion's id, description, amount and ticket text.
 */
class RecPromociones {
    var id: String = ""
    var sDescripcion: String = ""
    var rMonto: Double = 0.0
    var sLeyendaTicket: String = ""
}
