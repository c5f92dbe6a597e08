/*
 * Wraps SimpleXML's non-strict converters so that a RuntimeException during conversion is logged
 * and yields null instead of failing the call. Only plain Class types are handled. For
 * parameterized or other types, both methods return null, which Retrofit treats as this factory
 * declining, so it tries another converter factory.
 */
package com.ebay.app.common.networking;

import app.logging.AppLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class LenientXmlConverterFactory extends Converter.Factory {

    private static final String TAG = AppLog.tagFor(CapiServiceFactory.class);
    /**
     * Non-strict mode lets SimpleXML skip elements the model lacks; one instance is shared by all
     * converters this factory creates.
     */
    private static final SimpleXmlConverterFactory xmlFactory = SimpleXmlConverterFactory.createNonStrict();

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!(type instanceof Class<?>)) {
            return null;
        }
        return new SafeRequestBodyConverter<>(xmlFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit));
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof Class<?>)) {
            return null;
        }
        // runtime failures of SimpleXML are logged as a warning and turned into null
        return new SafeResponseBodyConverter<>(xmlFactory.responseBodyConverter(type, annotations, retrofit));
    }

    class SafeRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final Converter<T, RequestBody> delegate;

        public SafeRequestBodyConverter(Converter<T, RequestBody> delegate) {
            this.delegate = delegate;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            // Only RuntimeException is caught, so an IOException from the delegate still
            // propagates; callers receive null in place of a request body.
            try {
                return delegate.convert(value);
            } catch (RuntimeException e) {
                AppLog.warn(TAG, "SimpleXML could not parse response, returning null to application code", e);
                return null;
            }
        }
    }

    class SafeResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Converter<ResponseBody, T> delegate;

        public SafeResponseBodyConverter(Converter<ResponseBody, T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // Only RuntimeException is turned into null, and IOException still propagates, so code
            // reading the decoded body must handle null.
            try {
                return delegate.convert(value);
            } catch (RuntimeException e) {
                AppLog.warn(TAG, "SimpleXML could not parse response, returning null to application code", e);
                return null;
            }
        }
    }
}
