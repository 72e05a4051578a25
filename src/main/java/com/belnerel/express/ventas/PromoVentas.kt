/*
 * Holds a promotion's amount, description and id as mutable fields.
 */
package com.belnerel.express.ventas

class PromoVentas(var rMonto: Double, var sDescripcion: String, var id: String)
