/*
 * Runs the cash-register closing screen. A background load finds the open caja, sums its sales by
 * payment type and its cash movements, and shows them. The cashier then types the counted cash on
 * a keypad, which works from Android key events and from PtUtil hardware key codes. Those codes go
 * from the scan listener through handlerKey and handlerKeyOff into handleKeyPress. Accepting
 * computes rDiferencia = rTotBilletes − rSaldoDeCaja, and cerrandoCaja records a nonzero
 * difference as a Movcaja. cerrarCaja then saves the caja, prints the report, closes the open
 * cajas, opens a new caja and tries to open the drawer. The r* totals are plain fields written
 * from GlobalScope coroutines and read on the UI thread, so they hold whatever the latest load or
 * sync stored.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.caja.MovCajaCierreListAdapter
import com.belnerel.express.caja.ObtenerMovCaja
import com.belnerel.express.data.Cajas
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.CajasDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.TiposmovcajaDao
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

/**
 * Returns RESULT_OK with an empty Intent only after a successful close; leaving by back navigation
 * or the hardware back code just finishes, which leaves the default canceled result.
 */
class CierreCajaSam4sActivity : AppCompatActivity() {

    // Configuración impresora SAM4S
    private val printSize = PRINT_SIZE
    /**
     * Paper width in characters; every divisor line, the word wrap and the left/right layouts are
     * sized from it.
     */
    private val numeroCaracteres = Globales.NUMERO_C

    // Estado impresora SAM4S
    private var printStatus = -1
    /**
     * Set in onCreate from LocalPOS.getLocalPOS(); supplies idPV, usuario and idEmpresa to the DAO
     * queries, the printout and the adjustment movement.
     */
    internal lateinit var localPOS: LocalPOS
    /**
     * Stays empty until the background load in onCreate stores the open caja's id; a movement or
     * close started before that uses the empty id.
     */
    private var idcaja = ""

