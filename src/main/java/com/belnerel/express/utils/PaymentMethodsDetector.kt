package com.belnerel.express.utils

import android.content.Context

import com.belnerel.express.ExpressApplication
import com.belnerel.express.Globales

object PaymentMethodsDetector {

    /**
     * Determina si este dispositivo debe usar MP Point (dispositivo MP Point con el SDK inicializado)
     */
    fun isMPPointPayment(context: Context): Boolean {
        // Both conditions are required, so an MP Point device whose SDK is not initialized counts
        // as not using MP Point.
        return ExpressApplication.isMPPointDevice() && ExpressApplication.isMPPointSDKInitialized()
    }

    /**
     * Determina si este dispositivo es un MP Point
     */
    fun isMPPointDevice(context: Context): Boolean {
        return ExpressApplication.isMPPointDevice()
    }

    /**
     * Determina si este dispositivo puede usar lector de tarjetas
     */
    fun hasCardPayment(context: Context): Boolean {
        // Los dispositivos MP Point admiten pagos con tarjeta
        if (isMPPointPayment(context)) {
            return true
        }

        // Dispositivos Clover
        if (Globales.esClover(context)) {
            return true
        }

        return false
    }

    /**
     * Determina si este dispositivo debe usar Clover
     */
    fun isCloverPayment(context: Context): Boolean {
        // MP Point takes precedence, so a device that would satisfy both checks reports Clover as
        // false here.
        return !isMPPointPayment(context) && Globales.esClover(context)
    }

    /**
     * Obtiene el procesador de pagos con tarjeta que usa este dispositivo
     */
    fun getCardProcessor(context: Context): String {
        // Branch order matters: MP Point is checked before Clover, and "NONE" is returned when
        // neither applies.
        return when {
            isMPPointPayment(context) -> "MPPOINT"

            isCloverPayment(context) -> "CLOVER"

                else -> "NONE"
        }
    }
}
