// Stand-in for Minecraft's Tag: one NBT value; toString() writes it as SNBT.
package net.minecraft.nbt;

import org.jetbrains.annotations.NotNull;

public interface Tag {
    /**
     * 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound.
     */
    byte getId();

    /**
     * Deep copy; values that cannot change return themselves.
     */
    default @NotNull Tag copy() {
        return this;
    }
}
