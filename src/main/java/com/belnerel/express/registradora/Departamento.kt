/*
 * Models a sales department whose tax settings are used to compute an internal tax, to describe it
 * for display, and to turn the department into a Productos record. The internal tax is either a
 * percentage of the price or a fixed amount, depending on impuestoInternoEsPorcentaje. A value of
 * zero or below means no tax in all three methods. toProducto branches on Globales.esSAM4S(): on
 * that branch a fixed amount is turned into a percentage of the price passed in. Each method logs
 * its inputs and its result under the tag "DepartamentosManager".
 */
package com.belnerel.express.registradora

import com.belnerel.express.Globales
import com.belnerel.express.data.Productos

// Clase Departamento
data class Departamento(
    val id: String,
    val nombre: String,
    val iva: Double = 21.0,
    val impuestoInterno: Double = 0.0,
    val impuestoInternoEsPorcentaje: Boolean = true, // true=%, false=fijo
    val montoMaximo: Double = 0.0,
    val activo: Boolean = true
) {
    /**
     * Calcula el impuesto interno según el tipo configurado
     */
    fun calcularImpuestoInterno(precioBase: Double): Double {
        android.util.Log.d("DepartamentosManager", "=== CALCULANDO IMPUESTO INTERNO ===")
        android.util.Log.d("DepartamentosManager", "Precio base recibido: $${Globales.formatearDecimales(precioBase)}")
        android.util.Log.d("DepartamentosManager", "Impuesto configurado: $impuestoInterno")
        android.util.Log.d("DepartamentosManager", "Es porcentaje: $impuestoInternoEsPorcentaje")
        
        // For example, a 10 percentage on a base price of 200 gives 10 / 100 * 200 = 20.0, while a
        // fixed 15 gives 15.0 whatever the price.
        val resultado = when {
            // This check runs before the type is looked at, so a zero or negative setting yields
            // 0.0 in both modes and never a negative tax.
            impuestoInterno <= 0.0 -> {
                android.util.Log.d("DepartamentosManager", "Impuesto interno <= 0, retornando 0.0")
                0.0
            }
            impuestoInternoEsPorcentaje -> {
                // PORCENTAJE: Calcular como % del precio base
                val calculado = impuestoInterno / 100.0 * precioBase
                android.util.Log.d("DepartamentosManager", "PORCENTAJE: ${impuestoInterno}% de $${Globales.formatearDecimales(precioBase)}")
                android.util.Log.d("DepartamentosManager", "Cálculo: $${Globales.formatearDecimales(precioBase)} × (${impuestoInterno}/100) = $${Globales.formatearDecimales(calculado)}")
                calculado
            }
            else -> {
                // MONTO FIJO: El valor exacto independiente del precio
                android.util.Log.d("DepartamentosManager", "MONTO FIJO: $${Globales.formatearDecimales(impuestoInterno)} (independiente del precio)")
                impuestoInterno
            }
        }
        
        android.util.Log.d("DepartamentosManager", "Resultado final del cálculo: $${Globales.formatearDecimales(resultado)}")
        android.util.Log.d("DepartamentosManager", "=== FIN CÁLCULO IMPUESTO INTERNO ===")
        
        return resultado
    }
    
    /**
     * Obtiene descripción del impuesto para mostrar en UI
     */
    fun obtenerDescripcionImpuesto(): String {
        // The same thresholds as calcularImpuestoInterno apply: a percentage is shown with a
        // trailing % and a fixed amount with a leading $.
        return when {
            impuestoInterno <= 0.0 -> "Sin impuesto interno"
            impuestoInternoEsPorcentaje -> "${Globales.formatearDecimales(impuestoInterno)}%"
            else -> "$${Globales.formatearDecimales(impuestoInterno)}"
        }
    }

    /**
     * precio is the unit price given to the product, and on SAM4S it also decides which percentage
     * a fixed tax becomes. The department's IVA and active flag are copied, and rvalorimpinterno
     * carries the processed internal-tax value, which is null when there is none.
     */
    fun toProducto(precio: Double, idempresa: String): Productos {
        android.util.Log.d("DepartamentosManager", "=== CONVIRTIENDO DEPARTAMENTO A PRODUCTO ===")
        android.util.Log.d("DepartamentosManager", "Departamento: $nombre (ID: $id)")
        android.util.Log.d("DepartamentosManager", "Precio recibido: $${Globales.formatearDecimales(precio)}")
        android.util.Log.d("DepartamentosManager", "IVA configurado: ${iva}%")
        android.util.Log.d("DepartamentosManager", "Impuesto interno configurado: $impuestoInterno")
        android.util.Log.d("DepartamentosManager", "Tipo impuesto: ${if (impuestoInternoEsPorcentaje) "PORCENTAJE" else "MONTO FIJO"}")
        
        // Para SAM4S: convertir SIEMPRE a porcentaje
        val rvalorimpinterno: Double? = if (Globales.esSAM4S()) {
            // On SAM4S, rvalorimpinterno always ends up as a percentage or null, never a fixed
            // amount.
            when {
                impuestoInterno <= 0.0 -> null
                impuestoInternoEsPorcentaje -> impuestoInterno // Ya es porcentaje
                else -> {
                    // Convertir monto fijo a porcentaje basado en el precio actual
                    if (precio > 0.0) {
                        // For example, a fixed 15 on a price of 200 gives (15 / 200) * 100 = 7.5%,
                        // so the same department yields different percentages for different
                        // prices. Only prices above zero reach this division.
                        val porcentaje = (impuestoInterno / precio) * 100.0
                        android.util.Log.w("DepartamentosManager", "Departamento $id tenía impuesto interno fijo $impuestoInterno para precio $precio -> convirtiendo a porcentaje ${Globales.formatearDecimales(porcentaje)}%")
                        porcentaje
                    } else {
                        android.util.Log.w("DepartamentosManager", "Departamento $id con impuesto interno fijo pero precio 0.0 - porcentaje no calculable, usando 0")
                        null // No calcular porcentaje si precio es 0
                    }
                }
            }
        } else {
            // Para otras impresoras: soporta porcentaje y monto fijo
            when {
                // On this branch a fixed amount is passed on unchanged, so the meaning of
                // rvalorimpinterno (percentage or amount) depends on impuestoInternoEsPorcentaje.
                impuestoInterno <= 0.0 -> null
                impuestoInternoEsPorcentaje -> impuestoInterno // % directo
                else -> impuestoInterno // MONTO FIJO mantenido tal como está
            }
        }

        // Calcular impuesto interno usando el valor procesado
        val impuestoInternoCalculado: Double? = rvalorimpinterno?.let { porcentaje ->
            porcentaje / 100.0 * precio
        }

        android.util.Log.d("DepartamentosManager", "=== CÁLCULO IMPUESTO INTERNO ===")
        // impuestoInternoCalculado is used only in this log output; the product itself receives
        // rvalorimpinterno.
        if (rvalorimpinterno != null) {
            android.util.Log.d("DepartamentosManager", "Impuesto interno calculado: $${Globales.formatearDecimales(impuestoInternoCalculado ?: 0.0)}")
            android.util.Log.d("DepartamentosManager", "Porcentaje aplicado: ${Globales.formatearDecimales(rvalorimpinterno)}% sobre $${Globales.formatearDecimales(precio)}")
        } else {
            android.util.Log.d("DepartamentosManager", "Sin impuesto interno (valor: 0.0)")
        }

        // id and scodproducto are both "DEPT_" plus the department id, so a department always maps to the
        // same product id. Boolean fields are encoded as "T"/"F" strings.
        val producto = Productos(
            // Campos principales
            id = "DEPT_$id",
            idempresa = idempresa,
            scodproducto = "DEPT_$id",
            snombre = nombre,
            rpreciou = precio,
            rporciva = iva,
            rvalorimpinterno = rvalorimpinterno,
            bactivo = if (activo) "T" else "F",
            stipoproducto = "U",
            sfamilia = "DEPARTAMENTO",
            rstockminimo = 100.0,
            besfraccionado = "F"
        )

        android.util.Log.d("DepartamentosManager", "=== PRODUCTO TEMPORAL GENERADO ===")
        android.util.Log.d("DepartamentosManager", "ID producto: ${producto.id}")
        android.util.Log.d("DepartamentosManager", "Nombre: ${producto.snombre}")
        android.util.Log.d("DepartamentosManager", "Precio unitario: $${Globales.formatearDecimales(producto.rpreciou)}")
        android.util.Log.d("DepartamentosManager", "IVA: ${producto.rporciva}%")
        android.util.Log.d("DepartamentosManager", "Impuesto interno enviado al sistema: ${producto.rvalorimpinterno?.let { "${Globales.formatearDecimales(it)}%" } ?: "null"}")
        android.util.Log.d("DepartamentosManager", "=== LOG CRÍTICO: VALOR ASIGNADO ===")
        android.util.Log.d("DepartamentosManager", "rvalorimpinterno asignado al producto: ${producto.rvalorimpinterno}")
        android.util.Log.d("DepartamentosManager", "Configuración original: $impuestoInterno (${if (impuestoInternoEsPorcentaje) "PORCENTAJE" else "MONTO FIJO"})")
        android.util.Log.d("DepartamentosManager", "=== FIN CONVERSIÓN ===")

        return producto
    }
}
