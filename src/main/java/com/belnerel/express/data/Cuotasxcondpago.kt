package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Cuotasxcondpago; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Cuotasxcondpago(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var scondpago: String = "",
    var icuota: Int = 0,
    var rcoeficiente: Double = 0.0,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Cuotasxcondpago rows, as the server sends it and the DAO inserts it. */
class ListaCuotasxcondpago : ArrayList<Cuotasxcondpago>()
