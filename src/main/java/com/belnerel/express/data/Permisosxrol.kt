package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Permisosxrol; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Permisosxrol(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idrol: String = "",
    var sdescripcion: String? = null,
    var spermiso: String? = null,
    var bpermitido: String? = null,
    var idtabla: String? = null,
    var bpuedeeditar: String? = null,
    var bpuedeagregar: String? = null,
    var bpuedeeliminar: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Permisosxrol rows, as the server sends it and the DAO inserts it. */
class ListaPermisosxrol : ArrayList<Permisosxrol>()
