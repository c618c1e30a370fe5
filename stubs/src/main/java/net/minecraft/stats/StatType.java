// Stand-in for Minecraft's StatType: the statistics of one kind, one per value.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class StatType<T> {
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public @NotNull Stat<T> get(@NotNull T value) {
        return stats.computeIfAbsent(value, key -> new Stat<>(this, key));
    }
}
