/*
 * When invoked, launches Globales.generateAndSharePDF in GlobalScope for the stored activity, sale
 * id and QR flag, and returns at once without waiting for it.
 */
package com.belnerel.express

import android.app.Activity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class GenerateAndSharePdf6_1(private val context: Activity, private val idVenta: String, private val mandarQR: Boolean) : Function0<Unit> {
    override fun invoke() {
        GlobalScope.launch {
            Globales.generateAndSharePDF(context, idVenta, mandarQR)
        }
    }
}
