// Stand-in for Minecraft's Tag: one NBT value; toString() writes it as SNBT.
package net.minecraft.nbt;

import org.jetbrains.annotations.NotNull;

public interface Tag {
    byte getId();

    // Deep copy; values that cannot change return themselves.
    default @NotNull Tag copy() {
        return this;
    }
}
