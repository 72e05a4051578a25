/*
 * Shows a print job, stored as a JSON file in the app's files directory, as a picture of the paper
 * ticket. onCreate sets up the views and then processPreviewData, which reads the file, finds the
 * printer it names and sets the paper dimensions. generateTicketImage then turns the job's
 * "impresion" command list into one bitmap in two passes: first it adds up the height, then it
 * draws. All drawing reads the width fields set just before, so their values must be in place
 * before the image is built. Any exception during setup ends in a toast and closes the screen.
 */
package com.belnerel.express.spooler

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R

import java.io.File
import java.io.IOException

import kotlin.math.ceil

import net.glxn.qrgen.android.QRCode

class PrintPreviewActivity : AppCompatActivity() {
    private lateinit var localPOS: LocalPOS
    private lateinit var ticketImageView: ImageView
    private lateinit var scrollView: ScrollView
    private lateinit var closeButton: Button

    /**
     * Characters per text line, taken from the paper size; the 58mm values here are the defaults
     * until processPreviewData sets them.
     */
    private var numeroCaracteres:Int = 32
    /**
     * Full image width in pixels; the paper area is centered in it with marginWidth on each side.
     */
    private var bitmapWidth = 700
    private var paperWidth = 640
    private var marginWidth = 30
    private val charWidth = 20
    /**
     * Pixel height of one normal text line; title-sized text uses 1.5 times this, so 60.
     */
    private val lineHeight = 40
    private val titleTextSize = 48f
    private val normalTextSize = 32f
    private val topMarginLines = 1
    private val bottomMarginLines = 2

    companion object {
        private const val TAG = "PrintPreviewActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so that the layout is inflated with it.
        Globales.setearTema(this)
        setContentView(R.layout.activity_print_preview)

        // Any exception from these steps, in this order, goes to handleException, which ends the
        // activity.
        try {
            initializeViews()
            setupCloseButton()
            setupSystemUI()
            processPreviewData()
        } catch (e: Exception) {
            handleException(e)
        }
    }

    private fun initializeViews() {
        localPOS = LocalPOS.getLocalPOS()
        ticketImageView = findViewById(R.id.ticketImageView)
        scrollView = findViewById(R.id.scrollView)
        closeButton = findViewById(R.id.closeButton)
    }

    private fun setupCloseButton() {
        closeButton.setOnClickListener {
            finish()
        }
    }

    private fun setupSystemUI() {
        // Only full-screen or admin mode hides the system bars.
        if (LocalPOS.getLocalPOS().modoAdmin || LocalPOS.getLocalPOS().pantallaCompleta) {
            hideSystemUI()
        }
    }

    private fun hideSystemUI() {
        // Sticky immersive mode hides the status and navigation bars; a swipe shows them briefly,
        // and then they hide again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    private fun processPreviewData() {
        // Each failure below throws a different exception type, which handleException turns into
        // its own message.
        val fileName = intent.getStringExtra("fileName")
        if (fileName.isNullOrEmpty()) {
            throw IllegalArgumentException("File name is missing")
        }

        val file = File(filesDir, fileName)
        if (!file.exists()) {
            throw IOException("File does not exist: $fileName")
        }

        val jsonContent = file.readText()
        val jsonObject = try {
            Gson().fromJson(jsonContent, JsonObject::class.java)
        } catch (e: JsonParseException) {
            // Rethrown with its own message, so that the JSON branch of handleException catches
            // it.
            throw JsonParseException("Error parsing JSON content", e)
        }

        val printerName = jsonObject.get("impresora")?.asString
            ?: throw IllegalStateException("Printer name not found in JSON")

        // An unknown printer name gives null here, and the else branch then uses the 58mm layout.
        val printer = LocalPOS.getLocalPOS().impresoras.find { it.sNombre == printerName }

        when (printer?.sPapel){
            "80mm" -> {
                numeroCaracteres = 42
                bitmapWidth = 900
                paperWidth = 840
            }

            "58mm" -> {
                numeroCaracteres = 32
                bitmapWidth = 700
                paperWidth = 640
            }

            else -> {
                numeroCaracteres = 32
                bitmapWidth = 700
                paperWidth = 640
            }
        }
        // Both sizes give 30 px: (900 - 840) / 2 or (700 - 640) / 2.
        marginWidth = (bitmapWidth - paperWidth) / 2



        val bitmap = generateTicketImage(jsonObject)
        ticketImageView.setImageBitmap(bitmap)
    }

