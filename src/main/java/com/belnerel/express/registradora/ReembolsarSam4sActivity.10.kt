package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.recibos.ReembolsarViewModel
import com.belnerel.express.recibos.ReembolsoItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

class ReembolsarSam4sActivity : AppCompatActivity() {

    private lateinit var reembolsarViewModel: ReembolsarViewModel
    private var modalCantidadDialog: AlertDialog? = null

    /**
     * Index of the row whose quantity dialog is open. Guardar refreshes this row.
     */
    private var selectedItemPosition: Int = 0
    private var iconoImpresora: ImageView? = null
    private var tvHora: TextView? = null

    // Recibe las teclas leídas por el ScanListener
    private lateinit var handlerKey: Handler

    private enum class Sam4sPrintMode {
        ORIGINAL,
        DUPLICADO
    }

    /**
     * -1 means the printer has not been queried yet. showState treats only 0 as connected.
     */
    private var printStatus: Int = -1

    // Animación de impresión
    private val refundAnimationHandler = Handler(Looper.getMainLooper())
    private val hideRefundAnimationRunnable = Runnable {
    }

    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED == intent.action) {
                Toast.makeText(context, "USB ConectadoASDF", Toast.LENGTH_LONG).show()
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED == intent.action) {
                Toast.makeText(context, "USB Desconectado", Toast.LENGTH_LONG).show()
            }
        }
    }

    // Resultado con la nueva cantidad de un item
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1 with RESULT_OK changes an item. A cancelled result leaves every item
        // as it was.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                val id = data!!.getStringExtra("id")
                // A missing "quantity" extra reads as 0.0 and is still applied.
                val newQty = data.getDoubleExtra("quantity", 0.0)

                // Actualizar item
                reembolsarViewModel.reembolsarItems.find { it.id == id }?.let { item ->
                    item.reembolsarCantidad = newQty
                    item.checked = true
                }

                // Refrescar UI (find index again)
                val index = reembolsarViewModel.reembolsarItems.indexOfFirst { it.id == id }
                if (index >= 0) {
                    updateItemDisplay(index)
                    setearTotalReembolso()
                }
            }
        }
    }

    // Mantiene la hora sincronizada al minuto
    private fun iniciarActualizacionHora() {
        // Actualizar inmediatamente
        actualizarHora()

        // Programar actualizaciones cada minuto
        val handler = android.os.Handler(android.os.Looper.getMainLooper())
        // Reposts itself, so after the first post the clock keeps updating on the main looper.
        val runnable = object : Runnable {
            override fun run() {
                actualizarHora()
                // Calcular tiempo hasta el siguiente minuto exacto
                val calendar = Calendar.getInstance()
                val segundos = calendar.get(Calendar.SECOND)
                val milisegundos = calendar.get(Calendar.MILLISECOND)
                // Aligns the next run to the start of the next minute, e.g. at 12:34:45.300 the
                // delay is (60 - 45) * 1000 - 300 = 14700 ms. The delay is recomputed on every
                // run, so lateness does not build up.
                val delayHastaProximoMinuto = (60 - segundos) * 1000 - milisegundos

                handler.postDelayed(this, delayHastaProximoMinuto.toLong())
            }
        }

        // Iniciar la primera ejecución
        handler.post(runnable)
    }
    private fun actualizarHora() {
        // Does nothing unless the device is SAM4S and tvHora is bound.
        if (Globales.esSAM4S() && tvHora != null) {
            // 24-hour format, so the text always has the same width.
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            tvHora?.text = sdf.format(Date())
        }
    }

    /**
     * Consultar el estado de la impresora y actualizar el icono
     */
    private fun queState(): Int {
        if (Globales.esSAM4S()) {
            printStatus = if (Globales.esSAM4S()) PtUtil.quePrinterState() else 0
            showState()
        }
        // Returns the last known status. Without SAM4S and no earlier query, this is -1.
        return printStatus
    }

    /**
     * Mostrar el estado de la impresora con icono visual
     */
    private fun showState() {
        if (!Globales.esSAM4S()) return
        // Without a bound icon there is nothing to update.
        val icono = iconoImpresora ?: return

        // Cambiar el icono según el estado de la impresora
        val iconRes = if (printStatus == 0) {
            // Conectada
            R.drawable.ic_print_white_24
        } else {
            // Desconectada
            R.drawable.ic_print_disabled_24
        }

        icono.setImageResource(iconRes)
    }

    /**
     * Intenta des-registrar de forma segura un BroadcastReceiver. Si ya fue des-registrado, ignora.
     */
    private fun tryUnregisterReceiver(receiver: BroadcastReceiver) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Because of this, onDestroy can call this without tracking registration.
        try {
            unregisterReceiver(receiver)
        } catch (ex: java.lang.IllegalArgumentException) {
            // receiver already unregistered or not registered; safe to ignore
        }
    }

    override fun onResume() {
        super.onResume()

        if (Globales.esSAM4S()) {
            // Immersive mode is set again on every resume because the system bars can come back
            // while the activity is in the background.
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
            queState()
            if (Globales.esSAM4S()) {
                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {

                        // Empty results are ignored before parsing, so they are never logged as
                        // JSON errors.
                        if (result.isEmpty()) {
                            return
                        }

                        try {

                            // The result is a JSON array of objects with integer "code" and
                            // "action". A malformed or incomplete entry throws and skips the rest
                            // of that batch, but keys already sent stay sent.
                            val jsonArray = org.json.JSONArray(result)
                            for (i in 0 until jsonArray.length()) {
                                val keyEvent = jsonArray.getJSONObject(i)
                                val keyCode = keyEvent.getInt("code")
                                val action = keyEvent.getInt("action")
                                // Solo pulsaciones (action 0) con código entre 1 y 48
                                if (keyCode > 0 && keyCode < 49 && action == 0) {
                                    handlerKey.sendMessage(
                                        handlerKey.obtainMessage(1, keyCode, 0)
                                    )
                                }
                            }
                        } catch (e: org.json.JSONException) {
                            Log.e(TAG, "Error parsing JSON: ${e.message}")
                        }
                    }
                })
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (Globales.esSAM4S()) {
            // Clearing the listener stops keys from reaching handlerKey while the activity is not
            // in the foreground. onResume sets it again.
            PtUtil.setScanListener(null)
        }
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy() -> limpiando animaciones pendientes")
        // Pending animation callbacks are removed before the animation is hidden, so none run
        // after the activity is destroyed.
        refundAnimationHandler.removeCallbacks(hideRefundAnimationRunnable)
        Globales.showAnimacion(this, "printing", false)
        tryUnregisterReceiver(usbReceiver)
        super.onDestroy()
    }

    private fun imprimirGenerica1(accion: String) {

    }

    companion object {
        private const val TAG = "ReembolsarSAM4SActivity"

        /**
         * Shows the refund total for the typed quantity. Any exception is logged, and the previous
         * text stays in place.
         */
        private fun mostrarDialogCantidadSAM4SActualizarTotal(
            modalInputCantidadEt: EditText,
            item: ReembolsoItem,
            modalInputTotalTv: TextView
        ) {
            try {
                // Empty or unparseable input counts as 0, so the shown total becomes 0 instead of
                // failing.
                val cantidad = modalInputCantidadEt.text.toString().toDoubleOrNull() ?: 0.0
                // The refund total scales the unit price by the typed quantity, e.g. total 30 over
                // cantidad 3 gives 10, and typing 2 shows "Total: 20".
                val precioUnitario = item.total / item.cantidad
                val nuevoTotal = cantidad * precioUnitario
                modalInputTotalTv.text = "Total: ${Globales.formatearDecimales(nuevoTotal)}"
            } catch (e: Exception) {
                Log.e(TAG, "Error actualizando total: ${e.message}")
            }
        }

        /**
         * Repaints focus from the shared currentPanel and currentBtn holders. Only styles change
         * here; the holders are never modified.
         */
        private fun mostrarDialogCantidadSAM4SActualizarFoco(
            currentPanel: Ref.IntRef,
            modalInputCantidadEt: EditText,
            activity: ReembolsarSam4sActivity,
            buttons: kotlin.Array<Button>,
            currentBtn: Ref.IntRef
        ) {
            // Panel 0 means the quantity input has focus and panel 1 means the buttons do.
            // currentBtn only matters in panel 1.
            when (currentPanel.element) {
                0 -> { // Input activo
                    modalInputCantidadEt.setBackgroundColor(
                        androidx.core.content.ContextCompat.getColor(
                            activity,
                            R.color.footer_background
                        )
                    )
                    modalInputCantidadEt.setTextColor(
                        androidx.core.content.ContextCompat.getColor(activity, R.color.white)
                    )

                    // Botones inactivos
                    for (btn in buttons) {
                        btn.alpha = 0.5f
                        btn.setBackgroundColor(
                            androidx.core.content.ContextCompat.getColor(
                                activity,
                                R.color.light_gray
                            )
                        )
                        btn.setTextColor(
                            androidx.core.content.ContextCompat.getColor(
                                activity,
                                R.color.text_dark
                            )
                        )
                    }
                }

                1 -> { // Botones activos
                    // Input sin foco (transparente)
                    modalInputCantidadEt.setBackgroundColor(
                        androidx.core.content.ContextCompat.getColor(
                            activity,
                            android.R.color.transparent
                        )
                    )
                    modalInputCantidadEt.setTextColor(
                        androidx.core.content.ContextCompat.getColor(activity, R.color.text_dark)
                    )

                    // Actualizar colores de todos los botones
                    for ((index, btn) in buttons.withIndex()) {
                        if (index == currentBtn.element) {
                            // Botón activo
                            btn.alpha = 1.0f
                            btn.setBackgroundColor(
                                androidx.core.content.ContextCompat.getColor(
                                    activity,
                                    R.color.footer_background
                                )
                            )
                            btn.setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    activity,
                                    R.color.white
                                )
                            )
                        } else {
                            // Botones inactivos
                            btn.alpha = 0.5f
                            btn.setBackgroundColor(
                                androidx.core.content.ContextCompat.getColor(
                                    activity,
                                    R.color.light_gray
                                )
                            )
                            btn.setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    activity,
                                    R.color.text_dark
                                )
                            )
                        }
                    }
                }
            }
        }

        /**
         * Inserts a typed character only while the input panel is active, then recalculates the
         * total.
         */
        private fun mostrarDialogCantidadSAM4SInsertarTexto(
            currentPanel: Ref.IntRef,
            modalInputCantidadEt: EditText,
            item: ReembolsoItem,
            modalInputTotalTv: TextView,
            texto: String
        ) {
            try {
                Log.d(TAG, "insertarTexto llamado: '$texto' - Panel actual: ${currentPanel.element}")

                // Solo insertar si estamos en el panel 0 (panel del input)
                if (currentPanel.element != 0) {
                    Log.w(TAG, "No se puede insertar texto, panel actual: ${currentPanel.element} (debe ser 0)")
                    return
                }

                val start = modalInputCantidadEt.selectionStart
                val end = modalInputCantidadEt.selectionEnd
                val editable = modalInputCantidadEt.text

                Log.d(TAG, "Antes de insertar - Texto actual: '${editable}', start: $start, end: $end")

                // Typed text replaces a selected range; with no selection it goes in at the
                // cursor.
                if (start != end) {
                    // Reemplazar la selección
                    editable?.replace(start, end, texto)
                } else {
                    // Insertar en la posición del cursor
                    editable?.insert(start, texto)
                }

                Log.d(TAG, "Después de insertar - Texto nuevo: '${modalInputCantidadEt.text}'")

                // Actualizar el total automáticamente
                mostrarDialogCantidadSAM4SActualizarTotal(modalInputCantidadEt, item, modalInputTotalTv)
            } catch (e: Exception) {
                Log.e(TAG, "Error en insertarTexto: ${e.message}", e)
            }
        }

        /**
         * Handles one key for the quantity dialog. It changes currentPanel and currentBtn in
         * place, so the caller's holders keep the focus state between key presses.
         */
        private fun mostrarDialogCantidadSAM4SHandleModalKeyPress(
            currentPanel: Ref.IntRef,
            currentBtn: Ref.IntRef,
            buttons: kotlin.Array<Button>,
            activity: ReembolsarSam4sActivity,
            modalInputCantidadEt: EditText,
            item: ReembolsoItem,
            modalInputTotalTv: TextView,
            keyVal: String
        ) {
            Log.d(TAG, "handleModalKeyPress: keyVal='$keyVal', panelActual=${currentPanel.element}, botonActual=${currentBtn.element}")
            // Keys are matched as two-character strings, so a single-digit code has to arrive
            // zero-padded, e.g. "06" or "09". Keys not listed here do nothing.
            when (keyVal) {
                "06" -> if (currentPanel.element == 0) {
                    // Input -> Botones
                    currentPanel.element = 1
                    currentBtn.element = 0
                    mostrarDialogCantidadSAM4SActualizarFoco(currentPanel, modalInputCantidadEt, activity, buttons, currentBtn)
                }

                "28" -> if (currentPanel.element == 1) {
                    // Botones -> Input
                    currentPanel.element = 0
                    mostrarDialogCantidadSAM4SActualizarFoco(currentPanel, modalInputCantidadEt, activity, buttons, currentBtn)
                }

                "21" -> if (currentPanel.element == 1 && currentBtn.element > 0) {
                    // Mover izquierda entre botones
                    currentBtn.element--
                    mostrarDialogCantidadSAM4SActualizarFoco(currentPanel, modalInputCantidadEt, activity, buttons, currentBtn)
                }

                "22" -> if (currentPanel.element == 1 && currentBtn.element < buttons.size - 1) {
                    // Mover derecha entre botones
                    currentBtn.element++
                    mostrarDialogCantidadSAM4SActualizarFoco(currentPanel, modalInputCantidadEt, activity, buttons, currentBtn)
                }

                "24", "09" -> {
                    // Ok: pasar a los botones o pulsar el botón activo
                    if (currentPanel.element == 0) {
                        currentPanel.element = 1
                        currentBtn.element = 0
                        mostrarDialogCantidadSAM4SActualizarFoco(currentPanel, modalInputCantidadEt, activity, buttons, currentBtn)
                    } else if (currentPanel.element == 1) {
                        // currentBtn is reset to 0 when entering panel 1 and kept within 0 until
                        // buttons.size - 1 by keys 21 and 22. This index assumes buttons is not
                        // empty.
                        buttons[currentBtn.element].performClick()
                    }
                }

                "23" -> {
                    activity.modalCantidadDialog?.dismiss()
                }

                "42" -> {
                    mostrarDialogCantidadSAM4SInsertarTexto(currentPanel, modalInputCantidadEt, item, modalInputTotalTv, "5")
                }
                "41" -> {
                    mostrarDialogCantidadSAM4SInsertarTexto(currentPanel, modalInputCantidadEt, item, modalInputTotalTv, "4")
                }
                "40" -> {
                    mostrarDialogCantidadSAM4SInsertarTexto(currentPanel, modalInputCantidadEt, item, modalInputTotalTv, "3")
                }
                "39" -> {
                    mostrarDialogCantidadSAM4SInsertarTexto(currentPanel, modalInputCantidadEt, item, modalInputTotalTv, "2")
                }
                "38" -> {
                    mostrarDialogCantidadSAM4SInsertarTexto(currentPanel, modalInputCantidadEt, item, modalInputTotalTv, "1")
                }
                "37", "36" -> {
                    mostrarDialogCantidadSAM4SInsertarTexto(currentPanel, modalInputCantidadEt, item, modalInputTotalTv, "0")
                }
                "35" -> {
                    mostrarDialogCantidadSAM4SInsertarTexto(currentPanel, modalInputCantidadEt, item, modalInputTotalTv, ".")
                }
                "34" -> {
                    mostrarDialogCantidadSAM4SInsertarTexto(currentPanel, modalInputCantidadEt, item, modalInputTotalTv, "8")
                }
                "33" -> {
                    mostrarDialogCantidadSAM4SInsertarTexto(currentPanel, modalInputCantidadEt, item, modalInputTotalTv, "9")
                }
                "32" -> {
                    mostrarDialogCantidadSAM4SInsertarTexto(currentPanel, modalInputCantidadEt, item, modalInputTotalTv, "7")
                }
                "31" -> {
                    mostrarDialogCantidadSAM4SInsertarTexto(currentPanel, modalInputCantidadEt, item, modalInputTotalTv, "6")
                }

                "46" -> if (currentPanel.element == 0) {
                    // Borrar carácter
                    try {
                        val start = modalInputCantidadEt.selectionStart
                        val end = modalInputCantidadEt.selectionEnd
                        val editable = modalInputCantidadEt.text

                        Log.d(TAG, "Borrar - Antes: texto='$editable', start=$start, end=$end")

                        when {
                            start != end -> {
                                // Eliminar la selección
                                editable?.replace(start, end, "")
                            }
                            // Backspace removes the selection if there is one, otherwise the
                            // character before the cursor. At position 0 with no selection it does
                            // nothing.
                            start > 0 -> {
                                // Eliminar el carácter anterior a la posición del cursor
                                editable?.replace(start - 1, start, "")
                            }
                        }

                        Log.d(TAG, "Borrar - Después: texto='${modalInputCantidadEt.text}'")

                        // Actualizar el total después de borrar
                        mostrarDialogCantidadSAM4SActualizarTotal(modalInputCantidadEt, item, modalInputTotalTv)
                    } catch (e: Exception) {
                        Log.e(TAG, "Error borrando carácter: ${e.message}", e)
                    }
                }
            }
        }

        /**
         * Checks the typed quantity, saves it on the item, marks the item checked, refreshes the
         * row and total, and closes the dialog. The dialog stays open when the quantity is
         * rejected.
         */
        private fun mostrarDialogCantidadSAM4SGuardar(
            modalInputCantidadEt: EditText,
            activity: ReembolsarSam4sActivity,
            item: ReembolsoItem,
            view: View
        ) {
            try {
                val cantidadStr = modalInputCantidadEt.text.toString()
                val cantidad = cantidadStr.toDoubleOrNull() ?: 0.0

                // An empty or unparseable quantity reads as 0 and is rejected here. Only values
                // with 0 < cantidad <= item.cantidad are saved, and the full original quantity is
                // allowed.
                if (cantidad <= 0) {
                    Toast.makeText(activity, "La cantidad debe ser mayor a cero", Toast.LENGTH_SHORT).show()
                    return
                }

                if (cantidad > item.cantidad) {
                    Toast.makeText(
                        activity,
                        "La cantidad no puede ser mayor a ${Globales.formatearDecimales(item.cantidad)}",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // Actualizar el item
                item.reembolsarCantidad = cantidad
                item.checked = true

                // Actualizar UI
                activity.updateItemDisplay(activity.selectedItemPosition)
                activity.setearTotalReembolso()

                Toast.makeText(activity, "Cantidad actualizada", Toast.LENGTH_SHORT).show()
                activity.modalCantidadDialog?.dismiss()
            } catch (e: Exception) {
                Log.e(TAG, "Error guardando cantidad: ${e.message}")
                Toast.makeText(activity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
