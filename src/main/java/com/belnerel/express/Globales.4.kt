package com.belnerel.express

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.GsonBuilder
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.belnerel.express.data.Registro
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.test.CpuInfo
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

class Globales {
    /**
     * Aclara un color mezclándolo con una proporción de blanco.
     *
     * @param color El color original en formato [Int] (ej. Color.RED).
     * @param factor El porcentaje de aclarado. 0.0f = color original, 1.0f = blanco puro.
     * @return El nuevo color aclarado en formato [Int].
     */
    fun lightenColor(color: Int, factor: Float = 0.5f): Int {
        val a = Color.alpha(color)
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)

        // Each channel moves toward 255 by the given factor, and alpha is kept. For example, red
        // 200 with factor 0.5 gives 200*0.5 + 127.5 = 227. The coerceIn calls keep the result in
        // 0..255 even when the factor is outside 0..1.
        val newR = (r * (1 - factor) + (255 * factor)).toInt().coerceIn(0, 255)
        val newG = (g * (1 - factor) + (255 * factor)).toInt().coerceIn(0, 255)
        val newB = (b * (1 - factor) + (255 * factor)).toInt().coerceIn(0, 255)

        return Color.argb(a, newR, newG, newB)
    }

    fun traducirCUIT(): String {
        // The country is compared lowercased and trimmed. Both "peru" and "perú" are listed, but
        // only "españa" is. Any unlisted country falls back to CUIT.
        val pais = LocalPOS.getLocalPOS().pais.lowercase(Locale.ROOT).trim()
        val cuit = when (pais) {
            "argentina" -> "CUIT"
            "españa" -> "CIF"
            "venezuela" -> "RIF"
            "panama" -> "RUC"
            "colombia" -> "NIT"
            "uruguay" -> "RUT"
            "ecuador" -> "RUC"
            "peru" -> "RUC"
            "perú" -> "RUC"
            "bolivia" -> "NIT"
            "chile" -> "RUT"
            "paraguay" -> "RUC"
            else -> "CUIT"
        }
        return cuit
    }

    fun newVersionURL(v: Int): String {
        return  "https://updates.example/app/Express" + v + ".apk"
    }

    fun chequearActualizaciones(context: Context): Actualizacion {
        val predicado = hardwarePermiteBuscarActualizaciones(context)
        if(predicado){
            return buscarActualizaciones()
        }
        // An Actualizacion with 0 and empty strings is returned on every path that finds no update
        // info, including skipped hardware.
        return Actualizacion(0,"", "")
    }

    fun hardwarePermiteBuscarActualizaciones(context: Context) : Boolean{
        val equipo = Build.MANUFACTURER + " " + Build.MODEL
        // Clover is detected by its installed package. The other two devices are matched against
        // the exact, case-sensitive "MANUFACTURER MODEL" text.
        val buscarActualizaciones = !esClover(context) && equipo != "SUNMI V2" && equipo != "alps PTA0005-18"
        if(!buscarActualizaciones){
            Log.d("Actualizaciones", "Equipo Clover o Sunmi no se actualiza.")
        }
        else{
            Log.d("Actualizaciones", "Equipo permite buscar actualizaciones.")
        }
        return buscarActualizaciones
    }

    fun buscarActualizaciones(): Actualizacion{
        val clientGSON = GsonBuilder().setPrettyPrinting().create()
        try{
            val url = URL("https://updates.example/app/express.json")
            val conn: HttpURLConnection = (FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection)
            conn.requestMethod = "GET"
            // A non-200 response is read only for logging. Every failure in this method ends in
            // the same empty Actualizacion.
            if (conn.responseCode == 200) {
                val br = BufferedReader(InputStreamReader(conn.inputStream, "utf-8"))
                val response = StringBuilder()
                var responseLine: String?
                // Cada línea se recorta y se concatena sin separadores
                while (br.readLine().also { responseLine = it } != null) {
                    response.append(responseLine!!.trim { it <= ' ' })
                }
                val result = response.toString()
                Log.d("Actualizaciones", result)
                return try {
                    clientGSON.fromJson(result, Actualizacion::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("Actualizaciones", e.message ?: "exception")
                    Actualizacion(0,"", "")
                }
            } else {
                val br = BufferedReader(InputStreamReader(conn.errorStream, "utf-8"))
                val response = StringBuilder()
                var responseLine: String?
                while (br.readLine().also { responseLine = it } != null) {
                    response.append(responseLine!!.trim { it <= ' ' })
                }
                Log.d("Actualizaciones", response.toString())
                Log.d("Actualizaciones", conn.responseCode.toString())
                return Actualizacion(0,"", "")
            }
        }
        catch (e: Exception){
            e.printStackTrace()
            Log.d("Actualizaciones", e.message ?: "exception")
            return Actualizacion(0,"", "")
        }
    }

    fun isValidEAN13(barcode: String): Boolean {
        // Any length other than 13 is rejected before the checksum. For example, 4006381333931
        // weights to 90, which is a multiple of 10, so it is valid.
        if (barcode.length != 13) {
            return false
        }
        return try {
            var sum = 0
            for (i in barcode.indices) {
                // Character.digit also accepts non-ASCII Unicode decimal digits.
                val digit = Character.digit(barcode[i], 10)
                // Si hay algún caracter que no es un dígito, no es un EAN-13.
                if (digit < 0) return false
                // Los dígitos en índice impar (1, 3, 5...) se multiplican por 3.
                sum += if (i % 2 == 0) digit else digit * 3
            }
            // Si la suma es un múltiplo de 10, es válido.
            sum % 10 == 0
        } catch (e: NumberFormatException) {
            false
        }
    }
    fun getBitmapFromBarcode(barcode: String?): Bitmap? {
        var bitMapBarcode: Bitmap? = null
        var formato = BarcodeFormat.CODE_128
        // A null or non-EAN-13 value is encoded as CODE_128. A value the encoder rejects leaves
        // the bitmap null.
        if(barcode != null && isValidEAN13(barcode)){
            formato = BarcodeFormat.EAN_13
        }
        try {
            val barcodeEncoder = BarcodeEncoder()
            // The bitmap is requested at 300x50 pixels.
            bitMapBarcode = barcodeEncoder.encodeBitmap(barcode, formato, 300, 50)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitMapBarcode
    }

    /**
     * Negative values move back in time, and adding hours rolls over into other days as needed.
     */
    fun getHoursLater(hoursLater: Int): Date {
        val now = Calendar.getInstance()
        now.add(
            Calendar.HOUR_OF_DAY,
            hoursLater)
        return now.time
    }

    fun esClover(context: Context): Boolean {
        var esClover: Boolean
        try {
            // Only NameNotFoundException is caught, so any other failure of the lookup propagates
            // to the caller.
            context.packageManager.getPackageInfo("com.clover.engine", 0)
            esClover = true
        } catch (e: PackageManager.NameNotFoundException) {
            esClover = false
        }
        return esClover
    }

    fun obtenerPaisDelDispositivo(context: Context): String {
        return try {
            // Configuración regional del sistema
            val localeCountry = Locale.getDefault().country
            // The default locale wins whenever it has a country. The configuration fallback can
            // still return an empty string. "AR" is returned only when an exception occurs.
            if (localeCountry.isNotEmpty()) return localeCountry

            // Fallback: usar la configuración regional del dispositivo
            val config = context.resources.configuration
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val locale = config.locales[0]
                locale.country
            } else {
                config.locale.country
            }
        } catch (e: Exception) {
            Log.e("Globales", "Error obteniendo país del dispositivo: ${e.message}")
            "AR"
        }
    }

    fun esCloverArgentina(context: Context): Boolean {
        return esClover(context) && obtenerPaisDelDispositivo(context) =="AR"
    }

    fun esCloverMexico(context: Context): Boolean {
        return esClover(context) && obtenerPaisDelDispositivo(context) =="MX"
    }

    fun esCloverBrasil(context: Context): Boolean {
        return esClover(context) && obtenerPaisDelDispositivo(context) =="BR"
    }

    fun usaSitef(context: Context): Boolean {
        val pais = obtenerPaisDelDispositivo(context)
        // Sitef applies only to Clover devices whose country is MX or BR.
        return esClover(context) && (pais =="MX" || pais == "BR")
    }

    fun ejecutarConfiguracionWiFi(activity: Activity){
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        try {
            // Any failure to open the settings screen is ignored, so the caller never sees an
            // exception.
            intent.putExtra("extra_prefs_show_button_bar", true)
            activity.startActivity(intent)
        }
        catch (e: Exception) {

        }
    }

    fun ejecutarConfiguracionBluetooth(activity: Activity){
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        try {
            intent.putExtra("extra_prefs_show_button_bar", true)
            activity.startActivity(intent)
        }
        catch (e: Exception) {
        }
    }

    fun ejecutarConfiguracionGPRS(activity: Activity){
        try {
            val intent =Intent(Settings.ACTION_DATA_USAGE_SETTINGS)
            intent.putExtra("extra_prefs_show_button_bar", true)
            activity.startActivity(intent)
        }
        catch (ex: java.lang.Exception){
        }
    }

    suspend fun textoUltimaSincronizacion(context: Context): String{
        val ultimaSincronizacion = ultimaSincronizacion(context)
        val texto: String
        if(ultimaSincronizacion != null){
            val fecha = fromISO8601UTC(ultimaSincronizacion)
            // The `!!` throws if the stored value does not parse as ISO 8601 UTC.
            texto = toFechaTicket(fecha!!)
        }
        else{
            texto = "Nunca"
        }
        return texto
    }

    suspend fun ultimaSincronizacion(context: Context): String?{
        val roomdb = ExpressRoomDatabase.getDatabase(context)
        val r = roomdb!!.registroDao()
        val local = LocalPOS.getLocalPOS()
        return r.obtenerUltimaSincronizacion(local.idPV)
    }

    //region | EQUIPO |
    /*El chequeo de hardware nunca rompe la lógica de negocio de la app:
    el equipo siempre se considera autorizado salvo que falle la consulta.			*/
    fun EsEsUnHardwareAutorizado():Boolean{
        return  try {
            (Build.MANUFACTURER.lowercase() == "alps" && (Build.MODEL.uppercase() == "PTA0005-18")) ||
                    (Build.MANUFACTURER.lowercase() == "ubx" && (Build.MODEL.uppercase() == "I9100/W"))
            true
        } catch (ex: Exception) {
            false
        }
    }
    //endregion

    fun obtenerEspacioDisponible() {
        val pos = LocalPOS.getLocalPOS()

        val path: File = Environment.getExternalStorageDirectory()
        val stat = StatFs(path.path)

        // Dividing by 1000 gives decimal kilobytes. For example, 32,000,000,000 bytes is stored as
        // 32,000,000.
        pos.espacioTotal = (stat.totalBytes/1000)
        pos.espacioLibre = (stat.availableBytes/1000)
    }

    //crea un registro de la actividad realizada en la aplicación.
    suspend fun registrar(context: Context, codigo: Int, mensaje: String){
        val roomdb = ExpressRoomDatabase.getDatabase(context)
        val r = roomdb!!.registroDao()
        val local = LocalPOS.getLocalPOS()
        // This refreshes the storage figures on LocalPOS before they are copied into the record.
        obtenerEspacioDisponible()
        CpuInfo.getCpuUsage()
        // Nothing is recorded while idEmpresa is empty.
        if (local.idEmpresa.isNotEmpty()){

            // Tiempo de referencia UTC cuando se encendió el dispositivo
            val utcBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()

            val cpuDeviceUsage = CpuInfo.getCpuUsage()
            val mediaCPU: Double
            // The empty-list checks prevent a division by zero, and an empty list reports 0.0.
            if(local.cargaCPU.size > 0){
                mediaCPU = (local.cargaCPU.sum() / local.cargaCPU.size).toDouble()
            }
            else {
                mediaCPU = 0.0
            }
            val temperaturaPromedio: Double
            if(local.temperaturaBateriaPromedio.size > 0){
                temperaturaPromedio = (local.temperaturaBateriaPromedio.sum() / local.temperaturaBateriaPromedio.size).toDouble()
            }
            else {
                temperaturaPromedio = 0.0
            }

            // Each record gets a new random UUID, so reemplazarItem never overwrites an earlier
            // record. Both marca and modelo receive the same manufacturer and model text.
            val registro = Registro(
                UUID.randomUUID().toString(),
                id_empresa = local.idEmpresa,
                tipoMensaje = codigo,
                mensaje = mensaje,
                usuario =local.usuario,
                fecha = nowString(),
                marca = Build.MANUFACTURER + " " + Build.MODEL,
                modelo = Build.MANUFACTURER + " " + Build.MODEL,
                version = "1.7.3.0",
                idPV = local.idPV,
                sistemaOperativo = "Android " + Build.VERSION.RELEASE,
                latencia = toISOString(Date(utcBootTime)),
                fechaInicioApp = toISOString(local.inicioApp),
                memoriaTotal = local.memoriaTotal.toInt(),
                espacioTotal = local.espacioTotal.toInt(),
                temperaturaBateria = local.temperaturaBateria,
                temperaturaBateriaPromedio = temperaturaPromedio,
                cargaCPU = cpuDeviceUsage,
                cargaCPUApp = mediaCPU,
                memoriaLibre = local.memoriaLibre.toInt(),
                espacioLibre = local.espacioLibre.toInt()
            )
            r.reemplazarItem(registro)
        }
    }

    fun showAlertDialog(context: Context, message:String) {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialogo_alerta, null)

        var tvTitulo: TextView = dialogView.findViewById(R.id.tvTitulo)
        var tvMessage: TextView =  dialogView.findViewById(R.id.tvMessage)
        var btnAceptar: MaterialButton =  dialogView.findViewById(R.id.btnAceptar)
        var btnCancelar: MaterialButton =  dialogView.findViewById(R.id.btnCancelar)

        tvTitulo.setText( context.getString(R.string.app_name))
        tvMessage.setText(message)
        // Only the accept button is shown, and it closes the dialog.
        btnCancelar.visibility = View.GONE

        val dialogBuilder = MaterialAlertDialogBuilder(context)
            .setView(dialogView)


        val alertDialog = dialogBuilder.create()
        btnAceptar.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }


}
