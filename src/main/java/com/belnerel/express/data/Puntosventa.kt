package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Puntosventa; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Puntosventa(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idsucursal: Int = 0,
    var idpv: Int = 0,
    var idpvcaea: Int? = null,
    var sdescripcion: String = "",
    var sdomicilio: String = "",
    var slocalidad: String? = null,
    var sprovincia: String? = null,
    var spais: String? = null,
    var sweathercode: String? = null,
    var bactivo: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var itipo: Int = 0,
    var busarpantallaalcliente: String? = null,
    var busarverificadordeprecios: String? = null,
    var busarventaypreventaremota: String? = null,
    var rtopedescuento: Double = 0.0,
    var rlatitud: Double? = null,
    var rlongitud: Double? = null,
    var safipcrt: String? = null,
    var safipkey: String? = null,
    var bfeenproduccion: String? = null,
    var hardid: String? = null,
    var soperadoractivacion: String? = null,
    var factivacion: String? = null,
    var snumerodeserie: String? = null,
    var sqrbindcodigocaja: String? = null
)

/** A list of Puntosventa rows, as the server sends it and the DAO inserts it. */
class ListaPuntosventa : ArrayList<Puntosventa>()
