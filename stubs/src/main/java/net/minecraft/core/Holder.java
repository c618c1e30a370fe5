// Stand-in for Minecraft's Holder: a reference to a registered value.
package net.minecraft.core;

import org.jetbrains.annotations.NotNull;

public interface Holder<T> {
    @NotNull T value();

    record Reference<T>(@NotNull T value) implements Holder<T> {
    }
}
