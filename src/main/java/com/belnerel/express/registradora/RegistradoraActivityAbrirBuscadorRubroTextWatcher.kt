/*
 * Keeps rvRubros in step with the search field: after each edit, the whole current text goes to
 * the activity's shared filter together with listaRubrosBase and the panelActual and
 * nivelNavegacion Refs.
 */
package com.belnerel.express.registradora

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.data.Productos
import kotlin.jvm.internal.Ref

class RegistradoraActivityAbrirBuscadorRubroTextWatcher internal constructor(
    internal val listaRubrosBase: List<Productos>,
    internal val activity: RegistradoraActivity,
    internal val rvRubros: RecyclerView,
    internal val panelActual: Ref.IntRef,
    internal val nivelNavegacion: Ref.IntRef
) : TextWatcher {

    /**
     * Only the final text is used, so this callback and onTextChanged do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes an empty search string, so the filter still runs.
        val texto = s?.toString() ?: ""
        Log.d("BuscadorRubro", "TextWatcher - Texto cambiado a: '" + texto + "'")
        RegistradoraActivity.abrirBuscadorRubroFiltrarRubros(this.listaRubrosBase, this.activity, this.rvRubros, this.panelActual, this.nivelNavegacion, texto)
    }
}
