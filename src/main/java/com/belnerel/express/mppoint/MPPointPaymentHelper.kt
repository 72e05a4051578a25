/*
 * Starts a card payment through a terminal SDK that is reached only by reflection, and passes the
 * outcome to a PaymentCallback. processPayment checks isAvailable, builds the SDK request object
 * and launches the payment flow with a lambda. The SDK's response goes to processPaymentResponse,
 * which separates success from error or cancellation. On success, processSuccessResult reads the
 * result fields through getFieldValue and builds a PaymentResult. The shared fields lastPaymentId
 * and lastPaymentTime let it drop a repeated success for the same reference within five seconds.
 * Callbacks on the response path are posted to the activity's UI thread, while errors raised
 * before launch are delivered on the caller's thread.
 */
package com.belnerel.express.mppoint

import android.app.Activity
import android.util.Log
import com.belnerel.express.ExpressApplication
import java.util.UUID

object MPPointPaymentHelper {
    private const val TAG = "MPPointPaymentHelper"

    /**
     * On the response path, success, error or cancel is posted to the UI thread, and a success
     * recognized as a duplicate produces no call at all.
     */
    interface PaymentCallback {
        fun onPaymentSuccess(result: PaymentResult)
        fun onPaymentError(message: String)
        fun onPaymentCancelled()
    }

    /**
     * When built by processSuccessResult, status is always "APPROVED", and amount falls back to
     * the requested amount if the SDK gives none.
     */
    data class PaymentResult(
        val paymentId: String,
        val status: String,
        val amount: Double,
        val cardBrand: String?,
        val lastFourDigits: String?,
        val installments: Int
    )

    /**
     * Verificar si el SDK de MPPoint está disponible.
     * En esta compilación IS_MP_POINT_BUILD es false, por lo que siempre devuelve false.
     */
    fun isAvailable(): Boolean {
        /**
         * These two flags are read only for logging, and the returned value does not depend on
         * them.
         */
        val isDevice = ExpressApplication.isMPPointDevice()
        val isSDKInitialized = ExpressApplication.isMPPointSDKInitialized()
        
        Log.d(TAG, "isAvailable() - IS_MP_POINT_BUILD: false")
        Log.d(TAG, "isAvailable() - isMPPointDevice: $isDevice")
        Log.d(TAG, "isAvailable() - isMPPointSDKInitialized: $isSDKInitialized")
        
        Log.d(TAG, "isAvailable() - false porque IS_MP_POINT_BUILD es false")
        return false
    }

    // Control para evitar pagos duplicados
    private var lastPaymentId: String? = null
    /**
     * A value of 0 means no payment has been recorded yet, and it is compared together with
     * lastPaymentId.
     */
    private var lastPaymentTime: Long = 0
    /**
     * For example, the same reference at 1000 ms and again at 5999 ms differs by 4999, which is
     * below the limit, so it is dropped; at 6000 ms the difference is 5000 and it is accepted.
     */
    private const val DUPLICATE_THRESHOLD_MS = 5000L // 5 segundos

