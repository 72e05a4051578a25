package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Modelos; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Modelos(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idtabla: String = "",
    var idpv: Int? = null,
    var itiposincro: Int? = null,
    var iordersincro: Int? = null,
    var sdescripcion: String? = null,
    var bvisible: String? = null,
    var ultimamodificaciondml: String? = null,
    var ultimamodificacionddl: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Modelos rows, as the server sends it and the DAO inserts it. */
class ListaModelos : ArrayList<Modelos>()
