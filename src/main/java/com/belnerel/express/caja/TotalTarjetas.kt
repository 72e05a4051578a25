/*
 * Immutable holder for one document's header and totals: dates, type, point of sale and number,
 * customer data, status, and the net, discount, tax, gross and balance amounts. As a plain class,
 * its instances compare by identity.
 */
package com.belnerel.express.caja

class TotalTarjetas constructor(
    val id: String,
    val fCarga: String,
    val fDocumento: String,
    val idTipoDoc: String,
    val idpv: Int,
    val idnumdoc: Int,
    val Comprobante: String,
    val sRazonSocial: String,
    val sCuit: String?,
    val ImpresionCAE: String? = "",
    val sDomicilio: String?,
    val sLocalidad: String?,
    val bAnulado: String,
    val sCondicionIVA: String,
    val sCondVenta: String,
    val rTotNeto: Double,
    val rTotDescuento: Double,
    val rTotPromDesc: Double,
    val rTotImpuestos: Double,
    val rTotBruto: Double,
    val rtotsaldo: Double,
    val idcliente: String
)
