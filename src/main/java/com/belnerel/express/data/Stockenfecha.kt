package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Stockenfecha; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Stockenfecha(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var iddeposito: Int = 0,
    var fstock: String = "",
    var idproducto: String = "",
    var rstock: Double? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Stockenfecha rows, as the server sends it and the DAO inserts it. */
class ListaStockenfecha : ArrayList<Stockenfecha>()
