package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Tiposcondventa; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Tiposcondventa(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var scondventa: String? = null,
    var sdescripcion: String = "",
    var bcontado: String? = null,
    var bactivo: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Tiposcondventa rows, as the server sends it and the DAO inserts it. */
class ListaTiposcondventa : ArrayList<Tiposcondventa>()
