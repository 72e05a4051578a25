package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Impuestosxcompra; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Impuestosxcompra(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idsucursal: Int? = null,
    var idcompra: String = "",
    var idimpuesto: String = "",
    var rmonto: Double = 0.0,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var insertedon: String? = null,
    var fmodificacion: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Impuestosxcompra rows, as the server sends it and the DAO inserts it. */
class ListaImpuestosxcompra : ArrayList<Impuestosxcompra>()
