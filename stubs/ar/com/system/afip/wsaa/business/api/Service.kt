// Stand-in for the AFIP client library's Service enum (ar.com.system.afip.wsaa.business.api), written from its callers:
// the web services the app uses, with AFIP's published test and production addresses.
package ar.com.system.afip.wsaa.business.api

enum class Service(val id: String, val homoWsdl: String, val productionWsdl: String) {
    WSFE("wsfe", "https://wswhomo.afip.gov.ar/wsfev1/service.asmx?WSDL", "https://servicios1.afip.gov.ar/wsfev1/service.asmx?WSDL"),
    WSMTXCA(
        "wsmtxca", "https://fwshomo.afip.gov.ar/wsmtxca/services/MTXCAService?wsdl",
        "https://serviciosjava.afip.gob.ar/wsmtxca/services/MTXCAService?wsdl"
    ),
    WS_SR_CONSTANCIA_INSCRIPCION(
        "ws_sr_constancia_inscripcion", "https://awshomo.afip.gov.ar/sr-padron/webservices/personaServiceA5?WSDL",
        "https://aws.afip.gov.ar/sr-padron/webservices/personaServiceA5?WSDL"
    );

    val homoLoginWsdl = "https://wsaahomo.afip.gov.ar/ws/services/LoginCms?wsdl"
    val productionLoginWsdl = "https://wsaa.afip.gov.ar/ws/services/LoginCms?wsdl"
}
