package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Parametros; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Parametros(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idpv: Int = 0,
    var smarcafiscal: String? = null,
    var smodelofiscal: String? = null,
    var bagruparproductosidenticos: Int? = null,
    var bpuedeeditarpreciounitario: Int? = null,
    var bpermitecantidadesnegativas: Int? = null,
    var idclientegenerico: Int? = null,
    var sformatofecha: String? = null,
    var sversion: String? = null,
    var isegundosentresincro: Int = 0,
    var fultimocalculodestock: String? = null,
    var bforzarloginalcerrarcaja: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Parametros rows, as the server sends it and the DAO inserts it. */
class ListaParametros : ArrayList<Parametros>()
