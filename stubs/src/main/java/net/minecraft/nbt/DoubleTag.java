// Stand-in for Minecraft's DoubleTag: a double value.
package net.minecraft.nbt;

import org.jetbrains.annotations.NotNull;

public record DoubleTag(double value) implements NumericTag {
    /**
     * Always a new tag here, while Minecraft reuses a cached zero.
     */
    public static @NotNull DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    @Override
    public byte getId() {
        return 6;
    }

    @Override
    public @NotNull Number box() {
        return value;
    }

    @Override
    public @NotNull String toString() {
        return value + "d";
    }
}
