package com.belnerel.express.registradora

import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText

class ConfiguracionCajerosActivity : AppCompatActivity() {
    
    private lateinit var buttonCambiarCajero: MaterialButton
    private lateinit var buttonGuardar: MaterialButton
    private lateinit var buttonVolver: MaterialButton
    
    // Panel central - Cajeros
    private lateinit var tvNumeroCajeroSeleccionado: TextView
    private lateinit var tvNombreCajeroSeleccionado: TextView
    private lateinit var tvEstadoCajeroSeleccionado: TextView
    
    
    // Permisos
    private lateinit var switchPuedeVender: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var switchPuedeAnular: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var switchPuedeDescuentos: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var switchPuedeRecargos: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var switchPuedeCancelar: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var switchPuedeModificarPrecios: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var switchPuedeReportesX: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var switchPuedeReportesZ: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var switchPuedeCrearClientes: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var switchPuedeConfigurarSistema: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var switchPuedeAbrirCajon: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var switchPuedeConfigurarProductos: com.google.android.material.switchmaterial.SwitchMaterial
    private lateinit var scrollViewPermisos: ScrollView
    
    
    // Data
    private var cajerosData = listOf<CajeroData>()
    private val configItems = mutableListOf<ConfigItem>()
    private val permisoNames = mutableListOf<String>()
    
    // Control de navegación
    private var selectedActionPosition = 0
    private var selectedCajeroPosition = 0
    private var selectedPermisoPosition = 0
    private var currentFocusPanel = 0 // 0=permisos, 1=acciones del panel derecho
    private var currentEditingField: NoKeyboardEditText? = null
    
    // Panel derecho - lista de acciones
    private val rightPanelActions = mutableListOf<MaterialButton>()
    
    // Optimización de scroll
    internal var lastScrollTime = 0L
    
    /**
     * Selecciona un cajero directamente por su número
     */
    private fun seleccionarCajeroDirecto(numeroCajero: Int) {
        // Cashier numbers 1..9 map to positions 0..8, and other numbers are ignored. A number
        // beyond the loaded cashiers is only logged by updateCajeroSelection.
        if (numeroCajero in 1..9) {
            selectedCajeroPosition = numeroCajero - 1
            updateCajeroSelection()
            updateFocusVisual()
        }
    }
    
    private fun updateCajeroSelection() {
        // An out-of-range position only logs an error. The panel keeps showing the previously
        // selected cashier.
        if (selectedCajeroPosition >= 0 && selectedCajeroPosition < cajerosData.size) {
            val cajero = cajerosData[selectedCajeroPosition]
            
            // Actualizar panel central con datos del cajero seleccionado
            tvNumeroCajeroSeleccionado.text = String.format("%02d", cajero.numero)
            tvNombreCajeroSeleccionado.text = cajero.nombre
            tvEstadoCajeroSeleccionado.text = if (cajero.activo) "ACTIVO" else "INACTIVO"
            tvEstadoCajeroSeleccionado.setTextColor(
                androidx.core.content.ContextCompat.getColor(
                    this, 
                    if (cajero.activo) R.color.verde_cobrar else R.color.text_secondary
                )
            )
            
            // Actualizar permisos
            loadPermisosFromCajero(cajero)
            
            // Aplicar bloqueo si es Admin
            aplicarBloqueoAdmin()
            
            Log.d("ConfiguracionCajerosAct", "UI actualizada para cajero seleccionado: ${cajero.numero} - ${cajero.nombre} (selectedCajeroPosition: $selectedCajeroPosition)")
        } else {
            Log.e("ConfiguracionCajerosAct", "selectedCajeroPosition INVÁLIDO: $selectedCajeroPosition, tamaño cajerosData: ${cajerosData.size}")
        }
    }
    
