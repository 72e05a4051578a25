// Stand-in for the AFIP client library's WSMTXCA port (ar.com.system.afip.wsmtxca.service.api): the app calls no operation on it.
package ar.com.system.afip.wsmtxca.service.api

interface MtxcaServicePortType
