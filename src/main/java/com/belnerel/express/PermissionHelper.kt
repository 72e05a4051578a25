package com.belnerel.express

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast

/**
 * Global UI flags live in UsuarioPrefs. The per-cashier advanced set lives in CajerosPermisos and
 * only reaches the globals through syncGlobalsFromCajero.
 */
object PermissionHelper {

    private const val TAG = "PermissionHelper"
    private const val PREFS_NAME = "UsuarioPrefs"         // cajero actual + permisos globales
    private const val CAJEROS_PREFS = "CajerosPermisos"    // permisos AVANZADOS por cajero

    // ===== Flags globales =====
    const val PERMISO_INFORMES = "INFORMES"
    const val PERMISO_MOVIMIENTOS = "MOVIMIENTOS"
    const val PERMISO_PRECIOS = "PRECIOS"
    const val PERMISO_CONFIGURACION = "CONFIGURACION"
    const val PERMISO_VENTAS = "VENTAS"
    const val PERMISO_STOCK = "STOCK"
    const val PERMISO_CIERRE_SIN_ARQUEO = "CIERRE_SIN_ARQUEO"

    // ===== Informes individuales (se guardan en UsuarioPrefs) =====
    const val PERMISO_INFORME_FINANCIERO = "INFORME_FINANCIERO"
    const val PERMISO_INFORME_VENTAS = "INFORME_VENTAS"
    const val PERMISO_INFORME_CUENTAS = "INFORME_CUENTAS"
    const val PERMISO_INFORME_SCHEDULES = "INFORME_SCHEDULES"
    const val PERMISO_INFORME_WAITRESS = "INFORME_WAITRESS"
    const val PERMISO_INFORME_PRODUCTS = "INFORME_PRODUCTS"
    const val PERMISO_INFORME_SALES_PRODUCT = "INFORME_SALES_PRODUCT"
    const val PERMISO_INFORME_CREDIT_CARD = "INFORME_CREDIT_CARD"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // ---------------------------------------------------------------------
    // Guardado/lectura de flags globales
    // ---------------------------------------------------------------------
    fun savePermission(ctx: Context, key: String, value: Boolean) {
        prefs(ctx).edit().putBoolean(key, value).apply()
        Log.d(TAG, "Permiso guardado: $key = $value")
    }

    /**
     * Uses one editor and one apply for the whole map. An empty map writes nothing.
     */
    fun saveMultiplePermissions(ctx: Context, values: Map<String, Boolean>) {
        val ed = prefs(ctx).edit()
        values.forEach { (k, v) ->
            ed.putBoolean(k, v)
            Log.d(TAG, "Permiso guardado: $k = $v")
        }
        ed.apply()
    }

    /**
     * The default applies only when the key is missing. hasPermission uses its own defaults, so
     * the two can disagree for unset keys.
     */
    fun getPermission(ctx: Context, key: String, default: Boolean = false): Boolean =
        prefs(ctx).getBoolean(key, default)

    // ---------------------------------------------------------------------
    // Verificación de acceso
    // ---------------------------------------------------------------------
    /**
     * Verifica permiso GLOBAL para el cajero actual.
     *
     * Regla:
     * - Para flags generales: usar el valor de UsuarioPrefs (default=false).
     * - Para informes individuales: EXIGIR INFORMES=true y además
     *   NO bloquear si la clave no existe (default=true).
     * - Para ADMIN (cajero=1) syncGlobalsFromCajero pone todo en true.
     */
    fun hasPermission(ctx: Context, key: String): Boolean {
        // Sub-informes → PADRE global + hijo (default true si falta)
        if (key.startsWith("INFORME_")) {
            // Every INFORME_* key is gated by the INFORMES parent. A missing parent counts as
            // false.
            val padre = prefs(ctx).getBoolean(PERMISO_INFORMES, false)
            if (!padre) {
                Log.d(TAG, "hasPermission($key): INFORMES=false → denegado")
                return false
            }
            // Once INFORMES is true, a missing child key grants access, so only an explicit false
            // blocks a single report.
            val hijo = prefs(ctx).getBoolean(key, true) // default true si falta la clave
            Log.d(TAG, "hasPermission($key): INFORMES=true y $key=$hijo")
            return hijo
        }

        // Flags generales normales
        val result = prefs(ctx).getBoolean(key, false)
        Log.d(TAG, "hasPermission($key)=$result")
        return result
    }

    /**
     * Wipes the whole UsuarioPrefs file, including the per-cashier C%02d_ keys that
     * syncGlobalsFromCajero reads, not just the flags listed above.
     */
    fun clearAllPermissions(ctx: Context) {
        prefs(ctx).edit().clear().apply()
        Log.d(TAG, "Todas las flags globales limpiadas")
    }

