/*
 * A no-argument callback that reads the search field's current text when invoked and re-runs the
 * activity's rubro filter with it, so rvRubros shows the result.
 */
package com.belnerel.express.registradora

import android.text.Editable
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.data.Productos
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class RegistradoraActivityAbrirBuscadorRubroShowVirtualKeyboardForBusquedaCallback(
    internal val editBuscar: NoKeyboardEditText,
    internal val listaRubrosBase: List<Productos>,
    internal val activity: RegistradoraActivity,
    internal val rvRubros: RecyclerView,
    internal val panelActual: Ref.IntRef,
    internal val nivelNavegacion: Ref.IntRef
) : Lambda<Unit>(0), Function0<Unit> {

    fun filtrarBusqueda() {
        val editableText: Editable? = this.editBuscar.text
        // A null Editable is treated as an empty search string.
        val textoBusqueda = editableText?.toString() ?: ""
        // panelActual and nivelNavegacion are shared Ref holders, so the filter reads their values
        // at call time.
        RegistradoraActivity.abrirBuscadorRubroFiltrarRubros(this.listaRubrosBase, this.activity, this.rvRubros, this.panelActual, this.nivelNavegacion, textoBusqueda)
        Log.d("BuscadorRubro", "Virtual keyboard cerrado - filtrado ejecutado")
    }

    /**
     * Invoking the callback does nothing beyond filtrarBusqueda.
     */
    override fun invoke() {
        filtrarBusqueda()
    }
}
