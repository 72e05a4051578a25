package com.belnerel.express.network

import android.accounts.Account
import android.content.Context
import com.google.gson.GsonBuilder
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.ListaDepositoxptovta
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.ListaModelos
import com.belnerel.express.data.ListaPuntosventa
import com.belnerel.express.database.ExpressRoomDatabase

class Sincro(val context: Context) {

    companion object {
        private var INSTANCE: Sincro? = null

        /**
         * Reuses the cached instance when there is one, skipping the lock; otherwise builds one
         * inside the lock and caches it.
         */
        fun getSincro(context: Context): Sincro {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // Stores the application context, so this long-lived instance never keeps an
                // Activity alive.
                val instance = Sincro(context.applicationContext)
                INSTANCE = instance
                return instance
            }
        }
    }

    private val LIMIT_RECORDS = 1000
    /**
     * Lets NaN and Infinity be written out as JSON values instead of Gson throwing when it
     * serializes them.
     */
    private val gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
    private val localPOS = LocalPOS.getLocalPOS()

    //Base de datos local
    private val billetesDao = ExpressRoomDatabase.getDatabase(context)!!.billetesDao();
    /**
     * Each DAO is taken from the database while the object is constructed, so a null database
     * makes `!!` throw and no instance is built.
     */
    private val billetesxmovcajaDao = ExpressRoomDatabase.getDatabase(context)!!.billetesxmovcajaDao();
    private val cajasDao = ExpressRoomDatabase.getDatabase(context)!!.cajasDao();
    private val clientesDao = ExpressRoomDatabase.getDatabase(context)!!.clientesDao();
    private val comprasDao = ExpressRoomDatabase.getDatabase(context)!!.comprasDao();
    private val comprasitemsDao = ExpressRoomDatabase.getDatabase(context)!!.comprasitemsDao();
    private val configuracionDao = ExpressRoomDatabase.getDatabase(context)!!.configuracionDao();
    private val cuotasxcondpagoDao = ExpressRoomDatabase.getDatabase(context)!!.cuotasxcondpagoDao();
    private val depositosDao = ExpressRoomDatabase.getDatabase(context)!!.depositosDao();
    private val depositoxptovtaDao = ExpressRoomDatabase.getDatabase(context)!!.depositoxptovtaDao();
    private val empresasDao = ExpressRoomDatabase.getDatabase(context)!!.empresasDao();
    private val familiasDao = ExpressRoomDatabase.getDatabase(context)!!.familiasDao();
    private val fperroresDao = ExpressRoomDatabase.getDatabase(context)!!.fperroresDao();
    private val impuestosDao = ExpressRoomDatabase.getDatabase(context)!!.impuestosDao();
    private val impuestosxcompraDao = ExpressRoomDatabase.getDatabase(context)!!.impuestosxcompraDao();
    private val modelosDao = ExpressRoomDatabase.getDatabase(context)!!.modelosDao();
    private val movcajaDao = ExpressRoomDatabase.getDatabase(context)!!.movcajaDao();
    private val movstockDao = ExpressRoomDatabase.getDatabase(context)!!.movstockDao();
    private val movstockitemsDao = ExpressRoomDatabase.getDatabase(context)!!.movstockitemsDao();
    private val notificacionesDao = ExpressRoomDatabase.getDatabase(context)!!.notificacionesDao();
    private val operadoresDao = ExpressRoomDatabase.getDatabase(context)!!.operadoresDao();
    private val parametrosDao = ExpressRoomDatabase.getDatabase(context)!!.parametrosDao();
    private val pedidosDao = ExpressRoomDatabase.getDatabase(context)!!.pedidosDao();
    private val pedidositemsDao = ExpressRoomDatabase.getDatabase(context)!!.pedidositemsDao();
    private val pedidosstockDao = ExpressRoomDatabase.getDatabase(context)!!.pedidosstockDao();
    private val permisosxrolDao = ExpressRoomDatabase.getDatabase(context)!!.permisosxrolDao();
    private val productosDao = ExpressRoomDatabase.getDatabase(context)!!.productosDao();
    private val productosextendidoDao = ExpressRoomDatabase.getDatabase(context)!!.productosextendidoDao();
    private val promocionesDao = ExpressRoomDatabase.getDatabase(context)!!.promocionesDao();
    private val proveedoresDao = ExpressRoomDatabase.getDatabase(context)!!.proveedoresDao();
    private val puntosventaDao = ExpressRoomDatabase.getDatabase(context)!!.puntosventaDao();
    private val registroDao = ExpressRoomDatabase.getDatabase(context)!!.registroDao();
    private val rolesDao = ExpressRoomDatabase.getDatabase(context)!!.rolesDao();
    private val secuenciasDao = ExpressRoomDatabase.getDatabase(context)!!.secuenciasDao();
    private val stockenfechaDao = ExpressRoomDatabase.getDatabase(context)!!.stockenfechaDao();
    private val sucursalesDao = ExpressRoomDatabase.getDatabase(context)!!.sucursalesDao();
    private val tiposcondpagoDao = ExpressRoomDatabase.getDatabase(context)!!.tiposcondpagoDao();
    private val tiposcondventaDao = ExpressRoomDatabase.getDatabase(context)!!.tiposcondventaDao();
    private val tiposclienteDao = ExpressRoomDatabase.getDatabase(context)!!.tiposclienteDao();
    private val tiposmovcajaDao = ExpressRoomDatabase.getDatabase(context)!!.tiposmovcajaDao();
    private val tiposmovstockDao = ExpressRoomDatabase.getDatabase(context)!!.tiposmovstockDao();
    private val vendedoresDao = ExpressRoomDatabase.getDatabase(context)!!.vendedoresDao();
    private val ventasDao = ExpressRoomDatabase.getDatabase(context)!!.ventasDao();
    private val ventasitemsDao = ExpressRoomDatabase.getDatabase(context)!!.ventasitemsDao();
    private val ventasstockDao = ExpressRoomDatabase.getDatabase(context)!!.ventasstockDao();
    private var mAccount: Account? = null

    private var lastSyncAttempt : Long = 0
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private val minSyncInterval = 5 * 60 * 1000 // 5 minutos en milisegundos

    fun obtenerTodosLosPuntoDeVenta(): TodosLosPuntoDeVenta {
        // This local Gson shadows the class field and uses default settings, not the special
        // floating-point option.
        val gson = GsonBuilder().create()
        val respuesta = gson.fromJson(obtenerDatosDesdeApi("Sucursales/TodosLosPuntoDeVenta?hardid="+LocalPOS.getLocalPOS().hardwareID), TodosLosPuntoDeVenta::class.java)
        return respuesta;
    }

    /**
     * Each private fetcher reads one endpoint and maps the JSON into its list wrapper with a
     * default Gson.
     */
    private fun obtenerEmpresas(): ListaEmpresas {
        val gson = GsonBuilder().create()
        val respuesta = gson.fromJson(obtenerDatosDesdeApi("Empresas"), ListaEmpresas::class.java)
        return respuesta;
    }

    private fun obtenerModelos(): ListaModelos {
        val gson = GsonBuilder().create()
        val respuesta = gson.fromJson(obtenerDatosDesdeApi("Modelos"), ListaModelos::class.java)
        return respuesta;
    }

    private fun obtenerPuntosventa(): ListaPuntosventa {
        val gson = GsonBuilder().create()
        val respuesta = gson.fromJson(obtenerDatosDesdeApi("PuntosVenta"), ListaPuntosventa::class.java)
        return respuesta;
    }

    private fun obtenerDepositoxptovta(): ListaDepositoxptovta {
        val gson = GsonBuilder().create()
        val respuesta = gson.fromJson(obtenerDatosDesdeApi("DepositoXPtoVta"), ListaDepositoxptovta::class.java)
        return respuesta;
    }

}