    /**
     * Procesar un pago con terminal Point
     */
    fun processPayment(
        activity: Activity,
        amount: Double,
        description: String,
        installments: Int? = null,
        callback: PaymentCallback
    ) {
        // Returning here means no reflection runs, and the error reaches the callback on the
        // caller's thread.
        if (!isAvailable()) {
            callback.onPaymentError("SDK de MercadoPago Point no disponible")
            return
        }

        try {
            Log.d(TAG, "Iniciando pago MPPoint: amount=$amount, description=$description")
            
            // Usar reflexión para acceder al SDK
            val mpManagerClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.MPManager")
            // INSTANCE is the static singleton field of a Kotlin object, so it is read with a null
            // receiver.
            val instanceField = mpManagerClass.getField("INSTANCE")
            val mpManagerInstance = instanceField.get(null)
            
            val paymentFlowMethod = mpManagerClass.getMethod("getPaymentFlow")
            val paymentFlow = paymentFlowMethod.invoke(mpManagerInstance)
            
            // Throwing sends control to the generic catch below, which reports the message through
            // onPaymentError.
            if (paymentFlow == null) {
                throw Exception("PaymentFlow es null")
            }
            
            // Crear PaymentFlowRequestData usando reflexión
            val paymentFlowRequestDataClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.payment.data.PaymentFlowRequestData")
            val paymentMethodClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.payment.data.PaymentMethod")
            val listClass = Class.forName("java.util.List")
            val subMerchantDataClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.payment.data.SubMerchantData")
            
            // Generar external_reference
            val timestamp = System.currentTimeMillis().toString().takeLast(6)
            // Takes the first 90 characters and removes everything except ASCII letters, digits
            // and whitespace, so "Café #12" becomes "Caf 12"; if nothing is left, "Venta" is
            // joined with the last six digits of the current millis.
            var externalReference = description.take(90).replace(Regex("[^a-zA-Z0-9\\s]"), "")
            if (externalReference.isEmpty()) externalReference = "Venta $timestamp"
            
            // Crear el objeto PaymentFlowRequestData
            val constructor = paymentFlowRequestDataClass.getConstructor(
                Double::class.java,        // amount
                String::class.java,        // externalReference
                paymentMethodClass,        // paymentMethod
                Integer::class.java,       // installments
                Boolean::class.java,
                listClass,
                subMerchantDataClass       // subMerchantData
            )
            
            // The arguments must match the constructor's parameter types in order. Installments is
            // passed only when it is greater than 1, so null, 0, 1 or a negative value all become
            // null.
            val paymentFlowRequestData = constructor.newInstance(
                amount,                    // amount
                externalReference,         // externalReference
                null,                      // paymentMethod
                (installments?.takeIf { it > 1 }),    // installments
                true,
                null,
                null                       // subMerchantData
            )
            
            Log.d(TAG, "PaymentFlowRequestData creado correctamente")
            
            // Crear callback usando lambda para aceptar cualquier tipo
            val callbackHandler = { response: Any ->
                Log.d(TAG, "Callback recibido! Tipo: ${response.javaClass.name}")
                
                // Procesar respuesta inmediatamente
                try {
                    processPaymentResponse(response, amount, callback, activity)
                } catch (e: Exception) {
                    Log.e(TAG, "Error procesando callback: ${e.message}", e)
                    activity.runOnUiThread {
                        callback.onPaymentError("Error procesando respuesta: ${e.message}")
                    }
                }
            }
            
            // Llamar al método launchPaymentFlow usando reflexión
            val launchMethods = paymentFlow.javaClass.methods
            // This takes the first public method with this name, whatever its parameters are. If
            // the name were overloaded, the choice would follow the order of getMethods, which
            // Java leaves unspecified.
            val launchMethod = launchMethods.firstOrNull { it.name == "launchPaymentFlow" }
                ?: throw Exception("Método launchPaymentFlow no encontrado")
            
            launchMethod.invoke(paymentFlow, paymentFlowRequestData, callbackHandler)
            
            Log.d(TAG, "PaymentFlow lanzado correctamente")
            
        } catch (e: ClassNotFoundException) {
            Log.e(TAG, "SDK no disponible: ${e.message}")
            callback.onPaymentError("SDK de MercadoPago Point no disponible")
        } catch (e: Exception) {
            Log.e(TAG, "Error al procesar pago: ${e.message}", e)
            callback.onPaymentError("Error al iniciar pago: ${e.message}")
        }
    }
    
    /**
     * Procesar la respuesta del pago
     */
    private fun processPaymentResponse(
        response: Any,
        amount: Double,
        callback: PaymentCallback,
        activity: Activity
    ) {
        // Intentar acceder a las propiedades del resultado usando reflexión
        val responseClass = response.javaClass
        
        // Intentar obtener el status
        val statusMethod = responseClass.getMethod("getStatus")
        // All three getters are resolved up front, so a response that lacks any one of them throws
        // NoSuchMethodException, which the catch in callbackHandler handles.
        val dataMethod = responseClass.getMethod("getData")
        val errorMethod = responseClass.getMethod("getError")
        
        // A null status becomes "UNKNOWN" and goes down the error branch.
        val status = statusMethod.invoke(response)?.toString() ?: "UNKNOWN"
        Log.d(TAG, "Status del pago: $status")
        
        if (status == "SUCCESS") {
            // Obtener los datos
            val data = dataMethod.invoke(response)
            if (data != null) {
                Log.d(TAG, "Pago exitoso! Procesando resultado... Data type: ${data.javaClass.name}")
                
                processSuccessResult(data, amount, System.currentTimeMillis(), callback, activity)
            } else {
                Log.e(TAG, "Pago exitoso pero data es null")
                activity.runOnUiThread {
                    callback.onPaymentError("Respuesta vacía del SDK")
                }
            }
        } else {
            // Obtener el mensaje de error
            val error = errorMethod.invoke(response) as? Exception
            val errorMessage = error?.message ?: "Error desconocido"
            
            Log.e(TAG, "Error/Cancelación en pago: $errorMessage")
            activity.runOnUiThread {
                // Cancellation is recognized only by a substring of the message: "Payment
                // Cancelled" calls onPaymentCancelled, and any other message calls onPaymentError.
                if (errorMessage.lowercase().contains("cancel")) {
                    Log.d(TAG, "Pago cancelado por el usuario")
                    callback.onPaymentCancelled()
                } else {
                    callback.onPaymentError(errorMessage)
                }
            }
        }
    }

