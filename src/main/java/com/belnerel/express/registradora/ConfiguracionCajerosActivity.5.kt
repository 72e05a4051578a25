package com.belnerel.express.registradora

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText

// This file holds one part of the activity class. It covers the colour and focus
// styling of the panels and fields, loading the cashier list and the selected
// cashier's details, and filling the permission switches from preferences.
// Members used here but declared in other parts:
//   private fun getPrefs(): SharedPreferences
//   private fun keyFor(cajeroNum: Int, base: String): String
//   private fun updateRightPanelSelection()
//   private fun updatePermisosSelection()
//   class CajeroData
class ConfiguracionCajerosActivity : AppCompatActivity() {

    private lateinit var leftPanel: MaterialCardView
    private lateinit var rightPanel: MaterialCardView

    // Variables para navegación con teclas direccionales SAM4S
    private var currentFocusPanel = 0 // 0: panel izquierdo, 1: panel derecho
    private var selectedCajeroPosition = 0
    private var selectedActionPosition = 0
    private var selectedPermisoPosition = 0 // Para navegación de permisos

    // Datos de cajeros
    private var cajerosData: MutableList<CajeroData> = mutableListOf()

    // Switches principales (Permisos Operativos)
    private lateinit var switchPuedeVender: SwitchMaterial
    private lateinit var switchPuedeAnular: SwitchMaterial
    private lateinit var switchPuedeDescuentos: SwitchMaterial
    private lateinit var switchPuedeRecargos: SwitchMaterial
    private lateinit var switchPuedeCancelar: SwitchMaterial
    private lateinit var switchPuedeModificarPrecios: SwitchMaterial

    // Switches institucionales (Acceso Institucional)
    private lateinit var switchPuedeReportesX: SwitchMaterial
    private lateinit var switchPuedeReportesZ: SwitchMaterial
    private lateinit var switchPuedeCrearClientes: SwitchMaterial
    private lateinit var switchPuedeConfigurarSistema: SwitchMaterial
    private lateinit var switchPuedeAbrirCajon: SwitchMaterial
    private lateinit var switchPuedeConfigurarProductos: SwitchMaterial
    private lateinit var switchPuedeCierreSinArqueo: SwitchMaterial

    // Clave y Límite
    private lateinit var switchActivarClave: SwitchMaterial
    private lateinit var containerClaveCajero: LinearLayout
    private lateinit var etClaveCajero: NoKeyboardEditText
    private lateinit var etLimiteComprobante: NoKeyboardEditText
    private lateinit var etLimiteDiario: NoKeyboardEditText

    // Información del cajero seleccionado
    private lateinit var tvNumeroCajeroSeleccionado: TextView
    private lateinit var tvNombreCajeroSeleccionado: TextView
    private lateinit var tvEstadoCajeroSeleccionado: TextView

