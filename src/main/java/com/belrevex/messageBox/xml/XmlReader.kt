package com.belrevex.messageBox.xml

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParser.END_TAG
import org.xmlpull.v1.XmlPullParser.START_TAG
import org.xmlpull.v1.XmlPullParser.TEXT

/**
 * XML reader over [XmlPullParser]
 */
internal class XmlReader(
    private val parser: XmlPullParser = Xml.newPullParser()
) {

    /**
     * Scans the children of the current element. Other child elements are skipped whole, and TEXT
     * events are passed over. Returns true when positioned on the first START_TAG named tag, or
     * false at the parent's END_TAG.
     */
    private fun findTag(tag: String): Boolean {
        while (parser.next() != END_TAG) {
            if (parser.eventType != START_TAG) continue
            if (parser.name == tag) return true
            skipElement()
        }

        return false
    }

    /**
     * Throws if the parser isn't on a START_TAG named tag.
     */
    private fun requireTag(tag: String) {
        parser.require(START_TAG, null, tag)
    }

    fun setInput(xmlString: String) {
        parser.setInput(xmlString.reader())
        // Leaves the parser on the root START_TAG, so seekTag can start from the root. Throws if
        // the first content isn't a tag.
        parser.nextTag()
    }

    /**
     * Requires the reader to be on [startTag] and tries to find tag named [tag] as child.
     * if it succeeds, returns true and positions the reader on [tag].
     * otherwise returns false
     */
    fun seekTag(startTag: String, tag: String): Boolean {
        requireTag(startTag)

        return findTag(tag)
    }

    /**
     * Must start on a START_TAG. It ends on the matching END_TAG. For <a><b/></a>, depth goes 1,
     * 2, 1, 0.
     */
    private fun skipElement() {
        if (parser.eventType != START_TAG) throw IllegalStateException("Invalid xml!")

        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                END_TAG -> depth--
                START_TAG -> depth++
            }
        }
    }

    /**
     * For an empty element this returns "" and leaves the parser on its END_TAG. Otherwise it
     * reads the text and moves on to the next tag.
     */
    fun readText(): String {
        var result = ""
        if (parser.next() == TEXT) {
            result = parser.text
            parser.nextTag()
        }
        return result
    }
}
