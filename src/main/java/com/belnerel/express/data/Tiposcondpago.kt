package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Tiposcondpago; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Tiposcondpago(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var scondpago: String? = null,
    var sdescripcion: String = "",
    var itipo: Int? = null,
    var bactivo: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var smerchantid: String? = null
)

/** A list of Tiposcondpago rows, as the server sends it and the DAO inserts it. */
class ListaTiposcondpago : ArrayList<Tiposcondpago>()
