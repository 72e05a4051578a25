/*
 * Runs the card-payment screen for the sale held in the shared VentaViewModel. Card types and
 * their instalment rows load in a background coroutine that fills the card spinner. Picking a card
 * rebuilds the instalment spinner, and picking an instalment or editing the amount calls
 * mostrarCredito, which rewrites the single `tarjetas` record. The keypad and quick-amount buttons
 * edit textViewImporteRecibido. Cobrar checks the amount in cents, appends `tarjetas` to
 * ventaViewModel.tarjetas, and then either prepares the sale, when the cards cover the total, or
 * returns so the caller collects the rest.
 */
package com.belnerel.express.ventastablet

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.Globales.GetDecimalStringAnyLocaleAsDouble
import com.belnerel.express.Globales.formatearDecimales
import com.belnerel.express.Globales.formatearDecimalesSinCeroFinal
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.database.CuotasxcondpagoViewModel
import com.belnerel.express.database.TiposcondpagoViewModel
import com.belnerel.express.databinding.ActivityCobrarTarjetaBinding
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasInformacionListAdapter
import java.text.DecimalFormatSymbols
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CobrarTarjetaActivity : AppCompatActivity() {

    private val localPOS = LocalPOS.getLocalPOS()
    /**
     * Stays true until the first keypad, quick-amount or delete press. While it is true, the next
     * digit replaces the prefilled remaining amount instead of being appended to it.
     */
    private var primerIngreso = true
    lateinit var ventaViewModel: VentaViewModel
    private lateinit var textViewImporteRecibido: TextView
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
    private lateinit var adapter: VentasInformacionListAdapter
    private var idCondVentaGlobal = ""
    /**
     * The one card-payment record this screen builds. mostrarCredito overwrites its fields on
     * every recalculation, Cobrar adds this same instance to ventaViewModel.tarjetas, and
     * returnCode 100 removes it again by reference.
     */
    internal var tarjetas =
        Tarjetas()
    /**
     * Both lists are assigned only inside traerTiposcondpago's coroutine. mostrarCredito and
     * traerCuotasxcondpago read them, so neither may run before that load finishes.
     */
    private lateinit var cuotasxcondpago: List<Cuotasxcondpago>
    private lateinit var tiposcondpago: List<Tiposcondpago>
    private lateinit var cuotasxcondpagoViewModel: CuotasxcondpagoViewModel
    private lateinit var tiposcondpagoViewModel: TiposcondpagoViewModel
    /**
     * Holds '.' until onCreate reads the default locale's separator. The keypad builds and detects
     * the fractional part with it.
     */
    private var separatorChar = '.'
    /**
     * Becomes true only after actualizarTotales writes the first amount. The TextWatcher checks
     * it, so that prefill does not trigger mostrarCredito.
     */
    private var inicializado = false
    internal lateinit var binding: ActivityCobrarTarjetaBinding

    @SuppressLint("StringFormatMatches")
    private fun actualizarTotales() {

        ventaViewModel.totales.calcularTotales()

        binding.cobrarTarjetaInclude?.linearViewDescuentos?.visibility =
            if (ventaViewModel.totales.totalDescuentos.equals(0.0)) View.GONE else View.VISIBLE

        // Subtotal and tax rows appear only when the POS and the client both have the IVA
        // condition "RESPONSABLE INSCRIPTO", compared ignoring case.
        if (
            LocalPOS.getLocalPOS().condicionIVA.equals("RESPONSABLE INSCRIPTO", true) &&
            ventaViewModel.cliente.scondicioniva.equals("RESPONSABLE INSCRIPTO", true)
        ) {
            binding.cobrarTarjetaInclude?.linearViewSubtotal?.visibility = View.VISIBLE
            binding.cobrarTarjetaInclude?.linearViewImpuestos?.visibility = View.VISIBLE
        } else {
            binding.cobrarTarjetaInclude?.linearViewSubtotal?.visibility = View.GONE
            binding.cobrarTarjetaInclude?.linearViewImpuestos?.visibility = View.GONE
        }
        binding.cobrarTarjetaInclude?.textViewSubtotal?.text = getString(
            R.string.sales_title_total_num,
            ventaViewModel.totales.totalNeto
        )
        binding.cobrarTarjetaInclude?.textViewImpuestos?.text = getString(
            R.string.sales_title_total_num,
            ventaViewModel.totales.totalImpuestos
        )
        binding.cobrarTarjetaInclude?.textViewDescuento?.text = getString(
            R.string.sales_title_total_num,
            ventaViewModel.totales.totalDescuentos
        )
        // textViewTotal shows what is still owed after card amounts already recorded, while
        // textViewTotal2 shows the full total. For example, with a total of 1000 and 400 already
        // on cards, they show 600 and 1000.
        binding.cobrarTarjetaInclude?.textViewTotal?.text = getString(
            R.string.sales_title_total_num,
            ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
        )
        binding.cobrarTarjetaInclude?.textViewTotal2?.text = getString(
            R.string.sales_title_total_num,
            ventaViewModel.totales.total
        )
        // Only the first call prefills the amount with the remaining balance, 600 in the example
        // above. The text is written before inicializado turns true, so the watcher skips this
        // write.
        if (inicializado == false) {
            textViewImporteRecibido.text =
                formatearDecimales(ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta())
            inicializado = true
        }
    }

    /**
     * Promotions are updated before the totals are computed, so the totals include them. The
     * adapter then redraws the sale lines.
     */
    fun actualizarPromocionesYTotales() {
        ventaViewModel.actualizarPromociones()
        actualizarTotales()
        adapter.notifyDataSetChanged()
    }

    /**
     * Finds the Tiposcondpago whose description equals the card spinner's text. It then finds the
     * Cuotasxcondpago with that scondpago and the selected instalment count. The selected card
     * text must match a loaded description, or the `!!` throws. With no instalment row found, the
     * coefficient falls back to 1.0.
     */
    private fun mostrarCredito(totalPagado: Double) {
        var condpago: Tiposcondpago? = null
        for (tiposcondpago in tiposcondpago) {
            if (tiposcondpago.sdescripcion == binding.cobrarTarjetaInclude?.spinnerTarjeta?.selectedItem.toString()) {
                condpago = tiposcondpago
                break
            }
        }
        var cuotasxcondpagoSpinner: Cuotasxcondpago? = null
        for (cuotasxcondpago in cuotasxcondpago) {
            // The instalment spinner only ever holds icuota values as text, or "1", so this Int
            // parse matches the values it was built from.
            if (cuotasxcondpago.icuota !=
                binding.cobrarTarjetaInclude?.spinnerCuotas?.selectedItem.toString().toInt()
            )
                continue
            if (cuotasxcondpago.scondpago != condpago!!.scondpago)
                continue
            cuotasxcondpagoSpinner = cuotasxcondpago
            break
        }
        // Passes the typed amount, coefficient, description, instalment count and code to
        // seleccionarCredito. textViewVuelto then shows the leyenda as it reads after that call,
        // so this call must come first.
        ventaViewModel.totales.seleccionarCredito(
            totalPagado,
            cuotasxcondpagoSpinner?.rcoeficiente
                ?: 1.0, condpago!!.sdescripcion,
            binding.cobrarTarjetaInclude?.spinnerCuotas?.selectedItem.toString().toInt(),
            condpago.scondpago ?: ""
        )

        // total keeps the typed amount and totalConCoeficiente the amount scaled by the
        // coefficient. For example, 1000 with coefficient 1.15 gives 1150. codigo gets the
        // spinner's description text, not scondpago.
        tarjetas.total = totalPagado
        tarjetas.nombre = condpago.sdescripcion
        tarjetas.totalConCoeficiente =
            totalPagado * (cuotasxcondpagoSpinner?.rcoeficiente ?: 1.0)
        tarjetas.tipo = "tarjeta"
        tarjetas.coeficiente = cuotasxcondpagoSpinner?.rcoeficiente ?: 1.0
        tarjetas.codigo = binding.cobrarTarjetaInclude?.spinnerTarjeta?.selectedItem.toString()

        binding.cobrarTarjetaInclude?.textViewVuelto?.text = ventaViewModel.totales.leyenda

    }

    /**
     * Keeps the instalment rows whose scondpago matches the Tiposcondpago at the card spinner's
     * selected position. This relies on the spinner items being built in tiposcondpago order. If a
     * card has no rows, "1" is the only option. The index selects the entry after the rebuild, and
     * the card listener passes 0.
     */
    private fun traerCuotasxcondpago(index: Int) {

        val listaSpinner = ArrayList<String>()
        val cuotasxcondpagoSpinner = ArrayList<Cuotasxcondpago>()
        for (cuotasxcondpago in cuotasxcondpago) {
            if (cuotasxcondpago.scondpago == tiposcondpago[binding.cobrarTarjetaInclude?.spinnerTarjeta?.selectedItemPosition!!].scondpago) {
                cuotasxcondpagoSpinner.add(cuotasxcondpago)
            }
        }
        for (cuotasxcondpago in cuotasxcondpagoSpinner) {
            listaSpinner.add(cuotasxcondpago.icuota.toString())
        }
        if (cuotasxcondpagoSpinner.isEmpty()) {
            listaSpinner.add("1")
        }
        // This sorts by number, so cuotas 3, 6 and 12 are listed as 3, 6, 12.
        listaSpinner.sortBy { it.toInt() }

        val adapter = ArrayAdapter(
            this,
            R.layout.spinner_tarjetas, listaSpinner
        )
        binding.cobrarTarjetaInclude?.spinnerCuotas?.adapter = adapter
        binding.cobrarTarjetaInclude?.spinnerCuotas?.setSelection(index)

    }

    /**
     * Loads the instalment rows and card types off the main thread. It lists the card descriptions
     * in tiposcondpago order so that positions line up with that list. cuotasxcondpago is assigned
     * first, so both lists are set before the card spinner gets items.
     */
    private fun traerTiposcondpago(index: Int) {
        GlobalScope.launch {
            cuotasxcondpago = cuotasxcondpagoViewModel.traerTodasLasCuotasxcondpago()
            tiposcondpago = tiposcondpagoViewModel.traerTodosLosTiposcondpago()
            val listaSpinner = ArrayList<String>()
            for (tipocondpago in tiposcondpago) {
                listaSpinner.add(tipocondpago.sdescripcion)
            }
            Log.d("TIPOS", listaSpinner.toString())
            val adapter = ArrayAdapter(
                this@CobrarTarjetaActivity,
                R.layout.spinner_tarjetas, listaSpinner
            )
            // Views may only be changed on the main thread. Setting the adapter here lets the card
            // spinner's selection listener run, which then builds the instalment list.
            runOnUiThread {
                binding.cobrarTarjetaInclude?.spinnerTarjeta?.adapter = adapter
                binding.cobrarTarjetaInclude?.spinnerTarjeta?.setSelection(index)
            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCobrarTarjetaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (localPOS.modoAdmin || localPOS.pantallaCompleta) hideSystemUI()
        // For a locale such as es-AR this is ',', so the decimal key shows ',' and amounts are
        // typed with it.
        separatorChar = DecimalFormatSymbols.getInstance().decimalSeparator
        //figure out what the separator for the current locale is

        ventaViewModel = VentaViewModel.getVentaViewModel(application)

        //Recycler View
        adapter = VentasInformacionListAdapter(this)
        binding.cobrarTarjetaInclude?.recyclerview?.adapter = adapter
        binding.cobrarTarjetaInclude?.recyclerview?.layoutManager = LinearLayoutManager(this)
        ventaViewModel.let { adapter.setVentas(ventaViewModel.renglones) }

        button1 = findViewById(R.id.button1)
        button2 = findViewById(R.id.button2)
        button3 = findViewById(R.id.button3)
        button4 = findViewById(R.id.button4)
        button5 = findViewById(R.id.button5)
        button6 = findViewById(R.id.button6)
        button7 = findViewById(R.id.button7)
        button8 = findViewById(R.id.button8)
        button9 = findViewById(R.id.button9)
        button0 = findViewById(R.id.button0)
        buttonPunto = findViewById(R.id.btnMas)
        buttonBorrar = findViewById(R.id.buttonBorrar)
        button50 = findViewById(R.id.button50)
        button100 = findViewById(R.id.button100)
        button200 = findViewById(R.id.button200)
        button500 = findViewById(R.id.button500)
        textViewImporteRecibido =
            findViewById(R.id.textViewImporteRecibido)

        button1.setOnClickListener(View.OnClickListener { insertarNumero("1") })
        button2.setOnClickListener(View.OnClickListener { insertarNumero("2") })
        button3.setOnClickListener(View.OnClickListener { insertarNumero("3") })
        button4.setOnClickListener(View.OnClickListener { insertarNumero("4") })
        button5.setOnClickListener(View.OnClickListener { insertarNumero("5") })
        button6.setOnClickListener(View.OnClickListener { insertarNumero("6") })
        button7.setOnClickListener(View.OnClickListener { insertarNumero("7") })
        button8.setOnClickListener(View.OnClickListener { insertarNumero("8") })
        button9.setOnClickListener(View.OnClickListener { insertarNumero("9") })
        // On first input or an empty display, zero inserts "0" plus the separator, so the next
        // digits become a fraction. For example, 0 then 5 turns "0," into "0,5" before it is
        // reformatted.
        button0.setOnClickListener {
            if (!(primerIngreso || textViewImporteRecibido.text.toString() == "")) {
                insertarNumero("0")
            } else {
                insertarNumero("0$separatorChar")
            }
        }

        buttonPunto.text = separatorChar.toString()
        // The separator key does nothing when one is already present. On first input or an empty
        // display it starts the value as "0" plus the separator.
        buttonPunto.setOnClickListener {
            when {
                primerIngreso -> {
                    insertarNumero("0$separatorChar")
                }
                textViewImporteRecibido.text.toString().indexOf(separatorChar.toString()) != -1 -> {

                }
                textViewImporteRecibido.text.toString() == "" -> {
                    textViewImporteRecibido.text = "0" + separatorChar.toString()
                }
                else -> {
                    insertarNumero(separatorChar.toString())
                }
            }
        }
        // Delete also clears primerIngreso, so digits typed afterwards append to what remains
        // rather than replacing it. An empty display is left unchanged.
        buttonBorrar.setOnClickListener(View.OnClickListener {
            val texto = textViewImporteRecibido.text.toString()
            if (primerIngreso) primerIngreso = false
            if (texto.isNotEmpty()) {
                val textoNuevo = texto.substring(0, texto.length - 1)
                textViewImporteRecibido.text = textoNuevo
            }
        })
        // Quick amounts replace the prefill on first input and add to the current value
        // afterwards. Pressing 100 over a prefilled 600 shows 100, and pressing it again shows
        // 200.
        button50.setOnClickListener { sumarNumero(50.0) }
        button100.setOnClickListener { sumarNumero(100.0) }
        button200.setOnClickListener { sumarNumero(200.0) }
        button500.setOnClickListener { sumarNumero(500.0) }

        // Every change to the amount, from the keypad, quick buttons or delete, recalculates the
        // credit once inicializado is true.
        textViewImporteRecibido.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (inicializado) mostrarCredito(GetDecimalStringAnyLocaleAsDouble(s.toString()))
            }
        })


        cuotasxcondpagoViewModel =
            ViewModelProvider(this).get(CuotasxcondpagoViewModel::class.java)

        tiposcondpagoViewModel =
            ViewModelProvider(this).get(TiposcondpagoViewModel::class.java)

        // A new card resets the instalment list and selects its first entry.
        binding.cobrarTarjetaInclude?.spinnerTarjeta?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    traerCuotasxcondpago(0)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        // A new instalment count recalculates the credit for the amount currently shown.
        binding.cobrarTarjetaInclude?.spinnerCuotas?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val text = textViewImporteRecibido.text.toString()
                    mostrarCredito(GetDecimalStringAnyLocaleAsDouble(text))
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        // Both checks compare in whole cents through centavos, so floating-point leftovers such as
        // 600.0000001 against 600.0 do not reject an exact payment.
        binding.cobrarTarjetaInclude?.buttonCobrar?.setOnClickListener {
            if (GetDecimalStringAnyLocaleAsDouble(textViewImporteRecibido.text.toString()) == 0.0) {
                Toast.makeText(
                    this,
                    "El monto cobrado no puede ser cero.",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (centavos(GetDecimalStringAnyLocaleAsDouble(textViewImporteRecibido.text.toString())) > centavos(ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta())) {
                Toast.makeText(
                    this,
                    "El monto cobrado no puede ser mayor al monto restante a cobrar.",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The card's description text is stored as the sale's sTipoCondPago.
                ventaViewModel.sTipoCondPago = binding.cobrarTarjetaInclude?.spinnerTarjeta?.selectedItem.toString()


                // Appends the same instance that mostrarCredito last filled. It is not a copy, so
                // the record reflects the latest amount and coefficient.
                ventaViewModel.tarjetas.add(tarjetas)
                // The sale is closed only when the card amounts add up to the total, to the cent.
                // Otherwise the activity returns with this partial card payment recorded, and the
                // caller collects the rest.
                if (centavos(ventaViewModel.totales.total) == centavos(ventaViewModel.sumarTotalesTarjeta())) {
                    // The cash, credit and final totals are filled from the card sums before
                    // prepararVenta reads them. Cobrar stays disabled until onFinishCobrar reports
                    // code 100.
                    ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                    ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                    ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()
                    prepararVenta("CDO")
                    binding.cobrarTarjetaInclude?.buttonCobrar?.isEnabled = false
                } else
                    finish()
            }
        }
        traerTiposcondpago(0)

        // Value 1 is Configuration.ORIENTATION_PORTRAIT. In portrait, the info panel gets weight 0
        // and the button panel weight 1, and both keep their existing width and height.
        if (resources.configuration.orientation == 1) {
            binding.cobrarTarjetaInclude?.linearLayoutInformacion?.layoutParams =
                LinearLayout.LayoutParams(
                    binding.cobrarTarjetaInclude?.linearLayoutInformacion?.layoutParams?.width!!,
                    binding.cobrarTarjetaInclude?.linearLayoutInformacion?.layoutParams?.height!!,
                    0f
                )
            binding.cobrarTarjetaInclude?.linearLayoutBotonesCobrar?.layoutParams =
                LinearLayout.LayoutParams(
                    binding.cobrarTarjetaInclude?.linearLayoutBotonesCobrar?.layoutParams?.width!!,
                    binding.cobrarTarjetaInclude?.linearLayoutBotonesCobrar?.layoutParams?.height!!,
                    1f
                )
        }
        // This call runs the first actualizarTotales, which prefills the remaining amount and
        // turns on the watcher's recalculation.
        actualizarPromocionesYTotales()
        //Setear el nombre del cliente
        setearTextoCliente()

    }

    /**
     * Replaces the display on first input or when it shows "0". Otherwise it appends, parses, and
     * clamps to 0..999999999. It keeps an integer form while there is no separator, and keeps a
     * trailing separator or trailing separator-plus-zero so typing can continue. Other values go
     * through formatearDecimalesSinCeroFinal. For example, "12" then 3 gives "123", "12" then the
     * separator gives "12,", and "999999999" then 9 stays at 999999999.
     */
    fun insertarNumero(num: String) {
        var textoActual = textViewImporteRecibido.text.toString()
        if (primerIngreso || textoActual == "0") {
            textViewImporteRecibido.text = num
            primerIngreso = false
        } else {
            textoActual += num
            var numero = GetDecimalStringAnyLocaleAsDouble(textoActual)
            if (numero < 0) numero = 0.0
            if (numero > 999999999) numero = 999999999.0
            if (textoActual.indexOf(separatorChar.toString()) == -1)
                textViewImporteRecibido.text = numero.toLong().toString()
            else if (textoActual.indexOf(separatorChar.toString()) == textoActual.length - 1)
                textViewImporteRecibido.text = numero.toLong().toString() + separatorChar
            else if (textoActual.endsWith(separatorChar.toString() + "0"))
                textViewImporteRecibido.text = numero.toLong().toString() + separatorChar + "0"
            else
                textViewImporteRecibido.text = formatearDecimalesSinCeroFinal(numero)
        }
    }

    /**
     * Parses the current text and adds num, except on first input, where num replaces the value.
     * For example, "250" plus 50 displays formatearDecimales(300.0).
     */
    fun sumarNumero(num: Double) {
        val actual = textViewImporteRecibido.text.toString()
        var numero: Double = GetDecimalStringAnyLocaleAsDouble(actual)
        if (primerIngreso) {
            textViewImporteRecibido.text = formatearDecimales(num)
            if (primerIngreso) primerIngreso = false
        } else {
            numero += num
            textViewImporteRecibido.text = formatearDecimales(numero)
        }
    }

    /**
     * Rounds to the nearest whole cent, so 12.34 becomes 1234 and 0.1 + 0.2 becomes 30.
     */
    private fun centavos(importe: Double): Long = Math.round(importe * 100)

    private fun setearTextoCliente() {
        binding.cobrarTarjetaInclude?.textViewSeleccionarCliente?.text =
            ventaViewModel.cliente.srazonsocial

    }

    /**
     * Returns RESULT_OK with an empty Intent. The early finish() after a partial payment sets no
     * result.
     */
    fun finalizarVenta() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Shows the progress bar, then, in a coroutine, installs the listener before calling
     * ventaViewModel.prepararVenta, so that call's callbacks reach this screen.
     */
    fun prepararVenta(idCondVenta: String) {
        binding.cobrarTarjetaInclude?.progressBarCobrar?.visibility = View.VISIBLE
        GlobalScope.launch {

            ventaViewModel.ventasViewModelListener = object :
                VentaViewModel.VentaViewModelListener {
                override fun onFinishCobrar(returnCode: Int) {
                    runOnUiThread {
                        binding.cobrarTarjetaInclude?.progressBarCobrar?.visibility = View.GONE
                    }

                    // Code 100 undoes this screen's payment and re-enables Cobrar so the user can
                    // retry. Every other code returns RESULT_OK.
                    when (returnCode) {
                        100 -> {
                            ventaViewModel.tarjetas.remove(tarjetas)
                            runOnUiThread {
                                binding.cobrarTarjetaInclude?.buttonCobrar?.isEnabled = true
                            }
                        }
                        200 -> {
                            finalizarVenta()
                        }
                        300 -> {
                            finalizarVenta()
                        }
                        400 -> {
                            finalizarVenta()
                        }
                        else -> finalizarVenta()
                    }
                }

                override fun onFinishComprobante() {


                }
                // Clears every recorded card payment, not just this screen's, and resets the
                // coefficient and totals before closing without a result.
                override fun onCancelarPSP() {
                    ventaViewModel.tarjetas.clear()
                    ventaViewModel.resetearCoeficiente()
                    ventaViewModel.totales.calcularTotales()
                    finish()

                }
            }
            ventaViewModel.prepararVenta(idCondVenta, this@CobrarTarjetaActivity, false)

        }

    }

    /**
     * Re-applies the full-screen flags each time the window regains focus, under the same
     * condition as onCreate.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && (localPOS.modoAdmin || localPOS.pantallaCompleta))
            hideSystemUI()
    }

    /**
     * Lays content out behind the status and navigation bars and hides both. With the sticky flag,
     * a swipe shows them only briefly.
     */
    private fun hideSystemUI() {
        // Sticky immersive full-screen mode.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
