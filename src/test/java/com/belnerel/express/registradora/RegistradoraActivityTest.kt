package com.belnerel.express.registradora

import android.alx.PtUtil
import android.app.Activity
import android.os.Looper
import android.widget.RadioGroup
import android.widget.TextView
import com.belnerel.express.LocalPOS
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.data.ListaTiposmovcaja
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.standin.Hosts
import com.belnerel.standin.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import java.security.KeyPairGenerator
import java.security.Signature
import java.time.Duration
import java.util.Base64
import java.util.Date
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERNull
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue

/** The register as it runs on a SAM4S, driven by its keys through the device SDK. */
@RunWith(RobolectricTestRunner::class)
class RegistradoraActivityTest {
    @get:Rule val carpeta = TemporaryFolder()

    @Before
    fun iniciar() {
        Hosts.registerAll(carpeta.root)
        StandIn.start()
        System.setProperty("ptutil.output", carpeta.root.resolve("sam4s-device.txt").path)
        ShadowBuild.setManufacturer("rockchip")
        LocalPOS.getLocalPOS(RuntimeEnvironment.getApplication()).dominio = "prueba"
        // A new process: the database of this test's app and a new sale, as after a start.
        ExpressRoomDatabase.getDatabase(RuntimeEnvironment.getApplication(), close = true)
        VentaViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        certificadoAfip(LocalPOS.getLocalPOS(), "20111111112")
        runBlocking(Dispatchers.IO) { db.empresasDao().insertarEmpresas(ListaEmpresas().apply { add(Empresas(id = "E1", srazonsocial = "KIOSCO", scondicioniva = "responsable inscripto", scuit = "20111111112")) })
            db.tiposmovcajaDao().insertarTiposmovcaja(ListaTiposmovcaja().apply {
                add(Tiposmovcaja(id = "2", idempresa = "E1", stipomovcaja = "INGRESO", isumaresta = 1, itipo = 2))
                add(Tiposmovcaja(id = "1", idempresa = "E1", stipomovcaja = "Venta Contado", isumaresta = 1, itipo = 1)) }) }
    }

    @After
    fun detener() = StandIn.stop()

    /** Presses the keys; [en] is the screen whose focused view takes them (Robolectric reports no focus by itself). */
    private fun teclas(vararg teclas: String, en: Activity? = null) = teclas.forEach {
        en?.let { shadowOf(it).setCurrentFocus(it.window.decorView.findFocus()) }
        PtUtil.pressKey(it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun elDescuentoSinVentaLoAvisa() {
        val activity = Robolectric.buildActivity(RegistradoraActivity::class.java).setup().get()

        teclas("05")

        assertEquals(activity.getString(R.string.no_hay_productos_para_aplicar_descuento), ShadowToast.getTextOfLatestToast())
    }

    /** The point of sale's AFIP certificate and key, as the sync hands them over: self-signed, for the CUIT. */
    private fun certificadoAfip(pos: LocalPOS, cuit: String) {
        val claves = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        val nombre = X500Name("CN=registradora, SERIALNUMBER=CUIT $cuit")
        val firma = AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE)
        val tbs = V3TBSCertificateGenerator().apply {
            setSerialNumber(ASN1Integer(1)); setIssuer(nombre); setSubject(nombre); setSignature(firma)
            setStartDate(Time(Date(System.currentTimeMillis() - 86_400_000))); setEndDate(Time(Date(System.currentTimeMillis() + 86_400_000)))
            setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(claves.public.encoded))
        }.generateTBSCertificate()
        val sello = Signature.getInstance("SHA256withRSA").run { initSign(claves.private); update(tbs.encoded); sign() }
        val certificado = DERSequence(arrayOf(tbs, firma, DERBitString(sello))).encoded
        fun pem(etiqueta: String, der: ByteArray) =
            "-----BEGIN $etiqueta-----\n" + Base64.getMimeEncoder().encodeToString(der) + "\n-----END $etiqueta-----\n"
        pos.afipCrt = pem("CERTIFICATE", certificado)
        pos.afipKey = pem("PRIVATE KEY", claves.private.encoded)
        pos.cuit = cuit
    }

    private val db get() = ExpressRoomDatabase.getDatabase(RuntimeEnvironment.getApplication())!!

    private fun producto(id: String, nombre: String, familia: String) = Productos(id = id, idempresa = "E1", scodproducto = id,
        snombre = nombre, rpreciou = 1.0, rporciva = 21.0, stipoproducto = "U", bactivo = "T", sfamilia = familia)

