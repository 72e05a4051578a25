/*
 * Declares the XML POST to LoginCms with a fixed SOAPAction header, answered by a LoginResponse.
 */
package com.belnerel.express.padron

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface LoginCMSService {

    @Headers("SOAPAction: \"https://wsaa.afip.gov.ar/ws/services/LoginCms/loginCms\"")
    @POST("LoginCms")
    fun loginCms(@Body envelope: LoginCmsEnvelope): Call<LoginResponse>
}
