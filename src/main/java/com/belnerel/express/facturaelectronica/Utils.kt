/*
 * Builds the SOAP client stacks from the afip library and hands them to WsaaComponents,
 * WsfeComponents and WsmtxcaComponents. Each init method makes its own XML parser and serializer
 * providers. It wraps them in a WsdlParser and a RetrofitBuilderProvider, then shares the
 * resulting ServiceFactory between the WSAA login client and any service client built in the same
 * call. createSetupDao picks the setup by Service and production flag. Every init method sets up
 * WSAA login first; initWsfe and initWsmtxca then set up their own service.
 */
package com.belnerel.express.facturaelectronica

import ar.com.system.afip.android.common.service.RetrofitBuilderProvider
import ar.com.system.afip.android.common.service.RetrosoapExceptionConverter
import ar.com.system.afip.android.wsaa.business.SerializerProvider
import ar.com.system.afip.android.wsaa.business.SimpleXmlConverter
import ar.com.system.afip.android.wsaa.service.LoginCmsImpl
import ar.com.system.afip.android.wsaa.service.RetrofitLoginCmsProvider
import ar.com.system.afip.android.wsfe.service.RetrofitServiceSoapProvider
import ar.com.system.afip.android.wsfe.service.ServiceSoapImpl
import ar.com.system.afip.android.wsmtxca.service.MtxcaServicePortTypeImpl
import ar.com.system.afip.android.wsmtxca.service.RetrofitMtxcaServicePortTypeProvider
import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsaa.data.api.SetupDao

import io.github.nibiruos.retrosoap.ServiceFactory
import io.github.nibiruos.retrosoap.WsdlParser

object Utils {
    /**
     * Passes true as the flag, so it always takes the MiProductionSetupDao branch. createSetupDao
     * is called twice, so the login provider and LoginCmsImpl each hold a separate SetupDao
     * instance. Only WSAA is initialized here.
     */
    fun initWsaa(service: Service) {
        val xmlPullParserProvider = XmlPullParserProvider()
        val xmlSerializerProvider = XmlSerializerProvider()
        // The same XmlPullParserProvider feeds both WsdlParser and RetrofitBuilderProvider. This
        // factory is then reused by every provider built in this call.
        val serviceFactory =
            ServiceFactory(
                WsdlParser(xmlPullParserProvider),
                RetrofitBuilderProvider(xmlSerializerProvider, xmlPullParserProvider)
            )

        // RetrofitLoginCmsProvider.get() yields the login client that LoginCmsImpl wraps together
        // with a SetupDao and service.id. SimpleXmlConverter receives a serializer from
        // SerializerProvider.
        WsaaComponents.init(
            LoginCmsImpl(
                RetrofitLoginCmsProvider(
                    createSetupDao(
                        service,
                        true
                    ), serviceFactory
                ).get(), createSetupDao(
                    service, true
                ), service.id
            ), SimpleXmlConverter((SerializerProvider().get()))
        )
    }

    /**
     * Runs WSAA and then WSFE with the same bEnProduccion. Both steps therefore get their SetupDao
     * from the same branch of createSetupDao, though each call creates a new instance.
     */
    fun initWsfe(service: Service, bEnProduccion: Boolean) {
        val xmlPullParserProvider = XmlPullParserProvider()
        val xmlSerializerProvider = XmlSerializerProvider()
        val serviceFactory =
            ServiceFactory(
                WsdlParser(xmlPullParserProvider),
                RetrofitBuilderProvider(xmlSerializerProvider, xmlPullParserProvider)
            )

        WsaaComponents.init(
            LoginCmsImpl(
                RetrofitLoginCmsProvider(
                    createSetupDao(
                        service,
                        bEnProduccion
                    ), serviceFactory
                ).get(), createSetupDao(
                    service, bEnProduccion
                ), service.id
            ), SimpleXmlConverter((SerializerProvider().get()))
        )
        // Wraps the WSFE client from RetrofitServiceSoapProvider in ServiceSoapImpl and pairs it
        // with RetrosoapExceptionConverter. It reuses the serviceFactory from the WSAA step.
        WsfeComponents.init(
            ServiceSoapImpl(
                RetrofitServiceSoapProvider(
                    createSetupDao(
                        service,
                        bEnProduccion
                    ), serviceFactory
                ).get()
            ), RetrosoapExceptionConverter()
        )
    }

