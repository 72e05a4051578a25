package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Compras; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Compras(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idsucursal: Int = 0,
    var idproveedor: String = "",
    var idtipodoc: String = "",
    var idpv: Int = 0,
    var idnumdoc: Int = 0,
    var fdocumento: String? = null,
    var fcarga: String? = null,
    var fvencimiento: String? = null,
    var fcontable: String? = null,
    var fanulacion: String? = null,
    var fcancelacion: String? = null,
    var rtotneto: Double? = null,
    var rtotdescuento: Double? = null,
    var rtotimpuestos: Double? = null,
    var rtotbruto: Double? = null,
    var scondventa: String? = null,
    var rtotsaldo: Double? = null,
    var scondpago: String? = null,
    var banulado: String? = null,
    var bafectarstock: String? = null,
    var cae: String? = null,
    var caefchvto: String? = null,
    var soperadoranulacion: String? = null,
    var idnctipodoc: String? = null,
    var idncpv: Int? = null,
    var idncnumdoc: Int? = null,
    var cncdisponible: Double? = null,
    var iaplicstock: Int = 0,
    var bconfirmado: String? = null,
    var fconfirmado: String? = null,
    var soperadorconfirmacion: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Compras rows, as the server sends it and the DAO inserts it. */
class ListaCompras : ArrayList<Compras>()
