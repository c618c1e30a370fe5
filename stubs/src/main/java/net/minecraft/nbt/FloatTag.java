// Stand-in for Minecraft's FloatTag: a float value.
package net.minecraft.nbt;

import org.jetbrains.annotations.NotNull;

public record FloatTag(float value) implements NumericTag {
    /**
     * Always a new tag here, while Minecraft reuses a cached zero.
     */
    public static @NotNull FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte getId() {
        return 5;
    }

    @Override
    public @NotNull Number box() {
        return value;
    }

    @Override
    public @NotNull String toString() {
        return value + "f";
    }
}
