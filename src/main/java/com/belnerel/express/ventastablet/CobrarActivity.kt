/*
 * Runs the cash step of collecting a sale. A keypad edits the received amount, which starts at
 * what is still owed after card entries, and every change to that text recalculates change and
 * cash total in the VentaViewModel totals. Digit, separator and delete keys go through
 * insertarNumero and the primerIngreso flag, while bill keys go through sumarNumero. Pressing
 * Cobrar adds a cash entry to the sale's payment list, and when payments cover the total the view
 * model closes the sale. Its listener callback then either removes the entry again or ends the
 * screen with RESULT_OK.
 */
package com.belnerel.express.ventastablet

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasInformacionListAdapter

import java.text.DecimalFormatSymbols

import kotlin.math.abs

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CobrarActivity : AppCompatActivity() {
    private lateinit var button1: Button
    private lateinit var button2: Button
    private lateinit var button3: Button
    private lateinit var button4: Button
    private lateinit var button5: Button
    private lateinit var button6: Button
    private lateinit var button7: Button
    private lateinit var button8: Button
    private lateinit var button9: Button
    private lateinit var button0: Button
    private lateinit var buttonPunto: Button
    private lateinit var buttonBorrar: Button
    private lateinit var button50: Button
    private lateinit var button100: Button
    private lateinit var button200: Button
    private lateinit var button500: Button
    private lateinit var textViewImporteRecibido: TextView
    private lateinit var buttonCobrar: Button
    private lateinit var textViewVuelto: TextView

    lateinit var ventaViewModel: VentaViewModel
    private lateinit var adapter: VentasInformacionListAdapter

    /**
     * True until the first keypad action. While it is set, a digit, separator or bill key replaces
     * the prefilled amount instead of appending to it.
     */
    private var primerIngreso = true
    private val localPOS = LocalPOS.getLocalPOS()

    //Contiene los datos de la tarjeta a cobrar
    var tarjetas = Tarjetas()

    /**
     * Placeholder until onCreate reads the default locale's decimal separator. The separator key
     * shows and types this character, and insertarNumero splits the amount text on it.
     */
    private var separatorChar = '.'

    //Funcion para actualizar los totales de la ventaviewModelo
    private fun actualizarTotales() {
        // Cash due is the recalculated total minus what card entries already cover. The second
        // argument tells seleccionarEfectivo whether cash is the only payment so far.
        ventaViewModel.totales.calcularTotales()
        val total = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
        ventaViewModel.totales.seleccionarEfectivo(total, ventaViewModel.tarjetas.size == 0)

        if (LocalPOS.getLocalPOS().condicionIVA.equals("RESPONSABLE INSCRIPTO", true) && ventaViewModel.cliente.scondicioniva.equals("RESPONSABLE INSCRIPTO", true)
        ) {
        }

        // Setting the text also fires the TextWatcher, which calls vuelto with the parsed text.
        // The explicit call below then recomputes from the unformatted value.
        textViewImporteRecibido.text = Globales.formatearDecimales(ventaViewModel.totales.totalEfectivo)

        vuelto(ventaViewModel.totales.totalEfectivo)
    }


    /**
     * Promotions are applied first so the totals are computed on the updated lines, and then the
     * adapter redraws those lines.
     */
    fun actualizarPromocionesYTotales() {
        ventaViewModel.actualizarPromociones()
        actualizarTotales()
        adapter.notifyDataSetChanged()
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The card payment screen's layout holds this screen's keypad, amounts and panels.
        setContentView(R.layout.activity_cobrar_tarjeta)

        // Read before any listener is set up, because the separator key label and every keypad
        // branch use it.
        separatorChar = DecimalFormatSymbols.getInstance().decimalSeparator

        ventaViewModel = VentaViewModel.getVentaViewModel(this.application)

        // The adapter shows the view model's sale lines, and actualizarPromocionesYTotales
        // refreshes it after promotions change.
        adapter = VentasInformacionListAdapter(this@CobrarActivity)
        adapter.setVentas(ventaViewModel.renglones)

        button1 = findViewById<View>(R.id.button1) as Button
        button2 = findViewById<View>(R.id.button2) as Button
        button3 = findViewById<View>(R.id.button3) as Button
        button4 = findViewById<View>(R.id.button4) as Button
        button5 = findViewById<View>(R.id.button5) as Button
        button6 = findViewById<View>(R.id.button6) as Button
        button7 = findViewById<View>(R.id.button7) as Button
        button8 = findViewById<View>(R.id.button8) as Button
        button9 = findViewById<View>(R.id.button9) as Button
        button0 = findViewById<View>(R.id.button0) as Button
        // The separator key is the btnMas view, and its label is set to separatorChar below.
        buttonPunto = findViewById<View>(R.id.btnMas) as Button
        buttonBorrar = findViewById<View>(R.id.buttonBorrar) as Button
        button50 = findViewById<View>(R.id.button50) as Button
        button100 = findViewById<View>(R.id.button100) as Button
        button200 = findViewById<View>(R.id.button200) as Button
        button500 = findViewById<View>(R.id.button500) as Button
        textViewImporteRecibido = findViewById<View>(R.id.textViewImporteRecibido) as TextView
        buttonCobrar = findViewById<View>(R.id.buttonCobrar) as Button
        textViewVuelto = findViewById<View>(R.id.textViewVuelto) as TextView

        //Clicks de los botones
        button1.setOnClickListener(View.OnClickListener { insertarNumero("1") })

        button2.setOnClickListener(View.OnClickListener { insertarNumero("2") })

        button3.setOnClickListener(View.OnClickListener { insertarNumero("3") })

        button4.setOnClickListener(View.OnClickListener { insertarNumero("4") })

        button5.setOnClickListener(View.OnClickListener { insertarNumero("5") })

        button6.setOnClickListener(View.OnClickListener { insertarNumero("6") })

        button7.setOnClickListener(View.OnClickListener { insertarNumero("7") })

        button8.setOnClickListener(View.OnClickListener { insertarNumero("8") })

        button9.setOnClickListener(View.OnClickListener { insertarNumero("9") })

        // Zero on a fresh or empty amount starts a fraction: insertarNumero shows "0" plus the
        // separator, so a following 5 continues as zero point five instead of a leading zero.
        button0.setOnClickListener(View.OnClickListener {
            val texto = textViewImporteRecibido.text.toString()
            if (!primerIngreso && texto.length != 0) {
                insertarNumero("0")
            } else {
                insertarNumero("0$separatorChar")
            }
        })

        buttonPunto.setText(separatorChar.toString())
        // On a fresh entry the prefilled amount is replaced with zero and separator. Otherwise a
        // second separator is ignored, and an empty text gets a leading zero.
        buttonPunto.setOnClickListener(View.OnClickListener {
            val texto = textViewImporteRecibido.text.toString()
            if (primerIngreso) {
                insertarNumero("0$separatorChar")
            } else {
                if (texto.indexOf(separatorChar.toString()) == -1) {
                    if (texto.length == 0) {
                        textViewImporteRecibido.setText("0$separatorChar")
                        return@OnClickListener
                    }
                    insertarNumero(separatorChar.toString())
                }
            }
        })

        // Deleting counts as the first edit, so later digits append to what is left instead of
        // replacing it.
        buttonBorrar.setOnClickListener(View.OnClickListener {
            val texto = textViewImporteRecibido.text.toString()
            if (primerIngreso) {
                primerIngreso = false
            }
            if (texto.length > 0) {
                val nuevoTexto = texto.substring(0, texto.length - 1)
                textViewImporteRecibido.setText(nuevoTexto)
            }
        })

        // Bill keys add their value to the amount, or replace the prefilled amount if nothing was
        // typed yet.
        button50.setOnClickListener(View.OnClickListener { sumarNumero(50.0) })

        button100.setOnClickListener(View.OnClickListener { sumarNumero(100.0) })

        button200.setOnClickListener(View.OnClickListener { sumarNumero(200.0) })

        button500.setOnClickListener(View.OnClickListener { sumarNumero(500.0) })

        textViewImporteRecibido.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Any text change, typed or set in code, recomputes change and cash total from the
                // shown amount.
                vuelto(Globales.GetDecimalStringAnyLocaleAsDouble(s.toString()))
            }
        })

        buttonCobrar.setOnClickListener(View.OnClickListener {
            //Acá va el codigo para cerrar la venta

            if (ventaViewModel.totales.totalEfectivo == 0.0) {
                // vuelto caps totalEfectivo at the amount still owed, so zero means nothing was
                // received or nothing is left to pay.
                Toast.makeText(this, "El monto cobrado no puede ser cero.", Toast.LENGTH_SHORT).show();
                return@OnClickListener
            }

            // The single tarjetas instance becomes the cash entry. Its total is the capped cash
            // amount, not the received amount, so change is excluded.
            tarjetas.total = ventaViewModel.totales.totalEfectivo
            tarjetas.totalConCoeficiente = tarjetas.total
            tarjetas.tipo = "efectivo"
            tarjetas.nombre = "Efectivo"
            tarjetas.codigo = "EFE"
            tarjetas.coeficiente = 1.0
            // A cash discount applies only when cash is the sole payment. With rBonifEfectivo 10
            // the coefficient is 0.9, so a cash total of 1000 is recorded as 900 with coefficient,
            // and abs keeps the coefficient positive if the rate passes 100.
            if (ventaViewModel.tarjetas.size == 0 && ventaViewModel.totales.rBonifEfectivo != 0.0) {
                tarjetas.coeficiente =
                    abs(1.0 - ventaViewModel.totales.rBonifEfectivo / 100)
                tarjetas.totalConCoeficiente = tarjetas.total * tarjetas.coeficiente
            }

            // After the cash entry is added, the sale closes only when card and cash entries
            // cover the total at the displayed precision. Otherwise the screen closes and the
            // entry stays in ventaViewModel.tarjetas.
            ventaViewModel.tarjetas.add(tarjetas)
            if (Globales.formatearDecimales(ventaViewModel.totales.total).toString() ==
                Globales.formatearDecimales(ventaViewModel.sumarTotalesTarjeta()).toString()) {
                // Once payments cover the total, the cash and card subtotals and the final total
                // are rebuilt from the entries before the view model closes the sale.
                ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()

                ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()
                prepararVenta("CDO")
                // Disabled so a second press cannot add the same entry while the sale is
                // processed. The listener re-enables it only on return code 100.
                buttonCobrar.isEnabled = false
            } else
                finish()
        })

        // Prefills the amount still owed after card entries, and actualizarPromocionesYTotales
        // below replaces it with the recalculated cash total.
        val total = ventaViewModel.totales.total
        textViewImporteRecibido.text =
            Globales.formatearDecimales(total - ventaViewModel.sumarTotalesTarjeta())
        //Si la pantalla está en modo vertical, hay que extender los paneles.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            //Este bloque es para extender los layout hacia abajo
            val linearLayoutInformacion: LinearLayout =
                findViewById(R.id.linearLayoutInformacion)
            // Weight 0 keeps the information panel at its own height, while weight 1 on the
            // buttons panel gives that panel the remaining vertical space.
            val params1 = LinearLayout.LayoutParams(
                linearLayoutInformacion.layoutParams.width,
                linearLayoutInformacion.layoutParams.height,
                0.0f
            )
            linearLayoutInformacion.setLayoutParams(params1)
            val linearLayoutBotonesCobrar: LinearLayout =
                findViewById(R.id.linearLayoutBotonesCobrar)
            val params2 = LinearLayout.LayoutParams(
                linearLayoutBotonesCobrar.layoutParams.width,
                linearLayoutBotonesCobrar.layoutParams.height,
                1f
            )
            linearLayoutBotonesCobrar.setLayoutParams(params2)
        }

        actualizarPromocionesYTotales()
        setearTextoCliente()
    }

    private fun setearTextoCliente() {
    }

    //metodo para insertar el numero recibido por parametro en el textviewImporteRecibido
    fun insertarNumero(num: String ) {
        // Digits append unless this is the first entry or the amount is exactly "0". Those cases
        // replace the text, so 0 then 7 gives 7, while the separator still appends to "0".
        var texto = textViewImporteRecibido.text.toString()
        if (!primerIngreso && (texto != "0" || num == separatorChar.toString())) {
            //Agrego el número y limito el valor entre cero y el máximo permitido
            texto += num

            var valor = Globales.GetDecimalStringAnyLocaleAsDouble(texto)

            // Parsed values are clamped to 0..999999999, so appending 9 to 999999999 keeps
            // 999999999.
            if (valor < 0) valor = 0.0
            if (valor > 999999999.0) valor = 999999999.0

            // Output depends on the separator. With none, the whole number is shown, and a
            // trailing separator is kept. A fraction of only zeros is kept as typed so 12.0 can
            // grow to 12.05, and anything else goes through formatearDecimalesSinCeroFinal.
            if (texto.indexOf(separatorChar.toString()) == -1) {
                textViewImporteRecibido.setText(valor.toLong().toString())
            } else if (texto.indexOf(
                    separatorChar.toString()
                ) == texto.length - 1
            ) {
                textViewImporteRecibido.setText("" + valor.toLong() + separatorChar)
            } else if (texto.substringAfter(separatorChar).all { it == '0' }) {
                textViewImporteRecibido.setText("" + valor.toLong() + separatorChar + texto.substringAfter(separatorChar))
            } else {
                textViewImporteRecibido.setText(Globales.formatearDecimalesSinCeroFinal(valor))
            }
        } else {
            // On a first entry or a lone zero, the key's text replaces the amount and later keys
            // append.
            textViewImporteRecibido.text = num
            primerIngreso = false
        }
    }

    //Funcion para sumar valores al textviewImporteRecibido.
    fun sumarNumero(num: Double) {
        val texto = textViewImporteRecibido.text.toString()
        var valorRecibido = Globales.GetDecimalStringAnyLocaleAsDouble(texto)
        // On first entry the bill value replaces the prefilled amount, so 100 shows 100 rather
        // than the owed amount plus 100. Later presses add to the parsed text, so 100 then 50
        // gives 150.
        if (primerIngreso) {
            textViewImporteRecibido.text = Globales.formatearDecimales(num)
            if (primerIngreso) {
                primerIngreso = false
            }
        } else {
            textViewImporteRecibido.text =
                Globales.formatearDecimales(valorRecibido + num)
        }
    }

    //Funcion para calcular el vuelto a partir del importe recibido
    fun vuelto(total: Double) {
        //El vuelto es lo recibido menos lo que resta pagar despues de las tarjetas
        ventaViewModel.totales.totalVuelto =
            total - (ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta())
        // Cash total is the smaller of received and still owed. Received 1000 with 800 owed gives
        // change 200 and cash 800, while received 500 gives change -300 and cash 500.
        ventaViewModel.totales.totalEfectivo =
            minOf(total, total - ventaViewModel.totales.totalVuelto)
        textViewVuelto.text = getString(
            R.string.pay_returned_in_cash,
            ventaViewModel.totales.totalVuelto
        )

        // A non-empty leyenda from the totals is appended after the change text.
        if (ventaViewModel.totales.leyenda.length > 0) {
            textViewVuelto.text =
                textViewVuelto.text.toString() + ". " + ventaViewModel.totales.leyenda;
        }
    }

    fun finalizarVenta() {
        // Returns RESULT_OK with an empty Intent to the caller and closes the screen.
        val returnIntent = Intent()
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    fun prepararVenta(idCondVenta: String) {
        // The coroutine runs in GlobalScope off the main thread, so the listener touches the
        // button only through runOnUiThread. The listener is set before
        // ventaViewModel.prepararVenta so that its callbacks reach this screen.
        GlobalScope.launch() {
            //Le digo al viewmodel que ventanas llamar cuando concluya el cobro.
            ventaViewModel.ventasViewModelListener = object :
                    VentaViewModel.VentaViewModelListener {
                    override fun onFinishCobrar(returnCode: Int) {
                        when (returnCode) {
                            //Con 100 se descarta el pago en efectivo agregado
                            100 -> {
                                // Removing the same tarjetas instance added by Cobrar keeps a
                                // later press from counting the cash entry twice.
                                ventaViewModel.tarjetas.remove(tarjetas)
                                runOnUiThread { buttonCobrar.isEnabled = true }
                            }
                            // Codes 200, 300, 400 and any other value all end the screen with
                            // RESULT_OK.
                            200 -> {
                                finalizarVenta()
                            }
                            300 -> {
                                finalizarVenta()
                            }
                            400 -> {
                                finalizarVenta()
                            }
                            else -> {
                                finalizarVenta()
                            }
                        }
                    }

                    override fun onFinishComprobante() {

                    }

                    override fun onCancelarPSP() {
                        // Cancelling closes the screen without setting a result and leaves the
                        // cash entry in ventaViewModel.tarjetas.
                        finish()
                    }
                }

            ventaViewModel.prepararVenta(idCondVenta,this@CobrarActivity,false)
        }
    }
}
