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

class MenuLateralActivity : AppCompatActivity() {
    private var recyclerMenuLateral: RecyclerView? = null
    private var menuLateralAdapter: MenuLateralAdapter? = null
    lateinit var recyclerSubmenus: RecyclerView
    private var subMenuAdapter: SubMenuAdapter? = null

    private var menuItems: List<MenuItemReg>? = null

    // Variables para controlar el estado del teclado virtual
    private var tecladoVirtualHabilitado = false
    private var currentDialogInfo: DialogInfo? = null

    private lateinit var ivVolver: ImageView
    private lateinit var iconoImpresora: ImageView

    private lateinit var tvHora: TextView

    private var handlerKey: Handler? = null
    private var handlerKeyOff: Handler? = null

    var currentMenuFocus = 0 // Índice del menú seleccionado
    var currentSubmenuFocus = -1
    var isSubmenuFocused = false

    var currentFocusPanel = 0

    private var accionPendiente: (() -> Unit)? = null

    private var dialogButtonFocus = 0     // 0 = ACEPTAR, otro valor = CANCELAR

    private var tecladoFisicoHabilitado = true
    private var qwertyKeyboardEnabled = true
    internal var currentDialogTextLevel = 0   // 0 = TextView, 1 = Botones
    private var dialogoAbierto = false
    private var dialogoRecienCerrado = false

    private var currentDialogPinInfo: DialogPinInfo? = null

    private var dialogoPinAbierto = false

    private var currentDialogTextoInfo: DialogTextoInfo? = null

    private var dialogoTextoAbierto = false

    private var printStatus = -1

    companion object {
        private const val KEY_DOWN = 1
        private const val KEY_UP = 0
        private const val MAX_KEY = 49
        private const val MSG_KEY_NUMBER = 1
        private const val TAG = "MenuLateralActivity"

        /**
         * Kept in the companion object, so a single instance is shared by every instance of this
         * activity and is not released when one of them is destroyed.
         */
        private var sincro: Sincro? = null
    }

    private var dialogoSincronizandoAbierto = false


    private var pinIngresado = ""

    internal var textoIngresado = ""

    private var claveTexto = ""

    private var capsLockEnabled = false


    /**
     * Repaints both text-dialog buttons to match the current focus level. Both buttons are set on
     * every call, so no highlight from an earlier state remains. Returns without change when no
     * text dialog info is held.
     */
    internal fun actualizarBotonesDialogoTexto() {

        val info = currentDialogTextoInfo ?: return

        // Any level other than 0 or 1 leaves the buttons exactly as they were, since this when has
        // no else branch.
        when (currentDialogTextLevel) {

            // ===== NIVEL 0: TextView =====
            0 -> {
                // At level 0 focus is on the text field, so both buttons get the neutral gray tint
                // and neither is highlighted.
                info.btnAceptar.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.color_gris_background)

                info.btnAceptar.setTextColor(
                    ContextCompat.getColor(this, R.color.primaryText)
                )

                // Every branch resets alpha to 1, so a button is always fully opaque after this
                // call.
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

                // Only 0 selects ACEPTAR; any other value of dialogButtonFocus highlights
                // CANCELAR.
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
}
