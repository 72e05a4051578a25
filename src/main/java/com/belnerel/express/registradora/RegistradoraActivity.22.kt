package com.belnerel.express.registradora

import android.content.Intent
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Productos
import com.belnerel.express.ventas.VentaViewModel
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

class RegistradoraActivity : AppCompatActivity() {
    private lateinit var rvItems: RecyclerView
    private lateinit var pluAdapter: PLUAdapter
    private lateinit var subtotalValue: TextView
    private lateinit var tvDue: TextView
    private lateinit var tvImporte: TextView

    // === CAMPOS PARA MANEJO DE DEPARTAMENTOS ===
    private lateinit var localPOS: LocalPOS
    private lateinit var departamentosManager: DepartamentosManager
    lateinit var ventaViewModel: VentaViewModel

    private fun abrirMenu() {
        val intent = Intent(this, MenuLateralActivity::class.java)
        startActivity(intent)
    }

    /**
     * Obtiene el nombre del departamento asignado a un PLU específico
     */
    private fun obtenerRubroPLU(plu: String): String {
        Log.d("RegistradoraActivity", "=== OBTENIENDO RUBRO PLU ===")
        Log.d("RegistradoraActivity", "PLU solicitado: '$plu'")

        val sharedPrefs = getSharedPreferences("AsignacionesPLU", MODE_PRIVATE)
        // A PLU with no saved entry yields "".
        val rubro = sharedPrefs.getString(plu, "") ?: ""

        Log.d("RegistradoraActivity", "Valor recuperado de SharedPreferences: '$rubro'")
        Log.d("RegistradoraActivity", "Valor es vacío: ${rubro.isEmpty()}")

        return rubro
    }

