package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of table Productosxproveedor; its columns are those that ExpressRoomDatabase_Impl creates and checks.
 */
@Entity
data class Productosxproveedor(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var idproveedor: String = "",
    var scodproveedor: String = "",
    var sean: String = "",
    var sean2: String? = null,
    var snombre: String = "",
    var rprecioneto: Double = 0.0,
    var rpreciofinal: Double? = null,
    var rporciva: Double? = null,
    var rporcdgr: Double? = null,
    var rvalorimpinterno: Double? = null,
    var rcantidadxbulto: Double? = null,
    var besfraccionado: String? = null,
    var sfamilia: String? = null,
    var bactivo: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)
