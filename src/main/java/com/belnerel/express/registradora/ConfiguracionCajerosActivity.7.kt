package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belnerel.express.Globales
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ConfiguracionCajerosActivity : AppCompatActivity() {

    /**
     * Pairs a row's container with its input view, either an edit field or a switch.
     */
    private sealed class ConfigItem {
        abstract val container: View
        data class EditItem(override val container: View, val editView: NoKeyboardEditText) : ConfigItem()
        data class SwitchItem(override val container: View, val switchView: SwitchMaterial) : ConfigItem()
    }

    private var currentFocusPanel = 1 // 1 = Cashiers
    private var isEditingLimits = false
    private var currentEditingField: NoKeyboardEditText? = null


    // Handler for SAM4S PtUtil listener
    private lateinit var handlerKey: Handler

    override fun onResume() {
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
                        // An empty result is dropped here rather than handed to JSONArray, which
                        // would throw and log an error for a normal empty callback.
                        if (result.length == 0) return
                        try {
                            val jsonarray = JSONArray(result)
                            for (i in 0 until jsonarray.length()) {
                                val jsonobj: JSONObject = jsonarray.getJSONObject(i)
                                val keycode = jsonobj.getInt("code")
                                val keyaction = jsonobj.getInt("action")
                                // Only codes 1 to 48 are forwarded, and only on ACTION_DOWN, so
                                // each physical press posts one message (what = 1, arg1 =
                                // keycode).
                                if (keycode > 0 && keycode < 49) {
                                    if (keyaction == KeyEvent.ACTION_DOWN) {
                                        // handlerKey is lateinit, so it must be assigned before
                                        // the first scan result arrives or this access throws.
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
        super.onPause()
        if (Globales.esSAM4S()) {
            // Clears the listener registered in onResume so hardware keys are not posted to this
            // screen while it is paused.
            PtUtil.setScanListener(null)
        }
        cerrarDialogoSelector()
        // Leaves field editing on pause so the screen resumes in navigation mode with no field
        // focused.
        if (isEditingLimits) {
            isEditingLimits = false
            currentEditingField?.clearFocus()
            currentEditingField = null
        }
        VirtualKeyboardDialog.dismissActive()
    }

    // Manejo de teclas de navegación
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming the down event keeps the framework from tracking BACK, so its key up does not
        // run the default back action; leaving goes through ESCAPE instead.
        if (!Globales.esSAM4S() && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL)) {
            return true // Absorber BACK y DEL
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Navigation acts on key up and only on non-SAM4S devices; SAM4S keys arrive through the
        // PtUtil listener instead.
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
                // The first ESCAPE only ends field editing; a second one leaves the screen.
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
                    // Digit keys select a cashier only while the cashiers panel has focus, but
                    // they are consumed either way.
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

}
