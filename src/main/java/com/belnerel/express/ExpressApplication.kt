/*
 * Application subclass that installs multidex before anything else loads, stores itself as a
 * process-wide singleton, and records whether the device is a MercadoPago Point terminal.
 * Detection checks installed packages first and falls back to manufacturer and model. SDK setup
 * goes entirely through reflection, so the app still runs when the SDK classes are absent. Both
 * flags live in the companion object and are read through its getters.
 */
package com.belnerel.express

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.multidex.MultiDex

import com.belnerel.express.mppoint.MPPointPrinterHelper

import java.lang.reflect.InvocationTargetException

class ExpressApplication : Application() {

    companion object {
        private const val TAG = "ExpressApplication"
        /**
         * getInstance throws UninitializedPropertyAccessException if it is called before onCreate
         * has assigned this.
         */
        private lateinit var instance: ExpressApplication

        // Flags para controlar la integración con MercadoPago Point SDK
        private var isMPPointDevice = false
        private var isMPPointSDKInitialized = false

        fun getInstance(): ExpressApplication {
            return instance
        }

        fun isMPPointDevice(): Boolean {
            return isMPPointDevice
        }

        fun isMPPointSDKInitialized(): Boolean {
            return isMPPointSDKInitialized
        }
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * on older runtimes.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before detection runs, so anything called from this point on can already use
        // getInstance.
        instance = this
        detectMPPointDevice()
    }

    private fun detectMPPointDevice() {
        // The result is cached here; isMPPointDevice returns this value without checking the
        // device again.
        isMPPointDevice = esMercadoPagoPoint(this)
        Log.d(TAG, "=== DETECCION DE DISPOSITIVO ===")
        Log.d(TAG, "Fabricante: ${Build.MANUFACTURER}")
        Log.d(TAG, "Modelo: ${Build.MODEL}")
        Log.d(TAG, "ES DISPOSITIVO MP POINT: $isMPPointDevice")
        Log.d(TAG, "IS_MP_POINT_BUILD: false")
    }

    /**
     * Inicializa el SDK de MercadoPago Point usando reflection
     * Esto permite que el proyecto compile sin problemas si el SDK no está disponible
     */
    private fun initializeMPPointSDK() {
        try {
            Log.d(TAG, "Inicializando SDK de MercadoPago Point...")

            // Usar reflection para cargar y inicializar las clases del SDK
            val mpConfigBuilderClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.configurable.MPConfigBuilder")
            val mpManagerClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.MPManager")

            // Crear el builder
            val constructor = mpConfigBuilderClass.getConstructor(Application::class.java, String::class.java)
            // Looks up the constructor that takes Application and String; if the signature
            // differs, NoSuchMethodException is caught by the generic Exception branch.
            val builder = constructor.newInstance(this, "YOUR_MP_POINT_CLIENT_ID")

            // Configurar impresion
            val withBluetoothConfig = mpConfigBuilderClass.getMethod("withBluetoothConfig")
            withBluetoothConfig.invoke(builder)

            val withBitmapPrinterConfig = mpConfigBuilderClass.getMethod("withBitmapPrinterConfig")
            // Both configuration methods are invoked only for their effect on the builder; their
            // return values are ignored, and build is then called on the same builder.
            withBitmapPrinterConfig.invoke(builder)

            // Build
            val buildMethod = mpConfigBuilderClass.getMethod("build")
            val mpConfig = buildMethod.invoke(builder)

            // Inicializar MPManager
            val mpConfigClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.configurable.MPConfig")

            // Obtener instancia del singleton
            val instanceField = mpManagerClass.getField("INSTANCE")
            // Reading INSTANCE with a null receiver works because it is a static field, which is
            // how a Kotlin object exposes its singleton.
            val mpManager = instanceField.get(null)

            // Inicializar
            val initMethod = mpManagerClass.getMethod("initialize", Application::class.java, mpConfigClass)
            initMethod.invoke(mpManager, this, mpConfig)

            // Set only after initialize returns normally, so any failure leaves the flag false,
            // and the printer check below runs only on success.
            isMPPointSDKInitialized = true
            Log.d(TAG, "SDK de MercadoPago Point inicializado correctamente")

            // Verificar impresora despues de la inicializacion
            MPPointPrinterHelper.verificarYAgregarImpresoraMPPoint(this)

        } catch (e: ClassNotFoundException) {
            Log.e(TAG, "SDK de MPPoint no disponible - ClassNotFoundException: ${e.message}")
            isMPPointSDKInitialized = false
        } catch (e: NoClassDefFoundError) {
            Log.e(TAG, "SDK de MPPoint no disponible - NoClassDefFoundError: ${e.message}")
            isMPPointSDKInitialized = false
        } catch (e: Exception) {
            Log.e(TAG, "Error inicializando SDK de MPPoint: ${e.message}")
            Log.e(TAG, "Exception type: ${e.javaClass.name}")
            // A reflective invoke wraps the SDK's own exception in InvocationTargetException, so
            // its target holds the real cause.
            Log.e(TAG, "Root cause: ${(e as? InvocationTargetException)?.targetException?.message ?: e.cause?.message}")
            e.printStackTrace()
            isMPPointSDKInitialized = false
        }
    }

    /**
     * Detecta si el dispositivo es un terminal de MercadoPago Point
     * usando múltiples métodos de detección:
     * 1. Verificar paquetes de MercadoPago instalados
     * 2. Verificar el modelo y fabricante del dispositivo
     */
    private fun esMercadoPagoPoint(context: Context): Boolean {
        // Paquetes conocidos de MercadoPago/Point
        val paquetesMercadoPago = listOf(
            "com.mercadopago.smartpos",
            "com.mercadopago.point.ptm",
            "com.mercadopago.point.ptm.agent",
            "com.mercadolibre.android.point_mainapp_demo"
        )

        // The first installed package returns true at once; getPackageInfo throws
        // NameNotFoundException for a missing package, so the loop moves on to the next.
        for (paquete in paquetesMercadoPago) {
            try {
                context.packageManager.getPackageInfo(paquete, 0)
                Log.d(TAG, "Paquete MPPoint encontrado: $paquete")
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                // Continuar verificando otros paquetes
            }
        }

        // Verificar modelo y fabricante
        val fabricante = Build.MANUFACTURER.lowercase()
        // Lowercased so that values reported as Newland or N950 still match the comparisons below.
        val modelo = Build.MODEL.lowercase()

        // Only manufacturer newland with model n950 or n910 qualifies; for example, newland with
        // model n700 returns false.
        return if (fabricante == "newland" && (modelo == "n950" || modelo == "n910")) {
            Log.d(TAG, "Dispositivo MPPoint detectado por modelo: $fabricante $modelo")
            true
        } else {
            false
        }
    }
}
