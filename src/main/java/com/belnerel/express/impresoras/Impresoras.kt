/*
 * Builds point-of-sale printouts (invoices, orders, table and cash closings, cash movements,
 * exchange tickets, vouchers, price labels) and sends them to the configured printer. Receipt
 * methods call inicializarComprobante, then primitives such as imprimirLinea, imprimirTitulo or
 * imprimirQR, then finalizarComprobante. Each primitive picks a backend from sImpresora and
 * sConexionImpresora: PrinterHelper, direct EscPosPrinterCommands, a WiFi ESCPOSPrinter, the
 * IPosPrinterService, the dataToPrint buffer, or views added to body. Primitives also append
 * ImpresionJSON entries to archivoJSON, which saveJSONToFile writes and imprimirJSON replays
 * through the handle* functions. Until sImpresora is set, as setupPrinterConfig does, the
 * primitives only record entries.
 */
@file:JvmName("ImpresorasKt")
@file:JvmMultifileClass

package com.belnerel.express.impresoras

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import android.os.RemoteException
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnerel.express.ExpressApplication
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.duplicarCliente
import com.belnerel.express.database.InformeCaja
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.ventas.Totales
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas
import com.clover.sdk.v1.printer.job.ViewPrintJob
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.esc.PrinterHelper
import com.google.gson.GsonBuilder
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import net.glxn.qrgen.android.QRCode

/**
 * Log tag for the JSON replay handlers; most other methods log under the same text written as a
 * literal.
 */
private const val TAG = "Impresoras"

/**
 * Paper width value that imprimirFactura compares with sAnchoImpresion to choose the wider header
 * layouts; other methods compare with the literal "80mm".
 */
const val RECEIPT_80mm = "80mm"

/**
 * Holds the printer configuration and connection state shared by all printing methods. The context
 * may be null at construction, but most receipt methods dereference it with !!, so it must be set
 * before they run; readJSONFromFile and handleUsbPrinting check it instead of failing.
 */
class Impresoras(var context: Context? = null) {

    // Impresora ESCPOSPrinter para WiFi
    var escposPrinter: ESCPOSPrinter? = null
    // Clase para mapear el JSON
    private var archivoJSON = ArchivoImpresorasJSON()
    private var localPOS = LocalPOS.getLocalPOS()
    /**
     * Printer type switch read by every primitive; the code handles "generica1", "iposprinter",
     * "mppoint", "interna", "posprinterdriver" and, in some primitives, "fiscat". With any other
     * value imprimirLinea only records its JSON entry and sends nothing.
     */
    var sImpresora:String = ""
    //el nombre de conexion de la impresora: wifi, usb, bluetooth
    var sConexionImpresora:String = ""
    /**
     * Suffix added after each text line for PrinterHelper, the iposprinter service, the
     * posprinterdriver buffer and on-device rows. setupPrinterConfig sets it to an empty string
     * when bOmitLineFeed is on, and imprimirTicketDeCambio adds its blank spacer line only while
     * it is a newline.
     */
    var lineFeed = "\n"
    // en imprimirQR, en vez de imprimir el QR con comandos imprime una imagen
    var imageQR = false
    /**
     * Compared with "80mm" to choose the wider column headers; setupPrinterConfig copies it from
     * config.sPapel.
     */
    var sAnchoImpresion = "80mm"
    ///Ancho de la impresion expresado en caracteres "ABCDEFGHIJKLMNOPQ" una "a" seria el ancho mas chico de un caracter y una "o" el mas grande
    var numeroCaracteres=32
    /**
     * When true, an open-drawer command is sent during inicializarComprobante and at the start of
     * each WiFi, Bluetooth or direct USB replay.
     */
    var abrirCajonDeDinero = false
    // Cuando se coloca la imprerosa porndrá estos espacios vacíos al final y luego cortará el papel
    var espaciosEnBlancoAlFinal=true
    /**
     * Count used for the trailing feed: handleFinalSpacing and handleFinalSpacingESCPOS write one
     * newline per unit, while agregarEspaciosFinalesSuspend writes two, so the default 40 becomes
     * 80 line feeds on the WiFi receipt path.
     */
    var cantidadEspaciosEnBlancoAlFinal=40
    /**
     * Matched in inicializarComprobante against each USB device's product name and against its
     * deviceList key.
     */
    var sUSB = ""
    /**
     * Gates the logo bitmap on invoices and exchange tickets; when off, the trade name is printed
     * as a title instead.
     */
    var printLogo = true
    /**
     * Passed as tamanoLetra to the on-device row builders: 0, 1 and 2 select scaled sizes, and any
     * other value, including the default 3, selects the device default size.
     */
    var fontSize = 3
    /**
     * Address handed to a new ESCPOSPrinter in handleWifiPrinting; setupPrinterConfig fills it
     * only for an ESCPOSPrinterConnection.
     */
    var sWIFI = ""
    // Si es true envia los datos directamente a la impresora
    // Si es false envia los datos formateados con la api
    var useUSBDirectPrinting = false
    //comandos de impresora ESC/POS (USB/Bluetooth)
    var printer: EscPosPrinterCommands? = null
    var escPosPrinterUSB: EscPosPrinterCommands? = null
    //printer integrated
    var body: LinearLayout? = null
    /**
     * Root view sent to the printer by finalizarComprobanteInterna and
     * finalizarComprobanteMPPoint; for "mppoint" inicializarComprobante creates it 384 pixels wide
     * when absent and makes body point to the same layout.
     */
    var testView: LinearLayout? = null
    /**
     * Exact pixel width used to measure labels and to build the ViewPrintJob; mppoint setup sets
     * 384. With the default 0 a label measures to zero width and agregarViewClover logs invalid
     * dimensions instead of adding it.
     */
    var viewWidth = 0
    //parametros de impresora ipos
    //ipostPrinterService - servicio de impresora ipos
    //iposCallback  - callback de impresora ipos
    var mIPosPrinterService: IPosPrinterService? = null
    var callback: IPosPrinterCallback? = null
    //bandera generica
    var dataToPrint: StringBuilder? = null
    // USB o TCP
    var connected = false
    private val printLock = Mutex()
    /**
     * Job started by the WiFi branch of inicializarComprobante; finalizarComprobanteWiFi joins it
     * so connect and INIT finish before the trailing feed and cut.
     */
    private var inicializacionWiFi: Job? = null
    /**
     * Point sizes for the iposprinter service: normal lines use normalFontSize, while titles and
     * big-font lines use bigFontSize.
     */
    val normalFontSize = 24
    val bigFontSize = 32
    /**
     * Typeface name passed to printSpecifiedTypeText on every iposprinter text call.
     */
    val normalTypeFace = "ST"
    /**
     * Markers written into dataToPrint: imprimirTitulo appends alignCenter before the title and
     * alignLeft after it, so the lines that follow return to left alignment.
     */
    val alignLeft = "\u00b727\u00b7\u00b797\u00b7\u00b748\u00b7"
    val alignCenter = "\u00b727\u00b7\u00b797\u00b7\u00b749\u00b7"
    private val lastPrintTime: MutableMap<String, Long> = LinkedHashMap()
    private val PRINT_DELAY = 5000L

    /**
     * Opens the PrinterHelper port with a "WiFi,<ip>,9100" descriptor and reports success only
     * when PortOpen returns 0; any exception is logged and yields false, so the caller gets a
     * boolean instead of a throw.
     */
    private fun establecerConexionWiFi(ipAddress: String): Boolean {
        Log.d("Impresoras", "Intentando establecer conexión WiFi con $ipAddress")
        return try {
            val resultado = PrinterHelper.PortOpen("WiFi,$ipAddress,9100") == 0
            Log.d("Impresoras", "Resultado de establecer conexión WiFi: $resultado")
            resultado
        } catch (e: Exception) {
            Log.e("Impresoras", "Error al establecer conexión WiFi", e)
            false
        }
    }

    /**
     * Prints a pro-forma list followed by a QR code that encodes the items. Each item adds
     * "quantity|code|" with the quantity cut to an integer, so 2.0 of A1 and 1.5 of B2 give
     * "2|A1|1|B2|" plus a final newline, while the printed list keeps the full decimal quantity.
     */
    fun imprimirPresupuesto(productos: List<RengVentas>) {
        inicializarComprobante()
        imprimirTitulo("Presupuesto")
        imprimirDivisor()
        // Convertir los productos a un formato que pueda leer el qr
        val sCodigos=StringBuilder()
        productos.forEach {
            val sQr="${it.rcantidad.toInt().toString()}|" + it.scodproducto + "|"
            sCodigos.append(sQr)
            // The right column is 10 characters wide and holds the product code.
            imprimirTextoIzquierdaDerecha("${it.rcantidad} X ${it.snombre}",it.scodproducto,10)
        }
        sCodigos.append("\n")
        Log.d("PRESUPUESTO",sCodigos.toString())
        imprimirDivisor()
        imprimirQR(sCodigos.toString())
        imprimirDivisor()
        finalizarComprobante()
    }

