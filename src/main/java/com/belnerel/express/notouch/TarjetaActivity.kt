/*
 * Lets the cashier pick a card payment type and an installment plan, key in an amount, and record
 * it as a card payment on the shared sale held by VentaViewModel. onCreate shows the amount still
 * owed, makes sure a "TARJETA" payment type exists in the Room database, then loads the types and
 * installments and selects the first of each. Input comes from the hardware keyboard through
 * onKeyUp, or, when Globales.esSAM4S() is true, from the PtUtil scan listener registered in
 * onResume, which goes through handlerKey and handlerKeyOff into handleKeyPress. The amount lives
 * only as text in two TextViews and is parsed back by obtenerPrecioRubro when prepararVenta
 * records the payment and, once the sale is fully paid, hands it to VentaViewModel.prepararVenta.
 */
package com.belnerel.express.notouch

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.database.CuotasxcondpagoViewModel
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.TiposcondpagoViewModel
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.round
import com.belnerel.express.ventastablet.Tarjetas

import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException

class TarjetaActivity : AppCompatActivity() {
    private lateinit var ivVolver: ImageView
    private lateinit var iconoImpresora: ImageView
    private lateinit var tvCuotas: TextView
    private lateinit var tvNombre: TextView
    private lateinit var textViewImporte: TextView
    private lateinit var textViewImporteDecimales: TextView
    /**
     * Printer status read by queState; it stays -1 unless Globales.esSAM4S() is true, and
     * showState treats only 0 as a ready printer.
     */
    private var printStatus: Int = -1
    private lateinit var tvHora: TextView


    private var separatorChar = '.'

    /**
     * Card type in use; traerTiposcondpago sets it to the first of the sorted list, and
     * tarjetaArriba/tarjetaAbajo set it to null if the current value is not found in
     * tiposcondpago.
     */
    private var tarjetaSeleccionada: Tiposcondpago? = null

    /**
     * Every installment row, sorted by icuota; seleccionarPrimeraCuota filters it for the selected
     * card.
     */
    private var cuotasxcondpago: List<Cuotasxcondpago> = mutableListOf()

    /**
     * Installments whose scondpago matches the selected card; seleccionarPrimeraCuota replaces it
     * on each card change, and cuotaArriba/cuotaAbajo move only within it.
     */
    private var cuotasxcondpagoFilter: MutableList<Cuotasxcondpago> = mutableListOf()


    private var tiposcondpago: List<Tiposcondpago> = mutableListOf()

    /**
     * Installment in use; its rcoeficiente multiplies the entered amount in prepararVenta, and
     * null means a coefficient of 1.0.
     */
    private var cuotaSeleccionada: Cuotasxcondpago? = null

    private lateinit var cuotasxcondpagoViewModel: CuotasxcondpagoViewModel
    private lateinit var tiposcondpagoViewModel: TiposcondpagoViewModel

    /**
     * Sale state obtained through VentaViewModel.getVentaViewModel(application), so totals and the
     * tarjetas list are shared with the rest of the sale flow instead of being scoped to this
     * activity.
     */
    internal lateinit var ventaViewModel : VentaViewModel



    /**
     * The one payment object this screen fills in prepararVenta and adds to
     * ventaViewModel.tarjetas; the error branch removes it again by this same reference.
     */
    internal val tarjetas = Tarjetas()


    private var primerIngreso : Boolean = true

    /**
     * Main-looper handler for the minute clock; onDestroy clears it so the self-reposting runnable
     * stops.
     */
    private val handlerHora = Handler(Looper.getMainLooper())

    // Para el handler
    private lateinit var handlerKey: Handler
    /**
     * Second stage of the device key path: handlerKey posts here 50 ms after a key arrives, and
     * this handler calls handleKeyPress.
     */
    private lateinit var handlerKeyOff: Handler

    /**
     * MSG_KEY_NUMBER is the Message.what used by both key handlers; KEY_UP is compared with the
     * "action" field from the scan listener; MAX_KEY is one above the highest key code (48) that
     * onResume accepts.
     */
    companion object {
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val MAX_KEY = 49
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ocultar la barra de acción específicamente para esta actividad
        supportActionBar?.hide()
        // Hides the navigation and status bars in sticky immersive mode; onResume applies the same
        // flags again on the esSAM4S path.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        setContentView(R.layout.activity_tarjeta)

        ivVolver = findViewById<ImageView>(R.id.ivVolver)
        ivVolver.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            isLongClickable = false
            // The back arrow is the way to leave by touch, because onKeyDown turns the BACK key
            // into clearing the amount on the non-esSAM4S path.
            setOnClickListener { onBackPressed() }
        }

        iconoImpresora = findViewById<ImageView>(R.id.iconoImpresora)

        tvHora = findViewById<TextView>(R.id.tvHora)

        // Must run after tvHora is bound, because actualizarHora writes to it at once.
        iniciarActualizacionHora()

        // Runs after iconoImpresora is bound, since showState sets that view's image.
        queState()
        tvCuotas = findViewById<TextView>(R.id.tvCuotas)
        tvNombre = findViewById<TextView>(R.id.tvNombre)

