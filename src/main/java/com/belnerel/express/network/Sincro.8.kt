package com.belnerel.express.network

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.PanamaKey
import com.belnerel.express.consumidor_final
import com.belnerel.express.data.Configuracion
import com.belnerel.express.database.ConfiguracionDao
import com.belnerel.express.database.DepositoxptovtaDao
import com.belnerel.express.database.EmpresasDao
import com.belnerel.express.database.ParametrosDao
import com.belnerel.express.database.PuntosventaDao
import com.belnerel.express.database.SucursalesDao
import com.belnerel.express.getDaysBetween
import com.belnerel.express.responsable_inscripto
import java.util.Date
import java.util.UUID

/**
 * Single shared instance built from the application context, so an Activity passed to getInstance
 * is not retained; every DAO comes from the same MiAplicacion database.
 */
class Sincro private constructor(context: Context){
    private val configuracionDao: ConfiguracionDao = (context.applicationContext as MiAplicacion).db.ConfiguracionDao()
    private val puntosventaDao: PuntosventaDao = (context.applicationContext as MiAplicacion).db.PuntosventaDao()
    private val empresasDao: EmpresasDao = (context.applicationContext as MiAplicacion).db.EmpresasDao()
    private val sucursalesDao: SucursalesDao = (context.applicationContext as MiAplicacion).db.SucursalesDao()
    private val parametrosDao: ParametrosDao = (context.applicationContext as MiAplicacion).db.ParametrosDao()
    private val localPOS: LocalPOS = (context.applicationContext as MiAplicacion).localPOS
    private val depositoxptovtaDao: DepositoxptovtaDao = (context.applicationContext as MiAplicacion).db.DepositoxptovtaDao()
    private val context: Context = context.applicationContext

    suspend fun sincroInicial(): Boolean {
        val conf = configuracionDao.traerConfiguracion()
        // True only when no configuration row exists yet, which marks the first run on this
        // device.
        return conf == null
    }

    suspend fun insertarConfiguracion(pv: PuntoDeVenta) {
        configuracionDao.insertarConfiguracion(Configuracion(UUID.randomUUID().toString(),
            pv.idEmpresa,pv.idPV,pv.idSucursal))
    }

