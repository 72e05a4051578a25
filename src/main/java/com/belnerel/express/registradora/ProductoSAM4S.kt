package com.belnerel.express.registradora

import com.belnerel.express.data.Productos

data class ProductoSAM4S(
    val id: String,
    val codigo: String = "",
    val nombre: String,
    // PRECIO BASE (SIN IMPUESTO INTERNO)
    val precio: Double = 0.0,
    // DEPARTAMENTO COMO CATEGORÍA
    val departamento: String = "",
    // IMPUESTOS SEPARADOS
    val iva: Double = 21.0, // IVA estándar
    val impuestoInterno: Double = 0.0, // Impuesto interno configurable
    val impuestoInternoEsPorcentaje: Boolean = true, // true = %, false = valor fijo
    // TIPO DE PRODUCTO REAL
    val tipo: TipoProductoSAM4S = TipoProductoSAM4S.NORMAL,
    // PRECIO ABIERTO (el precio final se digita al vender)
    val precioAbierto: Boolean = false,
    // Estados del producto
    val activo: Boolean = true
) {
    /**
     * Convierte el producto SAM4S a Productos con precio final proporcionado
     */
    fun toProductoTemporal(precioFinal: Double, idempresa: String): Productos {
        // The temporary id is the SAM4S id with a fixed prefix, so "7" always becomes
        // "PRODSAM4S_7". An empty codigo falls back to this same string.
        val idTemporal = "PRODSAM4S_${id}"

        // rpreciou takes precioFinal, not the base precio. rvalorimpinterno stays null unless
        // impuestoInterno is above zero, and impuestoInternoEsPorcentaje is not passed on.
        return Productos(
            id = idTemporal,
            idempresa = idempresa,
            // Código del producto SAM4S o, si está vacío, el identificador temporal
            scodproducto = if (codigo.isNotEmpty()) codigo else "PRODSAM4S_$id",
            snombre = nombre,
            rpreciou = precioFinal,
            rporciva = iva,
            rvalorimpinterno = if (impuestoInterno > 0) impuestoInterno else null,
            bactivo = if (activo) "T" else "F",
            stipoproducto = when (tipo) {
                // Type codes: NORMAL is "U", FRACCIONABLE is "F" and PESABLE is "P".
                // besfraccionado is "T" only for FRACCIONABLE.
                TipoProductoSAM4S.NORMAL -> "U"
                TipoProductoSAM4S.FRACCIONABLE -> "F"
                TipoProductoSAM4S.PESABLE -> "P"
            },
            sfamilia = if (departamento.isNotEmpty()) departamento else "PRODUCTO SAM4S",
            rtopedescuento = 100.0,
            besfraccionado = if (tipo == TipoProductoSAM4S.FRACCIONABLE) "T" else "F"
        )
    }
    
    /**
     * Calcula el impuesto interno sobre un precio base
     */
    fun calcularImpuestoInterno(precioBase: Double): Double {
        // A zero or negative rate yields 0.0 whatever the percentage flag says.
        return if (impuestoInterno <= 0) {
            0.0
        } else {
            if (impuestoInternoEsPorcentaje) {
                // For example, 8 percent on 250.0 gives 20.0. A fixed amount ignores precioBase.
                impuestoInterno / 100 * precioBase
            } else {
                impuestoInterno
            }
        }
    }
    
    /**
     * Obtiene la descripción del impuesto interno
     */
    fun obtenerDescripcionImpuesto(): String {
        return when {
            impuestoInterno <= 0 -> "Sin impuesto interno"
            impuestoInternoEsPorcentaje -> "${com.belnerel.express.Globales.formatearDecimales(impuestoInterno)}%"
            else -> "$${com.belnerel.express.Globales.formatearDecimales(impuestoInterno)}"
        }
    }
    
    /**
     * Obtiene la descripción del precio del producto
     */
    fun obtenerDescripcionPrecio(): String {
        return when {
            // An open price wins over any stored precio.
            precioAbierto -> "Precio abierto (requiere digitación)"
            else -> "$${com.belnerel.express.Globales.formatearDecimales(precio)}"
        }
    }
}
