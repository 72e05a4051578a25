/*
 * Lets the cashier choose the items and quantities of a stored sale with the SAM4S keypad, then
 * turns them into a credit note through the shared VentaViewModel. onCreate wires views, key
 * handlers, buttons and view models. loadData then fills reembolsarItems on an IO coroutine and
 * builds one row per item. Keys flow from the PtUtil scan listener to handlerKey, then after 50 ms
 * to handlerKeyOff, which the quantity dialog temporarily replaces. reembolsar copies the checked
 * items into VentaViewModel, and prepararVenta routes to Clover, Mercado Pago or a direct credit
 * note. PrepararVentaListener then calls limpiarVenta to print and close.
 */
package com.belnerel.express.registradora

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.clover.connector.sdk.v3.PaymentConnector
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.VentasDao
import com.belnerel.express.productos.ProductosViewModel
import com.belnerel.express.recibos.ReembolsarViewModel
import com.belnerel.express.recibos.ReembolsoItem
import com.belnerel.express.ventas.EditorCantidadesActivity
import com.belnerel.express.ventas.VentaViewModel
import android.alx.PtUtil
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.view.animation.DecelerateInterpolator
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.belnerel.express.database.ExpressRoomDatabase
import kotlin.math.abs
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.clover.connector.sdk.v3.CardEntryMethods
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v3.connector.IPaymentConnectorListener
import com.clover.sdk.v3.remotepay.AuthResponse
import com.clover.sdk.v3.remotepay.CapturePreAuthResponse
import com.clover.sdk.v3.remotepay.CloseoutResponse
import com.clover.sdk.v3.remotepay.ConfirmPaymentRequest
import com.clover.sdk.v3.remotepay.ManualRefundRequest
import com.clover.sdk.v3.remotepay.ManualRefundResponse
import com.clover.sdk.v3.remotepay.PreAuthResponse
import com.clover.sdk.v3.remotepay.ReadCardDataResponse
import com.clover.sdk.v3.remotepay.RefundPaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePendingPaymentsResponse
import com.clover.sdk.v3.remotepay.SaleResponse
import com.clover.sdk.v3.remotepay.TipAdded
import com.clover.sdk.v3.remotepay.TipAdjustAuthResponse
import com.clover.sdk.v3.remotepay.VaultCardResponse
import com.clover.sdk.v3.remotepay.VerifySignatureRequest
import com.clover.sdk.v3.remotepay.VoidPaymentRefundResponse
import com.clover.sdk.v3.remotepay.VoidPaymentResponse
import com.belnerel.express.data.Movcaja
import com.belnerel.express.mercadopago.MercadoPago
import android.view.Gravity
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.recibos.ReciboItem
import java.util.Date
import android.graphics.Bitmap
import android.graphics.Color
import android.text.InputFilter
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.preference.PreferenceManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Ventasitems
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import android.alx.ScanListener
import android.hardware.usb.UsbManager
import android.widget.Button
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
/**
 * Same text as the companion's ACTION_USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY and as the literal
 * used in onCreate and in usbReceiver. The receiver compares against the literal, so all of these
 * must stay equal.
 */
private const val ACTION_USB_PERMISSION = "com.belnerel.express.USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY"
// This file shows part of the class ReembolsarSam4sActivity. This part prints a refund
// receipt on a SAM4S printer. The helpers it calls are declared in the other parts of the class.
// Members used here but declared elsewhere:
//   private fun ensureSam4sFont()
//   private fun sam4sConfigurarEspaciado()
//   private fun sam4sImprimirLinea(texto: String, gravedad: Int)  (gravedad has a default value)
//   private fun sam4sImprimirDivisor(caracter: Char)
//   private fun sam4sImprimirTextoIzquierdaDerecha(izquierda: String, derecha: String)
//   private fun sam4sImprimirTotal(texto: String)
//   private fun sam4sImprimirQRComoImagen(texto: String, gravedad: Int)  (gravedad has a default value)
//   private fun obtenerLetraComprobante(venta: Ventas, cliente: Clientes): String
//   private fun obtenerTipoComprobante(idTipoDoc: String): String
//   private fun obtenerNombreCajeroActual(): String
//   private fun queState(): Int

class ReembolsarSam4sActivity : AppCompatActivity() {
    /**
     * Assigned in initializeViewModels. loadData and limpiarVenta read the sale, its items and the
     * receipt detail through it inside IO coroutines.
     */
    private lateinit var ventasDao: VentasDao

    /**
     * Cash movements of the sale. esClover, esMP and prepararVenta query it again on every call,
     * each time from an IO coroutine.
     */
    private lateinit var movcajaDao: MovcajaDao

    /**
     * POS configuration obtained once when the activity is constructed. It supplies the Mercado
     * Pago credentials, the generic customer code, the company and footer lines of the receipt,
     * and the country checks.
     */
    private val localPOS: LocalPOS = LocalPOS.getLocalPOS()

    /**
     * Updated by actualizarHora, which iniciarActualizacionHora reschedules every minute.
     */
    private lateinit var tvHora: TextView

    /**
     * showState switches it between the ready and disabled printer icons after each queState call.
     */
    private lateinit var iconoImpresora: ImageView

    /**
     * Written only by setearTotalReembolso, so it always shows the last computed totalReembolso.
     */
    private lateinit var textViewTotal: TextView

    /**
     * The border of this panel, and of rightPanel, marks which side has keypad focus;
     * updateFocusVisual sets both.
     */
    private lateinit var leftPanel: MaterialCardView

    private lateinit var rightPanel: MaterialCardView

    /**
     * createItemViews empties and refills it with one row per refund item.
     */
    private lateinit var itemsContainer: LinearLayout

    /**
     * Public so the confirmation callbacks in other files can disable it. setearTotalReembolso
     * enables it only while at least one item is checked.
     */
    lateinit var buttonReembolsar: MaterialButton

    /**
     * Enabled and disabled together with buttonReembolsar. getAvailableButtons includes it only
     * when it is both enabled and visible.
     */
    lateinit var buttonDevolucionVenta: MaterialButton

    /**
     * Never filtered out of getAvailableButtons, so the actions panel always has at least one
     * button.
     */
    private lateinit var buttonCancelar: MaterialButton

    private lateinit var tvVentaInfo: TextView

    private lateinit var tvClienteInfo: TextView

    /**
     * Sum over the checked items of unit price times refund quantity, recomputed by
     * setearTotalReembolso. The Mercado Pago callback and the Clover request read it, so it must
     * be current before reembolsar runs. Example: one item with total 300 for 3 units, refunding
     * 2, gives 200.
     */
    var totalReembolso: Double = 0.0

    private lateinit var clientesViewModel: ClientesViewModel

    private lateinit var productosViewModel: ProductosViewModel

    /**
     * Taken from the "idventa" extra. When it is empty, loadData shows an error and finishes the
     * activity.
     */
    private var idVenta: String = ""

    /**
     * Holds the loaded sale (venta), its original lines (ventasitems) and the editable refund rows
     * (reembolsarItems). reembolsar and prepararVenta dereference venta and ventasitems with !!,
     * so they rely on loadData having found the sale.
     */
    lateinit var reembolsarViewModel: ReembolsarViewModel

    /**
     * Obtained from VentaViewModel.getVentaViewModel(application), not through ViewModelProvider.
     * reembolsar overwrites its customer, lines and nc flag for the credit note. limpiarVenta puts
     * back the generic customer and clears the lines.
     */
    lateinit var ventaViewModel: VentaViewModel

    // Vistas de cada ítem
    private val itemViews: MutableList<LinearLayout> = ArrayList()

    /**
     * itemViews, itemCheckboxes, itemNames, itemTotals, itemCantidades and itemReembolsar are
     * parallel lists. createItemView appends one entry to each, in item order, so index i in every
     * list and in reembolsarItems refers to the same item.
     */
    private val itemCheckboxes: MutableList<CheckBox> = ArrayList()

    private val itemNames: MutableList<TextView> = ArrayList()

    private val itemTotals: MutableList<TextView> = ArrayList()

    private val itemCantidades: MutableList<TextView> = ArrayList()

    private val itemReembolsar: MutableList<TextView> = ArrayList()

    /**
     * Initialized only when Globales.esClover is true. The Clover branch of prepararVenta is the
     * only user, and it checks the same condition.
     */
    private lateinit var paymentConnector: PaymentConnector

    /**
     * Last value of PtUtil.quePrinterState, or -1 until queState first reads it. showState and
     * imprimirFacturaSam4s treat 0 as ready and any other value as not ready.
     */
    private var printStatus: Int = -1

    /**
     * 0 is the item list and 1 is the action buttons. The arrow and OK keys read it to decide what
     * moves or what runs.
     */
    private var currentFocusPanel = 0

    /**
     * Index into reembolsarItems and the parallel view lists. itemArriba and itemAbajo wrap it
     * around at both ends, and the quantity dialog refreshes the row at this index.
     */
    private var selectedItemPosition: Int = 0

    /**
     * Index into the list returned by getAvailableButtons, not a fixed array. The same value can
     * point at another button after a refund button is enabled or disabled.
     */
    private var selectedActionPosition = 0

    /**
     * Timestamp of the latest scroll request. A pending pre-draw listener compares it with its own
     * copy and skips scrolling if a newer request has replaced it.
     */
    var lastScrollTime: Long = 0

    private val scrollDebounceDelay = 50L

    /**
     * The open quantity dialog, or null. Its dismiss listener resets it to null, and the companion
     * key handler dismisses it through this property.
     */
    private var modalCantidadDialog: AlertDialog? = null

    /**
     * Asset name that ensureSam4sFont copies into the app's ttf folder. Every PtUtil.printerString
     * call passes that copied path.
     */
    private val sam4sPrintFont = "DroidSansMono.ttf"

    /**
     * Text size passed with every printerString call, so all receipt lines use the same size.
     */
    private val sam4sPrintSize = 18

    /**
     * Characters per printed line. Word wrapping, centering, dividers and amount lines all use it.
     * Example: a 10-character title centered on 40 columns gets 15 leading spaces.
     */
    private val sam4sNumeroCaracteres = when {
        Globales.esSAM4SPT282() -> 32  // PT282: 32 caracteres
        Globales.esSAM4SBES() -> 42    // BES: 42 caracteres
        else -> 40                     // Estándar: 40 caracteres
    }

    /**
     * First stage of key handling. It receives codes from the scan listener and posts them 50 ms
     * later to whichever handler handlerKeyOff holds at that moment.
     */
    private lateinit var handlerKey: Handler

    /**
     * Second stage. It is reassignable because mostrarDialogCantidadSAM4S replaces it with the
     * dialog's handler, and the dialog's dismiss listener puts the original back.
     */
    private lateinit var handlerKeyOff: Handler

    /**
     * Schedules hideRefundAnimationRunnable. onDestroy removes the pending hide and hides the
     * animation directly.
     */
    private val refundAnimationHandler = Handler(Looper.getMainLooper())

    /**
     * Runs the clock loop; onDestroy removes all its callbacks and messages, which stops the loop.
     */
    private val relojHandler = Handler(Looper.getMainLooper())

    /**
     * A single instance, so triggerRefundAnimation can cancel an already scheduled hide before
     * scheduling a new one.
     */
    private val hideRefundAnimationRunnable = Runnable {
        Log.d(TAG, "hideRefundAnimationRunnable -> ocultando animación printing")
        Globales.showAnimacion(this, "printing", false)
    }

