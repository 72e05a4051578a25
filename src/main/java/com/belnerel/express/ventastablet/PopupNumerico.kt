/*
 * Shows a numeric keypad in a popup window and builds the typed quantity as text in the display.
 * Each key press goes through click, which edits the display string and then reports the parsed
 * value to the registered ButtonSelectedListener. The fraccionado flag decides whether a decimal
 * point may be typed and how setCantidad formats a preset value. The primerIngreso flag makes the
 * first key press replace the preset value instead of appending to it.
 */
package com.belnerel.express.ventastablet

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.databinding.PopupNumericoBinding
import com.belnerel.express.ventas.RengVentas

class PopupNumerico (val context: Context): PopupWindow(context) {

    private var localPOS = LocalPOS.getLocalPOS()
    private lateinit var binding: PopupNumericoBinding
    private var buttonSelectedListener: ButtonSelectedListener? = null

    var fraccionado= false
    /**
     * Starts true, so the first digit, zero or point replaces whatever setCantidad showed; click
     * clears it after any key press, including the erase key.
     */
    private var primerIngreso = true

    init {
        setupView()
    }

    fun setButtonSelectedListener(buttonSelectedListener: ButtonSelectedListener) {
        this.buttonSelectedListener = buttonSelectedListener
    }

    /**
     * Sets the shown value without clearing primerIngreso, so the next key press still starts a
     * fresh entry.
     */
    fun setCantidad(num: Double) {
        if (fraccionado) {
            binding.textViewMontoTotal.text=
                Globales.formatearDecimales(
                    num
                )
        } else {
            // Whole-number mode rounds to no decimals in the default locale, so 2.6 shows as "3".
            binding.textViewMontoTotal.text= String.format("%.0f", num)
        }

    }

    fun setTitulo(titulo: Int) {
        binding.textViewTitulo.setText(titulo)
    }

    private fun setupView() {
        binding = PopupNumericoBinding.inflate(LayoutInflater.from(context))
        binding.button0.setOnClickListener { click("0") }
        binding.button1.setOnClickListener { click("1") }
        binding.button2.setOnClickListener { click("2") }
        binding.button3.setOnClickListener { click("3") }
        binding.button4.setOnClickListener { click("4") }
        binding.button5.setOnClickListener { click("5") }
        binding.button6.setOnClickListener { click("6") }
        binding.button7.setOnClickListener {click("7") }
        binding.button8.setOnClickListener { click("8") }
        binding.button9.setOnClickListener { click("9") }
        binding.btnMas.setOnClickListener { click(".") }
        binding.buttonBorrar.setOnClickListener { click("x") }

        setContentView(binding.root)
    }

    /**
     * Works on the displayed text rather than a separate buffer, so the display is the single
     * source of the current entry.
     */
    fun click(num: String) {
        var num2 = binding.textViewMontoTotal.text.toString()

        num2 = when (num) {
            "x" -> {
                // Erasing from an empty display leaves it empty instead of failing on substring.
                if (num2.isNotEmpty()) {
                    num2.substring(0, num2.length - 1)
                } else {
                    ""
                }
            }
            "0" -> {
                // A zero is appended only to an entry already under way that is neither empty nor
                // "0", so "12" becomes "120". Otherwise, leading zeros are dropped: the display
                // becomes "0." in fractional mode and empty in whole-number mode.
                if (!primerIngreso && num2.isNotEmpty() && num2 != "0") {
                    num2 + "0"
                } else {
                    if (fraccionado) {
                        "0."
                    } else {
                        ""
                    }
                }
            }
            "." -> {
                // The point is accepted only in fractional mode and only once. "12" becomes "12.",
                // and an empty or first entry becomes "0.". In whole-number mode, or when a point
                // is already present, the text stays unchanged.
                if (primerIngreso && fraccionado) {
                    "0."
                } else if (num2.indexOf('.') == -1 && fraccionado) {
                    if (num2.isEmpty()) {
                        "0."
                    } else {
                        num2 + "."
                    }
                } else {
                    num2
                }
            }
            else -> {
                // A digit replaces a lone "0" or the preset value, so "0" then "7" gives "7".
                // Otherwise it is appended, so "12" then "3" gives "123".
                if (!primerIngreso && num2 != "0") {
                    num2 + num
                } else {
                    num
                }
            }
        }

        binding.textViewMontoTotal.text = num2
        primerIngreso = false

        // The listener is told on every key press, erase included, and its parameter type allows a
        // null value.
        buttonSelectedListener?.onButtonSelected((Globales.GetDecimalStringAnyLocaleAsDouble(num2)))
    }


    /**
     * Of these callbacks, click only invokes onButtonSelected.
     */
    interface ButtonSelectedListener {
        fun onButtonSelected(num: Double?)

        fun onAceptar(item: RengVentas)
        fun onEliminar()
    }

}
