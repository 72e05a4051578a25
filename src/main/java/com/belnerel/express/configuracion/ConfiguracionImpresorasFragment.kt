/*
 * Builds the printer settings screen in code from the printers held by the LocalPOS instance,
 * letting the user pick a print mode, a ticket printer and up to four kitchen printers. Printer
 * names and ids go into two index-aligned lists that back every printer list. The
 * "kitchen_command" switch drives mostrarOcultarComanderas, which shows or hides the four kitchen
 * lists and needs their fields assigned first, as onCreatePreferences does. Clicks on the
 * Bluetooth or USB printer keys open a device-picker activity, and onActivityResult writes the
 * chosen device into default SharedPreferences under a key with the same extraText suffix.
 */
package com.belnerel.express.configuracion

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.belnerel.express.LocalPOS
import com.belnerel.express.R

class ConfiguracionImpresorasFragment : PreferenceFragmentCompat() {
    /**
     * These six fields are assigned in onCreatePreferences. mostrarOcultarComanderas reads four of
     * them and the switch, so calling it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var usarImpresoraDeComandas: SwitchPreferenceCompat
    private lateinit var imprimirComandaAlCerrarTicket: SwitchPreferenceCompat
    private lateinit var impresoraComandera1:ListPreference
    private lateinit var impresoraComandera2:ListPreference
    private lateinit var impresoraComandera3:ListPreference
    private lateinit var impresoraComandera4:ListPreference
    /**
     * Suffix of the Bluetooth and USB printer keys. onPreferenceTreeClick and onActivityResult
     * both build their keys from it, so they always read and write the same key.
     */
    private var extraText = ""
    /**
     * Taken when the fragment is created. The printer lists show the printers present when
     * onCreatePreferences runs.
     */
    var localPOS: LocalPOS = LocalPOS.getLocalPOS()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        val context = preferenceManager.context
        val screen= preferenceManager.createPreferenceScreen(context)
        val iconPrefence = Preference(context)
        iconPrefence.icon=ContextCompat.getDrawable(context,R.drawable.ic_print_black_24dp)
        val etNombre = mutableListOf<String>()
        val etIdImpresoras = mutableListOf<String>()
        // Index 0 is the "Ninguna" choice, so both lists are shifted by one against
        // localPOS.impresoras. For example, the printer at impresoras[0] appears at index 1 in
        // both.
        etNombre.add("Ninguna")
        etIdImpresoras.add("")

        for (i in localPOS.impresoras.indices) {
            etNombre.add(localPOS.impresoras[i].sNombre)
            etIdImpresoras.add(localPOS.impresoras[i].id)
        }

        val printerModePrefence = ListPreference(context)
        printerModePrefence.key="print"
        printerModePrefence.title= getString(R.string.settings_printer_print_mode_title)
        printerModePrefence.summary=getString(R.string.settings_printer_prin_mode_subtitle)
        printerModePrefence.icon=iconPrefence.icon
        printerModePrefence.entries=arrayOf("Manual","Normal","Preguntar")
        // The lowercase strings, not the labels, are what gets saved under "print".
        printerModePrefence.entryValues=arrayOf("manual","normal","preguntar")

        val printerPrefence = ListPreference(context)
        printerPrefence.key="printer"
        printerPrefence.title= getString(R.string.settings_ticket_printer_title)
        printerPrefence.summary=getString(R.string.settings_ticket_printer_subtitle)
        printerPrefence.icon=iconPrefence.icon
        // toTypedArray makes a fresh array on each call, so the five printer lists never share an
        // array.
        printerPrefence.entries = etNombre.toTypedArray()
        printerPrefence.entryValues = etIdImpresoras.toTypedArray()

        val impresoraComanderaPrefence1 = ListPreference(context)
        impresoraComanderaPrefence1.key="comandera1"
        impresoraComanderaPrefence1.title=getString(R.string.settings_kitchen_printer1_title)
        impresoraComanderaPrefence1.summary=getString(R.string.settings_kitchen_printer1_subtitle)
        impresoraComanderaPrefence1.icon=iconPrefence.icon
        impresoraComanderaPrefence1.entries=etNombre.toTypedArray()
        impresoraComanderaPrefence1.entryValues=etIdImpresoras.toTypedArray()
        // Kept in a field so mostrarOcultarComanderas can change its visibility later.
        impresoraComandera1=impresoraComanderaPrefence1



        val impresoraComanderaPrefence2 = ListPreference(context)
        impresoraComanderaPrefence2.key="comandera2"
        impresoraComanderaPrefence2.title=getString(R.string.settings_kitchen_printer2_title)
        impresoraComanderaPrefence2.summary=getString(R.string.settings_kitchen_printer2_subtitle)
        impresoraComanderaPrefence2.icon=iconPrefence.icon
        impresoraComanderaPrefence2.entries=etNombre.toTypedArray()
        impresoraComanderaPrefence2.entryValues=etIdImpresoras.toTypedArray()
        impresoraComandera2=impresoraComanderaPrefence2