    /**
     * Selected rows use white label text and unselected rows use dark text.
     */
    private fun updatePermisoTextColor(container: View, selected: Boolean) {
        val colorRes = if (selected) R.color.white else R.color.text_dark

        // Buscar el TextView (label) dentro del contenedor y cambiar color si es necesario
        if (container is LinearLayout) {
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                // SwitchMaterial is itself a TextView, so it is skipped to keep the switch text
                // from being recoloured. Only the first plain label found is changed.
                if (child is TextView && child !is SwitchMaterial) {
                    val color = ContextCompat.getColor(this, colorRes)
                    child.setTextColor(color)
                    break
                }
            }
        }
    }

    /**
     * Focused fields switch both text and hint to the modal colour pair, and unfocused fields
     * return to the dark pair.
     */
    private fun updateEditTextColors(editText: NoKeyboardEditText, focused: Boolean) {
        val textColor = if (focused) R.color.modal_text_primary else R.color.text_dark
        val hintColor = if (focused) R.color.modal_text_secondary else R.color.text_secondary

        // Convertir a colores literales
        val actualTextColor = ContextCompat.getColor(this, textColor)
        val actualHintColor = ContextCompat.getColor(this, hintColor)

        editText.setTextColor(actualTextColor)
        editText.setHintTextColor(actualHintColor)
    }

    private fun updateEditTextLabelColor(container: View, focused: Boolean) {
        // Buscar el TextView (label) dentro del contenedor y cambiar color
        if (container is LinearLayout) {
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                // The first TextView-derived child in layout order is recoloured, so the label
                // must come before any other such child in the container.
                if (child is TextView) {
                    val colorRes = if (focused) R.color.white else R.color.text_dark
                    val color = ContextCompat.getColor(this, colorRes)

                    child.setTextColor(color)
                    break
                }
            }
        }
    }

    private fun updateFocusVisual() {
        // Remover borde de todos los paneles primero
        leftPanel.strokeColor = ContextCompat.getColor(this, R.color.light_gray)
        // Both panels are reset to the thin grey border before the focused one is redrawn, so at
        // most one panel is highlighted at a time.
        leftPanel.strokeWidth = 2
        rightPanel.strokeColor = ContextCompat.getColor(this, R.color.light_gray)
        rightPanel.strokeWidth = 2

        // Aplicar borde al panel con foco
        if (currentFocusPanel == 0) {
            // Panel izquierdo tiene el foco
            leftPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
            leftPanel.strokeWidth = 4
            // Aplicar foco por columnas del panel de permisos
            updatePermisosSelection()
        } else {
            // Panel derecho tiene el foco
            rightPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
            rightPanel.strokeWidth = 4
            // Resaltar foco en panel derecho también
            updateRightPanelSelection()
        }

        Log.d("ConfiguracionCajerosAct", "Foco actualizado - Panel: $currentFocusPanel")
    }

    private fun initializeNavigationState() {
        // Solo en SAM4S se fuerza foco inicial al panel izquierdo
        if (!Globales.esSAM4S()) return

        // selectedCajeroPosition is not reset here, so the cashier chosen from the session stays
        // selected.
        currentFocusPanel = 0
        selectedActionPosition = 0
        selectedPermisoPosition = 0

        updateFocusVisual()
        Log.d("ConfiguracionCajerosAct", "Estado de navegación inicializado - Panel: $currentFocusPanel, selectedCajeroPosition conservado: $selectedCajeroPosition")
    }

    /**
     * The list is cleared first so that repeated loads replace the nine cashiers instead of
     * appending to them.
     */
    private fun loadCajerosData() {
        // Crear datos de ejemplo - 9 cajeros
        cajerosData.clear()

        // Names are read by cashier number minus one, so this list must hold at least nine
        // entries.
        val nombres = CajerosHelper.getNombres(this)
        for (i in 1..9) {
            // These defaults apply only where preferences hold no saved value. Every cashier may
            // sell, void, discount, surcharge, cancel, run X reports, create clients and open the
            // drawer. Only cashier 1 may change prices, run Z reports, configure the system or
            // products, or close without a count.
            cajerosData.add(CajeroData(
                numero = i,
                nombre = nombres[i - 1],
                activo = true,
                puedeVender = true,
                puedeAnular = true,
                puedeDescuentos = true,
                puedeRecargos = true,
                puedeCancelar = true,
                puedeModificarPrecios = i == 1, // Solo primer cajero
                puedeReportesX = true,
                puedeReportesZ = i == 1,
                puedeCrearClientes = true,
                puedeConfigurarSistema = i == 1, // Solo primer cajero
                puedeAbrirCajon = true,
                puedeConfigurarProductos = i == 1,
                puedeCierreSinArqueo = i == 1,
                tieneClave = CajerosHelper.tieneClave(this, i),
                clave = CajerosHelper.getClave(this, i)
            ))
        }

        // MANTENER EL CAJERO OPERATIVO Y ABRIR EL MISMO AUTOMÁTICAMENTE
        val sessionPrefs = getSharedPreferences("CajeroSession", MODE_PRIVATE)
        // With no saved session, cashier 1 is assumed.
        val cajeroOperativo = sessionPrefs.getInt("cajero_actual", 1)

        // The stored cashier number is 1-based and maps to list index 0..8. A stored 1 gives index
        // 0, and out-of-range values are clamped, so 0 gives 0 and 12 gives 8.
        selectedCajeroPosition = (cajeroOperativo - 1).coerceIn(0, 8)

        Log.d("ConfiguracionCajerosAct", "Datos de cajeros cargados: ${cajerosData.size} cajeros")
        Log.d("ConfiguracionCajerosAct", "DEFINITIVO - Cajero operativo actual: $cajeroOperativo, selectedCajeroPosition final: $selectedCajeroPosition")

        // This check avoids indexing an empty list. After the clamp above, it holds whenever all
        // nine cashiers were loaded.
        if (cajerosData.isNotEmpty() && selectedCajeroPosition < cajerosData.size) {
            val cajeroSeleccionado = cajerosData[selectedCajeroPosition]
            // The number is zero-padded to two digits, so cashier 3 shows as "03".
            tvNumeroCajeroSeleccionado.text = String.format("%02d", cajeroSeleccionado.numero)
            tvNombreCajeroSeleccionado.text = cajeroSeleccionado.nombre
            tvEstadoCajeroSeleccionado.text = if (cajeroSeleccionado.activo) "ACTIVO" else "INACTIVO"
            tvEstadoCajeroSeleccionado.setTextColor(ContextCompat.getColor(this, if (cajeroSeleccionado.activo) R.color.verde_cobrar else R.color.text_secondary))

            // CARGAR PERMISOS DEL CAJERO DEFINITIVAMENTE
            loadPermisosFromCajero(cajeroSeleccionado)

            Log.d("ConfiguracionCajerosAct", "UI Y PERMISOS establecidos DEFINITIVAMENTE para cajero: ${cajeroSeleccionado.numero} - ${cajeroSeleccionado.nombre}")
        }
    }

    private fun loadPermisosFromCajero(cajero: CajeroData) {
        val prefs = getPrefs()
        // Permission keys are built per cashier number, so each of the nine cashiers keeps its own
        // saved switches.
        val n = cajero.numero

        // Usar primero los valores guardados, con fallback a datos base
        switchPuedeVender.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_VENDER"), cajero.puedeVender)
        switchPuedeAnular.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_ANULAR"), cajero.puedeAnular)
        switchPuedeDescuentos.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_DESCUENTOS"), cajero.puedeDescuentos)
        switchPuedeRecargos.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_RECARGOS"), cajero.puedeRecargos)
        switchPuedeCancelar.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_CANCELAR"), cajero.puedeCancelar)
        switchPuedeModificarPrecios.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_MODIFICAR_PRECIOS"), cajero.puedeModificarPrecios)

        switchPuedeReportesX.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_REPORTES_X"), cajero.puedeReportesX)
        switchPuedeReportesZ.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_REPORTES_Z"), cajero.puedeReportesZ)
        switchPuedeCrearClientes.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_CREAR_CLIENTES"), cajero.puedeCrearClientes)
        switchPuedeConfigurarSistema.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_CONFIGURAR_SISTEMA"), cajero.puedeConfigurarSistema)
        switchPuedeAbrirCajon.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_ABRIR_CAJON"), cajero.puedeAbrirCajon)
        switchPuedeConfigurarProductos.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_CONFIGURAR_PRODUCTOS"), cajero.puedeConfigurarProductos)
        switchPuedeCierreSinArqueo.isChecked = prefs.getBoolean(keyFor(n, "PUEDE_CIERRE_SIN_ARQUEO"), cajero.puedeCierreSinArqueo)

        // Cargar configuración de clave
        switchActivarClave.isChecked = cajero.tieneClave
        // The field shows four asterisks whatever the key length, and the real key is kept in the
        // tag. Code that checks the key must read the tag, not the text. If tieneClave is set but
        // the key is empty, the switch is on while the field stays blank and the tag is null.
        if (cajero.tieneClave && cajero.clave.isNotEmpty()) {
            etClaveCajero.setText("****") // Mostrar asteriscos por seguridad
            etClaveCajero.tag = cajero.clave // Guardar la clave real para verificación
        } else {
            etClaveCajero.setText("")
            etClaveCajero.tag = null
        }
        // The key container is shown or hidden from tieneClave alone, regardless of whether a key
        // is stored.
        containerClaveCajero.visibility = if (cajero.tieneClave) View.VISIBLE else View.GONE

        // Limits are stored as strings per cashier. A missing key, or a stored null, leaves the
        // field empty.
        etLimiteComprobante.setText(prefs.getString(keyFor(n, "LIMITE_COMPROBANTE"), "") ?: "")
        etLimiteDiario.setText(prefs.getString(keyFor(n, "LIMITE_DIARIO"), "") ?: "")
    }
}
