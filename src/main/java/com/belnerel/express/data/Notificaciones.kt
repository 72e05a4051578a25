package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Notificaciones; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Notificaciones(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var stitulo: String = "",
    var scuerpo: String? = null,
    var ffecha: String? = null,
    var fvencimiento: String? = null,
    var idpv: Int? = null,
    var iprioridad: Int? = null,
    var bactivo: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Notificaciones rows, as the server sends it and the DAO inserts it. */
class ListaNotificaciones : ArrayList<Notificaciones>()