    /**
     * Unregistered in onDestroy through tryUnregisterReceiver.
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The permission action that this activity registers shows a message only for a
            // missing device or a denied permission.
            if ("com.belnerel.express.USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY" == intent.action) {
                // this here is the BroadcastReceiver object, so the lock is on the receiver and
                // not on the activity.
                synchronized(this) {
                    // The literal keys "device" and "permission" have the same values as
                    // UsbManager.EXTRA_DEVICE and UsbManager.EXTRA_PERMISSION_GRANTED.
                    val device: UsbDevice? = intent.getParcelableExtra("device")
                    if (intent.getBooleanExtra("permission", false)) {
                        if (device == null) {
                            runOnUiThread {
                                Toast.makeText(
                                    this@ReembolsarSam4sActivity,
                                    "No se encuentra el dispositivo USB para imprimir",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    } else {
                        runOnUiThread {
                            Toast.makeText(
                                this@ReembolsarSam4sActivity,
                                "No dio los permisos necesarios para imprimir",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED == intent.action) {
                Toast.makeText(context, "USB ConectadoASDF", Toast.LENGTH_LONG).show()
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED == intent.action) {
                Toast.makeText(context, "USB Desconectado", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Static helpers for the SAM4S quantity dialog. They keep no state of their own: the dialog's
     * views, its item and the Ref.IntRef focus state come in as parameters, and the activity is
     * passed in where they need it.
     */
    companion object {
        private const val TAG = "ReembolsarSAM4SActivity"
        /**
         * Request code used when opening EditorCantidadesActivity. onActivityResult compares
         * against the literal 1, so the two must stay equal.
         */
        const val getCantidadActivityRequestCode = 1

        /**
         * The what value of every key message. handlerKey, handlerKeyOff and the dialog's handler
         * all test for it.
         */
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        /**
         * Exclusive upper bound, so only codes 1 to 48 pass the checks in the scan listener and in
         * both handlers.
         */
        private const val MAX_KEY = 49

        /**
         * limpiarVenta passes this action to imprimirGenerica1 for the "generica1" printer.
         */
        private const val ACTION_USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY = "com.belnerel.express.USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY"

        /**
         * Recomputes the dialog's total from the typed quantity, with unit price item.total /
         * item.cantidad. Text that does not parse, including an empty field, counts as 0. Example:
         * total 90 for 3 units and input 2 shows 60.
         */
        private fun mostrarDialogCantidadSAM4SActualizarTotal(
            modalInputCantidadEt: EditText,
            item: ReembolsoItem,
            modalInputTotalTv: TextView
        ) {
            try {
                val cantidad = modalInputCantidadEt.text.toString().toDoubleOrNull() ?: 0.0
                val precioUnitario = item.total / item.cantidad
                val nuevoTotal = cantidad * precioUnitario
                modalInputTotalTv.text = "Total: ${Globales.formatearDecimales(nuevoTotal)}"
            } catch (e: Exception) {
                Log.e(TAG, "Error actualizando total: ${e.message}")
            }
        }

        /**
         * Repaints the dialog's focus. Panel 0 highlights the input and dims every button. Panel 1
         * clears the input highlight and highlights only the button at currentBtn. Any other panel
         * value changes nothing.
         */
        private fun mostrarDialogCantidadSAM4SActualizarFoco(
            currentPanel: Ref.IntRef,
            modalInputCantidadEt: EditText,
            activity: ReembolsarSam4sActivity,
            buttons: kotlin.Array<Button>,
            currentBtn: Ref.IntRef
        ) {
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
         * Inserts a keypad character at the cursor, or replaces the current selection, and then
         * refreshes the total. It works only while panel 0 (the input) has focus. The edit goes
         * through the EditText's input filters, so a second "." is dropped.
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

                // A selection exists after the dialog's delayed selectAll, so the first digit
                // typed replaces the preset quantity instead of being appended to it.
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
         * Maps a two-digit key code to a dialog action. 06 and 28 switch between input and
         * buttons. 21 and 22 move between buttons. 24 and 09 move to the buttons or click the
         * focused one. 23 dismisses, 46 deletes, and the remaining listed codes insert characters.
         * Unlisted codes are ignored.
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
            when (keyVal) {
                "06" -> if (currentPanel.element == 0) {
                    // Input -> Botones
                    currentPanel.element = 1
                    // Entering the button row always starts at index 0, the save button.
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
                        // performClick runs the button's listener. On the save button it validates
                        // and saves; on the cancel button it unchecks the item and dismisses.
                        buttons[currentBtn.element].performClick()
                    }
                }

                "23" -> {
                    // Dismissal triggers the dialog's dismiss listener, which restores the
                    // activity's key handler and refreshes the row and the total.
                    activity.modalCantidadDialog?.dismiss()
                }

                "42" -> {
                    // The digit codes below are not in numeric order. 36 and 37 both insert 0, and
                    // 35 inserts the decimal point. Insertion does nothing unless panel 0 has
                    // focus.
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
                        // Backspace removes the selection if there is one, otherwise the character
                        // before the cursor. At position 0 with no selection the text is
                        // unchanged, but the total is still recomputed.
                        val start = modalInputCantidadEt.selectionStart
                        val end = modalInputCantidadEt.selectionEnd
                        val editable = modalInputCantidadEt.text

                        Log.d(TAG, "Borrar - Antes: texto='$editable', start=$start, end=$end")

                        when {
                            start != end -> {
                                // Eliminar la selección
                                editable?.replace(start, end, "")
                            }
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
         * Validates and applies the typed quantity. Text that does not parse counts as 0 and is
         * rejected like any value of 0 or less. Anything above the sold quantity is also rejected.
         * Example: with 3 sold, 2.5 is accepted and 4 shows the limit while the dialog stays open.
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
                // A saved quantity always leaves the item checked, even if it had been unchecked
                // in the meantime.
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

    /**
     * Order matters. Views must exist before setupButtons and loadData. initializeViewModels must
     * set idVenta and the DAOs before loadData reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        val shouldShowSAM4S = Globales.esSAM4S()
        Log.d(TAG, "shouldShowSAM4S: $shouldShowSAM4S")
        // Non-SAM4S devices leave here, so the rest of onCreate runs only on SAM4S.
        if (!shouldShowSAM4S) {
            Toast.makeText(
                this,
                getString(R.string.dispositivo_no_compatible_sam4s),
                Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }

        // onResume sets the same immersive flags again.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
        setContentView(R.layout.activity_reembolsar_sam4s)

        initializeViews()
        setupHandlers()
        setupButtons()
        initializeViewModels()
        loadData()

        if (Globales.esSAM4S()) {
            // PtUtil is initialized before queState asks it for the printer state.
            PtUtil.init()
        }
        // The return value is not used here; the call updates printStatus and the printer icon.
        queState()

        iniciarActualizacionHora()

        // Only the permission action is registered with this filter; onDestroy removes the
        // receiver.
        val filter = IntentFilter("com.belnerel.express.USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY")
        registerReceiver(usbReceiver, filter)

    }

    /**
     * Assigns every lateinit view. These must be set before setupButtons, createItemViews,
     * setearTotalReembolso or updateFocusVisual touch them.
     */
    private fun initializeViews() {
        tvHora = findViewById(R.id.tvHora)
        iconoImpresora = findViewById(R.id.iconoImpresora)
        tvVentaInfo = findViewById(R.id.tvVentaInfo)
        tvClienteInfo = findViewById(R.id.tvClienteInfo)
        leftPanel = findViewById(R.id.leftPanel)
        rightPanel = findViewById(R.id.rightPanel)
        itemsContainer = findViewById(R.id.itemsContainer)
        textViewTotal = findViewById(R.id.textViewTotal)
        buttonReembolsar = findViewById(R.id.buttonReembolsar)
        buttonDevolucionVenta = findViewById(R.id.buttonDevolucionVenta)
        buttonCancelar = findViewById(R.id.buttonCancelar)

        val topAppBar = findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.topAppBar)
        topAppBar.setNavigationOnClickListener {
            // The toolbar's back arrow behaves like the Cancel button and key 23.
            onBackPressed()
        }

        Log.d(TAG, "Vistas inicializadas")
    }

    /**
     * Builds the two-stage key pipeline. handlerKey checks the code and delays it by 50 ms;
     * handlerKeyOff turns it into a two-digit string. handlerKey reads the handlerKeyOff property
     * only when each message is sent, so replacing that handler redirects keys without touching
     * the scan listener.
     */
    private fun setupHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 && msg.arg1 < MAX_KEY) {
                        handlerKeyOff.sendMessageDelayed(handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0), 50)
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 && msg.arg1 < MAX_KEY) {
                        // Example: arg1 6 becomes "06", which handleKeyPress maps to moving focus
                        // to the actions panel.
                        val keyVal = String.format("%02d", msg.arg1)
                        handleKeyPress(keyVal)
                    }
                }
            }
        }
    }

    private fun handleKeyPress(keyVal: String) {
        // Runs for every code, including those with no action below. 09 and 24 end up doing the
        // same thing: both toggle the selected item on the left panel and both run the selected
        // action on the right.
        KeySoundManager.playKeySound(this)
        when (keyVal) {
            "21" -> itemArriba()
            "22" -> itemAbajo()
            "28" -> itemIzquierda()
            "06" -> itemDerecha()
            "09" -> executeAction()
            "24" -> executeCashTend() // Tecla de efectivo (CashTend)
            "23" -> onBackPressed()
        }
    }

    /**
     * Returning to the items keeps selectedItemPosition, so the previously selected row is
     * highlighted again.
     */
    private fun itemIzquierda() {
        if (currentFocusPanel != 0) {
            currentFocusPanel = 0
            updateFocusVisual()
        }
    }

    private fun itemDerecha() {
        if (currentFocusPanel != 1) {
            currentFocusPanel = 1
            // Each move to the actions panel starts at the first available button.
            selectedActionPosition = 0
            updateFocusVisual()
        }
    }

    private fun itemArriba() {
        if (currentFocusPanel == 0) {
            if (reembolsarViewModel.reembolsarItems.isNotEmpty()) {
                // Wraps from the first item to the last. Example: with 3 items, position 0 becomes
                // 2.
                selectedItemPosition =
                    if (selectedItemPosition > 0) selectedItemPosition - 1 else reembolsarViewModel.reembolsarItems.size - 1
                updateItemVisualFocus()
            }
        } else {
            // The button list is rebuilt on each press, so disabled or hidden refund buttons are
            // skipped.
            val availableButtons = getAvailableButtons()
            if (availableButtons.isNotEmpty()) {
                selectedActionPosition =
                    if (selectedActionPosition > 0) selectedActionPosition - 1 else availableButtons.size - 1
                updateActionSelection()
            }
        }
    }

    private fun itemAbajo() {
        if (currentFocusPanel == 0) {
            if (reembolsarViewModel.reembolsarItems.isNotEmpty()) {
                selectedItemPosition =
                    if (selectedItemPosition < reembolsarViewModel.reembolsarItems.size - 1) selectedItemPosition + 1 else 0
                updateItemVisualFocus()
            }
        } else {
            val availableButtons = getAvailableButtons()
            if (availableButtons.isNotEmpty()) {
                selectedActionPosition =
                    if (selectedActionPosition < availableButtons.size - 1) selectedActionPosition + 1 else 0
                updateActionSelection()
            }
        }
    }

    /**
     * On the actions panel, clicks the button at selectedActionPosition among the buttons that are
     * enabled and visible now. The bounds check skips the click if the list has become shorter.
     */
    private fun executeAction() {
        Log.d(
            TAG,
            "executeAction() -> currentFocusPanel=$currentFocusPanel selectedItemPosition=$selectedItemPosition selectedActionPosition=$selectedActionPosition"
        )
        if (currentFocusPanel == 0) {
            toggleSelectedItem()
        } else {
            val availableButtons = getAvailableButtons()
            if (selectedActionPosition < availableButtons.size) {
                availableButtons[selectedActionPosition].performClick()
            }
        }
    }

    private fun executeCashTend() {
        Log.d(TAG, "executeCashTend() -> currentFocusPanel=$currentFocusPanel")
        // La tecla efectivo marca o desmarca un item solo cuando el foco está en el panel izquierdo.
        // En el panel derecho ejecuta la acción seleccionada.
        if (currentFocusPanel == 0) {
            toggleSelectedItem()
        } else {
            executeAction()
        }
    }

    /**
     * Flips the selected item's checked state. Checking an item whose sold quantity is not exactly
     * 1.0, such as 0.5 or 2, opens a quantity editor. That editor refreshes the row and total when
     * it closes. All other cases refresh them right here.
     */
    private fun toggleSelectedItem() {
        // Both sizes are checked because reembolsarItems is filled on an IO coroutine before the
        // item views are built.
        if (selectedItemPosition < reembolsarViewModel.reembolsarItems.size && selectedItemPosition < itemCheckboxes.size) {
            val item = reembolsarViewModel.reembolsarItems[selectedItemPosition]
            Log.d(
                TAG,
                "toggleSelectedItem() -> item ${item.id} estadoAnterior=${item.checked}"
            )
            val checkbox = itemCheckboxes[selectedItemPosition]
            item.checked = !item.checked
            checkbox.isChecked = item.checked
            Log.d(TAG, "toggleSelectedItem() -> item ${item.id} estadoNuevo=${item.checked}")
            if (item.checked && item.cantidad != 1.0) {
                if (Globales.esSAM4S()) {
                    // On SAM4S the editor is the in-screen dialog. Otherwise it is
                    // EditorCantidadesActivity, whose result comes back in onActivityResult.
                    mostrarDialogCantidadSAM4S(item)
                } else {
                    val intent = Intent(this, EditorCantidadesActivity::class.java).apply {
                        // Extras are the current refund quantity, a minimum of 1, the sold
                        // quantity as maximum, and the item id. onActivityResult uses the id to
                        // find the item again.
                        putExtra("quantity", item.reembolsarCantidad)
                        putExtra("min", 1.0)
                        putExtra("max", item.cantidad)
                        putExtra("id", item.id)
                        putExtra("title", getString(R.string.sales_item_quantity))
                    }
                    startActivityForResult(intent, getCantidadActivityRequestCode, Bundle.EMPTY)
                }
            } else {
                updateItemDisplay(selectedItemPosition)
                setearTotalReembolso()
            }
        }
    }

    /**
     * Returns the buttons in a fixed order: Reembolsar, Devolución, Cancelar. A refund button is
     * left out when it is disabled or not visible. Example: with no item checked, both refund
     * buttons are disabled and the list holds only Cancelar.
     */
    private fun getAvailableButtons(): List<MaterialButton> {
        val availableButtons = mutableListOf<MaterialButton>()
        if (buttonReembolsar.isEnabled && buttonReembolsar.visibility == View.VISIBLE) availableButtons.add(
            buttonReembolsar
        )
        if (buttonDevolucionVenta.isEnabled && buttonDevolucionVenta.visibility == View.VISIBLE) availableButtons.add(
            buttonDevolucionVenta
        )
        availableButtons.add(buttonCancelar)
        return availableButtons
    }

    /**
     * Resets both panel borders to 2 px light gray, then gives the focused panel a 4 px accent
     * border and repaints its contents.
     */
    private fun updateFocusVisual() {
        leftPanel.strokeColor = ContextCompat.getColor(this, R.color.light_gray)
        leftPanel.strokeWidth = 2
        rightPanel.strokeColor = ContextCompat.getColor(this, R.color.light_gray)
        rightPanel.strokeWidth = 2

        if (currentFocusPanel == 0) {
            leftPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
            leftPanel.strokeWidth = 4
            updateItemVisualFocus()
        } else {
            rightPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
            rightPanel.strokeWidth = 4
            updateActionSelection()
        }

        Log.d("ReembolsarSAM4SActivity", "Foco actualizado - Panel: $currentFocusPanel")
    }

    /**
     * Highlights only the selected row, and only while the item panel has focus; every other row
     * is repainted in the normal colors. It indexes the parallel lists by the position in
     * itemViews, so they must all have the same size.
     */
    private fun updateItemVisualFocus() {
        itemViews.forEachIndexed { index, itemView ->
            if (index == selectedItemPosition && currentFocusPanel == 0) {
                itemView.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
                itemNames[index].setTextColor(ContextCompat.getColor(this, R.color.white))
                itemNames[index].setTypeface(null, Typeface.BOLD)
                itemTotals[index].setTextColor(ContextCompat.getColor(this, R.color.white))
                itemCantidades[index].setTextColor(ContextCompat.getColor(this, R.color.white))
                itemReembolsar[index].setTextColor(ContextCompat.getColor(this, R.color.white))

                // Scrolling is requested only for the highlighted row.
                scrollToSelectedItem(index)
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                itemNames[index].setTextColor(ContextCompat.getColor(this, R.color.text_dark))
                itemNames[index].setTypeface(null, Typeface.NORMAL)
                itemTotals[index].setTextColor(ContextCompat.getColor(this, R.color.text_dark))
                itemCantidades[index].setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
                itemReembolsar[index].setTextColor(ContextCompat.getColor(this, R.color.accent))
            }
        }
    }

    /**
     * Hace scroll para mostrar el item seleccionado de forma confortable
     */
    private fun scrollToSelectedItem(itemIndex: Int) {
        if (itemIndex >= itemViews.size) return
        // Each call stamps lastScrollTime, and the listener below keeps that value. If the user
        // moves again before the next draw, only the newest listener scrolls.
        lastScrollTime = System.currentTimeMillis()
        val expectedTime = lastScrollTime
        val itemView = itemViews[itemIndex]
        val scrollView = findViewById<android.widget.ScrollView>(R.id.scrollView)

        // Esperar a que el layout se complete antes de calcular posiciones
        itemView.viewTreeObserver.addOnPreDrawListener(object : android.view.ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                 // A newer request replaced the timestamp, so this listener removes itself without
                 // scrolling.
                 if (expectedTime != lastScrollTime) {
                    itemView.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
                itemView.viewTreeObserver.removeOnPreDrawListener(this)

                // Ejecutar scroll después del layout
                performSmoothScroll(itemIndex, itemView, scrollView)
                // Returning true lets the current frame draw.
                return true
            }
        })
    }

    /**
     * Realiza el scroll suave cuando las vistas ya están medidas
     */
    fun performSmoothScroll(
        itemIndex: Int,
        itemView: LinearLayout,
        scrollView: android.widget.ScrollView
    ) {
        // Obtener dimensiones del viewport visible
        val viewportHeight = scrollView.height
        // Uses the item's position inside its parent together with the ScrollView's scrollY and
        // height to find where the row sits on screen.
        val itemTop = itemView.top
        val itemHeight = itemView.height
        val itemBottom = itemTop + itemHeight
        val currentScrollY = scrollView.scrollY

        // Verificar si el item ya está completamente visible
        val itemTopInViewport = itemTop - currentScrollY
        // Scrolling is needed when the row is within one row height of the top or bottom edge.
        // Example: viewport 600 and row height 80; a row whose bottom is at 600 on screen gives
        // 600 >= 520, so it scrolls.
        val itemBottomInViewport = itemBottom - currentScrollY

        // Calcular si necesitamos hacer scroll
        val needsScroll = itemTopInViewport <= itemHeight ||
                itemBottomInViewport >= (viewportHeight - itemHeight)

        // Target: 0 for the first two items, the end of the content for the last two, and
        // otherwise the row centered. Example: top 800, height 80 and viewport 600 give 840 - 300
        // = 540.
        if (needsScroll) {
            // Determinar la posición de scroll óptima
            val targetScrollY = when {
                // Si está cerca del inicio, mostrar desde arriba
                itemIndex <= 1 -> 0

                // Si está cerca del final, mostrar el final
                itemIndex >= reembolsarViewModel.reembolsarItems.size - 2 ->
                    scrollView.getChildAt(0).height - viewportHeight

                else -> {
                    // Centrar el item en la pantalla
                    val itemCenterInContent = itemTop + (itemHeight / 2)
                    val viewportCenter = viewportHeight / 2
                    val idealScrollY = itemCenterInContent - viewportCenter
                    idealScrollY
                }
            }

            // Asegurar que no vamos más allá de los límites
            val maxScrollY =
                (scrollView.getChildAt(0).height - viewportHeight).coerceAtLeast(0)
            // maxScrollY is forced to at least 0 so that coerceIn always gets a valid range, even
            // when the content is shorter than the viewport.
            val finalScrollY = targetScrollY.coerceIn(0, maxScrollY)

            // Hacer scroll suave con desaceleración
            if (abs(finalScrollY - currentScrollY) > itemHeight / 4) {
                // Moves of a quarter of the row height or less are skipped. Example: with an 80 px
                // row, a 20 px change does not animate.
                val duration = 200L

                val animator = ValueAnimator.ofInt(currentScrollY, finalScrollY)
                animator.duration = duration
                animator.interpolator = DecelerateInterpolator(1.5f)
                // Each frame of the 200 ms decelerating animation sets scrollY directly.
                animator.addUpdateListener { animation ->
                    val scrollY = animation.animatedValue as Int
                    scrollView.scrollTo(0, scrollY)
                }

                animator.start()
            }
        }
    }

    private fun updateActionSelection() {
        val availableButtons = getAvailableButtons()

        // All three buttons are painted gray, including hidden or disabled ones. Then the button
        // at selectedActionPosition in the available list is highlighted.
        listOf(buttonReembolsar, buttonDevolucionVenta, buttonCancelar).forEach { button ->
            button.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray))
            button.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
        }

        if (selectedActionPosition < availableButtons.size) {
            val selectedButton = availableButtons[selectedActionPosition]
            selectedButton.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
            selectedButton.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * Reembolsar asks for confirmation only off SAM4S, while Devolución always asks. Both end in
     * the same reembolsar() call. Cancelar behaves like back.
     */
    private fun setupButtons() {
        val activity = this

        buttonReembolsar.setOnClickListener {
            Log.d("ReembolsarSAM4SActivity", "setupButtons() -> click Reembolsar total=${activity.totalReembolso}")
            if (Globales.esSAM4S()){
                activity.reembolsar()
            }else {
                Globales.showDialog(activity, activity.getString(R.string.return_credit_note)) { confirmed ->
                    if (confirmed) activity.reembolsar()
                }
            }
        }
        buttonDevolucionVenta.setOnClickListener {
            Log.d("ReembolsarSAM4SActivity", "setupButtons() -> click DevolucionVenta total=${activity.totalReembolso}")
            Globales.showDialog(activity, activity.getString(R.string.return_credit_note_and_sale)) { confirmed ->
                if (confirmed) activity.reembolsar()
            }
        }

        buttonCancelar.setOnClickListener {
            Log.d("ReembolsarSAM4SActivity", "setupButtons() -> click Cancelar")
            activity.onBackPressed()
        }
    }

    /**
     * Creates the view models, opens the DAOs and reads idVenta, which loadData needs. getDatabase
     * is dereferenced with !!, so a null database throws here.
     */
    private fun initializeViewModels() {
        reembolsarViewModel = ViewModelProvider(this)[ReembolsarViewModel::class.java]
        productosViewModel = ViewModelProvider(this)[ProductosViewModel::class.java]
        clientesViewModel = ViewModelProvider(this)[ClientesViewModel::class.java]
        ventaViewModel = VentaViewModel.getVentaViewModel(application)

        val db = ExpressRoomDatabase.getDatabase(this)
        ventasDao = db!!.ventasDao()
        movcajaDao = ExpressRoomDatabase.getDatabase(this)!!.movcajaDao()

        if (Globales.esClover(this)) {
            // The Clover connector exists only on Clover devices. prepararVenta checks the same
            // condition before using it.
            paymentConnector = initializePaymentConnector()
        }

        // Obtener idVenta de los extras
        idVenta = intent.getStringExtra("idventa") ?: ""
    }

    /**
     * Loads the sale, its original lines and the display detail on an IO coroutine. It fills
     * reembolsarItems and then builds the screen on the main thread. An empty id, a missing sale
     * or any exception shows a message and finishes the activity.
     */
    private fun loadData() {
        Log.d("ReembolsarSAM4SActivity", "loadData() -> inicio idVenta=$idVenta")
        if (idVenta.isEmpty()) {
            Toast.makeText(this, "Error: ID de venta no válido", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                Log.d("ReembolsarSAM4SActivity", "loadData() -> solicitando venta y detalles en Room")
                reembolsarViewModel.venta = ventasDao.traerVenta(idVenta)
                if (reembolsarViewModel.venta == null) {
                    runOnUiThread {
                        Toast.makeText(this@ReembolsarSam4sActivity, "Venta no encontrada", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                    return@launch
                }

                // VERIFICACION DE DATOS AL CARGAR (DUMP ORIGINAL +++)
                val ventaOriginal = reembolsarViewModel.venta!!
                Log.d("ReembolsarSAM4SActivity", "DUMP Venta Original: ID=${ventaOriginal.id}, TipoDoc=${ventaOriginal.idtipodoc}, ClienteID=${ventaOriginal.idcliente}, DocNro=${ventaOriginal.docnro}")
                val itemsOriginales = ventasDao.traerVentasItems(idVenta)
                itemsOriginales.forEach {
                    Log.d("ReembolsarSAM4SActivity", "DUMP Item Original: Desc=${it.sconcepto} IVA=${it.rporciva} Imp=${it.rimpuestos}")
                }
                // Keeps the original document number in VentaViewModel.NCDocNro for the credit
                // note.
                ventaViewModel.NCDocNro = reembolsarViewModel.venta!!.idnumdoc.toLong()
                // reembolsar later looks each refund row up in this list by id, to reuse the
                // product id, concept and tax rates of the original line.
                reembolsarViewModel.ventasitems = ventasDao.traerVentasItems(idVenta)
                // -------------------------------------------

                val esSAM4S = Globales.esSAM4S()
                // SAM4S and other devices read the detail with different queries. In both cases,
                // each row's id must match a ventasitems id, or reembolsar skips that row.
                val databaseItems = if (esSAM4S) {
                    Log.d("ReembolsarSAM4SActivity", "loadData() -> usando traerDetalleParaRecibosSAM4S")
                    ventasDao.traerDetalleParaRecibosSAM4S(idVenta)
                } else {
                    Log.d("ReembolsarSAM4SActivity", "loadData() -> usando traerDetalleParaRecibos estándar")
                    ventasDao.traerDetalleParaRecibos(idVenta)
                }

                // Cleared first so that loading again does not duplicate rows.
                reembolsarViewModel.reembolsarItems.clear()
                databaseItems.forEach { dbItem ->
                    val nombre = if (dbItem.sDescripcion.isBlank()) dbItem.sNombre
                    else "${dbItem.sNombre} (${dbItem.sDescripcion})"

                    // The refund quantity starts at the full sold quantity. On SAM4S every row
                    // also starts checked, so the default is a full refund; on other devices
                    // nothing starts checked.
                    reembolsarViewModel.reembolsarItems.add(
                        ReembolsoItem(
                            dbItem.id,
                            nombre,
                            dbItem.rSubtotal,
                            dbItem.rCantidad,
                            dbItem.rCantidad, // reembolsarCantidad = cantidad total
                            esSAM4S // checked = true siempre en SAM4S
                        )
                    )

                    Log.d("ReembolsarSAM4SActivity", "loadData() -> item ${dbItem.id} nombre='${nombre}' subtotal=${dbItem.rSubtotal} cantidad=${dbItem.rCantidad} checked=${esSAM4S}")
                }

                // UI steps run in this order. The header comes first, then the rows, which fill
                // the parallel lists. Then come the total and the button states, and finally the
                // focus, which reads both the lists and the buttons.
                runOnUiThread {
                    updateVentaInfo()
                    createItemViews()
                    setearTotalReembolso()
                    initializeNavigationState()
                }

            } catch (e: Exception) {
                Log.e("ReembolsarSAM4SActivity", "loadData() -> error cargando datos", e)
                runOnUiThread {
                    Toast.makeText(this@ReembolsarSam4sActivity, "Error cargando datos: ${e.message}", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }

    /**
     * Example: type FCB, point of sale 3 and number 125 show FCB-0003-00000125. A null type shows
     * FC, and a null docnro shows CONSUMIDOR FINAL.
     */
    private fun updateVentaInfo() {
        reembolsarViewModel.venta?.let { venta ->
            // Formato: TIPO-PUNTO-NUMERO
            val tipo = venta.idtipodoc ?: "FC"
            val puntoVenta = venta.idpv.toString().padStart(4, '0')
            val numero = venta.idnumdoc.toString().padStart(8, '0')
            tvVentaInfo.text = "$tipo-$puntoVenta-$numero"
            tvClienteInfo.text = "Cliente: ${venta.docnro ?: "CONSUMIDOR FINAL"}"
        }
    }

    /**
     * Empties the container and all parallel lists before rebuilding them, so their indexes stay
     * aligned with reembolsarItems.
     */
    private fun createItemViews() {
        itemsContainer.removeAllViews()

        // Limpiar listas
        itemViews.clear()
        itemCheckboxes.clear()
        itemNames.clear()
        itemTotals.clear()
        itemCantidades.clear()
        itemReembolsar.clear()

        reembolsarViewModel.reembolsarItems.forEachIndexed { index, item ->
            val itemView = createItemView(index, item)
            itemsContainer.addView(itemView)
        }
    }

    /**
     * Builds one row: a top line with checkbox, name and line total, a line with quantity and unit
     * price, and a refund quantity line that is visible only while the item is checked. It appends
     * its views to the parallel lists, so rows must be created in item order.
     */
    private fun createItemView(index: Int, item: ReembolsoItem): LinearLayout {
        val inflater = LayoutInflater.from(this)

        // Contenedor principal del item
        val mainContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            setPadding(12, 12, 12, 12)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, 8)
            }
        }

        // Fila superior con checkbox, nombre y total
        val topRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Checkbox
        val checkbox = CheckBox(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            buttonTintList = ContextCompat.getColorStateList(context, R.color.accent)
            // The checkbox only reflects item.checked; no change listener is set here.
            // toggleSelectedItem and the quantity editors change the item and then sync the
            // checkbox.
            isChecked = item.checked
            // Separación a la derecha del checkbox
            (layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 16, 0)
        }

        // Nombre del producto
        val nombreText = TextView(this).apply {
            text = item.sNombre
            textSize = 16f
            setTextColor(ContextCompat.getColor(context, R.color.text_dark))
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
        }

        // Total del item
        val totalText = TextView(this).apply {
            text = Globales.formatearDecimales(item.total)
            textSize = 16f
            setTypeface(null, android.graphics.Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.text_dark))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        topRow.addView(checkbox)
        topRow.addView(nombreText)
        topRow.addView(totalText)

        // Fila con cantidad
        val cantidadText = TextView(this).apply {
            // Unit price is total / quantity. Example: 150 for 3 units shows 3.0 x 50.
            text = "Cantidad: ${item.cantidad} x ${Globales.formatearDecimales(item.total / item.cantidad)}"
            textSize = 14f
            setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(64, 8, 0, 0)
            }
        }

        // Reembolsar cantidad (solo visible si está marcado)
        val reembolsarText = TextView(this).apply {
            text = getString(R.string.refund_value, item.reembolsarCantidad)
            textSize = 14f
            setTypeface(null, android.graphics.Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.accent))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(64, 4, 0, 0)
            }
            visibility = if (item.checked) View.VISIBLE else View.GONE
        }

        mainContainer.addView(topRow)
        mainContainer.addView(cantidadText)
        mainContainer.addView(reembolsarText)

        // Guardar referencias
        itemViews.add(mainContainer)
        itemCheckboxes.add(checkbox)
        itemNames.add(nombreText)
        itemTotals.add(totalText)
        itemCantidades.add(cantidadText)
        itemReembolsar.add(reembolsarText)

        return mainContainer
    }

    /**
     * Syncs one row with its item: the checkbox and the refund quantity line. Indexes outside
     * either list are ignored. It does not recompute the total; callers follow it with
     * setearTotalReembolso.
     */
    private fun updateItemDisplay(index: Int) {
        if (index >= reembolsarViewModel.reembolsarItems.size || index >= itemReembolsar.size) return

        val item = reembolsarViewModel.reembolsarItems[index]
        itemCheckboxes[index].isChecked = item.checked

        if (item.checked) {
            itemReembolsar[index].text = getString(R.string.refund_value, item.reembolsarCantidad)
            itemReembolsar[index].visibility = View.VISIBLE
        } else {
            itemReembolsar[index].visibility = View.GONE
        }
    }

    /**
     * Puts focus on the first item and the first action. updateFocusVisual then paints both
     * panels.
     */
    private fun initializeNavigationState() {
        currentFocusPanel = 0
        selectedItemPosition = 0
        selectedActionPosition = 0
        updateFocusVisual()
    }

    private fun setearTotalReembolso() {
        // recalculamos el total a reembolsar con los items marcados
        totalReembolso = 0.0
        // Only checked items count, and the flag that enables both refund buttons becomes true
        // with the first one. With nothing checked, the total is 0 and only Cancelar stays in
        // getAvailableButtons.
        var habilitar = false
        reembolsarViewModel.reembolsarItems.forEach { item->
            if (item.checked) {
                // Unit price times refund quantity. Example: item A total 300 for 3 units
                // refunding 2 adds 200; item B total 50 unchecked adds nothing; the result is 200.
                totalReembolso += (item.total) / item.cantidad * item.reembolsarCantidad
                Log.d("ReembolsarSAM4SActivity", "setearTotalReembolso() -> item ${item.id} marcado cantidad=${item.reembolsarCantidad} subtotalParcial=$totalReembolso")
                habilitar = true
            } else {
                Log.d("ReembolsarSAM4SActivity", "setearTotalReembolso() -> item ${item.id} desmarcado")
            }
        }

        // Actualizar el total visible
        textViewTotal.text = Globales.formatearDecimales(totalReembolso)

        // Habilitar botones de devolución/reembolso solo si hay ítems marcados
        buttonReembolsar.isEnabled = habilitar
        buttonDevolucionVenta.isEnabled = habilitar

        Log.d("ReembolsarSAM4SActivity", "setearTotalReembolso() -> total=$totalReembolso botonesHabilitados=${habilitar}")
    }

    /**
     * Runs a fresh query of the sale's cash movements. Returns true when any movement has
     * scondpago exactly "CLOVER PAYMENT". It is called from prepararVenta's IO coroutine.
     */
    private fun esClover(): Boolean {
        val Lmovcaja = movcajaDao.traerMovcajaDeVenta(idVenta)
        return Lmovcaja.firstOrNull { it.scondpago == "CLOVER PAYMENT" } != null
    }

    /**
     * Same query as esClover, matching scondpago exactly "MERCADO PAGO".
     */
    private fun esMP(): Boolean {
        val Lmovcaja = movcajaDao.traerMovcajaDeVenta(idVenta)
        return Lmovcaja.firstOrNull { it.scondpago == "MERCADO PAGO" } != null
    }

    /**
     * Builds the credit note on an IO coroutine. It loads the original customer into
     * VentaViewModel and switches it to credit note mode. It then adds one line per checked item
     * with the refund quantity, original tax rates and unit price. Finally it recalculates totals
     * and calls prepararVenta("CDO"). loadData must have set venta and ventasitems.
     */
    fun reembolsar() {
        // Inicio del proceso de reembolso
        Log.d(
            "ReembolsarSAM4SActivity",
            "reembolsar() -> inicio totalReembolso=${totalReembolso} items=${reembolsarViewModel.reembolsarItems.size}"
        )
        triggerRefundAnimation()

        lifecycleScope.launch(Dispatchers.IO) {
            LocalPOS.getLocalPOS()

            // 1. Buscar el cliente asociado a la venta original
            val cliente = clientesViewModel.traerCliente(reembolsarViewModel.venta!!.idcliente)

            // When the customer record is missing, VentaViewModel keeps the customer it already
            // had, and the CUIT assignment below is skipped.
            if (cliente != null) {
                Log.d(
                    "ReembolsarSAM4SActivity",
                    "reembolsar() -> Cliente encontrado: ${cliente.srazonsocial} (${cliente.scondicioniva}) ID=${cliente.id}"
                )
                ventaViewModel.cliente = cliente
                ventaViewModel.saldoCliente =
                    clientesViewModel.obtenerSaldoCliente(ventaViewModel.cliente.id)
                // A null price list falls back to list 1.
                ventaViewModel.listaDePrecios = ventaViewModel.cliente.ilistadeprecios ?: 1
            } else {
                Log.e(
                    "ReembolsarSAM4SActivity",
                    "reembolsar() -> Cliente NO ENCONTRADO para ID=${reembolsarViewModel.venta!!.idcliente}. Se usará Consumidor Final por defecto."
                )
            }

            // nc is set, and lines, idventa and promotions are cleared before any item is added,
            // so the note holds only the refund lines.
            ventaViewModel.nc = true
            ventaViewModel.renglones.clear()
            ventaViewModel.idventa = null
            ventaViewModel.limpiarPromociones()

            // 2. Asignar el CUIT original al cliente actual
            if (cliente != null) ventaViewModel.cliente.scuit = reembolsarViewModel.venta!!.docnro?.toString() ?: ""

            // 3. Copiar items seleccionados a la ventaViewModel
            for (i in reembolsarViewModel.reembolsarItems.indices) {
                // Unchecked rows are skipped. A checked row with no match in ventasitems is also
                // skipped with a warning, though its amount is still part of totalReembolso.
                if (reembolsarViewModel.reembolsarItems[i].checked) {
                    val itemSeleccionado = reembolsarViewModel.reembolsarItems[i]
                    Log.d(
                        "ReembolsarSAM4SActivity",
                        "reembolsar() -> procesando item ${itemSeleccionado.id} cant=${itemSeleccionado.reembolsarCantidad} total=${itemSeleccionado.total}"
                    )

                    // Buscar el item original de la venta
                    val ventaItem = reembolsarViewModel.ventasitems!!.find { it.id == itemSeleccionado.id }

                    if (ventaItem != null) {
                        Log.d(
                            "ReembolsarSAM4SActivity",
                            "reembolsar() -> ventaItem encontrado idProducto=${ventaItem.idproducto} rporciva=${ventaItem.rporciva} rimpuestos=${ventaItem.rimpuestos}"
                        )

                        // Buscar el producto original
                        var producto = ventaItem.idproducto?.let { productosViewModel.traerProducto(it) }

                        // Si no se encuentra, crear uno a partir del item de la venta
                        if (producto == null) {
                            // A product missing from the catalog, or a line with no idproducto,
                            // gets a temporary product built from the sale line.
                            producto = crearProductoDesdeVentaItem(ventaItem, itemSeleccionado)
                        }

                        // renglon is the line agregarItem added. The assignments below run after
                        // agregarItem, so they replace whatever values it took from the product.
                        val renglon = ventaViewModel.agregarItem(producto)

                        // En productos de tipo S o U, usar el concepto como nombre si lo tiene
                        if (producto.stipoproducto == "S" || producto.stipoproducto == "U") {
                            val sconcepto = ventaItem.sconcepto
                            if (!sconcepto.isNullOrEmpty()) {
                                renglon.snombre = sconcepto
                            }
                        }

                        // The refund quantity, not the sold quantity. Example: 2 of 3 sold units.
                        renglon.rcantidad = itemSeleccionado.reembolsarCantidad

                        // Asignamos rporciva y rimpuestos del detalle original de la venta
                        renglon.rimpuestos = ventaItem.rimpuestos ?: 0.0
                        // Null tax values on the original line become 0.0.
                        renglon.rporciva = ventaItem.rporciva ?: 0.0

                        // Precio unitario a partir del total y la cantidad del item seleccionado
                        val precioUnitario = itemSeleccionado.total / itemSeleccionado.cantidad
                        Log.d("ReembolsarSAM4SActivity", "reembolsar() -> precioUnitario calculado=$precioUnitario")
                        // Price comes from the refund row: total / quantity. Example: 150 / 3 =
                        // 50.
                        renglon.seteaPrecio(precioUnitario)

                        // Called once all fields of the line are set.
                        renglon.onChangeData()
                        Log.d(
                            "ReembolsarSAM4SActivity",
                            "reembolsar() -> renglon agregado rcantidad=${renglon.rcantidad} rporciva=${renglon.rporciva} rimpuestos=${renglon.rimpuestos}"
                        )
                    } else {
                        Log.w(
                            "ReembolsarSAM4SActivity",
                            "reembolsar() -> ventaItem ${itemSeleccionado.id} no encontrado"
                        )
                    }
                }
            }

            // 5. Recalcular totales
            ventaViewModel.totales.calcularTotales()
            // These totals are read only for the log below; the call to prepararVenta("CDO")
            // follows.
            val totalFinal = ventaViewModel.totales.total
            val totalNetoFinal = ventaViewModel.totales.totalNeto
            val totalImpFinal = ventaViewModel.totales.totalImpuestos
            Log.d(
                "ReembolsarSAM4SActivity",
                "reembolsar() -> totales calculados total=$totalFinal neto=$totalNetoFinal impuestos=$totalImpFinal"
            )

            // 6. Preparar la venta
            prepararVenta("CDO")
        }
    }

    /**
     * SAM4S only: shows the printing animation and hides it after 3000 ms. The pending hide is
     * removed first, so a second call restarts the 3 s window instead of hiding early.
     */
    private fun triggerRefundAnimation() {
        if (!Globales.esSAM4S()) return

        Log.d("ReembolsarSAM4SActivity", "triggerRefundAnimation() -> solicitando animación printing")
        runOnUiThread {
            Log.d("ReembolsarSAM4SActivity", "triggerRefundAnimation() -> runOnUiThread ejecutado, reiniciando handler")
            refundAnimationHandler.removeCallbacks(hideRefundAnimationRunnable)

            Globales.showAnimacion(this, "printing", true)
            refundAnimationHandler.postDelayed(hideRefundAnimationRunnable, 3000)
            Log.d("ReembolsarSAM4SActivity", "triggerRefundAnimation() -> animación mostrada, programado cierre en 3000ms")
        }
    }

    /**
     * Creates the Clover connector for the app's Clover account. onRefundPaymentResponse is the
     * only callback with a body: it dereferences the response with !! and toasts either approval
     * or the result and reason.
     */
    private fun initializePaymentConnector(): PaymentConnector {
        var paymentConnector: PaymentConnector?
        val account = CloverAccount.getAccount(this)

        val RemoteAppId= "REMOTE_APP_ID_PLACEHOLDER"

        val paymentConnectorListener = object : IPaymentConnectorListener {
            override fun onRefundPaymentResponse(response: RefundPaymentResponse?) {
                val successMessage =
                    if (response!!.success) "Reembolso Aprobado" else "Reembolso NO aprobado (${response.result}: ${response.reason})"
                Toast.makeText(applicationContext, successMessage, Toast.LENGTH_LONG).show()
                if (response.success) {
                    lifecycleScope.launch(Dispatchers.IO) {
                    }
                }
            }

            override fun onAuthResponse(response: AuthResponse) { /* Not used */ }

            override fun onPreAuthResponse(response: PreAuthResponse) { /* Not used */ }

            override fun onTipAdded(tipAdded: TipAdded) { /* Not used */ }

            override fun onCapturePreAuthResponse(response: CapturePreAuthResponse) { /* Not used */ }

            override fun onSaleResponse(response: SaleResponse) { /* Not used */ }

            override fun onManualRefundResponse(response: ManualRefundResponse) { /* Not used */ }

            override fun onTipAdjustAuthResponse(response: TipAdjustAuthResponse) { /* Not used */ }

            override fun onVoidPaymentResponse(response: VoidPaymentResponse) { /* Not used */ }

            override fun onCloseoutResponse(response: CloseoutResponse) { /* Not used */ }

            override fun onVaultCardResponse(response: VaultCardResponse) { /* Not used */ }

            override fun onVerifySignatureRequest(request: VerifySignatureRequest) { /* Not used */ }

            override fun onConfirmPaymentRequest(request: ConfirmPaymentRequest) { /* Not used */ }

            override fun onRetrievePendingPaymentsResponse(retrievePendingPaymentResponse: RetrievePendingPaymentsResponse) { /* Not used */ }

            override fun onReadCardDataResponse(response: ReadCardDataResponse) { /* Not used */ }

            override fun onRetrievePaymentResponse(response: RetrievePaymentResponse) { /* Not used */ }

            override fun onVoidPaymentRefundResponse(response: VoidPaymentRefundResponse) { /* Not used */ }

            override fun onDeviceConnected() {}

            override fun onDeviceDisconnected() {}
        }

        paymentConnector = PaymentConnector(this, account, paymentConnectorListener, RemoteAppId)
        return paymentConnector!!
    }

    /**
     * Amount in cents. toLong drops any fraction of a cent. Example: 25.50 gives 2550, and 12.345
     * gives 1234.
     */
    private fun setupRefundRequest(): ManualRefundRequest {
        val refundRequest = ManualRefundRequest()
        refundRequest.cardEntryMethods = CardEntryMethods.ALL
        refundRequest.amount = (totalReembolso * 100).toLong()
        return refundRequest
    }

    // ------------------------------------------------------------------------
    // PREPARAR VENTA
    // ------------------------------------------------------------------------
    private fun prepararVenta(idCondVenta: String) {

        Log.d(
            "ReembolsarSAM4SActivity",
            "prepararVenta() -> inicio idCondVenta=$idCondVenta totalReembolso=$totalReembolso"
        )

        // Routing order on an IO coroutine. First, a Clover manual refund, when the device is
        // Clover, the condition is CRE and the sale has a Clover movement. Then Mercado Pago, when
        // the sale has a Mercado Pago movement. Otherwise the credit note is prepared directly.
        lifecycleScope.launch(Dispatchers.IO) {

            // Installed before any branch, so the result of VentaViewModel.prepararVenta reaches
            // PrepararVentaListener whether it runs below or after a Mercado Pago refund.
            ventaViewModel.ventasViewModelListener = PrepararVentaListener(this@ReembolsarSam4sActivity)
            val movimientos =
                movcajaDao.traerMovcajaDeVenta(idVenta)

            // esClover() and esMP() inside this log each run their own query.
            Log.d(
                "ReembolsarSAM4SActivity",
                "prepararVenta() -> movimientos obtenidos=${movimientos.size} esClover=${esClover()} esMP=${esMP()}"
            )

            // --------------------------------------------------------
            // CASO CLOVER REFUND
            // --------------------------------------------------------
            if (
                Globales.esClover(this@ReembolsarSam4sActivity)
                && idCondVenta == "CRE"
                && esClover()
            ) {

                val refundRequest = setupRefundRequest()
                Log.d(
                    "ReembolsarSAM4SActivity",
                    "prepararVenta() -> ejecutando manualRefund Clover"
                )
                // The Clover result arrives later through the connector's listener; nothing here
                // waits for it.
                paymentConnector!!.manualRefund(refundRequest)
                return@launch
            }

            // --------------------------------------------------------
            // CASO MERCADO PAGO
            // --------------------------------------------------------
            if (esMP()) {

                Log.d(
                    "ReembolsarSAM4SActivity",
                    "prepararVenta() -> derivando a handleMercadoPagoRefund"
                )

                // Runs on this IO coroutine, which keeps the token request off the main thread.
                handleMercadoPagoRefund(movimientos, idCondVenta)
                return@launch
            }

            // --------------------------------------------------------
            // CASO OTROS MEDIOS
            // --------------------------------------------------------
            Log.d(
                "ReembolsarSAM4SActivity",
                "prepararVenta() -> ventaViewModel.prepararVenta directo"
            )

            try {
                // Passes the original point of sale, number and type, plus the sale's movements.
                // An exception is shown as a toast and the activity stays open.
                ventaViewModel.prepararVenta(
                    idCondVenta,
                    this@ReembolsarSam4sActivity,
                    true,
                    true,
                    reembolsarViewModel.venta!!.idpv,
                    reembolsarViewModel.venta!!.idnumdoc,
                    reembolsarViewModel.venta!!.idtipodoc,
                    movimientos
                )

            } catch (e: Exception) {

                Log.e(
                    "ReembolsarSAM4SActivity",
                    "prepararVenta() -> error preparando venta",
                    e
                )

                runOnUiThread {
                    Toast.makeText(
                        this@ReembolsarSam4sActivity,
                        "Error preparando venta: ${e.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    // ------------------------------------------------------------
    // HANDLE MERCADO PAGO REFUND
    // ------------------------------------------------------------
    private fun handleMercadoPagoRefund(
        movimientos: List<Movcaja>,
        idCondVenta: String,
    ) {

        // Logs in with the POS Mercado Pago credentials. If that fails, it shows a toast and
        // returns without asking anything. Otherwise it takes the first MERCADO PAGO movement and
        // asks for confirmation; the answer goes to MercadoPagoRefundCallback.
        Log.d(
            "ReembolsarSAM4SActivity",
            "handleMercadoPagoRefund() -> inicio movimientos=${movimientos.size} idCondVenta=$idCondVenta"
        )

        val mpLoginJob = MercadoPago().apply {
            fClient_id = localPOS.mpClient_id
            fClient_secret = localPOS.mpClient_secret
        }

        // A false result stops the whole refund before any dialog is shown.
        if (!mpLoginJob.getAccess_token()) {

            Log.e(
                "ReembolsarSAM4SActivity",
                "handleMercadoPagoRefund() -> no se pudo obtener access token"
            )

            runOnUiThread {
                Toast.makeText(
                    this,
                    "Error al acceder a mercado pago para el reembolso.",
                    Toast.LENGTH_LONG
                ).show()
            }

            return
        }

        // First match in the same movement list where esMP found a MERCADO PAGO movement.
        val movEncontrado =
            movimientos.firstOrNull { it.scondpago == "MERCADO PAGO" }

        Log.d(
            "ReembolsarSAM4SActivity",
            "handleMercadoPagoRefund() -> movEncontrado=${movEncontrado != null} totalReembolso=$totalReembolso"
        )

        // The dialog must be created on the main thread because this method runs on an IO
        // coroutine. The amount appears as the raw Double, for example 200.0.
        runOnUiThread {

            Globales.showDialog(
                this@ReembolsarSam4sActivity,
                "Vamos a hacer el reembolso en Mercado Pago de $totalReembolso esta accion no se puede seshacer. Esta seguro?"
            ) {
                MercadoPagoRefundCallback(
                    this@ReembolsarSam4sActivity,
                    mpLoginJob,
                    movEncontrado,
                    idCondVenta,
                    movimientos
                )(it)
            }
        }
    }

    private enum class Sam4sPrintMode {
        ORIGINAL,
        DUPLICADO
    }

    // Prints the pending receipt on the configured printer, resets the sale state
    // to the generic customer and closes the screen.
    fun limpiarVenta() {
        // faltaImprimir becomes false when the job is handed to the "generica1" or
        // "posprinterdriver" path, or when the SAM4S receipt printed. A SAM4S failure, a missing
        // sale, an exception or an unknown printer name leaves it true.
        Log.d("ReembolsarSAM4SActivity", "limpiarVenta() -> inicio faltaImprimir=${ventaViewModel.faltaImprimir} impresora=${ventaViewModel.faltaImprimirImpresora}")
        lifecycleScope.launch(Dispatchers.IO) {
            if (ventaViewModel.faltaImprimir) {
                // stays true when the receipt could not be printed
                var continuo = true
                when (ventaViewModel.faltaImprimirImpresora) {
                    "generica1" -> { imprimirGenerica1(ACTION_USB_PERMISSION_REEMBOLSAR_SAM4S_ACTIVITY); continuo = false }
                    "posprinterdriver" -> { ventaViewModel.imprimirPOSPrinterDriver(this@ReembolsarSam4sActivity); continuo = false }
                    "sam4s" -> {
                        try {
                            // Uses the sale in memory if there is one, otherwise reloads it by
                            // idventa. If both are null, nothing is printed.
                            val ventaActual = ventaViewModel.venta ?: ventaViewModel.idventa?.let { ventasDao.traerVenta(it) }
                            if (ventaActual == null) {
                                Log.e("ReembolsarSAM4SActivity", "limpiarVenta() -> ventaActual null, no se puede imprimir SAM4S")
                            } else {
                                // Reads the sale's customer from the database and falls back to
                                // VentaViewModel's current customer.
                                val clienteActual = clientesViewModel.traerCliente(ventaActual.idcliente) ?: ventaViewModel.cliente
                                val detalle = ventasDao.traerDetalleParaRecibosSAM4S(ventaActual.id)
                                // Always printed as ORIGINAL, so the change amount from
                                // VentaViewModel's totals is included.
                                val impreso = imprimirFacturaSam4s(ventaActual, clienteActual, detalle, Sam4sPrintMode.ORIGINAL)
                                continuo = !impreso
                            }
                        } catch (ex: Exception) {
                            Log.e("ReembolsarSAM4SActivity", "limpiarVenta() -> error imprimiendo SAM4S", ex)
                        }
                    }
                    else -> Log.w("ReembolsarSAM4SActivity", "limpiarVenta() -> impresora desconocida ${ventaViewModel.faltaImprimirImpresora}")
                }
                ventaViewModel.faltaImprimir = continuo
            }
            // Runs even when printing failed. If the generic customer is found, it becomes the
            // current customer and credit note mode is turned off. If not, the refund customer and
            // nc stay set.
            val nuevoCliente = clientesViewModel.traerClientePorCodigo(localPOS.idClienteGenerico.toString())
            if (nuevoCliente != null) {
                ventaViewModel.cliente = nuevoCliente
                ventaViewModel.saldoCliente = clientesViewModel.obtenerSaldoCliente(ventaViewModel.cliente.id)
                ventaViewModel.nc = false
                ventaViewModel.listaDePrecios = ventaViewModel.cliente.ilistadeprecios ?: 1
            }
            // Posted only after printing finished, because imprimirFacturaSam4s reads
            // VentaViewModel's totals, QR data and CAE. Line numbering restarts at 1 before the
            // activity closes.
            this@ReembolsarSam4sActivity.runOnUiThread {
                Log.d("ReembolsarSAM4SActivity", "limpiarVenta() -> reseteando viewmodel y finalizando actividad")
                ventaViewModel.tarjetas.clear()
                ventaViewModel.renglones.clear()
                ventaViewModel.idventa = null
                ventaViewModel.giNumLinea = 1
                ventaViewModel.totales.calcularTotales()
                ventaViewModel.actualizarPromociones()
                finish()
            }
        }
    }

	/**
	 * Imprime una factura en SAM4S con el formato completo de la factura original.
	 * Formato: encabezado empresa, datos cliente, items, totales, QR, pie empresa.
	 * @param modo ORIGINAL (con vuelto) o DUPLICADO (vuelto = 0, marca DUPLICADO)
	 */
	private fun imprimirFacturaSam4s(venta: Ventas, cliente: Clientes, items: List<ReciboItem>, modo: Sam4sPrintMode): Boolean {
		// Returns true only when every line was sent without an exception. It returns false off
		// SAM4S, when the printer state is not 0, or when any print helper throws. The helpers
		// rethrow, so one failing line aborts the rest of the receipt.
		if (!Globales.esSAM4S()) {
			Log.d(TAG, "imprimirFacturaSam4s() -> entorno no SAM4S, omitiendo impresión automática")
			return false
		}

		// The font file must exist before the first printerString call, which passes its path.
		ensureSam4sFont()

		// Any state other than 0 aborts before anything is printed.
		val estadoImpresora = if (Globales.esSAM4S()) queState() else 0
		if (estadoImpresora != 0) {
			Log.e(TAG, "imprimirFacturaSam4s() -> impresora SAM4S no lista estado=$estadoImpresora")
			return false
		}

		try {
			sam4sConfigurarEspaciado()

			// Encabezado empresa (datos de LocalPOS)
			val nombreEmpresa = when {
				// The title is nombreFantasia, else razonSocial, else nothing. razonSocial is
				// printed again below only when it differs from nombreFantasia.
				!localPOS.nombreFantasia.isNullOrBlank() -> localPOS.nombreFantasia!!
				!localPOS.razonSocial.isNullOrBlank() -> localPOS.razonSocial!!
				else -> ""
			}
			if (nombreEmpresa.isNotEmpty()) {
				sam4sImprimirLinea(nombreEmpresa, Gravity.CENTER)
			}

			if (!localPOS.razonSocial.isNullOrBlank() && localPOS.nombreFantasia != localPOS.razonSocial) {
				sam4sImprimirLinea("Razón Social: ${localPOS.razonSocial}")
			}
			if (!localPOS.domicilio.isNullOrBlank()) sam4sImprimirLinea(localPOS.domicilio!!)
			if (!localPOS.localidad.isNullOrBlank()) sam4sImprimirLinea(localPOS.localidad!!)
			if (!localPOS.cuit.isNullOrBlank()) sam4sImprimirLinea("CUIT: ${localPOS.cuit}")
			if (!localPOS.ingresosBrutos.isNullOrBlank()) sam4sImprimirLinea("I.B.: ${localPOS.ingresosBrutos}")
			if (!localPOS.inicioDeActividades.isNullOrBlank()) sam4sImprimirLinea("INICIO DE ACTIVIDAD: ${localPOS.inicioDeActividades}")

			// Tipo IVA empresa
			localPOS.condicionIVA?.let { iva ->
				var ivaText = if (localPOS.pais.lowercase() == "argentina") "IVA ${iva.uppercase()}" else iva.uppercase()
				// Argentina prefixes "IVA", so a condition of "responsable inscripto" prints "IVA
				// RESPONSABLE INSCRIPTO".
				sam4sImprimirLinea(ivaText, Gravity.CENTER)
			}

			// Fecha desde fdocumento
			val fecha = try {
				// A null parse result or an exception both fall back to the current time.
				val parsed = Globales.fromISO8601UTC(venta.fdocumento)
				Globales.toFechaTicket(parsed ?: Date())
			} catch (e: Exception) {
				Globales.toFechaTicket(Date())
			}
			sam4sImprimirLinea(fecha)

			// Número comprobante
			val puntoVenta = (venta.idpvcaea ?: 0).takeIf { it > 0 } ?: venta.idpv
			val nro = venta.idnumdoc.toString().padStart(8, '0')
			// idpvcaea is used when it is positive, otherwise idpv. Example: idpvcaea 0, idpv 5
			// and number 42 print NRO.T. 0005-00000042.
			sam4sImprimirLinea("NRO.T. ${puntoVenta.toString().padStart(4, '0')}-$nro")

			sam4sImprimirDivisor('-')

			// Marca de reembolso
			sam4sImprimirLinea("*** REEMBOLSADO ***", Gravity.CENTER)
			// An empty string prints a blank line.
			sam4sImprimirLinea("")

			// Determinar letra del comprobante
			val letra = obtenerLetraComprobante(venta, cliente)
			// The letter is A for FCA and NCA, and C for FCC and NCC. All other types, including
			// FCM, NCM and unknown ones, get B.
			val tipoDoc = obtenerTipoComprobante(venta.idtipodoc ?: "")

			// Nombre del comprobante según tipo
			val nombreComprobante = when(venta.idtipodoc) {
				"FCA", "FCB", "FCC", "FCM" -> "FACTURA"
				"NCA", "NCB", "NCC", "NCM" -> "NOTA DE CREDITO"
				else -> "COMPROBANTE"
			}

			val etiquetaModo = if (modo == Sam4sPrintMode.ORIGINAL) "ORIGINAL" else "DUPLICADO"

			// Título del comprobante
			if (venta.idtipodoc != "PSP") {
				// Example: NCB in ORIGINAL mode prints "NOTA DE CREDITO B - ORIGINAL (Tipo 8)".
				// PSP documents print the return notice instead.
				sam4sImprimirLinea("${nombreComprobante} ${letra} - ${etiquetaModo} (${tipoDoc})", Gravity.CENTER)
			} else {
				sam4sImprimirLinea("DEVOLUCION - NO VALIDO COMO FACTURA", Gravity.CENTER)
			}

			sam4sImprimirDivisor('-')

			Log.d(TAG, "imprimirFacturaSam4s() -> TipoDoc=${venta.idtipodoc} ClienteCondIVA=${cliente.scondicioniva}")

			// Condición IVA del cliente
			val condIvaText = run {
				// A types always print Responsable Inscripto. B types with a consumidor final
				// customer print the RI-to-consumer text. Every other case follows the customer's
				// condition, and a null condition prints RESPONSABLE INSCRIPTO. The comparisons
				// are lowercase.
				val t = venta.idtipodoc
				val ivaCliente = cliente.scondicioniva?.lowercase()
				when {
					// A siempre es RI
					t == "FCA" || t == "NCA" -> "IVA Responsable Inscripto"
					// B con consumidor final
					(t == "FCB" || t == "NCB") && ivaCliente == "consumidor final" -> "IVA RI a Consumidor Final"
					// Resto: según la condición IVA del cliente
					else -> {
						if (ivaCliente == "consumidor final") "A Consumidor Final"
						else if (ivaCliente == "monotributista") "IVA RESPONSABLE MONOTRIBUTO"
						else "IVA ${cliente.scondicioniva?.uppercase() ?: "RESPONSABLE INSCRIPTO"}"
					}
				}
			}
			sam4sImprimirLinea(condIvaText)

			// Cliente (si no es consumidor final)
			cliente.srazonsocial?.let { rs ->
				if (rs.isNotBlank() && rs.uppercase() != "CONSUMIDOR FINAL" && rs.uppercase() != "EVENTUAL") {
					// The customer block prints only for a named customer other than CONSUMIDOR
					// FINAL or EVENTUAL. A CUIT is printed in preference to a DNI.
					sam4sImprimirLinea(rs)
					if (!cliente.scuit.isNullOrBlank()) {
						sam4sImprimirLinea("CUIT Nro: ${cliente.scuit}")
					} else if (!cliente.sdocumento.isNullOrBlank()) {
						sam4sImprimirLinea("DNI Nro: ${cliente.sdocumento}")
					}
					// Condición IVA del cliente desde scondicioniva
					val condIvaCliente = cliente.scondicioniva?.uppercase() ?: ""
					val ivaTexto = "IVA $condIvaCliente"
					sam4sImprimirLinea(ivaTexto)
					if (!cliente.sdomicilio.isNullOrBlank()) {
						sam4sImprimirLinea(cliente.sdomicilio!!)
					}
					if (!cliente.slocalidad.isNullOrBlank()) {
						sam4sImprimirLinea(cliente.slocalidad!!)
					}
				}
			}

			// Encabezado de columnas de items
			sam4sImprimirLinea("Cant./Precio Unit.")
			sam4sImprimirLinea("Descripcion (%IVA)     IMPORTE")
			sam4sImprimirDivisor('-')

			// Items
			for (item in items) {
				val cantidadStr = Globales.formatearDecimales(item.rCantidad)
				// Example: subtotal 242 for 2 units prints "2 X 121". Zero quantity prints 0,00,
				// and a null VAT rate prints 21.
				val precioStr = if (item.rCantidad > 0) Globales.formatearDecimales(item.rSubtotal / item.rCantidad) else "0,00"
				val ivaStr = Globales.formatearDecimales(item.rPorcIva ?: 21.0)
				sam4sImprimirTextoIzquierdaDerecha("$cantidadStr X $precioStr", "($ivaStr)")

				val nombre = if (!item.sDescripcion.isNullOrBlank()) "${item.sNombre} (${item.sDescripcion})" else item.sNombre
				// El importe del item se imprime en negativo
				var precioItem = item.rSubtotal
				// Para letra A mostrar sin IVA
				if (letra.equals("A", ignoreCase = true)) {
					// rSubtotal tiene IVA adentro, al precio total hay que quitarle el iva
					val iva = item.rPorcIva ?: 21.0
					// On A receipts the amount is shown without VAT. Example: 121 at 21% becomes
					// 100, which the next step negates to -100.
					precioItem /= (1+iva/100)
				}
				precioItem *= -1.0
				val linea = Globales.textoMonto(nombre, precioItem, sam4sNumeroCaracteres)
				sam4sImprimirLinea(linea)
			}
			// Example on a non-A receipt: an item subtotal of 121 prints as -121.
			sam4sImprimirDivisor('=')

			// Totales
			val total = -venta.rtotbruto

			// On A receipts, net and VAT are recomputed per rate from the item subtotals. Example:
			// 121 at 21% and 105 at 10.5% give nets 100 and 95.02 and VAT 21 and 9.98. SUBTOTAL
			// prints -195.02. Rates with the same Double value share one entry.
			if (letra.equals("A", ignoreCase = true)) {
				// Calcular neto e IVA discriminando por alícuota.
				// rSubtotal es el total CON IVA incluido. Para cada ítem: neto = rSubtotal / (1 + iva/100)
				val ivaMap = mutableMapOf<Double, Double>()
				val netoMap = mutableMapOf<Double, Double>()
				var totalNeto = 0.0
				for (item in items) {
					val iva = item.rPorcIva ?: 21.0
					val neto = item.rSubtotal / (1 + iva / 100)
					val ivaItem = item.rSubtotal - neto
					totalNeto += neto
					netoMap[iva] = (netoMap[iva] ?: 0.0) + neto
					ivaMap[iva] = (ivaMap[iva] ?: 0.0) + ivaItem
				}
				// Mostrar SUBTOTAL SIN DESCUENTOS (suma de los netos)
				sam4sImprimirTextoIzquierdaDerecha("SUBTOTAL SIN DESCUENTOS", Globales.formatearDecimales(-totalNeto))
				// Mostrar netos por alícuota
				for ((iva, neto) in netoMap) {
					val ivaStr = Globales.formatearDecimales(iva)
					sam4sImprimirTextoIzquierdaDerecha("NETO IVA $ivaStr%", Globales.formatearDecimales(-neto))
				}
				// Mostrar IVA por alícuota
				for ((iva, ivaMonto) in ivaMap) {
					val ivaStr = Globales.formatearDecimales(iva)
					sam4sImprimirTextoIzquierdaDerecha("IVA $ivaStr%", Globales.formatearDecimales(-ivaMonto))
				}
			}
			// TOTAL is the sale's rtotbruto negated. Example: 226 prints -226.
			sam4sImprimirTotal(Globales.textoMonto("TOTAL", total, sam4sNumeroCaracteres))
			sam4sImprimirDivisor('=')

			// Comprobante B en Argentina: régimen de transparencia fiscal
			if (letra.uppercase() == "B" && localPOS.pais.lowercase() == "argentina") {
				sam4sImprimirLinea("REG TRANSPARENCIA FISCAL AL CONS")
				// rtotimpuestos is used when present. Otherwise the VAT contained at 21% is
				// computed: 121 gives 21. Unlike the other amounts, this one is printed positive.
				val ivaContenido = venta.rtotimpuestos ?: (venta.rtotbruto * 0.21 / 1.21)
				sam4sImprimirTextoIzquierdaDerecha("IVA CONTENIDO:", Globales.formatearDecimales(ivaContenido))
				sam4sImprimirTextoIzquierdaDerecha("OTROS IMP. NAC. IND.:", Globales.formatearDecimales(0.0))
			}

			sam4sImprimirDivisor('-')

			// Vuelto (solo en ORIGINAL, en DUPLICADO = 0)
			val vuelto = if (modo == Sam4sPrintMode.ORIGINAL) ventaViewModel.totales.totalVuelto else 0.0

			// ORIGINAL prints VentaViewModel's totalVuelto; DUPLICADO prints 0.
			sam4sImprimirLinea(Globales.textoMonto("SU VUELTO", vuelto, sam4sNumeroCaracteres))

			// Cajero al final
			val cajeroNombre: String = obtenerNombreCajeroActual()

			// The name is empty off SAM4S, so this line is skipped there.
			if (cajeroNombre.length > 0) {
				sam4sImprimirLinea("CAJERO: $cajeroNombre")
			}

			sam4sImprimirLinea("")

			// QR y CAE/CAEA (Argentina, tipo 3, excepto PSP)
			if (localPOS.pais?.lowercase() == "argentina" && localPOS.iTipo == 3 && venta.idtipodoc != "PSP") {
				// Obtener datos de la venta actual
				val qrText = ventaViewModel.qrfe?.toQRText()
				// Only in Argentina with iTipo 3 and not PSP. Empty QR text skips the image, but
				// the CAE lines below are still printed.
				if (!qrText.isNullOrEmpty()) {
					sam4sImprimirQRComoImagen(qrText)
				}

				// CAE o CAEA según modo
				val caeValor = venta.cae ?: ventaViewModel.sBarCodeCAE ?: ""
				// CAE comes from the sale, else from the view model's sBarCodeCAE, and is cut to
				// 20 characters. The label is CAEA in CAEA mode.
				val caeTexto = caeValor.take(20)
				val caeLabel = if (localPOS.modoCAEA) "CAEA" else "CAE"
				val venceCae = venta.caefchvto ?: ""
				sam4sImprimirLinea("Referencia electrónica del comprobante", Gravity.CENTER)
				sam4sImprimirLinea("$caeLabel: $caeTexto   Vto.$venceCae", Gravity.CENTER)
			}

			// Pie empresa
			if (localPOS.pieEmpresa.length > 0) sam4sImprimirLinea(localPOS.pieEmpresa, Gravity.CENTER)
			if (localPOS.pieEmpresa2.length > 0) sam4sImprimirLinea(localPOS.pieEmpresa2, Gravity.CENTER)
			if (localPOS.pieEmpresa3.length > 0) sam4sImprimirLinea(localPOS.pieEmpresa3, Gravity.CENTER)

			sam4sImprimirLinea("")
			// Reached only if no helper threw, so true means the whole receipt was sent.
			return true
		} catch (e: Exception) {
			Log.e(TAG, "imprimirFacturaSam4s() -> error durante la impresión", e)
			return false
		}
	}

    /**
     * Copia la fuente SAM4S desde assets a la carpeta ttf si aún no existe
     */
    private fun ensureSam4sFont() {
        // The ttf folder is created first. An existing file is reused as it is. Otherwise the
        // asset is streamed into the file and both streams are closed by use.
        try {
            val file = File(getSam4sTtfPath(sam4sPrintFont))
            val parentFile = file.parentFile
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs()
            }
            if (file.exists()) {
                return
            }
            assets.open(sam4sPrintFont).use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            // Copy errors are logged and a partly written file is removed, so a later call copies
            // it again. Print calls pass the same path whether or not the file exists.
            Log.e("ReembolsarSAM4SActivity", "ensureSam4sFont() -> error copiando fuente: ${e.message}")
            File(getSam4sTtfPath(sam4sPrintFont)).delete()
        }
    }

    /**
     * Ruta de la fuente dentro de la carpeta ttf de la app
     */
    private fun getSam4sTtfPath(name: String): String {
        // Example: <filesDir>/ttf/DroidSansMono.ttf; ensureSam4sFont and every print call build
        // the same path.
        return filesDir.absolutePath + File.separator + "ttf" + File.separator + name
    }

    /**
     * Configura el espaciado de línea específico para SAM4S
     */
    private fun sam4sConfigurarEspaciado() {
        try {
            if (Globales.esSAM4S()) {
                // Errors are only logged, so printing continues with whatever spacing the printer
                // has.
                PtUtil.setPrinterLineSpace(3)
            }
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sConfigurarEspaciado() -> error: ${e.message}")
        }
    }

    /**
     * Función general para imprimir líneas en impresoras SAM4S
     */
    private fun sam4sImprimirLinea(texto: String, gravedad: Int = Gravity.START) {
        // Empty text prints a bare line feed directly. The wrapper would print nothing for it,
        // since it flushes only non-blank lines.
        if (texto.isEmpty()) {
            PtUtil.printerString("\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
            return
        }

        try {
            // Alignment is set before each wrapped line. The text has already been padded by
            // sam4sAgregarLineaAlineada.
            sam4sImprimirTextoAlineadoMultilinea(texto, sam4sNumeroCaracteres, gravedad) { linea ->
                when (gravedad) {
                    Gravity.START -> PtUtil.setPrinterAlignType(0)
                    Gravity.CENTER -> PtUtil.setPrinterAlignType(1)
                    Gravity.END -> PtUtil.setPrinterAlignType(2)
                    else -> PtUtil.setPrinterAlignType(0)
                }
                PtUtil.printerString(linea + "\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
            }
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirLinea() -> error: ${e.message}")
            // Rethrows so imprimirFacturaSam4s stops the receipt and returns false.
            throw e
        }
    }

    /**
     * Función auxiliar para imprimir de manera aligned y con saltos de línea
     */
    private fun sam4sImprimirTextoAlineadoMultilinea(
        texto: String,
        totalCaracteres: Int,
        gravedad: Int,
        accion: (String) -> Unit
    ) {
        // Greedy wrap on single spaces: words are added while the trimmed line fits in
        // totalCaracteres. Example with 10 columns: "uno dos tres" prints "uno dos" and then
        // "tres". A word longer than the width is never split.
        val palabras = texto.split(" ")
        var lineaActual = ""

        palabras.forEach { palabra ->
            val separador = if (lineaActual.isEmpty()) "" else " "
            val siguienteSegmento = "$separador$palabra"

            if ((lineaActual + siguienteSegmento).trim().length > totalCaracteres) {
                sam4sAgregarLineaAlineada(lineaActual.trim(), gravedad, totalCaracteres, accion)
                lineaActual = palabra
            } else {
                lineaActual += siguienteSegmento
            }
        }

        // The last partial line is flushed here, unless it is blank.
        if (lineaActual.isNotBlank()) {
            sam4sAgregarLineaAlineada(lineaActual.trim(), gravedad, totalCaracteres, accion)
        }
    }

    /**
     * Función auxiliar para agregar líneas alineadas al buffer de impresión
     */
    private fun sam4sAgregarLineaAlineada(
        linea: String,
        gravedad: Int,
        totalCaracteres: Int,
        accion: (String) -> Unit
    ) {
        // CENTER pads only on the left. Example: "TOTAL" on 40 columns gets 17 spaces. END
        // right-aligns with padStart. Text as long as the width, or longer, is left unchanged.
        val espaciosArriba = totalCaracteres - linea.length
        val lineaAlineada = when (gravedad) {
            Gravity.CENTER -> {
                val padding = if (espaciosArriba > 0) espaciosArriba / 2 else 0
                (" ".repeat(padding) + linea)
            }
            Gravity.END -> linea.padStart(totalCaracteres)
            else -> linea
        }
        accion(lineaAlineada)
    }

    /**
     * Función auxiliar para imprimir divisores
     */
    private fun sam4sImprimirDivisor(caracter: Char) {
        try {
            // Example: 32 dashes on PT282 and 42 on BES.
            val divisorRepetido = caracter.toString().repeat(sam4sNumeroCaracteres)
            PtUtil.printerString(divisorRepetido + "\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirDivisor() -> error: ${e.message}")
            throw e
        }
    }

    /**
     * Función auxiliar para imprimir texto alineado izquierda-derecha
     */
    private fun sam4sImprimirTextoIzquierdaDerecha(izquierda: String, derecha: String) {
        try {
            // The line is sent as one string, so left and right parts stay on the same printed
            // line.
            val linea = Globales.textoIzquierdaDerecha(izquierda, derecha, sam4sNumeroCaracteres, 8)
            PtUtil.printerString(linea + "\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirTextoIzquierdaDerecha() -> error: ${e.message}")
            throw e
        }
    }

    /**
     * Función auxiliar para imprimir línea de total
     */
    private fun sam4sImprimirTotal(texto: String) {
        try {
            // Bold and centering apply to this line only; both are turned off again after it is
            // sent.
            PtUtil.setPrinterBold(true)
            PtUtil.setPrinterAlignType(1) // Centrado
            PtUtil.printerString(texto + "\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
            PtUtil.setPrinterAlignType(0) // Volver a izquierda
            PtUtil.setPrinterBold(false)
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirTotal() -> error: ${e.message}")
            throw e
        }
    }

    /**
     * Función auxiliar para imprimir código QR como imagen en impresoras SAM4S
     * @param texto El contenido del QR a generar
     * @param tamanoPixeles Tamaño del QR en píxeles (por defecto 350)
     */
    private fun sam4sImprimirQRComoImagen(texto: String, tamanoPixeles: Int = 350) {
        // Renders the QR into a square bitmap pixel by pixel and prints it centered. A nonzero
        // PtUtil result or any exception falls back to printQR.
        try {
            // Generar el QR como bitmap
            val qrCodeWriter = QRCodeWriter()
            val bitMatrix = qrCodeWriter.encode(texto, BarcodeFormat.QR_CODE, tamanoPixeles, tamanoPixeles)
            val bitmap = Bitmap.createBitmap(tamanoPixeles, tamanoPixeles, Bitmap.Config.RGB_565)

            for (x in 0 until tamanoPixeles) {
                for (y in 0 until tamanoPixeles) {
                    // Each true module of the matrix becomes a black pixel, and each false one a
                    // white pixel.
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }

            // Configurar alineación central y imprimir la imagen
            PtUtil.setPrinterAlignType(1) // Centrado
            val resultado = PtUtil.printerPicture(bitmap, -1, -1)
            PtUtil.setPrinterAlignType(0) // Volver a izquierda

            // Salto de línea después del QR
            PtUtil.printerString("\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))

            // Liberar memoria del bitmap
            bitmap.recycle()

            // Si la impresión como imagen falla, usar método de texto como respaldo
            if (resultado != 0) {
                // The return code was read before the bitmap was recycled, so the fallback does
                // not need the bitmap.
                sam4sImprimirQR(texto)
            }
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirQRComoImagen() -> error: ${e.message}")
            // Fallback: usar método de texto si algo falla
            sam4sImprimirQR(texto)
        }
    }

    /**
     * Función auxiliar para imprimir código QR en impresoras SAM4S (método tradicional de texto)
     */
    private fun sam4sImprimirQR(texto: String) {
        // Errors are only logged here, unlike the line helpers, so a failed QR does not abort the
        // receipt.
        try {
            // Usar la API nativa PtUtil para imprimir QR
            PtUtil.setPrinterAlignType(1) // Centrado
            PtUtil.printQR(texto, 4)
            PtUtil.setPrinterAlignType(0) // Volver a izquierda
            
            // Salto de línea después del QR
            PtUtil.printerString("\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirQR() -> error: ${e.message}")
        }
    }

    /**
     * Función auxiliar para obtener letra de comprobante
     */
    private fun obtenerLetraComprobante(venta: Ventas, cliente: Clientes): String {
        return when(venta.idtipodoc) {
            "FCA", "NCA" -> "A"
            "FCB", "NCB" -> "B"
            "FCC", "NCC" -> "C"
            "FCM", "NCM" -> "B" // FCM y NCM se tratan como tipo B
            else -> "B" // Por defecto B
        }
    }

    /**
     * Función auxiliar para obtener tipo de comprobante según el tipo de documento
     */
    private fun obtenerTipoComprobante(idTipoDoc: String): String {
        return when(idTipoDoc) {
            "FCA" -> "Tipo 1"  // Factura A
            "FCB" -> "Tipo 6"  // Factura B  
            "FCC" -> "Tipo 11" // Factura C
            "FCM" -> "Tipo 51" // Factura M
            "NCA" -> "Tipo 3"  // Nota de crédito A
            "NCB" -> "Tipo 8"  // Nota de crédito B
            "NCC" -> "Tipo 13" // Nota de crédito C
            "NCM" -> "Tipo 8"  // Nota de crédito M
            else -> "Comprobante" // Por defecto
        }
    }

    /**
     * Función auxiliar para obtener el nombre del cajero actual
     */
    private fun obtenerNombreCajeroActual(): String {
        return if (Globales.esSAM4S()) {
            // The id comes from the CajeroSession preferences. An unset value defaults to id 1.
            val sharedPref = getSharedPreferences("CajeroSession", MODE_PRIVATE)
            val idCajero = sharedPref.getInt("cajero_actual", 1)
            CajerosHelper.getNombreFormateado(this, idCajero)
        } else {
            "" // Para otras impresoras no se usa el nombre del cajero
        }
    }

    /**
     * Función auxiliar para crear un Producto temporal desde un Ventasitems
     * Usado cuando el producto no está en la base de datos
     */
    private fun crearProductoDesdeVentaItem(ventaItem: Ventasitems, itemSeleccionado: ReembolsoItem): Productos {
        // Si venta_item.idproducto es null, usar un ID sintético estable por ítem.
        val idproductoReal = ventaItem.idproducto ?: "NC_${ventaItem.id}"

        // The name is the sale line's concept, else the refund row's name, else a fixed text.
        val nombreFinal = when {
            !ventaItem.sconcepto.isNullOrBlank() -> ventaItem.sconcepto!!
            itemSeleccionado.sNombre.isNotBlank() -> itemSeleccionado.sNombre
            else -> "Producto sin catálogo"
        }

        // Blank values are skipped: the sale's company comes first, then the POS company, then
        // "1".
        val idempresa = reembolsarViewModel.venta?.idempresa?.takeIf { it.isNotBlank() }
            ?: localPOS.idEmpresa.takeIf { it.isNotBlank() }
            ?: "1"

        val productoTemporal = Productos(
            id = idproductoReal,
            idempresa = idempresa,
            scodproducto = idproductoReal, // Usar el mismo código para identificación
            snombre = nombreFinal,
            rpreciou = ventaItem.rpreciou
        ).apply {
            // Los IDs con prefijo DEPT_ se marcan como "S", el resto como "P"
            stipoproducto = if (idproductoReal.startsWith("DEPT_", true)) "S" else "P"
            // Tax and cost fields are copied from the original line, so the temporary product
            // keeps the sold rates.
            rporciva = ventaItem.rporciva
            rporcdgr = ventaItem.rporcdgr
            rvalorimpinterno = ventaItem.rvalorimpinterno
            rcostou = ventaItem.rcostou
        }
        
        Log.w("ReembolsarSAM4SActivity", "crearProductoDesdeVentaItem() -> producto ${ventaItem.idproducto} no encontrado, usando fallback con nombre='${productoTemporal.snombre}' iva=${productoTemporal.rporciva}")
        return productoTemporal
    }

    /**
     * Opens the quantity dialog for the selected row. It redirects keypad input by replacing
     * handlerKeyOff and restores it on dismiss, together with a refresh of the row and the total.
     * Save goes through mostrarDialogCantidadSAM4SGuardar; cancel unchecks the item.
     */
    private fun mostrarDialogCantidadSAM4S(ventaItem: ReembolsoItem) {
        try {
            Log.d("ReembolsarSAM4SActivity", "Mostrando dialog cantidad SAM4S para: ${ventaItem.sNombre}")
            
            val layoutInflater = android.view.LayoutInflater.from(this)
            val dialogCantidad = layoutInflater.inflate(R.layout.dialog_editar_item, null)

            // Referencias UI (usando IDs existentes)
            val tvTituloEdicion = dialogCantidad.findViewById<android.widget.TextView>(R.id.tvTituloEdicion)
            val editCantidad = dialogCantidad.findViewById<android.widget.EditText>(R.id.editCantidad)
            val tvTotalCalculado = dialogCantidad.findViewById<android.widget.TextView>(R.id.tvTotalCalculado)
            val btnGuardarEdicion = dialogCantidad.findViewById<android.widget.Button>(R.id.btnGuardarEdicion)
            val btnCancelarEdicion = dialogCantidad.findViewById<android.widget.Button>(R.id.btnCancelarEdicion)
            
            // Referencias adicionales para ocultar campos no necesarios en reembolsos
            val editNombreProducto = dialogCantidad.findViewById<android.widget.EditText>(R.id.editNombreProducto)
            val editPrecioUnitario = dialogCantidad.findViewById<android.widget.EditText>(R.id.editPrecioUnitario)

            // Ocultar campos de nombre y precio - solo necesitamos cambiar cantidad en reembolsos
            editNombreProducto?.visibility = View.GONE
            // Only the quantity field stays visible. Name and price are hidden because a refund
            // keeps the original name and price.
            editPrecioUnitario?.visibility = View.GONE

            // Configurar título
            tvTituloEdicion.text = getString(R.string.sales_item_quantity)

            // Configurar solo el campo de cantidad
            editCantidad.setText(Globales.formatearDecimales(ventaItem.reembolsarCantidad))
            editCantidad.isFocusable = true
            editCantidad.isFocusableInTouchMode = true
            
            // Configurar teclado según preferencia del usuario
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
            // This preference is off by default. With it off, the on-screen keyboard is suppressed
            // and digits arrive through the keypad handler.
            val usarTecladoVirtual = sharedPref.getBoolean("sam4s_virtual_keyboard_enabled", false)
            
            if (usarTecladoVirtual) {
                // Modo teclado virtual - habilitado: permitir InputConnection para abrir teclado SAM4S
                editCantidad.inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
                editCantidad.showSoftInputOnFocus = true
            } else {
                // Modo teclado físico - deshabilitado: bloquear InputConnection
                editCantidad.setRawInputType(android.text.InputType.TYPE_NULL)
                editCantidad.showSoftInputOnFocus = false
            }
            
            // Solo dígitos y un único punto decimal
            editCantidad.filters = arrayOf(InputFilter { source, _, _, dest, dstart, dend ->
                if (source.matches(Regex("[0-9.]*"))) {
                    // Accepts a chunk only if it contains nothing but digits and dots, and only if
                    // the result has at most one dot. Example: "1.5" plus "." is dropped, "15"
                    // plus "." is kept.
                    val sb = StringBuilder(dest).apply { replace(dstart, dend, source.toString()) }
                    if (sb.count { it == '.' } > 1) "" else null
                } else ""
            })

            // Variables de foco manual
            val buttonFocused = Ref.IntRef() // 0=ninguno, 1=guardar, 2=cancelar
            val buttons = arrayOf(btnGuardarEdicion, btnCancelarEdicion)
            // buttonFocused is passed to the companion helpers as the panel index (0 input, 1
            // buttons), and focusedButtonIndex as the index into buttons, where 0 is save and 1 is
            // cancel.
            val focusedButtonIndex = Ref.IntRef()

            // Event listeners para botones
            btnGuardarEdicion.setOnClickListener { view ->
                mostrarDialogCantidadSAM4SGuardar(editCantidad, this, ventaItem, view)
            }

            // The item is unchecked before dismissing, so the dismiss listener recomputes the
            // total without it.
            btnCancelarEdicion.setOnClickListener {
                ventaItem.checked = false // Desmarcar si cancela
                updateItemDisplay(selectedItemPosition)
                modalCantidadDialog?.dismiss()
            }

            // Variables para referencias en lambdas
            val currentActivity = this

            // Crear dialog
            modalCantidadDialog = AlertDialog.Builder(this)
                .setView(dialogCantidad)
                .setCancelable(true)
                .setOnKeyListener { _, keyCode, _ ->
                    // Manejar tecla back directamente en el dialog
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        // Back and Escape only dismiss, and the item keeps its current checked
                        // state.
                        modalCantidadDialog?.dismiss()
                        true
                    } else false
                }
                .create()

            // Configurar immersive mode
            modalCantidadDialog?.window?.decorView?.systemUiVisibility = 
                (android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN)

            // Guardar el handler actual para restaurarlo al cerrar el modal
            val originalHandler = handlerKeyOff
            // originalHandler was read before this replacement. handlerKey reads handlerKeyOff
            // each time it posts, so from here on keys reach the dialog's handler.
            val mainLooper = android.os.Looper.getMainLooper()
            
            // Handler personalizado para el control manual del modal
            handlerKeyOff = object : android.os.Handler(mainLooper) {
                override fun handleMessage(msg: android.os.Message) {
                    // Besides key messages (what equals MSG_KEY_NUMBER), this handler reacts to
                    // what values 19, 12, 11 and 0.
                    val int = msg.what
                    val im = currentActivity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Si aparece el teclado (evento 19), tomarle foco y cerrarlo
                    if (int == 19) {
                        editCantidad.requestFocus()
                        im.hideSoftInputFromWindow(editCantidad.windowToken, 0)
                    } 
                    // Si aparece el teclado (evento 12), solo hacerle foco sin cerrarlo
                    else if (int == 12) {
                        editCantidad.requestFocus()
                    } 
                    // Si cerró el teclado (evento 11), hacerle foco
                    else if (int == 11) {
                        editCantidad.requestFocus()
                    } 
                    // Si recibe la notificación de volver al menú anterior, cierra el dialog
                    else if (msg.what == 0) {
                        modalCantidadDialog!!.dismiss()
                    } 
                    // Si es un evento de tecla (Details o Enter)
                    else if (msg.what == MSG_KEY_NUMBER) {
                        // The key code is padded to two digits and applied with the dialog's own
                        // focus state.
                        mostrarDialogCantidadSAM4SHandleModalKeyPress(buttonFocused, focusedButtonIndex, buttons, currentActivity,
                            editCantidad, ventaItem, tvTotalCalculado, String.format("%02d", msg.arg1))
                    }
                    super.handleMessage(msg)
                }
            }
            Log.d("ReembolsarSAM4SActivity", "Handler del modal configurado")

            // Runs for every way the dialog closes: save, cancel, back and key 23. It clears the
            // reference, restores the activity's handler and refreshes the selected row and the
            // total.
            modalCantidadDialog?.setOnDismissListener {
                modalCantidadDialog = null
                // Restaurar handler original al cerrar
                handlerKeyOff = originalHandler
                updateItemDisplay(selectedItemPosition)
                setearTotalReembolso()
                Log.d("ReembolsarSAM4SActivity", "Handler original restaurado")
            }

            // Configurar tamaño del dialog
            modalCantidadDialog?.window?.let { window ->
                val metrics = resources.displayMetrics
                // The dialog takes 95% of the screen width and 85% of its height.
                val ancho = (metrics.widthPixels * 0.95).toInt()
                val alto = (metrics.heightPixels * 0.85).toInt()
                
                window.setLayout(ancho, alto)
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }

            // Mostrar dialog
            modalCantidadDialog?.show()
            
            // Resetear variables de foco y establecer estado inicial correcto
            buttonFocused.element = 0 // Foco inicial: completamente neutro
            // Start state: the input panel has focus and the button index is 0, which the repaint
            // below uses.
            focusedButtonIndex.element = 0 // Reset índice de botones
            
            // Aplicar foco inicial según el estado
            mostrarDialogCantidadSAM4SActualizarFoco(buttonFocused, editCantidad, this, buttons, focusedButtonIndex)

            // Calcular total inicial
            mostrarDialogCantidadSAM4SActualizarTotal(editCantidad, ventaItem, tvTotalCalculado)

            // Dar foco al campo de cantidad con todo el texto seleccionado tras mostrar el dialog
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                // Posted 300 ms after show. selectAll then makes the first typed digit replace the
                // preset quantity.
                try {
                    editCantidad.requestFocus()
                    editCantidad.selectAll()
                    
                    Log.d("ReembolsarSAM4SActivity", "Foco establecido en editCantidad - Texto: '${editCantidad.text}'")
                } catch (e: Exception) {
                    Log.e("ReembolsarSAM4SActivity", "Error estableciendo foco: ${e.message}")
                }
            }, 300)
            
            Log.d("ReembolsarSAM4SActivity", "Dialog cantidad SAM4S mostrado correctamente")

        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "Error mostrando dialog cantidad SAM4S: ${e.message}", e)
            Toast.makeText(this, "Error mostrando editor: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    // Resultado con la nueva cantidad de un item
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1 is getCantidadActivityRequestCode.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // data is dereferenced with !!, so a RESULT_OK result must carry an intent.
                val id = data!!.getStringExtra("id")
                // A missing quantity extra gives 0.0. The row is looked up by id, so this does not
                // depend on selectedItemPosition.
                val newQty = data.getDoubleExtra("quantity", 0.0)

                // Actualizar item
                reembolsarViewModel.reembolsarItems.find { it.id == id }?.let { item ->
                    item.reembolsarCantidad = newQty
                    item.checked = true
                }

                // Refrescar UI (find index again)
                val index = reembolsarViewModel.reembolsarItems.indexOfFirst { it.id == id }
                // An id not found in reembolsarItems leaves the screen unchanged.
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
        val handler = relojHandler
        // Reschedules itself for the next exact minute. Example: at 12:30:45.300 the delay is (60
        // - 45) * 1000 - 300 = 14700 ms.
        val runnable = object : Runnable {
            override fun run() {
                actualizarHora()
                // Calcular tiempo hasta el siguiente minuto exacto
                val calendar = Calendar.getInstance()
                val segundos = calendar.get(Calendar.SECOND)
                val milisegundos = calendar.get(Calendar.MILLISECOND)
                val delayHastaProximoMinuto = (60 - segundos) * 1000 - milisegundos

                handler.postDelayed(this, delayHastaProximoMinuto.toLong())
            }
        }

        // Iniciar la primera ejecución
        handler.post(runnable)
    }

    /**
     * Runs only on SAM4S and formats the time as HH:mm in the default locale.
     */
    private fun actualizarHora() {
        if (Globales.esSAM4S() && tvHora != null) {
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            tvHora?.text = sdf.format(Date())
        }
    }

    /**
     * Consultar el estado de la impresora y actualizar el icono
     */
    private fun queState(): Int {
        // printStatus is updated only on SAM4S, and the icon is refreshed on the UI thread. Off
        // SAM4S the method returns the previous value, which starts at -1.
        if (Globales.esSAM4S()) {
            printStatus = if (Globales.esSAM4S()) PtUtil.quePrinterState() else 0
            runOnUiThread { showState() }
        }
        return printStatus
    }

    /**
     * Mostrar el estado de la impresora con icono visual
     */
    private fun showState() {
        // A status of 0 shows the printer icon; any other value shows the disabled icon.
        if (!Globales.esSAM4S()) return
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
        // registered, for example when onCreate finished before registering it.
        try {
            unregisterReceiver(receiver)
        } catch (ex: java.lang.IllegalArgumentException) {
            // receiver already unregistered or not registered; safe to ignore
        }
    }

    /**
     * Each resume reapplies immersive mode, reads the printer state again and installs the scan
     * listener. onPause removes the listener, so keys are handled only while the activity is in
     * the foreground.
     */
    override fun onResume() {
        super.onResume()

        if (Globales.esSAM4S()) {
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
            queState()
            if (Globales.esSAM4S()) {
                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {

                        if (result.isEmpty()) {
                            return
                        }

                        try {

                            // Each element must be an object with integer "code" and "action". A
                            // malformed element ends the loop, and that element and the rest of
                            // the array are dropped with a log entry.
                            val jsonArray = org.json.JSONArray(result)
                            for (i in 0 until jsonArray.length()) {
                                val keyEvent = jsonArray.getJSONObject(i)
                                val keyCode = keyEvent.getInt("code")
                                val action = keyEvent.getInt("action")
                                // Solo pulsaciones (action 0) con código entre 1 y 48
                                if (keyCode > 0 && keyCode < MAX_KEY && action == 0) {
                                    // Goes to handlerKey, which adds the 50 ms delay before
                                    // handlerKeyOff handles the key.
                                    handlerKey.sendMessage(
                                        handlerKey.obtainMessage(MSG_KEY_NUMBER, keyCode, 0)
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
            PtUtil.setScanListener(null)
        }
    }

    /**
     * Cancels the pending animation hide and hides the animation directly. Then it stops the clock
     * loop and unregisters the USB receiver, all before super.onDestroy.
     */
    override fun onDestroy() {
        Log.d(TAG, "onDestroy() -> limpiando animaciones pendientes")
        refundAnimationHandler.removeCallbacks(hideRefundAnimationRunnable)
        Globales.showAnimacion(this, "printing", false)
        relojHandler.removeCallbacksAndMessages(null)
        tryUnregisterReceiver(usbReceiver)
        super.onDestroy()
    }

    private fun imprimirGenerica1(accion: String) {

    }
}
