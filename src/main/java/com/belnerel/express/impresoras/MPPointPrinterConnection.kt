/*
 * Drives a built-in receipt printer through a vendor SDK that is reached only by reflection, and
 * builds the receipts it prints as Android views. connect must succeed first: it checks device and
 * SDK state through ExpressApplication, then resolves and stores the singleton's bitmap printer,
 * which isConnected and printBitmap read. A receipt is built by creating a vertical layout with
 * createPrintLayout and appending rows with the add helpers. printView then renders it with
 * viewToBitmap and hands the bitmap to printBitmap, which turns the SDK callback into a suspending
 * call bounded by a 15-second timeout.
 */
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
import android.widget.LinearLayout
import android.widget.TextView
import com.belnerel.express.ExpressApplication
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Implementación de conexión para impresoras integradas MPPoint.
 *
 * Características:
 * - Acceso mediante reflexión al SDK de Mercado Pago
 * - Impresión mediante Bitmap
 */
class MPPointPrinterConnection(private val context: Context) : PrinterConnection {

    /**
     * Typed as Any because the printer's class is only known at runtime; set by connect and
     * cleared by disconnect.
     */
    private var bitmapPrinter: Any? = null
    /**
     * Set only after a non-null printer was obtained; isConnected also checks bitmapPrinter, so
     * both must agree.
     */
    private var isConnectedFlag = false

    companion object {
        private const val TAG = "MPPointPrinter"

        // Ancho de impresión
        const val PRINT_WIDTH = 384 // pixels

        // Timeout para esperar respuesta de impresión
        private const val PRINT_TIMEOUT_MS = 15000L
    }

    /**
     * Establece la conexión con la impresora integrada.
     * Obtiene la instancia de BitmapPrinter del MPManager via reflexión.
     */
    override suspend fun connect(): Boolean {
        return try {
            Log.d(TAG, "Conectando con impresora MPPoint...")

            // Verificar que estamos en un dispositivo MPPoint
            if (!ExpressApplication.isMPPointDevice()) {
                Log.e(TAG, "No es un dispositivo MPPoint")
                return false
            }

            if (!ExpressApplication.isMPPointSDKInitialized()) {
                Log.e(TAG, "SDK de MPPoint no inicializado")
                return false
            }

            // Obtener MPManager.INSTANCE
            val mpManagerClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.MPManager")
            val instanceField = mpManagerClass.getField("INSTANCE")
            // The receiver is null because INSTANCE is read as a static field.
            val mpManagerInstance = instanceField.get(null)

            // Obtener BitmapPrinter
            val getBitmapPrinterMethod = mpManagerClass.getMethod("getBitmapPrinter")
            bitmapPrinter = getBitmapPrinterMethod.invoke(mpManagerInstance)

            if (bitmapPrinter == null) {
                Log.e(TAG, "BitmapPrinter es null")
                return false
            }

            isConnectedFlag = true
            Log.d(TAG, "Conexion exitosa con impresora MPPoint")
            true

        } catch (e: Exception) {
            Log.e(TAG, "Error conectando con impresora MPPoint: ${e.message}", e)
            false
        }
    }

    override fun disconnect() {
        bitmapPrinter = null
        isConnectedFlag = false
        Log.d(TAG, "Desconectado de impresora MPPoint")
    }

    override fun isConnected(): Boolean {
        return isConnectedFlag && bitmapPrinter != null
    }

    /**
     * Imprime un Bitmap en la impresora integrada.
     */
    suspend fun printBitmap(bitmap: Bitmap): Boolean {
        if (!isConnected()) {
            Log.e(TAG, "No conectado a la impresora")
            return false
        }

        return try {
            // Captures the printer once so the reflective calls below use a single non-null
            // reference.
            val printer = bitmapPrinter ?: return false

            val printResult = withTimeoutOrNull(PRINT_TIMEOUT_MS) {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    try {
                        // Usar reflexión para llamar al método print del printer
                        // El callback recibirá una respuesta con el status
                        val callback = { result: Any ->
                            try {
                                // Intentar obtener el status del resultado
                                val resultClass = result.javaClass
                                // The result's class is unknown at compile time, so its status is
                                // read through getStatus reflectively; a missing getter falls to
                                // the catch and resumes with false.
                                val getStatusMethod = resultClass.getMethod("getStatus")
                                val status = getStatusMethod.invoke(result)
                                // A null status becomes "UNKNOWN", which the comparison below
                                // treats as failure.
                                val statusString = status?.toString() ?: "UNKNOWN"

                                Log.d(TAG, "Respuesta de impresion: $statusString")

                                // Skips resuming once the timeout has cancelled the coroutine or
                                // it was already resumed.
                                if (continuation.isActive) {
                                    // Verificar si el status indica exito
                                    val success = statusString == "SUCCESS"
                                    // Only the exact string "SUCCESS" counts; any other status
                                    // resumes with false.
                                    continuation.resume(success)
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "Error procesando respuesta: ${e.message}")
                                if (continuation.isActive) {
                                    continuation.resume(false)
                                }
                            }
                        }

                        // Obtener el método print del BitmapPrinter
                        val printMethod = printer.javaClass.getMethod("print", Bitmap::class.java, kotlin.jvm.functions.Function1::class.java)
                        // The lambda is passed as a Function1 to match the looked-up print(Bitmap,
                        // Function1) signature; if the call throws, the catch resumes with false
                        // at once instead of waiting for the timeout.
                        printMethod.invoke(printer, bitmap, callback)

                    } catch (e: Exception) {
                        Log.e(TAG, "Error invocando print: ${e.message}", e)
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }
                }
            }

            // withTimeoutOrNull yields null only when the 15 seconds elapsed, so null is reported
            // as a timeout.
            printResult ?: run {
                Log.e(TAG, "Timeout esperando respuesta de impresion")
                false
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error imprimiendo bitmap: ${e.message}", e)
            false
        }
    }

