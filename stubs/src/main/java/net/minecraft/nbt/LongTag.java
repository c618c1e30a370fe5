// Stand-in for Minecraft's LongTag: a long value.
package net.minecraft.nbt;

import org.jetbrains.annotations.NotNull;

public record LongTag(long value) implements NumericTag {
    @Override
    public byte getId() {
        return 4;
    }

    @Override
    public @NotNull Number box() {
        return value;
    }

    @Override
    public @NotNull String toString() {
        return value + "L";
    }
}
