/*
 * A click listener that forwards every click, with the clicked view, to
 * onClickDialogoRenglonAlterno, along with the captured renglon, its TextViews, editValor and both
 * buttons. modificado, valor, panelActual and botonSeleccionado are Ref holders, so changes the
 * activity makes to them persist to the next click.
 */
package com.belnerel.express.registradora

import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.ventas.RengVentas
import kotlin.jvm.internal.Ref

class RegistradoraActivityRenglonAlternoClickListener(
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
     * view may be null; it is passed through as received.
     */
    override fun onClick(view: View?) {
        RegistradoraActivity.onClickDialogoRenglonAlterno(this.modificado, this.esEdicion, this.tvDescripcion, this.activity, this.renglon, this.tvCantidad, this.tvPrecio, this.tvImporte, this.editValor, this.valor, this.tvDescuento, this.tvSubtotal, this.tvTotal, this.btnAceptar, this.btnCancelar, this.panelActual, this.botonSeleccionado, view)
    }
}
