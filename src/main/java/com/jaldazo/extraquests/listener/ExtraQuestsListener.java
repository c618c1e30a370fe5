/*
 * Routes NeoForge server events into QuestFeatures. Player deaths and damage that lowers health
 * fail challenges, each with a reason string. Logouts go to logout handling, and every post server
 * tick passes the server to QuestFeatures.tick.
 */
package com.jaldazo.extraquests.listener;

import com.jaldazo.extraquests.runtime.QuestFeatures;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.NotNull;

public class ExtraQuestsListener {
    /**
     * LOWEST priority runs this after other handlers. Because receiveCanceled is not set, a death
     * that an earlier handler cancels does not fail challenges.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingDeath(@NotNull LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            QuestFeatures.failChallenges(player, "death");
        }
    }

    @SubscribeEvent
    public void onLivingDamagePost(@NotNull LivingDamageEvent.Post event) {
        // Only hits whose health damage is above zero count, so a hit reduced to 0.0 leaves
        // challenges intact.
        if (event.getEntity() instanceof ServerPlayer player && event.getHealthDamage() > 0.0F) {
            QuestFeatures.failChallenges(player, "damage");
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(@NotNull PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            QuestFeatures.logout(player);
        }
    }

    @SubscribeEvent
    public void onServerTickPost(@NotNull ServerTickEvent.Post event) {
        QuestFeatures.tick(event.getServer());
    }
}