    suspend fun setearLocalPOS() {
        val configuracion = configuracionDao.traerConfiguracion()
        // Without a stored configuration, point of sale, branch and deposit all fall back to 1.
        localPOS.idPV = configuracion?.idpv?: 1
        localPOS.idSucursal = configuracion?.idsucursal?:1
        localPOS.sPuntosVentas =  puntosDeVentaInicializados()
        localPOS.idDeposito = depositoxptovtaDao.traerDepositoxptovta(localPOS.idPV)?:1
        var puntoDeVenta = puntosventaDao.puntoDeVentaPorID(localPOS.idPV)
        if(puntoDeVenta != null){
            localPOS.iTipo = puntoDeVenta.itipo
            localPOS.afipCrt = puntoDeVenta.safipcrt?: ""
            localPOS.afipKey = puntoDeVenta.safipkey?: ""
            localPOS.bFEEnProduccion = puntoDeVenta.bfeenproduccion == "T"
            localPOS.idPVCAEA = puntoDeVenta.idpvcaea?:0
            localPOS.topeDescuento = puntoDeVenta.rtopedescuento
            localPOS.sqrbindcodigocaja = puntoDeVenta.sqrbindcodigocaja
        }
        val empresa = empresasDao.traerEmpresas()
        val sucursal = sucursalesDao.traerSucursales()
        localPOS.condicionIVA = empresa.scondicioniva ?: ""
        localPOS.cuit = when (empresa.spais) {
            "Argentina" -> {
                Globales.cuitLimpio(empresa.scuit ?: "")
            }
            else -> {
                empresa.scuit
            }
        }
        localPOS.razonSocial = empresa.srazonsocial
        localPOS.nombreFantasia = empresa.snombrefantasia
        localPOS.domicilio = empresa.sdomicilio ?: ""
        localPOS.localidad = empresa.slocalidad ?: ""
        localPOS.inicioDeActividades = empresa.siniciodeactividades
        localPOS.montoMaximoTicket = empresa.rmontomaximoticket?.toDouble() ?: 99999999.0
        localPOS.montoMaximoTicketConsumidorFinal = empresa.rmontomaximoticketconsumidorfinal?.toDouble() ?: 99999999.0

        // Empresa values are loaded first; the branch then overrides address, locality, phone and
        // start date, but only with non-empty values.
        if(sucursal != null){
            if(!sucursal.sdomicilio.isNullOrEmpty()){
                localPOS.domicilio = sucursal.sdomicilio
            }
            if(!sucursal.slocalidad.isNullOrEmpty()) {
                localPOS.localidad = sucursal.slocalidad
            }
            if(!sucursal.stelefonosucursal.isNullOrEmpty()) {
                localPOS.telefono = sucursal.stelefonosucursal
            }
            if(!sucursal.siniciodeactividades.isNullOrEmpty()){
                localPOS.inicioDeActividades = sucursal.siniciodeactividades
            }
        }

        localPOS.pais = empresa.spais?.trim()?: "Argentina"
        localPOS.ingresosBrutos = empresa.singresosbrutos
        localPOS.mpAccess_token = empresa.mpaccess_token ?: ""
        localPOS.mpUser_id = empresa.mpuser_id ?: ""
        // Client id and secret are read only when no access token is stored; otherwise they keep
        // their previous values.
        if(localPOS.mpAccess_token.isEmpty()){
            localPOS.mpClient_id = empresa.mpclient_id?.trim() ?: ""
            localPOS.mpClient_secret = empresa.mpclient_secret?.trim() ?: ""
        }
        localPOS.iCantidadListasDePrecios = empresa.icantidadlistasdeprecios ?: 1
        localPOS.idEmpresa = empresa.id
        localPOS.logo = empresa.slogo
        localPOS.icantidaddecimales = empresa.icantidaddecimales ?: 2
        localPOS.ssimbolomoneda = empresa.ssimbolomoneda ?: "$"
        localPOS.cantidadDeMesas = empresa.icantidaddemesas ?: 0
        localPOS.fVencimientoOffLine = empresa.fvencimientooffline
        localPOS.bModoDesarrollo = empresa.bmododesarrollo == "T"
        localPOS.usarPrecioNeto = empresa.busarprecioneto == "T"
        localPOS.emitirTipoM = empresa.bemitirtipom == "T"
        localPOS.encabezadoEmpresa  = empresa.sencabezado1?: ""
        localPOS.encabezadoEmpresa2 = empresa.sencabezado2?: ""
        localPOS.pieEmpresa         = empresa.spie?: ""
        localPOS.pieEmpresa2        = empresa.spie2?: ""
        localPOS.pieEmpresa3        = empresa.spie3?: ""

        // Labels are reset on every call so a change of country away from Panama does not keep the
        // Panama wording.
        consumidor_final = "consumidor final"
        responsable_inscripto = "responsable inscripto"
        if(localPOS.pais == "Panama") {
            consumidor_final = "natural"
            responsable_inscripto = "juridico"
            // For this type, afipKey holds JSON for PanamaKey; if parsing fails, the error is
            // printed and panamaKey keeps its previous value.
            if(localPOS.iTipo == 3) {
                try {
                    val gBuilder = GsonBuilder()
                    val gson = gBuilder.setPrettyPrinting().serializeNulls().create()
                    localPOS.panamaKey = gson.fromJson(localPOS.afipKey, PanamaKey::class.java)
                } catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }

        val preferencias = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
        // Bills are downloaded when the local copy cannot be loaded or was last fetched on another
        // day. The date is stored only after a 200, so a failed download is retried on the next
        // call.
        if(!localPOS.cargarBilletes(context) ||
            preferencias.getString("BilletesUltimaDescarga","") != Globales.yyyyMMdd(Date())
        ) {
            if (obtenerBilletes() == 200) {
                localPOS.guardarBilletes(context)
                preferencias.edit().putString(
                    "BilletesUltimaDescarga",
                    Globales.yyyyMMdd(Date())
                ).commit()
            }
        }

        Log.d("SINCRO","idPV = " + localPOS.idPV)
        Log.d("SINCRO","idPVCAEA = " + localPOS.idPVCAEA)
        Log.d("SINCRO","idSucursal = " + localPOS.idSucursal)
        Log.d("SINCRO","sPuntosVentas = " + localPOS.sPuntosVentas)
        Log.d("SINCRO","idDeposito = " + localPOS.idDeposito)
        Log.d("SINCRO","iTipo = " + localPOS.iTipo)
    }

    //Tabla Parametros
    fun setearParametros() {
        try {
            val parametros = parametrosDao.traerParametros(localPOS.idPV)
            if (parametros != null) {
                // A null flag counts as false.
                localPOS.puedeEditarPrecioUnitario = parametros.bpuedeeditarpreciounitario != null && parametros.bpuedeeditarpreciounitario == 1
                // Never below 600 seconds, e.g. a stored 120 becomes 600, while 900 stays 900.
                localPOS.segundosEntreSincro = parametros.isegundosentresincro.coerceAtLeast(600)
                localPOS.idClienteGenerico = parametros.idclientegenerico?: 1
                localPOS.bAgruparProductosIdenticos = (parametros.bagruparproductosidenticos != null && parametros.bagruparproductosidenticos == 1)
            } else {
                // With no row for this point of sale, editing and grouping are allowed and the
                // generic client is 1.
                localPOS.puedeEditarPrecioUnitario = true
                localPOS.segundosEntreSincro = 600
                localPOS.idClienteGenerico = 1
                localPOS.bAgruparProductosIdenticos = true
                Log.e("SINCRO", "Tabla Parametros Vacia")
            }
        } catch (e: Exception) {
            Log.e("SINCRO", "$e")
        }
    }

    private fun comprobarAbonos() {
        try {
            // Starts at 0, is computed from the offline expiry if one exists, then replaced by the
            // API's first row. Any failure keeps the last value reached.
            localPOS.iDiasDeAtraso = 0
            if(localPOS.fVencimientoOffLine != null && localPOS.fVencimientoOffLine != ""){
                val ahora = Globales.now()
                localPOS.iDiasDeAtraso = getDaysBetween(ahora, Globales.fromISO8601UTC(localPOS.fVencimientoOffLine!!))
            }
            val json = obtenerDatosDesdeApi("Abonos/DiasDeAtraso")
            val gson = GsonBuilder().create()
            val jsonResponse = gson.fromJson(json, JsonArray::class.java)
            if(jsonResponse.asJsonArray.count() > 0) {
                localPOS.iDiasDeAtraso = jsonResponse.asJsonArray.get(0).asJsonObject.get("iDiasDeAtraso").asInt
                localPOS.rDeuda = jsonResponse.asJsonArray.get(0).asJsonObject.get("rDeuda").asFloat
            }
        }catch (e: Exception){}
    }

    /**
     * True when there is no expiry or it has not passed yet. Development mode bypasses the expiry
     * only when fVencimientoOffLine is non-null.
     */
    private fun puedeSincronizar() : Boolean{
        val vencimiento = if(localPOS.fVencimientoOffLine != null && localPOS.fVencimientoOffLine != "") {
            Globales.fromISO8601UTC(localPOS.fVencimientoOffLine!!)!!.compareTo(Globales.now()) >= 0
        } else {
            true
        }
        return if (localPOS.fVencimientoOffLine != null && localPOS.bModoDesarrollo)
            // Si el modo desarrollo está activado, se ignora el vencimiento
            true
        else
            vencimiento
    }

    /**
     * Every condition must hold; 19 days behind still syncs, 20 blocks it.
     */
    private fun shouldSyncronize(): Boolean = (localPOS.sincronizar
            && !localPOS.modoCAEA
            && localPOS.iDiasDeAtraso < 20
            && puedeSincronizar()
            )

    companion object {
        private var INSTANCE: Sincro? = null

        fun getInstance(context: Context): Sincro {
            // Checked again inside the lock so two threads racing on first use create only one
            // instance; the context of later calls is ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Sincro(context).also { INSTANCE = it }
            }
        }
    }
}
