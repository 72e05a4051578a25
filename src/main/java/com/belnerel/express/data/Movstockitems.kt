package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Movstockitems; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Movstockitems(
    @PrimaryKey var id: String = "",
    var idmovstock: String = "",
    var idempresa: String = "",
    var idpv: Int = 0,
    var idnumdoc: Int = 0,
    var iddeposito: Int = 0,
    var idproducto: String = "",
    var rcantidad: Double = 0.0,
    var isumaresta: Double = 0.0,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Movstockitems rows, as the server sends it and the DAO inserts it. */
class ListaMovstockitems : ArrayList<Movstockitems>()
