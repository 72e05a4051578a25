/*
 * An EditText that keeps the Android soft keyboard from appearing on a SAM4S device, or whenever
 * blocking is forced, and can open a VirtualKeyboardDialog when it gains focus.
 * shouldBlockSoftKeyboard makes its decision fresh at each use, from the forced flag,
 * Globales.esSAM4S() and the "sam4s_virtual_keyboard" preference. That decision gates
 * disableSoftInputOnFocus, hideSoftKeyboard and the EditorInfo written in onCreateInputConnection.
 * Focus changes also swap between two rounded backgrounds, recolor the hint and animate
 * translationZ. Callers can tune the automatic dialog with a one-shot suppression flag and an
 * on/off switch, and can steer numeric start through an override or the last non-null input type.
 */
package com.belnerel.express.componentes

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.belnerel.express.Globales

class NoKeyboardEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Resolved from the theme's colorAccent in init, and used for both the focused stroke and the
     * focused hint color.
     */
    private val accentColor: Int
    /**
     * Captured once in init and reapplied on every blur.
     */
    private val defaultHintColor: Int
    private val normalBg: GradientDrawable
    private val focusedBg: GradientDrawable
    private val density = context.resources.displayMetrics.density
    /**
     * Set on the first focus gain and never cleared, so the direction-0 path in onFocusChanged can
     * open the dialog only once per view.
     */
    private var hasReceivedInitialFocus = false

    private var autoVirtualKeyboardEnabled = true
    /**
     * One-shot flag, consumed by the next focus gain whether or not the dialog would otherwise
     * have opened.
     */
    private var suppressAutoShowOnce = false

    private var forceBlockSoftKeyboard = false
    /**
     * Holds the last input type other than TYPE_NULL, so shouldStartInNumericMode still sees the
     * real class after a caller sets TYPE_NULL.
     */
    private var lastKnownInputType: Int = EditorInfo.TYPE_NULL
    /**
     * Null means no override; a true or false value is returned as-is by shouldStartInNumericMode.
     */
    private var startNumericModeOverride: Boolean? = null

    init {
        // If there is no hint at construction, the text color becomes the color the hint returns
        // to on blur.
        defaultHintColor = if (hint != null) currentHintTextColor else currentTextColor

        // Kotlin field initializers run after the superclass constructor, so the TYPE_NULL
        // assigned above would erase any type the overridden setters recorded during inflation;
        // reading it back here restores it.
        lastKnownInputType = super.getInputType()

        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
        accentColor = typedValue.data

        val grayColor = ContextCompat.getColor(context, android.R.color.darker_gray)

        normalBg = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 4 * density
            // Stroke widths truncate to whole pixels: at density 2.75 the 1dp gray stroke is 2 px
            // and the 2dp accent stroke is 5 px.
            setStroke((1 * density).toInt(), grayColor)
        }

        focusedBg = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 4 * density
            setStroke((2 * density).toInt(), accentColor)
        }

        background = normalBg
        // Uses 12dp on every side, for example 36 px at density 3.
        val paddingPx = (12 * density).toInt()
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        isClickable = true
        isFocusable = true
        elevation = 2 * density

        // Both calls do nothing unless shouldBlockSoftKeyboard is true; before attachment the view
        // has no window token, so onAttachedToWindow repeats them.
        disableSoftInputOnFocus()
        hideSoftKeyboard()
    }

    /**
     * When blocking, the IME is told the field takes no typed text (TYPE_NULL) and gets no
     * fullscreen extract view or enter action, while the superclass connection is still returned;
     * otherwise only the extract view is turned off.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val conn = super.onCreateInputConnection(outAttrs)
        if (shouldBlockSoftKeyboard()) {
            outAttrs.imeOptions = outAttrs.imeOptions or
                EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                EditorInfo.IME_FLAG_NO_ENTER_ACTION
            outAttrs.inputType = android.text.InputType.TYPE_NULL
            hideSoftKeyboard()
        } else {
            outAttrs.imeOptions = outAttrs.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        }
        return conn
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disableSoftInputOnFocus()
        hideSoftKeyboard()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)

        background = if (focused) focusedBg else normalBg

        if (hint != null) setHintTextColor(if (focused) accentColor else defaultHintColor)
        // The view's z is elevation plus translationZ, so with the 2dp elevation from init a
        // focused field sits at 8dp and a blurred one at 4dp (2dp before its first focus); at
        // density 2 the focused translationZ is 12 px.
        val elevationDp = (if (focused) 6f else 2f) * density
        animate().translationZ(elevationDp).setDuration(100).start()

        if (focused) {
            hideSoftKeyboard()

            android.util.Log.d("NoKeyboardEditText", "═══════════════════════════════════════")
            android.util.Log.d("NoKeyboardEditText", "onFocusChanged - focused=true")
            android.util.Log.d("NoKeyboardEditText", "hasReceivedInitialFocus: $hasReceivedInitialFocus")
            android.util.Log.d("NoKeyboardEditText", "direction: $direction (${getDirectionName(direction)})")
            android.util.Log.d("NoKeyboardEditText", "esSAM4S: ${Globales.esSAM4S()}")

            // Unlike shouldBlockSoftKeyboard, a missing preference reads as false here, so with no
            // saved value the native keyboard is blocked on SAM4S but the dialog does not open
            // automatically.
            val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            val useVirtualKeyboard = prefs.getBoolean("sam4s_virtual_keyboard", false)
            android.util.Log.d("NoKeyboardEditText", "Valor de preferencia 'sam4s_virtual_keyboard': $useVirtualKeyboard")

            // True for FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT or any other nonzero value
            // except FOCUS_FORWARD and FOCUS_BACKWARD, so forward and backward moves never open
            // the dialog.
            val isKeyboardNavigation = direction != FOCUS_FORWARD &&
                                       direction != FOCUS_BACKWARD &&
                                       direction != 0

            // Holds only on the first focus gain with direction 0 and no previous rect; later
            // direction-0 gains do not qualify.
            val cameFromTouch = direction == 0 &&
                               previouslyFocusedRect == null &&
                               !hasReceivedInitialFocus

            val shouldShowKeyboard = cameFromTouch || isKeyboardNavigation

            // El flag se consume aquí, pero se usa su valor previo para decidir
            val suppressedThisTime = suppressAutoShowOnce
            if (suppressedThisTime) {
                android.util.Log.d("NoKeyboardEditText", "→ suppressAutoShowOnce activo, se evita mostrar teclado automático")
                suppressAutoShowOnce = false
            }

            // All five conditions must hold; the dialog is then shown 100 ms later through the
            // view's message queue, after this callback has returned.
            if (autoVirtualKeyboardEnabled && !suppressedThisTime && useVirtualKeyboard && Globales.esSAM4S() && shouldShowKeyboard) {
                android.util.Log.d("NoKeyboardEditText", "✓ Condiciones cumplidas - Intentando mostrar teclado virtual en 100ms...")
                postDelayed({
                    android.util.Log.d("NoKeyboardEditText", "→ Ejecutando showVirtualKeyboard() después del delay")
                    showVirtualKeyboard()
                }, 100)
            } else {
                android.util.Log.d("NoKeyboardEditText", "✗ NO se mostrará el teclado")
                android.util.Log.d("NoKeyboardEditText", "  Razón: useVirtualKeyboard=$useVirtualKeyboard, esSAM4S=${Globales.esSAM4S()}, esNavegacionConTeclas=$shouldShowKeyboard")
            }

            // Marked only after the decision above, so the first gain still counts for
            // cameFromTouch.
            if (!hasReceivedInitialFocus) {
                hasReceivedInitialFocus = true
                android.util.Log.d("NoKeyboardEditText", "→ Marcado hasReceivedInitialFocus = true")
            }
            android.util.Log.d("NoKeyboardEditText", "═══════════════════════════════════════")
        }
    }

    /**
     * Used only to label directions in the debug log.
     */
    private fun getDirectionName(direction: Int): String {
        return when (direction) {
            FOCUS_FORWARD -> "FOCUS_FORWARD"
            FOCUS_BACKWARD -> "FOCUS_BACKWARD"
            View.FOCUS_DOWN -> "FOCUS_DOWN"
            View.FOCUS_UP -> "FOCUS_UP"
            View.FOCUS_LEFT -> "FOCUS_LEFT"
            View.FOCUS_RIGHT -> "FOCUS_RIGHT"
            0 -> "NONE/AUTO"
            else -> "UNKNOWN($direction)"
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = super.onKeyDown(keyCode, event)
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean = super.onKeyUp(keyCode, event)

    /**
     * Returning true keeps the view treated as a text editor, so the system still requests its
     * EditorInfo through onCreateInputConnection while the keyboard is blocked.
     */
    override fun onCheckIsTextEditor(): Boolean = true

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Hides again whenever the window regains focus, so a native keyboard does not stay up
        // while blocking is in effect.
        if (hasWindowFocus) hideSoftKeyboard()
    }

    /**
     * Both setters skip TYPE_NULL, so clearing the type does not lose the last real class.
     */
    override fun setRawInputType(type: Int) {
        if (type != EditorInfo.TYPE_NULL) {
            lastKnownInputType = type
        }
        super.setRawInputType(type)
    }

    override fun setInputType(type: Int) {
        if (type != EditorInfo.TYPE_NULL) {
            lastKnownInputType = type
        }
        super.setInputType(type)
    }

    /**
     * Exceptions from creating or showing the dialog are logged and swallowed, so a failure leaves
     * the field focused with no keyboard instead of throwing from the posted runnable.
     */
    private fun showVirtualKeyboard() {
        android.util.Log.d("NoKeyboardEditText", "→→ showVirtualKeyboard() LLAMADO")
        try {
            android.util.Log.d("NoKeyboardEditText", "→→ Creando VirtualKeyboardDialog...")
            val dialog = VirtualKeyboardDialog.showFor(this)
            android.util.Log.d("NoKeyboardEditText", "→→ Dialog creado y mostrado: ${dialog.isShowing}")
        } catch (e: Exception) {
            android.util.Log.e("NoKeyboardEditText", "→→ ✗ ERROR mostrando teclado virtual: ${e.message}", e)
        }
    }

    /**
     * Call this before requestFocus to skip the dialog exactly once.
     */
    fun suppressNextAutoShow() {
        suppressAutoShowOnce = true
    }

    /**
     * When false, focus gains never open the dialog; blocking of the native keyboard is
     * unaffected.
     */
    fun setAutoVirtualKeyboardEnabled(enabled: Boolean) {
        autoVirtualKeyboardEnabled = enabled
    }

    /**
     * Forzar el bloqueo absoluto del teclado de Android en este campo.
     */
    fun setForceBlockSoftKeyboard(force: Boolean) {
        // Passing false only clears the flag; an earlier setShowSoftInputOnFocus(false) is not
        // undone.
        forceBlockSoftKeyboard = force
        if (force) {
            disableSoftInputOnFocus()
            hideSoftKeyboard()
        }
    }

    fun setStartNumericModeOverride(shouldStartNumeric: Boolean?) {
        startNumericModeOverride = shouldStartNumeric
    }

    /**
     * Example: TYPE_CLASS_NUMBER combined with TYPE_NUMBER_FLAG_DECIMAL masks to TYPE_CLASS_NUMBER
     * and returns true; TYPE_CLASS_TEXT returns false, as does a field whose type was never set.
     */
    fun shouldStartInNumericMode(): Boolean {
        startNumericModeOverride?.let { return it }
        val effectiveInputType = if (lastKnownInputType != EditorInfo.TYPE_NULL) {
            lastKnownInputType
        } else {
            inputType
        }

        if (effectiveInputType == EditorInfo.TYPE_NULL) return false

        val cls = effectiveInputType and EditorInfo.TYPE_MASK_CLASS
        return cls == EditorInfo.TYPE_CLASS_NUMBER || cls == EditorInfo.TYPE_CLASS_PHONE
    }

    // ─── Evitar que SAM4S reciba el teclado nativo de Android ───
    // Se evalúa el modo en el mismo momento en que se necesita

    fun shouldBlockSoftKeyboard(): Boolean {
        // 1. Si el campo obliga explícitamente a bloquear
        if (forceBlockSoftKeyboard) return true

        // 2. Si no estamos en SAM4S, uno pasa (se muestra el teclado normal)
        if (!Globales.esSAM4S()) return false
        
        // Read on every call rather than cached, so a changed preference takes effect at the next
        // focus, attach or input-connection request.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        
        // Verificamos si el usuario tiene la preferencia del teclado virtual guardada.
        // Si no la guardó aún, asumimos 'true'.
        // Si la guardó en 'false', SÍ permitimos que se abra.
        return if (prefs.contains("sam4s_virtual_keyboard")) {
            prefs.getBoolean("sam4s_virtual_keyboard", false)
        } else {
            true
        }
    }

    private fun disableSoftInputOnFocus() {
        if (!shouldBlockSoftKeyboard()) return
        // Compatibilidad por reflexión
        try {
            // The reflective fallback looks up the same public method by name and is reached only
            // if this direct call throws.
            setShowSoftInputOnFocus(false)
        } catch (e: Exception) {
            try {
                val method = AppCompatEditText::class.java
                    .getMethod("setShowSoftInputOnFocus", Boolean::class.java)
                method.isAccessible = true
                method.invoke(this, false)
            } catch (e2: Exception) {
                android.util.Log.e("NoKeyboardEditText", "Reflection setShowSoftInputOnFocus failed: ${e2.message}")
            }
        }
    }

    private fun hideSoftKeyboard() {
        if (!shouldBlockSoftKeyboard()) return
        try {
            // If the service is not an InputMethodManager the call is skipped; any exception is
            // logged rather than rethrown.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(windowToken, 0)
        } catch (e: Exception) {
            android.util.Log.e("NoKeyboardEditText", "Failed to hide soft keyboard: ${e.message}")
        }
    }
}
