/*
 * Shows a full-screen on-screen keyboard for a NoKeyboardEditText and edits that field's text,
 * driven by key codes passed in as strings. Labels from two layout arrays become TextViews in a
 * GridLayout, each tagged with its row, column and label. Key codes move a selected row and
 * column, the selection is shown by repainting every key, and pressing it appends, deletes,
 * switches layout or case, or confirms. The companion holds the currently started dialog so
 * outside code can route keys through dispatchPhysicalKey, check isActive, or replace the dialog
 * through showFor. A preview TextView copies the field's text after each press.
 */
package com.belnerel.express.componentes

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.belnerel.express.R
import java.util.Locale
import kotlin.math.roundToInt

/**
 * startInNumericMode only picks the first layout, and onConfirmed runs only after the OK key has
 * dismissed the dialog.
 */
class VirtualKeyboardDialog(
    context: Context,
    private val editText: NoKeyboardEditText,
    private val onConfirmed: (() -> Unit)? = null,
    startInNumericMode: Boolean = false
) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    /**
     * Decides which array getCurrentKeys returns, so it is the one switch between the alphabetic
     * and numeric layouts.
     */
    private var isNumericMode = startInNumericMode

    private val density = context.resources.displayMetrics.density
    /**
     * resolveBaseColor picks the fill for each key by label, and keyColorHighlight replaces that
     * fill on the selected key.
     */
    private val keyColorDefault = Color.parseColor("#2F333B")
    private val keyColorSecondary = Color.parseColor("#424B57")
    private val keyColorAction = Color.parseColor("#4CAF50")
    private val keyColorDelete = Color.parseColor("#B71C1C")
    private val keyColorSpace = Color.parseColor("#1F242B")
    private val keyColorHighlight = Color.parseColor("#FFC107")
    private val textColorDefault = Color.WHITE
    private val textColorHighlight = Color.BLACK

    /**
     * Both are assigned in onCreate, and every method that touches them runs only after that,
     * since key routing starts in onStart.
     */
    private lateinit var previewText: TextView
    private lateinit var keyboardGrid: GridLayout

    /**
     * Row and column index into getCurrentKeys(), so they must stay within the current layout;
     * every layout switch resets them to 0,0.
     */
    private var selectedRow = 0
    private var selectedCol = 0

    private val locale = Locale.getDefault()
    private var isUppercase = true

    private val alphaTemplate = arrayOf(
        arrayOf("q", "w", "e", "r", "t", "y", "u", "i", "o", "p"),
        arrayOf("a", "s", "d", "f", "g", "h", "j", "k", "l", "ñ"),
        arrayOf("⇧", "z", "x", "c", "v", "b", "n", "m", "←", "OK"),
        arrayOf("123", "ESPACIO")
    )

    /**
     * Must stay below locale, isUppercase and alphaTemplate, because renderAlphaKeys reads them
     * while the object is being built; moved above them, it would see them still unset.
     */
    private var alphaKeys = renderAlphaKeys()

    /**
     * The third row has nine keys, so OK sits at column 8, and moving down from column 9 lands on
     * it by clamping.
     */
    private val numericKeys = arrayOf(
        arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0"),
        arrayOf("@", "#", "$", "_", "&", "-", "+", "(", ")", "/"),
        arrayOf("*", "\"", "'", ":", ";", "!", ".", "←", "OK"),
        arrayOf("ABC", "ESPACIO")
    )

    private fun getCurrentKeys(): Array<Array<String>> = if (isNumericMode) numericKeys else alphaKeys

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_virtual_keyboard)
        Log.d("VirtualKeyboard", "onCreate() - Inicializando teclado virtual")

        // Hides the status and navigation bars; the sticky immersive flag lets swiped-in bars hide
        // again on their own.
        window?.decorView?.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )

        previewText = findViewById(R.id.preview_text)
        keyboardGrid = findViewById(R.id.keyboard_grid)

        keyboardGrid.alignmentMode = GridLayout.ALIGN_BOUNDS
        keyboardGrid.useDefaultMargins = false

        val columnCount = getCurrentKeys().maxOf { it.size }
        keyboardGrid.columnCount = columnCount

        // setupKeyboard must create the key views before highlightSelectedKey can find the
        // selected one by its tags.
        setupKeyboard()
        updatePreview()
        highlightSelectedKey()
        Log.d("VirtualKeyboard", "onCreate() completado - Teclado listo")
    }

    override fun onStart() {
        super.onStart()
        // Registering here, rather than at construction, means keys are routed only to a dialog
        // that has started.
        activeInstance = this
    }

    override fun onStop() {
        // The identity check stops an older dialog that stops late from clearing the reference
        // held by a newer one.
        if (activeInstance === this) activeInstance = null
        super.onStop()
    }

    override fun dismiss() {
        if (activeInstance === this) activeInstance = null
        super.dismiss()
    }

    // Maps physical key codes to navigation/actions; returns true when consumed
    private fun handlePhysicalKey(keyVal: String): Boolean {
        // Each consumed code becomes a row or column step for moveSelection, closes the dialog, or
        // presses the selected key; any other code returns false and is left to the caller.
        return when (keyVal) {
            "21" -> {
                moveSelection(-1, 0); true
            }

            "22" -> {
                moveSelection(1, 0); true
            }

            "28" -> {
                moveSelection(0, -1); true
            }

            "06" -> {
                moveSelection(0, 1); true
            }

            "23" -> {
                // Closes without calling onConfirmed, unlike the OK key.
                dismiss(); true
            }

            "09" -> {
                pressSelectedKey(); true
            }

            else -> false
        }
    }

    private fun setupKeyboard() {
        // Rebuilds from scratch on every layout or case change, so old views and their tags never
        // mix with new ones.
        keyboardGrid.removeAllViews()
        keyboardGrid.rowCount = getCurrentKeys().size
        val columns = getCurrentKeys().maxOf { it.size }
        keyboardGrid.columnCount = columns

        getCurrentKeys().forEachIndexed { rowIndex, rowKeys ->
            rowKeys.forEachIndexed { colIndex, label ->
                val keyView = createKeyView(label, rowIndex, colIndex)

                val layoutParams = GridLayout.LayoutParams().apply {
                    rowSpec = GridLayout.spec(rowIndex)
                    columnSpec = if (label == "ESPACIO") {
                        // The space key fills the rest of its row: with 10 columns and space at
                        // column 1, it spans 10 - 1 = 9 columns.
                        GridLayout.spec(colIndex, columns - colIndex, GridLayout.FILL, 1f)
                    } else {
                        GridLayout.spec(colIndex, 1, GridLayout.FILL, 1f)
                    }
                    // A width of 0 with weight 1 makes columns share the row width evenly instead
                    // of sizing each to its text.
                    width = 0
                    height = dp(if (label == "ESPACIO") 56 else 52)
                    setMargins(dp(4), dp(4), dp(4), dp(4))
                }

                keyView.layoutParams = layoutParams
                keyboardGrid.addView(keyView)
            }
        }

        Log.d("VirtualKeyboard", "Teclado construido: ${getCurrentKeys().size} filas")
    }

    private fun createKeyView(label: String, row: Int, col: Int): TextView {
        return TextView(context).apply {
            text = label
            gravity = Gravity.CENTER
            textSize = 20f
            setPadding(0, 0, 0, 0)
            // findKeyView matches on these tags, and highlightSelectedKey reads the label tag to
            // choose colors.
            setTag(R.id.tag_row, row)
            setTag(R.id.tag_col, col)
            setTag(R.id.tag_key_label, label)
            background = buildKeyBackground(label, selected = false)
            setTextColor(resolveTextColor(label, selected = false))
        }
    }

    private fun moveSelection(deltaRow: Int, deltaCol: Int) {
        // Rows and columns clamp instead of wrapping: from row 0, column 9, one step down to row
        // 3, which has two keys, clamps the column to 1.
        val newRow = (selectedRow + deltaRow).coerceIn(0, getCurrentKeys().lastIndex)
        val newCol = (selectedCol + deltaCol).coerceIn(0, getCurrentKeys()[newRow].lastIndex)
        selectedRow = newRow
        selectedCol = newCol
        highlightSelectedKey()
        Log.d("VirtualKeyboard", "Selección: fila=$selectedRow, col=$selectedCol, tecla=${getCurrentKeys()[selectedRow][selectedCol]}")
    }

    /**
     * Repaints every key, not just the old and new ones, so no stale highlight survives a move or
     * rebuild.
     */
    private fun highlightSelectedKey() {
        val selectedView = findKeyView(selectedRow, selectedCol)
        for (index in 0 until keyboardGrid.childCount) {
            val child = keyboardGrid.getChildAt(index) as? TextView ?: continue
            val label = child.getTag(R.id.tag_key_label) as? String ?: child.text.toString()
            val isSelected = child == selectedView
            child.background = buildKeyBackground(label, isSelected)
            child.setTextColor(resolveTextColor(label, isSelected))
        }
    }

    private fun findKeyView(row: Int, col: Int): View? {
        for (index in 0 until keyboardGrid.childCount) {
            val child = keyboardGrid.getChildAt(index)
            val rowTag = child.getTag(R.id.tag_row) as? Int
            val colTag = child.getTag(R.id.tag_col) as? Int
            // Returns null when no tag matches; the highlight loop then paints no key as selected.
            if (rowTag == row && colTag == col) return child
        }
        return null
    }

    private fun pressSelectedKey() {
        val label = getCurrentKeys()[selectedRow][selectedCol]
        val current = editText.text.toString()
        Log.d("VirtualKeyboard", "Tecla presionada: $label")
        when (label) {
            "OK" -> {
                Log.d("VirtualKeyboard", "Cerrando teclado virtual y confirmando")
                // Dismissing first clears activeInstance, so onConfirmed can open a new keyboard
                // without this one still being active.
                dismiss()
                onConfirmed?.invoke()
            }

            "←" -> {
                if (current.isNotEmpty()) {
                    // setText puts the cursor at the start, so it is moved back to the end to keep
                    // later appends at the tail.
                    editText.setText(current.dropLast(1))
                    editText.setSelection(editText.text?.length ?: 0)
                }
            }

            "ESPACIO" -> {
                editText.append(" ")
            }

            "123" -> {
                isNumericMode = true
                // The layouts differ in shape, so the selection restarts at the first key rather
                // than keeping a position that may not exist.
                selectedRow = 0
                selectedCol = 0
                setupKeyboard()
                highlightSelectedKey()
            }

            "ABC" -> {
                isNumericMode = false
                // Rebuilds the letter labels so they match the current case before the alphabetic
                // grid is drawn again.
                refreshAlphaKeys()
                selectedRow = 0
                selectedCol = 0
                setupKeyboard()
                highlightSelectedKey()
            }

            "⇧" -> {
                // The selection is kept because case changes leave the shape of the layout
                // unchanged.
                isUppercase = !isUppercase
                refreshAlphaKeys()
                setupKeyboard()
                highlightSelectedKey()
            }

            else -> editText.append(label)
        }
        // Runs after every key, OK included, so the preview always matches the field's text.
        updatePreview()
    }

    private fun updatePreview() {
        previewText.text = editText.text.toString()
    }

    private fun buildKeyBackground(label: String, selected: Boolean): GradientDrawable {
        val drawable = GradientDrawable().apply {
            cornerRadius = dp(10f)
            setColor(if (selected) keyColorHighlight else resolveBaseColor(label))
            if (selected) {
                setStroke(dp(2), Color.parseColor("#202020"))
            }
        }
        return drawable
    }

    /**
     * The shift key shows the action color only while letters are uppercase in alphabetic mode;
     * otherwise it uses the secondary color.
     */
    private fun resolveBaseColor(label: String): Int = when (label) {
        "OK" -> keyColorAction
        "←" -> keyColorDelete
        "ESPACIO" -> keyColorSpace
        "⇧" -> if (isNumericMode || !isUppercase) keyColorSecondary else keyColorAction
        "123", "ABC" -> keyColorSecondary
        else -> keyColorDefault
    }

    private fun resolveTextColor(label: String, selected: Boolean): Int {
        if (selected) return textColorHighlight
        // Keys that are not selected get white text, and the selected key gets black text on the
        // amber highlight.
        return if (label == "OK" || label == "←") Color.WHITE else textColorDefault
    }

    /**
     * Rounds to whole pixels: at density 2.75, 52 dp becomes 143 px and 4 dp becomes 11 px.
     */
    private fun dp(value: Int): Int = (value * density).roundToInt()

    private fun dp(value: Float): Float = value * density

    private fun refreshAlphaKeys() {
        alphaKeys = renderAlphaKeys()
    }

    private fun renderAlphaKeys(): Array<Array<String>> {
        // Control labels pass through unchanged; letters, ñ included, follow isUppercase and use
        // the locale read when the dialog was built.
        return alphaTemplate.map { row ->
            row.map { key ->
                when (key) {
                    "ESPACIO", "OK", "←", "⇧", "123" -> key
                    else -> if (isUppercase) key.uppercase(locale) else key.lowercase(locale)
                }
            }.toTypedArray()
        }.toTypedArray()
    }

    companion object {
        /**
         * Volatile so that a key dispatch from another thread sees the latest dialog set in
         * onStart or cleared in onStop or dismiss.
         */
        @Volatile
        private var activeInstance: VirtualKeyboardDialog? = null

        /**
         * Returns false when no dialog is held, or when the held dialog is no longer showing.
         */
        fun isActive(): Boolean = activeInstance?.isShowing == true

        fun dismissActive() {
            activeInstance?.takeIf { it.isShowing }?.dismiss()
        }

        @JvmOverloads
        fun showFor(editText: NoKeyboardEditText, onConfirmed: (() -> Unit)? = null): VirtualKeyboardDialog {
            // Any keyboard still showing is closed first, so keys are not routed to a field that
            // is being replaced.
            dismissActive()
            val startInNumeric = editText.shouldStartInNumericMode()

            return VirtualKeyboardDialog(
                context = editText.context,
                editText = editText,
                onConfirmed = onConfirmed,
                startInNumericMode = startInNumeric
            ).also { it.show() }
        }

        fun dispatchPhysicalKey(keyVal: String): Boolean {
            // Returns false when no dialog is active, so the caller can handle the key itself.
            val consumed = activeInstance?.handlePhysicalKey(keyVal) == true
            if (consumed) {
                Log.d("VirtualKeyboard", "dispatchPhysicalKey -> consumida tecla $keyVal")
            }
            return consumed
        }
        private const val SHIFT_KEY = "⇧"
    }


}
