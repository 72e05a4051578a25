/*
 * Calls metodoPOSTPanama on the feRecepFEDGI endpoint with a minimal invoice that Gson serializes.
 * It runs under the Servidores rule, with the POS out of production mode and an API key set. A
 * document that carries an issuer RUC must come back 200 with a non-empty CUFE in the response
 * data. One whose RUC is null must come back 400 with the DGI's message under Status.
 */
package com.belnerel.express.facturaelectronicapanama

import com.belnerel.express.LocalPOS
import com.belnerel.express.Servidores
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FacturaElectronicaPanamaTest {
    @get:Rule val servidores = Servidores()

    @Before
    fun iniciar() {
        val pos = LocalPOS.getLocalPOS(RuntimeEnvironment.getApplication())
        pos.bFEEnProduccion = false
        pos.panamaKey.apiKey = "clave-de-prueba"
    }

    private fun documento(ruc: String?): String {
        val fe = feRecepFEDGI()
        fe.dGen.dPtoFacDF = "001"
        fe.dGen.gEmis.gRucEmi.dRuc = ruc
        fe.dGen.gEmis.gRucEmi.dDv = "55"
        fe.gItem.add(gItem())
        fe.gTot.dVTot = "11.70"
        return Gson().toJson(fe)
    }

    /**
     * Walks Data[0].xProtFe[0].rProtFe.dCufe; any missing level throws a JSONException and fails
     * the test.
     */
    private fun cufe(r: ResultadoEndpoint): String =
        JSONObject(r.responseData).getJSONArray("Data").getJSONObject(0)
            .getJSONArray("xProtFe").getJSONObject(0).getJSONObject("rProtFe").getString("dCufe")

    @Test
    fun laFacturaVuelveConSuCufe() {
        val r = metodoPOSTPanama(documento("155596713-2-2015"), "feRecepFEDGI")

        assertEquals(200, r.responseCode)
        assertTrue(cufe(r).isNotEmpty())
    }

    @Test
    fun unRechazoDevuelveElMensajeDeLaDgi() {
        // Gson skips null fields by default, so this document carries no issuer RUC at all.
        val r = metodoPOSTPanama(documento(null), "feRecepFEDGI")

        assertEquals(400, r.responseCode)
        assertTrue(JSONObject(r.responseData).getJSONObject("Status").getJSONObject("Message").getString("dMsgRes").isNotEmpty())
    }
}
