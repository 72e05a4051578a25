package com.belnerel.express.ventastablet

/**
 * One payment medium of the sale in progress (cash, card, MercadoPago, QR BIND, transfer): its
 * amount, the amount after the card coefficient, and what the card processor returned.
 */
class Tarjetas {
    var nombre: String = ""
    var codigo: String = ""
    var tipo: String = ""
    var referencia: String = ""
    var coeficiente: Double = 1.0
    var total: Double = 0.0
    var totalConCoeficiente: Double = 0.0
    var cuotas: Int = 0
    var merchantid: String? = null
    var starjeta: String = ""
    var slast4digits: String = ""
    var sestado: String = ""
    var facreditacion: String = ""
    var rmontoacreditado: Double = 0.0
}
