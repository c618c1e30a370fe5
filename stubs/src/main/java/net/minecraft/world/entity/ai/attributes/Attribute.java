// Stand-in for Minecraft's Attribute: a ranged attribute with its default value; forPlayers says whether players carry it.
package net.minecraft.world.entity.ai.attributes;

import org.jetbrains.annotations.NotNull;

public record Attribute(@NotNull String getDescriptionId, double defaultValue, double min, double max, boolean forPlayers) {
}
