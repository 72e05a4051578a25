package com.belnerel.express.ventas

import android.app.Activity
import android.app.Application
import android.util.Log
import android.widget.Toast
import com.google.gson.GsonBuilder
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.facturaelectronicapanama.ResultadoEndpoint
import com.belnerel.express.facturaelectronicapanama.feRecepFEDGI
import com.belnerel.express.facturaelectronicapanama.gFormaPago
import com.belnerel.express.facturaelectronicapanama.gItem
import com.belnerel.express.facturaelectronicapanama.gRucRec
import com.belnerel.express.facturaelectronicapanama.metodoPOSTPanama
import com.belnerel.express.responsable_inscripto
import fr.arnaudguyon.xmltojsonlib.XmlToJson
import java.util.Date
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import kotlin.math.abs
import org.json.JSONObject

/**
 * Holds one sale's document type, customer, lines and totals, plus the DGI results (CUFE, its
 * URLs, protocol, processing date) filled in by facturaElectronicaPanama. A single instance is
 * shared through getVentaViewModel.
 */
class VentaViewModel (application: Application) {
    var context: Activity? = null

    private var returnCode = -1

    private var sTipoDoc: String? = null
    private var venta : Ventas? = null
    private var cliente : Clientes? = null
    private val renglones: List<RengVentas> = ArrayList()
    private val totales: Totales = Totales()
    private var urlCUFE: String? = null
    private var urlCUFEAlternative: String? = null
    private var dProtAut: String? = null
    private var dFechaProc: String? = null
    private var CUFE: String? = null

    var fe_ok = false
    lateinit var sErrAfip : String

    companion object {
        private var INSTANCE: VentaViewModel? = null

        // Devuelve la instancia única; la crea la primera vez que se pide
        fun getVentaViewModel(application: Application?): VentaViewModel {
            // Once an instance exists it is returned without locking, and the application argument
            // is then ignored.
            val model = INSTANCE
            if (model != null) {
                return model
            }
            return synchronized(this) {
                // On the first call application must be non-null, or this throws
                // NullPointerException.
                val instancia = VentaViewModel(application!!)
                INSTANCE = instancia
                instancia
            }
        }
    }

