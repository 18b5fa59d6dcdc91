// Stand-in for Mojang DataFixerUpper codecs: only what this mod calls.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, F> reader;

    public RecordCodecBuilder(Function<JsonObject, F> reader) {
        this.reader = reader;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return MapCodec.of(builder.apply(new Instance<>()).reader);
    }

    public static final class Instance<O> {
        /**
         * Only one-field groups exist here; the real builder groups up to sixteen fields and also
         * encodes.
         */
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> field1) {
            return new P1<>(field1);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> field1) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> constructor) {
            return new RecordCodecBuilder<>(object -> constructor.apply(field1.reader.apply(object)));
        }
    }
}
