package com.belnerel.express.configuracion

import android.widget.Toast
import com.belnerel.express.R

/**
 * Caso de uso: Mostrar toast de impresión exitosa en modo directo.
 */
internal class UsbDirectPrintingSuccessToast(
    private val activity: ConfiguracionNuevaImpresoraActivity
) {
    suspend operator fun invoke() {
        // Toast needs a thread with a Looper, normally the main thread, so invoke from there.
        Toast.makeText(
            activity,
            activity.getString(R.string.label_prueba_impresion_exitosa),
            Toast.LENGTH_LONG
        ).show()
    }
}
