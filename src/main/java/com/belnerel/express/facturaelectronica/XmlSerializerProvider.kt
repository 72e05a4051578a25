/*
 * Supplies a fresh MXSerializer on each get(), for the builders in Utils.
 */
package com.belnerel.express.facturaelectronica

import javax.inject.Provider

import org.xmlpull.mxp1_serializer.MXSerializer

import org.xmlpull.v1.XmlSerializer

class XmlSerializerProvider : Provider<XmlSerializer> {
    override fun get(): XmlSerializer = MXSerializer()
}
