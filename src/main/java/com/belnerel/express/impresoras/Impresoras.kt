package com.belnerel.express.impresoras

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.esc.PrinterHelper
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Productos
import com.belnerel.express.ventas.RengVentas
import java.util.Date
import java.util.LinkedHashMap
import kotlinx.coroutines.sync.Mutex

class Impresoras {

    var escposPrinter: ESCPOSPrinter? = null
    var context: Context? = null
    private var archivoJSON = ArchivoImpresorasJSON()
    private var localPOS = LocalPOS.getLocalPOS()
    var sImpresora:String = ""
    var sConexionImpresora:String = ""
    var lineFeed = "\n"
    var imageQR = false
    var sAnchoImpresion = "80mm"
    ///Ancho de la impresion expresado en caracteres "ABCDEFGHIJKLMNOPQ" una "a" seria el ancho mas chico de un caracter y una "o" el mas grande
    var numeroCaracteres=32
    var abrirCajonDeDinero = false
    var espaciosEnBlancoAlFinal=true
    var cantidadEspaciosEnBlancoAlFinal=40
    var sUSB = ""
    var printLogo = true
    var fontSize = 3
    var sWIFI = ""
    var useUSBDirectPrinting = false
    var printer: EscPosPrinterCommands? = null
    var escPosPrinterUSB: EscPosPrinterCommands? = null
    var body: LinearLayout? = null
    var testView: LinearLayout? = null
    var viewWidth = 0
    var mIPosPrinterService: IPosPrinterService? = null
    var callback: IPosPrinterCallback? = null
    var dataToPrint: StringBuilder? = null
    var connected = false
    private val printLock = Mutex()
    val normalFontSize = 24
    val bigFontSize = 32
    val normalTypeFace = "ST"
    val alignLeft = "\u00b727\u00b7\u00b797\u00b7\u00b748\u00b7"
    val alignCenter = "\u00b727\u00b7\u00b797\u00b7\u00b749\u00b7"
    private val lastPrintTime: MutableMap<String, Long> = LinkedHashMap()
    private val PRINT_DELAY = 5000L

    private fun establecerConexionWiFi(ipAddress: String): Boolean {
        Log.d("Impresoras", "Intentando establecer conexión WiFi con $ipAddress")
        return try {
            // The WiFi port string adds port 9100. The connection counts as open only when
            // PortOpen returns 0. Any exception also gives false.
            val resultado = PrinterHelper.PortOpen("WiFi,$ipAddress,9100") == 0
            Log.d("Impresoras", "Resultado de establecer conexión WiFi: $resultado")
            resultado
        } catch (e: Exception) {
            Log.e("Impresoras", "Error al establecer conexión WiFi", e)
            false
        }
    }

    fun imprimirPresupuesto(productos: List<RengVentas>) {
        inicializarComprobante()
        imprimirTitulo("Presupuesto")
        imprimirDivisor()
        // Convertir los productos a un formato que pueda leer el qr
        val sCodigos=StringBuilder()
        productos.forEach {
            // Each product adds its quantity cut to a whole number, then its code, each ending in
            // "|". For example, 2.5 units of "A1" give "2|A1|".
            val sQr="${it.rcantidad.toInt().toString()}|" + it.scodproducto + "|"
            sCodigos.append(sQr)
            imprimirTextoIzquierdaDerecha("${it.rcantidad} X ${it.snombre}",it.scodproducto,10)
        }
        // The payload ends with one newline after the last product. With an empty list the QR
        // holds only that newline.
        sCodigos.append("\n")
        Log.d("PRESUPUESTO",sCodigos.toString())
        imprimirDivisor()
        imprimirQR(sCodigos.toString())
        imprimirDivisor()
        finalizarComprobante()
    }

   fun imprimirEtiquetaESCPOS(context: Context, productos: List<Productos>) {
       Log.d("Impresoras", "Iniciando imprimirEtiquetaESCPOS. viewWidth: $viewWidth")

       productos.forEach() { producto ->
           // Impresion en los equipos de modelo de clover
           if (sImpresora == "interna" || sImpresora == "mppoint") {
               // Returning here leaves the whole function, so labels already added stay in body
               // and finalizarComprobante is not called.
               if (body == null) {
                   Log.e("Impresoras", "Error: body es nulo")
                   return
               }
               val layoutEtiqueta = crearLayoutEtiquetaClover(context, producto)
               agregarViewClover(layoutEtiqueta, body!!, context)
           } else {
               val imagen=imprimirEtiquetaBitmap(context,producto)
               imprimirBitmap(imagen,"")
           }
       }
       finalizarComprobante()
   }

