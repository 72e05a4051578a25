package com.belnerel.express.registradora

import android.alx.PtUtil
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.text.InputFilter
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.recibos.ReembolsarViewModel
import com.belnerel.express.recibos.ReembolsoItem
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

class ReembolsarSam4sActivity : AppCompatActivity() {

    // Variables para el modal de cantidad SAM4S
    private var modalCantidadDialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * -1 means no row is selected.
     */
    private var selectedItemPosition = -1
    /**
     * Must be assigned before the quantity dialog opens, because that dialog saves this handler
     * and swaps in its own.
     */
    private lateinit var handlerKeyOff: Handler

    private lateinit var reembolsarViewModel: ReembolsarViewModel

    // Configuración de impresión SAM4S
    private val sam4sPrintSize = 14
    private val sam4sPrintFont = "zebrafc.ttf"
    /**
     * Sets the wrap, divisor and padding width for every printed line. It is fixed once when the
     * activity is constructed.
     */
    private val sam4sNumeroCaracteres = when {
        Globales.esSAM4SPT282() -> 32  // PT282: 32 caracteres
        Globales.esSAM4SBES() -> 42    // BES: 42 caracteres
        else -> 40                     // Estándar: 40 caracteres
    }

    private val localPOS = LocalPOS.getLocalPOS()

