// Stand-in for NeoForge's PacketDistributor: encodes a payload for a player and delivers it when that player is the local client.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        var registration = (PayloadRegistrar.Registration<CustomPacketPayload>) PayloadRegistrar.PLAY_TO_CLIENT.get(payload.type());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(player.registryAccess());
        registration.codec().encode(buffer, payload);
        player.sentPayloads.add(payload);
        // Unlike NeoForge, which sends over the player's connection, this stub delivers only to
        // the local client, decoding and handling at once.
        if (player.getUUID().equals(Minecraft.getInstance().localPlayer)) {
            registration.handler().handle(registration.codec().decode(buffer), new IPayloadContext() {
            });
        }
    }
}
