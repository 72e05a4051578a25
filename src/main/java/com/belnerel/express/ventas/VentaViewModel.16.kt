package com.belnerel.express.ventas

import android.app.Activity
import android.app.Application
import android.util.Base64
import android.util.Log
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.ventastablet.Tarjetas
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VentaViewModel(application: Application) {
    private var productos: List<Productos>? = null
    private var items: List<Ventasitems>? = null
    private val renglonesCount: MutableMap<String, Double> = mutableMapOf()
    private var venta: Ventas? = null

    private var mercadoPago: Boolean = false
    private var sTipoCondPago = ""
    private val renglones: MutableList<RengVentas> = mutableListOf()
    private val tarjetas: MutableList<Tarjetas> = mutableListOf()

    private var idventa: String? = null
    private var nc: Boolean = false
    private var qrfe: QRFE? = null
    private lateinit var totales: Totales
    private lateinit var cliente: Clientes
    private lateinit var sPaymentId: String
    private lateinit var idDelivery: String
    private var descuentoPorc: Double = 0.0
    lateinit var ultimoIdVenta: String
    var context: Activity? = null

    interface VentaViewModelListener {
        fun onCancelarPSP()

        fun onFinishCobrar(returnCode: Int)

        fun onFinishComprobante()
    }

    companion object {
        private var instance: VentaViewModel? = null

        /**
         * Returns the shared instance. The application is needed only when no instance exists yet,
         * and a null there throws. Once created, the argument is ignored.
         */
        fun getVentaViewModel(application: Application?): VentaViewModel{
            return if (instance != null){
                instance!!
            } else {
                synchronized(this){
                    instance = VentaViewModel(application!!)
                    instance!!
                }
            }
        }
    }

    fun obtenerErrorAfip(exception: String): String {
        var error = ""

        // Checks run in order and the first match wins. Text matching none of them is returned
        // unchanged as the message.
        when {
            exception.contains("ValidacionDeToken") -> error = "No se pudo validar el token. Revise sus credenciales, CUIT y la conexión con AFIP."
            exception.contains("org.bouncycastle.pkcs.PKCS10CertificationRequest cannot be cast to org.bouncycastle.cert.X509CertificateHolder") -> error ="No se pudo validar el certificado key / crt. Por favor reviselo."
            exception.contains("ValueRequiredException") && exception.contains("name=CAE") -> error = "Documento rechazado. AFIP no devolvió el CAE."
            exception.contains("UnknownHostException") -> error = "No se puede conectar con AFIP."
            exception.contains("MalformedJsonException") -> error = "Se recibió una respuesta malformada, intente de nuevo."
            exception.contains("ns1:cms.cert.expired") -> error = "Certificado Expirado. Consulte la ayuda en linea para generar un nuevo certificado."
            exception.contains("ns1:coe.notAuthorized") -> error = "ERROR: Computador No Autorizado."
            exception.contains("ns1:cms.cert.untrusted") -> error = "ERROR: Certificado No Valido."
            else -> error = exception
        }

        return error
    }

    /**
     * A missing, blank or unreadable certificate yields no date and counts as not expired.
     */
    private fun certificadoAfipExpirado(): Boolean {
        val afipCrt = LocalPOS.getLocalPOS().getAfipCrt()
        val fechaExpiracion = obtenerFechaExpiracionCertificado(afipCrt)

        if (fechaExpiracion != null) {
            val formatoLog = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            val expirado = fechaExpiracion.before(Date())
            Log.d("VentaViewModel", "[AFIP CERT] Expira el ${formatoLog.format(fechaExpiracion)}. Expirado=$expirado")
            return expirado
        }

        if (afipCrt.isNullOrBlank()) {
            Log.w("VentaViewModel", "[AFIP CERT] No hay certificado configurado en LocalPOS.")
        }
        return false
    }

    /**
     * Returns the certificate's notAfter, or null if the text is blank or cannot be decoded or
     * parsed.
     */
    private fun obtenerFechaExpiracionCertificado(certificado: String?): Date? {
        if (certificado.isNullOrBlank()) {
            return null
        }

        return try {
            // Stored text may hold escaped two-character sequences. A literal backslash-r is
            // dropped and a literal backslash-n becomes a real newline, so the PEM lines can be
            // split below.
            val crtNormalizado = certificado
                .replace("\\r", "")
                .replace("\\n", "\n")
                .trim()

            // Strips the PEM header, footer and line breaks to leave only the Base64 body.
            val crtContenido = crtNormalizado
                .replace("-----BEGIN CERTIFICATE-----", "", ignoreCase = true)
                .replace("-----END CERTIFICATE-----", "", ignoreCase = true)
                .replace("\n", "")
                .replace("\r", "")
                .trim()

            // If the stripped body is rejected, the normalized text is decoded as a second
            // attempt.
            val certBytes = try {
                Base64.decode(crtContenido, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                Base64.decode(crtNormalizado, Base64.DEFAULT)
            }

            val factory = CertificateFactory.getInstance("X.509")
            val x509 = factory.generateCertificate(ByteArrayInputStream(certBytes)) as X509Certificate
            x509.notAfter
        } catch (e: Exception) {
            Log.w("VentaViewModel", "[AFIP CERT] No se pudo parsear el certificado: ${e.message}")
            null
        }
    }

    /**
     * Requires cliente to be set, or the lateinit access throws.
     */
    fun rellenarCamposQRFE()
    {
        qrfe = QRFE(LocalPOS.getLocalPOS().getModoCAEA())
        qrfe!!.setComprobante(venta?.idtipodoc ?:"")
        qrfe!!.setDocumentoReceptor(cliente.scuit ?: "", cliente.sdocumento ?: "")
        // fdocumento is parsed as GMT and printed as a local date, so the day can shift. For
        // example, 01:30 GMT is the previous day in a zone three hours behind. With no fdocumento,
        // today's local date is used.
        qrfe!!.setFecha(venta?.fdocumento?.let {
            //2023-07-11T16:53:15.667
            val sdfUTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
            sdfUTC.timeZone = TimeZone.getTimeZone("GMT")
            val date = sdfUTC.parse(it)
            val sdfLocal = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            sdfLocal.timeZone = TimeZone.getDefault()
            sdfLocal.format(date)
        } ?: SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }.format(Date()))
        qrfe!!.setNroCmp(venta?.idnumdoc ?: 0)
        qrfe!!.setImporte(venta?.rtotbruto ?: 0.0)
        // A CAE that is not numeric sets the code to 0 instead of failing.
        try{
            qrfe!!.setCodAut((venta?.cae?.toLong() ?:0).toLong())
        } catch (nfe: Exception)
        {
            qrfe!!.setCodAut(0)
        }
    }

    fun imprimir (context: Activity): Int
    {
        return imprimirNormal(context)
    }

    private fun imprimirNormalDialogo() {
        // Runs only when a previous sale id is known. The sale is rebuilt from the database on an
        // IO thread.
        if (this.ultimoIdVenta.length>0) {
            GlobalScope.launch(Dispatchers.IO) {
                val ventasDao = ExpressRoomDatabase.getDatabase(context!!.applicationContext)!!.ventasDao()
                val aVenta = ventasDao
                    .traerVenta(this@VentaViewModel.ultimoIdVenta)
                val aItems = ventasDao
                    .traerVentasItems(this@VentaViewModel.ultimoIdVenta)
                val local = LocalPOS.getLocalPOS()
                val aCliente =
                    ExpressRoomDatabase.getDatabase(context!!.applicationContext)!!.clientesDao()
                        .traerCliente(aVenta!!.idcliente)
                if (aCliente != null)
                    setCliente(aCliente)

                // Marks the rebuilt sale with the nc flag and clears any current id, so the old
                // record is not reused.
                setNc(true)

                tarjetas.clear()
                renglones.clear()

                setIdventa(null)
                totales.setTotalVuelto(0.0)

                totales.calcularTotales()

                limpiarPromociones()

                val productosDao =
                    ExpressRoomDatabase.getDatabase(context!!.applicationContext)!!.productosDao()
                for (item in aItems) {
                    val i = productosDao.traerProducto(item.idproducto!!)
                    // Products no longer in the database are skipped, and their lines are not
                    // restored.
                    if (i != null) {
                        val r = agregarItem(i)
                        r.setRcantidad(item.rcantidad)
                        r.setRcostou(item.rcostou ?: 0.0)
                        r.setRdescuentos(item.rdescuentos ?: 0.0)
                        r.setRimpuestos(item.rimpuestos ?: 0.0)
                        r.setRneto(item.rneto)
                        r.setRporcdgr(item.rporcdgr ?: 0.0)
                        r.setRporciva(item.rporciva ?: 0.0)
                        r.seteaPrecio(item.rpreciou)
                        r.setRpromociones(item.rpromociones ?: 0.0)
                        r.setRtotal(item.rtotal)
                        r.setRvalorimpinterno(item.rvalorimpinterno ?: 0.0)
                        // For product types S and U, the stored concept replaces the product name
                        // when present.
                        if ((i.stipoproducto == "S") || (i.stipoproducto == "U"))
                            if (!item.sconcepto.isNullOrEmpty())
                                r.setSnombre(item.sconcepto!!)

                        r.onChangeData()
                    }
                }
                val aMovs = ExpressRoomDatabase.getDatabase(context!!.applicationContext)!!.movcajaDao()
                    .traerMovcajaDeVenta(this@VentaViewModel.ultimoIdVenta)
                // Each cash movement of the sale becomes a card entry.
                for (m in aMovs) {
                    val r = Tarjetas()
                    r.setNombre(m.scondpago ?: "")
                    // A coefficient of 1 keeps the total with coefficient equal to the plain
                    // amount.
                    r.setCoeficiente(1.0)
                    r.setTotal(m.rimporte)
                    r.setTotalConCoeficiente(m.rimporte)
                    r.setTipo("tarjeta")
                    tarjetas.add(r)
                }

                // Totals are recalculated again so they include the restored payments.
                totales.calcularTotales()

                prepararVentaDialogo("CDO", aVenta, aItems as MutableList<Ventasitems>)
            }
        }
    }

    fun prepararVentaDialogo(idCondVenta: String, venta: Ventas, items: MutableList<Ventasitems>)
    {
        GlobalScope.launch(Dispatchers.IO) {
            // A listener whose callbacks do nothing is installed, so reprinting fires no cobro or
            // comprobante follow-up.
            setVentasViewModelListener(object : VentaViewModelListener {
                override fun onFinishCobrar(returnCode: Int) {
                }

                override fun onFinishComprobante() {
                }

                override fun onCancelarPSP() {
                }

            })
            reimprimirVenta(idCondVenta, context!!, venta, items)
        }
    }

    /**
     * Requires totales and context to be set. Scalar fields reset at once on the caller's thread.
     */
    internal fun limpiarVenta() {
        nc = false
        sTipoCondPago = ""
        mercadoPago = false
        sPaymentId = ""
        totales.setTotalEfectivo(0.0)
        totales.setTotalCredito(0.0)
        totales.setTotalClover(0.0)
        idDelivery = ""
        descuentoPorc = 0.0
        totales.setTotalVuelto(0.0)
        totales.setCuotasClover(1)
        totales.setTotalCloverConCoeficiente(0.0)
        // The list clears and the card preload run later on the UI thread, not before this method
        // returns.
        context!!.runOnUiThread {
            renglones.clear()
            tarjetas.clear()
            renglonesCount.clear()
            idventa = null
            precargarTarjetas(this.context!!.applicationContext)
        }
    }
}
