package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Clientes; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Clientes(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var scodcliente: String = "",
    var srazonsocial: String = "",
    var sdomicilio: String? = null,
    var scondicioniva: String? = null,
    var scuit: String? = null,
    var sdocumento: String? = null,
    var slocalidad: String? = null,
    var stelefono: String? = null,
    var semail: String? = null,
    var bcredito: String? = null,
    var rlimitecredito: Double? = null,
    var bfavorito: String? = null,
    var icanventas: Int? = null,
    var bactivo: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var ilistadeprecios: Int? = null,
    var rtopedescuento: Double = 0.0,
    var idtipocliente: String? = null,
    var bfidelizar: String? = null,
    var sprovincia: String? = null,
    var rcoeficientedgr: Double? = null,
    var idvendedor: String? = null,
    var sadicional: String? = null
)

/** A list of Clientes rows, as the server sends it and the DAO inserts it. */
class ListaClientes : ArrayList<Clientes>()

/** A copy of cliente, so that changes to the copy leave the original as it was. */
fun duplicarCliente(cliente: Clientes): Clientes = cliente.copy()
