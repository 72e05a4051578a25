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

class DetalleReciboSam4sActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetalleReciboSam4sBinding
    private lateinit var ventaViewModel: VentaViewModel
    private lateinit var clientesViewModel: ClientesViewModel
    private lateinit var productosViewModel: ProductosViewModel
    private lateinit var movCajaDao: MovcajaDao
    private lateinit var ventasDao: VentasDao
    private lateinit var clientesDao: ClientesDao
    private lateinit var productosDao: ProductosDao
    private lateinit var adapter: DetalleRecibosListAdapter
    private var detalleReciboFragment: DetalleReciboFragment? = null
    var confirmationDialog: AlertDialog? = null
    private var originalScrollView: ScrollView? = null

    private val localPOS = LocalPOS.getLocalPOS()

    private var currentPanel = "acciones"
    private var currentActionIndex = 0
    private val SCROLL_AMOUNT = 200

    private var isInitialized = false
    private var isDatabaseInitialized = false
    private var informarPendientesDisponible = false
    private var shouldRelaunchParent = false

    private var parentSearchTerm: String = ""
    private var parentRadioPosition: Int = 2
    private var parentFechaInicio: String = ""
    private var parentFechaFin: String = ""

    // TextView adicional para debugging durante impresión
    private lateinit var debugTextView: TextView
    private var handlerKey: Handler? = null
    private var handlerKeyOff: Handler? = null

    // Datos para impresión
    private var ventaParaImprimir: Ventas? = null
    private var clienteParaImprimir: Clientes? = null
    private var itemsParaImprimir: MutableList<ReciboItem> = mutableListOf()
    private var totalesParaFactura: Totales? = null
    private var sumaIVAParaFactura: SumaIVA? = null
    private var renglonesParaFactura: MutableList<RengVentas> = mutableListOf()
    private var tarjetasParaFactura: MutableList<Tarjetas> = mutableListOf()
    private var movimientosParaImprimir: MutableList<Movcaja> = mutableListOf()

    private var idVenta: String = ""

    private var datosListosParaImprimir = false

    // Para SAM4S
    private val PRINT_SIZE = 18
    private val PRINT_FONT = "DroidSansMono.ttf"
    private val numeroCaracteres = 32

    private var debugMode = false

    /**
     * Always writes to Logcat; the on-screen panel is only updated in debug mode, and on the UI
     * thread because callers may be on IO threads.
     */
    private fun debugLogImpresion(message: String) {
        Log.d(TAG, "[IMPRESION] $message")
        if (debugMode) {
            runOnUiThread {
                try {
                    val timestamp = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                    val currentText = debugTextView.text.toString()
                    // The newest line goes on top and only the last 30 lines are kept, so the view
                    // never grows without bound.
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
        return this.filesDir.absolutePath + File.separator + "ttf" + File.separator + ttf
    }

    // Función para copiar la fuente
    private fun copy(ttf: String) {
        debugLogImpresion("Copiando fuente: $ttf")

        val x = getTtfPath(ttf)
        var fos: FileOutputStream? = null
        var ins: InputStream? = null

        val file = File(x)
        val fileParent = file.parentFile
        if (!fileParent.exists()) {
            fileParent.mkdir()
            debugLogImpresion("Directorio TTF creado")
        }
        try {
            // An existing file is never overwritten; the asset is copied only when the file is
            // absent.
            if (!file.exists()) {
                file.createNewFile()
                ins = this.resources.assets.open(ttf)
                fos = FileOutputStream(file)

                // Copies in 7 KiB (7168-byte) chunks; the loop ends when read returns 0 or -1.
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
        }
    }

    // Función para verificar el estado de la impresora
    private fun queState(): Int {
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

    private fun configurarEspaciado() {
        try {
            if (Globales.esSAM4S()) {
                PtUtil.setPrinterLineSpace(3) // Espaciado estándar
            }
        } catch (e: Exception) {
            // Errors are only printed, so printing goes on with whatever spacing the printer
            // already has.
            e.printStackTrace()
        }
    }

    private fun imprimirTituloReimpresion(texto: String) {
        try {
            PtUtil.setPrinterBold(true)
            PtUtil.setPrinterAlignType(1) // Centrado
            // Bold and centering are switched off again after the line, so later lines print
            // normal and left-aligned.
            PtUtil.printerString(texto + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
            PtUtil.setPrinterAlignType(0) // Volver a izquierda
            PtUtil.setPrinterBold(false)
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo título reimpresión: ${e.message}")
        }
    }

    private fun imprimirBitmap(bitmap: Bitmap) {
        if (!Globales.esSAM4S()) return
        try {
            debugLogImpresion("Imprimiendo bitmap: ${bitmap.width}x${bitmap.height}")
            PtUtil.setPrinterAlignType(1) // Centrar imagen
            // Only SAM4S devices reach this call; the image is centered and alignment goes back to
            // left afterwards.
            PtUtil.printerPicture(bitmap, -1, -1)
            PtUtil.setPrinterAlignType(0) // Volver a izquierda
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo bitmap: ${e.message}")
        }
    }

    /**
     * On devices that are not SAM4S this prints nothing at all.
     */
    private fun imprimirLineaHibrida(texto: String, gravedad: Int = Gravity.START) {
        if (Globales.esSAM4S()) imprimirLinea(texto, gravedad)
    }

    private fun imprimirLinea(texto: String, gravedad: Int = Gravity.START) {
        // Empty text prints nothing, not even a blank line; use imprimirLineas for blank lines.
        if (texto.isEmpty()) return
        try {
            when (gravedad) {
                Gravity.CENTER -> {
                    PtUtil.setPrinterAlignType(1)
                    PtUtil.printerString(texto + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
                    // Every aligned branch resets to left, so each call can assume left alignment
                    // at the start.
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

    private fun imprimirDivisorHibrido() {
        if (!Globales.esSAM4S()) return
        try {
            // Uses the same 32-character width as imprimirTextoIzquierdaDerecha, so dividers match
            // the two-column rows.
            PtUtil.printerString("-".repeat(numeroCaracteres) + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo divisor: ${e.message}")
        }
    }

    private fun imprimirDobleDivisor() {
        if (!Globales.esSAM4S()) return
        try {
            PtUtil.printerString("=".repeat(numeroCaracteres) + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo doble divisor: ${e.message}")
        }
    }

    private fun imprimirTextoIzquierdaDerecha(izquierda: String, derecha: String) {
        try {
            val textoFormateado = Globales.textoIzquierdaDerecha(izquierda, derecha, numeroCaracteres, 8)
            PtUtil.printerString(textoFormateado + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo texto izquierda-derecha: ${e.message}")
        }
    }

    private fun imprimirTotal(texto: String) {
        try {
            PtUtil.setPrinterBold(true)
            PtUtil.setPrinterAlignType(1)
            // Same bold-and-centered sequence as the reprint title; both reset bold and alignment
            // after printing.
            PtUtil.printerString(texto + "\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
            PtUtil.setPrinterAlignType(0)
            PtUtil.setPrinterBold(false)
        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo total: ${e.message}")
        }
    }

    /**
     * A count of zero or less prints nothing.
     */
    private fun imprimirLineas(cantidad: Int) {
        for (i in 0 until cantidad) {
            try {
                PtUtil.printerString("\n", PRINT_SIZE, getTtfPath(PRINT_FONT))
            } catch (e: Exception) {
                Log.e(TAG, "Error imprimiendo líneas: ${e.message}")
                // Stops at the first failure instead of logging the same error once per line.
                break
            }
        }
    }

    private fun ejecutarReimprimir() {
        if (!Globales.esSAM4S()) return

        // DEBUG: Verificar estados
        Log.d(TAG, "=== DEBUG REIMPRESION ===")
        Log.d(TAG, "datosListosParaImprimir: $datosListosParaImprimir")
        Log.d(TAG, "ventaParaImprimir null: ${ventaParaImprimir == null}")
        Log.d(TAG, "clienteParaImprimir null: ${clienteParaImprimir == null}")
        Log.d(TAG, "itemsParaImprimir vac\u00c3\u00ado: ${itemsParaImprimir.isEmpty()}")
        Log.d(TAG, "idVenta: '$idVenta'")

        // Fast path: with sale, customer and at least one item already loaded, printing starts
        // without touching the database.
        if (ventaParaImprimir != null && clienteParaImprimir != null && itemsParaImprimir.isNotEmpty()) {
            verificarTipoClienteYProceder()
            return
        }

        val mensaje = when {
            ventaParaImprimir == null -> "Datos de venta no cargados"
            clienteParaImprimir == null -> "Datos de cliente no cargados"
            itemsParaImprimir.isEmpty() -> "Productos de venta no cargados"
            else -> "Datos incompletos"
        }

        Toast.makeText(this, "$mensaje - Reintentando...", Toast.LENGTH_LONG).show()

        // Reloading runs on the IO dispatcher, and the result is checked back on the UI thread
        // because Toasts and the print flow start there.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (Globales.esSAM4S()) {
                    cargarDatosConReintentos()
                } else {
                    cargarDatosParaImpresion()
                }

                // Waits 500 ms after loading before checking the fields again.
                kotlinx.coroutines.delay(500)

                runOnUiThread {
                    if (ventaParaImprimir != null && clienteParaImprimir != null && itemsParaImprimir.isNotEmpty()) {
                        verificarTipoClienteYProceder()
                    } else {
                        // Unlike the first message, this lists every piece still missing, e.g.
                        // "cliente, productos".
                        val faltantes = mutableListOf<String>()
                        if (ventaParaImprimir == null) faltantes.add("venta")
                        if (clienteParaImprimir == null) faltantes.add("cliente")
                        if (itemsParaImprimir.isEmpty()) faltantes.add("productos")
                        Toast.makeText(this@DetalleReciboSam4sActivity, "\u00e2\u0153\u2014 Faltan datos: ${faltantes.joinToString(", ")}", Toast.LENGTH_LONG).show()
                    }
                }

            } catch (e: Exception) {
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

    private fun verificarTipoClienteYProceder() {
        val cliente = clienteParaImprimir ?: return
        // A null razon social counts as not eventual; any letter case of "EVENTUAL" matches
        // because it is upper-cased first.
        val esEventual = cliente.srazonsocial?.uppercase() == "EVENTUAL"
        Log.d(TAG, "Cliente: ${cliente.srazonsocial} - Es eventual: $esEventual")

        // The customer-type branch runs off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            procesarTipoCliente(esEventual)
        }
    }

    companion object {
        private const val TAG = "DetalleReciboSam4sAct"
        private const val KEY_DOWN = 1
        private const val KEY_UP = 0
        private const val MAX_KEY = 49
        private const val MSG_KEY_NUMBER: Int = 1
    }

}
