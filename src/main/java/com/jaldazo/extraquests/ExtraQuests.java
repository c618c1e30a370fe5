/*
 * Sets the mod up when the loader constructs it. Base features and the player state sender are
 * registered with QuestFeatures first. Then the client-bound state payload, the game listener, the
 * feature commands and a server-stopped hook are added. The client listener is added only on the
 * physical client.
 */
package com.jaldazo.extraquests;

import com.jaldazo.extraquests.command.FeatureCommands;
import com.jaldazo.extraquests.listener.ExtraQuestsListener;
import com.jaldazo.extraquests.network.ExtraQuestsClientListener;
import com.jaldazo.extraquests.network.QuestClientState;
import com.jaldazo.extraquests.network.QuestStatePayload;
import com.jaldazo.extraquests.runtime.QuestFeatures;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.jetbrains.annotations.NotNull;

@Mod(ExtraQuestsConstants.MOD_ID)
public class ExtraQuests {
    public ExtraQuests(@NotNull IEventBus modBus, @NotNull Dist dist) {
        QuestFeatures.registerBase();
        // The state sender is the only way QuestFeatures.sync reaches a player.
        QuestFeatures.register(PacketDistributor::sendToPlayer);

        // The registrar is versioned "1". Each received payload's data replaces the client state
        // through QuestClientState.update.
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("1")
                .playToClient(QuestStatePayload.TYPE, QuestStatePayload.CODEC, (payload, context) -> QuestClientState.update(payload.data())));

        NeoForge.EVENT_BUS.register(new ExtraQuestsListener());
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> FeatureCommands.register(event.getDispatcher()));
        // Fires after every server stop, including each stop between test restarts in the same
        // process.
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, event -> QuestFeatures.stopped());
        // The cached client state is cleared on logout, so only the physical client listens.
        if (dist.isClient()) {
            NeoForge.EVENT_BUS.register(new ExtraQuestsClientListener());
        }
    }
}