   /**
    * Prints one label per product: on "interna" and "mppoint" the label view is drawn into body,
    * otherwise a 300-pixel bitmap is built and sent through imprimirBitmap. finalizarComprobante
    * then flushes or cuts once for the whole batch; inicializarComprobante is not called here.
    */
   fun imprimirEtiquetaESCPOS(context: Context, productos: List<Productos>) {
       Log.d("Impresoras", "Iniciando imprimirEtiquetaESCPOS. viewWidth: $viewWidth")

       productos.forEach() { producto ->
           // Impresion en los equipos de modelo de clover
           if (sImpresora == "interna" || sImpresora == "mppoint") {
               if (body == null) {
                   Log.e("Impresoras", "Error: body es nulo")
                   // forEach is inline, so this return leaves imprimirEtiquetaESCPOS itself: the
                   // remaining products and finalizarComprobante are skipped.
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

    /**
     * Turns a view into a bitmap and adds it to body as an image. A view not yet laid out is
     * measured at exactly viewWidth with free height and laid out at the origin so draw has a
     * size; bitmap creation errors and zero sizes are logged and the view is dropped.
     */
    private fun agregarViewClover(view: View, body: LinearLayout, context: Context) {
        Log.d("Impresoras", "Agregando view a Clover. Dimensiones iniciales: ${view.width}x${view.height}")

        if (view.width == 0 || view.height == 0) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }

        Log.d("Impresoras", "View medida. Dimensiones finales: ${view.width}x${view.height}")

        if (view.width > 0 && view.height > 0) {
            val image: Bitmap
            try {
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

    /**
     * Builds the on-device price label as a white vertical LinearLayout: print date, product name
     * in white on black, price right-aligned in large bold, an 80dp barcode and an EAN/PLU footer.
     * It measures and lays itself out at viewWidth before returning, so agregarViewClover sees
     * non-zero sizes whenever viewWidth is positive.
     */
    fun crearLayoutEtiquetaClover(context: Context, producto: Productos): View {
        Log.d("Impresoras", "Creando layout para etiqueta Clover. viewWidth: $viewWidth")

        // Local helper that shadows the class's createTextView; each view spans the width, wraps
        // its height and gets an 8-pixel top margin.
        fun createTextView(text: String, size: Float, color: Int, gravity: Int = Gravity.START, bold: Boolean = false, backgroundColor: Int = Color.TRANSPARENT): TextView {
            return TextView(context).apply {
                this.text = text
                textSize = size
                setTextColor(color)
                this.gravity = gravity
                // Keeps the view's current typeface and only adds the bold style.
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
                // Barcode height is 80dp converted to pixels, so a screen density of 2 gives 160
                // pixels.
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

            // Self-measure with the same specs agregarViewClover would use, so width and height
            // are already set when the view is returned.
            measure(
                View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            layout(0, 0, measuredWidth, measuredHeight)
            Log.d("Impresoras", "Layout creado. Dimensiones: ${width}x${height}")
        }
    }

    /**
     * Parses a saved print job with Gson; malformed JSON or any other exception returns null
     * instead of throwing. The special floating-point and pretty-printing options only affect
     * writing, so they change nothing when reading.
     */
    fun readJSONFromText(text: String): ArchivoImpresorasJSON? {
        return try {
            val gson = GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .setPrettyPrinting()
                .create()
            gson.fromJson(text, ArchivoImpresorasJSON::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Prints a kitchen order: the first string becomes a title and the rest are lines in normal or
     * big font. An empty list still prints the initial blank line and runs finalizarComprobante.
     * It suspends only because imprimirLineaFuenteGrande is declared suspend.
     */
    suspend fun imprimirComanda(sProductos: List<String>, fuenteGrande: Boolean) {
        inicializarComprobante()
        for ((indice, sTexto) in sProductos.withIndex()) {
            if (indice == 0)
                imprimirTitulo(sTexto, 17)
            else {
                if (fuenteGrande) {
                    imprimirLineaFuenteGrande(sTexto)
                } else {
                    imprimirLinea(sTexto)
                }
            }
        }
        imprimirEspacios()
        finalizarComprobante()
    }

    /**
     * Prints report items with a count and a total each. Both context and informeItems are
     * dereferenced with !!, so neither may be null.
     */
    fun imprimirInformeFinanciero(titulo: String, informeItems: List<InformeCaja>?) {
        inicializarComprobante()

        imprimirTitulo(titulo, 17)
        imprimirDivisor()
        imprimirLinea(context!!.getString(R.string.label_fecha, Globales.toFechaTicket(Date())))
        imprimirLinea("PV: ${LocalPOS.getLocalPOS().idPV}")
        imprimirDivisor()

        informeItems!!.forEach {
            // Names are cut to numeroCaracteres minus 14 characters, 18 on 32-column paper and 28
            // on 42; a null nombre appears as the text null in the template, and a null total
            // prints as 0.
            imprimirTextoIzquierdaDerecha(
                "${it.nombre?.take(numeroCaracteres-14)} (${it.cantidad})",
                Globales.formatearDecimales(it.total ?: 0.0)
            )
        }
        // Spaces are not empty, so imprimirLinea prints this as a blank separator line.
        imprimirLinea("     ")
        imprimirDivisor()
        imprimirLinea(context!!.getString(R.string.label_operador, LocalPOS.getLocalPOS().usuario))
        imprimirDivisor()
        imprimirEspacios()
        finalizarComprobante()
    }

    /**
     * Prints a table order marked as not valid as an invoice. Totals are recalculated first and
     * total is copied into totalFinal, so the printed TOTAL reflects the current lines; lines with
     * a unit price of zero or less are left out.
     */
    fun imprimirPedidos(titulo: String, ventaViewModel: VentaViewModel) {
        ventaViewModel.totales.calcularTotales()
        ventaViewModel.totales.totalFinal = ventaViewModel.totales.total
        inicializarComprobante()

        imprimirTitulo(titulo, 17)
        imprimirDivisor()
        val sNoValido = context!!.getString(R.string.label_no_valido_como_factura)
        imprimirLinea(sNoValido, 17)
        imprimirDivisor()
        imprimirLinea(context!!.getString(R.string.label_fecha, Globales.toFechaTicket(Globales.now())))
        imprimirLinea(context!!.getString(R.string.label_cliente, ventaViewModel.cliente.srazonsocial))
        imprimirLinea(context!!.getString(R.string.label_domicilio, ventaViewModel.cliente.sdomicilio))
        if (LocalPOS.getLocalPOS().mesaSeleccionada > 0) {
            imprimirLinea(context!!.getString(R.string.label_mesa, LocalPOS.getLocalPOS().mesaSeleccionada.toString()))
        }
        imprimirLinea("- - - - - - - - - - - -")
        imprimirLinea(context!!.getString(R.string.label_cantidad_precio_unit))
        if (sAnchoImpresion == "80mm") {
            imprimirLinea("Descripcion (%IVA) [%BI]           IMPORTE")
        } else {
            imprimirLinea("Descripcion (%IVA)     IMPORTE")
        }

        val rengVentas = mutableListOf<RengVentas>()
        // Iterates over a copy of renglones and keeps only lines with a positive unit price.
        ventaViewModel.renglones.toMutableList().forEach { x ->
            if (x.rpreciou > 0.00) rengVentas.add(x)
        }

        rengVentas.forEach { x ->
            imprimirTextoIzquierdaDerecha(
                    "${Globales.formatearDecimales(x.rcantidad)} X ${Globales.formatearDecimales(x.rpreciou)}",
                    "(${Globales.formatearDecimales(x.rporciva)})",
                    10
            )
            // Name and line total are laid out by Globales.textoMonto to the paper width.
            imprimirLinea(Globales.textoMonto(x.snombre, x.rtotal, numeroCaracteres))
            if (x.comentario.isNotEmpty()) {
                // agregar comentarios
                val texto = String.format("      %-30s", x.comentario);
                imprimirLinea(texto)
            }
        }
        imprimirLinea("   ")
        // Only discounts under the FCC condition are shown, as a negative amount.
        if (ventaViewModel.totales.totalDescuentosSegunCondicion("FCC") > 0) {
            imprimirLinea(
                Globales.textoMonto(
                    context!!.getString(R.string.label_descuentos),
                    ventaViewModel.totales.totalDescuentosSegunCondicion("FCC") * -1,
                    numeroCaracteres
                )
            )
        }
        // Promotions are shown as a negative amount, and only when positive.
        if (ventaViewModel.totales.totalPromociones > 0.00) {
            imprimirLinea(
                Globales.textoMonto(
                    context!!.getString(R.string.label_promociones),
                    -1 * ventaViewModel.totales.totalPromociones,
                    numeroCaracteres
                )
            )
        }
        imprimirLinea("   ")
        imprimirTitulo("TOTAL: ${Globales.formatearDecimales(ventaViewModel.totales.totalFinal)}")
        imprimirLinea("   ")
        imprimirDivisor()
        imprimirLinea(sNoValido, 17)
        imprimirDivisor()
        imprimirEspacios()
        finalizarComprobante()
    }

    /**
     * Draws a 300-pixel-wide label bitmap: date at the top, the product name wrapped to 284 pixels
     * in white on a black band starting at y=32, the price right-aligned, then the barcode and the
     * EAN/PLU footer. Every position below the name is an offset from the name's height.
     */
    private fun imprimirEtiquetaBitmap(context: Context, producto: Productos): Bitmap {
        val textPaint = TextPaint()
        textPaint.textSize = 30.0f // Tamaño de la letra
        textPaint.color = context.resources.getColor(R.color.white)
        val anchoCaracteres = 284
        val staticLayout = StaticLayout(producto.snombre,  textPaint, anchoCaracteres, Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false)
        val alturaDelTexto = staticLayout.height

        // Height is 200 plus the name height minus 15; a name 70 pixels tall gives 255, with the
        // price baseline at 145, the barcode top at 155 and the footer baseline at 235.
        val bitmap: Bitmap = Bitmap.createBitmap(300, 200 + alturaDelTexto - 15, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)

        //pinto de blanco

        val pincel: Paint = Paint()
        pincel.color = context.resources.getColor(R.color.white)
        // The 400-pixel rectangle is wider than the 300-pixel bitmap; the canvas clips it to the
        // bitmap.
        canvas.drawRect(Rect(0, 0, 400, bitmap.height ), pincel)

        pincel.color = context.resources.getColor(R.color.black)
        pincel.textSize = 20.0f
        pincel.textAlign = Paint.Align.LEFT
        canvas.drawText("Impreso: ${Globales.toFechaTicket(Date())}", 0.0f, 30.0f, pincel)

        pincel.color = context.resources.getColor(R.color.black)
        // Black band behind the name, exactly as tall as the StaticLayout.
        canvas.drawRect(Rect(0, 32, 400, 32 + alturaDelTexto ), pincel)


        // Dibujar el texto en el Canvas
        canvas.save()
        // The translation places the StaticLayout's top at y=32, inside the black band; restore
        // undoes it for the drawing that follows.
        canvas.translate(0.0f, 32.0f)
        staticLayout.draw(canvas)
        canvas.restore()


        pincel.textSize = 40.0f
        pincel.color = context.resources.getColor(R.color.black)

        var precioSinMarca = Globales.formatearMonedaDecimales(producto.rpreciou)

        // Right alignment: x is 300 minus the measured price width, so the text ends at the
        // bitmap's right edge.
        var posicion = 300 - pincel.measureText(Globales.formatearMonedaDecimales(producto.rpreciou))

        canvas.drawText(precioSinMarca, posicion, alturaDelTexto + 75.0f, pincel)

        var ean = ""
        ean = if (!producto.sean.isNullOrEmpty()) {
            producto.sean!!
        } else {
            producto.scodproducto
        }

        val bitmapCodigoBarras = Globales.getBitmapFromBarcode(ean)
        // The barcode bitmap is dereferenced with !!, so a null result throws here and no label is
        // returned.
        canvas.drawBitmap(bitmapCodigoBarras!!,0f, alturaDelTexto + 85f, pincel)

        // Pie de etiqueta con el PLU
        pincel.textSize = 20f
        pincel.color = context.resources.getColor(R.color.black)
        canvas.drawText("${if (producto.sean.isNullOrEmpty()) "" else "EAN: ${producto.sean}  "}${if (producto.scodproducto.isNullOrEmpty()) "" else "PLU: ${producto.scodproducto}"}", 0f, alturaDelTexto + 165f, pincel)

        return bitmap
    }

    /**
     * Copies an ImpresoraConfig into the fields every primitive reads, then applies overrides for
     * the concrete connection class: WiFi stores the ESCPOSPrinter and address, Bluetooth opens
     * the PrinterHelper port here, USB fixes the connection name, and mppoint sets a 384-pixel
     * width. Direct USB mode stays on only for USB, since Bluetooth, WiFi and mppoint all clear
     * it.
     */
    fun setupPrinterConfig(config: ImpresoraConfig, printerConnection: PrinterConnection) {
        sImpresora = config.sTipo
        Log.d("Impresoras", "Tipo de impresora configurado: $sImpresora")

        sConexionImpresora = config.sConexion
        lineFeed = if (config.bOmitLineFeed) "" else "\n"
        imageQR = config.bUseImageQR
        printLogo = config.bPrintLogo
        sAnchoImpresion = config.sPapel
        // 42 columns on "80mm" paper, 32 on anything else.
        numeroCaracteres = if (config.sPapel == "80mm") 42 else 32
        abrirCajonDeDinero = config.bAbrirCajonDeDinero
        espaciosEnBlancoAlFinal = config.bEspaciosEnBlancoAlFinal
        cantidadEspaciosEnBlancoAlFinal = config.cantidadEspaciosEnBlancoAlFinal
        useUSBDirectPrinting = config.bUseUSBDirectPrinting
        sUSB = config.sUSB
        // Initial state taken from the connection; the Bluetooth branch below replaces it with the
        // PortOpen result.
        connected = printerConnection.isConnected()
        fontSize = config.fontSize

        if (sConexionImpresora == "bluetooth") {
            useUSBDirectPrinting = false
        }

        when (printerConnection) {
            is ESCPOSPrinterConnection -> {
                this.escposPrinter = printerConnection.printer
                sWIFI = config.sWIFI
                useUSBDirectPrinting = false
            }
            is BluetoothPrinterConnection -> {
                sConexionImpresora = "bluetooth"
                // Connected only when PortOpen returns 0.
                connected =  PrinterHelper.PortOpen("Bluetooth,${config.sBluetooth}") == 0
                useUSBDirectPrinting = false
            }
            is USBPrinterConnection -> {
                sConexionImpresora = "usb"
            }
            is MPPointPrinterConnection -> {
                this.viewWidth = 384
                useUSBDirectPrinting = false
                Log.d("Impresoras", "Configurado MPPointPrinterConnection con viewWidth: 384")
            }
        }
    }

    /**
     * Serializes the job with Gson and overwrites fileName in the app's files directory; context
     * must be set.
     */
    fun saveUpdatedJSON(fileName: String, updatedImpresion: ArchivoImpresorasJSON) {
        val gson = GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .setPrettyPrinting()
            .create()

        val updatedJsonString = gson.toJson(updatedImpresion)
        val filePath = File(context!!.filesDir, fileName)
        filePath.writeText(updatedJsonString)
    }

    /**
     * Función principal para imprimir usando formato JSON
     */
    suspend fun imprimirJSON(impresion: ArchivoImpresorasJSON): Boolean = withContext(Dispatchers.IO) {
        // Replays a saved job on the IO dispatcher. Only the "mppoint" type and "generica1" over
        // USB, WiFi or Bluetooth are replayed; a blank or other type, an unknown connection, or
        // any exception from a handler returns false.
        Log.d("Impresoras", "imprimirJSON: sImpresora=${sImpresora}, sConexionImpresora=${sConexionImpresora}")
        try {
            when {
                sImpresora.isBlank() -> {
                    Log.e("Impresoras", "Error: sImpresora está vacío")
                    false
                }
                sImpresora == "mppoint" -> handleMPPointPrinting(impresion)
                sImpresora == "generica1" -> {
                    // Manejo específico de impresoras genéricas por tipo de conexión
                    when (sConexionImpresora.lowercase()) {
                        "usb" -> handleUsbPrinting(impresion)
                        "wifi" -> handleWifiPrinting(impresion)
                        "bluetooth" -> handleBluetoothPrinting(impresion)
                        else -> {
                            Log.e("Impresoras", "Tipo de conexión no soportado: ${sConexionImpresora}")
                            false
                        }
                    }
                }
                else -> {
                    Log.e("Impresoras", "Tipo de impresora no soportado: ${sImpresora}")
                    false
                }
            }
        } catch (e: Exception) {
            Log.e("Impresoras", "Error al imprimir JSON", e)
            false
        }
    }

    /**
     * Impresión usando SDK MPPoint
     */
    private suspend fun handleMPPointPrinting(impresion: ArchivoImpresorasJSON): Boolean {
        // Replays a job on a fresh mppoint connection: each entry's method name is lowercased and
        // matched against a fixed set of names and aliases, missing parameters default to an empty
        // string or a count of 1, and unmatched names are skipped. Then addSpace is called with 3,
        // the layout is printed and the connection is closed; any exception yields false.
        return try {
            Log.d("Impresoras", "Imprimiendo con MPPoint")
            
            if (!ExpressApplication.isMPPointSDKInitialized()) {
                Log.e("Impresoras", "SDK de MPPoint no inicializado")
                return false
            }
            
            val connection = MPPointPrinterConnection(context!!)
            
            // Conectar a la impresora MPPoint
            if (!connection.connect()) {
                Log.e("Impresoras", "No se pudo conectar con impresora MPPoint")
                return false
            }
            
            // Crear layout de impresión
            val printLayout = connection.createPrintLayout()
            
            // Procesar cada comando de impresión; los no reconocidos se ignoran
            impresion.impresion.forEach { comando: ImpresionJSON ->
                when (comando.metodo.lowercase()) {
                    "imprimirtexto" -> {
                        val texto: String = comando.parametros.getOrNull(0)?.toString() ?: ""
                        connection.addTextView(printLayout, texto, 9f)
                    }
                    "imprimirtextochico" -> {
                        val texto: String = comando.parametros.getOrNull(0)?.toString() ?: ""
                        connection.addTextView(printLayout, texto, 7f)
                    }
                    "imprimirtextogrande", "imprimirtitulo" -> {
                        val texto: String = comando.parametros.getOrNull(0)?.toString() ?: ""
                        connection.addTextView(printLayout, texto, 11f, android.graphics.Typeface.BOLD, android.view.Gravity.CENTER)
                    }
                    "imprimirdivisor", "imprimirseparador" -> {
                        connection.addDivider(printLayout)
                    }
                    "imprimirdobledivisor" -> {
                        connection.addDoubleDivider(printLayout)
                    }
                    "imprimirespacios", "feed", "linefeed" -> {
                        // Gson reads JSON numbers as Double, so the count is taken through Number;
                        // a missing or non-numeric value means 1.
                        val cantidad: Int = (comando.parametros.getOrNull(0) as? Number)?.toInt() ?: 1
                        connection.addSpace(printLayout, cantidad)
                    }
                    "imprimirtextoizquierdaderecha" -> {
                        val izquierda: String = comando.parametros.getOrNull(0)?.toString() ?: ""
                        val derecha: String = comando.parametros.getOrNull(1)?.toString() ?: ""
                        connection.addTwoColumnText(printLayout, izquierda, derecha)
                    }
                    else -> {
                    }
                }
            }
            
            // Agregar espacios finales
            connection.addSpace(printLayout, 3)
            
            // Imprimir
            val resultado: Boolean = connection.printView(printLayout)
            
            // Desconectar
            connection.disconnect()
            
            resultado
        } catch (e: Exception) {
            Log.e("Impresoras", "Error en handleMPPointPrinting", e)
            false
        }
    }

    // Reconnects the printer if needed, sends the init sequence, optionally opens
    // the cash drawer, prints each item by its method name, and always disconnects.
    private suspend fun handleWifiPrinting(impresion: ArchivoImpresorasJSON): Boolean {
        // An exception anywhere in the sequence skips the remaining entries and returns false; the
        // finally block still closes the connection.
        try {
            Log.d(TAG, "Imprimiendo con conexión WiFi")

            // Conectar si no hay una conexión activa
            if (escposPrinter == null || !escposPrinter!!.isConnected()) {
                escposPrinter = ESCPOSPrinter(sWIFI)

                val conectado = escposPrinter!!.connect()
                if (!conectado) {
                    Log.e(TAG, "No se pudo conectar a la impresora")
                    return false
                }
            }

            // Inicializar la impresora
            escposPrinter?.print(ESCPOSPrinter.INIT)
            // Short pause after INIT before any content is sent.
            delay(200)

            if (abrirCajonDeDinero) {
                Log.d(TAG, "Intentando abrir cajón de dinero")
                val result = escposPrinter?.openCashDrawer()
                Log.d(TAG, "Resultado de apertura de cajón: $result")
            }

            // Uses the saved width so left-right padding matches the original receipt.
            numeroCaracteres = impresion.numeroCaracteres

            // Procesar cada elemento en la lista de impresión
            for (item in impresion.impresion) {
                // Method names must match exactly as recorded, unlike the lowercase matching in
                // the mppoint replay.
                when (item.metodo) {
                    "imprimirLinea" -> handlePrintLineESCPOS(item)
                    "imprimirTotal" -> handlePrintTotalESCPOS(item)
                    "imprimirTextoIzquierdaDerecha" -> handlePrintLeftRightESCPOS(item)
                    "imprimirLineaFuenteGrande" -> handlePrintLargeLineESCPOS(item)
                    "imprimirBitmap" -> handlePrintBitmapESCPOS(item)
                    "imprimirTitulo" -> handlePrintTitleESCPOS(item)
                    "imprimirQR" -> handlePrintQRESCPOS(item)
                    "cortarPapel" -> handleCutPaperESCPOS()
                    else -> Log.w(TAG, "Método de impresión desconocido: ${item.metodo}")
                }
            }

            // Finalizar impresión
            handleFinalSpacingESCPOS()
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Error al imprimir por WiFi", e)
            return false
        } finally {
            // Runs after success as well, so each WiFi replay opens and closes its own connection
            // and the next one reconnects.
            escposPrinter?.disconnect()
            escposPrinter = null
        }
    }

    // ESC/POS Command Functions
    private suspend fun handleCutPaperESCPOS() {
        // Three lines of five spaces feed the paper before the cut.
        escposPrinter?.printText("     ")
        escposPrinter?.printText("     ")
        escposPrinter?.printText("     ")
        escposPrinter?.cutPaper()
    }

    private suspend fun handlePrintLeftRightESCPOS(item: ImpresionJSON) {
        // Parameters are read by position and cast; a missing or wrongly typed entry throws, which
        // handleWifiPrinting turns into false. Numeric parameters arrive as Double from Gson,
        // hence the cast to Number.
        val textoIzquierdo = item.parametros[0] as String
        val textoDerecho = item.parametros[1] as String
        val tamano = (item.parametros[2] as Number).toInt()
        
        // Padding fills the line to numeroCaracteres minus tamano, so the right text starts at a
        // fixed column. For example, 32 - 8 - 10 = 14 spaces. If the left text is longer than that
        // room, no padding is added.
        val espacios = " ".repeat((numeroCaracteres - tamano - textoIzquierdo.length).coerceAtLeast(0))
        escposPrinter?.printText("$textoIzquierdo$espacios$textoDerecho")
    }

    private suspend fun handlePrintTotalESCPOS(item: ImpresionJSON) {
        val texto = item.parametros[0] as String
        // Totals use TEXT_SIZE(2, 2), the same size as titles.
        escposPrinter?.printText(texto, ESCPOSPrinter.ALIGN_LEFT, ESCPOSPrinter.TEXT_SIZE(2, 2))
    }

    private suspend fun handlePrintTitleESCPOS(item: ImpresionJSON) {
        val titulo = item.parametros[0] as String
        // Gravity may come back from Gson as Double or stay Int when the job is still in memory;
        // any other type means Gravity.START.
        val alignment = when(item.parametros[1]) {
            is Int -> item.parametros[1] as Int
            is Double -> (item.parametros[1] as Double).toInt()
            else -> Gravity.START
        }
        // Only exact CENTER and END map to center and right; every other gravity, including START
        // combined with LEFT, prints left-aligned.
        val alineacion = when(alignment) {
            Gravity.CENTER -> ESCPOSPrinter.ALIGN_CENTER
            Gravity.END -> ESCPOSPrinter.ALIGN_RIGHT
            else -> ESCPOSPrinter.ALIGN_LEFT
        }
        escposPrinter?.printText(titulo, alineacion, ESCPOSPrinter.TEXT_SIZE(2, 2))
    }

    private suspend fun handlePrintBitmapESCPOS(item: ImpresionJSON) {
        val base64Image = item.parametros[0] as String
        // A string that decodes to no bitmap is skipped without output.
        val bitmap = getBitmapFromString(base64Image)
        bitmap?.let {
            escposPrinter?.printBitmap(it)
        }
    }

    private suspend fun handlePrintQRESCPOS(item: ImpresionJSON) {
        val texto = item.parametros[0] as String
        if (!imageQR) {
            escposPrinter?.printNativeQR(texto)
        } else {
            escposPrinter?.printQRCode(texto)
        }
    }

    private suspend fun handlePrintLineESCPOS(item: ImpresionJSON) {
        val texto = item.parametros[0] as String
        val alignment = when(item.parametros[1]) {
            is Int -> item.parametros[1] as Int
            is Double -> (item.parametros[1] as Double).toInt()
            else -> Gravity.START
        }
        val alineacion = when(alignment) {
            Gravity.CENTER -> ESCPOSPrinter.ALIGN_CENTER
            Gravity.END -> ESCPOSPrinter.ALIGN_RIGHT
            else -> ESCPOSPrinter.ALIGN_LEFT
        }
        escposPrinter?.printText(texto, alineacion)
    }

    private suspend fun handlePrintLargeLineESCPOS(item: ImpresionJSON) {
        val texto = item.parametros[0] as String
        // Large lines use TEXT_SIZE(2, 1) and are sent without wrapping.
        escposPrinter?.printText(texto, ESCPOSPrinter.ALIGN_LEFT, ESCPOSPrinter.TEXT_SIZE(2, 1))
    }

    private suspend fun handleFinalSpacingESCPOS() {
        // Writes cantidadEspaciosEnBlancoAlFinal newlines, or four when the flag is off, then
        // waits 200 ms and cuts once.
        if (espaciosEnBlancoAlFinal) {
            escposPrinter?.printText("\n".repeat(cantidadEspaciosEnBlancoAlFinal))
        } else {
            escposPrinter?.printText("\n\n\n\n")
        }
        delay(200)  // Wait before cutting
        escposPrinter?.cutPaper()
    }

    private suspend fun cortarPapelSuspend() {
        // Cuts by connection: WiFi delegates to handleCutPaperESCPOS; USB and Bluetooth feed three
        // lines through PrinterHelper, wait 300 ms, call CutPaper(1) and wait 500 ms more; other
        // connections are only logged.
        when(sConexionImpresora) {
            "wifi" -> {
                handleCutPaperESCPOS()
            }
            "usb", "bluetooth" -> {
                Log.d(TAG, "Preparando corte de papel para $sConexionImpresora")
                PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                delay(300)
                
                Log.d(TAG, "Ejecutando comando de corte")
                val cortarResult = PrinterHelper.CutPaper(1)
                Log.d(TAG, "Resultado del corte: $cortarResult")
                delay(500)
                Log.d(TAG, "Corte de papel completado")
            }
            else -> {
                Log.w(TAG, "Tipo de conexión no soportado para cortar papel: $sConexionImpresora")
            }
        }
    }

    private suspend fun handleBluetoothPrinting(impresion: ArchivoImpresorasJSON): Boolean {
        // Reopens the Bluetooth port when not connected, using the address of the LocalPOS printer
        // whose sNombre matches the job's impresora; with no match the descriptor ends in the text
        // null. It then optionally opens the drawer, adopts the saved width and replays the
        // entries.
        Log.d(TAG, "Imprimiendo con conexión Bluetooth")
        if (!connected) {
            val impresoraConfig = LocalPOS.getLocalPOS().impresoras.find {
                it.sNombre == impresion.impresora
            }
            val conexionStr = "Bluetooth,${impresoraConfig?.sBluetooth}"
            connected = PrinterHelper.PortOpen(conexionStr) == 0
        }
        
        if (!connected) {
            Log.e(TAG, "No hay conexión Bluetooth establecida")
            return false
        }

        if (abrirCajonDeDinero) {
            Log.d(TAG, "Intentando abrir cajón de dinero por Bluetooth")
            val result = PrinterHelper.OpenCashdrawer(0)
            Log.d(TAG, "Resultado de apertura de cajón Bluetooth: $result")
        }
        
        numeroCaracteres = impresion.numeroCaracteres
        return processPrintingCommands(impresion)
    }

    private suspend fun handleUsbPrinting(impresion: ArchivoImpresorasJSON): Boolean {
        // Replays over USB: finds the printer configuration by name (none means false), opens a
        // new USBPrinterConnection, and in direct mode takes the EscPosPrinterCommands from it and
        // optionally opens the drawer. It returns false when the connection, or in direct mode the
        // command object, is missing; otherwise it replays the entries.
        Log.d(TAG, "Imprimiendo con conexión USB")

        val impresoraConfig = LocalPOS.getLocalPOS().impresoras.find { it.sNombre == impresion.impresora }
        Log.d(TAG, "Configuración de impresora encontrada: ${impresoraConfig != null}")

        if (impresoraConfig == null) {
            Log.e(TAG, "No se encontró la configuración de la impresora")
            return false
        }

        Log.d(TAG, "Configuración de impresora: ${impresoraConfig.sNombre}, USB: ${impresoraConfig.sUSB}")

        // Inicializar conexión USB
        val usbConnection = USBPrinterConnection(context ?: return false, impresoraConfig.sUSB, useUSBDirectPrinting)
        connected = usbConnection.connect()
        Log.d(TAG, "Conexión establecida: $connected")

        if (connected) {
            if (useUSBDirectPrinting) {
                // Usando impresión directa USB (EscPosPrinterCommands)
                printer = usbConnection.getEscPosPrinterUSB()
                Log.d(TAG, "Printer inicializado: ${printer != null}")

                // Si hay una instrucción de abrir el cajón de dinero
                if (abrirCajonDeDinero) {
                    Log.d(TAG, "Intentando abrir cajón de dinero")
                    val resultadoApertura = printer?.openCashBox()
                    Log.d(TAG, "Resultado de apertura de cajón: $resultadoApertura")
                }
            } else {
                // Usando HPRTPrinterHelper - no necesitamos printer
                Log.d(TAG, "Usando HPRTPrinterHelper")
            }
        }

        if (!connected) {
            Log.e(TAG, "No se pudo establecer conexión USB")
            return false
        }

        if (useUSBDirectPrinting && printer == null) {
            Log.e(TAG, "Printer no inicializado para impresión directa USB")
            return false
        }

        numeroCaracteres = impresion.numeroCaracteres
        return processPrintingCommands(impresion)
    }

    /**
     * Replays entries in order through the per-connection handlers, logging and skipping unknown
     * names, then adds the trailing feed and a cut. It returns true once the loop ends; exceptions
     * propagate to imprimirJSON, which turns them into false.
     */
    private suspend fun processPrintingCommands(impresion: ArchivoImpresorasJSON): Boolean {
        impresion.impresion.forEach { item ->
            when (item.metodo) {
                "imprimirLinea" -> handlePrintLine(item)
                "imprimirTotal" -> handlePrintTotal(item)
                "imprimirTextoIzquierdaDerecha" -> handlePrintLeftRight(item)
                "imprimirLineaFuenteGrande" -> handlePrintLargeLine(item)
                "imprimirBitmap" -> handlePrintBitmap(item)
                "imprimirTitulo" -> handlePrintTitle(item)
                "imprimirQR" -> handlePrintQR(item)
                "cortarPapel" -> handleCutPaper()
                else -> {
                    Log.w(TAG, "Método de impresión desconocido: ${item.metodo}")
                }
            }
        }

        // Agregar espacios finales
        handleFinalSpacing()
        return true
    }

    /**
     * Cuts by connection with pauses around the cut: Bluetooth and PrinterHelper USB wait 400 ms
     * after the feed and 600 ms after the cut, direct USB waits 350 ms and 550 ms, and WiFi sends
     * three space lines and then the cut. In direct mode a missing printer is only logged.
     */
    private suspend fun handleCutPaper() {
        when (sConexionImpresora) {
            "bluetooth" -> {
                Log.d(TAG, "Preparando corte Bluetooth")
                PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                delay(400)
                Log.d(TAG, "Ejecutando corte Bluetooth")
                val resultado = PrinterHelper.CutPaper(1)
                Log.d(TAG, "Resultado del corte Bluetooth: $resultado")
                delay(600)
            }
            "wifi" -> {
                escposPrinter?.printText("     ")
                escposPrinter?.printText("     ")
                escposPrinter?.printText("     ")
                escposPrinter?.cutPaper()
            }
            "usb" -> {
                if (useUSBDirectPrinting) {
                    printer?.let { p ->
                        Log.d(TAG, "Preparando corte USB directo")
                        p.printText("\n\n\n")
                        delay(350)
                        Log.d(TAG, "Ejecutando corte USB directo")
                        p.cutPaper()
                        delay(550)
                        Log.d(TAG, "Corte USB directo completado")
                    } ?: Log.e(TAG, "Error: printer no está inicializado para USB directo")
                } else {
                    Log.d(TAG, "Preparando corte USB HPRT")
                    PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                    delay(400)
                    Log.d(TAG, "Ejecutando corte USB HPRT")
                    val resultado = PrinterHelper.CutPaper(1)
                    Log.d(TAG, "Resultado del corte USB HPRT: $resultado")
                    delay(600)
                }
            }
            else -> {
                Log.e(TAG, "Tipo de conexión no soportado para cortar papel: $sConexionImpresora")
            }
        }
    }

    /**
     * Builds the padded two-column line with Globales.textoIzquierdaDerecha using the saved
     * right-column width. WiFi prints it as is; USB and Bluetooth pass it through
     * imprimirTextoAlineadoMultilinea so it is wrapped to numeroCaracteres before sending.
     */
    private suspend fun handlePrintLeftRight(item: ImpresionJSON) {
        val izquierda = item.parametros[0] as String
        val derecha = item.parametros[1] as String
        val numeroEspacios = (item.parametros[2] as Number).toInt()

        val sTextoConvertido = Globales.textoIzquierdaDerecha(izquierda, derecha, numeroCaracteres, numeroEspacios)
        when (sConexionImpresora) {
            "wifi" -> {
                escposPrinter?.printText(sTextoConvertido)
            }
            "usb", "bluetooth" -> {
                if (useUSBDirectPrinting) {
                    imprimirTextoAlineadoMultilinea(sTextoConvertido, numeroCaracteres, Gravity.START) { texto ->
                        generatePrintCommands(printer!!, texto, false, 0)
                    }
                } else {
                    imprimirTextoAlineadoMultilinea(sTextoConvertido, numeroCaracteres, Gravity.START) { texto ->
                        PrinterHelper.PrintText(texto + lineFeed, 0, 0, 0)
                    }
                }
            }
            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir texto izquierda-derecha: $sConexionImpresora")
        }
    }

    /**
     * On USB and Bluetooth the total reuses imprimirTitulo, which also appends an entry to
     * archivoJSON and routes by sImpresora, here always "generica1".
     */
    private suspend fun handlePrintTotal(item: ImpresionJSON) {
        val sTextoIzquierda = item.parametros[0] as String

        when (sConexionImpresora) {
            "wifi" -> escposPrinter?.printText(sTextoIzquierda, ESCPOSPrinter.ALIGN_LEFT, ESCPOSPrinter.TEXT_SIZE(2, 2))
            "usb", "bluetooth" -> imprimirTitulo(sTextoIzquierda, Gravity.START)
            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir total: $sConexionImpresora")
        }
    }

    private suspend fun handlePrintTitle(item: ImpresionJSON) {
        val sTextoIzquierda = item.parametros[0] as String
        // Same gravity decoding as the WiFi handlers: Int or Double is accepted, anything else
        // means START, and only CENTER and END change the WiFi alignment.
        val gravedad = when (val arg = item.parametros[1]) {
            is Int -> arg
            is Double -> arg.toInt()
            else -> Gravity.START
        }
        val alineacion = when (gravedad) {
            Gravity.CENTER -> ESCPOSPrinter.ALIGN_CENTER
            Gravity.END -> ESCPOSPrinter.ALIGN_RIGHT
            else -> ESCPOSPrinter.ALIGN_LEFT
        }

        when (sConexionImpresora) {
            "wifi" -> escposPrinter?.printText(sTextoIzquierda, alineacion, ESCPOSPrinter.TEXT_SIZE(2, 2))
            "usb", "bluetooth" -> {
                // Direct USB sends each wrapped line at double height; PrinterHelper prints each
                // with size arguments 2, 2.
                if (useUSBDirectPrinting) {
                    imprimirTextoAlineadoMultilinea(sTextoIzquierda, numeroCaracteres, gravedad) { texto ->
                        generatePrintCommands(printer!!, texto, isBold = false, alignment = 0, doubleHeight = true)
                    }
                } else {
                    imprimirTextoAlineadoMultilinea(sTextoIzquierda, numeroCaracteres, gravedad) { texto ->
                        PrinterHelper.PrintText(texto + lineFeed, 0, 2, 2)
                    }
                }
            }
            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir título: $sConexionImpresora")
        }
    }

    /**
     * A string that does not decode to a bitmap prints nothing. WiFi sends the bitmap whole;
     * direct USB slices it into 100-row strips and scales each to 380 pixels wide before
     * converting to command bytes; PrinterHelper takes the full bitmap.
     */
    private suspend fun handlePrintBitmap(item: ImpresionJSON) {
        val bitmap = getBitmapFromString(item.parametros[0] as String)
        bitmap?.let {
            when (sConexionImpresora) {
                "wifi" -> escposPrinter?.printBitmap(it)
                "usb", "bluetooth" -> {
                    if (useUSBDirectPrinting) {
                        // Dividir la imagen en partes
                        val listaBitmap = splitImage(it, 100)
                        val ancho = 380 // Ancho de la impresora en píxeles
                        // Imprimir cada parte
                        for (parte in listaBitmap) {
                            // Keeps each strip's aspect ratio: a 760 by 100 strip becomes 380 by
                            // 50.
                            val alto = (ancho * parte.height / parte.width.toFloat()).roundToInt()
                            val bitmap = Bitmap.createScaledBitmap(parte, ancho, alto, true)
                            printer!!.printImage(EscPosPrinterCommands.bitmapToBytes(bitmap, false))
                        }
                    } else {
                        PrinterHelper.PrintBitmap(bitmap, 1.toByte(), 0.toByte(), 0)
                    }
                }
                else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir bitmap: $sConexionImpresora")
            }
        }
    }

    /**
     * A QR as an image on direct USB goes through handlePrintBitmap with a synthetic entry holding
     * the PNG as Base64, so it gets the same strip slicing and 380-pixel scaling; on PrinterHelper
     * the 300 by 300 bitmap is printed directly.
     */
    private suspend fun handlePrintQR(item: ImpresionJSON) {
        val textoQR = item.parametros[0] as String
        when (sConexionImpresora) {
            "wifi" -> {
                if (!imageQR) {escposPrinter?.printNativeQR(textoQR)}
                else {escposPrinter?.printQRCode(textoQR)}
            }
            "usb", "bluetooth" -> {
                if (useUSBDirectPrinting) {
                    if (imageQR) { // si se imprime el QR como imagen
                        // Crear el bitmap
                        val bitmap = QRCode.from(textoQR).withSize(300, 300).withCharset("ISO-8859-1").bitmap()
                        // Crear el ImpresionJSON con el código QR que se convirtió a bitmap
                        val listaParametros = mutableListOf<Any>(getStringFromBitmap(bitmap)!!)
                        val itemBitmap = ImpresionJSON("imprimirBitmap",listaParametros)
                        // Imprimir el QR en el ticket
                        handlePrintBitmap(itemBitmap)
                    } else {generatePrintCommandsQR(printer!!, textoQR)}

                } else {
                    if (imageQR) {// si se imprime el QR como imagen
                        // Crear el bitmap
                        val bitmap = QRCode.from(textoQR).withSize(300, 300).withCharset("ISO-8859-1").bitmap()
                        // Imprimir el QR en el ticket
                        PrinterHelper.PrintBitmap(bitmap, 1.toByte(), 0.toByte(), 0)
                    }else{PrinterHelper.PrintQRCode(textoQR)}
                }
            }
            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir QR: $sConexionImpresora")
        }
    }

    private suspend fun handlePrintLine(item: ImpresionJSON) {
        val sTexto = item.parametros[0] as String
        val gravedad = when (val arg = item.parametros[1]) {
            is Int -> arg
            is Double -> arg.toInt()
            else -> Gravity.START
        }
        val alineacion = when (gravedad) {
            Gravity.CENTER -> ESCPOSPrinter.ALIGN_CENTER
            Gravity.END -> ESCPOSPrinter.ALIGN_RIGHT
            else -> ESCPOSPrinter.ALIGN_LEFT
        }

        when (sConexionImpresora) {
            "wifi" -> {
                escposPrinter?.printText(sTexto, alineacion)
            }
            "usb", "bluetooth" -> {
                // Each wrapped line is sent separately, so a text longer than numeroCaracteres
                // becomes several printer calls.
                if (useUSBDirectPrinting) {
                    imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { texto ->
                        generatePrintCommands(printer!!, texto, false, 0)
                    }
                } else {
                    // manejar con el helper
                    imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { texto ->
                        PrinterHelper.PrintText(texto + lineFeed, 0, 0, 0)
                    }
                }
            }
            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir línea: $sConexionImpresora")
        }
    }

    /**
     * Unlike handlePrintLine, the large line is sent without wrapping and always left-aligned.
     */
    private suspend fun handlePrintLargeLine(item: ImpresionJSON) {
        val text = item.parametros[0] as String
        when (sConexionImpresora) {
            "wifi" -> {
                escposPrinter?.printText(
                    text,
                    ESCPOSPrinter.ALIGN_LEFT,
                    ESCPOSPrinter.TEXT_SIZE(2, 1)
                )
            }

            "usb", "bluetooth" -> {
                if (useUSBDirectPrinting) {
                    // Implementación con EscPosPrinterCommands
                    generatePrintCommands(
                        printer!!,
                        text,
                        true
                    )
                } else {
                    // Implementación con PrinterHelper
                    PrinterHelper.PrintText(text + lineFeed, 0, 2, 1)
                }
            }

            else -> Log.e("Impresoras", "Tipo de conexión no soportado para imprimir línea grande: $sConexionImpresora")
        }
    }

    /**
     * Feeds the trailing space for the connection: with the flag on, one newline per
     * cantidadEspaciosEnBlancoAlFinal (PrintAndFeed on PrinterHelper); with it off, four lines. It
     * then waits 200 ms and calls handleCutPaper, so every replayed job ends with a cut.
     */
    private suspend fun handleFinalSpacing() {
        if (espaciosEnBlancoAlFinal) {
            when (sConexionImpresora) {
                "wifi" -> escposPrinter?.printText("\n".repeat(cantidadEspaciosEnBlancoAlFinal))
                "usb", "bluetooth" -> {
                    if (useUSBDirectPrinting) {
                        // Implementación con EscPosPrinterCommands
                        printer?.printText("\n".repeat(cantidadEspaciosEnBlancoAlFinal))
                    } else {
                        // Implementación con PrinterHelper
                        PrinterHelper.PrintAndFeed(cantidadEspaciosEnBlancoAlFinal)
                    }
                }
                else -> Log.e("Impresoras", "Tipo de conexión no soportado para espacios finales: $sConexionImpresora")
            }
        } else {
            when (sConexionImpresora) {
                "wifi" -> escposPrinter?.printText("\n\n\n\n")
                "usb", "bluetooth" -> {
                    if (useUSBDirectPrinting) {
                        // Implementación con EscPosPrinterCommands
                        printer?.printText("\n\n\n\n")
                    } else {
                        // Implementación con PrinterHelper
                        PrinterHelper.PrintText(" $lineFeed")
                        PrinterHelper.PrintText(" $lineFeed")
                        PrinterHelper.PrintText(" $lineFeed")
                        PrinterHelper.PrintText(" $lineFeed")
                    }
                }
                else -> Log.e("Impresoras", "Tipo de conexión no soportado para espacios finales: $sConexionImpresora")
            }
        }
        delay(200) // 200ms de delay
        handleCutPaper() // Cortar el papel después de los espacios
    }

    /**
     * Pretty-printed JSON of a job, in the same format saveJSONToFile writes.
     */
    fun writeJSONToText(impresion: ArchivoImpresorasJSON): String {
        val gson = GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
        return gson.toJson(impresion)
    }

    /**
     * Returns null when context is missing, the file does not exist in the files directory,
     * reading fails or the JSON cannot be parsed; errors are logged instead of thrown.
     */
    fun readJSONFromFile(fileName: String): ArchivoImpresorasJSON? {
        if (context == null) {
            Log.e("Impresoras", "Contexto es null en readJSONFromFile")
            return null
        }
        try {
            val file = File(context!!.filesDir, fileName)
            if (file.exists()) {
                val gson = GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
                return gson.fromJson(file.readText(), ArchivoImpresorasJSON::class.java)
            }
            Log.e("Impresoras", "El archivo $fileName no existe")
        } catch (e: IOException) {
            Log.e("Impresoras", "Error al leer archivo JSON", e)
        } catch (e: Exception) {
            Log.e("Impresoras", "Error inesperado al leer archivo JSON", e)
        }
        return null
    }

    /**
     * Stamps archivoJSON with a new id, display and ISO dates, title, printer name, tag and the
     * current numeroCaracteres, then writes it to the files directory under a generated name. The
     * saved width lets replays reproduce the same padding.
     */
    fun saveJSONToFile(fileName: String, title: String, impresora: String, tag: String) {
        val gson = GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
        archivoJSON.id = UUID.randomUUID().toString()
        archivoJSON.fecha = Globales.toFechaTicket(Globales.now())
        archivoJSON.fechaISO = Globales.nowString()
        archivoJSON.titulo = title
        // The name combines the current timestamp with the first 8 characters of a fresh UUID, so
        // two saves in the same instant are unlikely to collide.
        archivoJSON.archivo = "impresion_${Globales.nowString()}_${UUID.randomUUID().toString().take(8)}"
        archivoJSON.impresora = impresora
        archivoJSON.tag = tag
        archivoJSON.numeroCaracteres = numeroCaracteres
        val data = gson.toJson(archivoJSON)
        val file = File(context!!.filesDir, archivoJSON.archivo)
        file.writeText(data)
        Log.d("Impresoras", "Archivo guardado: ${file.absolutePath}")
    }

    /**
     * Builds the table closing as a list of strings and hands it to imprimirComanda, so the first
     * string, the uppercased heading, becomes the title and the rest are plain or big-font lines.
     * Totals are recalculated first and totalFinal is set to total. Unlike imprimirPedidos, every
     * line is listed regardless of its unit price.
     */
    fun imprimirCierreDeMesa(ventaViewModel: VentaViewModel, fuenteGrande: Boolean)
    {
        ventaViewModel.totales.calcularTotales()
        ventaViewModel.totales.totalFinal = ventaViewModel.totales.total
        val lComanda = mutableListOf<String>()
        var linea: String

        linea = context!!.getString(R.string.cierre_de_mesa).uppercase()
        lComanda.add(linea)

        linea = context!!.getString(R.string.no_valido_como_factura)
        lComanda.add(linea)

        lComanda.add(Globales.repetirCaracter('-', numeroCaracteres))

        linea = context!!.getString(R.string.label_fecha, Globales.toFechaTicket(Globales.now()))
        lComanda.add(linea)

        // The customer line is left out for "consumidor final" and "eventual", compared in
        // lowercase.
        if((ventaViewModel.cliente.srazonsocial.lowercase() != "consumidor final") && (ventaViewModel.cliente.srazonsocial.lowercase() != "eventual"))
        {
            linea = context!!.getString(R.string.label_cliente, ventaViewModel.cliente.srazonsocial)
            lComanda.add(linea)
        }

        if(LocalPOS.getLocalPOS().mesaSeleccionada > 0)
        {
            linea = context!!.getString(R.string.label_mesa, LocalPOS.getLocalPOS().mesaSeleccionada.toString())
            lComanda.add(linea)
        }

        lComanda.add(Globales.repetirCaracter('-', numeroCaracteres))

        linea = context!!.getString(R.string.label_cantidad_precio_unit)
        lComanda.add(linea)

        if (sAnchoImpresion == "80mm")
        {
            // Wider column header on 80mm paper.
            linea = context!!.getString(R.string.descripcion_iva_bi_importe)
            lComanda.add(linea)
        }
        else
        {
            linea = context!!.getString(R.string.descripcion_iva_importe)
            lComanda.add(linea)
        }

        for(reng in ventaViewModel.renglones.toList())
        {
            linea = Globales.textoIzquierdaDerecha(
                textoIzquierda = Globales.formatearDecimales(reng.rcantidad) + " X " + Globales.formatearDecimales(reng.rpreciou),
                textoDerecha = "(" + Globales.formatearDecimales(reng.rporciva) + ")",
                caracteres = numeroCaracteres, caracteresDerecha = 10)
            lComanda.add(linea)

            linea = Globales.textoMonto(
                texto = reng.snombre,
                monto = reng.rtotal,
                caracteres = numeroCaracteres)
            lComanda.add(linea)

            if(reng.comentario.count() > 0)
            {
                // Pads to 30 characters without cutting; six spaces are prepended on the next
                // line.
                val comentarioFormateado = java.lang.String.format("%-30s", reng.comentario)
                lComanda.add("      $comentarioFormateado")
            }
        }

        linea = "   "
        lComanda.add(linea)

        val totalDescuento = ventaViewModel.totales.totalDescuentosSegunCondicion("FCC")
        if(totalDescuento > 0)
        {
            linea = context!!.getString(R.string.label_descuentos)
            lComanda.add(Globales.textoMonto(texto = linea, monto = -1 * totalDescuento, caracteres = numeroCaracteres))
        }

        if(ventaViewModel.totales.totalPromociones > 0)
        {
            linea = context!!.getString(R.string.label_promociones)
            lComanda.add(Globales.textoMonto(texto = linea, monto = -1 * ventaViewModel.totales.totalPromociones, caracteres = numeroCaracteres))
        }

        linea = "   "
        lComanda.add(linea)

        linea = context!!.getString(R.string.total) + ": " + Globales.formatearDecimales(ventaViewModel.totales.totalFinal)
        lComanda.add(linea)

        // Fire-and-forget on the main dispatcher: this method returns before anything prints, and
        // the printing itself runs on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            imprimirComanda(lComanda, fuenteGrande)
        }

    }

    /**
     * Prints an exchange voucher. The document reference joins type, point of sale padded to 4
     * digits and number padded to 8, so FCB, 3 and 45 give FCB000300000045.
     */
    fun imprimirVale(sLeyenda: String, sTipoDoc: String, iNumDoc: Int)
    {
        inicializarComprobante()

        imprimirDivisor()
        imprimirLinea("VALE PARA CAMBIAR")
        imprimirDivisor()

        imprimirLinea("1 X $sLeyenda")
        imprimirDivisor()

        imprimirLinea(Globales.toFechaTicket(Globales.now()))
        imprimirLinea("$sTipoDoc${LocalPOS.getLocalPOS().idPV.toString().padStart(4, '0')}${iNumDoc.toString().padStart(8, '0')}")
        imprimirLinea("Operador: ${LocalPOS.getLocalPOS().usuario}")

        finalizarComprobante()
    }

    /**
     * Prints an exchange ticket from a copy of the customer; it does not call
     * inicializarComprobante or finalizarComprobante itself.
     */
    fun imprimirTicketDeCambio(cliente: Clientes, renglones: List<RengVentas>, sTipoDoc: String, iNumDoc: Int, venta: Ventas)
    {
        val cliente = duplicarCliente(cliente)

        imprimirLinea("  ")
        imprimirLinea("  ")
        imprimirLinea("  ")
        imprimirTitulo(context!!.getString(R.string.label_tique_de_cambio), 0x11)

        imprimirDivisor()

        // The logo is used only when LocalPOS has logo text, printLogo is on, logoBitmap() returns
        // a bitmap and the printer type accepts bitmaps; otherwise the trade name, or the company
        // name when the trade name is empty, is printed as a title.
        if((LocalPOS.getLocalPOS().logo.isNullOrEmpty().not()) && (printLogo) && (LocalPOS.getLocalPOS().logoBitmap() != null) && (puedeImprimirBitmap()))
        {
            LocalPOS.getLocalPOS().logoBitmap()?.let { imprimirBitmap(it, LocalPOS.getLocalPOS().nombreFantasia ?: LocalPOS.getLocalPOS().razonSocial) }
        }
        else
        {
            imprimirTitulo(if (LocalPOS.getLocalPOS().nombreFantasia.isNullOrEmpty().not()) LocalPOS.getLocalPOS().nombreFantasia else LocalPOS.getLocalPOS().razonSocial, 0x11)
        }
        imprimirTitulo(context!!.getString(R.string.label_tique_de_cambio), 0x11)
        imprimirDivisor()

        imprimirLinea(context!!.getString(R.string.label_no_valido_como_factura), 0x11)
        imprimirDivisor()

        if(LocalPOS.getLocalPOS().encabezadoEmpresa.length > 0){
            imprimirLinea(LocalPOS.getLocalPOS().encabezadoEmpresa)
        }
        if(LocalPOS.getLocalPOS().encabezadoEmpresa2.length > 0){
            imprimirLinea(LocalPOS.getLocalPOS().encabezadoEmpresa2)
        }

        imprimirLinea(context!!.getString(R.string.label_fecha, Globales.toFechaTicket(Globales.now())))
        imprimirDivisor()

        // The customer block is skipped for the EVENTUAL customer, compared in uppercase.
        if(cliente.srazonsocial.uppercase() != "EVENTUAL"){
            imprimirLinea(cliente.srazonsocial)
            imprimirLinea(context!!.getString(R.string.codigo, cliente.scodcliente))
            if (cliente.sdomicilio.isNullOrEmpty().not())
            {
                imprimirLinea(context!!.getString(R.string.label_domicilio, cliente.sdomicilio))
            }
            if (cliente.slocalidad.isNullOrEmpty().not())
            {
                imprimirLinea(cliente.slocalidad)
            }
            if (cliente.stelefono.isNullOrEmpty().not())
            {
                imprimirLinea(context!!.getString(R.string.telefono, cliente.stelefono))
            }
            imprimirDivisor()
        }

        // Only lines with a positive unit price are listed, as quantity and name.
        for (reng in renglones.filter { it.rpreciou > 0.0 })
        {
            imprimirLinea(Globales.formatearDecimales(reng.rcantidad) + " " + reng.snombre)
        }

        imprimirDivisor()

        // Unknown document types fall back to code 1
        var isFacturaCredito = 0x01
        if (sTipoDoc == "FCA") isFacturaCredito = 0x01
        if (sTipoDoc == "FCB") isFacturaCredito = 0x02
        if (sTipoDoc == "FCC") isFacturaCredito = 0x03
        if (sTipoDoc == "FCM") isFacturaCredito = 0x04
        if (sTipoDoc == "NCA") isFacturaCredito = 0x05
        if (sTipoDoc == "NCB") isFacturaCredito = 0x06
        if (sTipoDoc == "NCC") isFacturaCredito = 0x07
        if (sTipoDoc == "NCM") isFacturaCredito = 0x08
        if (sTipoDoc == "PSP") isFacturaCredito = 0x09
        if (sTipoDoc == "NCP") isFacturaCredito = 0x00

        // QR payload: 0, the type code, the point of sale padded to 4 and the number padded to 6.
        // For FCB, point of sale 3 and number 45 it is 020003000045, and the reference line below
        // reads FCB-0003-000045.
        val qrText = "0$isFacturaCredito${obtenerPV(venta).toString().padStart(4, '0')}${iNumDoc.toString().padStart(6, '0')}"
        val qrConTexto = "${sTipoDoc}-${obtenerPV(venta).toString().padStart(4, '0')}-${iNumDoc.toString().padStart(6, '0')}"

        imprimirQR(qrText)
        // Blank spacer only when lineFeed is a newline.
        if(lineFeed == "\n") imprimirLinea("     ")

        imprimirLinea(qrText)
        imprimirLinea("REF: $qrConTexto")

        if(LocalPOS.getLocalPOS().pieEmpresa.length > 0){
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa)
        }
        if(LocalPOS.getLocalPOS().pieEmpresa2.length > 0){
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa2)
        }
        if(LocalPOS.getLocalPOS().pieEmpresa3.length > 0){
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa3)
        }
        imprimirDivisor()

        imprimirLinea(context!!.getString(R.string.label_no_valido_como_factura), 0x11)
        imprimirDivisor()

        imprimirEspacios()
    }

    /**
     * Prints a cash movement slip with point of sale, date, type and amount; the observation line
     * appears only when its text is not empty.
     */
    fun imprimirMovimientoDeCaja(
        monto: Double,
        observacion: String,
        tipo: String
    ) {
        //Imprime tickets

        this.inicializarComprobante()
        this.imprimirTitulo(
            context!!.getString(R.string.label_movimiento_de_caja),
            17
        )

        this.imprimirDivisor()
        this.imprimirLinea(
            context!!.getString(
                R.string.label_punto_de_venta,
                LocalPOS.getLocalPOS().idPV.toString().padStart(4, '0')
            )
        )

        this.imprimirLinea(
            context!!.getString(
                R.string.label_fecha,
                Globales.toFechaTicket(Globales.now())
            )
        )
        this.imprimirDivisor()
        this.imprimirLinea(tipo)

        this.imprimirTextoIzquierdaDerecha(
            "TOTAL:",
            Globales.formatearDecimales(monto)
        )
        this.imprimirDivisor()
        if (observacion.length > 0)
            this.imprimirLinea(
                context!!.getString(R.string.label_observacion) + observacion
            )
        this.imprimirLinea(
            context!!.getString(
                R.string.label_operador,
                LocalPOS.getLocalPOS().usuario
            )
        )
        this.imprimirDivisor()
        this.imprimirEspacios()
        this.finalizarComprobante()
    }

    /**
     * Prints the cash closing from ventaViewModel.cajas, which must be non-null; its nullable
     * totals count as zero.
     */
    fun imprimirCierreDeCaja(ventaViewModel: VentaViewModel, tieneCAEAPendientes: Boolean) {
        //Imprime tickets

        this.inicializarComprobante()
        this.imprimirTitulo(
            context!!.getString(R.string.titulo_cierre_de_caja),
            17
        )
        this.imprimirDivisor()
        this.imprimirLinea(
            context!!.getString(
                R.string.label_punto_de_venta,
                LocalPOS.getLocalPOS().idPV.toString().padStart(4, '0')
            )
        )
        this.imprimirLinea(
            context!!.getString(
                R.string.label_cajero,
                LocalPOS.getLocalPOS().usuario
            )
        )

        this.imprimirDivisor()
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_saldo_inicial),
            Globales.formatearDecimales(ventaViewModel.cajas!!.rsaldoinicial)
        )
        // Total sales add cash, cards, credit and three nullable amounts (each null counted as 0);
        // with cash 100, cards 50, credit 20 and the nullable ones null, the total is 170.
        val rTotVentas =
            ventaViewModel.cajas!!
                .rtotefectivo + 0 + ventaViewModel.cajas!!.rtottarjetas + (ventaViewModel.cajas!!.rtotmercadopago
                ?: 0.0) +
                    ventaViewModel.cajas!!.rtotacredito +
                    (ventaViewModel.cajas!!.rtotcheques
                        ?: 0.0) +
                    (ventaViewModel.cajas!!.rtottransferencias
                        ?: 0.0)


        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_total_ventas),
            Globales.formatearDecimales(rTotVentas)
        )
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_efectivo),
            Globales.formatearDecimales(
                ventaViewModel.cajas!!
                    .rtotefectivo
            )
        )
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_tarjetas),
            Globales.formatearDecimales(
                ventaViewModel.cajas!!
                    .rtottarjetas
            )
        )
        this.imprimirTextoIzquierdaDerecha(
            " Mercado Pago",
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtotmercadopago ?: 0.0)
        )
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_a_cuenta_cte),
            Globales.formatearDecimales(
                ventaViewModel.cajas!!
                    .rtotacredito
            )
        )

        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_cheques),
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtotcheques ?: 0.0)
        )

        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_transferencias),
            Globales.formatearDecimales(ventaViewModel.cajas!!.rtottransferencias ?: 0.0)
        )


        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_movimientos_de_caja),
            Globales.formatearDecimales(
                ventaViewModel.cajas!!
                    .rtotmovcaja
            )
        )
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_saldo_de_caja),
            Globales.formatearDecimales(ventaViewModel.cajas!!.rsaldofinal ?: 0.0)
        )
        this.imprimirLinea(Globales.repetirCaracter('-', numeroCaracteres))
        this.imprimirTextoIzquierdaDerecha(
            context!!.getString(R.string.label_arqueo_de_billetes),
            Globales.formatearDecimales(ventaViewModel.rTotBilletes)
        )

        // The difference is rTotBilletes minus rSaldoDeCaja, so counting 1000 against a balance of
        // 950 prints 50; the right column is 8 characters wide.
        this.imprimirLinea(
            Globales.textoIzquierdaDerecha(
                context!!.getString(R.string.label_diferencia_saldo_con_arqueo),
                Globales.formatearDecimales(ventaViewModel.rTotBilletes - ventaViewModel.rSaldoDeCaja),
                numeroCaracteres, 8
            )
        )

        this.imprimirDivisor()
        this.imprimirLinea(
            context!!.getString(
                R.string.label_operador,
                LocalPOS.getLocalPOS().usuario
            )
        )
        this.imprimirLinea(
            context!!.getString(
                R.string.label_impreso,
                Globales.toFechaTicket(Globales.now())
            )
        )

        // Extra notice printed only when CAEA documents are still pending.
        if (tieneCAEAPendientes) {
            this.imprimirLinea(
                context!!.getString(
                    R.string.label_aviso_caeas_pendientes
                )
            )

        }


        this.imprimirEspacios()
        this.finalizarComprobante()
    }

    /**
     * Prints a sale document. Header: logo or name, electronic-invoice lines when CUFE is set,
     * company data with country-specific labels, date and number. Then the document type, the
     * customer block, the items, a tax breakdown for letters A and M or Panama, the total,
     * payments and change. Panama adds protocol, lookup address, QR and CUFE; Argentina with iTipo
     * 3 adds the fiscal QR and CAE. venta and LocalPOS.pais are dereferenced with !!, so both must
     * be present.
     */
    fun imprimirFactura(CUFE: String = "", urlCUFE: String = "", urlCUFEAlternative: String = "",
                        qrfe: QRFE?, dProtAut: String = "", dFechaProc: String = "", sBarCodeCAE: String = "", venta: Ventas?, sLetra: String, bDuplicado: Boolean, sTipoDeComprobante: String, cliente: Clientes, renglones: List<RengVentas>, totales: Totales, sTipoDoc: String, rIIBB: Double, rImpInterno: Double, tarjetas: List<Tarjetas>, mapIVA: SumaIVA) {
                // Se trabaja sobre una copia del cliente
                val ventaCliente = duplicarCliente(cliente)
                inicializarComprobante()
                // Imprimir logo de factura
                if(!LocalPOS.getLocalPOS().logo.isNullOrEmpty() && printLogo && LocalPOS.getLocalPOS().logoBitmap() != null && puedeImprimirBitmap()) {
                    // Reached only when logo text is present, printLogo is on, logoBitmap() is
                    // non-null and the printer type accepts bitmaps; otherwise the trade name, or
                    // the company name when it is empty, is printed as a title.
                    imprimirBitmap(LocalPOS.getLocalPOS().logoBitmap()!!, LocalPOS.getLocalPOS().nombreFantasia ?: LocalPOS.getLocalPOS().razonSocial)
                } else {
                    // Se pregunta si hay nombre de fantasía para usar ese o razón social
                    imprimirTitulo(
                        (if(LocalPOS.getLocalPOS().nombreFantasia.isNullOrEmpty())
                            LocalPOS.getLocalPOS().razonSocial else LocalPOS.getLocalPOS().nombreFantasia), 17)
                }
                // Electronic-invoice heading only when CUFE is set; venta must then be non-null,
                // and type codes outside the listed invoice and credit-note codes print no type
                // line.
                if(CUFE.isNotEmpty()) {
                    imprimirLinea(context!!.getString(R.string.dgi), 17)
                    imprimirLinea(context!!.getString(R.string.comprobante_auxiliar_de_factura_electronica))
                    when(venta!!.idtipodoc) {
                        "FCA", "FCB", "FCC", "FCM" -> {
                            imprimirLinea(context!!.getString(R.string.factura_de_operacion_interna))
                        }

                        "NCA", "NCB", "NCC", "NCM" -> {
                            imprimirLinea(context!!.getString(R.string.nota_de_credito_de_operacion_interna))
                        }
                    }
                }
                imprimirLinea(context!!.getString(R.string.razon_social_) + LocalPOS.getLocalPOS().razonSocial.toString(), 17)
                imprimirDivisor()
                imprimirLinea(LocalPOS.getLocalPOS().domicilio, 17)
                imprimirLinea(LocalPOS.getLocalPOS().localidad, 17)
                // Panama labels the tax id as RUC, every other country as CUIT.
                if(LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) == "panama") {
                    imprimirLinea(context!!.getString(R.string.ruc_) + LocalPOS.getLocalPOS().cuit.toString(), 17)
                } else
                    imprimirLinea(context!!.getString(R.string.cuit_) + LocalPOS.getLocalPOS().cuit.toString(), 17)
                // Gross income number only in Argentina and only when it is not empty.
                if(LocalPOS.getLocalPOS().ingresosBrutos!!.isNotEmpty() && LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT).trim() == "argentina")
                    imprimirLinea(context!!.getString(R.string.i_b_) + LocalPOS.getLocalPOS().ingresosBrutos.toString())
                if(LocalPOS.getLocalPOS().inicioDeActividades != null) {
                    if(sAnchoImpresion == RECEIPT_80mm)
                        imprimirLinea(context!!.getString(R.string.fecha_inicio_de_actividad_) + LocalPOS.getLocalPOS().inicioDeActividades.toString())
                    else
                        imprimirLinea(context!!.getString(R.string.inicio_de_actividad_) + LocalPOS.getLocalPOS().inicioDeActividades.toString())
                }
                if(LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT).trim() == "argentina"){
                    imprimirLinea(context!!.getString(R.string.iva) + " " + LocalPOS.getLocalPOS().condicionIVA!!.uppercase(Locale.ROOT), 17)
                } else {
                    imprimirLinea(LocalPOS.getLocalPOS().condicionIVA!!.uppercase(Locale.ROOT), 17)
                }
                imprimirDivisor()
                if(LocalPOS.getLocalPOS().encabezadoEmpresa.isNotEmpty())
                    imprimirLinea(LocalPOS.getLocalPOS().encabezadoEmpresa)
                if(LocalPOS.getLocalPOS().encabezadoEmpresa2.isNotEmpty())
                    imprimirLinea(LocalPOS.getLocalPOS().encabezadoEmpresa2)
                if(sAnchoImpresion == RECEIPT_80mm) {
                    // On 80mm paper date and number share one line; the number is the point of
                    // sale padded to 4 plus the document number padded to 8, e.g. 0003-00000045.
                    imprimirLinea(Globales.toFechaTicket(Globales.fromISO8601UTC(venta!!.fdocumento)!!) + "     " + context!!.getString(R.string.nro_t_) + " " + obtenerPV(venta).toString().padStart(4, '0') + "-" + venta.idnumdoc.toString().padStart(8, '0'))
               } else {
                    imprimirLinea(context!!.getString(R.string.fecha_) + " " + Globales.toFechaTicket(Globales.fromISO8601UTC(venta!!.fdocumento)!!))
                    imprimirLinea(context!!.getString(R.string.nro_t_) + " " + obtenerPV(venta).toString().padStart(4, '0') + "-" + venta.idnumdoc.toString().padStart(8, '0'))
                }
                imprimirDivisor()
                // Type label: always empty in Panama; elsewhere an invoice or credit-note label
                // for the FC and NC codes and empty for any other code.
                val sTipoDocAux : String = when(LocalPOS.getLocalPOS().pais!!.trim().lowercase(Locale.ROOT)) {
                    "panama" -> {
                        when(venta.idtipodoc) {
                            "FCA", "FCB", "FCC", "FCM" -> { "" }
                            "NCA", "NCB", "NCC", "NCM" -> { "" }
                            else -> { "" }
                        }
                    }
                    else -> {
                        when(venta.idtipodoc) {
                            "FCA", "FCB", "FCC", "FCM" -> { context!!.getString(R.string.factura_) }
                            "NCA", "NCB", "NCC", "NCM" -> { context!!.getString(R.string.nota_de_credito) }
                            else -> { "" }
                        }
                    }
                }
                // PSP documents print the not-valid-as-invoice line; other types print label,
                // letter and original or duplicate, except in Panama where nothing is printed
                // here.
                if(venta.idtipodoc != "PSP") {
                    if(LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT).trim() != "panama")
                        imprimirLinea(sTipoDocAux + " " + sLetra + " - " + context!!.getString(if(bDuplicado) R.string.duplicado else R.string.original) + " (" + sTipoDeComprobante + ")", 17)
                } else {
                    imprimirLinea(context!!.getString(R.string.no_valido_como_factura), 17)
                }
                imprimirDivisor()
                // Tax condition line chosen in order: A documents, then B documents to a final
                // consumer, then any final consumer.
                if(venta.idtipodoc == "FCA" || venta.idtipodoc == "NCA") {
                    imprimirLinea(context!!.getString(R.string.iva_responsable_inscripto))
                } else if((venta.idtipodoc == "FCB" || venta.idtipodoc == "NCB") && ventaCliente.scondicioniva!!.lowercase(Locale.ROOT) == "consumidor final") {
                    imprimirLinea(context!!.getString(R.string.iva_ri_a_consumidor_final))
                } else if(ventaCliente.scondicioniva!!.lowercase(Locale.ROOT) == "consumidor final") {
                    imprimirLinea(context!!.getString(R.string.a_consumidor_final))
                }
                // Customer details are skipped for CONSUMIDOR FINAL and EVENTUAL; the tax id line
                // shows the CUIT when present, otherwise the DNI.
                if(ventaCliente.srazonsocial.uppercase(Locale.ROOT) != "CONSUMIDOR FINAL" && ventaCliente.srazonsocial.uppercase(
                        Locale.ROOT) != "EVENTUAL") {
                    imprimirLinea(ventaCliente.srazonsocial)
                    if(!ventaCliente.scuit.isNullOrEmpty()) {
                        imprimirLinea(context!!.getString(R.string.cuit_nro_) + " " + ventaCliente.scuit)
                    } else if(!ventaCliente.sdocumento.isNullOrEmpty()) {
                        imprimirLinea(context!!.getString(R.string.dni_nro_) + " " + ventaCliente.sdocumento)
                    }
                    // A monotributo customer gets two lines on letter A and one line on other
                    // letters.
                    if (ventaCliente.scondicioniva!!.uppercase(Locale.ROOT) == "MONOTRIBUTISTA") {
                        if (sLetra == "A") {
                            imprimirLinea(context!!.getString(R.string.receptor_del_comprobante))
                            imprimirLinea(context!!.getString(R.string.responsable_monotributo))
                        } else {
                            imprimirLinea(context!!.getString(R.string.iva_responsable_monotributo))
                        }
                    } else {
                        imprimirLinea(context!!.getString(R.string.iva) + " " + ventaCliente.scondicioniva!!.uppercase(Locale.ROOT))
                    }
                    imprimirLinea(ventaCliente.sdomicilio)
                    imprimirLinea(ventaCliente.slocalidad)
                    imprimirDivisor()
                }
                imprimirLinea(context!!.getString(R.string.cant_precio_unit_))
                if (sAnchoImpresion == RECEIPT_80mm)
                    imprimirLinea(context!!.getString(R.string.descripcion_iva_bi_importe))
                else
                    imprimirLinea(context!!.getString(R.string.descripcion_iva_importe))
                imprimirDivisor()
                val listaPromociones = mutableListOf<Promociones>()
                var totalPromociones = 0.0
                // Only lines with a positive unit price are printed; promotions are collected from
                // those lines as they go.
                renglones.filter { it.rpreciou > 0.0 }.forEach {
                    imprimirTextoIzquierdaDerecha(Globales.formatearDecimales(it.rcantidad) + " X " + Globales.formatearDecimales(it.rpreciou), "(" + Globales.formatearDecimales(it.rporciva) + ")")
                    // Letters A and M show the net amount. Other letters show the absolute total
                    // plus discounts and promotions grossed up by VAT and the extra rate: rtotal
                    // 121, rdescuentos 10, rpromociones 0, rporciva 21 and rporcdgr 0 give 121 +
                    // 12.1 = 133.1.
                    when (sLetra.uppercase(Locale.ROOT)) {
                        "A", "M" -> imprimirLinea(Globales.textoMonto(it.snombre, it.rneto, numeroCaracteres))
                        else -> imprimirLinea(Globales.textoMonto(it.snombre, abs(it.rtotal) + (it.rdescuentos * (1 + (it.rporciva + it.rporcdgr) / 100)) + (it.rpromociones * (1 + (it.rporciva + it.rporcdgr) / 100)), numeroCaracteres))
                    }
                    // Promotion amounts are converted to the letter's basis: untaxed promotions on
                    // letters other than A are multiplied by the tax factor (100 at 21% becomes
                    // 121), and taxed promotions on A or M are divided by it (121 becomes 100).
                    if(it.rpromociones > 0.0) {
                        var monto : Double = it.rpromociones
                        val promocionLemynda = it.leyendaticket
                        // Si promociones sin impuestos y letra distinta de "A"
                        if(!it.bpromocionconimpuestos && !sLetra.equals("A")) {
                            monto = it.rpromociones * (1 + (it.rporciva + it.rporcdgr) / 100)
                        }
                        // Si promociones con impuestos y igual a "A" o "M"
                        if(it.bpromocionconimpuestos && (sLetra.equals("A") || sLetra.equals("M"))) {
                            monto = it.rpromociones / (1 + (it.rporciva + it.rporcdgr) / 100)
                        }
                        // Each amount is passed to sumarPomocion with its ticket legend and added
                        // to totalPromociones.
                        sumarPomocion(listaPromociones, promocionLemynda, monto)
                        totalPromociones += monto
                    }
                }
                imprimirLinea("   ")
                // Breakdown block for letters A and M and for Panama: subtotal, promotions as
                // negatives, savings and one net and tax pair per rate.
                if(sLetra.uppercase(Locale.ROOT) == "A" || sLetra.uppercase(Locale.ROOT) == "M" || LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) == "panama") {
                    // Imprimir desglose IVA
                    imprimirLinea(
                        Globales.textoMonto(
                            context!!.getString(R.string.subtotal_sin_descuentos),
                            totales.totalNeto,
                            numeroCaracteres
                        )
                    )
                    // Calculo de descuentos que se aplican al subtotal
                    val descuentos = totales.totalDescuentosSegunCondicion(sTipoDoc)
                    listaPromociones.forEach {
                        imprimirTextoIzquierdaDerecha(it.leyendaTicket, Globales.formatearMonedaDecimales(it.monto * -1))
                    }
                    // Savings show discounts plus promotions and appear only when either is
                    // non-zero.
                    if (descuentos != 0.0 || totalPromociones != 0.0) {
                        imprimirLinea(
                            Globales.textoMonto(
                                context!!.getString(R.string.ahorro_),
                                descuentos + totalPromociones,
                                numeroCaracteres
                            )
                        )
                    }
                    // Desgloce IVA
                    for (i in 0..<mapIVA.count) {
                        // Rates with zero or negative net are skipped; Panama uses ITBMS labels,
                        // other countries IVA labels.
                        val iva = mapIVA.obtenerPorIndice(i)
                        if (iva.neto > 0.0) {
                            if(LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) == "panama") {
                                imprimirLinea(
                                    Globales.textoMonto(
                                        context!!.getString(R.string.itbms_base) + " " + iva.alicuota + "%",
                                        iva.neto,
                                        numeroCaracteres
                                    )
                                )
                                imprimirLinea(
                                    Globales.textoMonto(
                                        context!!.getString(R.string.itbms_impuesto) + " " + iva.alicuota + "%",
                                        iva.IVA,
                                        numeroCaracteres
                                    )
                                )
                            } else {
                                imprimirLinea(
                                    Globales.textoMonto(
                                        context!!.getString(R.string.neto_iva) + " " + iva.alicuota + "%",
                                        iva.neto,
                                        numeroCaracteres
                                    )
                                )
                                imprimirLinea(
                                    Globales.textoMonto(
                                        context!!.getString(R.string.iva) + " " + iva.alicuota + "%",
                                        iva.IVA,
                                        numeroCaracteres
                                    )
                                )
                            }
                        }
                    }
                    // Gross income and internal taxes appear only when positive, each after a
                    // blank line.
                    if (rIIBB > 0.0) {
                        imprimirLinea("   ")
                        imprimirLinea(Globales.textoMonto(context!!.getString(R.string.iibb_), rIIBB, numeroCaracteres))
                    }
                    if (rImpInterno > 0.0) {
                        imprimirLinea("   ")
                        imprimirLinea(Globales.textoMonto(context!!.getString(R.string.i_interno_), rImpInterno, numeroCaracteres))
                    }
                }
                // Documents with a letter other than A outside Panama list promotions and savings
                // here.
                if(sLetra.uppercase(Locale.ROOT) != "A" && LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) != "panama") {
                    // Calculo de descuentos que se aplican al subtotal
                    val descuentos = totales.totalDescuentosSegunCondicion(sTipoDoc)
                    listaPromociones.forEach {
                        imprimirTextoIzquierdaDerecha(it.leyendaTicket, Globales.formatearMonedaDecimales(it.monto * -1))
                    }
                    if (descuentos != 0.0 || totalPromociones != 0.0) {
                        imprimirLinea(
                            Globales.textoMonto(
                                context!!.getString(R.string.ahorro_),
                                descuentos + totalPromociones,
                                numeroCaracteres
                            )
                        )
                    }
                }
                imprimirLinea("   ")
                imprimirDobleDivisor()
                // On-device printers render the total as a title row, and the amount is laid out
                // in half of numeroCaracteres, 16 with 32 columns.
                if (sImpresora == "interna" || sImpresora == "mppoint")
                    imprimirTotal(Globales.textoMonto(context!!.getString(R.string.total), totales.totalFinal, numeroCaracteres / 2))
                else {
                    imprimirTotal(Globales.textoMonto(context!!.getString(R.string.total), totales.totalFinal, numeroCaracteres))
                }
                // Leyenda transparencia fiscal
                if(sLetra.uppercase(Locale.ROOT) == "B" && LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) == "argentina") {
                    try {
                        imprimirLinea(context!!.getString(R.string.transparencia_fiscal))
                    } catch (exception: Exception) {}
                    try {
                        imprimirTextoIzquierdaDerecha(context!!.getString(R.string.iva_contenido), Globales.formatearDecimales(mapIVA.sumarIVA()))
                    } catch (exception: Exception) {}
                    try {
                        imprimirTextoIzquierdaDerecha(context!!.getString(R.string.otros_impuestos), Globales.formatearDecimales(rImpInterno))
                    } catch (exception: Exception) {}
                }
        imprimirDobleDivisor()
        // The cash line shows what was tendered, cash plus change: 80 with 20 change prints 100.
        if(totales.totalEfectivo > 0) {
            imprimirLinea(Globales.textoMonto(context!!.getString(R.string.efectivo_), totales.totalEfectivo + totales.totalVuelto, numeroCaracteres))
        }
        // Non-cash payments are listed once per referencia; associateBy keeps the last payment for
        // a repeated referencia, and only positive amounts are printed.
        if(sumarTotalesTarjetaEnTarjeta(tarjetas) > 0 ) {
            val categoriaTarjeta = tarjetas.associateBy { it.referencia }
            for(tarjetasMap in categoriaTarjeta) {
                if(tarjetasMap.value.tipo != "efectivo" && tarjetasMap.value.totalConCoeficiente > 0) {
                    imprimirLinea(Globales.textoMonto(tarjetasMap.value.nombre, tarjetasMap.value.totalConCoeficiente, numeroCaracteres))
                }
            }
        }
        imprimirLinea(Globales.textoMonto(context!!.getString(R.string.su_vuelto), totales.totalVuelto, numeroCaracteres))
        // Panama footer: protocol, processing date (skipped when the date cannot be parsed),
        // lookup address, the QR when urlCUFE is set and the CUFE split into lines.
        if(LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT).trim() == "panama") {
            imprimirLinea(context!!.getString(R.string.protocolo_de_autorizacion) + dProtAut)
            try {
                imprimirLinea("de " + Globales.toFechaTicket(Globales.fromISO8601UTC(dFechaProc)!!))
            } catch (exc: Exception) {}
            imprimirLinea(context!!.getString(R.string.consulte_por_la_clave_de_acceso_en))
            imprimirLinea(urlCUFEAlternative)
            if(urlCUFE.isNotEmpty()) {
                imprimirLinea(context!!.getString(R.string.o_escaneando_el_codigo_qr))
                imprimirQR(urlCUFE)
            }
            if(CUFE.isNotEmpty()) {
                // Splits the CUFE into chunks of numeroCaracteres joined by spaces, so 100
                // characters on 42 columns become 42, 42 and 16.
                val CUFEaux = dividirStringYUnirConEspacios(CUFE, numeroCaracteres)
                val CUFEdividido = CUFEaux
                imprimirLinea(context!!.getString(R.string.cufe_) + " " + CUFEdividido, 17)
                imprimirLinea(context!!.getString(R.string.hypernova_labs), 17)
            }
        }
        // Argentine electronic documents other than PSP: codAut is taken from venta.cae, 0 when it
        // is not a number. The barcode text is cut to 20 characters; if it is non-empty and qrfe
        // exists, the printed CAE becomes codAut and the QR is printed.
        if(LocalPOS.getLocalPOS().iTipo == 3 && venta.idtipodoc != "PSP" && LocalPOS.getLocalPOS().pais!!.lowercase(Locale.ROOT) == "argentina") {
            qrfe?.codAut = (venta.cae?.toLongOrNull() ?: 0L)
            var CAE = sBarCodeCAE
            if(sBarCodeCAE.length >= 20)
                CAE = sBarCodeCAE.substring(0,20)
            if(CAE.isNotEmpty() && qrfe != null) {
                // Generar QR de AFIP
                CAE = qrfe.codAut.toString()
                // Imprimir código QR
                imprimirQR(qrfe.toQRText())
            }
            imprimirLinea(" ")
            // 80mm paper puts CAE and expiry on one line, narrow paper uses separate lines;
            // modoCAEA switches the label between CAE and CAEA.
            if(sAnchoImpresion == RECEIPT_80mm) {
                imprimirLinea(context!!.getString(R.string.referencia_electronica_del_comprobante), 17)
                if(!LocalPOS.getLocalPOS().modoCAEA)
                    imprimirLinea("CAE: " + CAE + "   Vto." + venta.caefchvto, 17)
                else
                    imprimirLinea("CAEA: " + CAE + "   Vto." + venta.caefchvto, 17)
            } else {
                imprimirLinea(context!!.getString(R.string.referencia_electronica), 17)
                if(!LocalPOS.getLocalPOS().modoCAEA)
                    imprimirLinea("CAE Nro: " + CAE, 17)
                else
                    imprimirLinea("CAEA Nro: " + CAE, 17)
                imprimirLinea("Vto.:" + venta.caefchvto, 17)
            }
        }
        if(LocalPOS.getLocalPOS().pieEmpresa.isNotEmpty())
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa, 17)
        if(LocalPOS.getLocalPOS().pieEmpresa2.isNotEmpty())
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa2, 17)
        if(LocalPOS.getLocalPOS().pieEmpresa3.isNotEmpty())
            imprimirLinea(LocalPOS.getLocalPOS().pieEmpresa3, 17)
        imprimirDivisor()
        // Monotributo legend for customers of that condition on letters A or M, between blank
        // lines.
        if(ventaCliente.scondicioniva?.uppercase(Locale.ROOT) == "MONOTRIBUTISTA" && (sLetra == "A" || sLetra == "M")){
            imprimirLinea("     ")
            imprimirLinea(
                context!!.getString(R.string.leyenda_monotributo_a)
            )
            imprimirLinea("     ")
        }
        imprimirEspacios()
        finalizarComprobante()
    }

    /**
     * Adds every payment's total as entered, without the coefficient.
     */
    fun sumarTotalesTarjeta(tarjetas: List<Tarjetas>): Double {

        var total = 0.0
        tarjetas.forEach {

            total += it.total
        }

        return total
    }

    /**
     * Adds every payment's totalConCoeficiente.
     */
    fun sumarTotalFinal(tarjetas: List<Tarjetas>): Double {

        var total = 0.0
        tarjetas.forEach {

            total += it.totalConCoeficiente
        }

        return total
    }

    /**
     * Adds totalConCoeficiente only for payments whose tipo is exactly "efectivo".
     */
    fun sumarTotalesTarjetaEnEfectivo(tarjetas: List<Tarjetas>): Double {

        var total = 0.0
        tarjetas.forEach {

            if ( it.tipo == "efectivo") total += it.totalConCoeficiente
        }

        return total
    }

    /**
     * Adds totalConCoeficiente for all payments whose tipo is not "efectivo"; imprimirFactura
     * lists card payments only when this sum is positive.
     */
    fun sumarTotalesTarjetaEnTarjeta(tarjetas: List<Tarjetas>): Double {

        var total = 0.0
        tarjetas.forEach {

            if ( it.tipo != "efectivo") total += it.totalConCoeficiente
        }

        return total
    }

    /**
     * Uses the CAEA point of sale when it is set and positive, otherwise idpv: idpvcaea 7 gives 7,
     * while null or 0 gives idpv.
     */
    private fun obtenerPV(ventas: Ventas) : Int {
        return if ( ventas.idpvcaea != null && ventas.idpvcaea!! > 0 ) ventas.idpvcaea!! else ventas.idpv
    }

    /**
     * Prints a non-fiscal PSP receipt: name, not-valid line, date, number, customer unless
     * EVENTUAL, items with a positive unit price, total and change.
     */
    fun imprimirComprobantePSP(cliente: Clientes, renglones: List<RengVentas>, totales: Totales, venta: Ventas) {
        inicializarComprobante()
        imprimirTitulo(if (LocalPOS.getLocalPOS().nombreFantasia.isNullOrEmpty()) LocalPOS.getLocalPOS().razonSocial else LocalPOS.getLocalPOS().nombreFantasia, 17)
        imprimirDivisor()
        imprimirLinea(context!!.getString(R.string.label_no_valido_como_factura), 17)
        imprimirDivisor()
        imprimirLinea(context!!.getString(R.string.label_fecha, Globales.toFechaTicket(Globales.now())))
        imprimirLinea(context!!.getString(R.string.nro_t_) + " " + obtenerPV(venta).toString().padStart(4, '0') + "-" + venta.idnumdoc.toString().padStart(8, '0'))
        if (cliente.srazonsocial.uppercase() != "EVENTUAL") {
            imprimirLinea(context!!.getString(R.string.label_cliente, cliente.srazonsocial))
        }
        imprimirDivisor()
        for (reng in renglones.filter { it.rpreciou > 0.0 }) {
            imprimirTextoIzquierdaDerecha(
                "${Globales.formatearDecimales(reng.rcantidad)} X ${Globales.formatearDecimales(reng.rpreciou)}",
                "(${Globales.formatearDecimales(reng.rporciva)})",
                10
            )
            imprimirLinea(Globales.textoMonto(reng.snombre, reng.rtotal, numeroCaracteres))
        }
        imprimirLinea("   ")
        imprimirDobleDivisor()
        imprimirTotal(Globales.textoMonto(context!!.getString(R.string.total), totales.totalFinal, numeroCaracteres))
        imprimirDobleDivisor()
        imprimirLinea(Globales.textoMonto(context!!.getString(R.string.su_vuelto), totales.totalVuelto, numeroCaracteres))
        imprimirLinea(context!!.getString(R.string.label_no_valido_como_factura), 17)
        imprimirEspacios()
        finalizarComprobante()
    }

    // Método para inicializar el comprobante
    private fun inicializarComprobante() {
        // Prepares the printer for a new receipt by type and connection, then prints a
        // single-space line. For generica1 USB it finds the device and either resets the direct
        // command printer or opens the PrinterHelper port; Bluetooth only configures an already
        // open port; WiFi connects asynchronously; mppoint creates the layout when absent.
        Log.d("Impresoras", "Iniciando inicializarComprobante. Tipo de impresora: $sImpresora, Conexión: $sConexionImpresora")
        when (sImpresora) {
            "iposprinter" -> {
                Log.d("Impresoras", "Inicializando iposprinter")
                mIPosPrinterService?.printerInit(callback)
                mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
                Log.d("Impresoras", "iposprinter inicializado")
            }
            "generica1" -> {
                Log.d("Impresoras", "Inicializando impresora genérica1")
                when (sConexionImpresora) {
                    "usb" -> {
                        Log.d("Impresoras", "Inicializando conexión USB")
                        // context must be set, since the cast to UsbManager fails on null.
                        val mUsbManager = context?.applicationContext?.getSystemService(Context.USB_SERVICE) as UsbManager
                        // Se busca el dispositivo por nombre de producto o por nombre de dispositivo
                        val m_usbDevice = mUsbManager.deviceList.entries.find {
                            // A device matches when its product name equals sUSB or its deviceList
                            // key does.
                            it.value.productName == sUSB || it.key == sUSB
                        }?.value
                        
                        if (m_usbDevice != null) {
                            Log.d("Impresoras", "Dispositivo USB encontrado: ${m_usbDevice.deviceName}")
                            if (useUSBDirectPrinting) {
                                try {
                                    Log.d("Impresoras", "Iniciando impresión USB directa")
                                    // printer must already be assigned; any failure in this block
                                    // marks the connection as down.
                                    printer!!.connect()
                                    printer!!.reset()
                                    // ESC @: inicializa la impresora
                                    val output = ByteArray(byteArrayOf(0x1b,0x40).size) { index ->
                                        byteArrayOf(0x1b,0x40)[index]
                                    }
                                    printer!!.printText(String(output))
                                    if (abrirCajonDeDinero) {
                                        Log.d("Impresoras", "Abriendo cajón de dinero")
                                        printer!!.openCashBox()
                                    }
                                    connected = true  // ← CRÍTICO: Marcar como conectado
                                    Log.d("Impresoras", "Impresora USB inicializada con impresión directa")
                                } catch (e: Exception) {
                                    Log.e("Impresoras", "Error al inicializar impresora USB con impresión directa", e)
                                    connected = false
                                }
                            } else {
                                Log.d("Impresoras", "Iniciando conexión USB HPRT")
                                // Connected only when PortOpen returns 0; the configuration below
                                // runs only then.
                                connected = (PrinterHelper.PortOpen(m_usbDevice) == 0)
                                Log.d("Impresoras", "Conexión USB HPRT establecida: $connected")
                                if (connected) {
                                    try {
                                        Log.d("Impresoras", "Configurando impresora USB HPRT")
                                        PrinterHelper.LanguageEncode = ""
                                        PrinterHelper.WriteData(byteArrayOf())
                                        PrinterHelper.WriteData(byteArrayOf())
                                        PrinterHelper.SetTextLineSpace(1.toByte())
                                        if (abrirCajonDeDinero) {
                                            Log.d("Impresoras", "Abriendo cajón de dinero")
                                            PrinterHelper.OpenCashdrawer(0)
                                        }
                                        Log.d("Impresoras", "Configuración HPRT completada")
                                    } catch (e: Exception) {
                                        Log.e("Impresoras", "Error en la configuración de la impresora USB HPRT", e)
                                    }
                                }
                            }
                        } else {
                            Log.e("Impresoras", "Dispositivo USB no encontrado: $sUSB")
                            connected = false
                        }
                    }
                    "bluetooth" -> {
                        Log.d("Impresoras", "Inicializando conexión $sConexionImpresora")
                        // Relies on the port setupPrinterConfig opened; nothing is reopened here.
                        if (connected) {
                            try {
                                Log.d("Impresoras", "Configurando impresora $sConexionImpresora")
                                PrinterHelper.LanguageEncode = ""
                                PrinterHelper.WriteData(byteArrayOf())
                                PrinterHelper.WriteData(byteArrayOf())
                                PrinterHelper.SetTextLineSpace(1.toByte())
                                if (abrirCajonDeDinero) {
                                    Log.d("Impresoras", "Abriendo cajón de dinero")
                                    PrinterHelper.OpenCashdrawer(0)
                                }
                                Log.d("Impresoras", "Configuración completada para $sConexionImpresora")
                            } catch (e: Exception) {
                                Log.e("Impresoras", "Error en la configuración de la impresora $sConexionImpresora", e)
                            }
                        } else {
                            Log.e("Impresoras", "No hay conexión establecida para $sConexionImpresora")
                        }
                    }
                    "wifi" -> {
                        // Inicializar la conexión WiFi usando coroutines
                        inicializacionWiFi = GlobalScope.launch {
                            try {
                                Log.d("Impresoras", "Inicializando conexión WiFi")
                                escposPrinter?.connect()
                                escposPrinter?.print(ESCPOSPrinter.INIT)
                                if (abrirCajonDeDinero) {
                                    escposPrinter?.openCashDrawer()
                                }
                                Log.d("Impresoras", "Impresora WiFi inicializada")
                            } catch (e: Exception) {
                                Log.e("Impresoras", "Error al inicializar impresora WiFi", e)
                            }
                        }
                    }
                }
            }
            "mppoint" -> {
                Log.d("Impresoras", "Inicializando impresora MPPoint (bitmap)")
                // Created only when testView is absent; otherwise the existing layout is reused.
                if (testView == null && context != null) {
                    testView = generateLayout(384, context!!)
                    body = testView
                }
            }
            "posprinterdriver" -> {
                Log.d("Impresoras", "posprinterdriver no requiere inicialización específica")
                // No hay inicialización específica necesaria para posprinterdriver
            }
            "interna" -> {
                Log.d("Impresoras", "Impresora interna no requiere inicialización específica")
                // No hay inicialización específica necesaria para impresora interna
            }
        }

        // A single space is not empty, so every receipt begins with one blank line.
        imprimirLinea(" ")
        
        Log.d("Impresoras", "Finalizado inicializarComprobante. Estado de conexión: $connected")
    }

    // Método para cortar papel
    private fun cortarPapel() {
        // Records a cut entry, then cuts at once on generica1: USB and Bluetooth feed three lines
        // and cut with Thread.sleep pauses that block the calling thread, and WiFi cuts in a
        // coroutine.
        val json = ImpresionJSON("cortarPapel", arrayListOf())
        archivoJSON.impresion.add(json)
        when (sImpresora) {
            "generica1" -> {
                if (sConexionImpresora == "usb") {
                    if (connected) {
                            if (useUSBDirectPrinting) {
                                Log.d("Impresoras", "Finalizando USB directo (generica1, sin spooler)")
                                printer!!.printText("\n\n\n")
                                Thread.sleep(400)
                                printer!!.cutPaper()
                                Thread.sleep(600)
                            } else {
                                Log.d("Impresoras", "Finalizando USB HPRT (generica1, sin spooler)")
                                PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                                Thread.sleep(450)
                                Log.d("Impresoras", "Resultado del corte USB: ${PrinterHelper.CutPaper(1)}")
                                Thread.sleep(650)
                            }
                    }
                } else if (sConexionImpresora == "bluetooth") {
                    if (connected) {
                        Log.d("Impresoras", "Finalizando Bluetooth (generica1, sin spooler)")
                        PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                        Thread.sleep(500)
                        Log.d("Impresoras", "Resultado del corte Bluetooth: ${PrinterHelper.CutPaper(1)}")
                        Thread.sleep(700)
                    }
                } else if (sConexionImpresora == "wifi") {
                    GlobalScope.launch {
                        escposPrinter?.cutPaper()
                    }
                } else {
                    Log.e("Impresoras", "No hay metodo para cortar papel en este tipo de impresora")
                }
            }
            "posprinterdriver" -> {
                dataToPrint!!.append("")
            }
        }
    }

    // Método para finalizar el comprobante
    private fun finalizarComprobante(bCerrar: Boolean = false) {
        // Finishes the receipt by printer type; any exception is logged and swallowed, so receipt
        // methods return normally. bCerrar defaults to false, keeping the connection open for the
        // next receipt.
        Log.d("Impresoras", "Iniciando finalizarComprobante. Tipo de impresora: $sImpresora, Cerrar conexión: $bCerrar")
        try {
            when (sImpresora) {
                "iposprinter" -> finalizarComprobanteIPosPrinter()
                "generica1" -> finalizarComprobanteGenerica1(bCerrar)
                "mppoint" -> finalizarComprobanteMPPoint()
                "posprinterdriver" -> finalizarComprobantePosPrinterDriver()
                "interna" -> finalizarComprobanteInterna()
                else -> Log.e("Impresoras", "Tipo de impresora no soportado: $sImpresora")
            }
        } catch (e: Exception) {
            Log.e("Impresoras", "Error en finalizarComprobante", e)
        }
        Log.d("Impresoras", "Finalizado finalizarComprobante. Estado de conexión: $connected")
    }

    /**
     * Sends testView to the on-device printer from a coroutine, using the account in LocalPOS and
     * viewWidth as the job width; testView must already be set, as inicializarComprobante creates
     * it only for mppoint.
     */
    private fun finalizarComprobanteInterna(){
        // Para impresora interna, enviar a clover
        GlobalScope.launch {
            val account = LocalPOS.getLocalPOS().cloverAccount
            val viewPrintJob: ViewPrintJob = ViewPrintJob.Builder()
                .view(testView, viewWidth)
                .build()
            
            viewPrintJob.print(context!!.applicationContext, account)
            Log.d("Impresoras", "Trabajo de impresión enviado para impresora interna")
        }
    }

    /**
     * Prints the accumulated layout asynchronously: checks the SDK, connects, adds 8 space rows to
     * body, prints testView and disconnects. Failures are only logged, and the caller has already
     * returned by then.
     */
    private fun finalizarComprobanteMPPoint(){
        Log.d("Impresoras", "Finalizando comprobante para impresora MPPoint")
        
        GlobalScope.launch {
            try {
                // Verificar que el SDK esté inicializado
                if (!ExpressApplication.isMPPointSDKInitialized()) {
                    Log.e("Impresoras", "SDK de MPPoint no inicializado")
                    return@launch
                }
                
                // Crear conexión y usar printView que es el método principal
                val printerConnection = MPPointPrinterConnection(context!!)
                
                if (!printerConnection.connect()) {
                    Log.e("Impresoras", "No se pudo conectar con impresora MPPoint")
                    return@launch
                }
                
                // Agregar espacios finales si tenemos los parámetros
                if (testView != null && body != null) {
                    printerConnection.addSpace(body!!, 8)
                }
                
                // Imprimir usando printView
                if (testView != null) {
                    val success = printerConnection.printView(testView!!)
                    if (success) {
                        Log.d("Impresoras", "Impresion MPPoint exitosa")
                    } else {
                        Log.e("Impresoras", "Error en impresion MPPoint")
                    }
                } else {
                    Log.e("Impresoras", "testView es null, no se puede imprimir")
                }
                
                printerConnection.disconnect()
                
            } catch (e: Exception) {
                Log.e("Impresoras", "Error al imprimir con MPPoint", e)
            }
        }
    }

    /**
     * Tells the iposprinter service to print what was queued; the annotation declares the
     * service's RemoteException.
     */
    @Throws(RemoteException::class)
    private fun finalizarComprobanteIPosPrinter() {
        // Imprimir y liberar recursos
        mIPosPrinterService?.printerPerformPrint(160, callback)
        Log.d("Impresoras", "Comprobante finalizado para iposprinter")
    }

    /**
     * Appends the $cut$ marker that ends a posprinterdriver job.
     */
    private fun finalizarComprobantePosPrinterDriver() {
        dataToPrint!!.append("\$cut\$")
        Log.d("Impresoras", "Comprobante finalizado para posprinterdriver")
    }

    // Métodos para manejar impresión genérica 1 (bluetooth, wifi, usb)
    private fun finalizarComprobanteGenerica1(bCerrar: Boolean) {
        // Dispatches by connection; bCerrar is passed on to decide whether the link is closed
        // afterwards.
        when (sConexionImpresora) {
            "bluetooth" -> {
                finalizarComprobanteBluetooth(bCerrar)
            }
            "usb" -> {
                finalizarComprobanteUSB(bCerrar)
            }
            "wifi" -> {
                finalizarComprobanteWiFi(bCerrar)
            }
            else -> {
                Log.e("Impresoras", "Tipo de conexión no soportado para generica1: $sConexionImpresora")
            }
        }
    }

    /**
     * Does nothing without a connection; otherwise picks direct or PrinterHelper finishing by
     * useUSBDirectPrinting.
     */
    private fun finalizarComprobanteUSB(bCerrar: Boolean) {
        // Verificar que la impresora USB esté conectada
        if (!connected) {
            Log.e("Impresoras", "Intento de finalizar comprobante USB sin conexión establecida")
            return
        }
        
        when {
            // Direct mode and HPRT mode each use their own finishing function.
            useUSBDirectPrinting -> {
                // Usar impresión USB directa con API sin spooler
                finalizarComprobanteUSBDirecto(bCerrar)
            }
            else -> finalizarComprobanteUSBHPRT(bCerrar)
        }
    }

    private fun finalizarComprobanteWiFi(bCerrar: Boolean) {
        // Waits for the initialization job first, so a connect still in progress is not taken as a
        // missing connection.
        GlobalScope.launch {
            // Esperar a que termine la inicialización WiFi
            inicializacionWiFi?.join()
            // Verificar si la conexión está activa
            if (escposPrinter == null || !escposPrinter!!.isConnected()) {
                Log.e("Impresoras", "escposPrinter no está inicializado o conectado en finalizarComprobante")
                return@launch
            }
            
            try {
                // Aplicar la configuración de espacios finales
                agregarEspaciosFinalesSuspend { commands ->
                    escposPrinter!!.printFormattedText(commands)
                }
                
                // Cortar el papel después de los espacios
                cortarPapelWiFi()
                
            } catch (e: Exception) {
                Log.e("Impresoras", "Error en finalizarComprobante WiFi", e)
            } finally {
                if (bCerrar) {
                    cerrarConexionWiFi()
                }
            }
        }
    }

    /**
     * Agrega espacios en blanco al final del comprobante según la configuración
     */
    private suspend fun agregarEspaciosFinalesSuspend(printFunction: suspend (String) -> Unit) {
        if (!espaciosEnBlancoAlFinal) {
            // Agregar saltos de línea como alternativa
            printFunction("\n\n\n\n\n\n")
            Log.d("Impresoras", "Saltos de línea agregados")
        } else {
            // Agregar espacios en blanco usando función de impresión específica
            val espacios = "\n\n".repeat(cantidadEspaciosEnBlancoAlFinal)
            // Each count adds two line feeds, so the default 40 writes 80; without the flag six
            // newlines are written instead.
            printFunction(espacios)
            Log.d("Impresoras", "Espacios en blanco agregados: $cantidadEspaciosEnBlancoAlFinal")
        }
        
        // Pequeña pausa para estabilizar la impresora
        delay(200)
    }

    /**
     * Versión para impresión USB directa
     */
    private fun finalizarComprobanteUSBDirecto(bCerrar: Boolean) {
        // Feeds three lines, waits 400 ms, cuts and waits 600 ms, all with Thread.sleep on the
        // calling thread; a null printer skips the feed and cut. The link is closed afterwards
        // only when bCerrar is set.
        try {
            Log.d("Impresoras", "Finalizando con impresión USB directa (sin spooler)")
            
            printer?.let { printerCommand ->
                Log.d("Impresoras", "Añadiendo espacios y preparando corte USB directo")
                
                // Añadir espacios en blanco para garantizar que el ticket se separe antes del corte
                printerCommand.printText("\n\n\n")
                
                // Garantizar que todos los datos se envíen antes del corte
                Thread.sleep(400)
                
                Log.d("Impresoras", "Ejecutando corte USB directo")
                printerCommand.cutPaper()
                
                // Esperar a que termine el corte
                Thread.sleep(600)
                Log.d("Impresoras", "Corte USB directo finalizado")
            }
            
            Log.d("Impresoras", "Comprobante finalizado con impresión USB directa")
        } catch (e: Exception) {
            Log.e("Impresoras", "Error al finalizar comprobante con impresión USB directa", e)
        } finally {
            if (bCerrar) {
                cerrarConexionUSBDirecta()
            }
        }
    }

    /**
     * Versión para impresión USB HPRT directa
     */
    private fun finalizarComprobanteUSBHPRT(bCerrar: Boolean) {
        // Verificar que la impresora USB esté conectada
        if (!connected) {
            Log.e("Impresoras", "Intento de finalizar comprobante USB HPRT sin conexión establecida")
            return
        }
        
        // The inner try logs feed and cut errors; the outer finally still closes the port when
        // bCerrar is set.
        try {
            try {
                Log.d("Impresoras", "Finalizando con HPRT USB (sin spooler)")
                
                Log.d("Impresoras", "Añadiendo espacios y preparando corte USB HPRT")
                
                // Añadir espacios en blanco para garantizar que el ticket se separe antes del corte
                PrinterHelper.PrintText("\n\n\n", 0, 0, 0)
                
                // Garantizar que todos los datos se envíen antes del corte
                Thread.sleep(450)
                
                Log.d("Impresoras", "Ejecutando corte USB HPRT")
                val corteResult = PrinterHelper.CutPaper(1)
                Log.d("Impresoras", "Resultado del corte USB HPRT: $corteResult")
                
                // Esperar a que termine el corte
                Thread.sleep(650)
                Log.d("Impresoras", "Corte USB HPRT finalizado")
                
                Log.d("Impresoras", "Comprobante finalizado para USB HPRT")
            } catch (e: Exception) {
                Log.e("Impresoras", "Error al finalizar comprobante para USB HPRT", e)
            }
            
        } finally {
            if (bCerrar) {
                cerrarConexionUSBHPRT()
            }
        }
    }

    /**
     * Feeds, cuts with 500 ms and 700 ms blocking pauses, and closes the port in finally when
     * bCerrar is true; without a connection it only logs. finalizarComprobanteGenerica1 always
     * passes its own argument, so the default true applies only to direct calls.
     */
    private fun finalizarComprobanteBluetooth(bCerrar: Boolean = true) {
        // Verificar si hay una conexión activa antes de proceder
        if (connected) {
            try {
                // Sin spooler, los datos se envían directamente
                Log.d("Impresoras", "Finalizando comprobante para Bluetooth (sin spooler)")

                // Usar PrinterHelper.PrintText para enviar comandos directamente
                Log.d("Impresoras", "Añadiendo espacios y preparando corte Bluetooth")
                PrinterHelper.PrintText("\n\n\n", 0, 0, 0)

                // Pausa para asegurarse de que los saltos se procesen antes del corte
                Thread.sleep(500)

                // Ejecutar el comando de corte con manejo de errores
                Log.d("Impresoras", "Ejecutando corte Bluetooth")
                val corteResult = PrinterHelper.CutPaper(1)
                Log.d("Impresoras", "Resultado del corte Bluetooth: $corteResult")

                // Pausa para asegurar que el comando de corte se procese
                Thread.sleep(700)

                Log.d("Impresoras", "Corte Bluetooth finalizado")
            } catch (e: Exception) {
                Log.e("Impresoras", "Error al finalizar comprobante para Bluetooth", e)
            } finally {
                if (bCerrar) {
                    cerrarConexionBluetooth()
                }
            }
        } else {
            Log.e("Impresoras", "Intento de finalizar comprobante Bluetooth sin conexión establecida")
        }
    }

    /**
     * Writes one newline per cantidadEspaciosEnBlancoAlFinal, or four when the flag is off,
     * through the given function.
     */
    private fun agregarEspaciosFinales(printFunction: (String) -> Unit) {
        if (espaciosEnBlancoAlFinal) {
            printFunction("\n".repeat(cantidadEspaciosEnBlancoAlFinal))
            Log.d("Impresoras", "Espacios en blanco agregados: $cantidadEspaciosEnBlancoAlFinal")
        } else {
            printFunction("\n\n\n\n")
            Log.d("Impresoras", "Saltos de línea agregados")
        }
    }

    /**
     * Tries the cut up to three times with 500 ms between failed attempts; a null printer counts
     * as a failure. With failures on the first two tries and success on the third, the total wait
     * is 1000 ms.
     */
    private suspend fun cortarPapelWiFi() {
        var intento = 0
        var cutPaperSuccess = false
        while (intento < 3 && !cutPaperSuccess) {
            cutPaperSuccess = escposPrinter?.cutPaper() ?: false
            if (!cutPaperSuccess) {
                Log.w("Impresoras", "Intento de corte de papel fallido (${intento + 1}/3)")
                delay(500) // Esperar medio segundo antes de reintentar
            }
            intento++
        }
        if (!cutPaperSuccess) {
            Log.e("Impresoras", "No se pudo cortar el papel después de 3 intentos")
        }
    }

    /**
     * Disconnects the direct printer if present and marks the connection as down.
     */
    private fun cerrarConexionUSBDirecta() {
        printer?.disconnect()
        connected = false
        Log.d("Impresoras", "Conexión USB directa cerrada")
    }

    /**
     * PortClose returns a boolean; connected is cleared only on true, and exceptions are logged.
     */
    private fun cerrarConexionUSBHPRT() {
        try {
            val resultado = PrinterHelper.PortClose()
            if ( resultado) {
                connected = false
                Log.d("Impresoras", "Conexión USB HPRT cerrada exitosamente")
            } else {
                Log.e("Impresoras", "Error al cerrar la conexión USB HPRT. Código: $resultado")
            }
        } catch (e: Exception) {
            Log.e("Impresoras", "Excepción al cerrar la conexión USB HPRT", e)
        }
    }

    private fun cerrarConexionWiFi() {
        Log.d("Impresoras", "Cerrando conexión con la impresora WiFi")
        escposPrinter?.disconnect()
        escposPrinter = null
    }

    /**
     * Closes the Bluetooth port and clears connected; an exception from PortClose propagates and
     * leaves connected unchanged.
     */
    private fun cerrarConexionBluetooth() {
        try {
            PrinterHelper.PortClose()
            connected = false
            Log.d("Impresoras", "Conexión Bluetooth cerrada")
        } finally {

        }
    }

    /**
     * Centers text in a field of anchoRenglon characters, the odd space going to the right: ABC in
     * 8 gives two spaces, ABC, three spaces. Longer text containing spaces is wrapped word by
     * word, each line centered and joined by newlines; a single long word is returned as is.
     */
    private fun centrarTexto(sTexto: String, anchoRenglon: Int): String {
        val length = sTexto.length
        return if (length <= anchoRenglon) {
            val espacios = anchoRenglon - length
            val espaciosIzquierda = espacios / 2
            var resultado = ""
            resultado += " ".repeat(espaciosIzquierda)
            resultado += sTexto
            resultado += " ".repeat(espacios - espaciosIzquierda)
            resultado
        } else {
            // Una sola palabra más ancha que el renglón no se puede dividir
            if (!sTexto.contains(" ")) return sTexto
            var cadenaActual = ""
            var resultado = ""
            val palabrasOriginal = sTexto.split(" ").toTypedArray()
            for (palabra in palabrasOriginal) {
                // The +1 counts the separating space even for the first word.
                if (cadenaActual.length + palabra.length + 1 <= anchoRenglon) {
                    cadenaActual += (if (cadenaActual.isEmpty()) "" else " ") + palabra
                } else {
                    resultado += centrarTexto(cadenaActual, anchoRenglon) + "\n"
                    cadenaActual = palabra
                }
            }
            if (cadenaActual.isNotEmpty()) {
                resultado += centrarTexto(cadenaActual, anchoRenglon)
            }
            resultado
        }
    }

    /**
     * Records one left-right entry, then prints the formatted line through imprimirLinea on text
     * printers or as a two-column row on on-device printers. The right column defaults to 8
     * characters.
     */
    private fun imprimirTextoIzquierdaDerecha(sTextoIzquierda: String, sTextoDerecha: String, iCaracteresDerecha: Int = 8) {
        archivoJSON.impresion.add(
            ImpresionJSON("imprimirTextoIzquierdaDerecha", mutableListOf<Any>(sTextoIzquierda, sTextoDerecha, iCaracteresDerecha))
        )
        // Size including this entry; imprimirLinea appends its own entries, and the loop at the
        // end trims everything past this point so the JSON holds only the left-right entry.
        val tamanoJSON = archivoJSON.impresion.size
        when (sImpresora) {
            "generica1" -> {
                if (sConexionImpresora == "usb") {
                    // No es necesario diferenciar
                    if (connected) {
                                imprimirLinea(Globales.textoIzquierdaDerecha(sTextoIzquierda, sTextoDerecha, numeroCaracteres, iCaracteresDerecha))
                    }
                } else {
                    if (connected) {
                        imprimirLinea(Globales.textoIzquierdaDerecha(sTextoIzquierda, sTextoDerecha, numeroCaracteres, iCaracteresDerecha))
                    }
                }
            }
            "mppoint", "interna" -> {
                // Row with left and right text in 70 and 30 percent columns.
                agregarRowIzquierdaDerechaClover(sTextoIzquierda, sTextoDerecha, body!!, context!!, fontSize)
            }
            else -> {
                imprimirLinea(Globales.textoIzquierdaDerecha(sTextoIzquierda, sTextoDerecha, numeroCaracteres, iCaracteresDerecha))
            }
        }
        // Solo se conserva la entrada izquierda-derecha; las líneas que agrega imprimirLinea se quitan
        while (archivoJSON.impresion.size > tamanoJSON) archivoJSON.impresion.removeAt(tamanoJSON)
    }

    /**
     * Null or empty text prints and records nothing; otherwise the total is recorded and drawn as
     * a title on most types, as a left-aligned title row on on-device printers, or between size
     * markers for posprinterdriver.
     */
    private fun imprimirTotal(sTexto: String?) {
        if (!sTexto.isNullOrEmpty()) {
            archivoJSON.impresion.add(
                ImpresionJSON("imprimirTotal", mutableListOf<Any>(sTexto))
            )
            when (sImpresora) {
                "fiscat" -> { imprimirTitulo(sTexto) }
                "generica1" -> {
                    if (sConexionImpresora == "usb") {
                        // No es necesario diferenciar
                        if (connected) imprimirTitulo(sTexto)
                    } else {
                        if (connected) imprimirTitulo(sTexto)
                    }
                    }
                "iposprinter" -> { imprimirTitulo(sTexto) }
                "mppoint", "interna" -> { agregarRowTituloClover(sTexto + lineFeed, body!!, context!!, Gravity.LEFT, fontSize) }
                "posprinterdriver" -> { dataToPrint!!.append("$" + "bighw" + "$" + sTexto + "$" + "big" + "$" + lineFeed) }
            }
        }
    }

    /**
     * Records the title with its gravity, then prints it wrapped to numeroCaracteres. Generica1
     * USB uses double height in direct mode or PrinterHelper sizes 2, 2; other generica1
     * connections always use PrinterHelper. iposprinter uses bigFontSize, on-device printers add a
     * title row, and posprinterdriver brackets the text with center and left markers. Null or
     * empty text is ignored.
     */
    private fun imprimirTitulo(sTexto: String?, gravedad: Int = Gravity.START) {
        try {
            if (!sTexto.isNullOrEmpty()) {
                archivoJSON.impresion.add(
                    ImpresionJSON("imprimirTitulo", mutableListOf<Any>(sTexto, gravedad))
                )
                when (sImpresora) {
                    "generica1" -> {
                        if (sConexionImpresora == "usb") {
                            // No es necesario distinción
                             if (connected) {

                                 if (useUSBDirectPrinting) {
                                     imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { texto ->
                                         generatePrintCommands(printer!!, texto, false, 0, true)
                                     }
                                 } else {
                                     imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { texto ->
                                         try {
                                              if (connected) {
                                                 PrinterHelper.PrintText(texto + lineFeed, 0, 2, 2)
                                              }
                                         } finally {
                                         }
                                     }
                                 }
                             }
                        }
                        else {
                                imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { texto ->
                                    try {
                                         if (connected) {
                                            PrinterHelper.PrintText(texto + lineFeed, 0, 2, 2)
                                         }
                                    } finally {
                                    }
                                }
                        }
                    }
                    "iposprinter" -> {
                        mIPosPrinterService!!.printSpecifiedTypeText(
                            sTexto + lineFeed,
                            normalTypeFace,
                            bigFontSize,
                            callback
                        )
                    }
                    "interna", "mppoint" -> {
                        agregarRowTituloClover(sTexto + lineFeed, body!!, context!!, gravedad, fontSize)
                    }
                    "posprinterdriver" -> {
                        dataToPrint!!.append(alignCenter)
                        dataToPrint!!.append("$" + "bighw" + "$" + sTexto + "$" + "big" + "$" + lineFeed)
                        dataToPrint!!.append(alignLeft)
                    }
                }
            }
        } finally {
        }
    }

    /**
     * PNG ignores the quality value since it is lossless; Base64.DEFAULT inserts line breaks,
     * which Base64.decode accepts when the string is read back.
     */
    private fun getStringFromBitmap(bitmapPicture: Bitmap): String {
        /*
         * This functions converts Bitmap picture to a string which can be
         * JSONified.
         * */
        val COMPRESSION_QUALITY = 100
        val encodedImage: String
        val byteArrayBitmapStream = ByteArrayOutputStream()
        bitmapPicture.compress(Bitmap.CompressFormat.PNG, COMPRESSION_QUALITY, byteArrayBitmapStream)
        val b = byteArrayBitmapStream.toByteArray()
        encodedImage = Base64.encodeToString(b, Base64.DEFAULT)
        return encodedImage
    }

    /**
     * Base64.decode throws IllegalArgumentException on invalid input; bytes that are not an image
     * give null from decodeByteArray.
     */
    private fun getBitmapFromString(stringPicture: String): Bitmap? {
        /*
        * This Function converts the String back to Bitmap
        * */
        val decodedString: ByteArray = Base64.decode(stringPicture, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    }

    /**
     * Cuts a bitmap into full-width strips of chunkHeight rows, the last one shorter: 250 rows
     * with a chunk height of 100 give strips of 100, 100 and 50.
     */
    fun splitImage(bitmap: Bitmap, chunkHeight: Int): List<Bitmap> {
        val chunks = mutableListOf<Bitmap>()
        val lineasTotales: Int = ceil(bitmap.height / chunkHeight.toFloat()).toInt()
        for (linea in 0 until lineasTotales) {
            val chunkBitmap = Bitmap.createBitmap(bitmap, 0, linea * chunkHeight, bitmap.width, minOf((linea + 1) * chunkHeight, bitmap.height) - linea * chunkHeight)
            chunks.add(chunkBitmap)
        }
        return chunks
    }

    /**
     * Records the bitmap as Base64 PNG plus optional text, then prints it. On-device printers add
     * it as an image; iposprinter and posprinterdriver print the optional text as a title instead;
     * generica1 slices it into 100-row strips scaled to 380 pixels wide. Exceptions are logged and
     * the receipt continues.
     */
    private fun imprimirBitmap(aBitmap: Bitmap, sTextoOpcional: String?) {

        archivoJSON.impresion.add(ImpresionJSON("imprimirBitmap", mutableListOf(getStringFromBitmap(aBitmap)!!,sTextoOpcional ?: "")))
        try {
            when (sImpresora) {
                "mppoint", "interna" -> {
                    agregarImageClover(aBitmap, body!!, context!!)
                    return
                }
                "iposprinter" -> {
                    imprimirTitulo(sTextoOpcional)
                    return
                }
                "generica1" -> {
                    if(sConexionImpresora == "usb"){
                        if(connected){
                            // ESC @ goes out before the strips; this branch writes through printer
                            // with !!, so printer must be set for any USB bitmap.
                            val INIT = byteArrayOf(0x1B, 0x40)
                            printer!!.printText(String(INIT))
                            val splitBitmap = splitImage(aBitmap, 100)
                            for (bitmap in splitBitmap) {
                                // A 760 by 100 strip scales to 380 by 50.
                                val scaledBit = Bitmap.createScaledBitmap(bitmap, 380, (bitmap.height.toFloat() * 380 / bitmap.width).roundToInt(), true)
                                printer!!.printImage(EscPosPrinterCommands.bitmapToBytes(scaledBit,false))
                            }
                        }
                    }else{ // TCP
                        try {
                            if(connected){
                                val splitBitmap = splitImage(aBitmap, 100)
                                for (bitmap in splitBitmap) {
                                    val scaledBit = Bitmap.createScaledBitmap(bitmap, 380, (bitmap.height.toFloat() * 380 / bitmap.width).roundToInt(), true)
                                    PrinterHelper.PrintBitmap(scaledBit, 0, 0, 0)
                                }
                            }
                        } catch (e: Exception) {

                        }
                    }
                    return
                }
                "posprinterdriver" -> {
                    imprimirTitulo(sTextoOpcional)
                    return
                }
            }

        }catch (e : Exception){
            Log.d("PRINT BITMAP", e.message ?: "Exception")
            e.printStackTrace()
        }

    }

    /**
     * Bitmaps are accepted on fiscat, mppoint, generica1 and interna; iposprinter,
     * posprinterdriver and unknown types get the text fallback instead.
     */
    private fun puedeImprimirBitmap() : Boolean {
        when (sImpresora) {
            "fiscat" -> {
                return true
            }
            "mppoint" -> {
                return true
            }
            "iposprinter" -> {
                return false
            }
            "generica1" -> {
                return true
            }
            "posprinterdriver" -> {
                return false
            }
            "interna" -> {
                return true
            }
            else ->{
                return false
            }
        }
    }

    /**
     * Empty text is ignored and not recorded. fiscat prints a 200-pixel QR bitmap, iposprinter a
     * native QR between alignment changes, generica1 a native QR or a 300-pixel image by imageQR,
     * posprinterdriver only records, and on-device printers add a 250-pixel image. Exceptions are
     * logged.
     */
    private fun imprimirQR(sTexto : String) {
        try {
            if(sTexto.isEmpty()) return
            archivoJSON.impresion.add(ImpresionJSON("imprimirQR", mutableListOf(sTexto)))

            when (sImpresora) {
                "fiscat" -> {
                    val myBitmap = QRCode.from(sTexto).withSize(200, 200).withCharset("ISO-8859-1").bitmap()
                    imprimirBitmap(myBitmap,"")
                    return
                }
                "iposprinter" -> {
                    mIPosPrinterService!!.setPrinterPrintAlignment(1, callback)
                    mIPosPrinterService!!.printQRCode(sTexto, 10,1, callback)
                    mIPosPrinterService!!.setPrinterPrintAlignment(0, callback)
                    return
                }
                "generica1" -> {

                    if(sConexionImpresora == "usb"){
                        if(connected){
                            if(useUSBDirectPrinting){
                                if(imageQR){
                                    val myBitmap = QRCode.from(sTexto).withSize(300, 300).withCharset("ISO-8859-1").bitmap()
                                    imprimirBitmap(myBitmap,"")
                                }else{
                                    generatePrintCommandsQR(printer!!, sTexto)
                                }
                            }else{
                                if(imageQR){
                                    val myBitmap = QRCode.from(sTexto).withSize(300, 300).withCharset("ISO-8859-1").bitmap()
                                    PrinterHelper.PrintBitmap(myBitmap,1, 0, 0)
                                }else{
                                    PrinterHelper.PrintQRCode(sTexto)
                                }
                            }
                        }
                    }else{ // TCP
                        if(connected){
                            if(imageQR){
                                val myBitmap = QRCode.from(sTexto).withSize(300, 300).withCharset("ISO-8859-1").bitmap()
                                PrinterHelper.PrintBitmap(myBitmap,1, 0, 0)
                            }else{
                                PrinterHelper.PrintQRCode(sTexto)
                            }
                        }
                    }
                    return
                }
                "posprinterdriver" -> {
                    return
                }
                "mppoint", "interna" -> {
                    val myBitmap = QRCode.from(sTexto).withSize(250, 250).withCharset("ISO-8859-1").bitmap()
                    agregarImageClover(myBitmap, body!!, context!!)
                    return
                }
            }

        }catch (e : Exception){
            Log.d("PRINT QR", e.message ?: "Exception")
            e.printStackTrace()
        }
    }

    private fun imprimirLinea(sTexto : String?, gravedad: Int = Gravity.START or Gravity.LEFT) {
        // Null or empty lines are dropped rather than printed as blank lines.
        if(sTexto.isNullOrEmpty()) return
        // The default gravity is START combined with LEFT, which imprimirTextoAlineadoMultilinea
        // matches to neither START nor CENTER, so it falls to the left-aligned branch.
        archivoJSON.impresion.add(ImpresionJSON("imprimirLinea", mutableListOf(sTexto,gravedad)))

        when (sImpresora) {
            "iposprinter" -> {
                mIPosPrinterService!!.printSpecifiedTypeText(sTexto + lineFeed, normalTypeFace, normalFontSize, callback)
                return
            }
            "generica1" -> {
                if(sConexionImpresora == "usb"){
                    if(connected){
                        if(useUSBDirectPrinting){
                            // Each wrapped line becomes its own reset-prefixed command block.
                            imprimirTextoAlineadoMultilinea(sTexto,numeroCaracteres,gravedad) { textoAlineado : String ->
                                generatePrintCommands(printer!!,textoAlineado,
                                    isBold = false,
                                    alignment = 0
                                )
                            }
                        }else{

                            imprimirTextoAlineadoMultilinea(sTexto,numeroCaracteres,gravedad) { textoAlineado : String ->
                                if(connected){
                                    PrinterHelper.PrintText("$textoAlineado$lineFeed", 0, 0, 0)
                                }
                            }

                        }
                    }
                }else{ // TCP

                    // Non-USB connections always use PrinterHelper, checking connected for each
                    // wrapped line.
                    imprimirTextoAlineadoMultilinea(sTexto,numeroCaracteres,gravedad) { textoAlineado : String ->
                        if(connected){
                            PrinterHelper.PrintText("$textoAlineado$lineFeed", 0, 0, 0)
                        }
                    }

                }
                return
            }
            "posprinterdriver" -> {
                dataToPrint!!.append("$sTexto$lineFeed")
                return
            }
            "mppoint", "interna" -> {
                val linea = "$sTexto$lineFeed"
                // On-device rows use the shared fontSize and the requested gravity.
                agregarRowClover(linea, body!!, context!!, gravedad, fontSize)
                return
            }
        }
    }

    /**
     * Records and prints a large line without wrapping; empty text is ignored. Direct USB sends it
     * bold at normal height, PrinterHelper uses size 2, 1, iposprinter uses bigFontSize and
     * on-device printers add a normal row.
     */
    private suspend fun imprimirLineaFuenteGrande(sTexto : String) {
        if(sTexto.isNullOrEmpty()) return
        archivoJSON.impresion.add(ImpresionJSON("imprimirLineaFuenteGrande", mutableListOf(sTexto)))

        when (sImpresora) {
            "mppoint", "interna" -> {
                val linea = "$sTexto$lineFeed"
                agregarRowClover(linea, body!!, context!!, Gravity.START or Gravity.LEFT, fontSize)
                return
            }
            "iposprinter" -> {
                mIPosPrinterService!!.printSpecifiedTypeText(sTexto + lineFeed ,normalTypeFace, bigFontSize, callback)
                return
            }
            "generica1" -> {
                if(sConexionImpresora == "usb"){
                    if(connected){
                        if(useUSBDirectPrinting){
                            // isBold is set while alignment keeps its default. In imprimirLinea
                            // it is 0.
                            generatePrintCommands(printer!!,sTexto,
                                isBold = true
                            )
                        }else{
                            PrinterHelper.PrintText(sTexto + lineFeed, 0, 2, 1)
                        }
                    }
                }else{ // TCP
                    if(connected){
                        PrinterHelper.PrintText(sTexto + lineFeed, 0, 2, 1)
                    }
                }
                return
            }
            "posprinterdriver" -> {
                dataToPrint!!.append("$sTexto$lineFeed")
                return
            }
        }
    }

    /**
     * Black text view with the given gravity, size in sp and typeface.
     */
    private fun createTextView(
        context: Context,
        text: String,
        gravity: Int,
        textSize: Float,
        typeface: Typeface
    ): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.gravity = gravity
        textView.textSize = textSize
        textView.setTextColor(Color.BLACK)
        textView.typeface = typeface
        return textView
    }

    /**
     * On-device printers get a 1-pixel black line; others print numeroCaracteres dashes, 42 on
     * 80mm paper.
     */
    private fun imprimirDivisor() {
        
        if( sImpresora == "interna" || sImpresora == "mppoint" ){
            agregarLineaDivisoraClover(body!!, context!!)
        }else{
            imprimirLinea(Globales.repetirCaracter('-',numeroCaracteres))

        }

    }

    private fun agregarLineaDivisoraClover(body: LinearLayout, context: Context) {

        val lineaDivisoria = View(context)

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            1
        )
        lineaDivisoria.layoutParams = params
        lineaDivisoria.setBackgroundColor(Color.BLACK)

