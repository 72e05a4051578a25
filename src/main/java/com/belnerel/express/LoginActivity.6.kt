/*
 * Login screen logic for a device that Globales.esSAM4S() identifies, where input comes from
 * hardware keys and on-screen popups rather than touch. Status-icon, sizing and focus-colouring
 * helpers each return immediately unless that check is true, so on other devices they change
 * nothing. The text-editing helpers write into whichever EditText currently holds focus and
 * replace any selection. The navigation helpers move focus by a fixed upward cycle or by tree
 * order. All view access goes through the binding, with a findViewById fallback for the two text
 * fields.
 */
package com.belnerel.express

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belnerel.express.databinding.ActivityLoginBinding

class LoginActivity : AppCompatActivity() {

    /**
     * Every helper reaches its views through this binding, so it must be assigned before any of
     * them runs; reading a lateinit property before assignment throws.
     */
    private lateinit var binding: ActivityLoginBinding

    // === VARIABLES PARA CONTRASEÑA, CAPS LOCK Y FOCUS SAM4S ===
    private lateinit var passwordEditText: EditText      // campo contraseña
    /**
     * itemArriba2 checks isInitialized on these two fields before calling requestFocus, and
     * otherwise looks the field up by id.
     */
    private lateinit var usuarioEditText: EditText       // campo usuario

    // === VARIABLE PARA COLOR ORIGINAL DEL BOTÓN DE CÓDIGO ===
    private var originalCodeButtonTextColor: Int = 0    // color original del texto del botón "Tengo un código"

    // === REFERENCIAS PARA VALORES ORIGINALES DE DISEÑO ===
    private var originalCheckboxColor: android.content.res.ColorStateList? = null    // color original del checkbox
    private var originalButtonColor: android.content.res.ColorStateList? = null      // color original del botón conectar
    /**
     * Filled in by configurarFocusVisualSAM4S; if the toggle had no tint, this becomes a
     * single-colour list built from tertiary_text_dark.
     */
    private var originalToggleColor: android.content.res.ColorStateList? = null      // color original del toggle password (ojo)

    // Tamaño original del toggle password
    private var originalToggleSize: Int = 0

    // === VARIABLE PARA SABER SI QWERTY CARDVIEW ESTA ENCENDIDO ===
    private var qwertyKeyboardEnabled = false

    // === VARIABLE PARA ESTADO CAPS LOCK ===
    private var capsLockEnabled = false

    // === MÉTODOS PARA CAPS LOCK ===
    // Actualiza la visibilidad del indicador Caps Lock en SAM4S
    private fun updateCapsLockIcon() {
        // On other devices the caps-lock card keeps whatever visibility it already had.
        if (!Globales.esSAM4S()) return
        binding.statusIconsInclude.cardCapsLock.visibility =
            if (capsLockEnabled) android.view.View.VISIBLE else android.view.View.INVISIBLE
    }

    // Alterna la visibilidad de los iconos QWERTY y 123 en SAM4S
    private fun updateQwertyKeyboardIcon() {
        if (!Globales.esSAM4S()) return
        binding.statusIconsInclude.cardQwerty.visibility =
            if (qwertyKeyboardEnabled) android.view.View.VISIBLE else android.view.View.INVISIBLE
        // The 123 card always takes the opposite visibility of the QWERTY card, so exactly one of
        // the two is visible.
        binding.statusIconsInclude.card123.visibility =
            if (qwertyKeyboardEnabled) android.view.View.INVISIBLE else android.view.View.VISIBLE
    }

    // === MÉTODO PARA AJUSTAR TAMAÑO DE ICONOS EN SAM4S ===
    private fun configurarTamanoIconosSAM4S() {
        if (!Globales.esSAM4S()) return
        try {
            // The dp value is scaled by screen density and truncated; at density 2.0 the result is
            // 120 px, and at 1.5 it is 90 px.
            val iconSize100x100 = (60 * resources.displayMetrics.density).toInt()
            binding.statusIconsInclude.cardQwerty.layoutParams?.apply {
                width = iconSize100x100
                height = iconSize100x100
                // The modified params are assigned back to the view so that it lays itself out
                // again with the new size.
                binding.statusIconsInclude.cardQwerty.layoutParams = this
            }
            binding.statusIconsInclude.card123.layoutParams?.apply {
                width = iconSize100x100
                height = iconSize100x100
                binding.statusIconsInclude.card123.layoutParams = this
            }
            // The caps-lock card gets a smaller square; at density 1.5, 48 dp truncates to 72 px.
            val iconSize50x50 = (48 * resources.displayMetrics.density).toInt()
            binding.statusIconsInclude.cardCapsLock.layoutParams?.apply {
                width = iconSize50x50
                height = iconSize50x50
                binding.statusIconsInclude.cardCapsLock.layoutParams = this
            }
            Log.d("SAM4S", "Iconos redimensionados a 48dp para SAM4S")
        } catch (e: Exception) {
            Log.e("SAM4S", "Error al configurar tamaño de iconos: ${e.message}")
        }
    }