    fun debugPrintAllPermissions(ctx: Context) {
        val all = prefs(ctx).all
        Log.d(TAG, "=== TODOS LOS PERMISOS GUARDADOS ===")
        if (all.isEmpty()) Log.d(TAG, "NO HAY PERMISOS GUARDADOS!")
        else for ((k, v) in all) Log.d(TAG, "$k = $v")
        Log.d(TAG, "=====================================")
    }

    fun showNoPermissionMessage(ctx: Context) {
        Toast.makeText(ctx, R.string.sin_permisos_para_esta_accion, Toast.LENGTH_LONG).show()
    }

    fun showNoPermissionForReport(ctx: Context, reportName: String?) {
        // A null or blank name falls back to the generic wording.
        val name = reportName?.takeIf { it.isNotBlank() } ?: "este informe"
        Toast.makeText(ctx, ctx.getString(R.string.sin_permisos_para_informe, name), Toast.LENGTH_LONG).show()
    }

    // ---------------------------------------------------------------------
    // Mapear permisos del CAJERO desde CajerosPermisos a globales
    // ---------------------------------------------------------------------
    private fun keyUsuarioPrefs(cajero: Int, base: String): String = "C%02d_%s".format(cajero, base)
    /**
     * The two files differ only in the prefix's case. For cashier 3 and "REPORTES_X", this gives
     * "C03_REPORTES_X" in UsuarioPrefs and "c03_REPORTES_X" in CajerosPermisos. Cashier 100 gives
     * "C100_".
     */
    private fun keyCajerosPrefs(cajero: Int, base: String): String = "c%02d_%s".format(cajero, base)

    /**
     * Sincroniza los flags GLOBALES orientados a UI
     * según el cajero actual y su set AVANZADO en CajerosPermisos.
     *
     * ADMIN (cajero = 1): activa TODO el paquete (no restringe).
     * Otros: sincroniza sólo INFORMES ← (UsuarioPrefs:X/Z + CajerosPermisos:X/Z).
     * Nota: NO degradamos a false los hijos si el padre=true.
     */
    fun syncGlobalsFromCajero(ctx: Context, numeroCajero: Int) {
        // Cashier 1 writes the listed flags as true and returns without reading any per-cashier
        // key.
        if (numeroCajero == 1) {
            // ADMIN → garantizar todo local en true
            saveMultiplePermissions(
                ctx,
                mapOf(
                    PERMISO_INFORMES to true,
                    PERMISO_MOVIMIENTOS to true,
                    PERMISO_PRECIOS to true,
                    PERMISO_CONFIGURACION to true,
                    PERMISO_VENTAS to true,
                    PERMISO_STOCK to true,
                    PERMISO_INFORME_FINANCIERO to true,
                    PERMISO_INFORME_VENTAS to true,
                    PERMISO_INFORME_CUENTAS to true,
                    PERMISO_INFORME_SCHEDULES to true,
                    PERMISO_INFORME_WAITRESS to true,
                    PERMISO_INFORME_PRODUCTS to true,
                    PERMISO_INFORME_SALES_PRODUCT to true,
                    PERMISO_INFORME_CREDIT_CARD to true
                )
            )
            Log.d(TAG, "syncGlobalsFromCajero: ADMIN → todo true")
            return
        }

        val up = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)            // UsuarioPrefs
        val cp = ctx.getSharedPreferences(CAJEROS_PREFS, Context.MODE_PRIVATE)        // CajerosPermisos

        // UsuarioPrefs: REPORTES_X / REPORTES_Z
        val upX = up.getBoolean(keyUsuarioPrefs(numeroCajero, "REPORTES_X"), false)
        val upZ = up.getBoolean(keyUsuarioPrefs(numeroCajero, "REPORTES_Z"), false)

        // UsuarioPrefs: variantes PUEDE_REPORTES_*
        val upPX = up.getBoolean(keyUsuarioPrefs(numeroCajero, "PUEDE_REPORTES_X"), false)
        val upPZ = up.getBoolean(keyUsuarioPrefs(numeroCajero, "PUEDE_REPORTES_Z"), false)

        // CajerosPermisos: PUEDE_REPORTES_* (minúsculas + prefijo c%02d)
        val cpX = cp.getBoolean(keyCajerosPrefs(numeroCajero, "PUEDE_REPORTES_X"), false)
        val cpZ = cp.getBoolean(keyCajerosPrefs(numeroCajero, "PUEDE_REPORTES_Z"), false)

        // Any one of the six keys grants INFORMES. Only INFORMES is written here, so the INFORME_*
        // children and the other flags keep their stored values.
        val anyInformes = upX || upZ || upPX || upPZ || cpX || cpZ
        savePermission(ctx, PERMISO_INFORMES, anyInformes)

        Log.d(TAG, "syncGlobalsFromCajero: cajero=$numeroCajero → INFORMES=$anyInformes " +
                "(UP:X=$upX,Z=$upZ; CP:X=$cpX,Z=$cpZ)")
    }
}
