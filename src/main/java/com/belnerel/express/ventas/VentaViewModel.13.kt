package com.belnerel.express.ventas

import android.content.Context
import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsfe.service.api.FECAEAGet
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.facturaelectronica.Utils

class VentaViewModel constructor(private val localPOS: LocalPOS) {
    // Refresca el CAEA de la quincena actual, consultándolo u obteniéndolo de Afip si falta o es de otro periodo
    fun refrescarCAEA(context : Context) {
        try {
            Utils.initWsfe(Service.WSFE, localPOS.bFEEnProduccion)
            val dia = Globales.dia
            val quincena = 1.toShort()
            // The period is the year followed by the month padded to two digits, so month 3 gives
            // "03".
            val periodo = Globales.anio.toString() +
                    Globales.mes.toString().padStart(2, '0')
            var oMiCAEA: FECAEAGet? = null
            // Days up to 15 use the first-fortnight fields and fortnight 1; later days use the
            // second set and fortnight 2.
            if (dia <= 15) {
                // The FECHA field holds the period, so a code stored in another month is
                // refreshed.
                if (localPOS.caea.AFIPCAEA1Q == "" ||
                    localPOS.caea.AFIPCAEA1QFECHA == "" ||
                    localPOS.caea.AFIPCAEA1QVIGENCIA == "" ||
                    localPOS.caea.AFIPCAEA1QFECHA != periodo
                ) {
                    // An existing CAEA is queried first; a new one is requested only if none comes
                    // back.
                    oMiCAEA = consultarCAEA(periodo.toInt(), quincena)
                    if (oMiCAEA == null || oMiCAEA.caea == "") {
                        //Obtenemos el CAEA de Afip
                        oMiCAEA = obtenerCAEA(periodo.toInt(), quincena)
                    }
                    // Nothing is stored without a non-empty code, so a later call retries.
                    if (oMiCAEA != null && oMiCAEA.caea != "") {
                        //Grabamos los datos del CAEA
                        localPOS.caea.AFIPCAEA1Q = oMiCAEA.caea
                        localPOS.caea.AFIPCAEA1QFECHA = periodo
                        localPOS.caea.AFIPCAEA1QVIGENCIA = oMiCAEA.fchVigHasta
                        //Salvamos el CAEA en el Local
                        localPOS.guardarCAEA(context.applicationContext)
                    }
                }
            } else {
                if (localPOS.caea.AFIPCAEA2Q == "" ||
                    localPOS.caea.AFIPCAEA2QFECHA == "" ||
                    localPOS.caea.AFIPCAEA2QVIGENCIA == "" ||
                    localPOS.caea.AFIPCAEA2QFECHA != periodo
                ) {
                    oMiCAEA = consultarCAEA(periodo.toInt(), (quincena + 1).toShort())
                    if (oMiCAEA == null || oMiCAEA.caea == "") {
                        oMiCAEA = obtenerCAEA(periodo.toInt(), (quincena + 1).toShort())
                    }

                    if (oMiCAEA != null && oMiCAEA.caea != "") {
                        localPOS.caea.AFIPCAEA2Q = oMiCAEA.caea
                        localPOS.caea.AFIPCAEA2QFECHA = periodo
                        localPOS.caea.AFIPCAEA2QVIGENCIA = oMiCAEA.fchVigHasta
                        localPOS.guardarCAEA(context.applicationContext)
                    }
                }
            }
        } catch (ex: Exception) {
            // Errors are only printed; callers get no signal.
            ex.printStackTrace()
        }
    }
}
