// Stand-in for retrosoap's SOAP client factory (io.github.nibiruos.retrosoap), written from its callers. AFIP's
// services can't be reached here: the factory hands back the local replacement of AFIP's side
// (ar.com.system.afip.standin.Afip) for the service address, using the app's XML writer and reader.
package io.github.nibiruos.retrosoap

import ar.com.system.afip.android.common.service.RetrofitBuilderProvider
import ar.com.system.afip.standin.Afip
import javax.inject.Provider
import org.xmlpull.v1.XmlPullParser

class WsdlParser(val xmlPullParserProvider: Provider<XmlPullParser>)

class ServiceFactory(val wsdlParser: WsdlParser, val builderProvider: RetrofitBuilderProvider) {
    fun create(url: String) = Afip(url, builderProvider.xmlSerializerProvider, wsdlParser.xmlPullParserProvider)
}
