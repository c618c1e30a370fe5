// Stand-in for Minecraft's HolderLookup: registry access handed to serialization.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;

import org.jetbrains.annotations.NotNull;

public interface HolderLookup {
    // The registries are global here (BuiltInRegistries), so a provider holds nothing.
    interface Provider {
        default <T> @NotNull RegistryOps<T> createSerializationContext(@NotNull DynamicOps<T> ops) {
            return new RegistryOps<>(ops);
        }
    }
}
