/*
 * Shows one sale's receipt detail on a SAM4S register or another device, reprints it on the
 * built-in printer through PtUtil, and lets PSP or NCP sales be reported through
 * caeaRegInformativo. onCreate inflates the views, copies the ticket font, sets up the keypad
 * handlers and DAOs, and then calls loadVentaDetails. That method loads the sale, customer, items
 * and cash movements on an IO coroutine into the ParaImprimir fields, which the screen and every
 * print routine read. On SAM4S, keypad codes come from the scan listener set in onResume, pass
 * from handlerKey to handlerKeyOff, and reach handleKeyPress. Printing needs those fields loaded
 * first, so ejecutarReimprimir reloads them when any are missing.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.ClientesDao
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.database.VentasDao
import com.belnerel.express.databinding.ActivityDetalleReciboSam4sBinding
import com.belnerel.express.productos.ProductosViewModel
import com.belnerel.express.recibos.DetalleReciboFragment
import com.belnerel.express.recibos.DetalleRecibosListAdapter
import com.belnerel.express.recibos.ReciboItem
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.ventas.Totales
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.belnerel.express.database.ExpressRoomDatabase
import androidx.preference.PreferenceManager
import com.belnerel.express.R
import com.belnerel.express.facturaelectronica.QRFE
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.ContextCompat
import com.belnerel.express.recibos.Recibo
import android.view.LayoutInflater
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import android.alx.ScanListener
import android.content.Intent
import java.text.DecimalFormat
import java.text.NumberFormat
import org.json.JSONArray
import org.json.JSONException
// One part of the class DetalleReciboSam4sActivity. This part builds and prints
// the SAM4S reprint of a sale receipt, and prints the footer lines of the ticket.
// Members used here, declared in other parts:
//   private fun configurarEspaciado()
//   private fun imprimirTituloReimpresion(texto: String)
//   private fun imprimirLineaHibrida(texto: String, gravedad: Int) (gravedad has a default value)
//   private fun imprimirDivisorHibrido()
//   private fun imprimirDobleDivisor()
//   private fun imprimirTextoIzquierdaDerecha(izquierda: String, derecha: String)
//   private fun imprimirTotal(texto: String)
//   private fun imprimirLineas(cantidad: Int)
//   private fun imprimirEspacioHibrido()
/**
 * Receipt detail screen that lets a PSP or NCP sale be reported as pending through
 * caeaRegInformativo.
 */
// This file shows one part of the DetalleReciboSam4sActivity class. This part handles the
// SAM4S confirmation dialog, keyboard navigation between panels and actions, and the
// focus highlighting of the action cards.
//
// Members used here but declared elsewhere in the class:
//   private val SCROLL_AMOUNT: Int
//   private fun ejecutarReimprimir()
//   private fun toggleDebugView()
//   private fun relanzarActividadPadre()
//   private fun confirmarInformarPendientes(venta: Ventas)
//   private fun ejecutarAnular()

class DetalleReciboSam4sActivity : AppCompatActivity() {
    /**
     * Inflated at the start of onCreate. setupDebugView, setupClickListeners and the system UI
     * code all read views through it, so inflation must come before them.
     */
    private lateinit var binding: ActivityDetalleReciboSam4sBinding

    private lateinit var ventaViewModel: VentaViewModel

    private lateinit var clientesViewModel: ClientesViewModel

    private lateinit var productosViewModel: ProductosViewModel

    /**
     * The DAOs are lateinit and assigned in initializeComponents. Any query made before that
     * throws UninitializedPropertyAccessException, which is why cargarDatosConReintentos checks
     * ::ventasDao and ::clientesDao before querying.
     */
    private lateinit var movCajaDao: MovcajaDao

    private lateinit var ventasDao: VentasDao

    private lateinit var clientesDao: ClientesDao

    /**
     * initializeComponents does not assign this DAO. cargarDatosCompletosParaFactura obtains it
     * the first time it needs a product's VAT rate.
     */
    private lateinit var productosDao: ProductosDao

    /**
     * Created only when debugMode is false. loadVentaDetails checks ::adapter.isInitialized before
     * pushing items to it.
     */
    private lateinit var adapter: DetalleRecibosListAdapter

    private lateinit var detalleReciboFragment: DetalleReciboFragment

    /**
     * Holds the keypad confirmation dialog while it is open. showSam4sConfirmationDialog returns
     * early while one is showing, and the dialog's dismiss listener sets this back to null so the
     * next dialog can open.
     */
    var confirmationDialog: AlertDialog? = null

    /**
     * The detail ScrollView saved when debug mode puts the log TextView in its place, so
     * toggleDebugView can put the original view back.
     */
    private var originalScrollView: ScrollView? = null

    /**
     * Read once when the activity is constructed. It supplies the company header, the printer
     * list, the country, the fiscal mode flags and the ticket footers used by the print routines.
     */
    private val localPOS = LocalPOS.getLocalPOS()

    /**
     * Either "acciones" or "detalle". The arrow-key handlers compare against these exact strings,
     * and any other value makes the arrow keys and the execute key do nothing.
     */
    private var currentPanel = "acciones"

    /**
     * Index of the highlighted action card: 0 reprints, 1 cancels the sale, and 2 reports pending
     * sales or goes back. Index 3 goes back and is reachable only when
     * informarPendientesDisponible is true.
     */
    private var currentActionIndex = 0

    /**
     * Pixels scrolled per Up or Down key press in the detail panel, applied to the ScrollView or,
     * in debug mode, to the log view.
     */
    private val SCROLL_AMOUNT = 200

    
    /**
     * Set to true only at the end of a successful onCreate, so handleKeyPress ignores keys during
     * setup. It is cleared again in relanzarActividadPadre and onDestroy, so key messages still
     * queued after leaving do nothing.
     */
    private var isInitialized: Boolean = false

    /**
     * Set by initializeComponents after the three DAOs are assigned. cargarDatosParaImpresion
     * throws without it, and onResume retries initialization when it is still false.
     */
    private var isDatabaseInitialized = false

    /**
     * True only for PSP and NCP sales, as set by configurarBotonInformarPendientes. It moves the
     * down-key limit from 2 to 3 and changes what index 2 means in executeCardAction and
     * updateUIFocus.
     */
    private var informarPendientesDisponible = false

    /**
     * Filled from the intent extra should_relaunch_parent. The four parent fields below are read
     * from their extras only when this flag is true, and otherwise keep their defaults.
     */
    private var shouldRelaunchParent = false

    private var parentSearchTerm: String = ""

    /**
     * Defaults to 2 both here and as the fallback for the selected_radio_position extra.
     */
    private var parentRadioPosition: Int = 2

    private var parentFechaInicio: String = ""

    private var parentFechaFin: String = ""

    // TextView adicional para debugging durante impresión
    private lateinit var debugTextView: TextView

    /**
     * First stage of keypad input. The scan listener posts each code here, and this handler
     * re-posts it to handlerKeyOff 50 ms later.
     */
    private var handlerKey: Handler? = null

    /**
     * Second stage of keypad input, which calls handleKeyPress. showSam4sConfirmationDialog swaps
     * in its own handler while open and puts this one back on dismiss.
     */
    private var handlerKeyOff: Handler? = null

    // Datos para impresión
    private var ventaParaImprimir: Ventas? = null

    /**
     * Can stay null even after a successful load, because cargarDatosConReintentos stores whatever
     * traerCliente returns. ejecutarReimprimir then reports the customer as missing.
     */
    private var clienteParaImprimir: Clientes? = null

    /**
     * Replaced as a whole list by each load. loadVentaDetails reads its first item's iAplicStock
     * to decide whether cancelling is offered.
     */
    private var itemsParaImprimir: List<ReciboItem> = mutableListOf()

    /**
     * The next three fields are built by cargarDatosCompletosParaFactura and read only by
     * imprimirFacturaCompletaDuplicado. They stay null or empty until that loader runs.
     */
    private var totalesParaFactura: Totales? = null

    private var sumaIVAParaFactura: SumaIVA? = null

    /**
     * Cleared and refilled on every load, so repeated loads do not stack duplicate lines on the
     * ticket.
     */
    private var renglonesParaFactura: MutableList<RengVentas> = mutableListOf()

    private var tarjetasParaFactura: MutableList<Tarjetas> = mutableListOf()

    /**
     * Reassigned from traerMovcajaDeVenta. When it is empty, imprimirPagosDuplicado prints a
     * single EFECTIVO line for the full sale total.
     */
    private var movimientosParaImprimir: MutableList<Movcaja> = mutableListOf()

    /**
     * Read from the idventa extra in onCreate, which finishes the activity when it is empty. Every
     * sale, item and movement query uses this value.
     */
    private var idVenta: String = ""

    /**
     * Set to true after either loader stores the sale. ejecutarReimprimir only logs it and decides
     * from the sale, customer and item fields themselves.
     */
    private var datosListosParaImprimir = false

    // Para SAM4S
    private val PRINT_SIZE = 18

    /**
     * Asset name copied to filesDir/ttf by copy() in onCreate. getTtfPath turns it into the
     * absolute path passed with every printed string.
     */
    private val PRINT_FONT = "DroidSansMono.ttf"

    /**
     * Ticket width in characters. Dividers are this many dashes or equals signs, and every amount
     * line and wrapped title is laid out to this width.
     */
    private val numeroCaracteres = 32

    /**
     * When true, the detail ScrollView is replaced by a green-on-black log view, the fragment and
     * adapter are skipped, Up and Down scroll the log, and key 30 toggles views.
     */
    private var debugMode: Boolean = false

    companion object {
        private const val TAG = "DetalleReciboSam4sAct"
        private const val KEY_DOWN = 1
        private const val KEY_UP = 0
        /**
         * The scan listener accepts codes greater than 0 and less than this value, so 1 to 48 get
         * through. This matches the 1..48 range checked in both key handlers.
         */
        private const val MAX_KEY = 49
        /**
         * The message what shared by handlerKey, handlerKeyOff and the dialog's modal handler. The
         * key code travels in arg1.
         */
        private const val MSG_KEY_NUMBER: Int = 1

        private const val TAG_CLASE = "DetalleReciboSam4sAct"
    }

    /**
     * Always logs to logcat. In debug mode it also posts, on the UI thread, a timestamped line to
     * the top of debugTextView.
     */
    private fun debugLogImpresion(message: String) {
        Log.d(TAG, "[IMPRESION] $message")
        if (debugMode) {
            runOnUiThread {
                try {
                    val timestamp = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                    val currentText = debugTextView.text.toString()
                    // The new entry goes first. split, take(30) and joinToString then keep only
                    // the 30 newest lines, so a 31st entry drops the oldest line from the bottom.
                    debugTextView.text = "[$timestamp] [PRINT] $message\n$currentText"
                        .split("\n")
                        .take(30)
                        .joinToString("\n")
                    debugTextView.scrollTo(0, 0)
                } catch (e: Exception) {
                    Log.e(TAG, "Error actualizando debug impresión: ${e.message}")
                }
            }
        }
    }

    // Función para obtener la ruta de la fuente
    private fun getTtfPath(ttf: String): String {
        // Builds <filesDir>/ttf/<name>, for example <filesDir>/ttf/DroidSansMono.ttf, the same
        // path copy() writes to.
        return this.filesDir.absolutePath + File.separator + "ttf" + File.separator + ttf
    }

    // Función para copiar la fuente
    private fun copy(ttf: String) {
        // Copies the font asset to getTtfPath once. An existing file is kept untouched, so the
        // copy happens on first use only.
        debugLogImpresion("Copiando fuente: $ttf")

        val x = getTtfPath(ttf)
        var fos: FileOutputStream? = null
        var ins: InputStream? = null

        val file = File(x)
        val fileParent = file.parentFile
        // Creates only the ttf folder with mkdir, which is enough because filesDir itself already
        // exists.
        if (!fileParent.exists()) {
            fileParent.mkdir()
            debugLogImpresion("Directorio TTF creado")
        }
        try {
            if (!file.exists()) {
                // The empty file is created before the asset opens. If opening or copying throws,
                // the catch below deletes it, so the next call sees no file and copies again.
                file.createNewFile()
                ins = this.resources.assets.open(ttf)
                fos = FileOutputStream(file)

                // Reads into a 7 KB buffer and writes exactly cnt bytes each pass. The loop stops
                // when read returns 0 or -1 at the end of the asset.
                val tmpByte = ByteArray(1024 * 7)
                var cnt: Int
                while (ins.read(tmpByte).also { cnt = it } > 0) {
                    fos.write(tmpByte, 0, cnt)
                }
                fos.close()
                ins.close()
                debugLogImpresion("Fuente copiada exitosamente")
            } else {
                debugLogImpresion("Fuente ya existe")
            }
        } catch (e: Exception) {
            debugLogImpresion("ERROR copiando fuente: ${e.message}")
            e.printStackTrace()
            // Deletes a partly written file so that a later call does not mistake it for a
            // complete font.
            file.delete()
        }
    }

    // Función para verificar el estado de la impresora
    private fun queState(): Int {
        // Returns the printer's state code, or -1 when the query throws. Callers print only on 0
        // and turn -1, -2, 1, 2 and 3 into specific messages.
        return try {
            val state = PtUtil.quePrinterState()
            debugLogImpresion("Estado impresora: $state")
            state
        } catch (e: Exception) {
            debugLogImpresion("ERROR consultando estado impresora: ${e.message}")
            e.printStackTrace()
            -1 // Código de error
        }
    }

