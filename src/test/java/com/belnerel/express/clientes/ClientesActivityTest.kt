package com.belnerel.express.clientes

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.caja.PantallaDeOficinaTest
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.database.EmpresasViewModel
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import java.util.Date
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
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A customer as the sales screen's menu opens the list (option 2) and its add button the form; the CUIT is looked up in AFIP's padrón. */
@RunWith(RobolectricTestRunner::class)
class ClientesActivityTest : PantallaDeOficinaTest("clientes") {
    @Before
    fun empresa() {
        enIO { db.empresasDao().insertarEmpresas(ListaEmpresas().apply { add(Empresas(id = "E1", srazonsocial = "Almacen")) }) }
        certificarEmpresa("20222222223")
    }

    /** The company's AFIP certificate (its CUIT in the subject's serial number) and key, as the settings hold them. */
    private fun certificarEmpresa(cuit: String) {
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

    private fun abrirFormulario(): NuevoClienteActivity {
        val lista = Robolectric.buildActivity(ClientesActivity::class.java).setup().get()
        lista.findViewById<View>(R.id.fab).performClick()
        val formulario = Robolectric.buildActivity(NuevoClienteActivity::class.java, shadowOf(lista).nextStartedActivity).setup().get()
        esperar { ViewModelProvider(formulario)[EmpresasViewModel::class.java].empresas.value != null }
        return formulario
    }

    @Test
    fun unCuitValidoSeCompletaDesdeElPadronYSeGuarda() {
        val formulario = abrirFormulario()
        formulario.findViewById<EditText>(R.id.cuit).setText("30712345671")
        val autocompletar = formulario.findViewById<View>(R.id.btnAutocompletar)
        assertEquals(View.VISIBLE, autocompletar.visibility)
        autocompletar.performClick()
        val razonSocial = formulario.findViewById<EditText>(R.id.razonSocial)
        esperar { razonSocial.text.toString() == "COMERCIAL DEL SUR S.A." }
        assertEquals("AV. CORRIENTES 1234", formulario.findViewById<EditText>(R.id.domicilio).text.toString())
        assertEquals("CIUDAD AUTONOMA BUENOS AIRES", formulario.findViewById<EditText>(R.id.localidad).text.toString())
        assertEquals(1, formulario.findViewById<Spinner>(R.id.condicionIVA).selectedItemPosition)

        formulario.findViewById<View>(R.id.button_save).performClick()
        esperar { enIO { db.clientesDao().traerParaCargarEnApi().size } == 1 }
        val cliente = enIO { db.clientesDao().traerParaCargarEnApi().single() }
        assertEquals(listOf("30712345671", "COMERCIAL DEL SUR S.A.", "AV. CORRIENTES 1234", formulario.getString(R.string.new_customer_vat_2), "E1"),
            listOf(cliente.scuit, cliente.srazonsocial, cliente.sdomicilio, cliente.scondicioniva, cliente.idempresa))
    }

    @Test
    fun unCuitConDigitoVerificadorErradoSeRechaza() {
        val formulario = abrirFormulario()
        formulario.findViewById<EditText>(R.id.cuit).setText("30712345670")
        assertEquals(View.GONE, formulario.findViewById<View>(R.id.btnAutocompletar).visibility)
        formulario.findViewById<EditText>(R.id.razonSocial).setText("Comercial")
        formulario.findViewById<View>(R.id.button_save).performClick()

        assertEquals("Cuit no válido.", ShadowToast.getTextOfLatestToast())
        assertEquals(0, enIO { db.clientesDao().traerParaCargarEnApi().size })
    }
}
