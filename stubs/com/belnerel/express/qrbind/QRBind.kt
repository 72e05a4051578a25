// Stand-in for the QR payment provider's client (QRBind), whose service this project can't reach: a payment service is not
// rebuilt. It creates the pending order locally and shows its QR, and the payment never arrives: the order stays unpaid
// ("pendiente") whatever is asked, so QRBindActivity keeps waiting as it would for a customer who doesn't pay.
package com.belnerel.express.qrbind

import java.util.UUID

class QRBind(private val codigoCaja: String) {
    var idOrdenVenta: String = ""
        private set
    var estadoOrdenVenta: String = ""
        private set
    private var monto = 0.0

    /** The cash box's static QR exists once a box code is configured. */
    fun generacionQREstatico(): Boolean = codigoCaja.isNotEmpty()

    fun crearOrdenDeVentaCerradaPendiente(total: Double): Boolean {
        idOrdenVenta = UUID.randomUUID().toString()
        estadoOrdenVenta = "pendiente"
        monto = total
        return true
    }

    fun getQR(): String = "qrbind:$codigoCaja:$idOrdenVenta:$monto"

    fun consultarNotificacionesDeVenta(idOrden: String) {
        if (idOrden == idOrdenVenta) estadoOrdenVenta = "pendiente"
    }
}
