package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Billetes; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Billetes(
    @PrimaryKey var id: String = "",
    var sdescripcion: String = "",
    var rvalor: Double = 0.0,
    var bactivo: String? = null,
    var insertedon: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Billetes rows, as the server sends it and the DAO inserts it. */
class ListaBilletes : ArrayList<Billetes>()
