package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Ventasitems; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Ventasitems(
    @PrimaryKey var id: String = "",
    var idventa: String = "",
    var idempresa: String = "",
    var idnumlinea: Int = 0,
    var idtipodoc: String = "",
    var idpv: Int = 0,
    var idnumdoc: Int = 0,
    var idproducto: String? = null,
    var rcantidad: Double = 0.0,
    var rpreciou: Double = 0.0,
    var rneto: Double = 0.0,
    var rdescuentos: Double? = null,
    var rpromociones: Double? = null,
    var rimpuestos: Double? = null,
    var rporciva: Double? = null,
    var rporcdgr: Double? = null,
    var rvalorimpinterno: Double? = null,
    var rtotal: Double = 0.0,
    var sconcepto: String? = null,
    var rcostou: Double? = null,
    var idpromocion: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var rvalorpercepiva: Double? = null,
    var rvalordgr: Double? = null,
    var rvaloriva: Double? = null
)

/** A list of Ventasitems rows, as the server sends it and the DAO inserts it. */
class ListaVentasitems : ArrayList<Ventasitems>()