    //##########################
    //  IMPRESION
    //##########################

    private fun generateTicketImage(jsonObject: JsonObject): Bitmap {
        // With no "impresion" array, both loops are skipped and the result is a blank 120 px
        // strip, made only of the top and bottom margins.
        val impresionArray = jsonObject.getAsJsonArray("impresion")
        // First pass: estimates each command's height so the bitmap can be created once at its
        // final size. The second pass draws with the same rules, so the two must stay in step.
        var totalHeight = lineHeight * (topMarginLines + bottomMarginLines)

        impresionArray?.forEach { comando ->
            val commandObject = comando.asJsonObject
            val metodo = commandObject.get("metodo").asString
            val parametros = commandObject.getAsJsonArray("parametros")

            when (metodo) {
                "imprimirLinea", "imprimirTextoIzquierdaDerecha" -> {
                    val texto = if (metodo == "imprimirTextoIzquierdaDerecha") {
                        val izquierda = parametros[0].asString
                        val derecha = parametros[1].asString
                        Globales.textoIzquierdaDerecha(izquierda, derecha, numeroCaracteres, 10)
                    } else {
                        parametros[0].asString
                    }
                    // Normal text is estimated by character count; for example, 50 characters at
                    // 42 per line gives ceil(1.19) = 2 lines, or 80 px.
                    val lineas = ceil(texto.length.toFloat() / numeroCaracteres).toInt()
                    totalHeight += lineas * lineHeight
                }
                "imprimirTitulo", "imprimirLineaFuenteGrande", "imprimirTotal" -> {
                    val texto = parametros[0].asString
                    val paintTitulo = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        textSize = titleTextSize
                        typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                    }
                    val lineas = contarLineas(texto, paintTitulo)
                    // Title-sized lines are counted by measured pixel width, the same way
                    // drawWrappedText splits them, at 60 px each.
                    totalHeight += lineas * (lineHeight * 1.5).toInt()
                }
                "imprimirBitmap" -> {
                    val base64 = parametros[0].asString
                    val decodedByte = Base64.decode(base64, Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.size)
                    // Images are scaled to the paper width; a 320x100 image on 640 px paper has
                    // scale 2 and adds 200 px.
                    val scale = paperWidth.toFloat() / bitmap.width
                    totalHeight += (bitmap.height * scale).toInt()
                }
                "imprimirQR" -> totalHeight += paperWidth
                "cortarPapel" -> totalHeight += lineHeight
            }
        }

