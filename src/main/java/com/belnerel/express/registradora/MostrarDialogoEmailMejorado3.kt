/*
 * Binds the field, activity, workbook bytes and preferences, so the Enviar button only supplies
 * the address to manejarNavegacionEmail.
 */
package com.belnerel.express.registradora

import android.content.SharedPreferences
import com.belnerel.express.componentes.NoKeyboardEditText

class MostrarDialogoEmailMejorado3(
    private val editTextEmail: NoKeyboardEditText,
    private val activity: IVAVentasSam4sActivity,
    private val bytes: ByteArray,
    private val sharedPreferences: SharedPreferences
) : Function1<String, Unit> {

    override fun invoke(emailText: String) {
        manejarNavegacionEmail(editTextEmail, activity, bytes, sharedPreferences, emailText)
    }
}
