package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Wraps the adapter for a declared type. Reading always goes to that delegate, while writing may
 * switch to the adapter for the value's runtime class when that class is more specific.
 */
final class w<T> extends TypeAdapter<T> {
    private final TypeAdapter<T> delegate;
    private final Gson context;
    private final Type type;

    w(Gson gson, TypeAdapter<T> delegate, Type type) {
        this.context = gson;
        this.delegate = delegate;
        this.type = type;
    }

    private Type getRuntimeTypeIfMoreSpecific(Type declaredType, Object value) {
        // Returns the value's class only for a non-null value whose declared type is Object, a
        // type variable or a plain Class. For example, declared Object with the value "abc" gives
        // String.class, while a parameterized type such as List<String> is kept as it is.
        return (value == null || !(declaredType == Object.class || (declaredType instanceof TypeVariable) || (declaredType instanceof Class))) ? declaredType : value.getClass();
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return this.delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter<T> chosen = this.delegate;
        Type runtimeType = getRuntimeTypeIfMoreSpecific(this.type, value);
        // Compared by identity, so a plain declared Class equal to the value's class needs no
        // second lookup.
        if (runtimeType != this.type) {
            TypeAdapter runtimeTypeAdapter = this.context.getAdapter(TypeToken.get(runtimeType));
            // A reflective runtime adapter loses to a non-reflective declared one.
            if (!(runtimeTypeAdapter instanceof com.google.gson.internal.bind.ReflectiveTypeAdapterFactory.Adapter) || (this.delegate instanceof com.google.gson.internal.bind.ReflectiveTypeAdapterFactory.Adapter)) {
                // When both adapters are reflective, the runtime one is used.
                chosen = runtimeTypeAdapter;
            }
        }
        chosen.write(out, value);
    }
}
