// Stand-in for Minecraft's ByteTag: a byte value, also used for booleans.
package net.minecraft.nbt;

import org.jetbrains.annotations.NotNull;

/**
 * Minecraft also has valueOf(byte), which serves every byte from a cache.
 */
public record ByteTag(byte value) implements NumericTag {
    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    public static @NotNull ByteTag valueOf(boolean value) {
        return value ? ONE : ZERO;
    }

    @Override
    public byte getId() {
        return 1;
    }

    @Override
    public @NotNull Number box() {
        return value;
    }

    @Override
    public @NotNull String toString() {
        return value + "b";
    }
}
