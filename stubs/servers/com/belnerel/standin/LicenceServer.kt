// Stand-in for the licence server api.vendor.example (PuntosVenta/VerificarActivacion, PuntosVenta/VerificarPuntoDeVenta).
// It always refuses: no serial is ever activated and no point of sale is ever bound to a device.
package com.belnerel.standin

class LicenceServer : HostHandler {
    override fun handle(ex: Request): Response = when (ex.path) {
        "/api/PuntosVenta/VerificarActivacion" -> Response(200, """{"estado":"ERROR","mensaje":"Serial no activado"}""")
        "/api/PuntosVenta/VerificarPuntoDeVenta" -> Response(200, """{"estado":"ERROR","mensaje":"Punto de venta no vinculado"}""")
        else -> Response(404, """{"error":"not found"}""")
    }
}
