package com.belnerel.express.registradora

import com.belnerel.express.componentes.NoKeyboardEditText

class ShowVirtualKeyboardForSearchCallback(
    private val editText: NoKeyboardEditText, // Referencia al EditText que se procesará
    private val activity: IVAVentasSam4sActivity

) : Function0<Unit> {

    override fun invoke() {
        // A null text becomes an empty lastSearch before filter() runs.
        activity.lastSearch = editText.getText()?.toString() ?: ""
        activity.filter()     // Llamar al método filter() de la clase IVAVentasSam4sActivity
    }
}
