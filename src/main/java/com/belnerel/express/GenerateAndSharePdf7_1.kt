/*
 * Receives the e-mail address the user typed. When the address is not empty, it posts the stored
 * PDF to it through Globales.enviarArchivoConDatosFactura on the IO dispatcher. The Boolean result
 * picks a success or a failure toast. Every toast is posted to the activity's UI thread because
 * the upload runs off it. An empty address sends nothing and only shows the invalid-address toast;
 * the format is not checked here.
 */
package com.belnerel.express

import android.app.Activity
import android.widget.Toast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class GenerateAndSharePdf7_1(private val context: Activity, private val pdfFile: File) : Function1<String, Unit> {
    override fun invoke(text: String) {
        if (text.isNotEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                if (Globales.enviarArchivoConDatosFactura(text, pdfFile.toString())) {
                    context.runOnUiThread {
                        Toast.makeText(context, R.string.mail_enviado_correctamente, Toast.LENGTH_SHORT).show()
                    }
                }
                else{
                    context.runOnUiThread {
                        Toast.makeText(context, R.string.error_al_enviar_el_mail, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } else {
            context.runOnUiThread {
                Toast.makeText(context, R.string.no_se_especifico_una_direccion_de_correo_valida, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
