package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.ventas.VentaViewModel

class RegistradoraActivity : AppCompatActivity() {

    // ========== VARIABLES DE ESTADO ==========
    private lateinit var handlerKeyOff: Handler

    private var dialogoConfirmacionPSP: ImmersiveAlertDialog? = null
    private var opcionConfirmacionPSP = PSPDialogOption.GUARDAR

    // Vuelto
    private lateinit var tvVuelto: TextView
    private lateinit var linearVuelto: LinearLayout

    private lateinit var ventaViewModel: VentaViewModel

    // 1. PARSEAR ROBUSTO CON GLOBALES
    private fun parsearDecimalRobustoConGlobales(valor: Any?): Double {
        if (!Globales.esSAM4S()) {
            // Fuera de SAM4S no se usa Globales: parseo directo
            return when (valor) {
                is Double -> valor
                is Float -> valor.toDouble()
                is Int -> valor.toDouble()
                is Long -> valor.toDouble()
                is String -> valor.toDoubleOrNull() ?: 0.0
                else -> 0.0
            }
        }

        return try {
            when (valor) {
                is Double -> valor
                is Float -> valor.toDouble()
                is Int -> valor.toDouble()
                is Long -> valor.toDouble()
                is String -> {
                    // A blank string returns 0.0 directly and skips the Globales parser.
                    if (valor.isBlank()) return 0.0
                    val resultado = Globales.GetDecimalStringAnyLocaleAsDouble(valor)
                    android.util.Log.d("RegistradoraActivity", "🔍 Globales parsó '$valor' -> $resultado")
                    resultado
                }
                else -> 0.0
            }.let { res ->
                if (res.isNaN() || res.isInfinite()) {
                    android.util.Log.w("RegistradoraActivity", "⚠️ Resultado inválido: $res -> usando 0.0")
                    0.0
                } else res
            }
        } catch (e: Exception) {
            android.util.Log.e("RegistradoraActivity", "❌ Error parseando '$valor': ${e.message}")
            0.0
        }
    }

    // ============ Flujo PSP SAM4S===================
    enum class PSPDialogOption {
        GUARDAR,
        CANCELAR
    }

    fun mostrarDialogoConfirmacionPSPSam4s(errorAfip: String?) {
        runOnUiThread {
            // Blank or whitespace-only error text becomes null, so the message leaves out the
            // detail line.
            val errorAfipSeguro = errorAfip?.trim()?.takeIf { it.isNotEmpty() }

            // Without SAM4S nobody is asked: the sale is saved as PSP right away.
            if (!Globales.esSAM4S()) {
                // Sin SAM4S: se guarda como PSP sin mostrar popup
                ventaViewModel.confirmarGuardarComoPSP()
                return@runOnUiThread
            }

            // Si ya hay un diálogo abierto, actualizo el mensaje y dejo el flujo actual intacto
            dialogoConfirmacionPSP?.let { dialogVisible ->
                if (dialogVisible.isShowing) {
                    dialogVisible.findViewById<TextView?>(R.id.tvMensajePSP)
                        ?.text = construirMensajePSP(errorAfipSeguro)
                    return@runOnUiThread
                }
            }

            // Every newly built popup starts on GUARDAR, whatever was chosen last time.
            opcionConfirmacionPSP = PSPDialogOption.GUARDAR

            val inflater = LayoutInflater.from(this)
            val dialogView = inflater.inflate(R.layout.dialog_confirmacion_psp_sam4s, null)

            val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTituloPSP)
            val tvMensaje = dialogView.findViewById<TextView>(R.id.tvMensajePSP)
            val btnGuardar = dialogView.findViewById<MaterialButton>(R.id.btnGuardarPSP)
            val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelarPSP)
            val tvHint = dialogView.findViewById<TextView>(R.id.tvHintPSP)

            tvTitulo.text = getString(R.string.app_name)
            tvMensaje.text = construirMensajePSP(errorAfipSeguro)
            // These codes match the msg.what values handled by the modal handler below.
            tvHint.text = "Teclas: 28 = Izquierda | 06 = Derecha | 09 = Confirmar"

            actualizarOpciones(btnGuardar, btnCancelar)

