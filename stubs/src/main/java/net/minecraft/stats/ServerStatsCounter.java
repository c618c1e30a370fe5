// Stand-in for Minecraft's ServerStatsCounter: a player's statistic values.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public int getValue(@NotNull Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public void increment(@NotNull Stat<?> stat, int amount) {
        // Sums with no cap, unlike Minecraft, which holds the value at Integer.MAX_VALUE.
        values.merge(stat, amount, Integer::sum);
    }
}
