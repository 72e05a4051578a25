/*
 * Opens the app's Room database through ExpressRoomDatabase.getDatabase with LocalPOS's domain set
 * to pruebas. It runs every DAO call on Dispatchers.IO, off the main thread, where Room by default
 * refuses database access. The tests check the schema version and tables, and a sale read back
 * with its lines. They also cover the receipts paging source and its invalidation on insert, the
 * open cash box's balances per payment condition, the next customer code, and which Modelos rows
 * the sync uploads. The database is closed after each test.
 */
package com.belnerel.express.database

import androidx.paging.PagingSource
import org.robolectric.RuntimeEnvironment
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Cajas
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.ListaModelos
import com.belnerel.express.data.ListaMovcaja
import com.belnerel.express.data.Modelos
import com.belnerel.express.data.ListaTiposcondpago
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Room database as the app opens it: ExpressRoomDatabase.getDatabase, its file named after the domain. */
@RunWith(RobolectricTestRunner::class)
class ExpressRoomDatabaseTest {
    private lateinit var db: ExpressRoomDatabase

    @Before
    fun abrir() {
        val context = RuntimeEnvironment.getApplication()
        LocalPOS.getLocalPOS(context).dominio = "pruebas"
        // The !! fails setup if getDatabase returns no database.
        db = ExpressRoomDatabase.getDatabase(context, close = true)!!
    }

    @After
    fun cerrar() = db.close()

    /**
     * runBlocking holds the test thread while the block runs on IO, then returns the block's
     * value.
     */
    private fun <T> fueraDelHiloPrincipal(bloque: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { bloque() } }

    /**
     * Every sale shares type FCB, point of sale 1 and number 7, so rows differ only by id and
     * date.
     */
    private fun venta(id: String, fecha: String) = Ventas(id = id, idempresa = "E1", idtipodoc = "FCB", idpv = 1, idnumdoc = 7,
        idcliente = "C1", fdocumento = fecha, rtotneto = 100.0, rtotbruto = 121.0, idsucursal = 1, iddeposito = 1, iaplicstock = -1)