    fun facturaElectronicaPanama() {
        try{
            Log.d("Panama", "1")
            // Set true before anything else. Every failure path below sets it back to false, so
            // after the call it alone tells whether DGI accepted the document.
            fe_ok = true
            val gson = GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting()
                .serializeNulls().create()

            val panamaInvoice = feRecepFEDGI()
            // Only these four codes count as credit notes. They switch iDoc to "04" and put
            // amounts in absolute value.
            val isNotaCredito : Boolean = sTipoDoc == "NCA" || sTipoDoc == "NCB" || sTipoDoc == "NCC" || sTipoDoc == "NCM"
            panamaInvoice.dGen.dVerForm = "1.0"
            // iAmb -> Ambiente: 1 producción, 2 pruebas
            panamaInvoice.dGen.iAmb = if(LocalPOS.getLocalPOS().bFEEnProduccion) "1" else "2"
            // iTpEmis -> Tipo de emisión
            panamaInvoice.dGen.iTpEmis = "01"
            // dNroDF -> Número de Documento Fiscal
            // se completa en la validacion de la DGI
            panamaInvoice.dGen.dNroDF = null

            // iDoc -> Tipo de documento: 04 para notas de crédito, 01 en otro caso
            if(isNotaCredito) panamaInvoice.dGen.iDoc = "04" else panamaInvoice.dGen.iDoc = "01"
            // dPtoFacDF -> Punto de Facturación
            panamaInvoice.dGen.dPtoFacDF = "001"
            // dFechaEm -> Fecha de emisión
            panamaInvoice.dGen.dFechaEm = Globales.toGMTPanama(Date())
            // dFechaSalida -> Fecha de salida, igual a la de emisión
            panamaInvoice.dGen.dFechaSalida = panamaInvoice.dGen.dFechaEm
            // iNatOp -> Naturaleza de la Operación
            panamaInvoice.dGen.iNatOp = "01"
            // iTipoOp -> Tipo de Operación
            panamaInvoice.dGen.iTipoOp = "1"
            // iDest -> Destino de la Operación
            panamaInvoice.dGen.iDest = "1"
            // iFormCAFE -> Formato de Impresión del CAFE
            panamaInvoice.dGen.iFormCAFE = "1"
            // iEntCAFE -> Entrega del CAFE
            panamaInvoice.dGen.iEntCAFE = "1"
            // dEnvFE -> Envío de la Factura Electrónica al cliente
            panamaInvoice.dGen.dEnvFE = "1"
            // iTipoTranVenta -> Tipo de Transacción de la Venta
            panamaInvoice.dGen.iTipoTranVenta = "1"
            // gDFRef -> Referencia a otro documento fiscal
            panamaInvoice.dGen.gDFRef = null

            // gEmis (Grupo de campos de Emisor)
            // dNombEm -> Nombre del Emisor
            if(LocalPOS.getLocalPOS().bFEEnProduccion) {
                panamaInvoice.dGen.gEmis.dNombEm = LocalPOS.getLocalPOS().razonSocial
            } else {
                // In the test environment the issuer name is replaced, so test documents cannot
                // pass as real ones.
                panamaInvoice.dGen.gEmis.dNombEm = "FE generada en ambiente de pruebas - sin valor comercial ni fiscal"
            }
            // dSucEm -> Sucursal del Emisor
            panamaInvoice.dGen.gEmis.dSucEm = LocalPOS.getLocalPOS().panamaKey.sucursalEmision
            // dCoordEm -> Coordenadas del Emisor
            panamaInvoice.dGen.gEmis.dCoordEm = LocalPOS.getLocalPOS().panamaKey.coordEm
            // dDirecEm -> Dirección del Emisor
            panamaInvoice.dGen.gEmis.dDirecEm = LocalPOS.getLocalPOS().domicilio
            // dTfnEm -> Teléfono del Emisor, "000-0000" si falta o tiene menos de 8 caracteres
            if(LocalPOS.getLocalPOS().telefono != null && LocalPOS.getLocalPOS().telefono != "" && LocalPOS.getLocalPOS().telefono!!.length >=8)
                // A phone shorter than 8 characters, empty or null is sent as "000-0000".
                panamaInvoice.dGen.gEmis.dTfnEm = LocalPOS.getLocalPOS().telefono!!
            else
                panamaInvoice.dGen.gEmis.dTfnEm = "000-0000"
            // dCorElectEmi -> Correo electrónico del emisor
            panamaInvoice.dGen.gEmis.dCorElectEmi = null
            //gRucEmi (Grupo de campos del RUC del Emisor)
            // dTipoRuc -> Tipo de Ruc del Emisor
            panamaInvoice.dGen.gEmis.gRucEmi.dTipoRuc = LocalPOS.getLocalPOS().panamaKey.tipoRUC
            // dRuc -> RUC Emisor
            panamaInvoice.dGen.gEmis.gRucEmi.dRuc = LocalPOS.getLocalPOS().panamaKey.rucEmisor
            // dDv -> Dígito Verificador del RUC del Emisor
            panamaInvoice.dGen.gEmis.gRucEmi.dDv = LocalPOS.getLocalPOS().panamaKey.dvRucEmisor

            //gUbiEm (Grupo de campos de ubicación del emisor)
            // dCodUbi -> Código de la Ubicación del Emisor
            panamaInvoice.dGen.gEmis.gUbiEm.dCodUbi = LocalPOS.getLocalPOS().panamaKey.codigoUbicacion
            // dCorreg -> Corregimiento
            panamaInvoice.dGen.gEmis.gUbiEm.dCorreg = LocalPOS.getLocalPOS().panamaKey.corregimiento
            // dDistr -> Distrito
            panamaInvoice.dGen.gEmis.gUbiEm.dDistr = LocalPOS.getLocalPOS().panamaKey.distrito
            // dProv -> Provincia
            panamaInvoice.dGen.gEmis.gUbiEm.dProv = LocalPOS.getLocalPOS().panamaKey.provincia

            // iTipoRec -> Tipo de Receptor según la condición del cliente
            when (cliente!!.scondicioniva!!.lowercase(Locale.ROOT)) {
                "juridico" -> panamaInvoice.dGen.gDatRec.iTipoRec = "01"
                "natural" -> panamaInvoice.dGen.gDatRec.iTipoRec = "01"
                "eventual" -> panamaInvoice.dGen.gDatRec.iTipoRec = "02"
                "consumidor final" -> panamaInvoice.dGen.gDatRec.iTipoRec = "02"
                "gobierno" -> panamaInvoice.dGen.gDatRec.iTipoRec = "03"
                "extranjero" -> panamaInvoice.dGen.gDatRec.iTipoRec = "04"
            }

            //gDatRec (Grupo de campos de Datos del Receptor)
            if(cliente!!.srazonsocial.uppercase(Locale.ROOT) != "CONSUMIDOR FINAL") {
                // dNombRec -> Nombre del Receptor
                panamaInvoice.dGen.gDatRec.dNombRec = cliente!!.srazonsocial
                // dDirecRec -> Dirección del Receptor
                panamaInvoice.dGen.gDatRec.dDirecRec = cliente!!.sdomicilio
                // dTfnRec -> Teléfono del Receptor
                panamaInvoice.dGen.gDatRec.dTfnRec = cliente!!.stelefono
                // dCorElectRec -> Correo Electrónico del Receptor
                panamaInvoice.dGen.gDatRec.dCorElectRec = if( cliente!!.semail.isNullOrEmpty())  null else cliente!!.semail
                //gRucRec (Grupo de campos de RUC del Receptor)
                panamaInvoice.dGen.gDatRec.gRucRec = gRucRec()

                // dTipoRuc is "2" only when the lowercased condition equals responsable_inscripto,
                // and "1" otherwise.
                if(cliente!!.scondicioniva!!.lowercase(Locale.ROOT) == responsable_inscripto ) {
                    panamaInvoice.dGen.gDatRec.gRucRec!!.dTipoRuc = "2"
                } else {
                    panamaInvoice.dGen.gDatRec.gRucRec!!.dTipoRuc = "1"
                }
                //separar rif: la parte tras "dv" es el dígito verificador
                var lista = (cliente!!.scuit?.lowercase() ?: "").split("dv")
                // The part before "dv" becomes the RUC, uppercased. For example "8-123-456DV12"
                // becomes dRuc "8-123-456" and dDV "12". With a null or empty scuit, sdocumento is
                // sent instead.
                panamaInvoice.dGen.gDatRec.gRucRec!!.dRuc = if( cliente!!.scuit?.isNotEmpty() == true) lista[0].uppercase(Locale.ROOT) else cliente!!.sdocumento?.uppercase(Locale.ROOT)
                // Without a "dv" separator, dDV keeps its default. Because the whole string was
                // lowercased before splitting, dDV keeps lowercase letters.
                if(lista.size>1)
                    panamaInvoice.dGen.gDatRec.gRucRec!!.dDV = lista[1]
            }
            // cPaisRec -> Código del País del Receptor
            panamaInvoice.dGen.gDatRec.cPaisRec = "PA"

            // dSecItem numbers the items from 1 in line order.
            var index = 0
            //gItem (Grupo de campos de Items)
            for (renglon in renglones) {
                val item = gItem()

                index += 1
                // dSecItem -> Secuencial de Item
                item.dSecItem = index.toString()
                // dDescProd -> Descripción del Producto
                item.dDescProd = renglon.snombre
                // dCodProd -> Código del Producto
                item.dCodProd = renglon.scodproducto
                // dCantCodInt -> Cantidad
                item.dCantCodInt = (round(renglon.rcantidad, 2)).toString()
                // Every item gets the same dCodCPBSabr.
                item.dCodCPBSabr = "85"
                // gPrecios (Grupo de campos para precios)
                // dPrUnit -> Precio Unitario
                var rImpEspecificoItem = round(renglon.rpreciou, 2)
                var bonificacion = round(renglon.rdescuentos, 2)

                // en notas de crédito los importes van en valor absoluto
                if (isNotaCredito){
                    item.gPrecios.dPrUnit = rImpEspecificoItem.toString()
                    // This is the discount per unit over the quantity rounded to 2 decimals. For
                    // example, a discount of 3.00 over 2 units gives 1.5.
                    item.gPrecios.dPrUnitDesc = round(bonificacion / round(renglon.rcantidad, 2), 2).toString()
                    // For credit notes only dPrItem and dValTotItem are turned into absolute
                    // values.
                    item.gPrecios.dPrItem = abs(round(renglon.rneto, 2) - bonificacion).toString()
                    item.gPrecios.dPrAcarItem = "0"
                    item.gPrecios.dPrSegItem = "0"
                    item.gPrecios.dValTotItem = abs(round(renglon.rtotal, 2)).toString()

                } else {
                    item.gPrecios.dPrUnit = rImpEspecificoItem.toString()
                    item.gPrecios.dPrUnitDesc = round(bonificacion / round(renglon.rcantidad, 2), 2).toString()

                    // Line net minus its discount. For example, 20.00 - 2.50 gives dPrItem 17.5.
                    var resultado = round(renglon.rneto, 2) - bonificacion

                    item.gPrecios.dPrItem = resultado.toString()
                    item.gPrecios.dPrAcarItem = "0"
                    item.gPrecios.dPrSegItem = "0"
                    item.gPrecios.dValTotItem = round(renglon.rtotal, 2).toString()
                }

                // gITBMSItem (grupo de tasas del ITBMS del ítem)
                // dTasaITBMS -> 00: sin ITBMS, 01: 7 %, 02: 10 %, 03: 15 %
                when (renglon.rporciva) {
                    // The match is on the exact Double value. Any other rate, such as 12.5, falls
                    // into "00".
                    0.0 -> item.gITBMSItem.dTasaITBMS = "00"
                    7.0 -> item.gITBMSItem.dTasaITBMS = "01"
                    10.0 -> item.gITBMSItem.dTasaITBMS = "02"
                    15.0 -> item.gITBMSItem.dTasaITBMS = "03"
                    else -> item.gITBMSItem.dTasaITBMS = "00"
                }
                // With code "00", dValITBMS is "0.00" whatever rimpuestos holds.
                if (item.gITBMSItem.dTasaITBMS != "00") {
                    // dValITBMS -> Valor Total del ITBMS
                    if(isNotaCredito) item.gITBMSItem.dValITBMS = abs(round(renglon.rimpuestos, 2)).toString() else item.gITBMSItem.dValITBMS = round(renglon.rimpuestos, 2).toString()
                } else {
                    item.gITBMSItem.dValITBMS = "0.00"
                }

                panamaInvoice.gItem.add(item)
            }
            if(isNotaCredito) {
                // Discounts are already taken out of dTotNeto, so dTotDesc is sent as zero.
                // dTotGravado carries the same tax total as dTotITBMS.
                panamaInvoice.gTot.dTotNeto = abs(round(totales.totalNeto, 2) - round(totales.totalDescuentos, 2)).toString()
                panamaInvoice.gTot.dTotITBMS = abs(round(totales.totalImpuestos, 2)).toString()
                panamaInvoice.gTot.dTotGravado = abs(round(totales.totalImpuestos, 2)).toString()
                panamaInvoice.gTot.dTotDesc = round(0.0, 2).toString()
                panamaInvoice.gTot.dVTot = abs(round(totales.total, 2)).toString()
                // The amount received equals the invoice total, which matches dVuelto "0".
                panamaInvoice.gTot.dTotRec = panamaInvoice.gTot.dVTot
            } else {
                panamaInvoice.gTot.dTotNeto = (round(totales.totalNeto, 2) - round(totales.totalDescuentos, 2)).toString()
                panamaInvoice.gTot.dTotITBMS = round(totales.totalImpuestos, 2).toString()
                panamaInvoice.gTot.dTotGravado = round(totales.totalImpuestos, 2).toString()
                panamaInvoice.gTot.dTotDesc = round(0.0, 2).toString()
                panamaInvoice.gTot.dVTot = round(totales.total, 2).toString()
                panamaInvoice.gTot.dTotRec = panamaInvoice.gTot.dVTot
            }
            // gTot.dVuelto -> Valor del Vuelto
            panamaInvoice.gTot.dVuelto = "0"
            // gTot.iPzPag -> Plazo de pago
            panamaInvoice.gTot.iPzPag = "1"
            // gTot.dNroItems -> Número de items
            panamaInvoice.gTot.dNroItems = renglones.size.toString()
            // gTot.dVTotItems -> Valor Total de Items
            panamaInvoice.gTot.dVTotItems = abs(round(totales.total, 2)).toString()
            // Forma de Pago
            val gFormaPago = gFormaPago()
            // iFormaPago -> 01: Efectivo, por el valor total
            gFormaPago.iFormaPago = "01"
            // A single cash payment covers the whole dVTot.
            gFormaPago.dVlrCuota = panamaInvoice.gTot.dVTot
            panamaInvoice.gTot.gFormaPago.add(gFormaPago)

            panamaInvoice.gExtra.gCompanyCode = LocalPOS.getLocalPOS().panamaKey.companyCode
            panamaInvoice.gExtra.validationsOn = true
            panamaInvoice.gExtra.testingOn = false
            panamaInvoice.gExtra.onFixingEBill = false

            val panamaGson = gson.toJsonTree(panamaInvoice)
            Log.d("Panama", panamaGson.toString())
            val endpoint: ResultadoEndpoint = metodoPOSTPanama(panamaGson.toString(), "feRecepFEDGI")
            Log.d("Panama", endpoint.responseData)
            // Cleared before reading the response, so a failed attempt leaves no URL from an
            // earlier sale.
            urlCUFE = ""
            if (endpoint.responseCode == HttpsURLConnection.HTTP_OK) {
                // Every value below comes from Data[0]. A missing key or a wrong type throws
                // JSONException, which the catch turns into fe_ok = false.
                var os = JSONObject(endpoint.responseData)
                // el número de documento asignado viene dentro del XML del lote
                var rLoteFE:JSONObject = os.getJSONArray("Data").get(0) as JSONObject
                var LoteFE = rLoteFE.getJSONArray("LoteFE").get(0) as JSONObject
                var xml = LoteFE.getString("Xml")
                Log.d("Panama",xml.toString())
                // The assigned document number exists only inside the returned XML, at
                // rFE.gDGen.dNroDF.
                val json3 = XmlToJson.Builder(xml).build().toJson()!!
                var dNroDF = json3.getJSONObject("rFE")
                var dNroDF2 = dNroDF.getJSONObject("gDGen")
                var dNroDF3 = dNroDF2.getString("dNroDF")
                Log.d("Panama",dNroDF3.toString())
                // idnumdoc is written before the CUFE fields are read. If a later key is missing,
                // idnumdoc stays changed while fe_ok ends false. Non-numeric characters make toInt
                // throw NumberFormatException.
                venta!!.idnumdoc = obtenerUltimos8Caracteres(dNroDF3).toInt()

                var rCufe = os.getJSONArray("Data").get(0) as JSONObject
                urlCUFE = rCufe.getString("urlCufe")
                var rCufeAlternativo = os.getJSONArray("Data").get(0) as JSONObject
                urlCUFEAlternative = rCufeAlternativo.getString("urlCufeAlternative")
                Log.d("Panama",urlCUFE.toString())
                var i_rrProtFe = os.getJSONArray("Data").get(0) as JSONObject
                var xProtFe = i_rrProtFe.getJSONArray("xProtFe").get(0) as JSONObject
                var rProtFe = xProtFe.getJSONObject("rProtFe")
                var sCufe = rProtFe.getString("dCufe")
                // The same Data[0] object is fetched again for each field, so the order of these
                // reads does not matter.
                CUFE = sCufe
                Log.d("Panama", CUFE.toString())

                var i_rrProtFe2 = os.getJSONArray("Data").get(0) as JSONObject
                var xProtFe2 = i_rrProtFe2.getJSONArray("xProtFe").get(0) as JSONObject
                var rProtFe2 = xProtFe2.getJSONObject("rProtFe")
                var gInfProt = rProtFe2.getJSONObject("gInfProt")
                dProtAut= gInfProt.getString("dProtAut")
                Log.d("Panama", "dProtAut: $dProtAut")

                var i_rrProtFe3 = os.getJSONArray("Data").get(0) as JSONObject
                var xProtFe3 = i_rrProtFe3.getJSONArray("xProtFe").get(0) as JSONObject
                var rProtFe3 = xProtFe3.getJSONObject("rProtFe")
                var gInfProt3 = rProtFe3.getJSONObject("gInfProt")
                dFechaProc= gInfProt3.getString("dFecProc")
                Log.d("Panama", "dFechaProc: $dFechaProc")
            } else if( endpoint.responseCode == HttpsURLConnection.HTTP_BAD_REQUEST) {
                // Every failure path also sets returnCode to HTTP_OK, so returnCode does not tell
                // success from failure; fe_ok does.
                returnCode = HttpsURLConnection.HTTP_OK
                Log.d("ERRORAFIP_4", "fe_ok=false")
                fe_ok = false
                var os = JSONObject(endpoint.responseData)
                var rStatus = os.getJSONObject("Status")
                var rMessage = rStatus.getJSONObject("Message")
                var sMessage = rMessage.getString("dMsgRes")
                // sErrAfip is lateinit and assigned only on failure. Reading it before any failure
                // throws UninitializedPropertyAccessException.
                sErrAfip = sMessage
                // Toast must be shown on the UI thread. With context null, no message is shown and
                // only sErrAfip keeps it.
                context?.runOnUiThread(java.lang.Runnable {
                    Toast.makeText(context, sErrAfip, Toast.LENGTH_LONG).show()
                })

            } else {
                returnCode = HttpsURLConnection.HTTP_OK
                // Any status other than 200 or 400 stores the raw response body as the error text.
                sErrAfip = endpoint.responseData
                Log.d("ERRORAFIP_5", "fe_ok=false")
                fe_ok = false
            }
        } catch (e:Exception) {
            Globales.logException("ERRORAFIP5", e)
            returnCode = HttpsURLConnection.HTTP_OK
            // An exception without a message leaves an empty error text.
            sErrAfip = if (e.message == null) "" else e.message as String
            Log.d("ERRORAFIP_6", "fe_ok=false")
            fe_ok = false
        }
    }

}
