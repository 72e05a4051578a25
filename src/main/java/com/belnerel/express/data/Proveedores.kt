package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Proveedores; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Proveedores(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var scodproveedor: String = "",
    var srazonsocial: String? = null,
    var sdomicilio: String? = null,
    var scondicioniva: String? = null,
    var scuit: String? = null,
    var slocalidad: String? = null,
    var sprovincia: String? = null,
    var spais: String? = null,
    var bdeservicios: String? = null,
    var stelefono: String? = null,
    var semail: String? = null,
    var bdeproductos: String? = null,
    var sobservacion: String? = null,
    var bcredito: String? = null,
    var bactivo: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Proveedores rows, as the server sends it and the DAO inserts it. */
class ListaProveedores : ArrayList<Proveedores>()
