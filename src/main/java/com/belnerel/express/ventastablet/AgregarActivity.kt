/*
 * Shows a numeric keypad for entering one amount, kept as a whole-number label and a two-digit
 * cents label, and returns it to the caller with setResult. The caller passes the starting amount
 * in "value" and turns on features with the "money", "discount" and "tarjeta" extras. Keypad
 * presses, hardware keys and bill buttons all rewrite the two labels, and obtenerPrecioRubro reads
 * the amount back from them. The primerIngreso flag makes the first input replace the starting
 * amount instead of extending it.
 */
package com.belnerel.express.ventastablet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityAgregarBinding
import com.belnerel.express.ventas.VentaViewModel
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.truncate

/**
 * The labels textViewImporte and textViewImporteDecimales are the only store of the amount, so
 * every change must go through inicializarTextoPrecioRubro or separarTextoPrecioRubro to keep
 * cents at two digits.
 */
class AgregarActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAgregarBinding
    private lateinit var ventaViewModel: VentaViewModel

    private val localPOS: LocalPOS = LocalPOS.getLocalPOS()

    /**
     * This stays true until the first digit, delete or bill input, and both clickPopupNumerico and
     * sumar clear it. For example, with a starting value of 12.50, pressing 3 gives 0.03, not a
     * longer number built from 12.50.
     */
    private var primerIngreso = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgregarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (localPOS.modoAdmin || localPOS.pantallaCompleta)
            hideSystemUI()

        findViewById<Button>(R.id.btnVolver).setOnClickListener {
            onBackPressed()
        }

        ventaViewModel = VentaViewModel.getVentaViewModel(application)

        this.inicializarPopupNumerico()
        // The amount defaults to 0.0 when the caller sends no "value" extra. Because primerIngreso
        // is still true, this amount is only shown until the first input.
        this.inicializarTextoPrecioRubro(intent.getDoubleExtra("value", 0.0))

        val esDinero = intent.getBooleanExtra("money", false)

        binding.button100.visibility = if (esDinero) View.VISIBLE else View.GONE
        binding.button200.visibility = if (esDinero) View.VISIBLE else View.GONE
        binding.button500.visibility = if (esDinero) View.VISIBLE else View.GONE
        binding.button1000.visibility = if (esDinero) View.VISIBLE else View.GONE

        val esDescuento = intent.getBooleanExtra("discount", false)

        binding.descuentoMonetario.visibility = if (esDescuento) View.VISIBLE else View.GONE
        binding.descuentoPorcentual.visibility = if (esDescuento) View.VISIBLE else View.GONE
        if (esDescuento)
            // Clicking in code sets the symbol to "%", so discount entry starts as a percentage.
            // Without "discount", the symbol keeps its text from the layout.
            binding.descuentoPorcentual.callOnClick()
    }

    private fun inicializarPopupNumerico() {
        this.binding.button0.setOnClickListener {
            clickPopupNumerico("0")
        }
        this.binding.button1.setOnClickListener {
            clickPopupNumerico("1")
        }
        this.binding.button2.setOnClickListener {
            clickPopupNumerico("2")
        }
        this.binding.button3.setOnClickListener {
            clickPopupNumerico("3")
        }
        this.binding.button4.setOnClickListener {
            clickPopupNumerico("4")
        }
        this.binding.button5.setOnClickListener {
            clickPopupNumerico("5")
        }
        this.binding.button6.setOnClickListener {
            clickPopupNumerico("6")
        }
        this.binding.button7.setOnClickListener {
            clickPopupNumerico("7")
        }
        this.binding.button8.setOnClickListener {
            clickPopupNumerico("8")
        }
        this.binding.button9.setOnClickListener {
            clickPopupNumerico("9")
        }
        //paises con maximo cobrable en diez
        if (LocalPOS.getLocalPOS().pais.lowercase() == "panama")
        {
            this.binding.button100.text = "10"
            this.binding.button200.text = "20"
            this.binding.button500.text = "50"
            this.binding.button1000.text = "100"
        }
        // Each bill button reads its own label at click time. Whichever label was set last, the
        // Panama values or the configured billetes, decides the amount added, and the label must
        // parse as a number.
        this.binding.button100.setOnClickListener {
            sumar(this.binding.button100.text.toString().toDouble())
        }
        this.binding.button200.setOnClickListener {
            sumar(this.binding.button200.text.toString().toDouble())
        }
        this.binding.button500.setOnClickListener {
            sumar(this.binding.button500.text.toString().toDouble())
        }
        this.binding.button1000.setOnClickListener {
            sumar(this.binding.button1000.text.toString().toDouble())
        }
        //cada local tiene sus billetes configurados, pero paises con maximos billetes en 10 se cargan arriba y se setean aca
        if (LocalPOS.getLocalPOS().billetes != null)
        {
            // Indexes 0 to 3 are read, so a non-null billetes needs at least four entries. These
            // labels replace the Panama ones set above.
            binding.button100.text = LocalPOS.getLocalPOS().billetes!![0].asInt.toString()
            binding.button200.text = LocalPOS.getLocalPOS().billetes!![1].asInt.toString()
            binding.button500.text = LocalPOS.getLocalPOS().billetes!![2].asInt.toString()
            binding.button1000.text = LocalPOS.getLocalPOS().billetes!![3].asInt.toString()
        }


        this.binding.buttonBorrar.setOnClickListener {
            clickPopupNumerico("x")
        }

        this.binding.buttonAgregar.setOnClickListener {
            agregar()
        }

        this.binding.descuentoMonetario.setOnClickListener {
            binding.textViewImporteSimbolo.text = "$"
        }

        this.binding.descuentoPorcentual.setOnClickListener {
            binding.textViewImporteSimbolo.text = "%"
        }
    }

    /**
     * Confirms the entry. A zero amount is rejected, and for card payments so is any amount above
     * what is left to charge. Otherwise it returns "value" (a Double) and "discount" (the current
     * symbol text).
     */
    private fun agregar() {

        if (this.obtenerPrecioRubro() == 0.0) {
            Toast.makeText(
                this,
                "El monto cobrado no puede ser cero.",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val esTarjeta = intent.getBooleanExtra("tarjeta", false)
        // The amount left is the sale total minus the card amounts already recorded. For example,
        // a total of 100 with 40 already on card allows at most 60, so 70 is rejected.
        if (esTarjeta && this.obtenerPrecioRubro() > ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()) {
            Toast.makeText(
                this,
                "El monto cobrado no puede ser mayor al monto restante a cobrar.",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // This local Intent shadows the activity's launch intent and carries only the result. The
        // "tarjeta" check above still reads the launch intent.
        val intent = Intent()
        intent.putExtra("value", this.obtenerPrecioRubro())
        intent.putExtra("discount", binding.textViewImporteSimbolo.text)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Adds a bill to the shown amount, except on first input, where the bill replaces it. For
     * example, from 12.50, pressing 100 then 200 shows 100 and then 300.
     */
    private fun sumar(numero: Double) {
        var precioRubro = this.obtenerPrecioRubro()
        precioRubro += numero
        if (primerIngreso) { //entra cuando abro la ventana, asi lo reemplazo si quiere sumar bills
            primerIngreso = false
            precioRubro = numero
        }
        inicializarTextoPrecioRubro(precioRubro)
    }

    private fun inicializarTextoPrecioRubro(numero: Double) {
        // Truncation drops the fraction toward zero, so 12.75 shows "12" here and the cents are
        // shown by the next line.
        binding.textViewImporte.text = truncate(numero).toInt().toString().padStart(1, '0')

        val df = DecimalFormat("00")
        df.roundingMode = RoundingMode.HALF_UP
        // HALF_UP stops binary rounding from losing a cent: 0.29 can give 28.999… hundredths,
        // which shows as "29" rather than "28". Other values round to the nearest cent.
        binding.textViewImporteDecimales.text = df.format((numero - truncate(numero))*100)
    }

    /**
     * Treats the last two characters as cents and the rest as the whole part. For example, "1234"
     * becomes 12 and 34, and "5" becomes 0 and 05.
     */
    private fun separarTextoPrecioRubro(textoEntrada : String) {
        var textoImporte = ""
        var textoDecimales = textoEntrada
        if(textoEntrada.length>1) { // si es <1 no puede obtener decimales atrás
            textoDecimales = textoEntrada.substring(textoEntrada.length-2,textoEntrada.length)
            textoImporte = textoEntrada.substring(0, textoEntrada.length-2)
        }
        binding.textViewImporte.text = textoImporte.padStart(1, '0')
        binding.textViewImporteDecimales.text = textoDecimales.padStart(2, '0')
    }

    private fun clickPopupNumerico(num: String) {
        var texto = binding.textViewImporte.text
        val texto2 = binding.textViewImporteDecimales.text
        // Stripping leading zeros turns "0" plus "05" into "5", so new digits shift in from the
        // cents side. For example, 0.05 followed by a 7 becomes "57", which shows as 0.57.
        var textoSeparado = (""+texto+texto2).trimStart('0')
        if (primerIngreso) {
            primerIngreso = false
            textoSeparado = ""
        }

        // Delete drops the last digit and does nothing when no digits remain. On first input it
        // clears the starting amount, leaving 0.00.
        if (num == "x") {
            if (textoSeparado.isNotEmpty()) {
                textoSeparado = textoSeparado.substring(0,textoSeparado.length-1)
            }
        } else {
            textoSeparado += num
        }

        separarTextoPrecioRubro(textoSeparado)
    }

    /**
     * Builds the amount back from the labels; for example, "12" and "05" give 12 + 5/100 = 12.05.
     */
    private fun obtenerPrecioRubro():Double {
        val entero = Globales.GetDecimalStringAnyLocaleAsDouble(binding.textViewImporte.text.toString())
        val decimal = Globales.GetDecimalStringAnyLocaleAsDouble(binding.textViewImporteDecimales.text.toString())

        return entero + (decimal / 100)
    }

    /**
     * Hardware number keys and delete behave like the on-screen keypad, and ENTER confirms like
     * buttonAgregar. Any other key, including keypad-area keycodes, goes to the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode){
            KeyEvent.KEYCODE_1 -> {
                this.clickPopupNumerico("1")
                true
            }
            KeyEvent.KEYCODE_2 -> {
                this.clickPopupNumerico("2")
                true
            }
            KeyEvent.KEYCODE_3 -> {
                this.clickPopupNumerico("3")
                true
            }
            KeyEvent.KEYCODE_4 -> {
                this.clickPopupNumerico("4")
                true
            }
            KeyEvent.KEYCODE_5 -> {
                this.clickPopupNumerico("5")
                true
            }
            KeyEvent.KEYCODE_6 -> {
                this.clickPopupNumerico("6")
                true
            }
            KeyEvent.KEYCODE_7 -> {
                this.clickPopupNumerico("7")
                true
            }
            KeyEvent.KEYCODE_8 -> {
                this.clickPopupNumerico("8")
                true
            }
            KeyEvent.KEYCODE_9 -> {
                this.clickPopupNumerico("9")
                true
            }
            KeyEvent.KEYCODE_0 -> {
                this.clickPopupNumerico("0")
                true
            }
            KeyEvent.KEYCODE_DEL -> {
                this.clickPopupNumerico("x")
                true
            }
            KeyEvent.KEYCODE_ENTER -> {
                this.agregar()
                true
            }
            else -> {
                super.onKeyUp(keyCode, event)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive mode is set again whenever the window regains focus, but only in admin or
        // full-screen mode, the same condition checked in onCreate.
        if (hasFocus && (localPOS.modoAdmin || localPOS.pantallaCompleta)) {
            hideSystemUI()
        }
    }

    /**
     * Called from onCreate and onWindowFocusChanged, both guarded by modoAdmin or
     * pantallaCompleta.
     */
    private fun hideSystemUI() {
        // Enables sticky immersive mode.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