    /**
     * Sets line spacing 3 only on SAM4S. Exceptions are swallowed, so printing goes on with
     * whatever spacing the printer already has.
     */
    private fun configurarEspaciado() {
        try {
            if (Globales.esSAM4S()) {
                PtUtil.setPrinterLineSpace(3) // Espaciado estándar
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prints one bold, centered line. It then sets alignment back to 0 and bold off, so the lines
     * after it start left-aligned and plain.
     */
    private fun imprimirTituloReimpresion(texto: String) {
        try {
            PtUtil.setPrinterBold(true)
            PtUtil.setPrinterAlignType(1) // Centrado
            PtUtil.printerString(texto + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
            PtUtil.setPrinterAlignType(0) // Volver a izquierda
            PtUtil.setPrinterBold(false)
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo título reimpresión: ${e.message}")
        }
    }

    /**
     * Does nothing off SAM4S. It centers the image, prints it with -1 for both size arguments, and
     * returns to left alignment.
     */
    private fun imprimirBitmap(bitmap: Bitmap) {
        if (!Globales.esSAM4S()) return
        try {
            debugLogImpresion("Imprimiendo bitmap: ${bitmap.width}x${bitmap.height}")
            PtUtil.setPrinterAlignType(1) // Centrar imagen
            PtUtil.printerPicture(bitmap, -1, -1)
            PtUtil.setPrinterAlignType(0) // Volver a izquierda
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo bitmap: ${e.message}")
        }
    }

    /**
     * Every header and body line goes through this gate. On a device that is not SAM4S it prints
     * nothing.
     */
    private fun imprimirLineaHibrida(texto: String, gravedad: Int = Gravity.START) {
        if (Globales.esSAM4S()) imprimirLinea(texto, gravedad)
    }

    /**
     * An empty string prints nothing, so optional fields that come out as "" leave no blank line.
     * Each printed text gets a trailing newline.
     */
    private fun imprimirLinea(texto: String, gravedad: Int = Gravity.START) {
        if (texto.isEmpty()) return
        try {
            // Gravity.CENTER maps to align type 1 and Gravity.END to 2, each reset to 0
            // afterwards. Any other gravity, START included, prints with align type 0.
            when (gravedad) {
                Gravity.CENTER -> {
                    PtUtil.setPrinterAlignType(1)
                    PtUtil.printerString(texto + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
                    PtUtil.setPrinterAlignType(0)
                }
                Gravity.END -> {
                    PtUtil.setPrinterAlignType(2)
                    PtUtil.printerString(texto + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
                    PtUtil.setPrinterAlignType(0)
                }
                else -> {
                    PtUtil.setPrinterAlignType(0)
                    PtUtil.printerString(texto + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo línea: ${e.message}")
        }
    }

    /**
     * A line of numeroCaracteres dashes, 32 with the current width, printed only on SAM4S.
     */
    private fun imprimirDivisorHibrido() {
        if (!Globales.esSAM4S()) return
        try {
            PtUtil.printerString("-".repeat(numeroCaracteres) + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo divisor: ${e.message}")
        }
    }

    /**
     * The same as the single divider but with equals signs. It marks the block around the reprint
     * total.
     */
    private fun imprimirDobleDivisor() {
        if (!Globales.esSAM4S()) return
        try {
            PtUtil.printerString("=".repeat(numeroCaracteres) + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo doble divisor: ${e.message}")
        }
    }

    /**
     * Passes the two texts to Globales.textoIzquierdaDerecha with the ticket width and 8, and
     * prints the resulting line. Unlike the Hibrida helpers it has no esSAM4S check of its own.
     */
    private fun imprimirTextoIzquierdaDerecha(izquierda: String, derecha: String) {
        try {
            val textoFormateado = Globales.textoIzquierdaDerecha(izquierda, derecha, numeroCaracteres, 8)
            PtUtil.printerString(textoFormateado + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo texto izquierda-derecha: ${e.message}")
        }
    }

    /**
     * Prints the total line bold and centered, then restores plain left alignment. It has no
     * esSAM4S check of its own.
     */
    private fun imprimirTotal(texto: String) {
        try {
            PtUtil.setPrinterBold(true)
            PtUtil.setPrinterAlignType(1)
            PtUtil.printerString(texto + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
            PtUtil.setPrinterAlignType(0)
            PtUtil.setPrinterBold(false)
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo total: ${e.message}")
        }
    }

    /**
     * Feeds cantidad empty lines. Zero or a negative count prints nothing, and the first failure
     * stops the loop.
     */
    private fun imprimirLineas(cantidad: Int) {
        for (i in 0 until cantidad) {
            try {
                PtUtil.printerString("\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
            } catch (e: Exception) {
                Log.e(TAG, "Error imprimiendo líneas: ${e.message}")
                break
            }
        }
    }

    /**
     * Off SAM4S it returns at once. With the sale, customer and at least one item already loaded,
     * it goes straight to verificarTipoClienteYProceder. Otherwise it shows what is missing,
     * reloads on IO, and checks again on the UI thread.
     */
    private fun ejecutarReimprimir() {
        if (!Globales.esSAM4S()) return

        // DEBUG: Verificar estados
        Log.d(TAG, "=== DEBUG REIMPRESION ===")
        Log.d(TAG, "datosListosParaImprimir: $datosListosParaImprimir")
        Log.d(TAG, "ventaParaImprimir null: ${ventaParaImprimir == null}")
        Log.d(TAG, "clienteParaImprimir null: ${clienteParaImprimir == null}")
        Log.d(TAG, "itemsParaImprimir vac\u00c3\u00ado: ${itemsParaImprimir.isEmpty()}")
        Log.d(TAG, "idVenta: '$idVenta'")

        // All three pieces must be present. An empty item list counts as not loaded even when the
        // sale and customer exist.
        if (ventaParaImprimir != null && clienteParaImprimir != null && itemsParaImprimir.isNotEmpty()) {
            verificarTipoClienteYProceder()
            return
        }

        // Names only the first missing piece, in the order sale, customer, items. If both the sale
        // and the items are missing, only "Datos de venta no cargados" is shown.
        val mensaje = when {
            ventaParaImprimir == null -> "Datos de venta no cargados"
            clienteParaImprimir == null -> "Datos de cliente no cargados"
            itemsParaImprimir.isEmpty() -> "Productos de venta no cargados"
            else -> "Datos incompletos"
        }

        Toast.makeText(this, "$mensaje - Reintentando...", Toast.LENGTH_LONG).show()

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The method has already returned when esSAM4S() was false, so this normally takes
                // the retrying loader. The other loader is reached only if the check changes
                // between calls.
                if (Globales.esSAM4S()) {
                    cargarDatosConReintentos()
                } else {
                    cargarDatosParaImpresion()
                }

                // Pauses 500 ms after the suspend loader returns, before checking the fields again
                // on the UI thread.
                kotlinx.coroutines.delay(500)

                runOnUiThread {
                    if (ventaParaImprimir != null && clienteParaImprimir != null && itemsParaImprimir.isNotEmpty()) {
                        verificarTipoClienteYProceder()
                    } else {
                        // Unlike the first message, this lists every piece still missing, for
                        // example "venta, productos".
                        val faltantes = mutableListOf<String>()
                        if (ventaParaImprimir == null) faltantes.add("venta")
                        if (clienteParaImprimir == null) faltantes.add("cliente")
                        if (itemsParaImprimir.isEmpty()) faltantes.add("productos")
                        Toast.makeText(this@DetalleReciboSam4sActivity, "\u00e2\u0153\u2014 Faltan datos: ${faltantes.joinToString(", ")}", Toast.LENGTH_LONG).show()
                    }
                }

            } catch (e: Exception) {
                // Only cargarDatosParaImpresion rethrows into this catch. cargarDatosConReintentos
                // catches its own errors and shows its own toast after five attempts.
                runOnUiThread {
                    Toast.makeText(
                        this@DetalleReciboSam4sActivity,
                        "\u00e2\u0153\u2014 Error BD: ${e.message?.take(50)}...",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Does nothing when no customer is loaded. A razón social of "Eventual" in any letter case
     * counts as eventual. The two-argument verificarTipoClienteYProceder then runs on the IO
     * dispatcher with that flag.
     */
    private fun verificarTipoClienteYProceder() {
        val cliente = clienteParaImprimir ?: return
        // A null srazonsocial makes the safe call yield null, so the comparison is false and the
        // customer is treated as not eventual.
        val esEventual = cliente.srazonsocial?.uppercase() == "EVENTUAL"
        Log.d(TAG, "Cliente: ${cliente.srazonsocial} - Es eventual: $esEventual")

        lifecycleScope.launch(Dispatchers.IO) {
            verificarTipoClienteYProceder(this@DetalleReciboSam4sActivity, esEventual)
        }
    }

    /**
     * Carga los datos completos de la venta para la facturación
     */
    internal suspend fun cargarDatosCompletosParaFactura() {
        // Builds everything the full duplicate prints beyond the sale itself: the lines, their
        // totals, the VAT breakdown and the payment movements. It needs ventaParaImprimir loaded
        // and ventasDao and movCajaDao initialized. Any failure is logged and rethrown to the
        // caller.
        try {
            Log.d(TAG, "Cargando datos completos para facturación - idVenta: '$idVenta'")
            
            // 1. OBTENER VENTA COMPLETA
            val venta = ventaParaImprimir
            if (venta == null) {
                throw Exception("Venta no disponible")
            }
            
            // 2. INICIALIZAR PRODUCTOS DAO SI ES NECESARIO
            if (!::productosDao.isInitialized) {
                val database = ExpressRoomDatabase.getDatabase(this)
                productosDao = database!!.productosDao()
            }
            
            // 3. CARGAR ITEMS DE VENTA (PRODUCTOS/SERVICIOS VENDIDOS)
            val itemsVenta = ventasDao.traerVentasItems(idVenta)
            renglonesParaFactura.clear()
            
            // index supplies the synthetic line id renglon_0, renglon_1 and so on, and the 1-based
            // order passed as index + 1.
            itemsVenta.forEachIndexed { index, item ->
                val precioUnitario = item.rpreciou
                
                // IVA VIGENTE: el guardado en el ítem o, si falta, el del producto
                val obtenerIvaVigente = { 
                    val ivaAlmacenado = item.rporciva
                    if (ivaAlmacenado != null) {
                        ivaAlmacenado
                    } else {
                        try {
                            val productoId = item.idproducto
                            // A null idproducto is looked up as an empty id. A missing product, or
                            // any exception in the lookup, falls back to a rate of 21.0.
                            val producto = productosDao.traerProducto(productoId ?: "")
                            producto?.rporciva ?: 21.0
                        } catch (e: Exception) {
                            21.0
                        }
                    }
                }
                
                // Crear RengVentas
                val renglon = RengVentas(
                    "renglon_$index",
                    item.id,
                    "1",
                    item.sconcepto ?: "Producto",
                    "",
                    item.rcantidad,
                    precioUnitario,
                    0.0,
                    obtenerIvaVigente(),
                    item.rporcdgr ?: 0.0,
                    item.rvalorimpinterno ?: 0.0,
                    "N",
                    999.0,
                    0.0,
                    false,
                    1.0,
                    0.0,
                    0.0,
                    precioUnitario,
                    index + 1,
                    false
                )
                
                // Actualizar con los valores guardados en el ítem
                renglon.rneto = item.rneto
                // The stored net, total and IIBB replace the constructor values (rneto = 0.0), so
                // the printed lines repeat the saved amounts instead of recomputing them.
                renglon.rtotal = item.rtotal
                // The IIBB amount takes the saved rvalordgr, or 0.0 when it is null. The
                // duplicate's IIBB line sums these per-line values.
                renglon.riibb = item.rvalordgr ?: 0.0
                
                renglonesParaFactura.add(renglon)
            }
            
            // 4. CALCULAR TOTALES PARA LA FACTURA
            totalesParaFactura = Totales(renglonesParaFactura, application).apply {
                // totalFinal is overwritten with the stored gross total, so the duplicate's total
                // matches the saved sale and not a value derived from the rebuilt lines.
                totalFinal = venta.rtotbruto
            }
            
            // 5. CALCULAR SUMA IVA COMPLETA PARA FACTURAS
            sumaIVAParaFactura = SumaIVA()
            // Each item with a positive net adds its rate, VAT amount and net to SumaIVA. A null
            // rate counts as 21.0 and a null VAT amount as 0.0. Items with a net of 0 or less are
            // left out of the breakdown.
            itemsVenta.forEach { item ->
                val porcentajeIva = item.rporciva ?: 21.0
                val rneto = item.rneto
                val rvaloriva = item.rvaloriva ?: 0.0
                
                if (rneto > 0.0) {
                    sumaIVAParaFactura?.sumar(porcentajeIva, rvaloriva, rneto)
                }
            }
            
            // 6. LIMPIAR TARJETAS
            tarjetasParaFactura.clear()
            
            // 7. CARGAR MOVIMIENTOS DE ESTA VENTA
            movimientosParaImprimir = movCajaDao.traerMovcajaDeVenta(idVenta)
            Log.d(TAG, "Movimientos cargados: ${movimientosParaImprimir.size}")
            
            Log.d(TAG, "Datos completos cargados - Renglones: ${renglonesParaFactura.size}")
            
        } catch (e: Exception) {
            Log.e(TAG, "Error cargando datos completos: ${e.message}")
            // Rethrowing lets the caller stop before printing a duplicate with half-built data.
            throw e
        }
    }

    
    /**
     * Procede directamente con la impresión completa
     */
    internal suspend fun procederConImpresionCompleta() {
        // Shows the start toast, queries the printer, and prints the full duplicate only when the
        // state is 0. Any other state shows a message instead. UI work goes through runOnUiThread,
        // so it can run from a background coroutine.
        try {
            runOnUiThread {
                Toast.makeText(this, "🖨️ Imprimiendo factura completa como DUPLICADO...", Toast.LENGTH_SHORT).show()
            }
            
            val estadoImpresora = queState()
            if (estadoImpresora == 0) {
                // Todo OK - proceder con factura completa DUPLICADO
                imprimirFacturaCompletaDuplicado()
            } else {
                // Error - mostrar mensaje
                runOnUiThread {
                    // Codes -1, -2, 1, 2 and 3 get their own text. Any other value, for example 4,
                    // shows the generic message with the number.
                    val mensaje = when (estadoImpresora) {
                        -1 -> "🚫 Impresora SAM4S no encontrada"
                        -2 -> "⏱️ Timeout de impresora SAM4S"
                        1 -> "📄 Sin papel en impresora"
                        2 -> "🔥 Impresora sobrecalentada"
                        3 -> "🔥📄 Sobrecalentada + Sin papel"
                        else -> "⚠️ Error impresora ($estadoImpresora)"
                    }
                    Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show()
                }
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Error en impresión completa: ${e.message}")
            runOnUiThread {
                Toast.makeText(this, "💥 Error impresión completa: ${e.message?.take(30)}...", Toast.LENGTH_LONG).show()
            }
        }
    }

    // ==================== CARGA DESDE MENÚ VENTAS (ORIGINAL DUPLICADO) ====================

    /**
 * Imprime una factura completa de duplicado con encabezado, items, totales, QR y CAE
 */
    private fun imprimirFacturaCompletaDuplicado() {
        // Prints the fiscal duplicate in a fixed section order: header, document type, customer,
        // lines, totals, transparency block, payments, cashier, QR and CAE, then footers. It
        // returns silently when the sale or customer is null. Lines and VAT come from
        // cargarDatosCompletosParaFactura's fields, so that must run first. Helper failures are
        // only logged, while an exception in this body ends the ticket where it happened.
        try {
            // ✅ USAR VARIABLES GLOBALES
            val venta = ventaParaImprimir ?: return
            val cliente = clienteParaImprimir ?: return
            val renglones = renglonesParaFactura

            Log.d(TAG, "Iniciando reimpresión SAM4S con orden exacto del original")

            // LOGGING DETALLADO
            Log.d(TAG, "originalDuplicado: IMPRIMIENDO DUPLICADO DESDE MENU VENTAS")
            Log.d(TAG, "originalDuplicado: ID Venta: ${venta.id}")
            Log.d(TAG, "originalDuplicado: Tipo Doc: ${venta.idtipodoc}")
            Log.d(TAG, "originalDuplicado: Fecha: ${venta.fdocumento}")
            Log.d(TAG, "originalDuplicado: Total Bruto: ${venta.rtotbruto}")
            Log.d(TAG, "originalDuplicado: Cliente: ${cliente.srazonsocial} (Cond: ${cliente.scondicioniva})")

            // Log items detallados
            renglones.forEachIndexed { index, r ->
                Log.d(TAG, "originalDuplicado: Item $index: ${r.snombre} Q:${r.rcantidad} P:${r.rpreciou} Tot:${r.rtotal} Neto:${r.rneto} IVA:${r.rporciva}")
            }

            // Log IVA breakdown
            if (sumaIVAParaFactura != null) {
                for (i in 0 until sumaIVAParaFactura!!.count) {
                    val iva = sumaIVAParaFactura!!.obtenerPorIndice(i)
                    Log.d(TAG, "originalDuplicado: IVA Breakdown: Al:${iva.alicuota} Neto:${iva.neto} IVA:${iva.IVA}")
                }
            } else {
                Log.d(TAG, "originalDuplicado: sumaIVAParaFactura IS NULL")
            }

            // ✅ 1. CONFIGURAR ESPACIADO
            configurarEspaciado()

            // ✅ 2. ENCABEZADO LOGO Y RAZÓN SOCIAL
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            // The printer is matched by the id stored under the "printer" preference. When no
            // printer matches, imp is null and no logo is printed.
            val printerId = prefs.getString("printer", "")
            val imp = localPOS.impresoras.firstOrNull { it.id == printerId }
            // With the logo flag on, the bitmap is printed when a logo exists and decodes,
            // otherwise the name is printed. The block yields true in both cases so the name is
            // not printed twice below. For example, flag on with an empty logo prints the name
            // once.
            val imprimirLogoAhora: Boolean = if (imp?.bPrintLogo == true) {
                var usado = false
                val logo = localPOS.logo
                if (!logo.isNullOrEmpty()) {
                    val bitmap = localPOS.logoBitmap()
                    if (bitmap != null) {
                        imprimirBitmap(bitmap)
                        usado = true
                    }
                }
                if (!usado) {
                    // Prefers nombreFantasia, then razonSocial. An empty result prints nothing
                    // because imprimirLinea skips empty text.
                    val nombre = localPOS.nombreFantasia ?: localPOS.razonSocial ?: ""
                    imprimirLineaHibrida(nombre, Gravity.CENTER)
                }
                true
            } else false
            if (!imprimirLogoAhora) {
                val nombre = localPOS.nombreFantasia ?: localPOS.razonSocial ?: ""
                imprimirLineaHibrida(nombre, Gravity.CENTER)
            }
            // The razón social line and its divider appear only when razonSocial is non-empty.
            if (!localPOS.razonSocial.isNullOrEmpty()) {
                imprimirLineaHibrida("Razon Social: ${localPOS.razonSocial}", Gravity.CENTER)
                imprimirDivisorHibrido()
            }

            // ✅ 3. DATOS EMPRESA
            if (!localPOS.domicilio.isNullOrEmpty()) imprimirLineaHibrida(localPOS.domicilio!!, Gravity.START)
            // Each company field prints only when non-empty. The address line above is
            // left-aligned, while the locality line here is centered.
            if (!localPOS.localidad.isNullOrEmpty()) imprimirLineaHibrida(localPOS.localidad!!, Gravity.CENTER)
            if (!localPOS.cuit.isNullOrEmpty()) imprimirLineaHibrida("CUIT: ${localPOS.cuit}")
            if (!localPOS.ingresosBrutos.isNullOrEmpty()) imprimirLineaHibrida("I.B.: ${localPOS.ingresosBrutos}")
            if (!localPOS.inicioDeActividades.isNullOrEmpty()) imprimirLineaHibrida("INICIO DE ACTIVIDAD: ${localPOS.inicioDeActividades}")

            // ✅ 4. CONDICIÓN IVA DE LA EMPRESA
            val textoIvaEmisor = if (!localPOS.condicionIVA.isNullOrEmpty()) {
                // The condition is trimmed and upper-cased before matching, so " monotributista "
                // prints the monotributo line. Unknown and empty values both print the responsable
                // inscripto text.
                when (localPOS.condicionIVA?.trim()?.uppercase()) {
                    "RESPONSABLE INSCRIPTO", "RESPONSABLE_INSCRIPTO" -> "IVA RESPONSABLE INSCRIPTO"
                    "MONOTRIBUTISTA" -> "IVA RESPONSABLE MONOTRIBUTO"
                    "EXENTO" -> "IVA EXENTO"
                    else -> "IVA RESPONSABLE INSCRIPTO"
                }
            } else "IVA RESPONSABLE INSCRIPTO"
            imprimirLineaHibrida(textoIvaEmisor)

            // ✅ 5. ENCABEZADOS, FECHA Y NRO. TICKET
            if (localPOS.encabezadoEmpresa.length > 0) {
                imprimirLineaHibrida(localPOS.encabezadoEmpresa, Gravity.CENTER)
            }
            if (localPOS.encabezadoEmpresa2.length > 0) {
                imprimirLineaHibrida(localPOS.encabezadoEmpresa2, Gravity.CENTER)
            }
            imprimirEspacioHibrido()

            // Parses fdocumento as ISO-8601 UTC. A parse failure, or a null result that makes !!
            // throw, falls back to the current date.
            val fechaTicket = try {
                val parsedDate = Globales.fromISO8601UTC(venta.fdocumento)
                Globales.toFechaTicket(parsedDate!!)
            } catch (e: Exception) {
                Globales.toFechaTicket(Date())
            }
            // The point of sale is idpvcaea when set and above 0, else idpv, padded to 4 digits.
            // The number is padded to 8. For example idpv 3 and idnumdoc 125 print 0003-00000125.
            val puntoVtaStr = if (venta.idpvcaea != null && venta.idpvcaea!! > 0) {
                venta.idpvcaea.toString().padStart(4, '0')
            } else {
                venta.idpv.toString().padStart(4, '0')
            }
            val numeroTicket = venta.idnumdoc.toString().padStart(8, '0')
            imprimirLineaHibrida("$fechaTicket     NRO.T. $puntoVtaStr-$numeroTicket")
            imprimirDivisorHibrido()

            // ✅ 6. TIPO DOCUMENTO
            val letra = obtenerLetraComprobante(venta, cliente)
            // Gives the type label shown in parentheses. NCM and any type not listed get
            // "Comprobante".
            val tipoCbte = obtenerTipoComprobante(venta.idtipodoc ?: "")
            // Letra del comprobante + "DUPLICADO"
            val tipoDocCompleto = when (venta.idtipodoc?.uppercase()) {
                "FCA" -> "FACTURA"
                "FCB" -> "FACTURA"
                "FCC" -> "FACTURA"
                "FCM" -> "FACTURA"
                "NCA" -> "NOTA DE CREDITO"
                "NCB" -> "NOTA DE CREDITO"
                "NCC" -> "NOTA DE CREDITO"
                "NCM" -> "NOTA DE CREDITO"
                else -> "COMPROBANTE"
            }
            // Para preventas (PSP), mostrar mensaje específico
            if (venta.idtipodoc != "PSP") {
                // For FCB this prints "FACTURA B - DUPLICADO (Tipo 6)". An unlisted type such as
                // NCP prints "COMPROBANTE B - DUPLICADO (Comprobante)". PSP prints only the
                // not-valid line.
                imprimirLineaHibrida("$tipoDocCompleto $letra - DUPLICADO ($tipoCbte)", Gravity.CENTER)
            } else {
                imprimirLineaHibrida("NO VALIDO COMO FACTURA", Gravity.CENTER)
            }
            imprimirDivisorHibrido()

            // ✅ 7. IVA RESPONSABLE
            val textoIvaCliente = when {
                // Branch order matters. A and M types always print the responsable inscripto text,
                // whatever the customer's condition. B types for a consumidor final print the
                // RI-to-final-consumer text. Only then does the customer's own condition decide.
                venta.idtipodoc.equals("FCA", ignoreCase = true) ||
                venta.idtipodoc.equals("NCA", ignoreCase = true) ||
                venta.idtipodoc.equals("FCM", ignoreCase = true) ||
                venta.idtipodoc.equals("NCM", ignoreCase = true) ->
                    "IVA Responsable Inscripto"
                (venta.idtipodoc.equals("FCB", ignoreCase = true) || venta.idtipodoc.equals("NCB", ignoreCase = true)) &&
                        cliente.scondicioniva?.lowercase() == "consumidor final" ->
                    "IVA RI a Consumidor Final"
                // Other types reach these branches. A null condition falls through to the else
                // branch and prints "IVA RESPONSABLE INSCRIPTO".
                cliente.scondicioniva?.lowercase() == "consumidor final" -> "A Consumidor Final"
                cliente.scondicioniva?.lowercase() == "monotributista" -> "IVA RESPONSABLE MONOTRIBUTO"
                else -> "IVA ${cliente.scondicioniva?.uppercase() ?: "RESPONSABLE INSCRIPTO"}"
            }
            imprimirLineaHibrida(textoIvaCliente)
            imprimirEspacioHibrido()

            // ✅ 8. DATOS CLIENTE
            // NO mostrar datos del cliente si es CONSUMIDOR FINAL o EVENTUAL
            val esConsumidorFinal = cliente.srazonsocial.uppercase() == "CONSUMIDOR FINAL" ||
                                   cliente.srazonsocial.uppercase() == "EVENTUAL"

            // The customer block is skipped when the razón social, upper-cased, is CONSUMIDOR
            // FINAL or EVENTUAL. The decision rests on the name, not on the VAT condition.
            if (!esConsumidorFinal) {
                imprimirLineaHibrida(cliente.srazonsocial)

                // CUIT o DNI según corresponda
                if (!cliente.scuit.isNullOrEmpty()) {
                    // A non-empty CUIT wins over the DNI. A customer with neither prints no ID
                    // line.
                    imprimirLineaHibrida("CUIT Nro: ${cliente.scuit}")
                } else if (!cliente.sdocumento.isNullOrEmpty()) {
                    imprimirLineaHibrida("DNI Nro: ${cliente.sdocumento}")
                }

                // Condición IVA del cliente (solo si no es Consumidor Final genérico)
                when {
                    // A null scondicioniva does not match here and prints as responsable
                    // inscripto in the next branch.
                    cliente.scondicioniva?.uppercase() == "MONOTRIBUTISTA" -> {
                        // A monotributista on an A-letter document gets the two-line receptor
                        // wording. On any other letter it gets the single monotributo line.
                        if (letra == "A") {
                            imprimirLineaHibrida("Receptor del comprobante:")
                            imprimirLineaHibrida("  RESPONSABLE MONOTRIBUTO")
                        } else {
                            imprimirLineaHibrida("IVA RESPONSABLE MONOTRIBUTO")
                        }
                    }
                    // A condition of CONSUMIDOR FINAL prints no condition line. Every other value
                    // is printed upper-cased after "IVA ".
                    cliente.scondicioniva?.uppercase() != "CONSUMIDOR FINAL" -> {
                        imprimirLineaHibrida("IVA ${cliente.scondicioniva?.uppercase() ?: "RESPONSABLE INSCRIPTO"}")
                    }
                }

                // Datos adicionales del cliente
                imprimirLineaHibrida(cliente.sdomicilio ?: "")
                // A null address or locality becomes "", which imprimirLinea skips instead of
                // printing a blank line.
                imprimirLineaHibrida(cliente.slocalidad ?: "")

                // Espaciado después de datos del cliente (solo si no es Consumidor Final)
                imprimirEspacioHibrido()
                imprimirDivisorHibrido()
                imprimirEspacioHibrido()
            }

            // ✅ 9. ITEMS DE LA VENTA
            imprimirLineaHibrida("Cant./Precio Unit.")
            // The two heading lines match the two lines printed per item below: quantity by unit
            // price, then description and amount.
            imprimirLineaHibrida("Descripcion (%IVA)     IMPORTE")
            imprimirDivisorHibrido()

            for (renglon in renglonesParaFactura) {
                // Each line prints as quantity X unit price with the VAT rate on the right, then
                // the name with its total. For 2 units at 150 with 21%, "2 X 150" pairs with
                // "(21)", with the digits as formatted by Globales.formatearDecimales.
                val cantidad = Globales.formatearDecimales(renglon.rcantidad)
                val precio = Globales.formatearDecimales(renglon.rpreciou)
                val ivaPct = Globales.formatearDecimales(renglon.rporciva)

                // Línea 1: cantidad x precio + IVA
                imprimirTextoIzquierdaDerecha("$cantidad X $precio", "($ivaPct)")

                // Línea 2: nombre del producto + total del item
                val nombreProducto = renglon.snombre ?: "Producto"
                // rtotal is the saved item total copied onto the line after construction, not
                // quantity times price.
                val totalItem = renglon.rtotal
                imprimirLineaHibrida(Globales.textoMonto(nombreProducto, totalItem, numeroCaracteres))
            }
            imprimirEspacioHibrido()

            // ✅ 10. TOTALES
            // Subtotal, descuentos y promociones (solo para Factura A o M, o en Panamá)
            if (letra.uppercase() == "A" || letra.uppercase() == "M" || (localPOS.pais?.lowercase() == "panama")) {
                // The subtotal block appears only for A or M letters, or when the country is
                // panama. It is also skipped when totalesParaFactura was never built.
                if (totalesParaFactura != null) {
                    // The "SUBTOTAL SIN DESCUENTOS" figure is Totales.totalNeto over the rebuilt
                    // lines.
                    val totalSinDescuentos = totalesParaFactura!!.totalNeto
                    imprimirLineaHibrida(Globales.textoMonto("SUBTOTAL SIN DESCUENTOS", totalSinDescuentos, numeroCaracteres))

                    // Descuentos tradicionales (según tipo de comprobante)
                    val totalDescuentos = totalesParaFactura!!.totalDescuentosSegunCondicion(venta.idtipodoc ?: "")
                    // Discounts print negated and only when positive, so a discount of 50 shows as
                    // -50.
                    if (totalDescuentos > 0) {
                        imprimirLineaHibrida(Globales.textoMonto(getString(R.string.descuentos), totalDescuentos * -1, numeroCaracteres))
                    }

                    // Promociones
                    if (totalesParaFactura!!.totalPromociones > 0) {
                        imprimirLineaHibrida(Globales.textoMonto("PROMOCIONES", totalesParaFactura!!.totalPromociones * -1, numeroCaracteres))
                    }
                }
            }

            // NETO IVA y totales por alícuota (solo para Factura A o M, o en Panamá)
            if (letra.uppercase() == "A" || letra.uppercase() == "M" || (localPOS.pais?.lowercase() == "panama")) {
                // Entre SUBTOTAL y NETO IVA
                imprimirEspacioHibrido()

                // Each VAT entry with a positive net prints two lines. Panama uses the ITBMS base
                // and tax labels, and every other country uses NETO IVA and IVA with the rate.
                if (sumaIVAParaFactura != null) {
                    for (i in 0 until sumaIVAParaFactura!!.count) {
                        val iva = sumaIVAParaFactura!!.obtenerPorIndice(i)
                        if (iva.neto > 0) {
                            if (localPOS.pais?.lowercase() == "panama") {
                                imprimirLineaHibrida(Globales.textoMonto("ITBMS Base ${iva.alicuota}%", iva.neto, numeroCaracteres))
                                imprimirLineaHibrida(Globales.textoMonto("ITBMS Impuesto ${iva.alicuota}%", iva.IVA, numeroCaracteres))
                            } else {
                                imprimirLineaHibrida(Globales.textoMonto("NETO IVA ${iva.alicuota}%", iva.neto, numeroCaracteres))
                                imprimirLineaHibrida(Globales.textoMonto("IVA ${iva.alicuota}%", iva.IVA, numeroCaracteres))
                            }
                        }
                    }
                }

                // IIBB e I.INTERNO
                var totalIIBB = 0.0
                // The IIBB amount saved on each line is summed. The internal tax below is multiplied
                // by quantity, so 2 units at 1.5 give 3.0.
                for (renglon in renglonesParaFactura) {
                    totalIIBB += renglon.riibb
                }
                var totalInterno = 0.0
                for (renglon in renglonesParaFactura) {
                    totalInterno += renglon.rcantidad * renglon.rvalorimpinterno
                }

                // The IIBB and internal-tax lines print only when their sums are positive, each
                // after a spacer call.
                if (totalIIBB > 0) {
                    imprimirEspacioHibrido()
                    imprimirLineaHibrida(Globales.textoMonto("IIBB:", totalIIBB, numeroCaracteres))
                }
                if (totalInterno > 0) {
                    imprimirEspacioHibrido()
                    imprimirLineaHibrida(Globales.textoMonto("I.INTERNO:", totalInterno, numeroCaracteres))
                }
            }

            // ✅ 11. TOTAL FINAL
            val linea = "".padEnd(numeroCaracteres, '=')
            // A line of 32 equals signs goes above and below the total. These lines use the
            // SAM4S-gated helper, but imprimirTotal has no gate of its own.
            imprimirLineaHibrida(linea)
            // The total is the stored rtotbruto, the same value put into Totales.totalFinal.
            imprimirTotal(Globales.textoMonto("TOTAL", venta.rtotbruto, numeroCaracteres))
            imprimirLineaHibrida(linea)

            // ✅ 12. INFORMACIÓN ADICIONAL
            if (letra.uppercase() == "B" && localPOS.pais?.lowercase() == "argentina") {
                // This transparency block prints only for B-letter documents in Argentina.
                // Unlisted types such as PSP count as B.
                imprimirLineaHibrida("REG TRANSPARENCIA FISCAL AL CONS")
                var ivaContenido = 0.0
                try {
                    // Treats the gross total as including 21% VAT, so a total of 121.00 gives
                    // 21.00 contained VAT.
                    ivaContenido = (venta.rtotbruto * 0.21) / 1.21
                } catch (_: Exception) {
                    // Se mantiene el valor por defecto
                }
                imprimirTextoIzquierdaDerecha("IVA CONTENIDO:", Globales.formatearDecimales(ivaContenido))
                var otrosImpuestos = 0.0
                try {
                    // Suma de impuestos internos de los renglones
                    otrosImpuestos = 0.0
                    // Here each line's rvalorimpinterno is added once, not multiplied by quantity,
                    // so 2 units at 1.5 add 1.5.
                    for (r in renglonesParaFactura) {
                        otrosImpuestos += r.rvalorimpinterno
                    }
                } catch (_: Exception) {
                    otrosImpuestos = 0.0
                }
                imprimirTextoIzquierdaDerecha("OTROS IMP. NAC. IND.:", Globales.formatearDecimales(otrosImpuestos))
            }

            // ✅ 13. FORMAS DE PAGO
            if (letra.uppercase() == "B" && localPOS.pais?.lowercase() == "argentina") {
                imprimirPagosDuplicado(venta.rtotbruto)
            } else {
                imprimirPagosDuplicado(venta.rtotbruto)
            }
            imprimirEspacioHibrido()

            // ✅ 14. CAJERO
            val cajeroNombre = (venta.soperadorcreacion ?: "ADMIN").uppercase()
            // Upper-cases the operator who created the sale, or uses ADMIN when it is null, after
            // a fixed "01 - " prefix.
            imprimirLineaHibrida("CAJERO: 01 - $cajeroNombre")
            imprimirEspacioHibrido()

            // ✅ 15. QR Y CAE AFIP
            if (localPOS.pais?.lowercase() == "argentina" && localPOS.iTipo == 3 && venta.idtipodoc != "PSP") {
                // The QR and electronic reference print only when the country is argentina,
                // localPOS.iTipo equals 3, and the type is not PSP.
                Log.d(TAG, "Generando QR y datos AFIP para duplicado fiscal")

                // Fills a QRFE with the sale's date, issuer CUIT, point of sale, type code,
                // number, amount, currency, rate, receiver document and authorization code.
                // toQRText then produces the payload.
                val qrFactura = QRFE()
                qrFactura.ver = 1
                // The QR date is yyyy-MM-dd from fdocumento. Today's date is used when parsing
                // throws or returns null.
                qrFactura.fecha = try {
                    val parsedDate = Globales.fromISO8601UTC(venta.fdocumento)
                    parsedDate?.let { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it) }
                        ?: SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                } catch (_: Exception) {
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                }
                // A missing or non-numeric company CUIT becomes 0.
                qrFactura.cuit = localPOS.cuit?.toLongOrNull() ?: 0L
                // The fallback is idpv, as in the header number.
                qrFactura.ptoVta = if (venta.idpvcaea != null && venta.idpvcaea!! > 0) venta.idpvcaea!! else venta.idpv
                // Each invoice and credit note type has its own code. Any other type, FCB
                // included, maps to 6.
                qrFactura.tipoCmp = when (venta.idtipodoc) {
                    "FCA" -> 1
                    "NCA" -> 3
                    "NCB" -> 8
                    "FCC" -> 11
                    "NCC" -> 13
                    "FCM" -> 51
                    "NCM" -> 53
                    else -> 6
                }
                qrFactura.nroCmp = venta.idnumdoc
                qrFactura.importe = venta.rtotbruto
                qrFactura.moneda = "PES"
                qrFactura.ctz = 1.0
                qrFactura.tipoDocRec = if (cliente.scuit.isNullOrEmpty()) 96 else 80
                // An empty scuit gives 96 above and falls back to sdocumento here.
                qrFactura.nroDocRec = (cliente.scuit?.takeIf { it.isNotEmpty() } ?: cliente.sdocumento ?: "0").toLongOrNull() ?: 0L
                qrFactura.tipoCodAut = "E"
                // A null or non-numeric CAE makes the authorization code 0.
                qrFactura.codAut = venta.cae?.toLongOrNull() ?: 0L

                try {
                    // If building or printing the QR throws, the error is logged and the
                    // electronic reference lines still print.
                    val qrText = qrFactura.toQRText()
                    Log.d(TAG, "QR Text generado para duplicado: $qrText")

                    // On SAM4S the QR is printed as a 350-pixel square image. Otherwise it uses
                    // the printer's native QR command.
                    if (Globales.esSAM4S()) {
                        Log.d(TAG, "[SAM4S QR-IMG] Imprimiendo QR AFIP como imagen en duplicado")
                        imprimirQRComoImagen(qrText, 350)
                    } else {
                        imprimirQR(qrText)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error generando QR para duplicado: ${e.message}")
                }

                imprimirLineaHibrida(" ")
                imprimirLineaHibrida("*** REFERENCIA ELECTRONICA ****", Gravity.CENTER)

                // A CAE longer than 20 characters is cut to its first 20. The label reads CAE or
                // CAEA depending on localPOS.modoCAEA, followed by the expiry date.
                if (venta.cae?.isNotEmpty() == true) {
                    var cae = venta.cae ?: ""
                    if (cae.length >= 20) {
                        cae = cae.substring(0, 20)
                    }

                    if (!localPOS.modoCAEA) {
                        imprimirLineaHibrida("CAE Nro: $cae", Gravity.CENTER)
                    } else {
                        imprimirLineaHibrida("CAEA Nro: $cae", Gravity.CENTER)
                    }
                    // The expiry prints as "Vto.:" with an empty value when caefchvto is null.
                    imprimirLineaHibrida("Vto.:${venta.caefchvto ?: ""}", Gravity.CENTER)
                } else {
                    Log.w(TAG, "Venta sin CAE en duplicado")
                    imprimirLineaHibrida("CAE Nro: ${venta.cae ?: ""}", Gravity.CENTER)
                    imprimirLineaHibrida("Vto.:${venta.caefchvto ?: ""}", Gravity.CENTER)
                }
            }

            // ✅ 16. MENSAJE FINAL
            imprimirPiesTicketSam4s()
            // After the footer texts, a divider and one fed line close the ticket.
            imprimirDivisorHibrido()
            imprimirLineas(1)

            Log.d(TAG, "Duplicado fiscal SAM4S con QR y datos AFIP completado exitosamente")

            // Mostrar mensaje de éxito
            runOnUiThread {
                // Helpers log their own failures without throwing, so this toast shows whenever
                // the body completes, even if some lines did not print.
                Toast.makeText(this, getString(R.string.comprobante_reimpreso_correctamente), Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            // Reached by exceptions thrown directly in the body, for example from a Globales call.
            // Printing stops at that point and the error is shown.
            Log.e(TAG, "Error en duplicado fiscal SAM4S: ${e.message}", e)
            runOnUiThread {
                Toast.makeText(this, "Error en la reimpresión: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Encodes the text as a QR matrix ancho by ancho and copies it pixel by pixel into an RGB_565
     * bitmap. It prints the bitmap centered. A non-zero print result or any exception falls back
     * to the native QR command.
     */
    private fun imprimirQRComoImagen(texto: String, ancho: Int) {
        try {
            // Configurar el QRCodeWriter
            val writer = QRCodeWriter()
            // Requesting the same width and height gives a square matrix, so every x and y in 0
            // until ancho can be read below.
            val bitMatrix = writer.encode(texto, BarcodeFormat.QR_CODE, ancho, ancho)

            // Crear bitmap
            val qrBitmap = Bitmap.createBitmap(ancho, ancho, Bitmap.Config.RGB_565)

            // Sets each pixel individually, black where the matrix bit is set and white elsewhere.
            // With ancho 350 that is 122,500 setPixel calls.
            for (x in 0 until ancho) {
                for (y in 0 until ancho) {
                    qrBitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            Log.d("DetalleReciboSam4sAct", "[SAM4S QR-IMG] Bitmap generado: ${qrBitmap.width}x${qrBitmap.height}")

            // Centrar la imagen
            PtUtil.setPrinterAlignType(1)

            // ✅ IMPRIMIR QR CON FUNCIÓN NATIVA
            val printResult = PtUtil.printerPicture(qrBitmap, -1, -1)
            PtUtil.setPrinterAlignType(0)

            // ✅ SALTO DE LÍNEA PARA EVITAR SUPERPOSICIÓN
            PtUtil.printerString("\n", PRINT_SIZE, getTtfPath(PRINT_FONT))

            // 0 is the only result treated as printed. Any other value prints the native QR as
            // well, after the blank line already fed.
            if (printResult == 0) {
                Log.d("DetalleReciboSam4sAct", "[SAM4S QR-IMG] ✅ QR como imagen impreso exitosamente")
            } else {
                Log.w("DetalleReciboSam4sAct", "[SAM4S QR-IMG] ⚠️ Error imprimiendo imagen: $printResult, usando fallback")
                imprimirQR(texto)
            }

            // Frees the bitmap's pixel memory once the print call has returned.
            qrBitmap.recycle()

        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "[SAM4S QR-IMG] Error generando QR como imagen: ${e.message}")
            // Si falla la imagen, usar QR nativo como último recurso
            imprimirQR(texto)
        }
    }

    /**
     * Prints a centered native QR with size argument 4, then feeds a newline so following text
     * does not overlap it. It has no try/catch, so exceptions go to the caller.
     */
    private fun imprimirQR(texto: String) {
        PtUtil.setPrinterAlignType(1)
        PtUtil.printQR(texto, 4)
        PtUtil.setPrinterAlignType(0)

        // Agregar salto de línea para evitar superposición
        PtUtil.printerString("\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
    }

    /**
     * Prints one line per cash movement, with the condition upper-cased or PAGO when null, and
     * sums the amounts. It then prints SU VUELTO as the excess over the total, or 0.
     */
    private fun imprimirPagosDuplicado(totalVenta: Double) {
        try {
            var totalPagado = 0.0

            if (movimientosParaImprimir.isNotEmpty()) {
                movimientosParaImprimir.forEach { mov ->
                    val metodoPago = mov.scondpago?.uppercase() ?: "PAGO"
                    val importe = mov.rimporte
                    imprimirTextoIzquierdaDerecha(metodoPago, Globales.formatearDecimales(importe))
                    totalPagado += importe
                }
            } else {
                // With no movements the whole total is printed as EFECTIVO and counted as paid, so
                // the change line shows 0.
                imprimirTextoIzquierdaDerecha("EFECTIVO", Globales.formatearDecimales(totalVenta))
                totalPagado = totalVenta
            }

            // For a total of 80 paid with one 100 movement, the change is 20. Paying 80 or less
            // leaves the change at 0.0.
            val vuelto = if(totalPagado > totalVenta) totalPagado - totalVenta else 0.0
            imprimirLineaHibrida(Globales.textoMonto("SU VUELTO", vuelto, numeroCaracteres))

        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error imprimiendo pagos: ${e.message}")
        }
    }

    /**
     * Maps the document type to its letter. Every type not listed, including PSP, NCP and null,
     * gets B.
     */
    private fun obtenerLetraComprobante(venta: Ventas, cliente: Clientes): String {
        return when (venta.idtipodoc) {
            "FCA", "NCA" -> "A"
            "FCB", "NCB" -> "B"
            "FCC", "NCC" -> "C"
            "FCM", "NCM" -> "M"
            else -> "B"
        }
    }

    /**
     * FC types map to fixed type labels, and NCA, NCB and NCC to the credit-note label. NCM and
     * any other type fall to "Comprobante".
     */
    private fun obtenerTipoComprobante(idTipoDoc: String): String {
        return when (idTipoDoc) {
            "FCA" -> "Tipo 1"
            "FCB" -> "Tipo 6"
            "FCC" -> "Tipo 11"
            "FCM" -> "Tipo 51"
            "NCA", "NCB", "NCC" -> "Nota de Crédito"
            else -> "Comprobante"
        }
    }

    private fun imprimirTitulo(texto: String) {
        PtUtil.setPrinterBold(true)  // ✅ PARA TÍTULOS: NEGRITA ACTIVADA

        PtUtil.setPrinterAlignType(1)  // Centrado
        imprimirTextoAlineadoMultilinea(texto, numeroCaracteres, Gravity.CENTER) { linea ->
            PtUtil.printerString("$linea\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
        }
        PtUtil.setPrinterAlignType(0)

        PtUtil.setPrinterBold(false)  // ✅ DESACTIVAR DESPUÉS DEL TÍTULO
    }

// ============= FUNCIONES AUXILIARES =============

    private fun imprimirTextoAlineadoMultilinea(texto: String, anchoEstimado: Int, gravedad: Int, functionImprimir: (String) -> Unit) {
        // Greedy word wrap on single spaces. A word joins the current line unless length + word +
        // 1 would exceed the width; otherwise the current line is emitted and the word starts a
        // new one. With width 10, "AB CDEF GHIJK" gives "AB CDEF" and "GHIJK". A word wider than
        // the width stays whole on its own line.
        val palabras = texto.split(" ")
        var lineaActual = ""
        palabras.forEach { palabra ->
            if (lineaActual.length + palabra.length + 1 > anchoEstimado) {
                agregarLineaAlineada(lineaActual, gravedad, anchoEstimado, functionImprimir)
                lineaActual = palabra
            } else {
                // The first word of a line is added without a leading space.
                lineaActual = if (lineaActual.isEmpty()) palabra else "$lineaActual $palabra"
            }
        }
        if (lineaActual.isNotEmpty()) agregarLineaAlineada(lineaActual, gravedad, anchoEstimado, functionImprimir)
    }

    /**
     * Pads a line to the requested gravity before handing it to the print callback.
     */
    private fun agregarLineaAlineada(linea: String, gravedad: Int, ancho: Int, functionImprimir: (String) -> Unit) {
        val espaciosRestantes = ancho - linea.length
        val lineaAlineada = when (gravedad) {
            Gravity.CENTER -> {
                // Centering adds half the free space on the left, rounded down. "TOTAL" in 32
                // columns has 27 free, so it gets 13 leading spaces. A line wider than the width
                // gets a negative count and is left unchanged by padStart.
                val izquierda = espaciosRestantes / 2
                linea.padStart(linea.length + izquierda)
            }
            // Right alignment pads to the full width. Any other gravity passes the line through as
            // is.
            Gravity.END -> linea.padStart(ancho)
            else -> linea
        }
        functionImprimir(lineaAlineada)
    }

    /**
     * Runs on IO. It shows the start toast, queries the printer, and prints the simple reprint
     * only when the state is 0. It uses the same state messages as procederConImpresionCompleta.
     */
    internal fun procederConImpresion() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // ✅ DIRECTAMENTE IMPRIMIR CON FORMATO SAM4S
                runOnUiThread {
                    Toast.makeText(this@DetalleReciboSam4sActivity, "🖨️ Enviando a impresora SAM4S...", Toast.LENGTH_SHORT).show()
                }

                // Verificar estado de la impresora
                val estado = queState()

                // Only state 0 leads to printing. Every other code, including -1 from a failed
                // query, ends with a message.
                if (estado == 0) {
                    // ✅ IMPRIMIR DIRECTAMENTE CON FORMATO SAM4S
                    imprimirComprobanteReimpresionSAM4S()

                } else {
                    runOnUiThread {
                        val mensaje = when (estado) {
                            -1 -> "🚫 Impresora SAM4S no encontrada"
                            -2 -> "⏱️ Timeout de impresora SAM4S"
                            1 -> "📄 Sin papel en impresora"
                            2 -> "🔥 Impresora sobrecalentada"
                            3 -> "🔥📄 Sobrecalentada + Sin papel"
                            else -> "⚠️ Error impresora ($estado)"
                        }
                        Toast.makeText(this@DetalleReciboSam4sActivity, mensaje, Toast.LENGTH_LONG).show()
                    }
                }

            } catch (e: Exception) {
                Log.e("DetalleReciboSam4sAct", "Error al reimprimir: ${e.message}")
                runOnUiThread {
                    Toast.makeText(
                        this@DetalleReciboSam4sActivity,
                        "💥 Error impresión: ${e.message?.take(30)}...",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Requires isDatabaseInitialized, and throws without it. It loads the sale, its customer and
     * its detail items, the query depending on the device. It maps the items to ReciboItem, stores
     * all three in the ParaImprimir fields, and rethrows any failure. The debug query dump runs
     * only after a successful load.
     */
    private suspend fun cargarDatosParaImpresion() {
        try {
            Log.d("DetalleReciboSam4sAct", "Cargando datos para impresión - idVenta: '$idVenta'")

            // Throwing here reaches the caller's catch. ejecutarReimprimir and loadVentaDetails
            // both turn it into a toast.
            if (!isDatabaseInitialized) {
                Log.e("DetalleReciboSam4sAct", "Base de datos no inicializada para cargar datos de impresión")
                throw Exception("Base de datos no disponible")
            }

            // Cargar venta
            val venta = ventasDao.traerVenta(idVenta)
            Log.d("DetalleReciboSam4sAct", "Venta cargada: ${venta?.id}")

            // Cargar cliente
            val cliente = clientesDao.traerCliente(venta!!.idcliente)
            Log.d("DetalleReciboSam4sAct", "Cliente cargado: ${cliente?.srazonsocial}")
            val items: List<ReciboItem>
            // SAM4S devices use traerDetalleParaRecibosSAM4S and other devices use
            // traerDetalleParaRecibos. Both results are mapped the same way below.
            if(Globales.esSAM4S()) {
                Log.d("DetalleReciboSam4sAct", "🔧 Dispositivo SAM4S detectado - usando traerDetalleParaRecibosSAM4S")
                items = ventasDao.traerDetalleParaRecibosSAM4S(idVenta)
            } else {
                Log.d("DetalleReciboSam4sAct", "📱 Dispositivo estándar - usando traerDetalleParaRecibos")
                items = ventasDao.traerDetalleParaRecibos(idVenta)
            }
            Log.d("DetalleReciboSam4sAct", "Items cargados: ${items.size}")
            // A null id becomes "", a null name becomes "Producto", and a null VAT rate becomes
            // 21.0.
            val listaObjetos = items.map { item ->
                ReciboItem(
                    item.id ?: "",
                    item.iAplicStock,
                    item.rCantidad,
                    item.sNombre ?: "Producto",
                    item.sDescripcion ?: "",
                    item.rSubtotal,
                    item.rPorcIva ?: 21.0
                )
            }
            // ✅ GUARDAR LOS DATOS PARA USO POSTERIOR
            ventaParaImprimir = venta
            clienteParaImprimir = cliente
            itemsParaImprimir = listaObjetos

            // Set only after all three fields are stored, so a failure partway leaves the earlier
            // values in place.
            datosListosParaImprimir = true
            Log.d("DetalleReciboSam4sAct", "Datos guardados para impresión exitosamente")

        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error cargando datos para impresión: ${e.message}")
            throw e
        }

        // Debug
        debugearConsultaItems(idVenta)
    }

    // ===== FUNCIÓN PARA IMPRIMIR EN SAM4S (sin ZPL) =====
    private fun imprimirComprobanteReimpresionSAM4S() {
        // Prints the simpler reprint from itemsParaImprimir, without needing
        // cargarDatosCompletosParaFactura. It returns silently when the sale or customer is null,
        // and with a toast when there are no items.
        try {
            val venta = ventaParaImprimir ?: return
            val cliente = clienteParaImprimir ?: return
            val items = itemsParaImprimir

            // An empty item list stops the print before any paper is used, and the toast shows the
            // sale total.
            if (items.isEmpty()) {
                val mensajeError = "❌ No se puede imprimir: Sin items (Total: ${venta.rtotbruto})"
                Log.e("DetalleReciboSam4sAct", mensajeError)
                runOnUiThread {
                    Toast.makeText(this, mensajeError, Toast.LENGTH_LONG).show()
                }
                return
            }

            Log.d(
                "DetalleReciboSam4sAct",
                "Iniciando reimpresión SAM4S para venta: ${venta.id} con ${items.size} items"
            )

            // Configurar espaciado antes de imprimir
            configurarEspaciado()

            // Imprimir encabezado con datos del POS
            localPOS.nombreFantasia.takeIf { !it.isNullOrEmpty() }?.let {
                // The title is nombreFantasia when non-empty, else razonSocial. With neither, no
                // title prints.
                imprimirTituloReimpresion(it)
            } ?: localPOS.razonSocial.takeIf { !it.isNullOrEmpty() }?.let {
                imprimirTituloReimpresion(it)
            }

            imprimirEspacioHibrido()

            // Datos del POS
            localPOS.cuit?.takeIf { it.isNotEmpty() }?.let {
                // Each company line is printed centered and only when its field is non-empty.
                imprimirLineaHibrida("CUIT: ${localPOS.cuit}", Gravity.CENTER)
            }

            localPOS.domicilio?.takeIf { it.isNotEmpty() }?.let {
                imprimirLineaHibrida(localPOS.domicilio!!, Gravity.CENTER)
            }

            localPOS.localidad?.takeIf { it.isNotEmpty() }?.let {
                imprimirLineaHibrida(localPOS.localidad!!, Gravity.CENTER)
            }

            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()

            // Verificar si es factura fiscal o no fiscal
            val esFactura = !venta.fcaeainformado.isNullOrEmpty() || !venta.cae.isNullOrEmpty()

            // Encabezado del comprobante
            if (esFactura) {
                // The sale counts as fiscal when either fcaeainformado or cae is non-empty. It
                // then gets DUPLICADO and COMPROBANTE FISCAL; otherwise REIMPRESIÓN and the
                // not-valid lines.
                imprimirTituloReimpresion("*** DUPLICADO ***")
                imprimirLineaHibrida("COMPROBANTE FISCAL", Gravity.CENTER)
            } else {
                imprimirTituloReimpresion("*** REIMPRESIÓN ***")
                imprimirLineaHibrida("COMPROBANTE NO VÁLIDO", Gravity.CENTER)
                imprimirLineaHibrida("PARA FACTURACIÓN", Gravity.CENTER)
            }

            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()

            // Número de documento
            val idpvcaea = if (venta.idpvcaea != null && venta.idpvcaea!! > 0) {
                venta.idpvcaea
            } else {
                venta.idpv
            }
            // Uses the same point-of-sale rule as the screen. FCB with point of sale 3 and number
            // 125 prints "FCB 0003-00000125".
            val comprobante = String.format(
                Locale.getDefault(),
                "%s %04d-%08d",
                venta.idtipodoc,
                idpvcaea,
                venta.idnumdoc
            )
            imprimirLineaHibrida(comprobante, Gravity.CENTER)
            // The !! throws when fdocumento does not parse. The outer catch then ends the ticket
            // after the lines already printed and shows the error.
            imprimirLineaHibrida(
                "Fecha: ${Globales.toFechaTicket(Globales.fromISO8601UTC(venta.fdocumento)!!)}",
                Gravity.CENTER
            )

            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()

            // Datos del cliente
            if (cliente.srazonsocial.uppercase() != "CONSUMIDOR FINAL") {
                // This version hides the customer only for CONSUMIDOR FINAL, so an EVENTUAL
                // customer's name still prints.
                imprimirLineaHibrida("Cliente: ${cliente.srazonsocial}")
                if (!cliente.scuit.isNullOrEmpty()) {
                    imprimirLineaHibrida("CUIT: ${cliente.scuit}")
                } else if (!cliente.sdocumento.isNullOrEmpty()) {
                    imprimirLineaHibrida("DNI: ${cliente.sdocumento}")
                }
                imprimirEspacioHibrido()
            }

            // Encabezado de la tabla de productos - LÍNEAS SEPARADAS
            imprimirLineaHibrida("Cant./Precio Unit.")
            imprimirLineaHibrida("Descripcion (%IVA)     IMPORTE")
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()

            // Items - LÍNEAS SEPARADAS por producto
            for (item in items) {
                // The unit price is derived as subtotal divided by quantity, so a subtotal of 300
                // for 2 units shows 150. A quantity of 0 or less shows 0.0.
                val precioUnitario = if (item.rCantidad > 0) item.rSubtotal / item.rCantidad else 0.0

                // Primera línea: cantidad x precio (separados por espacios)
                val lineaCantidadPrecio = "${Globales.formatearDecimales(item.rCantidad)} X ${
                    Globales.formatearDecimales(
                        precioUnitario
                    )
                }"
                // The rate is inserted without formatting, so 21.0 prints as "(21.0)". A null rate
                // prints the 21.0 fallback.
                val lineaIVA = "(${item.rPorcIva ?: 21.0})"

                imprimirTextoIzquierdaDerecha(lineaCantidadPrecio, lineaIVA)

                // Segunda línea: nombre del producto + total (en una línea con números)
                val lineaTotalConNumeros = Globales.textoMonto(
                    item.sNombre,
                    item.rSubtotal,
                    numeroCaracteres
                )
                // Prints the item name with its subtotal, using the line built by
                // Globales.textoMonto at the ticket width.
                imprimirLineaHibrida(lineaTotalConNumeros)
            }

            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()

            // Totales
            imprimirTotal(
                Globales.textoMonto(
                    "TOTAL",
                    venta.rtotbruto,
                    numeroCaracteres
                )
            )

            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()

            // Footer
            if (esFactura) {
                // The footer repeats the fiscal or non-fiscal marker chosen for the header.
                imprimirLineaHibrida("*** DUPLICADO ***", Gravity.CENTER)
                imprimirLineaHibrida("COMPROBANTE FISCAL", Gravity.CENTER)
            } else {
                imprimirLineaHibrida("*** REIMPRESIÓN ***", Gravity.CENTER)
                imprimirLineaHibrida("DUPLICADO NO VÁLIDO", Gravity.CENTER)
                imprimirLineaHibrida("COMO COMPROBANTE FISCAL", Gravity.CENTER)
            }

            // Company footers go first, then a spacer call, a divider and three fed lines, more
            // paper than the duplicate's single line.
            imprimirPiesTicketSam4s()
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirLineas(3)

            Log.d("DetalleReciboSam4sAct", "Reimpresión SAM4S completada exitosamente")

            runOnUiThread {
                Toast.makeText(
                    this,
                    getString(R.string.comprobante_reimpreso_correctamente),
                    Toast.LENGTH_SHORT
                ).show()
            }

        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error en reimpresión SAM4S: ${e.message}", e)
            runOnUiThread {
                Toast.makeText(
                    this,
                    "Error en la reimpresión: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    // =======================================================
    // FUNCIONES AUXILIARES ESPECÍFICAS PARA REIMPRESIÓN
    // =======================================================

    private fun imprimirPiesTicketSam4s() {
        // Prints nothing off SAM4S.
        if (!Globales.esSAM4S()) return

        // Keeps only the three footer fields that are not blank, in order, so a blank pieEmpresa2
        // is skipped without leaving a gap.
        val pies = listOf(localPOS.pieEmpresa, localPOS.pieEmpresa2, localPOS.pieEmpresa3)
            .filter { it.isNotBlank() }

        // With no footer text at all, not even the spacer before it is printed.
        if (pies.isEmpty()) return

        imprimirEspacioHibrido()
        pies.forEach { imprimirLineaHibrida(it, Gravity.CENTER) }
    }

    // ============================================================================
    // FUNCIONES PARA CARGAR DATOS DESDE LA BASE DE DATOS
    // ============================================================================

    private suspend fun cargarDatosConReintentos() {
        // Tries up to 5 times to load the sale, items and customer from the SAM4S query. On
        // success it stores them and returns. After the last failure it shows a toast on Main
        // instead of throwing, so callers always continue.
        val maxReintentos = 5
        val delayMs = 1000L

        Log.d("DetalleReciboSam4sAct", "🔄 === INICIANDO CARGA DATOS SAM4S ===")
        Log.d("DetalleReciboSam4sAct", "📋 ID Venta solicitada: '$idVenta'")
        Log.d("DetalleReciboSam4sAct", "🌍 Locale actual del sistema: ${java.util.Locale.getDefault()}")
        Log.d("DetalleReciboSam4sAct", "🌍 Idioma: ${java.util.Locale.getDefault().language}")
        Log.d("DetalleReciboSam4sAct", "🌍 País: ${java.util.Locale.getDefault().country}")

        // Each failing attempt waits before the next one. Five attempts that all find a null sale
        // wait 2 s each, about 10 s in all.
        for (intento in 1..maxReintentos) {
            try {
                Log.d("DetalleReciboSam4sAct", "🔄 Intento $intento de $maxReintentos cargando datos SAM4S - idVenta: '$idVenta'")

                // Missing DAOs wait 1 s times the attempt number: 1 s, then 2 s, and so on up to 5
                // s.
                if (!::ventasDao.isInitialized || !::clientesDao.isInitialized) {
                    Log.e("DetalleReciboSam4sAct", "❌ DAOs no inicializados")
                    // The growing delay gives initializeComponents time to assign the DAOs before
                    // the next attempt.
                    delay(delayMs * intento)
                    continue
                }

                // Intentar cargar la venta
                Log.d("DetalleReciboSam4sAct", "📋 Obteniendo venta con ID: '$idVenta'...")
                val venta = ventasDao.traerVenta(idVenta)

                if (venta == null) {
                    Log.e("DetalleReciboSam4sAct", "❌ Venta es NULL desde BD - intento $intento")
                    // A sale not found yet waits 2 s and counts as one of the five attempts.
                    delay(delayMs * 2) // Delay más largo para venta null
                    continue
                }

                Log.d("DetalleReciboSam4sAct", "📋 Venta cargada: ${venta.id}")

                // 🔧 DEBUG DETALLADO DE TOTALES
                Log.d("DetalleReciboSam4sAct", "💰 === DEBUG DETALLADO TOTALES ===")
                Log.d("DetalleReciboSam4sAct", "💰 Venta rtotbruto CRUDO desde BD: ${venta.rtotbruto}")
                Log.d("DetalleReciboSam4sAct", "💰 Venta rtotbruto TIPO: ${venta.rtotbruto?.javaClass?.simpleName ?: "null"}")
                Log.d("DetalleReciboSam4sAct", "💰 Venta rtotbruto es NULL: ${venta.rtotbruto == null}")

                // Probar diferentes métodos de conversión
                val totalComoString = venta.rtotbruto?.toString() ?: ""
                Log.d("DetalleReciboSam4sAct", "💰 rtotbruto como String: '$totalComoString'")
                Log.d("DetalleReciboSam4sAct", "💰 Contiene coma: ${totalComoString.contains(",")}")
                Log.d("DetalleReciboSam4sAct", "💰 Contiene punto: ${totalComoString.contains(".")}")
                Log.d("DetalleReciboSam4sAct", "💰 Longitud string: ${totalComoString.length}")

                // Probar parseo manual
                try {
                    // Diagnostic only. This parse result is logged and never used.
                    val totalManual = totalComoString.replace(",", ".").toDoubleOrNull()
                    Log.d("DetalleReciboSam4sAct", "💰 Parseo manual (reemplazando , por .): $totalManual")
                } catch (e: Exception) {
                    Log.e("DetalleReciboSam4sAct", "💰 Error en parseo manual: ${e.message}")
                }

                // Verificar otros campos de totales
                Log.d("DetalleReciboSam4sAct", "💰 rtotneto CRUDO: ${venta.rtotneto}")
                Log.d("DetalleReciboSam4sAct", "💰 rtotimpuestos CRUDO: ${venta.rtotimpuestos}")

                // Usar parsearDecimalRobusto
                val total = parsearDecimalRobusto(venta.rtotbruto)
                Log.d("DetalleReciboSam4sAct", "💰 Total después de parsearDecimalRobusto: $total")
                Log.d("DetalleReciboSam4sAct", "💰 Verificando si total es válido: ${total > 0.0}")

                // A total that parses to 0 or less counts as not loaded. A sale with a zero or
                // negative rtotbruto fails all five attempts and ends with the error toast.
                if (total <= 0.0) {
                    Log.e("DetalleReciboSam4sAct", "❌ Venta sin total válido: $total - intento $intento")

                    // Log adicional para debugging
                    Log.d("DetalleReciboSam4sAct", "🔍 DEBUG VENTA COMPLETA:")
                    Log.d("DetalleReciboSam4sAct", "  - ID: ${venta.id}")
                    Log.d("DetalleReciboSam4sAct", "  - rtotbruto: ${venta.rtotbruto}")
                    Log.d("DetalleReciboSam4sAct", "  - rtotbruto toString: '${venta.rtotbruto?.toString() ?: "null"}'")
                    Log.d("DetalleReciboSam4sAct", "  - fdocumento: ${venta.fdocumento}")
                    Log.d("DetalleReciboSam4sAct", "  - idcliente: ${venta.idcliente}")

                    // Waits 2 s before trying the same sale again, as for a missing sale.
                    delay(delayMs * 2) // Delay más largo para total inválido
                    continue
                }

                Log.d("DetalleReciboSam4sAct", "✅ Venta válida encontrada, cargando datos...")

                // Cargar items de la venta
                Log.d("DetalleReciboSam4sAct", "📋 Cargando items de venta...")
                // This loader always uses the SAM4S detail query, whatever the device.
                val itemsFromDB = ventasDao.traerDetalleParaRecibosSAM4S(idVenta)
                Log.d("DetalleReciboSam4sAct", "📋 Items cargados: ${itemsFromDB.size}")

                // Log de items para debugging
                itemsFromDB.forEachIndexed { index, item ->
                    Log.d("DetalleReciboSam4sAct", "  Item $index: ${item.sNombre}, cantidad=${item.rCantidad}, precio=${item.rSubtotal}")
                    Log.d("DetalleReciboSam4sAct", "  Item $index total parseado: ${parsearDecimalRobusto(item.rSubtotal)}")
                }

                // Cargar cliente
                Log.d("DetalleReciboSam4sAct", "📋 Cargando cliente...")
                // A null idcliente is looked up as "". A customer that is not found is still
                // stored as null, and ejecutarReimprimir later reports it as missing.
                val cliente = clientesDao.traerCliente(venta.idcliente ?: "")
                val nombreCliente = cliente?.srazonsocial ?: "Sin cliente"
                Log.d("DetalleReciboSam4sAct", "📋 Cliente: $nombreCliente")

                // Convertir items para imprimir
                val itemsReciboDatos = itemsFromDB.map { item ->
                    com.belnerel.express.recibos.ReciboItem(
                        item.id ?: "",
                        item.iAplicStock,
                        parsearDecimalRobusto(item.rCantidad),
                        item.sNombre ?: "Producto",
                        item.sDescripcion ?: "",
                        parsearDecimalRobusto(item.rSubtotal),
                        item.rPorcIva ?: 21.0
                    )
                }

                // ✅ GUARDAR DATOS PARA USO POSTERIOR
                ventaParaImprimir = venta
                clienteParaImprimir = cliente
                // Quantity and subtotal pass through parsearDecimalRobusto, so unreadable, NaN or
                // infinite values become 0.0.
                itemsParaImprimir = itemsReciboDatos
                datosListosParaImprimir = true

                Log.d("DetalleReciboSam4sAct", "✅ Carga completada exitosamente")
                return

            } catch (e: Exception) {
                Log.e("DetalleReciboSam4sAct", "❌ Error en intento $intento: ${e.message}")
                Log.e("DetalleReciboSam4sAct", "❌ Stack trace:", e)

                // Any exception in an attempt waits 2 s and moves on to the next attempt.
                delay(delayMs * 2)
            }
        }

        // Fallo final después de todos los reintentos
        Log.e("DetalleReciboSam4sAct", "💥 FALLO FINAL después de $maxReintentos intentos")
        // The toast needs the main thread, so it is shown through withContext(Dispatchers.Main)
        // from the IO coroutine.
        withContext(Dispatchers.Main) {
            Toast.makeText(
                this@DetalleReciboSam4sActivity,
                "Error al cargar los datos de la venta",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Logs diagnostic facts about the sale and its detail query and changes no state. Every
     * exception is caught here.
     */
    private suspend fun debugearConsultaItems(idVenta: String) {
        try {
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Investigando BD para venta: '$idVenta'")

            // 1. Verificar si la venta existe
            val venta = ventasDao.traerVenta(idVenta)
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Venta - ID: ${venta?.id}, Total: ${venta?.rtotbruto}")

            // 2. Verificar consulta normal
            try {
                val itemsNormales = ventasDao.traerDetalleParaRecibosSAM4S(idVenta)
                Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Items con consulta normal: ${itemsNormales.size}")
                itemsNormales.forEachIndexed { index, item ->
                    Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Item $index - Nombre: ${item.sNombre}, Subtotal: ${item.rSubtotal}")
                }
            } catch (e: Exception) {
                Log.e("DetalleReciboSam4sAct", "🔍 DEBUG: Error en consulta normal: ${e.message}")
            }

            // 3. Verificar datos con ID exacto
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Venta ID exacto para búsqueda: '$idVenta'")
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: Longitud ID: ${idVenta.length}")
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: ID sin espacios: '${idVenta.trim()}'")

            // 4. Verificar caracteres especiales
            val idBytes = idVenta.toByteArray()
            // Logs the id's raw byte values, which show characters such as trailing spaces that
            // the quoted string does not make obvious.
            Log.d("DetalleReciboSam4sAct", "🔍 DEBUG: ID bytes: ${idBytes.contentToString()}")
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "🔍 DEBUG: Error en debug: ${e.message}")
        }
    }

    /**
     * In debug mode it puts a new log TextView in place of scrollViewDetalle in the same parent
     * slot and remembers the original. In every branch debugTextView gets a value, which
     * debugLogImpresion and toggleDebugView rely on.
     */
    private fun setupDebugView() {
        if (debugMode) {
            try {
                val scrollView = binding.scrollViewDetalle
                originalScrollView = scrollView

                if (scrollView != null) {
                    val parent = scrollView.parent as ViewGroup
                    val index = parent.indexOfChild(scrollView)

                    debugTextView = TextView(this).apply {
                        textSize = 8f
                        setPadding(8, 8, 8, 8)
                        setBackgroundColor(Color.BLACK)
                        setTextColor(Color.GREEN)
                        text = "=== DEBUG LOG IMPRESIÓN ===\nSistema activo\nTecla 30: alternar vista"
                        // Reusing the ScrollView's layout params makes the log view take the same
                        // size and place.
                        layoutParams = scrollView.layoutParams
                        movementMethod = ScrollingMovementMethod()
                        isVerticalScrollBarEnabled = true
                        maxLines = Integer.MAX_VALUE
                        isSingleLine = false
                    }

                    // Removing and adding at the same index keeps the sibling order of the parent
                    // layout.
                    parent.removeViewAt(index)
                    parent.addView(debugTextView, index)

                    debugLogImpresion("Sistema de debug configurado")
                }
            } catch (e: Exception) {
                Log.e("DetalleReciboSam4sAct", "Error configurando debug view: ${e.message}")
                debugTextView = TextView(this).apply {
                    text = "Debug fallback - Error: ${e.message}"
                    setTextColor(Color.RED)
                }
            }
        } else {
            // Outside debug mode the TextView is created but never attached. It only keeps the
            // lateinit field initialized.
            debugTextView = TextView(this)
        }
    }

    /**
     * Swaps the first child of the right panel's inner layout between the log view and the saved
     * ScrollView. If that child is neither, nothing changes. Outside debug mode it returns at
     * once.
     */
    private fun toggleDebugView() {
        if (!debugMode) return

        try {
            val rightPanelLayout = binding.rightPanel.getChildAt(0) as? ViewGroup ?: return

            if (rightPanelLayout.getChildAt(0) == debugTextView) {
                originalScrollView?.let {
                    rightPanelLayout.removeViewAt(0)
                    rightPanelLayout.addView(it, 0)
                    Toast.makeText(this, "Vista Normal", Toast.LENGTH_SHORT).show()
                }
            } else if (rightPanelLayout.getChildAt(0) == originalScrollView) {
                // Re-saves the ScrollView currently shown before replacing it, so the reverse swap
                // restores this exact view.
                originalScrollView = rightPanelLayout.getChildAt(0) as ScrollView
                rightPanelLayout.removeViewAt(0)
                rightPanelLayout.addView(debugTextView, 0)
                Toast.makeText(this, "Vista Debug", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            debugLogImpresion("ERROR alternando vista: ${e.message}")
        }
    }

    /**
     * Hides the soft keyboard from the focused view. With no focused view it does nothing.
     */
    private fun ocultarTeclado() {
        try {
            currentFocus?.let { view ->
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error ocultando teclado: ${e.message}")
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            ocultarTeclado()
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error en onPause: ${e.message}")
        }
    }

    /**
     * Setup order matters: views, parent extras and debug view, then the font, full screen,
     * printer init and key handlers on SAM4S. Next come the DAOs, listeners, sale id, fragment and
     * the asynchronous load. isInitialized is set only at the end. Any exception finishes the
     * activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            binding = ActivityDetalleReciboSam4sBinding.inflate(layoutInflater)
            setContentView(binding.root)

            // The parent's search and date values are captured only when the caller asks for
            // relaunch.
            shouldRelaunchParent = intent.getBooleanExtra("should_relaunch_parent", false)
            if (shouldRelaunchParent) {
                parentSearchTerm = intent.getStringExtra("last_search") ?: ""
                parentRadioPosition = intent.getIntExtra("selected_radio_position", 2)
                parentFechaInicio = intent.getStringExtra("fecha_inicio") ?: ""
                parentFechaFin = intent.getStringExtra("fecha_fin") ?: ""
                Log.d("DetalleReciboSam4sAct", "Datos del padre capturados - Search: '$parentSearchTerm', Radio: $parentRadioPosition")
            }
            // Must run before copy(), because copy logs through debugLogImpresion and that reads
            // debugTextView.
            setupDebugView()

            if (Globales.esSAM4S()) {
                // The font file must exist before anything is printed, since every printed string
                // passes its path.
                copy(PRINT_FONT)
            }

            // Acts only in admin mode. The SAM4S branch below then sets its own full-screen flags
            // anyway.
            hideSystemUI()
            if (Globales.esSAM4S()) {
                supportActionBar?.hide()

                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )

                if (Globales.esSAM4S()) {
                    // The printer is initialized before the key handlers exist. The scan listener
                    // that feeds them is installed later, in onResume.
                    PtUtil.init()
                }
                setupSAM4SHandlers()
            }

            if (Globales.esSAM4S()) {
                // On SAM4S the keypad panels and help bar are shown and the app bar is hidden.
                binding.sam4sPanelsLayout.visibility = View.VISIBLE
                binding.helpBar.visibility = View.VISIBLE
                binding.appBar.visibility = View.GONE
            }

            // DAOs must exist before loadVentaDetails runs, so a failure here finishes the
            // activity before loading.
            if (!initializeComponents()) {
                Toast.makeText(this, "Error: Base de datos no disponible", Toast.LENGTH_LONG).show()
                finish()
                return
            }

            setupClickListeners()

            // A missing or empty idventa extra finishes the activity, since every query uses this
            // id.
            idVenta = intent.getStringExtra("idventa") ?: ""
            if (idVenta.isEmpty()) {
                Toast.makeText(this, getString(R.string.error_id_venta_invalido), Toast.LENGTH_SHORT).show()
                finish()
                return
            }

            // The fragment is skipped in debug mode, because its container area is used for the
            // log.
            if (!debugMode) {
                setupFragment()
            }
            // Loading runs asynchronously, so the print fields may still be empty when onCreate
            // returns. That is why ejecutarReimprimir handles missing data.
            loadVentaDetails()

            // Keys are accepted only from here on.
            isInitialized = true

            if (Globales.esSAM4S()) {
                // Draws the initial card highlight after 500 ms, and skips it if the activity is
                // already finishing or destroyed.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isFinishing && !isDestroyed) {
                        updateUIFocus()
                    }
                }, 500)
            }

        } catch (e: Exception) {
            // Any setup exception shows the error and closes the screen instead of leaving it half
            // built.
            Log.e("DetalleReciboSam4sAct", "Error en onCreate: ${e.message}")
            Toast.makeText(this, getString(R.string.error_inicializar, e.message), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Only devices that are not SAM4S get the detail fragment. It is added only when the fragment2
     * container is empty, so recreating the activity does not stack a second copy.
     */
    private fun setupFragment() {
        try {
            if (!Globales.esSAM4S()) {
                detalleReciboFragment = DetalleReciboFragment().apply {
                    idVenta = this@DetalleReciboSam4sActivity.idVenta
                    setDetalle(null)
                    esTablet = false
                }

                // commitAllowingStateLoss lets the transaction go through even if the activity
                // state was already saved.
                if (supportFragmentManager.findFragmentById(R.id.fragment2) == null) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment2, detalleReciboFragment)
                        .commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error configurando fragment: ${e.message}")
        }
    }

    /**
     * Builds the two-stage key path. handlerKey takes each code from the scan listener and
     * re-posts it to handlerKeyOff 50 ms later. handlerKeyOff turns it into a two-digit string for
     * handleKeyPress.
     */
    private fun setupSAM4SHandlers() {
        try {
            handlerKey = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                        val keyValue = msg.arg1
                        // handlerKeyOff is read when each message arrives. A modal handler
                        // installed by the confirmation dialog therefore receives later keys.
                        if (keyValue in 1..48) {
                            handlerKeyOff?.let { handler ->
                                val m = handler.obtainMessage(MSG_KEY_NUMBER, keyValue, 0)
                                handler.sendMessageDelayed(m, 50)
                            }
                        }
                    }
                }
            }

            handlerKeyOff = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                        val keyValue = msg.arg1
                        if (keyValue in 1..48) {
                            // Pads the code to two digits, so 6 becomes "06" to match the strings
                            // in handleKeyPress.
                            val keyStr = String.format("%02d", msg.arg1)
                            handleKeyPress(keyStr)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error configurando handlers: ${e.message}")
        }
    }

    /**
     * Returns false when the database is null or any step throws, and then the callers finish the
     * activity. It assigns the sale, customer and cash-movement DAOs, the view models and, outside
     * debug mode, the product list adapter.
     */
    private fun initializeComponents(): Boolean {
        return try {
            val database = ExpressRoomDatabase.getDatabase(this)

            // The early return sits inside the try expression and returns false from the whole
            // function.
            if (database == null) {
                Log.e("DetalleReciboSam4sAct", "ExpressRoomDatabase.getDatabase() retornó null")
                return false
            }

            ventasDao = database.ventasDao()
            clientesDao = database.clientesDao()
            movCajaDao = database.movcajaDao()
            isDatabaseInitialized = true

            Log.d("DetalleReciboSam4sAct", "Base de datos inicializada correctamente")

            productosViewModel = ViewModelProvider(this).get(ProductosViewModel::class.java)
            clientesViewModel = ViewModelProvider(this).get(ClientesViewModel::class.java)
            // VentaViewModel comes from its own static getter with the application, not from
            // ViewModelProvider.
            ventaViewModel = VentaViewModel.getVentaViewModel(this.application)

            if (!debugMode) {
                adapter = DetalleRecibosListAdapter(this)
                binding.recyclerViewProductos.adapter = adapter
                binding.recyclerViewProductos.layoutManager = LinearLayoutManager(this)
            }

            true
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error inicializando componentes: ${e.message}")
            false
        }
    }

    /**
     * Configurar listeners de clic para acciones
     */
    private fun setupClickListeners() {
        // On SAM4S both the card views and the buttons inside them run the same action. Other
        // devices bind only the buttons. The report action is bound separately by
        // configurarBotonInformarPendientes.
        try {
            // Icono de navegación (toolbar) - volver a la actividad padre
            binding.topAppBar.setNavigationOnClickListener {
                relanzarActividadPadre()
            }
            
            // Configurar listeners de clic según el terminal
            if (!Globales.esSAM4S()) {
                // Terminales NO SAM4S
                binding.actionReimprimir.setOnClickListener {
                    ejecutarReimprimir()
                }
                
                binding.actionAnular.setOnClickListener {
                    ejecutarAnular()
                }

                binding.actionVolver.setOnClickListener {
                    relanzarActividadPadre()
                }
            } else {
                // Terminales SAM4S: usar binding con las vistas Card
                binding.actionReimprimirCard.setOnClickListener {
                    ejecutarReimprimir()
                }
                
                binding.actionAnularCard.setOnClickListener {
                    ejecutarAnular()
                }

                binding.actionVolverCard.setOnClickListener {
                    relanzarActividadPadre()
                }
                
                // También configurar listeners de los botones
                binding.actionReimprimir.setOnClickListener {
                    ejecutarReimprimir()
                }
                
                binding.actionAnular.setOnClickListener {
                    ejecutarAnular()
                }
                
                binding.actionVolver.setOnClickListener {
                    relanzarActividadPadre()
                }
            }

            
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error configurando click listeners: ${e.message}")
        }
    }

    /**
     * Volver a la actividad padre cerrando esta actividad
     */
    private fun relanzarActividadPadre() {
        // Finishes this screen. On SAM4S it first clears isInitialized and drops pending key
        // messages, so no queued key reaches handleKeyPress during the finish.
        try {
            // Verificar terminal y usar navegación apropiada
            if (Globales.esSAM4S()) {
                // En SAM4S, detener los handlers de teclas antes de cerrar
                isInitialized = false
                // Removing every callback and message with null as the token drops both queued
                // first-stage codes and delayed second-stage ones.
                handlerKey?.removeCallbacksAndMessages(null)
                handlerKeyOff?.removeCallbacksAndMessages(null)
                Log.d("DetalleReciboSam4sAct", "Volviendo a actividad padre (SAM4S)")
                finish()
            } else {
                // Terminales NO SAM4S
                finish()
            }
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error volviendo a actividad padre: ${e.message}")
            try {
                finish()
            } catch (e2: Exception) {
                Log.e("DetalleReciboSam4sAct", "Error crítico en finish(): ${e2.message}")
            }
        }
    }

    /**
     * Cargar detalles y totales de la venta
     */
    private fun loadVentaDetails() {
        // Loads the sale with the device's loader, then the cash movements, and updates the screen
        // on the UI thread. It also runs again after a successful report, which refreshes every
        // field and the report button.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Cargar datos según el dispositivo
                if (Globales.esSAM4S()) {
                    cargarDatosConReintentos()
                } else {
                    cargarDatosParaImpresion()
                }

                // Obtener movimientos de caja
                val movimientosCaja = movCajaDao.traerMovcajaDeVenta(idVenta)

                // Actualizar UI en el hilo principal
                runOnUiThread {
                    // Skips all view updates when the activity is closing, since the load may
                    // finish after the user has left.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    
                    try {
                        // Actualizar datos del cliente
                        clienteParaImprimir?.let { cliente ->
                            binding.tvRazonSocial.text = cliente.srazonsocial
                            // Shows the DNI when present and the CUIT otherwise.
                            binding.tvDocumento.text = if (!cliente.sdocumento.isNullOrEmpty()) {
                                cliente.sdocumento
                            } else {
                                cliente.scuit
                            }
                            binding.tvCondicionIva.text = cliente.scondicioniva?.uppercase()
                        }

                        // Actualizar información de la venta
                        ventaParaImprimir?.let { venta ->
                            // Número de comprobante
                            val numeroCompDesdeBase =
                                if ((venta.idpvcaea ?: 0) > 0) {
                                    // Same point-of-sale rule as the tickets: idpvcaea when above
                                    // 0, else idpv.
                                    venta.idpvcaea
                                } else {
                                    venta.idpv
                                }
                            binding.textViewNumeroComprobante.text = String.format(
                                Locale.getDefault(),
                                "%s %04d-%08d",
                                venta.idtipodoc,
                                numeroCompDesdeBase,
                                venta.idnumdoc
                            )

                            // Fecha y hora
                            val date = Globales.fromISO8601UTC(venta.fdocumento)!!
                            // A date that does not parse makes the !! throw. The inner catch then
                            // shows an error, and the totals, payments and items below are not
                            // updated.
                            binding.textViewFechaHora.text = Globales.toFechaTicket(date)

                            // Color del comprobante
                            val color = if (venta.iaplicstock <= 0) {
                                // A sale whose iaplicstock is 0 or less gets the invoice colour. A
                                // positive value gets the credit-note colour.
                                ContextCompat.getColor(this@DetalleReciboSam4sActivity, R.color.colorFactura)
                            } else {
                                ContextCompat.getColor(this@DetalleReciboSam4sActivity, R.color.colorNotaDeCredito)
                            }
                            binding.textViewNumeroComprobante.setBackgroundColor(color)

                            // Actualizar totales con parsing robusto
                            Log.d("DetalleReciboSam4sAct", "🖥️ === ACTUALIZANDO TOTALES EN UI ===")
                            Log.d("DetalleReciboSam4sAct", "🖥️ Venta recibida - ID: ${venta.id}")
                            Log.d("DetalleReciboSam4sAct", "🖥️ rtotbruto antes de mostrar: ${venta.rtotbruto}")
                            Log.d("DetalleReciboSam4sAct", "🖥️ rtotneto antes de mostrar: ${venta.rtotneto}")
                            Log.d("DetalleReciboSam4sAct", "🖥️ rtotimpuestos antes de mostrar: ${venta.rtotimpuestos}")
                            
                            // Totals go through parsearDecimalRobusto, so unreadable values show
                            // as 0 instead of failing the update.
                            val totalBrutoParseado = parsearDecimalRobusto(venta.rtotbruto)
                            val totalNetoParseado = parsearDecimalRobusto(venta.rtotneto)
                            val totalImpuestosParseado = parsearDecimalRobusto(venta.rtotimpuestos)
                            
                            Log.d("DetalleReciboSam4sAct", "🖥️ Después del parseo robusto:")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalBrutoParseado: ${totalBrutoParseado}")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalNetoParseado: ${totalNetoParseado}")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalImpuestosParseado: ${totalImpuestosParseado}")
                            
                            val totalBrutoFormateado = Globales.formatearDecimales(totalBrutoParseado)
                            val totalNetoFormateado = Globales.formatearDecimales(totalNetoParseado)
                            val totalImpuestosFormateado = Globales.formatearDecimales(totalImpuestosParseado)
                            
                            Log.d("DetalleReciboSam4sAct", "🖥️ Después de Globales.formatearDecimales:")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalBrutoFormateado: '${totalBrutoFormateado}'")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalNetoFormateado: '${totalNetoFormateado}'")
                            Log.d("DetalleReciboSam4sAct", "🖥️ totalImpuestosFormateado: '${totalImpuestosFormateado}'")
                            
                            try {
                                binding.tvSubTotal.text = totalNetoFormateado
                                binding.tvIVA.text = totalImpuestosFormateado
                                binding.textViewTotalFinal.text = totalBrutoFormateado
                                binding.textViewTotalResumen.text = totalBrutoFormateado
                                
                                Log.d("DetalleReciboSam4sAct", "🖥️ ✅ Textos asignados a las vistas correctamente")
                                Log.d("DetalleReciboSam4sAct", "🖥️ Verificación final de vistas:")
                                Log.d("DetalleReciboSam4sAct", "🖥️ binding.tvSubTotal.text = '${binding.tvSubTotal.text}'")
                                Log.d("DetalleReciboSam4sAct", "🖥️ binding.tvIVA.text = '${binding.tvIVA.text}'")
                                Log.d("DetalleReciboSam4sAct", "🖥️ binding.textViewTotalFinal.text = '${binding.textViewTotalFinal.text}'")
                                Log.d("DetalleReciboSam4sAct", "🖥️ binding.textViewTotalResumen.text = '${binding.textViewTotalResumen.text}'")
                            } catch (e: Exception) {
                                Log.e("DetalleReciboSam4sAct", "❌ Error actualizando vistas: ${e.message}")
                            }

                            // Configurar botón INFORMAR PENDIENTES
                            configurarBotonInformarPendientes(venta)
                        }

                        // Actualizar tipos de pago
                        val tiposPago = movimientosCaja.withIndex().joinToString(separator = "") { (index, movimiento) ->
                            if (index == 0) "${movimiento.scondpago}" else ", ${movimiento.scondpago}"
                        }
                        // Joins the payment conditions with ", ", for example "EFECTIVO, TARJETA".
                        // No movements leaves the field empty.
                        binding.textViewTipoP.text = tiposPago

                        // Actualizar adapter con items
                        if (!debugMode && ::adapter.isInitialized) {
                            adapter.setItems(itemsParaImprimir)
                        }

                        // Actualizar botón anular según items
                        if (itemsParaImprimir.isNotEmpty()) {
                            // Cancelling counts as available only when the first item's
                            // iAplicStock is -1. On SAM4S this only greys or restores the button
                            // text.
                            val puedeAnular = itemsParaImprimir[0].iAplicStock == -1
                            if (Globales.esSAM4S()) {
                                updateActionAvailability(1, puedeAnular)
                            }
                        }

                        Log.d("DetalleReciboSam4sAct", "UI actualizada correctamente - Datos listos para impresión")
                    } catch (e: Exception) {
                        Log.e("DetalleReciboSam4sAct", "Error actualizando UI: ${e.message}")
                        Toast.makeText(
                            this@DetalleReciboSam4sActivity, 
                            "Error actualizando interfaz: ${e.message}", 
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            } catch (e: Exception) {
                // Catches exceptions from the load itself, such as the rethrow from
                // cargarDatosParaImpresion or the movement query.
                runOnUiThread {
                    Toast.makeText(
                        this@DetalleReciboSam4sActivity,
                        "Error al cargar detalles: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    
    /**
     * Configura el botón "Informar Pendientes"
     */
    private fun configurarBotonInformarPendientes(venta: Ventas) {
        // PSP and NCP sales show both report views with one shared listener bound to this sale and
        // set the availability flag. Every other type hides them, clears the listeners and clears
        // the flag.
        try {
            val actionReportCard = binding.actionReportCard
            val actionReport = binding.actionReport

            // El botón debe estar visible SOLO si el tipo de documento es PSP o NCP
            if (venta.idtipodoc == "PSP" || venta.idtipodoc == "NCP") {
                Log.d("DetalleReciboSam4sAct", "✅ Mostrando botón Informar Pendientes para ${venta.idtipodoc}")
                actionReport.visibility = android.view.View.VISIBLE
                actionReportCard.visibility = android.view.View.VISIBLE
                informarPendientesDisponible = true
                
                // The listener captures this venta object. After a reload, the button is bound
                // again to the newly loaded sale.
                val clickListener = android.view.View.OnClickListener {
                    confirmarInformarPendientes(venta)
                }
                actionReport.setOnClickListener(clickListener)
                actionReportCard.setOnClickListener(clickListener)
            } else {
                Log.d("DetalleReciboSam4sAct", "❌ Ocultando botón Informar Pendientes para ${venta.idtipodoc}")
                actionReport.visibility = android.view.View.GONE
                actionReportCard.visibility = android.view.View.GONE
                actionReport.setOnClickListener(null)
                actionReportCard.setOnClickListener(null)
                informarPendientesDisponible = false
            }
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error configurando botón Informar Pendientes: ${e.message}")
        }
    }

    
    /**
     * Confirma antes de informar pendientes
     */
    private fun confirmarInformarPendientes(venta: Ventas) {
        // Asks for confirmation with the keypad dialog on SAM4S or with Globales.showDialog
        // elsewhere. Only a positive answer starts the report.
        try {
            val mensaje = getString(R.string.desea_informar_la_venta_seleccionada)
            
            if (Globales.esSAM4S()) {
                showSam4sConfirmationDialog(mensaje) { seguro ->
                    if (seguro) {
                        ejecutarInformarPendientes(venta)
                    }
                }
            } else {
                // Diálogo genérico cuando no es una registradora SAM4S
                Globales.showDialog(this, mensaje) { response ->
                    if (response) {
                        ejecutarInformarPendientes(venta)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error preparando informar pendientes: ${e.message}")
        }
    }

    
    /**
     * Informa la venta pendiente mediante caeaRegInformativo en segundo plano
     */
    private fun ejecutarInformarPendientes(venta: Ventas) {
        // Runs on IO. It reads the sale's items and customer and stops with a message when the
        // customer is missing, the sale has no items, or it was already reported. Otherwise it
        // builds a Recibo, calls caeaRegInformativo, and on success stores the returned CAE data
        // and reloads the screen.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // --- Traer items de venta ---
                val ventaItems = ventasDao.traerVentasItems(venta.id)
                
                // --- Calcular totales de impuestos a partir de los items ---
                val rtotalgravadoIVA = ventaItems.sumOf { it.rvalordgr ?: 0.0 }
                val rtotalIVA = ventaItems.sumOf { it.rvaloriva ?: 0.0 }
                val rtotalInternos = ventaItems.sumOf { it.rvalorimpinterno ?: 0.0 }
                // Each sum treats a null field as 0.0. Items with rvaloriva 21.0, null and 10.5
                // give an IVA total of 31.5.
                val rtotalPercepcionIB = ventaItems.sumOf { it.rvalorpercepiva ?: 0.0 }
                
                // --- Traer cliente ---
                val cliente = clientesDao.traerCliente(venta.idcliente)
                // The checks run in this order: customer, then items, then already reported. Only
                // the first failing check is shown.
                if (cliente == null) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DetalleReciboSam4sActivity, "Cliente inexistente", Toast.LENGTH_LONG).show()
                    }
                    return@launch
                }
                
                if (ventaItems.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DetalleReciboSam4sActivity, "La venta no tiene items", Toast.LENGTH_LONG).show()
                    }
                    return@launch
                }
                
                // --- Verificar si ya está informada ---
                if (!venta.fcaeainformado.isNullOrEmpty()) {
                    // A non-empty fcaeainformado means the sale was already reported, so nothing
                    // is sent.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DetalleReciboSam4sActivity, "La venta ya fue informada", Toast.LENGTH_LONG).show()
                    }
                    return@launch
                }
                
                // --- Preparar datos para el recibo ---
                val dateTimeUTC = Globales.fromISO8601UTC(venta.fdocumento)
                // An unparsable document date leaves both the ticket date and the CAEA date as
                // empty strings.
                val fechaTicket = dateTimeUTC?.let { Globales.toFechaTicket(it) } ?: ""
                val fCAEA = dateTimeUTC?.let { Globales.yyyyMMddHHmmss(it) } ?: ""
                
                // Types starting with N use idncpv unless it is null or 0, and all others use idpv
                // unless it is 0. In those cases localPOS.idPV is used, so an NCP with idncpv 0
                // reports the terminal's point of sale.
                val idPV = when {
                    venta.idtipodoc.startsWith("N") -> venta.idncpv?.takeIf { it != 0 } ?: localPOS.idPV
                    else                            -> venta.idpv.takeIf { it != 0 } ?: localPOS.idPV
                }
                
                // Nº doc origen — para NC es el vinculado, para el resto es el propio
                val numeroInt = if (venta.idtipodoc.startsWith("N")) venta.idncnumdoc ?: venta.idnumdoc else venta.idnumdoc
                
                // Kept so that ncTipoDoc can fall back to the sale's own type when idnctipodoc is
                // null.
                val tipoDocOriginal = venta.idtipodoc
                
                // The total keeps its sign when iaplicstock is -1 and is negated otherwise. A 100
                // sale with iaplicstock 1 is sent as -100.
                val recibo = Recibo(
                    id = venta.id,
                    total = if (venta.iaplicstock == -1) venta.rtotbruto else -venta.rtotbruto,
                    hora = fechaTicket,
                    estado = "",
                    numero = "#${venta.idnumdoc}",
                    tipo = venta.idtipodoc,
                    esTitulo = false,
                    CAEA = venta.cae ?: "",
                    fCAEA = fCAEA,
                    idCliente = venta.idcliente,
                    idPV = idPV,
                    numeroInt = numeroInt,
                    cuit = venta.docnro ?: 0L,
                    ncTipoDoc = venta.idnctipodoc ?: tipoDocOriginal,
                    neto = venta.rtotneto,
                    descuentos = venta.rtotdescuento ?: 0.0,
                    impuestos = venta.rtotimpuestos ?: 0.0,
                    cliente = cliente.srazonsocial,
                    tipocliente = cliente.scondicioniva ?: "",
                    fecha = venta.fdocumento,
                    riva = rtotalIVA,
                    riibb = rtotalPercepcionIB,
                    rimpinternos = rtotalInternos
                )
                
                // --- Informar usando caeaRegInformativo ---
                val resultado = ventaViewModel.caeaRegInformativo(
                    recibo.id,
                    recibo.tipo,
                    recibo.CAEA,
                    recibo.fCAEA,
                    cliente,
                    ventaItems,
                    recibo.idPV,
                    recibo.numeroInt,
                    recibo.cuit,
                    recibo.ncTipoDoc,
                    venta,
                    this@DetalleReciboSam4sActivity,
                    true
                )
                
                // On success the returned number, type, CAE and expiry are written to the local
                // sale, with null CAE or expiry stored as "".
                if (resultado.ok) {
                    // Actualizar campos de venta en BD local
                    ventasDao.actualizarVentaCAE(
                        recibo.id,
                        resultado.iNumDoc,
                        resultado.sTipoDoc,
                        resultado.CAE ?: "",
                        resultado.CAEFchVto ?: ""
                    )
                    
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DetalleReciboSam4sActivity, "Venta informada correctamente", Toast.LENGTH_LONG).show()
                        // Reloading on Main refreshes the fields and the report button from the
                        // updated sale.
                        loadVentaDetails()
                    }
                } else {
                    // A result that is not ok leaves the local sale unchanged and only shows the
                    // failure message.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DetalleReciboSam4sActivity, "No se pudo informar la venta", Toast.LENGTH_LONG).show()
                    }
                }
                
            } catch (e: Exception) {
                Log.e("DetalleReciboSam4sAct", "Error informando pendientes: ${e.message}", e)
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@DetalleReciboSam4sActivity, "Error informando pendientes: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Shows a non-cancelable keypad dialog with Accept and Cancel. While it is open, handlerKeyOff
     * points to a modal handler: keys 28 or 06 switch the focus, 09 or 24 press the focused
     * button, and 23 cancels. Only one dialog can be open at a time.
     */
    private fun showSam4sConfirmationDialog(message: String, onResult: (Boolean) -> Unit) {
        // A second request while one is open is dropped without calling onResult.
        if (confirmationDialog?.isShowing == true) return

        val inflater = LayoutInflater.from(this)
        val dialogoSam4sView = inflater.inflate(R.layout.dialogo_sam4s, null)

        val tvTitulo = dialogoSam4sView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogoSam4sView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogoSam4sView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogoSam4sView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = getString(R.string.app_name)
        tvMessage.text = message

        // 0 means Accept has focus and 1 means Cancel. This local variable hides the activity's
        // currentFocus property inside this method.
        var currentFocus = 0

        // Paints the focused button in the footer colour with white text and the other in grey
        // with dark text.
        fun actualizarFoco() {
            if (currentFocus == 0) {
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.footer_background)
                btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.white))
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
            } else {
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.footer_background)
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
            }
        }

        // onResult runs before dismiss, so the callback still sees the modal handler installed.
        // The dismiss listener then restores the previous one.
        btnAceptar.setOnClickListener {
            onResult(true)
            confirmationDialog?.dismiss()
        }

        btnCancelar.setOnClickListener {
            onResult(false)
            confirmationDialog?.dismiss()
        }

        // The dialog cannot be closed by Back or by touching outside, only through its buttons or
        // key 23.
        confirmationDialog = AlertDialog.Builder(this)
            .setView(dialogoSam4sView)
            .setCancelable(false)
            .create().apply {
                // Applies the same full-screen flags to the dialog's window, so the system bars
                // stay hidden while it is shown.
                window?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        )

                // Mientras el diálogo está abierto, las teclas se dirigen a este handler
                val antiguoHandlerKeyOff = handlerKeyOff
                // Plays the key sound for every key, but acts only on 28, 06, 09, 24 and 23. Every
                // other key is ignored while the dialog is open.
                val modalHandler = object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        KeySoundManager.playKeySound(this@DetalleReciboSam4sActivity)
                        when (String.format("%02d", msg.arg1)) {
                            "28", "06" -> {
                                currentFocus = if (currentFocus == 0) 1 else 0
                                actualizarFoco()
                            }
                            "09", "24" -> if (currentFocus == 0) btnAceptar.performClick() else btnCancelar.performClick()
                            "23" -> {
                                onResult(false)
                                confirmationDialog?.dismiss()
                            }
                        }
                    }
                }
                // handlerKey forwards to whatever handlerKeyOff holds when each code arrives, so
                // this assignment stops keys from reaching handleKeyPress while the dialog is
                // open.
                handlerKeyOff = modalHandler

                // Restores the handler saved when the dialog was created and frees
                // confirmationDialog for the next dialog.
                setOnDismissListener {
                    handlerKeyOff = antiguoHandlerKeyOff
                    confirmationDialog = null
                }
            }

        confirmationDialog?.show()

        // Focus always starts on Accept when the dialog opens.
        currentFocus = 0
        actualizarFoco()
    }

    /**
     * Plays the key sound even when the key is then ignored by the guard. Any exception while
     * handling a key closes the screen through relanzarActividadPadre.
     */
    private fun handleKeyPress(keyVal: String) {
        KeySoundManager.playKeySound(this)

        try {
            // Guard de seguridad
            if (!isInitialized || isFinishing || isDestroyed) {
                return
            }

            // 06 and 28 switch panels, 21 and 22 move or scroll, 09 runs the highlighted card, 30
            // toggles the debug view, and 23 leaves. Other codes, 24 included, do nothing here.
            when (keyVal) {
                "06" -> itemDerecha()       // Tecla Derecha
                "09" -> executeCardAction() // Ejecutar acción seleccionada
                "21" -> itemArriba()        // Tecla Arriba
                "30" -> toggleDebugView()   // Tecla Especial de Debug
                "22" -> itemAbajo()         // Tecla Abajo
                "28" -> itemIzquierda()     // Tecla Izquierda
                "23" -> relanzarActividadPadre() // Relanzar actividad padre
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en handleKeyPress: ${e.message}")
            // CRITICO: Si la navegación falla, forzar salida limpia
            relanzarActividadPadre()
        }
    }

    /**
     * Moves from the detail panel to the actions panel. Pressing it while already on actions
     * changes nothing.
     */
    private fun itemIzquierda() {
        try {
            if (currentPanel == "detalle") {
                currentPanel = "acciones"
                updateUIFocus()
                Toast.makeText(this, getString(R.string.panel_acciones), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemIzquierda: ${e.message}")
        }
    }

    /**
     * Moves from the actions panel to the detail panel and keeps the card index, so going back
     * restores the same highlight.
     */
    private fun itemDerecha() {
        try {
            if (currentPanel == "acciones") {
                currentPanel = "detalle"
                updateUIFocus()
                Toast.makeText(this, getString(R.string.panel_detalle), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemDerecha: ${e.message}")
        }
    }

    /**
     * On the actions panel it moves the highlight up and stops at index 0. On the detail panel it
     * scrolls up by SCROLL_AMOUNT.
     */
    private fun itemArriba() {
        try {
            if (currentPanel == "acciones") {
                if (currentActionIndex > 0) {
                    currentActionIndex--
                    updateUIFocus()
                }
            } else if (currentPanel == "detalle") {
                if (debugMode) {
                    debugTextView.scrollBy(0, -SCROLL_AMOUNT)
                } else {
                    // The scroll target is clamped at 0, so from scrollY 150 it scrolls to 0
                    // instead of -50.
                    binding.scrollViewDetalle.smoothScrollTo(
                        0,
                        (binding.scrollViewDetalle.scrollY - SCROLL_AMOUNT).coerceAtLeast(0)
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemArriba: ${e.message}")
        }
    }

    /**
     * On the actions panel it moves the highlight down to the last available card. On the detail
     * panel it scrolls down by SCROLL_AMOUNT without passing the end of the content.
     */
    private fun itemAbajo() {
        try {
            if (currentPanel == "acciones") {
                // The last index is 3 with the report card shown and 2 without it.
                val maxActions = if (informarPendientesDisponible) 3 else 2
                if (currentActionIndex < maxActions) {
                    currentActionIndex++
                    updateUIFocus()
                }
            } else if (currentPanel == "detalle") {
                if (debugMode) {
                    debugTextView.scrollBy(0, SCROLL_AMOUNT)
                } else {
                    val child = binding.scrollViewDetalle.getChildAt(0)
                    // The largest scroll is content height minus view height. With 1000 and 600
                    // that is 400, so from scrollY 300 the target is 400, not 500.
                    val maxScrollY = (child?.height ?: 0) - binding.scrollViewDetalle.height
                    binding.scrollViewDetalle.smoothScrollTo(
                        0,
                        (binding.scrollViewDetalle.scrollY + SCROLL_AMOUNT).coerceAtMost(maxScrollY)
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en itemAbajo: ${e.message}")
        }
    }

    /**
     * Acts only on the actions panel. Index 0 reprints and 1 cancels the sale. Index 2 reports
     * when available and otherwise goes back, and index 3 goes back.
     */
    private fun executeCardAction() {
        try {
            if (currentPanel == "acciones") {
                when (currentActionIndex) {
                    0 -> ejecutarReimprimir()
                    1 -> ejecutarAnular()
                    // Shows an error toast if the sale is not loaded when the report is requested.
                    2 -> {
                        if (informarPendientesDisponible) {
                            ventaParaImprimir?.let { venta -> confirmarInformarPendientes(venta) }
                                ?: Toast.makeText(this, "Error al cargar datos de la venta.", Toast.LENGTH_SHORT).show()
                        } else {
                            relanzarActividadPadre()
                        }
                    }
                    3 -> relanzarActividadPadre()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en executeCardAction: ${e.message}")
        }
    }

    /**
     * Clears every card, then colours the panel borders and highlights the card for
     * currentActionIndex when the actions panel is active. It does nothing off SAM4S or once the
     * activity is closing.
     */
    private fun updateUIFocus() {
        try {
            if (!Globales.esSAM4S()) return
            if (isFinishing || isDestroyed) return

            clearAllFocus()

            when (currentPanel) {
                "acciones" -> {
                    binding.leftPanel.setStrokeColor(ContextCompat.getColor(this, R.color.accent))
                    binding.rightPanel.setStrokeColor(ContextCompat.getColor(this, R.color.footer_background))

                    when (currentActionIndex) {
                        0 -> highlightAction(binding.actionReimprimirCard)
                        1 -> highlightAction(binding.actionAnularCard)
                        // Index 2 highlights the report card only when it is available and
                        // otherwise the back card, matching what executeCardAction runs for that
                        // index.
                        2 -> if (informarPendientesDisponible) highlightAction(binding.actionReportCard)
                        else highlightAction(binding.actionVolverCard)
                        3 -> highlightAction(binding.actionVolverCard)
                    }
                }
                "detalle" -> {
                    // On the detail panel no card is highlighted, and only the panel border
                    // colours change.
                    binding.leftPanel.setStrokeColor(ContextCompat.getColor(this, R.color.header_background))
                    binding.rightPanel.setStrokeColor(ContextCompat.getColor(this, R.color.colorAccent))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en updateUIFocus: ${e.message}")
        }
    }

    /**
     * Resets all four cards to white with divider strokes and dark text, including the report card
     * when it is hidden.
     */
    private fun clearAllFocus() {
        try {
            val normalBackgroundColor = ContextCompat.getColor(this, R.color.white)
            val normalStrokeColor = ContextCompat.getColor(this, R.color.divider)
            val normalTextColor = ContextCompat.getColor(this, R.color.text_dark)

            binding.actionReimprimirCard.setStrokeColor(normalStrokeColor)
            binding.actionReimprimirCard.setCardBackgroundColor(normalBackgroundColor)
            binding.actionReimprimir.setTextColor(normalTextColor)

            binding.actionAnularCard.setStrokeColor(normalStrokeColor)
            binding.actionAnularCard.setCardBackgroundColor(normalBackgroundColor)
            binding.actionAnular.setTextColor(normalTextColor)

            binding.actionReportCard.setStrokeColor(normalStrokeColor)
            binding.actionReportCard.setCardBackgroundColor(normalBackgroundColor)
            binding.actionReport.setTextColor(normalTextColor)

            binding.actionVolverCard.setStrokeColor(normalStrokeColor)
            binding.actionVolverCard.setCardBackgroundColor(normalBackgroundColor)
            binding.actionVolver.setTextColor(normalTextColor)
        } catch (e: Exception) {
            Log.e(TAG, "Error en clearAllFocus: ${e.message}")
        }
    }

    /**
     * Fills the card and its stroke with the accent colour and turns its button text white. The
     * button is found by the card's id, so a card with any other id is coloured but its text is
     * not.
     */
    private fun highlightAction(card: MaterialCardView) {
        try {
            val focusStrokeColor = ContextCompat.getColor(this, R.color.accent)
            val focusBackgroundColor = ContextCompat.getColor(this, R.color.accent)
            val focusTextColor = ContextCompat.getColor(this, R.color.white)

            card.setStrokeColor(focusStrokeColor)
            card.setCardBackgroundColor(focusBackgroundColor)

            when (card.id) {
                R.id.actionReimprimirCard -> binding.actionReimprimir.setTextColor(focusTextColor)
                R.id.actionAnularCard -> binding.actionAnular.setTextColor(focusTextColor)
                R.id.actionReportCard -> binding.actionReport.setTextColor(focusTextColor)
                R.id.actionVolverCard -> binding.actionVolver.setTextColor(focusTextColor)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error en highlightAction: ${e.message}")
        }
    }

    /**
     * Only index 1, the cancel action, is handled, and only its text colour changes. Its click
     * listeners stay in place.
     */
    private fun updateActionAvailability(actionIndex: Int, isEnabled: Boolean) {
        try {
            when (actionIndex) {
                1 -> { // anular
                    if (isEnabled) {
                        // ✅ HABILITAR botón
                        binding.actionAnular.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
                    } else {
                        // ❌ DESHABILITAR botón
                        binding.actionAnular.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "Error en updateActionAvailability: ${e.message}")
        }
    }

    private fun ejecutarAnular() {
        try {
            Toast.makeText(this, getString(R.string.iniciando_anulacion), Toast.LENGTH_SHORT).show()
            
            // Abrir ReembolsarSam4sActivity para anular la venta
            if (idVenta.isNotEmpty()) {
                // Opens the refund screen for this sale with SINGLE_TOP and request code 1. An
                // empty idVenta only shows the starting toast.
                val intento = Intent(this, ReembolsarSam4sActivity::class.java)
                intento.putExtra("idventa", idVenta)
                intento.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivityForResult(intento, 1)
            }
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.error_iniciar_anulacion, e.message), Toast.LENGTH_SHORT).show()
        }
    }

    
    /**
     * Oculta la barra de navegación y la barra de estado del sistema en modo administrador
     */
    private fun hideSystemUI() {
        // Acts only in admin mode. It hides the status and navigation bars in sticky immersive
        // mode and zeroes the system window insets, so the content is laid out without room for
        // the bars.
        try {
            
            if (!localPOS.modoAdmin) return
            
            // The three LAYOUT flags keep the layout stable while the bars are hidden and shown
            // again.
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION   // Oculta navegación
                    or View.SYSTEM_UI_FLAG_FULLSCREEN         // Oculta barra de estado
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)  // Permite aparecer temporalmente
            
            // Aplicar insets transparentes
            window.decorView.setOnApplyWindowInsetsListener { _, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "Error en hideSystemUI: ${e.message}")
        }
    }

    
    /**
     * Normaliza valores decimales para SAM4S
     */
    private fun normalizarDecimalSAM4S(valor: Double): Double {
        if (!Globales.esSAM4S()) return valor
        return try {
            if (valor.isNaN() || valor.isInfinite() || valor < 0) {
                Log.w(TAG_CLASE, "Valor inválido detectado: $valor -> normalizando a 0.0")
                0.0
            } else {
                valor
            }
        } catch (e: Exception) {
            Log.w(TAG_CLASE, "Error normalizando decimal SAM4S: $valor -> usando original")
            valor
        }
    }

    
    /**
     * Parsea de manera robusta un valor que puede ser Double, Float, Int, Long o String a Double
     */
    private fun parsearDecimalRobusto(valor: Any?): Double {
        // Converts a Double, Float, Int, Long or String to Double. Blank, unparsable, null or
        // other types give 0.0, and NaN or infinite results are also turned into 0.0. Every step
        // is logged.
        Log.d(TAG_CLASE, "🔍 === PARSEANDO DECIMAL ROBUSTO ===")
        Log.d(TAG_CLASE, "🔍 Valor recibido: $valor")
        Log.d(TAG_CLASE, "🔍 Tipo de valor: ${valor?.javaClass?.simpleName}")
        
        return try {
            val resultado = when (valor) {
                is Double -> {
                    Log.d(TAG_CLASE, "🔍 Es Double: $valor")
                    valor
                }
                is Float -> {
                    Log.d(TAG_CLASE, "🔍 Es Float: $valor")
                    valor.toDouble()
                }
                is Int -> {
                    Log.d(TAG_CLASE, "🔍 Es Int: $valor")
                    valor.toDouble()
                }
                is Long -> {
                    Log.d(TAG_CLASE, "🔍 Es Long: $valor")
                    valor.toDouble()
                }
                is String -> {
                    // A blank string returns 0.0 from the whole function, skipping the NaN check
                    // and the final log.
                    if (valor.isBlank()) {
                        Log.d(TAG_CLASE, "🔍 String vacío")
                        return 0.0
                    }
                    
                    Log.d(TAG_CLASE, "🔍 Parseando string: '$valor'")
                    
                    // Obtener el separador decimal del sistema
                    val formatoLocal = NumberFormat.getInstance() as DecimalFormat
                    // The locale's decimal separator is only logged. The parse below always uses a
                    // dot.
                    val separadorDecimal = formatoLocal.decimalFormatSymbols.decimalSeparator
                    
                    Log.d(TAG_CLASE, "🔍 Separador decimal del sistema: '$separadorDecimal'")
                    
                    // Normalizar separadores decimales (convertir a punto estándar)
                    val valorNormalizado = valor.replace(",", ".")
                    Log.d(TAG_CLASE, "🔍 String normalizado: '$valorNormalizado'")
                    
                    // Intentar parsear
                    val parseado = valorNormalizado.toDoubleOrNull() ?: 0.0
                    Log.d(TAG_CLASE, "🔍 Valor parseado: $parseado")
                    parseado
                }
                else -> {
                    Log.w(TAG_CLASE, "⚠️ Tipo desconocido para parseo: ${valor?.javaClass?.simpleName}")
                    0.0
                }
            }
            
            // Validar el resultado
            if (resultado.isNaN() || resultado.isInfinite()) {
                // A NaN or infinite value from any branch, for example Double.NaN passed in,
                // becomes 0.0.
                Log.w(TAG_CLASE, "❌ Resultado inválido al parsear: $resultado -> devolviendo 0.0")
                0.0
            } else {
                Log.d(TAG_CLASE, "✅ Parseado exitoso: $valor -> $resultado")
                resultado
            }
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "❌ Error parseando decimal: ${e.message}")
            Log.e(TAG_CLASE, "❌ Stack trace:", e)
            0.0
        }
    }

    /**
     * Each time the window gets focus back, admin mode hides the system bars again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            try {
                if (localPOS.modoAdmin) {
                    hideSystemUI()
                }
            } catch (e: Exception) {
                Log.e(TAG_CLASE, "Error en onWindowFocusChanged: ${e.message}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Sets the full-screen flags on every resume, whatever the mode or device.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            // Re-inicializar SAM4S si es necesario (cuando regresamos de otra actividad)

            if (Globales.esSAM4S()) {
                // Asegurar que DatabaseManager esté inicializado
                if (!isDatabaseInitialized) {
                    // Retries DAO setup when it did not happen before. A second failure finishes
                    // the activity.
                    Log.w(TAG_CLASE, "Base de datos no inicializada en onResume, reintentando...")
                    if (!initializeComponents()) {
                        Toast.makeText(this, "Error: Base de datos no disponible al regresar", Toast.LENGTH_LONG).show()
                        finish()
                        return
                    }
                }

                // ✅ NO cerrar conexión en onResume - solo reestablecer scan listener
                queState()

                // Installs the keypad listener on each resume on SAM4S. The result is a JSON array
                // of objects with code and action, and qualifying codes go to handlerKey.
                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {
                        // An empty result carries no keys and is ignored before JSON parsing.
                        if (result.isEmpty()) {
                            return
                        }
                        try {
                            val resultArray = JSONArray(result)
                            for (j in 0 until resultArray.length()) {
                                val resultObj = resultArray.getJSONObject(j)
                                val code = resultObj.getInt("code")
                                val action = resultObj.getInt("action")
                                // Only codes 1 to 48 with action equal to 0, the value of KEY_UP,
                                // are forwarded. [{"code":6,"action":0},{"code":6,"action":1}]
                                // sends a single message for 6.
                                if (code > 0 && code < MAX_KEY && action == 0) {
                                    handlerKey?.let { handler ->
                                        val m = handler.obtainMessage(MSG_KEY_NUMBER, code, 0)
                                        handler.sendMessage(m)
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            // A malformed result stops the loop, so entries after the bad one are
                            // dropped.
                            Log.e("MenuLateralActivity", "Error parsing JSON: ${e.message}")
                        }
                    }
                })
            }
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "Error en onResume: ${e.message}")
            Toast.makeText(this, "Error al reanudar actividad: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    
    /**
     * Método para manejar el botón físico de "atrás" y relanzar la actividad padre
     */
    override fun onBackPressed() {
        try {

            // Back goes through relanzarActividadPadre. Only if that throws does the default back
            // handling run, and then finish as a last resort.
            relanzarActividadPadre()
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "Error en onBackPressed: ${e.message}")
            // Fallback al comportamiento por defecto si hay error
            try {
                super.onBackPressed()
            } catch (ex: Exception) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Clears the key guard and drops both handlers with their pending messages before the
        // activity is destroyed. The printer connection is left as it is.
        try {
            isInitialized = false
            
            // Limpiar handlers locales
            handlerKey?.removeCallbacksAndMessages(null)
            handlerKeyOff?.removeCallbacksAndMessages(null)
            handlerKey = null
            handlerKeyOff = null

            Log.d(TAG_CLASE, "onDestroy: Solo limpiamos handlers locales")
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "Error en onDestroy: ${e.message}")
        }
        // super.onDestroy runs after the cleanup, even when the cleanup throws.
        super.onDestroy()
    }

    
    private fun imprimirEspacioHibrido() {

    }
}
