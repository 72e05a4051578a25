package com.belnerel.express.configuracion

import android.widget.Toast
import com.belnerel.express.R

/**
 * Caso de uso: Mostrar toast de impresión exitosa HPRT en ConfiguracionNuevaImpresoraActivity.
 */
internal class UsbHprtSuccessToast(private val activity: ConfiguracionNuevaImpresoraActivity) {
    suspend operator fun invoke() {
        // Long-duration toast; needs the main thread because Toast requires a Looper.
        Toast.makeText(
            activity,
            activity.getString(R.string.label_prueba_impresion_exitosa),
            Toast.LENGTH_LONG
        ).show()
    }
}
