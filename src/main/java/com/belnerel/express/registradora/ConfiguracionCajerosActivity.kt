/*
 * Lets an operator edit the permissions, PIN and sale limits of nine cashiers. onCreate binds the
 * views, and setupPermisos builds configItems, the ordered rows that the left panel's key
 * navigation walks. loadCajerosData and updateCajeroSelection then fill the switches from
 * UsuarioPrefs keys, falling back to CajeroData defaults. With esSAM4S(), key codes from PtUtil's
 * scan listener pass through handlerKey, reach handlerKeyOff 50 ms later and end in
 * handleKeyPress; otherwise onKeyUp reads W/A/S/D, Enter, Escape and digits. currentFocusPanel
 * picks the left rows (0) or the right buttons (1). guardarConfiguracion copies the screen back
 * into the cashier and persists it.
 */
package com.belnerel.express.registradora

import android.content.SharedPreferences
import android.os.Bundle
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belnerel.express.Globales
import com.belnerel.express.R
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belnerel.express.componentes.NoKeyboardEditText
import android.os.Message
import com.google.android.material.button.MaterialButton
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import android.alx.PtUtil
import android.widget.ImageView
import com.belnerel.express.PermissionHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import android.alx.ScanListener
import com.belnerel.express.componentes.VirtualKeyboardDialog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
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
    /**
     * Filled by loadCajerosData with exactly nine entries, so index i holds cashier number i + 1.
     * guardarConfiguracion changes the selected entry in place before persisting it, and every
     * loadCajerosData call rebuilds the whole list from defaults.
     */
    private var cajerosData: MutableList<CajeroData> = mutableListOf()

    /**
     * Zero-based index of the cashier being edited, so cashier 4 is position 3. loadCajerosData
     * sets it from the session's cajero_actual, clamped to 0..8. Later changes from the dialog,
     * direct digit keys or seleccionarCajeroDirecto are each followed by updateCajeroSelection to
     * refill the switches.
     */
    private var selectedCajeroPosition = 0

    /**
     * The selector dialog while it is shown, null otherwise. Both cerrarDialogoSelector and the
     * dialog's own dismiss listener clear it, so either closing path leaves it null.
     */
    private var dialogoCambiarCajero: AlertDialog? = null

    /**
     * Last stage of hardware key handling. handlerKey reads this field each time it forwards a
     * key, so assigning a different Handler here redirects all later keys. The selector dialog
     * does exactly that, and its dismiss listener puts the previous one back.
     */
    private lateinit var handlerKeyOff: Handler

    /**
     * While true, the default handlerKeyOff drops every key, so the screen behind the selector
     * dialog does not react. It is set together with the dialog's handler swap and cleared on
     * close.
     */
    private var isDialogOpen = false

    /**
     * Scroll view of the open selector dialog. scrollToRadioButton does nothing while it is null,
     * which is the case once the dialog closes.
     */
    private var dialogScrollView: ScrollView? = null

    /**
     * The dialog's Cancel and Accept buttons are kept so that updateDialogButtonColors can repaint
     * them; that method returns early if either one is null.
     */
    private var dialogButtonCancelar: com.google.android.material.button.MaterialButton? = null

    private var dialogButtonAceptar: com.google.android.material.button.MaterialButton? = null

    /**
     * 0 highlights Cancelar and 1 highlights Aceptar in the selector dialog, and the value decides
     * what the "09" key does there. The opening path does not reset it, so it keeps the value from
     * the last time the dialog was used.
     */
    private var dialogSelectedButton = 0

    
    // UI Components - Switches
    private lateinit var switchActivarClave: SwitchMaterial

    /**
     * The permission switches are bound in onCreate. Each change fires the listener from
     * setupPermisos, including changes made by code such as loadPermisosFromCajero, and that
     * listener calls onPermisoChanged for non-admin cashiers.
     */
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

    /**
     * This switch is not in aplicarBloqueoAdmin's list and is not forced to true for cashier 1 in
     * guardarConfiguracion. It therefore stays editable and is saved as shown, even for the
     * administrator.
     */
    private lateinit var switchPuedeCierreSinArqueo: SwitchMaterial

    
    // UI Components - Edit fields
    private lateinit var etClaveCajero: NoKeyboardEditText

    /**
     * Sale-limit fields. setupPermisos gives them a 12-character LengthFilter and TYPE_NULL input,
     * so typed text arrives through appendToEditText. Their raw text is stored as a string under
     * LIMITE_COMPROBANTE and LIMITE_DIARIO.
     */
    private lateinit var etLimiteComprobante: NoKeyboardEditText

    private lateinit var etLimiteDiario: NoKeyboardEditText

    
    // UI Components - Containers
    private lateinit var containerClaveCajero: LinearLayout

    /**
     * setupPermisos looks up the same container ids again with findViewById for its EditItem
     * entries, rather than reading these fields.
     */
    private lateinit var containerLimiteComprobante: LinearLayout

    private lateinit var containerLimiteDiario: LinearLayout

    
    // Estado del sistema de foco
    private var currentFocusPanel = 0 // 0=permisos

    /**
     * Index into configItems, not into the switch list. 0 is the PIN switch, 1 the PIN field, 2 to
     * 14 the permission switches, and 15 and 16 the two limit fields.
     */
    private var selectedPermisoPosition = 0

    /**
     * The field that typed digits go to. updatePermisosSelection sets it when the selection lands
     * on an EditItem and clears it when that item loses the selection. The edit-mode exits also
     * clear it, and appendToEditText and handleNumericInput do nothing while it is null.
     */
    private var currentEditingField: NoKeyboardEditText? = null

    
    // Lista de elementos de configuración para navegación
    private val configItems = mutableListOf<ConfigItem>()

    private lateinit var buttonCambiarCajero: MaterialButton

    private lateinit var buttonGuardar: MaterialButton

    private lateinit var buttonVolver: MaterialButton

    // Acciones del panel derecho en orden de navegación
    private val rightPanelActions = mutableListOf<MaterialButton>()

    // Key handlers for the SAM4S keyboard
    private lateinit var handlerKey: Handler

    /**
     * Index into rightPanelActions: 0 is change cashier, 1 is save and 2 is back. itemDerecha
     * resets it to 0 each time focus moves to the right panel.
     */
    private var selectedActionPosition = 0

    /**
     * Set by a numeric key or executeAction on a selected EditItem. While set, key "23" leaves
     * edit mode instead of going back. A vertical move onto a switch turns it off through
     * updateEditingFieldFromPosition.
     */
    private var isEditingLimits = false // Modo edición de campos EditText

    
    // Panel central - Cajeros
    private lateinit var tvNumeroCajeroSeleccionado: TextView

    private lateinit var tvNombreCajeroSeleccionado: TextView

    private lateinit var tvEstadoCajeroSeleccionado: TextView

    /**
     * Scroll view holding the configItems containers. performSmoothScrollPermisos moves it and
     * takes its first child as the whole scrollable content.
     */
    private lateinit var scrollViewPermisos: ScrollView

    /**
     * Only getPermisoName reads it, to name rows in log lines.
     */
    private val permisoNames = mutableListOf<String>()

    
    // Optimización de scroll
    internal var lastScrollTime = 0L

    /**
     * Panel cards whose border marks keyboard focus. updateFocusVisual gives the focused one a
     * 4-wide footer_background stroke and the other a 2-wide light_gray one.
     */
    private lateinit var leftPanel: MaterialCardView

    private lateinit var rightPanel: MaterialCardView

    private var tvHora: TextView? = null

    /**
     * Clock handler, kept so onDestroy can remove the self-rescheduling runnable started by
     * iniciarActualizacionHora.
     */
    private var handlerHora: Handler? = null

    private var iconoImpresora: ImageView? = null

    /**
     * Holds -1 until queState first reads the printer state. showState treats 0 as ready and every
     * other value, -1 included, as not ready.
     */
    private var printStatus: Int = -1

    /**
     * Opens a radio-button list of the nine cashiers and lets the user pick the one to edit. It
     * returns at once unless Globales.esSAM4S() is true, so the change-cashier button opens
     * nothing otherwise. While the dialog is shown, a local Handler replaces handlerKeyOff so keys
     * drive the list, and isDialogOpen blocks the main key path; the dismiss listener restores the
     * saved handler. A pick sets selectedCajeroPosition and calls updateCajeroSelection. Any
     * exception while building is logged and shown in a Toast instead of escaping.
     */
    private fun mostrarDialogoSeleccionCajero() {
        if (!Globales.esSAM4S()) return

        try {
            val dialogView = layoutInflater.inflate(R.layout.dialog_selector_cajeros, null)
            val radioGroup = dialogView.findViewById<android.widget.RadioGroup>(R.id.radioGroupCajeros)
            dialogScrollView = dialogView.findViewById(R.id.scrollViewCajeros)
            dialogButtonCancelar = dialogView.findViewById(R.id.buttonCancelar)
            dialogButtonAceptar = dialogView.findViewById(R.id.buttonSeleccionar)

            // Obtener todos los RadioButtons de una vez y guardarlos
            val radioButtons = mutableListOf<RadioButton>()
            // Radio ids are looked up by name, from radioCajero1 to radioCajero9. An id the layout
            // lacks yields null and is skipped, so positions in radioButtons match cashier
            // positions only while all nine exist.
            for (i in 1..9) {
                val radioId = resources.getIdentifier("radioCajero$i", "id", packageName)
                val radioButton = dialogView.findViewById<RadioButton>(radioId)

                radioButton?.let {
                    // Reads cajerosData[i - 1], which needs the nine entries that loadCajerosData
                    // builds; a shorter list throws and lands in the catch below.
                    val cajeroData = cajerosData[i - 1]
                    it.text = String.format("%02d - %s", cajeroData.numero, cajeroData.nombre)
                    // Inactive cashiers are shown but disabled, and the arrow and digit handlers
                    // below check isEnabled and refuse them.
                    it.isEnabled = cajeroData.activo

                    radioButtons.add(it)

                    // Seleccionar el cajero actualmente en uso
                    if (i - 1 == selectedCajeroPosition) {
                        it.isChecked = true
                    }
                }
            }

            // Back and Escape close through cerrarDialogoSelector, so the same cleanup runs as for
            // the Cancel button. Other keys fall through to the dialog's default handling.
            val builder = AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        cerrarDialogoSelector()
                        true
                    } else {
                        false
                    }
                }

            // The same immersive flags that onResume sets on the activity are set on the dialog's
            // window, so the system bars stay hidden while it is up.
            dialogoCambiarCajero = builder.create()
            // CRÍTICO: Aplicar inmersión al diálogo
            dialogoCambiarCajero?.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN)

            // Variables para el handler del diálogo
            val handlerOriginal = handlerKeyOff
            // Arrow position inside the dialog, captured and updated by the handler's lambda. It
            // starts at the current cashier and follows only key navigation, not touch taps on the
            // radios. Enter with Aceptar highlighted commits this index.
            var currentSelectedIndex = selectedCajeroPosition

            // Configurar listener de teclado si es SAM4S
            if (Globales.esSAM4S()) {
                // Crear handler personalizado para el diálogo
                val dialogHandler = object : android.os.Handler(android.os.Looper.getMainLooper()) {
                    override fun handleMessage(msg: android.os.Message) {
                        when (msg.what) {
                            1 -> { // Key press
                                val keyChar = msg.arg1
                                // Uses the same 1..48 range that handlerKey forwards. Each code
                                // becomes a two-digit string, so 6 turns into "06", before
                                // handleDialogKeyPress maps it.
                                if (keyChar >= 1 && keyChar < 49) {
                                    val keyVal = String.format("%02d", keyChar)
                                    // handleDialogKeyPress receives only a copy of the index, so
                                    // this callback is how the handler learns the new arrow
                                    // position. It also scrolls the newly checked radio into view.
                                    handleDialogKeyPress(keyVal, radioButtons, currentSelectedIndex) { newIndex ->
                                        currentSelectedIndex = newIndex
                                        scrollToRadioButton(radioButtons[newIndex])
                                    }
                                }
                            }
                        }
                    }
                }

                // Asignar el handler al diálogo
                handlerKeyOff = dialogHandler
                // isDialogOpen is set only together with the handler swap. The dismiss listener
                // and cerrarDialogoSelector both clear it.
                isDialogOpen = true
            }

            // Botones del diálogo
            dialogView.findViewById<com.google.android.material.button.MaterialButton>(R.id.buttonSeleccionar)
                .setOnClickListener {
                    // checkedRadioButtonId is -1 when nothing is checked, and Aceptar then just
                    // closes. Otherwise the view id is turned back into a list position by
                    // searching radioButtons.
                    val checkedId = radioGroup.checkedRadioButtonId
                    if (checkedId != -1) {
                        val position = radioButtons.indexOfFirst { it.id == checkedId }
                        if (position != -1) {
                            selectedCajeroPosition = position
                            updateCajeroSelection()
                        }
                    }
                    // Aceptar closes the dialog whether or not a cashier was picked.
                    cerrarDialogoSelector()
                }

            dialogView.findViewById<com.google.android.material.button.MaterialButton>(R.id.buttonCancelar)
                .setOnClickListener {
                    cerrarDialogoSelector()
                }

            // Runs for every way the dialog closes, including dismiss() from cerrarDialogoSelector
            // and back presses, so the handler swap is undone here rather than in each close path.
            dialogoCambiarCajero?.setOnDismissListener {
                isDialogOpen = false

                // IMPORTANTE: Restaurar el handler original
                if (Globales.esSAM4S()) {
                    // Restores the handler captured before the swap; without this, keys would keep
                    // going to the closed dialog's handler.
                    handlerKeyOff = handlerOriginal
                }

                dialogoCambiarCajero = null
                dialogScrollView = null
                Log.d("ConfiguracionCajerosAct", "Handler original restaurado después del diálogo")
            }

            dialogoCambiarCajero?.show()

            // Actualizar colores iniciales de botones
            updateDialogButtonColors()

            // Scroll inicial al cajero seleccionado
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs 100 ms after showing. The bound check covers a radio list shorter than nine
                // when some ids were not found.
                if (selectedCajeroPosition < radioButtons.size) {
                    scrollToRadioButton(radioButtons[selectedCajeroPosition])
                }
            }, 100)

            Log.d("ConfiguracionCajerosAct", "Diálogo de selección de cajero mostrado con handler personalizado")

        } catch (e: Exception) {
            // Errors are logged and shown in a short Toast; nothing is retried.
            Log.e("ConfiguracionCajerosAct", "Error mostrando diálogo de cajero: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Paints the highlighted choice in accent with white text and the other in gray with secondary
     * text, following dialogSelectedButton. It does nothing once cerrarDialogoSelector has dropped
     * the button references.
     */
    private fun updateDialogButtonColors() {
        if (dialogButtonCancelar == null || dialogButtonAceptar == null) return

        // Botón Cancelar
        if (dialogSelectedButton == 0) {
            dialogButtonCancelar?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
            dialogButtonCancelar?.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            dialogButtonCancelar?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            dialogButtonCancelar?.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
        }

        // Botón Aceptar
        if (dialogSelectedButton == 1) {
            dialogButtonAceptar?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
            dialogButtonAceptar?.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            dialogButtonAceptar?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            dialogButtonAceptar?.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
        }
    }

    /**
     * Scrolls the dialog list just enough to show the radio, on the next pre-draw pass so its top
     * and bottom are laid out. A radio above the window is aligned to the top and one below to the
     * bottom; otherwise nothing moves. Example: top 400, bottom 460, scrollY 0 and height 300 give
     * 460 - 300 = 160, animated over 150 ms. The radio's top and bottom, which are relative to its
     * parent, are used as scroll-content positions.
     */
    fun scrollToRadioButton(radioButton: RadioButton) {
        dialogScrollView?.let { scrollView ->
            radioButton.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself first so it fires only once; left in place, it
                    // would rerun the scroll before every frame.
                    radioButton.viewTreeObserver.removeOnPreDrawListener(this)

                    val radioTop = radioButton.top
                    val radioBottom = radioButton.bottom
                    val scrollY = scrollView.scrollY
                    val scrollViewHeight = scrollView.height

                    // Calcular si el radio está fuera de vista
                    val targetScrollY = when {
                        // El radio está arriba de la vista
                        radioTop < scrollY -> radioTop

                        // El radio está abajo de la vista
                        radioBottom > scrollY + scrollViewHeight -> radioBottom - scrollViewHeight

                        // El radio está visible, no scrollear
                        else -> scrollY
                    }

                    if (targetScrollY != scrollY) {
                        ObjectAnimator.ofInt(scrollView, "scrollY", scrollY, targetScrollY).apply {
                            duration = 150
                            start()
                        }
                    }

                    // Returning true lets the current frame draw.
                    return true
                }
            })
        }
    }

    /**
     * Maps dialog key codes. "38" to "42" and "31" to "34" pick a cashier directly and close, "21"
     * and "22" move the check with wrap-around, "28" and "06" move the Cancel/Accept highlight,
     * "09" runs the highlighted button, and "23" closes. Arrow moves only try the adjacent radio.
     * If that one is disabled nothing changes, so a disabled neighbour stops arrow movement.
     */
    private fun handleDialogKeyPress(
        keyVal: String,
        radioButtons: List<RadioButton>,
        currentIndex: Int,
        onIndexChanged: (Int) -> Unit
    ) {
        when (keyVal) {
            // Navegación de los radioButtons con números
            "38", "39", "40", "41", "42" -> {
                // "38" gives 1 and "42" gives 5 by subtracting 37 from the code; the remaining
                // digits use the fixed numbers below.
                selectRadioDirect(keyVal.toInt() - 37, radioButtons)
            }

            "31" -> selectRadioDirect(6, radioButtons)

            "32" -> selectRadioDirect(7, radioButtons)

            "33" -> selectRadioDirect(9, radioButtons)

            "34" -> selectRadioDirect(8, radioButtons)

            // Navegación con flechas
            "21" -> { // Flecha arriba
                // Wraps from the first radio to the last: at index 0 with nine radios, the target
                // is 8.
                val newIndex = if (currentIndex > 0) currentIndex - 1 else radioButtons.size - 1
                if (radioButtons[newIndex].isEnabled) {
                    radioButtons[newIndex].isChecked = true
                    onIndexChanged(newIndex)
                    Log.d("ConfiguracionCajerosAct", "Diálogo - Navegación arriba: $newIndex")
                }
            }

            "22" -> { // Flecha abajo
                // Wraps from the last radio to the first: index 8 with nine radios goes to 0.
                val newIndex = if (currentIndex < radioButtons.size - 1) currentIndex + 1 else 0
                if (radioButtons[newIndex].isEnabled) {
                    radioButtons[newIndex].isChecked = true
                    onIndexChanged(newIndex)
                    Log.d("ConfiguracionCajerosAct", "Diálogo - Navegación abajo: $newIndex")
                }
            }

            // Botón izquierdo - seleccionar Cancelar
            "28" -> { // Botón izquierdo
                dialogSelectedButton = 0
                updateDialogButtonColors()
                Log.d("ConfiguracionCajerosAct", "Diálogo - Foco en Cancelar")
            }

            // Botón derecho - seleccionar Aceptar
            "06" -> { // Botón derecho
                dialogSelectedButton = 1
                updateDialogButtonColors()
                Log.d("ConfiguracionCajerosAct", "Diálogo - Foco en Aceptar")
            }

            // Enter - ejecutar acción según botón seleccionado
            "09" -> { // Enter
                // "09" acts on the highlighted button. With Aceptar, it commits currentIndex, the
                // arrow position, and refreshes the main screen before closing.
                if (dialogSelectedButton == 0) {
                    // Cancelar
                    cerrarDialogoSelector()
                    Log.d("ConfiguracionCajerosAct", "Diálogo - Cancelado con Enter")
                } else {
                    // Aceptar
                    selectedCajeroPosition = currentIndex
                    updateCajeroSelection()
                    cerrarDialogoSelector()
                    Log.d("ConfiguracionCajerosAct", "Diálogo - Cajero seleccionado con Enter: $currentIndex")
                }
            }

            "23" -> { // Esc
                cerrarDialogoSelector()
                Log.d("ConfiguracionCajerosAct", "Diálogo - Cancelado con ESC")
            }

            else -> {
                Log.d("ConfiguracionCajerosAct", "Diálogo - Tecla no manejada: $keyVal")
            }
        }
    }

    /**
     * Checks and commits cashier number cajeroNum at once and refreshes the main screen. It then
     * closes the dialog after 200 ms, so the new check and the scroll can be seen. Numbers outside
     * 1..radioButtons.size and disabled cashiers are ignored. Example: key "40" gives 3, which is
     * index 2.
     */
    private fun selectRadioDirect(cajeroNum: Int, radioButtons: List<RadioButton>) {
        if (cajeroNum >= 1 && cajeroNum <= radioButtons.size) {
            val index = cajeroNum - 1
            if (radioButtons[index].isEnabled) {
                radioButtons[index].isChecked = true
                selectedCajeroPosition = index
                updateCajeroSelection()
                scrollToRadioButton(radioButtons[index])

                Handler(Looper.getMainLooper()).postDelayed({
                    cerrarDialogoSelector()
                }, 200)

                Log.d("ConfiguracionCajerosAct", "Diálogo - Selección directa cajero: $cajeroNum")
            }
        }
    }

    /**
     * Closes the selector and drops every reference into its views. With no dialog open it only
     * resets these fields, which is why onPause can call it unconditionally. The dismiss triggers
     * the listener that restores handlerKeyOff.
     */
    private fun cerrarDialogoSelector() {
        dialogoCambiarCajero?.dismiss()
        dialogoCambiarCajero = null
        dialogScrollView = null
        isDialogOpen = false
        dialogButtonCancelar = null
        dialogButtonAceptar = null
        Log.d("ConfiguracionCajerosAct", "Diálogo de selector cerrado")
    }

    
    /**
     * Builds configItems, the ordered list the left panel navigates, and wires its views. The
     * order is the PIN switch, the PIN field, thirteen permission switches and the two limit
     * fields, 17 items in all, and selectedPermisoPosition refers to that order. It reads the
     * lateinit views, so onCreate must bind them first. Switch listeners installed here also fire
     * on programmatic isChecked changes, so loading a cashier can enable the Guardar button
     * through onPermisoChanged.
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
        
        // The label in each Triple is not used; only the container id and the switch go into
        // configItems.
        switches.forEach { (containerId, switch, _) ->
            val container = findViewById<View>(containerId)
            configItems.add(ConfigItem.SwitchItem(container, switch))
        }
        
        // Agregar campos de límites
        configItems.add(ConfigItem.EditItem(
            findViewById(R.id.containerLimiteComprobante),
            etLimiteComprobante
        ))
        configItems.add(ConfigItem.EditItem(
            findViewById(R.id.containerLimiteDiario),
            etLimiteDiario
        ))
        
        // Configurar campos de entrada
        configItems.filterIsInstance<ConfigItem.EditItem>().forEach { editItem ->
            if (editItem.editView == etClaveCajero) {
                // appendToEditText reads this filter to cap typed input, so the PIN takes at most
                // 4 characters and the limit fields take 12.
                editItem.editView.filters = arrayOf(InputFilter.LengthFilter(4))
                // The "****" placeholder that loadPermisosFromCajero sets is ordinary text in this
                // field, so PasswordTransformationMethod masks it like any typed PIN.
                editItem.editView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                editItem.editView.transformationMethod = PasswordTransformationMethod.getInstance()
                
                // Configuración esencial para permitir escritura pero evitar teclado del sistema
                editItem.editView.isFocusable = true
                editItem.editView.isFocusableInTouchMode = true
                // The field stays focusable, but with showSoftInputOnFocus off, so focusing it
                // does not raise the system keyboard. Typed input arrives through
                // appendToEditText.
                editItem.editView.showSoftInputOnFocus = false
                
                editItem.editView.addTextChangedListener(object : android.text.TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    // Logs only the length, never the PIN itself.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // El campo ahora muestra directamente los asteriscos gracias a PasswordTransformationMethod
                        Log.d("ConfiguracionCajerosAct", "Clave actualizada: ${s?.length ?: 0} caracteres")
                    }
                    override fun afterTextChanged(s: Editable?) {}
                })
            } else {
                editItem.editView.filters = arrayOf(InputFilter.LengthFilter(12))
                // TYPE_NULL makes the limit fields take no IME input; appendToEditText writes them
                // through setText.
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
                // Every touch is consumed after the view is fed a synthetic ACTION_CANCEL, so a
                // tap neither places a cursor nor opens the system keyboard.
                true  // Consumir el evento táctil
            }
            
            editItem.editView.setOnClickListener {
                // Clicks on a field act only while the left panel has focus; with the right panel
                // focused they are ignored.
                if (currentFocusPanel == 0) {  // Solo permitir activación desde el panel de permisos
                    // Entrar directamente en modo selección/edición
                    val posicion = configItems.indexOf(editItem)
                    // indexOf compares ConfigItem data classes by value, which here matches the
                    // one entry holding this field.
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
                // Container taps act only while the left panel has focus. They move the selection
                // to the tapped row first, so highlighting and scrolling follow the tap.
                if (currentFocusPanel == 0) {
                    selectedPermisoPosition = index
                    updatePermisosSelection()
                    
                    if (item is ConfigItem.SwitchItem) {
                        // Toggle switch con click
                        if (!isAdminSelected()) {
                            // For cashier 1 a container tap never toggles, even on the switches
                            // that aplicarBloqueoAdmin leaves enabled.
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
                        // Turning the PIN off empties the field and drops the tag holding the
                        // stored PIN, so a later save cannot fall back to it.
                        etClaveCajero.setText("")
                        etClaveCajero.tag = null
                    }
                }
                // Para el administrador, ignorar cambios
                if (!isAdminSelected()) {
                    onPermisoChanged()
                }
            }
        }
    }

    
    // Función para determinar si el virtual keyboard está habilitado en la configuración
    private fun isVirtualKeyboardPreferenceEnabled(): Boolean {
        // Reads sam4s_virtual_keyboard from the default preferences. When that key was never
        // written, it falls back to sam4s_virtual_keyboard_enabled, and to false when neither
        // exists. A stored false under the new key wins even if the old key is true.
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        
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
        // Returns null for an out-of-range position or when the row there is a switch, so callers
        // can test for an editable row.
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
        // Fallback order: the field at the selected row, then currentEditingField, then the first
        // EditItem in configItems. That last one is the PIN field, since it is added second.
        if (currentField != null) return currentField
        
        // Como respaldo, usamos el campo en edición actual
        if (currentEditingField != null) return currentEditingField
        
        // Si no hay campo editable activo, usamos como respaldo el primer campo editable de la lista
        return configItems.filterIsInstance<ConfigItem.EditItem>().firstOrNull()?.editView
    }

    /**
     * Returns false when there is no field to show the keyboard for; otherwise the answer comes
     * from showVirtualKeyboardFor with the same force flag.
     */
    private fun showVirtualKeyboardForCurrentField(force: Boolean): Boolean {
        val field = getCurrentLimitField() ?: return false
        return showVirtualKeyboardFor(field, force)
    }

    private fun hideSystemKeyboard(view: android.view.View) {
        // The as? cast gives null rather than throwing when the service is not an
        // InputMethodManager, and the call is then skipped. The view's window token picks the
        // window to hide the keyboard from.
        val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun setupButtons() {
        // Setup clicks for buttons
        rightPanelActions.clear()
        // This order fixes what selectedActionPosition means: 0 is change cashier, 1 is save and 2
        // is back. Both the click listener below and executeAction use the same mapping.
        rightPanelActions.addAll(listOf(buttonCambiarCajero, buttonGuardar, buttonVolver))

        buttonGuardar.setOnClickListener { guardarConfiguracion() }
        buttonVolver.setOnClickListener { onBackPressed() }

        rightPanelActions.forEachIndexed { index, button ->
            button.setOnClickListener {
                // A touch click gives the right panel focus and moves the selection to that
                // button before acting.
                currentFocusPanel = 1
                selectedActionPosition = index
                // Repaints both panel borders and the right panel's highlight before the action
                // runs.
                updateFocusVisual()
                when (index) {
                    0 -> mostrarDialogoSeleccionCajero()
                    1 -> guardarConfiguracion()
                    2 -> onBackPressed()
                }
            }
        }
    }

    /**
     * Sets up the two-stage key path. handlerKey receives raw codes from the scan listener and
     * re-posts those in 1..48, 50 ms later, to whatever handlerKeyOff holds. handlerKeyOff turns
     * the code into a two-digit string and passes it to handleKeyPress unless a dialog is open.
     * Both stages drop everything when esSAM4S() is false. This must run before onResume registers
     * the scan listener and before the selector dialog saves handlerKeyOff, since both use these
     * lateinit fields.
     */
    private fun setupHandlers() {
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1 && Globales.esSAM4S()) {
                    if (msg.arg1 in 1..48) {
                        // handlerKeyOff is read here at delivery time, so a handler swapped in by
                        // the selector dialog receives the key.
                        handlerKeyOff.obtainMessage(1, msg.arg1, 0).also {
                            handlerKeyOff.sendMessageDelayed(it, 50)
                        }
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1 && Globales.esSAM4S()) {
                    if (msg.arg1 in 1..48) {
                        // Code 9 becomes "09" and 23 becomes "23"; handleKeyPress and isNumericKey
                        // compare these strings.
                        val keyVal = String.format("%02d", msg.arg1)
                        // Block input when dialog is open
                        if (!isDialogOpen) {
                            handleKeyPress(keyVal)
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes one two-digit key string. Control codes are checked first and each returns early,
     * even in edit mode: "21" and "22" move, "28" and "06" switch panels, "09" runs the selected
     * item, and "23" leaves edit mode or, outside it, goes back. Next, a numeric key on a selected
     * EditItem in the left panel enters edit mode and is typed. Any remaining digit code picks a
     * cashier directly, but only while the right panel has focus; anything else is ignored.
     */
    private fun handleKeyPress(keyVal: String) {
        // Play key sound
        KeySoundManager.playKeySound(this)
        // Control keys (siempre funcionan, incluso en modo edición)
        when (keyVal) {
            "21" -> { // Up
                itemArriba()
                // Called after each vertical move so that typing follows the new row and edit mode
                // ends when that row is a switch.
                updateEditingFieldFromPosition() // Actualizar currentEditingField tras navegación
                return
            }
            "22" -> { // Down
                itemAbajo()
                updateEditingFieldFromPosition() // Actualizar currentEditingField tras navegación
                return
            }
            "23" -> { // Enter
                // Si estamos editando, salir del modo edición y volver al modo navegación
                if (isEditingLimits) {
                    // Only the edit flag and the typing target are dropped; the field keeps its
                    // text and the row stays selected.
                    isEditingLimits = false
                    currentEditingField = null
                    Log.d("ConfiguracionCajerosAct", "Saliendo del modo edición - Navegación mantiene foco en container")
                } else {
                    onBackPressed()
                }
                return
            }
            "28" -> { // Left
                itemIzquierda()
                return
            }
            "09" -> { // TAB
                // TAB para ejecutar la acción del elemento seleccionado
                executeAction()
                return
            }
            "06" -> { // Right
                itemDerecha()
                return
            }
        }

        // Auto-activar modo edición cuando se presiona tecla numérica
        // Si estamos en panel izquierdo (permisos) y el item es EditItem
        if (currentFocusPanel == 0 && selectedPermisoPosition < configItems.size) {
            val item = configItems[selectedPermisoPosition]
            if (item is ConfigItem.EditItem) {
                currentEditingField = item.editView

                // Auto-activar modo edición si se presiona un dígito
                if (isNumericKey(keyVal)) {
                    isEditingLimits = true
                    // Procesar tecla inmediatamente
                    handleNumericInput(keyVal)
                    return
                }
            }
        }

        // Navegación por números para selección directa de cajero en panel derecho
        when (keyVal) {
            "31" -> { // número 6
                // Digits reaching this point pick a cashier without the dialog, and only while the
                // right panel has focus. "37" (0), "36", "35" and the edit keys match no case and
                // do nothing here.
                if (currentFocusPanel == 1) { // Solo cuando estamos en el panel derecho
                    seleccionarCajeroDirecto(6)
                }
            }
            "32" -> { // número 7
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(7)
                }
            }
            "33" -> { // número 9
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(9)
                }
            }
            "34" -> { // número 8
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(8)
                }
            }
            "40" -> { // número 3
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(3)
                }
            }
            "41" -> { // número 4
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(4)
                }
            }
            "42" -> { // número 5
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(5)
                }
            }
            "39" -> { // número 2
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(2)
                }
            }
            "38" -> { // número 1
                if (currentFocusPanel == 1) {
                    seleccionarCajeroDirecto(1)
                }
            }
            // Las teclas de control y flechas ya se manejaron al inicio
        }
    }

    // Función helper para detectar teclas numéricas y de edición
    private fun isNumericKey(keyVal: String): Boolean {
        // Codes accepted as typing are the ten digits, "00", the decimal point, backspace and
        // clear. Any of them on a selected EditItem switches edit mode on.
        return when (keyVal) {
            "37", // 0
            "36", // 00
            "38", // 1
            "39", // 2
            "40", // 3
            "41", // 4
            "42", // 5
            "31", // 6
            "32", // 7
            "34", // 8
            "33", // 9
            "35", // .
            "46", // Backspace
            "45" -> true // Clear

            else -> false
        }
    }

    // Función auxiliar: actualizar currentEditingField según la posición en el panel izquierdo
    private fun updateEditingFieldFromPosition() {
        // Keeps currentEditingField and edit mode in step with the row after a move. On an
        // EditItem, the field becomes the target and edit mode, if on, carries over, so moving
        // from row 15 to row 16 keeps typing active. Landing on a switch, or being outside the
        // left panel, ends edit mode and clears the target.
        if (currentFocusPanel == 0 && selectedPermisoPosition < configItems.size) {
            val item = configItems[selectedPermisoPosition]
            if (item is ConfigItem.EditItem) {
                currentEditingField = item.editView
                // Si estamos en modo edición, mantener activo
                if (isEditingLimits) {
                    Log.d("ConfiguracionCajerosAct", "Campo EditText cambiado a: ${item.editView.hint}")
                }
            } else {
                // Si salimos de un EditItem, desactivar modo edición
                if (isEditingLimits) {
                    isEditingLimits = false
                    currentEditingField = null
                    Log.d("ConfiguracionCajerosAct", "Saliendo de zona EditText - Modo edición desactivado")
                }
            }
        } else {
            // Si salimos del panel izquierdo, desactivar modo edición
            if (isEditingLimits) {
                isEditingLimits = false
                currentEditingField = null
                Log.d("ConfiguracionCajerosAct", "Saliendo de zona EditText - Modo edición desactivado")
            }
        }
    }

    /**
     * Maneja entrada numérica cuando se está editando un campo EditText
     */
    private fun handleNumericInput(keyVal: String) {
        // Applies one editing key to currentEditingField and returns if there is none. Digits,
        // "00" and "." are appended by appendToEditText. Backspace on the "****" placeholder
        // clears text and tag together, because the tag holds the stored PIN that
        // guardarConfiguracion would otherwise keep; on other text it drops the last character.
        // Clear empties the text but leaves the tag. Since the text is then no longer "****", a
        // save uses the empty text.
        val field = currentEditingField ?: return

        val currentText = field.text.toString()

        when (keyVal) {
            "38" -> appendToEditText("1")
            "39" -> appendToEditText("2")
            "40" -> appendToEditText("3")
            "41" -> appendToEditText("4")
            "42" -> appendToEditText("5")
            "31" -> appendToEditText("6")
            "32" -> appendToEditText("7")
            "34" -> appendToEditText("8")
            "33" -> appendToEditText("9")
            "37" -> appendToEditText("0")
            "35" -> appendToEditText(".")
            "36" -> appendToEditText("00")  // Botón "00"
            "46" -> {
                // Backspace
                if (currentText == "****") {
                    // Masked value: clear it instead of shortening the mask
                    field.setText("")
                    field.tag = null
                } else if (currentText.isNotEmpty()) {
                    val newText = currentText.dropLast(1)
                    field.setText(newText)
                    field.setSelection(newText.length)
                    Log.d("ConfiguracionCajerosAct", "Backspace en límite: '$newText'")
                }
            }
            "45" -> {
                // Clear
                field.setText("")
                field.setSelection(0)
                Log.d("ConfiguracionCajerosAct", "Clear all en límite")
            }
        }

        // Runs after every key here, whether or not the text changed, so any editing key
        // re-enables Guardar.
        onPermisoChanged()
    }

    /**
     * Agrega un dígito al final del EditText actual
     */
    private fun appendToEditText(digit: String) {
        // Appends one entry and keeps the cursor at the end. The "****" placeholder is wiped
        // first, which drops the stored PIN in the tag. A second "." is refused, and a first "."
        // on empty text becomes "0.". The length check uses the field's LengthFilter, or 12
        // without one, and is made before appending. Example: PIN field "123" plus "4" gives
        // "1234"; a further "5" is refused because 4 >= 4.
        val field = currentEditingField ?: return

        var currentText = field.text.toString()

        // Limpiar si es "****" (campo no configurado)
        if (currentText == "****") {
            currentText = ""
            field.setText("")
            field.tag = null // Reset tag for new max value
        }

        // Validar punto decimal (no permitir múltiples puntos)
        if (digit == ".") {
            if (currentText.contains(".")) {
                return
            }
            // Si está vacío, agregar 0. al inicio
            if (currentText.isEmpty()) {
                field.setText("0.")
                field.setSelection(2)
                return
            }
        }

        // Límite desde el LengthFilter del campo (12 si no tiene)
        val currentFilters = field.filters
        val lengthFilter = currentFilters.find { it is android.text.InputFilter.LengthFilter } as? android.text.InputFilter.LengthFilter
        // 12 matches the limit fields' own filter; this default applies only to a field without a
        // LengthFilter.
        val maxLength = lengthFilter?.max ?: 12

        if (currentText.length >= maxLength) {
            return // Ya alcanzó el límite de caracteres
        }

        // Append del dígito y cursor al final
        val newText = currentText + digit
        field.setText(newText)
        field.setSelection(newText.length)

        Log.d("ConfiguracionCajerosAct", "Número agregado a límite [${field.hint}]: '$newText'")
    }

    // Navegación con flechas
    private fun itemIzquierda() {
        // Moving focus to the left panel always restarts at row 0, the PIN switch. Pressing left
        // while focus is already there changes nothing.
        if (currentFocusPanel != 0) {
            currentFocusPanel = 0
            selectedPermisoPosition = 0
            updateFocusVisual()
        }
    }

    /**
     * Moving focus right always starts on the first button, change cashier. Pressing right while
     * focus is already there changes nothing.
     */
    private fun itemDerecha() {
        if (currentFocusPanel != 1) {
            currentFocusPanel = 1
            selectedActionPosition = 0
            updateFocusVisual()
        }
    }

    /**
     * Moves the selection up one row. In the left panel, a do-while walks back through
     * configItems, wrapping from 0 to the last row. It skips rows whose container is not VISIBLE,
     * such as the PIN field while the PIN is off. Example: at row 2 with the PIN field hidden, row
     * 1 is skipped and row 0 is chosen. In the right panel it steps through the three buttons,
     * wrapping from 0 to 2.
     */
    private fun itemArriba() {
        if (currentFocusPanel == 0) {
            var attempts = 0
            // One attempt per row, so the loop visits each row at most once before giving up.
            val maxAttempts = configItems.size
            var newPosition = selectedPermisoPosition

            // Buscar el anterior item visible, dando la vuelta al llegar al inicio
            do {
                newPosition = if (newPosition > 0) {
                    newPosition - 1
                } else {
                    configItems.size - 1
                }
                attempts++
            } while (configItems[newPosition].container.visibility != View.VISIBLE && attempts < maxAttempts)

            // If every container is hidden, the loop ends on a hidden row, and this check leaves
            // the selection where it was.
            if (configItems[newPosition].container.visibility == View.VISIBLE) {
                selectedPermisoPosition = newPosition
                updatePermisosSelection()
            }
        } else if (currentFocusPanel == 1) {
            selectedActionPosition = if (selectedActionPosition > 0) {
                selectedActionPosition - 1
            } else {
                rightPanelActions.size - 1
            }
            updateRightPanelSelection()
        }
    }

    /**
     * Mirrors itemArriba downwards. The left panel wraps from row 16 to row 0, skipping hidden
     * rows, and the right panel wraps from button 2 to button 0.
     */
    private fun itemAbajo() {
        if (currentFocusPanel == 0) {
            var attempts = 0
            val maxAttempts = configItems.size
            var newPosition = selectedPermisoPosition

            // Buscar el siguiente item visible, dando la vuelta al llegar al final
            do {
                newPosition = if (newPosition < configItems.size - 1) {
                    newPosition + 1
                } else {
                    0
                }
                attempts++
            } while (configItems[newPosition].container.visibility != View.VISIBLE && attempts < maxAttempts)

            if (configItems[newPosition].container.visibility == View.VISIBLE) {
                selectedPermisoPosition = newPosition
                updatePermisosSelection()
            }
        } else if (currentFocusPanel == 1) {
            selectedActionPosition = if (selectedActionPosition < rightPanelActions.size - 1) {
                selectedActionPosition + 1
            } else {
                0
            }
            updateRightPanelSelection()
        }
    }

    /**
     * Runs the selected item. In the left panel, a switch flips (except for cashier 1) and an
     * EditItem enters edit mode as the typing target. In the right panel, the button index chooses
     * between the cashier dialog, saving and going back, the same mapping as a touch click.
     */
    private fun executeAction() {
        if (currentFocusPanel == 0) {
            // Panel izquierdo - executeAction en el permiso seleccionado
            if (selectedPermisoPosition < configItems.size) {
                val item = configItems[selectedPermisoPosition]
                when (item) {
                    is ConfigItem.SwitchItem -> {
                        // Alternar el switch salvo cuando el administrador está seleccionado
                        if (!isAdminSelected()) {
                            item.switchView.isChecked = !item.switchView.isChecked
                            onPermisoChanged() // Notificar cambio
                        }
                    }
                    is ConfigItem.EditItem -> {
                        // Activar modo edición de campo EditText
                        isEditingLimits = true
                        currentEditingField = item.editView
                        Log.d("ConfiguracionCajerosAct", "Campo EditText activo para edición: ${item.editView.hint}")
                    }
                }
            }
        } else if (currentFocusPanel == 1) {
            // Panel derecho - executeAction botón
            when (selectedActionPosition) {
                0 -> mostrarDialogoSeleccionCajero()
                1 -> guardarConfiguracion()
                2 -> onBackPressed()
            }
        }
    }

    
    /**
     * Selecciona un cajero directamente por su número
     */
    private fun seleccionarCajeroDirecto(numeroCajero: Int) {
        // Numbers outside 1..9 are ignored. Example: 6 selects position 5, and updateFocusVisual
        // then repaints the panels.
        if (numeroCajero in 1..9) {
            selectedCajeroPosition = numeroCajero - 1
            updateCajeroSelection()
            updateFocusVisual()
        }
    }

    
    private fun updateCajeroSelection() {
        // Shows the cashier at selectedCajeroPosition: the number as two digits ("03"), the name,
        // and ACTIVO in verde_cobrar or INACTIVO in text_secondary. It then loads that cashier's
        // saved switches, PIN and limits and applies the administrator lock. The lock must follow
        // the load, because it overwrites switch states. An out-of-range position is only logged
        // and leaves the screen unchanged.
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

    
    /** Cashier 1 is the administrator: its permissions stay all on. */
    private fun isAdminSelected(): Boolean = cajerosData.getOrNull(selectedCajeroPosition)?.numero == 1

    private fun aplicarBloqueoAdmin() {
        // Locks the administrator's twelve listed permission switches on and disabled, and
        // re-enables them for any other cashier. Setting isChecked fires the switch listeners, but
        // for cashier 1 they skip onPermisoChanged. The PIN switch and the close-without-count
        // switch are not in the list, so they stay editable for every cashier. Non-admin switches
        // keep the values the load just set.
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

    
    private fun updateRightPanelSelection() {
        // Highlights the button at selectedActionPosition with an accent background and white
        // text, and only while the right panel has focus. Every other button gets its resting
        // colours: white with accent text for change cashier, and gray with secondary text and
        // icon for the other two.
        rightPanelActions.forEachIndexed { index, button ->
            if (index == selectedActionPosition && currentFocusPanel == 1) {
                // Botón seleccionado con foco
                button.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(this, R.color.accent)
                button.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white))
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
        // Scrolls the permissions list to a row on the next pre-draw, once layout changes such as
        // the PIN field appearing have been measured. Each call stamps lastScrollTime, and a
        // pending callback whose stamp has been replaced skips its scroll, so quick key repeats
        // animate only to the latest row. Out-of-range rows and the non-esSAM4S case do nothing.
        if (!Globales.esSAM4S()) return
        
        if (permisoIndex >= configItems.size) return
        
        // Optimización: evitar múltiples animaciones simultáneas
        val requestTime = System.currentTimeMillis()
        lastScrollTime = requestTime
        
        val permisoItem = configItems[permisoIndex]
        
        permisoItem.container.viewTreeObserver.addOnPreDrawListener(
            object : android.view.ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed first, so each request runs at most once.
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
        // Animates the permissions scroll to show a row. itemTop turns window positions into
        // scroll-content coordinates: the item's window Y, minus the scroll view's window Y, plus
        // the current scroll. Rows 0 and 1 scroll to the top, the last two rows to the bottom, and
        // the others are centred. Example: view height 400, itemTop 900 and item height 60 give
        // 900 - 200 + 30 = 730; with content 1500 tall the limit is 1100, so 730 stands. The
        // animation lasts 200 ms with deceleration.
        val scrollViewHeight = scrollViewPermisos.height
        val scrollViewY = scrollViewPermisos.scrollY
        
        // Calcular posición del item dentro del ScrollView
        val location = IntArray(2)
        val scrollViewLocation = IntArray(2)
        scrollViewPermisos.getLocationInWindow(scrollViewLocation)
        permisoItem.getLocationInWindow(location)
        
        val itemTop = location[1] - scrollViewLocation[1] + scrollViewY
        val visibleArea = scrollViewHeight
        
        // Calcular posición optimizada para visibilidad
        val itemHeight = permisoItem.height
        
        val targetScroll = when {
            // Para los dos primeros permisos: scroll al inicio
            permisoIndex <= 1 -> 0
            
            // Para los dos últimos elementos: scroll al final
            permisoIndex >= configItems.size - 2 -> {
                // The ScrollView's single child holds the content, so its height minus the visible
                // height is the furthest possible scroll; content shorter than the view gives 0.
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
        // Clamped to 0..max for every row; a negative max from short content becomes 0.
        val finalScroll = targetScroll.coerceIn(0, maxScroll.coerceAtLeast(0))
        
        val animationDuration = 200L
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
        // Names a row for log lines: a permisoNames entry when one exists, then the two limit
        // labels for the next two indexes, and "Permiso n" beyond that.
        return when {
            index < permisoNames.size -> permisoNames[index]
            index == permisoNames.size -> "Límite Comprobante"
            index == permisoNames.size + 1 -> "Límite Diario"
            else -> "Permiso $index"
        }
    }

    
    private fun updatePermisosSelection() {
        // Repaints every configItems row. The selected row gets the accent background and a white
        // label, but only while the left panel has focus; if it is an EditItem, it becomes
        // currentEditingField without taking real focus. Every other row gets a transparent
        // background, and its field loses focus and stops being the typing target. With the right
        // panel focused, no row is highlighted. Afterwards it requests a scroll to the selected
        // row.
        configItems.forEachIndexed { index, item ->
            val container = item.container
            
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

    private fun updatePermisoTextColor(container: View, selected: Boolean) {
        // Recolours the first direct TextView child of a LinearLayout container that is not the
        // SwitchMaterial: white when selected, text_dark otherwise. The SwitchMaterial check is
        // needed because a switch is itself a TextView. Other container types are left alone.
        val colorRes = if (selected) R.color.white else R.color.text_dark

        // Buscar el TextView (label) dentro del contenedor y cambiar color si es necesario
        if (container is LinearLayout) {
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                if (child is TextView && child !is SwitchMaterial) {
                    val color = ContextCompat.getColor(this, colorRes)
                    child.setTextColor(color)
                    break
                }
            }
        }
    }

    private fun updateEditTextColors(editText: NoKeyboardEditText, focused: Boolean) {
        // Selected fields use the modal text colours and other fields the regular dark and
        // secondary ones, for both text and hint.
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
            // Recolours the first direct TextView child of a LinearLayout container. An EditText
            // is a TextView too, so when the field comes before any label, the field is the one
            // recoloured. Non-LinearLayout containers are left alone.
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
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
        // Both strokes are reset to a 2-wide light_gray first; the focused panel then gets a
        // 4-wide footer_background stroke, and only that panel's selection is repainted.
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

        // Only with esSAM4S(): puts focus on the left panel at row 0 and on the first button,
        // while the selected cashier stays as loaded.
        currentFocusPanel = 0
        selectedActionPosition = 0
        selectedPermisoPosition = 0

        updateFocusVisual()
        Log.d("ConfiguracionCajerosAct", "Estado de navegación inicializado - Panel: $currentFocusPanel, selectedCajeroPosition conservado: $selectedCajeroPosition")
    }

    private fun loadCajerosData() {
        // Crear datos de ejemplo - 9 cajeros
        cajerosData.clear()

        // Rebuilds the nine CajeroData entries from defaults: every cashier is active and most
        // permissions are on. Price changes, Z reports, system and product setup, and closing
        // without count are on only for cashier 1. Names and PIN state come from CajerosHelper,
        // and getNombres must supply at least nine names. Switch values saved in preferences are
        // applied later by loadPermisosFromCajero, over these defaults.
        val nombres = CajerosHelper.getNombres(this)
        for (i in 1..9) {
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
        // Read from the CajeroSession file, separate from UsuarioPrefs; the default is 1 when
        // nothing is stored.
        val cajeroOperativo = sessionPrefs.getInt("cajero_actual", 1)

        // Clamped into the list: cajero_actual 12 gives 8 (cashier 9), and 0 or a negative value
        // gives 0.
        selectedCajeroPosition = (cajeroOperativo - 1).coerceIn(0, 8)

        Log.d("ConfiguracionCajerosAct", "Datos de cajeros cargados: ${cajerosData.size} cajeros")
        Log.d("ConfiguracionCajerosAct", "DEFINITIVO - Cajero operativo actual: $cajeroOperativo, selectedCajeroPosition final: $selectedCajeroPosition")

        // Fills the centre panel and the switches but does not apply the administrator lock.
        // onCreate and onResume call updateCajeroSelection next, which repeats this and adds the
        // lock.
        if (cajerosData.isNotEmpty() && selectedCajeroPosition < cajerosData.size) {
            val cajeroSeleccionado = cajerosData[selectedCajeroPosition]
            tvNumeroCajeroSeleccionado.text = String.format("%02d", cajeroSeleccionado.numero)
            tvNombreCajeroSeleccionado.text = cajeroSeleccionado.nombre
            tvEstadoCajeroSeleccionado.text = if (cajeroSeleccionado.activo) "ACTIVO" else "INACTIVO"
            tvEstadoCajeroSeleccionado.setTextColor(ContextCompat.getColor(this, if (cajeroSeleccionado.activo) R.color.verde_cobrar else R.color.text_secondary))

            // CARGAR PERMISOS DEL CAJERO DEFINITIVAMENTE
            loadPermisosFromCajero(cajeroSeleccionado)

            Log.d("ConfiguracionCajerosAct", "UI Y PERMISOS establecidos DEFINITIVAMENTE para cajero: ${cajeroSeleccionado.numero} - ${cajeroSeleccionado.nombre}")
        }
    }

    /**
     * Saving and loading both go through this one file, UsuarioPrefs, so the keys written by
     * savePermisosDeCajero are the ones read back.
     */
    private fun getPrefs(): SharedPreferences = getSharedPreferences("UsuarioPrefs", MODE_PRIVATE)

    /** Per-cashier key as LimitesHelper and PermissionHelper read it: cashier 3 gives "C03_base". */
    private fun keyFor(cajeroNum: Int, base: String): String = "C%02d_%s".format(cajeroNum, base)

    private fun loadPermisosFromCajero(cajero: CajeroData) {
        // Copies one cashier's stored settings into the views. Each switch reads its keyFor(n,
        // ...) boolean and defaults to the CajeroData value: cashier 3, with nothing stored under
        // C03_PUEDE_REPORTES_Z, shows it off because only cashier 1 defaults on. The PIN field
        // shows the "****" placeholder with the real PIN in its tag. The limit fields take the
        // stored strings, or empty text when nothing is stored.
        val prefs = getPrefs()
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
        // A PIN is shown only when the flag is on and the stored PIN is non-empty; a flagged but
        // empty PIN shows an empty, visible field. The switch is set before the field, so its
        // listener's clearing runs first and cannot wipe what is set here.
        if (cajero.tieneClave && cajero.clave.isNotEmpty()) {
            etClaveCajero.setText("****") // Mostrar asteriscos por seguridad
            etClaveCajero.tag = cajero.clave // Guardar la clave real para verificación
        } else {
            etClaveCajero.setText("")
            etClaveCajero.tag = null
        }
        // Visibility is also set directly, since the switch listener does not fire when the
        // checked state is unchanged.
        containerClaveCajero.visibility = if (cajero.tieneClave) View.VISIBLE else View.GONE

        // Limits stay as the stored strings; no number parsing happens on load.
        etLimiteComprobante.setText(prefs.getString(keyFor(n, "LIMITE_COMPROBANTE"), "") ?: "")
        etLimiteDiario.setText(prefs.getString(keyFor(n, "LIMITE_DIARIO"), "") ?: "")
    }

    private fun onPermisoChanged() {
        // Un cambio en cualquier permiso implica actualizar la configuración.
        buttonGuardar.alpha = 1.0f
        // Only enables and brightens Guardar; guardarConfiguracion dims it to 0.7 after saving.
        buttonGuardar.isEnabled = true
    }

    // ===== Guardar =====
    private fun guardarConfiguracion() {
        // Saves the on-screen settings for the selected cashier, then goes back after 1.5 s.
        // Cashier 1 gets the twelve main permissions stored as true, whatever the switches show.
        // CajerosHelper stores the PIN flag and the PIN, with an empty PIN when the flag is off.
        // savePermisosDeCajero stores the switches and limits. For cashier 1, PermissionHelper
        // also gets every module permission set to true. The session's cajero_actual is not
        // touched.
        val c = cajerosData[selectedCajeroPosition]

        // Aplicar switches de permisos
        fun bool(sw: SwitchMaterial) = sw.isChecked

        c.puedeVender              = if (c.numero == 1) true else bool(switchPuedeVender)
        c.puedeAnular              = if (c.numero == 1) true else bool(switchPuedeAnular)
        c.puedeDescuentos          = if (c.numero == 1) true else bool(switchPuedeDescuentos)
        c.puedeRecargos            = if (c.numero == 1) true else bool(switchPuedeRecargos)
        c.puedeCancelar            = if (c.numero == 1) true else bool(switchPuedeCancelar)
        c.puedeModificarPrecios    = if (c.numero == 1) true else bool(switchPuedeModificarPrecios)
        c.puedeReportesX           = if (c.numero == 1) true else bool(switchPuedeReportesX)
        c.puedeReportesZ           = if (c.numero == 1) true else bool(switchPuedeReportesZ)
        c.puedeCrearClientes       = if (c.numero == 1) true else bool(switchPuedeCrearClientes)
        c.puedeConfigurarSistema   = if (c.numero == 1) true else bool(switchPuedeConfigurarSistema)
        c.puedeAbrirCajon          = if (c.numero == 1) true else bool(switchPuedeAbrirCajon)
        c.puedeConfigurarProductos = if (c.numero == 1) true else bool(switchPuedeConfigurarProductos)
        c.puedeCierreSinArqueo     = bool(switchPuedeCierreSinArqueo)
        c.tieneClave               = bool(switchActivarClave)

        // PIN: preferir texto visible; si sigue "****" y hay tag, usar tag (original)
        val pinTextRaw = etClaveCajero.text.toString()
        // Example: text "****" with tag "1234" saves "1234"; after the user types "56", the text
        // is "56" and that is saved.
        val pinNow = if (pinTextRaw == "****" && etClaveCajero.tag != null) etClaveCajero.tag as String else pinTextRaw

        c.clave                    = pinNow

        // Persistencia centralizada (solo este cajero)
        CajerosHelper.setTieneClave(this, c.numero, c.tieneClave)
        // The PIN is written only while the flag is on; turning the PIN off stores an empty one.
        if (c.tieneClave) CajerosHelper.setClave(this, c.numero, c.clave)
        else CajerosHelper.setClave(this, c.numero, "")

        // Persistir la COPIA automática de permisos (incluye límites)
        savePermisosDeCajero(c)

        // ==== Sincronización de permisos MODULARES ====
        // Solo hacer esto si el cajero guardado es ADMINISTRADOR (número 1)
        if (c.numero == 1) {
            // Fourteen module keys, all set to true in one PermissionHelper call, and only when
            // cashier 1 is saved; saves for other cashiers leave these keys untouched.
            val allTrue = mapOf(
                "INFORMES"              to true,
                "MOVIMIENTOS"           to true,
                "PRECIOS"               to true,
                "CONFIGURACION"         to true,
                "VENTAS"                to true,
                "STOCK"                 to true,
                "INFORME_FINANCIERO"    to true,
                "INFORME_VENTAS"        to true,
                "INFORME_CUENTAS"       to true,
                "INFORME_SCHEDULES"     to true,
                "INFORME_WAITRESS"      to true,
                "INFORME_PRODUCTS"      to true,
                "INFORME_SALES_PRODUCT" to true,
                "INFORME_CREDIT_CARD"   to true
            )
            PermissionHelper.saveMultiplePermissions(this, allTrue)
        }

        Toast.makeText(this, getString(R.string.configuracion_guardada_para,c.nombre), Toast.LENGTH_SHORT).show()
        // Dimmed but still enabled, so pressing Guardar again saves again.
        buttonGuardar.alpha = 0.7f // reset visual al guardar

        // IMPORTANTE: NO modificar cajero operativo actual - solo guardamos configuración
        // El cajero que está trabajando debe mantenerse activo
        android.util.Log.d("ConfiguracionCajerosAct", "Configuración guardada para cajero ${c.numero} (sin cambiar cajero operativo actual)")

        // Regresar después de un delay
        Handler(Looper.getMainLooper()).postDelayed({
            onBackPressed()
        }, 1500)
    }

    /** Persiste (o actualiza) la copia de permisos del cajero guardado. */
    private fun savePermisosDeCajero(cajero: CajeroData) {
        // Writes the given cashier's thirteen permission booleans and the two limit texts under
        // its keyFor keys in one editor. The limits come straight from the limit fields, not from
        // the CajeroData, and are stored as typed, so "0." or an empty string is saved as is.
        // apply() commits in memory at once and writes to disk in the background.
        getPrefs().edit().apply {
            putBoolean(keyFor(cajero.numero, "PUEDE_VENDER"), cajero.puedeVender)
            putBoolean(keyFor(cajero.numero, "PUEDE_ANULAR"), cajero.puedeAnular)
            putBoolean(keyFor(cajero.numero, "PUEDE_DESCUENTOS"), cajero.puedeDescuentos)
            putBoolean(keyFor(cajero.numero, "PUEDE_RECARGOS"), cajero.puedeRecargos)
            putBoolean(keyFor(cajero.numero, "PUEDE_CANCELAR"), cajero.puedeCancelar)
            putBoolean(keyFor(cajero.numero, "PUEDE_MODIFICAR_PRECIOS"), cajero.puedeModificarPrecios)
            putBoolean(keyFor(cajero.numero, "PUEDE_REPORTES_X"), cajero.puedeReportesX)
            putBoolean(keyFor(cajero.numero, "PUEDE_REPORTES_Z"), cajero.puedeReportesZ)
            putBoolean(keyFor(cajero.numero, "PUEDE_CREAR_CLIENTES"), cajero.puedeCrearClientes)
            putBoolean(keyFor(cajero.numero, "PUEDE_CONFIGURAR_SISTEMA"), cajero.puedeConfigurarSistema)
            putBoolean(keyFor(cajero.numero, "PUEDE_ABRIR_CAJON"), cajero.puedeAbrirCajon)
            putBoolean(keyFor(cajero.numero, "PUEDE_CONFIGURAR_PRODUCTOS"), cajero.puedeConfigurarProductos)
            putBoolean(keyFor(cajero.numero, "PUEDE_CIERRE_SIN_ARQUEO"), cajero.puedeCierreSinArqueo)

            // Límites de $ que se muestran en los EditText (persistimos sí o sí)
            putString(keyFor(cajero.numero, "LIMITE_COMPROBANTE"), etLimiteComprobante.text?.toString().orEmpty())
            putString(keyFor(cajero.numero, "LIMITE_DIARIO"), etLimiteDiario.text?.toString().orEmpty())
        }.apply()

        android.util.Log.d("ConfiguracionCajerosAct", "Permisos persistidos en SharedPreferences para cajero ${cajero.numero}")
    }

    private fun iniciarActualizacionHora() {
        // Starts the clock only with esSAM4S(). It shows the time at once, then runs a runnable
        // that shows it again and reposts itself for the next whole minute. Example: at
        // 10:15:42.300 it waits 18 × 1000 - 300 = 17700 ms. The handler is stored so onDestroy can
        // stop it.
        if (!Globales.esSAM4S()) {
            return
        }
        actualizarHora()

        val handler = Handler(Looper.getMainLooper())
        handlerHora = handler
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()

                // Esperar al siguiente minuto en punto
                val now = Calendar.getInstance()
                val segundosRestantes = 60 - now.get(Calendar.SECOND)
                val msHastaSiguiente = segundosRestantes * 1000 - now.get(Calendar.MILLISECOND)

                handler.postDelayed(this, msHastaSiguiente.toLong())
            }
        })
    }

    private fun actualizarHora() {
        // Formats as HH:mm in the default locale, and returns early while there is no tvHora view.
        if (!Globales.esSAM4S()) return
        if (tvHora == null) return
        val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
        tvHora?.text = fmt.format(Date())
    }

    private fun queState(): Int {
        // Reads the printer state from PtUtil.quePrinterState only with esSAM4S() and refreshes
        // the icon; otherwise it returns the last stored value, which is -1 if never read.
        if (Globales.esSAM4S()) {
            printStatus = if(Globales.esSAM4S()) PtUtil.quePrinterState() else 0
            showState()
        }
        return printStatus
    }

    private fun showState() {
        // State 0 shows the normal printer icon and any other state shows the disabled one; with
        // no icon view it does nothing.
        if(!Globales.esSAM4S()) {
            return
        }
        iconoImpresora ?: return
        if (printStatus == 0) {
            // Imprime normalmente
            iconoImpresora!!.setImageResource(com.belnerel.express.R.drawable.ic_print_white_24)
        } else {
            iconoImpresora!!.setImageResource(com.belnerel.express.R.drawable.ic_print_disabled_24)
        }
    }

    /**
     * A row in the left panel. container is what gets highlighted, clicked and hidden, and the
     * subclass carries the control the row edits. As data classes, rows compare by container and
     * control, which indexOf relies on.
     */
    private sealed class ConfigItem {
        abstract val container: View
        data class EditItem(override val container: View, val editView: NoKeyboardEditText) : ConfigItem()
        data class SwitchItem(override val container: View, val switchView: SwitchMaterial) : ConfigItem()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binds every view, then sets up in a fixed order. Key handlers come first, then
        // configItems and the buttons, which need the bound views. Cashier data and selection
        // follow and fire the switch listeners just installed. Then comes the focus state, which
        // needs configItems, and finally the clock.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configuracion_cajeros)
        switchActivarClave = findViewById(R.id.switchActivarClave)
        switchPuedeVender = findViewById(R.id.switchPuedeVender)
        switchPuedeAnular = findViewById(R.id.switchPuedeAnular)
        switchPuedeDescuentos = findViewById(R.id.switchPuedeDescuentos)
        switchPuedeRecargos = findViewById(R.id.switchPuedeRecargos)
        switchPuedeCancelar = findViewById(R.id.switchPuedeCancelar)
        switchPuedeModificarPrecios = findViewById(R.id.switchPuedeModificarPrecios)
        switchPuedeReportesX = findViewById(R.id.switchPuedeReportesX)
        switchPuedeReportesZ = findViewById(R.id.switchPuedeReportesZ)
        switchPuedeCrearClientes = findViewById(R.id.switchPuedeCrearClientes)
        switchPuedeConfigurarSistema = findViewById(R.id.switchPuedeConfigurarSistema)
        switchPuedeAbrirCajon = findViewById(R.id.switchPuedeAbrirCajon)
        switchPuedeConfigurarProductos = findViewById(R.id.switchPuedeConfigurarProductos)
        switchPuedeCierreSinArqueo = findViewById(R.id.switchPuedeCierreSinArqueo)
        etClaveCajero = findViewById(R.id.etClaveCajero)
        etLimiteComprobante = findViewById(R.id.etLimiteComprobante)
        etLimiteDiario = findViewById(R.id.etLimiteDiario)
        containerClaveCajero = findViewById(R.id.containerClaveCajero)
        containerLimiteComprobante = findViewById(R.id.containerLimiteComprobante)
        containerLimiteDiario = findViewById(R.id.containerLimiteDiario)
        buttonCambiarCajero = findViewById(R.id.buttonCambiarCajero)
        buttonGuardar = findViewById(R.id.buttonGuardar)
        buttonVolver = findViewById(R.id.buttonVolver)
        tvNumeroCajeroSeleccionado = findViewById(R.id.tvNumeroCajeroSeleccionado)
        tvNombreCajeroSeleccionado = findViewById(R.id.tvNombreCajeroSeleccionado)
        tvEstadoCajeroSeleccionado = findViewById(R.id.tvEstadoCajeroSeleccionado)
        scrollViewPermisos = findViewById(R.id.scrollViewPermisos)
        leftPanel = findViewById(R.id.leftPanel)
        rightPanel = findViewById(R.id.rightPanel)
        tvHora = findViewById(R.id.tvHora)
        iconoImpresora = findViewById(R.id.iconoImpresora)

        setupHandlers()
        setupPermisos()
        setupButtons()
        loadCajerosData()
        updateCajeroSelection()
        initializeNavigationState()
        iniciarActualizacionHora()
    }

    override fun onResume() {
        // Only with esSAM4S(): reloads every cashier from storage, so unsaved switch changes are
        // replaced. It also reapplies immersive mode, reads the printer state, and registers the
        // scan listener that feeds key presses into handlerKey.
        super.onResume()
        if (Globales.esSAM4S()) {
            loadCajerosData()
            updateCajeroSelection()
            updateFocusVisual()
            
            // Force immersive mode to keep the system nav bar hidden
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
            )

            queState()

            if (Globales.esSAM4S()) {
                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {
                        // The result is a JSON array of objects with code and action. An empty
                        // string is skipped, and malformed JSON is only logged.
                        if (result.length == 0) return
                        try {
                            val jsonarray = JSONArray(result)
                            for (i in 0 until jsonarray.length()) {
                                val jsonobj: JSONObject = jsonarray.getJSONObject(i)
                                val keycode = jsonobj.getInt("code")
                                val keyaction = jsonobj.getInt("action")
                                // Only key-down events with codes 1..48 are forwarded, the same
                                // range handlerKey accepts.
                                if (keycode > 0 && keycode < 49) {
                                    if (keyaction == KeyEvent.ACTION_DOWN) {
                                        val msg: Message = handlerKey.obtainMessage(1, keycode, 0)
                                        handlerKey.sendMessage(msg)
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            Log.e("ConfiguracionCajerosAct", "Error parsing JSON: ${e.message}")
                        }
                    }
                })
            }
        }
    }

    override fun onPause() {
        // Stops key delivery, closes the selector, leaves edit mode and dismisses any active
        // VirtualKeyboardDialog, so nothing from this screen stays active while it is paused.
        super.onPause()
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
        cerrarDialogoSelector()
        if (isEditingLimits) {
            isEditingLimits = false
            currentEditingField?.clearFocus()
            currentEditingField = null
        }
        VirtualKeyboardDialog.dismissActive()
    }

    override fun onDestroy() {
        // Removes the clock runnable so it stops rescheduling itself once the activity is gone.
        handlerHora?.removeCallbacksAndMessages(null)
        handlerHora = null
        super.onDestroy()
    }

    // Manejo de teclas de navegación
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Without esSAM4S(), BACK and DEL key-down events are consumed here; navigation on those
        // devices happens in onKeyUp.
        if (!Globales.esSAM4S() && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL)) {
            return true // Absorber BACK y DEL
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Without esSAM4S(), keys act on key-up: W and S move, A and D switch panels, Enter runs
        // the item, and Escape leaves edit mode or goes back. Keys 1 to 9 pick a cashier when the
        // right panel has focus. With esSAM4S(), every key goes to the default handling.
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_W -> {
                    itemArriba()
                    return true
                }
                KeyEvent.KEYCODE_S -> {
                    itemAbajo()
                    return true
                }
                KeyEvent.KEYCODE_A -> {
                    itemIzquierda()
                    return true
                }
                KeyEvent.KEYCODE_D -> {
                    itemDerecha()
                    return true
                }
                KeyEvent.KEYCODE_ENTER -> {
                    executeAction()
                    return true
                }
                KeyEvent.KEYCODE_ESCAPE -> {
                    if (isEditingLimits) {
                        isEditingLimits = false
                        currentEditingField?.clearFocus()
                        currentEditingField = null
                    } else {
                        onBackPressed()
                    }
                    return true
                }
                // Selección directa de cajero con las teclas 1-9
                KeyEvent.KEYCODE_1 -> {
                    // The digit is consumed even when the left panel has focus, where it does
                    // nothing.
                    if (currentFocusPanel == 1) {
                        seleccionarCajeroDirecto(1)
                    }
                    return true
                }
                KeyEvent.KEYCODE_2 -> {
                    if (currentFocusPanel == 1) {
                        seleccionarCajeroDirecto(2)
                    }
                    return true
                }
                KeyEvent.KEYCODE_3 -> {
                    if (currentFocusPanel == 1) {
                        seleccionarCajeroDirecto(3)
                    }
                    return true
                }
                KeyEvent.KEYCODE_4 -> {
                    if (currentFocusPanel == 1) {
                        seleccionarCajeroDirecto(4)
                    }
                    return true
                }
                KeyEvent.KEYCODE_5 -> {
                    if (currentFocusPanel == 1) {
                        seleccionarCajeroDirecto(5)
                    }
                    return true
                }
                KeyEvent.KEYCODE_6 -> {
                    if (currentFocusPanel == 1) {
                        seleccionarCajeroDirecto(6)
                    }
                    return true
                }
                KeyEvent.KEYCODE_7 -> {
                    if (currentFocusPanel == 1) {
                        seleccionarCajeroDirecto(7)
                    }
                    return true
                }
                KeyEvent.KEYCODE_8 -> {
                    if (currentFocusPanel == 1) {
                        seleccionarCajeroDirecto(8)
                    }
                    return true
                }
                KeyEvent.KEYCODE_9 -> {
                    if (currentFocusPanel == 1) {
                        seleccionarCajeroDirecto(9)
                    }
                    return true
                }
            }
        }

        return super.onKeyUp(keyCode, event)
    }

    private fun showVirtualKeyboardFor(field: NoKeyboardEditText, force: Boolean): Boolean {
        return false
    }

    private fun toggleVirtualKeyboard() {
    }

    // Datos de un cajero: permisos, límites de venta y clave de acceso
    data class CajeroData(
        val numero: Int,
        val nombre: String,
        var activo: Boolean = true,
        var puedeVender: Boolean = true,
        var puedeAnular: Boolean = true,
        var puedeDescuentos: Boolean = true,
        var puedeRecargos: Boolean = true,
        var puedeCancelar: Boolean = true,
        var puedeModificarPrecios: Boolean = false,
        var puedeReportesX: Boolean = true,
        var puedeReportesZ: Boolean = false,
        var puedeCrearClientes: Boolean = true,
        var puedeConfigurarSistema: Boolean = false,
        var puedeAbrirCajon: Boolean = true,
        var puedeConfigurarProductos: Boolean = false,
        var puedeCierreSinArqueo: Boolean = false,     // Cierre sin arqueo
        // Límites de venta
        var limiteComprobante: Double? = null,
        var limiteDiario: Double? = null,

        // Control de acceso
        var tieneClave: Boolean = false,               // Si tiene clave asignada
        var clave: String = ""                         // Clave de acceso del cajero
    )
}
