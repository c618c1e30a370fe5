/*
 * Hooks FTB Quests' kill and interaction event handlers so the quest work they trigger runs inside
 * the acting server player's context on the server quest file. Each of the two redirects re-issues
 * the call it replaces. When a ServerPlayer is known, that call is wrapped in withPlayerContext;
 * otherwise it runs unchanged.
 */
package com.jaldazo.extraquests.mixin;

import com.mojang.datafixers.util.Either;

import dev.ftb.mods.ftbquests.FTBQuestsEventHandler;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(FTBQuestsEventHandler.class)
public abstract class FeatureEventContextMixin {
    /**
     * Replaces the Optional.ifPresent call in onPlayerKilledEntity. The trailing LivingEntity and
     * DamageSource parameters are the target method's own arguments, which Mixin appends after the
     * redirected call's receiver and argument.
     */
    @Redirect(
            method = "onPlayerKilledEntity",
            at = @At(value = "INVOKE", target = "Ljava/util/Optional;ifPresent(Ljava/util/function/Consumer;)V")
    )
    private void extraQuests$killContext(@NotNull Optional<TeamData> optional, @NotNull Consumer<TeamData> consumer, @NotNull LivingEntity livingEntity, @NotNull DamageSource damageSource) {
        // The killer comes from the damage source. When it is a mob, absent, or not a server
        // player, null is passed and the original dispatch runs without a player context.
        extraQuests$withPlayer(optional, consumer, damageSource.getEntity() instanceof ServerPlayer player ? player : null);
    }

    @Redirect(
            method = "playerInteract",
            at = @At(value = "INVOKE", target = "Ldev/ftb/mods/ftbquests/quest/ServerQuestFile;ifExists(Ljava/util/function/Consumer;)V")
    )
    private void extraQuests$interactionContext(@NotNull Consumer<ServerQuestFile> consumer,
                                                @NotNull Player player,
                                                @NotNull Either<BlockPos, Entity> result) {
        // Re-issues ifExists itself, so the consumer still runs only when a quest file exists, as
        // with the replaced call.
        ServerQuestFile.ifExists(file -> {
            if (player instanceof ServerPlayer serverPlayer) {
                file.withPlayerContext(serverPlayer, () -> consumer.accept(file));
            } else {
                // A player that is not a ServerPlayer gets the plain consumer with no player
                // context.
                consumer.accept(file);
            }
        });
    }

    // Runs the work inside the player's quest context when a server player and a quest file are available.
    @Unique
    private static void extraQuests$withPlayer(@NotNull Optional<TeamData> optional,
                                               @NotNull Consumer<TeamData> consumer,
                                               @Nullable Player player) {
        // Checking getInstance keeps the call below from running on null. With no file, ifPresent
        // still runs, just without a context.
        if (player instanceof ServerPlayer serverPlayer
                && ServerQuestFile.getInstance() != null) {
            ServerQuestFile.getInstance().withPlayerContext(serverPlayer, () -> optional.ifPresent(consumer));
        } else {
            optional.ifPresent(consumer);
        }
    }
}
