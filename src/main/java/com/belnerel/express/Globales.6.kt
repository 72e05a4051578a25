package com.belnerel.express

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.preference.PreferenceManager
import com.google.gson.JsonParser
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.ventastablet.CodigoDeBarras
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

object Globales {
    private const val PANAMA = "panama"
    private const val DEFAULT_CUIT_PANAMA = 20222222223L

    suspend fun verificarPermiso(
        context: Context,
        sTabla: String,
        sOperacion: String,
        sPermiso: String,
        sOperador: String
    ): Boolean {
        val database = ExpressRoomDatabase.getDatabase(context)!!
        val dao = database.permisosxrolDao()
        val localPOS = LocalPOS.getLocalPOS()
        var tienePermiso = true

        // La tabla REGISTRO no requiere permisos
        if (sTabla.uppercase() != "REGISTRO") {
            // A non-blank table wins over sPermiso. Both blank, or a REGISTRO table, grants
            // access.
            if (sTabla.trim().isNotEmpty()) {
                // Any operation other than INSERT or DELETE is checked as an edit.
                var sCampo = if (sOperacion == "INSERT") "bPuedeAgregar" else "bPuedeEditar"
                if (sOperacion == "DELETE") {
                    sCampo = "bPuedeEliminar"
                }

                var operador = sOperador
                if (operador.isEmpty()) {
                    operador = localPOS.usuario
                }

                // Access is granted only when the lookup returns "T". Null or any other value
                // denies it.
                when (sCampo) {
                    "bPuedeAgregar" -> tienePermiso =
                        dao.verificarPermisoAgregar(extraerUsuario(operador), sTabla) == "T"
                    "bPuedeEditar" -> tienePermiso =
                        dao.verificarPermisoEditar(extraerUsuario(operador), sTabla) == "T"
                    "bPuedeEliminar" -> tienePermiso =
                        dao.verificarPermisoEliminar(extraerUsuario(operador), sTabla) == "T"
                }
            } else if (sPermiso.trim().isNotEmpty()) {
                tienePermiso = if (sOperador.isNotEmpty()) {
                    dao.verificarPermisoPorPermiso(extraerUsuario(sOperador), sPermiso) == "T"
                } else {
                    dao.verificarPermisoPorPermiso(extraerUsuario(localPOS.usuario), sPermiso) == "T"
                }
            }
        }

        return tienePermiso
    }

    fun now(): Date {
        return Date()
    }

    fun nowString(): String {
        return toISOString(now())
    }

