package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Familias; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Familias(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var sfamilia: String = "",
    var idcategoria: String? = null,
    var bfavorito: String? = null,
    var bactivo: String? = null,
    var icanventas: Int? = null,
    var itag: Int? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var surlimage1: String? = null
)

/** A list of Familias rows, as the server sends it and the DAO inserts it. */
class ListaFamilias : ArrayList<Familias>()
