package com.belnerel.express.registradora

import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Productos
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.mercadopago.ConfirmarMercadoPagoActivity
import com.belnerel.express.mercadopago.ConfirmarMercadoPagoPointPlusActivity
import com.belnerel.express.notouch.TarjetaActivity
import com.belnerel.express.ventas.VentaViewModel

class RegistradoraActivity : AppCompatActivity() {

    lateinit var ventaViewModel: VentaViewModel

    private lateinit var productosDao: ProductosDao

    private lateinit var departamentosManager: DepartamentosManager

    private lateinit var productosSAM4SManager: ProductosSAM4SManager

    private lateinit var tvImporte: TextView


    // Función para navegar al pago con Point Plus
    private fun navigateToPoint() {

        // Only SAM4S terminals need a Point Plus device. An empty or missing "mpPointPlusDevice"
        // blocks the charge before the cart is checked. Other devices skip this check entirely.
        if (Globales.esSAM4S()) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            val device = sharedPreferences.getString("mpPointPlusDevice", "")
            if (device.isNullOrEmpty()) {
                Toast.makeText(
                    this,
                    getString(com.belnerel.express.R.string.mp_point_plus_no_configurado),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }

        // Validar que haya items en el carrito
        if (ventaViewModel.renglones.isEmpty()) {
            Toast.makeText(
                this,
                getString(com.belnerel.express.R.string.no_hay_items_para_cobrar),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Actualizar totales y lanzar actividad de confirmación de MercadoPago
        actualizarTotales()

        val intent = Intent(this, ConfirmarMercadoPagoPointPlusActivity::class.java)
        // All three payment screens use request code 1, so results cannot be told apart by code
        // alone.
        startActivityForResult(intent, 1)
    }

    // Función para navegar al pago con QR
    private fun navigateToQR() {
        // Validar que haya items en el carrito
        if (ventaViewModel.renglones.isEmpty()) {
            Toast.makeText(
                this,
                getString(com.belnerel.express.R.string.no_hay_items_para_cobrar),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Actualizar totales y lanzar actividad de confirmación de MercadoPago
        actualizarTotales()

        val intent = Intent(this, ConfirmarMercadoPagoActivity::class.java)
        startActivityForResult(intent, 1)
    }

    // Función para navegar al pago con tarjeta
    private fun navigateToCard() {
        // Validar que haya items en el carrito
        if (ventaViewModel.renglones.isEmpty()) {
            Toast.makeText(
                this,
                getString(com.belnerel.express.R.string.no_hay_items_para_cobrar),
                Toast.LENGTH_SHORT
            ).show()
            return
        }


        // Actualizar totales y lanzar actividad de cobro con tarjeta
        actualizarTotales()

        val intent = Intent(this, TarjetaActivity::class.java)
        startActivityForResult(intent, 1)
    }

    private lateinit var localPOS: LocalPOS

    private fun comprobanteFisico() {
        val prefs = getSharedPreferences("ConfiguracionImpresora", MODE_PRIVATE)

        // Leer el estado actual
        val estadoActual = prefs.getBoolean("IMPRIMIR_COMPROBANTE", true)

        // Invertir el estado (toggle)
        val nuevoEstado = !estadoActual

        // Guardar el nuevo estado
        prefs.edit().putBoolean("IMPRIMIR_COMPROBANTE", nuevoEstado).apply()

        // Actualizar interfaz
        actualizarEstadoImprimir(nuevoEstado)

        val mostrarComprobante =
            if (nuevoEstado) getString(com.belnerel.express.R.string.activada_minuscula) else getString(com.belnerel.express.R.string.desactivada_minuscula)
        Toast.makeText(
            this, getString(
                com.belnerel.express.R.string.impresion_activada_desactivada,
                mostrarComprobante
            ), Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * When active, the icon and label are white; when inactive, they use the FondoBottomTotal
     * color.
     */
    private fun actualizarEstadoImprimir(activo: Boolean) {
        val iconoPapel = findViewById<ImageView>(com.belnerel.express.R.id.iconoPapel)
        val tvOn = findViewById<TextView>(com.belnerel.express.R.id.tvOn)

        if (activo) {
            iconoPapel.setColorFilter(ContextCompat.getColor(this, com.belnerel.express.R.color.white))
            tvOn.text = "ON"
            tvOn.setTextColor(
                ContextCompat.getColor(
                    this,
                    com.belnerel.express.R.color.white
                )
            )
        } else {
            iconoPapel.setColorFilter(
                ContextCompat.getColor(
                    this,
                    com.belnerel.express.R.color.FondoBottomTotal
                )
            )
            tvOn.text = "OFF"
            tvOn.setTextColor(
                ContextCompat.getColor(
                    this,
                    com.belnerel.express.R.color.FondoBottomTotal
                )
            )
        }
    }


    /**
     * This stays empty until the LiveData observer first delivers, so family lookups made before
     * that fail with "no products loaded".
     */
    private var arrRubros: MutableList<Productos> = mutableListOf()

    private fun cargarListaRubros() {
        // The observer fires again whenever the rubros query changes. The list is rebuilt from
        // scratch each time, and the PLU defaults are re-checked afterwards.
        productosDao.traerTodosLosRubros().observe(this) { lista ->
            arrRubros.clear()
            // Evitar duplicados por familia
            val familiasUnicas = HashSet<String>()
            lista.forEach { producto ->
                val familia = producto.sfamilia ?: "SIN FAMILIA"
                if (!familiasUnicas.contains(familia)) {
                    familiasUnicas.add(familia)
                    arrRubros.add(producto)
                } else {
                    Log.w("RegistradoraActivity", "Familia duplicada encontrada y omitida: $familia")
                }
            }

            Log.d("RegistradoraActivity", "=== FAMILIAS CARGADAS ===")
            arrRubros.forEach { rubro ->
                Log.d("RegistradoraActivity", "Familia: '${rubro.sfamilia ?: "null"}' - Primer producto: '${rubro.snombre}'")
            }

            cargarAsignacionesPLU()
        }
    }

    private fun cargarAsignacionesPLU() {
        val prefs = getSharedPreferences("AsignacionesPLU", MODE_PRIVATE)

        // Verificar que PLU1-PLU12 tengan asignación, sino usar valores por defecto
        for (i in 1..12) {
            val claveKey = "PLU$i"
            val asignacion = prefs.getString(claveKey, null)

            // Only missing keys are written. Assignments that already exist are never overwritten,
            // even though this runs again on every list emission.
            if (asignacion == null) {
                // Si no hay asignación, asignar por defecto el rubro correspondiente
                val inicial = if ((i - 1) < arrRubros.size) {
                    arrRubros[i - 1].sfamilia ?: "SIN ASIGNAR"
                } else {
                    "SIN ASIGNAR"
                }
                guardarAsignacionPLU(claveKey, inicial)
                Log.d("RegistradoraActivity", "Asignado por defecto: $claveKey -> $inicial")
            } else {
                Log.d("RegistradoraActivity", "Asignación existente encontrada: $claveKey -> $asignacion")
            }
        }
    }

    private fun guardarAsignacionPLU(clavePLU: String, rubro: String) {
        val prefs = getSharedPreferences("AsignacionesPLU", MODE_PRIVATE)
        prefs.edit().putString(clavePLU, rubro).apply()
    }

    // Resuelve el producto asignado a un PLU según el prefijo de la asignación
    private fun obtenerProductoPLU(plu: String): Productos? {
        Log.d("RegistradoraActivity", "=== OBTENIENDO PRODUCTO PLU (FORMATO NUEVO) ===")
        Log.d("RegistradoraActivity", "PLU: '$plu'")

        val valorAsignacion = obtenerRubroPLU(plu)
        Log.d("RegistradoraActivity", "Valor asignación recuperado: '$valorAsignacion'")

        // An empty value or the exact text "SIN_ASIGNAR" stops here with a toast. Anything else
        // goes to the prefix dispatch below.
        if (valorAsignacion.isEmpty() || valorAsignacion == "SIN_ASIGNAR") {
            Log.w("RegistradoraActivity", "✗ No hay asignación para $plu")
            Toast.makeText(this, "No hay asignación para $plu", Toast.LENGTH_SHORT).show()
            return null
        }

        // Each prefix is exactly five characters ("DEPT:", "PROD:", "FAMI:"). The handlers strip
        // it with substring(5), which is only reached after the matching startsWith check.
        return when {
            valorAsignacion.startsWith("DEPT:") -> {
                // Formato: departamento
                procesarDepartamentoSAM4S(valorAsignacion, plu)
            }
            valorAsignacion.startsWith("PROD:") -> {
                // Formato: producto específico
                procesarProductoSAM4S(valorAsignacion, plu)
            }
            valorAsignacion.startsWith("FAMI:") -> {
                // Formato: familia tradicional (con prefijo FAMI:)
                procesarFamiliaTradicional(valorAsignacion, plu)
            }
            else -> {
                // Migración automática: formato antiguo (sin prefijo)
                Log.d("RegistradoraActivity", "Formato antiguo detectado, migrando...")

                // A value with no prefix is resolved once and then stored back with a prefix, so
                // later presses take a direct branch instead of migrating again.
                val familiaMigrada = migrarYProcesarAsignacionAntigua(valorAsignacion, plu)
                familiaMigrada
            }
        }
    }

    // Procesar departamento SAM4S
    private fun procesarDepartamentoSAM4S(valorAsignacion: String, plu: String): Productos? {
        Log.d("RegistradoraActivity", "=== PROCESANDO DEPARTAMENTO SAM4S ===")

        if (!Globales.esSAM4S()) {
            Log.w("RegistradoraActivity", "✗ Departamentos SAM4S no disponibles en este dispositivo")
            Toast.makeText(this, getString(com.belnerel.express.R.string.departamentos_sam4s_no_disponibles), Toast.LENGTH_SHORT).show()
            return null
        }

        // Extraer ID del departamento
        val departamentoId = valorAsignacion.substring(5) // Remover "DEPT:"

        Log.d("RegistradoraActivity", "ID departamento: '$departamentoId'")

        // Obtener configuración del departamento
        val departamento = departamentosManager.obtenerDepartamentoPorId(departamentoId)
        if (departamento == null) {
            Log.e("RegistradoraActivity", "✗ Departamento no encontrado: '$departamentoId'")
            Toast.makeText(this, getString(com.belnerel.express.R.string.departamento_no_encontrado, departamentoId), Toast.LENGTH_SHORT).show()
            return null
        }

        if (!departamento.activo) {
            Log.w("RegistradoraActivity", "✗ Departamento inactivo: ${departamento.nombre}")
            Toast.makeText(this, getString(com.belnerel.express.R.string.departamento_inactivo, departamento.nombre), Toast.LENGTH_SHORT).show()
            return null
        }

        // Verificar que se haya ingresado un importe
        val importeActual = tvImporte.text.toString().trim()
        val importeDecimal = importeActual.toDoubleOrNull()

        Log.d("RegistradoraActivity", "Importe actual: '$importeActual' -> $importeDecimal")

        // Zero and negative amounts are rejected the same way as unparseable ones.
        if (importeDecimal == null || importeDecimal <= 0.0) {
            Log.w("RegistradoraActivity", "✗ Importe inválido para departamento: '$importeActual'")
            Toast.makeText(this, getString(com.belnerel.express.R.string.primero_cargue_importe_valido), Toast.LENGTH_SHORT).show()
            return null
        }

        // Validar que el monto esté dentro del rango permitido
        val mensajeValidacion = departamentosManager.obtenerMensajeValidacionMonto(departamento, importeDecimal)
        if (mensajeValidacion != null) {
            Log.w("RegistradoraActivity", "✗ Validación de monto falló: $mensajeValidacion")
            Toast.makeText(this, mensajeValidacion, Toast.LENGTH_LONG).show()
            return null
        }

        // Crear producto temporal desde departamento
        val idEmpresa = localPOS.idEmpresa ?: "DEFAULT_EMPRESA"
        Log.d("RegistradoraActivity", "🔍 ANTES DE LLAMAR A toProducto() - Departamento: ${departamento.nombre}, Impuesto: ${departamento.impuestoInterno}, Tipo: ${if (departamento.impuestoInternoEsPorcentaje) "%" else "$"}")

        // The department is turned into a one-off product priced at the typed amount. It is not
        // looked up in the product table.
        val productoTemporal = departamento.toProducto(importeDecimal, idEmpresa)

        Log.d("RegistradoraActivity", "🔍 DESPUÉS DE LLAMAR A toProducto() - rvalorimpinterno: ${productoTemporal.rvalorimpinterno}")
        Log.d("RegistradoraActivity", "=== PRODUCTO TEMPORAL DESDE DEPARTAMENTO ===")
        Log.d("RegistradoraActivity", "✓ Departamento: ${departamento.nombre}")
        Log.d("RegistradoraActivity", "✓ Importe: ${Globales.formatearDecimales(importeDecimal)}")
        Log.d("RegistradoraActivity", "✓ IVA: ${departamento.iva}%")
        Log.d("RegistradoraActivity", "✓ Producto ID: ${productoTemporal.id}")

        return productoTemporal
    }

    // Procesar producto SAM4S específico (precio abierto o fijo)
    private fun procesarProductoSAM4S(valorAsignacion: String, plu: String): Productos? {
        Log.d("RegistradoraActivity", "=== PROCESANDO PRODUCTO SAM4S ===")

        if (!Globales.esSAM4S()) {
            Log.w("RegistradoraActivity", "✗ Productos SAM4S no disponibles en este dispositivo")
            Toast.makeText(this, getString(com.belnerel.express.R.string.productos_sam4s_no_disponibles), Toast.LENGTH_SHORT).show()
            return null
        }

        // Extraer ID del producto
        val productoId = valorAsignacion.substring(5) // Remover "PROD:"
        Log.d("RegistradoraActivity", "ID producto: '$productoId'")

        // Obtener producto SAM4S
        val productoSAM4S = productosSAM4SManager.obtenerProductoPorId(productoId)
        if (productoSAM4S == null) {
            Log.e("RegistradoraActivity", "✗ Producto SAM4S no encontrado: '$productoId'")
            Toast.makeText(this, getString(com.belnerel.express.R.string.producto_no_encontrado, productoId), Toast.LENGTH_SHORT).show()
            return null
        }

        if (!productoSAM4S.activo) {
            Log.w("RegistradoraActivity", "✗ Producto SAM4S inactivo: ${productoSAM4S.nombre}")
            Toast.makeText(this, getString(com.belnerel.express.R.string.producto_inactivo, productoSAM4S.nombre), Toast.LENGTH_SHORT).show()
            return null
        }

        Log.d("RegistradoraActivity", "✓ Producto SAM4S encontrado: ${productoSAM4S.nombre}")
        Log.d("RegistradoraActivity", "  Precio abierto: ${productoSAM4S.precioAbierto}")
        Log.d("RegistradoraActivity", "  Precio fijo: ${productoSAM4S.precio}")

        // Manejar según tipo de precio
        val precioFinal = if (productoSAM4S.precioAbierto) {
            // PRODUCTO DE PRECIO ABIERTO - Requiere importe del usuario
            val importeActual = tvImporte.text.toString().trim()
            val importeDecimal = importeActual.toDoubleOrNull()

            if (importeDecimal == null || importeDecimal <= 0.0) {
                Log.w("RegistradoraActivity", "✗ Importe requerido para producto de precio abierto: '$importeActual'")
                Toast.makeText(this, getString(com.belnerel.express.R.string.ingrese_importe_para, productoSAM4S.nombre), Toast.LENGTH_SHORT).show()
                return null
            }

            // Validar que el monto esté dentro del rango permitido
            val mensajeValidacion = productosSAM4SManager.obtenerMensajeValidacionPrecio(productoSAM4S, importeDecimal)
            if (mensajeValidacion != null) {
                Log.w("RegistradoraActivity", "✗ Validación de precio falló: $mensajeValidacion")
                Toast.makeText(this, mensajeValidacion, Toast.LENGTH_LONG).show()
                return null
            }

            importeDecimal
        } else {
            // PRODUCTO DE PRECIO FIJO - Usar precio del producto
            if (productoSAM4S.precio <= 0.0) {
                Log.w("RegistradoraActivity", "✗ Producto SAM4S sin precio configurado: ${productoSAM4S.nombre}")
                Toast.makeText(this, getString(com.belnerel.express.R.string.producto_sin_precio_configurado, productoSAM4S.nombre), Toast.LENGTH_SHORT).show()
                return null
            }

            productoSAM4S.precio
        }

        // Crear producto temporal desde SAM4S
        val idEmpresa = localPOS.idEmpresa ?: "DEFAULT_EMPRESA"
        val productoTemporal = productoSAM4S.toProductoTemporal(precioFinal, idEmpresa)

        Log.d("RegistradoraActivity", "=== PRODUCTO TEMPORAL DESDE SAM4S ===")
        Log.d("RegistradoraActivity", "✓ Producto: ${productoSAM4S.nombre}")
        Log.d("RegistradoraActivity", "✓ Precio final: ${Globales.formatearDecimales(precioFinal)}")
        Log.d("RegistradoraActivity", "✓ Tipo precio: ${if (productoSAM4S.precioAbierto) "ABIERTO" else "FIJO"}")
        Log.d("RegistradoraActivity", "✓ IVA: ${productoSAM4S.iva}%")
        Log.d("RegistradoraActivity", "✓ Producto ID: ${productoTemporal.id}")

        return productoTemporal
    }

    // Procesar familia tradicional
    private fun procesarFamiliaTradicional(valorAsignacion: String, plu: String): Productos? {
        Log.d("RegistradoraActivity", "=== PROCESANDO FAMILIA TRADICIONAL ===")

        // Extraer nombre de familia
        val nombreFamilia = valorAsignacion.substring(5) // Remover "FAMI:"
        Log.d("RegistradoraActivity", "Nombre familia: '$nombreFamilia'")

        if (arrRubros.isEmpty()) {
            Log.d("RegistradoraActivity", "arrRubros está vacío. No se han cargado productos.")
            Toast.makeText(this, getString(com.belnerel.express.R.string.no_hay_productos_cargados), Toast.LENGTH_SHORT).show()
            return null
        }

        // Buscar por nombre o familia
        val productoEncontrado = arrRubros.firstOrNull {
            it.snombre.trim().equals(nombreFamilia.trim(), ignoreCase = true) ||
                    (it.sfamilia?.trim()?.equals(nombreFamilia.trim(), ignoreCase = true) == true)
        }

        Log.d("RegistradoraActivity", "=== RESULTADO FAMILIA TRADICIONAL ===")
        if (productoEncontrado != null) {
            Log.d("RegistradoraActivity", "✓ Producto encontrado: '${productoEncontrado.snombre}' (familia: '${productoEncontrado.sfamilia ?: "null"}')")
        } else {
            Log.d("RegistradoraActivity", "✗ No se encontró producto para familia: '$nombreFamilia'")
            Toast.makeText(this, getString(com.belnerel.express.R.string.no_se_encontro_producto_para, nombreFamilia), Toast.LENGTH_SHORT).show()
        }

        return productoEncontrado
    }

    // Migración automática de formato antiguo
    private fun migrarYProcesarAsignacionAntigua(valorAntiguo: String, plu: String): Productos? {
        Log.d("RegistradoraActivity", "=== MIGRANDO ASIGNACIÓN ANTIGUA ===")
        Log.d("RegistradoraActivity", "Valor antiguo: '$valorAntiguo'")

        // Intentar encontrar en departamentos primero (si es SAM4S)
        if (Globales.esSAM4S()) {
            val departamento = departamentosManager.obtenerDepartamentoPorNombre(valorAntiguo)
            if (departamento != null) {
                // Migrar a nuevo formato de departamento
                val nuevoFormato = "DEPT:${departamento.id}"
                Log.d("RegistradoraActivity", "✓ Migrado a departamento: $valorAntiguo -> $nuevoFormato")

                // Guardar el nuevo formato
                guardarMigracionPLU(plu, nuevoFormato)

                // Procesar con el nuevo formato
                return procesarDepartamentoSAM4S(nuevoFormato, plu)
            }

            // Intentar encontrar en productos
            val productoSAM4S = productosSAM4SManager.obtenerProductoPorNombre(valorAntiguo)
            if (productoSAM4S != null) {
                // Migrar a nuevo formato de producto
                val nuevoFormato = "PROD:${productoSAM4S.id}"
                Log.d("RegistradoraActivity", "✓ Migrado a producto SAM4S: $valorAntiguo -> $nuevoFormato")

                // Guardar el nuevo formato
                guardarMigracionPLU(plu, nuevoFormato)

                // Procesar con el nuevo formato
                return procesarProductoSAM4S(nuevoFormato, plu)
            }
        }

        // Si no se encontró en catálogos, tratar como familia tradicional
        val nuevoFormatoFamilia = "FAMI:$valorAntiguo"
        Log.d("RegistradoraActivity", "✓ Migrado a familia: $valorAntiguo -> $nuevoFormatoFamilia")

        // Guardar el nuevo formato
        guardarMigracionPLU(plu, nuevoFormatoFamilia)

        // Procesar como familia tradicional
        return procesarFamiliaTradicional(nuevoFormatoFamilia, plu)
    }

}
