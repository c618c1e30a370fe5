// Stand-in for Minecraft's CustomPacketPayload: a mod's packet, routed by its type's id.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public interface CustomPacketPayload {
    @NotNull Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(@NotNull Identifier id) {
    }
}
