package com.belnerel.express

import com.belnerel.express.padron.PersonaReturn

/**
 * Adapts a one-argument person callback to a two-argument signature.
 */
internal class ObtenerPersona2(private val function: (PersonaReturn?) -> Unit) : Function2<PersonaReturn?, String, Unit> {
    // The second argument is not used; only the person is passed on
    override fun invoke(obj: PersonaReturn?, ignored: String) {
        function(obj)
    }
}
