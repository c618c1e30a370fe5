// Stand-in for Minecraft's numeric tags: converts a stored number to any numeric type.
package net.minecraft.nbt;

import org.jetbrains.annotations.NotNull;

public interface NumericTag extends Tag {
    @NotNull Number box();

    default byte byteValue() {
        return box().byteValue();
    }

    default short shortValue() {
        return box().shortValue();
    }

    default int intValue() {
        return box().intValue();
    }

    default long longValue() {
        return box().longValue();
    }

    default float floatValue() {
        return box().floatValue();
    }

    default double doubleValue() {
        return box().doubleValue();
    }
}
