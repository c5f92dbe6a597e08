package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Converts between an AtomicIntegerArray and a JSON array of ints, element by element in index
 * order.
 */
final class x extends TypeAdapter<AtomicIntegerArray> {

    @Override
    public void write(JsonWriter out, AtomicIntegerArray value) throws IOException {
        out.beginArray();
        int length = value.length();
        for (int i = 0; i < length; i++) {
            out.value(value.get(i));
        }
        out.endArray();
    }

    @Override
    public AtomicIntegerArray read(JsonReader in) throws IOException {
        // Values are gathered into a list first, because the array length is only known once the
        // closing bracket is reached.
        List<Integer> list = new ArrayList();
        in.beginArray();
        while (in.hasNext()) {
            try {
                list.add(Integer.valueOf(in.nextInt()));
            } catch (NumberFormatException e) {
                // nextInt throws NumberFormatException for entries that are not whole ints, such
                // as 1.5, and here that is rethrown as a JSON syntax error.
                throw new JsonSyntaxException(e);
            }
        }
        in.endArray();
        int length = list.size();
        AtomicIntegerArray array = new AtomicIntegerArray(length);
        for (int i = 0; i < length; i++) {
            // Each boxed Integer is unboxed into the matching index.
            array.set(i, list.get(i));
        }
        return array;
    }
}
