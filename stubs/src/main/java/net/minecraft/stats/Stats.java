// Stand-in for Minecraft's Stats: the custom statistics (ids of BuiltInRegistries.CUSTOM_STAT).
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public class Stats {
    public static final StatType<Identifier> CUSTOM = new StatType<>();
}
