/*
 * Holds an optional product's data; toString returns snombre, so any list display shows that name.
 */
package com.belnerel.express.ventas

class ProductoOpcional(
    var snombre: String,
    var id: String,
    var idproducto: String,
    var idproductoextendido: String,
    var rcantidad: Double,
    var stipoproducto: String,
    var activo: Boolean,
    var sfamilia: String,
    var stitulo: String
) {
    override fun toString(): String {
        return snombre
    }
}
