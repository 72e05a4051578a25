package com.belnerel.express

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.CountDownTimer
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

object Globales {
    var alertDialogAnimacion: AlertDialog? = null
    private var bDarkThemeAnterior: Boolean? = null
    private var sTemaAnterior: String? = null
    val isStartingSpoolerService = AtomicBoolean(false)

    private var timerJobAnimacion: kotlinx.coroutines.Job? = null
    private var ultimoMontoVueltoAnimacion: Double? = null


    fun enviarArchivoConDatosIVAVentas(email: String, datos: ByteArray): Boolean {
        val client = OkHttpClient()
        val url = "https://www.pos-service.example/api/mailiva/sendInvoice"
        val tempFile: File

        try {
            tempFile = File.createTempFile("ivaventas", ".tmp")
            FileOutputStream(tempFile).use { outputStream ->

                outputStream.write(datos)
                outputStream.flush()
            }
        } catch (e: Exception) {
            Globales.logException("IVAVENTASFILE", e)
            e.printStackTrace()
            return false
        }

        try {
            // The raw bytes are sent unchanged as the "file" part, under the fixed name
            // ivaventas.xls.
            val fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), tempFile)
            val requestBody: RequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("email", email)
                .addFormDataPart("file", "ivaventas.xls", fileBody)
                .build()

            val request: Request = Request.Builder()
                .url(url)
                .post(requestBody) // el cuerpo de la solicitud es el archivo Excel con los datos del IVA y el email
                .addHeader(
                    "Authorization",
                    LocalPOS.getLocalPOS().access_token
                )
                .build()

