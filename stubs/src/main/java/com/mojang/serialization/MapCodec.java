// Stand-in for DataFixerUpper's MapCodec: a codec for one named field of a map.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class MapCodec<A> {
    private final String name;
    private final Codec<?> field;
    private final Function<Object, A> to;
    private final Function<A, Object> from;

    @SuppressWarnings("unchecked")
    MapCodec(@NotNull String name, @NotNull Codec<A> field) {
        this(name, field, value -> (A) value, value -> value);
    }

    private MapCodec(String name, Codec<?> field, Function<Object, A> to, Function<A, Object> from) {
        this.name = name;
        this.field = field;
        this.to = to;
        this.from = from;
    }

    public <B> @NotNull MapCodec<B> xmap(@NotNull Function<A, B> to, @NotNull Function<B, A> from) {
        return new MapCodec<>(name, field, value -> to.apply(this.to.apply(value)), value -> this.from.apply(from.apply(value)));
    }

    /**
     * The codec of a map holding this field.
     */
    public @NotNull Codec<A> codec() {
        return new Codec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> @NotNull DataResult<T> encodeStart(@NotNull DynamicOps<T> ops, @NotNull A input) {
                return ((Codec<Object>) field).encodeStart(ops, from.apply(input)).map(value -> ops.createMap(Map.of(name, value)));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> @NotNull DataResult<A> parse(@NotNull DynamicOps<T> ops, @NotNull T input) {
                return ops.getMap(input).flatMap(map -> map.containsKey(name) ? ((Codec<Object>) field).parse(ops, map.get(name)).map(to) : DataResult.error("No key " + name));
            }
        };
    }
}
