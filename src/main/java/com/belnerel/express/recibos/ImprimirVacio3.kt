package com.belnerel.express.recibos

/**
 * ImprimirVacio3.kt
 *
 * Callback vacío.
 */
internal object ImprimirVacio3 : () -> Unit { override fun invoke() {} }
