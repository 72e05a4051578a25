package com.belnerel.express.registradora

import android.alx.PtUtil
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.network.Sincro
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.Totales
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs

class RegistradoraActivity() : AppCompatActivity() {
    private var labelAjustes: TextView? = null
    private var tvAjustes: TextView? = null
    private var labelVuelto: TextView? = null
    private var linearVuelto: LinearLayout? = null
    private var localPOS: LocalPOS? = null


    internal lateinit var ventaViewModel: VentaViewModel
    private lateinit var sincro: Sincro
    private var sam4sTicketPrinter: Sam4sTicketPrinter? = null

    private var departamentosManager: DepartamentosManager? = null
    private var productosSAM4SManager: ProductosSAM4SManager? = null

    private var labelTax: TextView? = null
    private var tvImporte: TextView? = null
    private var tvTax: TextView? = null
    private var tvDue: TextView? = null


   
    private var sumaIVAParaFacturaReimprimir: com.belnerel.express.ventas.SumaIVA? = null
    private var totalesParaFacturaReimprimir: Totales? = null
    private var ultimaVentaParaReimprimir: Ventas? = null
    private var ultimoClienteParaReimprimir: Clientes? = null
    private var ultimosItemsParaReimprimir: List<Ventasitems> = ArrayList()
    private var tarjetasParaFacturaReimprimir: List<Tarjetas> = ArrayList()
    private var movimientosCajaParaReimprimir: List<Movcaja> = listOf()
    private var renglonesParaFacturaReimprimir: List<RengVentas> = ArrayList()



    private var dialogoConfirmacionPSP: ImmersiveAlertDialog? = null
    internal var opcionConfirmacionPSP: PSPDialogOption = PSPDialogOption.GUARDAR

    private var mantenerTotalEnDisplayHastaNuevaVenta: Boolean = false

    private var subtotalValue: TextView? = null


    private var tvVuelto: TextView? = null
    private var ivMenu: ImageView? = null
    private var tvClientePredeterminado: TextView? = null



    private lateinit var progressBarSincro: ProgressBar
    private var iconoBateria: ImageView? = null
    private var iconoWifi: ImageView? = null
    private var iconoCajero: ImageView? = null
    private lateinit var iconoImpresora: ImageView
    private var tvHora: TextView? = null
    private var tvCajeroActual: TextView? = null




    private var tarjetas: Tarjetas = Tarjetas()
    private val printSize: Int = 18
    private val numeroCaracteres: Int = 32


    private var currentFontSize: Float = 18f

    
    private var productosDao: com.belnerel.express.database.ProductosDao? = null

    
     var printingDialog: ImmersiveAlertDialog? = null


    private lateinit var rvItems: RecyclerView
    private var posicionLista: Int = 0

    private var arrRubros: List<Productos> = ArrayList()
    private var rubrosFilterados: List<Productos> = ArrayList()

    private val syncIntentFilter: IntentFilter = IntentFilter("com.belnerel.express.SYNC_FINISHED")
    private val syncIntentFilterStart: IntentFilter = IntentFilter("com.belnerel.express.SYNC_STARTED")

