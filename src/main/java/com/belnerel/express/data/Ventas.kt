package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Ventas; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Ventas(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idtipodoc: String = "",
    var idpv: Int = 0,
    var idpvcaea: Int? = null,
    var idnumdoc: Int = 0,
    var idcliente: String = "",
    var doctipo: Int? = null,
    var docnro: Long? = null,
    var fdocumento: String = "",
    var fcarga: String? = null,
    var fanulacion: String? = null,
    var fcancelacion: String? = null,
    var fcaeainformado: String? = null,
    var rtotneto: Double = 0.0,
    var rtotdescuento: Double? = null,
    var rtotpromociones: Double? = null,
    var rtotimpuestos: Double? = null,
    var rtotbruto: Double = 0.0,
    var rtotsaldo: Double? = null,
    var scodvendedor: String? = null,
    var scondventa: String = "",
    var scondpago: String? = null,
    var banulado: String? = null,
    var cae: String? = null,
    var caefchvto: String? = null,
    var sconcepto: String? = null,
    var idsucursal: Int = 0,
    var iddeposito: Int = 0,
    var idnctipodoc: String? = null,
    var idncpv: Int? = null,
    var idncnumdoc: Int? = null,
    var cncdisponible: Double? = null,
    var iaplicstock: Int = 0,
    var soperadoranulacion: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var ipuntosfidelizacion: Int? = null,
    var iddelivery: String? = null,
    var rintereses: Double? = null
)

/** A list of Ventas rows, as the server sends it and the DAO inserts it. */
class ListaVentas : ArrayList<Ventas>()