    fun getDaysAgo(daysAgo: Int): Date {
        val calendar = Calendar.getInstance()
        // Keeps the current time of day.
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo)
        return calendar.time
    }

    fun yyyyMMdd(date: Date): String {
        // Uses the device's default zone, unlike the ISO formatters.
        val formato = SimpleDateFormat("yyyyMMdd")
        return formato.format(date)
    }

    fun yyyyMMddHHmmss(date: Date): String {
        val formato = SimpleDateFormat("yyyyMMddHHmmss")
        return formato.format(date)
    }

    fun cuitLimpio(sCuit: String): String {
        return sCuit.replace("-", "", true).replace(" ", "", true)
    }

    fun cuitLong(sCuit: String): Long {
        return if (sCuit.isNotEmpty()) {
            if (LocalPOS.getLocalPOS().pais.lowercase() ==  PANAMA) {
                try {
                    // Text before "dv" is the number: "8-123-456 DV 12" gives 8123456. Any failure
                    // falls back to the default.
                    cuitLimpio(sCuit.lowercase().split("dv")[0]).toLong()
                } catch (_: Exception) {
                    DEFAULT_CUIT_PANAMA
                }
            } else {
                // Outside Panama a non-numeric value throws NumberFormatException. Empty input
                // returns 0.
                cuitLimpio(sCuit).toLong()
            }
        } else 0
    }

    fun toISOString(date: Date): String {
        return toISO8601UTC(date)
    }

    fun toISO8601UTC(date: Date): String {
        val tz: TimeZone = TimeZone.getTimeZone("UTC")
        // Milliseconds are always written as 000.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'") // Quoted "Z" to indicate UTC, no timezone offset
        df.timeZone = tz
        return df.format(date)
    }

    fun toGMTPanama(date: Date): String {
        val tz: TimeZone = TimeZone.getTimeZone("GMT-5")
        // The literal offset matches only because the zone is fixed to GMT-5.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'-05:00'") // Quoted "-05:00" as the fixed Panama offset
        df.timeZone = tz
        return df.format(date)
    }

    fun toFechaTicket(date: Date): String {
        // A fixed GMT-3 offset, independent of the device zone.
        val tz: TimeZone = TimeZone.getTimeZone("GMT-3:00")
        val df = SimpleDateFormat("dd-MM-yy HH:mm:ss")
        df.timeZone = tz
        return df.format(date)
    }

    fun toFechaCortaTicket(date: Date): String {
        val tz: TimeZone = TimeZone.getTimeZone("GMT-3:00")
        val df = SimpleDateFormat("dd-MM-yy HH:mm")
        df.timeZone = tz
        return df.format(date)
    }

    fun fromMP(dateStr: String): Date? {
        try {
            // No zone is set, so the device default applies and any offset in the text is ignored.
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun fromISO8601UTC(dateStr: String): Date? {
        try {
            val tz: TimeZone = TimeZone.getTimeZone("UTC")
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            df.timeZone = tz
            // Only the leading date-time is read, so a trailing ".000Z" is ignored and
            // milliseconds are lost.
            return df.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun repetirCaracter(caracter:Char, veces:Int):String{
        // A negative count makes padStart throw.
        return "".padStart(veces,caracter)
    }

    fun textoMonto(
        texto:String,
        monto:Double,
        caracteres:Int,
        caracteresDerecha:Int = 8
    ):String{

        return textoIzquierdaDerecha(texto,formatearDecimales(monto), caracteres,caracteresDerecha)
    }


    fun textoIzquierdaDerecha(
        textoIzquierda: String,
        textoDerecha:String,
        caracteres: Int,
        caracteresDerecha:Int
    ): String {
        // Requires caracteres >= caracteresDerecha, or take/padEnd throw. With 32 and 8 the left
        // text is cut to 24. The right text is never cut, so a longer one widens the line.
        val caracteresIzquierda = caracteres - caracteresDerecha
        val lineaI = (textoIzquierda.take(caracteresIzquierda)).padEnd(caracteresIzquierda,' ')
        val lineaD = textoDerecha.padStart(caracteresDerecha,' ')

        return (lineaI + lineaD)

    }

    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun tienePOSPrinterDriver(context: Context) : Boolean {
        val packageManager = context.packageManager
        val packageName = "com.fidelier.posprinterdriver"

        return isPackageInstalled(packageName, packageManager)
    }

    fun formatearMonedaDecimales(monto:Double):String{
        val localPOS = LocalPOS.getLocalPOS()
        return "${localPOS.ssimbolomoneda}${String.format("%.${localPOS.icantidaddecimales}f", monto)}"
    }

    fun ParserCodigoDeBarras(
        context: Context,
        codigoDeBarras: CodigoDeBarras
    ): CodigoDeBarras {

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val localPOS = LocalPOS.getLocalPOS()

        // These settings are copied onto the shared LocalPOS on every call. A stored non-numeric
        // value makes toInt throw.
        localPOS.codeBarInicio = prefs.getString("inicio_cod_barras", "20") ?: ""
        localPOS.codeBarContiene = prefs.getString("codigo_contiene", "0")?.toInt() ?: 0
        localPOS.codeBarFormato = prefs.getString("codigo_formato", "1")?.toInt() ?: 1

        Log.d("codeBar",localPOS.codeBarInicio)
        Log.d("codeBar","contiene: ${localPOS.codeBarContiene}")
        Log.d("codeBar","formato: ${localPOS.codeBarFormato}")

        val largoVerificar = localPOS.codeBarInicio.length
        if (codigoDeBarras.sCodBarra.length == 13 && largoVerificar > 0) {
            val initCodigo = codigoDeBarras.sCodBarra.substring(0, largoVerificar)

            if (initCodigo == localPOS.codeBarInicio) {
                var sEntero = ""
                var sDecimal = ""

                if (localPOS.codeBarContiene == 0) {
                    if (localPOS.codeBarFormato == 1) {
                        // Example "2012345012345": code "12345", whole "012", cents "34", so
                        // rPrecio = 12.34.
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(2, 7)
                        sEntero = codigoDeBarras.sCodBarra.substring(7, 10)
                        sDecimal = codigoDeBarras.sCodBarra.substring(10, 12)
                    }

                    if (localPOS.codeBarFormato == 2) {
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(2, 6)
                        sEntero = codigoDeBarras.sCodBarra.substring(6, 10)
                        sDecimal = codigoDeBarras.sCodBarra.substring(10, 12)
                    }

                    if (localPOS.codeBarFormato == 3) {
                        // Formato 3 takes the code from index 1, whatever the prefix length.
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(1, 6)
                        sEntero = codigoDeBarras.sCodBarra.substring(6, 10)
                        sDecimal = codigoDeBarras.sCodBarra.substring(10, 12)
                    }

                    codigoDeBarras.rPrecio = sEntero.toDouble() + (sDecimal.toDouble() / 100)
                }

                if (localPOS.codeBarContiene == 1) {
                    if (localPOS.codeBarFormato == 1) {
                        // Same code as above gives whole "01" and thousandths "234", so rCantidad
                        // = 1.234.
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(2, 7)
                        sEntero = codigoDeBarras.sCodBarra.substring(7, 9)
                        sDecimal = codigoDeBarras.sCodBarra.substring(9, 12)
                    }

                    if (localPOS.codeBarFormato == 2) {
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(2, 6)
                        sEntero = codigoDeBarras.sCodBarra.substring(6, 9)
                        sDecimal = codigoDeBarras.sCodBarra.substring(9, 12)
                    }

                    if (localPOS.codeBarFormato == 3) {
                        codigoDeBarras.sCodigo = codigoDeBarras.sCodBarra.substring(1, 6)
                        sEntero = codigoDeBarras.sCodBarra.substring(6, 9)
                        sDecimal = codigoDeBarras.sCodBarra.substring(9, 12)
                    }

                    codigoDeBarras.rCantidad = sEntero.toDouble() + (sDecimal.toDouble() / 1000)
                }
            }
        }

        return codigoDeBarras
    }

    fun GetDecimalStringAnyLocaleAsDouble(value: String?): Double {
        var double = 0.0
        if (value.isNullOrEmpty()) return double

        // A dot means locale is ignored: "1.234" is always 1.234, never a grouped 1234.
        if (value.indexOf('.') != -1) {
            try {
                double = value.toDouble()
            } catch (ex: NumberFormatException) {
                // invalid number: 0.0 is returned
            }
            return double
        }


        // Without a dot the default locale decides: "1,5" gives 1.5 where comma is the decimal
        // separator but 15 where it groups. The comma swap is tried only after a ParseException.
        val format = DecimalFormat.getInstance(Locale.getDefault())
        try {
            val number = format.parse(value)
            double = number.toDouble()
        } catch (pe: ParseException) {
            try {
                double = value.replace(",".toRegex(), ".").toDouble()
            } catch (ex: NumberFormatException) {
                // invalid number: 0.0 is returned
            }
        }
        return double
    }

    fun formatearDecimales(monto:Double):String{
        val localPOS = LocalPOS.getLocalPOS()
        return String.format("%.${localPOS.icantidaddecimales}f", monto)
    }

    fun formatearDecimalesSinCeroFinal(monto: Double): String {
        val localPOS = LocalPOS.getLocalPOS()
        val numeroFormateado = String.format("%.${localPOS.icantidaddecimales}f", monto)
        val symbols = DecimalFormatSymbols.getInstance()
        val separatorChar = symbols.decimalSeparator
        val partes = numeroFormateado.split(separatorChar)

        // Only a two-digit fraction loses one trailing zero: "12.50" becomes "12.5", "12.00"
        // becomes "12.0". Formatting and splitting both follow the default locale.
        return if (partes.size > 1 && partes[1].length == 2 && partes[1].endsWith('0')) {
            numeroFormateado.substring(0, numeroFormateado.length - 1)
        } else {
            numeroFormateado
        }
    }


    fun notificarCambioDeEstadoOrder(idOrder:String,iEstado:Int):Boolean{


        val _URL = "https://api.tienda.example/api/Orders/notificarCambioDeEstado"

        var salida = false
        val localPOS = LocalPOS.getLocalPOS()
        val body = JSONObject()
        body.put("idempresa", localPOS.idEmpresa)
        body.put("idorder", idOrder)
        body.put("iestado", iEstado)

        val mensaje: String = body.toString()
        try {
            val url = URL(_URL)
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "POST"
            urlConnection.setRequestProperty("Content-Type", "application/json")
            urlConnection.setRequestProperty("Accept", "application/json")
            urlConnection.doOutput = true
            val input: ByteArray = mensaje.toByteArray(Charsets.UTF_8)
            val os: OutputStream = urlConnection.outputStream
            os.write(input, 0, input.size)

            // True only on HTTP 200 with a JSON object whose "estado" is "OK". Any exception,
            // including a missing "estado", returns false.
            if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                var sResp = ""
                val br = BufferedReader(
                    InputStreamReader(
                        urlConnection.inputStream,
                        "utf-8"
                    )
                )
                val response = StringBuilder()
                var responseLine: String? = null
                while (br.readLine().also { responseLine = it } != null) {
                    // Lines are trimmed and joined without separators before JSON parsing.
                    response.append(responseLine!!.trim { it <= ' ' })
                }
                sResp = response.toString()


                Log.d("NotificarEstadoOrder",sResp)

                val parser = JsonParser()
                val jsonElement = parser.parse(sResp)

                if (jsonElement.isJsonObject) {
                    salida = jsonElement.asJsonObject["estado"].asString == "OK"
                }

            }
        }catch (_:Exception){
            return false
        }

        return salida
    }

    fun trimStringToMaxLength(input: String, maxLength: Int): String {
        // A negative maxLength reaches take and throws.
        return if (input.length > maxLength) {
            input.take(maxLength)
        } else {
            input
        }
    }
}