        val bitmap = Bitmap.createBitmap(bitmapWidth, totalHeight, Bitmap.Config.ARGB_8888).apply {
            // With no density set, the canvas draws its pixels one to one, without density
            // scaling.
            density = Bitmap.DENSITY_NONE
        }
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = Typeface.MONOSPACE
        }

        // Second pass: yPos is the running vertical position, and each draw call returns where the
        // next command starts.
        var yPos = lineHeight.toFloat() * topMarginLines

        impresionArray?.forEach { comando ->
            val commandObject = comando.asJsonObject
            val metodo = commandObject.get("metodo").asString
            val parametros = commandObject.getAsJsonArray("parametros")

            when (metodo) {
                "imprimirLinea" -> {
                    val texto = parametros[0].asString
                    val alineacion = parametros[1].asInt
                    paint.textSize = normalTextSize
                    paint.typeface = Typeface.MONOSPACE
                    // alineacion is passed on as a Gravity constant; see drawWrappedText.
                    yPos = drawWrappedText(canvas, texto, paint, yPos, alineacion)
                }
                "imprimirTotal" -> {
                    val texto = parametros[0].asString
                    paint.textSize = titleTextSize
                    paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                    yPos = drawWrappedText(canvas, texto, paint, yPos)
                }
                "imprimirTextoIzquierdaDerecha" -> {
                    val izquierda = parametros[0].asString
                    val derecha = parametros[1].asString
                    // Only the size is set here, so the typeface is whichever one the previous
                    // command left on the shared paint.
                    paint.textSize = normalTextSize
                    val texto = Globales.textoIzquierdaDerecha(izquierda, derecha, numeroCaracteres, 10)
                    yPos = drawWrappedText(canvas, texto, paint, yPos)
                }
                "imprimirLineaFuenteGrande" -> {
                    val texto = parametros[0].asString
                    paint.textSize = titleTextSize
                    paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                    yPos = drawWrappedText(canvas, texto, paint, yPos)
                }
                "imprimirBitmap" -> {
                    val base64 = parametros[0].asString
                    val decodedByte = Base64.decode(base64, Base64.DEFAULT)
                    val bitmapData = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.size).apply {
                        density = Bitmap.DENSITY_NONE
                    }
                    val scale = paperWidth.toFloat() / bitmapData.width
                    val scaledBitmap = Bitmap.createScaledBitmap(
                        bitmapData,
                        paperWidth,
                        (bitmapData.height * scale).toInt(),
                        true
                    )
                    canvas.drawBitmap(scaledBitmap, marginWidth.toFloat(), yPos, null)
                    // Advances by the scaled height, the same value the first pass added.
                    yPos += scaledBitmap.height
                }
                "imprimirTitulo" -> {
                    val titulo = parametros[0].asString
                    val alineacion = parametros[1].asInt
                    paint.textSize = titleTextSize
                    paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                    yPos = drawWrappedText(canvas, titulo, paint, yPos, alineacion)
                }
                "imprimirQR" -> {
                    val texto = parametros[0].asString
                    val qrBitmap = QRCode.from(texto)
                        .withSize(paperWidth, paperWidth)
                        .bitmap().apply {
                            density = Bitmap.DENSITY_NONE
                        }
                    canvas.drawBitmap(qrBitmap, marginWidth.toFloat(), yPos, null)
                    yPos += paperWidth
                }
                "cortarPapel" -> {
                    // The cut mark is a gray line across the full image width, halfway down a
                    // one-line band. The paint goes back to black afterward so later text is drawn
                    // in black.
                    paint.color = Color.GRAY
                    canvas.drawLine(0f, yPos + lineHeight / 2f, bitmapWidth.toFloat(), yPos + lineHeight / 2f, paint)
                    paint.color = Color.BLACK
                    yPos += lineHeight
                }
            }
        }

        return bitmap
    }



    /**
     * Splits text into lines no wider than the paper, draws each one, and returns the baseline y
     * of the last line. Empty text draws nothing and returns startY. The default of 3 equals
     * Gravity.LEFT.
     */
    private fun drawWrappedText(
        canvas: Canvas,
        text: String,
        paint: Paint,
        startY: Float,
        alignment: Int = 3
    ): Float {
        val maxWidth = paperWidth  // Seteado según el papel
        val lines = mutableListOf<String>()
        var remainingText = text

        while (remainingText.isNotEmpty()) {
            // breakText counts how many leading characters fit within maxWidth at the paint's
            // current size and typeface.
            val substringLength = paint.breakText(remainingText, true, maxWidth.toFloat(), null)
            lines.add(remainingText.substring(0, substringLength))
            remainingText = remainingText.substring(substringLength)
        }

        var y = startY
        lines.forEach { line ->
            val x = when (alignment) {
                // Centering uses the whole image width; for example, a 300 px line on a 900 px
                // image starts at 450 - 150 = 300.
                Gravity.CENTER -> (bitmapWidth / 2f) - (paint.measureText(line) / 2)
                Gravity.LEFT -> marginWidth.toFloat()
                Gravity.RIGHT -> (bitmapWidth - marginWidth - paint.measureText(line))
                else -> marginWidth.toFloat()
            }
            // y is advanced before drawText because drawText takes the baseline, not the top of
            // the line. The step is 60 px only when the size equals titleTextSize.
            y += if (paint.textSize == titleTextSize) lineHeight * 1.5f else lineHeight.toFloat()
            canvas.drawText(line, x, y, paint)
        }
        return y
    }

    /**
     * Uses the same breakText splitting as drawWrappedText, so the first pass estimates title
     * heights to match what is drawn.
     */
    private fun contarLineas(text: String, paint: Paint): Int {
        var count = 0
        var remaining = text
        while (remaining.isNotEmpty()) {
            remaining = remaining.substring(paint.breakText(remaining, true, paperWidth.toFloat(), null))
            count++
        }
        return count
    }

    private fun handleException(e: Exception) {
        Log.e(TAG, "Error in PrintPreviewActivity", e)
        // The first branch whose type matches wins; any other exception type gets the generic
        // message.
        val errorMessage = when (e) {
            is IllegalArgumentException -> "Error: Missing file name"
            is IOException -> "Error: File not found"
            is JsonParseException -> "Error: Invalid JSON"
            is IllegalStateException -> "Error: Missing printer information"
            else -> "Unknown error while processing preview"
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        // The activity closes after any setup failure, so no half-built preview is left on screen.
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
