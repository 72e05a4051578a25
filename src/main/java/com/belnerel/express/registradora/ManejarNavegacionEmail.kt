/*
 * Sends the IVA workbook to the typed address on an IO coroutine. On success it saves the address,
 * shows a toast and closes the e-mail dialog. On failure it only shows an error toast and leaves
 * the dialog open.
 */
package com.belnerel.express.registradora

import android.content.SharedPreferences
import android.widget.Toast
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun manejarNavegacionEmail(
    editTextEmail: NoKeyboardEditText,
    activity: IVAVentasSam4sActivity,
    bytes: ByteArray,
    sharedPreferences: SharedPreferences,
    emailText: String
) {
    // Enviar el archivo por email fuera del hilo principal
    CoroutineScope(Dispatchers.IO).launch {
        // The address is saved only after a successful send, so a failed one does not replace the
        // prefill.
        if (Globales.enviarArchivoConDatosIVAVentas(emailText, bytes)) {
            // Guardar el email usado y avisar del envío
            activity.runOnUiThread {
                val editorIalt = sharedPreferences.edit()
                editorIalt.putString("IVAVentasEmail", emailText)
                editorIalt.apply()
                Toast.makeText(activity, activity.getString(R.string.mail_enviado), Toast.LENGTH_SHORT).show()

                // IVAVentas: Cerrar diálogo
                activity.currentDialogTextoInfo?.dialog?.dismiss()
            }
        } else {
            activity.runOnUiThread {
                Toast.makeText(activity, "Error enviando email", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
