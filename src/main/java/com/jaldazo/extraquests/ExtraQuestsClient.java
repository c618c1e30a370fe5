/*
 * Keeps the client's copy of quest state in step with the server. A receiver copies each
 * quest-state payload's tag into QuestClientState, and joining or leaving a server resets that
 * state to an empty tag, so one session's quests do not linger into the next.
 */
package com.jaldazo.extraquests;

import com.jaldazo.extraquests.network.QuestClientState;
import com.jaldazo.extraquests.network.QuestStatePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.nbt.CompoundTag;

public class ExtraQuestsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(QuestStatePayload.TYPE, (packet, context) -> {
            // Applies the payload only while the client still has a connection that reports itself
            // connected; otherwise the packet is ignored.
            if (context.client().getConnection() != null && context.client().getConnection().getConnection().isConnected()) {
                QuestClientState.update(packet.data());
            }
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Starts each new session from empty state, clearing anything left over from a
            // previous server.
            QuestClientState.update(new CompoundTag());
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            QuestClientState.update(new CompoundTag());
        });
    }
}