    private val syncBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.belnerel.express.SYNC_FINISHED")
                // Two separate checks are used, so each action sets its own visibility and any
                // other action is ignored.
                progressBarSincro.visibility = View.INVISIBLE
            if (intent.action == "com.belnerel.express.SYNC_STARTED")
                progressBarSincro.visibility = View.VISIBLE
        }
    }

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                // A full battery is shown as charging too.
                val charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Both extras default to -1 when absent. scale>0 also prevents division by zero.
                if (scale > 0 && level >= 0) {
                    // The level is scaled to a percentage in float, then truncated. For example,
                    // level=45 and scale=50 give 90.
                    updateBatteryUI(((level * 100).toFloat() / scale).toInt(), charging)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The wifi icon is refreshed only on SAM4S devices.
            if (!Globales.esSAM4S()) {
                return
            }
            updateWifiStatus()
        }
    }

    private var rubroSeleccionado: Productos? = null

    private var ultimoDescuentoPendienteSAM4S: Double = 0.0

    /**
     * Handler() binds to the looper of the thread that builds the activity, so showState runs on
     * the UI thread even when queState is called elsewhere.
     */
    private val myHandle = object : Handler() {
        override fun handleMessage(message: Message) {
            if (message.what == 0) {
                showState()
            }
        }
    }

    private var handlerKey: Handler? = null
    private var handlerKeyOff: Handler? = null




    /* TECLADO VIRTUAL */
    private var modalEdicion: androidx.appcompat.app.AlertDialog? = null
    private var modalBuscadorRubro: androidx.appcompat.app.AlertDialog? = null
    private var modalDescuento: androidx.appcompat.app.AlertDialog? = null
    private var rubrosAdapterGlobal: RubrosAdapter? = null
    private var pluAdapter: PLUAdapter? = null
    private var rubroSeleccionadoGlobal: Productos? = null
    private var qwertyKeyboardEnabled: Boolean = true // Estado del teclado QWERTY visible/oculto

    private var tecladoVirtualHabilitado = false
    private var tecladoFisicoHabilitado = true
    /* Toggle para CapsLock en teclado completo */
    private var capsLockEnabled: Boolean = false

    private var totalBaseSinAjustesSAM4S: Double? = null
    private var totalRecargosAcumulado: Double = 0.0
    private var totalDescuentosAcumulado: Double = 0.0


    private fun obtenerDescuentoPendienteSAM4S(): Double {
        if (!Globales.esSAM4S()) {
            return 0.0
        }

        return try {
            val totales = ventaViewModel.totales
            // Totals may hold the discount with or without taxes, so the larger figure counts as
            // already registered.
            val descuentoRegistrado = maxOf(totales.totalDescuentosConImpuestos, totales.totalDescuentos)
            // A positive delta is discount accumulated on this screen that the totals do not show
            // yet.
            val descuentoPendiente = totalDescuentosAcumulado - descuentoRegistrado
            // Deltas within 0.0005 are float rounding and count as no pending discount.
            val descuentoNormalizado = if (abs(descuentoPendiente) > 0.0005) descuentoPendiente else 0.0

            if (descuentoNormalizado == 0.0) {
                Log.d(
                    "RegistradoraActivity",
                    "[SAM4S AJUSTES] Descuentos reflejados en totales. acumulado=${totalDescuentosAcumulado}, registrado=${descuentoRegistrado}"
                )
            } else {
                Log.d(
                    "RegistradoraActivity",
                    "[SAM4S AJUSTES] Descuento pendiente detectado: acumulado=${totalDescuentosAcumulado}, registrado=${descuentoRegistrado}, delta=${descuentoNormalizado}"
                )
            }

            descuentoNormalizado
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "[SAM4S AJUSTES] Error calculando descuento pendiente: ${e.message}")
            0.0
        }
    }

    internal fun recalcularTotalesViewModel() {
        ventaViewModel.totales.calcularTotales()
        // The pre-adjustment base is snapshotted only on SAM4S. Elsewhere it stays null, and the
        // live total is used.
        totalBaseSinAjustesSAM4S = if (Globales.esSAM4S()) {
            ventaViewModel.totales.total
        } else null
    }



    private fun calcularTotalConAjustes(): Double {
        val usaBaseAcumulada = Globales.esSAM4S()
        val totalBase = if (usaBaseAcumulada) {
            (totalBaseSinAjustesSAM4S ?: ventaViewModel.totales.total)
        } else {
            ventaViewModel.totales.total
        }

        if (!usaBaseAcumulada) {
            // Cleared so a stale SAM4S discount is never read on other devices.
            ultimoDescuentoPendienteSAM4S = 0.0
            return totalBase
        }

        val descuentoPendiente = obtenerDescuentoPendienteSAM4S()
        ultimoDescuentoPendienteSAM4S = descuentoPendiente

        // The SAM4S total is built from the base plus pending surcharges minus the pending
        // discount. With base=1000, recargos=50 and pending discount=30, the total is 1020.
        val total = totalRecargosAcumulado - descuentoPendiente + totalBase

        Log.d(
            "RegistradoraActivity",
            "[AJUSTES] Base=${totalBase}, RecargosPendientes=${totalRecargosAcumulado}, DescuentoPendiente=${descuentoPendiente}, TotalAjustado=${total}"
        )

        return total
    }

    private fun calcularFactorTotalActualSam4s(item: RengVentas): Double {
        val neto = item.rneto
        val impuestos = item.rimpinternos
        val baseConImpuestos = neto + impuestos
        // Returning 1.0 treats the item as undiscounted and avoids dividing by a zero or negative
        // base.
        if (baseConImpuestos <= 0.0) return 1.0

        // The discount percentage touches only the net, never the internal taxes. With neto=100,
        // impuestos=20 and discount=10, this gives 90+20 = 110, so the factor is 110/120 ≈ 0.9167.
        val montoActual = neto * (1 - item.discount / 100.0) + impuestos
        val factor = montoActual / baseConImpuestos

        Log.d(
            "RegistradoraActivity",
            "[SAM4S DESCUENTO] Factor actual item='${item.snombre}', neto=${neto}, interno=${impuestos}, discount%=${item.discount}, factor=${factor}"
        )

        // A discount below 0 or above 100 would push the factor outside 0..1, so it is clamped
        // before use.
        return factor.coerceIn(0.0, 1.0)
    }

    private fun calcularPorcentajeDescuentoSam4s(item: RengVentas, factorTotalDeseado: Double): Double {
        val neto = item.rneto
        val impuestos = item.rimpinternos
        val baseConImpuestos = neto + impuestos
        // A zero net would divide by zero in the percentage formula, so the item keeps its current
        // discount.
        if (neto <= 0.0 || baseConImpuestos <= 0.0) {
            Log.w(
                "RegistradoraActivity",
                "[SAM4S DESCUENTO] Datos inválidos para '${item.snombre}' (neto=${neto}, interno=${impuestos}). Se mantiene descuento actual."
            )
            return item.discount
        }

        val factorActual = calcularFactorTotalActualSam4s(item)
        // The requested factor multiplies the factor the item already has, so a new discount
        // stacks on any existing one instead of replacing it.
        val factorObjetivo = (factorActual * factorTotalDeseado).coerceIn(0.0, 1.0)
        // Turns a wanted total factor into a percentage off the net only. Internal taxes stay
        // undiscounted, so the cut on the net has to be larger. With neto=100, impuestos=20, no
        // prior discount and a wanted factor of 0.9, the target is 108. That needs
        // (120*0.1/100)*100 = 12%, since 100*0.88+20 = 108. The result is not bounded to 100.
        val porcentaje = (baseConImpuestos * (1 - factorObjetivo) / neto) * 100.0

        Log.d(
            "RegistradoraActivity",
            "[SAM4S DESCUENTO] Calculado nuevo descuento para '${item.snombre}': factorSolicitado=${factorTotalDeseado}, targetFactor=${factorObjetivo}, porcentaje=${porcentaje}"
        )

        return porcentaje
    }

    private fun esComprobanteCAEA(venta: Ventas?): Boolean {
        // A null sale or null idpvcaea counts as not CAEA. Only a positive id does.
        val idpvcaea = venta?.idpvcaea ?: 0
        return idpvcaea > 0
    }

    /* SINCRO */

    private fun sincronizar() {
        sincro.runSyncAdapterOnDemand()
    }

    private fun inicializarSincro() {
        sincro = Sincro.getSincro(this)
    }


    private fun init() {
        // Puts the print font under files/ttf so it can be reached by path through getTtfPath.
        copy(PRINT_FONT)

    }

    internal fun getTtfPath(name: String): String {
        return filesDir.absolutePath + File.separator + "ttf" + File.separator + name
    }

    fun copy(name: String) {
        val path = getTtfPath(name)
        val file = File(path)
        val parentFile = file.parentFile
        // mkdir creates a single level, which is enough because filesDir already exists.
        if (!parentFile.exists()) {
            parentFile.mkdir()
        }
        try {
            // An existing file is never overwritten, so the asset is copied only the first time.
            if (!file.exists()) {
                file.createNewFile()
                val inputStream = resources.assets.open(name)
                val outputStream = FileOutputStream(file)
                val buffer = ByteArray(7 * 1024)
                while (true) {
                    val count = inputStream.read(buffer)
                    // read returns -1 at end of stream, which ends the copy and closes both
                    // streams.
                    if (count > 0) {
                        outputStream.write(buffer, 0, count)
                    } else {
                        outputStream.close()
                        inputStream.close()
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Estado de la impresora
    private var printStatus = -1
    fun queState(): Int {
        try {
            printStatus = PtUtil.quePrinterState()
            myHandle.sendEmptyMessage(0)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // A failed query is reported as -1, which showState shows as "not found".
            printStatus = -1
        }
        // showState runs later through the handler, so the caller gets the status before the icon
        // and toast update.
        return printStatus
    }

    private fun showState() {
        val msg: String
        when (printStatus) {
            -2 -> msg = "time out"
            -1 -> msg = "not found"
            0 -> msg = "normal"
            1 -> msg = "no paper"
            2 -> msg = "over heat"
            3 -> msg = "over heat or no paper"
            else -> msg = "Not available"
        }

        // Only status 0 counts as ready. Every other code shows the disabled icon.
        if (printStatus == 0) {
            iconoImpresora.setImageResource(R.drawable.ic_print_white_24)
        } else {
            iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
        }

        // Toast distinto según estado si es SAM4S
        if (printStatus != 0) {
            if (Globales.esSAM4S()) {
                when (printStatus) {
                    // Codes 1 and 3 both involve paper, so on SAM4S they get the same long
                    // warning.
                    1 -> Toast.makeText(this, "⚠️ IMPRESORA SIN PAPEL\nRecargar papel para continuar", Toast.LENGTH_LONG).show()
                    3 -> Toast.makeText(this, "⚠️ IMPRESORA SIN PAPEL\nRecargar papel para continuar", Toast.LENGTH_LONG).show()
                    else -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }




    /* CONFIGURACION GENERALES */
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Normaliza decimales para SAM4S
     * - Valida que el número no sea NaN, infinito ni negativo (en ese caso devuelve 0.0)
     */
    private fun normalizarDecimalSAM4S(valor: Double): Double {
        // Values pass through unchanged on devices other than SAM4S.
        if (!com.belnerel.express.Globales.esSAM4S()) return valor

        return try {
            val normalizado = parsearDecimalRobustoConGlobales(valor)

            // NaN, infinite and negative results all become 0.0.
            if (normalizado.isNaN() || normalizado.isInfinite() || normalizado < 0) {
                android.util.Log.w("RegistradoraActivity", "Valor inválido detectado: $normalizado -> normalizando a 0.0")
                0.0
            } else {
                normalizado
            }
        } catch (e: Exception) {
            // On a parse error the original value is returned without the range checks.
            android.util.Log.w("RegistradoraActivity", "Error normalizando decimal SAM4S: $valor -> usando original")
            valor
        }
    }

    enum class PSPDialogOption {
        GUARDAR,
        CANCELAR
    }


    companion object {
        private var handlerPistolaTimeout: android.os.Handler? = null
        private var tiempoUltimaPistola = 0L
        private var interceptarPistola = true
        private var bufferPistola = ""
        private const val TIMEOUT_PISTOLA = 100L

        const val PRINT_FONT = "DroidSansMono.ttf"
        private const val PRINT_SIZE = 18
        const val PREF_SAM4S_VIRTUAL_KEYBOARD = "sam4s_virtual_keyboard_enabled"
        const val PREF_SAM4S_PHYSICAL_KEYBOARD = "sam4s_physical_keyboard_enabled"

        private const val DISPLAY_LOG_TAG = "DisplayBridge"
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val MAX_KEY = 49
    }
}
