package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Tiposmovstock; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Tiposmovstock(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var stipomovstock: String = "",
    var isumaresta: Int? = null,
    var itipo: Int? = null,
    var bactivo: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Tiposmovstock rows, as the server sends it and the DAO inserts it. */
class ListaTiposmovstock : ArrayList<Tiposmovstock>()
