/*
 * Tikxml string converter that escapes text as XML 1.1 on write and unescapes XML entities on
 * read.
 */
package com.ebay.app.common.utils

import com.tickaroo.tikxml.TypeConverter
import com.tickaroo.tikxml.converter.htmlescape.StringEscapeUtils

class XmlStringConverter : TypeConverter<String> {
    override fun write(value: String?): String {
        return StringEscapeUtils.escapeXml11(value)
    }

    override fun read(value: String?): String {
        return StringEscapeUtils.unescapeXml(value)
    }
}
