// Stand-in for Minecraft's ServerLevel: the overworld, holding the world's saved data.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.jetbrains.annotations.NotNull;

public record ServerLevel(@NotNull MinecraftServer getServer, @NotNull DimensionDataStorage getDataStorage) {
}
