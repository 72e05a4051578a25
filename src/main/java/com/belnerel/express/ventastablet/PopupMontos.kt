package com.belnerel.express.ventastablet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.PedidositemsDao
import com.belnerel.express.databinding.ContentActivityMontosBinding
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.VentaViewModel
import java.text.DecimalFormatSymbols
import kotlin.math.truncate

class PopupMontos(val context: Context) : PopupWindow(context) {
    private var buttonSelectedListener: PopupNumerico.ButtonSelectedListener? = null
    private var primerIngreso = true
    private var buttonSeleccionado: Int = -1
    private var isNew: Boolean = false
    private var localPOS: LocalPOS = LocalPOS.getLocalPOS()
    private var view: View? = null
    private var separatorChar: Char = '.'
    private lateinit var id: String
    private lateinit var binding: ContentActivityMontosBinding
    private lateinit var pedidositemsDao: PedidositemsDao
    // Declaración antes de su uso
    private lateinit var ventaViewModel: VentaViewModel
    private lateinit var item: RengVentas
    private lateinit var nombreTextView: TextView
    private lateinit var descripcionEditText: EditText
    private lateinit var nombreOriginal: String
    companion object {
        const val BUTTON_CANTIDAD = 0
        const val BUTTON_PRECIO = 1
        const val BUTTON_DESCUENTO_PORCENTUAL = 2
        const val BUTTON_DESCUENTO_FIJO = 3
        const val BUTTON_SUBTOTAL = 4
    }
    fun setButtonSelectedListener(buttonSelectedListener: PopupNumerico.ButtonSelectedListener) {
        this.buttonSelectedListener = buttonSelectedListener
    }
     /**
      * Builds the whole popup and sets every lateinit field, so it must run before the popup is
      * shown or any key is pressed.
      */
     fun setParams(id: String, isNew: Boolean, buttonSeleccionado: Int) {
        this.id = id
        this.isNew = isNew
        this.buttonSeleccionado = buttonSeleccionado
        onCreate()
    }
    fun onCreate() {
        separatorChar = DecimalFormatSymbols.getInstance().decimalSeparator
        binding = ContentActivityMontosBinding.inflate(LayoutInflater.from(context))
        descripcionEditText = binding.editConcepto // Usar el campo de edición de texto ya existente
        descripcionEditText.visibility = View.GONE // Ocultar el campo de edición de texto inicialmente
        nombreTextView = binding.textViewNombre
        // Obtiene el DAO de items desde la instancia de la base de datos
        val db = ExpressRoomDatabase.getDatabase(context)!!
        pedidositemsDao = db.pedidositemsDao()
        // Obtiene el ViewModel
        ventaViewModel = VentaViewModel.getVentaViewModel(null)
        // This throws if no line in the sale has this id.
        item = ventaViewModel.renglones.firstOrNull { it.idrenglon == id }!!

        // The product type overrides the button passed in. U and S always edit the price with an
        // editable name, and P always edits the quantity.
        if (item.stipoproducto == "U" || item.stipoproducto == "S") {
            nombreTextView.visibility = View.GONE
            // Mostrar el campo de edición de texto y ocultar el TextView
            descripcionEditText.visibility = View.VISIBLE
            // Mostrar el nombre del producto en el campo de edición de texto
            descripcionEditText.setText(item.snombre)
            // Guarda el nombre original del producto
            nombreOriginal = item.snombre
            // si es un producto U o S, forzar a BUTTON_PRECIO
            buttonSeleccionado = BUTTON_PRECIO
        }
        // si es un producto P, forzar a 0
        if (item.stipoproducto == "P") {
            buttonSeleccionado = BUTTON_CANTIDAD
        }
        binding.textViewNombre.text = item.snombre
        when (buttonSeleccionado) {
            BUTTON_CANTIDAD -> {
                if (item.fraccionado) {
                    inicializarTextoPrecioRubro(item.rcantidad)
                } else {
                    inicializarTextoPrecioRubro(item.rcantidad)
                }
            }
            BUTTON_PRECIO -> {
                inicializarTextoPrecioRubro(item.rpreciou)
            }
            BUTTON_DESCUENTO_PORCENTUAL -> {
                inicializarTextoPrecioRubro(item.discount)
            }
            BUTTON_SUBTOTAL -> {
                inicializarTextoPrecioRubro(item.rcantidad * item.rpreciou)
            }
        }
        val buttonAceptar = binding.buttonAceptar
        inicializarPopupNumerico()
        buttonAceptar.setOnClickListener {
            // Manejar el evento de clic en el botón Aceptar
            buttonSelectedListener?.let { listener ->
                // En productos U o S, tomar el nombre del campo de edición de texto
                if (item.stipoproducto == "U" || item.stipoproducto == "S") {
                    item.snombre = descripcionEditText.text.toString()
                    // An empty description restores the original name instead of leaving the line
                    // unnamed.
                    if (descripcionEditText.text.toString() == "") {
                        item.snombre = nombreOriginal
                    }
                    // Run after the name changes, since it is derived from it.
                    item.calcularIniciales()
                }
                listener.onAceptar(item)
            }
            // The popup closes even when no listener is set, and in that case the item is not
            // passed back.
            dismiss()
        }
        view = binding.root
        setContentView(view)
        setButtons()
    }

