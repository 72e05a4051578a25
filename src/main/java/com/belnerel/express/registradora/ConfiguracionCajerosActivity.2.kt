package com.belnerel.express.registradora

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText

class ConfiguracionCajerosActivity : AppCompatActivity() {
    
    // UI Components - Switches
    private lateinit var switchActivarClave: SwitchMaterial
    private lateinit var switchPuedeVender: SwitchMaterial
    private lateinit var switchPuedeAnular: SwitchMaterial
    private lateinit var switchPuedeDescuentos: SwitchMaterial
    private lateinit var switchPuedeRecargos: SwitchMaterial
    private lateinit var switchPuedeCancelar: SwitchMaterial
    private lateinit var switchPuedeModificarPrecios: SwitchMaterial
    private lateinit var switchPuedeReportesX: SwitchMaterial
    private lateinit var switchPuedeReportesZ: SwitchMaterial
    private lateinit var switchPuedeCrearClientes: SwitchMaterial
    private lateinit var switchPuedeConfigurarSistema: SwitchMaterial
    private lateinit var switchPuedeAbrirCajon: SwitchMaterial
    private lateinit var switchPuedeConfigurarProductos: SwitchMaterial
    private lateinit var switchPuedeCierreSinArqueo: SwitchMaterial
    
    // UI Components - Edit fields
    private lateinit var etClaveCajero: NoKeyboardEditText
    private lateinit var etLimiteComprobante: NoKeyboardEditText
    private lateinit var etLimiteDiario: NoKeyboardEditText
    
    // UI Components - Containers
    private lateinit var containerClaveCajero: LinearLayout
    private lateinit var containerLimiteComprobante: LinearLayout
    private lateinit var containerLimiteDiario: LinearLayout
    
    // Estado del sistema de foco
    private var currentFocusPanel = 0 // 0=permisos
    /**
     * Index into configItems. After setupPermisos it runs 0 = activate-key switch, 1 = key field,
     * 2..14 = the thirteen permission switches in array order, 15 = per-receipt limit, 16 = daily
     * limit.
     */
    private var selectedPermisoPosition = 0
    private var currentEditingField: NoKeyboardEditText? = null
    
    // Lista de elementos de configuración para navegación
    private val configItems = mutableListOf<ConfigItem>()
    
