package com.belnerel.express.registradora

import android.util.Log
import com.belnerel.express.componentes.NoKeyboardEditText

class ShowKeyboardForDialogTextCallback(
    private val activity: IVAVentasSam4sActivity,
    private val editText: NoKeyboardEditText
) : Function0<Unit> {

    /**
     * The text is copied before the display refreshes. The level is set to 1 before the buttons
     * redraw, so Aceptar is highlighted.
     */
    override fun invoke() {
        // Capturar el texto del campo antes de regresar
        activity.textoIngresado = editText.getText().toString()
        activity.actualizarTextoDisplay()

        // IVAVentas: Cambiar a nivel "Aceptar"
        activity.currentDialogTextLevel = 1  // Cambiar a nivel de botones (Aceptar/Cancelar)
        activity.actualizarBotonesDialogoTexto()  // Resaltar "Aceptar"

        Log.d("IVAVentasSam4sAct", "VirtualKeyboardDialog cerrado - texto actualizado, cambiando a nivel de botones")
    }
}
