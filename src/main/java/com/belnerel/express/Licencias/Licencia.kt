/*
 * Decides whether this point-of-sale device counts as activated, with the shared LocalPOS object
 * holding the serial, hardware IDs, realm and tokens that every function reads or fills.
 * verificarActivacionOSalir is the main path. It loads a serial saved in SharedPreferences,
 * accepting it at once on an unrooted device, and otherwise compares hardware IDs and asks the
 * server. The first successful server reply is stored whole. cargarSerial later decrypts its
 * Serial and HardID fields with a key built from hardwareID. The preference name comes from
 * LocalPOS.dominio at call time, so saving and loading must see the same dominio.
 */
package com.belnerel.express.Licencias

import android.util.Log
import android.content.Context
import android.widget.Toast
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.gson.JsonParser
import com.belnerel.express.LocalPOS
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import org.json.JSONObject

const val csCash1 = "\$0.00"
const val csCash2 = "\$1.00"
const val csSale1 = "Counter sale for \$0.00"
const val csSale2 = "Counter sale for \$1.00"

/**
 * Compares the live hardwareID with hardwareIDjson, so cargarSerial must run first to fill the
 * latter. Returns true when every character of the first hash string matches the second at the
 * same position.
 */
fun verificarHardID(): Boolean
{
    var sdevuelto = false
    val sactual = LocalPOS.getLocalPOS()

    // Both sides get the same fixed prefix and suffix, so equal IDs give equal strings and equal
    // hashes.
    var shardIdBelnerel:  String =  csCash1 + csSale1 + sactual.hardwareID + csCash2 + csSale2
    var shardIdJson:  String =  csCash1 + csSale1 +  sactual.hardwareIDjson + csCash2 + csSale2

    // A hardwareID of exactly "PA" returns true without any comparison.
    if (sactual.hardwareID=="PA")
    {
        sdevuelto=true
    }
    else {
        // String.hashCode is deterministic, so equal inputs give equal digit strings, possibly
        // with a leading '-'.
        shardIdBelnerel = shardIdBelnerel.hashCode().toString()
        shardIdJson = shardIdJson.hashCode().toString()

        sdevuelto = true

        for (azul in 0 .. shardIdBelnerel.length -1) {
            // The index check stops the loop from reading past a shorter second string; that case
            // counts as a mismatch.
            if (azul >= shardIdJson.length || shardIdBelnerel[azul] != shardIdJson[azul]) {
                sdevuelto = false
                break
            }
        }
    }
    return sdevuelto
}

fun verificarActivacionOSalir(context: Context): VerificarActivacionResult
{
    val verificarActivacionResult=VerificarActivacionResult(true)
    //verifico si esta activado o sino salgo
    val localPOS=LocalPOS.getLocalPOS()
    // The timestamp is set before any check, so it updates even when activation fails.
    localPOS.ultimaValidacion= Date()

    //Si esta el serial verifico hardid si son diferentes salgo
    //si no verifico activacion

    val bSerialVerificado=existeSerial(context);
    // With a stored serial on an unrooted device, the result is success with no message, and no
    // network or hardware check runs.
    if (bSerialVerificado) {
        cargarSerial(context)
        // Con serial guardado y equipo sin root se da por activado
        if (!CommonUtils.isRooted()) {
            return verificarActivacionResult
        }
    }

    if (!bSerialVerificado) {
        // With nothing stored and an empty serial, this fails quietly: imprimirMensaje and salir
        // stay false. The !! throws if serial is null.
        if (localPOS.serial!!.length==0)
        {
            verificarActivacionResult.resultado=false
            return verificarActivacionResult
        }

    }

    if (bSerialVerificado)
    {
        // Only reached on a rooted device with a stored serial; a hardware ID mismatch asks the
        // caller to show the message and quit.
        if (!verificarHardID()) {
            verificarActivacionResult.resultado=false
            verificarActivacionResult.imprimirMensaje=true
            verificarActivacionResult.mensajeDeError= "El sistema no está activado. Saliendo..."
            verificarActivacionResult.salir=true
            return verificarActivacionResult
        }

    }

    // Reached on a rooted device that passed the hardware check, or with no stored serial but a
    // typed one.
    val tmpverificarActivacion =  verificarActivacion(context)

    if (!tmpverificarActivacion.resultado)
    {
        // A server failure gets a fixed message here, and the server's own text is dropped.
        verificarActivacionResult.resultado=false
        verificarActivacionResult.imprimirMensaje=true
        verificarActivacionResult.mensajeDeError= "El sistema no está activado. Saliendo..."
        verificarActivacionResult.salir=true
    }
    else {
        // On success salir stays false, and the server's message and print flag are passed
        // through.
        verificarActivacionResult.mensajeDeError=tmpverificarActivacion.mensajeDeError
        verificarActivacionResult.imprimirMensaje=tmpverificarActivacion.imprimirMensaje
    }


    return verificarActivacionResult

}