    private fun aplicarBloqueoAdmin() {
        val esAdmin = isAdminSelected()
        val allSwitches = listOf(
            switchPuedeVender,
            switchPuedeAnular,
            switchPuedeDescuentos,
            switchPuedeRecargos,
            switchPuedeCancelar,
            switchPuedeModificarPrecios,
            switchPuedeReportesX,
            switchPuedeReportesZ,
            switchPuedeCrearClientes,
            switchPuedeConfigurarSistema,
            switchPuedeAbrirCajon,
            switchPuedeConfigurarProductos
        )
        
        // An admin gets every switch checked and disabled. Any other cashier only gets the
        // switches re-enabled, and the checked state stays as loaded.
        if (esAdmin) {
            // Activar todos los switches y bloquearlos
            allSwitches.forEach { switch ->
                switch.isChecked = true
                switch.isEnabled = false
            }
        } else {
            // Desbloquear todos los switches
            allSwitches.forEach { switch ->
                switch.isEnabled = true
            }
        }
    }
    
    /**
     * A button is highlighted only when the right panel has focus and its index is selected.
     * Otherwise each of the three known buttons gets its own resting colors.
     */
    private fun updateRightPanelSelection() {
        rightPanelActions.forEachIndexed { index, button ->
            if (index == selectedActionPosition && currentFocusPanel == 1) {
                // Botón seleccionado con foco
                button.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(this, R.color.accent)
                button.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white))
                // Only buttonVolver's icon is recolored on selection. The other buttons keep their
                // icon tint.
                if (button == buttonVolver) {
                    button.iconTint = androidx.core.content.ContextCompat.getColorStateList(this, R.color.white)
                }
            } else {
                // Botón no seleccionado o sin foco
                when (button) {
                    buttonCambiarCajero -> {
                        button.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(this, R.color.white)
                        button.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.accent))
                    }
                    buttonGuardar -> {
                        button.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(this, R.color.color_gris_background)
                        button.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.text_secondary))
                        button.iconTint = androidx.core.content.ContextCompat.getColorStateList(this, R.color.text_secondary)
                    }
                    buttonVolver -> {
                        button.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(this, R.color.color_gris_background)
                        button.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.text_secondary))
                        button.iconTint = androidx.core.content.ContextCompat.getColorStateList(this, R.color.text_secondary)
                    }
                }
            }
        }
    }
    
    
    private fun scrollToSelectedPermiso(permisoIndex: Int) {
        // Auto-scrolling runs only on SAM4S devices.
        if (!Globales.esSAM4S()) return
        
        if (permisoIndex >= configItems.size) return
        
        // Optimización: evitar múltiples animaciones simultáneas
        val requestTime = System.currentTimeMillis()
        // Stamp this request. A later call overwrites the stamp, so an earlier listener that has
        // not yet fired finds a mismatch and skips its scroll. Only the newest request animates.
        lastScrollTime = requestTime
        
        val permisoItem = configItems[permisoIndex]
        
        // The scroll waits for the next pre-draw pass, so the window positions it reads reflect
        // the current layout.
        permisoItem.container.viewTreeObserver.addOnPreDrawListener(
            object : android.view.ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself and runs only once. Returning true lets the
                    // frame draw normally.
                    permisoItem.container.viewTreeObserver.removeOnPreDrawListener(this)
                    
                    // Ignorar solicitudes reemplazadas por una más reciente
                    if (lastScrollTime == requestTime) {
                        performSmoothScrollPermisos(permisoIndex, permisoItem.container)
                    }
                    
                    return true
                }
            }
        )
    }
    
    
    internal fun performSmoothScrollPermisos(permisoIndex: Int, permisoItem: View) {
        val scrollViewHeight = scrollViewPermisos.height
        val scrollViewY = scrollViewPermisos.scrollY
        
        // Calcular posición del item dentro del ScrollView
        val location = IntArray(2)
        val scrollViewLocation = IntArray(2)
        scrollViewPermisos.getLocationInWindow(scrollViewLocation)
        permisoItem.getLocationInWindow(location)
        
        // This converts the item's top to scroll-content coordinates. For example, item at window
        // y 500, ScrollView at 100 and scrollY 300 gives 500 - 100 + 300 = 700.
        val itemTop = location[1] - scrollViewLocation[1] + scrollViewY
        val visibleArea = scrollViewHeight
        
        // Calcular posición optimizada para visibilidad
        val itemHeight = permisoItem.height
        
        // The first two items pin to the top and the last two pin to the bottom. Others are
        // centered. For example, itemTop 700, viewport 600 and itemHeight 80 give 700 - 300 + 40 =
        // 440.
        val targetScroll = when {
            // Para los dos primeros permisos: scroll al inicio
            permisoIndex <= 1 -> 0
            
            // Para los dos últimos elementos: scroll al final
            permisoIndex >= configItems.size - 2 -> {
                // This goes below zero when the content is shorter than the viewport, so it is
                // floored at 0.
                val maxScroll = scrollViewPermisos.getChildAt(0).height - visibleArea
                maxScroll.coerceAtLeast(0)
            }
            
            // Para permisos intermedios: centrado
            else -> {
                val centerPosition = itemTop - (visibleArea / 2)
                centerPosition + itemHeight / 2
            }
        }
        
        // Verificar que el scroll no exceda los límites
        val maxScroll = scrollViewPermisos.getChildAt(0).height - visibleArea
        // The centered target can be negative or past the end, so it is clamped into 0..maxScroll.
        val finalScroll = targetScroll.coerceIn(0, maxScroll.coerceAtLeast(0))
        
        val animationDuration = 200L
        // The animation starts from the current scrollY and reaches the target in 200 ms, slowing
        // toward the end.
        val animator = ValueAnimator.ofInt(scrollViewY, finalScroll).apply {
            duration = animationDuration
            interpolator = DecelerateInterpolator(1.5f)
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Int
                scrollViewPermisos.scrollTo(0, animatedValue)
            }
        }
        animator.start()
        
        Log.d("ConfiguracionCajerosAct", "Scroll hacia permiso $permisoIndex (${getPermisoName(permisoIndex)}) - itemTop: $itemTop, de scroll $scrollViewY a $finalScroll")
    }
    
    private fun getPermisoName(index: Int): String {
        return when {
            index < permisoNames.size -> permisoNames[index]
            // Indices just past the named permissions are labelled as the two limit fields.
            // Anything further gets a generic label. This is used only for logging.
            index == permisoNames.size -> "Límite Comprobante"
            index == permisoNames.size + 1 -> "Límite Diario"
            else -> "Permiso $index"
        }
    }
    
    private fun updatePermisosSelection() {
        configItems.forEachIndexed { index, item ->
            val container = item.container
            
            // The highlight shows only while the permissions panel has focus.
            if (index == selectedPermisoPosition && currentFocusPanel == 0) {
                // Item seleccionado con foco
                container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.accent))
                container.alpha = 1.0f
                
                when (item) {
                    is ConfigItem.SwitchItem -> {
                        updatePermisoTextColor(container, true)
                    }
                    is ConfigItem.EditItem -> {
                        currentEditingField = item.editView
                        updateEditTextColors(item.editView, true)
                        updateEditTextLabelColor(container, true)
                        // Mostrar visualmente que es un EditText sin dar foco real
                        item.editView.suppressNextAutoShow()
                        item.editView.clearFocus()
                        
                        Log.d("ConfiguracionCajerosAct", "Navegación - Campo EditText con foco visual: ${item.editView.hint}")
                    }
                }
            } else {
                // Item no seleccionado
                container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, android.R.color.transparent))
                container.alpha = 1.0f
                
                when (item) {
                    is ConfigItem.SwitchItem -> {
                        updatePermisoTextColor(container, false)
                    }
                    is ConfigItem.EditItem -> {
                        updateEditTextColors(item.editView, false)
                        updateEditTextLabelColor(container, false)
                        // Remover foco de todos los EditText cuando no tienen selección
                        item.editView.clearFocus()
                        // This clears the tracked field only if it is this item. That way the
                        // selected field, recorded earlier in the same pass, is not dropped.
                        if (currentEditingField == item.editView) {
                            currentEditingField = null
                        }
                    }
                }
            }
        }
        
        // Aplicar scroll automático en SAM4S cuando hay cambio de selección
        if (configItems.isNotEmpty() && selectedPermisoPosition < configItems.size && currentFocusPanel == 0) {
            scrollToSelectedPermiso(selectedPermisoPosition)
        }
    }

}
