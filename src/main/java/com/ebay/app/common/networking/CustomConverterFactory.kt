/*
 * Routes Retrofit converter lookups by type. Non-Class types such as generics get null, so
 * Retrofit moves on to its next factory. A Class type goes to the delegate of the first registered
 * TypedConverterFactory that matches it, or else to the default factory. Only lookups made after
 * addFactory see the new factory.
 */
package com.ebay.app.common.networking

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class CustomConverterFactory : Converter.Factory {
    /**
     * Checked in insertion order, and the first match wins.
     */
    private val factories = ArrayList<TypedConverterFactory>()
    private var defaultFactory: Converter.Factory

    constructor(defaultFactory: Converter.Factory) : super() {
        this.defaultFactory = defaultFactory
    }

    fun addFactory(factory: TypedConverterFactory) {
        factories.add(factory)
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        // The early return also guarantees that matches() only ever receives a Class.
        // XmlConverterFactory depends on this for its cast.
        if (isParameterizedType(type)) {
            return null
        }

        val converterFactory = getTypeConverter(type)
        if (converterFactory != null) {
            return converterFactory.getDelegate().requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
        }
        return defaultFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {

        if (isParameterizedType(type)) {
            return null
        }

        val converterFactory = getTypeConverter(type)
        if (converterFactory != null) {
            return converterFactory.getDelegate().responseBodyConverter(type, annotations, retrofit)
        }
        return defaultFactory.responseBodyConverter(type, annotations, retrofit)
    }

    private fun getTypeConverter(type: Type): TypedConverterFactory? {
        for (factory in factories) {
            if (factory.matches(type)) {
                return factory
            }
        }

        return null
    }

    private fun isParameterizedType(type: Type): Boolean {
        // A List<Item> parameter is a ParameterizedType, not a Class, so it counts here.
        return type !is Class<*>
    }
}
