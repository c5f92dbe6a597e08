package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.k;
import com.google.gson.q;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Uses the given serializer or deserializer when present and hands the other direction to the
 * adapter Gson would pick without factory skipPast.
 */
public final class v<T> extends TypeAdapter<T> {

    private final JsonSerializer<T> serializer;
    private final JsonDeserializer<T> deserializer;
    final Gson gson;
    private final TypeToken<T> typeToken;
    private final TypeAdapterFactory skipPast;
    private final a_2 context = new a_2();
    private TypeAdapter<T> delegate;

    public v(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.skipPast = factory;
    }

    // Lazily looks up the adapter that would be used without this factory.
    private TypeAdapter<T> delegate() {
        TypeAdapter<T> delegate = this.delegate;
        if (delegate == null) {
            // Passing skipPast makes Gson skip that factory, so the lookup cannot return this adapter
            // again. The result is cached in delegate after the first call.
            delegate = this.gson.getDelegateAdapter(this.skipPast, this.typeToken);
            this.delegate = delegate;
        }
        return delegate;
    }

    @Override
    public T read(JsonReader in) throws MalformedJsonException, MalformedURLException, UnknownHostException, IOException {
        // Without a deserializer, reading goes entirely to the delegate, nulls included.
        if (this.deserializer == null) {
            return delegate().read(in);
        }
        // The whole value is parsed into a tree first because the deserializer works on a
        // JsonElement, not the stream.
        JsonElement value = Streams.parse(in);
        if (value.j()) {
            return null;
        }
        // context is passed as the context argument to every deserialize call.
        return this.deserializer.deserialize(value, this.typeToken.getType(), this.context);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        JsonSerializer<T> serializer = this.serializer;
        // Without a serializer the delegate writes everything, nulls included. With one, a null
        // value is written as JSON null and is never passed to the serializer.
        if (serializer == null) {
            delegate().write(out, value);
        } else if (value == null) {
            out.nullValue();
        } else {
            Streams.write(serializer.serialize(value, this.typeToken.getType(), this.context), out);
        }
    }

    public static TypeAdapterFactory a(TypeToken<?> type, Object typeAdapter) {
        // exactMatch is true only for a non-generic token. For example, a token for List.class
        // also matches List<String>, because create compares it with the raw type.
        return new b_2(typeAdapter, type, type.getType() == type.getRawType(), null);
    }

    public static TypeAdapterFactory a(Class<?> rawType, Object typeAdapter) {
        // Matches rawType and every subclass or implementer of it.
        return new b_2(typeAdapter, null, false, rawType);
    }

    private final class a_2 implements q, k {
    }

    private static final class b_2 implements TypeAdapterFactory {
        private final TypeToken<?> exactType;
        private final boolean matchRawType;
        private final JsonSerializer<?> serializer;
        private final JsonDeserializer<?> deserializer;
        private final Class<?> hierarchyType;

        b_2(Object typeAdapter, TypeToken<?> type, boolean exactMatch, Class<?> rawType) {
            this.serializer = typeAdapter instanceof JsonSerializer ? (JsonSerializer) typeAdapter : null;
            this.deserializer = typeAdapter instanceof JsonDeserializer ? (JsonDeserializer) typeAdapter : null;
            // typeAdapter must implement at least one of the two interfaces, or the argument check
            // rejects it.
            $Gson$Preconditions.checkArgument((this.serializer == null && this.deserializer == null) ? false : true);
            this.exactType = type;
            this.matchRawType = exactMatch;
            this.hierarchyType = rawType;
        }

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            TypeToken<?> token = this.exactType;
            // Matches the exact token (or its raw type when allowed), otherwise any subtype of the raw class.
            if (token != null ? token.equals(type) || (this.matchRawType && this.exactType.getType() == type.getRawType()) : this.hierarchyType.isAssignableFrom(type.getRawType())) {
                // Passing this as the factory lets the new adapter find its delegate beyond this
                // factory.
                return new v(this.serializer, this.deserializer, gson, type, this);
            }
            return null;
        }
    }
}
