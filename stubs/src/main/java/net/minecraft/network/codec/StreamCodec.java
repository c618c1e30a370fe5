// Stand-in for Minecraft's StreamCodec: writes a value to a byte buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public interface StreamCodec<B, V> {
    void encode(@NotNull B buffer, @NotNull V value);

    @NotNull V decode(@NotNull B buffer);

    static <B, C, T1> @NotNull StreamCodec<B, C> composite(@NotNull StreamCodec<? super B, T1> codec, @NotNull Function<C, T1> getter, @NotNull Function<T1, C> factory) {
        return new StreamCodec<>() {
            @Override
            public void encode(@NotNull B buffer, @NotNull C value) {
                codec.encode(buffer, getter.apply(value));
            }

            @Override
            public @NotNull C decode(@NotNull B buffer) {
                return factory.apply(codec.decode(buffer));
            }
        };
    }
}
