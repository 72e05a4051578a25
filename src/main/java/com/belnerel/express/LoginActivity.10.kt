/*
 * Swaps the login screen's user and password fields for NoKeyboardEditText copies, so that tapping
 * them does not bring up the system soft keyboard, and lets SAM4S devices open or close the in-app
 * virtual keyboard dialog instead. reemplazarEditTextsPorNoKeyboard puts each copy into its parent
 * at the original's position and stores it in a field. It then sets a one-shot flag and, after a
 * short delay on the main thread, wires the password toggle and saved credentials.
 * toggleVirtualKeyboard and showVirtualKeyboardForEditText act only on SAM4S and only on the
 * currently focused NoKeyboardEditText.
 */
package com.belnerel.express

import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.Log
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.databinding.ActivityLoginBinding

class LoginActivity : AppCompatActivity() {

    /**
     * Must be inflated before the replacement runs, because every copied attribute is read from
     * binding.edtUsuario and binding.edtPassword; after the swap these still point to the detached
     * originals.
     */
    private lateinit var binding: ActivityLoginBinding

    /**
     * Each stays null until its field's replacement succeeds, so later code must handle a missing
     * view.
     */
    private var usuarioEditText: EditText? = null
    private var passwordEditText: EditText? = null

    /**
     * Set only after both replacement blocks finish without an exception, including when one block
     * was skipped because its view had no parent or was not found.
     */
    private var editTextsReemplazados = false