    /**
     * Copia la fuente SAM4S desde assets a la carpeta ttf si aún no existe
     */
    private fun ensureSam4sFont() {
        try {
            val file = File(getSam4sTtfPath(sam4sPrintFont))
            val parentFile = file.parentFile
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs()
            }
            // The font is copied only when the file is missing. The parent folder is created first
            // because FileOutputStream does not create directories.
            if (file.exists()) {
                return
            }
            assets.open(sam4sPrintFont).use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            // Copy errors are only logged. Later print calls still pass the same path whether or
            // not the file exists.
            Log.e("ReembolsarSAM4SActivity", "ensureSam4sFont() -> error copiando fuente: ${e.message}")
        }
    }

    /**
     * Ruta de la fuente dentro de la carpeta ttf de la app
     */
    private fun getSam4sTtfPath(name: String): String {
        return filesDir.absolutePath + File.separator + "ttf" + File.separator + name
    }

    /**
     * Configura el espaciado de línea específico para SAM4S
     */
    private fun sam4sConfigurarEspaciado() {
        try {
            // Line spacing is changed only on SAM4S models.
            if (Globales.esSAM4S()) {
                PtUtil.setPrinterLineSpace(3)
            }
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sConfigurarEspaciado() -> error: ${e.message}")
        }
    }

    /**
     * Función general para imprimir líneas en impresoras SAM4S
     */
    private fun sam4sImprimirLinea(texto: String, gravedad: Int = Gravity.START) {
        // Needed because the wrapper emits nothing for empty text (split gives [""], which is
        // blank). Without it, an empty line would print nothing at all.
        if (texto.isEmpty()) {
            PtUtil.printerString("\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
            return
        }

        try {
            sam4sImprimirTextoAlineadoMultilinea(texto, sam4sNumeroCaracteres, gravedad) { linea ->
                when (gravedad) {
                    Gravity.START -> PtUtil.setPrinterAlignType(0)
                    Gravity.CENTER -> PtUtil.setPrinterAlignType(1)
                    Gravity.END -> PtUtil.setPrinterAlignType(2)
                    else -> PtUtil.setPrinterAlignType(0)
                }
                PtUtil.printerString(linea + "\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
            }
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirLinea() -> error: ${e.message}")
        }
    }

    /**
     * Función auxiliar para imprimir de manera aligned y con saltos de línea
     */
    private fun sam4sImprimirTextoAlineadoMultilinea(
        texto: String,
        totalCaracteres: Int,
        gravedad: Int,
        accion: (String) -> Unit
    ) {
        // Splitting on a single space means runs of spaces produce empty words, which add extra
        // separators inside the current line.
        val palabras = texto.split(" ")
        var lineaActual = ""

        palabras.forEach { palabra ->
            val separador = if (lineaActual.isEmpty()) "" else " "
            val siguienteSegmento = "$separador$palabra"

            // A word longer than the width is never split. It ends up alone on a line that is
            // wider than totalCaracteres.
            if ((lineaActual + siguienteSegmento).trim().length > totalCaracteres) {
                sam4sAgregarLineaAlineada(lineaActual.trim(), gravedad, totalCaracteres, accion)
                lineaActual = palabra
            } else {
                lineaActual += siguienteSegmento
            }
        }

        if (lineaActual.isNotBlank()) {
            sam4sAgregarLineaAlineada(lineaActual.trim(), gravedad, totalCaracteres, accion)
        }
    }

    /**
     * Función auxiliar para agregar líneas alineadas al buffer de impresión
     */
    private fun sam4sAgregarLineaAlineada(
        linea: String,
        gravedad: Int,
        totalCaracteres: Int,
        accion: (String) -> Unit
    ) {
        // Negative when the line is wider than the paper, so CENTER gets no padding and padStart
        // leaves the line as is. For example, width 32 and a 20-character line give 12, so CENTER
        // prepends 6 spaces and END prepends 12.
        val espaciosArriba = totalCaracteres - linea.length
        val lineaAlineada = when (gravedad) {
            Gravity.CENTER -> {
                val padding = if (espaciosArriba > 0) espaciosArriba / 2 else 0
                (" ".repeat(padding) + linea)
            }
            // Right alignment is done by padding, so the printed width must match
            // sam4sNumeroCaracteres for the text to reach the edge.
            Gravity.END -> linea.padStart(totalCaracteres)
            else -> linea
        }
        accion(lineaAlineada)
    }

    /**
     * Función auxiliar para imprimir divisores
     */
    private fun sam4sImprimirDivisor(caracter: Char) {
        try {
            // The divisor fills exactly one line at the current paper width.
            val divisorRepetido = caracter.toString().repeat(sam4sNumeroCaracteres)
            PtUtil.printerString(divisorRepetido + "\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirDivisor() -> error: ${e.message}")
        }
    }

    /**
     * Función auxiliar para imprimir texto alineado izquierda-derecha
     */
    private fun sam4sImprimirTextoIzquierdaDerecha(izquierda: String, derecha: String) {
        try {
            val linea = Globales.textoIzquierdaDerecha(izquierda, derecha, sam4sNumeroCaracteres, 8)
            PtUtil.printerString(linea + "\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirTextoIzquierdaDerecha() -> error: ${e.message}")
        }
    }

    /**
     * Función auxiliar para imprimir línea de total
     */
    private fun sam4sImprimirTotal(texto: String) {
        try {
            // Bold and center are restored after the line only if nothing throws in between.
            PtUtil.setPrinterBold(true)
            PtUtil.setPrinterAlignType(1) // Centrado
            PtUtil.printerString(texto + "\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
            PtUtil.setPrinterAlignType(0) // Volver a izquierda
            PtUtil.setPrinterBold(false)
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirTotal() -> error: ${e.message}")
        }
    }

    /**
     * Función auxiliar para imprimir código QR como imagen en impresoras SAM4S
     * @param texto El contenido del QR a generar
     * @param tamanoPixeles Tamaño del QR en píxeles (por defecto 350)
     */
    private fun sam4sImprimirQRComoImagen(texto: String, tamanoPixeles: Int = 350) {
        try {
            // Generar el QR como bitmap
            val qrCodeWriter = QRCodeWriter()
            // The matrix is indexed as [x, y] and every pixel is written, so the bitmap needs no
            // clearing. At 350 pixels that is 122,500 setPixel calls.
            val bitMatrix = qrCodeWriter.encode(texto, BarcodeFormat.QR_CODE, tamanoPixeles, tamanoPixeles)
            val bitmap = Bitmap.createBitmap(tamanoPixeles, tamanoPixeles, Bitmap.Config.RGB_565)

            for (x in 0 until tamanoPixeles) {
                for (y in 0 until tamanoPixeles) {
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }

            // Configurar alineación central y imprimir la imagen
            PtUtil.setPrinterAlignType(1) // Centrado
            // Any nonzero result counts as a failed image print and falls back to the native QR
            // call below. The blank line after the image has already been printed by then.
            val resultado = PtUtil.printerPicture(bitmap, -1, -1)
            PtUtil.setPrinterAlignType(0) // Volver a izquierda

            // Salto de línea después del QR
            PtUtil.printerString("\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))

            // Liberar memoria del bitmap
            bitmap.recycle()

            // Si la impresión como imagen falla, usar método de texto como respaldo
            if (resultado != 0) {
                sam4sImprimirQR(texto)
            }
        } catch (e: Exception) {
            // Errors from encoding or from printing the image both take the same text fallback.
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirQRComoImagen() -> error: ${e.message}")
            // Fallback: usar método de texto si algo falla
            sam4sImprimirQR(texto)
        }
    }

    /**
     * Función auxiliar para imprimir código QR en impresoras SAM4S (método tradicional de texto)
     */
    private fun sam4sImprimirQR(texto: String) {
        try {
            // Usar la API nativa PtUtil para imprimir QR
            PtUtil.setPrinterAlignType(1) // Centrado
            PtUtil.printQR(texto, 4)
            PtUtil.setPrinterAlignType(0) // Volver a izquierda
            
            // Salto de línea después del QR
            PtUtil.printerString("\n", sam4sPrintSize, getSam4sTtfPath(sam4sPrintFont))
        } catch (e: Exception) {
            Log.e("ReembolsarSAM4SActivity", "sam4sImprimirQR() -> error: ${e.message}")
        }
    }

    /**
     * Función auxiliar para obtener letra de comprobante
     */
    private fun obtenerLetraComprobante(venta: Ventas, cliente: Clientes): String {
        // Any code not listed, including FCM and NCM, yields "B".
        return when(venta.idtipodoc) {
            "FCA", "NCA" -> "A"
            "FCB", "NCB" -> "B"
            "FCC", "NCC" -> "C"
            "FCM", "NCM" -> "B" // FCM y NCM se tratan como tipo B
            else -> "B" // Por defecto B
        }
    }

    /**
     * Función auxiliar para obtener tipo de comprobante según el tipo de documento
     */
    private fun obtenerTipoComprobante(idTipoDoc: String): String {
        return when(idTipoDoc) {
            "FCA" -> "Tipo 6"  // Factura A
            "FCB" -> "Tipo 6"  // Factura B  
            "FCC" -> "Tipo 6"  // Factura C
            "FCM" -> "Tipo 6"  // Factura M
            "NCA" -> "Tipo 3"  // Nota de crédito A
            "NCB" -> "Tipo 8"  // Nota de crédito B
            "NCC" -> "Tipo 13" // Nota de crédito C
            "NCM" -> "Tipo 8"  // Nota de crédito M
            else -> "Comprobante" // Por defecto
        }
    }

    /**
     * Función auxiliar para obtener el nombre del cajero actual
     */
    private fun obtenerNombreCajeroActual(): String {
        return if (Globales.esSAM4S()) {
            val sharedPref = getSharedPreferences("CajeroSession", MODE_PRIVATE)
            // Falls back to cashier 1 when no session value is stored.
            val idCajero = sharedPref.getInt("cajero_actual", 1)
            CajerosHelper.getNombreFormateado(this, idCajero)
        } else {
            "" // Para otras impresoras no se usa el nombre del cajero
        }
    }

    /**
     * Función auxiliar para crear un Producto temporal desde un Ventasitems
     * Usado cuando el producto no está en la base de datos
     */
    private fun crearProductoDesdeVentaItem(ventaItem: Ventasitems, itemSeleccionado: ReembolsoItem): Productos {
        // Si venta_item.idproducto es null, usar un ID sintético estable por ítem.
        val idproductoReal = ventaItem.idproducto ?: "NC_${ventaItem.id}"

        // Name priority is the sale item's concept, then the selected item's name, then a fixed
        // placeholder.
        val nombreFinal = when {
            !ventaItem.sconcepto.isNullOrBlank() -> ventaItem.sconcepto!!
            itemSeleccionado.SNombre.isNotBlank() -> itemSeleccionado.SNombre
            else -> "Producto sin catálogo"
        }

        // A blank value counts as missing, so the company is taken from the sale, then the local
        // POS, then "1".
        val idempresa = reembolsarViewModel.venta?.idempresa?.takeIf { it.isNotBlank() }
            ?: localPOS.idEmpresa.takeIf { it.isNotBlank() }
            ?: "1"

        val productoTemporal = Productos(
            idproducto = idproductoReal,
            idempresa = idempresa,
            scodigoprod = idproductoReal, // Usar el mismo código para identificación
            snombre = nombreFinal,
            rpreciou = ventaItem.rpreciou
        ).apply {
            // Los IDs con prefijo DEPT_ se marcan como "S", el resto como "P"
            stipoproducto = if (idproductoReal.startsWith("DEPT_", true)) "S" else "P"
            // Tax and cost come from the sold item, so a refund of a product not in the catalog
            // keeps the original rates.
            rporciva = ventaItem.rporciva
            rporcdgr = ventaItem.rporcdgr
            rvalorimpinterno = ventaItem.rvalorimpinterno
            rcostou = ventaItem.rcostou
        }
        
        // Logs the raw idproducto, which may be null when the synthetic NC_ id was used.
        Log.w("ReembolsarSAM4SActivity", "crearProductoDesdeVentaItem() -> producto ${ventaItem.idproducto} no encontrado, usando fallback con nombre='${productoTemporal.snombre}' iva=${productoTemporal.rporciva}")
        return productoTemporal
    }

    private fun mostrarDialogCantidadSAM4S(ventaItem: ReembolsoItem) {
        try {
            Log.d("ReembolsarSAM4SActivity", "Mostrando dialog cantidad SAM4S para: ${ventaItem.SNombre}")
            
            val layoutInflater = android.view.LayoutInflater.from(this)
            val dialogCantidad = layoutInflater.inflate(R.layout.dialog_editar_item, null)

            // Referencias UI (usando IDs existentes)
            val tvTituloEdicion = dialogCantidad.findViewById<android.widget.TextView>(R.id.tvTituloEdicion)
            val editCantidad = dialogCantidad.findViewById<android.widget.EditText>(R.id.editCantidad)
            val tvTotalCalculado = dialogCantidad.findViewById<android.widget.TextView>(R.id.tvTotalCalculado)
            val btnGuardarEdicion = dialogCantidad.findViewById<android.widget.Button>(R.id.btnGuardarEdicion)
            val btnCancelarEdicion = dialogCantidad.findViewById<android.widget.Button>(R.id.btnCancelarEdicion)
            
            // Referencias adicionales para ocultar campos no necesarios en reembolsos
            val editNombreProducto = dialogCantidad.findViewById<android.widget.EditText>(R.id.editNombreProducto)
            val editPrecioUnitario = dialogCantidad.findViewById<android.widget.EditText>(R.id.editPrecioUnitario)

            // Ocultar campos de nombre y precio - solo necesitamos cambiar cantidad en reembolsos
            editNombreProducto?.visibility = View.GONE
            editPrecioUnitario?.visibility = View.GONE

            // Configurar título
            tvTituloEdicion.text = getString(R.string.sales_item_quantity)

            // Configurar solo el campo de cantidad
            editCantidad.setText(Globales.formatearDecimales(ventaItem.reembolsarCantidad))
            editCantidad.isFocusable = true
            editCantidad.isFocusableInTouchMode = true
            
            // Configurar teclado según preferencia del usuario
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
            val usarTecladoVirtual = sharedPref.getBoolean("sam4s_virtual_keyboard_enabled", false)
            
            if (usarTecladoVirtual) {
                // Modo teclado virtual - habilitado: permitir InputConnection para abrir teclado SAM4S
                editCantidad.inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
                editCantidad.showSoftInputOnFocus = true
            } else {
                // Modo teclado físico - deshabilitado: bloquear InputConnection
                editCantidad.setRawInputType(android.text.InputType.TYPE_NULL)
                // With the setting off (the default), no soft keyboard opens and input comes only
                // through the key handler.
                editCantidad.showSoftInputOnFocus = false
            }
            
            // Solo dígitos y un único punto decimal
            editCantidad.filters = arrayOf(InputFilter { source, _, _, dest, dstart, dend ->
                if (source.matches(Regex("[0-9.]*"))) {
                    // Rebuilds the whole resulting text, not just the inserted chunk, so a second
                    // '.' is rejected even when it comes alone. "12.5" plus "." gives "12.5.",
                    // which is rejected. A chunk with any other character is dropped entirely.
                    // Returning null keeps the input, and "" discards it.
                    val sb = StringBuilder(dest).apply { replace(dstart, dend, source.toString()) }
                    if (sb.count { it == '.' } > 1) "" else null
                } else ""
            })

            // Variables de foco manual
            val buttonFocused = Ref.IntRef() // 0=ninguno, 1=guardar, 2=cancelar
            val buttons = arrayOf(btnGuardarEdicion, btnCancelarEdicion)
            val focusedButtonIndex = Ref.IntRef()

            // Event listeners para botones
            btnGuardarEdicion.setOnClickListener { view ->
                onGuardarClick(editCantidad, this, ventaItem, view)
            }

            // Cancelling unchecks the item and redraws the row at selectedItemPosition, so that
            // position must be set before the dialog opens.
            btnCancelarEdicion.setOnClickListener {
                ventaItem.checked = false // Desmarcar si cancela
                updateItemDisplay(selectedItemPosition)
                modalCantidadDialog?.dismiss()
            }

            // Variables para referencias en lambdas
            val currentActivity = this

            // Crear dialog
            modalCantidadDialog = AlertDialog.Builder(this)
                .setView(dialogCantidad)
                .setCancelable(true)
                .setOnKeyListener { _, keyCode, _ ->
                    // Manejar tecla back directamente en el dialog
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        modalCantidadDialog?.dismiss()
                        true
                    } else false
                }
                .create()

            // Configurar immersive mode
            modalCantidadDialog?.window?.decorView?.systemUiVisibility = 
                (android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN)

            // Guardar el handler actual para restaurarlo al cerrar el modal
            val originalHandler = handlerKeyOff
            // The handler runs on the main looper because it touches views and the input method.
            val mainLooper = android.os.Looper.getMainLooper()
            
            // Handler personalizado para el control manual del modal
            handlerKeyOff = object : android.os.Handler(mainLooper) {
                override fun handleMessage(msg: android.os.Message) {
                    val int = msg.what
                    val im = currentActivity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Si aparece el teclado (evento 19), tomarle foco y cerrarlo
                    if (int == 19) {
                        editCantidad.requestFocus()
                        im.hideSoftInputFromWindow(editCantidad.windowToken, 0)
                    } 
                    // Si aparece el teclado (evento 12), solo hacerle foco sin cerrarlo
                    else if (int == 12) {
                        editCantidad.requestFocus()
                    } 
                    // Si cerró el teclado (evento 11), hacerle foco
                    else if (int == 11) {
                        editCantidad.requestFocus()
                    } 
                    // Si recibe la notificación de volver al menú anterior, cierra el dialog
                    else if (msg.what == 0) {
                        // Relies on the dialog still existing. The dismiss listener swaps this
                        // handler out once it closes.
                        modalCantidadDialog!!.dismiss()
                    } 
                    // Si es un evento de tecla (Details o Enter)
                    else if (msg.what == 1) {
                        // The message object must be a String holding an integer. Otherwise the
                        // cast or toInt() below throws inside the handler.
                        val key = msg.obj as String
                        // Each key message flips buttonFocused between 0 (quantity field) and 1
                        // (buttons) before the key is handled, so the key acts on the new state.
                        // For example, starting at 0, the first "1" sees 1 and inserts a decimal
                        // point.
                        buttonFocused.element = buttonFocused.element xor 1

                        actualizarFoco(buttonFocused, editCantidad, currentActivity, buttons, focusedButtonIndex)
                        when (key) {
                            "1" -> {
                                val inputConnection =
                                    editCantidad.onCreateInputConnection(android.view.inputmethod.EditorInfo())
                                if (buttonFocused.element == 0) {
                                    // Deletes the one character before the cursor.
                                    inputConnection.deleteSurroundingText(1, 0)
                                } else {
                                    // A decimal point is added only to a nonempty field with none
                                    // yet, so the value never starts with '.'.
                                    if (!editCantidad.text.contains(".") && editCantidad.text.length > 0)
                                        inputConnection.commitText(".", 1)
                                }
                            }
                            "2" -> {
                                // Key "2" moves between Guardar and Cancelar only while the
                                // buttons have focus.
                                if (buttonFocused.element == 1) {
                                    focusedButtonIndex.element = if (focusedButtonIndex.element == 0) 1 else 0
                                    // Actualizar foco después de cambiar índice
                                    actualizarFoco(buttonFocused, editCantidad, currentActivity, buttons, focusedButtonIndex)
                                }
                            }
                        }
                        when (key.toInt()) {
                            2 -> editCantidad.requestFocus()
                            3 -> {
                                if (buttonFocused.element == 1) {
                                    onGuardarClick(editCantidad, currentActivity, ventaItem, buttons[0])
                                }
                            }
                            4-> {
                                editCantidad.requestFocus()
                            }
                        }
                    }
                    super.handleMessage(msg)
                }
            }
            Log.d("ReembolsarSAM4SActivity", "Handler del modal configurado")

            // Every way of closing clears the dialog reference and puts the activity's previous
            // handler back, so key messages stop reaching this field.
            modalCantidadDialog?.setOnDismissListener {
                modalCantidadDialog = null
                // Restaurar handler original al cerrar
                handlerKeyOff = originalHandler
                Log.d("ReembolsarSAM4SActivity", "Handler original restaurado")
            }

            // Configurar tamaño del dialog
            modalCantidadDialog?.window?.let { window ->
                val metrics = resources.displayMetrics
                // The dialog takes 95% of the width and 85% of the height. For example, 1280x800
                // gives 1216x680.
                val ancho = (metrics.widthPixels * 0.95).toInt()
                val alto = (metrics.heightPixels * 0.85).toInt()
                
                window.setLayout(ancho, alto)
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }

            // Mostrar dialog
            modalCantidadDialog?.show()
            
            // Resetear variables de foco y establecer estado inicial correcto
            buttonFocused.element = 0 // Foco inicial: completamente neutro
            // Reset after show() so the dialog always opens with the field focused and the first
            // button as the index, whatever state came before.
            focusedButtonIndex.element = 0 // Reset índice de botones
            
            // Aplicar foco inicial según el estado
            actualizarFoco(buttonFocused, editCantidad, this, buttons, focusedButtonIndex)

            // Calcular total inicial
            actualizarTotal(editCantidad, ventaItem, tvTotalCalculado)

            // Dar foco al campo de cantidad con todo el texto seleccionado tras mostrar el dialog
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                try {
                    // Posted 300 ms after show() so focus and selection apply once the dialog
                    // window is up. Selecting all lets the first key press replace the old
                    // quantity.
                    editCantidad.requestFocus()
                    editCantidad.selectAll()
                    
                    Log.d("ReembolsarSAM4SActivity", "Foco establecido en editCantidad - Texto: '${editCantidad.text}'")
                } catch (e: Exception) {
                    Log.e("ReembolsarSAM4SActivity", "Error estableciendo foco: ${e.message}")
                }
            }, 300)
            
            Log.d("ReembolsarSAM4SActivity", "Dialog cantidad SAM4S mostrado correctamente")

        } catch (e: Exception) {
            // Any failure while building the dialog is logged and shown as a toast instead of
            // ending the activity.
            Log.e("ReembolsarSAM4SActivity", "Error mostrando dialog cantidad SAM4S: ${e.message}", e)
            Toast.makeText(this, "Error mostrando editor: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
    
}
