// Stand-in for the AFIP client library's Android XML converter (ar.com.system.afip.android.wsaa.business), written from
// its callers: writes the login ticket request (TRA) and reads the login ticket response with XmlPull.
package ar.com.system.afip.android.wsaa.business

import android.util.Xml
import ar.com.system.afip.wsaa.business.api.Credentials
import ar.com.system.afip.wsaa.business.api.XmlConverter
import java.io.StringReader
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Provider
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

class SerializerProvider : Provider<XmlSerializer> {
    override fun get(): XmlSerializer = Xml.newSerializer()
}

class SimpleXmlConverter(private val serializer: XmlSerializer) : XmlConverter {
    override fun loginTicketRequest(service: String, uniqueId: Long, generation: Date, expiration: Date): String =
        synchronized(serializer) {
            val out = StringWriter()
            serializer.setOutput(out)
            serializer.startDocument("UTF-8", null)
            serializer.startTag(null, "loginTicketRequest").attribute(null, "version", "1.0")
            serializer.startTag(null, "header")
            element("uniqueId", uniqueId.toString())
            element("generationTime", format(generation))
            element("expirationTime", format(expiration))
            serializer.endTag(null, "header")
            element("service", service)
            serializer.endTag(null, "loginTicketRequest")
            serializer.endDocument()
            out.toString()
        }

    override fun loginTicketResponse(xml: String): Credentials {
        val values = readElements(Xml.newPullParser(), xml)
        return Credentials(
            values["token"] ?: error("Respuesta de WSAA sin token"),
            values["sign"] ?: error("Respuesta de WSAA sin sign"),
            parse(values["expirationTime"] ?: error("Respuesta de WSAA sin vencimiento")),
        )
    }

    private fun element(name: String, text: String) {
        serializer.startTag(null, name).text(text).endTag(null, name)
    }

    companion object {
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"

        fun format(date: Date): String = SimpleDateFormat(DATE_FORMAT, Locale.US).format(date)

        fun parse(text: String): Date = SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text)!!

        /** The text of each leaf element of the document, by element name. */
        fun readElements(parser: XmlPullParser, xml: String): Map<String, String> {
            parser.setInput(StringReader(xml))
            val values = HashMap<String, String>()
            var name: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> name = parser.name
                    XmlPullParser.TEXT -> if (name != null && parser.text.isNotBlank()) values[name] = parser.text.trim()
                    XmlPullParser.END_TAG -> name = null
                }
            }
            return values
        }
    }
}
