/*
 * Runs a cash-payment screen: the operator keys in an amount, prefilled with whatever the sale
 * total still lacks after card payments, and it is registered as a cash tender on the shared sale
 * view model. Digits arrive through onKeyUp from a hardware keyboard, or on SAM4S devices through
 * PtUtil's scan listener as JSON key events. Those events pass through two main-looper handlers,
 * the second 50 ms later, before handleKeyPress maps their ids to actions. The two text views hold
 * the amount as a digit string whose last two digits are cents, and obtenerPrecioRubro reads it
 * back as a Double. prepararVenta validates that amount, adds the tender and, once the sale is
 * covered, runs the view model's sale on an IO coroutine, closing the screen from its listener
 * callbacks.
 */
package com.belnerel.express.notouch

import android.alx.PtUtil
import android.alx.ScanListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.round
import com.belnerel.express.ventastablet.Tarjetas
import java.text.NumberFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

class EfectivoActivity : AppCompatActivity() {

    /**
     * First stage for SAM4S key events posted by the scan listener in onResume; it forwards each
     * accepted key to handlerKeyOff after a 50 ms delay.
     */
    private lateinit var handlerKey: Handler
    /**
     * Second stage that turns the key id into a two-digit string and dispatches it through
     * handleKeyPress.
     */
    private lateinit var handlerKeyOff: Handler
    /**
     * Integer part of the entered amount; together with textViewImporteDecimales it is the only
     * state holding the amount, and obtenerPrecioRubro reads it back from here.
     */
    private lateinit var textViewImporte: TextView
    /**
     * Cents part of the amount, always shown as two characters by separarTextoPrecioRubro and
     * insertarLimpiar.
     */
    private lateinit var textViewImporteDecimales: TextView
    private lateinit var tvCobrar: TextView
    private lateinit var btnCobrar: MaterialButton
    private var primerIngreso = true
    private var separatorChar = '.'
    lateinit var ventaViewModel: VentaViewModel
    /**
     * The single cash tender object of this screen; prepararVenta fills it and adds it to
     * ventaViewModel.tarjetas, and return code 100 removes it again.
     */
    val tarjetas: Tarjetas = Tarjetas()

    companion object {
        // Only message type both handlers accept; any other what is ignored.
        private const val MSG_KEY_NUMBER: Int = 1
        private const val KEY_UP: Int = 0
        private const val KEY_DOWN: Int = 1
        // Exclusive upper bound for key ids: onResume forwards only ids from 1 to 48.
        private const val MAX_KEY: Int = 49
        private val TAG = "EfectivoActivity"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_efectivo)
        textViewImporte = findViewById(R.id.textViewImporte)
        textViewImporteDecimales = findViewById(R.id.textViewImporteDecimales)
        tvCobrar = findViewById(R.id.tvCobrar)
        btnCobrar = findViewById(R.id.btnCobrar)
        textViewImporte.text = "0"
        textViewImporteDecimales.text = "00"

        // Get the ViewModel
        ventaViewModel = VentaViewModel.getVentaViewModel(application)

        // Remaining amount to collect. Example: total 150.00 with 100.00 already on cards gives
        // 50.0, shown as "50" in the integer view.
        val montoSolicitado = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
        Log.d(TAG, "onCreate: Total solicitado: $montoSolicitado")
        textViewImporte.text = (montoSolicitado.toInt()).toString()
        // padEnd keeps the cents view two characters wide, so a one-digit result such as "5" is
        // shown as "50".
        textViewImporteDecimales.text = Globales.decimalAEntero(montoSolicitado).toString().padEnd(2,'0')

        tvCobrar.text = Globales.formatearDecimales(montoSolicitado)

        // The PtUtil key device is set up only on SAM4S; its listener is attached in onResume and
        // detached in onPause.
        if (Globales.esSAM4S() == true) {
            PtUtil.init()
        }

