package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Vendedores; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Vendedores(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var scodvendedor: String = "",
    var sapellido: String = "",
    var snombre: String? = null,
    var stelefono: String? = null,
    var semail: String? = null,
    var slocalidad: String? = null,
    var bcredito: String? = null,
    var bactivo: String? = null,
    var scodigoemparejamiento: String? = null,
    var idsucursal: Int? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Vendedores rows, as the server sends it and the DAO inserts it. */
class ListaVendedores : ArrayList<Vendedores>()
