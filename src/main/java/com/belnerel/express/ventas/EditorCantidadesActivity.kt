/*
 * Lets the user edit a numeric quantity, typed or stepped by one with the plus and minus buttons,
 * and keeps it within optional "min" and "max" bounds from the launching intent. When accepted,
 * the quantity is returned along with the caller's "id". The text watcher is the single place
 * where clamping happens: the buttons only parse, step and rewrite the text, and that rewrite
 * triggers the watcher. cantidad holds the last parsed or clamped value and survives recreation
 * through onSaveInstanceState.
 */
package com.belnerel.express.ventas

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.belnerel.express.Globales
import com.belnerel.express.R

class EditorCantidadesActivity : AppCompatActivity() {
    private lateinit var editCantidad: EditText
    private lateinit var buttonMenos: Button
    private lateinit var buttonMas: Button
    private lateinit var buttonAceptar: Button
    private lateinit var buttonCancelar: Button
    private var cantidad = 0.0
    /**
     * These extreme defaults mean no bound applies when the caller passes none.
     */
    private var minimo: Double = -Double.MAX_VALUE
    private var maximo: Double = Double.MAX_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor_cantidades)

        editCantidad = findViewById(R.id.editCantidad)
        buttonMenos = findViewById(R.id.buttonMenos)
        buttonMas = findViewById(R.id.buttonMas)
        buttonAceptar = findViewById(R.id.buttonAceptar)
        buttonCancelar = findViewById(R.id.buttonCancelar)

        // A saved value takes priority over the intent, so a rotation keeps the user's edit.
        if (savedInstanceState != null) {
            cantidad = savedInstanceState.getDouble("quantity")
        } else {
            cantidad = intent.getDoubleExtra("quantity",0.0)
        }

        minimo = intent.getDoubleExtra("min", -Double.MAX_VALUE)
        maximo = intent.getDoubleExtra("max", Double.MAX_VALUE)


        editCantidad.setText(Globales.formatearDecimales(cantidad))

        val ititle = intent.getStringExtra("title")
        if (ititle != "") {
            title = ititle
        }

        buttonMas.setOnClickListener() {
            cantidad = Globales.GetDecimalStringAnyLocaleAsDouble(editCantidad.text.toString())
            cantidad += 1
            editCantidad.setText(Globales.formatearDecimales(cantidad))
        }

        editCantidad.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
                // Calling setText inside this callback re-enters it. The second pass reads the
                // clamped value, finds it within bounds and stops. Example: with max 5 and text
                // "5", plus gives 6, the watcher sets 5, and the re-entry leaves it as 5.
                cantidad = Globales.GetDecimalStringAnyLocaleAsDouble(s.toString())
                if (cantidad < minimo) {
                    cantidad = minimo
                    editCantidad.setText(Globales.formatearDecimales(cantidad))
                }
                if (cantidad > maximo) {
                    cantidad = maximo
                    editCantidad.setText(Globales.formatearDecimales(cantidad))
                }
            }
        })

        buttonMenos.setOnClickListener() {
            cantidad = Globales.GetDecimalStringAnyLocaleAsDouble(editCantidad.text.toString())
            cantidad -= 1
            editCantidad.setText(Globales.formatearDecimales(cantidad))
        }

        // cantidad is returned rather than the text; the watcher keeps the two in step.
        buttonAceptar.setOnClickListener() {
            val data: Intent = Intent()
            data.putExtra("quantity", cantidad)
            data.putExtra("id", intent.getStringExtra("id"))
            setResult(Activity.RESULT_OK, data)
            finish()
        }

        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        buttonCancelar.setOnClickListener() {
            finish()
        }


    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Guarda la cantidad actual
        outState.putDouble("quantity", cantidad)
    }


}