    /**
     * Guarda una migración de PLU
     */
    private fun guardarMigracionPLU(plu: String, valorMigrado: String) {
        try {
            val sharedPrefs = getSharedPreferences("AsignacionesPLU", MODE_PRIVATE)
            val editor = sharedPrefs.edit()
            editor.putString(plu, valorMigrado)
            // apply() makes the new value visible to later reads right away and writes it to disk
            // in the background. Failures are only logged.
            editor.apply()
            Log.d("RegistradoraActivity", "✓ Migración guardada: $plu -> $valorMigrado")
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "✗ Error guardando migración: ${e.message}")
        }
    }

    /**
     * Obtiene el producto desde departamento basado en PLU
     */
    private fun obtenerProductoDesdeDepartamento(plu: String): com.belnerel.express.data.Productos? {
        Log.d("RegistradoraActivity", "=== OBTENIENDO PRODUCTO DESDE DEPARTAMENTO ===")
        Log.d("RegistradoraActivity", "PLU: '$plu'")

        // Any exception during the lookup is shown to the user as a toast, and no product is
        // returned.
        return try {
            // 1. Obtener el NOMBRE del departamento asignado al PLU
            val nombreDepartamento = obtenerRubroPLU(plu) // Retorna String

            Log.d("RegistradoraActivity", "Nombre departamento obtenido: '$nombreDepartamento'")

            // The literal "SIN ASIGNAR" is treated the same as a PLU with no saved entry.
            if (nombreDepartamento.isEmpty() || nombreDepartamento == "SIN ASIGNAR") {
                Log.w("RegistradoraActivity", "✗ No hay departamento asignado para $plu")
                Toast.makeText(this, "No hay departamento asignado para $plu", Toast.LENGTH_SHORT).show()
                return null
            }

            // 2. Buscar departamento completo usando el nombre
            Log.d("RegistradoraActivity", "Buscando departamento con nombre: '$nombreDepartamento'")
            val departamento = departamentosManager.obtenerDepartamentoPorNombre(nombreDepartamento)

            if (departamento == null) {
                Log.e("RegistradoraActivity", "✗ Departamento no encontrado: '$nombreDepartamento'")
                Toast.makeText(this, "Departamento no encontrado: $nombreDepartamento", Toast.LENGTH_SHORT).show()
                return null
            }

            Log.d("RegistradoraActivity", "✓ Departamento encontrado: ${departamento.nombre}")
            Log.d("RegistradoraActivity", "  ID: ${departamento.id}")
            Log.d("RegistradoraActivity", "  Activo: ${departamento.activo}")
            Log.d("RegistradoraActivity", "  IVA: ${departamento.iva}%")

            // 3. Verificar que el departamento esté activo
            if (!departamento.activo) {
                Log.w("RegistradoraActivity", "✗ Departamento inactivo: ${departamento.nombre}")
                Toast.makeText(this, "Departamento ${departamento.nombre} está inactivo", Toast.LENGTH_SHORT).show()
                return null
            }

            // 4. Obtener importe actual del campo de texto
            val importeTxt = tvImporte.text.toString().trim()
            val importe = importeTxt.toDoubleOrNull()

            Log.d("RegistradoraActivity", "Importe actual: '$importeTxt' -> $importe")

            // The amount must parse as a number and be strictly positive before the department
            // limits are checked.
            if (importe == null || importe <= 0.0) {
                Log.w("RegistradoraActivity", "✗ Importe inválido para departamento: '$importeTxt'")
                Toast.makeText(this,
                    getString(R.string.primero_cargue_importe_valido),
                    Toast.LENGTH_SHORT).show()
                return null
            }

            // 5. Validar que el importe esté dentro de los límites permitidos
            val mensajeValidacion = departamentosManager.obtenerMensajeValidacionMonto(departamento, importe)

            if (mensajeValidacion != null) {
                Log.w("RegistradoraActivity", "✗ Validación de monto falló: $mensajeValidacion")
                Toast.makeText(this, mensajeValidacion, Toast.LENGTH_LONG).show()
                return null
            }

            // 6. Obtener id_empresa
            val idEmpresa = localPOS.getIdEmpresa() ?: "DEFAULT_EMPRESA"

            // 7. Convertir a Producto temporal
            val productoTemporal = departamento.toProducto(importe, idEmpresa)

            Log.d("RegistradoraActivity", "=== PRODUCTO TEMPORAL CREADO ===")
            Log.d("RegistradoraActivity", "✓ Departamento: ${departamento.nombre}")
            Log.d("RegistradoraActivity", "✓ Importe: ${Globales.formatearDecimales(importe)}")
            Log.d("RegistradoraActivity", "✓ IVA: ${departamento.iva}%")
            Log.d("RegistradoraActivity", "✓ Producto ID: ${productoTemporal.id}")
            Log.d("RegistradoraActivity", "✓ Producto nombre: ${productoTemporal.snombre}")

            productoTemporal

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "✗ Error obteniendo producto desde departamento: ${e.message}", e)
            Toast.makeText(this, "Error procesando departamento: ${e.message}", Toast.LENGTH_SHORT).show()
            null
        }
    }

    /**
     * Calcula el impuesto interno de un departamento SAM4S a partir del precio final con impuestos.
     * Devuelve null si no es SAM4S, si el producto no tiene impuesto interno o si el cálculo falla.
     */
    private fun calcularImpuestoInternoSam4s(producto: com.belnerel.express.data.Productos): Double? {
        // The calculation runs only on SAM4S. A missing internal tax percentage also gives null.
        if (!Globales.esSAM4S()) return null

        // TRABAJAR CON EL PORCENTAJE ORIGINAL DEL CATÁLOGO
        val impuestoInternoPorcentaje = producto.rvalorimpinterno ?: return null

        // Convertir de porcentaje a decimal con precisión
        val impuestoInternoDecimal = try {
            // Building the BigDecimal from the Double's string keeps the short decimal form, for
            // example "10.0", rather than the full binary expansion of the double.
            BigDecimal(impuestoInternoPorcentaje.toString())
                .divide(BigDecimal("100"), 10, RoundingMode.HALF_UP)
        } catch (e: Exception) {
            Log.e("RegistradoraActivity",
                "Error convirtiendo porcentaje interno $impuestoInternoPorcentaje: ${e.message}")
            return null
        }

        // Obtener IVA como decimal
        val impuestoIvaPorcentaje = producto.rporciva ?: 0.0
        val impuestoIvaDecimal = try {
            BigDecimal(impuestoIvaPorcentaje.toString())
                .divide(BigDecimal("100"), 10, RoundingMode.HALF_UP)
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error convirtiendo IVA $impuestoIvaPorcentaje: ${e.message}")
            return null
        }

        // Precio final (con impuestos)
        val precioFinal = try {
            BigDecimal(producto.rpreciou.toString())
        } catch (e: Exception) {
            Log.e("RegistradoraActivity",
                "Error convirtiendo precio final ${producto.rpreciou}: ${e.message}")
            return null
        }

        return try {
            // rpreciou is taken as base × (1 + internal) × (1 + IVA), and the result is base ×
            // internal. Example: price 133.10, internal 10%, IVA 21% gives divisor 1.1 × 1.21 =
            // 1.331, base 100.00, internal tax 10.00.
            val baseParaDividir = BigDecimal.ONE
                .add(impuestoInternoDecimal)
                .multiply(BigDecimal.ONE.add(impuestoIvaDecimal))

            // The divisor is zero only when one of the rates is -100%.
            if (baseParaDividir.compareTo(BigDecimal.ZERO) == 0) {
                Log.e("RegistradoraActivity", "Divisor cero al calcular impuesto interno SAM4S")
                null
            } else {
                precioFinal
                    .divide(baseParaDividir, 10, RoundingMode.HALF_UP)
                    .multiply(impuestoInternoDecimal)
                    .setScale(2, RoundingMode.HALF_UP)
                    .toDouble()
            }
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error calculando impuesto interno SAM4S: ${e.message}")
            null
        }
    }

    /**
     * Agrega un producto a la lista de items
     */
    private fun agregarItem(producto: com.belnerel.express.data.Productos) {
        val importeTxt = tvImporte.text.toString().trim()

        Log.d("DEBUG_IMPUESTO", "=== PRODUCTO ANTES DE AGREGAR ===")
        Log.d("DEBUG_IMPUESTO", "Producto: ${producto.snombre}")
        Log.d("DEBUG_IMPUESTO", "rvalorimpinterno: ${producto.rvalorimpinterno}")
        Log.d("DEBUG_IMPUESTO", "rpreciou: ${producto.rpreciou}")

        // SAM4S: productos con precio fijo cargado desde el catálogo
        if (Globales.esSAM4S() &&
            producto.id.startsWith("PRODSAM4S_") &&
            producto.rpreciou > 0.0
        ) {
            Log.d(
                "RegistradoraActivity",
                "Agregando producto SAM4S precio fijo: ${producto.snombre} - $${Globales.formatearDecimales(producto.rpreciou)}"
            )
            ventaViewModel.agregarItem(producto)
            Toast.makeText(
                this,
                getString(
                    R.string.agregado_producto_precio,
                    producto.snombre,
                    Globales.formatearDecimales(producto.rpreciou)
                ),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Only an empty field or exactly "0.00" is rejected here.
            if (importeTxt.isEmpty() || importeTxt == "0.00") {
                Toast.makeText(
                    this,
                    getString(R.string.primero_cargue_importe),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            Log.d(
                "RegistradoraActivity",
                "Agregando con precio del usuario: ${producto.snombre} - $$importeTxt"
            )

            // CREAR EL ITEM
            if (Globales.esSAM4S() && (producto.id.startsWith("DEPT_") || producto.id.startsWith("PRODSAM4S_"))) {
                // Solo para departamentos guardamos el valor del porcentaje; los productos fijos no lo usan.
                val impuestoInternoPorcentaje = if (producto.id.startsWith("DEPT_")) {
                    producto.rvalorimpinterno
                } else null
                val impuestoInternoCalculado = if (producto.id.startsWith("DEPT_")) {
                    calcularImpuestoInternoSam4s(producto)
                } else null


                Log.d("RegistradoraActivity", "=== PROTEGIENDO IMPUESTO INTERNO ===")
                Log.d("RegistradoraActivity", "Producto: ${producto.snombre}")
                Log.d("RegistradoraActivity", "Impuesto original (%): $impuestoInternoPorcentaje")
                Log.d("RegistradoraActivity", "Impuesto esperado ($): $impuestoInternoCalculado")

                // 1. Agregar el ítem
                val item = ventaViewModel.agregarItem(producto)

                // 2. SOLUCIÓN CRÍTICA: CORREGIR INMEDIATAMENTE
                if (impuestoInternoCalculado != null) {
                    // Both values are rounded to 2 decimals before comparing, so differences
                    // smaller than a cent do not trigger a rewrite.
                    val impuestoEnDolares = BigDecimal(impuestoInternoCalculado.toString())
                        .setScale(2, RoundingMode.HALF_UP)
                    val impuestoActualEnItem = BigDecimal(item.rvalorimpinterno.toString())
                        .setScale(2, RoundingMode.HALF_UP)

                    // Verificar si VentaViewModel lo cambió
                    if (impuestoActualEnItem.compareTo(impuestoEnDolares) != 0) {
                        Log.d("RegistradoraActivity",
                            "⚠️ VentaViewModel cambió impuesto calculado de $impuestoEnDolares a $impuestoActualEnItem")
                        Log.d("RegistradoraActivity",
                            "🔧 RESTAURANDO valor correcto: $impuestoEnDolares")

                        // The item field then holds the tax amount, not the percentage. Totals are
                        // recomputed because the item changed after it was added.
                        item.rvalorimpinterno = impuestoEnDolares.toDouble()
                        actualizarTotales()
                    }
                }

                // 3. COMENTARIO PROTECTOR CON AMBOS VALORES
                if (producto.id.startsWith("DEPT_") && producto.rvalorimpinterno != null) {
                    val porcentajeOriginal = producto.rvalorimpinterno ?: 0.0
                    // When the amount could not be calculated, the marker records M=0.00.
                    val valorDolares = impuestoInternoCalculado ?: BigDecimal.ZERO.toDouble()
                    // Locale.US keeps '.' as the decimal separator in the marker, whatever the
                    // device locale is. Example: P=10.00;M=10.00.
                    val porcentajeFormateado = String.format(Locale.US, "%.2f", porcentajeOriginal)
                    val valorDolaresFormateado = String.format(Locale.US, "%.2f", valorDolares)
                    item.comentario = "SAM4S_DEPT_TAX:P=${porcentajeFormateado};M=${valorDolaresFormateado}"
                    Log.d(
                        "RegistradoraActivity",
                        "🔒 Marcando departamento SAM4S (P=${porcentajeOriginal}%, M=$${valorDolares})"
                    )
                }

            } else {
                // Flujo normal para otros casos
                val item = ventaViewModel.agregarItem(producto)
                // For items outside this SAM4S branch, the typed amount replaces the product's
                // price.
                ventaViewModel.seteaPrecio(item.idrenglon, importeTxt.toDouble())
            }

            Toast.makeText(
                this,
                getString(R.string.agregado_producto_precio, producto.snombre, importeTxt),
                Toast.LENGTH_SHORT
            ).show()
        }

        actualizarLista()
    }

    private fun actualizarLista() {
        // The last row is selected and scrolled into view because it is treated as the row just
        // added. Totals are refreshed on the UI thread as well.
        runOnUiThread {
            pluAdapter.notifyDataSetChanged()
            if (ventaViewModel.renglones.isNotEmpty()) {
                val nuevoPosition = ventaViewModel.renglones.size - 1
                pluAdapter.setSelectedPosition(nuevoPosition)
                rvItems.scrollToPosition(nuevoPosition)
            }
            actualizarTotales()
        }
    }

    private fun actualizarTotal() {
        var total = 0.0
        // This method sums rtotal over all rows and shows the same figure as both the subtotal and
        // the amount due.
        ventaViewModel.renglones.forEach { renglon ->
            total += renglon.rtotal
        }
        val totalFinal = total
        runOnUiThread {
            // Without an explicit Locale, the decimal separator follows the device's default
            // locale.
            tvDue.text = String.format("%.2f", totalFinal)
            subtotalValue.text = String.format("%.2f", totalFinal)
        }
    }

    /**
     * Keypad input is held as whole cents, so the field always shows two decimals. Example:
     * "12.34" filters to 1234; pressing "5" gives 12345, shown as "123.45".
     */
    private fun clickPopupNumerico(numero: String) {
        // Dropping the '.' and any other non-digit turns the displayed amount back into cents. An
        // empty or unparsable field counts as 0.
        val actual = tvImporte.text.toString().filter { it.isDigit() }.toLongOrNull() ?: 0L
        // "x" removes the last digit and "00" appends two zeros. Any other key that is not a
        // number leaves the field unchanged.
        val nuevoValor = when (numero) {
            "x" -> actual / 10
            "00" -> actual * 100
            else -> (actual * 10) + (numero.toIntOrNull() ?: return)
        }
        // 1,000,000,000 cents is 10,000,000.00. A key press that would reach or pass this limit is
        // ignored, and the field keeps its old value.
        val maxValor = 10000000L * 100
        if (nuevoValor >= maxValor) return
        val decimales = "%d.%02d".format(nuevoValor / 100, nuevoValor % 100)
        tvImporte.text = decimales
    }

}
