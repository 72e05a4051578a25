package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Depositoxptovta; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Depositoxptovta(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var iddeposito: Int = 0,
    var idpv: Int = 0,
    var bactivo: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Depositoxptovta rows, as the server sends it and the DAO inserts it. */
class ListaDepositoxptovta : ArrayList<Depositoxptovta>()
