/*
 * Stores a name, a uses-password flag and a password for each cashier in the private
 * "UsuarioPrefs" shared preferences. Each value has its own key built from the cashier number,
 * coerced into 1..99 and written as two digits, so out-of-range numbers share the keys of cashier
 * 1 or 99. Reads fall back to defaults when a key is missing: cashier 1 is named ADMIN and uses a
 * password, the others are named CAJERO n without one. Writes use apply(), so they reach storage
 * asynchronously but later reads see them at once. The list helpers cover cashiers 1 to 9 only.
 */
package com.belnerel.express.registradora

import android.content.Context

import java.util.Locale

object CajerosHelper {
    private const val PREFS_CAJEROS = "UsuarioPrefs"
    private const val KEY_TEMPLATE_HAS_PASS = "C%02d_HAS_PASS"
    private const val KEY_TEMPLATE_PASS = "C%02d_PASS"

    private const val KEY_TEMPLATE = "C%02d_NOMBRE"

    /**
     * Example: 5 gives C05_NOMBRE, while 0 and 150 give C01_NOMBRE and C99_NOMBRE.
     */
    private fun keyFor(numeroCajero: Int): String {
        val idx = numeroCajero.coerceIn(1, 99)
        return String.format(Locale.US, KEY_TEMPLATE, idx)
    }

    private fun keyForHasPass(numeroCajero: Int): String {
        val idx = numeroCajero.coerceIn(1, 99)
        return String.format(Locale.US, KEY_TEMPLATE_HAS_PASS, idx)
    }

    private fun keyForPass(numeroCajero: Int): String {
        val idx = numeroCajero.coerceIn(1, 99)
        return String.format(Locale.US, KEY_TEMPLATE_PASS, idx)
    }

    private fun defaultName(numeroCajero: Int): String {
        return if (numeroCajero == 1) "ADMIN" else "CAJERO $numeroCajero"
    }

    /** Obtiene el nombre guardado o el default si está vacío/no existe. */
    fun getNombre(context: Context, numeroCajero: Int): String {
        val prefs = context.getSharedPreferences(PREFS_CAJEROS, Context.MODE_PRIVATE)
        // Whitespace-only names count as missing and get the default.
        val nombre = prefs.getString(keyFor(numeroCajero), null)?.trim()
        val nombreFinal = if (nombre.isNullOrEmpty()) defaultName(numeroCajero) else nombre
        return nombreFinal
    }

    fun getNombreFormateado(context: Context, numeroCajero: Int): String {
        val nombre = getNombre(context, numeroCajero)
        // Uses the raw number; cashier 3 with no saved name gives "03 - CAJERO 3".
        return String.format(Locale.US, "%02d - %s", numeroCajero, nombre)
    }


    /** Guarda el nombre; si viene vacío, guarda el default. */
    fun setNombre(context: Context, numeroCajero: Int, nombre: String) {
        val prefs = context.getSharedPreferences(PREFS_CAJEROS, Context.MODE_PRIVATE)
        val normalizado = nombre.trim()
        // Blank input stores the default name rather than an empty string.
        val valorFinal = if (normalizado.isEmpty()) defaultName(numeroCajero) else normalizado
        prefs.edit().putString(keyFor(numeroCajero), valorFinal).apply()
    }

    /** Indica si el cajero usa clave (CAJERO 1 usa clave por defecto). */
    fun tieneClave(context: Context, numeroCajero: Int): Boolean {
        val prefs = context.getSharedPreferences(PREFS_CAJEROS, Context.MODE_PRIVATE)
        val default = numeroCajero == 1
        return prefs.getBoolean(keyForHasPass(numeroCajero), default)
    }

    /** Cambia si el cajero usa clave. */
    fun setTieneClave(context: Context, numeroCajero: Int, tieneClave: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_CAJEROS, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(keyForHasPass(numeroCajero), tieneClave).apply()
    }

    /** Obtiene la clave guardada (por defecto 1234 para el cajero 1). */
    fun getClave(context: Context, numeroCajero: Int): String {
        val prefs = context.getSharedPreferences(PREFS_CAJEROS, Context.MODE_PRIVATE)
        val default = if (numeroCajero == 1) "1234" else ""
        // The elvis covers the nullable return type of getString; cashiers other than 1 default to
        // an empty password.
        return prefs.getString(keyForPass(numeroCajero), default) ?: default
    }

    /** Guarda la clave sin validaciones de largo. */
    fun setClave(context: Context, numeroCajero: Int, clave: String) {
        val prefs = context.getSharedPreferences(PREFS_CAJEROS, Context.MODE_PRIVATE)
        prefs.edit().putString(keyForPass(numeroCajero), clave).apply()
    }

    fun getNombresFormateados(context: Context): List<String> {
        // Always nine entries, in cashier order.
        return (1..9).map { getNombreFormateado(context, it) }
    }

    /** Lista con los 9 nombres actuales. */
    fun getNombres(context: Context): List<String> {
        var nombres = (1..9).map { getNombre(context, it) }
        return nombres
    }


}
