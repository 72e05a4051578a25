package com.belnerel.express.registradora

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputType
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.data.Productos
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.VentaViewModel
import kotlin.jvm.internal.Ref

class RegistradoraActivity : AppCompatActivity() {

    // --- Vistas y Componentes de la UI ---
    private lateinit var ventaViewModel: VentaViewModel

    private lateinit var tvImporte: TextView

    // --- Adaptador para la lista de productos ---
    private lateinit var pluAdapter: PLUAdapter

    private lateinit var handlerKeyOff: Handler

    // Control de teclado virtual QWERTY personalizado para SAM4S
    private var tecladoVirtualHabilitado = false

    private var modalBuscadorRubro: AlertDialog? = null
    private var rubroSeleccionadoGlobal: Productos? = null

    private var modalEdicion: AlertDialog? = null

    /**
     * Adds the item held in rubroSeleccionadoGlobal. When incluirDepartamentos is true, an id with
     * the "DEPT_" prefix is turned into a product priced at the amount in tvImporte. When it is
     * false, that id is added as a regular product. Every rejected path returns early and leaves
     * the search dialog open.
     */
    private fun abrirBuscadorRubroAceptar(
        incluirDepartamentos: Boolean,
        departamentosManager: DepartamentosManager?,
        idEmpresa: String,
        ignored: android.view.View
    ) {
        // Usar la variable global directamente
        val selectedItem = rubroSeleccionadoGlobal

        Log.d(
            "BuscadorRubro", "btnAceptar clickeado - rubroSeleccionadoGlobal: " +
                    "Familia: '${selectedItem?.sfamilia}' - Producto: '${selectedItem?.snombre}'"
        )

        // Verificar que hay un item seleccionado
        if (selectedItem != null) {
            // Verificar si es un departamento
            if (incluirDepartamentos && selectedItem.id.startsWith("DEPT_")) {
                // With no manager, a department selection is ignored silently and no toast is
                // shown.
                if (departamentosManager == null) return

                val departamentoId = selectedItem.id.removePrefix("DEPT_")
                val departamento = departamentosManager.obtenerDepartamentoPorId(departamentoId)

                if (departamento == null) {
                    Log.w("BuscadorRubro", "Departamento no encontrado para ID: $departamentoId")
                    Toast.makeText(
                        this, getString(
                            R.string.departamento_no_encontrado, departamentoId
                        ), Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // A comma is accepted as the decimal separator, so "12,50" becomes 12.5. Empty,
                // non-numeric, zero or negative amounts are rejected.
                val importeVenta = tvImporte.text.toString().trim().replace(",", ".").toDoubleOrNull()
                if (importeVenta == null || importeVenta <= 0) {
                    Toast.makeText(
                        this,
                        getString(R.string.primero_cargue_importe_valido),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // Validar el monto según el departamento
                val mensajeValidacion =
                    departamentosManager.obtenerMensajeValidacionMonto(departamento, importeVenta)
                // A non-null message means the manager rejected this amount for the department.
                if (mensajeValidacion != null) {
                    Toast.makeText(this, mensajeValidacion, Toast.LENGTH_LONG).show()
                    return
                }

                // Crear producto temporal desde departamento
                val productoDepartamento = departamento.toProducto(importeVenta, idEmpresa)
                agregarItem(productoDepartamento)
                // The dialog is dismissed only after the item has been added, and the reference is
                // cleared so a later search starts fresh.
                modalBuscadorRubro?.dismiss()
                modalBuscadorRubro = null
                return
            }

            // El item seleccionado ya es un Productos completo
            agregarItem(selectedItem)
            modalBuscadorRubro?.dismiss()
            modalBuscadorRubro = null
        } else {
            Toast.makeText(this, getString(R.string.seleccione_un_rubro), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Edita el item seleccionado en la lista
     */
    private fun editarItemSeleccionado() {
        try {
            // Verificar si hay renglones en la venta
            if (ventaViewModel.renglones.isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.no_hay_productos_para_editar),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Obtener la posición seleccionada del adaptador
            val selectedPosition = pluAdapter.getSelectedPosition()

            // -1 means nothing is selected in the adapter.
            if (selectedPosition == -1) {
                Toast.makeText(
                    this,
                    getString(R.string.seleccione_producto_para_editar),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Verificar que la posición sea válida
            if (selectedPosition >= ventaViewModel.renglones.size) {
                // Rejects a selected position that is at or beyond the current number of lines.
                Toast.makeText(this, getString(R.string.error_posicion_invalida), Toast.LENGTH_SHORT)
                    .show()
                return
            }

            // Obtener el item seleccionado de la lista de renglones
            val itemSeleccionado = ventaViewModel.renglones[selectedPosition]

            // Mostrar mensaje informativo
            Toast.makeText(
                this,
                getString(
                    R.string.editando_producto_pos,
                    itemSeleccionado.snombre,
                    selectedPosition
                ),
                Toast.LENGTH_SHORT
            ).show()

            // Mostrar modal de edición
            mostrarModalEdicion(itemSeleccionado, selectedPosition)

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error editando item: ${e.message}")
            Toast.makeText(this, "Error al editar item: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Muestra el modal de edición para un item
     */
    private fun mostrarModalEdicion(itemSeleccionado: RengVentas, posicionItem: Int) {
        try {
            val inflater = LayoutInflater.from(this)
            val layoutEditar = inflater.inflate(R.layout.dialog_editar_item, null)

            // Inicializar vistas
            val tvTituloEdicion = layoutEditar.findViewById<TextView>(R.id.tvTituloEdicion)
            val editNombre = layoutEditar.findViewById<NoKeyboardEditText>(R.id.editNombreProducto)
            val editCantidad = layoutEditar.findViewById<NoKeyboardEditText>(R.id.editCantidad)
            val editPrecio = layoutEditar.findViewById<NoKeyboardEditText>(R.id.editPrecioUnitario)
            val tvTotalCalculado = layoutEditar.findViewById<TextView>(R.id.tvTotalCalculado)
            // Referencias para actualizar indicadores visuales
            val qwertyStatusContainer = layoutEditar.findViewById<LinearLayout>(R.id.qwertyStatusContainer)
            val numericStatusContainer = layoutEditar.findViewById<LinearLayout>(R.id.numericStatusContainer)
            val capsLockStatusContainer = layoutEditar.findViewById<LinearLayout>(R.id.capsLockStatusContainer)
            // Solo botones guardar y cancelar
            val btnGuardarEdicion = layoutEditar.findViewById<Button>(R.id.btnGuardarEdicion)
            val btnCancelarEdicion = layoutEditar.findViewById<Button>(R.id.btnCancelarEdicion)

            // Variables de estado final
            val pasoActual = Ref.IntRef().apply { element = 0 } // 0=campos, 1=botones
            // In step 0 this is the index into camposEnOrden (0 name, 1 quantity, 2 price). In
            // step 1 it is the index into botonesEnOrden (0 Guardar, 1 Cancelar).
            val campoActual = Ref.IntRef().apply { element = 0 }
            // The field that the delayed start gives focus to. It is used only while it is below
            // camposEnOrden.size.
            val campoInicial = Ref.IntRef().apply { element = 0 }
            val mostrarQwerty = Ref.BooleanRef().apply { element = true }
            val mayusculasActivas = Ref.BooleanRef().apply { element = false }

            // Referencias para navegación por campos
            val camposEnOrden = arrayOf(editNombre, editCantidad, editPrecio)
            val botonesEnOrden = arrayOf(btnGuardarEdicion, btnCancelarEdicion)

            // ✅ CRÍTICO: Configurar teclado virtual para TODOS los campos del modal
            for (campo in camposEnOrden) {
                campo.isFocusable = true
                campo.isFocusableInTouchMode = true
                // No mostrar teclado automáticamente; usar CashTend/VirtualKeyboardDialog
                campo.isAutoVirtualKeyboardEnabled = false
                if (Globales.esSAM4S()) {
                    campo.forceBlockSoftKeyboard = true
                }

                // Configurar filtros para campos numéricos
                when (campo) {
                    editCantidad, editPrecio -> {
                        // Agregar filtro para aceptar solo números y punto decimal
                        campo.filters = arrayOf(
                            object : android.text.InputFilter {
                                // The whole insertion is accepted only if it is digits and dots
                                // and the resulting text has at most one dot. For example, typing
                                // "." into "1.5" is rejected because "1.5." has two dots.
                                // Deletions pass because the empty source matches. A null source
                                // is rejected.
                                override fun filter(
                                    source: CharSequence?, start: Int, end: Int,
                                    dest: android.text.Spanned?, dstart: Int, dend: Int
                                ): CharSequence? {
                                    if (source?.matches(Regex("[0-9.]*")) == true) {
                                        // Rebuilds the text as it would look after the edit, so
                                        // the dot count covers the whole field and not just the
                                        // inserted part.
                                        val newText = dest.toString().substring(0, dstart) +
                                                source.toString() + dest.toString()
                                            .substring(dend)
                                        // Evitar múltiples puntos decimales
                                        if (newText.count { it == '.' } <= 1) {
                                            return null // Permitir
                                        }
                                    }
                                    return "" // Rechazar
                                }
                            }
                        )
                    }
                }
            }


            // Configurar valores iniciales
            editNombre.setText(itemSeleccionado.snombre)
            // Quantity always starts at 1.00. The price starts from the item's rpreciou, formatted
            // by Globales.
            editCantidad.setText("1.00")
            editPrecio.setText(Globales.formatearDecimales(itemSeleccionado.rpreciou))

            // Configurar botones de acción
            btnGuardarEdicion.setOnClickListener {
                mostrarModalEdicionGuardar(
                    editNombre, editCantidad, editPrecio, this@RegistradoraActivity,
                    itemSeleccionado, posicionItem, it
                )
            }

            btnCancelarEdicion.setOnClickListener {
                modalEdicion?.dismiss()
                modalEdicion = null
            }

            // Crear y mostrar el AlertDialog
            val builder = AlertDialog.Builder(this)
                .setView(layoutEditar)
                .setCancelable(true)
                .setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        modalEdicion?.dismiss()
                        modalEdicion = null
                        true
                    } else false
                }

            modalEdicion = builder.create()

            // ✅ CRÍTICO: Configurar IMMERSIVE_STICKY para evitar teclado del sistema
            modalEdicion?.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

            // Configurar handler para SAM4S con soporte de navegación completa
            if (Globales.esSAM4S()) {
                // Keep the handler that was in place before this dialog so the dismiss listener
                // can put it back. Every close path goes through dismiss(), so the swap never
                // outlives the dialog.
                val originalHandler = handlerKeyOff

                // Crear un nuevo handler específico para este modal
                val modalHandler = object : Handler(Looper.getMainLooper()) {
                    // Handles SAM4S key messages while the edit dialog is open. In the fields
                    // step, keys 6 and 8 move to the previous or next field and step off either
                    // end onto the buttons. Keys 11 and 10 move the same way but wrap around. OK
                    // moves to the buttons or presses the selected one. MINUS opens or closes the
                    // virtual keyboard.
                    @SuppressLint("GestureBackNavigation")
                    override fun handleMessage(msg: Message) {
                        // Only key releases are handled. Any other message returns before
                        // resetKey, so it changes no state.
                        if (msg.what != Globales.EXT_LCD_KEY_RELEASE) return
                        val b = msg.data
                        val key = b.getInt("key", -1)
                        when (key) {
                            // From field 0 there is no wrap: the focus moves to the buttons step
                            // with Guardar selected, and any open virtual keyboard is closed.
                            KeyValues.KEY_6 -> if (pasoActual.element == 0) {
                                val nv = campoActual.element - 1
                                if (nv >= 0) {
                                    campoActual.element = nv
                                    showVirtualKeyboardForEdicion(pasoActual, campoActual, camposEnOrden)
                                } else {
                                    pasoActual.element = 1
                                    campoActual.element = 0
                                    btnGuardarEdicion.requestFocus()
                                    // Ocultar teclado si está activo al pasar a botones
                                    if (VirtualKeyboardDialog.isActive()) VirtualKeyboardDialog.dismissIfActive()
                                }
                            }

                            // Past the last field (index 2), the focus goes to the buttons.
                            // campoInicial becomes 3, which is out of range, so the delayed
                            // initial-focus block skips requestFocus for it.
                            KeyValues.KEY_8 -> if (pasoActual.element == 0) {
                                val nv = campoActual.element + 1
                                val lastField = camposEnOrden.size
                                if (nv < camposEnOrden.size) {
                                    campoActual.element = nv
                                    showVirtualKeyboardForEdicion(pasoActual, campoActual, camposEnOrden)
                                } else {
                                    pasoActual.element = 1
                                    campoActual.element = 0
                                    btnGuardarEdicion.requestFocus()
                                    campoInicial.element = lastField
                                    if (VirtualKeyboardDialog.isActive()) VirtualKeyboardDialog.dismissIfActive()
                                }
                            }

                            KeyValues.KEY_11 -> { // Izquierda: rotar entre campos si está en modo campos
                                if (pasoActual.element == 0) {
                                    // Wraps backwards: from field 0 it goes to field 2 (price).
                                    val nv = if (campoActual.element > 0) campoActual.element - 1 else camposEnOrden.size - 1
                                    campoActual.element = nv
                                    showVirtualKeyboardForEdicion(pasoActual, campoActual, camposEnOrden)
                                }
                            }

                            KeyValues.KEY_10 -> { // Derecha: rotar entre campos si está en modo campos
                                if (pasoActual.element == 0) {
                                    // Wraps forwards: from field 2 it goes back to field 0 (name).
                                    val nv = if (campoActual.element < camposEnOrden.size - 1) campoActual.element + 1 else 0
                                    campoActual.element = nv
                                    showVirtualKeyboardForEdicion(pasoActual, campoActual, camposEnOrden)
                                }
                            }

                            // In the fields step OK never saves. It only moves to the buttons
                            // step. A second OK then acts on the button whose index is in
                            // campoActual: 0 saves and 1 cancels.
                            KeyValues.KEY_OK -> {
                                if (pasoActual.element == 0) {
                                    pasoActual.element = 1
                                    campoActual.element = 0
                                    btnGuardarEdicion.requestFocus()
                                    if (VirtualKeyboardDialog.isActive()) VirtualKeyboardDialog.dismissIfActive()
                                } else {
                                    when (campoActual.element) {
                                        0 -> btnGuardarEdicion.performClick()
                                        1 -> btnCancelarEdicion.performClick()
                                    }
                                }
                            }

                            KeyValues.KEY_MINUS -> {
                                if (VirtualKeyboardDialog.isActive()) {
                                    VirtualKeyboardDialog.dismissIfActive()
                                } else {
                                    // Abrir teclado para el campo actual si está en modo campos
                                    if (pasoActual.element == 0) {
                                        // Clamped so an index left at 3 or more cannot overrun the
                                        // three-field array.
                                        val target = camposEnOrden[campoActual.element.coerceAtMost(camposEnOrden.size - 1)]
                                        VirtualKeyboardDialog.showFor(target) {
                                            actualizarIndicadores(
                                                qwertyStatusContainer,
                                                numericStatusContainer,
                                                mostrarQwerty,
                                                capsLockStatusContainer,
                                                mayusculasActivas
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // Actualizar total si estamos en campos
                        if (pasoActual.element == 0) actualizarTotalCalculado(editCantidad, editPrecio, tvTotalCalculado)
                        // Resetear tecla para SAM4S
                        try {
                            // A failed reset is swallowed so it cannot break key handling or the
                            // dialog.
                            DeviceControl.resetKey(this@RegistradoraActivity)
                        } catch (_: Throwable) {
                        }
                    }
                }
                // From here until dismissal, handlerKeyOff points at the modal handler instead of
                // the activity's own handler.
                handlerKeyOff = modalHandler

                // Log para confirmar que el handler está configurado
                Log.d("ModalEdicion", "Handler del modal configurado correctamente")

                // Restaurar handler original cuando se cierre el modal
                modalEdicion?.setOnDismissListener {
                    modalEdicion = null
                    handlerKeyOff = originalHandler // Restaurar handler original
                    Log.d("ModalEdicion", "Handler original restaurado")
                }
            } else {
                // Sin handler físico
                modalEdicion?.setOnDismissListener {
                    modalEdicion = null
                }
            }

            // ✅ CONFIGURACIÓN CRÍTICA: Configurar entrada de texto personalizada para SAM4S
            if (Globales.esSAM4S()) {
                for (campo in camposEnOrden) {
                    // Sin teclado del sistema si el teclado virtual no está habilitado
                    if (!tecladoVirtualHabilitado) campo.setRawInputType(InputType.TYPE_NULL)
                    
                    // Configurar para selección y edición de texto
                    campo.setTextIsSelectable(true)
                    campo.isLongClickable = false
                    
                    // Asegurar que el campo pueda recibir foco
                    campo.isFocusable = true
                    campo.isFocusableInTouchMode = true
                    
                    Log.d("ModalEdicion", "Campo ${campo.javaClass.simpleName} configurado para SAM4S")
                }
            }

            // Configurar tamaño del modal
            modalEdicion?.window?.let { window ->
                val displayMetrics = resources.displayMetrics
                val screenWidthPx = displayMetrics.widthPixels
                val screenHeightPx = displayMetrics.heightPixels

                // Example: on a 1280×800 screen the dialog becomes 1216×720. Fractions are
                // truncated by toInt().
                val dialogWidthPx = (screenWidthPx * 0.95).toInt() // 95% del ancho
                val dialogHeightPx = (screenHeightPx * 0.90).toInt() // 90% de la altura

                window.setLayout(dialogWidthPx, dialogHeightPx)
            }

            // Evitar que el teclado se muestre solo al abrir el modal
            if (Globales.esSAM4S()) {
                // On each show, every field skips its next automatic keyboard popup, so opening
                // the dialog alone never raises a keyboard.
                modalEdicion?.setOnShowListener {
                    if (Globales.esSAM4S()) {
                        for (campo in camposEnOrden) {
                            campo.suppressNextAutoShow()
                        }
                    }
                }
            }
            
            // The state resets below run synchronously after show(). The main-looper key handler
            // and the 100 ms start cannot run before them, so they always begin from field 0 in
            // the fields step.
            modalEdicion?.show()

            // Inicializar estados - QWERTY con MAYÚSCULAS desactivadas
            mostrarQwerty.element = true
            mayusculasActivas.element = false

            // Variables para el sistema de teclas SAM4S
            pasoActual.element = 0 // Empezar en campos
            campoActual.element = 0 // Primer campo (nombre)
            campoInicial.element = 0

            // Inicializar indicadores
            actualizarIndicadores(
                qwertyStatusContainer,
                numericStatusContainer,
                mostrarQwerty,
                capsLockStatusContainer,
                mayusculasActivas
            )

            // Calcular total inicial
            actualizarTotalCalculado(editCantidad, editPrecio, tvTotalCalculado)

            // Iniciar en campo correcto - teclado virtual al final del método
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs 100 ms after show(). It disables the IME on each field and adds a focus
                // listener that sets inputType back to TYPE_NULL on focus, unless the field's own
                // shouldBlockSoftKeyboard returns false.
                if (Globales.esSAM4S()) {
                    for (campo in camposEnOrden) {
                        try {
                            // A failure on one field is logged and the loop moves on to the next
                            // field.
                            DeviceControl.disableImeOnThisEditText(campo)
                            // Añadir listener adicional para controlar foco y teclado físico
                            campo.setOnFocusChangeListener { view, hasFocus ->
                                if (hasFocus && Globales.esSAM4S()) {
                                    // Asegurar que inputType esté en TYPE_NULL cuando reciba foco (salvo override por campo)
                                    if (!tecladoVirtualHabilitado && (view as? NoKeyboardEditText)?.shouldBlockSoftKeyboard() != false) (view as? EditText)?.inputType =
                                        InputType.TYPE_NULL
                                    Log.d("ModalEdicion", "Campo recibió foco, inputType configurado a TYPE_NULL")
                                }
                            }
                        } catch (e: Exception) {
                            Log.w("ModalEdicion", "Error configurando dialog: ${e.message}")
                        }
                    }

                    // Log para verificar que el modal esté completamente configurado
                    Log.d("ModalEdicion", "SAM4S: Modal completamente configurado y mostrado")
                }

                // Dar foco al primer campo si estamos en modo de campos
                if (pasoActual.element == 0 && camposEnOrden.isNotEmpty()) {
                    // Usar la misma lógica que showVirtualKeyboardForEdicion
                    // Primero dar foco al campo activo
                    if (campoInicial.element < camposEnOrden.size) {
                        // Focus is given before showVirtualKeyboardForEdicion, which only calls
                        // requestFocus when the field is not already focused.
                        camposEnOrden[campoInicial.element].apply {
                            requestFocus()
                            Log.d(
                                "ModalEdicion",
                                "Foco inicial al campo ${campoInicial.element} (${javaClass.simpleName})"
                            )
                        }
                    }

                    // Luego mostrar teclado virtual para el campo activo
                    showVirtualKeyboardForEdicion(pasoActual, campoActual, camposEnOrden)

                    // Actualizar indicadores según el modo correcto del teclado
                    actualizarIndicadores(
                        qwertyStatusContainer,
                        numericStatusContainer,
                        mostrarQwerty,
                        capsLockStatusContainer,
                        mayusculasActivas
                    )
                    Log.d(
                        "ModalEdicion",
                        "Indicadores actualizados con teclado virtual ignorado (receptores software)"
                    )
                }
            }, 100)

            Log.d(
                "ModalEdicion",
                "Modal mostrado SIN foco automático - espera CashTend para mostrar teclado"
            )

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error creando modal de edición: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Actualiza el total calculado en tiempo real
     */
    private fun actualizarTotalCalculado(
        editCantidad: NoKeyboardEditText, editPrecio: NoKeyboardEditText,
        tvTotalCalculado: TextView
    ) {
        try {
            val cantidadStr = editCantidad.text.toString()
            val precioStr = editPrecio.text.toString()

            // Empty or unparsable text counts as 0. For example, "2" and "12.5" give $25 through
            // formatearDecimales, while "" and "12.5" give $0.
            val cantidad = cantidadStr.toDoubleOrNull() ?: 0.0
            val precio = precioStr.toDoubleOrNull() ?: 0.0
            val total = cantidad * precio

            tvTotalCalculado.text = "$" + Globales.formatearDecimales(total)
        } catch (e: Exception) {
            // If formatting throws, the label falls back to a fixed zero total.
            tvTotalCalculado.text = "$0.00"
        }
    }

    /**
     * Muestra el teclado virtual adecuado para el campo actual en el modal de edición
     */
    private fun showVirtualKeyboardForEdicion(
        pasoActual: Ref.IntRef,
        campoActual: Ref.IntRef,
        camposEnOrden: Array<NoKeyboardEditText>
    ): Boolean {
        try {
            // Solo mostrar si estamos en el modo de campos (paso 0)
            if (pasoActual.element == 0 && campoActual.element < camposEnOrden.size) {
                val campoActivo = camposEnOrden[campoActual.element]

                // Configurar tipo de entrada según el campo
                when (campoActual.element) {
                    // Quantity and price open the keyboard in numeric mode with a decimal input
                    // type. This matches the digit-and-dot filter set on those fields.
                    1, 2 -> { // Cantidad y Precio - campos numéricos
                        // Iniciar en modo numérico; con filtros que permitan dígitos y punto
                        campoActivo.setStartNumericModeOverride(true)
                        campoActivo.inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
                    }
                    else -> { // Nombre y otros campos de texto
                        campoActivo.setStartNumericModeOverride(false)
                        campoActivo.inputType = android.text.InputType.TYPE_CLASS_TEXT
                    }
                }
                
                // Asegurar que el campo tenga foco sin abrir el IME por defecto
                if (!campoActivo.isFocused) {
                    (campoActivo as? NoKeyboardEditText)?.suppressNextAutoShow()
                    // suppressNextAutoShow runs before requestFocus so that gaining focus does not
                    // open the system keyboard.
                    campoActivo.requestFocus()
                }
                
                // Mostrar teclado virtual con el campo correspondiente
                campoActivo.post {
                    // Posted so it runs after the focus change. When a virtual keyboard is already
                    // active, no second one is opened.
                    if (!com.belnerel.express.componentes.VirtualKeyboardDialog.isActive()) {
                        com.belnerel.express.componentes.VirtualKeyboardDialog.showFor(campoActivo) {
                            Log.d("ModalEdicion", "Callback de teclado virtual, campo=${campoActual.element}")
                        }
                        val tipoTeclado = when (campoActual.element) {
                            1, 2 -> "numérico"
                            else -> "texto"
                        }
                        Log.d("ModalEdicion", "Teclado virtual mostrado para campo ${campoActual.element} en modo $tipoTeclado")
                    }
                }
                
                return true
            }
        } catch (e: Exception) {
            Log.e("ModalEdicion", "Error mostrando teclado virtual: ${e.message}")
        }
        return true
    }

    private fun actualizarIndicadores(
        qwertyContainer: LinearLayout,
        numericContainer: LinearLayout,
        mostrarQwerty: Ref.BooleanRef,
        capsLockContainer: LinearLayout,
        mayusculasActivas: Ref.BooleanRef
    ) {
        // Both mode indicators are hidden while the virtual keyboard is showing. Caps lock is
        // shown only in QWERTY mode, with caps on and no virtual keyboard active.
        if (com.belnerel.express.componentes.VirtualKeyboardDialog.isActive()) {
            qwertyContainer.visibility = View.GONE
            numericContainer.visibility = View.GONE
        } else if (mostrarQwerty.element) {
            qwertyContainer.visibility = View.VISIBLE
            numericContainer.visibility = View.GONE
        } else {
            qwertyContainer.visibility = View.GONE
            numericContainer.visibility = View.VISIBLE
        }
        capsLockContainer.visibility =
            if (mayusculasActivas.element && mostrarQwerty.element && !com.belnerel.express.componentes.VirtualKeyboardDialog.isActive()) View.VISIBLE else View.GONE
    }

    /**
     * Actualiza automáticamente el modo de teclado según el tipo de campo activo
     */
    private fun actualizarModoTecladoSegunCampo(
        campoActual: Ref.IntRef, mostrarQwerty: Ref.BooleanRef,
        registradora: RegistradoraActivity, mayusculasActivas: Ref.BooleanRef,
        qwertyStatusContainer: LinearLayout,
        numericStatusContainer: LinearLayout, capsLockStatusContainer: LinearLayout
    ) {
        // Switches mode only when it differs from the field's kind, so the toast appears only on
        // an actual change. Switching to numeric also turns caps off.
        when (campoActual.element) {
            0 -> { // Campo nombre producto - QWERTY
                if (!mostrarQwerty.element) {
                    mostrarQwerty.element = true
                    actualizarIndicadores(
                        qwertyStatusContainer,
                        numericStatusContainer,
                        mostrarQwerty,
                        capsLockStatusContainer,
                        mayusculasActivas
                    )
                    Log.d("ModalEdicion", "Auto-activado QWERTY para campo de texto")
                    android.widget.Toast.makeText(
                        registradora,
                        registradora.getString(R.string.auto_activado_teclado_abc_texto),
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            }

            1, 2 -> { // Cantidad y Precio - Numérico
                if (mostrarQwerty.element) {
                    mostrarQwerty.element = false
                    mayusculasActivas.element = false
                    actualizarIndicadores(
                        qwertyStatusContainer,
                        numericStatusContainer,
                        mostrarQwerty,
                        capsLockStatusContainer,
                        mayusculasActivas
                    )
                    Log.d("ModalEdicion", "Auto-activado NUMÉRICO para campo numérico")
                    android.widget.Toast.makeText(
                        registradora,
                        registradora.getString(R.string.auto_activado_teclado_123_numeros),
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

}
