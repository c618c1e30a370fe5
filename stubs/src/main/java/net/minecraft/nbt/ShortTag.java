// Stand-in for Minecraft's ShortTag: a short value.
package net.minecraft.nbt;

import org.jetbrains.annotations.NotNull;

public record ShortTag(short value) implements NumericTag {
    /**
     * Always allocates a new tag, whereas Minecraft returns cached instances for small values.
     */
    public static @NotNull ShortTag valueOf(short value) {
        return new ShortTag(value);
    }

    @Override
    public byte getId() {
        return 2;
    }

    @Override
    public @NotNull Number box() {
        return value;
    }

    @Override
    public @NotNull String toString() {
        return value + "s";
    }
}
