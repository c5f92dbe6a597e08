/*
 * Claims any class annotated with Xml and leaves its conversion to the wrapped factory. The cast
 * assumes the type is a Class.
 */
package com.ebay.app.common.networking

import com.tickaroo.tikxml.annotation.Xml
import java.lang.reflect.Type
import retrofit2.Converter

class XmlConverterFactory(factory: Converter.Factory) : TypedConverterFactory(factory) {
    override fun matches(type: Type): Boolean {
        return (type as Class<*>).getAnnotation(Xml::class.java) != null
    }
}
