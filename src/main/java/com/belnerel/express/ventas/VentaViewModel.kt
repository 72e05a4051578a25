package com.belnerel.express.ventas

private const val ITEM = "Item"
private const val MERCHANT = "Merchant"
private const val COST = "$ Cost"

private const val STORAGE_REQUEST_CODE = 0

/**
 * Math.rint rounds halves to even, so 2.5.round(0) gives 2.0. Negative decimals act as 0.
 */
fun Double.round(decimals: Int): Double {
    var p = 1.0
    for (i in 0 until decimals) p *= 10.0
    return Math.rint(this * p) / p
}
