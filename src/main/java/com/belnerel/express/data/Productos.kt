package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Productos; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Productos(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var scodproducto: String = "",
    var sean: String? = null,
    var sean2: String? = null,
    var surlimage1: String? = null,
    var idiasdestock: Int? = null,
    var itag: Int? = null,
    var itag2: Int? = null,
    var snombre: String = "",
    var rpreciou: Double = 0.0,
    var rpreciou2: Double? = null,
    var rpreciou3: Double? = null,
    var rpreciou4: Double? = null,
    var rpreciou5: Double? = null,
    var rpreciou6: Double? = null,
    var rpreciou7: Double? = null,
    var idecimales: Int? = null,
    var iplunumber: Int? = null,
    var splutext: String? = null,
    var rcostou: Double? = null,
    var rmargenganancia: Double? = null,
    var rstock: Double? = null,
    var rporciva: Double? = null,
    var rporcdgr: Double? = null,
    var rvalorimpinterno: Double? = null,
    var idproveedor: String? = null,
    var bactivo: String? = null,
    var rstockminimo: Double? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var stipoproducto: String? = null,
    var bfavorito: String? = null,
    var icanventas: Int? = null,
    var sfamilia: String? = null,
    var idfamilia: String? = null,
    var rtopedescuento: Double = 0.0,
    var sdescripcion: String? = null,
    var besfraccionado: String? = null,
    var ipuntosfidelizacion: Int? = null,
    var bpublicarweb: String? = null,
    var rcantunidadesporbulto: Double? = null,
    var icantminimaopcionales: Int? = null,
    var icantmaximaopcionales: Int? = null,
    var rcantidadumx: Double? = null,
    var sunidadumx: String? = null,
    var brg532923: String? = null
) {
    /** The name, as the department lists and the sales screen's department field show a product. */
    override fun toString() = snombre
}

/** A list of Productos rows, as the server sends it and the DAO inserts it. */
class ListaProductos : ArrayList<Productos>()
