package com.belnerel.express.caja

import com.belnerel.express.LocalPOS
import com.belnerel.express.Reinicio
import com.belnerel.express.database.ExpressRoomDatabase
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.bouncycastle.asn1.ASN1Encodable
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
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before

/** The back-office screen tests' common ground: the realm's Room database open, the main looper run until a screen settles,
 * and (below) the company's AFIP certificate for the screens that reach AFIP's stand-in. */
abstract class PantallaDeOficinaTest(private val dominio: String) {
    protected lateinit var db: ExpressRoomDatabase

    @Before
    fun abrirBase() { db = Reinicio.baseNueva(dominio) }

    @After
    fun cerrarBase() {
        db.close()
        Reinicio.ventaNueva()
        // The settings kept once per process go back as a new install has them: no certificate, not logged in.
        LocalPOS.getLocalPOS().apply { cuit = ""; afipCrt = ""; afipKey = ""; access_token = "" }
    }

    protected fun <T> enIO(consulta: suspend () -> T): T = runBlocking(Dispatchers.IO) { consulta() }

    protected fun esperar(condicion: () -> Boolean) = assertTrue("la pantalla no llegó al estado esperado", Reinicio.esperar(hecho = condicion))
}

/** The company's AFIP certificate (its CUIT in the subject's serial number) and key, as the settings hold them. */
fun certificarEmpresa(cuit: String) {
    val claves = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
    val nombre = X500Name("CN=prueba, SERIALNUMBER=CUIT $cuit")
    val algoritmo = AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE)
    val datos = V3TBSCertificateGenerator().apply {
        setSerialNumber(ASN1Integer(BigInteger.ONE))
        setIssuer(nombre)
        setSubject(nombre)
        setSignature(algoritmo)
        setStartDate(Time(Date(System.currentTimeMillis() - 86_400_000)))
        setEndDate(Time(Date(System.currentTimeMillis() + 86_400_000)))
        setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(claves.public.encoded))
    }.generateTBSCertificate()
    val firma = Signature.getInstance("SHA256withRSA").apply { initSign(claves.private); update(datos.encoded) }.sign()
    val certificado = DERSequence(arrayOf<ASN1Encodable>(datos, algoritmo, DERBitString(firma))).encoded
    fun pem(tipo: String, der: ByteArray) = "-----BEGIN $tipo-----\n${Base64.getMimeEncoder().encodeToString(der)}\n-----END $tipo-----\n"
    LocalPOS.getLocalPOS().apply {
        this.cuit = cuit
        afipCrt = pem("CERTIFICATE", certificado)
        afipKey = pem("PRIVATE KEY", claves.private.encoded)
    }
}
