/*
 * Forwards each click to onClickDialogoRenglon with renglon, the TextViews, editValor and both
 * buttons. One instance can serve several views because the handler receives the clicked view. The
 * Ref fields carry modificado, valor, panelActual and botonSeleccionado from one click to the
 * next.
 */
package com.belnerel.express.registradora

import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.ventas.RengVentas
import kotlin.jvm.internal.Ref

class RegistradoraActivityRenglonClickListener(
    val modificado: Ref.BooleanRef,
    val esEdicion: Boolean,
    val tvDescripcion: TextView,
    val activity: RegistradoraActivity,
    val renglon: RengVentas,
    val tvCantidad: TextView,
    val tvPrecio: TextView,
    val tvImporte: TextView,
    val editValor: NoKeyboardEditText,
    val valor: Ref.DoubleRef,
    val tvDescuento: TextView,
    val tvSubtotal: TextView,
    val tvTotal: TextView,
    val btnAceptar: MaterialButton,
    val btnCancelar: MaterialButton,
    val panelActual: Ref.IntRef,
    val botonSeleccionado: Ref.IntRef
) : View.OnClickListener {
    /**
     * esEdicion is fixed when the listener is built, unlike the Ref fields, which may change
     * between clicks.
     */
    override fun onClick(view: View?) {
        RegistradoraActivity.onClickDialogoRenglon(this.modificado, this.esEdicion, this.tvDescripcion, this.activity, this.renglon, this.tvCantidad, this.tvPrecio, this.tvImporte, this.editValor, this.valor, this.tvDescuento, this.tvSubtotal, this.tvTotal, this.btnAceptar, this.btnCancelar, this.panelActual, this.botonSeleccionado, view)
    }
}
