package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Pedidosstock; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Pedidosstock(
    @PrimaryKey var id: String = "",
    var idpedido: String = "",
    var idempresa: String = "",
    var idnumlinea: Int = 0,
    var idproducto: String? = null,
    var rcantidad: Double? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Pedidosstock rows, as the server sends it and the DAO inserts it. */
class ListaPedidosstock : ArrayList<Pedidosstock>()