    @Test
    fun abreEnLaVersion8ConCadaTabla() {
        val tablas = fueraDelHiloPrincipal {
            val sqlite = db.openHelper.writableDatabase
            // A schema change must also change this expected version.
            assertEquals(8, sqlite.version)
            sqlite.query("SELECT name FROM sqlite_master WHERE type = 'table'").use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
            }
        }
        for (tabla in listOf("Ventas", "Ventasitems", "Productos", "Clientes", "Cajas", "Movcaja", "Modelos", "Registro", "Pedidos", "Tiposcliente", "Permisosxrol"))
            assertTrue(tabla, tabla in tablas)
        // Room's own table, Android's metadata table and SQLite's internal ones are left out, so
        // 47 counts only the app's tables.
        assertEquals(47, tablas.count { it != "room_master_table" && it != "android_metadata" && !it.startsWith("sqlite_") })
    }

    @Test
    fun unaVentaSeGuardaYSeLeeConSusRenglones() {
        val (leida, renglones) = fueraDelHiloPrincipal {
            db.ventasDao().insertarVenta(venta("V1", "2026-12-16T10:00:00"))
            // The lines are inserted out of order, I2 before I1, and compared as a set, so the
            // test does not depend on the order traerVentasItems returns.
            db.ventasitemsDao().insertarVentasitems(Ventasitems(id = "I2", idventa = "V1", idempresa = "E1", idnumlinea = 2, idtipodoc = "FCB",
                idpv = 1, idnumdoc = 7, idproducto = "P2", rcantidad = 1.0, rpreciou = 21.0, rneto = 21.0, rtotal = 21.0, rvaloriva = 3.64))
            db.ventasitemsDao().insertarVentasitems(Ventasitems(id = "I1", idventa = "V1", idempresa = "E1", idnumlinea = 1, idtipodoc = "FCB",
                idpv = 1, idnumdoc = 7, idproducto = "P1", rcantidad = 2.0, rpreciou = 50.0, rneto = 100.0, rtotal = 100.0))
            db.ventasDao().traerVenta("V1") to db.ventasDao().traerVentasItems("V1")
        }
        assertEquals(121.0, leida!!.rtotbruto, 0.0)
        assertEquals("FCB", leida.idtipodoc)
        // A field not given to the constructor comes back null, not zero.
        assertNull(leida.rtotdescuento)
        assertEquals(setOf("I1", "I2"), renglones.map { it.id }.toSet())
        assertEquals(3.64, renglones.single { it.id == "I2" }.rvaloriva!!, 0.0)
    }

    @Test
    fun lasVentasParaRecibosSePaginanEnOrden() {
        val paginas = fueraDelHiloPrincipal {
            // Five sales, V1 to V5, one per day, so a higher number means a later date.
            for (dia in 1..5) db.ventasDao().insertarVenta(venta("V$dia", "2026-12-0${dia}T10:00:00"))
            val fuente = db.ventasDao().traerVentasParaRecibosFlow("2026-12-01", "2026-12-31")
            // Refresh with a null key and load size 2 gets the first page, and each Append uses
            // the previous page's nextKey: five rows give pages of 2, 2 and 1, newest first, with
            // no key before the first page or after the last.
            val primera = fuente.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
            val segunda = fuente.load(PagingSource.LoadParams.Append(primera.nextKey!!, 2, false)) as PagingSource.LoadResult.Page
            val ultima = fuente.load(PagingSource.LoadParams.Append(segunda.nextKey!!, 2, false)) as PagingSource.LoadResult.Page
            listOf(primera, segunda, ultima)
        }
        assertEquals(listOf(listOf("V5", "V4"), listOf("V3", "V2"), listOf("V1")), paginas.map { p -> p.data.map { it.id } })
        assertNull(paginas[0].prevKey)
        assertNull(paginas[2].nextKey)
    }

    @Test
    fun unaVentaNuevaInvalidaLaPaginaDeRecibos() {
        val (antes, despues) = fueraDelHiloPrincipal {
            db.ventasDao().insertarVenta(venta("V1", "2026-12-01T10:00:00"))
            val fuente = db.ventasDao().traerVentasParaRecibosFlow("2026-12-01", "2026-12-31")
            fuente.load(PagingSource.LoadParams.Refresh(null, 2, false))
            val antes = fuente.invalid
            // The insert must mark the PagingSource invalid so a pager reloads; a source that
            // stayed valid would show stale receipts.
            db.ventasDao().insertarVenta(venta("V2", "2026-12-02T10:00:00"))
            // Room tells the observers on its own executor once the write commits.
            repeat(100) { if (!fuente.invalid) Thread.sleep(20) }
            antes to fuente.invalid
        }
        assertFalse(antes)
        assertTrue(despues)
    }

    @Test
    fun losSaldosDeLaCajaAbiertaSumanLosMovimientosDeSusVentasPorCondicionDePago() {
        fun mov(id: String, caja: String, venta: String?, condpago: String, importe: Double) = Movcaja(id = id, idempresa = "E1", idcaja = caja,
            idpv = 1, fmovimiento = "2026-12-16T10:00:00", rimporte = importe, idventa = venta, scondpago = condpago)
        val saldos = fueraDelHiloPrincipal {
            val cajas = db.cajasDao()
            // A closed box with fcierre and an open one on the same point of sale;
            // traerCajaAbierta(1) must pick ABIERTA, the one without fcierre.
            cajas.insertarCaja(Cajas(id = "CERRADA", idempresa = "E1", idpv = 1, finicio = "2026-12-15T08:00:00", fcierre = "2026-12-15T20:00:00"))
            cajas.insertarCaja(Cajas(id = "ABIERTA", idempresa = "E1", idpv = 1, finicio = "2026-12-16T08:00:00"))
            db.tiposcondpagoDao().insertarTiposcondpago(ListaTiposcondpago().apply {
                // VISA is stored with itipo 2 and its 70 is expected in the card balance; no
                // condition here leads to MercadoPago, whose balance comes back null.
                add(Tiposcondpago(id = "T1", idempresa = "E1", scondpago = "VISA", itipo = 2)) })
            db.movcajaDao().insertarMovcaja(ListaMovcaja().apply {
                add(mov("M1", "ABIERTA", "V1", "EFECTIVO", 100.0))
                add(mov("M2", "ABIERTA", "V2", "EFECTIVO", 50.0))
                add(mov("M3", "ABIERTA", "V2", "VISA", 70.0))
                // M4 has no sale, so it stays out of the sale balances and appears only in
                // obtenerMovCaja's saldo.
                add(mov("M4", "ABIERTA", null, "EFECTIVO", -30.0))
                // M5 belongs to the closed box, so its 999 must appear in none of the sums.
                add(mov("M5", "CERRADA", "V0", "EFECTIVO", 999.0))
            })
            listOf(cajas.traerCajaAbierta(1), cajas.obtenerSaldoVentaEfectivoCajaAbierta(1), cajas.obtenerSaldoVentaTarjetaCajaAbierta(1),
                cajas.obtenerSaldoVentaMercadoPagoCajaAbierta(1), cajas.obtenerMovCaja("ABIERTA", 1).single().saldo)
        }
        // Cash is M1's 100 plus M2's 50, which makes 150; card is M3's 70; MercadoPago has no rows
        // and gives null, not 0; the movement saldo is M4's -30.
        assertEquals(listOf("ABIERTA", 150.0, 70.0, null, -30.0), saldos)
    }

    @Test
    fun elCodigoDeClienteNuevoEsUnoSinClientesYSinoElMayorMasUno() {
        val codigos = fueraDelHiloPrincipal {
            val clientes = db.clientesDao()
            // With no customers stored, the DAO returns 1.
            val primero = clientes.traerCodClienteMasAlto()
            clientes.insertarCliente(Clientes(id = "C1", idempresa = "E1", scodcliente = "7", srazonsocial = "Ana"))
            clientes.insertarCliente(Clientes(id = "C2", idempresa = "E1", scodcliente = "12", srazonsocial = "Luis"))
            listOf(primero, clientes.traerCodClienteMasAlto())
        }
        // Codes are strings, but the highest is taken as a number: 12 beats 7, which gives 13,
        // whereas compared as text 7 would win.
        assertEquals(listOf("1", "13"), codigos)
    }

    @Test
    fun laSincronizacionSubeLosModelosPosterioresALaMarcaDeModelos() {
        val paraSubir = fueraDelHiloPrincipal {
            db.modelosDao().insertarModelos(ListaModelos().apply {
                // M0 is the Modelos table's own row, and its ultimamodificaciondml is the mark the
                // other rows are compared with.
                add(Modelos(id = "M0", idempresa = "E1", idtabla = "Modelos", ultimamodificaciondml = "2026-12-10T00:00:00"))
                add(Modelos(id = "M1", idempresa = "E1", idtabla = "Clientes", ultimamodificaciondml = "2026-12-12T00:00:00"))
                add(Modelos(id = "M2", idempresa = "E1", idtabla = "Ventas", ultimamodificaciondml = "2026-12-01T00:00:00"))
            })
            db.modelosDao().traerParaCargarEnApi()
        }
        // M1 changed after the mark and is uploaded; M2 changed before it, and M0 is the mark
        // itself, so neither is.
        assertEquals(listOf("M1"), paraSubir.map { it.id })
    }
}
