/*
 * Runs a two-panel settings menu: the left list holds categories and the right list holds their
 * options. Choosing an option starts another activity or opens a dialog that writes a preference.
 * On SAM4S devices, key codes arrive as JSON through the PtUtil scan listener and pass through two
 * main-looper Handlers as two-digit strings. They reach handleKeyPress, which sends each key to
 * the open sync, PIN, text or option dialog, in that order, or else moves the menu focus. Most
 * dialogs share dialogButtonFocus and publish their callbacks in a holder object, and open flags
 * block a second dialog until a dismiss listener clears them.
 */
package com.belnerel.express.registradora

import android.content.res.ColorStateList
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belnerel.express.R
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.network.Sincro
import android.alx.PtUtil
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.Globales
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.belnerel.express.acercade.AcercaDeActivity
import com.belnerel.express.acercade.InformacionSistemaActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import android.content.DialogInterface
import android.content.SharedPreferences
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import android.text.Editable
import android.text.TextWatcher
import com.belnerel.express.componentes.NoKeyboardEditText
import kotlin.system.exitProcess
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.alx.ScanListener
import android.widget.ProgressBar
import com.belnerel.express.LoginActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.belnerel.express.componentes.VirtualKeyboardDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.RadioButton
import kotlin.jvm.internal.Ref
/**
 * Each dialog stores its action handler and focus callback in currentDialogInfo while it is shown,
 * and dismissal sets it back to null.
 */
// Key handling of MenuLateralActivity: routes each key to the PIN, text or option dialogs,
// or to the menu navigation.
// Members used here that are declared elsewhere in the class:
//   internal fun actualizarBotonesDialogoTexto()
//   private fun itemIzquierda()
//   private fun itemDerecha()
//   private fun itemAbajo()
//   private fun itemArriba()
//   fun executeCardAction()
//   private fun agregarTextoQWERTY(caracter: String)
//   private fun showKeyboardForDialogText()
//   private fun actualizarPinDisplay()
//   private class DialogInfo
//   private class DialogPinInfo
//   private class DialogTextoInfo

class MenuLateralActivity : AppCompatActivity() {
    /**
     * Left panel, showing the eight top-level entries of menuItems. While focus is on the right
     * panel, updatePanelOpacity drops its alpha to 0.5.
     */
    private lateinit var recyclerMenuLateral: RecyclerView // Lista principal del menú

    /**
     * Built once in onCreate. Its tap callback shows the tapped category's sub-items and then
     * records that category's index in currentMenuFocus. Key navigation moves the highlight
     * through updateSelectedPosition instead of through taps.
     */
    private lateinit var menuLateralAdapter: MenuLateralAdapter // Adaptador del menú lateral

    /**
     * Right panel, listing the sub-items of the category at currentMenuFocus. showSubMenu swaps
     * its content through the adapter set in onCreate rather than replacing the adapter, so the
     * SubMenuAdapter casts in the item methods find that same adapter.
     */
    lateinit var recyclerSubmenus: RecyclerView

    /**
     * Created with an empty list and an empty tap lambda, so tapping a sub-item does nothing by
     * itself. Sub-items act only through executeCardAction, which reads the key-driven indices.
     */
    private lateinit var subMenuAdapter: SubMenuAdapter // Adaptador de submenús

    /**
     * Two-level tree built in onCreate. currentMenuFocus and currentSubmenuFocus are positions in
     * this tree, but executeCardAction picks the action by the sub-item's text. Reordering entries
     * therefore changes where the keys land but not which action a given label runs.
     */
    private lateinit var menuItems: List<MenuItemReg> // Datos del menú

    // Variables para controlar el estado del teclado virtual
    private var tecladoVirtualHabilitado = false

    /**
     * handleKeyPress reads this only while dialogoAbierto is also true. A dialogType of "switch"
     * selects the three-position key mapping; any other type gets the two-button mapping, unless
     * the view holds the intensity radios.
     */
    private var currentDialogInfo: DialogInfo? = null

    /**
     * Back arrow; a tap calls onBackPressed.
     */
    private lateinit var ivVolver: ImageView

    /**
     * Printer status icon. showState swaps its image after each queState call made in onResume.
     */
    private lateinit var iconoImpresora: ImageView

    /**
     * Shows the current time as HH:mm. The runnable posted on handlerHora refreshes it once per
     * minute.
     */
    private lateinit var tvHora: TextView

    // Handlers para SAM4S
    private lateinit var handlerKey: Handler

    /**
     * Second stage of key delivery. handlerKey reposts each code here with a 50 ms delay, and this
     * handler is the one that calls handleKeyPress on the main looper.
     */
    private lateinit var handlerKeyOff: Handler

    /**
     * Main-looper handler for the minute clock. onDestroy removes all its callbacks, which is what
     * stops the self-reposting runnable.
     */
    private val handlerHora = Handler(Looper.getMainLooper())

    /**
     * Index into menuItems of the highlighted category. itemAbajo and itemArriba keep it between 0
     * and menuItems.size - 1.
     */
    var currentMenuFocus = 0 // Índice del menú seleccionado

    /**
     * Index of the highlighted sub-item within the current category, or -1 when none is selected.
     * It is -1 whenever focus has been moved back to the left panel.
     */
    var currentSubmenuFocus = -1

    /**
     * Kept equal to currentFocusPanel == 1 by itemIzquierda, itemDerecha and
     * initializeNavigationState.
     */
    var isSubmenuFocused = false

    /**
     * Which panel takes the up and down keys: 0 is the category list, 1 the sub-item list.
     * executeCardAction runs a sub-item only when this is not 0.
     */
    var currentFocusPanel = 0

    /**
     * Callback handed to the PIN dialog. manejarNavegacionPin calls it right after a correct
     * four-digit PIN closes the dialog.
     */
    private var accionPendiente: (() -> Unit)? = null

    /**
     * Shared by every dialog, so its meaning depends on which one is open. Switch dialogs use 0
     * for the switch, 1 for Cancel and 2 for Accept, and the intensity dialog uses 0 to 4 for
     * levels, 5 for Accept and 6 for Cancel. Each show method resets it before building its view.
     */
    private var dialogButtonFocus: Int = 0 // 0 = Aceptar, 1 = Cancelar

    /**
     * Loaded from "sam4s_physical_keyboard_enabled" (default true) in onCreate and in onResume on
     * SAM4S. The physical-keyboard dialog sets it when accepted.
     */
    private var tecladoFisicoHabilitado = true

    /**
     * Key "30" in the text dialog flips this. When it is false, keys map to digits and a few
     * symbols instead of letters, and Caps Lock is switched off.
     */
    private var qwertyKeyboardEnabled = true

    // Variables para diálogos SAM4s
    internal var currentDialogTextLevel: Int = 0

    // Global dialog state management
    private var dialogoAbierto: Boolean = false

    /**
     * Set on each dismiss and cleared by a runnable posted 300 ms later.
     */
    private var dialogoRecienCerrado: Boolean = false // Flag para evitar reapertura inmediata

    /**
     * Views and callbacks of the open PIN dialog. handleKeyPress checks it together with
     * dialogoPinAbierto, and the PIN dismiss listener sets it back to null.
     */
    private var currentDialogPinInfo: DialogPinInfo? = null

    /**
     * True from mostrarDialogoValidarPin until dismissal. While it is true, handleKeyPress sends
     * every key to the PIN branch and solicitarPinAdmin refuses to open a second PIN dialog.
     */
    private var dialogoPinAbierto = false

    /**
     * Views and callbacks of the open footer-text dialog. actualizarBotonesDialogoTexto,
     * actualizarTextoDisplay and showKeyboardForDialogText do nothing while it is null.
     */
    private var currentDialogTextoInfo: DialogTextoInfo? = null

    /**
     * Guards the footer-text dialog separately from dialogoAbierto. It routes keys to the text
     * branch of handleKeyPress, which is checked before the option-dialog branch.
     */
    private var dialogoTextoAbierto: Boolean = false

    /**
     * Last value read from PtUtil.quePrinterState. It stays -1 until the first query, and
     * showState treats every value other than 0 as unavailable.
     */
    private var printStatus = -1

    /**
     * While true, handleKeyPress drops every key right after playing the key sound. Only the
     * progress dialog's dismiss listener clears it.
     */
    private var dialogoSincronizandoAbierto = false

    /**
     * Digits typed in the PIN dialog. handleKeyPress caps it at four characters, and mostrarError
     * and the dismiss listener reset it to empty.
     */
    private var pinIngresado = ""

    /**
     * Current text of the footer dialog. agregarTextoQWERTY appends to it, the field's TextWatcher
     * and the virtual keyboard callback overwrite it, and dismissal clears it.
     */
    var textoIngresado: String = ""

    /**
     * Preference key the footer dialog saves under, such as "pie1". It is set when the dialog
     * opens and cleared on dismiss.
     */
    var claveTexto: String = "" // Clave SharedPreferences para guardar

    /**
     * Uppercase flag for QWERTY letters in the text dialog. Key "29" flips it, and leaving QWERTY
     * mode clears it.
     */
    private var capsLockEnabled = false

