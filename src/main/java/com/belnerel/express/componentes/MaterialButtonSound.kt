/*
 * Material button subclass with the three standard view constructors for XML inflation;
 * performClick only calls the inherited one, so clicks behave as in MaterialButton.
 */
package com.belnerel.express.componentes

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

class MaterialButtonSound: MaterialButton {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