    private fun consulta(sql: String) = db.openHelper.readableDatabase.query(sql).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }

    /** Polls, running the main looper, until [hecho] or five seconds pass. */
    private fun esperar(hecho: () -> Boolean): Boolean {
        repeat(100) {
            if (hecho()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        return hecho()
    }

    @Test
    fun dosPLUyEfectivoGuardanLaVentaEImprimenSuTotal() {
        runBlocking { db.productosDao().insertarProductos(ListaProductos().apply {
            add(producto("P1", "AGUA", "BEBIDAS")); add(producto("P2", "PAN", "PANADERIA")) }) }
        Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        teclas("38", "39", "36", "25")      // 12.00 on PLU1 (AGUA)
        teclas("40", "42", "37", "19")      // 3.50 on PLU2 (PAN)
        teclas("09")                        // cash

        assertTrue("no sale saved", esperar { consulta("SELECT COUNT(*) FROM Ventasitems") == listOf("2") })
        assertEquals(listOf("15.5"), consulta("SELECT rtotbruto FROM Ventas"))
        val impreso = carpeta.root.resolve("sam4s-device.txt")
        assertTrue("no receipt printed", esperar { impreso.exists() && impreso.readText().contains("TOTAL") })
    }

    @Test
    fun elPinDeAdministradorEquivocadoSeRechazaYElCorrectoAbreLaConfiguracionDeCajeros() {
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        teclas("23")                                            // the side menu
        val menu = Robolectric.buildActivity(MenuLateralActivity::class.java,
            shadowOf(registradora.get()).nextStartedActivity).setup().get()
        teclas("22", "06", "22", "22", "09")                    // Cajeros > Configurar cajeros

        teclas("41", "40", "39", "38", "09")                    // 4321
        assertEquals(menu.getString(R.string.pin_incorrecto), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(menu).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        teclas("38", "39", "40", "41", "09")                    // 1234, cashier 1's PIN
        assertEquals(ConfiguracionCajerosActivity::class.java.name, shadowOf(menu).nextStartedActivity.component?.className)
    }

    @Test
    fun unIngresoDeCajaYElCierreZConSusTotales() {
        val app = RuntimeEnvironment.getApplication()
        val registradora = Robolectric.buildActivity(RegistradoraActivity::class.java).setup()
        runBlocking(Dispatchers.IO) {                           // a cash sale of 15.50 in the open register
            db.movcajaDao().insertarMovcaja(Movcaja(id = "M1", idempresa = "E1", idcaja = Globales.obtenerCajaAbierta(app),
                fmovimiento = Globales.nowString(), rimporte = 15.5, idventa = "V1", scondpago = "EFECTIVO", idtipomovcaja = "1"))
        }
        teclas("43")                                            // cash movement
        val mov = Robolectric.buildActivity(NuevoMovimientoCajaSam4sActivity::class.java, shadowOf(registradora.get()).nextStartedActivity).setup()
        esperar { mov.get().findViewById<RadioGroup>(R.id.spinnerTiposMovCaja).childCount == 2 }
        teclas("06", "38", "37", "37", "22", "22", "22", "09", en = mov.get())  // 100 of the first type (an income), accept
        assertTrue("no movement saved", esperar { consulta("SELECT printf('%.2f', rimporte) FROM Movcaja WHERE idventa IS NULL") == listOf("100.00") })

        teclas("23")                                            // menu > Caja > Cierre de caja
        val menu = Robolectric.buildActivity(MenuLateralActivity::class.java, shadowOf(registradora.get()).nextStartedActivity).setup()
        teclas("22", "22", "22", "22", "22", "06", "22", "09", en = menu.get())
        val cierre = Robolectric.buildActivity(CierreCajaSam4sActivity::class.java, shadowOf(menu.get()).nextStartedActivity).setup()
        esperar { cierre.get().findViewById<TextView>(R.id.textViewSaldoDeCaja).text.contains("115.50") }
        teclas("38", "38", "42", "35", "42", "37", "09", en = cierre.get())        // 115.50 counted: no difference
        assertTrue("register not closed", esperar { cierre.get().isFinishing })
        assertEquals(listOf("15.50|100.00|115.50|0.00"), consulta("SELECT printf('%.2f|%.2f|%.2f|%.2f', rtotefectivo, rtotmovcaja, rsaldofinal, rdiferencia) FROM Cajas WHERE fcierre IS NOT NULL"))
        assertTrue(carpeta.root.resolve("sam4s-device.txt").readText().contains("SALDO DE CAJA             115.50"))
    }
}
