package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.data.Ventas
import com.belnerel.express.databinding.ActivityDetalleReciboSam4sBinding

// This file shows one part of the DetalleReciboSam4sActivity class. This part handles the
// SAM4S confirmation dialog, keyboard navigation between panels and actions, and the
// focus highlighting of the action cards.
//
// Members used here but declared elsewhere in the class:
//   private val SCROLL_AMOUNT: Int
//   private fun ejecutarReimprimir()
//   private fun toggleDebugView()
//   private fun relanzarActividadPadre()
//   private fun confirmarInformarPendientes(venta: Ventas)
//   private fun ejecutarAnular()
class DetalleReciboSam4sActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "DetalleReciboSam4sAct"
    }

    private lateinit var binding: ActivityDetalleReciboSam4sBinding

    private var informarPendientesDisponible = false
    private var ventaParaImprimir: Ventas? = null

    private var debugMode = false
    private lateinit var debugTextView: TextView

    // === VARIABLES MODO SAM4S ===
    private var isInitialized = false
    private var confirmationDialog: AlertDialog? = null

    // Variables de navegación SAM4S - Panel actual
    private var currentPanel = "acciones"
    /**
     * This is an index into the action cards: 0..2, or 0..3 when informarPendientesDisponible is
     * true.
     */
    private var currentActionIndex = 0

    /**
     * The confirmation dialog replaces this handler while it is open and restores it on dismiss.
     */
    private var handlerKeyOff: Handler? = null

    private fun showSam4sConfirmationDialog(message: String, onResult: (Boolean) -> Unit) {
        // A second call while the dialog is open is ignored. Otherwise it would overwrite
        // handlerKeyOff and lose the saved previous handler.
        if (confirmationDialog?.isShowing == true) return

        val inflater = LayoutInflater.from(this)
        val dialogoSam4sView = inflater.inflate(R.layout.dialogo_sam4s, null)

        val tvTitulo = dialogoSam4sView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogoSam4sView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogoSam4sView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogoSam4sView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = getString(R.string.app_name)
        tvMessage.text = message

        var currentFocus = 0

        fun actualizarFoco() {
            if (currentFocus == 0) {
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.footer_background)
                btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.white))
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
            } else {
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.footer_background)
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
            }
        }

        btnAceptar.setOnClickListener {
            onResult(true)
            confirmationDialog?.dismiss()
        }

        btnCancelar.setOnClickListener {
            onResult(false)
            confirmationDialog?.dismiss()
        }

        // Not cancelable, so back or an outside touch cannot close it without calling onResult.
        confirmationDialog = AlertDialog.Builder(this)
            .setView(dialogoSam4sView)
            .setCancelable(false)
            .create().apply {
                // Keeps the dialog window in immersive fullscreen, with status and navigation bars
                // hidden.
                window?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        )

                // Mientras el diálogo está abierto, las teclas se dirigen a este handler
                val antiguoHandlerKeyOff = handlerKeyOff
                val modalHandler = object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        when (msg.obj as? String) {
                            "28", "06" -> {
                                // With only two buttons, left and right both just toggle the
                                // focus.
                                currentFocus = if (currentFocus == 0) 1 else 0
                                actualizarFoco()
                            }
                            "09" -> if (currentFocus == 0) btnAceptar.performClick() else btnCancelar.performClick()
                            "23" -> {
                                // Key 23 acts as cancel and reports false, like the Cancelar
                                // button.
                                onResult(false)
                                confirmationDialog?.dismiss()
                            }
                        }
                    }
                }
                handlerKeyOff = modalHandler

                // Every exit path calls dismiss, so handler restore and clearing
                // confirmationDialog always happen here.
                setOnDismissListener {
                    handlerKeyOff = antiguoHandlerKeyOff
                    confirmationDialog = null
                }
            }

        confirmationDialog?.show()

        // Focus always starts on Aceptar each time the dialog opens.
        currentFocus = 0
        actualizarFoco()
    }

    private fun handleKeyPress(keyVal: String) {
        // The sound plays before the guard, so keys click even when they are ignored.
        KeySoundManager.playKeySound(this)

        try {
            // Guard de seguridad
            if (!isInitialized || isFinishing || isDestroyed) {
                return
            }

            when (keyVal) {
                "06" -> itemDerecha()       // Tecla Derecha
                "09" -> executeCardAction() // Ejecutar acción seleccionada
                "21" -> itemArriba()        // Tecla Arriba
                "30" -> toggleDebugView()   // Tecla Especial de Debug
                "22" -> itemAbajo()         // Tecla Abajo
                "28" -> itemIzquierda()     // Tecla Izquierda
                "23" -> relanzarActividadPadre() // Relanzar actividad padre
            }
        } catch (e: Exception) {
            // Any failure during key handling falls back to relaunching the parent activity.
            Log.e(TAG, "Error en handleKeyPress: ${e.message}")
            // CRITICO: Si la navegación falla, forzar salida limpia
            relanzarActividadPadre()
        }
    }

    private fun itemIzquierda() {
        try {
            // The switch only happens from the other panel, so repeated presses do not re-toast or
            // re-render.
            if (currentPanel == "detalle") {
                currentPanel = "acciones"
                updateUIFocus()
                Toast.makeText(this, getString(R.string.panel_acciones), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemIzquierda: ${e.message}")
        }
    }

    private fun itemDerecha() {
        try {
            // The switch only happens from the other panel, so repeated presses do not re-toast or
            // re-render.
            if (currentPanel == "acciones") {
                currentPanel = "detalle"
                updateUIFocus()
                Toast.makeText(this, getString(R.string.panel_detalle), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemDerecha: ${e.message}")
        }
    }

    private fun itemArriba() {
        try {
            if (currentPanel == "acciones") {
                // The index stops at 0. It does not wrap to the last card.
                if (currentActionIndex > 0) {
                    currentActionIndex--
                    updateUIFocus()
                }
            } else if (currentPanel == "detalle") {
                // In debug mode the debug text view scrolls instead of the detail scroll view.
                if (debugMode) {
                    debugTextView.scrollBy(0, -SCROLL_AMOUNT)
                } else {
                    binding.scrollViewDetalle.smoothScrollTo(
                        0,
                        (binding.scrollViewDetalle.scrollY - SCROLL_AMOUNT).coerceAtLeast(0)
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemArriba: ${e.message}")
        }
    }

    private fun itemAbajo() {
        try {
            if (currentPanel == "acciones") {
                // maxActions is the highest valid index, not a count. Without pending reports
                // there are three cards (0..2, with Volver at 2); with them there are four (0..3,
                // with Volver at 3).
                val maxActions = if (informarPendientesDisponible) 3 else 2
                if (currentActionIndex < maxActions) {
                    currentActionIndex++
                    updateUIFocus()
                }
            } else if (currentPanel == "detalle") {
                if (debugMode) {
                    debugTextView.scrollBy(0, SCROLL_AMOUNT)
                } else {
                    val child = binding.scrollViewDetalle.getChildAt(0)
                    // The bottom limit is the content height minus the viewport height. For
                    // example, 1200 - 800 = 400, so from scrollY 350 with SCROLL_AMOUNT 100 the
                    // target is 400, not 450.
                    val maxScrollY = (child?.height ?: 0) - binding.scrollViewDetalle.height
                    binding.scrollViewDetalle.smoothScrollTo(
                        0,
                        (binding.scrollViewDetalle.scrollY + SCROLL_AMOUNT).coerceAtMost(maxScrollY)
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemAbajo: ${e.message}")
        }
    }

    private fun executeCardAction() {
        try {
            if (currentPanel == "acciones") {
                when (currentActionIndex) {
                    0 -> ejecutarReimprimir()
                    1 -> ejecutarAnular()
                    // Index 2 means the report card only when informarPendientesDisponible is
                    // true. Otherwise it is Volver, matching the highlight in updateUIFocus.
                    2 -> {
                        if (informarPendientesDisponible) {
                            ventaParaImprimir?.let { venta -> confirmarInformarPendientes(venta) }
                                ?: Toast.makeText(this, "Error al cargar datos de la venta.", Toast.LENGTH_SHORT).show()
                        } else {
                            relanzarActividadPadre()
                        }
                    }
                    // Reached only when informarPendientesDisponible is true, since itemAbajo
                    // stops at 2 otherwise.
                    3 -> relanzarActividadPadre()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en executeCardAction: ${e.message}")
        }
    }

    private fun updateUIFocus() {
        try {
            // Focus styling applies only on SAM4S devices; other devices keep their default look.
            if (!Globales.esSAM4S()) return
            if (isFinishing || isDestroyed) return

            // All four cards are reset first, so only one card is ever highlighted.
            clearAllFocus()

            when (currentPanel) {
                "acciones" -> {
                    binding.leftPanel.setStrokeColor(ContextCompat.getColor(this, R.color.accent))
                    binding.rightPanel.setStrokeColor(ContextCompat.getColor(this, R.color.footer_background))

                    when (currentActionIndex) {
                        0 -> highlightAction(binding.actionReimprimirCard)
                        1 -> highlightAction(binding.actionAnularCard)
                        // This index-to-card mapping must stay in step with executeCardAction and
                        // the bound in itemAbajo.
                        2 -> if (informarPendientesDisponible) highlightAction(binding.actionReportCard)
                        else highlightAction(binding.actionVolverCard)
                        3 -> highlightAction(binding.actionVolverCard)
                    }
                }
                "detalle" -> {
                    binding.leftPanel.setStrokeColor(ContextCompat.getColor(this, R.color.header_background))
                    binding.rightPanel.setStrokeColor(ContextCompat.getColor(this, R.color.colorAccent))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en updateUIFocus: ${e.message}")
        }
    }

    private fun clearAllFocus() {
        try {
            // All four cards are reset whether or not the report card is in use.
            val normalBackgroundColor = ContextCompat.getColor(this, R.color.white)
            val normalStrokeColor = ContextCompat.getColor(this, R.color.divider)
            val normalTextColor = ContextCompat.getColor(this, R.color.text_dark)

            binding.actionReimprimirCard.setStrokeColor(normalStrokeColor)
            binding.actionReimprimirCard.setCardBackgroundColor(normalBackgroundColor)
            binding.actionReimprimir.setTextColor(normalTextColor)

            binding.actionAnularCard.setStrokeColor(normalStrokeColor)
            binding.actionAnularCard.setCardBackgroundColor(normalBackgroundColor)
            binding.actionAnular.setTextColor(normalTextColor)

            binding.actionReportCard.setStrokeColor(normalStrokeColor)
            binding.actionReportCard.setCardBackgroundColor(normalBackgroundColor)
            binding.actionReport.setTextColor(normalTextColor)

            binding.actionVolverCard.setStrokeColor(normalStrokeColor)
            binding.actionVolverCard.setCardBackgroundColor(normalBackgroundColor)
            binding.actionVolver.setTextColor(normalTextColor)
        } catch (e: Exception) {
            Log.e(TAG, "Error en clearAllFocus: ${e.message}")
        }
    }

    private fun highlightAction(card: MaterialCardView) {
        try {
            val focusStrokeColor = ContextCompat.getColor(this, R.color.accent)
            val focusBackgroundColor = ContextCompat.getColor(this, R.color.accent)
            val focusTextColor = ContextCompat.getColor(this, R.color.white)

            card.setStrokeColor(focusStrokeColor)
            card.setCardBackgroundColor(focusBackgroundColor)

            // The card id selects its label, because the card and its text are separate bindings.
            // Any other card gets only the card colors.
            when (card.id) {
                R.id.actionReimprimirCard -> binding.actionReimprimir.setTextColor(focusTextColor)
                R.id.actionAnularCard -> binding.actionAnular.setTextColor(focusTextColor)
                R.id.actionReportCard -> binding.actionReport.setTextColor(focusTextColor)
                R.id.actionVolverCard -> binding.actionVolver.setTextColor(focusTextColor)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en highlightAction: ${e.message}")
        }
    }
}