// Agregar la línea divisoria al LinearLayout
        body.addView(lineaDivisoria)

    }

    /**
     * On-device printers get two 2-pixel black lines with a 2-pixel gap; others print
     * numeroCaracteres equals signs.
     */
    private fun imprimirDobleDivisor() {
        if( sImpresora == "interna" || sImpresora == "mppoint" ){
            agregarDobleLineaDivisoraClover(body!!, context!!)
        }else{
            imprimirLinea(Globales.repetirCaracter('=',numeroCaracteres))

        }
    }

    private fun agregarDobleLineaDivisoraClover(body: LinearLayout, context: Context) {

        // Parte superior
        val lineaDivisoriaTop = View(context)

        val paramsTop = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            2
        )
        lineaDivisoriaTop.layoutParams = paramsTop
        lineaDivisoriaTop.setBackgroundColor(Color.BLACK)

        // Separador

        val separadorLinea = View(context)

        val paramsSeparador = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            2
        )
        separadorLinea.layoutParams = paramsSeparador
        separadorLinea.setBackgroundColor(Color.TRANSPARENT)


        // Parte inferior
        val lineaDivisoriaBottom = View(context)

        val paramsBottom = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            2
        )
        lineaDivisoriaBottom.layoutParams = paramsBottom
        lineaDivisoriaBottom.setBackgroundColor(Color.BLACK)

        // Agregar las líneas divisorias al LinearLayout
        body.addView(lineaDivisoriaTop)
        body.addView(separadorLinea)
        body.addView(lineaDivisoriaBottom)

    }

    /**
     * Sizes 0 to 2 are scaled by 1 on a Clover Mini and by 0.6 elsewhere.
     */
    private fun getFontScaleFactor () : Float {
        return if (Globales.isCloverMiniDevice()) 1F else 0.60F
    }

    private fun agregarRowIzquierdaDerechaClover(
        textoIzquierda: String,
        textoDerecha: String,
        cuerpoTicket: LinearLayout,
        context: Context,
        tamanoLetra: Int
    ) {
        val fl = getFontScaleFactor()
        // Sizes 0, 1 and 2 map to 9, 15 and 18 times the factor, so size 1 off a Mini is 9; any
        // other value uses 15 on a Mini and 9 elsewhere.
        val tam = if (tamanoLetra == 0) { 9f * fl }
        else if (tamanoLetra == 1) { 15f * fl}
        else if (tamanoLetra == 2) { 18f * fl}
        else if (Globales.isCloverMiniDevice()) { 15f }
        else { 9f }
        val posTypeface = LocalPOS.getTypeface()
        // Crea un LinearLayout horizontal
        val linearLayout = LinearLayout(context)
        val fontTypeface = posTypeface ?: Typeface.MONOSPACE
        // Crea un TextView para la izquierda
        val textViewIzquierda = createTextView( context,textoIzquierda, Gravity.START, tam, fontTypeface )
        val textViewDerecha = createTextView(context, textoDerecha, Gravity.END, tam, fontTypeface)
        textViewDerecha.apply {
            setTypeface(posTypeface, Typeface.BOLD)
            setTextColor(Color.BLACK)
            text = textoDerecha
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, tam)
            textViewIzquierda.setTextSize(TypedValue.COMPLEX_UNIT_SP, tam)
            textViewDerecha.setTypeface( posTypeface )
            textViewIzquierda.setTypeface( posTypeface )
        }

        linearLayout.addView(textViewIzquierda)
        linearLayout.addView(textViewDerecha)

        // Ajustar el tamaño de los TextViews dentro del LinearLayout horizontal
        val layoutParamsIzquierda = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f)
        // Zero widths with weights 0.7 and 0.3 split the row 70 to 30 between the left and right
        // text.
        val layoutParamsDerecha = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.3f)

        layoutParamsIzquierda.gravity = Gravity.START
        layoutParamsDerecha.gravity = Gravity.END

        textViewIzquierda.layoutParams = layoutParamsIzquierda
        textViewDerecha.layoutParams = layoutParamsDerecha

        // Agregar el LinearLayout horizontal al cuerpo del ticket
        cuerpoTicket.addView(linearLayout)
    }

    /**
     * Title row: sizes 0, 1 and 2 map to 16, 22 and 27 times the scale factor; any other,
     * including the default 3, uses 20 on a Mini and 15 elsewhere.
     */
    private fun agregarRowTituloClover(
        texto: String,
        cuerpoTicket: LinearLayout,
        context: Context,
        alineacion: Int = Gravity.CENTER,
        tamanoLetra: Int = 3
    ) {
        val fl = getFontScaleFactor()
        val tamaooLetra = if (tamanoLetra == 0) { 16f * fl }
        else if (tamanoLetra == 1) { 22f * fl}
        else if (tamanoLetra == 2) { 27f * fl}
        else if (Globales.isCloverMiniDevice()) { 20f }
        else { 15f }
        val posTypeface = LocalPOS.getTypeface()
        val fontTypeface = posTypeface ?: Typeface.MONOSPACE
        val textViewIzquierda = createTextView(
            context, texto,
            alineacion,
            tamaooLetra,
            fontTypeface
        )
        textViewIzquierda.setTypeface(posTypeface, Typeface.BOLD)
        textViewIzquierda.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaooLetra)
        textViewIzquierda.setTypeface( posTypeface )
        textViewIzquierda.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaooLetra)
        cuerpoTicket.addView(textViewIzquierda)
    }

    /**
     * Plain row using the same size table as the left-right row.
     */
    private fun agregarRowClover(
        texto: String,
        cuerpoTicket: LinearLayout,
        context: Context,
        alineacion: Int = Gravity.START,
        tamanoLetra: Int = 3
    ) {
        val fl = getFontScaleFactor()
        val tam = if (tamanoLetra == 0) { 9f * fl }
        else if (tamanoLetra == 1) { 15f * fl}
        else if (tamanoLetra == 2) { 18f * fl}
        else if (Globales.isCloverMiniDevice()) { 15f }
        else { 9f }
        val posTypeface = LocalPOS.getTypeface()
        val fontTypeface = posTypeface ?: Typeface.MONOSPACE
        val textViewIzquierda = createTextView(
            context, texto,
            alineacion, tam,
            fontTypeface
        )
        textViewIzquierda.setTypeface(posTypeface)
        textViewIzquierda.setTextSize(TypedValue.COMPLEX_UNIT_SP, tam)
        cuerpoTicket.addView(textViewIzquierda)
    }

    /**
     * Strips PNG or JPEG data-URI prefixes, decodes the Base64 and adds the result as an image.
     */
    private fun agregarImageClover(
        image: String,
        cuerpoTicket: LinearLayout,
        context: Context
    ) {

        val imagenWebP = image.replace("data:image/png;base64,", "")
            .replace("data:image/jpeg;base64,", "")

        val encodeByte = Base64.decode(imagenWebP, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
        val imageView1 = ImageView(context)
        imageView1.setImageBitmap(bitmap)

        cuerpoTicket.addView(imageView1)
    }

    /**
     * Adds the bitmap as an image view at its own size.
     */
    private fun agregarImageClover(
        image: Bitmap,
        cuerpoTicket: LinearLayout,
        context: Context
    ) {
        val imageView1 = ImageView(context)
        imageView1.setImageBitmap(image)

        cuerpoTicket.addView(imageView1)
    }

    private fun setCodepage(usbConnection: UsbDeviceConnection, usbOut: UsbEndpoint) {
        val initCommands = byteArrayOf(

        )
        usbConnection.bulkTransfer(usbOut, initCommands, 3, 0)
    }

    /**
     * Sends one line as a self-contained ESC/POS block: reset, bold on or off, normal or double
     * height, optional justification, the text and a line feed. Because each block starts with a
     * reset, formatting never carries into the next line.
     */
    fun generatePrintCommands(
        printerCommands: EscPosPrinterCommands,
        text: String,
        isBold: Boolean = false,  // Parámetro para negritas
        alignment: Int = 0,           // Parámetro para alineación
        doubleHeight: Boolean = false
    ) {
        Log.d("Impresoras", "generatePrintCommands - text: $text")
        Log.d("Impresoras", "generatePrintCommands - printerCommands: $printerCommands")
        val commands = mutableListOf<Byte>()

        // Comando inicial de impresión
        commands.add(0x1B) // ESC
        commands.add(0x40) // Reset printer

        // Modo Negrita
        if (isBold) {
            commands.add(0x1B) // ESC
            commands.add(0x45) // Set emphasis mode
            commands.add(0x01) // Enable
        } else {
            commands.add(0x1B) // ESC
            commands.add(0x45) // Set emphasis mode
            commands.add(0x00) // Disable
        }

        // Texto de altura doble
        if (doubleHeight) {
            commands.add(0x1B) // ESC
            commands.add(0x21) // Set print mode
            commands.add(0x10) // Double height
        } else {
            commands.add(0x1B)
            commands.add(0x21)
            commands.add(0x00) // Normal size
        }

        // Modo Alineación (0 = izquierda, 1 = centrado, 2 = derecha)
        if (alignment in 0x00..0x02) {
            // Justification is sent only for 0, 1 or 2; any other value leaves the default that
            // follows the reset.
            commands.add(0x1B) // ESC
            commands.add(0x61) // Set justification
            commands.add(alignment.toByte())
        }
        // Convertir el texto a bytes
        val encodedText: ByteArray = text
            .toByteArray()

        // toByteArray uses UTF-8 and the block is decoded back as UTF-8 for printText, so the text
        // bytes survive the round trip.
        encodedText.forEach { commands.add(it) }

        // Comando para salto de línea
        commands.add(0x0A) // LF

        // Convertir la lista de bytes a ByteArray
        val printCommands = commands.toByteArray()

        // Enviar los comandos y texto a la impresora
        printerCommands.printText(
            String(
                printCommands,
                Charsets.UTF_8
            )
        )
    }

    /**
     * Letterboxes the image into the target size on white, keeping its aspect ratio, then
     * thresholds each pixel to black or white. A 200 by 100 image into 100 by 100 becomes 100 by
     * 50 placed 25 pixels from the top.
     */
    private fun resizeAndConvertToBlackAndWhite(original: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val aspectRatio = original.width.toFloat() / original.height.toFloat()
        val targetAspect = newWidth.toFloat() / newHeight.toFloat()
        val dstWidth: Int
        val dstHeight: Int
        if (aspectRatio > targetAspect) {
            dstWidth = newWidth
            dstHeight = (newWidth.toFloat() / aspectRatio).toInt()
        } else {
            dstHeight = newHeight
            dstWidth = (newHeight.toFloat() * aspectRatio).toInt()
        }

        val scaledBitmap = Bitmap.createScaledBitmap(original, dstWidth, dstHeight, true)
        val bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE) // Set background color to white
        val left = (newWidth - dstWidth) / 2f
        val top = (newHeight - dstHeight) / 2f
        canvas.drawBitmap(scaledBitmap, left, top, null)

        // Convert to black and white
        for (y in 0 until newHeight) {
            for (x in 0 until newWidth) {
                val pixel = bitmap.getPixel(x, y)
                val red = Color.red(pixel)
                val green = Color.green(pixel)
                val blue = Color.blue(pixel)
                // Plain average of the channels; below 128 is black, so (200, 100, 50) averages
                // 116 and turns black.
                val avg = (red + green + blue) / 3
                val newPixel = if (avg < 128) Color.BLACK else Color.WHITE
                bitmap.setPixel(x, y, newPixel)
            }
        }
        return bitmap
    }

    /**
     * Builds a raster-image command for a black and white bitmap and sends it in one bulk
     * transfer.
     */
    private fun printLogo(connection: UsbDeviceConnection, usbOut: UsbEndpoint, logo: Bitmap) {
        val width = logo.width
        val height = logo.height

        val imageBytes = mutableListOf<Byte>()
        imageBytes.add(0x1B.toByte())  // ESC
        imageBytes.add(0x40.toByte())  // Initialize printer

        // 1D 76 30: Command to print raster image
        imageBytes.add(0x1D.toByte())
        imageBytes.add(0x76.toByte())
        imageBytes.add(0x30.toByte())
        imageBytes.add(0x00.toByte())  // Mode
        // Width in bytes is the width divided by 8, so 384 pixels give 48.
        imageBytes.add((width / 8).toByte())  // xL (width in bytes)
        imageBytes.add(0x00.toByte())  // xH
        // Height is split into low and high byte: 300 lines give 44 and 1.
        imageBytes.add((height % 256).toByte())  // yL (height in lines)
        imageBytes.add((height / 256).toByte())  // yH

        for (y in 0 until height) {
            var currentByte = 0
            var bitPosition = 0x80

            for (x in 0 until width) {

                val pixelColor = logo.getPixel(x, y)
                val red = Color.red(pixelColor)
                if (red == 0) {  // Assuming black and white logo
                    currentByte = currentByte or bitPosition
                }
                bitPosition = bitPosition shr 1
                // Pixels fill bits from the most significant down, and a byte is emitted after
                // every eighth pixel of the row.
                if (x % 8 == 7) {
                    imageBytes.add(currentByte.toByte())
                    currentByte = 0
                    bitPosition = 0x80
                }
            }
        }

        val printCommands = imageBytes.toByteArray()
        connection.bulkTransfer(usbOut, printCommands, printCommands.size, 0)
    }

    /**
     * Maps text length to a size byte with thresholds at 50, 100, 200 and then every 100 up to
     * 600: 120 characters give 3, more than 600 give 8.
     */
    fun getQRSizeBasedOnTextLength(text : String): Byte {
        val qrSize: Byte
        when {
            text.length <= 50 -> qrSize = 0x01 // Small QR code
            text.length <= 100 -> qrSize = 0x02 // Medium QR code
            text.length <= 200 -> qrSize = 0x03 // Larger QR code
            text.length <= 300 -> qrSize = 0x04
            text.length <= 400 -> qrSize = 0x05
            text.length <= 500 -> qrSize = 0x06
            text.length <= 600 -> qrSize = 0x07
            else -> qrSize = 0x08 // Largest QR code for very long data
        }
        return qrSize
    }

    /**
     * Splits data into copies of chunkSize bytes, the last shorter: 10 bytes in chunks of 4 give
     * 4, 4 and 2. chunkSize must be positive.
     */
    fun splitByteArray(data: ByteArray, chunkSize: Int): List<ByteArray> {
        val result = mutableListOf<ByteArray>()
        var startIndex = 0

        while (startIndex < data.size) {
            val endIndex = minOf(startIndex + chunkSize, data.size)
            val chunk = data.copyOfRange(startIndex, endIndex)
            result.add(chunk)
            startIndex += chunkSize
        }

        return result
    }

    private fun generatePrintCommandsQR(
        printerCommands: EscPosPrinterCommands,
        qrData: String
    ) {
        val initializePrint = byteArrayOf()
        // Convertimos qrData en bytes y los agregamos al comando
        val qrCode = byteArrayOf() + qrData.toByteArray(
            Charsets.UTF_8
        )

        // Enviar comando de impresión
        fun sendCommands(printerCommands: EscPosPrinterCommands, commands: ByteArray) {
            printerCommands.printText(
                String(
                    commands,
                    Charsets.UTF_8
                )
            )
        }

        sendCommands(printerCommands, initializePrint)
        sendCommands(printerCommands, byteArrayOf())
        sendCommands(printerCommands, qrCode + byteArrayOf())
    }

    fun cutPaper(connection: UsbDeviceConnection, usbOut: UsbEndpoint){
        val cutCommands = byteArrayOf(
        )
        connection.bulkTransfer(usbOut, cutCommands, 5, 0)
    }

    fun abrirCajon(connection: UsbDeviceConnection, usbOut: UsbEndpoint){
        val openCashBox = byteArrayOf(
        )
        connection.bulkTransfer(usbOut, openCashBox, 5, 0)
    }

    /**
     * Función para imprimir un texto String con alineación específica,
     * utilizando letras, números y espacios, y dividiendo el texto en líneas si excede el ancho máximo.
     *
     * @param texto El texto a imprimir.
     * @param totalCaracteres La cantidad máxima de caracteres por línea.
     * @param gravedad La alineación del texto (Gravity.START, Gravity.CENTER, Gravity.END).
     * @param functionImprimir Función que imprime cada línea del texto.
     */
    fun imprimirTextoAlineadoMultilinea(
        texto: String,
        totalCaracteres: Int,
        gravedad: Int,
        functionImprimir: (String) -> Unit
    ) {
        // Wraps texto into lines of at most totalCaracteres, aligns each and hands it to
        // functionImprimir, so every line is a separate printer call.
        Log.d("Impresoras", "imprimirTextoAlineadoMultilinea - texto: $texto, totalCaracteres: $totalCaracteres, gravedad: $gravedad")

        fun agregarLineaAlineada(linea: String, alineacion: Int) {
            val espaciosRestantes = totalCaracteres - linea.length

            // Only exact START, CENTER and END are matched; any other gravity gets the left,
            // truncated form.
            val lineaFormatted = when (alineacion) {
                Gravity.START -> linea.take(totalCaracteres) // Asegura que la línea no sea más larga de lo necesario
                // Centering pads the left with half the free space rounded down and fills the rest
                // on the right: HOLA in 10 becomes three spaces, HOLA, three spaces.
                Gravity.CENTER -> linea.padStart(espaciosRestantes / 2 + linea.length, ' ').padEnd(totalCaracteres, ' ')
                Gravity.END -> linea.padStart(totalCaracteres, ' ')
                else -> linea.take(totalCaracteres) // Default to left alignment
            }
            Log.d("Impresoras", "Línea alineada: $lineaFormatted") // Agregar mensaje de depuración
            functionImprimir(lineaFormatted)
        }

        // Verificar que el texto contiene al menos un carácter válido
        val tieneCaracterValido = texto.any { it.isLetterOrDigit() }
        // Text with no letter or digit, such as a dash divider or a line of spaces, is printed as
        // one line cut to the width instead of being split.
        if (!tieneCaracterValido) {
            agregarLineaAlineada(texto.take(totalCaracteres), gravedad) // Asegurarse de recortar a totalCaracteres en caso de caracteres no representables
            return
        }

        // Dividir el texto en líneas si excede el ancho máximo
        val palabras = texto.split(" ")
        // Words are split on single spaces, so runs of spaces produce empty words that each cost a
        // separator.
        var lineaActual = ""

        for (palabra in palabras) {
            // With width 10 and UNO DOS TRES, UNO DOS fits at length 7, TRES would need 12, so UNO
            // DOS is printed and TRES starts the next line.
            if (lineaActual.length + palabra.length + 1 > totalCaracteres) {
                // Imprimir la línea actual si ya alcanzó el máximo
                if (lineaActual.isNotEmpty()) {
                    agregarLineaAlineada(lineaActual, gravedad)
                    lineaActual = ""
                }
                // Si la palabra es más larga que el ancho, dividirla
                if (palabra.length > totalCaracteres) {
                    // Words longer than a line are cut into width-sized pieces, each printed
                    // alone: 70 characters at width 32 give 32, 32 and 6.
                    val chunks = palabra.chunked(totalCaracteres)
                    for (chunk in chunks) {
                        agregarLineaAlineada(chunk, gravedad)
                    }
                } else {
                    lineaActual = palabra
                }
            } else {
                // Agregar la palabra a la línea actual
                lineaActual = if (lineaActual.isEmpty()) {
                    palabra
                } else {
                    "$lineaActual $palabra"
                }
            }
        }

        // Imprimir cualquier texto restante en la línea actual
        if (lineaActual.isNotEmpty()) {
            agregarLineaAlineada(lineaActual, gravedad)
        }
    }

    fun dividirStringYUnirConEspacios(str: String, longitud: Int): String {
        var str_modificado = str
        // Chunks the text and joins the pieces with spaces: abcdefg with 3 gives abc def g.
        // chunked throws for a length of zero or less, and the catch then returns the original
        // text.
        try {
            // Dividimos el string en subcadenas de longitud específica y unimos con un espacio
            str_modificado = str.chunked(longitud).joinToString(" ")
        } catch (e: Exception) {
            Log.e("Impresoras", "Error al dividir string: ${e.message}")
            // El bloque try tuvo un error; se devolverá el str original.
        }
        return str_modificado
    }

    private fun imprimirEspacios() {

    }
}
