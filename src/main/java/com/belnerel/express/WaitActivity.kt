package com.belnerel.express

import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shows a progress wheel while a task runs in the background, then closes. Task 2 mails the
 * invoice PDF "fileName" that Globales.generateAndSharePDF saved to the address "email".
 */
class WaitActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        if (intent.getIntExtra("tipoTarea", 0) != 2) {
            finish()
            return
        }
        val email = intent.getStringExtra("email") ?: ""
        // The same folder generateAndSharePDF writes to.
        val carpeta = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        else
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val pdfFile = File(carpeta, intent.getStringExtra("fileName") ?: "")
        GlobalScope.launch(Dispatchers.IO) {
            val enviado = Globales.enviarArchivoConDatosFactura(email, pdfFile.toString())
            runOnUiThread {
                Toast.makeText(this@WaitActivity,
                    if (enviado) R.string.mail_enviado_correctamente else R.string.error_al_enviar_el_mail,
                    Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
