/*
 * Meant as a coroutine body, matching the block type that launch takes. Cancelling the job during
 * the delay ends it without dismissing anything. Otherwise the dismiss fires the listener that
 * resets Globales.alertDialogAnimacion, and errors are logged under logTag with tipo.
 */
package com.belnerel.express

import android.app.Activity
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Closes the animation dialog once the delay has passed, if the activity is still alive
internal class ShowAnimacion4(
    private val delayTime: Long,
    private val context: Activity,
    private val logTag: String,
    private val tipo: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayTime)
        if (!context.isFinishing && !context.isDestroyed) {
            try {
                Globales.alertDialogAnimacion?.dismiss()
                Log.d(logTag, "Timer expiró, cerrando animación tipo=$tipo")
            } catch (e: Exception) {
                Log.e(logTag, "Error cerrando animación tras timer: ${e.message}", e)
            }
        }
    }
}
