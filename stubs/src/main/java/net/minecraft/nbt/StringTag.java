// Stand-in for Minecraft's StringTag: a text value, written double-quoted in SNBT.
package net.minecraft.nbt;

import org.jetbrains.annotations.NotNull;

public record StringTag(@NotNull String value) implements Tag {
    public static @NotNull StringTag valueOf(@NotNull String value) {
        return new StringTag(value);
    }

    static @NotNull String quote(@NotNull String text) {
        // Always double quotes; Minecraft uses single quotes when the first quote mark in the text
        // is a double quote.
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public @NotNull String toString() {
        return quote(value);
    }
}
