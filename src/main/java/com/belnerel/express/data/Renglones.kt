package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Renglones; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Renglones(
    @PrimaryKey var idrenglon: Int = 0,
    var idproducto: String? = null,
    var idfamilia: String? = null,
    var scodproducto: String? = null,
    var sean: String? = null,
    var stipoproducto: String? = null,
    var snombre: String? = null,
    var rcantidad: Double? = null,
    var rpreciou: Double? = null,
    var rcostou: Double? = null,
    var rneto: Double? = null,
    var rimpuestos: Double? = null,
    var rdescuentos: Double? = null,
    var rpromociones: Double? = null,
    var rporciva: Double? = null,
    var rporcdgr: Double? = null,
    var rvalorimpinterno: Double? = null,
    var rtotal: Double? = null,
    var rstock: Double? = null,
    var idpromocion: String? = null,
    var sleyendaticket: String? = null,
    var bpromocionconimpuestos: String? = null,
    var bimpreso: String? = null
)

/** A list of Renglones rows, as the server sends it and the DAO inserts it. */
class ListaRenglones : ArrayList<Renglones>()