        textViewImporte = findViewById<TextView>(R.id.textViewImporte)
        textViewImporteDecimales = findViewById<TextView>(R.id.textViewImporteDecimales)
        ventaViewModel = VentaViewModel.getVentaViewModel(application)


        // Amount still owed is the sale total minus card payments already recorded; for example
        // 150.75 total with 100.00 paid leaves 50.75.
        val totalPendiente = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
        
        // Log de depuración para SAM4S
        Log.d("TarjetaActivity", "[SAM4S TRACE] Inicializando pantalla tarjeta - totalVenta=${ventaViewModel.totales.total}, totalPagado=${ventaViewModel.sumarTotalesTarjeta()}, pendiente=$totalPendiente")
        
        // toInt truncates toward zero, so 50.75 shows "50" in the integer view.
        textViewImporte.setText(totalPendiente.toInt().toString())
        // padStart pads on the left, so a single digit d shows as "0d".
        textViewImporteDecimales.setText(Globales.decimalAEntero(totalPendiente).toString().padStart(2,'0'))

        if (Globales.esSAM4S()) {
            // Initialises the device layer before onResume registers the scan listener.
            PtUtil.init()
        }

        // Handler for key press
        handlerKey = object : Handler(Looper.getMainLooper()) {
            // Receives key codes posted by the scan listener and forwards the same code to
            // handlerKeyOff with a 50 ms delay, so the action runs shortly after the key is
            // reported instead of in this call.
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {
                    if (Globales.esSAM4S()) {
                        if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {

                            val keyVal =  String.format("%02d", msg.arg1);

                            val msg1 = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0)
                            handlerKeyOff.sendMessageDelayed(msg1, 50)

                        }
                    }
                }
            }
        }

        // Handler for key release
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {
                    if (Globales.esSAM4S()) {
                        if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                            // Formats the code with two digits, such as 7 as "07", to match the
                            // string cases in handleKeyPress.
                            val keyVal =  String.format("%02d", msg.arg1);
                            handleKeyPress(keyVal)
                        }
                    }
                }
            }
        }

        // These two ViewModels come from this activity's ViewModelProvider, unlike ventaViewModel.
        cuotasxcondpagoViewModel = ViewModelProvider(this).get(CuotasxcondpagoViewModel::class.java)

        tiposcondpagoViewModel = ViewModelProvider(this).get(TiposcondpagoViewModel::class.java)



        // Runs in a background coroutine because it reads and writes Room. When no row has
        // description "TARJETA" and itipo 2, it inserts one with a random UUID and the company
        // from LocalPOS before loading the lists, so that row is already present when
        // traerTiposcondpago reads.
        GlobalScope.launch {
            val expressRoomDatabase = ExpressRoomDatabase.getDatabase(this@TarjetaActivity)!!
            if (expressRoomDatabase.tiposcondpagoDao().traerTodosLosTiposcondpago().none { it.sdescripcion == "TARJETA" && it.itipo == 2 }) {
                expressRoomDatabase.tiposcondpagoDao().reemplazarItem(Tiposcondpago(
                        id = UUID.randomUUID().toString(),
                        idempresa = LocalPOS.getLocalPOS().idEmpresa,
                        sdescripcion = "TARJETA",
                        itipo = 2,
                        scondpago = "T",
                ))
            }
            traerTiposcondpago()
        }
    }

    /**
     * Shows the time at once, then reposts a runnable so each later update lands at the start of a
     * minute.
     */
    private fun iniciarActualizacionHora() {
        // Actualiza la hora inicialmente
        actualizarHora()

        // Configura un temporizador para actualizar la hora cada minuto
        val handler = handlerHora
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()

                // Calcula cuándo ejecutar la siguiente actualización (al inicio del próximo minuto)
                val ahora = Calendar.getInstance()
                // Example: at 10:15:42.300 this gives 18 seconds, then 18000 - 300 = 17700 ms, so
                // the next run falls at 10:16:00.000.
                val segundosRestantes = 60 - ahora.get(Calendar.SECOND)
                val milisegundosRestantes = segundosRestantes * 1000 - ahora.get(Calendar.MILLISECOND)

                // Programa la siguiente actualización
                handler.postDelayed(this, milisegundosRestantes.toLong())
            }
        })
    }

    private fun actualizarHora() {
        // Obtiene la hora actual con formato sin segundos
        val formatoHora = SimpleDateFormat("HH:mm", Locale.getDefault())
        // HH:mm gives the 24-hour time without seconds, such as 09:05.
        val horaActual = formatoHora.format(Date())

        // Actualiza la UI
        tvHora.text = horaActual

    }

    /**
     * Called through the listener set in prepararVenta once VentaViewModel reports onFinishCobrar.
     * On the esSAM4S path it shows the invoice animation and waits 1500 ms before returning
     * RESULT_OK; otherwise it returns RESULT_OK at once.
     */
    fun finalizarVenta() {
        if (Globales.esSAM4S()) {
            // Mostrar animación para esta pantalla
            runOnUiThread {
                // Mostrar animación de factura para esta pantalla específica
                Globales.showAnimacion(this@TarjetaActivity, "invoice", true)
            }

            // Esperar un tiempo prudencial para que la animación sea visible
            Handler(Looper.getMainLooper()).postDelayed({
                // Volver con RESULT_OK
                setResult(RESULT_OK, Intent())
                finish()
            }, 1500) // 1.5 segundos
        } else {
            // Para otras versiones, seguir el comportamiento normal
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    /**
     * Checks the selection and the amount, builds the card payment and adds it to the sale, then
     * recomputes the totals. If the card payments do not yet cover the total, it shows the
     * remaining amount and closes; if they do, it hands the sale to VentaViewModel.prepararVenta
     * on an IO coroutine. Each failed check shows a toast and returns before the sale is changed.
     */
    fun prepararVenta(idCondVenta: String) {
        // Validaciones básicas
        if (tarjetaSeleccionada == null) {
            Toast.makeText(this, "Por favor seleccione una tarjeta", Toast.LENGTH_SHORT).show()
            return
        }

        // En SAM4S se requiere una cuota seleccionada
        if (Globales.esSAM4S() && cuotaSeleccionada == null) {
            // On the non-esSAM4S path a missing installment is allowed and a coefficient of 1.0 is
            // used.
            Toast.makeText(this, "No hay cuotas disponibles para esta tarjeta", Toast.LENGTH_SHORT).show()
            return
        }

        val importeIngresado = obtenerPrecioRubro()
        val totalVenta = ventaViewModel.totales.total
        val totalPagado = ventaViewModel.sumarTotalesTarjeta()
        // Example: total 150.00 with 100.00 already paid by card allows at most 50.00.
        val maxPermitido = totalVenta - totalPagado

        Log.d("TarjetaActivity", "[SAM4S TRACE] Validando monto tarjeta - ingresado=$importeIngresado, maximoPermitido=$maxPermitido, totalVenta=$totalVenta, totalPagado=$totalPagado")

        val exceso = importeIngresado - maxPermitido
        // A margin of 0.009 lets an amount that matches the remaining balance pass despite double
        // rounding; 50.005 against 50.00 passes, while 50.01 against 50.00 is refused.
        if (exceso > 0.009) {
            Log.w("TarjetaActivity", "[SAM4S TRACE] Monto excedido -> disparando toast. Diferencia=$exceso")
            Toast.makeText(
                this,
                getString(
                    R.string.el_monto_no_puede_ser_mayor_a,
                    Globales.formatearMonedaDecimales(maxPermitido)
                ),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Verificar que el monto sea válido (mayor a cero)
        if (importeIngresado <= 0.0) {
            Log.w("TarjetaActivity", "[SAM4S TRACE] Monto ingresado inválido (<=0) -> mostrando toast")
            Toast.makeText(this@TarjetaActivity, getString(R.string.el_monto_no_puede_ser_cero), Toast.LENGTH_SHORT).show()
            return
        }

        // Asegurar que el coeficiente tenga un valor válido
        try {
            // Takes the installment's rcoeficiente, or 1.0 when no installment is selected.
            val coeficienteSeguro = if (Globales.esSAM4S()) {
                // Para SAM4S, extraer el valor del campo rcoeficiente asegurándonos de que esté presente
                try {
                    cuotaSeleccionada?.rcoeficiente ?: 1.0
                } catch (e: Exception) {
                    1.0 // Usar 1.0 como valor por defecto si hay algún error
                }
            } else {
                cuotaSeleccionada?.rcoeficiente ?: 1.0
            }

            // La variable tarjetas ya está definida como propiedad de la clase
            // Solo configuramos sus valores
            tarjetas.total = importeIngresado

            // En SAM4S, los coeficientes atípicos (infinitos, NaN, <=0 o >10) se reemplazan por 1.0
            val coeficienteFinal = if (Globales.esSAM4S()) {
                // Example: a coefficient of 12.0 or 0.0 becomes 1.0, while 1.15 is kept.
                if (coeficienteSeguro.isInfinite() || coeficienteSeguro.isNaN() || coeficienteSeguro <= 0.0 || coeficienteSeguro > 10.0) {
                    Log.w("TarjetaActivity", "SAM4S: coeficiente atípico (" + coeficienteSeguro + ") para '" + tarjetaSeleccionada?.sdescripcion + "'. Se utilizará coeficiente 1.0 para evitar recargos desproporcionados.")
                    1.0
                } else {
                    coeficienteSeguro
                }
            } else {
                coeficienteSeguro
            }

            // The surcharged amount: 1000.00 at coefficient 1.15 gives 1150.00, while total keeps
            // the 1000.00 that was entered.
            tarjetas.totalConCoeficiente = tarjetas.total * coeficienteFinal
            tarjetas.tipo = "tarjeta"
            tarjetas.nombre = tarjetaSeleccionada!!.sdescripcion

            // En SAM4S, usar la descripción de la tarjeta como código en lugar de scondpago
            if (Globales.esSAM4S()) {
                // On this path the stored code is the card description; on the other it is
                // scondpago; "TARJETA" is used when either one is null.
                tarjetas.codigo = tarjetaSeleccionada!!.sdescripcion ?: "TARJETA"
                Log.d("TarjetaActivity", "🔧 SAM4S: Usando sdescripcion como código: '${tarjetas.codigo}'")
            } else {
                tarjetas.codigo = tarjetaSeleccionada!!.scondpago ?: "TARJETA"
            }

            tarjetas.coeficiente = coeficienteFinal // Usar el coeficiente corregido

            // Información para debug
            if (Globales.esSAM4S()) {
                Log.d("TarjetaActivity", "=== TARJETA CREADA PARA SAM4S ===")
                Log.d("TarjetaActivity", "Tipo de condición pago (iTipo): ${tarjetaSeleccionada!!.itipo}")
                Log.d("TarjetaActivity", "Nombre tarjeta: ${tarjetas.nombre}")
                Log.d("TarjetaActivity", "Tipo asignado: ${tarjetas.tipo}")
                Log.d("TarjetaActivity", "Código: ${tarjetas.codigo}")
                Log.d("TarjetaActivity", "Total: ${tarjetas.total}")
                Log.d("TarjetaActivity", "Coeficiente: ${tarjetas.coeficiente}")
                Log.d("TarjetaActivity", "IMPORTANTE: scondpago será '${tarjetas.codigo}' en MovCaja")
                Log.d("TarjetaActivity", "===========================")
            }

            // Agregar la tarjeta a las tarjetas de la venta
            ventaViewModel.tarjetas.add(tarjetas)

            // Actualizar los totales
            ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
            ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
            ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()

            // Log adicional después de recalcular
            if (Globales.esSAM4S()) {
                Log.d("TarjetaActivity", "=== TOTALES DESPUÉS DE AGREGAR TARJETA ===")
                Log.d("TarjetaActivity", "Total tarjetas: ${ventaViewModel.tarjetas.size}")
                Log.d("TarjetaActivity", "Total efectivo: ${ventaViewModel.totales.totalEfectivo}")
                Log.d("TarjetaActivity", "Total crédito: ${ventaViewModel.totales.totalCredito}")
                Log.d("TarjetaActivity", "Total final: ${ventaViewModel.totales.totalFinal}")
                Log.d("TarjetaActivity", "Total suma tarjetas: ${ventaViewModel.sumarTotalesTarjeta()}")
                Log.d("TarjetaActivity", "============================================")
            }
            // Verificar si se cumple la condición de pago
            if (!Globales.areValuesWithinTolerance(
                    round(ventaViewModel.sumarTotalesTarjeta(), 2),
                    round(ventaViewModel.totales.total, 2),
                    0.01 // Tolerancia de 0.01
                )) {
                if (Globales.esSAM4S()) {
                    // Para SAM4S, no prohibir continuar con la venta
                    val montoRestante = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
                    Log.d("TarjetaActivity", "SAM4S: Pago parcial - Monto restante: $montoRestante")

                    // Salir con RESULT_OK y mostrar que todavía falta cobrar
                    runOnUiThread {
                        Toast.makeText(
                            this@TarjetaActivity,
                            getString(R.string.aun_falta_cobrar, Globales.formatearMonedaDecimales(montoRestante)),
                            Toast.LENGTH_SHORT
                        ).show()

                        // Only this branch sets RESULT_OK for a partial payment; the other branch
                        // finishes without setResult, so the caller gets Android's default
                        // RESULT_CANCELED.
                        setResult(RESULT_OK, Intent())
                        finish()
                    }
                    return
                } else {
                    runOnUiThread {
                        val monto = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
                        Toast.makeText(
                            this@TarjetaActivity,
                            getString(
                                R.string.aun_falta_cobrar,
                                Globales.formatearMonedaDecimales(monto)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                    return
                }
            }
        } catch (e: Exception) {
            // On the esSAM4S path an error is reported and this screen's payment is taken back out
            // of the sale; on the other path the exception goes on to the caller.
            if (Globales.esSAM4S()) {
                Log.e("TarjetaActivity", "Error en prepararVenta: ${e.message}", e)
                Toast.makeText(this, "Error procesando el pago: ${e.message}", Toast.LENGTH_SHORT).show()
                if (ventaViewModel.tarjetas.contains(tarjetas)) {
                    ventaViewModel.tarjetas.remove(tarjetas) // Quitar la tarjeta con error
                }
                return
            } else {
                throw e // En otras versiones, relanzar la excepción
            }
        }

        // Log detallado antes de llamar a prepararVenta
        if (Globales.esSAM4S()) {
            Log.d("TarjetaActivity", "=== LLAMANDO A VentaViewModel.prepararVenta ===")
            Log.d("TarjetaActivity", "idCondVenta: $idCondVenta")
            Log.d("TarjetaActivity", "Tarjetas en ViewModel: ${ventaViewModel.tarjetas.size}")
            for (tarjeta in ventaViewModel.tarjetas) {
                Log.d("TarjetaActivity", "  - ${tarjeta.nombre}: ${tarjeta.total} (tipo: ${tarjeta.tipo})")
            }
            Log.d("TarjetaActivity", "===============================================")

            // Preservar tarjetas SAM4S
            Log.d("TarjetaActivity", "🔧 === APLICANDO FIX PRESERVAR TARJETAS SAM4S ===")

            // Verificar si tenemos tarjetas de crédito
            val tieneTarjetasCredito = ventaViewModel.tarjetas.any { it.tipo == "tarjeta" && it.totalConCoeficiente > 0 }
            Log.d("TarjetaActivity", "💳 Tiene tarjetas crédito: $tieneTarjetasCredito")

            // Totales antes de validación
            val totalTarjetas = ventaViewModel.sumarTotalesTarjeta()
            val totalVenta = ventaViewModel.totales.total
            Log.d("TarjetaActivity", "💰 Total tarjetas: $totalTarjetas")
            Log.d("TarjetaActivity", "💰 Total venta: $totalVenta")

            // Si tenemos tarjetas y montos son cercanos, recalcular totales para preservar tarjetas
            if (tieneTarjetasCredito && kotlin.math.abs(totalTarjetas - totalVenta) < 0.01) {
                ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()
                Log.d("TarjetaActivity", "✅ Totales ajustados - Efectivo: ${ventaViewModel.totales.totalEfectivo}, Crédito: ${ventaViewModel.totales.totalCredito}")
            }

            Log.d("TarjetaActivity", "🔧 === FIN FIX PRESERVAR TARJETAS SAM4S ===")
        }

        // The listener is set before the call so that onFinishCobrar from VentaViewModel reaches
        // finalizarVenta; the call runs on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            ventaViewModel.ventasViewModelListener = object : VentaViewModel.VentaViewModelListener {
                override fun onFinishCobrar(returnCode: Int) {
                    this@TarjetaActivity.finalizarVenta()
                }
                override fun onCancelarPSP() {}
                override fun onFinishComprobante() {}
            }
            ventaViewModel.prepararVenta(idCondVenta, this@TarjetaActivity, false)
        }
    }


    override fun onDestroy() {
        // Removes the pending clock runnable so it does not touch tvHora after the activity is
        // gone.
        handlerHora.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (Globales.esSAM4S()) {
            // Stops key delivery while the screen is paused; onResume registers the listener
            // again.
            PtUtil.setScanListener(null)
        }
    }


    /**
     * On the non-esSAM4S path, BACK and DEL both clear the amount and consume the key, so BACK
     * does not close the screen; ESCAPE in onKeyUp and the back arrow do.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!Globales.esSAM4S()){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                insertarLimpiar()
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                insertarLimpiar()
                return true
            }
            return super.onKeyDown(keyCode, event)
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Keyboard map for the non-esSAM4S path: A/Q move through cards, S/W through installments,
     * SPACE/ENTER confirm with condition "CDO", ESCAPE goes back, and digits are appended to the
     * amount. Comma and decimal keys are consumed with no effect, because the last two digits are
     * always the cents.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_A -> {
                    tarjetaAbajo()
                    return true
                }
                KeyEvent.KEYCODE_Q -> {
                    tarjetaArriba()
                    return true
                }
                KeyEvent.KEYCODE_S -> {
                    cuotaAbajo()
                    return true
                }
                KeyEvent.KEYCODE_W -> {
                    cuotaArriba()
                    return true
                }
                KeyEvent.KEYCODE_COMMA -> {

                    return true
                }

                KeyEvent.KEYCODE_SPACE -> {
                    prepararVenta("CDO")
                    return true
                }
                KeyEvent.KEYCODE_ENTER -> {
                    prepararVenta("CDO")
                    return true
                }
                KeyEvent.KEYCODE_ESCAPE -> {
                    onBackPressed()
                    return true
                }
                KeyEvent.KEYCODE_NUMPAD_DOT,
                KeyEvent.KEYCODE_NUMPAD_COMMA -> {
                    return true
                }

                KeyEvent.KEYCODE_0 -> {
                    clickPopupNumerico("0")
                    return true
                }
                KeyEvent.KEYCODE_1 -> {
                    clickPopupNumerico("1")
                    return true
                }
                KeyEvent.KEYCODE_2 -> {
                    clickPopupNumerico("2")
                    return true
                }
                KeyEvent.KEYCODE_3 -> {
                    clickPopupNumerico("3")
                    return true
                }

                KeyEvent.KEYCODE_4 -> {
                    clickPopupNumerico("4")
                    return true
                }
                KeyEvent.KEYCODE_5 -> {
                    clickPopupNumerico("5")
                    return true
                }
                KeyEvent.KEYCODE_6 -> {
                    clickPopupNumerico("6")
                    return true
                }
                KeyEvent.KEYCODE_7 -> {
                    clickPopupNumerico("7")
                    return true
                }
                KeyEvent.KEYCODE_8 -> {
                    clickPopupNumerico("8")
                    return true
                }
                KeyEvent.KEYCODE_9 -> {
                    clickPopupNumerico("9")
                    return true
                }
            }
        }
        return super.onKeyUp(keyCode, event)


    }

    /**
     * Splits a digit string so its last two characters become the cents. Example: "12345" shows as
     * "123" and "45". "5" has length 1, so it shows as "0" and "05". An empty string shows as "0"
     * and "00".
     */
    private fun separarTextoPrecioRubro(texto: String) {
        var mainPart = ""
        var decimalPart = texto

        // Dividir el texto en parte principal y decimales
        if (texto.length > 1) {
            mainPart = texto.substring(0, texto.length - 2)
            decimalPart = texto.substring(texto.length - 2, texto.length)
        }

        // Asegurarse de que la parte principal siempre tenga al menos un carácter visible
        // Actualizar la interfaz
        textViewImporte.text = mainPart.padStart(1, '0')
        // padStart(1, '0') only fills an empty integer part; padStart(2, '0') turns a single cent
        // digit into two.
        textViewImporteDecimales.text = decimalPart.padStart(2, '0')

    }

    /**
     * Parses each view with Globales.GetDecimalStringAnyLocaleAsDouble and treats the second as
     * cents: "123" and "45" give 123 + 45/100 = 123.45.
     */
    private fun obtenerPrecioRubro():Double {
        var importeEntero = Globales.GetDecimalStringAnyLocaleAsDouble(textViewImporte.text.toString())
        var importeDecimal = Globales.GetDecimalStringAnyLocaleAsDouble(textViewImporteDecimales.text.toString())
        return importeEntero+(importeDecimal/100)
    }

    /**
     * Treats the amount as one digit string that shifts left as digits are typed. Example:
     * "0"/"05" joins to "005", is trimmed to "5", and becomes "53" after a 3, shown as "0"/"53"; a
     * further 7 gives "537", shown as "5"/"37". The value "x" removes the last digit instead.
     */
    private fun clickPopupNumerico(num: String) {
        val importeEntero = textViewImporte.text
        val importeDecimal = textViewImporteDecimales.text
        var importeUnido = "${importeEntero}${importeDecimal}".trimStart('0')
        if (num == "x") {
            if (importeUnido.length > 0) {
                importeUnido = importeUnido.substring(0, importeUnido.length - 1)
            }
        } else {
            importeUnido += num
        }
        separarTextoPrecioRubro(importeUnido)
    }

    /**
     * Resets both views to zero, which prepararVenta refuses as an amount.
     */
    private fun insertarLimpiar() {
        textViewImporte.text = "0"
        textViewImporteDecimales.text = "00"
    }

    fun GetDecimalStringAnyLocaleAsDouble(value: String?): Double {
        var dotAtEnd: String
        if (value.isNullOrEmpty()) return 0.0
        return if (value.indexOf('.') != -1) {
            try {
                value.toDouble()
            } catch (exception: java.lang.NumberFormatException) {
                0.0
            }
        } else {
            val df = NumberFormat.getInstance(Locale.getDefault())
            try {
                df.parse(value).toDouble()
            } catch (e: ParseException) {
                try {
                    dotAtEnd = """,""".toRegex().replace(value, ".")
                    dotAtEnd.toDouble()
                } catch (ef: java.lang.NumberFormatException) {
                    0.0
                }
            }
        }
    }

    // Función para formatear sin ceros finales
    fun formatearDecimalesSinCeroFinal(monto: Double): String {
        // Primero formatear manteniendo 2 decimales
        val montoFormateado = String.format("%.2f", monto)
        
        // Dividir en parte entera y parte decimal
        val partes = montoFormateado.split(DecimalFormatSymbols.getInstance().decimalSeparator)
        
        // Si hay más de una parte (hay decimales)
        if (partes.size > 1 && partes[1].length == 2) {
            // Si el segundo dígito decimal es 0, eliminarlo
            if (partes[1].endsWith('0')) {
                // Drops only one trailing zero: 12.50 gives "12.5" and 12.00 gives "12.0", while
                // 12.34 is returned unchanged.
                return montoFormateado.substring(0, montoFormateado.length - 1)
            }
        }
        
        return montoFormateado
    }

    /**
     * Maps the two-digit device key codes from handlerKeyOff to actions. The digit keys are not in
     * numeric order (31 is 6, 33 is 9, 37 is 0), and any code not listed does nothing.
     */
    private fun handleKeyPress(keyVal: String) {
        // Mapear los códigos de tecla a sus acciones
        when (keyVal) {
            "07" -> {
                aumentarFuente()
            }
            "09", "10" -> {
                prepararVenta("CDO")
            }
            "21" -> {
                cuotaArriba()
            }
            "22" -> {
                cuotaAbajo()
            }
            "23" -> volverAtras()
            "27" -> {
                tarjetaArriba()
            }
            "28" -> {
                tarjetaAbajo()
            }
            "30" -> {
                achicarFuente()
            }
            "31" -> {
                clickPopupNumerico("6")
            }
            "32" -> {
                clickPopupNumerico("7")
            }
            "33" -> {
                clickPopupNumerico("9")
            }
            "34" -> {
                clickPopupNumerico("8")
            }
            "36" -> {
                insertarLimpiar() // Limpiar
            }
            "37" -> {
                clickPopupNumerico("0")

            }
            "38" -> {
                clickPopupNumerico("1")
            }
            "39" -> {
                clickPopupNumerico("2")
            }
            "40" -> {
                clickPopupNumerico("3")
            }
            "41" -> {
                clickPopupNumerico("4")
            }
            "42" -> {
                clickPopupNumerico("5")
            }
        }
    }

    /**
     * Walks the view tree depth-first and turns each TextView's pixel size back into sp by
     * dividing by scaledDensity. It then adds delta and clamps the result to 8..40 sp; for example
     * 14 sp + 2 gives 16, and 39 sp + 2 gives 40. Buttons are TextView subclasses, so they resize
     * too.
     */
    private fun changeFontSizeForAllViews(viewGroup: ViewGroup, delta: Float) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            when (child) {
                is TextView -> {
                    // Incrementar o decrementar el tamaño actual
                    val nuevoSize = (child.textSize / resources.displayMetrics.scaledDensity) + delta
                    // Establecer límites para evitar tamaños extremos
                    val limitado = nuevoSize.coerceIn(8f, 40f)
                    child.setTextSize(TypedValue.COMPLEX_UNIT_SP, limitado)
                }
                is ViewGroup -> {
                    changeFontSizeForAllViews(child, delta)
                }
            }
        }
    }

    private fun aumentarFuente() {
        val rootView =findViewById<ViewGroup>(R.id.main)
        // R.id.main is the root ViewGroup of activity_tarjeta; each call moves every text size by
        // 2 sp within the clamp.
        changeFontSizeForAllViews(rootView, 2f) // Incrementa 2sp
    }

    private fun achicarFuente() {
        val rootView =findViewById<ViewGroup>(R.id.main)
        changeFontSizeForAllViews(rootView, -2f) // Decrementa 2sp
    }

    private fun volverAtras() {
        onBackPressed()
    }

    /**
     * Runs inside the background coroutine from onCreate, so the database reads stay off the main
     * thread. The installments are sorted by icuota, which makes the first match per card the
     * lowest installment count.
     */
    private fun traerTiposcondpago() {

        val cuotas = cuotasxcondpagoViewModel.traerTodasLasCuotasxcondpago().sortedBy { it.icuota }
        // Cards are sorted by itipo and then by description. Index 0 is the first of that order,
        // and an empty list throws below, where the first is taken.
        val tipos = tiposcondpagoViewModel.traerTodosLosTiposcondpago().sortedWith(compareBy<Tiposcondpago> { it.itipo }.thenBy { it.sdescripcion })


        // Actualizar tvNombre con la descripción (on the main thread: this runs in onCreate's background coroutine)
        runOnUiThread {
            cuotasxcondpago = cuotas
            tiposcondpago = tipos
            // The fields are assigned together on the UI thread, so the key handlers never see a
            // card list without its installment list.
            tarjetaSeleccionada = tiposcondpago[0]
            setearTextoTarjeta()
            seleccionarPrimeraCuota()
        }

    }

    /**
     * Rebuilds the installment list for the current card and selects its first entry, or null if
     * there is none. If tarjetaSeleccionada is null, the !! throws: on the esSAM4S path the list
     * and the selection are cleared, and on the other path the exception is rethrown.
     */
    private fun seleccionarPrimeraCuota() {
        try {
            cuotasxcondpagoFilter.clear()

            cuotasxcondpagoFilter = cuotasxcondpago.filter { it.scondpago == tarjetaSeleccionada!!.scondpago }.toMutableList()
            cuotaSeleccionada = if (cuotasxcondpagoFilter.isNotEmpty()) cuotasxcondpagoFilter[0] else null
            setearTextoCuota()
        } catch (e: Exception) {
            if (Globales.esSAM4S()) {
                Log.e("TarjetaActivity", "Error en seleccionarPrimeraCuota: ${e.message}", e)
                // En caso de error, simplemente establecemos valores nulos pero no detenemos la ejecución
                try {
                    // Limpiar la lista para evitar errores futuros
                    cuotasxcondpagoFilter.clear()
                    cuotaSeleccionada = null
                    setearTextoCuota()
                } catch (e2: Exception) {
                    Log.e("TarjetaActivity", "Error al recuperar: ${e2.message}", e2)
                }
            } else {
                throw e // En otras versiones, relanzar la excepción
            }
        }
    }

    fun setearTextoCuota() {
        // Shows "1" when no installment is selected, the same count that a coefficient of 1.0
        // implies.
        val texto = if (cuotaSeleccionada == null) "1" else cuotaSeleccionada!!.icuota.toString()
        tvCuotas.text = texto
    }

    /**
     * Moves to the previous installment and wraps around: with 3 entries, position 0 goes to 2.
     * With no selection, indexOf returns -1 and the selection stays null.
     */
    fun cuotaArriba() {
        val posActual = cuotasxcondpagoFilter.indexOf(cuotaSeleccionada)

        // Si no hay selección, queda sin cuota seleccionada
        if (posActual == -1) {
            cuotaSeleccionada = null
        } else {
            // Calculamos la posición anterior (con wrap-around)
            var nuevaPos = posActual - 1

            // Si llegamos al principio de la lista, vamos al final
            if (nuevaPos < 0) {
                nuevaPos = cuotasxcondpagoFilter.size - 1
            }

            // Actualizamos la cuota seleccionada
            cuotaSeleccionada = cuotasxcondpagoFilter[nuevaPos]
        }

        setearTextoCuota()
    }

    /**
     * Moves to the next installment and wraps around: with 3 entries, position 2 goes to 0. With
     * no selection, it stays null.
     */
    fun cuotaAbajo() {
        val posActual = cuotasxcondpagoFilter.indexOf(cuotaSeleccionada)

        // Si no hay selección, queda sin cuota seleccionada
        if (posActual == -1) {
            cuotaSeleccionada = null
        } else {
            // Calculamos la posición siguiente (con wrap-around)
            var nuevaPos = posActual + 1

            // Si llegamos al final de la lista, volvemos al principio
            if (nuevaPos >= cuotasxcondpagoFilter.size) {
                nuevaPos = 0
            }

            // Actualizamos la cuota seleccionada
            cuotaSeleccionada = cuotasxcondpagoFilter[nuevaPos]
        }

        setearTextoCuota()
    }

    fun setearTextoTarjeta() {
        // Shows "1" when no card is selected, otherwise the card description.
        val texto = if (tarjetaSeleccionada == null) "1" else tarjetaSeleccionada!!.sdescripcion
        tvNombre.text = texto
    }

    /**
     * Moves to the previous card and wraps around, then reselects the first installment for that
     * card. If the current card is not in the list, the card becomes null and
     * seleccionarPrimeraCuota takes its error path.
     */
    fun tarjetaArriba() {
        val posActual = tiposcondpago.indexOf(tarjetaSeleccionada)

        // Si no hay selección, queda sin tarjeta seleccionada
        if (posActual == -1) {
            tarjetaSeleccionada = null
        } else {
            // Calculamos la posición anterior (con wrap-around)
            var nuevaPos = posActual - 1

            // Si llegamos al principio de la lista, vamos al final
            if (nuevaPos < 0) {
                nuevaPos = tiposcondpago.size - 1
            }

            // Actualizamos la tarjeta seleccionada
            tarjetaSeleccionada = tiposcondpago[nuevaPos]
        }

        // Actualizar filtro de cuotas y el texto de UI
        seleccionarPrimeraCuota()
        setearTextoTarjeta()
    }

    /**
     * Moves to the next card and wraps around, then reselects the first installment for that card.
     */
    fun tarjetaAbajo() {
        val posActual = tiposcondpago.indexOf(tarjetaSeleccionada)

        // Si no hay selección, queda sin tarjeta seleccionada
        if (posActual == -1) {
            tarjetaSeleccionada = null
        } else {
            // Calculamos la posición siguiente (con wrap-around)
            var nuevaPos = posActual + 1

            // Si llegamos al final de la lista, volvemos al principio
            if (nuevaPos >= tiposcondpago.size) {
                nuevaPos = 0
            }

            // Actualizamos la tarjeta seleccionada
            tarjetaSeleccionada = tiposcondpago[nuevaPos]
        }

        // Actualizar filtro de cuotas y el texto de UI
        seleccionarPrimeraCuota()
        setearTextoTarjeta()
    }


    /**
     * Reads the printer state from PtUtil and updates the icon only when Globales.esSAM4S() is
     * true; otherwise it returns the stored value, -1 unless set.
     */
    private fun queState(): Int {
        if (Globales.esSAM4S()) {
            printStatus = PtUtil.quePrinterState()
            showState();
        }
        return printStatus
    }

    /**
     * Only status 0 shows the enabled printer icon; every other value, known or not, shows the
     * disabled one.
     */
    private fun showState() {
        when (printStatus) {
            -2, -1 ->
                iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)

            0 ->
                iconoImpresora.setImageResource(R.drawable.ic_print_white_24)

            1, 2, 3 ->
                iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            else -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
        }
    }

    /**
     * On the esSAM4S path it restores immersive mode, refreshes the printer icon, and registers
     * the key listener that onPause removes.
     */
    override fun onResume() {
        super.onResume()
        if (Globales.esSAM4S()) {

            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            queState()
            PtUtil.setScanListener(object : ScanListener{
                override fun onResult(res: Int, result: String) {
                    // Each result is a JSON array of objects with "code" and "action"; an empty
                    // string carries no keys and is ignored.
                    if (result.isEmpty())return
                    try {
                        val retobj = JSONArray(result)
                        for (i in 0 until retobj.length()) {
                            val obj = retobj.getJSONObject(i)
                            val keycode = obj.getInt("code")
                            val action = obj.getInt("action")
                            // Only codes 1..48 whose action equals KEY_UP (0) are posted to
                            // handlerKey, so each key acts once and not on both its events.
                            if (keycode in 1..48 && action == KEY_UP) {
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keycode, 0)
                                handlerKey.sendMessage(msg)
                            }
                        }
                    } catch (e: JSONException) {
                        // A malformed result is rethrown as an unchecked RuntimeException from
                        // inside the listener callback.
                        throw RuntimeException(e)
                    }


                }

            })
        }
    }



}
