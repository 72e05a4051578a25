package com.belnerel.express.ventas

import android.util.Log
import ar.com.system.afip.wsfe.service.api.FECAEAGet
import com.belnerel.express.facturaelectronica.WsfeComponents

/*
 * CAEA lookups: one queries an existing CAEA and one requests a new one from the
 * WSFE service, logging any failure and returning null in that case.
 */
class VentaViewModel {
    /**
     * Queries an existing CAEA for the period and fortnight. Returns null whenever a caught
     * failure occurs, after logging it.
     */
    fun consultarCAEA(
        periodo: Int,
        quincena: Short
    ): FECAEAGet? {
        var result: FECAEAGet? = null
        // NoClassDefFoundError and NoSuchMethodError are Errors, not Exceptions, so the last catch
        // would miss them. Any other Error still propagates.
        try {
            result = WsfeComponents.wsfeManager().fecaeaConsultar(periodo, quincena);
        } catch (e: ClassNotFoundException){
            Log.e("CAEA", "${e.message}. Ocurrió un error grave, no se pudo encontrar una clase necesaria.")
        } catch (e: NoClassDefFoundError) {
            Log.e("CAEA", "${e.message}. Ocurrió un error grave, no se pudo encontrar una clase necesaria.")
        } catch (e: NoSuchMethodError) {
            Log.e("CAEA", "Error: ${e.message}. Este error puede ocurrir en Android 11 y versiones posteriores porque el método decode(String) de org.bouncycastle.util.encoders.Base64 ya no existe.")
        } catch (e: Exception) {
            Log.e("CAEA", e.message ?: "")
        }
        return result
    }

    /**
     * Requests a new CAEA rather than querying one. It returns null on failure, like
     * consultarCAEA.
     */
    fun obtenerCAEA(periodo: Int, quincena: Short): FECAEAGet? {
        var result: FECAEAGet? = null

        try {
            result = WsfeComponents.wsfeManager().fecaeaSolicitar(periodo, quincena);
        } catch (e: NoClassDefFoundError) {
            Log.e("CAEA", "${e.message}. Ocurrió un error grave, no se pudo encontrar una clase necesaria.")
        } catch (e: ClassNotFoundException){
            Log.e("CAEA", "${e.message}. Ocurrió un error grave, no se pudo encontrar una clase necesaria.")
        } catch (e: NoSuchMethodError) {
            Log.e("CAEA", "${e.message}. Ocurrió un error grave, no se pudo encontrar el metodo necesario.")
        } catch (e: Exception) {
            // Keep this catch last. ClassNotFoundException is an Exception, so it would be taken
            // here first.
            Log.e("CAEA", e.message ?: "")
        }

        return result
    }

}
