// Stand-in for FTB Library's Server2PlayNetworking: sends a payload from the server to one player.
package dev.ftb.mods.ftblibrary.platform.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class Server2PlayNetworking {
    public static void send(@NotNull ServerPlayer player, @NotNull CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