            // execute() blocks until the response arrives, so this must not run on the Android
            // main thread.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Error inesperado: $response") // si no hay exito, se lanza una excepcion
                println("Respuesta del servidor: " + response.body()?.string())
                // The temporary file is deleted only after a successful response.
                tempFile.delete()
            }
        } catch (e: Exception) {
            Globales.logException("IVAVENTASFILE", e)
            e.printStackTrace()
            return false
        }

        return true
    }

    fun formatearFechaUTC(fecha: String, esInicio: Boolean, timezoneOffset: Int): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The offset is whole hours only. For example, -3 becomes "GMT-3" and 0 becomes "GMT+0".
        val timezoneStr = String.format("GMT%+d", timezoneOffset)
        inputFormat.setTimeZone(TimeZone.getTimeZone(timezoneStr))

        val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"))

        // Text that does not start with yyyy-MM-dd makes parse throw ParseException, which this
        // method does not catch.
        val fechaDate = inputFormat.parse(fecha)
        // The calendar uses the input time zone, so the day boundaries below fall on the local
        // day, not the UTC day. With offset -3, the start is 03:00:00.000Z that day and the end is
        // 02:59:59.999Z the next day.
        val calendar = Calendar.getInstance(inputFormat.timeZone)
        calendar.setTime(fechaDate)

        if (esInicio) {
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
        }

        // Convertir a UTC
        return outputFormat.format(calendar.getTime())
    }

    fun esSunmi(): Boolean {
        val deviceName = Build.MANUFACTURER + " " + Build.MODEL
        // This is an exact, case-sensitive match on manufacturer plus a space plus model.
        return deviceName == "SUNMI V2"
    }

    fun esSAM4S(): Boolean {
        return Build.MANUFACTURER.equals("rockchip", ignoreCase = true)
    }

    /**
     * Detecta si el dispositivo actual es un Mercado Pago Point (MPPoint).
     * Se basa en la presencia de paquetes específicos de Mercado Pago y, si no están,
     * en el fabricante y modelo del dispositivo.
     *
     * @param context El contexto de la aplicación
     * @return true si es un MPPoint, false en caso contrario
     */
    fun esMercadoPagoPoint(context: Context): Boolean {
        // PRIMERO: Detección por paquetes de Mercado Pago
        val paquetesMercadoPagoPOINT = listOf(
            "com.mercadopago.smartpos",  // Smart POS
            "com.mercadopago.point.ptm",  // Point Transaction Manager
            "com.mercadopago.point.ptm.agent",  // Point Transaction Manager Agent
            "com.mercadolibre.android.point_mainapp_demo"  // Point App Demo (APK de prueba)
        )

        // Packages are checked before the model. The first installed package found returns true.
        for (paquete in paquetesMercadoPagoPOINT) {
            try {
                context.packageManager.getPackageInfo(paquete, 0)
                // Si llega aquí, el paquete está instalado
                Log.d("Globales", "Paquete MPPoint encontrado: $paquete")
                return true // Si tiene alguno de estos paquetes, es MPPoint
            } catch (e: PackageManager.NameNotFoundException) {
                // El paquete no está instalado, continuar con el siguiente
            }
        }

        // SEGUNDO: Intentar detectar por modelo específico (FALLBACK)
        val fabricante = Build.MANUFACTURER.lowercase(Locale.ROOT)
        val modelo = Build.MODEL.lowercase(Locale.ROOT)
        // Lowercasing with Locale.ROOT keeps the comparison independent of the device language.
        val esMPPointPorModelo = fabricante == "newland" && (modelo == "n950" || modelo == "n910")

        if (esMPPointPorModelo) {
            Log.d("Globales", "Dispositivo MPPoint detectado por modelo: $fabricante $modelo")
            return true
        }

        return false
    }

    // Función para comparar con tolerancia
    fun areValuesWithinTolerance(
        firstValue: Double,
        secondValue: Double,
        tolerance: Double
    ): Boolean {
        val MULTIPLIER = 10000.0
        val firstLong = (firstValue * MULTIPLIER).toLong()
        val secondLong = (secondValue * MULTIPLIER).toLong()
        val toleranceLong = (tolerance * MULTIPLIER).toLong()
        // Both values are scaled by 10000 and truncated toward zero before comparing, so digits
        // past the fourth decimal are dropped. For example, 1.23456 and 1.2345 with tolerance
        // 0.0001 become 12345, 12345 and 1, so the result is true.
        return abs(firstLong - secondLong) <= toleranceLong
    }


    /**
     * Matching is case-sensitive, so "amex" and "AMEX" give different names. An unknown ID is
     * returned unchanged.
     */
    fun getPaymentMethodName(paymentMethodID: String): String {
        return when (paymentMethodID) {
            "master", "MC" -> "Mastercard"
            "visa", "VISA" -> "Visa"
            "maestro" -> "Maestro"
            "debmaster" -> "Mastercard Débito"
            "debvisa" -> "Visa Débito"
            "amex" -> "American Express"
            "AMEX" -> "Amex"
            "DEBIT" -> "Débito"
            "cencosud" -> "Cencosud"
            "cmr" -> "CMR"
            "diners" -> "Diners"
            "DINERS_CLUB" -> "Diners Club"
            "JCB" -> "JCB"
            "argencard" -> "Argencard"
            "naranja" -> "Naranja"
            "pagofacil" -> "Pago Fácil"
            "cabal" -> "Cabal"
            "debcabal" -> "Cabal Débito"
            "rapipago" -> "Rapipago"
            "tarshop" -> "Tarjeta Shopping"
            "DISCOVER" -> "Discover"
            else -> paymentMethodID // Si no hay coincidencia, se devuelve el ID
        }
    }

    fun timerAnimacion(
        context: Activity,
        ok: Boolean,
        imprimir: Boolean,
        montoVuelto: Double? = null
    ) {
        // The dialog and the CountDownTimer are created on the UI thread, so the timer runs on the
        // main looper.
        context.runOnUiThread {
            if (ok) {
                showAnimacion(context, "ok", montoVuelto = montoVuelto)
            } else {
                showAnimacion(context, "error", montoVuelto = montoVuelto)
            }
            // Tras mostrar el resultado, pasa a la animación siguiente
            object : CountDownTimer(4000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    try {
                        // When the dialog is dismissed during the 4 seconds, the dismiss listener
                        // clears this field and the follow-up animation is skipped.
                        if (alertDialogAnimacion != null) {
                            if (imprimir) {
                                showAnimacion(context, "lottie_print", true, montoVuelto)
                            } else {
                                showAnimacion(context, "cerrando", true, montoVuelto)
                            }
                        }
                    } catch (e: Exception) {
                        logException("TimerAnimacion", e)
                    }
                }
            }.start()
        }
    }

    fun createAndPrepareDialog(context: Activity, tipo: String): AlertDialog {

        val dialogView = context.layoutInflater.inflate(R.layout.layout_animaciones_container, null)

        val builder = AlertDialog.Builder(context, R.style.FullScreenAlertDialog)
            .apply {
                setView(dialogView)
                // The dialog cannot be cancelled by the user, so only code can close it.
                setCancelable(false)
            }
        val dialog = builder.create().apply {
            setCanceledOnTouchOutside(false)
            setOnShowListener {
                // The size is applied once the window exists. copyFrom keeps the other window
                // attributes and forces full screen.
                window?.attributes = WindowManager.LayoutParams().apply {
                    copyFrom(window?.attributes)
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.MATCH_PARENT
                }

                val localPOS = LocalPOS.getLocalPOS()
                if (localPOS.modoAdmin || localPOS.pantallaCompleta) {
                    val popLaunch = window?.decorView
                    if (popLaunch != null) {
                        hideSystemUIForPopup(popLaunch) // Hide the system UI
                    }
                }

            }
            setOnDismissListener {
                // Clearing the field tells pending timers that the dialog is gone.
                alertDialogAnimacion = null
            }
        }
        return dialog
    }

}