/**
 * Posts idPV and HardID, with access_token as the Authorization header, and parses the JSON reply.
 */
fun verificarPuntoDeVenta(): VerificarActivacionResult
{
    val verificarActivacion: VerificarActivacionResult=VerificarActivacionResult()
    val sActual = LocalPOS.getLocalPOS()
    val jPostData = JSONObject()
    jPostData.put("idPV", sActual.idPV)
    jPostData.put("HardID", sActual.hardwareID)
    val sPostData=jPostData.toString()



    // Network and parsing exceptions are printed and swallowed, so the caller always gets a result
    // object.
    try {
        val sURL="https://api.vendor.example/api/PuntosVenta/VerificarPuntoDeVenta"
        val myurl =  URL(sURL)
        val con =  myurl.openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.setRequestProperty("Content-Type", "application/json")
        con.setRequestProperty("Accept", "application/json")
        con.setRequestProperty("Authorization",sActual.access_token)
        con.doOutput = true

        val os: OutputStream = con.outputStream
        val input = sPostData.toByteArray(Charsets.UTF_8)
        os.write(input, 0, input.size)

        // Reading responseCode makes the request complete before the body is read.
        con.responseCode

        // getInputStream throws for HTTP error statuses, which sends those cases to the catch
        // block.
        var bufferedReader= BufferedReader(InputStreamReader(con.getInputStream(), "utf-8"))
        var sb =  StringBuilder()
        var line: String?

        while (bufferedReader.readLine().also { line = it } != null) {
            // Lines are trimmed and joined with no separator before parsing.
            sb?.append(line?.trim())
        }

        var jrespuesta = JsonParser().parse(sb.toString())


        if (jrespuesta.isJsonObject)
        {


            // A reply without "estado" makes get return null, and the resulting exception is
            // caught below.
            if (jrespuesta.asJsonObject.get("estado").asString=="OK")
            {





            }
        }

        Log.d( "VerificarPV" ,sPostData)




    } catch ( e :Exception) {
        e.printStackTrace()
    }
    return verificarActivacion
}


/**
 * The key is hardwareID plus a fixed six-character suffix, cut to 16 characters. For example, a
 * 10-character hardwareID uses the whole 16-character string. A hardwareID shorter than 10 makes
 * substring throw, which is caught and returns "".
 */
