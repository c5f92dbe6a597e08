/*
 * Base for converter factories that claim types through matches() and hand the conversion to a
 * wrapped delegate.
 */
package com.ebay.app.common.networking

import java.lang.reflect.Type
import retrofit2.Converter

abstract class TypedConverterFactory(private val delegate: Converter.Factory) : Converter.Factory() {

    fun getDelegate(): Converter.Factory {
        return delegate
    }

    abstract fun matches(type: Type): Boolean
}
