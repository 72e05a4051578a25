// Stand-in for the xmltojsonlib converter (fr.arnaudguyon.xmltojsonlib), written from its callers: converts the XML
// to JSON with the platform's XmlPullParser and org.json. Each element becomes an object of its attributes and
// children (a child that repeats becomes an array); an element with only text becomes its text, and text beside
// attributes or children goes under "content".
package fr.arnaudguyon.xmltojsonlib

import android.util.Xml
import java.io.StringReader
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

class XmlToJson private constructor(private val json: JSONObject?) {
    fun toJson(): JSONObject? = json

    override fun toString() = json?.toString() ?: ""

    class Builder(private val xml: String) {
        fun build(): XmlToJson = try {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(xml))
            val root = JSONObject()
            var event = parser.next()
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) event = parser.next()
            if (event == XmlPullParser.START_TAG) add(root, parser.name, element(parser))
            XmlToJson(root)
        } catch (e: Exception) {
            XmlToJson(null)
        }

        /** Reads the element the parser is on, up to its end tag. */
        private fun element(parser: XmlPullParser): Any {
            val obj = JSONObject()
            for (i in 0 until parser.attributeCount) obj.put(parser.getAttributeName(i), parser.getAttributeValue(i))
            val text = StringBuilder()
            while (parser.next() != XmlPullParser.END_TAG) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> add(obj, parser.name, element(parser))
                    XmlPullParser.TEXT -> text.append(parser.text)
                }
            }
            val content = text.toString().trim()
            if (obj.length() == 0) return content
            if (content.isNotEmpty()) obj.put("content", content)
            return obj
        }

        private fun add(obj: JSONObject, name: String, value: Any) {
            when (val existing = obj.opt(name)) {
                null -> obj.put(name, value)
                is JSONArray -> existing.put(value)
                else -> obj.put(name, JSONArray().put(existing).put(value))
            }
        }
    }
}