    // Navegación por teclado
    private var panelActual = 0 // 0 = panel izquierdo, 1 = panel derecho
    /**
     * Index in the right panel when panelActual is 1: 0 is the amount field (Enter clicks
     * Aceptar), 1 cards, 2 the MercadoPago button, 3 transfers. navegarArriba and navegarAbajo
     * wrap it within 0..3.
     */
    private var elementoActual = 0
    private val elementosPanel0: MutableList<View> = mutableListOf()
    private val elementosPanel1: MutableList<View> = mutableListOf()
    /**
     * While true, the first digit replaces whatever the amount shows instead of being appended;
     * the first digit, dot or backspace clears it.
     */
    private var primerIngreso = true
    private var separatorChar = '.'
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. queState can therefore run on the background printer thread while showState's Toast
     * is still shown on the UI thread.
     */
    private val myHandle = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) showState()
        }
    }

    /**
     * Shared view model; cerrarCaja writes cajas, rTotBilletes and rSaldoDeCaja into it, and
     * imprimirCierreDeCajaDirecto reads the printed figures back from there rather than from this
     * activity's fields.
     */
    lateinit var ventaViewModel: VentaViewModel
    private lateinit var scrollView: ScrollView

    // Views UI SAM4S
    private lateinit var textViewSaldoInicial: TextView
    private lateinit var textViewVentas: TextView
    private lateinit var textViewSaldoDeCaja: TextView
    private lateinit var textViewMovimientosDeCaja: TextView
    private lateinit var textViewPOS: TextView
    private lateinit var textViewFecha: TextView
    private lateinit var textViewHora: TextView
    private lateinit var textViewEfectivo: TextView
    private lateinit var textViewNombre: TextView // Tarjetas
    private lateinit var textViewMercadoPago: TextView
    private lateinit var textViewTransferencia: TextView
    private lateinit var tvNumericImporte: TextView
    private lateinit var tvPendienteCAEA: TextView
    private lateinit var adapter: MovCajaCierreListAdapter

    // Variables de total totales
    private var rVentaEfectivo = 0.0
    /**
     * rVentaTarjeta and the next three hold the open caja's sales for cards, MercadoPago, on
     * account and transfers; only the cash sales (rVentaEfectivo) enter the drawer balance.
     */
    private var rVentaTarjeta = 0.0
    private var rVentaMercadoPago = 0.0
    private var rVentaACredito = 0.0
    private var rVentaTransferencia = 0.0
    /**
     * Sum of every cash movement's saldo for idcaja, with a null saldo counted as 0.
     */
    private var rTotMovCaja = 0.0
    private var rSaldoInicial = 0.0
    /**
     * Saldo inicial + cash sales + movements; e.g. 500 + 1200 + (−300) = 1400.
     */
    private var rSaldoDeCaja = 0.0
    /**
     * Counted cash typed by the cashier, or 0.0 when a permitted cashier closes with no amount.
     */
    private var rTotBilletes = 0.0
    /**
     * rTotBilletes − rSaldoDeCaja: positive is a surplus, negative a shortage, zero closes without
     * an adjustment movement.
     */
    private var rDiferencia = 0.0
    private var gbMostrarVentas = true

    // Base de datos
    private lateinit var cajasDao: CajasDao
    private lateinit var movcajaDao: MovcajaDao
    private lateinit var tiposmovcajaDao: TiposmovcajaDao

    /**
     * Null until the background load finishes; cerrarCaja dereferences it with !!, so a close
     * started earlier fails into its catch and shows an error Toast.
     */
    private var caja: Cajas? = null


    /**
     * Decides whether the current cashier may close with no counted amount, reading the cashier
     * number from the CajeroSession preferences (1 if absent).
     */
    private fun cajeroActualPuedeCerrarSinArqueo(): Boolean {
        val prefsSesion = getSharedPreferences("CajeroSession", Context.MODE_PRIVATE)
        val cajeroActual = prefsSesion.getInt("cajero_actual", 1)
        val prefsUsuario = getSharedPreferences("UsuarioPrefs", Context.MODE_PRIVATE)
        // The permission key is per cashier; cashier 3 reads "C03_PUEDE_CIERRE_SIN_ARQUEO".
        val clavePermitirSinArqueo = String.format("C%02d_PUEDE_CIERRE_SIN_ARQUEO", cajeroActual)
        // With no stored value, only cashier 1 may close without counting.
        val permitirSinArqueoDefault = (cajeroActual == 1)

        return prefsUsuario.getBoolean(clavePermitirSinArqueo, permitirSinArqueoDefault)
    }

    /**
     * Copies the print font out of the assets so that PtUtil, which takes a file path, can use it.
     */
    private fun init() {
        copy(PRINT_FONT)
    }

    /**
     * Builds the path under filesDir where copy() places a font asset; every PtUtil.printerString
     * call in this class passes this path.
     */
    internal fun getTtfPath(name: String): String {
        return filesDir.absolutePath + File.separator + "" + File.separator + name
    }

    /**
     * Copies the asset only when the target file is missing, so later starts reuse the earlier
     * copy.
     */
    fun copy(name: String) {
        val filePath = getTtfPath(name)

        val desFile = File(filePath)
        val dir = desFile.getParentFile()
        // mkdir creates just the one missing parent level.
        if (dir.exists() == false) {
            dir.mkdir()
        }

        try {
            if (desFile.exists() == false) {
                desFile.createNewFile() // CREATE FILE

                val `is` = assets.open(name)
                val fos = FileOutputStream(desFile)

                // Copies in 7 KiB chunks until read returns 0 or −1 at end of stream.
                val buffer = ByteArray(1024 * 7)
                var read: Int
                while ((`is`.read(buffer).also { read = it }) > 0) {
                    fos.write(buffer, 0, read)
                }
                fos.close()
                `is`.close()
            }
        } catch (e: Exception) {
            // A failed copy deletes the partly written file, so the next start finds it missing
            // and tries again.
            e.printStackTrace()
            desFile.delete()
        }
    }

    /**
     * Returns the printer status code, or 0 on non-SAM4S devices without touching the printer. The
     * print and drawer paths stop on any nonzero value.
     */
    fun queState(): Int {
        if (!Globales.esSAM4S()) return 0
        // The code is kept in printStatus so that showState, which runs later on the main thread,
        // can read it.
        printStatus = PtUtil.quePrinterState()
        // Message 0 makes myHandle run showState on the main thread, so a background caller never
        // shows a Toast directly.
        myHandle.sendEmptyMessage(0)
        return printStatus
    }

    /**
     * Turns printStatus into a short text; e.g. 1 gives "no paper" and −2 gives "time out", and
     * any code not listed gives "Not available".
     */
    private fun showState() {
        val strResult: String
        when (printStatus) {
            0 -> strResult = "normal"
            -1 -> strResult = "not found"
            1 -> strResult = "no paper"
            2 -> strResult = "over heat"
            -2 -> strResult = "time out"
            3 -> strResult = "over heat or no paper"
            else -> strResult = "Not available"
        }
        // Status 0 shows nothing, so only problems reach the user.
        if (printStatus != 0) {
            Toast.makeText(this, strResult, Toast.LENGTH_SHORT).show()
        }
    }

    // Sincroniza los totales e imprime el cierre de caja con ventaViewModel
    private suspend fun imprimirCierreDeCaja(ventaViewModel: VentaViewModel, tieneCAEAPendientes: Boolean) {
        // Suspend variant of the print: it checks the printer, resyncs the totals from the
        // database, waits 200 ms, refuses to print without ventaViewModel.cajas and then prints on
        // Main. Any exception is shown as a long Toast, and the Toast is also posted on Main.
        if (!Globales.esSAM4S()) return

        // A nonzero printer state ends the method silently here; the Toast comes from showState
        // through queState.
        if (queState() != 0) return

        Log.d("CierreCajaSam4sActivity", "=== INICIANDO IMPRESIÓN CIERRE DE CAJA ===")

        try {
            Log.d("CierreCajaSam4sActivity", "[PRE-IMPRESIÓN] 🔄 Ejecutando sincronización final...")
            sincronizarTotalesCierreZ(ventaViewModel)

            // Runs after sincronizarTotalesCierreZ has written its totals into
            // ventaViewModel.cajas, so the values logged and printed below are the synced ones.
            delay(200) // Pausa breve para consistencia

            // Verificar que los valores están correctos antes de imprimir
            if (ventaViewModel.cajas == null) {
                Log.e("CierreCajaSam4sActivity", "❌ ERROR: ventaViewModel.cajas es null, no se puede imprimir")
                return
            }

            Log.d("CierreCajaSam4sActivity", "[VALORES FINALES IMPRESIÓN]")
            Log.d("CierreCajaSam4sActivity", "  ventaViewModel.cajas.rtotefectivo: ${ventaViewModel.cajas?.rtotefectivo}")
            Log.d("CierreCajaSam4sActivity", "  ventaViewModel.cajas.rtottarjetas: ${ventaViewModel.cajas?.rtottarjetas}")
            Log.d("CierreCajaSam4sActivity", "  ventaViewModel.cajas.rtotmercadopago: ${ventaViewModel.cajas?.rtotmercadopago}")

            // The print sequence is run on the Main dispatcher, the same way cerrarCaja calls it.
            withContext(Dispatchers.Main) {
                imprimirCierreDeCajaDirecto(ventaViewModel, tieneCAEAPendientes)
            }

        } catch (e: Exception) {
            Log.e("CierreCajaSam4sActivity", "❌ [ERROR] Error en imprimirCierreDeCaja: ${e.message}", e)
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@CierreCajaSam4sActivity,
                    "Error al imprimir cierre: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    // Configurar espaciado para cierre
    internal fun configurarEspaciadoCierre() {
        // Line spacing 4 is set before the report; an exception is only printed, and printing
        // continues with the current spacing.
        try {
            if (Globales.esSAM4S()) {
                PtUtil.setPrinterLineSpace(4)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One full-width line of '-' plus a newline; with numeroCaracteres 32 that is 32 dashes.
     */
    internal fun imprimirDivisorCierre() {
        if (!Globales.esSAM4S()) return
        val linea = "-".repeat(numeroCaracteres) + "\n"
        PtUtil.printerString(linea, printSize, getTtfPath(PRINT_FONT))
    }

    /**
     * Same as imprimirDivisorCierre but with '=', used around the count and difference block.
     */
    internal fun imprimirDobleDivisorCierre() {
        if (!Globales.esSAM4S()) return
        val linea = "=".repeat(numeroCaracteres) + "\n"
        PtUtil.printerString(linea, printSize, getTtfPath(PRINT_FONT))
    }



    /**
     * Empty text prints nothing; other text is wrapped to the paper width and each line is aligned
     * by gravedad before printing.
     */
    private fun imprimirLinea(texto: String, gravedad: Int = Gravity.START) {
        if (!Globales.esSAM4S()) return
        // Without this check the wrapper would receive a single empty word.
        if(texto.isEmpty()) return

        imprimirTextoAlineadoMultilinea(
            texto, numeroCaracteres, gravedad
        ) { linea ->
            PtUtil.printerString(linea + "\n", printSize, getTtfPath(PRINT_FONT))
        }
    }

    /**
     * Greedy word wrap: words split on single spaces are added to the current line while the line
     * plus a space plus the word fits in totalCaracteres. Each full line goes through
     * agregarLineaAlineada to functionImprimir. A word longer than the width is not split. Example
     * with width 10 and "CAJERO: JUAN PEREZ": 7+4+1 = 12 > 10 emits "CAJERO:", then 4+5+1 = 10
     * fits, giving "JUAN PEREZ".
     */
    private fun imprimirTextoAlineadoMultilinea(
        texto: String,
        totalCaracteres: Int,
        gravedad: Int,
        functionImprimir: (String) -> Unit
    ) {
        var lineaActual = ""

        // Divide el texto en palabras
        val palabras = texto.split(" ")

        // The test counts the joining space, so a built line never exceeds totalCaracteres unless
        // a single word does.
        for (palabra in palabras) {
            // Si agregar la palabra a la línea actual excede el maxCaracteres
            if (lineaActual.length + palabra.length + 1 > totalCaracteres) {
                // Imprime la línea actual
                agregarLineaAlineada(
                    lineaActual,
                    gravedad,
                    totalCaracteres,
                    functionImprimir
                )

                // Reinicia la línea con la nueva palabra
                lineaActual = palabra
            } else {
                // Agrega la palabra a la línea actual
                lineaActual = if (lineaActual.isEmpty()) palabra else "$lineaActual $palabra"
            }
        }

        // Imprime cualquier texto restante
        if (lineaActual.isNotEmpty()) {
            // The last partial line is emitted here, since the loop only emits a line when the
            // next word does not fit.
            agregarLineaAlineada(
                lineaActual,
                gravedad,
                totalCaracteres,
                functionImprimir
            )
        }
    }

    /**
     * Pads a line for the chosen gravity and hands it to functionImprimir; START and any gravity
     * not listed leave it unchanged.
     */
    private fun agregarLineaAlineada(
        linea: String,
        gravedad: Int,
        totalCaracteres: Int,
        functionImprimir: (String) -> Unit
    ) {
        // Can be negative for an over-long word; padStart then returns the line unchanged.
        val espacios: Int = totalCaracteres - linea.length
        var lineaImpresion = linea

        when (gravedad) {
            Gravity.START -> lineaImpresion = linea
            // Puts half of the free space on the left: width 32 and "CIERRE DE CAJA" (14) give
            // espacios 18, padStart(9 + 14), so 9 leading spaces.
            Gravity.CENTER -> lineaImpresion =
                linea.padStart((espacios / 2 + linea.length), ' ') // Alineación centrada
            // Right-aligns by padding on the left up to the full width.
            Gravity.END -> lineaImpresion = linea.padStart(totalCaracteres, ' ') // Alineación derecha
            else -> {}        // Alineación a izquierda
        }
        functionImprimir(lineaImpresion)
    }



    /**
     * Prints the text bold and centered, both by the printer's alignment type 1 and by padding
     * each wrapped line. Bold and alignment 0 are restored afterwards so later lines print
     * normally.
     */
    internal fun imprimirTitulo(texto: String) {
        if (!Globales.esSAM4S()) return
        PtUtil.setPrinterBold(true)
        PtUtil.setPrinterAlignType(1)
        imprimirTextoAlineadoMultilinea(texto, numeroCaracteres, Gravity.CENTER) { linea ->
            PtUtil.printerString(linea + "\n", printSize, getTtfPath(PRINT_FONT))
        }
        PtUtil.setPrinterAlignType(0)
        PtUtil.setPrinterBold(false)
    }

    /**
     * Builds one line with Globales.textoIzquierdaDerecha from the label, the value, the paper
     * width and a right-column width (8 by default), then prints it with a newline.
     */
    private fun imprimirTextoIzquierdaDerecha(izquierda: String, derecha: String, iCaracteresDerecha: Int = 8) {
        if (!Globales.esSAM4S()) return
        val linea =
            Globales.textoIzquierdaDerecha(
                izquierda,
                derecha,
                numeroCaracteres,
                iCaracteresDerecha
            ) + "\n"

        PtUtil.printerString(linea, printSize, getTtfPath(PRINT_FONT))
    }



    internal fun imprimirEspacioCierre() {
    }

    private fun imprimirDivisor() {
        if (!Globales.esSAM4S()) return
        val linea = "-".repeat(numeroCaracteres) + "\n"
        PtUtil.printerString(linea, printSize, getTtfPath(PRINT_FONT))
    }

    /**
     * Feeds cantidad empty lines; the report ends with 3 to move the paper past the tear bar area,
     * and 0 or a negative count prints nothing.
     */
    internal fun imprimirLineas(cantidad: Int) {
        if (!Globales.esSAM4S()) return
        repeat(cantidad) {
            PtUtil.printerString("\n", printSize, getTtfPath(PRINT_FONT))
        }
    }

    // Sumar totales de tarjetas en listado
    private fun sumarTotalesTarjetaEnTarjeta(tarjetas: List<Tarjetas>): Double {
        // Adds totalConCoeficiente for each entry whose tipo is not exactly "efectivo"; the
        // comparison is case-sensitive.
        var total = 0.0
        for (tarjeta in tarjetas) {
            if (tarjeta.tipo != "efectivo") {
                total += tarjeta.totalConCoeficiente
            }
        }
        return total
    }

    // Obtener PV de venta (para CAEA)
    private fun obtenerPV(venta: Ventas): Int {
        // Uses idpvcaea only when it is non-null and above 0; e.g. idpvcaea 0 or null falls back
        // to idpv.
        return venta.idpvcaea?.takeIf { it > 0 } ?: venta.idpv
    }

    // Override para manejar teclas
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // BACK removes the last typed character instead of leaving the screen, and DEL resets the
        // amount to "0"; both return true so the system does nothing more.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                insertarBorrar()
                true
            }
            KeyEvent.KEYCODE_DEL -> {
                insertarLimpiar()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Digits are handled on key up; comma, numpad dot and numpad comma all insert the '.'
     * separator. Space and Enter click Aceptar, whose listener checks isEnabled itself, because
     * performClick runs the listener even on a disabled button.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_0 -> insertarCero()
            KeyEvent.KEYCODE_1 -> insertarNumero("1")
            KeyEvent.KEYCODE_2 -> insertarNumero("2")
            KeyEvent.KEYCODE_3 -> insertarNumero("3")
            KeyEvent.KEYCODE_4 -> insertarNumero("4")
            KeyEvent.KEYCODE_5 -> insertarNumero("5")
            KeyEvent.KEYCODE_6 -> insertarNumero("6")
            KeyEvent.KEYCODE_7 -> insertarNumero("7")
            KeyEvent.KEYCODE_8 -> insertarNumero("8")
            KeyEvent.KEYCODE_9 -> insertarNumero("9")
            KeyEvent.KEYCODE_COMMA -> insertarPunto()
            KeyEvent.KEYCODE_NUMPAD_DOT -> insertarPunto()
            KeyEvent.KEYCODE_NUMPAD_COMMA -> insertarPunto()
            KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER -> findViewById<Button>(R.id.buttonAceptar).performClick()
            else -> return super.onKeyUp(keyCode, event)
        }
        return true
    }

    // Definición manual de KEY_DOWN y KEY_UP
    companion object {
        /**
         * PRINT_FONT is both the asset name and the file name under filesDir; PRINT_SIZE is the
         * size given to every printerString call; MAX_KEY is the exclusive upper bound for
         * hardware key codes; KEY_UP matches the "action" value in the scan listener's JSON;
         * MSG_KEY_NUMBER is the Message.what used by both key handlers.
         */
        const val PRINT_FONT = "DroidSansMono.ttf"
        private const val PRINT_SIZE = 18
        private const val MAX_KEY = 49
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val MSG_KEY_NUMBER = 1

    }

    /**
     * Receives the two-digit codes made by handlerKeyOff (code 9 arrives as "09") and maps them to
     * keypad actions. The key sound plays first for every code, including ones not mapped. Both
     * "46" and "36" clear the amount.
     */
    private fun handleKeyPress(keyVal: String) {
        // Reproducir sonido para cualquier tecla
        KeySoundManager.playKeySound(this)

        when(keyVal) {
            // Números
            "38" -> insertarNumero("1")
            "39" -> insertarNumero("2")
            "40" -> insertarNumero("3")
            "41" -> insertarNumero("4")
            "42" -> insertarNumero("5")
            "31" -> insertarNumero("6")
            "32" -> insertarNumero("7")
            "34" -> insertarNumero("8")
            "33" -> insertarNumero("9")
            "46" -> insertarLimpiar()
            "35" -> insertarPunto()
            "37" -> insertarCero()
            "36" -> insertarLimpiar()
            "09" -> { // Enter
                // In the right panel Enter activates the element chosen by elementoActual; from
                // the left panel it always clicks Aceptar.
                if (panelActual == 1) {
                    // Activar botón actual del panel derecho
                    when(elementoActual) {
                        0 -> findViewById<Button>(R.id.buttonAceptar).performClick() // Importe
                        1 -> findViewById<Button>(R.id.buttonTarjetas).performClick() // Tarjetas
                        2 -> findViewById<Button>(R.id.buttonMercadoPago).performClick() // MercadoPago
                        3 -> findViewById<Button>(R.id.buttonTransferencia).performClick() // Transferencia
                    }
                } else {
                    // Desde panel izquierdo, aceptar
                    val buttonAceptar = findViewById<Button>(R.id.buttonAceptar)
                    buttonAceptar.performClick()
                }
            }
            "28" -> navegarIzquierda() // Izquierda
            "06" -> navegarDerecha() // Derecha
            "21" -> navegarArriba() // Arriba
            "22" -> navegarAbajo() // Abajo
            "23" -> volverAtras() // Atrás
        }
    }

    private fun desplazarArriba() {
        navegarArriba()
    }

    private fun desplazarAbajo() {
        navegarAbajo()
    }

    /**
     * Only acts from the right panel; it resets the selection and scrolls the left panel back to
     * its top.
     */
    private fun navegarIzquierda() {
        if (panelActual == 1) {
            panelActual = 0
            elementoActual = 0
            actualizarFocoVisual()
            // Forzar scroll al inicio del panel izquierdo
            scrollView.smoothScrollTo(0, 0)
        }
    }

    /**
     * Only acts from the left panel; it selects the amount field and gives it focus so typed
     * digits land there.
     */
    private fun navegarDerecha() {
        if (panelActual == 0) {
            panelActual = 1
            elementoActual = 0
            actualizarFocoVisual()
            // Asegurar que el EditText tenga el foco para el teclado numérico
            tvNumericImporte.requestFocus()
        }
    }
    /**
     * In the left panel the arrows scroll by 200 px; in the right panel they move the selection,
     * wrapping from 0 to 3.
     */
    private fun navegarArriba() {
        if (panelActual == 0) {
            // Panel izquierdo: mover scroll hacia arriba
            scrollView.smoothScrollBy(0, -200)
        } else {
            // Panel derecho: navegar entre botones
            elementoActual = if (elementoActual == 0) 3 else elementoActual - 1
            actualizarFocoVisual()
        }
    }

    /**
     * Mirror of navegarArriba: the left panel scrolls down 200 px, the right selection wraps from
     * 3 back to 0.
     */
    private fun navegarAbajo() {
        if (panelActual == 0) {
            // Panel izquierdo: mover scroll hacia abajo
            scrollView.smoothScrollBy(0, 200)
        } else {
            // Panel derecho: navegar entre botones
            elementoActual = if (elementoActual == 3) 0 else elementoActual + 1
            actualizarFocoVisual()
        }
    }

    /**
     * Does nothing off SAM4S. It first resets the three payment buttons to transparent with gray
     * text, then highlights the selected one in accent with white text. Index 0, the amount field,
     * highlights no button, and Aceptar is never restyled here.
     */
    private fun actualizarFocoVisual() {
        if (!Globales.esSAM4S()) return

        // Limpiar todos los focos primero
        val buttonTarjetas = findViewById<Button>(R.id.buttonTarjetas)
        buttonTarjetas.backgroundTintList = ContextCompat.getColorStateList(this, android.R.color.transparent)
        buttonTarjetas.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray))

        val buttonMercadoPago = findViewById<Button>(R.id.buttonMercadoPago)
        buttonMercadoPago.backgroundTintList = ContextCompat.getColorStateList(this, android.R.color.transparent)
        buttonMercadoPago.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray))

        val buttonTransferencia = findViewById<Button>(R.id.buttonTransferencia)
        buttonTransferencia.backgroundTintList = ContextCompat.getColorStateList(this, android.R.color.transparent)
        buttonTransferencia.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray))

        // Aplicar foco al elemento actual (SOLO panel derecho)
        if (panelActual == 1) {
            when(elementoActual) {
                1 -> {
                    buttonTarjetas.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    buttonTarjetas.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                }
                2 -> {
                    buttonMercadoPago.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    buttonMercadoPago.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                }
                3 -> {
                    buttonTransferencia.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    buttonTransferencia.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                }
            }
        }
    }

    // Inicializar navegación (enfocar panel derecho)
    private fun inicializarNavegacion() {
        // Needs tvNumericImporte to be assigned first, so onCreate calls it after findViewById for
        // the amount field.
        panelActual = 1 // Empezar en panel derecho
        elementoActual = 0 // Empezar en campo importe
        actualizarFocoVisual()
        tvNumericImporte.requestFocus()
        actualizarEstadoBotonCerrar() // Actualizar estado inicial del botón

    }
    /**
     * A cashier allowed to close without counting always gets an enabled button labelled cierrez.
     * Any other cashier gets it enabled only when the text is not "", "0" or "0.00", and otherwise
     * sees "Ingrese Monto". "0." counts as an amount here, but the Aceptar listener then parses it
     * as 0.0 and stops with the no-tickets message when the balance is not 0.
     */
    private fun actualizarEstadoBotonCerrar() {
        val cajeroActualPuede = cajeroActualPuedeCerrarSinArqueo()
        val buttonAceptar = findViewById<Button>(R.id.buttonAceptar)

        if (cajeroActualPuede) {
            // Siempre habilitar si puede cerrar sin arqueo
            buttonAceptar.isEnabled = true
            buttonAceptar.text = getString(R.string.cierrez)
        } else {
            // Cajeros que SÍ requieren arqueo: solo validar si no hay monto
            val textoActual = tvNumericImporte.text.toString()
            val tieneMonto = textoActual.isNotEmpty() && textoActual != "0" && textoActual != "0.00"

            buttonAceptar.isEnabled = tieneMonto // Solo habilitar con monto válido
            buttonAceptar.text = if (tieneMonto) getString(R.string.cierrez) else "Ingrese Monto"
        }
    }
    /**
     * Finishes without setResult, so the caller receives the default canceled result.
     */
    private fun volverAtras() {
        finish()
    }

    // Lógica de importe
    fun insertarNumero(num: String) {
        // Asegurar que el EditText tenga el foco cuando se presionan números
        if (!tvNumericImporte.isFocused) {
            // Typing a digit anywhere moves the selection back to the amount field.
            tvNumericImporte.requestFocus()
            panelActual = 1
            elementoActual = 0
            actualizarFocoVisual()
        }

        var importe = 0.0
        val sImporte = tvNumericImporte.text.toString()

        // The first entry and the reset value "0" are replaced outright; the num argument can also
        // be "0." when it comes from insertarPunto or insertarCero.
        if (primerIngreso || (sImporte == "0")) {
            tvNumericImporte.text = num
            primerIngreso = false
        } else {
            val sNuevo = sImporte + num
            importe = GetDecimalStringAnyLocaleAsDouble(sNuevo)

            if (importe < 0.0) importe = 0.0
            if (importe > 999999999.0) importe = 999999999.0

            // The display form depends on the separator. With none the value is shown as an
            // integer ("12" + "3" → "123"). A trailing separator is kept ("12" + "." → "12.").
            // Otherwise the value is rounded to two decimals with a trailing zero trimmed: "12." +
            // "5" → "12.5", and "1.25" + "9" → 1.259 → "1.26". Values above 999999999 are clamped,
            // so "999999999" + "9" stays 999999999.
            if (sNuevo.indexOf(separatorChar) == -1) tvNumericImporte.text = "" + importe.toLong()
            else if (sNuevo.indexOf(separatorChar) == sNuevo.length - 1) tvNumericImporte.text = "" + importe.toLong() + separatorChar
            else tvNumericImporte.text = formatearDecimalesSinCeroFinal(importe)
        }

        actualizarEstadoBotonCerrar()

    }

    fun GetDecimalStringAnyLocaleAsDouble(value: String): Double {
        // Si el valor es vacío, devuelve 0.0 para evitar excepciones
        if (value.isEmpty()) {
            return 0.0
        }

        // Si encontramos un punto, asumimos formato inglés/SAM4S (.)
        val separadorPunto = '.'

        if (value.indexOf(separadorPunto) != -1) {
            try {
                // Para un parsing de doble simple como '1234.50', se puede usar toDouble()
                return value.toDouble()

            } catch (e: NumberFormatException) {
                return 0.0
            }
        }

        // Si no hay punto, asumimos que podría ser formato Espanol/Europeo (,)
        // Usamos NumberFormat para manejar la coma como decimal y el punto como miles si existiera.
        val format = NumberFormat.getInstance(Locale.getDefault())
        return try {
            format.parse(value).toDouble()
        } catch (e: ParseException) {
            // Si falla y hay una coma (,), intentamos forzar a inglés
            try {
                value.replace(",", ".").toDouble()
            } catch (e: NumberFormatException) {
                0.0
            }
        }
    }

    /**
     * Formats with two decimals in US style and drops the last digit when it is '0': 12.5 →
     * "12.50" → "12.5", 12.0 → "12.0", 7.25 → "7.25".
     */
    fun formatearDecimalesSinCeroFinal(monto: Double): String {
        val form_decimales = String.format(Locale.US, "%.2f", monto)
        val splitKotlin = form_decimales.split(DecimalFormatSymbols.getInstance(Locale.US).decimalSeparator)

        if (splitKotlin.size > 1 && splitKotlin[1].length == 2 && splitKotlin[1].endsWith('0')) {
            return form_decimales.substring(0, form_decimales.length - 1)
        }
        return form_decimales
    }

    fun insertarPunto() {
        // Asegurar que el EditText tenga el foco
        if (!tvNumericImporte.isFocused) {
            // Same focus move as in insertarNumero, so the separator always goes into the amount.
            tvNumericImporte.requestFocus()
            panelActual = 1
            elementoActual = 0
            actualizarFocoVisual()
        }

        val sImporte = tvNumericImporte.text.toString()

        // The first entry goes through insertarNumero("0."), which replaces the text with "0." and
        // clears primerIngreso. Empty text becomes "0." directly, text without a separator gets
        // one appended, and a second separator is ignored.
        if (primerIngreso) {
            insertarNumero("0$separatorChar")
        } else if (sImporte.indexOf(separatorChar) == -1) {
            if (sImporte.isEmpty()) {
                tvNumericImporte.text = "0$separatorChar"
                return
            }
            insertarNumero("$separatorChar")
        }
        actualizarEstadoBotonCerrar()

    }

    fun insertarCero() {
        // Asegurar que el EditText tenga el foco
        if (!tvNumericImporte.isFocused) {
            // Same focus move as in insertarNumero.
            tvNumericImporte.requestFocus()
            panelActual = 1
            elementoActual = 0
            actualizarFocoVisual()
        }

        val sImporte = tvNumericImporte.text.toString()

        // A zero typed as the first character starts a decimal ("0."); otherwise it is appended,
        // so "5" becomes "50".
        if (primerIngreso || sImporte.isEmpty()) {
            insertarNumero("0$separatorChar")
        } else {
            insertarNumero("0")
        }
        actualizarEstadoBotonCerrar()
    }

    fun insertarLimpiar() {
        // Asegurar que el EditText tenga el foco
        if (!tvNumericImporte.isFocused) {
            // Same focus move as in insertarNumero.
            tvNumericImporte.requestFocus()
            panelActual = 1
            elementoActual = 0
            actualizarFocoVisual()
        }

        // "0" is treated as empty by insertarNumero and by both button checks, so the next digit
        // replaces it and a cashier who needs to count gets a disabled Aceptar.
        tvNumericImporte.text = "0"
        actualizarEstadoBotonCerrar() // Actualizar estado del botón

    }

    fun insertarBorrar() {
        // Asegurar que el EditText tenga el foco
        if (!tvNumericImporte.isFocused) {
            // Same focus move as in insertarNumero.
            tvNumericImporte.requestFocus()
            panelActual = 1
            elementoActual = 0
            actualizarFocoVisual()
        }

        var numero = tvNumericImporte.text.toString()

        // Clearing primerIngreso makes the next digit append to what is left: "125", backspace,
        // "3" gives "123".
        if (primerIngreso) {
            primerIngreso = false
        }

        if (numero.isNotEmpty()) {
            tvNumericImporte.text = numero.substring(0, numero.length - 1)
        }
        actualizarEstadoBotonCerrar() // Actualizar estado del botón

    }

    // Cerrar caja
    private fun cerrarCaja() {
        // Runs the close in a coroutine. It copies the caja and counted values into the view
        // model, resyncs the totals on SAM4S and fills the caja's closing fields. It then saves
        // the caja, prints, closes the open cajas and opens a new caja with 0.0. Last, on the UI
        // thread, it shows a Toast, tries the drawer, sets RESULT_OK and finishes.
        Log.d("CierreCajaSam4sActivity", "=== INICIANDO CIERRE DE CAJA ===")

        // GlobalScope is not tied to the activity's lifecycle, so the close keeps running even if
        // the screen goes away.
        GlobalScope.launch {
            try {
                ventaViewModel.cajas = caja
                ventaViewModel.rTotBilletes = rTotBilletes
                ventaViewModel.rSaldoDeCaja = rSaldoDeCaja

                Log.d("CierreCajaSam4sActivity", "[INICIALIZACIÓN] ventaViewModel.cajas asignado")
                Log.d("CierreCajaSam4sActivity", "${caja?.id}")

                // ⏳ SINCRONIZACIÓN OBLIGATORIA (sin saltarse para SAM4S)
                if (Globales.esSAM4S()) {
                    // The sync can replace the rVenta* fields with fresh database sums before they
                    // are copied into caja below; rSaldoDeCaja and rDiferencia keep their values
                    // from the Aceptar click.
                    Log.d("CierreCajaSam4sActivity", "[CIERRE] Ejecutando sincronización OBLIGATORIA...")

                    sincronizarTotalesCierreZ(ventaViewModel)

                    // Pequeña pausa adicional
                    delay(400)

                    Log.d("CierreCajaSam4sActivity", "[POST-SYNC] Valores después de sincronización:")
                    Log.d("CierreCajaSam4sActivity", "[POST-SYNC]   rVentaEfectivo: $rVentaEfectivo")
                    Log.d("CierreCajaSam4sActivity", "[POST-SYNC]   ventaViewModel.cajas.rtotefectivo: ${ventaViewModel.cajas?.rtotefectivo}")
                    Log.d("CierreCajaSam4sActivity", "[POST-SYNC] TOTAL VENTAS SINCRONIZADO: ${rVentaEfectivo + rVentaTarjeta + rVentaMercadoPago + rVentaACredito + rVentaTransferencia}")
                }

                // Actualizar objeto caja
                caja!!.apply {
                    // Any exception here, including the !! on a caja that is not loaded yet, goes
                    // to the catch, which only shows an error Toast.
                    fcierre = Globales.nowString()
                    soperadorcierre = localPOS.usuario
                    // Works out to the counted amount: saldo 1000 and counted 950 give rDiferencia
                    // −50, so rsaldofinal is 950.
                    rsaldofinal = rSaldoDeCaja + rDiferencia
                    rtotefectivo = rVentaEfectivo
                    rtottarjetas = rVentaTarjeta
                    rtotmercadopago = rVentaMercadoPago
                    rtotacredito = rVentaACredito
                    rdiferencia = rDiferencia
                    rtotmovcaja = rTotMovCaja
                    rtottransferencias = rVentaTransferencia
                    updatedon = null
                }

                ventaViewModel.cajas = caja

                Log.d("CierreCajaSam4sActivity", "[FINAL] ventaViewModel.cajas.rtotefectivo: ${ventaViewModel.cajas?.rtotefectivo}")
                Log.d("CierreCajaSam4sActivity", "[FINAL] ventaViewModel.cajas.rtottarjetas: ${ventaViewModel.cajas?.rtottarjetas}")

                // 🔄 Actualizar UI
                runOnUiThread {
                    mostrarTotales()
                }

                // 💾 Guardar en BD
                Log.d("CierreCajaSam4sActivity", "[BD] Guardando caja actualizada...")
                // Saved before printing and before cerrarCajasAbiertas, so the stored caja carries
                // the closing totals when it is closed.
                cajasDao.actualizarCaja(caja!!)

                if (Globales.esSAM4S()) {
                    Log.d("CierreCajaSam4sActivity", "[IMPRESIÓN] Imprimiendo ANTES de cerrar cajas...")

                    // Verificar si hay CAEAs pendientes (pero NO sincronizar aún)
                    val db = ExpressRoomDatabase.getDatabase(this@CierreCajaSam4sActivity)!!
                    // The count only decides whether the printout ends with the pending-CAEA
                    // warning; nothing is sent or synced here.
                    val ventasPendientes = db.ventasDao().traerCountVentasParaRecibosCAEA()
                    val tieneCAEAPendientes = ventasPendientes > 0

                    // Verificar valores antes de imprimir
                    Log.d("CierreCajaSam4sActivity", "[PRE-IMPRESIÓN CRÍTICO] ventaViewModel.cajas?.rtotefectivo: ${ventaViewModel.cajas?.rtotefectivo}")

                    // Imprimir en el hilo principal
                    withContext(Dispatchers.Main) {
                        // withContext suspends until printing returns, so the open cajas are
                        // closed only after the report has been sent.
                        imprimirCierreDeCajaDirecto(ventaViewModel, tieneCAEAPendientes)
                    }
                }

                // 📦 Operaciones de BD - Cerrar cajas abiertas
                Log.d("CierreCajaSam4sActivity", "[OPERACIONES] Cerrando cajas abiertas...")
                // Closes the open cajas for this idPV with the current time and user, passing
                // idcaja.
                cajasDao.cerrarCajasAbiertas(
                    Globales.nowString(),
                    localPOS.usuario,
                    idcaja,
                    localPOS.idPV
                )

                Log.d("CierreCajaSam4sActivity", "[OPERACIONES] Abriendo nueva caja...")
                // Opens the next caja with an initial balance of 0.0.
                Globales.abrirCaja(this@CierreCajaSam4sActivity, 0.0)

                // 🏁 Mostrar mensaje de éxito
                runOnUiThread {
                    Toast.makeText(
                        this@CierreCajaSam4sActivity,
                        getString(R.string.cash_close_cash_closed),
                        Toast.LENGTH_SHORT
                    ).show()

                    Log.d("CierreCajaSam4sActivity", "✅ [ÉXITO] Cierre de caja completado")
                    if (Globales.esSAM4S()) {
                        // Esperar un poco antes de abrir el cajón
                        Thread.sleep(300)
                        // The main thread pauses 300 ms first, then abrirCajonCierre checks the
                        // printer and starts its own thread.
                        abrirCajonCierre() // Abrir el cajón después de la impresión
                    }

                    this@CierreCajaSam4sActivity.setResult(RESULT_OK, Intent())
                    this@CierreCajaSam4sActivity.finish()
                }

            } catch (e: Exception) {
                Log.e("CierreCajaSam4sActivity", "❌ [ERROR] Error en cierre de caja: ${e.message}", e)
                runOnUiThread {
                    Toast.makeText(
                        this@CierreCajaSam4sActivity,
                        "Error al cerrar caja: ${e.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    // Actualizar totales
    private fun actualizarTotales() {
        // Loads the five sales sums for the open caja of idPV in a coroutine, with a null sum
        // counted as 0.0, then sums the movements and derives rSaldoDeCaja. onCreate shows the
        // totals right after starting this, and actualizarUITotales at the end shows them again
        // once the numbers are in.
        GlobalScope.launch {
            rVentaEfectivo = cajasDao.obtenerSaldoVentaEfectivoCajaAbierta(localPOS.idPV) ?: 0.0
            rVentaTarjeta = cajasDao.obtenerSaldoVentaTarjetaCajaAbierta(localPOS.idPV) ?: 0.0
            rVentaMercadoPago = cajasDao.obtenerSaldoVentaMercadoPagoCajaAbierta(localPOS.idPV) ?: 0.0
            rVentaACredito = cajasDao.obtenerSaldoVentaACreditoCajaAbierta(localPOS.idPV) ?: 0.0
            rVentaTransferencia = cajasDao.obtenerSaldoVentaTransferenciasCajaAbierta(localPOS.idPV) ?: 0.0
            rTotMovCaja = 0.0

            // rTotMovCaja was reset just above, so the total is rebuilt on every call rather than
            // added to.
            val listMovCaja: List<ObtenerMovCaja> = cajasDao.obtenerMovCaja(idcaja, localPOS.idPV)
            for (movcaja in listMovCaja) {
                // A null saldo is written back as 0.0 in the returned object before it is added.
                if (movcaja.saldo == null) movcaja.saldo = 0.0
                rTotMovCaja += movcaja.saldo!!
            }

            // Calcular saldo de caja
            rSaldoDeCaja = (caja?.rsaldoinicial ?: 0.0) + rVentaEfectivo + rTotMovCaja

            // rSaldoDeCaja, computed just above, adds only cash sales to saldo inicial and
            // movements; card, MercadoPago, credit and transfer sales are shown but never added.
            Log.d("CierreCajaSam4sActivity", "[ACTUALIZAR TOTALES] rVentaEfectivo: $rVentaEfectivo")
            Log.d("CierreCajaSam4sActivity", "[ACTUALIZAR TOTALES] rVentaTarjeta: $rVentaTarjeta")
            Log.d("CierreCajaSam4sActivity", "[ACTUALIZAR TOTALES] rVentaMercadoPago: $rVentaMercadoPago")
            Log.d("CierreCajaSam4sActivity", "[ACTUALIZAR TOTALES] rVentaACredito: $rVentaACredito")
            Log.d("CierreCajaSam4sActivity", "[ACTULIZAR TOTALES] rVentaTransferencia: $rVentaTransferencia")
            Log.d("CierreCajaSam4sActivity", "[ACTUALIZAR TOTALES] rTotMovCaja: $rTotMovCaja")
            Log.d("CierreCajaSam4sActivity", "[ACTUALIZAR TOTALES] rSaldoDeCaja: $rSaldoDeCaja")

            actualizarUITotales()
        }
    }

    // Mostrar totales
    private fun mostrarTotales() {
        // textViewVentas and textViewEfectivo both show rVentaEfectivo, and textViewNombre shows
        // the card total.
        gbMostrarVentas = true
        runOnUiThread {
            textViewSaldoInicial.text = "$ " + Globales.formatearDecimales(caja?.rsaldoinicial ?: 0.0)
            textViewVentas.text = "$ " + Globales.formatearDecimales(rVentaEfectivo)
            textViewEfectivo.text = "$ " + Globales.formatearDecimales(rVentaEfectivo)
            textViewNombre.text = "$ " + Globales.formatearDecimales(rVentaTarjeta)
            textViewMercadoPago.text = "$ " + Globales.formatearDecimales(rVentaMercadoPago)
            textViewTransferencia.text = "$ " + Globales.formatearDecimales(rVentaTransferencia)
            textViewSaldoDeCaja.text = "$ " + Globales.formatearDecimales(rSaldoDeCaja)
            textViewMovimientosDeCaja.text = "$ " + Globales.formatearDecimales(rTotMovCaja)
        }
    }

    // Actualizar totales en pantalla
    private fun actualizarUITotales() {
        // Same eight fields as mostrarTotales, posted to the UI thread because actualizarTotales
        // calls it from a background coroutine.
        runOnUiThread {
            textViewSaldoInicial.text = "$ " + Globales.formatearDecimales(caja?.rsaldoinicial ?: 0.0)
            textViewVentas.text = "$ " + Globales.formatearDecimales(rVentaEfectivo)
            textViewEfectivo.text = "$ " + Globales.formatearDecimales(rVentaEfectivo)
            textViewNombre.text = "$ " + Globales.formatearDecimales(rVentaTarjeta)
            textViewMercadoPago.text = "$ " + Globales.formatearDecimales(rVentaMercadoPago)
            textViewTransferencia.text = "$ " + Globales.formatearDecimales(rVentaTransferencia)
            textViewSaldoDeCaja.text = "$ " + Globales.formatearDecimales(rSaldoDeCaja)
            textViewMovimientosDeCaja.text = "$ " + Globales.formatearDecimales(rTotMovCaja)

            Log.d("CierreCajaSam4sActivity", "[UI] Totales actualizados en pantalla")
        }
    }

    /**
     * The sign of rDiferencia picks the adjustment: positive uses the surplus title and the
     * smallest id of movement type 4, negative uses the missing title and type 3. With zero no
     * movement is created and the close goes straight to cerrarCaja.
     */
    fun cerrandoCaja() {
        GlobalScope.launch {
            var sTexto = ""
            var sTitulo = ""
            var sIdTipo = ""

            // Determinar tipo de movimiento de ajuste
            if (rDiferencia > 0.0) {
                // Example: counted 950 against a balance of 1000 gives −50, so this branch is
                // skipped and the shortage branch below runs.
                sTitulo = getString(R.string.cash_close_surplus)
                sIdTipo = tiposmovcajaDao.traerIdMinimoPorTipo(4)
                sTexto = tiposmovcajaDao.traerTipoMovCajaPorId(sIdTipo)
            } else if (rDiferencia < 0.0) {
                sTitulo = getString(R.string.cash_close_missing)
                sIdTipo = tiposmovcajaDao.traerIdMinimoPorTipo(3)
                sTexto = tiposmovcajaDao.traerTipoMovCajaPorId(sIdTipo)
            }

            val activity = this@CierreCajaSam4sActivity

            // An exact 0.0 is needed to skip the movement; any nonzero difference, even a cent, is
            // recorded.
            if (rDiferencia == 0.0) {
                // No hay diferencia, cerrar directamente
                activity.runOnUiThread { cerrarCaja() }
            } else {
                // Crear movimiento de ajuste por diferencia
                val movcaja = Movcaja(
                    UUID.randomUUID().toString(),
                    localPOS.idEmpresa,
                    idcaja,
                    localPOS.idPV,
                    Globales.nowString(),
                    rDiferencia,
                    null,
                    sTexto + " DE CAJA",
                    null,
                    null,
                    "",
                    sTitulo + " DE CAJA EN CIERRE",
                    "EFECTIVO",
                    null,
                    "",
                    sIdTipo,
                    null,
                    null,
                    null,
                    null,
                    localPOS.usuario,
                    Globales.nowString()
                )
                // The adjustment is inserted before cerrarCaja is posted, so it exists before the
                // caja is saved and closed. It carries the signed rDiferencia as its amount, is
                // marked "EFECTIVO" and has the type id found above.
                movcajaDao.insertarMovcaja(movcaja)
                activity.runOnUiThread { cerrarCaja() }
            }
        }
    }

    // Actualizar fecha/hora
    private fun actualizarFechaHoraActual() {
        // Off SAM4S the date and time fields are left as the layout has them; a formatting error
        // is only logged.
        if (!Globales.esSAM4S()) return

        try {
            val fechaFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val horaFormat = SimpleDateFormat("", Locale.getDefault())
            val fechaActual = Date()

            val fecha = fechaFormat.format(fechaActual)
            val hora = horaFormat.format(fechaActual)

            textViewFecha.text = fecha
            textViewHora.text = hora

            Log.d("CierreCajaSam4sActivity", "Fecha y hora actualizadas - Fecha: $fecha, Hora: $hora")
        } catch (e: Exception) {
            Log.e("CierreCajaSam4sActivity", "Error al actualizar fecha/hora: ${e.message}", e)
        }
    }

    /**
     * Order matters: views, the DAOs and localPOS are assigned before any listener or coroutine
     * can use them. The caja loads in the background, printer setup and font copy follow, and the
     * keypad handlers are created before onResume registers the scan listener that posts to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cierre_caja_sam4s)

        // Inicializar vistas
        initializeViews()

        // Navegación de la toolbar
        findViewById<MaterialToolbar>(R.id.toolbarCierreZ).setNavigationOnClickListener {
            onBackPressed()
        }
        scrollView = findViewById(R.id.scrollView)

        // Configurar RecyclerView
        adapter = MovCajaCierreListAdapter(this)
        // The adapter is attached with a vertical LinearLayoutManager.
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)

        // Configurar teclado numérico
        tvNumericImporte = findViewById(R.id.numericImporte)

        // Inicializar datos
        localPOS = LocalPOS.getLocalPOS()
        cajasDao = ExpressRoomDatabase.getDatabase(this)!!.cajasDao()
        movcajaDao = ExpressRoomDatabase.getDatabase(this)!!.movcajaDao()
        tiposmovcajaDao = ExpressRoomDatabase.getDatabase(this)!!.tiposmovcajaDao()

        ventaViewModel = VentaViewModel.getVentaViewModel(application)

        // Cargar datos
        GlobalScope.launch {
            // Runs off the main thread: it finds the open caja id, loads the caja, then starts the
            // totals load; until it finishes caja is null and idcaja is empty.
            idcaja = Globales.obtenerCajaAbierta(this@CierreCajaSam4sActivity)
            caja = cajasDao.traerCaja(idcaja)
            actualizarTotales()
            runOnUiThread {
                mostrarTotales()
            }
        }

        // Shows the point of sale number.
        textViewPOS.text = localPOS.idPV.toString()

        // Configurar botones de tarjetas, MercadoPago y Transferencia
        findViewById<Button>(R.id.buttonTarjetas).setOnClickListener {
            // The three payment buttons open TotalTarjetasSam4sActivity with a "tipo" extra of
            // "Tarjeta", "MercadoPago" or "Transferencia"; a failing startActivity shows a long
            // Toast instead.
            try {
                val intent = Intent(this@CierreCajaSam4sActivity, TotalTarjetasSam4sActivity::class.java).apply {
                    putExtra("tipo", "Tarjeta")
                }
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this@CierreCajaSam4sActivity, getString(R.string.error_al_abrir_tarjetas, e.message), Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
        }

        findViewById<Button>(R.id.buttonMercadoPago).setOnClickListener {
            try {
                val intent = Intent(this@CierreCajaSam4sActivity, TotalTarjetasSam4sActivity::class.java).apply {
                    putExtra("tipo", "MercadoPago")
                }
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this@CierreCajaSam4sActivity, getString(R.string.error_al_abrir_mercadopago, e.message), Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
        }

        findViewById<Button>(R.id.buttonTransferencia).setOnClickListener {
            try {
                val intent = Intent(this@CierreCajaSam4sActivity, TotalTarjetasSam4sActivity::class.java).apply {
                    putExtra("tipo", "Transferencia")
                }
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this@CierreCajaSam4sActivity, getString(R.string.error_al_abrir_transferencia, e.message), Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
        }

        // Without a valid amount, only a cashier allowed to close without counting may go on. The
        // amount becomes rTotBilletes and rDiferencia is derived from it. A cashier who must count
        // is stopped when the amount is 0 but the balance is not.
        findViewById<Button>(R.id.buttonAceptar).setOnClickListener {
            val sTotal = tvNumericImporte.text.toString()
            val cajeroActualPuede = cajeroActualPuedeCerrarSinArqueo()
            val hayMontoValido = sTotal.isNotEmpty() && sTotal != "0" && sTotal != "0.00"

            // Si no hay monto válido: solo permitir si el cajero actual puede
            if (!hayMontoValido && !cajeroActualPuede) {
                // "Valid" means not "", "0" or "0.00"; "0." counts as valid and reaches the checks
                // below as 0.0.
                Toast.makeText(
                    this@CierreCajaSam4sActivity,
                    getString(R.string.ingrese_el_monto_total_teclado_numerico),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Evitar doble click (Enter llama a performClick aunque el botón esté deshabilitado)
                if (!it.isEnabled) return@setOnClickListener
                // The button stays disabled for the rest of the close and is enabled again only on
                // the no-tickets path below.
                findViewById<Button>(R.id.buttonAceptar).isEnabled = false

                // Procesar cierre: usar monto ingresado o 0 si no hay y puede
                val montoParaUsar = if (!hayMontoValido && cajeroActualPuede) {
                    // A permitted cashier with no amount closes as if 0 had been counted, so the
                    // whole balance becomes a shortage; a balance of 1000 gives rDiferencia −1000.
                    0.0
                } else {
                    Globales.GetDecimalStringAnyLocaleAsDouble(tvNumericImporte.text.toString())
                }

                rTotBilletes = montoParaUsar
                // E.g. counted 950 and rSaldoDeCaja 1000 give −50, which cerrandoCaja records as a
                // shortage.
                rDiferencia = rTotBilletes - rSaldoDeCaja

                // Validación original SOLO para cajeros que requieren billetes
                if (rTotBilletes == 0.0 && rDiferencia != 0.0 && !cajeroActualPuede) {
                    // Reached only when the counted amount is 0, the balance is not 0 and the
                    // cashier must count.
                    Toast.makeText(
                        this@CierreCajaSam4sActivity,
                        getString(R.string.cash_close_no_tickets_loaded),
                        Toast.LENGTH_SHORT
                    ).show()
                    findViewById<Button>(R.id.buttonAceptar).isEnabled = true
                } else {
                    // Proceder con el cierre
                    cerrandoCaja()
                }
            }
        }


        // Counts the sales still waiting for CAEA receipts and shows the warning label only when
        // there is at least one; it is kept single-line and marked selected.
        GlobalScope.launch {
            val db = ExpressRoomDatabase.getDatabase(this@CierreCajaSam4sActivity)!!
            val ventasPendientes = db.ventasDao().traerCountVentasParaRecibosCAEA()
            runOnUiThread {
                tvPendienteCAEA.visibility = if (ventasPendientes > 0) View.VISIBLE else View.GONE
                tvPendienteCAEA.isSelected = true
                tvPendienteCAEA.setSingleLine(true)
            }
        }

        // Cargar fuente
        Typeface.createFromAsset(assets, PRINT_FONT)

        // Inicializar SAM4S
        if (Globales.esSAM4S()) {
            // Initializes the printer and checks its state. A background thread waits 1 s, sets
            // concentration 1 and checks again; any Toast from those checks goes through myHandle
            // to the main thread.
            PtUtil.init()
            queState()
            Thread {
                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                PtUtil.setPrinterConcentration(1)
                queState()
            }.start()
        }

        // The font copy runs here, before anything prints, since every print call passes its file
        // path.
        init()

        // Inicializar navegación
        inicializarNavegacion()

        // Actualizar fecha y hora
        actualizarFechaHoraActual()

        // Inicializar handlers de teclado SAM4S
        if (Globales.esSAM4S()) {
            // handlerKey takes each hardware key code from the scan listener and posts the same
            // code to handlerKeyOff 50 ms later. handlerKeyOff formats the code as two digits and
            // calls handleKeyPress. Both run on the main looper, so keypad actions touch views on
            // the UI thread.
            handlerKey = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == MSG_KEY_NUMBER) {
                        val keyNumber = msg.arg1
                        if (keyNumber >= KEY_DOWN || keyNumber < MAX_KEY) {
                            val key = String.format("", msg.arg1)
                            val handler = handlerKeyOff
                            val msgSend = handler.obtainMessage(MSG_KEY_NUMBER, keyNumber, KEY_UP)
                            handler.sendMessageDelayed(msgSend, 50)
                        }
                    }
                }
            }
            handlerKeyOff = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == MSG_KEY_NUMBER) {
                        val keyNumber = msg.arg1
                        if (keyNumber >= KEY_DOWN || keyNumber < MAX_KEY) {
                            val key = String.format("%02d", msg.arg1)
                            handleKeyPress(key)
                        }
                    }
                }
            }
        }
    }

    // Inicializar vistas
    private fun initializeViews() {
        // Binds the total and header views that the load coroutines and navigation write to;
        // tvNumericImporte and scrollView are bound separately in onCreate.
        textViewPOS = findViewById(R.id.textViewPOS)
        textViewFecha = findViewById(R.id.textViewFecha)
        textViewHora = findViewById(R.id.textViewHora)
        textViewSaldoInicial = findViewById(R.id.textViewSaldoInicial)
        textViewVentas = findViewById(R.id.textViewVentas)
        textViewEfectivo = findViewById(R.id.textViewEfectivo)
        textViewNombre = findViewById(R.id.textViewNombre)
        textViewMercadoPago = findViewById(R.id.textViewMercadoPago)
        textViewTransferencia = findViewById(R.id.textViewTransferencia)
        textViewSaldoDeCaja = findViewById(R.id.textViewSaldoDeCaja)
        textViewMovimientosDeCaja = findViewById(R.id.textViewMovimientosDeCaja)
        tvPendienteCAEA = findViewById(R.id.tvPendienteCAEA)
    }
    /**
     * 🔄 SINCRONIZA LOS TOTALES PARA CIERRE Z
     * Reconsulta los totales de la caja abierta antes de imprimir
     */
    private suspend fun sincronizarTotalesCierreZ(ventaViewModel: VentaViewModel) {
        // Re-queries the five sales sums for the open caja with up to 3 attempts on the IO
        // dispatcher. It stops at the first attempt with a total above 0, waiting 500 ms before
        // each retry. Only a total above 0 is applied, both to ventaViewModel.cajas and to the
        // rVenta* fields; otherwise the current values stay. Errors are logged and the caller
        // continues.
        if (!Globales.esSAM4S()) return

        try {
            Log.d("CierreCajaSam4sActivity", "")

            // 🔍 LOG INICIAL: Valores ANTES de sincronización
            Log.d("CierreCajaSam4sActivity", "[ANTES] rtotefectivo: ${ventaViewModel.cajas?.rtotefectivo}")
            Log.d("CierreCajaSam4sActivity", "[ANTES] rtottarjetas: ${ventaViewModel.cajas?.rtottarjetas}")
            Log.d("CierreCajaSam4sActivity", "[ANTES] rtotmercadopago: ${ventaViewModel.cajas?.rtotmercadopago}")

            // 🔄 CICLO DE VERIFICACIÓN 3 INTENTOS
            var intentos = 0
            // Example: attempt 0 sums 0, so after 500 ms attempt 1 sums 1500, the loop breaks, and
            // 1500 is applied.
            val maxIntentos = 3
            var totalEfectivo = 0.0
            var totalTarjetas = 0.0
            var totalMP = 0.0
            var totalCredito = 0.0
            var totalTransferencias = 0.0
            var totalGeneral = 0.0

            while (intentos < maxIntentos) {
                try {
                    // The first attempt runs immediately; only retries wait.
                    if (intentos > 0) {
                        delay(500) // Pausa entre intentos
                        Log.d("CierreCajaSam4sActivity", "[RETRY $intentos] Esperando sincronización BD...")
                    }

                    // Consultar BD en hilo separado
                     withContext(Dispatchers.IO) {
                            // Obtener totales directamente de BD
                            totalEfectivo = cajasDao.obtenerSaldoVentaEfectivoCajaAbierta(localPOS.idPV) ?: 0.0
                            // Efectivo was read on the line above; each sum is read separately,
                            // with a null sum counted as 0.0.
                            totalTarjetas = cajasDao.obtenerSaldoVentaTarjetaCajaAbierta(localPOS.idPV) ?: 0.0
                            totalMP = cajasDao.obtenerSaldoVentaMercadoPagoCajaAbierta(localPOS.idPV) ?: 0.0
                            totalCredito = cajasDao.obtenerSaldoVentaACreditoCajaAbierta(localPOS.idPV) ?: 0.0
                            totalTransferencias = cajasDao.obtenerSaldoVentaTransferenciasCajaAbierta(localPOS.idPV) ?: 0.0

                            // Credit and transfers are part of the total that decides whether the
                            // data counts as valid.
                            totalGeneral = totalEfectivo + totalTarjetas + totalMP + totalCredito + totalTransferencias

                            Log.d("CierreCajaSam4sActivity", "[CONSULTA BD INTENTO $intentos]")
                            Log.d("CierreCajaSam4sActivity", "   - Total Efectivo: $totalEfectivo")
                            Log.d("CierreCajaSam4sActivity", "   - Total Tarjetas: $totalTarjetas")
                            Log.d("CierreCajaSam4sActivity", "   - Total MercadoPago: $totalMP")
                            Log.d("CierreCajaSam4sActivity", "   - Total Crédito: $totalCredito")
                            Log.d("CierreCajaSam4sActivity", "   - Total Transferencias: $totalTransferencias")
                            Log.d("CierreCajaSam4sActivity", "   - TOTAL GENERAL: $totalGeneral")

                        }

                    // ✅ VALIDAR: Si tenemos totales válidos, salir del ciclo
                    if (totalGeneral > 0.0 || intentos == maxIntentos - 1) {
                        // A zero total is accepted on the last attempt only to end the loop; it is
                        // still not applied below.
                        Log.d("CierreCajaSam4sActivity", "✅ Datos válidos obtenidos en intento $intentos - Total: $totalGeneral")
                        break
                    } else {
                        Log.w("CierreCajaSam4sActivity", "[RETRY $intentos] Total cero, reintentando...")
                        intentos++
                    }

                } catch (e: Exception) {
                    Log.e("CierreCajaSam4sActivity", "[ERROR intento $intentos] Error en consulta BD: ${e.message}", e)
                    intentos++

                    if (intentos >= maxIntentos) {
                        Log.w("CierreCajaSam4sActivity", "⚠️ Máximo de intentos alcanzado, usando valores actuales")
                        break
                    }
                }
            }

            // 🎯 ✅ APLICAR VALORES SOLO SI SON VÁLIDOS
            ventaViewModel.cajas?.let { cajas ->
                if (totalGeneral > 0.0) {
                    // ✅ ACTUALIZAR ventaViewModel.cajas
                    cajas.rtotefectivo = totalEfectivo
                    // Only the five sales fields change here; rsaldoinicial, rtotmovcaja and
                    // rsaldofinal keep the values cerrarCaja stored.
                    cajas.rtottarjetas = totalTarjetas
                    cajas.rtotmercadopago = totalMP
                    cajas.rtotacredito = totalCredito
                    cajas.rtottransferencias = totalTransferencias

                    Log.d("CierreCajaSam4sActivity", "[APLICADO] ✅ Valores actualizados en ventaViewModel.cajas")
                    Log.d("CierreCajaSam4sActivity", "[APLICADO]   - Total efectivo: ${cajas.rtotefectivo}")
                    Log.d("CierreCajaSam4sActivity", "[APLICADO]   - Total tarjetas: ${cajas.rtottarjetas}")
                    Log.d("CierreCajaSam4sActivity", "[APLICADO]   - Total MercadoPago: ${cajas.rtotmercadopago}")
                    Log.d("CierreCajaSam4sActivity", "[APLICADO]   - TOTAL GENERAL: $totalGeneral")

                } else {
                    Log.w("CierreCajaSam4sActivity", "⚠️ No se obtuvieron datos válidos de BD, manteniendo valores actuales")
                    Log.d("CierreCajaSam4sActivity", "[FALLBACK] Efectivo actual: ${cajas.rtotefectivo}")
                    Log.d("CierreCajaSam4sActivity", "[FALLBACK] Tarjetas actual: ${cajas.rtottarjetas}")
                }
            } ?: run {
                Log.e("CierreCajaSam4sActivity", "❌ ERROR: ventaViewModel.cajas es null")
            }

            // 🎯 ✅ TAMBIÉN ACTUALIZAR VARIABLES LOCALES (solo si son válidas)
            if (totalGeneral > 0.0) {
                rVentaEfectivo = totalEfectivo
                rVentaTarjeta = totalTarjetas
                rVentaMercadoPago = totalMP
                rVentaACredito = totalCredito
                rVentaTransferencia = totalTransferencias

                Log.d("CierreCajaSam4sActivity", "[VARIABLES] Variables locales también actualizadas")
            }

            Log.d("CierreCajaSam4sActivity", "✅ [ÉXITO] Totales cierre Z sincronizados - Total final: $totalGeneral")
            Log.d("CierreCajaSam4sActivity", "")

        } catch (e: Exception) {
            Log.e("CierreCajaSam4sActivity", "❌ [ERROR CRÍTICO] Error sincronizando totales cierre Z: ${e.message}", e)
            Log.w("CierreCajaSam4sActivity", "⚠️ Continuando con valores actuales debido al error")
        }
    }

    /**
     * 📄 IMPRESIÓN DIRECTA DE CIERRE DE CAJA (llamada desde cerrarCaja)
     */
    internal fun imprimirCierreDeCajaDirecto(ventaViewModel: VentaViewModel, tieneCAEAPendientes: Boolean) {
        // Prints the closing report from ventaViewModel.cajas plus the view model's rTotBilletes
        // and rSaldoDeCaja, and returns without printing when the printer state is not 0. Any
        // exception, including a null cajas hitting !!, is logged and stops the rest of the
        // report.
        if (!Globales.esSAM4S()) return
        if (queState() != 0) return

        Log.d("CierreCajaSam4sActivity", "=== IMPRIMIENDO CIERRE DIRECTO ===")
        Log.d("CierreCajaSam4sActivity", "[IMPRESIÓN DIRECTA] ventaViewModel.cajas?.rtotefectivo: ${ventaViewModel.cajas?.rtotefectivo}")

        try {
            configurarEspaciadoCierre()

            imprimirTitulo("CIERRE DE CAJA")
            imprimirEspacioCierre()
            imprimirDivisorCierre()
            imprimirEspacioCierre()

            // The point of sale is zero-padded to four digits: idPV 7 prints "PUNTO DE VENTA
            // 0007".
            imprimirLinea("PUNTO DE VENTA ${localPOS.idPV.toString().padStart(4, '0')}")
            imprimirLinea("Cajero: ${localPOS.usuario}")

            imprimirEspacioCierre()

            // DETALLE DE LA CAJA - Usamos los valores de ventaViewModel.cajas
            imprimirDivisorCierre()
            imprimirEspacioCierre()

            imprimirTextoIzquierdaDerecha("SALDO INICIAL", Globales.formatearDecimales(ventaViewModel.cajas!!.rsaldoinicial))
            imprimirEspacioCierre()

            // Mostrar totales por tipo - Usamos ventaViewModel.cajas
            val totalVentas = ventaViewModel.cajas!!.rtotefectivo +
                    0.0 +
                    ventaViewModel.cajas!!.rtottarjetas +
                    (ventaViewModel.cajas!!.rtotmercadopago ?: 0.0) +
                    ventaViewModel.cajas!!.rtotacredito +
                    (ventaViewModel.cajas!!.rtotcheques ?: 0.0) +
                    (ventaViewModel.cajas!!.rtottransferencias ?: 0.0)

            Log.d("CierreCajaSam4sActivity", "[IMPRESIÓN DIRECTA] TOTAL CALCULADO: $totalVentas")

            // totalVentas sums all seven payment fields, with the nullable ones counted as 0;
            // cheques are included here although the screen does not show them.
            imprimirTextoIzquierdaDerecha("TOTAL VENTAS", Globales.formatearDecimales(totalVentas))

            // Desglose por tipo de pago si hay valores - Usamos ventaViewModel.cajas
            if (ventaViewModel.cajas!!.rtotefectivo > 0) {
                // Each payment type gets its own line only when its total is above 0, so zero and
                // negative totals are left off.
                imprimirTextoIzquierdaDerecha(" Efectivo", Globales.formatearDecimales(ventaViewModel.cajas!!.rtotefectivo))
            }
            if (ventaViewModel.cajas!!.rtottarjetas > 0) {
                imprimirTextoIzquierdaDerecha(" Tarjetas", Globales.formatearDecimales(ventaViewModel.cajas!!.rtottarjetas))
            }
            if ((ventaViewModel.cajas!!.rtotmercadopago ?: 0.0) > 0) {
                imprimirTextoIzquierdaDerecha(" Mercado Pago", Globales.formatearDecimales(ventaViewModel.cajas!!.rtotmercadopago ?: 0.0))
            }
            if (ventaViewModel.cajas!!.rtotacredito > 0) {
                imprimirTextoIzquierdaDerecha(" A Cuenta Cte.", Globales.formatearDecimales(ventaViewModel.cajas!!.rtotacredito))
            }
            if ((ventaViewModel.cajas!!.rtottransferencias ?: 0.0) > 0) {
                imprimirTextoIzquierdaDerecha(" Transferencias", Globales.formatearDecimales(ventaViewModel.cajas!!.rtottransferencias ?: 0.0))
            }
            if ((ventaViewModel.cajas!!.rtotcheques ?: 0.0) > 0) {
                imprimirTextoIzquierdaDerecha(" Cheques", Globales.formatearDecimales(ventaViewModel.cajas!!.rtotcheques ?: 0.0))
            }

            imprimirEspacioCierre()

            // Movimientos de caja - Usamos ventaViewModel.cajas
            imprimirTextoIzquierdaDerecha("MOVIMIENTOS DE CAJA", Globales.formatearDecimales(ventaViewModel.cajas!!.rtotmovcaja))
            imprimirEspacioCierre()

            imprimirDivisorCierre()
            imprimirEspacioCierre()

            // Saldo final - Usamos ventaViewModel.cajas
            imprimirTextoIzquierdaDerecha("SALDO DE CAJA", Globales.formatearDecimales(ventaViewModel.cajas!!.rsaldofinal ?: 0.0))
            imprimirEspacioCierre()

            imprimirDobleDivisorCierre()
            imprimirEspacioCierre()

            // Control de caja
            imprimirTextoIzquierdaDerecha("ARQUEO DE BILLETES", Globales.formatearDecimales(ventaViewModel.rTotBilletes))
            imprimirEspacioCierre()

            // The difference is recomputed from the view model rather than taken from
            // caja.rdiferencia; 950 counted against 1000 prints −50.
            val diferencia = ventaViewModel.rTotBilletes - ventaViewModel.rSaldoDeCaja
            imprimirLinea(Globales.textoIzquierdaDerecha("DIFERENCIA SALDO CON ARQUEO", Globales.formatearDecimales(diferencia),
                numeroCaracteres, 8))

            imprimirEspacioCierre()
            imprimirDobleDivisorCierre()
            imprimirEspacioCierre()

            // Información adicional
            imprimirLinea("Operador: ${localPOS.usuario}")
            imprimirLinea("Impreso: ${Globales.toFechaTicket(Globales.now())}")
            // The warning is added only when cerrarCaja counted at least one sale pending a CAEA
            // receipt.
            if (tieneCAEAPendientes) {
                imprimirEspacioCierre()
                imprimirDivisorCierre()
                imprimirLinea("AVISO: TIENE CAEAS PENDIENTES DE INFORMAR")
            }

            imprimirEspacioCierre()
            // Three empty lines end the report.
            imprimirLineas(3)

            Log.d("CierreCajaSam4sActivity", "✅ [IMPRESIÓN DIRECTA] Cierre impreso con total: $totalVentas")

        } catch (e: Exception) {
            Log.e("CierreCajaSam4sActivity", "❌ Error en impresión directa: ${e.message}", e)
        }
    }

    /**
     * Hardware key events arrive only while the screen is in front: the listener is set here and
     * removed in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (Globales.esSAM4S()) {
            // The result is a JSON array of objects with "code" and "action". Only codes from 1 to
            // MAX_KEY − 1 with action KEY_UP are forwarded to handlerKey, and malformed JSON is
            // rethrown as a RuntimeException.
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(handleId: Int, result: String) {
                    if (result.isEmpty()) return
                    try {
                        val jsonData = JSONArray(result)
                        for (i in 0 until jsonData.length()) {
                            val jsonObj = jsonData.getJSONObject(i)
                            val code = jsonObj.getInt("code")
                            val action = jsonObj.getInt("action")
                            if ((code > 0 && code < MAX_KEY) && action == KEY_UP) {
                                val handler = handlerKey
                                val message = handler.obtainMessage(MSG_KEY_NUMBER, code, KEY_UP)
                                handler.sendMessage(message)
                            }
                        }
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                }
            })
        }
    }
    // Variables para control de teclado SAM4S
    private lateinit var handlerKey: Handler
    /**
     * Both handlers are assigned in onCreate only on SAM4S, and they are only used under the same
     * check in onResume and in handlerKey.
     */
    private lateinit var handlerKeyOff: Handler

    /**
     * Removing the listener keeps key codes from reaching this screen while it is paused.
     */
    override fun onPause() {
        super.onPause()
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }

    }

    /**
     * Tries GPIO pins 0 to 4 in order: it sets the pin high and, if that returns 0, waits 100 ms
     * and sets it low. It returns 0 on the first pin where both calls return 0, and −1 if none
     * does. An exception on a pin only moves on to the next one.
     */
    private fun abrirCajonGPIO(): Int {
        return try {
            Log.d("CierreCajaSam4sActivity", "")
            val pos1: Int = 0
            val ret = intArrayOf(pos1, 1, 2, 3, 4)

            // Pins are tried one by one, so a pin that works ends the search before the later ones
            // are touched.
            for (pos in ret) {
                try {
                    val sRet1: Int = PtUtil.setGpio(pos, 1)
                    Log.d("CierreCajaSam4sActivity", "$pos HIGH: $sRet1")

                    // A pin is set low only if setting it high returned 0.
                    if(sRet1 == 0) {
                        Thread.sleep(100)
                        val sRet2 = PtUtil.setGpio(pos, 0)
                        Log.d("CierreCajaSam4sActivity", "$pos$sRet2")

                        if (sRet2 == 0) {
                            Log.d("CierreCajaSam4sActivity", "✅ Cajón abierto con GPIO pin $pos")
                            return 0
                        }
                    }
                } catch (e: Exception) {
                    Log.d("CierreCajaSam4sActivity", "Pin $pos falló: ${e.message}")
                }
            }
            -1
        } catch (e: Exception) {
            Log.e("CierreCajaSam4sActivity", "${e.message}")
            -1
        }
    }
    /**
     * Sends each command string through PtUtil.printerString in order and returns 0 on the first
     * one whose result is 0; a failing or throwing command moves on to the next, and −1 means none
     * succeeded.
     */
    private fun abrirCajonESCPOS(): Int {
        return try {

            Log.d("CierreCajaSam4sActivity", "Probando comandos ESC/POS...")
            val pos1: String = ""
            val pos2: String = ""
            val pos3: String = ""
            val pos4: String = ""
            val pos5: String = ""
            val ret = arrayOf(pos1, pos2, pos3, pos4, pos5)

            // The index is logged with each result so the log shows which command opened the
            // drawer.
            for ((i, pos) in ret.withIndex()) {
                try {
                    val printResult = PtUtil.printerString(pos)
                    Log.d("CierreCajaSam4sActivity", "Comando ESC/POS $i resultado: $printResult")
                    if (printResult == 0) {
                        Log.d("CierreCajaSam4sActivity", "✅ Cajón abierto con comando ESC/POS $i")
                        return 0
                    }
                } catch (e: Exception) {
                    Log.d("CierreCajaSam4sActivity", "Comando $i falló: ${e.message}")
                }
            }
            -1
        } catch (e: Exception) {
            Log.e("CierreCajaSam4sActivity", "Error en ESC/POS: ${e.message}")
            -1
        }
    }
    /**
     * Same loop as abrirCajonESCPOS but over raw byte arrays, each turned into a String before
     * sending.
     */
    private fun abrirCajonComandosAlternativos(): Int {
        return try {

            Log.d("CierreCajaSam4sActivity", "Probando comandos alternativos...")
            val commands = arrayOf<ByteArray>()

            for ((i, command) in commands.withIndex()) {
                try {
                    // ISO-8859-1 maps each byte to one char with the same value, so the bytes pass
                    // through the String unchanged.
                    val printResult = PtUtil.printerString(String(command, Charsets.ISO_8859_1))
                    Log.d("CierreCajaSam4sActivity", "Comando alternativo $i resultado: $printResult")
                    if (printResult == 0) {
                        Log.d("CierreCajaSam4sActivity", "✅ Cajón abierto con comando alternativo $i")
                        return 0
                    }
                } catch (e: Exception) {
                    Log.d("CierreCajaSam4sActivity", "Comando alternativo $i falló: ${e.message}")
                }
            }
            -1
        } catch (e: Exception) {
            Log.e("CierreCajaSam4sActivity", "Error en comandos alternativos: ${e.message}")
            -1
        }
    }
    /**
     * Skips the drawer entirely unless the printer reports state 0. It then tries GPIO, ESC/POS
     * strings and the alternative commands in that order on a new thread, stopping at the first
     * one that returns 0.
     */
    private fun abrirCajonCierre() {
        if (!Globales.esSAM4S()) return
        try {
            Log.d("CierreCajaSam4sActivity", "Iniciando apertura de cajón post-cierre...")
            // Verificar estado de impresora antes de abrir cajón
            val printerState = queState()
            // queState also posts showState, so a bad state is shown as a Toast as well as logged.
            Log.d("CierreCajaSam4sActivity", "Estado impresora para cajón: $printerState")
            if (printerState != 0) {
                Log.w("CierreCajaSam4sActivity", "No se puede abrir cajón - impresora no disponible: $printerState")
                return
            }
            // Ejecutar en hilo separado para que no bloquee la UI
            Thread {
                // The three methods run in sequence on one thread, so the pin pulses and 100 ms
                // waits do not hold up the UI.
                try {
                    // Método 1: GPIO
                    val resultado1 = abrirCajonGPIO()
                    // Each later method is tried only when the one before returned something other
                    // than 0.
                    if (resultado1 == 0) {
                        Log.d("CierreCajaSam4sActivity", "✅ Cajón abierto con GPIO")
                        return@Thread
                    }
                    // Método 2: ESC/POS
                    val resultado2 = abrirCajonESCPOS()
                    if (resultado2 == 0) {
                        Log.d("CierreCajaSam4sActivity", "✅ Cajón abierto con ESC/POS")
                        return@Thread
                    }
                    // Método 3: Comandos alternativos
                    val resultado3 = abrirCajonComandosAlternativos()
                    if (resultado3 == 0) {
                        Log.d("CierreCajaSam4sActivity", "✅ Cajón abierto con comando alternativo")
                        return@Thread
                    }
                    Log.w("CierreCajaSam4sActivity", "⚠️ No se pudo abrir cajón")
                } catch (e: Exception) {
                    Log.e("CierreCajaSam4sActivity", "Error en apertura de cajón: ${e.message}", e)
                }
            }.start()
        } catch (e: Exception) {
            Log.e("CierreCajaSam4sActivity", "Error iniciando apertura de cajón: ${e.message}")
        }
    }}