    // === MÉTODO PARA CONFIGURAR EFECTOS DE FOCO VISUAL EN SAM4S ===
    private fun configurarFocusVisualSAM4S() {
        if (!Globales.esSAM4S()) return
        try {
            // Both colours are resolved once, and each focus listener below keeps using them.
            val colorNaranja = ContextCompat.getColor(this, android.R.color.holo_orange_dark)
            val colorGrisClaro = ContextCompat.getColor(this, android.R.color.darker_gray)

            // --- Ojo (toggle password) ---
            val toggleView = findViewById<ImageView>(R.id.ivTogglePassword)
            toggleView?.let { toggle ->
                originalToggleColor = toggle.imageTintList
                // Color explícito para el estado sin foco
                val colorNormal = ContextCompat.getColor(this, android.R.color.tertiary_text_dark)
                // The fallback tint is applied straight away, so the icon looks the same before
                // and after its first loss of focus.
                if (originalToggleColor == null) {
                    originalToggleColor = android.content.res.ColorStateList.valueOf(colorNormal)
                    toggle.imageTintList = originalToggleColor
                }
                val tamanoCuadrado = (48 * resources.displayMetrics.density).toInt()
                toggle.layoutParams?.apply {
                    // The width is recorded before it is overwritten; a width of MATCH_PARENT or
                    // WRAP_CONTENT is stored as its negative constant.
                    originalToggleSize = width
                    width = tamanoCuadrado
                    height = tamanoCuadrado
                    toggle.layoutParams = this
                }
                // On blur the icon returns to colorNormal, not to the saved originalToggleColor. A
                // view holds only one focus listener, so this replaces any listener that was set
                // earlier.
                toggle.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        toggle.imageTintList = android.content.res.ColorStateList.valueOf(colorNaranja)
                        Log.d("Focus", "Toggle password con foco - color naranja")
                    } else {
                        toggle.imageTintList = android.content.res.ColorStateList.valueOf(colorNormal)
                        Log.d("Focus", "Toggle password sin foco - color gris oscuro")
                    }
                }
            }

