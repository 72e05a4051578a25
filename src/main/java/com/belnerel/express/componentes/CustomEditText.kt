/*
 * Wraps a Material TextInputLayout and TextInputEditText, inflated from custom_edittext, with a
 * ButtonSound that shows or hides the soft keyboard for the inner field. Text, text watchers and
 * editor actions pass through to the inner field, and the hint and start icon come from the
 * CustomEditText styleable attributes.
 */
package com.belnerel.express.componentes

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.belnerel.express.R

class CustomEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val editText: TextInputEditText
    private val textInputLayout: TextInputLayout
    private val textWatchers = mutableListOf<TextWatcher>()

    var text: Editable?
        get() = editText.text
        set(value) = editText.setText(value)

    /**
     * With notify false the text is set with setTextKeepState while the watchers registered
     * through this class are detached. The finally block reattaches them even if setting the text
     * throws. Watchers added straight to the inner field are not tracked and still fire.
     */
    fun setText(text:CharSequence, notify:Boolean = true) {
        if (notify) {
            editText.setText(text, TextView.BufferType.EDITABLE)
        } else {
            textWatchers.forEach { editText.removeTextChangedListener(it) }
            try {
                editText.setTextKeepState(text)
            } finally {
                textWatchers.forEach { editText.addTextChangedListener(it) }
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_edittext, this, true)
        editText = findViewById(R.id.customEditText)
        textInputLayout = findViewById(R.id.tilCustomEditText)

        findViewById<ButtonSound>(R.id.customButton).setOnClickListener {
            toggleKeyboard()
        }

        // Indexes 0 and 1 are the first two entries of the CustomEditText styleable, read as hint
        // and start icon; the typed array is recycled even if reading fails.
        context.theme.obtainStyledAttributes(attrs, R.styleable.CustomEditText, 0, 0).apply {
            try {
                val hint = getString(0)
                val iconDrawable = getDrawable(1)
                setHint(hint)
                setStartIconDrawable(iconDrawable)
            } finally {
                recycle()
            }
        }
    }

    private fun setHint(hint: CharSequence?) {
        textInputLayout.hint = hint
    }

    private fun setStartIconDrawable(drawable: Drawable?) {
        textInputLayout.startIconDrawable = drawable
    }

    /**
     * If the input method is active for the field, it hides the keyboard and drops focus;
     * otherwise it focuses the field and asks for the keyboard, so each press flips the state.
     */
    private fun toggleKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive(editText)) {
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.clearFocus()
        } else {
            editText.requestFocus()
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Recorded so that setText with notify false can detach and reattach it.
     */
    fun addTextChangedListener(textWatcher: TextWatcher) {
        textWatchers.add(textWatcher)
        editText.addTextChangedListener(textWatcher)
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        editText.setOnEditorActionListener(listener)
    }
}
