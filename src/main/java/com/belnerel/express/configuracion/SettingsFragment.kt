/*
 * Builds the settings screen in code: onCreatePreferences creates each entry, gives most of them a
 * shared-preferences key, and adds a subset to the screen depending on device checks. Clicks on
 * navigation entries are routed by key in onPreferenceTreeClick to other activities or to
 * system-settings helpers. The footer entries open a text dialog that writes straight to the
 * default shared preferences. kioskModeManager must be created before the kiosk switch is built,
 * because that switch's summary, visibility and change handling all read from it.
 */
package com.belnerel.express.configuracion

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.Globales
import com.belnerel.express.KioskModeManager
import com.belnerel.express.LocalPOS
import com.belnerel.express.R

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Fetched when the fragment is constructed; supplies the printer names and ids and the
     * fullscreen flag used below.
     */
    var localPOS = LocalPOS.getLocalPOS()
    /**
     * Assigned at the start of onCreatePreferences and read again from the kiosk confirmation
     * dialog, so it must not be used before the screen is created.
     */
    private lateinit var kioskModeManager: KioskModeManager

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(context)

        // Inicializar KioskModeManager
        kioskModeManager = KioskModeManager(requireContext())

        // Create icons
        val print_icon = Preference(context).apply {
            // These icon-only Preference objects are never added to the screen; they only hold
            // drawables that the real entries reuse.
            icon = ContextCompat.getDrawable(context, R.drawable.ic_print_black_24dp)
        }
        val barcode_icon = Preference(context).apply {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_barcode)
        }
        val bluetooth_icon = Preference(context).apply {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_baseline_bluetooth_24)
        }
        val wifi_icon = Preference(context).apply {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_baseline_wifi_24)
        }

        val data_icon = Preference(context).apply {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_baseline_perm_data_setting_24)
        }
        val grid_icon = Preference(context).apply {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_baseline_grid_on_24_black)
        }

        // Parallel lists start with a "Ninguna" entry paired with an empty id, so each printer's
        // name and id share an index; for example, two printers give three entries, with index 0
        // meaning no printer.
        val printersList = arrayListOf("Ninguna")
        val printersId = arrayListOf("")
        for (impresora in localPOS.impresoras) {
            printersList.add(impresora.sNombre)
            printersId.add(impresora.id)
        }

        // Offline Mode
        val offline_mode = SwitchPreferenceCompat(context).apply {
            // The value stored under this key is read back in onPreferenceTreeClick to set
            // modoCAEA.
            key = "offline_mode"
            title = getString(R.string.settings_offline_mode)
            icon = ContextCompat.getDrawable(context, R.drawable.ic_baseline_sync_disabled_24)
        }

        // Printers list
        val printerlist = Preference(context).apply {
            key = "printerlist"
            title = getString(R.string.settings_printer_list_title)
            icon = print_icon.icon
        }

        // Printer Printers list
        val printerPrintersList = Preference(context).apply {
            key = "printerPrinters"
            title = getString(R.string.settings_printer_printers)
            icon = print_icon.icon
        }

        // products grid
        val products_grid = SwitchPreferenceCompat(context).apply {
            key = "products_grid"
            title = getString(R.string.use_products_grid)
            icon = grid_icon.icon
        }

        // Barcode camera
        val barcode_printer = SwitchPreferenceCompat(context).apply {
            key = "barcode_camera"
            title = getString(R.string.settings_printer_use_camera_as_barcode_reader)
            icon = barcode_icon.icon
        }

        // Barcode Camera Continuous Scanning
        val barcode_camera_scanning = SwitchPreferenceCompat(context).apply {
            key = "barcode_camera_scanning"
            title = getString(R.string.settings_printer_continuous_scan)
            icon = barcode_icon.icon
        }

        // Balanza
        val balanza = Preference(context).apply {
            key = "balanza"
            title = "Balanza"
            icon = barcode_icon.icon
        }

        //WiFi settings
        val wifiSettings = Preference(context).apply {
            key = "wifisettings"
            title = "WiFi"
            icon = wifi_icon.icon
        }

        //Bluetooth settings
        val bluetoothSettings = Preference(context).apply {
            key = "bluetoothsettings"
            title = "Bluetooth"
            icon = bluetooth_icon.icon
        }

        //Data settings
        val datasettings = Preference(context).apply {
            key = "datasettings"
            title = getString(R.string.datos)
            icon = data_icon.icon
        }

        val emitir_tipoM = SwitchPreferenceCompat(context).apply {
            key = "EmitirTipoM"
            title = getString(R.string.emitir_tipo_m)
            icon = grid_icon.icon
        }

        val pie1 = Preference(context).apply {
            key = "pie1"
            title = getString(R.string.pie_1)
            icon = print_icon.icon
            // Returning true marks the click as handled; the dialog stores the text under "pie1",
            // the same key as this entry.
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                showEditTextDialog("pie1", getString(R.string.pie_1))
                true
            }
        }

        val pie2 = Preference(context).apply {
            key = "pie2"
            title = getString(R.string.pie_2)
            icon = print_icon.icon
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                showEditTextDialog("pie2", getString(R.string.pie_2))
                true
            }
        }

        val pie3 = Preference(context).apply {
            key = "pie3"
            title = getString(R.string.pie_3)
            icon = print_icon.icon
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                showEditTextDialog("pie3", getString(R.string.pie_3))
                true
            }
        }

        val facturar_monotributistas_como_a = SwitchPreferenceCompat(context).apply {
            key = "factura_a_monotributo"
            title = getString(R.string.hacer_factura_a_a_los_monotributistas)
            icon = print_icon.icon
        }

        val manejar_cuotas_desde_app = SwitchPreferenceCompat(context).apply {
            key = "manejar_cuotas"
            title = getString(R.string.manejar_cuotas_desde_aplicacion)
            icon = grid_icon.icon
        }

        val pos_icon = Preference(context).apply {
            icon = ContextCompat.getDrawable(context, R.drawable.pos_icon)
        }
        val mpp_plus = Preference(context).apply {
            key = "configurarMPP"
            title = "Configurar MP Point Plus / Smart"
            icon = pos_icon.icon
        }

        val auto_start_enabled = SwitchPreferenceCompat(context).apply {
            key = "auto_start_enabled"
            title = getString(R.string.settings_auto_start_title)
            summary = getString(R.string.settings_auto_start_summary)
            icon = ContextCompat.getDrawable(context, R.drawable.ic_baseline_refresh_24)
            // With no stored value yet, the switch reads as off.
            setDefaultValue(false)
        }

        val pantalla_completa = SwitchPreferenceCompat(context).apply {
            key = "pantalla_completa"
            title = getString(R.string.settings_fullscreen_title)
            summary = getString(R.string.settings_fullscreen_summary)
            icon = ContextCompat.getDrawable(context, R.drawable.ic_fit_screen_24_black)
            // The initial checked state is taken from the in-memory LocalPOS flag.
            setChecked(localPOS.pantallaCompleta)

            // Updates the in-memory flag and writes the same key explicitly; returning true also
            // lets the switch toggle and persist the new value itself.
            setOnPreferenceChangeListener { _, newValue ->
                val fullscreen = newValue as Boolean
                localPOS.pantallaCompleta = fullscreen

                // Save preference
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
                sharedPreferences.edit().putBoolean("pantalla_completa", fullscreen).apply()

                true
            }
        }

        //Kiosk Mode settings
        val kiosk_mode_enabled = SwitchPreferenceCompat(context).apply {
            key = "kiosk_mode_enabled"
            title = getString(R.string.settings_kiosk_mode_title)
            icon = ContextCompat.getDrawable(context, R.drawable.ic_lock_open_gray_24dp)
            setDefaultValue(false)
            // The summary is chosen by the permission-level string; any level other than the two
            // listed yields an empty summary.
            summary = when (kioskModeManager.getPermissionLevel()) {
                "DEVICE_OWNER" -> getString(R.string.settings_kiosk_mode_summary_device_owner)
                "DEVICE_ADMIN" -> getString(R.string.settings_kiosk_mode_summary_device_admin)
                else -> ""
            }

            // Only show if the device has needed permissions
            isVisible = kioskModeManager.hasAdminPermissions()

            // Turning the switch on returns false so it stays unchecked until the dialog confirms;
            // turning it off disables kiosk mode at once and accepts the change.
            setOnPreferenceChangeListener { _, newValue ->
                val enableKiosk = newValue as Boolean
                if (enableKiosk) {
                    // The switch is checked by the dialog once confirmed
                    showKioskModeConfirmationDialog(enableKiosk)
                    false
                } else {
                    kioskModeManager.setKioskModeEnabled(false)
                    true
                }
            }
        }
        

        screen.addPreference(offline_mode)
        screen.addPreference(auto_start_enabled)
        screen.addPreference(pantalla_completa)
        // The switch is added only when it is visible, that is, when kioskModeManager reports
        // admin permissions.
        if (kiosk_mode_enabled.isVisible){
            screen.addPreference(kiosk_mode_enabled)
        }
        screen.addPreference(datasettings)
        screen.addPreference(printerlist)
        screen.addPreference(printerPrintersList)
        // Exactly one of the next two entries is shown: Clover devices get the installments
        // switch, and every other device gets the MP Point configuration.
        if (!Globales.esClover(requireContext()))
            screen.addPreference(mpp_plus)
        if (Globales.esClover(requireContext())) screen.addPreference(manejar_cuotas_desde_app)
        screen.addPreference(emitir_tipoM)
        screen.addPreference(facturar_monotributistas_como_a)
        screen.addPreference(pie1)
        screen.addPreference(pie2)
        screen.addPreference(pie3)
        screen.addPreference(wifiSettings)
        screen.addPreference(bluetoothSettings)

        // Assigning the screen attaches all the added preferences, which then load their stored
        // values.
        preferenceScreen = screen
    }

    companion object {
        /**
         * Request codes passed to startActivityForResult for the configuration activities.
         */
        const val requestPrinterList = 1
        const val requestPrinterPrinters = 2
        const val requestBalanza = 3
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Dispatches on the preference key; a handled key returns true, and any other key falls
        // through to return false.
        when (preference.key) {
            "printerlist" -> {
                val intent = Intent( context, ConfiguracionListaDeImpresorasActivity::class.java)
                startActivityForResult(intent, requestPrinterList)
                return true
            }
            "printerPrinters" -> {
                val intent = Intent( context, ConfiguracionImpresorasActivity::class.java)
                startActivityForResult(intent, requestPrinterPrinters)
                return true
            }
            "balanza" -> {
                val intent = Intent( context, ConfiguracionBalanzaActivity::class.java)
                startActivityForResult(intent, requestBalanza)
                return true
            }
            "configurarMPP" -> {
                // Started without a request code, so no result is expected back.
                val intent = Intent( context, ConfiguracionMercadoPagoPointPlusActivity::class.java)
                startActivity(intent)
                return true
            }
            "wifisettings" -> {
                Globales.ejecutarConfiguracionWiFi(requireActivity())
                return true
            }
            "bluetoothsettings" -> {
                Globales.ejecutarConfiguracionBluetooth(requireActivity())
                return true
            }
            "datasettings" -> {
                Globales.ejecutarConfiguracionGPRS(requireActivity())
                return true
            }
            "offline_mode" -> {
                // Runs after the switch has already toggled and saved its new value, so this reads
                // the current state (defaulting to false) and copies it into modoCAEA; the !!
                // throws if the preference has no shared preferences.
                LocalPOS.getLocalPOS().modoCAEA = preference.sharedPreferences!!.getBoolean("offline_mode", false)
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shows a custom alert layout; both buttons dismiss the dialog, and only Aceptar tries to
     * enable kiosk mode.
     */
    private fun showKioskModeConfirmationDialog(enable: Boolean){
        val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = getString(R.string.settings_kiosk_mode_title)
        tvMessage.text = getString(R.string.settings_kiosk_mode_confirmation)

        val alertDialog = MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .create()

        btnAceptar.setOnClickListener {
            // The switch is checked only when enabling succeeds; on failure the dialog closes with
            // the switch left off and no message.
            if (kioskModeManager.setKioskModeEnabled(true)) {
                // Setting isChecked from code does not call the change listener, so the
                // confirmation dialog is not opened again; the new state is still saved under the
                // key.
                val kioskPreference = findPreference<SwitchPreferenceCompat>("kiosk_mode_enabled")
                kioskPreference?.isChecked = true

                Toast.makeText(
                    requireContext(),
                    getString(R.string.settings_kiosk_mode_activated),
                    Toast.LENGTH_LONG
                ).show()
            }
            alertDialog.dismiss()
        }
        btnCancelar.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }

    /**
     * Edits a free-text value stored under key: the field starts with the stored string, or empty
     * when none is stored, and Aceptar saves the text as typed, including an empty string, while
     * Cancelar leaves the stored value unchanged.
     */
    private fun showEditTextDialog(key: String, message: String? = null) {
        val dialogView = layoutInflater.inflate(R.layout.dialogo_edittext, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val etConcepto = dialogView.findViewById<EditText>(R.id.etConcepto)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = getString(R.string.app_name)

        // A null message hides the message view entirely instead of leaving a blank line.
        if (message != null) {
            tvMessage.text = message
            tvMessage.visibility = View.VISIBLE
        } else {
            tvMessage.visibility = View.GONE
        }

        // Get current value from SharedPreferences
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        etConcepto.setText(sharedPreferences.getString(key, ""))

        val alertDialog = MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .create()

        btnAceptar.setOnClickListener {
            val newValue = etConcepto.text.toString()
            // apply() writes asynchronously, so the dialog closes without waiting for the disk
            // write.
            sharedPreferences.edit().putString(key, newValue).apply()
            alertDialog.dismiss()
        }

        btnCancelar.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }
}
