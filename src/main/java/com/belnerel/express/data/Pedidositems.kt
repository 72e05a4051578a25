package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Pedidositems; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Pedidositems(
    @PrimaryKey var id: String = "",
    var idpedido: String = "",
    var idempresa: String = "",
    var idnumlinea: Int = 0,
    var idproducto: String? = null,
    var scodproducto: String? = null,
    var stipoproducto: String? = null,
    var snombre: String? = null,
    var rcantidad: Double? = null,
    var rpreciou: Double? = null,
    var rneto: Double? = null,
    var rdescuentos: Double? = null,
    var rimpuestos: Double? = null,
    var rporciva: Double? = null,
    var rporcdgr: Double? = null,
    var rtotal: Double? = null,
    var sconcepto: String? = null,
    var rcostou: Double? = null,
    var idfamilia: String? = null,
    var bimpreso: String? = null,
    var icantidadimpreso: Double? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var iestado: Int? = null,
    var fcarga: String? = null
)

/** A list of Pedidositems rows, as the server sends it and the DAO inserts it. */
class ListaPedidositems : ArrayList<Pedidositems>()