            // --- Checkbox ---
            val checkbox = binding.checkBoxRememberLogin
            originalCheckboxColor = checkbox.buttonTintList
            // The text colour is read once, before the listener exists, so losing focus restores
            // the colour the checkbox had at setup time.
            val originalTextColor = checkbox.currentTextColor
            checkbox.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    checkbox.buttonTintList = android.content.res.ColorStateList.valueOf(colorNaranja)
                    checkbox.setTextColor(colorNaranja)
                    Log.d("Focus", "Checkbox con foco - color naranja")
                } else {
                    checkbox.buttonTintList = originalCheckboxColor
                    checkbox.setTextColor(originalTextColor)
                    Log.d("Focus", "Checkbox sin foco - colores originales")
                }
            }

            // --- Botón Conectar ---
            val botonConectar = binding.btnConectarse
            originalButtonColor = botonConectar.backgroundTintList
            // The button turns grey at setup and returns to grey on every blur; the saved
            // originalButtonColor is not reapplied here.
            botonConectar.backgroundTintList = android.content.res.ColorStateList.valueOf(colorGrisClaro)
            botonConectar.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    botonConectar.backgroundTintList = android.content.res.ColorStateList.valueOf(colorNaranja)
                    Log.d("Focus", "Botón conectar con foco - color naranja")
                } else {
                    botonConectar.backgroundTintList = android.content.res.ColorStateList.valueOf(colorGrisClaro)
                    Log.d("Focus", "Botón conectar sin foco - color gris")
                }
            }

            // --- Botón "Tengo un código" ---
            val botonCodigo = binding.buttonIngresarCodigo
            // Stored in a field rather than a local, so the blur branch restores the colour that
            // was read when this method ran.
            originalCodeButtonTextColor = botonCodigo.currentTextColor
            botonCodigo.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    botonCodigo.setTextColor(colorNaranja)
                    Log.d("Focus", "Botón 'Tengo un código' con foco - color naranja")
                } else {
                    botonCodigo.setTextColor(originalCodeButtonTextColor)
                    Log.d("Focus", "Botón 'Tengo un código' sin foco - color original")
                }
            }

            Log.d("SAM4S", "Configuración de foco visual completada")
        } catch (e: Exception) {
            Log.e("SAM4S", "Error al configurar foco visual: ${e.message}")
        }
    }

    // === MÉTODOS QWERTY Y NAVEGACIÓN ===
    // Agrega un caracter al campo de texto que tenga el foco
    private fun agregarQWERTY(letra: String) {
        try {
            // The result is null when nothing has focus or the focused view is not an EditText,
            // and then the run block only logs.
            val editText = currentFocus as? EditText
            editText?.let { textField ->
                val start = textField.selectionStart
                val end = textField.selectionEnd
                val text = textField.text

                // Any selection is overwritten. For example, "abc" with "bc" selected becomes "ax"
                // after typing "x", while a bare cursor after "a" gives "axbc".
                if (start != end) {
                    // Si hay texto seleccionado, reemplazarlo
                    text.replace(start, end, letra)
                } else {
                    // Insertar caracter en la posición actual del cursor
                    text.insert(start, letra)
                }

                Log.d("LoginActivity", "Carácter QWERTY agregado: $letra")
            } ?: run {
                Log.d("LoginActivity", "No hay campo de texto con foco para agregar caracteres")
            }
        } catch (e: Exception) {
            Log.e("LoginActivity", "Error en agregarQWERTY: ${e.message}")
        }
    }

    // Borra un caracter del campo de texto que tenga el foco
    private fun backspaceQWERTY() {
        try {
            val editText = currentFocus as? EditText
            editText?.let { textField ->
                val start = textField.selectionStart
                val end = textField.selectionEnd
                val text = textField.text

                // A selection is deleted as a whole; otherwise one character before the cursor
                // goes. For example, "abc" with the cursor at 2 becomes "ac", and with the cursor
                // at 0 nothing changes.
                if (start != end) {
                    // Si hay texto seleccionado, eliminarlo
                    text.replace(start, end, "")
                } else if (start > 0) {
                    // Eliminar caracter anterior al cursor
                    text.replace(start - 1, start, "")
                }

                Log.d("LoginActivity", "Backspace ejecutado en campo de texto")
            } ?: run {
                Log.d("LoginActivity", "No hay campo de texto con foco para ejecutar backspace")
            }
        } catch (e: Exception) {
            Log.e("LoginActivity", "Error en backspaceQWERTY: ${e.message}")
        }
    }

    // Mueve el foco al siguiente elemento
    private fun tabToNextView() {
        try {
            val currentView = currentFocus
            if (currentView != null) {
                // Intentar usar nextFocusForwardId si está definido
                val nextId = currentView.nextFocusForwardId
                // An explicit forward target declared on the current view takes priority over tree
                // order.
                if (nextId != View.NO_ID) {
                    val nextView = findViewById<View>(nextId)
                    // A target that is missing or not focusable falls through to the tree-order
                    // search instead of returning.
                    if (nextView != null && nextView.isFocusable) {
                        nextView.requestFocus()
                        Log.d("LoginActivity", "Tab: Navegado al siguiente elemento usando nextFocusForwardId")
                        return
                    }
                }

                // Si no hay nextFocusForwardId, usar focusable por defecto
                val rootView = window.decorView.rootView
                val focusables = ArrayList<View>()
                // Views matched here form the head of the list; all other focusable views are
                // appended after them.
                rootView.findViewsWithText(focusables, null, View.FIND_VIEWS_WITH_TEXT)

                // Recorrer todas las vistas del árbol
                val allViews = ArrayList<View>()
                findAllViews(rootView, allViews)

                // Filtrar elementos focusables
                val focusableViews = allViews.filter { it.isFocusable && !focusables.contains(it) }
                focusables.addAll(focusableViews)

                if (focusables.isNotEmpty()) {
                    val currentIndex = focusables.indexOf(currentView)
                    // If the current view is last, or is not in the list at all, focus wraps to
                    // the first entry.
                    if (currentIndex != -1 && currentIndex < focusables.size - 1) {
                        focusables[currentIndex + 1].requestFocus()
                        Log.d("LoginActivity", "Tab: Navegado al siguiente elemento en la lista de focusables")
                    } else {
                        // Si no hay siguiente, volver al primero
                        focusables.firstOrNull()?.requestFocus()
                        Log.d("LoginActivity", "Tab: Volviendo al primer elemento focusable")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("LoginActivity", "Error en tabToNextView: ${e.message}")
        }
    }

    // Método auxiliar para reunir todas las vistas del árbol
    private fun findAllViews(view: View, result: ArrayList<View>) {
        // The parent is added before its children, so the list is a depth-first pre-order walk of
        // the tree that tabToNextView uses as its focus order.
        result.add(view)
        if (view is ViewGroup) {
            val viewGroup = view as ViewGroup
            var i = 0
            while (i < viewGroup.childCount) {
                findAllViews(viewGroup.getChildAt(i), result)
                i++
            }
        }
    }
    // === FIN MÉTODOS QWERTY Y NAVEGACIÓN ===

    // Métodos que consumen los botones del popup SAM4S
    private fun borrarUltimoCaracter() {
        if (!Globales.esSAM4S()) return
        val focusedView = currentFocus
        // The smart cast lets the focused view be edited directly. A non-EditText focus, or none
        // at all, does nothing and gives no haptic tap.
        if (focusedView is EditText) {
            val editText = focusedView
            val textIzq = editText.text
            val start = editText.selectionStart
            val end = editText.selectionEnd
            // Same deletion rule as backspaceQWERTY, but without a try block, and it ends with a
            // keyboard-tap vibration.
            if (start != end) {
                textIzq.replace(start, end, "")
            } else if (start > 0) {
                textIzq.replace(start - 1, start, "")
            }
            editText.performHapticFeedback(android.view.HapticFeedbackConstants.KEYBOARD_TAP)
        }
    }

    /**
     * Inserts num at the cursor of the focused EditText, replacing any selection, using the same
     * rule as agregarQWERTY. This only happens on the SAM4S check path.
     */
    private fun clickPopupNumerico(num: String) {
        if (!Globales.esSAM4S()) return
        val focusedView = currentFocus
        if (focusedView is EditText) {
            val editText = focusedView
            val start = editText.selectionStart
            val end = editText.selectionEnd
            val textIzq = editText.text
            if (start != end) {
                textIzq.replace(start, end, num)
            } else {
                textIzq.insert(start, num)
            }
        }
    }

    // Navegación hacia arriba entre los elementos del login en SAM4S
    private fun itemArriba2() {
        if (!Globales.esSAM4S()) return
        try {
            // The local shadows the activity property, so every branch below compares against the
            // same view read once.
            val currentFocus = currentFocus
            // The match is made by both reference and id, so the branch still works when the field
            // was reached through findViewById rather than the lateinit field.
            if (currentFocus == passwordEditText || currentFocus?.id == R.id.edtPassword) {
                if (::usuarioEditText.isInitialized) {
                    usuarioEditText.requestFocus()
                } else {
                    findViewById<EditText>(R.id.edtUsuario)?.requestFocus()
                }
                Log.d("Navegacion", "Arriba: Contraseña → Usuario")
            } else if (currentFocus?.id == R.id.ivTogglePassword) {
                if (::passwordEditText.isInitialized) {
                    passwordEditText.requestFocus()
                } else {
                    findViewById<EditText>(R.id.edtPassword)?.requestFocus()
                }
                Log.d("Navegacion", "Arriba: Ojo → Contraseña")
            } else if (currentFocus?.id == R.id.checkBoxRememberLogin) {
                val toggle = findViewById<ImageView>(R.id.ivTogglePassword)
                toggle?.requestFocus()
                Log.d("Navegacion", "Arriba: Recordar → Ojo")
            } else if (currentFocus?.id == R.id.btnConectarse) {
                binding.checkBoxRememberLogin.requestFocus()
                Log.d("Navegacion", "Arriba: Conectar → Recordar")
            } else if (currentFocus?.id == R.id.buttonIngresarCodigo) {
                binding.btnConectarse.requestFocus()
                Log.d("Navegacion", "Arriba: Código → Conectar")
            } else if (currentFocus == usuarioEditText || currentFocus?.id == R.id.edtUsuario) {
                // Moving up from Usuario wraps to the bottom of the cycle, which is Código when
                // that button is visible and Conectar when it is not. The full upward order is
                // Usuario, Código, Conectar, Recordar, Ojo, Contraseña and back to Usuario.
                if (binding.buttonIngresarCodigo.visibility == android.view.View.VISIBLE) {
                    binding.buttonIngresarCodigo.requestFocus()
                } else {
                    binding.btnConectarse.requestFocus()
                }
                Log.d("Navegacion", "Arriba: Usuario → Código/Conectar (ciclo)")
            } else {
                // Any view outside the cycle, or no focus at all, sends focus back to Usuario.
                Log.d("Navegacion", "Arriba: Elemento no reconocido, volviendo a Usuario")
                if (::usuarioEditText.isInitialized) {
                    usuarioEditText.requestFocus()
                } else {
                    findViewById<EditText>(R.id.edtUsuario)?.requestFocus()
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while comparing views or requesting focus is logged here, and
            // focus then stays where it was.
            Log.e("Navegacion", "Error en itemArriba2: ${e.message}")
        }
    }

}
