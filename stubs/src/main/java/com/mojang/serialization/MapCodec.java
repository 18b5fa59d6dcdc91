// Stand-in for Mojang DataFixerUpper codecs: only what this mod calls.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract A read(JsonObject object);

    public static <A> MapCodec<A> of(Function<JsonObject, A> reader) {
        return new MapCodec<>() {
            @Override
            public A read(JsonObject object) {
                return reader.apply(object);
            }
        };
    }

    /**
     * The getter is ignored; real codecs use it to encode.
     */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this::read);
    }
}
