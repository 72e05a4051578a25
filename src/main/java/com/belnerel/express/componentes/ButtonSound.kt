/*
 * Button subclass with the three standard view constructors so it can be inflated from XML;
 * performClick only calls the inherited one, so clicks behave as in AppCompatButton.
 */
package com.belnerel.express.componentes

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class ButtonSound: AppCompatButton {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
