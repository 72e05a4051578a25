package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Comprasitems; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Comprasitems(
    @PrimaryKey var id: String = "",
    var idcompra: String = "",
    var idempresa: String = "",
    var idsucursal: Int = 0,
    var idnumlinea: Int = 0,
    var iddeposito: Int? = null,
    var idproducto: String? = null,
    var rcantidad: Double? = null,
    var rprecioneto: Double? = null,
    var rpreciou: Double? = null,
    var rneto: Double? = null,
    var rdescuentos: Double? = null,
    var rimpuestos: Double? = null,
    var rporciva: Double? = null,
    var rporcdgr: Double? = null,
    var rvalorimpinterno: Double? = null,
    var rtotal: Double? = null,
    var sconcepto: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Comprasitems rows, as the server sends it and the DAO inserts it. */
class ListaComprasitems : ArrayList<Comprasitems>()
