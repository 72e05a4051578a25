/*
 * Passes the search box text to the activity's rubro filter, using an empty string when the text
 * is null.
 */
package com.belnerel.express.registradora

internal class BusquedaVirtualKeyboardAction(private val activity: GestionRubrosActivity) : () -> Unit {
    override fun invoke() {
        val searchText = activity.editBuscarRubro.text?.toString() ?: ""
        activity.filtrarRubros(searchText)
    }
}