        val impresoraComanderaPrefence3 = ListPreference(context)
        impresoraComanderaPrefence3.key="comandera3"
        impresoraComanderaPrefence3.title=getString(R.string.settings_kitchen_printer3_title)
        impresoraComanderaPrefence3.summary=getString(R.string.settings_kitchen_printer3_subtitle)
        impresoraComanderaPrefence3.icon=iconPrefence.icon
        impresoraComanderaPrefence3.entries=etNombre.toTypedArray()
        impresoraComanderaPrefence3.entryValues=etIdImpresoras.toTypedArray()
        impresoraComandera3=impresoraComanderaPrefence3

        val impresoraComanderaPrefence4 = ListPreference(context)
        impresoraComanderaPrefence4.key="comandera4"
        impresoraComanderaPrefence4.title=getString(R.string.settings_kitchen_printer4_title)
        impresoraComanderaPrefence4.summary=getString(R.string.settings_kitchen_printer4_subtitle)
        impresoraComanderaPrefence4.icon=iconPrefence.icon
        impresoraComanderaPrefence4.entries=etNombre.toTypedArray()
        impresoraComanderaPrefence4.entryValues=etIdImpresoras.toTypedArray()
        impresoraComandera4=impresoraComanderaPrefence4

        val usarImpresoraComandera=SwitchPreferenceCompat(context)
        // This is the same key that onPreferenceTreeClick checks to refresh the kitchen printer
        // lists.
        usarImpresoraComandera.key="kitchen_command"
        usarImpresoraComandera.title=getString(R.string.kitchen_command_title)
        usarImpresoraComandera.summary=getString(R.string.kitchen_command_subtitle)
        usarImpresoraComandera.icon=iconPrefence.icon
        usarImpresoraDeComandas=usarImpresoraComandera

        val imprimirComandaAlCerrarTicketPrefence= SwitchPreferenceCompat(context)
        imprimirComandaAlCerrarTicketPrefence.key="kitchen_command_printer_ticket"
        imprimirComandaAlCerrarTicketPrefence.title=getString(R.string.kitchen_command_printer_ticket_subtitle)
        imprimirComandaAlCerrarTicketPrefence.summary=getString(R.string.kitchen_command_printer_ticket_title)
        imprimirComandaAlCerrarTicketPrefence.icon=iconPrefence.icon
        imprimirComandaAlCerrarTicket=imprimirComandaAlCerrarTicketPrefence



        // Only the print-mode and ticket-printer lists are added to the screen here.
        screen.addPreference(printerModePrefence)
        screen.addPreference(printerPrefence)

        preferenceScreen=screen
        // Runs after every field above is assigned. It sets the initial visibility from the
        // switch's current checked state.
        mostrarOcultarComanderas()



    }


    /**
     * Returns true for the keys it handles. Any other key returns false, so the framework's
     * default click handling still runs.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key: String = preference.key
        var flag = true
        if (key == "bluetoothprinter_$extraText") {
            val serverIntent = Intent(context, DeviceListActivity::class.java)
            startActivityForResult(serverIntent, requestBluetooth)
        } else if (key == "usbprinter_$extraText") {
            val serverIntent = Intent(context, USBListActivity::class.java)
            startActivityForResult(serverIntent, requestUSB)
        }else if(key == "kitchen_command"){
            // A switch toggles its checked state before this callback runs, so the lists follow
            // the new value.
            mostrarOcultarComanderas()
        } else {
            flag = false
        }
        return flag
    }

    /**
     * All four kitchen lists follow the switch's state: visible when checked, hidden otherwise.
     */
    fun mostrarOcultarComanderas(){
        impresoraComandera1.isVisible=usarImpresoraDeComandas.isChecked
        impresoraComandera2.isVisible=usarImpresoraDeComandas.isChecked
        impresoraComandera3.isVisible=usarImpresoraDeComandas.isChecked
        impresoraComandera4.isVisible=usarImpresoraDeComandas.isChecked
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes tell the two pickers apart. Any result other than RESULT_OK leaves the
        // stored value unchanged.
        if (requestCode == requestBluetooth) {
            if (resultCode == Activity.RESULT_OK) {
                val preferencias = PreferenceManager.getDefaultSharedPreferences(requireContext())
                val editor = preferencias.edit()
                editor.putString("bluetoothprinter_$extraText",
                    data!!.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS)!!
                )
                // commit writes synchronously before returning.
                editor.commit()
            }
        }
        if (requestCode == requestUSB) {
            if (resultCode == Activity.RESULT_OK) {
                val preferencias = PreferenceManager.getDefaultSharedPreferences(requireContext())
                val editor = preferencias.edit()
                // The USB picker's result is read under the literal extra name "deviceName",
                // whereas the Bluetooth branch uses DeviceListActivity's constant.
                editor.putString("usbprinter_$extraText",
                    data!!.getStringExtra("deviceName")!!
                    )
                editor.commit()
            }
        }
    }
    /**
     * Distinct request codes, passed to startActivityForResult and matched in onActivityResult.
     */
    companion object {
        const val requestBluetooth = 1
        const val requestUSB = 2
    }
}
