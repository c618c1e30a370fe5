/*
 * Clears the client's cached quest state when the player logs out by replacing it with an empty
 * tag, so data from the last server doesn't linger.
 */
package com.jaldazo.extraquests.network;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import org.jetbrains.annotations.NotNull;

public class ExtraQuestsClientListener {
    @SubscribeEvent
    public void onClientPlayerNetworkLoggingOut(ClientPlayerNetworkEvent.@NotNull LoggingOut event) {
        QuestClientState.update(new CompoundTag());
    }
}
