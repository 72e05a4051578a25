// Stand-in for the editspinner library's EditSpinner view (com.reginald.editspinner), written from its callers:
// the code only reads and sets its text, so it is a plain text field.
package com.reginald.editspinner

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class EditSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
