package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Registro; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Registro(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var code: Int = 0,
    var message: String = "",
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var shostname: String? = null,
    var sinstancia: String? = null,
    var sversion: String? = null,
    var sos: String? = null,
    var idpv: Int? = null,
    var ssistemaoperativo: String? = null,
    var finicioos: String? = null,
    var finicioapp: String? = null,
    var imemoriatotal: Int? = null,
    var ialmacenamientototal: Int? = null,
    var rtemperaturaactual: Double? = null,
    var rtemperaturapromedio: Double? = null,
    var rcpuloadactual: Double? = null,
    var rcpuloadpromedio: Double? = null,
    var imemorialibre: Int? = null,
    var ialmacenamientolibre: Int? = null
)

/** A list of Registro rows, as the server sends it and the DAO inserts it. */
class ListaRegistro : ArrayList<Registro>()
