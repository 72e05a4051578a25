package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.Globales
import com.belnerel.express.LoginActivity
import com.belnerel.express.R
import com.belnerel.express.network.Sincro
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MenuLateralActivity : AppCompatActivity() {
    private var currentDialogInfo: DialogInfo? = null

    private var dialogoAbierto = false
    private var dialogoSincronizandoAbierto = false
    private var dialogoRecienCerrado = false
    private var dialogButtonFocus = 0

    private lateinit var menuItems: List<MenuItemReg>
    private lateinit var menuLateralAdapter: MenuLateralAdapter
    private lateinit var subMenuAdapter: SubMenuAdapter
    private lateinit var handlerKey: Handler

    // Variables para navegación SAM4S
    private var currentFocusPanel = 0 // 0 = panel principal, 1 = subpanel

    private var currentMenuFocus = 0

    private var currentSubmenuFocus = -1 // -1 = ninguno seleccionado

    private var isSubmenuFocused = false

    // Switch de control de teclado físico
    private var tecladoFisicoHabilitado = true

    // Switch de control de teclado virtual
    private var tecladoVirtualHabilitado =
        false // Deshabilitado por defecto

    companion object {
        /**
         * This is shared by every instance of the activity. If it has not been assigned, the
         * access below throws, which the catch block turns into the error toast.
         */
        private lateinit var sincro: Sincro
    }

    private fun ejecutarSincronizacionConFeedback() {
        // Verificar si el diálogo ya está abierto
        if (dialogoSincronizandoAbierto) {
            return
        }

        dialogoSincronizandoAbierto = true

        val activity = this

        val content = layoutInflater.inflate(R.layout.dialogo_progress, null)

        val pb = content.findViewById<ProgressBar>(R.id.progressBar)
        val tvMsg = content.findViewById<TextView>(R.id.tvMensajeProgress)

        tvMsg.text = "Sincronizando datos con el servidor..."

       val  alertDialog = MaterialAlertDialogBuilder(this)
            .setView(content)
            .setCancelable(false)
            .create()

        alertDialog.setOnShowListener {
            // The dialog window gets the same system UI visibility value as the activity window.
            // It is set when the dialog shows because the dialog has its own window.
            alertDialog.window?.decorView?.systemUiVisibility = 4102
        }

        alertDialog.setOnDismissListener{
            activity.dialogoSincronizandoAbierto = false
        }
        alertDialog.show()

        // Ejecutar sincronización
        try {
            sincro.runSyncAdapterOnDemand()

            // Simular progreso
            Handler(Looper.getMainLooper()).postDelayed({
                alertDialog.dismiss()
                Toast.makeText(
                    this,
                    "✓ Sincronización completada exitosamente",
                    Toast.LENGTH_LONG
                ).show()
            }, 3000) // 3 segundos
        } catch (e: Exception) {
            Log.e("SINCRONIZACION", "Error al forzar sincronización: ${e.message}")
            alertDialog.dismiss()
            Toast.makeText(
                this,
                "✗ Error al sincronizar: ${e.message}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun showExitDialog(cerrarSesion: Boolean = false) {
        // Only one exit dialog at a time. The dismiss listener clears this flag.
        if (dialogoAbierto) {
            return
        }
        dialogoAbierto = true
        // Every new exit dialog starts on Aceptar. The on-show listener applies this highlight
        // once the views exist.
        dialogButtonFocus = 0 // 0 = Aceptar (foco inicial), 1 = Cancelar

        val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = getString(R.string.app_name)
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
            when (tecla) {
                "moverIzquierda" -> {
                    // Focus 0 is Aceptar and 1 is Cancelar, so moving left goes from Aceptar to
                    // Cancelar. At either edge the key does nothing.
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
                    val preferences = getSharedPreferences("LoginActivity", MODE_PRIVATE)
                    // commit writes synchronously, so the cleared "pass" is stored before
                    // LoginActivity starts.
                    preferences.edit().putString("pass", "").commit()

                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("prevent_auto_login_sam4s", true) // Marca especial para Sam4s
                    startActivity(intent)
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
            onNavigate = ::manejarNavegacionDialogo,
            onFocusChange = ::actualizarFocoBoton
        )

        // Touch clicks go through the same handler as physical keys, so both paths behave the
        // same.
        btnAceptar.setOnClickListener { manejarNavegacionDialogo("aceptar") }
        btnCancelar.setOnClickListener { manejarNavegacionDialogo("cancelar") }

        alertDialog.setOnShowListener {
            alertDialog.window?.decorView?.systemUiVisibility = 4102
            actualizarFocoBoton(dialogButtonFocus)
        }

        alertDialog.setOnDismissListener {
            dialogoAbierto = false
            // This stays true for 300 ms after any dismissal, whether it came from Aceptar,
            // Cancelar or outside the buttons.
            dialogoRecienCerrado = true
            // This is cleared so the stored navigation callbacks never refer to a dismissed
            // dialog.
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
        subMenuAdapter.updateSubMenuItems(subItems)

        // Si estamos en SAM4S y el foco está en subpaneles, mantener la selección actual
        if (Globales.esSAM4S()) {
            // The submenu selection is kept only while focus is on the subpanel. Otherwise nothing
            // in the new submenu is selected.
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
        // Outside SAM4S the navigation state stays at its declared defaults.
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
            showSubMenu(menuItems[0].subItems)
        }

        updatePanelOpacity()
        Log.d("MenuLateralActivity", "Estado de navegación inicializado - Panel: $currentFocusPanel, Menú: $currentMenuFocus")
    }

    /**
     * Actualiza el switch de teclado físico desde las preferencias
     */
    private fun actualizarTecladoFisicoDesdePreferencias() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // If the preference has never been set, the physical keyboard is enabled.
        tecladoFisicoHabilitado = prefs.getBoolean("sam4s_physical_keyboard_enabled", true)
    }

    /**
     * Actualiza el switch de teclado virtual desde las preferencias
     */
    private fun actualizarTecladoVirtualDesdePreferencias() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // If the preference has never been set, the virtual keyboard is disabled.
        tecladoVirtualHabilitado = prefs.getBoolean("sam4s_virtual_keyboard", false)
    }

    /**
     * Configura la escucha del teclado físico para SAM4S
     */
    private fun configurarEscuchaTecladoFisico() {
        if (!Globales.esSAM4S()) return

        // Configurar el listener para escuchar los códigos de la interfaz física
        PtUtil.setScanListener(crearScanListenerSAM4S())
    }

    /**
     * Crea el listener para procesar los eventos del teclado físico SAM4S
     */
    private fun crearScanListenerSAM4S(): ScanListener {
        return object : ScanListener {
            override fun onResult(res: Int, result: String) {
                // An empty result is skipped instead of being parsed as JSON.
                if (result.isEmpty()) return

                try {
                    // A missing "code" or "action" key also throws JSONException here. Codes from
                    // entries already parsed in that batch have been sent, and the rest of the
                    // batch is dropped.
                    val jsonArray: JSONArray = result.let { JSONArray(it) }
                    for (e in 0 until jsonArray.length()) {
                        val jsonObj: JSONObject = jsonArray.getJSONObject(e)
                        val code: Int = jsonObj.getInt("code")
                        val action: Int = jsonObj.getInt("action")

                        // Only press events (action 0) with codes 1 to 48 are forwarded, as
                        // message what 1 with the code in arg1. Any other entry is ignored.
                        if (code > 0 && code < 49 && action == 0) {
                            val msg = handlerKey.obtainMessage(1, code, 0)
                            handlerKey.sendMessage(msg)
                        }
                    }
                } catch (e: JSONException) {
                    Log.e("MenuLateralActivity", "Error parsing JSON: ${e.message}")
                }
            }
        }
    }

}
