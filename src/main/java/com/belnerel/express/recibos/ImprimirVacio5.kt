package com.belnerel.express.recibos

/**
 * ImprimirVacio5.kt
 *
 * Callback vacío.
 */
internal object ImprimirVacio5 : () -> Unit { override fun invoke() {} }
