/*
 * Sends a login string as an XML SOAP request through Retrofit and returns the parsed reply.
 * loginCms wraps in0 in LoginRequest, then LoginCmsBody, then LoginCmsEnvelope. It posts the
 * envelope through LoginCMSService. The Simple XML converter writes the request and reads the
 * reply.
 */
package com.belnerel.express.padron

import android.util.Log
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class LoginCMS(private val wsdlUrl: String) {

    companion object {
        const val NAMESPACE = "https://wsaa.afip.gov.ar/ws/services/LoginCms/"
        const val METHOD_NAME = "loginCms"
    }

    val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS) // Set connection timeout to 60 seconds
        .readTimeout(60, TimeUnit.SECONDS)    // Set read timeout to 60 seconds
        .build()

    /**
     * Retrofit rejects a base URL without a trailing slash. The service's relative path LoginCms
     * is resolved against it.
     */
    val retrofit = Retrofit.Builder()
        .baseUrl(wsdlUrl)
        .addConverterFactory(SimpleXmlConverterFactory.create())
        .client(okHttpClient) // Use the custom OkHttpClient
        .build()

    private val service = retrofit.create(LoginCMSService::class.java)

    @Throws(IOException::class)
    fun loginCms(in0: String): LoginResponse? {
        val request = LoginRequest(in0)
        val body = LoginCmsBody(request)
        val envelope = LoginCmsEnvelope(body)

        // execute() blocks until a reply arrives or a timeout expires, so callers must stay off
        // the Android main thread. Network failures come out as IOException.
        val response = service.loginCms(envelope).execute()
        Log.d("LOGINCMS", response.errorBody()?.string() ?: "error")
        return if (response.isSuccessful) {
            response.body()
        } else {
            null
        }
    }
}
