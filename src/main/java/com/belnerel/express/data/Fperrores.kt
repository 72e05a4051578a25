package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Fperrores; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Fperrores(
    @PrimaryKey var id: String = "",
    var simpresora: String = "",
    var slang: String = "",
    var serror: String = "",
    var sdescripcion: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Fperrores rows, as the server sends it and the DAO inserts it. */
class ListaFperrores : ArrayList<Fperrores>()