    /**
     * Applies the typed amount to whichever field was chosen, then refreshes the item and notifies
     * the listener.
     */
    fun actualizarValor() {
        val montoD = obtenerPrecioRubro()
        when (buttonSeleccionado) {
            BUTTON_CANTIDAD -> {
                if (item.fraccionado) {
                    item.rcantidad = montoD
                } else {
                    // A quantity that is not fractional loses its cents. The display is rewritten
                    // so that it matches the stored quantity.
                    item.rcantidad = truncate(montoD)
                    inicializarTextoPrecioRubro(item.rcantidad)
                }
            }
            BUTTON_PRECIO -> {
                item.seteaPrecio(montoD)
            }
            BUTTON_DESCUENTO_PORCENTUAL -> {
                ventaViewModel.seteaDescuentoPorcentual(item.idrenglon, montoD)
            }
            BUTTON_DESCUENTO_FIJO -> {
               ventaViewModel.seteaDescuentoValor(item.idrenglon, montoD)
            }
            BUTTON_SUBTOTAL -> {
                // The quantity is derived as subtotal divided by unit price, so a zero price is
                // refused with a message and the quantity is left unchanged. For example, 100.00
                // at a price of 25 gives 4.
                if (item.rpreciou == 0.0) {
                    Toast.makeText(context, R.string.amounts_subtotal_toast, Toast.LENGTH_LONG).show()
                } else {
                    if (item.fraccionado) {
                        item.rcantidad = montoD / item.rpreciou
                    } else {
                        item.rcantidad = truncate(montoD / item.rpreciou)
                    }
                }
            }
        }
        setButtons()
    }
    /**
     * The item is recalculated before the listener is told about the change.
     */
    fun setButtons() {
        item.onChangeData()
        buttonSelectedListener?.let { listener ->
            listener.onButtonSelected(0.0)
        }
    }
    private fun inicializarPopupNumerico() {
        binding.button0.setOnClickListener { clickPopupNumerico("0") }
        binding.button1.setOnClickListener {   clickPopupNumerico("1") }
        binding.button2.setOnClickListener {   clickPopupNumerico("2") }
        binding.button3.setOnClickListener {   clickPopupNumerico("3") }
        binding.button4.setOnClickListener {clickPopupNumerico("4") }
        binding.button5.setOnClickListener { clickPopupNumerico("5") }
        binding.button6.setOnClickListener {   clickPopupNumerico("6") }
        binding.button7.setOnClickListener { clickPopupNumerico("7") }
        binding.button8.setOnClickListener {   clickPopupNumerico("8") }
        binding.button9.setOnClickListener {  clickPopupNumerico("9") }
        binding.buttonBorrar.setOnClickListener { clickPopupNumerico("x") }
    }
    // Método para inicializar el texto del precio del rubro
    private fun inicializarTextoPrecioRubro(num: Double) {
        val enteros: Int = num.toInt()
        // parte decimal expresada en centésimos
        val decimales = Math.round((num - enteros) * 100).toInt()
        binding.textViewImporte.text = enteros.toString().padStart(1, '0')
        binding.textViewImporteDecimales.text = decimales.toString().padStart(2, '0')
    }
    // Método para separar el texto del precio del rubro
    private fun separarTextoPrecioRubro(texto: String) {
        val enteros: String
        val decimales: String
        if (texto.length > 1) {
            enteros = texto.substring(0, texto.length - 2)
            decimales = texto.substring(texto.length - 2, texto.length)
        } else {
            enteros = ""
            decimales = texto
        }
        // actualizar los campos de texto
        binding.textViewImporte.text = enteros.padStart(1, '0')
        binding.textViewImporteDecimales.text = decimales.padStart(2, '0')
    }
    // Método para manejar el clic en los botones del teclado
    private fun clickPopupNumerico(num: String) {
        val textViewImporte = binding.textViewImporte.text
        val textViewImporteDecimales = binding.textViewImporteDecimales.text
        var importe_total = textViewImporte.toString() + textViewImporteDecimales
        // Elimina los ceros a la izquierda (Zero-Left-Justify) para no acumular ceros al borrar
        importe_total = importe_total.trimStart('0')
        // The first key press replaces the value loaded in onCreate instead of appending to it.
        if (primerIngreso) {
            primerIngreso = false
            importe_total = ""
        }
        if (num == "x") {
            if (importe_total.isNotEmpty()) {
                importe_total = importe_total.substring(0, importe_total.length - 1)
            }
        } else if (buttonSeleccionado == BUTTON_CANTIDAD && !item.fraccionado) {
            // A whole quantity shows no cents, so the digit goes in before its two zero decimals.
            importe_total = importe_total.dropLast(2) + num + "00"
        } else {
            importe_total += num
        }
        // separar el texto del precio del rubro
        separarTextoPrecioRubro(importe_total)

        // actualiza la venta
        actualizarValor()
    }
    /**
     * Rebuilds the amount from both views, so "123" and "45" give 123.45.
     */
    private fun obtenerPrecioRubro(): Double {
        val importe = binding.textViewImporte.text.toString()
        val importeDecimales = binding.textViewImporteDecimales.text.toString()
        val montoD = Globales.GetDecimalStringAnyLocaleAsDouble(importe)
        val montoD2 = Globales.GetDecimalStringAnyLocaleAsDouble(importeDecimales)
        return montoD + (montoD2 / 100)
    }
}