        btnCobrar.setOnClickListener {
            prepararVenta("CDO")
            Log.d(TAG, "btnCobrar clicked: Iniciando proceso de cobro desde onClick")
        }

        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what != (MSG_KEY_NUMBER)) {
                    return
                }

                if (Globales.esSAM4S() == true) {
                    val keyID = msg.arg1
                    if (keyID < 1 && keyID >= MAX_KEY) {
                        return
                    }

                    val keyVal = String.format("%02d", msg.arg1)
                    // The key is re-posted with KEY_UP as arg2, so handlerKeyOff acts on it 50 ms
                    // after it arrived here.
                    val msg2 = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyID, KEY_UP)
                    handlerKeyOff.sendMessageDelayed(msg2, 50)
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what != (MSG_KEY_NUMBER)) {
                    return
                }

                if (Globales.esSAM4S() == true) {
                    val keyID = msg.arg1
                    if (keyID < 1 && keyID >= MAX_KEY) {
                        return
                    }

                    // Zero-padding makes ids below 10 match the two-character keys in
                    // handleKeyPress, e.g. 9 becomes "09".
                    val keyVal = String.format("%02d", msg.arg1)
                    handleKeyPress(keyVal)
                }
            }
        }

    }

    /**
     * Sets RESULT_OK with an empty Intent and closes the screen; onFinishCobrar calls it for codes
     * 200, 300, 400 and every unlisted code.
     */
    fun finalizarVenta() {
        Log.d(TAG, "finalizarVenta: Iniciando finalización")
        try {
            setResult(Activity.RESULT_OK, Intent())
            Log.d(TAG, "finalizarVenta: Resultado establecido, procediendo a finish()")
            finish()
        } catch (e: Exception) {
            Log.e(TAG, "finalizarVenta: Error al finalizar", e)
        }
    }

    /**
     * Validates the typed amount against what remains unpaid, adds it as a cash tender and either
     * starts the sale or closes the screen. Rejected amounts (above the remainder, or zero and
     * below) only show a toast, and the screen stays open.
     */
    fun prepararVenta(idCondVenta: String) {
        Log.d(TAG, "prepararVenta: Starting with idCondVenta: $idCondVenta")

        val montoIngresado = obtenerPrecioRubro()
        // Both sides of the upper-bound check are rounded to two decimals, so tiny floating-point
        // differences between the typed amount and the remainder do not trigger a false rejection.
        val montoMaximo = round(ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta(), 2)

        Log.d(TAG, "prepararVenta: Monto ingresado: $montoIngresado, Monto máximo permitido: $montoMaximo")

        if (round(montoIngresado, 2) > montoMaximo) {
            Log.w(TAG, "prepararVenta: Monto excede el máximo permitido")
            Toast.makeText(
                this,
                getString(
                    R.string.el_monto_no_puede_ser_mayor_a,
                    Globales.formatearMonedaDecimales(montoMaximo)
                ),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (montoIngresado <= 0) {
            Log.w(TAG, "prepararVenta: Monto es cero o negativo")
            Toast.makeText(
                this,
                getString(R.string.el_monto_no_puede_ser_cero),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        Log.d(TAG, "prepararVenta: Configurando tarjeta de efectivo")
        // A coefficient of 1.0 makes totalConCoeficiente equal the typed amount, since cash has no
        // surcharge.
        tarjetas.apply {
            total = montoIngresado
            totalConCoeficiente = total
            tipo = "efectivo"
            nombre = "EFECTIVO"
            codigo = "EFE"
            coeficiente = 1.0
        }

        ventaViewModel.tarjetas.add(tarjetas)
        // Totals are recomputed from the tender list right after the add, so they already include
        // this cash amount.
        ventaViewModel.totales.apply {
            totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
            totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
            totalFinal = ventaViewModel.sumarTotalFinal()
            Log.d(TAG, "prepararVenta: Totales actualizados - Efectivo: $totalEfectivo, Crédito: $totalCredito, Final: $totalFinal")
        }

        val montoTotalCobrado = round(ventaViewModel.sumarTotalesTarjeta(), 2)
        val montoTotalVenta = round(ventaViewModel.totales.total, 2)

        // Example: total 150.00, cards 100.00, cash 50.00 gives 150.00 >= 150.00, so the sale
        // proceeds; typing 30.00 instead leads to the else branch.
        if (montoTotalCobrado >= montoTotalVenta) {
            Log.d(TAG, "prepararVenta: Monto total cubierto, procediendo con el cobro")

            runOnUiThread {
                Log.d(TAG, "prepararVenta: Mostrando animación de factura")
                Globales.showAnimacion(this, "invoice", true)
                Globales.showAnimacion(this, "invoice", true)
            }

            // The sale work runs off the main thread. The listener is assigned before
            // ventaViewModel.prepararVenta is called, so its callbacks reach this screen.
            lifecycleScope.launch(Dispatchers.IO) {
                Log.d(TAG, "prepararVenta: Iniciando proceso en coroutine")

                ventaViewModel.ventasViewModelListener = object : VentaViewModel.VentaViewModelListener {
                    override fun onFinishComprobante() {
                        Log.d(TAG, "onFinishComprobante: Comprobante finalizado. Return code: ${ventaViewModel.returnCode}")
                        Log.d(TAG, "onFinishComprobante: vaAImprimir: ${ventaViewModel.vaAImprimir()}")
                        // The animation touches views, so it is posted to the main thread
                        // whichever thread delivers the callback.
                        runOnUiThread {
                            Log.d(TAG, "onFinishComprobante: Iniciando timerAnimacion")
                            Globales.timerAnimacion(
                                this@EfectivoActivity,
                                ventaViewModel.returnCode == 0,
                                ventaViewModel.vaAImprimir()
                            )
                            Log.d(TAG, "onFinishComprobante: timerAnimacion completado")
                        }
                    }

                    override fun onFinishCobrar(returnCode: Int) {
                        Log.d(TAG, "onFinishCobrar: Proceso de cobro finalizado con código: $returnCode")

                        // Run on UI thread
                        runOnUiThread {
                        }

                        // Code 100 removes only this cash tender and leaves the screen open for
                        // another attempt. Code 500 discards every tender, resets the coefficient,
                        // recomputes totals and closes without setting a result. Every other code
                        // closes with RESULT_OK.
                        when (returnCode) {
                            100 -> { // Doc
                                Log.e(TAG, "onFinishCobrar: Error de documento")
                                ventaViewModel.tarjetas.remove(tarjetas)
                            }
                            200 -> { // AFIP
                                Log.e(TAG, "onFinishCobrar: Error de AFIP")
                                finalizarVenta()
                            }
                            300 -> { // Impresora
                                Log.e(TAG, "onFinishCobrar: Error al imprimir")
                                finalizarVenta()
                            }
                            400 -> { // Conexión Impresora
                                Log.e(TAG, "onFinishCobrar: Error de conexión con impresora")
                                finalizarVenta()
                            }
                            500 -> { // ImpresoraFiscal
                                Log.e(TAG, "onFinishCobrar: Error de impresora fiscal")
                                ventaViewModel.tarjetas.clear()
                                ventaViewModel.resetearCoeficiente()
                                ventaViewModel.totales.calcularTotales()
                                finish()
                            }
                            else -> {
                                Log.d(TAG, "onFinishCobrar: Proceso finalizado exitosamente")
                                finalizarVenta()
                            }
                        }
                    }

                    // Closes without calling setResult, so the caller receives Android's default
                    // cancelled result.
                    override fun onCancelarPSP() {
                        Log.d(TAG, "onCancelarPSP: Cancelando PSP")
                        finish()
                    }
                }

                ventaViewModel.prepararVenta(idCondVenta, this@EfectivoActivity, false)
            }
        } else {
            // Continuing the earlier example, cash of 30.00 leaves 20.00, which is shown in the
            // toast before the screen closes.
            val montoFaltante = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
            Log.w(TAG, "prepararVenta: Falta cobrar: $montoFaltante")
            runOnUiThread {
                Toast.makeText(
                    this,
                    getString(R.string.aun_falta_cobrar, Globales.formatearMonedaDecimales(montoFaltante)),
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }
    }

    /**
     * Detaching the listener stops hardware key events from reaching this screen while it is not
     * in the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (Globales.esSAM4S() == true) {
            PtUtil.setScanListener(null)
        }
    }

    /**
     * On devices other than SAM4S, both delete and back clear the whole amount instead of removing
     * one digit or leaving; leaving is done with ESCAPE in onKeyUp.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (Globales.esSAM4S() == false) {
            when (keyCode) {
                // Manejo de la tecla de retroceso (backspace)
                KeyEvent.KEYCODE_DEL -> {
                    insertarLimpiar()
                    return true
                }

                // Manejo del botón de retroceso
                KeyEvent.KEYCODE_BACK -> {
                    insertarLimpiar()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (Globales.esSAM4S() == false) {
            when (keyCode) {

                // Decimal separator keys are consumed and ignored, because cents are always the
                // last two typed digits.
                KeyEvent.KEYCODE_COMMA,
                KeyEvent.KEYCODE_NUMPAD_DOT, KeyEvent.KEYCODE_NUMPAD_COMMA ->
                    return true

                // Space and Enter both charge the amount with condition "CDO", the same as the
                // button.
                KeyEvent.KEYCODE_SPACE -> {
                    prepararVenta("CDO")
                    return true
                }

                KeyEvent.KEYCODE_ESCAPE -> {
                    onBackPressed()
                    return true
                }

                KeyEvent.KEYCODE_ENTER -> {
                    prepararVenta("CDO")
                    Log.d(TAG, "btnCobrar clicked: Iniciando proceso de cobro SAM4S")
                    return true
                }

                KeyEvent.KEYCODE_0 -> {
                    clickPopupNumerico("0"); return true
                }

                KeyEvent.KEYCODE_1 -> {
                    clickPopupNumerico("1"); return true
                }

                KeyEvent.KEYCODE_2 -> {
                    clickPopupNumerico("2"); return true
                }

                KeyEvent.KEYCODE_3 -> {
                    clickPopupNumerico("3"); return true
                }

                KeyEvent.KEYCODE_4 -> {
                    clickPopupNumerico("4"); return true
                }

                KeyEvent.KEYCODE_5 -> {
                    clickPopupNumerico("5"); return true
                }

                KeyEvent.KEYCODE_6 -> {
                    clickPopupNumerico("6"); return true
                }

                KeyEvent.KEYCODE_7 -> {
                    clickPopupNumerico("7"); return true
                }

                KeyEvent.KEYCODE_8 -> {
                    clickPopupNumerico("8"); return true
                }

                KeyEvent.KEYCODE_9 -> {
                    clickPopupNumerico("9"); return true
                }

            }

        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Splits the digit string so that its last two characters are cents. Examples: "12345" gives
     * "123" and "45"; "5" gives "0" and "05"; an empty string gives "0" and "00".
     */
    private fun separarTextoPrecioRubro(input: String) {
        var parteEntera: String
        var parteDecimal: String

        if (input.length > 1) {
            val indiceCentavos = 2
            parteEntera = input.substring(0, input.length - indiceCentavos)
            parteDecimal = input.substring(input.length - indiceCentavos, input.length)
        } else {
            parteEntera = ""
            parteDecimal = input
        }
        textViewImporte.text = parteEntera.padStart(1, '0')
        textViewImporteDecimales.text = parteDecimal.padStart(2, '0')
    }


    /**
     * Rebuilds the amount from the two views, e.g. "123" and "45" give 123 + 45/100 = 123.45,
     * using the Globales parser rather than the method of the same name in this class.
     */
    private fun obtenerPrecioRubro(): Double {
        var precio = 0.0
        val parteEnteraString = textViewImporte.text.toString()
        val parteEntera = Globales.GetDecimalStringAnyLocaleAsDouble(parteEnteraString)

        val parteDecimalString = textViewImporteDecimales.text.toString()
        val parteDecimal = Globales.GetDecimalStringAnyLocaleAsDouble(parteDecimalString)

        precio = parteEntera + (parteDecimal / 100)
        return precio
    }

    /**
     * Treats both views as one digit string, trims its leading zeros, then appends a digit or, for
     * "x", drops the last one. Example: "0" + "05" becomes "5", typing 3 gives "53", shown as "0"
     * and "53", which is 0.53.
     */
    private fun clickPopupNumerico(segundoDigito: String) {
        val parteEnteraOriginal = textViewImporte.text
        val parteDecimalOriginal = textViewImporteDecimales.text
        val sumado = "" + parteEnteraOriginal + parteDecimalOriginal
        var sumadoBorrado = sumado.trimStart('0')

        if (segundoDigito == "x") {
                if (sumadoBorrado.length > 0) {
                    sumadoBorrado = sumadoBorrado.substring(0, sumadoBorrado.length - 1)
                }
            } else {
                sumadoBorrado += segundoDigito
            }
        separarTextoPrecioRubro(sumadoBorrado)
    }

    private fun insertarLimpiar() {
        textViewImporte.text = "0"
        textViewImporteDecimales.text = "00"
    }

    fun GetDecimalStringAnyLocaleAsDouble(value: String?): Double {
        var result = 0.0

        if (value.isNullOrEmpty()) {
            return result
        }

        // Usar el locale por defecto
        val numberFormat: NumberFormat = NumberFormat.getInstance(Locale.getDefault())

        if (value.indexOf('.') != -1) {
            // Con punto: formato invariante
            try {
                result = value.toDouble()
            } catch (e: NumberFormatException) {
            }
        } else {
            // Sin punto: se intenta con el locale del usuario y, si falla, se reemplaza la coma por punto
            try {
                result = numberFormat.parse(value).toDouble()
            } catch (e: ParseException) {
                val invariantCultureString = value.replace(",", ".")
                try {
                    result = invariantCultureString.toDouble()
                } catch (e2: NumberFormatException) {
                }
            }
        }

        return result
    }

    /**
     * Formats to two decimals in the default locale and drops a trailing cents zero. Example:
     * 12.50 gives "12.5", 12.00 gives "12.0", and 12.34 stays unchanged. The split uses the same
     * locale's separator that "%.2f" writes.
     */
    fun formatearDecimalesSinCeroFinal(monto: Double): String {
        val parteDecimalCompleta = "%.2f".format(monto)
        val separadorDecimalActual = DecimalFormatSymbols.getInstance().decimalSeparator
        val montoSplit = parteDecimalCompleta.split(separadorDecimalActual)
        val montoFormateado =
            if (montoSplit.size > 1 && montoSplit[1].length == 2 && montoSplit[1].endsWith('0')) {
                // Quitamos el último 0, si está presente
                parteDecimalCompleta.substring(0 until parteDecimalCompleta.length - 1)
            } else {
                parteDecimalCompleta
            }

        return montoFormateado
    }

    /**
     * Maps SAM4S key ids, already padded to two digits, to actions. The digit ids are not in
     * numeric order, so each mapping must be kept as listed; ids not listed are ignored.
     */
    private fun handleKeyPress(keyVal: String) {
        when (keyVal) {
            "09" -> prepararVenta("CDO")
            "10" -> prepararVenta("CDO")
            "37" -> clickPopupNumerico("0")
            "38" -> clickPopupNumerico("1")
            "39" -> clickPopupNumerico("2")
            "40" -> clickPopupNumerico("3")
            "41" -> clickPopupNumerico("4")
            "42" -> clickPopupNumerico("5")
            "31" -> clickPopupNumerico("6")
            "32" -> clickPopupNumerico("7")
            "34" -> clickPopupNumerico("8")
            "33" -> clickPopupNumerico("9")
            "36" -> insertarLimpiar()
            "07" -> aumentarFuente()
            "30" -> achicarFuente()
            "47" -> volverAtras()
        }
    }

    /**
     * textSize is in pixels, so dividing by scaledDensity gives sp before the change is added and
     * the result is clamped to 8..40 sp. Example: 32 px at scaledDensity 2 is 16 sp, which +2
     * makes 18 sp. Nested ViewGroups are walked recursively, and buttons are included since
     * MaterialButton is a TextView.
     */
    private fun changeFontSizeForAllViews(view: ViewGroup, sizeChange: Float) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is TextView) {
                val newSize = (child.textSize / resources.displayMetrics.scaledDensity +
                        sizeChange).coerceIn(8f, 40f)
                child.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    newSize
                )
            } else if (child is ViewGroup) {
                changeFontSizeForAllViews(child, sizeChange)
            }
        }
    }

    private fun aumentarFuente() {
         val mainLayout = findViewById<ViewGroup>(R.id.main)
        changeFontSizeForAllViews(mainLayout, 2.0f) // Increase text size by 2
    }
    private fun achicarFuente() {
        val mainLayout = findViewById<ViewGroup>(R.id.main)
        changeFontSizeForAllViews(mainLayout, -2.0f) // Decrease text size by 2
    }
    private fun volverAtras() {
        onBackPressed()
    }

    /**
     * The scan payload is a JSON array of objects with "code" and "action". Only action 0 with a
     * code from 1 to 48 is posted to handlerKey, and empty payloads are skipped.
     */
    override fun onResume() {
        super.onResume()
        if (Globales.esSAM4S() == true) {

            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(code: Int, barcode: String) {
                    if (barcode.isEmpty()) return
                    try {
                        val jsonArray = JSONArray(barcode)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val keyID = jsonObject.getInt("code")
                            val action = jsonObject.getInt("action")
                            if (keyID > 0 && keyID < MAX_KEY && action == 0) {
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyID, KEY_UP)
                                handlerKey.sendMessage(msg)
                            }
                        }
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                }
            })
        }
    }

}
