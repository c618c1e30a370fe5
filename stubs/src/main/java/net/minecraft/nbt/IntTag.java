// Stand-in for Minecraft's IntTag: an int value.
package net.minecraft.nbt;

import org.jetbrains.annotations.NotNull;

public record IntTag(int value) implements NumericTag {
    /**
     * Always a new tag here, while Minecraft caches small values.
     */
    public static @NotNull IntTag valueOf(int value) {
        return new IntTag(value);
    }

    @Override
    public byte getId() {
        return 3;
    }

    @Override
    public @NotNull Number box() {
        return value;
    }

    @Override
    public @NotNull String toString() {
        return String.valueOf(value);
    }
}