fun decryptActivation(text : String): String {
    var sdevuelto = ""
    try {
        val localPOS=LocalPOS.getLocalPOS()
        var sKey = localPOS.hardwareID+"AZ793G"
        sKey = sKey.substring(0, 16)

        val rcrypt = RijndaelCrypt(sKey)
        val decryptedData: String = rcrypt.decrypt(text).toString()
        sdevuelto=decryptedData
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return sdevuelto
}

/**
 * Uses the same key rule as decryptActivation, so a value only round-trips while hardwareID is
 * unchanged.
 */
fun encryptActivation(text: String): String {
    var sdevuelto:String = ""
    try {
        val localPOS=LocalPOS.getLocalPOS()
        var sKey = localPOS.hardwareID+"AZ793G"
        sKey = sKey.substring(0, 16)

        val rcrypt = RijndaelCrypt(sKey)

        // padEnd adds spaces up to 16 characters and never shortens longer text.
        var sClaro = (text).padEnd(16)



        sdevuelto= rcrypt.encrypt(sClaro.toByteArray(Charsets.UTF_8)).toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return sdevuelto

}

/**
 * The same name serves as both the SharedPreferences file and its key. Realm "x" gives "serial_x";
 * an empty realm uses dominio instead.
 */
fun nombreSerial(realm:String=""):String
{
    val  sactual = LocalPOS.getLocalPOS()
    if (realm.length>0)
    {
        return "serial"+"_"+realm
    }
    return "serial"+"_"+sactual.dominio
}

fun guardarSerial(context: Context,serial :String) {
    val sb = nombreSerial()
    val serialLocal = context.getSharedPreferences(sb, Context.MODE_PRIVATE)
    val setObj = serialLocal.edit()
    setObj.putString(sb, serial)
    // commit writes synchronously, and its boolean result is ignored.
    setObj.commit()
}

/**
 * True for any stored string, whether or not it parses as JSON.
 */
fun existeSerial(context: Context, realm:String=""): Boolean {
    val sb = nombreSerial(realm)
    return context.getSharedPreferences(sb, Context.MODE_PRIVATE).getString(sb, null) != null
}


/**
 * Returns true for any stored JSON object, even one without Serial or HardID; returns false if
 * nothing is stored or the value is not an object.
 */
fun cargarSerial(context: Context): Boolean {
    val serial = LocalPOS.getLocalPOS()
    val sb = nombreSerial()


    val serialLocal = context.getSharedPreferences(sb, Context.MODE_PRIVATE).getString(sb,null)
    if (serialLocal != null) {

        var jrespuesta = JsonParser().parse(serialLocal)
        if (jrespuesta.isJsonObject) {
            var respuestaObject = jrespuesta.asJsonObject

            if (respuestaObject.has("Serial")) {
                // Underscores are removed from the decrypted value before it replaces
                // LocalPOS.serial.
                serial.serial=decryptActivation(respuestaObject.get("Serial").asString).replace("_", "")
            }

            if (respuestaObject.has("HardID")) {
            serial.hardwareIDjson=decryptActivation(respuestaObject.get("HardID").asString).replace("_", "")
            }

            return true
        }
    }

    return false

}

/**
 * Returns false only when serial is exactly "" and the remote check failed. Any non-empty serial
 * returns true whatever the server says.
 */
fun verificarPuntoDeVentaOSalir(context: Context): Boolean {
    val  localPOS = LocalPOS.getLocalPOS()
    var verificarPuntoDeVentaResult=verificarPuntoDeVenta()
    if (localPOS.serial == "" && !verificarPuntoDeVentaResult.resultado) {

        Toast.makeText(context, "El punto de venta seleccionado no esta vinculado a este equipo (" + localPOS.hardwareID + "). Puede desvincularlo en la configuración web y volver a intentarlo. Solo se admite 1 PV asociado a cada equipo. Saliendo...\n"+verificarPuntoDeVentaResult.mensajeDeError, Toast.LENGTH_LONG).show()
        return false
    }
    return true

}

/**
 * Posts Serial, HardID, Realm and User. The reply decides the result: Serial with HardID, estado
 * OK, or estado ERROR. Any other shape returns the default failed result with no message.
 */
fun verificarActivacion(context: Context): VerificarActivacionResult {



    val verificarActivacion: VerificarActivacionResult=VerificarActivacionResult()
    val sActual = LocalPOS.getLocalPOS()
    val jPostData = JSONObject()

    jPostData.put("Serial", sActual.serial)
    jPostData.put("HardID", sActual.hardwareID)
    jPostData.put("Realm", sActual.dominio)
    jPostData.put("User",sActual.usuario)

    val sPostData=jPostData.toString()

    Log.d( "verificarActivacion" ,sPostData)

    try {
        val sURL="https://api.vendor.example/api/PuntosVenta/VerificarActivacion"

        val myurl =  URL(sURL)
        val con =  myurl.openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.setRequestProperty("Content-Type", "application/json")
        con.setRequestProperty("Accept", "application/json")
        con.doOutput = true

        val os: OutputStream = con.outputStream
        val input = sPostData.toByteArray(Charsets.UTF_8)
        os.write(input, 0, input.size)

        con.responseCode


        var yy: BufferedReader? = null
        yy = BufferedReader(InputStreamReader(con.getInputStream(), "utf-8"))
        var sb: StringBuilder? = null
        sb = StringBuilder()
        var line: String?

        while (yy!!.readLine().also { line = it } != null) {
            sb?.append(line?.trim())
        }

        Log.d( "verificarActivacion" ,sb.toString())

        var jrespuesta = JsonParser().parse(sb.toString())

        if (jrespuesta.isJsonObject)
        {
            var respuestaObject = jrespuesta.asJsonObject

            if (respuestaObject.has("HardID") && respuestaObject.has("Serial")) {




                // Only the first success saves the whole reply as the serial and flags its message
                // for display. Later successes leave the stored reply unchanged.
                if (!existeSerial(context)) {
                    guardarSerial(context,sb.toString())
                    return VerificarActivacionResult(true,"Serial OEM Activado.",true)
                }
                else{
                    return VerificarActivacionResult(true,"Serial OEM Activado.",false)

                }
            }
            else if (respuestaObject.has("estado"))
             {

                if (respuestaObject.get("estado").asString=="OK")
                {
                    return VerificarActivacionResult(true,"Serial OEM ya Activado.",false)
                }
                else if (respuestaObject.get("estado").asString=="ERROR")
                {
                   if (respuestaObject.has("mensaje"))
                   {
                       return VerificarActivacionResult(false,respuestaObject.get("mensaje").asString,true)
                   }
                    else
                   {
                       return VerificarActivacionResult(false,"Error de Activacion",true)
                   }
                }

            }
        }



    } catch (e: Exception) {
        e.printStackTrace()

        // When the request fails, a stored serial still counts as activated, silently. Without one
        // the result is a shown failure.
        if (existeSerial(context)) {
            verificarActivacion.resultado=true
            verificarActivacion.imprimirMensaje=false
            verificarActivacion.mensajeDeError=""
        }
        else {
            verificarActivacion.resultado=false
            verificarActivacion.imprimirMensaje=true
            verificarActivacion.mensajeDeError="Error de Activacion"
        }


    }

    return verificarActivacion
}