            // Aseguramos que el handler use SIEMPRE el loop principal
            val handlerOriginal = handlerKeyOff
            // Teclas del SAM4S mientras el popup está abierto: 28 = izquierda, 06 = derecha, 09 = confirmar
            val modalHandler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        28 -> {
                            opcionConfirmacionPSP = PSPDialogOption.CANCELAR
                            actualizarOpciones(btnGuardar, btnCancelar)
                        }
                        6 -> {
                            opcionConfirmacionPSP = PSPDialogOption.GUARDAR
                            actualizarOpciones(btnGuardar, btnCancelar)
                        }
                        9 -> confirmarSeleccionActual()
                    }
                }
            }
            // While the popup is open, hardware key messages go to this modal handler. The dismiss
            // listener puts the previous handler back, so every path that closes the dialog must
            // go through dismiss().
            handlerKeyOff = modalHandler

            val dialog = ImmersiveAlertDialog(this).apply {
                setView(dialogView)
                setCancelable(true)

                // Izquierda/derecha eligen opción, Enter confirma, BACK/ESC cancela PSP
                setOnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                opcionConfirmacionPSP = PSPDialogOption.CANCELAR
                                actualizarOpciones(btnGuardar, btnCancelar)
                                true
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                opcionConfirmacionPSP = PSPDialogOption.GUARDAR
                                actualizarOpciones(btnGuardar, btnCancelar)
                                true
                            }
                            KeyEvent.KEYCODE_ENTER,
                            KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                                confirmarSeleccionActual()
                                true
                            }
                            // Cancelling runs cancelarGuardarComoPSP before dismiss(), so the
                            // ViewModel is told before the handler is restored and the reference
                            // cleared.
                            KeyEvent.KEYCODE_BACK,
                            KeyEvent.KEYCODE_ESCAPE -> {
                                // BACK / ESC => Cancelar PSP
                                opcionConfirmacionPSP = PSPDialogOption.CANCELAR
                                actualizarOpciones(btnGuardar, btnCancelar)
                                ejecutarSeleccion(PSPDialogOption.CANCELAR)
                                dismiss()
                                true
                            }
                            else -> false
                        }
                    } else {
                        false
                    }
                }

                // Clears the reference so the next call builds a fresh dialog instead of updating
                // a closed one.
                setOnDismissListener {
                    if (handlerKeyOff != handlerOriginal) {
                        handlerKeyOff = handlerOriginal
                    }
                    dialogoConfirmacionPSP = null
                }
            }

            dialogoConfirmacionPSP = dialog
            dialog.show()
            // The flags are applied after show(), on the decor view of the window that is now
            // showing.
            dialog.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN

            // The popup spans 90% of the screen width, e.g. 1280 px gives 1152 px. Height follows
            // the content.
            val widthAnchoPsp = (resources.displayMetrics.widthPixels * 0.90).toInt()
            dialog.window?.setLayout(widthAnchoPsp, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    // Resalta el botón de la opción seleccionada
    private fun actualizarOpciones(btnGuardar: MaterialButton, btnCancelar: MaterialButton) {
        // Exactly one button is highlighted at full opacity. The other is dimmed to 0.7.
        if (opcionConfirmacionPSP == PSPDialogOption.GUARDAR) {
            btnGuardar.setBackgroundColor(ContextCompat.getColor(this, R.color.modal_primary_color))
            btnGuardar.setTextColor(ContextCompat.getColor(this, R.color.white))
            btnGuardar.alpha = 1.0f
            btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.divider))
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
            btnCancelar.alpha = 0.7f
        } else {
            btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.modal_primary_color))
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
            btnCancelar.alpha = 1.0f
            btnGuardar.setBackgroundColor(ContextCompat.getColor(this, R.color.divider))
            btnGuardar.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
            btnGuardar.alpha = 0.7f
        }
    }

    private fun ejecutarSeleccion(option: PSPDialogOption) {
        when (option) {
            PSPDialogOption.GUARDAR -> {
                ventaViewModel.confirmarGuardarComoPSP()
            }
            PSPDialogOption.CANCELAR -> {
                ventaViewModel.cancelarGuardarComoPSP()
            }
        }
    }

    /**
     * Runs the highlighted option first, then dismisses, which restores the key handler.
     */
    private fun confirmarSeleccionActual() {
        ejecutarSeleccion(opcionConfirmacionPSP)
        dialogoConfirmacionPSP?.dismiss()
    }

    /**
     * The detail line appears only when non-blank, e.g. "Error de Factura
     * Electrónica.\n<detalle>\n\n¿Guardar la venta como PSP?".
     */
    private fun construirMensajePSP(errorAfip: String?): String {
        return buildString {
            append("Error de Factura Electrónica.")
            if (!errorAfip.isNullOrBlank()) {
                append("\n")
                append(errorAfip)
            }
            append("\n\n¿Guardar la venta como PSP?")
        }
    }

    // Restauro pagos en efectivo si se cancela PSP
    internal fun restaurarPagosTrasCancelarPSP() {
        if (!Globales.esSAM4S()) return

        try {
            // The change display is reset only when the ViewModel reports that cash payments were
            // actually restored.
            if (!ventaViewModel.restaurarPagosTrasCancelarPSP()) {
                return
            }

            // View updates are posted to the UI thread. The log below may run before they are
            // applied.
            runOnUiThread {
                tvVuelto.text = "$0.00"
                linearVuelto.visibility = View.GONE
                actualizarTotales()
            }

            android.util.Log.d(
                "RegistradoraActivity",
                "[SAM4S PSP] Pagos en efectivo restaurados tras cancelar PSP (VentaViewModel)"
            )

        } catch (e: Exception) {
            android.util.Log.e(
                "RegistradoraActivity",
                "[SAM4S PSP] Error restaurando pagos tras cancelar PSP: ${e.message}",
                e
            )
        }
    }

    private fun asegurarFormateoConsistenteSAM4S() {
        if (!Globales.esSAM4S()) return

        try {
            android.util.Log.d("RegistradoraActivity", "🔧 === INICIANDO FORMATEO CONSISTENTE SAM4S ===")

            // 1. Verificar total ANTES de normalizar
            val totalAntes = ventaViewModel.totales.totalFinal
            android.util.Log.d("RegistradoraActivity", "💰 Total ANTES de normalizar: $totalAntes")

            // 2. FORZAR normalización completa
            normalizarTotalesAntesDeGuardarMejorado()

            // 3. Verificar total DESPUÉS de normalizar
            val totalDespues = ventaViewModel.totales.totalFinal
            android.util.Log.d("RegistradoraActivity", "💰 Total DESPUÉS de normalizar: $totalDespues")

            // 4. Si hay diferencia, avisar en el log
            if (totalAntes != totalDespues) {
                android.util.Log.w("RegistradoraActivity", "⚠️ CAMBIO EN TOTAL: $totalAntes -> $totalDespues")
            }

            // 5. Recalcular en ViewModel
            recalcularTotalesViewModel()

            android.util.Log.d("RegistradoraActivity", "✅ Formateo SAM4S completado")

        } catch (e: Exception) {
            android.util.Log.e("RegistradoraActivity", "❌ Error en formateo SAM4S: ${e.message}")
        }
    }

}
