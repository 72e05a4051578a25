// Stand-in for the AFIP client library's Android service helpers (ar.com.system.afip.android.common.service),
// written from their callers.
package ar.com.system.afip.android.common.service

import ar.com.system.afip.common.service.ExceptionConverter
import ar.com.system.afip.wsfe.business.impl.WsfeException
import ar.com.system.afip.wsfe.service.api.Err
import java.io.IOException
import javax.inject.Provider
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

/** The XML writer and reader that the service clients use. */
class RetrofitBuilderProvider(
    val xmlSerializerProvider: Provider<XmlSerializer>,
    val xmlPullParserProvider: Provider<XmlPullParser>,
)

/**
 * A failure to reach the service stays as it is (the app tells the user it cannot connect); any other
 * failure of a call becomes a WsfeException that carries its message.
 */
class RetrosoapExceptionConverter : ExceptionConverter {
    override fun convert(e: Exception): Exception =
        if (e is WsfeException || e is IOException) e else WsfeException(listOf(Err().apply { msg = e.message ?: e.toString() }))
}
