package com.belnerel.express.network

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.gson.JsonArray
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.database.DepositoxptovtaDao
import com.belnerel.express.database.EmpresasDao
import com.belnerel.express.database.LocalDBRoom
import com.belnerel.express.database.ModelosDao
import com.belnerel.express.database.PuntosventaDao
import java.util.Date

class Sincro(context: Context) {
    companion object {
        private var INSTANCE: Sincro? = null
        /**
         * Later calls return the first instance and ignore their context; keeping the application
         * context stops the singleton from holding an Activity.
         */
        fun getSincro(context: Context): Sincro {
            return INSTANCE ?: synchronized(this) {
                val instance = Sincro(context.applicationContext)
                INSTANCE = instance
                instance
            }
        }
    }
    private lateinit var mAccount: Account
    private val context: Context
    private val localPOS: LocalPOS
    data class ResultadoPaginacion(
        val jArray: JsonArray?,
        val ultimaModificacionDML: String
    )
    private var lastSyncAttempt: Long = 0
    /**
     * This is read once in init, so later changes to the session setting are not seen by the
     * singleton.
     */
    private val minSyncInterval: Int
    private val empresasDao: EmpresasDao
    private val modelosDao: ModelosDao
    private val puntosventaDao: PuntosventaDao
    private val depositoxptovtaDao: DepositoxptovtaDao


    init {
        this.context = context
        localPOS = LocalPOS.getInstance(this.context)
        minSyncInterval = SessionManager(context).getMinSyncInterval()
        depositoxptovtaDao = LocalDBRoom.getInstance(context).depositoxptovtaDao()
        empresasDao = LocalDBRoom.getInstance(context).empresasDao()
        modelosDao = LocalDBRoom.getInstance(context).modelosDao()
        puntosventaDao = LocalDBRoom.getInstance(context).puntosventaDao()

    }

    suspend fun sincronizar(){
        if (!shouldSyncronize()) {
            Log.d("SINCRO", "No se cumplen las condiciones para sincronizar")
            return
        }

        val ahora = System.currentTimeMillis()
        // Both sides are in milliseconds. With an interval of 60000, a call 30 s after the last
        // attempt returns. lastSyncAttempt starts at 0, so the first call passes.
        if (ahora - lastSyncAttempt < minSyncInterval) {
            Log.d("SINCRO", "Esperando intervalo mínimo entre sincronizaciones")
            return
        }

        // This is stamped before any work, so a failed or aborted attempt still waits out the full
        // interval.
        lastSyncAttempt = ahora

        try {

            // Failures here go to the outer catch. Later failures are caught by the inner one.
            refreshTokenIfNeeded()

            if (localPOS.modoCAEA || localPOS.sincronizar == false){
                return
            }

            try {

                comprobarAbonos()

                // This check runs after comprobarAbonos, and syncing stops at 20 or more days of
                // delay.
                if (localPOS.iDiasDeAtraso >= 20){
                    return
                }




                if (!puedeSincronizar()) {

                    return
                }

                Globales.registrar(context, 5, "Iniciando Sincronizacion")


                // CARGAR TABLA POR TABLA
                if (modelosDao.esTablaVacia() == 0){
                    Log.d("SINCRO", "Insertando modelos...")
                    val modelos = obtenerModelos()
                    modelosDao.insertarModelos(modelos)

                    modelosDao.limpiarUltimaModificacionDML()
                }
                if (empresasDao.esTablaVacia() == 0){
                    Log.d("SINCRO", "Insertando empresas...")
                    val empresas = obtenerEmpresas()
                    empresasDao.insertarEmpresas(empresas)
                }
                if (puntosventaDao.esTablaVacia() == 0){
                    Log.d("SINCRO", "Insertando puntosventa...")
                    val puntosventa = obtenerPuntosventa()
                    puntosventaDao.insertarPuntosventa(puntosventa)
                }
                if (depositoxptovtaDao.esTablaVacia() == 0){
                    Log.d("SINCRO", "Insertando depositoxptovta...")
                    val depositoxptovta = obtenerDepositoxptovta()
                    depositoxptovtaDao.insertarDepositoxptovta(depositoxptovta)
                }


                setearLocalPOS()




                // Cleared so that it only lists this run's failures, as "No se subió X;" and "No
                // se bajó X;" entries.
                localPOS.ultimoErrorDeSincro = ""



                var cargado = false
                var bajado = false
                var errorEnSincro = false



                for (i in tablasSincro) {

                    cargado = false
                    bajado = false




                    // Each table gets up to 3 upload tries and then up to 3 download tries. The
                    // download runs even if every upload failed.
                    for (j in 1..3) {


                        if (cargarTablaEnApi(i)) {
                            cargado = true
                            break
                        }
                    }

                    for (j in 1..3) {
                        if (cargarTablaDesdeApi(i)) {
                            bajado = true
                            break
                        }
                    }

                    if (!cargado) {
                        localPOS.ultimoErrorDeSincro += "No se subió $i;"
                        errorEnSincro = true
                        Log.d("SINCRONIZACION", "No se subió $i")
                    }
                    if (!bajado) {
                        localPOS.ultimoErrorDeSincro += "No se bajó $i;"
                        errorEnSincro = true
                        Log.d("SINCRONIZACION", "No se bajó $i")
                    }


                }


                setearLocalPOS()

                setearParametros()

                // ultimaSincronizacion only advances when every table both uploaded and
                // downloaded. The result of the "Registro" upload is not checked.
                if (!errorEnSincro) {
                    localPOS.ultimaSincronizacion = Date()
                    Globales.registrar(context, 5, "Fin Sincronizacion")

                    // El registro solo se sube cuando todas las tablas se sincronizaron
                    cargarTablaEnApi("Registro")
                }

                Log.d("SINCRO", "SINCRONIZADO")
            }catch (ex:Exception){
                Log.e("SINCRO", ex.toString())
            }

        } catch (e: Exception) {
            Log.e("SINCRO", "Error durante la sincronización: ${e.message}")

        }
    }

    fun stopSincro() {
        // En SAM4S, si mAccount no está inicializado, simplemente salir
        if (Globales.esSAM4S() && !::mAccount.isInitialized) {
            Log.w("SINCRO", "mAccount no inicializado en SAM4S, saltando stopSincro")
            return
        }

        // Para otros casos, continuar normalmente
        ContentResolver.cancelSync(mAccount, "com.belnerel.express.syncadapter.provider")
    }

    fun runSyncAdapterOnDemand() {
        val settingsBundle = Bundle()
        settingsBundle.putBoolean(
            ContentResolver.SYNC_EXTRAS_MANUAL, true)
        settingsBundle.putBoolean(
            ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
        // createSyncAccount must have run first, or the lateinit mAccount throws.
        ContentResolver.requestSync(
            mAccount,
            "com.belnerel.express.syncadapter.provider",
            settingsBundle)
    }

    fun createSyncAccount(activity: Activity) {
        // Create account, if needed
        val accountManager = activity.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
        val newAccount = Account(
            "BelneRelExpress", "posberryexpress.com")
        // This returns false if the account already exists. mAccount is assigned either way, so
        // repeated calls are harmless.
        accountManager.addAccountExplicitly(
            newAccount,
            null,
            null)
        mAccount = newAccount

    }
}
