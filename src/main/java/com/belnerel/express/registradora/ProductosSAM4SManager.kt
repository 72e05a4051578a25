/*
 * Keeps a catalogue of ProductoSAM4S records as a single JSON list in private SharedPreferences,
 * and supports lookup, insert with uniqueness checks, update, delete and ID generation over it.
 * Every operation reloads the whole list through obtenerTodosLosProductos, and every change
 * rewrites the whole list through guardarProductos, so there is no in-memory cache to keep in
 * step. Reads and writes are gated on Globales.esSAM4S() or MODO_PRUEBAS_SAM4S. When both are
 * false, reads yield empty results and writes return false. Instances come only from getInstance,
 * which shares one manager built on the application context.
 */
package com.belnerel.express.registradora

import com.belnerel.express.MODO_PRUEBAS_SAM4S
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belnerel.express.Globales

/**
 * Gestor de productos SAM4S con soporte para impuestos internos
 * Almacena en SharedPreferences usando JSON
 */
class ProductosSAM4SManager private constructor(private val context: Context) {

    companion object {
        private const val TAG = "ProductosSAM4SManager"
        private const val PREFS_NAME = "ProductosSAM4S"
        private const val KEY_PRODUCTOS = "PRODUCTOS_JSON"

        /**
         * Volatile, so a manager published by one thread is seen fully built by threads that read
         * INSTANCE outside the lock.
         */
        @Volatile
        private var INSTANCE: ProductosSAM4SManager? = null

        /**
         * The unlocked read serves the common case, and the second read inside synchronized stops
         * two threads that both saw null from building two managers. The application context is
         * stored instead of the caller's, so the long-lived singleton does not keep an Activity
         * alive.
         */
        fun getInstance(context: Context): ProductosSAM4SManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ProductosSAM4SManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    /**
     * All products live under KEY_PRODUCTOS in this one preferences file, and no other key is read
     * or written here.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson: Gson = Gson()

    init {
        Log.d(TAG, "=== CONSTRUCTOR PRODUCTOS SAM4S MANAGER ===")
        Log.d(TAG, "esSAM4S: ${Globales.esSAM4S()}")
        Log.d(TAG, "MODO_PRUEBAS_SAM4S: ${MODO_PRUEBAS_SAM4S}")

        // Only logs; nothing is set up in either branch.
        if (Globales.esSAM4S() ) {
            Log.d(TAG, "Inicializando para dispositivo SAM4S o modo pruebas")
        } else {
            Log.d(TAG, "No es SAM4S ni modo pruebas, saltando inicialización")
        }
    }

    /**
     * Obtiene todos los productos almacenados
     */
    fun obtenerTodosLosProductos(): List<ProductoSAM4S> {
        // This gate covers the read path, so when neither flag holds, the finders and
        // generarSiguienteId all see an empty catalogue.
        if (!Globales.esSAM4S()&&!MODO_PRUEBAS_SAM4S) {
            Log.w(TAG, "Productos SAM4S solo disponibles en dispositivos SAM4S o modo pruebas")
            return emptyList()
        }

        return try {
            val productosJson = prefs.getString(KEY_PRODUCTOS, null)

            if (productosJson != null) {
                // The TypeToken keeps the generic List<ProductoSAM4S> type, so Gson builds product
                // objects instead of generic maps.
                val type = object : TypeToken<List<ProductoSAM4S>>() {}.type
                // A stored value that Gson parses to null becomes an empty list. Malformed JSON
                // throws and the catch below turns it into an empty list, so a broken entry looks
                // like an empty catalogue rather than an error.
                val productos = gson.fromJson<List<ProductoSAM4S>>(productosJson, type) ?: emptyList()

                Log.d(TAG, "Productos cargados desde SharedPreferences: ${productos.size}")

                // Debug de productos cargados
                productos.forEachIndexed { index, producto ->
                    Log.d(TAG, "[$index] ID: ${producto.id}, Nombre: '${producto.nombre}', Activo: ${producto.activo}")
                }

                return productos
            } else {
                Log.d(TAG, "No hay productos guardados en SharedPreferences")
                emptyList()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error cargando productos: ${e.message}")
            emptyList()
        }
    }

    /**
     * Obtiene productos activos
     */
    fun obtenerProductosActivos(): List<ProductoSAM4S> {
        return obtenerTodosLosProductos().filter { it.activo }
    }

    /**
     * Obtiene productos por departamento
     */
    fun obtenerProductosPorDepartamento(departamento: String): List<ProductoSAM4S> {
        // An empty argument matches nothing. A blank one such as "  " trims to "" and returns the
        // products whose departamento is empty.
        if (departamento.isEmpty()) return emptyList()

        return obtenerTodosLosProductos().filter {
            it.departamento.equals(departamento.trim(), ignoreCase = true)
        }
    }

    /**
     * Busca un producto por su ID
     */
    fun obtenerProductoPorId(id: String): ProductoSAM4S? {
        Log.d(TAG, "=== BÚSQUEDA DE PRODUCTO POR ID ===")
        Log.d(TAG, "Buscando producto con ID: '$id'")

        val productos = obtenerTodosLosProductos()
        Log.d(TAG, "Total productos disponibles: ${productos.size}")

        // Exact, case-sensitive match, and the first product with that id wins.
        val resultado = productos.find { it.id == id }

        Log.d(TAG, "=== RESULTADO BÚSQUEDA POR ID ===")
        if (resultado != null) {
            Log.d(TAG, "✓ Producto encontrado: ID=${resultado.id}, Nombre='${resultado.nombre}'")
        } else {
            Log.d(TAG, "✗ Producto NO encontrado para ID: '$id'")
        }

        return resultado
    }

    /**
     * Busca un producto por su nombre
     */
    fun obtenerProductoPorNombre(nombre: String): ProductoSAM4S? {
        Log.d(TAG, "=== BÚSQUEDA DE PRODUCTO POR NOMBRE ===")
        Log.d(TAG, "Buscando producto con nombre: '$nombre'")

        val productos = obtenerTodosLosProductos()
        Log.d(TAG, "Total productos disponibles: ${productos.size}")

        // Debug: mostrar todos los productos para verificar
        productos.forEachIndexed { index, producto ->
            Log.d(TAG, "[$index] ID: ${producto.id}, Nombre: '${producto.nombre}', Activo: ${producto.activo}")
        }

        val resultado = productos.find {
            // Only the argument is trimmed, so a stored name with surrounding spaces never
            // matches. The first case-insensitive hit is returned.
            val match = it.nombre.equals(nombre.trim(), ignoreCase = true)
            Log.d(TAG, "Comparando '${it.nombre}' con '$nombre' -> $match")
            match
        }

        Log.d(TAG, "=== RESULTADO BÚSQUEDA POR NOMBRE ===")
        if (resultado != null) {
            Log.d(TAG, "✓ Producto encontrado: ID=${resultado.id}, Nombre='${resultado.nombre}'")
        } else {
            Log.d(TAG, "✗ Producto NO encontrado para nombre: '$nombre'")
        }

        return resultado
    }

    /**
     * Busca un producto por su código de barras
     */
    fun obtenerProductoPorCodigo(codigo: String): ProductoSAM4S? {
        // An empty code returns null early, and products with an empty codigo are skipped, so
        // blank codes never pair up.
        if (codigo.isEmpty()) return null

        Log.d(TAG, "=== BÚSQUEDA DE PRODUCTO POR CÓDIGO ===")
        Log.d(TAG, "Buscando producto con código: '$codigo'")

        val productos = obtenerTodosLosProductos()

        val resultado = productos.find { it.codigo.isNotEmpty() && it.codigo.equals(codigo.trim(), ignoreCase = true) }

        Log.d(TAG, "=== RESULTADO BÚSQUEDA POR CÓDIGO ===")
        if (resultado != null) {
            Log.d(TAG, "✓ Producto encontrado: ID=${resultado.id}, Código='${resultado.codigo}', Nombre='${resultado.nombre}'")
        } else {
            Log.d(TAG, "✗ Producto NO encontrado para código: '$codigo'")
        }

        return resultado
    }

    /**
     * Agrega un nuevo producto con soporte para impuestos internos
     */
    fun agregarProducto(producto: ProductoSAM4S): Boolean {
        Log.d(TAG, "=== DIAGNÓSTICO COMPLETO AGREGAR PRODUCTO ===")
        Log.d(TAG, "Intentando agregar:")
        Log.d(TAG, "  ID: '${producto.id}'")
        Log.d(TAG, "  Nombre: '${producto.nombre}'")
        Log.d(TAG, "  Código: '${producto.codigo}'")
        Log.d(TAG, "  Departamento: '${producto.departamento}'")
        Log.d(TAG, "  Precio: ${producto.precio}")
        Log.d(TAG, "  Precio abierto: ${producto.precioAbierto}")
        Log.d(TAG, "  IVA: ${producto.iva}%")
        Log.d(TAG, "  Impuesto Interno: ${producto.impuestoInterno}")
        Log.d(TAG, "  Tipo Impuesto: ${if (producto.impuestoInternoEsPorcentaje) "PORCENTAJE" else "MONTO FIJO"}")
        Log.d(TAG, "  Tipo: ${producto.tipo}")
        Log.d(TAG, "  Activo: ${producto.activo}")

        // Checked before loading, so the method returns false without touching storage when the
        // device is not enabled.
        if (!Globales.esSAM4S() && !MODO_PRUEBAS_SAM4S) {
            Log.w(TAG, "✗ No es dispositivo SAM4S ni modo pruebas")
            return false
        }

        // Obtener TODOS los productos (sin filtros)
        val todosLosProductos = obtenerTodosLosProductos().toMutableList()
        Log.d(TAG, "Productos existentes: ${todosLosProductos.size}")

        // Mostrar productos existentes
        todosLosProductos.forEachIndexed { index, p ->
            Log.d(TAG, "[$index] Existente:")
            Log.d(TAG, "    ID: '${p.id}'")
            Log.d(TAG, "    Nombre: '${p.nombre}'")
            Log.d(TAG, "    Código: '${p.codigo}'")
            Log.d(TAG, "    Activo: ${p.activo}")
        }

        // Uniqueness uses three different rules. The id compares exactly. The nombre ignores case
        // but is not trimmed. The codigo ignores case and is checked only when the new code is
        // non-empty, and empty stored codes never count. For example, a new product named "pan" is
        // refused if "PAN" exists, while two products with no code may coexist.
        val existeID = todosLosProductos.any {
            val comparacion = it.id == producto.id
            Log.d(TAG, "Comparando IDs: '${it.id}' == '${producto.id}' -> $comparacion")
            comparacion
        }

        val existeNombre = todosLosProductos.any {
            val comparacion = it.nombre.equals(producto.nombre, ignoreCase = true)
            Log.d(TAG, "Comparando nombres: '${it.nombre}' equals '${producto.nombre}' (ignoreCase) -> $comparacion")
            comparacion
        }

        val existeCodigoBarras = producto.codigo.isNotEmpty() && todosLosProductos.any {
            val comparacion = it.codigo.isNotEmpty() && it.codigo.equals(producto.codigo, ignoreCase = true)
            Log.d(TAG, "Comparando códigos: '${it.codigo}' equals '${producto.codigo}' (ignoreCase) -> $comparacion")
            comparacion
        }

        Log.d(TAG, "=== RESULTADO VALIDACIONES ===")
        Log.d(TAG, "Existe ID: $existeID")
        Log.d(TAG, "Existe Nombre: $existeNombre")
        Log.d(TAG, "Existe Código: $existeCodigoBarras")

        // Solo verificar unicidad
        if (existeID || existeNombre || existeCodigoBarras) {
            Log.w(TAG, "✗ PRODUCTO YA EXISTE")
            // Every failed rule is collected so the log shows all reasons, but the caller only
            // receives false.
            val razones = mutableListOf<String>()
            if (existeID) razones.add("ID duplicado")
            if (existeNombre) razones.add("Nombre duplicado")
            if (existeCodigoBarras) razones.add("Código duplicado")
            Log.w(TAG, "   Motivo(s): ${razones.joinToString(", ")}")
            return false
        }

        // Agregar el producto
        todosLosProductos.add(producto)
        // The full list, with the old entries plus the new one at the end, replaces what is
        // stored.
        val guardado = guardarProductos(todosLosProductos)

        if (guardado) {
            Log.d(TAG, "✓ Producto agregado exitosamente")
        } else {
            Log.e(TAG, "✗ Error al guardar producto")
        }

        return guardado
    }


    /**
     * Actualiza un producto existente
     */
    fun actualizarProducto(producto: ProductoSAM4S): Boolean {
        if (!Globales.esSAM4S() && !MODO_PRUEBAS_SAM4S) return false

        val productos = obtenerTodosLosProductos().toMutableList()
        // Matched by id only, so nombre and codigo can change here without the duplicate checks
        // that agregarProducto applies. An unknown id returns false instead of inserting.
        val indice = productos.indexOfFirst { it.id == producto.id }

        if (indice != -1) {
            productos[indice] = producto
            return guardarProductos(productos)
        }

        return false
    }

    /**
     * Elimina un producto
     */
    fun eliminarProducto(id: String): Boolean {
        if (!Globales.esSAM4S() && !MODO_PRUEBAS_SAM4S) return false

        val productos = obtenerTodosLosProductos().toMutableList()
        // Removes every entry with that id. When none matched, nothing is written and false is
        // returned.
        val eliminado = productos.removeAll { it.id == id }

        return if (eliminado) {
            guardarProductos(productos)
        } else {
            false
        }
    }

    /**
     * Guarda la lista completa de productos
     */
    private fun guardarProductos(productos: List<ProductoSAM4S>): Boolean {
        Log.d(TAG, "=== GUARDANDO EN SHAREDPREFERENCES ===")
        Log.d(TAG, "Guardando ${productos.size} productos")

        // Checked again here because this is the single write path for all mutators.
        if (!Globales.esSAM4S() && !MODO_PRUEBAS_SAM4S) {
            Log.w(TAG, "No se pueden guardar productos en dispositivos no-SAM4S sin modo pruebas")
            return false
        }

        return try {
            val productosJson = gson.toJson(productos)
            Log.d(TAG, "JSON generado: $productosJson")

            // apply() updates the in-memory preferences at once and writes to disk in the
            // background. So true means the write was queued, and a later disk failure is not
            // reported back.
            prefs.edit()
                .putString(KEY_PRODUCTOS, productosJson)
                .apply()

            Log.d(TAG, "✓ Productos guardados exitosamente: ${productos.size}")
            true
        } catch (e: Exception) {
            Log.e(TAG, "✗ Error guardando productos: ${e.message}")
            false
        }
    }

    /**
     * Genera el siguiente ID disponible para un nuevo producto
     */
    fun generarSiguienteId(): String {
        val productos = obtenerTodosLosProductos()
        var numero = 1

        // Intentar usar el patrón PROD_XXX
        val ids = productos.map { it.id.removePrefix("PROD_").toIntOrNull() ?: 0 }.toSet()

        // Ids that do not parse after removing PROD_ map to 0, which the search never reaches
        // because it starts at 1. With ids PROD_001, PROD_003 and ABC the set is {1, 3, 0}, so the
        // loop stops at 2 and returns PROD_002. An empty catalogue gives PROD_001.
        while (ids.contains(numero)) {
            numero++
        }

        // %03d pads to three digits but does not cut longer numbers, so 1000 gives PROD_1000.
        val idGenerado = "PROD_${String.format("%03d", numero)}"
        Log.d(TAG, "Generado siguiente ID: $idGenerado")
        return idGenerado
    }

    /**
     * Valida si un precio es válido para un producto
     */
    fun validarPrecio(producto: ProductoSAM4S, precio: Double): Boolean {
        // For an open-price product, the entered price must be above zero. For a fixed-price
        // product, the argument is ignored and only the stored price is checked.
        return if (producto.precioAbierto) {
            precio > 0
        } else {
            producto.precio > 0
        }
    }

    /**
     * Obtiene el mensaje de validación de precio
     */
    fun obtenerMensajeValidacionPrecio(producto: ProductoSAM4S, precio: Double): String? {
        // Uses the same two conditions as validarPrecio, returning a message that names the
        // product when a check fails and null otherwise.
        return if (producto.precioAbierto) {
            if (precio <= 0) "Ingrese un precio válido para ${producto.nombre}" else null
        } else {
            if (producto.precio <= 0) "El producto ${producto.nombre} no tiene precio configurado" else null
        }
    }

    /**
     * Calcula el impuesto interno para un producto específico
     */
    fun calcularImpuestoInternoProducto(producto: ProductoSAM4S, precioBase: Double): Double {
        // Delegates to the product itself, so the calculation lives in ProductoSAM4S.
        return producto.calcularImpuestoInterno(precioBase)
    }

    /**
     * Obtiene la descripción del impuesto interno para un producto
     */
    fun obtenerDescripcionImpuestoProducto(producto: ProductoSAM4S): String {
        return producto.obtenerDescripcionImpuesto()
    }

    /**
     * Imprime todos los productos para debug con información de impuestos internos
     */
    fun imprimirProductos() {
        if (!Globales.esSAM4S() && !MODO_PRUEBAS_SAM4S) return

        val productos = obtenerTodosLosProductos()
        Log.d(TAG, "=== PRODUCTOS SAM4S DISPONIBLES ===")

        productos.forEach { p ->
            val tipoImpuesto = if (p.impuestoInternoEsPorcentaje) "%" else "$"
            val descripcionPrecio = if (p.precioAbierto) "ABIERTO" else "FIJO"
            Log.d(TAG, "ID: ${p.id}, Nombre: ${p.nombre}, Código: '${p.codigo}', " +
                    "Precio: ${p.precio} ($descripcionPrecio), IVA: ${p.iva}%, " +
                    "Imp.Interno: ${p.impuestoInterno}$tipoImpuesto, Tipo: ${p.tipo}, Activo: ${p.activo}")
        }

        Log.d(TAG, "Total: ${productos.size} productos")
    }

    /**
     * Valida si un valor de impuesto interno es válido
     */
    fun validarImpuestoInterno(valor: Double, esPorcentaje: Boolean): Boolean {
        // Branches are checked in order: negatives fail first, then the cap for the chosen kind.
        // So 100 as a percentage passes and 100.5 fails, while 999999 as a fixed amount passes and
        // 1000000 fails.
        return when {
            valor < 0 -> false
            esPorcentaje && valor > 100 -> false // No más de 100%
            !esPorcentaje && valor > 999999 -> false // Límite para monto fijo
            else -> true
        }
    }
}
