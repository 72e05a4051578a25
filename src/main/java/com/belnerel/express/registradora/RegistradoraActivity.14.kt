package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.VentaViewModel

class RegistradoraActivity : AppCompatActivity() {
    private lateinit var ventaViewModel: VentaViewModel
    private lateinit var pluAdapter: PLUAdapter
    private lateinit var handlerKeyOff: Handler
    private var modalDescuento: AlertDialog? = null

    /**
     * DESCUENTO - abre modal para aplicar descuento
     *
     * Aplica el descuento al producto seleccionado o, si no hay selección, al total.
     * Permite elegir entre descuento en $ o en %.
     */
    private fun navigateToDiscount() {
        try {
            if (ventaViewModel.renglones.isEmpty()) {
                Toast.makeText(this, getString(R.string.no_hay_productos_para_aplicar_descuento), Toast.LENGTH_SHORT).show()
                return
            }

            // Obtener el producto seleccionado (si hay)
            val selectedPosition = pluAdapter.getSelectedPosition()
            // getSelectedPosition() returns -1 when no row is selected, and then the discount
            // targets the sale total instead of a single row.
            val esTotal = selectedPosition == -1
            val ventas: RengVentas? = if (!esTotal) {
                // This assumes selectedPosition is a valid index into renglones. An out-of-range
                // value throws here, and the catch at the end reports it with a Toast.
                ventaViewModel.renglones[selectedPosition]
            } else null

            // Inflar el layout del modal
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_descuento_recargo, null)

            // Referencias a los elementos del modal
            val tvTitulo = dialogView.findViewById<TextView>(R.id.tvDialogoTitulo)
            val tvPrecioOriginal = dialogView.findViewById<TextView>(R.id.tvInfoPrecioOriginal)
            val tvCantidad = dialogView.findViewById<TextView>(R.id.tvInfoCantidad)
            val tvPrecioFinal = dialogView.findViewById<TextView>(R.id.tvInfoPrecioFinal)
            val importeInput = dialogView.findViewById<NoKeyboardEditText>(R.id.tvDialogoImporte)
            val tvOpcionMonto = dialogView.findViewById<TextView>(R.id.tvOpcionMonto)
            val tvOpcionPorcentaje = dialogView.findViewById<TextView>(R.id.tvOpcionPorcentaje)
            val tvSimbolo = dialogView.findViewById<TextView>(R.id.tvSimboloPorcentaje)
            val tvLabelMonto = dialogView.findViewById<TextView>(R.id.tvLabelMontoAplicado)
            val tvInfoMonto = dialogView.findViewById<TextView>(R.id.tvInfoMontoAplicado)
            val btnAplicar = dialogView.findViewById<MaterialButton>(R.id.btnAplicar)
            val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

            // Estado del modal — todos Refs (variables mutables compartidas entre listeners)
            var esMonto = true
            // These locals are captured by the nested functions and listeners below, so every
            // callback reads and writes the same state.
            var importe = 0.0
            var focoOpcion = 0   // 0=opciones Monto/%, 1=botones Aplicar/Cancelar
            var focoAccion = 0   // 0=Aplicar, 1=Cancelar (cuando focoOpcion=1)
            var numericoPendiente = false
            var automaticoPendiente = false

            /**
             * Sale del modo AUTOMÁTICO y activa el NUMÉRICO si estaba pendiente
             */
            fun activarModoAutomatico() {
                // This only acts while automaticoPendiente is set. It clears both pending flags,
                // so a second call does nothing.
                if (automaticoPendiente) {
                    automaticoPendiente = false  // Salir de modo AUTOMÁTICO
                    numericoPendiente = false  // Activar modo NUMÉRICO
                    Log.d("ModalDescuento", "Auto-activado NUMÉRICO para campo de importe")
                }
            }

            /**
             * Actualiza el foco visual de opciones y botones del modal
             */
            fun actualizarFocusVisual() {
                // Primero quitar focus visual de todo
                tvOpcionMonto.alpha = 1.0f
                tvOpcionPorcentaje.alpha = 1.0f
                btnAplicar.alpha = 1.0f
                btnCancelar.alpha = 1.0f

                // The alpha values are reset first so that switching focus between the options and
                // the buttons never leaves an earlier dim on either group.
                when (focoOpcion) {
                    0 -> {
                        // Foco en los 2 campos (Monto/Porcentaje): dim botones, highlight campo activo
                        btnAplicar.alpha = 0.5f
                        btnCancelar.alpha = 0.5f
                        when (focoAccion) {
                            // While focus is on the options, focoAccion overwrites esMonto: 0
                            // forces amount and 1 forces percent. This runs on every
                            // actualizarVisualizacion call.
                            0  -> { tvOpcionMonto.alpha = 0.7f; esMonto = true }
                            1  -> { tvOpcionPorcentaje.alpha = 0.7f; esMonto = false }
                        }
                    }
                    1 -> {
                        // Foco en los 2 botones: dim campos
                        tvOpcionMonto.alpha = 0.5f
                        tvOpcionPorcentaje.alpha = 0.5f
                        when (focoAccion) {
                            0 -> { // Aplicar tiene foco
                                btnAplicar.setBackgroundColor(ContextCompat.getColor(this, R.color.modal_primary_color))
                                btnAplicar.setTextColor(ContextCompat.getColor(this, R.color.white))
                                btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.divider))
                                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
                            }
                            1 -> { // Cancelar tiene foco
                                btnCancelar.setBackgroundColor(ContextCompat.getColor(this, R.color.modal_primary_color))
                                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.white))
                                btnAplicar.setBackgroundColor(ContextCompat.getColor(this, R.color.divider))
                                btnAplicar.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
                            }
                        }
                    }
                }
            }

            /**
             * Actualiza la visualización del modal según el tipo seleccionado
             */
            fun actualizarVisualizacion() {
                // Actualizar título según tipo
                tvTitulo.text = if (esTotal) {
                    getString(R.string.descuento_al_total)
                } else {
                    // ventas is non-null whenever esTotal is false, so the null-safe access only
                    // matters for the total case, which never reaches this branch.
                    getString(R.string.descuento_por_producto, ventas?.snombre)
                }

                // Mostrar/ocultar símbolo %
                tvSimbolo.visibility = if (esMonto) View.GONE else View.VISIBLE

                // Actualizar selector visual
                if (esMonto) {
                    // Modo MONTO: select a "Monto"
                    tvOpcionMonto.setBackgroundResource(R.drawable.selector_option_selected)
                    tvOpcionMonto.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tvOpcionPorcentaje.setBackgroundResource(R.drawable.selector_option_normal)
                    tvOpcionPorcentaje.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
                } else {
                    // Modo PORCENTAJE: select a "%"
                    tvOpcionPorcentaje.setBackgroundResource(R.drawable.selector_option_selected)
                    tvOpcionPorcentaje.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tvOpcionMonto.setBackgroundResource(R.drawable.selector_option_normal)
                    tvOpcionMonto.setTextColor(ContextCompat.getColor(this, R.color.modal_text_secondary))
                }

                // Calcular valores
                val precioBase = if (esTotal) {
                    // For a row, the base is unit price times quantity, e.g. 12.5 × 2 = 25.0.
                    ventaViewModel.totales.total
                } else {
                    val producto = ventas
                    (producto?.rpreciou ?: 0.0) * (producto?.rcantidad ?: 0.0)
                }

                // An empty field always shows a 0 discount, whatever value importe still holds.
                val descuentoAplicado = if (importeInput.text.toString().isNotEmpty()) {
                    if (esMonto) {
                        importe
                    } else {
                        // Porcentaje: calcular en $
                        (importe / 100.0) * precioBase
                    }
                } else {
                    0.0
                }

                // This is not clamped, so a discount larger than the base shows a negative final
                // price.
                val precioFinal = precioBase - descuentoAplicado

                // Actualizar información
                tvPrecioFinal.text = "$${Globales.formatearDecimales(precioFinal)}"
                tvLabelMonto.text = if (esTotal) {
                    getString(R.string.descuento_al_total_dospuntos)
                } else {
                    getString(R.string.descuento_al_producto)
                }
                tvInfoMonto.text = "-$${Globales.formatearDecimales(descuentoAplicado)}"
                tvInfoMonto.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark))

                // Actualizar focus visual
                actualizarFocusVisual()
            }

            // Configurar título y precio original según si es total o producto
            if (esTotal) {
                tvTitulo.text = getString(R.string.descuento_al_total)
                tvPrecioOriginal.text = "Total: $${Globales.formatearDecimales(ventaViewModel.totales.total)}"
                tvCantidad.text = "${ventaViewModel.renglones.size} productos"
            } else {
                tvTitulo.text = getString(R.string.descuento_por_producto, ventas?.snombre)
                tvPrecioOriginal.text = "$${Globales.formatearDecimales(ventas?.rpreciou ?: 0.0)}"
                tvCantidad.text = "${Globales.formatearDecimales(ventas?.rcantidad ?: 0.0)} unidades"
            }

            // ── SETUP IMPORTE INPUT ─────────────────────────────────────────────
            //
            // El teclado virtual no se abre automáticamente; en SAM4S queda
            // bloqueado siempre.

            importeInput.setText("")
            importeInput.hint = "0.00"
            importeInput.isFocusable = true
            importeInput.isFocusableInTouchMode = true

            importeInput.setAutoVirtualKeyboardEnabled(false)
            if (Globales.esSAM4S()) importeInput.setForceBlockSoftKeyboard(true)

            // InputFilter: solo permite dígitos y un único punto decimal
            importeInput.filters = arrayOf(InputFilter { source, _, _, dest, dstart, dend ->
                // Rechazar cualquier carácter que no sea dígito o punto
                if (source.matches(Regex("[0-9.]*"))) {
                    // The filter rebuilds the text as it would look after the edit and accepts it
                    // only if it has at most one dot. For example, typing "." into "1.5" is
                    // rejected. Returning null keeps the input as typed, and "" drops it.
                    val resultado = dest.toString().substring(0, dstart) +
                                    source.toString() +
                                    dest.toString().substring(dend)
                    if (resultado.count { it == '.' } <= 1) null else ""
                } else ""
            })

            // TextWatcher simple — actualiza UI al cambiar texto
            val discountWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: android.text.Editable?) {
                    val text = s.toString()
                    // Text that does not parse, such as a lone ".", becomes 0.0, so importe is
                    // never null.
                    importe = if (text.isNotEmpty()) text.toDoubleOrNull() ?: 0.0 else 0.0
                    actualizarVisualizacion()
                }
            }
            importeInput.addTextChangedListener(discountWatcher)
            btnAplicar.setOnClickListener {
                // Parsear texto del campo (puede estar vacío si el usuario no ingresó nada)
                val importeFinal = importeInput.text.toString().toDoubleOrNull() ?: importe

                if (importeFinal <= 0) {
                    Toast.makeText(this, getString(R.string.ingrese_un_importe_v_lido), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                if (esTotal) {
                    // Descuento al total
                    ventaViewModel.aplicarDescuentoAlTotal(
                        descuentoObj = Descuento(
                            tipo = if (esMonto) DescuentoTipo.MONTO else DescuentoTipo.PORCENTAJE,
                            valor = importeFinal
                        )
                    )
                } else {
                    // Descuento a producto específico
                    val rowIndex = ventaViewModel.renglones.indexOfFirst {
                        // The row is looked up again by cviu and crenglon rather than by
                        // selectedPosition. If no row matches, nothing is applied, but the modal
                        // still closes.
                        it.cviu == ventas?.cviu && it.crenglon == ventas?.crenglon
                    }
                    if (rowIndex != -1) {
                        ventaViewModel.actualizarDescuentoRenglon(
                            rowIndex,
                            DescuentoTipo.MONTO,
                            importeFinal
                        )
                    }
                }

                // There is no explicit null assignment here because the dismiss listener clears
                // modalDescuento and restores the key handler on every dismiss path.
                modalDescuento?.dismiss()
            }

            btnCancelar.setOnClickListener {
                modalDescuento?.dismiss()
                modalDescuento = null
            }

            // Cada opción del modal es clickeable; seleccionar una deselecciona la otra.
            tvOpcionMonto.setOnClickListener {
                esMonto = true
                actualizarVisualizacion()
                importeInput.requestFocus()
                if (importeInput.text.toString().isNotEmpty()) {
                    importeInput.setSelection(importeInput.text.toString().length)
                }
            }

            tvOpcionPorcentaje.setOnClickListener {
                esMonto = false
                actualizarVisualizacion()
                importeInput.requestFocus()
                if (importeInput.text.toString().isNotEmpty()) {
                    importeInput.setSelection(importeInput.text.toString().length)
                }
            }

            // Crear AlertDialog
            modalDescuento = AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
                        // Returning true consumes ESC and BACK, so the dialog does not also run
                        // its own cancel handling for the same key.
                        modalDescuento?.dismiss()
                        modalDescuento = null
                        true
                    } else false
                }
                .create()

            // SAM4S: suprimir auto-show antes de show()
            if (Globales.esSAM4S()) {
                // The listener is registered before show() so that the suppression is in place for
                // the first display.
                modalDescuento?.setOnShowListener {
                    if (Globales.esSAM4S()) {
                        importeInput.suppressNextAutoShow()
                    }
                }
            }
            // AlertDialog maneja su propio window; solo mantener immersive
            modalDescuento?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
                    // The flags are set before show() so the dialog window opens in immersive mode
                    // instead of briefly showing the system bars.
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            // Handler de teclado propio mientras el modal está abierto
            val originalHandlerKeyOff = handlerKeyOff
            // This handler runs on the main looper, so it can touch views. It reacts to any
            // message in the same way, without inspecting msg.
            val modalHandler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    activarModoAutomatico()
                    actualizarVisualizacion()
                }
            }
            // The previous handler is captured above before it is replaced, so the dismiss
            // listener can put it back. The swap only happens on SAM4S.
            if (Globales.esSAM4S()) handlerKeyOff = modalHandler

            modalDescuento?.setOnDismissListener {
                modalDescuento = null
                if (Globales.esSAM4S()) handlerKeyOff = originalHandlerKeyOff
            }

            // 95% x 95% de la pantalla
            modalDescuento?.window?.let { window ->
                val displayMetrics = resources.displayMetrics
                // The dialog is sized to 95% of each screen dimension, e.g. 1280×800 becomes
                // 1216×760.
                val width = (displayMetrics.widthPixels * 0.95).toInt()
                val height = (displayMetrics.heightPixels * 0.95).toInt()
                window.setLayout(width, height)
            }

            modalDescuento?.show()

            // Valores iniciales
            focoOpcion = 0  // Foco empieza en los campos
            // esMonto is still true at this point, so focus starts on the amount option.
            focoAccion = if (esMonto) 0 else 1  // Opción acorde al tipo actual

            numericoPendiente = false
            automaticoPendiente = false

            // This runs after show() so the title, the totals and the focus styling reflect the
            // initial state before any key or text event arrives.
            actualizarVisualizacion()

        } catch (e: Exception) {
            // Any failure while building the modal is logged and shown as a Toast, so it does not
            // propagate to the caller.
            Log.e("RegistradoraActivity", "Error abriendo modal descuento: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

}