    /**
     * Builds configItems in navigation order, so list positions become selectedPermisoPosition
     * values. The list is cleared first so a repeated call does not append duplicates. Every
     * lateinit view must already be assigned, or reading it throws.
     */
    private fun setupPermisos() {
        // Crear lista de elementos de configuración
        configItems.clear()
        
        // Agregar switch de activar clave
        configItems.add(ConfigItem.SwitchItem(
            findViewById(R.id.permiso_activar_clave),
            switchActivarClave
        ))
        
        // Agregar campo de clave
        configItems.add(ConfigItem.EditItem(containerClaveCajero, etClaveCajero))
        
        // Agregar otros switches
        val switches = arrayOf(
            Triple(R.id.permiso_vender, switchPuedeVender, "Puede Vender"),
            Triple(R.id.permiso_anular, switchPuedeAnular, "Puede Anular"),
            Triple(R.id.permiso_descuentos, switchPuedeDescuentos, "Puede Descuentos"),
            Triple(R.id.permiso_recargos, switchPuedeRecargos, "Puede Recargos"),
            Triple(R.id.permiso_cancelar, switchPuedeCancelar, "Puede Cancelar"),
            Triple(R.id.permiso_modificar_precios, switchPuedeModificarPrecios, "Modificar Precios"),
            Triple(R.id.permiso_reportes_x, switchPuedeReportesX, "Reportes X"),
            Triple(R.id.permiso_reportes_z, switchPuedeReportesZ, "Reportes Z"),
            Triple(R.id.permiso_crear_clientes, switchPuedeCrearClientes, "Crear Clientes"),
            Triple(R.id.permiso_configurar_sistema, switchPuedeConfigurarSistema, "Config Sistema"),
            Triple(R.id.permiso_abrir_cajon, switchPuedeAbrirCajon, "Abrir Cajón"),
            Triple(R.id.permiso_configurar_productos, switchPuedeConfigurarProductos, "Config Productos"),
            Triple(R.id.permiso_cierre_sin_arqueo, switchPuedeCierreSinArqueo, "Cierre sin Arqueo")
        )
        
        // The label in each Triple is not used here; only the container id and switch are.
        switches.forEach { (containerId, switch, _) ->
            val container = findViewById<View>(containerId)
            configItems.add(ConfigItem.SwitchItem(container, switch))
        }
        
        // Agregar campos de límites
        configItems.add(ConfigItem.EditItem(
            findViewById(R.id.containerLimiteComprobante),
            etLimiteComprobante
        ))
        // Limit fields go last, so they follow every switch when navigating.
        configItems.add(ConfigItem.EditItem(
            findViewById(R.id.containerLimiteDiario),
            etLimiteDiario
        ))
        
        // Configurar campos de entrada
        configItems.filterIsInstance<ConfigItem.EditItem>().forEach { editItem ->
            if (editItem.editView == etClaveCajero) {
                // The key is at most 4 digits, shown masked by PasswordTransformationMethod.
                editItem.editView.filters = arrayOf(InputFilter.LengthFilter(4))
                editItem.editView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                editItem.editView.transformationMethod = PasswordTransformationMethod.getInstance()
                
                // Configuración esencial para permitir escritura pero evitar teclado del sistema
                editItem.editView.isFocusable = true
                editItem.editView.isFocusableInTouchMode = true
                // The field stays focusable so it can receive text, but focus alone never opens
                // the system keyboard.
                editItem.editView.showSoftInputOnFocus = false
                
                editItem.editView.addTextChangedListener(object : android.text.TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // El campo ahora muestra directamente los asteriscos gracias a PasswordTransformationMethod
                        Log.d("ConfiguracionCajerosAct", "Clave actualizada: ${s?.length ?: 0} caracteres")
                    }
                    override fun afterTextChanged(s: Editable?) {}
                })
            } else {
                // Limit fields accept up to 12 characters. TYPE_NULL gives them no soft-keyboard
                // input type.
                editItem.editView.filters = arrayOf(InputFilter.LengthFilter(12))
                editItem.editView.inputType = InputType.TYPE_NULL
                // Misma configuración para campos de límites
                editItem.editView.isFocusable = true
                editItem.editView.isFocusableInTouchMode = true
                editItem.editView.showSoftInputOnFocus = false
            }
            
            // Configurar handler de eventos táctiles para evitar que se abra el teclado
            editItem.editView.setOnTouchListener { view, _ ->
                // Interceptar y consumir el evento para evitar que se propague
                // Al mismo tiempo, esto evita que se abra el teclado del sistema
                view.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
                // Returning true keeps the view's own onTouchEvent from running, so a direct touch
                // never reaches the click listener below. The synthetic ACTION_CANCEL resets any
                // pressed state instead.
                true  // Consumir el evento táctil
            }
            
