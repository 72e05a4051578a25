/*
 * Defines the Room database for the app's tables at schema version 8 and hands out one shared
 * instance per process through getDatabase. The companion keeps that instance in a volatile field
 * and builds it under a lock, naming the database file after the domain held by LocalPOS, so
 * nothing opens until a domain is configured. Passing close=true closes and drops the current
 * instance before a new one is built. Databases at versions 1 to 7 are upgraded by the chained
 * migrations, each adding nullable or defaulted columns and, in the first five, clearing the
 * Modelos change mark of the altered table.
 */
package com.belnerel.express.database

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.*

@Database(
    entities = arrayOf(
        Fperrores::class,
        Parametros::class,
        Configuracion::class,
        Operadores::class,
        Informes::class,
        Empresas::class,
        Sucursales::class,
        Proveedores::class,
        Ventas::class,
        Renglones::class,
        Productos::class,
        Movstock::class,
        Movstockitems::class,
        Movcaja::class,
        Compras::class,
        Comprasitems::class,
        Clientes::class,
        Familias::class,
        Tiposcondpago::class,
        Tiposcondventa::class,
        Tiposcliente::class,
        Modelos::class,
        Impuestos::class,
        Puntosventa::class,
        Tiposmovcaja::class,
        Importaciones::class,
        Notificaciones::class,
        Billetes::class,
        Billetesxmovcaja::class,
        Roles::class,
        Permisosxrol::class,
        Pedidos::class,
        Pedidositems::class,
        Mesas::class,
        Cuotasxcondpago::class,
        Promociones::class,
        Vendedores::class,
        Stockenfecha::class,
        Productosextendido::class,
        Ventasstock::class,
        Pedidosstock::class,
        Productoscolores::class,
        Tiposmovstock::class,
        Secuencias::class,
        Impuestosxcompra::class,
        Ventasitems::class,
        Depositos::class,
        Depositoxptovta::class,
        Vendedorsesion::class,
        Cajas::class,
        Registro::class,
        Productosxproveedor::class
    ),
    version = 8,
    exportSchema = false
)
/**
 * Converters supplies the type conversions Room applies to entity fields it cannot store as column
 * values directly.
 */
@TypeConverters(Converters::class)
abstract class ExpressRoomDatabase : RoomDatabase() {
    // Room generates the implementation of each DAO, which runs its queries on this database
    // instance.
    abstract fun cajasDao(): CajasDao
    abstract fun billetesDao(): BilletesDao
    abstract fun operadoresDao(): OperadoresDao
    abstract fun productosDao(): ProductosDao
    abstract fun modelosDao(): ModelosDao
    abstract fun parametrosDao(): ParametrosDao
    abstract fun familiasDao(): FamiliasDao
    abstract fun registroDao(): RegistroDao
    abstract fun clientesDao(): ClientesDao
    abstract fun configuracionDao(): ConfiguracionDao
    abstract fun movstockDao(): MovstockDao
    abstract fun movstockitemsDao(): MovstockitemsDao
    abstract fun movcajaDao(): MovcajaDao
    abstract fun comprasDao(): ComprasDao
    abstract fun comprasitemsDao(): ComprasitemsDao
    abstract fun ventasDao(): VentasDao
    abstract fun renglonesDao(): RenglonesDao
    abstract fun empresasDao(): EmpresasDao
    abstract fun proveedoresDao(): ProveedoresDao
    abstract fun tiposcondpagoDao(): TiposcondpagoDao
    abstract fun tiposcondventaDao(): TiposcondventaDao
    abstract fun tiposclienteDao(): TiposclienteDao
    abstract fun impuestosDao(): ImpuestosDao
    abstract fun puntosventaDao(): PuntosventaDao
    abstract fun tiposmovcajaDao(): TiposmovcajaDao
    abstract fun notificacionesDao(): NotificacionesDao
    abstract fun fperroresDao(): FperroresDao
    abstract fun billetesxmovcajaDao(): BilletesxmovcajaDao
    abstract fun rolesDao(): RolesDao
    abstract fun permisosxrolDao(): PermisosxrolDao
    abstract fun pedidosDao(): PedidosDao
    abstract fun pedidositemsDao(): PedidositemsDao
    abstract fun cuotasxcondpagoDao(): CuotasxcondpagoDao
    abstract fun promocionesDao(): PromocionesDao
    abstract fun vendedoresDao(): VendedoresDao
    abstract fun stockenfechaDao(): StockenfechaDao
    abstract fun productosextendidoDao(): ProductosextendidoDao
    abstract fun tiposmovstockDao(): TiposmovstockDao
    abstract fun sucursalesDao(): SucursalesDao
    abstract fun ventasstockDao(): VentasstockDao
    abstract fun pedidosstockDao(): PedidosstockDao
    abstract fun secuenciasDao(): SecuenciasDao
    abstract fun impuestosxcompraDao(): ImpuestosxcompraDao
    abstract fun ventasitemsDao() : VentasitemsDao
    abstract fun depositoxptovtaDao() : DepositoxptovtaDao
    abstract fun depositosDao() : DepositosDao

