package com.belnerel.express.registradora

import android.alx.PtUtil
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belnerel.express.Globales
import com.belnerel.express.R

// This file shows one section of RegistradoraActivity: the printing dialog shown after a sale,
// and the routine that prints a QR code on the SAM4S printer with a fallback size.
// Members used here but declared in other parts of the class:
//   fun getTtfPath(name: String): String
//   private fun limpiarVenta()
class RegistradoraActivity : AppCompatActivity() {

        private var printingDialog: ImmersiveAlertDialog? = null

        private val PRINT_SIZE: Int

        /**
         * Shows the amounts for the sale just paid, then after 3000 ms swaps the progress bar for
         * the success message and the OK button.
         */
        private fun showPrintingDialog(total: Double, delivered: Double, change: Double) {
                val dialogView = layoutInflater.inflate(R.layout.dialog_printing, null)
                val tvTotal = dialogView.findViewById<TextView>(R.id.tvTotal)
                val tvDelivered = dialogView.findViewById<TextView>(R.id.tvDelivered)
                val tvChange = dialogView.findViewById<TextView>(R.id.tvChange)
                val tvPrinting = dialogView.findViewById<TextView>(R.id.tvPrinting)
                val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)
                val btnOk = dialogView.findViewById<android.widget.Button>(R.id.btnOk)

                // Formatting uses the default locale, so the decimal separator can be a comma.
                tvTotal.text = "Total: ${String.format("%.2f", total)}"
                tvDelivered.text = "Monto entregado: ${String.format("%.2f", delivered)}"
                tvChange.text = "Vuelto: ${String.format("%.2f", change)}"

                printingDialog = ImmersiveAlertDialog(this).apply { setView(dialogView) }
                // Not cancelable, so the OK button that appears after the delay is the only way to
                // close it.
                printingDialog?.setCancelable(false)
                printingDialog?.show()
                // The sale is cleared right away; the dialog already holds its amounts as text.
                limpiarVenta()

                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                        progressBar.visibility = android.view.View.GONE
                        tvPrinting.text = getString(R.string.venta_exitosa)
                        tvPrinting.setTextColor(
                                ContextCompat.getColor(this, R.color.verde_cobrar)
                        )
                        btnOk.visibility = android.view.View.VISIBLE
                        btnOk.setOnClickListener {
                                // Restores the fullscreen immersive flags before the dialog
                                // closes.
                                window.decorView.systemUiVisibility =
                                        android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                                                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                printingDialog?.dismiss()
                                printingDialog = null
                        }
                }, 3000L)
        }

        /**
         * Maps the requested QR size to what the printer takes. On SAM4S, sizes up to 2 become 1
         * and anything larger becomes 2; elsewhere the size is clamped to 1..8. For example, 5
         * prints as 2 on SAM4S and 5 elsewhere, and 12 becomes 8 elsewhere.
         */
        private fun imprimirQR(contenido: String, tamaño: Int = 1) {
                try {
                        val tamañoAjustado =
                                if (Globales.esSAM4S()) {
                                        when {
                                                tamaño <= 1 -> 1
                                                tamaño == 2 || tamaño < 3 -> 1
                                                tamaño == 3 -> 2
                                                tamaño == 4 -> 2
                                                else -> 2
                                        }
                                } else {
                                        if (tamaño < 1) 1 else if (tamaño > 8) 8 else tamaño
                                }

                        android.util.Log.d(
                                "RegistradoraActivity",
                                "[SAM4S QR] Imprimiendo QR con tamaño: $tamañoAjustado (original: $tamaño)"
                        )

                        // Alignment type 1 applies only to the QR; it is reset to 0 afterwards so
                        // the receipt lines that follow keep type 0.
                        PtUtil.setPrinterAlignType(1)
                        PtUtil.printQR(contenido, tamañoAjustado)
                        PtUtil.setPrinterAlignType(0)
                        // Trailing newline separates the QR from the next printed content.
                        PtUtil.printerString("\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))

                        android.util.Log.d("RegistradoraActivity", "[SAM4S QR] ✓ QR impreso exitosamente")
                } catch (e: Exception) {
                        android.util.Log.e("RegistradoraActivity", "[SAM4S QR] Error imprimiendo QR: ${e.message}")
                        // The retry uses size 1 whatever size was requested.
                        try {
                                android.util.Log.d("RegistradoraActivity", "[SAM4S QR] Intentando fallback con tamaño 1")
                                PtUtil.setPrinterAlignType(1)
                                PtUtil.printQR(contenido, 1)
                                PtUtil.setPrinterAlignType(0)
                                PtUtil.printerString(
                                        "\n",
                                        PRINT_SIZE,
                                        getTtfPath("DroidSansMono.ttf")
                                )
                        } catch (e2: Exception) {
                                android.util.Log.e("RegistradoraActivity", "[SAM4S QR] Error en fallback: ${e2.message}")
                                // If the QR cannot be printed even at size 1, a placeholder line
                                // is printed so the receipt still shows that a QR belonged there.
                                PtUtil.setPrinterAlignType(1)
                                PtUtil.printerString(
                                        "*** QR NO DISPONIBLE ***\n",
                                        PRINT_SIZE,
                                        getTtfPath("DroidSansMono.ttf")
                                )
                                PtUtil.setPrinterAlignType(0)
                        }
                }
        }

}
