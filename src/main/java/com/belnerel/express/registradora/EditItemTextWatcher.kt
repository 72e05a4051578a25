package com.belnerel.express.registradora

import android.text.Editable

// CLASE AUXILIAR PARA MANEJAR TEXTWATCHER PERSONALIZADO
class EditItemTextWatcher(private val item: ConfiguracionCajerosActivity.ConfigItem.EditItem) : android.text.TextWatcher {
    private var isClearing = false
    private var shouldClear = false
    private var typed: CharSequence = ""
    
    /**
     * Flags when the text is exactly the "****" placeholder and characters are about to be
     * inserted.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Detectar si el usuario va a empezar a escribir (cuando el texto cambia de **** a algo)
        if (!isClearing && s?.toString() == "****" && after > 0) {
            shouldClear = true
        }
    }
    
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Guardar lo que el usuario acaba de escribir sobre el marcador
        if (shouldClear) typed = s?.subSequence(start, start + count) ?: ""
    }
    
    override fun afterTextChanged(s: Editable?) {
        if (isClearing) return
        
        if (shouldClear) {
            // Limpiar el campo cuando el usuario empiece a escribir
            shouldClear = false
            // Replacing the text fires this watcher again. isClearing makes that nested call return early,
            // and the tag is cleared along with the placeholder.
            isClearing = true
            s?.replace(0, s.length, typed)
            item.editView.setTag(null) // Limpiar también el tag
            isClearing = false
        }
    }
}