    /**
     * Imprime el contenido de una vista (convierte a Bitmap primero).
     */
    suspend fun printView(view: View): Boolean {
        // A failed conversion returns false without touching the printer.
        val bitmap = viewToBitmap(view) ?: return false
        return printBitmap(bitmap)
    }

    /**
     * Convierte una vista a Bitmap para impresión.
     */
    fun viewToBitmap(view: View): Bitmap? {
        return try {
            // Medir la vista con el ancho de impresora
            val widthSpec = View.MeasureSpec.makeMeasureSpec(PRINT_WIDTH, View.MeasureSpec.EXACTLY)
            // UNSPECIFIED height lets the view grow as tall as its content, so a long receipt
            // becomes one tall bitmap.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            view.measure(widthSpec, heightSpec)
            // layout must follow measure so draw uses the measured size; content measuring 600 px
            // tall gives a 384x600 bitmap.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)

            // A view measuring zero height makes createBitmap throw, which the catch turns into
            // null.
            val bitmap = Bitmap.createBitmap(
                view.measuredWidth,
                view.measuredHeight,
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            // Filling white first makes transparent parts of the view come out white instead of
            // transparent pixels.
            canvas.drawColor(Color.WHITE)
            view.draw(canvas)

            bitmap
        } catch (e: Exception) {
            Log.e(TAG, "Error convirtiendo view a bitmap: ${e.message}", e)
            null
        }
    }

    /**
     * Crea un layout de impresión con el ancho de la impresora.
     */
    fun createPrintLayout(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // These params apply only once the layout has a parent; viewToBitmap measures with its
            // own exact 384 px spec regardless.
            layoutParams = LinearLayout.LayoutParams(
                PRINT_WIDTH,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Agrega un TextView configurado para impresión térmica.
     */
    fun addTextView(
        layout: LinearLayout,
        text: String,
        textSize: Float = 9f,
        typeface: Int = Typeface.NORMAL,
        gravity: Int = Gravity.START
    ) {
        TextView(context).apply {
            this.text = text
            // The size is in scaled pixels, so the rendered size follows the device's density and
            // font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            // Monospace keeps character widths equal, so the 32-character divider lines stay a
            // fixed width.
            setTypeface(Typeface.MONOSPACE, typeface)
            setTextColor(Color.BLACK)
            this.gravity = gravity
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Padding is in raw pixels: 4 on the left and right, 2 on the top and bottom.
            setPadding(4, 2, 4, 2)
        }.also { layout.addView(it) }
    }

    /**
     * Agrega una línea de texto con dos columnas (ej: "Producto" ... "$10.00").
     */
    fun addTwoColumnText(
        layout: LinearLayout,
        left: String,
        right: String,
        textSize: Float = 9f
    ) {
        // Container horizontal
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        // Columna izquierda (weight 1)
        TextView(context).apply {
            text = left
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            setTypeface(Typeface.MONOSPACE, Typeface.NORMAL)
            setTextColor(Color.BLACK)
            gravity = Gravity.START
            // Zero width with weight 1 makes the left column take whatever space the right column
            // leaves, pushing the right text to the edge.
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
            setPadding(4, 2, 4, 2)
        }.also { container.addView(it) }

        // Columna derecha (wrap content)
        TextView(context).apply {
            text = right
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            setTypeface(Typeface.MONOSPACE, Typeface.NORMAL)
            setTextColor(Color.BLACK)
            gravity = Gravity.END
            // The right column wraps its text, so a long value narrows the left column instead of
            // being cut.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setPadding(4, 2, 4, 2)
        }.also { container.addView(it) }

        // The row is appended only after both columns were added, left before right.
        layout.addView(container)
    }

    /**
     * Agrega una línea divisoria.
     */
    fun addDivider(layout: LinearLayout) {
        // Reuses the 9 sp centered text style, so the divider scales with font settings like other
        // rows.
        addTextView(
            layout,
            "--------------------------------",
            9f,
            Typeface.NORMAL,
            Gravity.CENTER
        )
    }

    /**
     * Agrega una línea doble.
     */
    fun addDoubleDivider(layout: LinearLayout) {
        addTextView(
            layout,
            "================================",
            9f,
            Typeface.NORMAL,
            Gravity.CENTER
        )
    }

    /**
     * Agrega un espacio vacío.
     */
    fun addSpace(layout: LinearLayout, lines: Int = 1) {
        // A count of zero or less adds nothing; each blank line is a single space so the TextView
        // keeps one line's height.
        repeat(lines) {
            addTextView(layout, " ", 9f, Typeface.NORMAL, Gravity.START)
        }
    }
}
