// Stand-in for Minecraft's numeric tags: the stored number, boxed, and the conversions the mod reads.
package net.minecraft.nbt;

import org.jetbrains.annotations.NotNull;

public interface NumericTag extends Tag {
    @NotNull Number box();

    default byte byteValue() {
        return box().byteValue();
    }

    default int intValue() {
        return box().intValue();
    }

    default double doubleValue() {
        return box().doubleValue();
    }
}
