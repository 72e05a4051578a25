// Stand-in for the AFIP client library's WsaaManagerImpl (ar.com.system.afip.wsaa.business.impl), written from its
// callers: signs the login ticket request as CMS with the company's certificate and key (PEM) and logs in to WSAA,
// keeping each service's ticket until it expires.
package ar.com.system.afip.wsaa.business.impl

import android.util.Base64
import ar.com.system.afip.wsaa.business.api.Credentials
import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsaa.business.api.WsaaManager
import ar.com.system.afip.wsaa.business.api.XmlConverter
import ar.com.system.afip.wsaa.service.api.LoginCms
import java.io.ByteArrayInputStream
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Date
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Encoding
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERNull
import org.bouncycastle.asn1.DEROctetString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.DERSet
import org.bouncycastle.asn1.DERTaggedObject
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo
import org.bouncycastle.asn1.pkcs.RSAPrivateKey
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.Certificate

class WsaaManagerImpl(
    private val loginCms: LoginCms,
    private val xmlConverter: XmlConverter,
    private val certificado: String,
    private val clave: String,
) : WsaaManager {
    private val tickets = HashMap<Service, Credentials>()

    @Synchronized
    override fun login(service: Service): Credentials {
        tickets[service]?.takeIf { it.expiration.after(Date()) }?.let { return it }
        val now = System.currentTimeMillis()
        val tra = xmlConverter.loginTicketRequest(service.id, now / 1000, Date(now - 600_000), Date(now + 600_000))
        val credentials = xmlConverter.loginTicketResponse(loginCms.loginCms(sign(tra.toByteArray())))
        tickets[service] = credentials
        return credentials
    }

    /** The TRA as a CMS SignedData (RFC 5652; SHA-256 with RSA), content and certificate included, in Base64. */
    private fun sign(content: ByteArray): String {
        val certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(pem(certificado, "CERTIFICATE"))) as X509Certificate
        val sha256 = AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE)
        val attributes = DERSet(
            arrayOf<ASN1Encodable>(
                DERSequence(arrayOf(PKCSObjectIdentifiers.pkcs_9_at_contentType, DERSet(PKCSObjectIdentifiers.data))),
                DERSequence(
                    arrayOf(
                        PKCSObjectIdentifiers.pkcs_9_at_messageDigest,
                        DERSet(DEROctetString(MessageDigest.getInstance("SHA-256").digest(content))),
                    )
                ),
            )
        )
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(privateKey())
            update(attributes.getEncoded(ASN1Encoding.DER))
            sign()
        }
        val asn1Certificate = Certificate.getInstance(certificate.encoded)
        val signerInfo = DERSequence(
            arrayOf(
                ASN1Integer(1), DERSequence(arrayOf(asn1Certificate.issuer, ASN1Integer(certificate.serialNumber))), sha256,
                DERTaggedObject(false, 0, attributes), AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                DEROctetString(signature),
            )
        )
        val signedData = DERSequence(
            arrayOf(
                ASN1Integer(1), DERSet(sha256),
                DERSequence(arrayOf(PKCSObjectIdentifiers.data, DERTaggedObject(true, 0, DEROctetString(content)))),
                DERTaggedObject(false, 0, DERSet(asn1Certificate)), DERSet(signerInfo),
            )
        )
        val cms = DERSequence(arrayOf(PKCSObjectIdentifiers.signedData, DERTaggedObject(true, 0, signedData)))
        return Base64.encodeToString(cms.getEncoded(ASN1Encoding.DER), Base64.NO_WRAP)
    }

    /** The RSA key, PKCS#8 ("PRIVATE KEY") or PKCS#1 ("RSA PRIVATE KEY"). */
    private fun privateKey(): PrivateKey {
        val der = if (clave.contains("RSA PRIVATE KEY")) {
            PrivateKeyInfo(
                AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                RSAPrivateKey.getInstance(pem(clave, "RSA PRIVATE KEY")),
            ).encoded
        } else {
            pem(clave, "PRIVATE KEY")
        }
        return KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(der))
    }

    private fun pem(text: String, label: String): ByteArray {
        val body = text.substringAfter("-----BEGIN $label-----", "").substringBefore("-----END $label-----", "")
        require(body.isNotBlank()) { "Falta el $label de AFIP" }
        return Base64.decode(body.replace(Regex("\\s"), ""), Base64.DEFAULT)
    }
}
