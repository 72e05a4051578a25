package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Movcaja; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Movcaja(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idcaja: String = "",
    var idpv: Int = 0,
    var fmovimiento: String = "",
    var rimporte: Double = 0.0,
    var rsaldodisponible: Double? = null,
    var stipomovcaja: String? = null,
    var idventa: String? = null,
    var idcompra: String? = null,
    var bmovimientoauto: String? = null,
    var sobservacion: String? = null,
    var scondpago: String? = null,
    var fanulacion: String? = null,
    var banulado: String? = null,
    var idtipomovcaja: String? = null,
    var soperadoranulacion: String? = null,
    var srefpago: String? = null,
    var idcliente: String? = null,
    var idcuotasxcondpago: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Movcaja rows, as the server sends it and the DAO inserts it. */
class ListaMovcaja : ArrayList<Movcaja>()
