/*
 * Two constants, ImprimeSubtotal and NoImprimeSubtotal, naming the subtotal printing options.
 */
package com.belnerel.express.hasar

enum class ImpresionSubtotal {
    ImprimeSubtotal,
    NoImprimeSubtotal
}
