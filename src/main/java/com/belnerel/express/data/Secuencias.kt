package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Secuencias; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Secuencias(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idtabla: String = "",
    var idcampo: String = "",
    var isecuencia: Int? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Secuencias rows, as the server sends it and the DAO inserts it. */
class ListaSecuencias : ArrayList<Secuencias>()
