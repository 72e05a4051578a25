/*
 * Lets the user pick a Mercado Pago Point Plus device from a list fetched over the network, and
 * switch that device into "PDV" or "STANDALONE" mode through patchDevice. The reload button
 * fetches on the IO dispatcher into a scratch list, then copies it into devicesList on the main
 * thread. A popup adapter and both item-click handlers index devicesList by position. A chosen
 * device is saved in default shared preferences under "mpPointPlusDevice" and in LocalPOS. When
 * modoAdmin or pantallaCompleta is set, the system bars are hidden, and they are hidden again
 * whenever the window regains focus.
 */
package com.belnerel.express.configuracion

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ListPopupWindow
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputLayout
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.mercadopago.MercadoPagoPointPlus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfiguracionMercadoPagoPointPlusActivity : AppCompatActivity() {
    /**
     * Read once when the activity is constructed and used only by the full-screen logic; the click
     * handlers call LocalPOS.getLocalPOS() again each time.
     */
    private val localPOS = LocalPOS.getLocalPOS()
    private lateinit var tilDevices: TextInputLayout
    lateinit var devices: AutoCompleteTextView
    /**
     * Backing list for the popup adapter; item positions from either click handler index into it,
     * so it must match what the adapter shows.
     */
    val devicesList:MutableList<String> = mutableListOf()
    lateinit var listPopupWindow: ListPopupWindow
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Globales.setearTema(this)
        setContentView(R.layout.activity_configuracion_mercado_pago_point_plus)
        hideSystemUI()
        val activity = this
        findViewById<MaterialToolbar>(R.id.topAppBar).setOnClickListener {
            onBackPressed()
        }
        findViewById<MaterialToolbar>(R.id.topAppBar).setNavigationOnClickListener {
            onBackPressed()
        }
        tilDevices = findViewById(R.id.tilDevices)
        devices = findViewById(R.id.devices)
        findViewById<ImageButton>(R.id.btnRecargar).setOnClickListener {
            // The bearer is set from the stored access token before each fetch, so obtenerDevices
            // uses whatever token LocalPOS holds at click time.
            MercadoPagoPointPlus.Bearer = LocalPOS.getLocalPOS().mpAccess_token
            lifecycleScope.launch {
                // Filled by obtenerDevices on the IO thread; devicesList itself is only touched
                // after withContext returns to the main thread.
                val obtenidos: MutableList<String> = mutableListOf()
                val dispositivosObtenidos = withContext(Dispatchers.IO) {
                    MercadoPagoPointPlus.obtenerDevices(obtenidos)
                }
                // Cleared before copying so a reload starts from an empty list instead of adding
                // to the previous entries.
                devicesList.clear()
                // The copy happens whatever the Boolean result, so after a failed fetch the list
                // holds whatever obtenerDevices put into obtenidos.
                devicesList.addAll(obtenidos)

                if (dispositivosObtenidos) {
                    Log.d("ConfiguracionMPP", "Dispositivos obtenidos: $devicesList")

                    val adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, devicesList)
                    listPopupWindow = ListPopupWindow(activity)
                    listPopupWindow.setAdapter(adapter)
                    listPopupWindow.anchorView = devices
                    // The popup is 40 pixels narrower than the screen; for example, a
                    // 1080-pixel-wide display gives a width of 1040.
                    listPopupWindow.width = resources.displayMetrics.widthPixels - 40
                    // With no adapter, the field's own suggestion dropdown has nothing to show,
                    // and tapping the field opens the popup instead.
                    devices.setAdapter(null)
                    devices.setOnClickListener {
                        listPopupWindow.show()
                    }
                    // Does the same as the handler on devices: it shows the chosen ID, then stores
                    // it both in preferences and in LocalPOS so later patchDevice calls can read
                    // it from the field.
                    listPopupWindow.setOnItemClickListener { _, _, position, _ ->
                        devices.setText(devicesList[position])
                        listPopupWindow.dismiss()
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("mpPointPlusDevice", devicesList[position]).apply()
                        LocalPOS.getLocalPOS().mpPointPlusDevice = devicesList[position]
                        Log.d("MP_POINT","Device ID guardado: ${LocalPOS.getLocalPOS().mpPointPlusDevice}")
                    }
                    // Shows the previously saved device. Passing false keeps setText from
                    // filtering or opening a dropdown.
                    if (LocalPOS.getLocalPOS().mpPointPlusDevice != "") {
                        devices.setText(LocalPOS.getLocalPOS().mpPointPlusDevice, false)
                    }

                } else {
                    Log.e("ConfiguracionMPP", "Error obteniendo dispositivos")
                }
            }
        }
        devices.setOnItemClickListener { parent, view, position, id ->
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("mpPointPlusDevice", devicesList[position]).apply()
            LocalPOS.getLocalPOS().mpPointPlusDevice = devicesList[position]
            Log.d("MP_POINT","Device ID guardado: ${LocalPOS.getLocalPOS().mpPointPlusDevice}")
        }
        findViewById<ImageButton>(R.id.btnConfirmar).setOnClickListener {
            lifecycleScope.launch {
                Log.d("MP_POINT", "Dispositivo seleccionado: ${devices.text}")
                // patchDevice returns a success flag and a message, which are destructured here;
                // the field text is read when this block runs.
                val (result,error) = withContext(Dispatchers.IO) {
                    MercadoPagoPointPlus.patchDevice(devices.text.toString(),"PDV")
                }
                Log.d("MP_POINT", "Resultado de patchDevice: success=$result, message=$error")
                // On failure, a non-empty message from patchDevice is shown in place of the
                // generic text.
                val mensaje = if (result) {
                    "Mercado Pago Point Plus asociado."
                } else if (error.isEmpty()) {
                    "Error al asociar."
                } else {
                    error
                }
                Toast.makeText(activity,mensaje,Toast.LENGTH_LONG).show()
            }
        }
        findViewById<ImageButton>(R.id.btnCancelar).setOnClickListener {
            // "<Ninguna>" in the field means no device is selected, so no request is sent.
            if (devices.text.toString() == "<Ninguna>") {
                return@setOnClickListener
            }
            lifecycleScope.launch {
                Log.d("MP_POINT",devices.text.toString())
                // The text is captured on the main thread before the switch to IO, so later edits
                // to the field don't change the request.
                val dispositivo = devices.text.toString()
                val (result,error) = withContext(Dispatchers.IO) {
                    MercadoPagoPointPlus.patchDevice(dispositivo,"STANDALONE")
                }
                var mensajeError = if (result) {
                    "Mercado Pago Point Plus desasociado."
                } else if (error.isEmpty()) {
                    "Error al desasociar."
                } else {
                    error
                }
                Toast.makeText(activity,mensajeError,Toast.LENGTH_LONG).show()
            }
        }
        // Triggers one reload as the screen opens; it must come after the reload listener is
        // attached above.
        findViewById<ImageButton>(R.id.btnRecargar).performClick()
    }
    private fun hideSystemUI() {
        if (localPOS.modoAdmin || localPOS.pantallaCompleta) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            // Reports zero system-window insets so the layout doesn't leave room for the hidden
            // bars.
            window.decorView.setOnApplyWindowInsetsListener { view, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive flags can be cleared while the window is out of focus, so they are reapplied
        // each time focus returns and either mode is on.
        if (hasFocus && (localPOS.modoAdmin || localPOS.pantallaCompleta)) {
            hideSystemUI()
        }
    }

}