    /**
     * Same sequence as initWsfe, but the second step builds the WSMTXCA client through
     * MtxcaServicePortTypeImpl.
     */
    fun initWsmtxca(service: Service, bEnProduccion: Boolean) {
        val xmlPullParserProvider = XmlPullParserProvider()
        val xmlSerializerProvider = XmlSerializerProvider()
        val serviceFactory =
            ServiceFactory(
                WsdlParser(xmlPullParserProvider),
                RetrofitBuilderProvider(xmlSerializerProvider, xmlPullParserProvider)
            )

        WsaaComponents.init(
            LoginCmsImpl(
                RetrofitLoginCmsProvider(
                    createSetupDao(
                        service,
                        bEnProduccion
                    ), serviceFactory
                ).get(), createSetupDao(
                    service, bEnProduccion
                ), service.id
            ), SimpleXmlConverter((SerializerProvider().get()))
        )
        WsmtxcaComponents.init(
            MtxcaServicePortTypeImpl(
                RetrofitMtxcaServicePortTypeProvider(
                    createSetupDao(
                        service,
                        bEnProduccion
                    ), serviceFactory
                ).get()
            ), RetrosoapExceptionConverter()
        )
    }

    /**
     * Only WS_SR_CONSTANCIA_INSCRIPCION is accepted. WSFE or WSMTXCA throw
     * IllegalArgumentException after the factory is built but before anything reaches
     * WsaaComponents. Only WSAA is initialized, and wsid is a fixed string rather than service.id.
     */
    fun initWsSrPadronA5(service: Service, bEnProduccion: Boolean) {
        // 1 - Crear una fabrica de servicios ( necesaria para los proveedores)
        val xmlPullParserProvider = XmlPullParserProvider()
        val xmlSerializerProvider = XmlSerializerProvider()
        val serviceFactory =
            ServiceFactory(
                wsdlParser = WsdlParser(xmlPullParserProvider),
                builderProvider = RetrofitBuilderProvider(
                    xmlSerializerProvider = xmlSerializerProvider,
                    xmlPullParserProvider = xmlPullParserProvider
                )
            )

        // 2- Init of service params
        when (service) {
            Service.WS_SR_CONSTANCIA_INSCRIPCION -> WsaaComponents.init(
                loginCms = LoginCmsImpl(
                    loginCms = RetrofitLoginCmsProvider(
                        setupDao = createSetupDao(service, bEnProduccion),
                        serviceFactory = serviceFactory
                    ).get(),
                    setupDao = createSetupDao(service, bEnProduccion),
                    wsid = "ws_sr_constancia_inscripcion"
                ),
                xmlConverter = SimpleXmlConverter(SerializerProvider().get())
            )
            else -> throw IllegalArgumentException("Servicio no soportado: $service")
        }
    }

    /**
     * Both when expressions lack an else branch, so they compile only while these three branches
     * cover every Service value; a new constant needs a branch in each. Example: (Service.WSFE,
     * false) returns a new MiHomoSetupDao(Service.WSFE).
     */
    private fun createSetupDao(service: Service, bEnProduccion: Boolean): SetupDao {
        return if (bEnProduccion)
            when (service) {
                Service.WS_SR_CONSTANCIA_INSCRIPCION -> MiProductionSetupDao(Service.WS_SR_CONSTANCIA_INSCRIPCION)
                Service.WSFE -> MiProductionSetupDao(Service.WSFE)
                Service.WSMTXCA -> MiProductionSetupDao(Service.WSMTXCA)
            }
        else
            when (service) {
                Service.WS_SR_CONSTANCIA_INSCRIPCION -> MiHomoSetupDao(Service.WS_SR_CONSTANCIA_INSCRIPCION)
                Service.WSFE -> MiHomoSetupDao(Service.WSFE)
                Service.WSMTXCA -> MiHomoSetupDao(Service.WSMTXCA)
            }
    }
}
