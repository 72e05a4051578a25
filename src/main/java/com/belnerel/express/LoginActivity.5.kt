/*
 * Drives a login screen whose input arrives as two-digit key-code strings, such as "44" or "09".
 * Each code enters through handleKeyPress. That method first offers the code to
 * VirtualKeyboardDialog. If the dialog does not take it, the method uses the qwertyKeyboardEnabled
 * flag to map the code to a character, a digit, a navigation step or an action. The flags
 * qwertyKeyboardEnabled and capsLockEnabled are shared state: key presses flip them, and later
 * presses read them. The logo and password-toggle helpers catch and log their own exceptions, so a
 * view that fails to set up does not stop the screen.
 */
package com.belnerel.express

import android.text.InputType
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.databinding.ActivityLoginBinding

/**
 * The annotation silences deprecation warnings for the whole class, which covers the onBackPressed
 * call that numeric mode uses for key 23.
 */
@Suppress("DEPRECATION")
class LoginActivity : AppCompatActivity() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException. The helpers
     * that use it inside try blocks log that exception instead of crashing.
     */
    private lateinit var binding: ActivityLoginBinding
    /**
     * This starts false, so codes are read with the numeric table until key 30 flips it.
     */
    private var qwertyKeyboardEnabled: Boolean = false
    /**
     * This is read only by the QWERTY table. It is not reset when numeric mode is entered, so
     * switching back to QWERTY keeps the previous letter case.
     */
    private var capsLockEnabled: Boolean = false
    /**
     * This mirrors the inputType that togglePasswordVisibility applied last. False means the next
     * toggle will reveal the password.
     */
    private var isPasswordVisible = false
    /**
     * This is assigned only in configurarTogglePassword. togglePasswordVisibility uses it without
     * a check, which is sound because it is reached only through the click listener set in that
     * same method.
     */
    private lateinit var ivTogglePassword: ImageView
    /**
     * This is read only after an isInitialized check. When it is unset, edtPassword is looked up
     * by id instead.
     */
    private lateinit var passwordEditText: EditText

    // Método para verificar y cargar el logo
    private fun verificarYCargarLogo() {
        // Both image views get the same drawable, so they always show the same logo or the same
        // fallback icon together.
        try {
            // Intentar cargar el logo paso a paso
            val logoDrawable = ContextCompat.getDrawable(this, R.drawable.ic_belnerel_express_dark)
            
            // ContextCompat.getDrawable can return null. In that case the built-in Android info
            // icon is shown instead of leaving the views empty.
            if (logoDrawable != null) {
                binding.imageView2.setImageDrawable(logoDrawable)
                binding.imageView.setImageDrawable(logoDrawable)
                Log.d("Logo", "Logo cargado exitosamente")
            } else {
                Log.e("Logo", "No se pudo cargar el drawable ic_belnerel_express_dark")
                // Usar un icono de fallback del sistema
                binding.imageView2.setImageResource(android.R.drawable.ic_menu_info_details)
                binding.imageView.setImageResource(android.R.drawable.ic_menu_info_details)
            }
            
            // Mantener visible regardless
            binding.imageView2.visibility = View.VISIBLE
            binding.imageView.visibility = View.VISIBLE
            
        } catch (e: Exception) {
            // If getDrawable or a setter throws, visibility stays as the layout set it, and only
            // the images are replaced here.
            Log.e("Logo", "Error al cargar logo: ${e.message}", e)
            // Usar icono de fallback en caso de error
            try {
                // The nested try means a second failure is only logged and never reaches the
                // caller.
                binding.imageView2.setImageResource(android.R.drawable.ic_menu_info_details)
                binding.imageView.setImageResource(android.R.drawable.ic_menu_info_details)
            } catch (fallbackError: Exception) {
                Log.e("Logo", "Error incluso con fallback: ${fallbackError.message}")
            }
        }
    }

    // Método para configurar el toggle de contraseña
    private fun configurarTogglePassword() {
        try {
            // This must run before any click can reach togglePasswordVisibility, because that
            // method reads ivTogglePassword unguarded.
            ivTogglePassword = findViewById(R.id.ivTogglePassword)
            
            ivTogglePassword.setOnClickListener {
                togglePasswordVisibility()
            }
            
            // Forzar visibilidad y efectos para SAM4S
            if (Globales.esSAM4S()) {
                // Pequeño delay antes de ajustar la vista
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                    // The runnable runs 300 ms later, after the enclosing try has already
                    // returned, so it needs its own catch to keep an exception off the main
                    // thread.
                    try {
                        // The view is looked up again rather than reusing ivTogglePassword.
                        // findViewById returns null when no view with that id is attached, which
                        // is why the null check is there.
                        val toggleView = findViewById<ImageView>(R.id.ivTogglePassword)
                        if (toggleView != null) {
                            // Forzar visibilidad
                            toggleView.visibility = View.VISIBLE
                            toggleView.alpha = 1.0f
                            
                            // Traer la vista al frente
                            toggleView.bringToFront()
                            
                            // Forzar redraw del parent
                            (toggleView.parent as? ViewGroup)?.requestLayout()
                            
                            // Configurar focus visual
                            configurarFocusVisualSAM4S()
                            
                            Log.d("PasswordToggle", "Toggle configurado para SAM4S - Visible: ${toggleView.visibility}")
                        } else {
                            Log.e("PasswordToggle", "Toggle no encontrado en SAM4S")
                        }
                    } catch (e: Exception) {
                        Log.e("PasswordToggle", "Error configurando toggle SAM4S: ${e.message}")
                    }
                }, 300) // 300ms de delay
            }
            
            Log.d("PasswordToggle", "Toggle de contraseña configurado exitosamente")
            
        } catch (e: Exception) {
            Log.e("PasswordToggle", "Error al configurar toggle de contraseña: ${e.message}", e)
        }
    }

    // Método para alternar visibilidad de contraseña
    private fun togglePasswordVisibility() {
        try {
            // When Globales.esSAM4S() is true, the field comes from passwordEditText if it has
            // been set, or else from a lookup by id that may return null. Otherwise
            // binding.edtPassword is used.
            val passwordField = if (Globales.esSAM4S()) {
                // Para SAM4S, usar el campo guardado o buscarlo por id
                if (::passwordEditText.isInitialized) passwordEditText else findViewById<EditText>(R.id.edtPassword)
            } else {
                binding.edtPassword
            }
            
            // Only the lookup branch can produce null. In that case nothing changes, so
            // isPasswordVisible stays in step with the field.
            if (passwordField != null) {
                // Example: with isPasswordVisible false, a click applies
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, shows ic_visibility and sets the flag to
                // true. The next click reverses all three.
                if (isPasswordVisible) {
                    // Ocultar contraseña
                    passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ivTogglePassword.setImageResource(R.drawable.ic_visibility_off)
                    isPasswordVisible = false
                } else {
                    // Mostrar contraseña
                    passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ivTogglePassword.setImageResource(R.drawable.ic_visibility)
                    isPasswordVisible = true
                }
                
                // Mantener el cursor al final del texto después del cambio
                passwordField.setSelection(passwordField.text.length)
                
                // Remover focus y volver a dar focus
                passwordField.clearFocus()
                passwordField.requestFocus()
                
                Log.d("PasswordToggle", "Visibilidad de contraseña cambiada a: $isPasswordVisible")
            } else {
                Log.e("PasswordToggle", "passwordField es null")
            }
        } catch (e: Exception) {
            Log.e("PasswordToggle", "Error al cambiar visibilidad de contraseña: ${e.message}", e)
        }
    }

    // Función para manejar eventos de teclas personalizadas
    private fun handleKeyPress(keyVal: String) {
        // The checks below run in order and each one returns early. So key 43, key 23 while a
        // dialog is active, and key 09 on a NoKeyboardEditText never reach the mode tables.
        Log.d("LoginActivity", "Tecla presionada: $keyVal, Modo QWERTY: $qwertyKeyboardEnabled, Mayúsculas: $capsLockEnabled")
        
        // Si hay un VirtualKeyboardDialog activo, delegar TODA navegación y selección
        // a VirtualKeyboardDialog. Esto evita que LoginActivity intercepte teclas (como 09/Select)
        // que deben abrir/confirmar en el teclado frontal.
        if (VirtualKeyboardDialog.dispatchPhysicalKey(keyVal)) {
            Log.d("LoginActivity", "Tecla $keyVal consumida por VirtualKeyboardDialog")
            return
        }

        // Tecla 43: alternar teclado virtual
        if (keyVal == "43") {
            toggleVirtualKeyboard()
            return
        }

        // Tecla 23 (ESC) cierra el teclado virtual si está activo
        if (keyVal == "23" && VirtualKeyboardDialog.isActive()) {
            // When no dialog is active, key 23 falls through to the mode tables. Numeric mode
            // treats it as back navigation. The QWERTY table has no entry for it, so it does
            // nothing there.
            VirtualKeyboardDialog.dismissActive()
            Log.d("LoginActivity", "Teclado virtual cerrado con tecla ESC")
            return
        }

        // Tecla 09 para SELECT/ABRIR TECLADO VIRTUAL
        if (keyVal == "09") {
            // If the focused view is not a NoKeyboardEditText, key 09 falls through, and both mode
            // tables send it to executeCardAction.
            val focused = currentFocus
            if (focused is NoKeyboardEditText) {
                showVirtualKeyboardForEditText(focused)
                return
            }
        }

        // Each code means something different in each table. Example: 38 adds "v", or "V" with
        // caps lock on, in QWERTY mode, but calls clickPopupNumerico("1") in numeric mode. Key 44
        // adds "x" or "X" in QWERTY mode and matches nothing in numeric mode. Codes that are not
        // listed in the active table are dropped without notice.
        if (qwertyKeyboardEnabled) {
            when (keyVal) {
                "44" -> agregarQWERTY(if (capsLockEnabled) "X" else "x")
                "47" -> agregarQWERTY(if (capsLockEnabled) "Z" else "z")
                "41" -> agregarQWERTY(if (capsLockEnabled) "F" else "f")
                "45" -> agregarQWERTY(if (capsLockEnabled) "S" else "s")
                "40" -> agregarQWERTY(if (capsLockEnabled) "N" else "n")
                "39" -> agregarQWERTY(if (capsLockEnabled) "B" else "b")
                "42" -> agregarQWERTY(if (capsLockEnabled) "G" else "g")
                "48" -> agregarQWERTY(if (capsLockEnabled) "W" else "w")
                "33" -> agregarQWERTY(if (capsLockEnabled) "Y" else "y")
                "46" -> backspaceQWERTY() // Borrar
                "17" -> agregarQWERTY(if (capsLockEnabled) "C" else "c")
                "34" -> agregarQWERTY(if (capsLockEnabled) "T" else "t")
                "11" -> agregarQWERTY(if (capsLockEnabled) "A" else "a")
                "35" -> agregarQWERTY(".")
                "38" -> agregarQWERTY(if (capsLockEnabled) "V" else "v")
                "27" -> agregarQWERTY(if (capsLockEnabled) "M" else "m")
                "32" -> agregarQWERTY(if (capsLockEnabled) "R" else "r")
                "29" -> { // CAPS LOCK
                    // The new case applies from the next letter key on. Characters already entered
                    // keep their case.
                    capsLockEnabled = !capsLockEnabled
                    updateCapsLockIcon()
                    Toast.makeText(this, "Mayúsculas ${if (capsLockEnabled) "activadas" else "desactivadas"}", Toast.LENGTH_SHORT).show()
                    Log.d("LoginActivity", "Modo mayúsculas cambiado a: $capsLockEnabled")
                }
                "20" -> agregarQWERTY(if (capsLockEnabled) "K" else "k")
                "12" -> agregarQWERTY(if (capsLockEnabled) "Q" else "q")
                "18" -> agregarQWERTY(if (capsLockEnabled) "D" else "d")
                "07" -> agregarQWERTY("@")
                "13" -> agregarQWERTY(if (capsLockEnabled) "E" else "e")
                "02" -> agregarQWERTY(if (capsLockEnabled) "P" else "p")
                "03" -> agregarQWERTY(if (capsLockEnabled) "O" else "o")
                "30" -> {
                    // The very next key press is read with the numeric table. capsLockEnabled is
                    // left as it is.
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                    updateQwertyKeyboardIcon()
                    Toast.makeText(this, "Teclado QWERTY ${if (qwertyKeyboardEnabled) "activado" else "desactivado"}", Toast.LENGTH_SHORT).show()
                }
                "25" -> agregarQWERTY(if (capsLockEnabled) "U" else "u")
                "19" -> agregarQWERTY(if (capsLockEnabled) "I" else "i")
                "31" -> agregarQWERTY(if (capsLockEnabled) "H" else "h")
                "26" -> agregarQWERTY(if (capsLockEnabled) "J" else "j")
                "15" -> agregarQWERTY(" ") // Espacio
                "04" -> agregarQWERTY(if (capsLockEnabled) "L" else "l")
                "14" -> agregarQWERTY("-") // Guión

                "24" -> tabToNextView() // Tab
                "06" -> itemDerecha()
                "28" -> itemIzquierda()
                "21" -> itemArriba2() // Subir
                "22" -> itemAbajo2()  // Bajar
                "09" -> {
                    // In QWERTY mode, 09 reaches this branch only when the focused view is not a
                    // NoKeyboardEditText.
                    executeCardAction()
                }
            }
        } else {
            // Navegación entre campos y acciones en modo numérico
            when (keyVal) {
                "07" -> agregarQWERTY("@")
                "21" -> itemArriba2()
                "22" -> itemAbajo2()
                "06" -> itemDerecha()
                "28" -> itemIzquierda()
                "23" -> onBackPressed()         // ESC: salir
                "24" -> tabToNextView()         // Tab
                "46" -> borrarUltimoCaracter()  // Borra último caracter
                "30" -> {
                    // Activar/desactivar modo QWERTY - también desde modo numérico
                    qwertyKeyboardEnabled = !qwertyKeyboardEnabled
                    // Key 30 toggles the mode from both tables, so the user can always switch back
                    // and forth.
                    updateQwertyKeyboardIcon()
                    Toast.makeText(this, "Teclado QWERTY ${if (qwertyKeyboardEnabled) "activado" else "desactivado"}", Toast.LENGTH_SHORT).show()
                    Log.d("LoginActivity", "Modo QWERTY cambiado a: $qwertyKeyboardEnabled")
                }
                "09" -> executeCardAction()

                // Números en modo numérico
                "38" -> clickPopupNumerico("1")
                "39" -> clickPopupNumerico("2")
                "40" -> clickPopupNumerico("3")
                "41" -> clickPopupNumerico("4")
                "42" -> clickPopupNumerico("5")
                "31" -> clickPopupNumerico("6")
                "32" -> clickPopupNumerico("7")
                "34" -> clickPopupNumerico("8")
                "33" -> clickPopupNumerico("9")
                "37" -> clickPopupNumerico("0")
                "36" -> clickPopupNumerico("00")
                "35" -> agregarQWERTY(".")
            }
        }
    }
}