    private fun agregarViewClover(view: View, body: LinearLayout, context: Context) {
        Log.d("Impresoras", "Agregando view a Clover. Dimensiones iniciales: ${view.width}x${view.height}")

        // Views that were never laid out report 0x0. This pass fixes the width to viewWidth and
        // lets the content decide the height.
        if (view.width == 0 || view.height == 0) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }

        Log.d("Impresoras", "View medida. Dimensiones finales: ${view.width}x${view.height}")

        // Bitmap.createBitmap rejects a zero width or height. With viewWidth at 0 the view stays 0
        // wide, so it is logged and nothing is added.
        if (view.width > 0 && view.height > 0) {
            val image: Bitmap
            try {
                // On failure the return skips agregarImageClover, so this label never reaches
                // body.
                image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            } catch (e: IllegalArgumentException) {
                Log.e("Impresoras", "Error al crear bitmap: ${e.message}")
                return
            }
            val canvas = Canvas(image)
            view.draw(canvas)
            agregarImageClover(image, body, context)
        } else {
            Log.e("Impresoras", "Dimensiones de vista inválidas: ${view.width}x${view.height}")
        }
    }

    fun crearLayoutEtiquetaClover(context: Context, producto: Productos): View {
        Log.d("Impresoras", "Creando layout para etiqueta Clover. viewWidth: $viewWidth")

        // Every text row fills the label width, wraps its height and gets an 8 px gap above it.
        fun createTextView(text: String, size: Float, color: Int, gravity: Int = Gravity.START, bold: Boolean = false, backgroundColor: Int = Color.TRANSPARENT): TextView {
            return TextView(context).apply {
                this.text = text
                textSize = size
                setTextColor(color)
                this.gravity = gravity
                // Passing the current typeface keeps its family and only adds bold.
                if (bold) setTypeface(typeface, Typeface.BOLD)
                setBackgroundColor(backgroundColor)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = 8 // Añadir un pequeño margen entre cada elemento
                }
            }
        }

        val paddingSides = 16
        val paddingTopBottom = 16

        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The label is exactly viewWidth pixels wide, so a viewWidth of 0 leads to an empty
            // bitmap size later.
            layoutParams = LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
            setPadding(paddingSides, paddingTopBottom, paddingSides, paddingTopBottom)
            setBackgroundColor(Color.WHITE)

            // Fecha
            addView(createTextView(
                "Impreso: ${Globales.toFechaTicket(Date())}",
                12f,
                Color.BLACK
            ))

            // Descripción
            addView(createTextView(
                producto.snombre,
                18f,
                Color.WHITE,
                bold = true,
                backgroundColor = Color.BLACK
            ).apply {
                setPadding(8, 8, 8, 8)
            })

            // Precio ajustado a la derecha y más grande
            addView(createTextView(
                Globales.formatearMonedaDecimales(producto.rpreciou),
                24f,
                Color.BLACK,
                Gravity.END,
                bold = true
            ))

            // Placeholder para el código de barras
            val barcodePlaceholder = ImageView(context).apply {
                // The 80 dp height becomes pixels through the display density. At density 2.0 that
                // is 160 px.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        80f,
                        context.resources.displayMetrics
                    ).toInt()
                ).apply {
                    topMargin = 8
                }
                scaleType = ImageView.ScaleType.FIT_CENTER
            }

            // Generar y establecer el código de barras
            val codigoBarras = producto.sean.takeIf { !it.isNullOrEmpty() } ?: producto.scodproducto
            val barcodeBitmap = Globales.getBitmapFromBarcode(codigoBarras)
            barcodePlaceholder.setImageBitmap(barcodeBitmap)

            addView(barcodePlaceholder)

            // EAN y PLU
            val eanText = if (!producto.sean.isNullOrEmpty()) "EAN: ${producto.sean}  " else ""
            val pluText = if (!producto.scodproducto.isNullOrEmpty()) "PLU: ${producto.scodproducto}" else ""
            addView(createTextView(
                eanText + pluText,
                12f,
                Color.BLACK
            ))

            // Measuring and laying out here gives the view a real width and height, so
            // agregarViewClover skips its own measure pass for this layout.
            measure(
                View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            layout(0, 0, measuredWidth, measuredHeight)
            Log.d("Impresoras", "Layout creado. Dimensiones: ${width}x${height}")
        }
    }
}
