package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Movstock; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Movstock(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idpv: Int = 0,
    var idnumdoc: Int = 0,
    var fmovimiento: String = "",
    var fcarga: String? = null,
    var stipomovstock: String? = null,
    var baplicado: String? = null,
    var iddeporigen: Int = 0,
    var iddepdestino: Int = 0,
    var frecepcion: String? = null,
    var soperadorrecepcion: String? = null,
    var banulado: String? = null,
    var fanulacion: String? = null,
    var sobservacion: String? = null,
    var soperadoranulacion: String? = null,
    var idtipomovstock: String? = null,
    var idref: String? = null,
    var iestado: Int? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Movstock rows, as the server sends it and the DAO inserts it. */
class ListaMovstock : ArrayList<Movstock>()