    private fun reemplazarEditTextsPorNoKeyboard() {
        if (editTextsReemplazados) {
            Log.d("NoKeyboard", "Los EditText ya fueron reemplazados, evitando duplicado.")
            return
        }

        try {
            // =========================
            // 1. Reemplazo de EditText de USUARIO
            // =========================
            val parentLayout = binding.edtUsuario.parent as? ViewGroup
            if (parentLayout != null) {
                // If the view is detached or not found, this field is left as the original and
                // usuarioEditText stays null, but the flag is still set below.
                val index = parentLayout.indexOfChild(binding.edtUsuario)
                if (index != -1) {
                    val usuarioEditText = NoKeyboardEditText(this).apply {
                        // Reusing the id lets findViewById with the original id resolve to the new
                        // view.
                        id = binding.edtUsuario.id
                        layoutParams = binding.edtUsuario.layoutParams
                        hint = binding.edtUsuario.hint
                        setPadding(
                            binding.edtUsuario.paddingLeft,
                            binding.edtUsuario.paddingTop,
                            binding.edtUsuario.paddingRight,
                            binding.edtUsuario.paddingBottom
                        )
                        // Text is copied once, so anything typed into the old view after this
                        // point is lost.
                        setText(binding.edtUsuario.text)
                        inputType = binding.edtUsuario.inputType
                        isFocusableInTouchMode = true
                        showSoftInputOnFocus = false
                        // setRawInputType replaces the input type seen by input methods without
                        // undoing the key handling and transformation that the inputType
                        // assignment just applied.
                        setRawInputType(InputType.TYPE_NULL)
                        if (Globales.esSAM4S()) {
                            setAutoVirtualKeyboardEnabled(false)
                            suppressNextAutoShow()
                        }
                        // Copia los iconos solo si el original tiene al menos uno
                        val drawables = binding.edtUsuario.compoundDrawables
                        // If the original has no compound icons, the copy keeps its own defaults
                        // and its drawable padding is not copied.
                        if (drawables.any { it != null }) {
                            setCompoundDrawablesWithIntrinsicBounds(
                                drawables[0],
                                drawables[1],
                                drawables[2],
                                drawables[3]
                            )
                            compoundDrawablePadding = binding.edtUsuario.compoundDrawablePadding
                        }
                    }

                    // Removing and then adding at the same index keeps the child order, and the
                    // original layoutParams keep the same placement.
                    parentLayout.removeViewAt(index)
                    parentLayout.addView(usuarioEditText, index)
                    // this. is needed because the local val shadows the field of the same name.
                    this.usuarioEditText = usuarioEditText
                    Log.d("NoKeyboard", "Usuario EditText reemplazado exitosamente")
                }
            }

            // =========================
            // 2. Reemplazo de EditText de PASSWORD
            // =========================
            val parentLayoutPassword = binding.edtPassword.parent as? ViewGroup
            if (parentLayoutPassword != null) {
                val indexPassword = parentLayoutPassword.indexOfChild(binding.edtPassword)
                if (indexPassword != -1) {
                    val passwordEditText = NoKeyboardEditText(this).apply {
                        id = binding.edtPassword.id
                        layoutParams = binding.edtPassword.layoutParams
                        hint = binding.edtPassword.hint
                        setPadding(
                            binding.edtPassword.paddingLeft,
                            binding.edtPassword.paddingTop,
                            binding.edtPassword.paddingRight,
                            binding.edtPassword.paddingBottom
                        )
                        setText(binding.edtPassword.text)
                        // conserva el inputType para ocultar / mostrar la contraseña
                        inputType = binding.edtPassword.inputType
                        isFocusableInTouchMode = true
                        showSoftInputOnFocus = false
                        // On the password field this order matters: assigning inputType first
                        // applies the password transformation that masks the text, and TYPE_NULL
                        // then only changes what input methods see, so masking and the show/hide
                        // toggle still work.
                        setRawInputType(InputType.TYPE_NULL)
                        if (Globales.esSAM4S()) {
                            setAutoVirtualKeyboardEnabled(false)
                            suppressNextAutoShow()
                        }
                        // Copia los iconos solo si el original tiene al menos uno
                        val drawables = binding.edtPassword.compoundDrawables
                        if (drawables.any { it != null }) {
                            setCompoundDrawablesWithIntrinsicBounds(
                                drawables[0],
                                drawables[1],
                                drawables[2],
                                drawables[3]
                            )
                            compoundDrawablePadding = binding.edtPassword.compoundDrawablePadding
                        }
                    }

                    parentLayoutPassword.removeViewAt(indexPassword)
                    parentLayoutPassword.addView(passwordEditText, indexPassword)
                    this.passwordEditText = passwordEditText
                    Log.d("NoKeyboard", "Password EditText reemplazado exitosamente")
                }
            }

            // Set even if neither view was replaced, so the method never retries once this line is
            // reached.
            editTextsReemplazados = true
            Log.d("NoKeyboard", "Reemplazo de EditTexts completado exitosamente.")

            // ✅ Tras el reemplazo: refrescar layout, toggle de contraseña y credenciales
            Handler(Looper.getMainLooper()).postDelayed({
                // The block runs 200 ms later on the main looper, after the new views have been
                // added to the hierarchy.
                findViewById<ViewGroup>(R.id.layoutLogin)?.requestLayout()
                
                // ✅ Configurar botón eye para login/contraseña
                configurarTogglePassword()
                
                // ✅ Cargar credenciales guardadas para SAM4S
                cargarCredencialesGuardadasSAM4S()
                
                // These casts hold because the fields are only ever assigned NoKeyboardEditText
                // instances. The calls run after the toggle and credential setup, so they are the
                // last settings applied.
                usuarioEditText?.let {
                    (it as NoKeyboardEditText).suppressNextAutoShow()
                    (it as NoKeyboardEditText).setAutoVirtualKeyboardEnabled(false)
                }
                passwordEditText?.let {
                    (it as NoKeyboardEditText).suppressNextAutoShow()
                    (it as NoKeyboardEditText).setAutoVirtualKeyboardEnabled(false)
                }
            }, 200)

        } catch (e: Exception) {
            // If an exception is thrown here, the flag stays false and a later call runs the
            // replacement again.
            Log.e("NoKeyboard", "Error al reemplazar EditTexts: ${e.message}", e)
        }
    }

    /**
     * On SAM4S this works as an on/off switch: if the dialog is open, it is closed; otherwise it
     * opens for the focused field. Nothing happens if focus is not on a NoKeyboardEditText.
     */
    private fun toggleVirtualKeyboard() {
        if (!Globales.esSAM4S()) return
        if (VirtualKeyboardDialog.isActive()) {
            VirtualKeyboardDialog.dismissActive()
            Log.d("LoginActivity", "Teclado virtual oculto con tecla 43")
            return
        }

        val target = (currentFocus as? NoKeyboardEditText) ?: return
        showVirtualKeyboardForEditText(target)
    }

    private fun showVirtualKeyboardForEditText(editText: NoKeyboardEditText) {
        if (!Globales.esSAM4S()) return
        // Posting defers the work until the view has processed its queue, and isActive is checked
        // again inside because a dialog may have opened in the meantime. Focus is requested before
        // showing the dialog, and showFor is also given a callback that requests focus on the same
        // field again.
        editText.post {
            if (!VirtualKeyboardDialog.isActive()) {
                editText.requestFocus()
                VirtualKeyboardDialog.showFor(editText) {
                    editText.requestFocus()
                }
                Log.d("LoginActivity", "Teclado virtual mostrado para EditText ${editText.id}")
            }
        }
    }

    companion object
}