    /**
     * Holds the shared Sincro reference and the static helpers that the virtual-keyboard dialog
     * and its DialogKeyListener call.
     */
    companion object {
        private const val KEY_DOWN = 1
        private const val KEY_UP = 0
        /**
         * Exclusive upper bound for scan codes; together with the > 0 check, the listener forwards
         * only codes 1 to 48.
         */
        private const val MAX_KEY = 49
        /**
         * The what value of every key message passed between handlerKey and handlerKeyOff.
         * Messages with any other what are ignored by both.
         */
        private const val MSG_KEY_NUMBER = 1
        private const val TAG = "MenuLateralActivity"

        /**
         * Held in the companion, so it is shared by every instance of this activity.
         * inicializarSincro assigns it in onCreate, before ejecutarSincronizacionConFeedback can
         * read it.
         */
        private lateinit var sincro: Sincro

        /**
         * Repaints the three-position switch dialog for focusIndex and stores it in
         * dialogButtonFocus. Every element is first reset to its plain style. Then 0 tints the
         * switch row and accents whichever label matches the switch state, 1 accents Cancel and
         * dims both labels, and 2 does the same for Accept. An index outside 0 to 2 leaves
         * everything plain.
         */
        fun actualizarFocoElementos(activity: MenuLateralActivity, switchContainer: LinearLayout, btnCancelar: MaterialButton, btnAceptar: MaterialButton, switchTecladoVirtual: SwitchMaterial, tvHabilitado: TextView, tvDeshabilitado: TextView, focusIndex: Int) {
            activity.dialogButtonFocus = focusIndex
            switchContainer.setBackgroundResource(R.drawable.switch_container_background)
            btnCancelar.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(activity, R.color.color_gris_background))
            btnCancelar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primaryText))
            btnCancelar.setAlpha(1f)
            btnAceptar.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(activity, R.color.color_gris_background))
            btnAceptar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primaryText))
            btnAceptar.setAlpha(1f)
            when (activity.dialogButtonFocus) {
                0 -> {
                    switchContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.selection_background))
                    if (switchTecladoVirtual.isChecked()) {
                        tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.accent))
                        tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                    } else {
                        tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.accent))
                        tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                    }
                }
                1 -> {
                    btnCancelar.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(activity, R.color.accent))
                    btnCancelar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white))
                    btnCancelar.setAlpha(1f)
                    tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                    tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                }
                2 -> {
                    btnAceptar.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(activity, R.color.accent))
                    btnAceptar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white))
                    btnAceptar.setAlpha(1f)
                    tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                    tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                }
            }
        }

        /**
         * Applies one named action to the virtual-keyboard dialog. Down goes from the switch to
         * Cancel, right from Cancel to Accept, left from Accept back to Cancel, and up from either
         * button to the switch. Left and right on the switch set it off and on without moving
         * focus. "aceptar" writes "sam4s_virtual_keyboard", updates tecladoVirtualHabilitado,
         * shows a toast and dismisses; unknown names do nothing.
         */
        fun manejarNavegacionDialogo(switchTecladoVirtual: SwitchMaterial, sharedPreferences: SharedPreferences, activity: MenuLateralActivity, dialog: androidx.appcompat.app.AlertDialog, switchContainer: LinearLayout, btnCancelar: MaterialButton, btnAceptar: MaterialButton, tvHabilitado: TextView, tvDeshabilitado: TextView, direccion: String) {
            val self = activity
            // Binds every view once, so each branch below only has to pass the new focus index to
            // redraw.
            val focus = { focusIndex: Int -> actualizarFocoElementos(self, switchContainer, btnCancelar, btnAceptar, switchTecladoVirtual, tvHabilitado, tvDeshabilitado, focusIndex) }
            when (direccion) {
                "toggleSwitch" -> { if (self.dialogButtonFocus == 0) { switchTecladoVirtual.setChecked(!switchTecladoVirtual.isChecked()); focus(self.dialogButtonFocus) } }
                "cancelar" -> { dialog.dismiss() }
                "aceptar" -> { val habilitado = switchTecladoVirtual.isChecked(); sharedPreferences.edit { putBoolean("sam4s_virtual_keyboard", habilitado) }; self.tecladoVirtualHabilitado = habilitado; Log.d("MenuLateralActivity", "✓ Preferencia guardada: sam4s_virtual_keyboard = $habilitado"); val mensaje = if (habilitado) self.getString(R.string.toast_teclado_virtual_sam4s_enabled) else self.getString(R.string.toast_teclado_virtual_sam4s_disabled); Toast.makeText(self, mensaje, Toast.LENGTH_LONG).show(); dialog.dismiss() }
                "moverArriba" -> { if (self.dialogButtonFocus != 0) { self.dialogButtonFocus = 0; focus(0) } }
                "moverAbajo" -> { if (self.dialogButtonFocus == 0) { self.dialogButtonFocus = 1; focus(1) } }
                "moverDerecha" -> { when (self.dialogButtonFocus) { 0 -> { switchTecladoVirtual.setChecked(true); focus(self.dialogButtonFocus) }; 1 -> { self.dialogButtonFocus = 2; focus(2) } } }
                "moverIzquierda" -> { when (self.dialogButtonFocus) { 0 -> { switchTecladoVirtual.setChecked(false); focus(self.dialogButtonFocus) }; 2 -> { self.dialogButtonFocus = 1; focus(1) } } }
                "focoSwitch" -> { self.dialogButtonFocus = 0; focus(0) }
                "focoCancelar" -> { self.dialogButtonFocus = 1; focus(1) }
                "focoAceptar" -> { self.dialogButtonFocus = 2; focus(2) }
            }
        }

        /**
         * Translates Android key events on the virtual-keyboard dialog into the named actions of
         * manejarNavegacionDialogo. SAM4S scan codes do not pass through here.
         */
        fun onKeyDialogo(
            activity: MenuLateralActivity,
            dialog: AlertDialog,
            switchTecladoVirtual: SwitchMaterial,
            sharedPreferences: SharedPreferences,
            switchContainer: LinearLayout,
            btnCancelar: MaterialButton,
            btnAceptar: MaterialButton,
            tvHabilitado: TextView,
            tvDeshabilitado: TextView,
            dialogInterface: DialogInterface,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            // Acts only on key release, so each press runs once. The matching key-down is still
            // consumed by the return at the end.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                when (keyCode) {
                    // Enter or the D-pad centre runs what the focused element means: 0 flips the
                    // switch, 1 closes without saving, 2 saves and closes.
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> { when (activity.dialogButtonFocus) { 0 -> manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "toggleSwitch"); 1 -> manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "cancelar"); 2 -> manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "aceptar") } }
                    // Up and down both map to "toggleSwitch", which flips the switch only while
                    // the switch row has focus.
                    KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> { manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "toggleSwitch") }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> { manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "moverDerecha") }
                    KeyEvent.KEYCODE_DPAD_LEFT -> { manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, activity, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "moverIzquierda") }
                    // Back closes without saving, the same as Cancel.
                    KeyEvent.KEYCODE_BACK -> dialog.dismiss()
                }
            }
            // Returning true for every key, including unhandled codes and key-downs, keeps all key
            // events inside this dialog.
            return true
        }
    }

    /**
     * Repaints the footer dialog's buttons from currentDialogTextLevel and dialogButtonFocus. At
     * level 0, where the text field is active, both buttons look plain. At level 1, focus 0
     * accents Accept and any other value accents Cancel.
     */
    internal fun actualizarBotonesDialogoTexto() {

        // With no text dialog open there are no buttons to repaint.
        val info = currentDialogTextoInfo ?: return

        // Levels other than 0 and 1 leave the buttons as they are.
        when (currentDialogTextLevel) {

            // ===== NIVEL 0: TextView =====
            0 -> {
                info.btnAceptar.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.color_gris_background)

                info.btnAceptar.setTextColor(
                    ContextCompat.getColor(this, R.color.primaryText)
                )

                info.btnAceptar.alpha = 1f

                info.btnCancelar.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.color_gris_background)

                info.btnCancelar.setTextColor(
                    ContextCompat.getColor(this, R.color.primaryText)
                )

                info.btnCancelar.alpha = 1f

            }

            // ===== NIVEL 1: Botones =====
            1 -> {

                // Only 0 means Accept here; every other focus value is drawn as Cancel.
                if (dialogButtonFocus == 0) {

                    // ACEPTAR seleccionado
                    info.btnAceptar.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.accent)

                    info.btnAceptar.setTextColor(
                        ContextCompat.getColor(this, android.R.color.white)
                    )

                    info.btnAceptar.alpha = 1f

                    // CANCELAR normal
                    info.btnCancelar.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.color_gris_background)

                    info.btnCancelar.setTextColor(
                        ContextCompat.getColor(this, R.color.primaryText)
                    )

                    info.btnCancelar.alpha = 1f

                }
                else {

                    // CANCELAR seleccionado
                    info.btnCancelar.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.accent)

                    info.btnCancelar.setTextColor(
                        ContextCompat.getColor(this, android.R.color.white)
                    )

                    info.btnCancelar.alpha = 1f

                    // ACEPTAR normal
                    info.btnAceptar.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this,
                                R.color.color_gris_background
                            )
                        )

                    info.btnAceptar.setTextColor(
                        ContextCompat.getColor(this, R.color.primaryText)
                    )

                    info.btnAceptar.alpha = 1f

                }

            }

        }

    }

    /**
     * Builds the menu tree and both panels, then sets up SAM4S navigation state and the two key
     * handlers. The scan listener that feeds those handlers is registered later, in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // Hides the status and navigation bars. The same flags are set again in onResume and when
        // each dialog closes, because dialogs are shown over this window.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        setContentView(R.layout.activity_menu_lateral)
        // Must run before any path that reads sincro, a lateinit in the companion that would throw
        // if read first.
        inicializarSincro()

        if (Globales.esSAM4S()) {
            // Sets up the SAM4S hardware library; the other PtUtil calls in this class sit behind
            // the same esSAM4S check.
            PtUtil.init()
        }
        // Inicializar vistas
        iconoImpresora = findViewById(R.id.iconoImpresora) // Iniciar icono impresora
        // tvHora must be assigned before the next call, which writes the time into it at once.
        tvHora = findViewById(R.id.tvHora) // Iniciar TextView hora
        iniciarActualizacionHora()

        // Datos para el menú lateral
        val baseMenuItems = mutableListOf(
            MenuItemReg(R.drawable.ic_baseline_wifi_24, "WiFi"),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.settings_printer)),
            MenuItemReg(R.drawable.ic_keyboard_white_24dp,getString(R.string.ajustar_tamanio_texto)),
            MenuItemReg(R.drawable.ic_qr_black_48,getString(R.string.configuracion_mp_point_plus)),
            MenuItemReg(R.drawable.ic_baseline_refresh_24,getString(R.string.settings_auto_start_title)),
            MenuItemReg(R.drawable.ic_123_24,getString(R.string.resetear_pin_administrador)),
            MenuItemReg(R.drawable.ic_volume_up,getString(R.string.sonidos_teclas)),
            MenuItemReg(R.drawable.ic_sync_24_black, "Forzar Sincronización"),
            MenuItemReg(R.drawable.ic_baseline_grid_on_24_black,getString(R.string.emitir_tipo_m)),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.hacer_factura_a_a_los_monotributistas)),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.pie_1)),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.pie_2)),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.pie_3)),
            MenuItemReg(R.drawable.ic_print_white_24,getString(R.string.intensidad_impresion))
        )

        // On SAM4S an extra entry for the virtual keyboard setting goes just before the first
        // footer entry. With the 14 base entries, pie_1 is at index 10, so the new entry takes
        // index 10 and pie_1 moves to 11. If pie_1 were not found, the fallback index would be 14
        // - 3 = 11.
        if (Globales.esSAM4S()) {
            val indexPie1 = baseMenuItems.indexOfFirst { it.text == getString(R.string.pie_1) }
            val insertIndex =
                if (indexPie1 != -1) {
                    indexPie1
                } else {
                    baseMenuItems.size - 3
                }
            baseMenuItems.add(
                insertIndex,
                MenuItemReg(R.drawable.ic_baseline_keyboard_24,getString(R.string.configuracion_teclado_virtual_sam4s))
            )
        }

        // Eight categories, each with its own sub-items. Sub-item texts come from string resources
        // or literals, and executeCardAction compares against these same texts.
        menuItems = listOf(
            MenuItemReg(
                R.drawable.ic_baseline_settings_24,
                getString(R.string.settings),
                baseMenuItems
            ),
            MenuItemReg(
                R.drawable.ic_account_box_24,
                getString(R.string.cajeros),
                listOf(
                    MenuItemReg(R.drawable.ic_swap_horiz_24, getString(R.string.cambiar_cajero)),
                    MenuItemReg(R.drawable.ic_edit_black_24dp, getString(R.string.editar_cajero)),
                    MenuItemReg(R.drawable.ic_settings_alt_24, getString(R.string.configurar_cajeros))
                )
            ),
            MenuItemReg(
                R.drawable.ic_person_black_24dp,
                getString(R.string.title_activity_clientes),
                listOf(
                    MenuItemReg(R.drawable.ic_person_black_24dp, getString(R.string.new_customer_title)),
                    MenuItemReg(R.drawable.ic_person_black_24dp, getString(R.string.asignar_cliente)),
                    MenuItemReg(R.drawable.ic_edit_black_24dp, getString(R.string.editar_cliente))
                )
            ),
            MenuItemReg(
                R.drawable.ic_assignment_turned_in_black_24dp,
                getString(R.string.title_activity_departments),
                listOf(
                    MenuItemReg(R.drawable.ic_assignment_turned_in_black_24dp, getString(R.string.nuevo_rubro)),
                    MenuItemReg(R.drawable.ic_assignment_turned_in_black_24dp, getString(R.string.asignar_rubro)),
                    MenuItemReg(R.drawable.ic_edit_black_24dp, getString(R.string.editar_departamento)),
                    MenuItemReg(R.drawable.ic_assignment_turned_in_black_24dp, getString(R.string.agregar_producto_sam4s))
                )
            ),
           MenuItemReg(
                R.drawable.ic_baseline_receipt_long_24,
                getString(R.string.title_activity_ventas_tablet),
                listOf(
                    MenuItemReg(R.drawable.ic_baseline_receipt_long_24, "Comprobantes"),
                    MenuItemReg(
                        R.drawable.ic_baseline_assignment_late_24,
                        getString(R.string.title_activity_informarpendientes)
                    )
                )
            ),
            MenuItemReg(
                R.drawable.ic_baseline_all_inbox_24,
                getString(R.string.caja),
                listOf(
                    MenuItemReg(
                        R.drawable.ic_baseline_add_box_24,
                        getString(R.string.title_activity_nuevo_movimiento_de_caja)
                    ),
                    MenuItemReg(
                        R.drawable.ic_baseline_all_inbox_24,
                        getString(R.string.title_activity_cierre_de_caja)
                    ),
                    MenuItemReg(R.drawable.ic_outline_resume_24, getString(R.string.report)),
                    MenuItemReg(R.drawable.ic_baseline_save_24, "IVAVentas")
                )
            ),
            MenuItemReg(
                R.drawable.ic_baseline_info_24,
                getString(R.string.acerca_de),
                listOf(
                    MenuItemReg(R.drawable.ic_baseline_info_24, getString(R.string.acerca_de)),
                    MenuItemReg(
                        R.drawable.ic_memory_24_black,
                        getString(R.string.informacion_del_sistema)
                    )
                )
            ),
            MenuItemReg(
                R.drawable.ic_baseline_exit_to_app_24,
                getString(R.string.salir),
                listOf(
                    MenuItemReg(R.drawable.ic_baseline_exit_to_app_24, "Salir Cajero"),
                    MenuItemReg(R.drawable.ic_person_black_24dp, getString(R.string.cerrar_sesion)),
                    MenuItemReg(R.drawable.ic_baseline_exit_to_app_24, getString(R.string.salir))
                )
            )
        )

        // Inicializar vistas
        ivVolver = findViewById(R.id.ivVolver)
        // Both panels are looked up after menuItems exists, because the adapters created next are
        // built from it.
        recyclerMenuLateral = findViewById(R.id.recycler_menu_lateral)
        recyclerSubmenus = findViewById(R.id.recycler_submenus)

        // Configurar RecyclerViews
        recyclerMenuLateral.layoutManager = LinearLayoutManager(this)
        // Each panel gets its own vertical layout manager.
        recyclerSubmenus.layoutManager = LinearLayoutManager(this)

        // Adaptador para el menú lateral
        menuLateralAdapter = MenuLateralAdapter(menuItems) { selectedMenuItem ->
            showSubMenu(selectedMenuItem.subItems) // Mostrar submenús del ítem seleccionado
            // indexOf returns the first equal entry, so this is the tapped category's position as
            // long as no two categories compare equal.
            currentMenuFocus = menuItems.indexOf(selectedMenuItem)
        }
        // From here on, key navigation moves this adapter's highlight through
        // updateSelectedPosition.
        recyclerMenuLateral.adapter = menuLateralAdapter

        // Adaptador inicial para los submenús
        subMenuAdapter = SubMenuAdapter(mutableListOf()) { }
        // The only sub-menu adapter. showSubMenu replaces its items instead of creating a new
        // adapter.
        recyclerSubmenus.adapter = subMenuAdapter

        // Mostrar submenús del primer ítem al iniciar
        if (menuItems.isNotEmpty()) {
            // Fills the right panel before any key is pressed. On SAM4S, initializeNavigationState
            // repeats this after resetting the focus state.
            showSubMenu(menuItems[0].subItems)
        }

        // Configurar el botón de volver
        ivVolver.setOnClickListener {
            // Leaves through the normal back path.
            onBackPressed() // Cerrar la actividad y regresar
        }

        // Needs both adapters in place, because it sets the first selection and the panel opacity.
        initializeNavigationState()

        // Reads only the physical-keyboard flag; the virtual-keyboard flag is loaded later, in
        // onResume.
        actualizarTecladoFisicoDesdePreferencias()

        // Inicializar handlers para SAM4S
        handlerKey = object : Handler(Looper.getMainLooper()) {
            // First stage of key delivery. For SAM4S key messages it posts the same code to
            // handlerKeyOff 50 ms later, so handleKeyPress always runs from the main looper and
            // never inside the scan callback.
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                        val msgArg1 = String.format("%02d", msg.arg1)
                        // The code travels in arg1; arg2 is always 0.
                        handlerKeyOff.sendMessageDelayed(
                            handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0),
                            50
                        )
                    }
                }
            }
        }

        // Second stage: turns the numeric code back into the two-digit string that every branch of
        // handleKeyPress compares against.
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
                        // Pads to two digits, so code 6 becomes "06" and code 31 stays "31".
                        handleKeyPress(String.format("%02d", msg.arg1))
                    }
                }
            }
        }
    }

    private fun inicializarSincro() {
        // Fetches the Sincro instance with this activity as context and stores it in the
        // companion.
        sincro = Sincro.getSincro(this)
    }

    /**
     * Shows the time at once, then keeps re-arming itself to fire on each minute boundary.
     */
    private fun iniciarActualizacionHora() {
        // Actualizar inmediatamente
        actualizarHora()

        // Programar actualizaciones cada minuto
        val handler = handlerHora
        // The runnable reposts itself, so it keeps running until onDestroy clears handlerHora.
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()

                // Calcular tiempo hasta el próximo minuto
                val now = Calendar.getInstance()
                val seconds = now.get(Calendar.SECOND)
                val milliseconds = now.get(Calendar.MILLISECOND)
                // Delay to the next full minute. At 10:15:42.300, seconds is 42 and milliseconds
                // is 300, so the delay is (60 - 42) * 1000 - 300 = 17700 ms and the next run lands
                // at 10:16:00.000.
                val delayToNextMinute = (60 - seconds) * 1000 - milliseconds

                // Computing the delay from the current time on every run keeps the display aligned
                // to the minute even when a run is late.
                handler.postDelayed(this, delayToNextMinute.toLong())
            }
        })
    }

    private fun actualizarHora() {
        // A new formatter on each call, using the device locale and a 24-hour pattern.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val horaActual = sdf.format(Date())
        tvHora.text = horaActual
    }

    /**
     * Moves focus from the sub-item panel back to the category panel and clears the sub-item
     * selection. It does nothing when focus is already on the left.
     */
    private fun itemIzquierda() {
        // Non-SAM4S devices return here, so the A, D, W and S keys that onKeyUp sends on those
        // devices leave the focus unchanged.
        if (!Globales.esSAM4S()) {
            return
        }
        // Cambiar foco al panel izquierdo
        if (currentFocusPanel == 1) {
            currentFocusPanel = 0
            isSubmenuFocused = false

            // Por defecto, al entrar al panel izquierdo, no hay submenú seleccionado
            currentSubmenuFocus = -1

            // Sent again so the category highlight stays visible after the panel switch.
            menuLateralAdapter.updateSelectedPosition(currentMenuFocus)

            // Actualizar submenú del item actual sin selección
            val adapterMenu = recyclerSubmenus.adapter
            if (adapterMenu is SubMenuAdapter) {
                // -1 removes the sub-item highlight.
                adapterMenu.updateSelectedPosition(-1) // Sin selección en submenu
            }

            // The left panel becomes opaque and the right one half transparent.
            updatePanelOpacity()
            Log.d("MenuLateralActivity", "Foco cambiado al panel izquierdo - submenús sin selección")
        }

    }

    /**
     * Moves focus into the sub-item panel and selects its first entry. This happens only from the
     * left panel, and only when the current category has sub-items; otherwise focus stays where it
     * is.
     */
    private fun itemDerecha() {
        if (!Globales.esSAM4S()) {
            return
        }

        when (currentFocusPanel) {
            0 -> {
                // Si hay submenú disponible, cambiar foco al panel derecho
                if (!menuItems[currentMenuFocus].subItems.isNullOrEmpty()) {
                    currentFocusPanel = 1
                    isSubmenuFocused = true

                    // Seleccionar el primer item del submenú
                    currentSubmenuFocus = 0

                    // Actualizar selecciones visuales
                    menuLateralAdapter.updateSelectedPosition(currentMenuFocus)
                    // Scrolls before highlighting so that position 0 is on screen.
                    recyclerSubmenus.scrollToPosition(currentSubmenuFocus)

                    val adapterMenu = recyclerSubmenus.adapter
                    if (adapterMenu is SubMenuAdapter) {
                        adapterMenu.updateSelectedPosition(currentSubmenuFocus)
                    }

                    // The right panel becomes opaque and the left one half transparent.
                    updatePanelOpacity()
                    Log.d("MenuLateralActivity", "Foco cambiado al panel derecho - submenú 0 seleccionado")
                }
            }
        }

    }

    /**
     * Moves down one entry in whichever panel has focus, stopping at the last entry.
     */
    private fun itemAbajo() {
        if (!Globales.esSAM4S()) {
            return
        }

        when (currentFocusPanel) {
            0 -> {
                // Navegar por el menú principal
                if (currentMenuFocus < menuItems.size - 1) {
                    currentMenuFocus++
                    recyclerMenuLateral.scrollToPosition(currentMenuFocus)
                    // Moving through categories also replaces the right panel's items. With focus
                    // on the left, showSubMenu clears the sub-item selection.
                    menuLateralAdapter.updateSelectedPosition(currentMenuFocus)

                    // Actualizar submenú del item seleccionado
                    showSubMenu(menuItems[currentMenuFocus].subItems)
                }
            }
            else -> {
                // Navegar por el submenú del item actual
                val adapterMenu = recyclerSubmenus.adapter
                // This is the adapter set in onCreate; the cast only guards the null-safe call
                // below.
                val adapterSubmenu = (if (adapterMenu is SubMenuAdapter) adapterMenu else null)

                // An empty sub-item list gives -1 here, so the comparison fails and the focus
                // stays put.
                val maxSubmenuIndex = menuItems[currentMenuFocus].subItems.size - 1
                if (currentSubmenuFocus < maxSubmenuIndex) {
                    currentSubmenuFocus++
                    recyclerSubmenus.scrollToPosition(currentSubmenuFocus)
                    adapterSubmenu?.updateSelectedPosition(currentSubmenuFocus)
                }
                // Sent again so the category highlight survives the change in the sub-item panel.
                menuLateralAdapter.updateSelectedPosition(currentMenuFocus)
            }
        }
    }

    /**
     * Mirror of itemAbajo: moves up one entry in the focused panel, stopping at index 0.
     */
    private fun itemArriba() {
        if (!Globales.esSAM4S()) {
            return
        }

        when (currentFocusPanel) {
            0 -> {
                // Navegar por el menú principal
                if (currentMenuFocus > 0) {
                    // The new category's sub-items are shown right after, with no sub-item
                    // selected, because focus is on the left panel.
                    currentMenuFocus--
                    recyclerMenuLateral.scrollToPosition(currentMenuFocus)
                    menuLateralAdapter.updateSelectedPosition(currentMenuFocus)

                    // Actualizar submenú del item seleccionado
                    showSubMenu(menuItems[currentMenuFocus].subItems)
                }
            }
            else -> {
                // Navegar por el submenú del item actual
                val adapterMenu = recyclerSubmenus.adapter
                val adapterSubmenu = if (adapterMenu is SubMenuAdapter) adapterMenu else null

                // Stops at 0 and never returns to -1, so focus leaves the sub-item panel only
                // through itemIzquierda.
                if (currentSubmenuFocus > 0) {
                    currentSubmenuFocus--
                    recyclerSubmenus.scrollToPosition(currentSubmenuFocus)
                    adapterSubmenu?.updateSelectedPosition(currentSubmenuFocus)
                }
                menuLateralAdapter.updateSelectedPosition(currentMenuFocus)
            }
        }
    }

    /**
     * Half transparency marks the panel without focus. On non-SAM4S devices both panels keep
     * whatever alpha they already have.
     */
    private fun updatePanelOpacity() {
        if (!Globales.esSAM4S()) {
            return
        }

        if (currentFocusPanel == 0) {
            // Foco en izquierdo: izquierdo opaco, derecho semitransparente
            recyclerMenuLateral.alpha = 1.0f
            recyclerSubmenus.alpha = 0.5f
        } else {
            // Foco en derecho: derecho opaco, izquierdo semitransparente
            recyclerMenuLateral.alpha = 0.5f
            recyclerSubmenus.alpha = 1.0f
        }
    }

    /**
     * Runs the Enter or "09" action. On the left panel it only moves focus right through
     * itemDerecha; on the right panel it runs the sub-item at currentSubmenuFocus.
     */
    fun executeCardAction() {
        Log.d("MenuLateralActivity", "Ejecutando acción para elemento seleccionado. Panel: $currentFocusPanel")

        when (currentFocusPanel) {
            0 -> {
                // Panel izquierdo: solo cambiar foco al derecho si hay submenús
                itemDerecha()
            }
            else -> {
               // Guards against -1 and against an index left over from a longer sub-item list.
               if (currentSubmenuFocus >= 0 && currentSubmenuFocus < menuItems[currentMenuFocus].subItems.size) {
                   val currentSubItem = menuItems[currentMenuFocus].subItems[currentSubmenuFocus]
                   Log.d("MenuLateralActivity", "Ejecutando acción para: ${currentSubItem.text}")
                   val textoItemMenu = currentSubItem.text
                   // Branches are tried top to bottom, comparing the item's text with a string
                   // resource or a literal, so the first matching label wins. A label not listed
                   // here falls through to the toast at the end.
                   when {
                       // Literal labels like this one match only the literal text used when the
                       // menu was built in onCreate.
                       textoItemMenu == "WiFi" ->{
                           val intent = Intent(this, ConfigurarWiFiActivity::class.java)
                           startActivity(intent)
                       }
                        textoItemMenu == getString(R.string.settings_printer) -> {
                            startActivity(Intent(this, MenuImpresoraActivity::class.java))
                        }
                       textoItemMenu == getString(R.string.ajustar_tamanio_texto) -> {
                           startActivity(Intent(this, ConfigurarFuenteActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.resetear_pin_administrador) -> {
                           startActivity(Intent(this, ResetearPinActivity::class.java))
                       }
                       // Opens the confirmation dialog; synchronisation starts only if that dialog
                       // is accepted.
                       textoItemMenu == "Forzar Sincronización" -> {
                           mostrarDialogoForzarSincronizacion()
                       }
                       textoItemMenu == getString(R.string.sonidos_teclas) -> {
                           mostrarDialogoSonidosTeclas()
                       }
                       textoItemMenu == getString(R.string.emitir_tipo_m) -> {
                           mostrarDialogoEmitirTipoM()
                       }
                       textoItemMenu == getString(R.string.hacer_factura_a_a_los_monotributistas) -> {
                           mostrarDialogoFacturaAMonotributo()
                       }
                       // The entry exists only on SAM4S, and the dialog itself also returns early
                       // on other devices.
                       textoItemMenu == getString(R.string.configuracion_teclado_virtual_sam4s) -> {
                           if (Globales.esSAM4S()) {mostrarDialogoTecladoVirtual()}
                       }
                       textoItemMenu == getString(R.string.pie_1) -> {
                           val titulo = getString(R.string.pie_1)
                           // Each footer entry edits its own preference key, "pie1" to "pie3", and
                           // shows the entry's label as the prompt.
                           mostrarDialogoEditarPie("pie1", titulo)
                       }
                       textoItemMenu == getString(R.string.pie_2) -> {
                           val titulo = getString(R.string.pie_2)
                           mostrarDialogoEditarPie("pie2", titulo)
                       }
                       textoItemMenu == getString(R.string.pie_3) -> {
                           val titulo = getString(R.string.pie_3)
                           mostrarDialogoEditarPie("pie3", titulo)
                       }
                       textoItemMenu == getString(R.string.intensidad_impresion) -> {
                           // Intensity is changed only on SAM4S; elsewhere the branch matches and
                           // does nothing.
                           if (Globales.esSAM4S()) {mostrarDialogoIntensidadImpresion()}
                       }
                       textoItemMenu == getString(R.string.configurar_cajeros) -> {
                           val titulo = getString(R.string.configurar_cajeros)
                           // The cashier setup screen opens only after the administrator PIN
                           // dialog accepts the PIN. A cancelled or wrong PIN leaves the menu as
                           // it was.
                           solicitarPinAdmin(titulo) {
                               val intent = Intent(this, ConfiguracionCajerosActivity::class.java)
                               startActivity(intent)
                           }
                       }
                       textoItemMenu == getString(R.string.cambiar_cajero) -> {
                           val intent = Intent(this, CambiarCajeroActivity::class.java)
                           startActivity(intent)
                       }
                       textoItemMenu == getString(R.string.editar_cajero) -> {
                           val intent = Intent(this, EditarCajeroActivity::class.java)
                           startActivity(intent)
                       }
                       // "Salir Cajero" opens the same screen as the cambiar_cajero entry.
                       textoItemMenu == "Salir Cajero" -> {
                           val intent = Intent(this, CambiarCajeroActivity::class.java)
                           startActivity(intent)
                       }
                       textoItemMenu == getString(R.string.asignar_rubro) -> {
                           val intent = Intent(this, AsignarRubroActivity::class.java)
                           startActivity(intent)
                       }
                       textoItemMenu == getString(R.string.nuevo_rubro) -> {
                           startActivity(Intent(this, NuevoDepartamentoActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.agregar_producto_sam4s) -> {
                           startActivity(Intent(this, NuevoProductoSam4sActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.editar_departamento) -> {
                           startActivity(Intent(this, GestionRubrosActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.new_customer_title) -> {
                           startActivity(Intent(this, NuevoClienteSam4sActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.asignar_cliente) -> {
                           startActivity(Intent(this, AsignarClienteActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.editar_cliente) -> {
                           startActivity(Intent(this, GestionClienteActivity::class.java))
                       }
                       // Matches the literal used for the receipts entry in onCreate.
                       textoItemMenu == "Comprobantes" -> {
                           startActivity(Intent(this, RecibosSam4sActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.title_activity_informarpendientes) -> {
                           startActivity(Intent(this, InformarPendientesSam4sActivity::class.java))
                       }
                       //mp point
                       textoItemMenu == getString(R.string.configuracion_mp_point_plus) -> {
                           startActivity(Intent(this, ConfigurarMPPActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.settings_auto_start_title) -> {
                           // Opens the auto-start confirmation, which toggles the stored value
                           // when accepted.
                           mostrarDialogoAutoInicio()
                       }
                        textoItemMenu == getString(R.string.title_activity_nuevo_movimiento_de_caja) -> {
                            startActivity(Intent(this, NuevoMovimientoCajaSam4sActivity::class.java))
                        }
                        textoItemMenu == getString(R.string.title_activity_cierre_de_caja) -> {
                            startActivity(Intent(this, CierreCajaSam4sActivity::class.java))
                        }
                        textoItemMenu == getString(R.string.report) -> {
                            startActivity(Intent(this, InformesSam4sActivity::class.java))
                        }
                        textoItemMenu == "IVAVentas" -> {
                            startActivity(Intent(this, IVAVentasSam4sActivity::class.java))
                        }
                                                        // Casos para Acerca de y Salir
                                                textoItemMenu == getString(R.string.acerca_de) -> {
                                                    val intent = Intent(this, AcercaDeActivity::class.java)
                                                    startActivity(intent)
                                                }
                       textoItemMenu == getString(R.string.informacion_del_sistema) -> {
                           val intent = Intent(this, InformacionSistemaActivity::class.java)
                           startActivity(intent)
                       }
                                                textoItemMenu == getString(R.string.cerrar_sesion) -> {
                                                    // true selects the sign-out question text. Accepting
                                                    // it clears the stored password and opens the login
                                                    // screen.
                                                    showExitDialog(true) // Cerrar sesión
                                                }
                                                textoItemMenu == getString(R.string.salir) -> {
                                                    // Shows a confirmation first; the app ends only if
                                                    // that dialog is accepted.
                                                    salirDeAplicacion() // Salir directo
                                                }
                       else -> {
                           // Mostrar un mensaje para otras acciones
                           Toast.makeText(this, getString(R.string.ejecutando_accion, currentSubItem.text), Toast.LENGTH_SHORT).show()
                       }
                   }
               } else {
                   // Reached when currentSubmenuFocus is -1 or beyond the end of the current list.
                   Log.e("MenuLateralActivity", "Error: Índice de submenú fuera de rango")
               }
            }
        }
    }

    /**
     * Switch dialog for "offline_mode" in the default preferences, SAM4S only. It reuses the tipo
     * M layout with its own title and message.
     */
    private fun mostrarDialogoModoOffline() {
        // A second call while any option dialog is open is ignored.
        if (dialogoAbierto) return

        // Solo mostrar para SAM4S
        if (!Globales.esSAM4S()) {
            return
        }

        // Set before building, so keys are routed to this dialog as soon as currentDialogInfo is
        // filled in below.
        dialogoAbierto = true
        // Opens with the switch row focused.
        dialogButtonFocus = 0  // 0 = switch, 1 = cancelar, 2 = aceptar

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing key reads as off.
        val offlineActual = prefs.getBoolean("offline_mode", false)

        // Same view ids as the tipo M dialog, so the switch is found under switchEmitirTipoM.
        val dialogView = layoutInflater.inflate(R.layout.dialogo_switch_emitir_tipo_m, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val switchContainer = dialogView.findViewById<LinearLayout>(R.id.switchContainer)
        val switchEmitirTipoM = dialogView.findViewById<SwitchMaterial>(R.id.switchEmitirTipoM)
        val tvDeshabilitado = dialogView.findViewById<TextView>(R.id.tvDeshabilitado)
        val tvHabilitado = dialogView.findViewById<TextView>(R.id.tvHabilitado)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        // Configurar textos específicos para Modo Offline
        tvTitulo.text = "Modo Offline (CAEA)"
        tvMessage.text = "Active el modo offline cuando no tenga conexión a internet. Los comprobantes se emitirán con CAEA."

        // The switch starts at the stored value; nothing is saved until Accept.
        switchEmitirTipoM.isChecked = offlineActual

        val builder = MaterialAlertDialogBuilder(this)
            .setView(dialogView)

        val dialog = builder.create()

        // Función para actualizar el foco de los elementos del diálogo
        fun actualizarFocoElementos(foco: Int) {
            // Stores the focus, resets the switch row and both buttons to plain, then highlights
            // the focused element with the same colours as the companion helper.
            dialogButtonFocus = foco

            // Resetear contenedores
            switchContainer.setBackgroundResource(R.drawable.switch_container_background)

            // Resetear estilo botón Cancelar a estilo secundario
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnCancelar.alpha = 1f

            // Resetear estilo botón Aceptar a estilo secundario
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnAceptar.alpha = 1f

            when (dialogButtonFocus) {
                0 -> {
                    // Switch con foco: fondo sutil
                    switchContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_background))

                    // Resaltar solo la opción seleccionada
                    if (switchEmitirTipoM.isChecked) {
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    } else {
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    }
                }
                1 -> {
                    // Cancelar con foco: botón cancelar con color de acento + texto blanco
                    btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnCancelar.alpha = 1f

                    // Switch: ninguna opción resaltada
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }
                2 -> {
                    // Aceptar con foco: botón aceptar con color de acento + texto blanco
                    btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnAceptar.alpha = 1f

                    // Switch: ninguna opción resaltada
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }
            }
        }

        // Función para navegación del diálogo
        fun manejarNavegacionDialogo(accion: String) {
            // Named actions arriving from handleKeyPress. Down leaves the switch for Cancel, right
            // moves Cancel to Accept, left moves back, and up returns to the switch from either
            // button. Left and right on the switch set its value without moving focus.
            when (accion) {
                "moverArriba" -> {
                    when (dialogButtonFocus) {
                        0 -> {}
                        1 -> actualizarFocoElementos(0)
                        2 -> actualizarFocoElementos(0)
                    }
                }
                "moverAbajo" -> {
                    when (dialogButtonFocus) {
                        0 -> actualizarFocoElementos(1)
                        1, 2 -> {}
                    }
                }
                "moverIzquierda" -> {
                    when (dialogButtonFocus) {
                        0 -> {
                            switchEmitirTipoM.isChecked = false
                            actualizarFocoElementos(0)
                        }
                        1 -> {}
                        2 -> actualizarFocoElementos(1)
                    }
                }
                "moverDerecha" -> {
                    when (dialogButtonFocus) {
                        0 -> {
                            switchEmitirTipoM.isChecked = true
                            actualizarFocoElementos(0)
                        }
                        1 -> actualizarFocoElementos(2)
                        2 -> {}
                    }
                }
                "toggleSwitch" -> {
                    if (dialogButtonFocus == 0) {
                        switchEmitirTipoM.isChecked = !switchEmitirTipoM.isChecked
                        actualizarFocoElementos(0)
                    }
                }
                "focoSwitch" -> actualizarFocoElementos(0)
                "focoCancelar" -> actualizarFocoElementos(1)
                "focoAceptar" -> actualizarFocoElementos(2)
                "aceptar" -> {
                    // Only Accept writes the value; closing any other way leaves the stored
                    // setting unchanged.
                    val nuevoValor = switchEmitirTipoM.isChecked
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    prefs.edit().putBoolean("offline_mode", nuevoValor).apply()
                    val modo = if (nuevoValor) "Modo Offline (CAEA) ACTIVADO" else "Modo Offline (CAEA) DESACTIVADO"
                    Toast.makeText(this, modo, Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                }
                "cancelar" -> dialog.dismiss()
            }
        }

        // Guardar info para navegación por código
        currentDialogInfo = DialogInfo(
            dialog,
            btnAceptar,
            btnCancelar,
            ::manejarNavegacionDialogo,
            ::actualizarFocoElementos,
            "switch"
        )

        // Configurar listeners de botones
        btnAceptar.setOnClickListener {
            // Taps on the buttons run the same actions as the keys.
            manejarNavegacionDialogo("aceptar")
        }

        btnCancelar.setOnClickListener {
            manejarNavegacionDialogo("cancelar")
        }

        // Configurar cambio de estado del switch
        switchEmitirTipoM.setOnCheckedChangeListener { _, _ ->
            if (dialogButtonFocus == 0) {
                // Keeps the label colours in step with the switch when its value changes while the
                // row has focus.
                actualizarFocoElementos(0)
            }
        }

        // Mantener el modo inmersivo al mostrar
        dialog.setOnShowListener {
            // The dialog has its own window, so the immersive flags are set on it as well as on
            // the activity.
            dialog.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // First paint of the focus, using the value set before show.
            actualizarFocoElementos(dialogButtonFocus)
        }

        // Listener de cierre
        dialog.setOnDismissListener {
            // Undoes every open-state change made when the dialog was shown, so the next dialog
            // can open. It runs for Accept, Cancel and any other dismissal.
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null

            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            // The recently-closed flag is cleared again 300 ms after dismissal.
            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        // Shows the dialog; the show listener above then sets its flags and paints the initial
        // focus.
        dialog.show()
    }

    /**
     * Switch dialog for "sam4s_virtual_keyboard", SAM4S only. Its actions go through the companion
     * helpers, and Android key events on it are handled by DialogKeyListener.
     */
    private fun mostrarDialogoTecladoVirtual() {
        if (dialogoAbierto) return
        if (!Globales.esSAM4S()) return

        dialogoAbierto = true
        dialogButtonFocus = 0

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing key reads as disabled, the same default as
        // actualizarTecladoVirtualDesdePreferencias.
        val tecladoActual = sharedPreferences.getBoolean("sam4s_virtual_keyboard", false)

        val dialogView = layoutInflater.inflate(R.layout.dialogo_switch_emitir_tipo_m, null)

        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val switchContainer = dialogView.findViewById<LinearLayout>(R.id.switchContainer)
        val switchTecladoVirtual = dialogView.findViewById<SwitchMaterial>(R.id.switchEmitirTipoM)
        val tvDeshabilitado = dialogView.findViewById<TextView>(R.id.tvDeshabilitado)
        val tvHabilitado = dialogView.findViewById<TextView>(R.id.tvHabilitado)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.setText(getString(R.string.dialog_teclado_virtual_sam4s_title))
        tvMessage.setText(getString(R.string.dialog_teclado_virtual_sam4s_message))
        // Starts at the stored value; the preference changes only on Accept.
        switchTecladoVirtual.setChecked(tecladoActual)

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        val self = this
        // Binds every view of this dialog once, so handleKeyPress can pass just an action name
        // through currentDialogInfo.
        val navegacionDialogo = { accion: String -> manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, self, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, accion) }
        val focoDialogo = { focus: Int -> actualizarFocoElementos(self, switchContainer, btnCancelar, btnAceptar, switchTecladoVirtual, tvHabilitado, tvDeshabilitado, focus) }
        // "switch" selects the three-position mapping for the "09", "21" and "22" keys in
        // handleKeyPress.
        currentDialogInfo = DialogInfo(dialog, btnAceptar, btnCancelar, navegacionDialogo, focoDialogo, "switch")
        // Paints the initial focus before the dialog is shown.
        actualizarFocoElementos(self, switchContainer, btnCancelar, btnAceptar, switchTecladoVirtual, tvHabilitado, tvDeshabilitado, dialogButtonFocus)

        // Handles Android KeyEvents on this dialog; SAM4S scan codes still arrive through
        // handleKeyPress.
        dialog.setOnKeyListener(DialogKeyListener(self, dialog, switchTecladoVirtual, sharedPreferences, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado))

        // Tapping the switch row flips the switch only when the row already has focus, because
        // "toggleSwitch" checks dialogButtonFocus.
        switchContainer.setOnClickListener {
            manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, self, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "toggleSwitch")
        }
        btnCancelar.setOnClickListener {
            manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, self, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "cancelar")
        }
        switchTecladoVirtual.setOnCheckedChangeListener { _, _ ->
            if (dialogButtonFocus == 0) {
                actualizarFocoElementos(self, switchContainer, btnCancelar, btnAceptar, switchTecladoVirtual, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
            }
        }
        btnAceptar.setOnClickListener {
            manejarNavegacionDialogo(switchTecladoVirtual, sharedPreferences, self, dialog, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, "aceptar")
        }

        // Clears the open flag and the holder, restores the activity's immersive flags, and clears
        // dialogoRecienCerrado 300 ms later.
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({ dialogoRecienCerrado = false }, 300)
        }

        dialog.show()
    }

    /**
     * Switch dialog for "sam4s_physical_keyboard_enabled", SAM4S only. It uses the member helpers
     * manejarNavegacionTecladoFisico and actualizarFocoElementos, and registers the scan listener
     * again when accepted.
     */
    private fun mostrarDialogoTecladoFisico() {
        if (dialogoAbierto) return
        if (!Globales.esSAM4S()) return

        dialogoAbierto = true
        dialogButtonFocus = 0

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing key reads as enabled, the same default as
        // actualizarTecladoFisicoDesdePreferencias.
        val tecladoHabilitado = prefs.getBoolean("sam4s_physical_keyboard_enabled", true)

        val dialogView = layoutInflater.inflate(R.layout.dialogo_switch_emitir_tipo_m, null)

        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val switchContainer = dialogView.findViewById<LinearLayout>(R.id.switchContainer)
        val switchTecladoFisico = dialogView.findViewById<SwitchMaterial>(R.id.switchEmitirTipoM)
        val tvDeshabilitado = dialogView.findViewById<TextView>(R.id.tvDeshabilitado)
        val tvHabilitado = dialogView.findViewById<TextView>(R.id.tvHabilitado)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = "Teclado físico SAM4S"
        tvMessage.text = "Active o desactive el teclado físico integrado de la registradora SAM4S."
        switchTecladoFisico.isChecked = tecladoHabilitado

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Adapts the many-argument helper to the (String) -> Unit shape that DialogInfo expects.
        val navegacion = { accion: String ->
            manejarNavegacionTecladoFisico(
                switchTecladoFisico, prefs, this, dialog, switchContainer,
                btnAceptar, btnCancelar, tvHabilitado, tvDeshabilitado, accion
            )
        }
        // The lambda parameter shadows the field of the same name; the helper writes the value
        // back into the field.
        val actualizarFoco = { dialogButtonFocus: Int ->
            actualizarFocoElementos(
                this, switchContainer, btnAceptar, btnCancelar,
                switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus
            )
        }

        // Registered as "switch", so handleKeyPress treats "09" as toggle, Cancel or Accept
        // according to focus 0, 1 or 2.
        currentDialogInfo = DialogInfo(
            dialog, btnAceptar, btnCancelar,
            navegacion,
            actualizarFoco,
            "switch"
        )

        // Click listeners
        btnAceptar.setOnClickListener { view ->
            onAceptarTecladoFisico(
                switchTecladoFisico, prefs, this, dialog, switchContainer,
                btnAceptar, btnCancelar, tvHabilitado, tvDeshabilitado, view
            )
        }

        // Tapping Cancel closes without saving.
        btnCancelar.setOnClickListener {
            manejarNavegacionTecladoFisico(
                switchTecladoFisico, prefs, this, dialog, switchContainer,
                btnAceptar, btnCancelar, tvHabilitado, tvDeshabilitado, "cancelar"
            )
        }

        // Al cambiar el switch con foco, refrescar las etiquetas
        switchTecladoFisico.setOnCheckedChangeListener { _, _ ->
            if (dialogButtonFocus == 0) {
                actualizarFocoElementos(
                    this, switchContainer, btnAceptar, btnCancelar,
                    switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus
                )
            }
        }

        // Restores immersive flags on the dialog window and paints the starting focus, which is
        // the switch row.
        dialog.setOnShowListener {
            dialog.window?.decorView?.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            actualizarFocoElementos(
                this, switchContainer, btnAceptar, btnCancelar,
                switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus
            )
        }

        // Clears the open flags and the holder so handleKeyPress falls back to menu navigation.
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

    /**
     * Repaints a three-position switch dialog for fcc and stores it in dialogButtonFocus. It
     * resets the row and both buttons; then 0 tints the row and accents the label matching the
     * switch, 1 accents Cancel, and 2 accents Accept.
     */
    private fun actualizarFocoElementos(
        activity: MenuLateralActivity,
        mainContainer: LinearLayout,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        switchTecladoFisico: SwitchMaterial,
        tvHabilitado: TextView,
        tvDeshabilitado: TextView,
        fcc: Int
    ) {
        // Written before painting, so key handlers that read the field see the same focus that is
        // drawn.
        dialogButtonFocus = fcc

        // Resetear contenedor y botones primero
        mainContainer.setBackgroundResource(R.drawable.switch_container_background)

        // Resetear botón aceptar
        btnAceptar.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(activity, R.color.color_gris_background)
        btnAceptar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primaryText))
        btnAceptar.alpha = 1.0f

        // Resetear botón cancelar
        btnCancelar.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(activity, R.color.color_gris_background)
        btnCancelar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primaryText))
        btnCancelar.alpha = 1.0f

        // Aplicar foco al elemento seleccionado
        when (fcc) {
            0 -> { // Switch tiene foco
                mainContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.selection_background))
                if (switchTecladoFisico.isChecked) {
                    tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.accent))
                    tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                } else {
                    tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.accent))
                    tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                }
            }
            1 -> { // Cancelar tiene foco
                btnCancelar.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(activity, R.color.accent)
                btnCancelar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white))
                btnCancelar.alpha = 1.0f
                tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
            }
            2 -> { // Aceptar tiene foco
                btnAceptar.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(activity, R.color.accent)
                btnAceptar.setTextColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white))
                btnAceptar.alpha = 1.0f
                tvDeshabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
                tvHabilitado.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.secondaryText))
            }
        }
    }

    /**
     * Named actions of the physical-keyboard dialog. Focus moves as in the other switch dialogs;
     * "aceptar" saves the setting and applies it.
     */
    private fun manejarNavegacionTecladoFisico(
        switchTecladoFisico: SwitchMaterial,
        prefs: android.content.SharedPreferences,
        activity: MenuLateralActivity,
        dialog: androidx.appcompat.app.AlertDialog,
        mainContainer: LinearLayout,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        tvHabilitado: TextView,
        tvDeshabilitado: TextView,
        accion: String
    ) {
        // Names not listed below are ignored.
        when (accion) {
            "focoCancelar" -> {
                dialogButtonFocus = 1
                actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
            }
            "focoAceptar" -> {
                dialogButtonFocus = 2
                actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
            }
            "focoSwitch" -> {
                dialogButtonFocus = 0
                actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
            }
            "toggleSwitch" -> {
                // Flipping needs the switch row focused; with a button focused the action does
                // nothing.
                if (dialogButtonFocus == 0) {
                    val checked = !switchTecladoFisico.isChecked
                    switchTecladoFisico.isChecked = checked
                    actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                }
            }
            "moverIzquierda" -> {
                when (dialogButtonFocus) {
                    0 -> {
                        switchTecladoFisico.isChecked = false
                        actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                    }
                    2 -> {
                        dialogButtonFocus = 1
                        actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                    }
                }
            }
            "moverDerecha" -> {
                when (dialogButtonFocus) {
                    0 -> {
                        switchTecladoFisico.isChecked = true
                        actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                    }
                    1 -> {
                        dialogButtonFocus = 2
                        actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                    }
                }
            }
            "moverArriba" -> {
                // Up from either button returns to the switch; up from the switch changes nothing.
                if (dialogButtonFocus != 0) {
                    dialogButtonFocus = 0
                    actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                }
            }
            "moverAbajo" -> {
                // Down leaves the switch only for Cancel, so Accept is reached from Cancel with a
                // move to the right.
                if (dialogButtonFocus == 0) {
                    dialogButtonFocus = 1
                    actualizarFocoElementos(activity, mainContainer, btnAceptar, btnCancelar, switchTecladoFisico, tvHabilitado, tvDeshabilitado, dialogButtonFocus)
                }
            }
            "cancelar" -> {
                dialog.dismiss()
            }
            "aceptar" -> {
                // Saves the value, updates the in-memory flag and registers the scan listener
                // again, in that order, then confirms with a toast.
                val tecladoHabilitado = switchTecladoFisico.isChecked
                prefs.edit().putBoolean("sam4s_physical_keyboard_enabled", tecladoHabilitado).apply()
                tecladoFisicoHabilitado = tecladoHabilitado
                // The listener is registered again whether the switch ended on or off.
                configurarEscuchaTecladoFisico()

                val estado = if (tecladoHabilitado) "ACTIVADO" else "DESACTIVADO"
                android.widget.Toast.makeText(
                    activity,
                    "Teclado físico SAM4S $estado",
                    android.widget.Toast.LENGTH_LONG
                ).show()
                dialog.dismiss()
            }
        }
    }

    /**
     * Click target for Accept; forwards to the "aceptar" action.
     */
    private fun onAceptarTecladoFisico(
        switchTecladoFisico: SwitchMaterial,
        prefs: android.content.SharedPreferences,
        activity: MenuLateralActivity,
        dialog: androidx.appcompat.app.AlertDialog,
        mainContainer: LinearLayout,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        tvHabilitado: TextView,
        tvDeshabilitado: TextView,
        focusedElement: View
    ) {
        manejarNavegacionTecladoFisico(
            switchTecladoFisico, prefs, activity, dialog, mainContainer,
            btnAceptar, btnCancelar, tvHabilitado, tvDeshabilitado, "aceptar"
        )
    }

    /**
     * Confirmation that ends the whole app. Accept finishes every activity of the task and stops
     * the process.
     */
    private fun salirDeAplicacion() {
        if (dialogoAbierto) return
        dialogoAbierto = true
        // Opens with Accept focused (0); Cancel is 1.
        dialogButtonFocus = 0

        val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = getString(R.string.app_name)

        // Joins the question and the explanation with a blank line between them.
        val mensajeSalir = "${getString(R.string.salir_pregunta)}\n\n${getString(R.string.salir_mensaje)}"

        tvMessage.text = mensajeSalir

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Lets handleKeyPress drive this dialog with action names only.
        val navegacion = { accion: String ->
            manejarNavegacionSalir(dialog, this, btnAceptar, btnCancelar, accion)
        }
        val actualizarFoco = { dialogButtonFocus: Int ->
            salirActualizarFocoBoton(this, btnAceptar, btnCancelar, dialogButtonFocus)
        }

        // No dialogType is given, so it defaults to "standard", and "09" runs Accept for focus 0
        // and Cancel otherwise.
        currentDialogInfo = DialogInfo(
            dialog, btnAceptar, btnCancelar,
            navegacion,
            actualizarFoco
        )

        btnAceptar.setOnClickListener {
            manejarNavegacionSalir(dialog, this, btnAceptar, btnCancelar, "aceptar")
        }
        btnCancelar.setOnClickListener {
            manejarNavegacionSalir(dialog, this, btnAceptar, btnCancelar, "cancelar")
        }

        dialog.setOnShowListener {
            dialog.window?.decorView?.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            // Paints Accept as focused when the dialog appears, since dialogButtonFocus was set to
            // 0 above.
            salirActualizarFocoBoton(this, btnAceptar, btnCancelar, dialogButtonFocus)
        }

        // Clears the open flags so another dialog can open if the user cancels.
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

    // ====================================================================
    // HANDLERS CENTRALIZADOS PARA DIÁLOGOS
    // ====================================================================

    private fun salirActualizarFocoBoton(
        activity: MenuLateralActivity,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        buttonIndex: Int
    ) {
        // Two-button painter: 0 accents Accept, and every other value accents Cancel. The other
        // button always gets the plain style.
        activity.dialogButtonFocus = buttonIndex

        when (buttonIndex) {
            0 -> {  // Aceptar
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
                btnAceptar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                btnAceptar.alpha = 1.0f

                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.color_gris_background)
                btnCancelar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
                btnCancelar.alpha = 1.0f
            }

            else -> {  // Cancelar (1)
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
                btnCancelar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                btnCancelar.alpha = 1.0f

                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.color_gris_background)
                btnAceptar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
                btnAceptar.alpha = 1.0f
            }
        }
    }

    /**
     * Two-button actions for the exit dialog. "moverDerecha" moves Cancel to Accept and
     * "moverIzquierda" moves Accept to Cancel; a second press in the same direction changes
     * nothing.
     */
    private fun manejarNavegacionSalir(
        dialog: AlertDialog,
        activity: MenuLateralActivity,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        direccion: String
    ) {
        when (direccion) {
            "moverDerecha" -> {
                if (activity.dialogButtonFocus == 1) {
                    activity.dialogButtonFocus = 0
                    salirActualizarFocoBoton(activity, btnAceptar, btnCancelar, 0)
                }
            }
            "moverIzquierda" -> {
                if (activity.dialogButtonFocus == 0) {
                    activity.dialogButtonFocus = 1
                    salirActualizarFocoBoton(activity, btnAceptar, btnCancelar, 1)
                }
            }
            "focoAceptar" -> {
                activity.dialogButtonFocus = 0
                salirActualizarFocoBoton(activity, btnAceptar, btnCancelar, 0)
            }
            "focoCancelar" -> {
                activity.dialogButtonFocus = 1
                salirActualizarFocoBoton(activity, btnAceptar, btnCancelar, 1)
            }
            "aceptar" -> {
                // The dialog is dismissed first, then every activity in the task is finished and
                // the process ends with status 0.
                dialog.dismiss()
                activity.finishAffinity()
                exitProcess(0)
            }
            "cancelar" -> {
                dialog.dismiss()
            }
        }
    }

    // Método de diálogo: Sonidos de teclas
    // - La navegación y el comportamiento se centralizan en dos funciones:
    //   • mostrarDialogoSonidosTeclasActualizarFocoBoton: solo actualiza visual del foco.
    //   • mostrarDialogoSonidosTeclasManejarNavegacionDialogo: maneja todas las acciones lógicas.
    // - Usa currentDialogInfo como contexto único.
    private fun mostrarDialogoSonidosTeclas() {
        // Asks whether to flip the key-sound setting held by KeySoundManager. Accept toggles it;
        // Cancel leaves it as it is.
        if (dialogoAbierto) {
            return
        }

        dialogoAbierto = true
        // Opens with Accept focused.
        dialogButtonFocus = 0 // Por defecto, foco en "Aceptar"

        // The question follows the current state, so Accept always means the opposite of what is
        // set now.
        val isCurrentlyEnabled = KeySoundManager.isEnabled(this)

        // Usar layout dialogo_alerta
        val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = getString(R.string.sonidos_teclas)
        tvMessage.text =
            if (isCurrentlyEnabled) "¿Desea desactivar los sonidos de teclas?"
            else "¿Desea activar los sonidos de teclas?"

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Every key action of this dialog goes through one helper that receives the buttons and
        // the dialog.
        val handler: (String) -> Unit = { direccion ->
            mostrarDialogoSonidosTeclasManejarNavegacionDialogo(
                this,
                dialog,
                btnAceptar,
                btnCancelar,
                direccion
            )
        }

        // Focus painting only; it changes no setting.
        val updateFocus: (Int) -> Unit = { index ->
            mostrarDialogoSonidosTeclasActualizarFocoBoton(
                this,
                btnAceptar,
                btnCancelar,
                index
            )
        }

        // Default "standard" type, so "09" chooses between Accept and Cancel by focus 0 or 1.
        currentDialogInfo = DialogInfo(dialog, btnAceptar, btnCancelar, handler, updateFocus)

        btnAceptar.setOnClickListener { handler("aceptar") }
        btnCancelar.setOnClickListener { handler("cancelar") }

        // Reapplies the immersive flags on the dialog window and paints the starting focus.
        dialog.setOnShowListener {
            dialog.window?.decorView?.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            )
            updateFocus(dialogButtonFocus)
        }

        // Clears the open flags and the holder, then clears dialogoRecienCerrado 300 ms later.
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            window.decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            )

            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

    // ================================
    // HELPERS PARA DIÁLOGO SONIDOS_TECLAS
    // ================================

    private fun mostrarDialogoSonidosTeclasActualizarFocoBoton(
        activity: MenuLateralActivity,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        buttonIndex: Int
    ) {
        // Stores the index first, then paints: 0 accents Accept, anything else accents Cancel.
        activity.dialogButtonFocus = buttonIndex
        if (buttonIndex == 0) {
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
            btnAceptar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            btnAceptar.alpha = 1.0f
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity,
                R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
            btnCancelar.alpha = 1.0f
        } else {
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
            btnCancelar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            btnCancelar.alpha = 1.0f
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity,
                R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
            btnAceptar.alpha = 1.0f
        }
    }

    /**
     * Actions of the key-sound dialog, with the same two-button focus rules as the exit dialog.
     */
    private fun mostrarDialogoSonidosTeclasManejarNavegacionDialogo(
        activity: MenuLateralActivity,
        dialog: AlertDialog,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        direccion: String
    ) {
        when (direccion) {
            "moverDerecha" -> {  // Dirección a DERECHA
                if (activity.dialogButtonFocus == 1) {
                    activity.dialogButtonFocus = 0
                    mostrarDialogoSonidosTeclasActualizarFocoBoton(activity, btnAceptar, btnCancelar, 0)
                }
            }
            "moverIzquierda" -> {  // Dirección a IZQUIERDA
                if (activity.dialogButtonFocus == 0) {
                    activity.dialogButtonFocus = 1
                    mostrarDialogoSonidosTeclasActualizarFocoBoton(activity, btnAceptar, btnCancelar, 1)
                }
            }
            "focoAceptar" -> {
                activity.dialogButtonFocus = 0
                mostrarDialogoSonidosTeclasActualizarFocoBoton(activity, btnAceptar, btnCancelar, 0)
            }
            "focoCancelar" -> {
                activity.dialogButtonFocus = 1
                mostrarDialogoSonidosTeclasActualizarFocoBoton(activity, btnAceptar, btnCancelar, 1)
            }
            "aceptar" -> {
                // Toggles before dismissing. The state is read again from KeySoundManager the next
                // time the dialog opens.
                KeySoundManager.toggleEnabled(activity)
                dialog.dismiss()
            }
            "cancelar" -> {
                dialog.dismiss()
            }
        }
    }

    // Método de diálogo: Mostrar diálogo de texto para pie de página
    private fun mostrarDialogoEditarPie(key: String, titulo: String) {
        // This dialog uses dialogoTextoAbierto instead of dialogoAbierto, so keys reach the text
        // branch of handleKeyPress, which edits textoIngresado and can open the virtual keyboard.
        if (dialogoTextoAbierto) {
            return
        }

        dialogoTextoAbierto = true
        dialogButtonFocus = 0 // Foco en Aceptar
        // Starts at level 0, the text field, where "09" opens the virtual keyboard and both
        // buttons look plain.
        currentDialogTextLevel = 0

        // The save action writes under this key, so it is set before the dialog can be confirmed.
        claveTexto = key

        // Cargar texto actual desde SharedPreferences
        val sharedPreferences = getSharedPreferences("com.belnerel.express_preferences", MODE_PRIVATE)
        // An absent key starts the field empty.
        textoIngresado = sharedPreferences.getString(key, "") ?: ""

        // Usar layout dialogo_edittext_sam4s
        val dialogView = layoutInflater.inflate(R.layout.dialogo_edittext_sam4s, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val etConcepto = dialogView.findViewById<NoKeyboardEditText>(R.id.etConcepto)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        // Configurar título del diálogo y mensaje
        tvTitulo.text = getString(R.string.app_name)

        // El mensaje del diálogo es el título recibido
        tvMessage.text = titulo
        // The message line shows the entry's label, such as the pie_1 text.
        tvMessage.visibility = TextView.VISIBLE

        etConcepto.setText(textoIngresado)
        // Puts the cursor at the end, so appended characters follow the stored text.
        etConcepto.setSelection(textoIngresado.length)

        // El campo no recibe foco
        etConcepto.setFocusable(false)  // Non-focusable
        // Neither focusable nor touch-focusable at first; showKeyboardForDialogText makes it
        // focusable when the virtual keyboard opens.
        etConcepto.setFocusableInTouchMode(false)  // Disable touch focus

        // Listener para capturar cambios en tiempo real
        etConcepto.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Keeps textoIngresado equal to the field, including edits the virtual keyboard
                // makes directly in the field.
                textoIngresado = s?.toString() ?: ""
            }
        })

        // Not cancelable, so back and outside taps do not close it; closing goes through the
        // Cancel or Accept actions.
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // handleKeyPress sends "focoAceptar", "focoCancelar", "confirmar" and "cancelar" through
        // this; button taps send "aceptar" and "cancelar".
        val handler: (String) -> Unit = { direccion ->
            mostrarDialogoEditarPieManejarNavegacionTexto(
                this,
                etConcepto,
                sharedPreferences,
                titulo,
                dialog,
                direccion
            )
        }

        // Paints the two buttons directly from an index, without the level check that
        // actualizarBotonesDialogoTexto applies.
        val updateFocus: (Int) -> Unit = { index ->
            mostrarDialogoEditarPieActualizarFocoBoton(
                this,
                btnAceptar,
                btnCancelar,
                index
            )
        }

        // Filling this holder is what makes handleKeyPress route keys to the text branch, together
        // with dialogoTextoAbierto.
        currentDialogTextoInfo =
            DialogTextoInfo(dialog, etConcepto, tvTitulo, btnAceptar, btnCancelar, handler, updateFocus)

        // A tap on Accept saves the field as it is.
        btnAceptar.setOnClickListener {
            handler("aceptar")
        }

        btnCancelar.setOnClickListener {
            handler("cancelar")
        }

        dialog.setOnShowListener {
            dialog.window?.decorView?.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            )
            // The level is 0 at show time, so both buttons are drawn plain.
            actualizarBotonesDialogoTexto()

            // Prevenir que el autoShow se abra automáticamente
            etConcepto.suppressNextAutoShow()
        }

        // Resets all text-dialog state, so the next footer dialog starts at level 0 and reloads
        // its text from preferences.
        dialog.setOnDismissListener {
            dialogoTextoAbierto = false
            currentDialogTextoInfo = null
            textoIngresado = ""
            claveTexto = ""
            currentDialogTextLevel = 0
            // Restaurar flags de sistema al cerrar diálogo
            window.decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            )
        }

        // Shows the dialog; the show listener above then paints the buttons.
        dialog.show()
    }

    // Método de diálogo: acciones del diálogo de pie de ticket (las mismas que manejarNavegacionTexto)
    private fun mostrarDialogoEditarPieManejarNavegacionTexto(
        activity: MenuLateralActivity,
        etConcepto: NoKeyboardEditText,
        sharedPreferences: SharedPreferences,
        titulo: String,
        dialog: AlertDialog,
        accion: String
    ) {
        // Footer dialog actions. "aceptar" from a button tap and "confirmar" from the "09" key
        // both save; unknown names do nothing.
        when (accion) {
            "focoAceptar", "focoCancelar" -> {
                // Only the focus value changes; actualizarBotonesDialogoTexto shows it only at
                // level 1.
                activity.dialogButtonFocus = if (accion == "focoAceptar") 0 else 1
                activity.actualizarBotonesDialogoTexto()
            }
            "aceptar", "confirmar" -> {
                // Reads the field itself, so text typed through either input path is what gets
                // saved.
                activity.textoIngresado = etConcepto.text.toString()
                // Saved in the file passed in at open, under claveTexto; an empty field stores an
                // empty string.
                sharedPreferences.edit().putString(activity.claveTexto, activity.textoIngresado).apply()
                // The toast names the edited entry, using the label passed in as titulo.
                Toast.makeText(activity, "$titulo actualizado", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
            "cancelar" -> dialog.dismiss()
        }
    }

    // Método de diálogo: Actualizar foco de botón en diálogo de texto (helper)
    private fun mostrarDialogoEditarPieActualizarFocoBoton(
        activity: MenuLateralActivity,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        buttonIndex: Int
    ) {
        // Two-button painter for the footer dialog: 0 accents Accept, anything else accents
        // Cancel.
        activity.dialogButtonFocus = buttonIndex
        if (buttonIndex == 0) {
            // Foco en Aceptar
            btnAceptar.backgroundTintList =
                ContextCompat.getColorStateList(activity, R.color.accent)
            btnAceptar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            btnAceptar.alpha = 1.0f

            btnCancelar.backgroundTintList =
                ContextCompat.getColorStateList(activity, R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
            btnCancelar.alpha = 1.0f
        } else {
            // Foco en Cancelar
            btnCancelar.backgroundTintList =
                ContextCompat.getColorStateList(activity, R.color.accent)
            btnCancelar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            btnCancelar.alpha = 1.0f

            btnAceptar.backgroundTintList =
                ContextCompat.getColorStateList(activity, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
            btnAceptar.alpha = 1.0f
        }
    }

    // Mostrar dialogo para editar pie de la factura
    private fun mostrarDialogoEditarPie(titulo: String, mensaje: String, key: String, valorInicial: String) {
        // This name follows packageName, while the tipo M dialog names its file literally, so both
        // share a file only while packageName is com.belnerel.express.
        val prefs = getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE)

        // Inflar el layout personalizado
        val dialogView = layoutInflater.inflate(R.layout.dialogo_editar_texto, null)
        // This variant takes the key and the starting text from the caller and uses the
        // dialogo_editar_texto layout. Its actions go through currentDialogInfo with type "texto"
        // rather than through currentDialogTextoInfo.
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val editTextContainer = dialogView.findViewById<LinearLayout>(R.id.editTextContainer)
        val etTexto = dialogView.findViewById<NoKeyboardEditText>(R.id.etTexto)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)

        // Configurar textos
        tvTitulo.text = titulo
        tvMessage.text = mensaje
        etTexto.setText(valorInicial)
        // Puts the cursor after the starting text.
        etTexto.setSelection(valorInicial.length)

        // Crear el diálogo
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Guardar la clave que se va a editar
        claveTexto = key

        // Manejar las acciones de navegación del diálogo de texto
        fun manejarNavegacionTexto(accion: String) {
            // Local actions: "confirmar" saves the field under claveTexto and closes, "cancelar"
            // closes, and the two focus actions only set dialogButtonFocus and repaint.
            when (accion) {
                "focoAceptar" -> {
                    dialogButtonFocus = 0
                    actualizarBotonesDialogoTexto()
                }
                "confirmar" -> {
                    // Reads the field, not textoIngresado, so the saved value is what the field
                    // shows.
                    textoIngresado = etTexto.text.toString() // Asignar al campo global
                    prefs.edit().putString(claveTexto, textoIngresado).apply()
                    Toast.makeText(this, "$titulo actualizado", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
                "cancelar" -> {
                    dialog.dismiss()
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 1
                    actualizarBotonesDialogoTexto()
                }
            }
        }

        // Configurar listeners de los botones
        btnAceptar.setOnClickListener {
            // A tap on Accept saves.
            manejarNavegacionTexto("confirmar")
        }

        btnCancelar.setOnClickListener {
            manejarNavegacionTexto("cancelar")
        }

        // Configurar listener para cambios de foco (igual que el switch)
        etTexto.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // RESALTAR el campo de texto
                editTextContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_background))

                // DESACTIVAR botones cuando el campo tiene foco
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                // While the field has focus, both buttons are drawn plain so only the field looks
                // selected.
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
                btnCancelar.alpha = 1.0f

                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnAceptar.setTextColor(ContextCompat.getColor(this,  R.color.primaryText))
                btnAceptar.alpha = 1.0f
            } else {
                // Quitar resaltado al perder foco
                editTextContainer.setBackgroundResource(R.drawable.switch_container_background)
            }
        }

        // Changes the focus zone and repaints through the shared text-button painter.
        val onZonaChange: (Int) -> Unit = { nuevaZona ->
            dialogButtonFocus = nuevaZona
            actualizarBotonesDialogoTexto()
        }

        // Registrar la información del diálogo
        currentDialogInfo = DialogInfo(dialog, btnAceptar, btnCancelar, ::manejarNavegacionTexto, onZonaChange, "texto")

        // Mostrar diálogo y configurar seguimiento
        dialog.setOnShowListener {
            // Ocultar navegación y estado
            dialog.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )

            // Ocultar teclado virtual automáticamente
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides any soft keyboard the system may show for the field when the dialog opens.
            inputMethodManager.hideSoftInputFromWindow(etTexto.windowToken, 0)

            actualizarBotonesDialogoTexto()
        }

        // Configurar limpieza cuando se cierre el diálogo
        dialog.setOnDismissListener {
            // Clears the holder and the open flag, so handleKeyPress returns to menu navigation.
            currentDialogInfo = null
            dialogoAbierto = false
            dialogoRecienCerrado = true
            // Ocultar navegación y estado
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

    // Mostrar dialog para emitir tipo M
    private fun mostrarDialogoEmitirTipoM() {

        // Evitar múltiples ejecuciones simultáneas
        if (dialogoAbierto) {
            return
        }
        // Set before the view is built; the dismiss listener clears it.
        dialogoAbierto = true

        dialogButtonFocus = 0 // Empezar con foco en switch

        val prefs = getSharedPreferences("com.belnerel.express_preferences", MODE_PRIVATE)
        // Stored in "com.belnerel.express_preferences" under "EmitirTipoM"; an absent key reads as
        // off.
        val switchEnabled = prefs.getBoolean("EmitirTipoM", false)

        // Inflar el layout personalizado
        val dialogView = layoutInflater.inflate(R.layout.dialogo_switch_emitir_tipo_m, null)

        // Obtener referencias a las vistas
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val switchContainer = dialogView.findViewById<LinearLayout>(R.id.switchContainer)
        val switchEmitirTipoM = dialogView.findViewById<SwitchMaterial>(R.id.switchEmitirTipoM)
        val tvDeshabilitado = dialogView.findViewById<TextView>(R.id.tvDeshabilitado)
        val tvHabilitado = dialogView.findViewById<TextView>(R.id.tvHabilitado)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        // Configurar textos
        tvTitulo.text = getString(R.string.emitir_tipo_m)
        tvMessage.text = "Configure la emisión de facturas tipo M"
        // The switch starts at the stored value; the change is written only on Accept.
        switchEmitirTipoM.isChecked = switchEnabled

        // Crear el diálogo
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Actualizar el resaltado según el elemento con foco
        fun actualizarFocoElementos(nuevoFoco: Int) {
            // Actualizar la variable de focus
            dialogButtonFocus = nuevoFoco

            // Quitar resaltado de todos los elementos
            switchContainer.setBackgroundResource(R.drawable.switch_container_background)

            // Restablecer fondos y colores
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            // Every element is first reset to plain, so only one of them is highlighted after the
            // when below.
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnCancelar.alpha = 1.0f

            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnAceptar.alpha = 1.0f

            // Aplicar estilos según el nuevo foco
            when (dialogButtonFocus) {
                0 -> { // Foco en switch
                    switchContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_background))
                    if (switchEmitirTipoM.isChecked) {
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    } else {
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    }
                }
                1 -> { // Foco en botón Cancelar
                    btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnCancelar.alpha = 1.0f
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }
                2 -> { // Foco en botón Aceptar
                    btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnAceptar.alpha = 1.0f
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }
            }
        }

        // Manejar las acciones de navegación del diálogo
        fun manejarNavegacionDialogo(accion: String) {
            // Same movement rules as the offline dialog: switch, Cancel and Accept form a small
            // grid, and left or right on the switch sets its value.
            when (accion) {
                "moverDerecha" -> {
                    when (dialogButtonFocus) {
                        0 -> { // En el switch, habilitar
                            switchEmitirTipoM.isChecked = true
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        1 -> { // Cuando está en Cancelar, ir a Aceptar
                            dialogButtonFocus = 2
                            actualizarFocoElementos(2)
                        }
                        // Cuando está en Aceptar (2), la derecha se mantiene en Aceptar
                    }
                }
                "moverIzquierda" -> {
                    when (dialogButtonFocus) {
                        0 -> { // En el switch, deshabilitar
                            switchEmitirTipoM.isChecked = false
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        2 -> { // Cuando está en Aceptar, ir a Cancelar
                            dialogButtonFocus = 1
                            actualizarFocoElementos(1)
                        }
                        // Cuando está en Cancelar (1), la izquierda se mantiene en Cancelar
                    }
                }
                "moverArriba" -> {
                    if (dialogButtonFocus != 0) { // Desde botones ir al switch
                        dialogButtonFocus = 0
                        actualizarFocoElementos(0)
                    }
                }
                "moverAbajo" -> {
                    if (dialogButtonFocus == 0) { // Desde switch ir al botón Cancelar
                        dialogButtonFocus = 1
                        actualizarFocoElementos(1)
                    }
                }
                "toggleSwitch" -> {
                    if (dialogButtonFocus == 0) { // Toggle switch (solo si está enfocado)
                        switchEmitirTipoM.isChecked = !switchEmitirTipoM.isChecked
                        actualizarFocoElementos(dialogButtonFocus)
                    }
                }
                "focoSwitch" -> {
                    dialogButtonFocus = 0
                    actualizarFocoElementos(0)
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 1
                    actualizarFocoElementos(1)
                }
                "focoAceptar" -> {
                    dialogButtonFocus = 2
                    actualizarFocoElementos(2)
                }
                "aceptar" -> {
                    val switchEnabled = switchEmitirTipoM.isChecked
                    // Written only here; Cancel and other dismissals leave the stored flag as it
                    // was.
                    prefs.edit().putBoolean("EmitirTipoM", switchEnabled).apply()

                    val mensaje = if (switchEnabled) {
                        "Emisión de facturas tipo M habilitada"
                    } else {
                        "Emisión de facturas tipo M deshabilitada"
                    }

                    // Long toast naming the new state, then the dialog closes.
                    Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                }
                "cancelar" -> {
                    dialog.dismiss()
                }
            }
        }

        // Registrar la información del diálogo
        currentDialogInfo = DialogInfo(dialog, btnAceptar, btnCancelar, ::manejarNavegacionDialogo,
            ::actualizarFocoElementos, "switch")

        // Listeners de los botones
        btnAceptar.setOnClickListener {
            // A tap on Accept saves the switch as it is.
            manejarNavegacionDialogo("aceptar")
        }

        btnCancelar.setOnClickListener {
            manejarNavegacionDialogo("cancelar")
        }

        // Listener del switch
        switchEmitirTipoM.setOnCheckedChangeListener { _, _ ->
            if (dialogButtonFocus == 0) {
                // Keeps the label colours in step with the switch while the row has focus.
                actualizarFocoElementos(dialogButtonFocus)
            }
        }

        // Configurar navegación al mostrar el diálogo
        dialog.setOnShowListener {
            // Ocultar navegación y estado
            dialog.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )

            // Configurar focos iniciales
            actualizarFocoElementos(dialogButtonFocus)
        }

        // Configurar limpieza cuando se cierre el diálogo
        dialog.setOnDismissListener {
            // Clears the holder and open flags, then clears dialogoRecienCerrado 300 ms later.
            currentDialogInfo = null
            dialogoAbierto = false
            dialogoRecienCerrado = true
            // Ocultar navegación y estado
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

    /**
     * Switch dialog for "factura_a_monotributo" in "com.belnerel.express_preferences", with the
     * same three-position navigation as the tipo M dialog.
     */
    private fun mostrarDialogoFacturaAMonotributo() {
        if (dialogoAbierto) return

        dialogoAbierto = true
        dialogButtonFocus = 0 // Empezar con foco en el switch

        // Cargar preferencia actual
        val sharedPref = getSharedPreferences("com.belnerel.express_preferences", Context.MODE_PRIVATE)
        // An absent key reads as off.
        val estadoActual = sharedPref.getBoolean("factura_a_monotributo", false)

        // Crear vista personalizada para el dialogo
        val dialogView = layoutInflater.inflate(R.layout.dialogo_switch_emitir_tipo_m, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val switchContainer = dialogView.findViewById<LinearLayout>(R.id.switchContainer)
        val switchEmitirTipoM = dialogView.findViewById<SwitchMaterial>(R.id.switchEmitirTipoM)
        val tvDeshabilitado = dialogView.findViewById<TextView>(R.id.tvDeshabilitado)
        val tvHabilitado = dialogView.findViewById<TextView>(R.id.tvHabilitado)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = "Factura A - Monotributistas"
        tvMessage.text = "Configure facturas A para monotributistas"
        // The switch starts at the stored value.
        switchEmitirTipoM.isChecked = estadoActual

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Funcion para actualizar el foco visual de elementos
        fun actualizarFocoElementos(currentFocus: Int) {
            // Stores the focus, resets everything to plain, then highlights the element for 0, 1
            // or 2.
            dialogButtonFocus = currentFocus

            // Reset todos los estilos
            switchContainer.setBackgroundResource(R.drawable.switch_container_background)
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnCancelar.alpha = 1.0f
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnAceptar.alpha = 1.0f

            when (currentFocus) {
                0 -> { // Focus en switch
                    // Aplicar color de seleccion
                    switchContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.selection_background))

                    // Actualizar colores de texto segun estado del switch
                    if (switchEmitirTipoM.isChecked) {
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    } else {
                        tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.accent))
                        tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    }
                }

                1 -> { // Focus en cancelar
                    btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnCancelar.alpha = 1.0f
                    // Mantener color neutral en los textos
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }

                2 -> { // Focus en aceptar
                    btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnAceptar.alpha = 1.0f
                    // Mantener color neutral en los textos
                    tvHabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                    tvDeshabilitado.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                }
            }
        }

        // Navegacion dentro del dialogo
        fun manejarNavegacionDialogo(tipoAccion: String) {
            // Left and right on the switch set it off and on; from the buttons they move between
            // Cancel (1) and Accept (2).
            when (tipoAccion) {
                "moverIzquierda" -> {
                    when (dialogButtonFocus) {
                        0 -> { // Switch
                            // Mantener en switch (no moverse mas a la izquierda)
                            switchEmitirTipoM.isChecked = false
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        1 -> { /* Ya en cancelar */ }
                        2 -> { // Movimiento de aceptar a cancelar
                            dialogButtonFocus = 1 // Ir a cancelar
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "moverDerecha" -> {
                    when (dialogButtonFocus) {
                        0 -> { // Movimiento de switch a habilitado
                            // Habilitado directamente
                            switchEmitirTipoM.isChecked = true
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        1 -> { // Movimiento de cancelar a aceptar
                            dialogButtonFocus = 2 // Ir a aceptar
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "moverArriba" -> {
                    // Mover al switch
                    if (dialogButtonFocus != 0) {
                        dialogButtonFocus = 0 // Mover al switch
                        actualizarFocoElementos(dialogButtonFocus)
                    }
                }
                "moverAbajo" -> {
                    when (dialogButtonFocus) {
                        0 -> { // Movimiento de switch a cancelar
                            // Mover al cancelar
                            dialogButtonFocus = 1 // Mover al cancelar
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "toggleSwitch" -> {
                    if (dialogButtonFocus == 0) {
                        // Cambiar estado del switch
                        switchEmitirTipoM.isChecked = !switchEmitirTipoM.isChecked
                        actualizarFocoElementos(dialogButtonFocus)
                    }
                }
                "focoSwitch" -> {
                    dialogButtonFocus = 0
                    actualizarFocoElementos(dialogButtonFocus)
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 1
                    actualizarFocoElementos(dialogButtonFocus)
                }
                "focoAceptar" -> {
                    dialogButtonFocus = 2
                    actualizarFocoElementos(dialogButtonFocus)
                }
                "aceptar" -> {
                    // Guardar el estado del switch
                    val estadoSwitch = switchEmitirTipoM.isChecked
                    // apply updates memory at once; the toast below reports the saved value.
                    sharedPref.edit().putBoolean("factura_a_monotributo", estadoSwitch).apply()

                    val mensaje = if (estadoSwitch) {
                        "Facturas A para monotributistas habilitadas"
                    } else {
                        "Facturas A para monotributistas deshabilitadas"
                    }

                    Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show()

                    // Cerrar dialogo
                    dialog.dismiss()
                }
                "cancelar" -> {
                    dialog.dismiss()
                }
            }
        }

        // Named arguments show which callback handles actions and which repaints focus.
        currentDialogInfo = DialogInfo(
            dialog = dialog,
            btnAceptar = btnAceptar,
            btnCancelar = btnCancelar,
            navFunction = ::manejarNavegacionDialogo,
            updateButtonFocus = ::actualizarFocoElementos,
            dialogType = "switch"
        )

        // Configurar botones
        btnAceptar.setOnClickListener {
            manejarNavegacionDialogo("aceptar")
        }

        btnCancelar.setOnClickListener {
            manejarNavegacionDialogo("cancelar")
        }

        // Manejar cambios del switch
        switchEmitirTipoM.setOnCheckedChangeListener { _, isChecked ->
            if (dialogButtonFocus == 0) {
                // Actualizar UI del switch
                actualizarFocoElementos(dialogButtonFocus)
            }
        }

        // Flags and the starting focus, here the switch row, are applied once the dialog window
        // exists.
        dialog.setOnShowListener {
            dialog.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            // Establecer foco inicial
            actualizarFocoElementos(dialogButtonFocus)
        }

        // Dismissal clears the open flags whichever way the dialog closed.
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null

            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

    /**
     * Confirmation before a forced sync. Accept closes this dialog and starts
     * ejecutarSincronizacionConFeedback.
     */
    private fun mostrarDialogoForzarSincronizacion() {
        if (dialogoAbierto) return

        // Blocks other option dialogs until this one is dismissed.
        dialogoAbierto = true
        // Focus codes here: 0 = Accept, 1 = Cancel. The dialog opens with Accept
        // highlighted.
        dialogButtonFocus = 0

        // Crear vista personalizada para el dialog
        val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = "Sincronización"
        // The message joins the question and its explanation with a blank line.
        tvMessage.text = "¿Desea forzar la sincronización de datos?\n\nEsto actualizará toda la información con el servidor."

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Funcion para actualizar el foco visual de los botones (0 = aceptar, 1 = cancelar)
        fun actualizarFocoBoton(currentButtonFocus: Int) {
            // Resets both buttons to plain, then accents only the focused one; values other than 0
            // and 1 leave both plain.
            dialogButtonFocus = currentButtonFocus

            // Reset de ambos botones
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnAceptar.alpha = 1.0f
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnCancelar.alpha = 1.0f

            // El boton con foco lleva el color de acento
            when (currentButtonFocus) {
                0 -> {
                    btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnAceptar.alpha = 1.0f
                }
                1 -> {
                    btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                    btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                    btnCancelar.alpha = 1.0f
                }
            }
        }

        // Navegacion con teclado para el dialog
        fun manejarNavegacionDialogo(tipoAccion: String) {
            // Focus moves between two positions only. "moverArriba" and "moverAbajo" are not
            // handled, and handleKeyPress does not send them to standard dialogs.
            when (tipoAccion) {
                "moverIzquierda" -> {
                    if (dialogButtonFocus == 0) {
                        dialogButtonFocus = 1
                        actualizarFocoBoton(dialogButtonFocus)
                    }
                }
                "moverDerecha" -> {
                    if (dialogButtonFocus == 1) {
                        dialogButtonFocus = 0
                        actualizarFocoBoton(dialogButtonFocus)
                    }
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 1
                    actualizarFocoBoton(dialogButtonFocus)
                }
                "focoAceptar" -> {
                    dialogButtonFocus = 0
                    actualizarFocoBoton(dialogButtonFocus)
                }
                "aceptar" -> {
                    val mensaje = "Sincronizando datos..."
                    Toast.makeText(this@MenuLateralActivity, mensaje, Toast.LENGTH_LONG).show()
                    // Dismissing first clears dialogoAbierto. The progress dialog then takes over
                    // with its own flag, which blocks all keys.
                    dialog.dismiss()
                    ejecutarSincronizacionConFeedback()
                }
                "cancelar" -> {
                    dialog.dismiss()
                }
            }
        }

        // Guardar referencia global
        currentDialogInfo = DialogInfo(
            dialog = dialog,
            btnAceptar = btnAceptar,
            btnCancelar = btnCancelar,
            navFunction = ::manejarNavegacionDialogo,
            updateButtonFocus = ::actualizarFocoBoton
        )

        btnAceptar.setOnClickListener {
            manejarNavegacionDialogo("aceptar")
        }

        btnCancelar.setOnClickListener {
            manejarNavegacionDialogo("cancelar")
        }

        dialog.setOnShowListener {
            dialog.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            // Establecer foco inicial
            actualizarFocoBoton(dialogButtonFocus)
        }

        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null

            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        dialog.show()
    }

    /**
     * Shows a non-cancelable progress dialog and asks Sincro for a sync. The dialog closes 3000 ms
     * later with a success toast; if the request call throws, it closes at once with an error
     * toast.
     */
    private fun ejecutarSincronizacionConFeedback() {
        // Verificar si el diálogo ya está abierto
        if (dialogoSincronizandoAbierto) {
            return
        }

        // Set before the dialog exists, so keys pressed during setup are already dropped.
        dialogoSincronizandoAbierto = true

        val activity = this

        val content = layoutInflater.inflate(R.layout.dialogo_progress, null)

        val pb = content.findViewById<ProgressBar>(R.id.progressBar)
        val tvMsg = content.findViewById<TextView>(R.id.tvMensajeProgress)

        tvMsg.text = "Sincronizando datos con el servidor..."

       // Not cancelable, so only the code below can close it.
       val  alertDialog = MaterialAlertDialogBuilder(this)
            .setView(content)
            .setCancelable(false)
            .create()

        alertDialog.setOnShowListener {
            alertDialog.window?.decorView?.systemUiVisibility = 4102
        }

        alertDialog.setOnDismissListener{
            // Dismissal is the only place this flag is cleared, and both outcomes below dismiss
            // the dialog.
            activity.dialogoSincronizandoAbierto = false
        }
        alertDialog.show()

        // Ejecutar sincronización
        try {
            // Only exceptions thrown by this call itself reach the catch block.
            sincro.runSyncAdapterOnDemand()

            // Simular progreso
            Handler(Looper.getMainLooper()).postDelayed({
                // The close and the success toast follow a fixed 3000 ms timer rather than a
                // result from Sincro.
                alertDialog.dismiss()
                Toast.makeText(
                    this,
                    "✓ Sincronización completada exitosamente",
                    Toast.LENGTH_LONG
                ).show()
            }, 3000) // 3 segundos
        } catch (e: Exception) {
            // Logs the message, closes the progress dialog so keys work again, and shows the error
            // text.
            Log.e("SINCRONIZACION", "Error al forzar sincronización: ${e.message}")
            alertDialog.dismiss()
            Toast.makeText(
                this,
                "✗ Error al sincronizar: ${e.message}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Confirmation for leaving the current session; cerrarSesion picks the question text. Accept
     * clears the stored password and opens LoginActivity.
     */
    private fun showExitDialog(cerrarSesion: Boolean = false) {
        if (dialogoAbierto) {
            return
        }
        dialogoAbierto = true
        // Starts with Accept focused.
        dialogButtonFocus = 0 // 0 = Aceptar (foco inicial), 1 = Cancelar

        val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = getString(R.string.app_name)
        // Both options use resource strings, so the text follows the device language.
        tvMessage.text = if (cerrarSesion) {
            getString(R.string.sign_out_question)
        } else {
            getString(R.string.sales_quit)
        }

        val alertDialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()

        // Actualiza el foco visual en los botones del diálogo de salida
        fun actualizarFocoBoton(foco: Int) {
            // Stores the focus and paints the two buttons: 0 accents Accept, anything else accents
            // Cancel.
            dialogButtonFocus = foco
            if (foco == 0) {
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                btnAceptar.alpha = 1.0f
                btnCancelar.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
                btnCancelar.alpha = 1.0f
            } else {
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                btnCancelar.alpha = 1.0f
                btnAceptar.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
                btnAceptar.alpha = 1.0f
            }
        }

        // Navegación entre los botones del diálogo
        fun manejarNavegacionDialogo(tecla: String) {
            // Left moves Accept to Cancel and right moves Cancel to Accept. Up and down are not
            // handled, since handleKeyPress sends them only to switch and intensity dialogs.
            when (tecla) {
                "moverIzquierda" -> {
                    if (dialogButtonFocus == 0) {
                        dialogButtonFocus = 1
                        actualizarFocoBoton(1)
                    }
                }

                "moverDerecha" -> {
                    if (dialogButtonFocus == 1) {
                        dialogButtonFocus = 0
                        actualizarFocoBoton(0)
                    }
                }

                "aceptar" -> {
                    // commit writes synchronously, so the cleared value is on disk before
                    // LoginActivity starts.
                    val preferences = getSharedPreferences("LoginActivity", MODE_PRIVATE)
                    preferences.edit().putString("pass", "").commit()

                    val intent = Intent(this, LoginActivity::class.java)
                    // Extra read by LoginActivity; the key name must match the one read there.
                    intent.putExtra("prevent_auto_login_sam4s", true) // Marca especial para Sam4s
                    startActivity(intent)
                    // The dialog is dismissed after startActivity, and this activity is not
                    // finished.
                    alertDialog.dismiss()
                }

                "cancelar" -> alertDialog.dismiss()

                "focoAceptar" -> {
                    dialogButtonFocus = 0
                    actualizarFocoBoton(0)
                }

                "focoCancelar" -> {
                    dialogButtonFocus = 1
                    actualizarFocoBoton(1)
                }
            }
        }

        // Guardar referencia para navegación SAM4S
        currentDialogInfo = DialogInfo(
            dialog = alertDialog,
            btnAceptar = btnAceptar,
            btnCancelar = btnCancelar,
            navFunction = ::manejarNavegacionDialogo,
            updateButtonFocus = ::actualizarFocoBoton
        )

        btnAceptar.setOnClickListener { manejarNavegacionDialogo("aceptar") }
        btnCancelar.setOnClickListener { manejarNavegacionDialogo("cancelar") }

        alertDialog.setOnShowListener {
            alertDialog.window?.decorView?.systemUiVisibility = 4102
            // Paints Accept as focused once the dialog is visible.
            actualizarFocoBoton(dialogButtonFocus)
        }

        // Clears the open flags and the holder, then clears dialogoRecienCerrado 300 ms later.
        alertDialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            window.decorView.systemUiVisibility = 4102

            // Resetear la bandera después de un breve delay
            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300)
        }

        alertDialog.show()
    }

    /***********************************
     * MÉTODOS PARA NAVEGACIÓN SAM4S
     ***********************************/
    /**
     * Muestra el submenú correspondiente al menú principal seleccionado
     */
    fun showSubMenu(subItems: List<MenuItemReg>) {
        // Replaces the right panel's items, then sets the highlight. On SAM4S with focus on the
        // right it keeps currentSubmenuFocus; in every other case it resets to -1, and non-SAM4S
        // devices always end with no highlight.
        subMenuAdapter.updateSubMenuItems(subItems)

        // Si estamos en SAM4S y el foco está en subpaneles, mantener la selección actual
        if (Globales.esSAM4S()) {
            if (currentFocusPanel == 1) {
                subMenuAdapter.updateSelectedPosition(currentSubmenuFocus)
            } else {
                currentSubmenuFocus = -1
                subMenuAdapter.updateSelectedPosition(-1)
            }
        } else {
            subMenuAdapter.updateSelectedPosition(-1)
        }
    }

    /**
     * Inicializa el estado de navegación para Sam4s Elite
     */
    private fun initializeNavigationState() {
        // On SAM4S, resets focus to the first category, with no sub-item selected and focus on the
        // left panel.
        if (!Globales.esSAM4S()) return

        // Inicializar con el primer elemento del menú principal
        currentFocusPanel = 0
        currentMenuFocus = 0
        currentSubmenuFocus = -1
        isSubmenuFocused = false

        // Seleccionar visualmente el primer elemento del menú
        menuLateralAdapter.updateSelectedPosition(currentMenuFocus)

        // Mostrar el submenú correspondiente sin foco activo
        if (menuItems.isNotEmpty()) {
            // Fills the right panel for category 0; with focus on the left, showSubMenu leaves it
            // without a selection.
            showSubMenu(menuItems[0].subItems)
        }

        // Draws the left panel opaque and the right one half transparent.
        updatePanelOpacity()
        Log.d("MenuLateralActivity", "Estado de navegación inicializado - Panel: $currentFocusPanel, Menú: $currentMenuFocus")
    }

    /**
     * Actualiza el switch de teclado físico desde las preferencias
     */
    private fun actualizarTecladoFisicoDesdePreferencias() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Default true, the same default the physical-keyboard dialog uses.
        tecladoFisicoHabilitado = prefs.getBoolean("sam4s_physical_keyboard_enabled", true)
    }

    /**
     * Actualiza el switch de teclado virtual desde las preferencias
     */
    private fun actualizarTecladoVirtualDesdePreferencias() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Default false, the same default the virtual-keyboard dialog uses.
        tecladoVirtualHabilitado = prefs.getBoolean("sam4s_virtual_keyboard", false)
    }

    /**
     * Configura la escucha del teclado físico para SAM4S
     */
    private fun configurarEscuchaTecladoFisico() {
        // Off SAM4S there is no scan listener to register.
        if (!Globales.esSAM4S()) return

        // Configurar el listener para escuchar los códigos de la interfaz física
        PtUtil.setScanListener(crearScanListenerSAM4S())
    }

    /**
     * Crea el listener para procesar los eventos del teclado físico SAM4S
     */
    private fun crearScanListenerSAM4S(): ScanListener {
        // A new listener object on each call; PtUtil keeps the most recent one given to
        // setScanListener.
        return object : ScanListener {
            /**
             * Parses a JSON array of key events and queues on handlerKey each event with a code
             * from 1 to 48 and an action of 0. Empty results and all other events are ignored.
             */
            override fun onResult(res: Int, result: String) {
                // An empty result holds no events.
                if (result.isEmpty()) return

                try {
                    // Expects a JSON array whose entries are objects with integer "code" and
                    // "action" fields.
                    val jsonArray: JSONArray = result.let { JSONArray(it) }
                    for (e in 0 until jsonArray.length()) {
                        val jsonObj: JSONObject = jsonArray.getJSONObject(e)
                        val code: Int = jsonObj.getInt("code")
                        val action: Int = jsonObj.getInt("action")

                        // Example: [{"code":6,"action":0}] queues code 6, which handlerKeyOff
                        // later delivers as "06". Code 49, code 0 or any action other than 0 is
                        // skipped.
                        if (code > 0 && code < MAX_KEY && action == 0) {
                            val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                            // Each accepted event becomes its own message, so several keys in one
                            // result are handled in array order.
                            handlerKey.sendMessage(msg)
                        }
                    }
                } catch (e: JSONException) {
                    // Events before a malformed entry have already been queued; the rest of the
                    // array is skipped.
                    Log.e("MenuLateralActivity", "Error parsing JSON: ${e.message}")
                }
            }
        }
    }

    
    
    // Routes a physical key code to the open dialog or to the menu navigation
    private fun handleKeyPress(keyVal: String) {
        // Reproducir sonido de tecla para cualquier tecla presionada
        KeySoundManager.playKeySound(this)
        
        // BLOQUEO TOTAL: Si el diálogo de sincronización está abierto, ignorar TODAS las teclas
        if (dialogoSincronizandoAbierto) return
        
        // Si el diálogo PIN está abierto, manejar solo las teclas del PIN/diálogo
        if (dialogoPinAbierto && currentDialogPinInfo != null) {
            // PIN branch. None of these keys touch the text or menu state, and the return below
            // keeps every key from reaching later branches.
            when (keyVal) {
                // ===== TECLAS DEL PIN =====
                "06" -> {
                    // In the PIN dialog "06" moves focus to Cancel, unlike the option dialogs,
                    // where it means "moverDerecha".
                    currentDialogPinInfo?.navFunction?.invoke("focoCancelar")
                }
                "09" -> {
                    // "09" confirms when Accept has focus and cancels otherwise.
                    if (dialogButtonFocus == 0) {
                        currentDialogPinInfo?.navFunction?.invoke("confirmar")
                    } else {
                        currentDialogPinInfo?.navFunction?.invoke("cancelar")
                    }
                }
                "31" -> {
                    // Digit keys append one digit while fewer than four are typed. This
                    // code-to-digit table is the same one the numeric text mode uses. Example:
                    // "38" then "39" gives "12".
                    if (pinIngresado.length < 4) {
                        pinIngresado += "6"
                        actualizarPinDisplay()
                    }
                }
                "32" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "7"
                        actualizarPinDisplay()
                    }
                }
                "33" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "9"
                        actualizarPinDisplay()
                    }
                }
                "34" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "8"
                        actualizarPinDisplay()
                    }
                }
                "37" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "0"
                        actualizarPinDisplay()
                    }
                }
                "38" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "1"
                        actualizarPinDisplay()
                    }
                }
                "39" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "2"
                        actualizarPinDisplay()
                    }
                }
                "40" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "3"
                        actualizarPinDisplay()
                    }
                }
                "41" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "4"
                        actualizarPinDisplay()
                    }
                }
                "42" -> {
                    if (pinIngresado.length < 4) {
                        pinIngresado += "5"
                        actualizarPinDisplay()
                    }
                }
                "46" -> {
                    // "46" removes the last digit; with an empty PIN it does nothing.
                    if (pinIngresado.length > 0) {
                        pinIngresado = pinIngresado.dropLast(1)
                        actualizarPinDisplay()
                    }
                }
                "23"-> {
                    // "23" cancels whichever button has focus.
                    currentDialogPinInfo?.navFunction?.invoke("cancelar")
                }
                "28"-> {
                    // "28" moves focus to Accept.
                    currentDialogPinInfo?.navFunction?.invoke("focoAceptar")
                }
            }
            // Keys not listed above are swallowed while the PIN dialog is open.
            return
        }

        // Si el diálogo de entrada de texto está abierto, manejar navegación
        if (dialogoTextoAbierto && currentDialogTextoInfo != null) {
            // Text branch. While the virtual keyboard is active, most keys are forwarded to it;
            // otherwise keys move between the field and the buttons or type characters.
            when (keyVal) {
                // ===== NAVEGACIÓN EN BOTONES =====
                "06" -> {  // Mover foco al botón aceptar

                    // Si hay teclado, que lo maneje
                    if (VirtualKeyboardDialog.isActive()) {
                        // The open keyboard receives the key instead of the dialog buttons.
                        VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                        return
                    }

                    // Sets focus to Accept; the highlight appears only at level 1.
                    currentDialogTextoInfo?.navFunction?.invoke("focoAceptar")
                    return
                }
                "28" -> {  // Mover foco al botón cancelar
                    if (VirtualKeyboardDialog.isActive()) {
                        VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                        return
                    }

                    // Sets focus to Cancel; the highlight appears only at level 1.
                    currentDialogTextoInfo?.navFunction?.invoke("focoCancelar")
                    return
                }
                "09" -> {  // Confirmar acción
                    // Primero intentar dispatchear el evento si hay teclado activo
                    val handled = VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                    // A key the keyboard consumed ends here.
                    if (handled) return

                    // At level 0 the field is active, so "09" opens the virtual keyboard; at level
                    // 1 it runs the focused button.
                    if (currentDialogTextLevel == 0) {
                        if (!VirtualKeyboardDialog.isActive()) {
                            // No hay teclado: abrirlo
                            showKeyboardForDialogText()
                        }
                    } else {
                        // Ya estamos en nivel de botones, confirmar acción
                        if (dialogButtonFocus == 0) {
                            // "confirmar" saves the field under claveTexto and closes the dialog.
                            currentDialogTextoInfo?.navFunction?.invoke("confirmar")
                        } else {
                            currentDialogTextoInfo?.navFunction?.invoke("cancelar")
                        }
                    }
                    return
                }
                "22" -> {  // Navegar hacia los botones
                    if (VirtualKeyboardDialog.isActive()) {
                        VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                        return
                    }

                    // "22" steps down from the field to the buttons.
                    if (currentDialogTextLevel == 0 && !VirtualKeyboardDialog.isActive()) {
                        currentDialogTextLevel = 1
                        actualizarBotonesDialogoTexto()
                    }
                    return
                }
                "21" -> {  // Desde botones, navegar hacia arriba (campo de texto)
                    if (VirtualKeyboardDialog.isActive()) {
                        VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                        return
                    }

                    // "21" steps back up from the buttons to the field.
                    if (currentDialogTextLevel == 1) {
                        currentDialogTextLevel = 0
                        actualizarBotonesDialogoTexto()
                    }
                    return
                }
                "23" -> {  // Cancelar diálogo

                    // Si estamos en nivel de botones, regresar al campo de texto
                    if (currentDialogTextLevel == 1) {
                        // "23" backs out one step at a time: from the buttons to the field, then
                        // closes the keyboard, then cancels the dialog.
                        currentDialogTextLevel = 0
                        actualizarBotonesDialogoTexto()
                        return
                    }

                    // Si hay teclado virtual abierto, cerrarlo
                    if (VirtualKeyboardDialog.isActive()) {
                        // Closing the keyboard leaves the dialog open at level 0.
                        VirtualKeyboardDialog.dismissActive()
                        return
                    }

                    // Si no hay teclado, cancelar diálogo
                    currentDialogTextoInfo?.navFunction?.invoke("cancelar")
                    return
                }
                // Teclas que sólo se atienden desde el teclado virtual
                "46", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57" -> {
                    // These keys go to the virtual keyboard. With it hidden, only 48 types W in
                    // QWERTY mode; the rest do nothing and never reach the character tables below.
                    if (VirtualKeyboardDialog.isActive()) {
                        VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)
                    } else if (keyVal == "48" && qwertyKeyboardEnabled) {
                        agregarTextoQWERTY(if (capsLockEnabled) "W" else "w")
                    }
                    return
                }
                // Toggle teclado QWERTY/Numérico
                "30"-> {
                    // Alternar entre teclado QWERTY y numérico
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled

                    // Si se desactiva el QWERTY, desactivar también Caps Lock
                    if (!qwertyKeyboardEnabled) {
                        // Caps Lock is only meaningful for letters, so numeric mode always starts
                        // lowercase when QWERTY returns.
                        capsLockEnabled = false
                    }

                   // The toast names the mode now in effect.
                   Toast.makeText(this,if (qwertyKeyboardEnabled) "Teclado QWERTY activado" else "Teclado numérico activado",Toast.LENGTH_SHORT).show()

                    return
                }
                "43" -> {  // Toggle teclado virtual (abrir/cerrar)
                    // "43" shows or hides the virtual keyboard, whatever the level.
                    if (VirtualKeyboardDialog.isActive()) {
                        // Si el teclado está visible, cerrarlo
                        VirtualKeyboardDialog.dismissActive()
                        android.util.Log.d("MenuLateralActivity", "Teclado virtual oculto desde diálogo pie")
                    } else {
                        // Si el teclado está oculto, mostrarlo
                        showKeyboardForDialogText()
                        android.util.Log.d("MenuLateralActivity", "Teclado virtual mostrado desde diálogo pie")
                    }
                    return
                }
                else -> {
                    // ===== TECLADO NUMÉRICO (QWERTY desactivado) =====
                    if (!qwertyKeyboardEnabled) {
                        // Numeric mode: digits plus "@", ".", "00" and space; every other key is
                        // ignored.
                        when (keyVal) {
                            "07" -> agregarTextoQWERTY("@")
                            "15" -> agregarTextoQWERTY(" ")
                            "31" -> agregarTextoQWERTY("6")
                            "32" -> agregarTextoQWERTY("7")
                            "33" -> agregarTextoQWERTY("9")
                            "34" -> agregarTextoQWERTY("8")
                            "35" -> agregarTextoQWERTY(".")
                            "36" -> agregarTextoQWERTY("00")
                            "37" -> agregarTextoQWERTY("0")
                            "38" -> agregarTextoQWERTY("1")
                            "39" -> agregarTextoQWERTY("2")
                            "40" -> agregarTextoQWERTY("3")
                            "41" -> agregarTextoQWERTY("4")
                            "42" -> agregarTextoQWERTY("5")
                        }
                        // Numeric mode never falls through to the letter table below.
                        return
                    }

                    // ===== TECLADO QWERTY =====
                    val charToInsert = when (keyVal) {
                        "02" -> if (capsLockEnabled) "P" else "p"
                        "03" -> if (capsLockEnabled) "O" else "o"
                        "04" -> if (capsLockEnabled) "L" else "l"
                        "11" -> if (capsLockEnabled) "A" else "a"
                        "12" -> if (capsLockEnabled) "Q" else "q"
                        "13" -> if (capsLockEnabled) "E" else "e"
                        "17" -> if (capsLockEnabled) "C" else "c"
                        "18" -> if (capsLockEnabled) "D" else "d"
                        "19" -> if (capsLockEnabled) "I" else "i"
                        "20" -> if (capsLockEnabled) "K" else "k"
                        "25" -> if (capsLockEnabled) "U" else "u"
                        "26" -> if (capsLockEnabled) "J" else "j"
                        "27" -> if (capsLockEnabled) "M" else "m"
                        "31" -> if (capsLockEnabled) "H" else "h"
                        "32" -> if (capsLockEnabled) "R" else "r"
                        "33" -> if (capsLockEnabled) "Y" else "y"
                        "34" -> if (capsLockEnabled) "T" else "t"
                        "38" -> if (capsLockEnabled) "V" else "v"
                        "39" -> if (capsLockEnabled) "B" else "b"
                        "40" -> if (capsLockEnabled) "N" else "n"
                        "41" -> if (capsLockEnabled) "F" else "f"
                        "42" -> if (capsLockEnabled) "G" else "g"
                        "44" -> if (capsLockEnabled) "X" else "x"
                        "45" -> if (capsLockEnabled) "S" else "s"
                        "47" -> if (capsLockEnabled) "Z" else "z"
                        "48" -> if (capsLockEnabled) "W" else "w"
                        "29" -> {
                            // Toggle Caps Lock
                            capsLockEnabled = !capsLockEnabled
                           // "29" flips Caps Lock and inserts nothing.
                           Toast.makeText(this,if(capsLockEnabled) "Mayúsculas activadas" else "Mayúsculas desactivadas",Toast.LENGTH_SHORT).show()

                            // Returns from handleKeyPress itself, not just from the when
                            // expression.
                            return  // No insertar ningún carácter
                        }
                        // Símbolos adicionales
                        "07" -> "@"
                        "14" -> "-"
                        "35" -> "."
                        "15" -> " "
                        "36" -> " "
                        else -> null
                    }
                    // A null means the key has no character in QWERTY mode.
                    if (charToInsert != null) {
                        agregarTextoQWERTY(charToInsert)
                        return
                    }
                }
            }
            // Unmapped keys are dropped, so they never reach the menu behind the dialog.
            return
        }
        
        // Si el diálogo está abierto, manejar navegación del diálogo
        if (dialogoAbierto && currentDialogInfo != null) {
            // Verificar si el diálogo es tipo switch o es un diálogo con opciones de intensidad
            val isSwitchDialog = currentDialogInfo?.dialogType == "switch"
            // The intensity dialog registers no dialogType, so it is recognised by finding its
            // first radio button in the dialog's view tree.
            val view = currentDialogInfo?.dialog?.window?.decorView
            val hasNumericRadioGroup = view?.findViewById<android.widget.RadioButton>(com.belnerel.express.R.id.rbIntensidad0) != null
            
            // "28" and "06" go left and right in every option dialog, and "23" cancels. "21" and
            // "22" are sent only to switch and intensity dialogs.
            when (keyVal) {
                "28"-> {
                    currentDialogInfo?.navFunction?.invoke("moverIzquierda")
                }
                "21" -> {
                    // Solo si es un switch o un diálogo de intensidad
                    if (isSwitchDialog || hasNumericRadioGroup) {
                        currentDialogInfo?.navFunction?.invoke("moverArriba")
                    }
                }
                "09" -> {
                    // Seleccionar/Confirmar
                    if (isSwitchDialog) {
                        // Para diálogos tipo switch, el Row tiene foco visual
                        when (dialogButtonFocus) {
                            // On a switch dialog, "09" means toggle, Cancel or Accept for focus 0,
                            // 1 or 2.
                            0 -> currentDialogInfo?.navFunction?.invoke("toggleSwitch")
                            1 -> currentDialogInfo?.navFunction?.invoke("cancelar")
                            2 -> currentDialogInfo?.navFunction?.invoke("aceptar")
                        }
                    } else if (hasNumericRadioGroup) {
                        // Para diálogos de intensidad, seleccionar la opción actual
                        currentDialogInfo?.navFunction?.invoke("seleccionar")
                    } else {
                        // Para diálogos normales, usar el foco de botones
                        if (dialogButtonFocus == 0) {
                            // Two-button dialogs: focus 0 accepts, anything else cancels.
                            currentDialogInfo?.navFunction?.invoke("aceptar")
                        } else {
                            currentDialogInfo?.navFunction?.invoke("cancelar")
                        }
                    }
                }
                "22" -> {
                    // Solo si es un switch o un diálogo de intensidad
                    if (isSwitchDialog || hasNumericRadioGroup) {
                        currentDialogInfo?.navFunction?.invoke("moverAbajo")
                    }

                }
                "06" -> {
                    currentDialogInfo?.navFunction?.invoke("moverDerecha")
                }
                "23" -> {
                    // Cancelar diálogo
                    currentDialogInfo?.navFunction?.invoke("cancelar")
                }
            }
            // Keys not listed are swallowed while an option dialog is open.
            return
        }
        
        // Navegación normal (si no hay diálogo)
        when (keyVal) {
            "06" -> itemDerecha()
            "28" -> itemIzquierda()
            "21" -> itemArriba()
            "22" -> itemAbajo()
            "09" -> executeCardAction()
            "23" -> onBackPressed()
        }
    }

    override fun onDestroy() {
        // Stops the minute-clock runnable, so it does not keep reposting after destruction.
        handlerHora.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        // The scan listener is removed while paused and registered again in onResume, so key codes
        // are not handled while another screen is on top.
        super.onPause()
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Immersive flags are restored every time the screen comes back.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN
            )

        if (Globales.esSAM4S()) {
            // Preferences are read again, since another screen may have changed them.
            actualizarTecladoFisicoDesdePreferencias() // Recargar config de teclado físico
            actualizarTecladoVirtualDesdePreferencias() // Recargar config de teclado virtual
            // Refreshes the printer icon every time the screen comes back.
            queState()
            // Registers the scan listener that feeds handlerKey.
            configurarEscuchaTecladoFisico()
        }
    }

    /**
     * Consulta el estado de la impresora y actualiza el icono.
     */
    private fun queState(): Int {
        // On non-SAM4S devices the stored value is returned, -1 unless changed, and the icon is
        // left as it is.
        if (Globales.esSAM4S()) {
            printStatus = PtUtil.quePrinterState()
            showState()
        }
        return printStatus
    }

    /**
     * Muestra el icono de impresora según [printStatus]; solo el estado 0 la muestra disponible.
     */
    private fun showState() {
        // -2 and -1 (not queried or unavailable), 1 to 3, and any other value all show the
        // disabled icon; only 0 shows the normal one.
        when (printStatus) {
            -2, -1 -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            0 -> iconoImpresora.setImageResource(R.drawable.ic_print_white_24)
            1, 2, 3 -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            else -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On non-SAM4S devices, back and delete key-downs are consumed here; the letter keys are
        // handled on release in onKeyUp.
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    return true // Bloquear
                }
                KeyEvent.KEYCODE_DEL -> { // Backspace físico
                    return true // Bloquear
                }
            }
        }

        // Everything else, and every key on SAM4S, goes to the default handling.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Actualiza el diálogo PIN admin con el contenido de [pinIngresado]
     * mostrando brevemente el último dígito.
     */
    private fun actualizarPinDisplay() {
        // Writes the PIN to the display field as spaced asterisks padded with underscores, and
        // fills the four circles, showing the newest digit briefly.
        val stringBuilder = StringBuilder()

        for (i in pinIngresado.indices) {
            stringBuilder.append("*")
            stringBuilder.append(" ")
        }

        // Asteriscos separados por espacios
        var pinVisual = stringBuilder.toString().trim()

        // Rellenar con _ hasta 11 caracteres
        while (pinVisual.length < 11) {
            // Example: with "12" the builder gives "* * ", trim makes "* *" (3 characters), and
            // the loop pads it to "* *________" of 11 characters. Four digits give "* * * *" plus
            // four underscores.
            pinVisual += "_"
        }

        // Null-safe because the PIN dialog may already be gone.
        currentDialogPinInfo?.etPinDisplay?.setText(pinVisual)

        // Actualizar círculos con efecto de último dígito
        currentDialogPinInfo?.pinCircles?.forEachIndexed { i, circle ->
            if (i < pinIngresado.length) {
                // Filled circles mark the typed positions.
                circle.setBackgroundResource(R.drawable.pin_circle_filled) // Llenar círculo

                // Si es el último dígito, mostrar el número
                if (i == pinIngresado.length - 1) {
                    // The newest digit shows as itself for 500 ms.
                    circle.text = pinIngresado[i].toString()

                    // Después de 500ms, ocultar con *
                    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                        // The length check skips masking when the PIN has since been shortened
                        // below this position.
                        if (i < pinIngresado.length) circle.text = "*"
                    }, 500)
                } else {
                    // Dígitos anteriores siempre con *
                    circle.text = "*"
                }
            } else {
                // Untyped positions are drawn empty with no text.
                circle.setBackgroundResource(R.drawable.pin_circle_empty) // Borde vacío
                circle.text = ""
            }
        }
    }

    /**
     * Solicita el PIN de administrador (abre el diálogo).
     */
    private fun solicitarPinAdmin(
        titulo: String = "PIN Administrador",
        onSuccess: () -> Unit
    ) {
        // Opens the PIN dialog unless one is already open; onSuccess runs only after a correct
        // PIN.
        if (dialogoPinAbierto) return
        mostrarDialogoValidarPin(titulo, onSuccess)
    }

    /**
     * Muestra el diálogo PIN administrador.
     */
    private fun mostrarDialogoValidarPin(titulo: String, onSuccess: () -> Unit) {
        // The open flag is set first, so handleKeyPress routes keys to the PIN branch.
        dialogoPinAbierto = true
        pinIngresado = ""
        dialogButtonFocus = 0
        // Replaces any callback left from an earlier PIN dialog.
        accionPendiente = onSuccess

        val dialogView = layoutInflater.inflate(R.layout.dialog_pin_admin, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTituloPin)
        val tvMensaje = dialogView.findViewById<TextView>(R.id.tvMensajePin)
        val etPinDisplay = dialogView.findViewById<NoKeyboardEditText>(R.id.etPinDisplay)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptarPin)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelarPin)
        // Obtener los 4 círculos
        val pinCircles = listOf(
            dialogView.findViewById<TextView>(R.id.pinCircle1),
            dialogView.findViewById<TextView>(R.id.pinCircle2),
            dialogView.findViewById<TextView>(R.id.pinCircle3),
            dialogView.findViewById<TextView>(R.id.pinCircle4)
        )

        // Configurar textos
        tvTitulo.text = titulo
        tvMensaje.text = getString(R.string.ingrese_pin_cajero)
        // The display field is made focusable so the show listener can request focus on it.
        etPinDisplay.isFocusable = true
        etPinDisplay.isFocusableInTouchMode = true

        // Not cancelable, so back and outside taps do not close it.
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // --- LÓGICA DE NAVEGACIÓN ---
        val onNavigate: (String) -> Unit = { dir ->
            manejarNavegacionPin(dialog, pinCircles, etPinDisplay, btnAceptar, btnCancelar, dir)
        }
        // Painter for the two PIN buttons, stored in the holder next to the action callback.
        val onFocusChange: (Int) -> Unit = { newIndex ->
            actualizarFocoBoton(btnAceptar, btnCancelar, newIndex)
        }

        // handleKeyPress reads navFunction from this holder.
        currentDialogPinInfo = DialogPinInfo(
            dialog, etPinDisplay, tvTitulo, pinCircles, btnAceptar, btnCancelar, onNavigate, onFocusChange
        )

        // Listener para botones virtuales (táctil)
        btnAceptar.setOnClickListener { onNavigate("confirmar") }
        // A tap on Cancel closes the dialog without running the pending action.
        btnCancelar.setOnClickListener { onNavigate("cancelar") }

        dialog.setOnShowListener {
            dialog.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)

            // Draws empty circles and an empty field for the freshly cleared PIN.
            actualizarDisplayPin(pinCircles, etPinDisplay)
            // Accept has focus at show time, matching dialogButtonFocus = 0 above.
            actualizarFocoBoton(btnAceptar, btnCancelar, 0)
            etPinDisplay.requestFocus()
        }

        // Clears the PIN state. accionPendiente keeps its last callback until the next PIN dialog
        // replaces it.
        dialog.setOnDismissListener {
            dialogoPinAbierto = false
            currentDialogPinInfo = null
            pinIngresado = ""
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }

        dialog.show()
    }

    /**
     * Actualiza la UI de los botones (foco)
     */
    private fun actualizarFocoBoton(btnAceptar: MaterialButton, btnCancelar: MaterialButton, newIndex: Int) {
        // Two-button painter for the PIN dialog: 0 accents Accept, any other value accents Cancel.
        dialogButtonFocus = newIndex

        if (newIndex == 0) { // Foco en Aceptar
            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
            btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            btnAceptar.alpha = 1.0f

            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnCancelar.alpha = 1.0f
        } else { // Foco en Cancelar
            btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
            btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            btnCancelar.alpha = 1.0f

            btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
            btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
            btnAceptar.alpha = 1.0f
        }
    }

    /**
     * Actualiza la UI con efecto de último dígito.
     */
    private fun actualizarDisplayPin(pinCircles: List<TextView>, etPinDisplay: NoKeyboardEditText) {
        // Same circle update as actualizarPinDisplay, but the field gets unspaced asterisks, one
        // per digit, with no underscores.
        pinCircles.forEachIndexed { i, circle ->
            if (i < pinIngresado.length) {
                circle.setBackgroundResource(R.drawable.pin_circle_filled) // Pone el círculo relleno

                // Si es el último dígito, mostrar el número
                if (i == pinIngresado.length - 1) {
                    circle.text = pinIngresado[i].toString()

                    // Después de 500ms, ocultar con *
                    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                        if (i < pinIngresado.length) circle.text = "*"
                    }, 500)
                } else {
                    // Dígitos anteriores siempre con *
                    circle.text = "*"
                }
            } else {
                circle.setBackgroundResource(R.drawable.pin_circle_empty) // Pone el círculo vacío
                circle.text = "" // Limpia el texto
            }
        }
        // Example: three digits give "***".
        etPinDisplay.setText("*".repeat(pinIngresado.length))
    }

    /**
     * Mostrar error - círculos rojos
     */
    private fun mostrarError(pinCircles: List<TextView>, etPinDisplay: NoKeyboardEditText) {
        // Cambiar círculos a rojo temporalmente
        pinCircles.forEach { circle ->
            circle.setBackgroundResource(R.drawable.pin_circle_error) // ROJO
        }

        // Después de 500ms, limpiar PIN
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            // After the red flash, the PIN is emptied and the circles redrawn. Digits typed during
            // those 500 ms are wiped as well.
            pinIngresado = ""
            actualizarDisplayPin(pinCircles, etPinDisplay) // Vuelve a vacíos
        }, 500)
    }

    /**
     * Lógica de navegación y validación del PIN (confirmar/cancelar/foco/alternar)
     */
    private fun manejarNavegacionPin(
        dialog: AlertDialog,
        pinCircles: List<TextView>,
        etPinDisplay: NoKeyboardEditText,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        direction: String
    ) {
        // Named actions of the PIN dialog: "confirmar" checks the PIN, the two focus actions pick
        // a button, "alternar" swaps them and "cancelar" closes.
        when (direction) {
            "focoAceptar" -> {
                dialogButtonFocus = 0
                actualizarFocoBoton(btnAceptar, btnCancelar, 0)
            }
            "confirmar" -> {
                // Anything shorter than four digits is rejected without reading the stored key.
                if (pinIngresado.length == 4) {
                    // Compared as strings, so a typed "0123" matches only a stored "0123".
                    val claveAdmin = CajerosHelper.getClave(this, 1) // 1: Administradores

                    if (pinIngresado == claveAdmin) {
                        // PIN correcto
                        Toast.makeText(this, getString(R.string.pin_correcto), Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                        // The pending action runs right after dismiss is called, and only on this
                        // path.
                        accionPendiente?.invoke()
                    } else {
                        // PIN incorrecto
                        Toast.makeText(this, getString(R.string.pin_incorrecto), Toast.LENGTH_SHORT).show()
                        // A wrong PIN keeps the dialog open and clears the digits after the red
                        // flash.
                        mostrarError(pinCircles, etPinDisplay)
                    }
                } else {
                    // PIN incompleto
                    Toast.makeText(
                        this,
                        getString(R.string.ingrese_pin_completo),
                        Toast.LENGTH_SHORT
                    ).show()
                    // An incomplete PIN gets the same red flash and reset as a wrong one.
                    mostrarError(pinCircles, etPinDisplay)
                }
            }
            "cancelar" -> {
                dialog.dismiss()
            }
            "focoCancelar" -> {
                dialogButtonFocus = 1
                actualizarFocoBoton(btnAceptar, btnCancelar, 1)
            }
            "alternar" -> {
                // Example: focus 0 becomes 1, and any non-zero value becomes 0.
                dialogButtonFocus = if (dialogButtonFocus == 0) 1 else 0
                actualizarFocoBoton(btnAceptar, btnCancelar, dialogButtonFocus)
            }
        }
    }

    /**
     * Agrega un carácter al texto del diálogo de texto libre.
     */
    private fun agregarTextoQWERTY(letra: String) {
        // No length limit; each call appends and then refreshes the field.
        textoIngresado += letra
        actualizarTextoDisplay()
    }

    /**
     * Actualiza el TextView del diálogo con el contenido de [textoIngresado]
     */
    internal fun actualizarTextoDisplay() {
        // Does nothing when no footer dialog is open.
        currentDialogTextoInfo?.etTextoDisplay?.apply {
            setText(textoIngresado)
            // Keeps the cursor after the last character.
            setSelection(textoIngresado.length)  // Mover el cursor al final
        }
    }

    /**
     * Muestra el teclado virtual sobre el campo del diálogo de texto libre.
     */
    private fun showKeyboardForDialogText() {
        // Plays the key sound, then, in a runnable posted to the field, makes the field focusable
        // and opens the virtual keyboard if none is active.
        KeySoundManager.playKeySound(this)
        currentDialogTextoInfo?.etTextoDisplay?.let { etTextoDisplay ->
            etTextoDisplay.post {
                // Checked again inside the post, because a keyboard may have opened between the
                // call and the run.
                if (!VirtualKeyboardDialog.isActive()) {
                    // Mantener el foco en el EditText
                    etTextoDisplay.isFocusable = true
                    etTextoDisplay.isFocusableInTouchMode = true
                    // The field gets focus so the virtual keyboard has a target.
                    etTextoDisplay.requestFocus()

                    // Evitar que el teclado se muestre solo al recibir el foco
                    etTextoDisplay.suppressNextAutoShow()

                    VirtualKeyboardDialog.showFor(etTextoDisplay) {
                        // The keyboard's callback copies the field's final text into
                        // textoIngresado.
                        textoIngresado = etTextoDisplay.text.toString()
                    }

                    Log.d("MenuLateralActivity", "VirtualKeyboardDialog mostrado para edición de pie")
                }
            }
        }
    }

    // ========= MANEJO DE TECLAS FÍSICAS =========

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Solo procesar teclas en terminales NO SAM4S
        if (Globales.esSAM4S()) {
            // SAM4S keys arrive through the scan listener, so Android key-ups go straight to the
            // default handling.
            return super.onKeyUp(keyCode, event)
        }
        
        // On other devices the letter keys go to the focus methods, Enter to executeCardAction and
        // Escape to onBackPressed; each returns true to consume the key.
        when (keyCode) {
            KeyEvent.KEYCODE_A -> { itemIzquierda(); return true }
            KeyEvent.KEYCODE_D -> { itemDerecha(); return true }
            KeyEvent.KEYCODE_W -> { itemArriba(); return true }
            KeyEvent.KEYCODE_S -> { itemAbajo(); return true }
            // Space is consumed without any action.
            KeyEvent.KEYCODE_SPACE -> return true // Espacio se consume sin acción
            KeyEvent.KEYCODE_ENTER -> {
                Log.d("MenuLateralActivity", "Tecla ENTER presionada - Ejecutando acción")
                executeCardAction()
                return true
            }
            KeyEvent.KEYCODE_ESCAPE -> { onBackPressed(); return true } // Escape para salir
        }
        // Keys not listed go to the default handling.
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Muestra un diálogo para confirmar activar/desactivar el inicio automático de la app.
     * Sincroniza el valor con SharedPreferences por defecto y el archivo personalizado para compatibilidad.
     */
    private fun mostrarDialogoAutoInicio() {
        // --- Prevención de reapertura de diálogo ---
        if (dialogoAbierto) return
        dialogoAbierto = true
        // Starts with Accept focused.
        dialogButtonFocus = 0
        // 1. Obtener el estado actual de auto-inicio desde ambos sistemas para compatibilidad
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Second preference file, kept in step with the default preferences.
        val customAppPrefs = getSharedPreferences("com.belnerel.express", Context.MODE_PRIVATE)
        // The default preferences win over the "com.belnerel.express" file. When neither has the
        // key, the value is true on SAM4S and false elsewhere.
        val autoStartEnabled = when {
            // Example: if the default preferences lack the key and the second file holds true, the
            // result is true. If neither holds it, the result is true on SAM4S and false
            // elsewhere.
            defaultPrefs.contains("auto_start_enabled") -> defaultPrefs.getBoolean("auto_start_enabled", false)
            customAppPrefs.contains("auto_start_enabled") -> customAppPrefs.getBoolean("auto_start_enabled", false)
            else -> Globales.esSAM4S() // Por defecto en SAM4S se marca; en otros, no
        }
        // Sincronizar si no existe en default pero sí en custom
        if (!defaultPrefs.contains("auto_start_enabled") && customAppPrefs.contains("auto_start_enabled")) {
            // Copies the value into the default preferences when only the second file has it, so
            // later reads find it there first.
            defaultPrefs.edit().putBoolean("auto_start_enabled", autoStartEnabled).apply()
        }
        // 2. Inflar el layout SOLO para el contenido del diálogo
        val dialogView: View = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)
        tvTitulo.text = getString(R.string.settings_auto_start_title)
        // The question offers the opposite of the current state, and Accept applies that opposite.
        tvMessage.text = if (autoStartEnabled) {
            getString(R.string.settings_auto_start_disable_confirm)
        } else {
            getString(R.string.settings_auto_start_enable_confirm)
        }
        // 3. Crear el dialog usando SOLO esa vista
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()
        // 4. Lógica de navegación del diálogo
        fun actualizarFocoBoton(foco: Int) {
            // Stores the focus, then paints: 0 accents Accept, anything else accents Cancel.
            dialogButtonFocus = foco
            if (foco == 0) {
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                btnAceptar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                btnAceptar.alpha = 1.0f
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnCancelar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
                btnCancelar.alpha = 1.0f
            } else {
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.accent)
                btnCancelar.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                btnCancelar.alpha = 1.0f
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.color_gris_background)
                btnAceptar.setTextColor(ContextCompat.getColor(this, R.color.primaryText))
                btnAceptar.alpha = 1.0f
            }
        }
        // Función para manejar la navegación del diálogo
        fun manejarNavegacionDialogo(accion: String) {
            // Up and down are not handled; left and right move between the two buttons.
            when (accion) {
                "moverIzquierda" -> if (dialogButtonFocus == 0) {
                    dialogButtonFocus = 1
                    actualizarFocoBoton(1)
                }
                "moverDerecha" -> if (dialogButtonFocus == 1) {
                    dialogButtonFocus = 0
                    actualizarFocoBoton(0)
                }
                "aceptar" -> {
                    // Written to both files, so readers of either file agree.
                    val newValue = !autoStartEnabled
                    defaultPrefs.edit().putBoolean("auto_start_enabled", newValue).apply()
                    customAppPrefs.edit().putBoolean("auto_start_enabled", newValue).apply()
                    val message = if (newValue) {
                        getString(R.string.settings_auto_start_enabled_msg)
                    } else {
                        getString(R.string.settings_auto_start_disabled_msg)
                    }
                    // The toast reports the state now stored.
                    Toast.makeText(this@MenuLateralActivity, message, Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                }
                "cancelar" -> dialog.dismiss()
                "focoAceptar" -> {
                    dialogButtonFocus = 0
                    actualizarFocoBoton(0)
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 1
                    actualizarFocoBoton(1)
                }
            }
        }
        // Guardar referencia al diálogo actual
        currentDialogInfo = DialogInfo(
            dialog = dialog,
            btnAceptar = btnAceptar,
            btnCancelar = btnCancelar,
            navFunction = { accion -> manejarNavegacionDialogo(accion) },
            updateButtonFocus = ::actualizarFocoBoton
        )
        // Taps run the same actions as the keys.
        btnAceptar.setOnClickListener { manejarNavegacionDialogo("aceptar") }
        btnCancelar.setOnClickListener { manejarNavegacionDialogo("cancelar") }
        dialog.setOnShowListener {
            dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            actualizarFocoBoton(dialogButtonFocus)
        }
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // Clears the recently-closed flag 300 ms after dismissal.
            Handler(Looper.getMainLooper()).postDelayed({ dialogoRecienCerrado = false }, 300)
        }
        dialog.show()
    }

    /**
     * Printer intensity dialog with five levels, 0 to 4. Focus values 0 to 4 highlight a level, 5
     * Accept and 6 Cancel, and currentPanel tracks the area: 0 levels, 1 Accept, 2 Cancel.
     */
    private fun mostrarDialogoIntensidadImpresion() {
        if (dialogoAbierto) return
        if (!Globales.esSAM4S()) {
            return
        }
        dialogoAbierto = true
        dialogButtonFocus = 0
        // A local var captured by the closures below, so each action reads the latest panel.
        var currentPanel = 0 // 0 = paneles, 1 = botones, 2 = cancelar - siempre empezar por los paneles
        
        val sharedPreferences = getSharedPreferences("com.belnerel.express_preferences", MODE_PRIVATE)
        // An absent key reads as level 1.
        val intensidadActualInt = sharedPreferences.getInt("printer_intensity", 1)
        
        // Acceder a la vista usando la forma correcta
        val dialogView = layoutInflater.inflate(R.layout.dialogo_intensidad_impresion, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)
        
        // Referencias a los RadioButton
        val rbIntensidad0 = dialogView.findViewById<RadioButton>(R.id.rbIntensidad0)
        val rbIntensidad1 = dialogView.findViewById<RadioButton>(R.id.rbIntensidad1)
        val rbIntensidad2 = dialogView.findViewById<RadioButton>(R.id.rbIntensidad2)
        val rbIntensidad3 = dialogView.findViewById<RadioButton>(R.id.rbIntensidad3)
        val rbIntensidad4 = dialogView.findViewById<RadioButton>(R.id.rbIntensidad4)
        
        // Referencias a los contenedores de los RadioButton
        val radioContainer0 = dialogView.findViewById<LinearLayout>(R.id.radioContainer0)
        val radioContainer1 = dialogView.findViewById<LinearLayout>(R.id.radioContainer1)
        val radioContainer2 = dialogView.findViewById<LinearLayout>(R.id.radioContainer2)
        val radioContainer3 = dialogView.findViewById<LinearLayout>(R.id.radioContainer3)
        val radioContainer4 = dialogView.findViewById<LinearLayout>(R.id.radioContainer4)
        
        // Seleccionar el nivel actual según el valor guardado
        when (intensidadActualInt) {
            // A stored value outside 0 to 4 leaves every radio unchecked.
            0 -> rbIntensidad0.isChecked = true
            1 -> rbIntensidad1.isChecked = true
            2 -> rbIntensidad2.isChecked = true
            3 -> rbIntensidad3.isChecked = true
            4 -> rbIntensidad4.isChecked = true
        }
        
        // Built after the radios are set, so the starting level is already checked when the dialog
        // shows.
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()
            
        // Implementar comportamiento de exclusión mutua
        rbIntensidad0.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Checking one radio unchecks the other four by hand. The nested listener calls
                // that this causes receive false and do nothing.
                rbIntensidad1.isChecked = false
                rbIntensidad2.isChecked = false
                rbIntensidad3.isChecked = false
                rbIntensidad4.isChecked = false
            }
        }
        
        rbIntensidad1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbIntensidad0.isChecked = false
                rbIntensidad2.isChecked = false
                rbIntensidad3.isChecked = false
                rbIntensidad4.isChecked = false
            }
        }
        
        rbIntensidad2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbIntensidad0.isChecked = false
                rbIntensidad1.isChecked = false
                rbIntensidad3.isChecked = false
                rbIntensidad4.isChecked = false
            }
        }
        
        rbIntensidad3.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbIntensidad0.isChecked = false
                rbIntensidad1.isChecked = false
                rbIntensidad2.isChecked = false
                rbIntensidad4.isChecked = false
            }
        }
        
        rbIntensidad4.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbIntensidad0.isChecked = false
                rbIntensidad1.isChecked = false
                rbIntensidad2.isChecked = false
                rbIntensidad3.isChecked = false
            }
        }
        
        // Función local para resaltar contenedores y botones según el foco
        fun actualizarFocoElementos(foco: Int) {
            // Dims all five rows and both buttons to alpha 0.7 with the plain style, then raises
            // the focused one: 0 to 4 a level row, 5 Accept, 6 Cancel.
            dialogButtonFocus = foco
            // Desactivar visualmente todos los contenedores de RadioButton
            listOf(radioContainer0, radioContainer1, radioContainer2, radioContainer3, radioContainer4).forEach { container ->
                container.apply {
                    isActivated = false
                    alpha = 0.7f
                }
            }
            
            // Desactivar visualmente todos los botones
            listOf(btnAceptar, btnCancelar).forEach { button ->
                button.apply {
                    isActivated = false
                    setBackgroundTintList(ContextCompat.getColorStateList(this@MenuLateralActivity, R.color.color_gris_background))
                    setTextColor(ContextCompat.getColor(this@MenuLateralActivity, R.color.primaryText))
                    alpha = 0.7f
                }
            }
            
            // Activar visualmente según el panel actual
            when (dialogButtonFocus) {
                0 -> {
                    // Activar visualmente el radioContainer0 y deshabilitar el resto
                    radioContainer0.apply {
                        isActivated = true
                        alpha = 1.0f
                    }
                }
                1 -> {
                    // Activar visualmente el radioContainer1 y deshabilitar el resto
                    radioContainer1.apply {
                        isActivated = true
                        alpha = 1.0f
                    }
                                     btnAceptar.apply {
                         setBackgroundTintList(ContextCompat.getColorStateList(this@MenuLateralActivity, R.color.color_gris_background))
                         setTextColor(ContextCompat.getColor(this@MenuLateralActivity, R.color.primaryText))
                     }
                }
                2 -> {
                    // Activar visualmente el radioContainer2 y deshabilitar el resto
                    radioContainer2.apply {
                        isActivated = true
                        alpha = 1.0f
                    }
                }
                3 -> {
                    // Activar visualmente el radioContainer3 y deshabilitar el resto
                    radioContainer3.apply {
                        isActivated = true
                        alpha = 1.0f
                    }
                }
                4 -> {
                    // Activar visualmente el radioContainer4 y deshabilitar el resto
                    radioContainer4.apply {
                        isActivated = true
                        alpha = 1.0f
                    }
                }
                // Accept is accented and fully opaque; the other elements stay dimmed.
                5 -> {
                    // Activar visualmente el botón Aceptar y deshabilitar el resto
                    btnAceptar.apply {
                        isActivated = true
                        backgroundTintList = ContextCompat.getColorStateList(this@MenuLateralActivity, R.color.accent)
                        setTextColor(ContextCompat.getColor(this@MenuLateralActivity, android.R.color.white))
                        alpha = 1.0f
                    }
                }
                // Cancel is accented and fully opaque; the other elements stay dimmed.
                6 -> {
                    // Activar visualmente el botón Cancelar y deshabilitar el resto
                    btnCancelar.apply {
                        isActivated = true
                        backgroundTintList = ContextCompat.getColorStateList(this@MenuLateralActivity, R.color.accent)
                        setTextColor(ContextCompat.getColor(this@MenuLateralActivity, android.R.color.white))
                        alpha = 1.0f
                    }
                }
            }
        }
        
        // Función local para manejar la navegación dentro del diálogo
        fun manejarNavegacionIntensidad(accion: String) {
            // Actions of the intensity dialog. In the level area up does nothing and down jumps to
            // Accept. From Accept, up returns to the saved level, and left and right move between
            // Accept and Cancel.
            when (accion) {
                "moverArriba" -> {
                    when (currentPanel) {
                        0 -> {
                            // Estamos en el panel de nivel - no pasar al inicio (mantener)
                            // No se puede salir hacia arriba
                        }
                        1 -> {
                            // Estamos en botones - pasar al panel de nivel (mantener) y activarlo
                            currentPanel = 0
                            // Returns to the level loaded at open, not to the last one checked.
                            dialogButtonFocus = intensidadActualInt // Mantener la intensidad actual
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        2 -> {
                            // Estamos en botón cancelar - mover a aceptar
                            dialogButtonFocus = 5
                            currentPanel = 1
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "moverAbajo" -> {
                    when (currentPanel) {
                        0 -> {
                            // Estamos en el panel de nivel - pasar a botones (Aceptar)
                            currentPanel = 1
                            // Down from the level area always lands on Accept.
                            dialogButtonFocus = 5 // Empezar en Aceptar
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        1 -> {
                            // Estamos en botones - no se puede bajar más
                            // No se puede salir hacia abajo
                        }
                        2 -> {
                            // Estamos en botón cancelar - no se puede bajar más
                            // No se puede salir hacia abajo
                        }
                    }
                }
                "moverIzquierda" -> {
                    when (currentPanel) {
                        0 -> {
                            // Estamos en el panel de nivel - no se puede mover izquierda
                        }
                        1 -> {
                            // Estamos en botones - mover a cancelar
                            dialogButtonFocus = 6
                            currentPanel = 2
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        2 -> {
                            // Estamos en cancelar - mover a aceptar
                            dialogButtonFocus = 5
                            currentPanel = 1
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "moverDerecha" -> {
                    when (currentPanel) {
                        0 -> {
                            // Estamos en el panel de nivel - no se puede mover derecha
                        }
                        1 -> {
                            // Estamos en botones - mover a aceptar
                            dialogButtonFocus = 5
                            currentPanel = 1
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                        2 -> {
                            // Estamos en cancelar - mover a aceptar
                            dialogButtonFocus = 5
                            currentPanel = 1
                            actualizarFocoElementos(dialogButtonFocus)
                        }
                    }
                }
                "cambiarNivel" -> {
                    // Solo cambiar intensidad si estamos en el panel de nivel
                    if (currentPanel == 0) {
                        // Checks the radio of the highlighted row; only effective in the level
                        // area.
                        when (dialogButtonFocus) {
                            0 -> {
                                rbIntensidad0.isChecked = true
                            }
                            1 -> {
                                rbIntensidad1.isChecked = true
                            }
                            2 -> {
                                rbIntensidad2.isChecked = true
                            }
                            3 -> {
                                rbIntensidad3.isChecked = true
                            }
                            4 -> {
                                rbIntensidad4.isChecked = true
                            }
                        }
                    }
                }
                "focoAceptar" -> {
                    dialogButtonFocus = 5
                    currentPanel = 1
                    actualizarFocoElementos(dialogButtonFocus)
                }
                "focoCancelar" -> {
                    dialogButtonFocus = 6
                    currentPanel = 2
                    actualizarFocoElementos(dialogButtonFocus)
                }
                "seleccionar" -> {
                    // handleKeyPress sends this for "09": in the level area it checks the
                    // highlighted level, on Accept it saves, on Cancel it closes.
                    when (currentPanel) {
                        0 -> manejarNavegacionIntensidad("cambiarNivel")
                        1 -> manejarNavegacionIntensidad("confirmar")
                        2 -> dialog.dismiss()
                    }
                }
                "cancelar" -> dialog.dismiss()
                "confirmar" -> {
                    // Si no hay manejadores específicos, significa que el usuario presionó Enter
                    // en un botón (aceptar o cancelar) o intentó activar el botón activo
                    aceptarIntensidadImpresion(
                        rbIntensidad0, rbIntensidad1, rbIntensidad2, rbIntensidad3, rbIntensidad4,
                        intensidadActualInt, sharedPreferences, dialog, currentPanel,
                        radioContainer0, radioContainer1, radioContainer2, radioContainer3, radioContainer4,
                        btnAceptar, btnCancelar, "aceptar"
                    )
                }
            }
        }
        
        // Guardar referencia al diálogo actual
        currentDialogInfo = DialogInfo(
            dialog = dialog,
            btnAceptar = btnAceptar,
            btnCancelar = btnCancelar,
            navFunction = { accion -> manejarNavegacionIntensidad(accion) },
            updateButtonFocus = ::actualizarFocoElementos
        )
        
        // A tap on Accept saves whichever radio is checked, regardless of the key focus.
        btnAceptar.setOnClickListener { 
            aceptarIntensidadImpresion(
                rbIntensidad0, rbIntensidad1, rbIntensidad2, rbIntensidad3, rbIntensidad4,
                intensidadActualInt, sharedPreferences, dialog, currentPanel,
                radioContainer0, radioContainer1, radioContainer2, radioContainer3, radioContainer4,
                btnAceptar, btnCancelar, "aceptar"
            ) 
        }
        // Cancel only closes; nothing is saved.
        btnCancelar.setOnClickListener { 
            cancelarIntensidadImpresion(
                rbIntensidad0, rbIntensidad1, rbIntensidad2, rbIntensidad3, rbIntensidad4,
                intensidadActualInt, sharedPreferences, dialog, currentPanel,
                radioContainer0, radioContainer1, radioContainer2, radioContainer3, radioContainer4,
                btnAceptar, btnCancelar, "cancelar"
            ) 
        }
        
        dialog.setOnShowListener {
            dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            
            // Configurar el ancho del diálogo usando el 95% del ancho de la pantalla
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            // Example: on an 800 px wide screen the dialog is 760 px wide.
            val dialogWidth = (screenWidth * 0.95).toInt()
            
            // Obtener la ventana del diálogo y establecer el ancho personalizado
            dialog.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            
            // Fondo transparente para la ventana del diálogo
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            
            // Inicializar el estado de los elementos - siempre empezar por los paneles (currentPanel = 0)
            currentPanel = 0
            // Establecer la intensidad actual como seleccionada cuando se abre el diálogo
            dialogButtonFocus = intensidadActualInt // Mantener el nivel actual
            // Starts in the level area with the saved level highlighted.
            actualizarFocoElementos(intensidadActualInt)
        }
        
        // Clears the open flags and the holder, then clears dialogoRecienCerrado 300 ms later.
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true
            currentDialogInfo = null
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            Handler(Looper.getMainLooper()).postDelayed({ dialogoRecienCerrado = false }, 300)
        }
        
        // Shows the dialog; the width, background and starting focus are applied in the show
        // listener above.
        dialog.show()
    }

    
    /**
     * Saves the checked level, if it differs from the one loaded at open, and sends it to
     * PrinterSAM4S, then closes. Of the arguments, only the radios, the saved level, the
     * preferences and the dialog are read.
     */
    private fun aceptarIntensidadImpresion(
        rbIntensidad0: RadioButton,
        rbIntensidad1: RadioButton,
        rbIntensidad2: RadioButton,
        rbIntensidad3: RadioButton,
        rbIntensidad4: RadioButton,
        intensidadActualInt: Int,
        sharedPreferences: SharedPreferences,
        dialog: AlertDialog,
        currentPanel: Int,
        radioContainer0: LinearLayout,
        radioContainer1: LinearLayout,
        radioContainer2: LinearLayout,
        radioContainer3: LinearLayout,
        radioContainer4: LinearLayout,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        source: String
    ) {
        // The first checked radio wins; with none checked, the level is 1.
        val nuevoNivelInt: Int = when {
            rbIntensidad0.isChecked -> 0
            rbIntensidad1.isChecked -> 1
            rbIntensidad2.isChecked -> 2
            rbIntensidad3.isChecked -> 3
            rbIntensidad4.isChecked -> 4
            else -> 1 // Valor por defecto
        }
        // Example: with 1 saved and radio 3 checked, it writes 3 and calls setDarknessLevel(3).
        // Choosing 1 again writes nothing and only closes the dialog.
        if (nuevoNivelInt != intensidadActualInt) {
            // Guardar el nuevo nivel como valor int
            sharedPreferences.edit().putInt("printer_intensity", nuevoNivelInt).apply()
            // Aplicar la nueva intensidad a la impresora SAM4S
            val resultado = com.belnerel.express.registradora.PrinterSAM4S.setDarknessLevel(nuevoNivelInt)
            // The toast reports the boolean result of the printer call; the preference has been
            // written either way.
            if (resultado) {
                Toast.makeText(this, "Nivel de intensidad cambiado correctamente (nivel $nuevoNivelInt)", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Error al aplicar el nuevo nivel de intensidad (nivel $nuevoNivelInt)", Toast.LENGTH_SHORT).show()
            }
        }
        // Closes in every case, changed or not.
        dialog.dismiss()
    }

    
    /**
     * Closes the intensity dialog; none of the other arguments are read.
     */
    private fun cancelarIntensidadImpresion(
        rbIntensidad0: RadioButton,
        rbIntensidad1: RadioButton,
        rbIntensidad2: RadioButton,
        rbIntensidad3: RadioButton,
        rbIntensidad4: RadioButton,
        intensidadActualInt: Int,
        sharedPreferences: SharedPreferences,
        dialog: AlertDialog,
        currentPanel: Int,
        radioContainer0: LinearLayout,
        radioContainer1: LinearLayout,
        radioContainer2: LinearLayout,
        radioContainer3: LinearLayout,
        radioContainer4: LinearLayout,
        btnAceptar: MaterialButton,
        btnCancelar: MaterialButton,
        source: String
    ) {
        dialog.dismiss()
    }

    
    // Función para actualizar el foco visual de los elementos de botón en el diálogo
    private fun actualizarFocoElementos(
        activity: MenuLateralActivity,
        llModo: LinearLayout,
        llTipo: LinearLayout, 
        llFactura: LinearLayout,
        llTecladoVirtual: LinearLayout,
        llIntensidad: LinearLayout,
        btnCancelar: MaterialButton,
        btnAceptar: MaterialButton,
        dialogButtonFocus: Int
    ) {
        // Repaints a five-row option dialog plus two buttons. Rows 0 to 4 get the selection
        // colour, 5 accents Cancel and 6 accents Accept, the reverse of the button numbers used by
        // the intensity dialog above.
        activity.dialogButtonFocus = dialogButtonFocus
        // Read once and reused for whichever row has focus.
        val selectionBackgroundColor = ContextCompat.getColor(activity, R.color.selection_background)
        
        // Establecer color de fondo para los LinearLayouts de cada opción
        llModo.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        llTipo.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        llFactura.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        llTecladoVirtual.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        llIntensidad.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        
        // Reset estilos de botones
        btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.color_gris_background)
        btnCancelar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
        btnCancelar.alpha = 1.0f
        
        btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.color_gris_background)
        btnAceptar.setTextColor(ContextCompat.getColor(activity, R.color.primaryText))
        btnAceptar.alpha = 1.0f
        
        // Aplicar efecto de foco según el elemento seleccionado
        when(activity.dialogButtonFocus) {
            0 -> {
                llModo.setBackgroundColor(selectionBackgroundColor)
            }
            1 -> {
                llTipo.setBackgroundColor(selectionBackgroundColor)
            }
            2 -> {
                llFactura.setBackgroundColor(selectionBackgroundColor)
            }
            3 -> {
                llTecladoVirtual.setBackgroundColor(selectionBackgroundColor)
            }
            4 -> {
                llIntensidad.setBackgroundColor(selectionBackgroundColor)
            }
            5 -> { // Botón Cancelar
                btnCancelar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
                btnCancelar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                btnCancelar.alpha = 1.0f
            }
            6 -> { // Botón Aceptar
                btnAceptar.backgroundTintList = ContextCompat.getColorStateList(activity, R.color.accent)
                btnAceptar.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                btnAceptar.alpha = 1.0f
            }
        }
    }

    
    // Función para manejar las acciones de navegación en el diálogo de intensidad de impresión.
    // currentPanel: 0 = panel de opciones, 1 = panel de botones
    private fun manejarNavegacionDialogo(
        rbConc0: RadioButton,
        rbConc1: RadioButton,
        rbConc2: RadioButton,
        rbConc3: RadioButton,
        rbConc4: RadioButton,
        intensidadActual: Int,
        preferences: SharedPreferences,
        dialog: AlertDialog,
        currentPanel: Ref.IntRef,
        llModo: LinearLayout,
        llTipo: LinearLayout,
        llFactura: LinearLayout,
        llTecladoVirtual: LinearLayout,
        llIntensidad: LinearLayout,
        btnCancelar: MaterialButton,
        btnAceptar: MaterialButton,
        action: String
    ) {
        // Acciones según el tipo de navegación
        when (action) {
            "moverArriba" -> {
                // Up in the option area moves one row up, stopping at 0; in the button area it
                // moves to Accept (6).
                when (currentPanel.element) {
                    0 -> if (dialogButtonFocus in 1..4) {
                        dialogButtonFocus = dialogButtonFocus - 1
                        actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, dialogButtonFocus)
                    }
                    1 -> {
                        dialogButtonFocus = 6
                        actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, 6)
                    }
                }
            }
            "moverAbajo" -> {
                when (currentPanel.element) {
                    // Down in the option area moves one row down, stopping at 4; in the button
                    // area it moves to Cancel (5).
                    0 -> if (dialogButtonFocus in 0..3) {
                        dialogButtonFocus = dialogButtonFocus + 1
                        actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, dialogButtonFocus)
                    }
                    1 -> {
                        dialogButtonFocus = 5
                        actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, 5)
                    }
                }
            }
            "moverIzquierda" -> {
                when (currentPanel.element) {
                    // Panel de opciones: marcar la opción con foco
                    0 -> {
                        // In the option area, left checks the highlighted row's radio without
                        // moving the focus.
                        when (dialogButtonFocus) {
                            0 -> rbConc0.isChecked = true
                            1 -> rbConc1.isChecked = true
                            2 -> rbConc2.isChecked = true
                            3 -> rbConc3.isChecked = true
                            4 -> rbConc4.isChecked = true
                        }
                    }
                    // Panel de botones: volver al panel de opciones
                    1 -> {
                        // Leaving the button area returns to the row of intensidadActual.
                        // currentPanel is a shared IntRef, so the caller sees the change.
                        currentPanel.element = 0
                        dialogButtonFocus = intensidadActual
                        actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, intensidadActual)
                    }
                }
            }
            "moverDerecha" -> {
                // Desde el panel de opciones se pasa al botón Cancelar
                if (currentPanel.element == 0) {
                    // Right from the option area enters the button area at Cancel (5).
                    currentPanel.element = 1
                    dialogButtonFocus = 5
                    actualizarFocoElementos(this, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, 5)
                }
            }
            "seleccionar" -> {
                // In the option area this checks the highlighted row; in the button area it runs
                // the focused button.
                when (currentPanel.element) {
                    0 -> {
                        when (dialogButtonFocus) {
                            0 -> rbConc0.isChecked = true
                            1 -> rbConc1.isChecked = true
                            2 -> rbConc2.isChecked = true
                            3 -> rbConc3.isChecked = true
                            4 -> rbConc4.isChecked = true
                        }
                    }
                    
                    // Ejecutar la acción del botón con foco
                    1 -> {
                        when (dialogButtonFocus) {
                            // Runs the focused button through this same method: 5 cancels and 6
                            // accepts.
                            5 -> manejarNavegacionDialogo(rbConc0, rbConc1, rbConc2, rbConc3, rbConc4, intensidadActual, preferences, dialog, currentPanel, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, "cancelar")
                            6 -> manejarNavegacionDialogo(rbConc0, rbConc1, rbConc2, rbConc3, rbConc4, intensidadActual, preferences, dialog, currentPanel, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, "aceptar")
                        }
                    }
                }
            }
            "aceptar" -> {
                // With no radio checked, intensidadActual is kept.
                val nivel = when {
                    rbConc0.isChecked -> 0
                    rbConc1.isChecked -> 1
                    rbConc2.isChecked -> 2
                    rbConc3.isChecked -> 3
                    rbConc4.isChecked -> 4
                    else -> intensidadActual
                }
                
                // Guardar la selección
                preferences.edit().putInt("printer_intensity", nivel).apply()
                
                // Aplicar directamente en la impresora si estamos en un dispositivo SAM4S
                if (Globales.esSAM4S()) {
                    // Printer failures are only logged; the preference is already saved and the
                    // toast still appears.
                    try {
                        PtUtil.setPrinterConcentration(nivel)
                    } catch (e: Exception) {
                        Log.e("MenuLateralActivity", "Error al establecer intensidad de impresión: ${e.message}")
                    }
                }
                // The toast reports the level written to preferences, whether or not the printer
                // call succeeded.
                Toast.makeText(this, "Intensidad de impresión establecida en nivel $nivel", Toast.LENGTH_LONG).show()
                
                // Cerrar el diálogo después de aceptar
                dialog.dismiss()
            }
            "cancelar" -> {
                // Simplemente cerrar el diálogo
                dialog.dismiss()
            }
        }
    }

    
    /**
     * Clase para almacenar información sobre un diálogo abierto
     */
    private data class DialogInfo(
        val dialog: AlertDialog,
        val btnAceptar: MaterialButton,
        val btnCancelar: MaterialButton,
        val navFunction: (String) -> Unit,
        val updateButtonFocus: (Int) -> Unit,
        val dialogType: String = "standard"
    )

    
    // Acción del botón Aceptar del diálogo de intensidad de impresión
    private fun onAceptarClick(
        rbConc0: RadioButton,
        rbConc1: RadioButton,
        rbConc2: RadioButton,
        rbConc3: RadioButton,
        rbConc4: RadioButton,
        intensidadActual: Int,
        preferences: SharedPreferences,
        dialog: AlertDialog,
        currentPanel: Ref.IntRef,
        llModo: LinearLayout,
        llTipo: LinearLayout,
        llFactura: LinearLayout,
        llTecladoVirtual: LinearLayout,
        llIntensidad: LinearLayout,
        btnCancelar: MaterialButton,
        btnAceptar: MaterialButton,
        view: View
    ) {
        /**
         * Forwards a tap on Accept as the "aceptar" action.
         */
        manejarNavegacionDialogo(rbConc0, rbConc1, rbConc2, rbConc3, rbConc4, intensidadActual, preferences, dialog, currentPanel, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, "aceptar")
    }

    
    // Acción del botón Cancelar del diálogo de intensidad de impresión
    private fun onCancelarClick(
        rbConc0: RadioButton,
        rbConc1: RadioButton,
        rbConc2: RadioButton,
        rbConc3: RadioButton,
        rbConc4: RadioButton,
        intensidadActual: Int,
        preferences: SharedPreferences,
        dialog: AlertDialog,
        currentPanel: Ref.IntRef,
        llModo: LinearLayout,
        llTipo: LinearLayout,
        llFactura: LinearLayout,
        llTecladoVirtual: LinearLayout,
        llIntensidad: LinearLayout,
        btnCancelar: MaterialButton,
        btnAceptar: MaterialButton,
        view: View
    ) {
        // Forwards a tap on Cancel as the "cancelar" action.
        manejarNavegacionDialogo(rbConc0, rbConc1, rbConc2, rbConc3, rbConc4, intensidadActual, preferences, dialog, currentPanel, llModo, llTipo, llFactura, llTecladoVirtual, llIntensidad, btnCancelar, btnAceptar, "cancelar")
    }

    // Clase de datos para contener información del dialog de PIN
    private data class DialogPinInfo(
        val dialog: AlertDialog,
        val etPinDisplay: com.belnerel.express.componentes.NoKeyboardEditText,
        val tvTitulo: TextView,
        val pinCircles: List<TextView>,
        val btnAceptar: com.google.android.material.button.MaterialButton,
        val btnCancelar: com.google.android.material.button.MaterialButton,
        val navFunction: (String) -> Unit,
        val updateButtonFocus: (Int) -> Unit
    )

    // Clase de datos para contener información del dialog de Texto
    private data class DialogTextoInfo(
        val dialog: AlertDialog,
        val etTextoDisplay: com.belnerel.express.componentes.NoKeyboardEditText,
        val tvTitulo: TextView,
        val btnAceptar: com.google.android.material.button.MaterialButton,
        val btnCancelar: com.google.android.material.button.MaterialButton,
        val navFunction: (String) -> Unit,
        val updateButtonFocus: (Int) -> Unit
    )
}

/**
 * Forwards Android key events on the virtual-keyboard dialog to the companion's onKeyDialogo,
 * holding every view that function needs.
 */
private class DialogKeyListener(
    private val activity: MenuLateralActivity,
    private val dialog: AlertDialog,
    private val switchTecladoVirtual: SwitchMaterial,
    private val sharedPreferences: SharedPreferences,
    private val switchContainer: LinearLayout,
    private val btnCancelar: MaterialButton,
    private val btnAceptar: MaterialButton,
    private val tvHabilitado: TextView,
    private val tvDeshabilitado: TextView
) : DialogInterface.OnKeyListener {
    /**
     * The dialog calls this for each key-down and key-up event.
     */
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // onKeyDialogo returns true for every key, so no key event gets past this dialog.
        return MenuLateralActivity.onKeyDialogo(activity, dialog, switchTecladoVirtual, sharedPreferences, switchContainer, btnCancelar, btnAceptar, tvHabilitado, tvDeshabilitado, dialogInterface, keyCode, event)
    }
}
