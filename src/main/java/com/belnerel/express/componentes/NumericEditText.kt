package com.belnerel.express.componentes

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.databinding.NumericEditTextBinding

import java.text.DecimalFormatSymbols

class NumericEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    // Carga la Vista
    private val binding: NumericEditTextBinding =
        NumericEditTextBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Propiedad para establecer el valor en el formato adecuado
     * eg. 2.25 en en decimal y 2,25 en español, etc
     */
    var value: Double
        get()  = Globales.GetDecimalStringAnyLocaleAsDouble(binding.input.text.toString())
        set(valor) {
            // Formatea el valor con el adecuado decimal Separator
            binding.input.setText(Globales.formatearDecimales(valor))
        }
    /**
     * Unlike value, this is the raw text, with no locale parsing or formatting.
     */
    var text: String
        get() = binding.input.text.toString()
        set(valor) {
            binding.input.setText(valor)
        }


    init {
        // Orientación vertical para el label y su entrada
        orientation = VERTICAL

        // Keep the decimal separator matching the Locale while changes text while typing
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The separator is read from the default locale on every edit. When it is '.', the
                // text is never rewritten.
                val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator

                // Intentamos encontrar un separador incorrecto
                val indexIncorrect = p0?.indexOf(".") ?:-1

                // Si el separador correcto no es el punto decimal , revisar
                if (decimalSeparator != '.' && indexIncorrect != -1 ) {
                    val indexCorrect = binding.input.text.indexOf(decimalSeparator.toString())
                    // Posición actual del cursor
                    val cursorPos = binding.input.selectionStart
                    // With ',' as separator, "2,5." becomes "2,5" (points dropped) and "2.5"
                    // becomes "2,5" (point becomes the separator).
                    if (indexCorrect != -1) {
                        // Ya existe el separador correcto: se eliminan los puntos
                        binding.input.setText(p0?.replace(Regex("\\."),""))
                    } else {
                        // No existe el separador correcto: los puntos pasan a ser el separador
                        binding.input.setText(p0?.replace(Regex("\\."),decimalSeparator.toString()))
                    }
                    // Volver a posicionar cursor
                    val nuevaPos = if (cursorPos > binding.input.length()) binding.input.length() else cursorPos
                    binding.input.setSelection(nuevaPos)

                }
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
        })

        // Attribute initialization
        attrs?.let {
            // Index 0 is the first attribute of the styleable. When it is absent,
            // numeric_edit_text_default is used as the hint.
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.numeric_edit_text_attributes,
                0, 0
            )

            // Privide hint as a string to use predefine resources Strings
            val hintString = resources.getText(
                typedArray.getResourceId(
                    0,
                    R.string.numeric_edit_text_default
                    )
            )
            // Receive EditText hint
            binding.input.hint = hintString

            // The TypedArray is recycled only after the hint has been read from it.
            typedArray.recycle()
        }
    }

    /**
     * Select all Text
     */
    fun selectAll() {
        binding.input.showSoftInputOnFocus
        binding.input.requestFocus()
        binding.input.selectAll()
    }
}
