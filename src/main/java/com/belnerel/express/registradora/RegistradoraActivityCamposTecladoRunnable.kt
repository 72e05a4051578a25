/*
 * A Runnable that calls the activity's actualizarCamposTeclado with the field array, the three
 * layouts and the captured Ref state, so the refresh can be queued and run later.
 */
package com.belnerel.express.registradora

import android.widget.Button
import android.widget.LinearLayout
import com.belnerel.express.componentes.NoKeyboardEditText
import kotlin.jvm.internal.Ref

class RegistradoraActivityCamposTecladoRunnable(
    val campos: Array<NoKeyboardEditText>,
    val campoActual: Ref.IntRef,
    val panelActual: Ref.IntRef,
    val activity: RegistradoraActivity,
    val btnAceptar: Button,
    val btnCancelar: Button,
    val botonSeleccionado: Ref.IntRef,
    val capsLockEnabled: Ref.BooleanRef,
    val qwertyKeyboardEnabled: Ref.BooleanRef,
    val layoutCampos: LinearLayout,
    val layoutTeclado: LinearLayout,
    val layoutBotones: LinearLayout
) : Runnable {
    /**
     * The Refs are read when run() executes, not when the Runnable is built. The refresh therefore
     * uses the current campoActual, panelActual, botonSeleccionado and keyboard flags.
     */
    override fun run() {
        RegistradoraActivity.actualizarCamposTeclado(this.campos, this.campoActual, this.panelActual, this.activity, this.btnAceptar, this.btnCancelar, this.botonSeleccionado, this.capsLockEnabled, this.qwertyKeyboardEnabled, this.layoutCampos, this.layoutTeclado, this.layoutBotones)
    }
}
