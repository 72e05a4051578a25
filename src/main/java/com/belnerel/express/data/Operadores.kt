package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Operadores; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Operadores(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var soperador: String = "",
    var sclave: String = "",
    var snombre: String? = null,
    var sapellido: String? = null,
    var semail: String = "",
    var stelefono: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var idrol: String = "",
    var fmodificacion: String? = null,
    var bactivo: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var rtopedescuento: Double = 0.0,
    var icodigosupervisor: Int? = null,
    var idsucursal: Int? = null
)

/** A list of Operadores rows, as the server sends it and the DAO inserts it. */
class ListaOperadores : ArrayList<Operadores>()
