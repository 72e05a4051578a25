package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Configuracion; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Configuracion(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idpv: Int = 0,
    var idsucursal: Int = 0,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Configuracion rows, as the server sends it and the DAO inserts it. */
class ListaConfiguracion : ArrayList<Configuracion>()
