/*
 * Promotion record with ticket legend, amount, id and description.
 */
package com.belnerel.express.impresoras

class Promociones(var leyendaTicket: String, var monto:Double, var id:String, var descripcion:String)
