package com.belnerel.express.facturaelectronica

import javax.inject.Provider

import org.xmlpull.mxp1.MXParser
import org.xmlpull.v1.XmlPullParser

/**
 * Each get returns a new namespace-aware MXParser, so callers never share parser state.
 */
class XmlPullParserProvider : Provider<XmlPullParser> {
    override fun get(): XmlPullParser = MXParser().apply {
        setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
    }
}
