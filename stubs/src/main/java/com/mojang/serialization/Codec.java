// Stand-in for DataFixerUpper's Codec: encodes a value into any DynamicOps form and parses it back.
package com.mojang.serialization;

import org.jetbrains.annotations.NotNull;

public interface Codec<A> {
    <T> @NotNull DataResult<T> encodeStart(@NotNull DynamicOps<T> ops, @NotNull A input);

    <T> @NotNull DataResult<A> parse(@NotNull DynamicOps<T> ops, @NotNull T input);

    /**
     * This codec as the single field of a map.
     */
    default @NotNull MapCodec<A> fieldOf(@NotNull String name) {
        return new MapCodec<>(name, this);
    }
}