    companion object {
        /**
         * Volatile makes a newly stored or cleared instance visible to every thread.
         */
        @Volatile
        private var INSTANCE: ExpressRoomDatabase? = null
        /**
         * Each migration's column names and types must match the entity fields, or Room's schema
         * check fails when the database opens. This step adds sqrbindcodigocaja to PuntosVenta,
         * NULL on existing rows, then clears the PuntosVenta mark in Modelos.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE PuntosVenta ADD COLUMN sqrbindcodigocaja TEXT")
                database.execSQL("UPDATE Modelos SET ultimamodificaciondml = '' WHERE idtabla = 'PuntosVenta'")
            }
        }
        /**
         * Adds siniciodeactividades to Sucursales and clears the Sucursales mark in Modelos.
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Sucursales ADD COLUMN siniciodeactividades TEXT")
                database.execSQL("UPDATE Modelos SET ultimamodificaciondml = '' WHERE idtabla = 'Sucursales'")
            }
        }
        /**
         * Adds brg532923 to Productos and clears the Productos mark in Modelos.
         */
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Productos ADD COLUMN brg532923 TEXT")
                database.execSQL("UPDATE Modelos SET ultimamodificaciondml = '' WHERE idtabla = 'Productos'")
            }
        }
        /**
         * Adds sadicional to Clientes and clears the Clientes mark in Modelos.
         */
        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Clientes ADD COLUMN sadicional TEXT")
                database.execSQL("UPDATE Modelos SET ultimamodificaciondml = '' WHERE idtabla = 'Clientes'")
            }
        }
        val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing Empresas rows take the column default rather than NULL.
                database.execSQL("ALTER TABLE Empresas ADD COLUMN rmontomaximoticketconsumidorfinal FLOAT default 99999999")
                database.execSQL("UPDATE Modelos SET ultimamodificaciondml = '' WHERE idtabla = 'Empresas'")
            }
        }
        /**
         * Unlike the earlier steps, this one leaves the Modelos mark of TiposCondPago untouched.
         */
        val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE TiposCondPago ADD COLUMN smerchantid TEXT;")
            }
        }
        /**
         * Adds three nullable REAL columns to Ventasitems without touching Modelos.
         */
        val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Ventasitems ADD COLUMN rvalorpercepiva REAL;")
                database.execSQL("ALTER TABLE Ventasitems ADD COLUMN rvalordgr REAL;")
                database.execSQL("ALTER TABLE Ventasitems ADD COLUMN rvaloriva REAL;")
            }
        }



        /**
         * Returns the shared instance, or null when no domain is configured. With close=true an
         * open instance is closed and cleared, then the code falls through and builds a fresh one,
         * so the call reopens the database under whatever domain is then configured. Only the
         * no-domain case yields null, and in that case a close already done still stands.
         */
        fun getDatabase(context: Context, close: Boolean = false): ExpressRoomDatabase? {
            // First locked pass: the common case returns the open instance here without consulting
            // LocalPOS.
            synchronized(this) {
                INSTANCE?.let {
                    if (close) {
                        it.close()
                        INSTANCE = null
                    } else {
                        return it
                    }
                }
            }

            // Verificamos que el dominio este configurado antes de acceder a la base de datos
            val localPOS = LocalPOS.getLocalPOS()
            // Checked before any builder runs, so no database is created while the domain that
            // names its file is unset.
            if (!localPOS.isDominioConfigured()) {
               Log.e("ExpressRoomDatabase", "Intento de acceder a la base de datos sin dominio configurado")
                return null
            }


            // Another thread may have built an instance between the two locked blocks; checking
            // again returns that one instead of opening a second.
            synchronized(this) {
                INSTANCE?.let { return it }
                // The domain string is the database file name, so each domain gets its own file.
                // Room runs the registered steps in sequence: a version 5 file runs 5 to 6, 6 to 7
                // and 7 to 8 on open.
                val instance =
                    Room
                        .databaseBuilder(
                            context.applicationContext,
                            ExpressRoomDatabase::class.java,
                            localPOS.dominio!!
                        )
                        .addMigrations(MIGRATION_1_2)
                        .addMigrations(MIGRATION_2_3)
                        .addMigrations(MIGRATION_3_4)
                        .addMigrations(MIGRATION_4_5)
                        .addMigrations(MIGRATION_5_6)
                        .addMigrations(MIGRATION_6_7)
                        .addMigrations(MIGRATION_7_8)
                        .build()

                // Stored before returning so later calls take the fast path in the first locked
                // block.
                INSTANCE = instance
                return instance
            }
        }
    }
}
