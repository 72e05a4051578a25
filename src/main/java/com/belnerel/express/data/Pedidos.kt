package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Pedidos; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Pedidos(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idcliente: String? = null,
    var imesa: Int? = null,
    var fpedido: String? = null,
    var fcarga: String? = null,
    var fanulacion: String? = null,
    var rtotneto: Double? = null,
    var rtotdescuento: Double? = null,
    var rtotimpuestos: Double? = null,
    var rtotbruto: Double? = null,
    var scodvendedor: String? = null,
    var scondventa: String? = null,
    var scondpago: String? = null,
    var banulado: String? = null,
    var idvendedor: String? = null,
    var itipo: Int? = null,
    var iestado: Int? = null,
    var sobservacion: String? = null,
    var fpreparacion: String? = null,
    var fenvio: String? = null,
    var fentrega: String? = null,
    var soperadoranulacion: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var snombre: String? = null,
    var sdocumento: String? = null,
    var smail: String? = null,
    var sdomicilio: String? = null,
    var stelefono: String? = null,
    var iorigen: Int? = null,
    var rdistanciagps: Double? = null,
    var itipopago: Int? = null,
    var rmontopago: Double? = null,
    var iddelivery: String? = null,
    var idventa: String? = null
)

/** A list of Pedidos rows, as the server sends it and the DAO inserts it. */
class ListaPedidos : ArrayList<Pedidos>()
