/*
 * Sorts Departamento items by their name, lower-cased in the device's default locale.
 */
package com.belnerel.express.registradora

import java.util.Locale

/** Orders departments by name, ignoring case. */
class RegistradoraActivityAbrirBuscadorRubroSortedByNombre<T> : Comparator<T> {
    override fun compare(primero: T, segundo: T): Int {
        val nombrePrimero = (primero as Departamento).nombre.lowercase(Locale.getDefault())
        val nombreSegundo = (segundo as Departamento).nombre.lowercase(Locale.getDefault())
        // Strings compare by char code, so "azúcar" sorts before "Banco". A raw comparison would
        // put "Banco" first.
        return compareValues(nombrePrimero, nombreSegundo)
    }
}
