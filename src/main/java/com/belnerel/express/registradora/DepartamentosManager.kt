/*
 * Keeps a list of Departamento records as a single JSON string in SharedPreferences, and does any
 * work only while Globales.esSAM4S() returns true. Every read goes through
 * obtenerTodosLosDepartamentos, which parses the JSON, rebuilds each record and writes the list
 * back if the rebuilt list differs. Each change reads the whole list, edits a mutable copy and
 * saves the whole list again through guardarDepartamentos, so the last write wins. When it is
 * built, the singleton fills in the twelve default departments if the stored list is empty. The
 * amount and internal-tax checks at the end work only on the values passed in and never touch
 * storage.
 */
package com.belnerel.express.registradora

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belnerel.express.Globales

/**
 * Manager para gestionar departamentos de SAM4S
 * Incluye integración con impuestos internos y configuración específica por departamento
 */
class DepartamentosManager private constructor(private val context: Context) {

    companion object {
        private const val TAG = "DepartamentosManager"
        private const val PREFS_NAME = "DepartamentosSAM4S"
        private const val KEY_DEPARTAMENTOS = "DEPARTAMENTOS_JSON"

        /**
         * Volatile makes the instance written inside the synchronized block visible to other
         * threads, so the unlocked first check in getInstance either sees a fully built manager or
         * falls through to the lock.
         */
        @Volatile
        private var INSTANCE: DepartamentosManager? = null

        fun getInstance(context: Context): DepartamentosManager {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from building two managers. Only the application context is kept, so
                // the singleton never holds on to the shorter-lived context the caller passed in.
                INSTANCE ?: DepartamentosManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    /**
     * All records live under one key in this private preferences file, so every read and write
     * handles the full list at once.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    // Departamentos predeterminados para SAM4S (solo en dispositivos SAM4S)
    private val departamentosPredeterminados = listOf(
        Departamento(id = "001", nombre = "VARIOS", iva = 21.0, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true),
        Departamento(id = "002", nombre = "BEBIDAS", iva = 21.0, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true),
        Departamento(id = "003", nombre = "COMIDAS", iva = 21.0, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true),
        Departamento(id = "004", nombre = "PRODUCTOS", iva = 21.0, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true),
        Departamento(id = "005", nombre = "SERVICIOS", iva = 21.0, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true),
        Departamento(id = "006", nombre = "PROMOCIONES", iva = 21.0, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true),
        Departamento(id = "007", nombre = "DESCUENTOS", iva = 0.0, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true),
        Departamento(id = "008", nombre = "RECARGOS", iva = 21.0, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true),
        Departamento(id = "009", nombre = "ARTICULOS", iva = 21.0, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true),
        Departamento(id = "010", nombre = "ESPECIALES", iva = 10.5, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true),
        Departamento(id = "011", nombre = "TEMPORALES", iva = 21.0, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true),
        Departamento(id = "012", nombre = "GENERICOS", iva = 21.0, impuestoInterno = 0.0, impuestoInternoEsPorcentaje = true, montoMaximo = 0.0, activo = true)
    )

    /**
     * Seeding is decided once, when the singleton is built. If esSAM4S() is false at that moment,
     * no defaults are written for the rest of the process, because getInstance never builds the
     * manager again.
     */
    init {
        Log.d(TAG, "=== CONSTRUCTOR DEPARTAMENTOS MANAGER ===")
        Log.d(TAG, "esSAM4S: ${Globales.esSAM4S()}")
        Log.d(TAG, "MODO_PRUEBAS_SAM4S: false")

        if (Globales.esSAM4S()) {
            Log.d(TAG, "Inicializando para dispositivo SAM4S o modo pruebas")
            inicializarDepartamentosPredeterminados()
        } else {
            Log.d(TAG, "No es SAM4S ni modo pruebas, saltando inicialización")
        }
    }

    /**
     * Inicializa los departamentos predeterminados si no existen
     */
    private fun inicializarDepartamentosPredeterminados() {
        Log.d(TAG, "=== INICIALIZANDO DEPARTAMENTOS PREDETERMINADOS ===")

        // This list is also empty when no JSON is stored, when parsing fails or when the gate is
        // closed. In the failed-parse case the defaults below overwrite the stored string.
        val existingDepartamentos = obtenerTodosLosDepartamentos()
        Log.d(TAG, "Departamentos existentes antes de inicializar: ${existingDepartamentos.size}")
        existingDepartamentos.forEach { dept ->
            Log.d(TAG, "  Existente: ID='${dept.id}', Nombre='${dept.nombre}'")
        }

        if (existingDepartamentos.isEmpty()) {
            Log.d(TAG, "Lista vacía, inicializando departamentos predeterminados para SAM4S")

            Log.d(TAG, "Departamentos predeterminados a crear: ${departamentosPredeterminados.size}")
            departamentosPredeterminados.forEach { dept ->
                Log.d(TAG, "  Predeterminado: ID='${dept.id}', Nombre='${dept.nombre}'")
            }

            // The defaults are saved only when nothing usable exists, so departments the user has
            // edited or added are never reset here.
            guardarDepartamentos(departamentosPredeterminados)
            Log.d(TAG, "✓ Departamentos predeterminados guardados")
        } else {
            Log.d(TAG, "Ya existen departamentos, no se inicializan los predeterminados")
        }
    }

    /**
     * Obtiene todos los departamentos guardados
     */
    fun obtenerTodosLosDepartamentos(): List<Departamento> {
        // The device check comes before any access to prefs, so on other devices every public read
        // returns an empty list and every change fails.
        if (!Globales.esSAM4S()) {
            Log.w(TAG, "Departamentos solo disponibles en dispositivos SAM4S o modo pruebas")
            return emptyList()
        }

        return try {
            // This is null only when the key has never been written.
            val json = prefs.getString(KEY_DEPARTAMENTOS, null)
            if (json != null) {
                // The TypeToken keeps the List<Departamento> element type at runtime, so Gson
                // builds Departamento objects instead of generic maps.
                val type = object : TypeToken<List<Departamento>>() {}.type
                // Gson returns null for the JSON literal null, and the elvis operator turns that
                // into an empty list.
                val depts = gson.fromJson<List<Departamento>>(json, type) ?: emptyList()

                // Reconstruir los departamentos para migrar los guardados sin el nuevo campo
                depts.map { dept ->
                    Departamento(
                        id = dept.id,
                        nombre = dept.nombre,
                        iva = dept.iva,
                        impuestoInterno = dept.impuestoInterno,
                        impuestoInternoEsPorcentaje = dept.impuestoInternoEsPorcentaje,
                        montoMaximo = dept.montoMaximo,
                        activo = dept.activo
                    )
                }.also { migratedDepts ->
                    // Si hubo cambios, guardar la versión migrada
                    if (migratedDepts != depts) {
                        // The rebuilt list is saved only when List equality, which compares each
                        // pair of elements with Departamento.equals, reports a difference. Reading
                        // can therefore write to storage as a side effect.
                        Log.d(TAG, "Migrando departamentos existentes con nuevo campo impuestoInternoEsPorcentaje")
                        guardarDepartamentos(migratedDepts)
                    }
                }
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            // Any exception while parsing or rebuilding yields an empty list, and the stored
            // string is left as it was.
            Log.e(TAG, "Error cargando departamentos: ${e.message}")
            emptyList()
        }
    }

    /**
     * Obtiene solo los departamentos activos
     */
    fun obtenerDepartamentosActivos(): List<Departamento> {
        // Filtering keeps the stored order and returns a new list, so inactive departments stay in
        // storage.
        return obtenerTodosLosDepartamentos().filter { it.activo }
    }

    /**
     * Obtiene un departamento por su ID
     */
    fun obtenerDepartamentoPorId(id: String): Departamento? {
        // The id must match exactly, including case. The first match is returned, or null if none
        // matches.
        return obtenerTodosLosDepartamentos().find { it.id == id }
    }

    /**
     * Obtiene un departamento por su nombre
     */
    fun obtenerDepartamentoPorNombre(nombre: String): Departamento? {
        Log.d(TAG, "=== BÚSQUEDA DE DEPARTAMENTO ===")
        Log.d(TAG, "Buscando departamento con nombre: '$nombre'")

        val departamentos = obtenerTodosLosDepartamentos()
        Log.d(TAG, "Total departamentos disponibles: ${departamentos.size}")

        departamentos.forEachIndexed { index, dept ->
            Log.d(TAG, "[$index] ID: ${dept.id}, Nombre: '${dept.nombre}', Activo: ${dept.activo}")
        }

        // Only the search term is trimmed, and the match ignores case. For example, " bebidas "
        // finds "BEBIDAS", but a stored name with a trailing space would not match a trimmed term.
        val departamentoEncontrado = departamentos.find { departamento ->
            val coincide = departamento.nombre.equals(nombre.trim(), ignoreCase = true)
            Log.d(TAG, "Comparando '${departamento.nombre}' con '${nombre}' -> $coincide")
            coincide
        }

        Log.d(TAG, "=== RESULTADO BÚSQUEDA ===")
        if (departamentoEncontrado != null) {
            Log.d(TAG, "✓ Departamento encontrado: ID=${departamentoEncontrado.id}, Nombre='${departamentoEncontrado.nombre}'")
        } else {
            Log.d(TAG, "✗ Departamento NO encontrado para nombre: '$nombre'")
        }

        return departamentoEncontrado
    }

    /**
     * This is the only writer of the preference key. The gate is checked again here because the
     * init block and the read-time rebuild also call it.
     */
    private fun guardarDepartamentos(departamentos: List<Departamento>) {
        Log.d(TAG, "=== GUARDANDO EN SHAREDPREFERENCES ===")
        Log.d(TAG, "Guardando ${departamentos.size} departamentos")

        if (!Globales.esSAM4S()) {
            Log.w(TAG, "No se pueden guardar departamentos en dispositivos no-SAM4S sin modo pruebas")
            return
        }

        try {
            val json = gson.toJson(departamentos)
            Log.d(TAG, "JSON generado: $json")

            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a getString right after sees the new JSON.
            prefs.edit().putString(KEY_DEPARTAMENTOS, json).apply()
            Log.d(TAG, "✓ Departamentos guardados exitosamente: ${departamentos.size}")
        } catch (e: Exception) {
            // Errors are logged and swallowed, so callers such as agregarDepartamento still return
            // true after a failed save.
            Log.e(TAG, "✗ Error guardando departamentos: ${e.message}")
        }
    }

    /**
     * Agrega un nuevo departamento
     */
    fun agregarDepartamento(departamento: Departamento): Boolean {
        Log.d(TAG, "=== DIAGNÓSTICO COMPLETO AGREGAR DEPARTAMENTO ===")
        Log.d(TAG, "Intentando agregar:")
        Log.d(TAG, "  ID: '${departamento.id}'")
        Log.d(TAG, "  Nombre: '${departamento.nombre}'")
        Log.d(TAG, "  Nombre length: ${departamento.nombre.length}")
        Log.d(TAG, "  IVA: ${departamento.iva}")
        Log.d(TAG, "  Impuesto Interno: ${departamento.impuestoInterno}")
        Log.d(TAG, "  Tipo Impuesto: ${if (departamento.impuestoInternoEsPorcentaje) "PORCENTAJE" else "MONTO FIJO"}")
        Log.d(TAG, "  Activo: ${departamento.activo}")

        if (!Globales.esSAM4S()) {
            Log.w(TAG, "✗ No es dispositivo SAM4S ni modo pruebas")
            return false
        }

        val departamentos = obtenerTodosLosDepartamentos().toMutableList()
        Log.d(TAG, "Departamentos existentes: ${departamentos.size}")

        // Mostrar todos los departamentos existentes para comparación
        departamentos.forEachIndexed { index, dept ->
            Log.d(TAG, "[$index] Existente:")
            Log.d(TAG, "    ID: '${dept.id}'")
            Log.d(TAG, "    Nombre: '${dept.nombre}'")
            Log.d(TAG, "    Nombre length: ${dept.nombre.length}")
            Log.d(TAG, "    Activo: ${dept.activo}")
        }

        // Verificar ID duplicado con logging detallado
        val existeId = departamentos.any {
            val iguales = it.id == departamento.id
            Log.d(TAG, "Comparando IDs: '${it.id}' == '${departamento.id}' -> $iguales")
            iguales
        }

        // Verificar nombre duplicado con logging detallado
        val existeNombre = departamentos.any {
            val iguales = it.nombre.equals(departamento.nombre, ignoreCase = true)
            Log.d(TAG, "Comparando nombres: '${it.nombre}' equals '${departamento.nombre}' (ignoreCase) -> $iguales")
            iguales
        }

        Log.d(TAG, "=== RESULTADO VALIDACIONES ===")
        Log.d(TAG, "Existe ID: $existeId")
        Log.d(TAG, "Existe Nombre: $existeNombre")

        // Either kind of duplicate rejects the new department, and storage is left unchanged.
        if (existeId || existeNombre) {
            Log.w(TAG, "✗ DEPARTAMENTO YA EXISTE")
            Log.w(TAG, "   Motivo: ${if (existeId) "ID duplicado" else ""}${if (existeId && existeNombre) " y " else ""}${if (existeNombre) "Nombre duplicado" else ""}")
            return false
        }

        // The new department goes at the end, so existing departments keep their order.
        departamentos.add(departamento)
        guardarDepartamentos(departamentos)
        Log.d(TAG, "✓ Departamento agregado exitosamente")
        return true
    }

    /**
     * Actualiza un departamento existente
     */
    fun actualizarDepartamento(departamento: Departamento): Boolean {
        if (!Globales.esSAM4S()) {
            return false
        }

        val departamentos = obtenerTodosLosDepartamentos().toMutableList()
        // The lookup uses the id of the object passed in, so this method cannot change an id. It
        // replaces only the first record with that id and keeps its place in the list.
        val index = departamentos.indexOfFirst { it.id == departamento.id }

        return if (index != -1) {
            departamentos[index] = departamento
            guardarDepartamentos(departamentos)
            true
        } else {
            false
        }
    }

    /**
     * Elimina un departamento
     */
    fun eliminarDepartamento(id: String): Boolean {
        if (!Globales.esSAM4S()) {
            return false
        }

        val departamentos = obtenerTodosLosDepartamentos().toMutableList()
        // removeAll drops every record with this id and returns true if at least one was removed.
        // Nothing is saved when nothing matched.
        val eliminado = departamentos.removeAll { it.id == id }

        if (eliminado) {
            guardarDepartamentos(departamentos)
            return true
        }
        return false
    }

    /**
     * Valida si un monto está dentro del límite del departamento
     */
    fun validarMontoMaximo(departamento: Departamento, monto: Double): Boolean {
        // A montoMaximo of 0.0 means no limit. With a limit of 500.0, 500.0 passes and 500.01
        // fails.
        return departamento.montoMaximo == 0.0 || monto <= departamento.montoMaximo
    }

    /**
     * Obtiene el mensaje de validación para un monto
     */
    fun obtenerMensajeValidacionMonto(departamento: Departamento, monto: Double): String? {
        // The result is null when the amount is allowed, so callers can treat any non-null value
        // as the error text.
        return if (!validarMontoMaximo(departamento, monto)) {
            "El monto máximo para ${departamento.nombre} es $${Globales.formatearDecimales(departamento.montoMaximo)}"
        } else {
            null
        }
    }

    // ===== MÉTODOS PARA MANEJO DE IMPUESTOS INTERNOS =====

    /**
     * Calcula el impuesto interno para un departamento específico y precio base
     */
    fun calcularImpuestoInternoDepartamento(departamento: Departamento, precioBase: Double): Double {
        // The calculation is done by Departamento itself, so the same department and base price
        // give the same result here as calling the record directly.
        return departamento.calcularImpuestoInterno(precioBase)
    }

    /**
     * Obtiene la descripción del impuesto interno de un departamento
     */
    fun obtenerDescripcionImpuestoDepartamento(departamento: Departamento): String {
        return departamento.obtenerDescripcionImpuesto()
    }

    /**
     * Método debug para imprimir todos los departamentos con sus impuestos
     */
    fun imprimirDepartamentos() {
        if (!Globales.esSAM4S()) {
            return
        }

        val departamentos = obtenerTodosLosDepartamentos()
        Log.d(TAG, "=== DEPARTAMENTOS DISPONIBLES ===")
        departamentos.forEach { dept ->
            val tipoImpuesto = if (dept.impuestoInternoEsPorcentaje) "%" else "$"
            Log.d(TAG, "ID: ${dept.id}, Nombre: ${dept.nombre}, IVA: ${dept.iva}%, Imp.Interno: ${dept.impuestoInterno}$tipoImpuesto, Activo: ${dept.activo}")
        }
        Log.d(TAG, "Total: ${departamentos.size} departamentos")
    }

    /**
     * Valida si un valor de impuesto interno es válido
     */
    fun validarImpuestoInterno(valor: Double, esPorcentaje: Boolean): Boolean {
        // The checks run in order, and the limits are inclusive. Zero is valid. As a percentage,
        // 100.0 passes and 150.0 fails. As a fixed amount, 150.0 passes and anything above
        // 999999.0 fails.
        return when {
            valor < 0.0 -> false
            esPorcentaje && valor > 100.0 -> false
            !esPorcentaje && valor > 999999.0 -> false
            else -> true
        }
    }
}