    /**
     * Procesar resultado exitoso
     */
    private fun processSuccessResult(result: Any, amount: Double, currentTime: Long, callback: PaymentCallback, activity: Activity) {
        try {
            // Intentar extraer información del resultado
            var paymentId = getFieldValue(result, "paymentReference") as? String ?: UUID.randomUUID().toString()
            var actualAmount = getFieldValue(result, "paymentAmount") as? String
            // The amount arrives as a String, so "150.50" gives 150.5, while a missing or
            // unparsable value keeps the requested amount. This local variable shadows the
            // parameter.
            val amount = actualAmount?.toDoubleOrNull() ?: amount
            var cardBrand = getFieldValue(result, "paymentBrandName") as? String
            var lastFourDigits = getFieldValue(result, "paymentLastFourDigits") as? String
            var installmentsStr = getFieldValue(result, "paymentInstallments") as? String
            // "3" gives 3, and a missing or unparsable value gives 1.
            val installments = installmentsStr?.toIntOrNull() ?: 1

            // Verificar si es un pago duplicado
            if (paymentId == lastPaymentId && currentTime - lastPaymentTime < DUPLICATE_THRESHOLD_MS) {
                Log.d(TAG, "Ignorando pago duplicado: $paymentId")
                // A dropped duplicate returns without calling any callback method.
                return
            }

            // Actualizar control de duplicados
            lastPaymentId = paymentId
            // The pair is recorded before the callback is posted, so a second response arriving
            // meanwhile is already compared against it.
            lastPaymentTime = currentTime

            Log.d(TAG, """
                Pago exitoso:
                - Reference: $paymentId
                - Amount: $amount
                - Card: $cardBrand
                - Last4: $lastFourDigits
                - Installments: $installments
            """.trimIndent())

            // Notificar al callback
            val paymentResult = PaymentResult(
                paymentId = paymentId,
                status = "APPROVED",
                amount = amount,
                cardBrand = cardBrand,
                lastFourDigits = lastFourDigits,
                installments = installments
            )

            // Posting to the activity means the callback runs on its UI thread, whichever thread
            // delivered the SDK response.
            activity.runOnUiThread {
                callback.onPaymentSuccess(paymentResult)
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error extrayendo resultado: ${e.message}", e)
            activity.runOnUiThread {
                callback.onPaymentError("Error procesando resultado: ${e.message}")
            }
        }
    }

    /**
     * Helper para obtener valores de campos de objetos usando reflexión
     */
    private fun getFieldValue(obj: Any, fieldName: String): Any? {
        // Tries the public getter first, then falls back to the declared field.
        return try {
            // Intentar obtener el getter (capitalizar primera letra)
            val capitalizedFieldName = if (fieldName.isNotEmpty()) {
                fieldName[0].uppercase() + fieldName.substring(1)
            } else {
                fieldName
            }
            val getterName = "get$capitalizedFieldName"
            // getMethod finds public methods, including inherited ones, but getDeclaredField below
            // sees only fields declared in the object's own class.
            val method = obj.javaClass.getMethod(getterName)
            method.invoke(obj)
        } catch (e: Exception) {
            // Si no hay getter, intentar acceso directo al campo
            try {
                val field = obj.javaClass.getDeclaredField(fieldName)
                // Making the field accessible allows a private field to be read.
                field.isAccessible = true
                field.get(obj)
            } catch (e2: Exception) {
                // Any failure yields null, and the callers treat null as a missing value and use
                // their defaults.
                null
            }
        }
    }
}