            editItem.editView.setOnClickListener {
                // Clicks are honoured only while the permissions panel (0) is active.
                if (currentFocusPanel == 0) {  // Solo permitir activación desde el panel de permisos
                    // Entrar directamente en modo selección/edición
                    val posicion = configItems.indexOf(editItem)
                    // The item is looked up by identity in the current list. -1 means it is no
                    // longer in configItems, and then nothing changes.
                    if (posicion != -1) {
                        selectedPermisoPosition = posicion
                        updatePermisosSelection()
                        
                        // Establecer el campo actual como el campo a editar
                        currentEditingField = editItem.editView
                        
                        // Evitar que el sistema vuelva a auto-mostrar el teclado
                        editItem.editView.suppressNextAutoShow()
                        
                        // Asegurar que no aparezca el teclado del sistema usando el método específico
                        hideSystemKeyboard(editItem.editView)
                        
                        // No llamar a requestFocus(), solo clearFocus
                        // La selección visual se maneja desde updatePermisosSelection()
                        editItem.editView.clearFocus()
                        
                        Log.d("ConfiguracionCajerosAct", "Click directo en EditText (foco visual): ${editItem.editView.hint}")
                    }
                }
            }
        }
        
        // Configurar listeners
        configItems.forEachIndexed { index, item ->
            item.container.setOnClickListener {
                if (currentFocusPanel == 0) {
                    // index is the position captured when the listener was set. It stays valid
                    // only while configItems keeps the same order.
                    selectedPermisoPosition = index
                    updatePermisosSelection()
                    
                    if (item is ConfigItem.SwitchItem) {
                        // Toggle switch con click
                        if (!isAdminSelected()) {
                            // While the admin is selected, clicks still move the selection but
                            // never flip a switch.
                            item.switchView.isChecked = !item.switchView.isChecked
                            onPermisoChanged()
                        }
                    } else if (item is ConfigItem.EditItem) {
                        // Establecer el campo como el que se editará, pero solo seleccionarlo
                        currentEditingField = item.editView
                        
                        // Evitar que el sistema vuelva a auto-mostrar el teclado
                        item.editView.suppressNextAutoShow()
                        
                        // Asegurar que no aparezca el teclado del sistema usando el método específico
                        hideSystemKeyboard(item.editView)
                        
                        // No llamar a requestFocus(), solo clearFocus
                        // La selección visual se maneja desde updatePermisosSelection()
                        item.editView.clearFocus()
                        
                        Log.d("ConfiguracionCajerosAct", "Container click - Campo EditText con foco visual: ${currentEditingField?.hint}")
                    }
                }
            }
        }
        
        // Switch listeners
        configItems.filterIsInstance<ConfigItem.SwitchItem>().forEach { item ->
            item.switchView.setOnCheckedChangeListener { _, isChecked ->
                if (item.switchView == switchActivarClave) {
                    // Mostrar u ocultar el contenedor de la clave
                    containerClaveCajero.visibility = if (isChecked) View.VISIBLE else View.GONE
                    
                    // Si se desactiva, limpiar el campo
                    if (!isChecked) {
                        // Turning the key off empties the field and drops its tag, so a hidden key
                        // is never kept.
                        etClaveCajero.setText("")
                        etClaveCajero.tag = null
                    }
                }
                // Para el administrador, ignorar cambios
                if (!isAdminSelected()) {
                    // Changes made while the admin is selected, including the activate-key
                    // visibility toggle above, are not reported through onPermisoChanged.
                    onPermisoChanged()
                }
            }
        }
    }
    
    // Función para determinar si el virtual keyboard está habilitado en la configuración
    private fun isVirtualKeyboardPreferenceEnabled(): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        
        // The "sam4s_virtual_keyboard" key wins when present, even if it is false.
        // "sam4s_virtual_keyboard_enabled" is read only when the first key is absent. With neither
        // key stored, the result is false.
        return if (prefs.contains("sam4s_virtual_keyboard")) {
            prefs.getBoolean("sam4s_virtual_keyboard", false)
        } else {
            val oldPrefExists = prefs.contains("sam4s_virtual_keyboard_enabled")
            
            if (oldPrefExists) {
                prefs.getBoolean("sam4s_virtual_keyboard_enabled", false)
            } else {
                false
            }
        }
    }
    
    // -----------------------------------------------------------------------
    // Métodos para gestionar el campo de edición activo
    // -----------------------------------------------------------------------
    
    /**
     * Obtiene el EditText en una posición específica
     */
    private fun getEditTextAtPosition(position: Int): NoKeyboardEditText? {
        // Out-of-range positions and switch rows both yield null rather than throwing.
        if (position < 0 || position >= configItems.size) return null
        val item = configItems[position]
        return if (item is ConfigItem.EditItem) item.editView else null
    }
    
    /**
     * Obtiene el campo de límite actual
     */
    private fun getCurrentLimitField(): NoKeyboardEditText? {
        // Primero intentamos obtener el campo en la posición seleccionada
        val currentField = getEditTextAtPosition(selectedPermisoPosition)
        // Lookup order is the selected position, then currentEditingField, then the first
        // EditItem. That last fallback is the key field, because it is added second, before any
        // limit field.
        if (currentField != null) return currentField
        
        // Como respaldo, usamos el campo en edición actual
        if (currentEditingField != null) return currentEditingField
        
        // Si no hay campo editable activo, usamos como respaldo el primer campo editable de la lista
        return configItems.filterIsInstance<ConfigItem.EditItem>().firstOrNull()?.editView
    }
}
