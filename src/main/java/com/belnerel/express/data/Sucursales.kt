package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Sucursales; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Sucursales(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idsucursal: Int = 0,
    var sdescripcion: String = "",
    var sdomicilio: String? = null,
    var bactivo: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var busardeliveryweb: String? = null,
    var busarpickupweb: String? = null,
    var rlatitud: Double? = null,
    var rlongitud: Double? = null,
    var semail: String? = null,
    var rpreciodelivery: Double? = null,
    var icuadrasdeliverygratis: Int? = null,
    var slocalidad: String? = null,
    var sprovincia: String? = null,
    var spais: String? = null,
    var stelefono: String? = null,
    var stelefonosucursal: String? = null,
    var ipoliticadehorarioweb: Int? = null,
    var icuadrasalcancedelivery: Int? = null,
    var iminutosestimadodeentrega: Int? = null,
    var rbonificarenviodesdemonto: Double? = null,
    var bnoverproductosconpreciocero: String? = null,
    var ilistadepreciospredeterminada: Int? = null,
    var siniciodeactividades: String? = null
)

/** A list of Sucursales rows, as the server sends it and the DAO inserts it. */
class ListaSucursales : ArrayList<Sucursales>()
