package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Billetesxmovcaja; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Billetesxmovcaja(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idmovcaja: String = "",
    var rvalor: Double = 0.0,
    var icantidad: Int = 0,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Billetesxmovcaja rows, as the server sends it and the DAO inserts it. */
class ListaBilletesxmovcaja : ArrayList<Billetesxmovcaja>()
