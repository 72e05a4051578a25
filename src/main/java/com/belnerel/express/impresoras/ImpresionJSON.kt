package com.belnerel.express.impresoras

class ImpresionJSON (
    val metodo: String,
    val parametros: MutableList<Any>
) {
    // Metodo para hacer una copia de la instancia
    fun copy(): ImpresionJSON {
        // The list is new, but its elements are shared with the original.
        return ImpresionJSON(
            metodo,
            parametros.toMutableList() // Copia de la lista de parametros
        )
    }
}
