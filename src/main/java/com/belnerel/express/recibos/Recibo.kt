package com.belnerel.express.recibos

/**
 * Holds one receipt's header data for the adapters. Only id, total, hora, estado, numero, tipo,
 * esTitulo and fecha must be given; the rest default to empty strings or zero. As a plain class,
 * two instances compare by identity.
 */
class Recibo (val id: String, val total: Double, val hora: String, val estado: String,
              val numero: String, val tipo: String, val esTitulo: Boolean,
              val CAEA: String = "", val fCAEA: String = "", val idCliente: String = "",
              val idPV: Int = 0, val numeroInt: Int = 0, val cuit: Long = 0, val ncTipoDoc: String = "",
              val neto: Double = 0.0, val descuentos: Double = 0.0, val impuestos: Double = 0.0,
              val cliente: String = "", val tipocliente: String = "", val fecha: String,
              val riva: Double = 0.0, val riibb: Double = 0.0, val rimpinternos: Double = 0.0,
              val rpercepcioniva: Double = 0.0)
{

}
