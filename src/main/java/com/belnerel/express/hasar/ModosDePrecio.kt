package com.belnerel.express.hasar

/**
 * Only matters for categories that include IVA. It picks whether the rate works on the base price
 * or the total.
 */
enum class ModosDePrecio {
    /**
    En caso de estar trabajado en esta categoría de % con IVA incluido, se trabaja sobre
    precio base
    */
    ModoPrecioBase,
    /**
    En caso de estar trabajado en esta categoría de % con IVA incluido, se trabaja sobre
    precio total
    */
    ModoPrecioTotal
}
