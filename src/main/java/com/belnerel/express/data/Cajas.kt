package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Cajas; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Cajas(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idpv: Int? = null,
    var finicio: String = "",
    var fcierre: String? = null,
    var rsaldoinicial: Double = 0.0,
    var rentradas: Double? = null,
    var rsalidas: Double? = null,
    var rtotefectivo: Double = 0.0,
    var rtottarjetas: Double = 0.0,
    var rtotmercadopago: Double? = null,
    var rtotgiftcards: Double? = null,
    var rtotacredito: Double = 0.0,
    var rtotmovcaja: Double = 0.0,
    var rdiferencia: Double = 0.0,
    var rajustecaja: Double? = null,
    var rsaldofinal: Double? = null,
    var soperadorapertura: String? = null,
    var sobsajustecaja: String? = null,
    var soperadorcierre: String? = null,
    var rtotventaseliminadas: Double? = null,
    var rcanventaseliminadas: Double? = null,
    var rtottransferencias: Double? = null,
    var rtotcheques: Double? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

/** A list of Cajas rows, as the server sends it and the DAO inserts it. */
class ListaCajas : ArrayList<Cajas>()
