package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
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
    /**
     * The modal currently open, or null when none is. Every close path sets it back to null.
     */
    private var modalDescuento: AlertDialog? = null

    // view models
    lateinit var ventaViewModel: VentaViewModel
    /**
     * Its selectedPosition decides whether the surcharge targets one line or the whole sale.
     */
    private lateinit var pluAdapter: PLUAdapter

    // Handler para modales (SAM4S)
    private lateinit var handlerKeyOff: Handler

    /**
     * Navegar a recargo (solo funciona con productos en lista)
     */
    private fun navigateToRecargo() {
        try {
            // With no lines there is nothing to surcharge. This returns before reading the adapter
            // selection or building any view.
            if (ventaViewModel.renglones.isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.no_hay_productos_para_aplicar_recargo),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // A value of -1 means no row is selected, and the surcharge goes to the sale total.
            // Any other value indexes renglones. An out-of-range index throws and is reported by
            // the catch below.
            val selectedPosition = pluAdapter.selectedPosition
            val esTotal = (selectedPosition == -1)
            val renglon: RengVentas? =
                if (esTotal) null else ventaViewModel.renglones[selectedPosition]

            // Crear el modal con diseño unificado MD3
            val dialogView =
                LayoutInflater.from(this)
                    .inflate(R.layout.dialog_descuento_recargo, null)

            val tvDialogoTitulo =
                dialogView.findViewById<TextView>(R.id.tvDialogoTitulo)
            val tvInfoPrecioOriginal =
                dialogView.findViewById<TextView>(R.id.tvInfoPrecioOriginal)
            val tvInfoCantidad =
                dialogView.findViewById<TextView>(R.id.tvInfoCantidad)
            val tvInfoPrecioFinal =
                dialogView.findViewById<TextView>(R.id.tvInfoPrecioFinal)
            val tvDialogoImporte =
                dialogView.findViewById<NoKeyboardEditText>(R.id.tvDialogoImporte)
            val tvOpcionMonto =
                dialogView.findViewById<TextView>(R.id.tvOpcionMonto)
            val tvOpcionPorcentaje =
                dialogView.findViewById<TextView>(R.id.tvOpcionPorcentaje)
            val tvSimboloPorcentaje =
                dialogView.findViewById<TextView>(R.id.tvSimboloPorcentaje)
            val tvLabelMontoAplicado =
                dialogView.findViewById<TextView>(R.id.tvLabelMontoAplicado)
            val tvInfoMontoAplicado =
                dialogView.findViewById<TextView>(R.id.tvInfoMontoAplicado)
            val btnAplicar =
                dialogView.findViewById<MaterialButton>(R.id.btnAplicar)
            val btnCancelar =
                dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

            // Variables de estado
            var modoAutomatico =
                true // true = monto, false = porcentaje
            var valor = 0.0 // valor ingresado en el importe
            var campoFoco =
                0 // 0 = opciones monto/porcentaje, 1 = botones aplicar/cancelar
            var botonFoco =
                0 // 0 = monto o aplicar, 1 = porcentaje o cancelar
            var esPrimeraVezA = false
            var esPrimeraVezB = false

            // Configurar información según si es total o producto
            if (esTotal) {
                tvDialogoTitulo.text =
                    getString(R.string.recargo_al_total)
                val totalVenta = ventaViewModel.totales.total
                tvInfoPrecioOriginal.text =
                    "Total: $" + Globales.formatearDecimales(totalVenta)
                // Counts sale lines, not units.
                tvInfoCantidad.text =
                    "${ventaViewModel.renglones.size} productos"
            } else {
                tvDialogoTitulo.text =
                    getString(
                        R.string.recargo_por_producto,
                        renglon?.snombre,
                    )
                tvInfoPrecioOriginal.text =
                    "$" +
                        Globales.formatearDecimales(renglon?.rpreciou ?: 0.0)
                tvInfoCantidad.text =
                    "${Globales.formatearDecimales(renglon?.rcantidad ?: 0.0)} unidades"
            }

            // Configurar EditText sin dialer pero con cursor visible
            tvDialogoImporte.apply {
                setText("")
                hint = "0.00"
                isFocusable = true
                isFocusableInTouchMode = true
                setAutoVirtualKeyboardEnabled(false)

                if (Globales.esSAM4S()) {
                    this.setForceBlockSoftKeyboard(true)
                }
            }

            // Validación para valores numéricos (formato moneda con decimales)
            val filter =
                InputFilter { source, start, end, dest, dstart, dend ->
                    val input = source.toString()
                    // Only digits and dots pass. Returning "" drops the inserted text. Deletions
                    // arrive as an empty source and always match.
                    if (input.matches("[0-9.]*".toRegex())) {
                        // Builds the text as it would look after the edit, so the dot count covers
                        // the whole field and not just the inserted chars.
                        val newText =
                            dest.toString().substring(0, dstart) +
                                input +
                                dest.toString().substring(dend)
                        // Permitir solo un punto decimal
                        val punto = newText.count { it == '.' }
                        // null keeps the edit unchanged. A second dot, such as typing "." into
                        // "12.5", is rejected.
                        if (punto <= 1) null else ""
                    } else {
                        ""
                    }
                }
            // Assigning the array replaces every filter already set on the view, including any
            // from the layout.
            tvDialogoImporte.filters = arrayOf(filter)

            // Actualiza la atenuación y el estilo de los elementos según el foco
            fun actualizarFocusVisual() {
                // Resetear todas las opciones auxiliares
                tvOpcionMonto.alpha =
                    1.0f
                tvOpcionPorcentaje.alpha =
                    1.0f
                btnAplicar.alpha =
                    1.0f
                btnCancelar.alpha =
                    1.0f

                // Only alpha is reset above, so button colours stay as last painted. A campoFoco
                // of 2 or -1 matches no branch and leaves everything at full alpha.
                when (campoFoco) {
                    0 -> {
                        // Foco en las opciones: atenuar botones principales
                        btnAplicar.alpha = 0.5f
                        btnCancelar.alpha = 0.5f
                        // While the options have focus, botonFoco also sets the mode: 0 selects
                        // amount and 1 selects percentage.
                        when (botonFoco) {
                            0 -> {
                                tvOpcionMonto.alpha = 0.7f
                                modoAutomatico = true
                            }
                            1 -> {
                                tvOpcionPorcentaje.alpha = 0.7f
                                modoAutomatico = false
                            }
                        }
                    }

                    1 -> {
                        // Foco en los botones: atenuar opciones
                        tvOpcionMonto.alpha = 0.5f
                        tvOpcionPorcentaje.alpha = 0.5f
                        when (botonFoco) {
                            0 -> {
                                // Botón aplicar tiene foco: estilo único con colores específicos
                                btnAplicar.setBackgroundColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.modal_primary_color,
                                    ),
                                )
                                btnAplicar.setTextColor(ContextCompat.getColor(this@RegistradoraActivity, R.color.white))
                                btnCancelar.setBackgroundColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.divider,
                                    ),
                                )
                                btnCancelar.setTextColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.modal_text_secondary,
                                    ),
                                )
                            }
                            1 -> {
                                // Botón cancelar tiene foco: estilo único con colores específicos
                                btnCancelar.setBackgroundColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.modal_primary_color,
                                    ),
                                )
                                btnCancelar.setTextColor(ContextCompat.getColor(this@RegistradoraActivity, R.color.white))
                                btnAplicar.setBackgroundColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.divider,
                                    ),
                                )
                                btnAplicar.setTextColor(
                                    ContextCompat.getColor(
                                        this@RegistradoraActivity,
                                        R.color.modal_text_secondary,
                                    ),
                                )
                            }
                        }
                    }
                }
            }

            // Función para actualizar la visualización de la opción seleccionada
            fun actualizarVisualizacion() {
                // Actualizar información según si es total o producto
                if (esTotal) {
                    tvDialogoTitulo.text =
                        getString(R.string.recargo_al_total)
                } else {
                    tvDialogoTitulo.text =
                        getString(
                            R.string.recargo_por_producto,
                            renglon?.snombre,
                        )
                }

                // Mostrar/ocultar símbolo de porcentaje
                tvSimboloPorcentaje.visibility =
                    if (modoAutomatico) {
                        android.view.View.GONE
                    } else {
                        android.view.View.VISIBLE
                    }

                // Actualizar apariencia de las opciones usando los nuevos drawables
                if (modoAutomatico) {
                    // Monto seleccionado
                    tvOpcionMonto.setBackgroundResource(R.drawable.selector_option_selected)
                    tvOpcionMonto.setTextColor(
                        ContextCompat.getColor(
                            this@RegistradoraActivity,
                            R.color.white,
                        ),
                    )
                    // Porcentaje normal
                    tvOpcionPorcentaje.setBackgroundResource(R.drawable.selector_option_normal)
                    tvOpcionPorcentaje.setTextColor(
                        ContextCompat.getColor(
                            this@RegistradoraActivity,
                            R.color.modal_text_secondary,
                        ),
                    )
                } else {
                    // Porcentaje seleccionado
                    tvOpcionPorcentaje.setBackgroundResource(R.drawable.selector_option_selected)
                    tvOpcionPorcentaje.setTextColor(
                        ContextCompat.getColor(
                            this@RegistradoraActivity,
                            R.color.white,
                        ),
                    )
                    // Monto normal
                    tvOpcionMonto.setBackgroundResource(R.drawable.selector_option_normal)
                    tvOpcionMonto.setTextColor(
                        ContextCompat.getColor(
                            this@RegistradoraActivity,
                            R.color.modal_text_secondary,
                        ),
                    )
                }

                // Actualizar información del precio
                val precioOriginal =
                    if (esTotal) {
                        ventaViewModel.totales.total
                    } else {
                        renglon?.let { it.rpreciou * it.rcantidad } ?: 0.0
                    }

                // Calcular el monto aplicado basado en el valor actual
                val montoAplicado =
                    if (tvDialogoImporte.text.toString().isNotEmpty()) {
                        if (modoAutomatico) {
                            // Modo numérico: el valor es el monto directo
                            valor
                        } else {
                            // Modo porcentaje: calcular monto basado en porcentaje
                            (valor / 100.0) * precioOriginal
                        }
                    } else {
                        0.0
                    }

                // In amount mode the value is added as is: a total of 120.00 with 3 gives 123.00.
                val precioNuevo = precioOriginal + montoAplicado

                // Actualizar información usando los campos de altura fija
                tvInfoPrecioFinal.text = "$" +
                    Globales.formatearDecimales(precioNuevo)
                if (esTotal) {
                    tvLabelMontoAplicado.text =
                        getString(R.string.recargo_total_dospuntos)
                } else {
                    tvLabelMontoAplicado.text =
                        getString(R.string.recargo_al_producto_dospuntos)
                }
                tvInfoMontoAplicado.text = "+$" +
                    Globales.formatearDecimales(montoAplicado)
                // Always green, since a surcharge only ever adds to the price.
                tvInfoMontoAplicado.setTextColor(
                    ContextCompat.getColor(this@RegistradoraActivity, android.R.color.holo_green_dark),
                )

                actualizarFocusVisual()
            }

            // Función para activar modo automático y auto-seleccionar formato
            fun activarModoAutomatico() {
                // Acts only in amount mode: it switches to percentage and clears esPrimeraVezA, so
                // the next non-zero key message repaints again.
                if (modoAutomatico) {
                    modoAutomatico = false
                    esPrimeraVezA = false
                    Log.d("ModalRecargo", "Auto-activado NUMÉRICO para campo de importe")
                }
            }

            tvDialogoImporte.addTextChangedListener(
                object : android.text.TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // Text that does not parse, such as a lone ".", leaves valor and the
                        // display at their previous values. Blank text resets to zero.
                        val importeText = s.toString()

                        if (importeText.isNotBlank()) {
                            val valorImporte = importeText.toDoubleOrNull()
                            if (valorImporte != null) {
                                valor = valorImporte
                                // Actualizar información de monto aplicado
                                actualizarVisualizacion()
                            }
                        } else {
                            // Resetear información si no hay valor
                            valor = 0.0
                            actualizarVisualizacion()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                },
            )

            // Función para aplicar recargo
            btnAplicar.setOnClickListener {
                // Recomputed from the captured position and always equal to the outer esTotal.
                val esTotal = selectedPosition == -1
                // Both modes reject zero or negative values before touching the sale. The mode is
                // passed on so the view model reads valor as an amount or a percentage.
                if (modoAutomatico) {
                    // Modo numérico: el valor es el monto del incremento

                    if (valor <= 0) {
                        Toast
                            .makeText(
                                this,
                                getString(
                                    R.string.recargo_aumentar_en_debe_ser_mayor_a_cero,
                                ),
                                Toast.LENGTH_SHORT,
                            ).show()
                        return@setOnClickListener
                    }

                    if (esTotal) {
                        ventaViewModel.aplicarAumentarElTotal(
                            valor,
                            modoAutomatico =
                                true,
                            esCancelar =
                                false,
                        )
                    } else {
                        // renglon is null only for the total case, so this call always runs for a
                        // selected line.
                        renglon?.let {
                            ventaViewModel.aplicarAumentarALProducto(
                                it,
                                valor,
                                modoAutomatico =
                                    true,
                                esCancelar =
                                    false,
                            )
                        }
                    }
                } else {
                    // Modo porcentaje: aplicar porcentaje
                    if (valor <= 0) {
                        Toast
                            .makeText(
                                this,
                                getString(
                                    R.string.recargo_aumentar_en_debe_ser_mayor_a_cero,
                                ),
                                Toast.LENGTH_SHORT,
                            ).show()
                        return@setOnClickListener
                    }

                    if (esTotal) {
                        ventaViewModel.aplicarAumentarElTotal(
                            valor,
                            modoAutomatico =
                                false,
                            esCancelar =
                                false,
                        )
                    } else {
                        renglon?.let {
                            ventaViewModel.aplicarAumentarALProducto(
                                it,
                                valor,
                                modoAutomatico =
                                    false,
                                esCancelar =
                                    false,
                            )
                        }
                    }
                }

                // The dismiss listener clears this too. Nulling here keeps the reference empty
                // even before that callback runs.
                modalDescuento?.dismiss()
                modalDescuento = null
            }

            // Función para cancelar
            btnCancelar.setOnClickListener {
                modalDescuento?.dismiss()
                modalDescuento = null
            }

            // Listener para opción Monto
            tvOpcionMonto.setOnClickListener {
                modoAutomatico = true
                actualizarVisualizacion()
            }

            // Listener para opción Porcentaje
            tvOpcionPorcentaje.setOnClickListener {
                modoAutomatico = false
                actualizarVisualizacion()
            }

            // Configurar el diálogo, cerrando con ESC/Back
            modalDescuento =
                AlertDialog
                    .Builder(this)
                    .setView(dialogView)
                    .setCancelable(true)
                    .setOnKeyListener { dialog, keyCode, event ->
                        when (keyCode) {
                            // Back and Esc are consumed so the default cancel does not also run.
                            // Dismissing still fires the dismiss listener. Other keys fall through
                            // to normal handling.
                            android.view.KeyEvent.KEYCODE_BACK,
                            android.view.KeyEvent.KEYCODE_ESCAPE,
                            -> {
                                modalDescuento?.dismiss()
                                modalDescuento = null
                                true
                            }
                            else -> false
                        }
                    }.create()

            // En SAM4S, suprimir automáticamente el dialer al mostrar el modal
            modalDescuento?.let { dialog ->
                if (Globales.esSAM4S()) {
                    // The listener is set only on SAM4S, and the inner check repeats that
                    // condition.
                    dialog.setOnShowListener {
                        if (Globales.esSAM4S()) {
                            tvDialogoImporte.suppressNextAutoShow()
                        }
                    }
                }
            }

            // Aplicar flags antes de mostrar el modal de recargo
            modalDescuento?.window?.decorView?.systemUiVisibility =
                (
                    android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )

            // Handler de teclas del modal; solo se instala en SAM4S
            val handlerOriginal = handlerKeyOff
            val modalHandler =
                object : Handler(
                    Looper.getMainLooper(),
                ) {
                    // Message what 0 moves focus through campoFoco 0 → 1 → 2 → -1, and at -1 it
                    // fires the focused button. Any other message swaps Aplicar/Cancelar when
                    // campoFoco is -1. Otherwise it toggles the mode only while esPrimeraVezB is
                    // false, so later messages change nothing until the flags are cleared.
                    override fun handleMessage(msg: Message) {
                        if (msg.what == 0) {
                            when (campoFoco) {
                                0 -> {
                                    // Mover foco al siguiente campo
                                    campoFoco = 1
                                    // With botonFoco at -1, no inner branch of
                                    // actualizarFocusVisual matches, so neither option nor button
                                    // is highlighted.
                                    botonFoco = -1
                                    // Actualizar visualización inmediatamente
                                    actualizarVisualizacion()
                                }

                                1 -> {
                                    // Mover foco al siguiente campo
                                    campoFoco = 2 // Campo importe
                                    botonFoco = -1
                                    // Actualizar visualización inmediatamente
                                    actualizarVisualizacion()
                                }

                                2 -> {
                                    // Mover foco al siguiente campo
                                    campoFoco = -1 // Sin campos
                                    botonFoco = 0
                                    // Actualizar visualización inmediatamente
                                    actualizarVisualizacion()
                                }

                                -1 -> {
                                    // Manejar selección según el botón con foco
                                    when (botonFoco) {
                                        0 -> {
                                            // Aplicar - simular click
                                            btnAplicar.callOnClick()
                                        }
                                        1 -> {
                                            // Cancelar - simular click
                                            btnCancelar.callOnClick()
                                        }
                                    }
                                }
                            }
                        } else if (campoFoco == -1) {
                            // Mover foco en el botón
                            botonFoco = if (botonFoco == 0) 1 else 0
                            // Actualizar visualización inmediatamente
                            actualizarVisualizacion()
                        } else if (!esPrimeraVezB) {
                            // Mover foco en la primer opcion (Monto o Porcentaje)
                            modoAutomatico = !modoAutomatico
                            esPrimeraVezB = true
                            esPrimeraVezA = true
                            // Actualizar visualización inmediatamente
                            actualizarVisualizacion()
                        } else if (!esPrimeraVezA) {
                            esPrimeraVezA = true
                            // Actualizar visualización inmediatamente
                            actualizarVisualizacion()
                        }
                    }
                }
            // Only on SAM4S are key messages routed to the modal while it is open.
            if (Globales.esSAM4S()) {
                handlerKeyOff = modalHandler
            }
            // Every close path (Aplicar, Cancelar, Back/Esc, outside tap) ends here. This clears
            // the modal reference and, on SAM4S, returns key handling to the activity handler.
            modalDescuento?.setOnDismissListener {
                modalDescuento = null
                if (Globales.esSAM4S()) {
                    handlerKeyOff = handlerOriginal
                }
            }

            // Hacer el modal manejable y con tamaño personalizado
            modalDescuento?.window?.let { window ->
                val displayMetrics = resources.displayMetrics
                // The modal takes 95% of each screen side: a 1280×800 display gives 1216×760.
                val width = (displayMetrics.widthPixels * 0.95).toInt()
                val height = (displayMetrics.heightPixels * 0.95).toInt()
                window.setLayout(width, height)
            }

            // Mostrar el modal y fijar el estado inicial del foco
            modalDescuento?.show()
            // Reset after show() so the first refresh highlights the amount option with the
            // buttons dimmed.
            campoFoco = 0
            botonFoco = 0
            esPrimeraVezA = false
            esPrimeraVezB = false
            // Actualizar estado inicial de visualización
            actualizarVisualizacion()
        } catch (e: Exception) {
            // Any failure while building or showing the modal ends here as a log entry and a
            // toast. The sale is left untouched.
            Log.e("RegistradoraActivity", "Error abriendo modal recargo: ${e.message}")
            Toast
                .makeText(
                    this,
                    "Error: ${e.message}",
                    Toast.LENGTH_SHORT,
                ).show()
        }
    }
}
