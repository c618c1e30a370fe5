/*
 * Hooks TeamData so that quest features and extended task progress can override stock behaviour.
 * Starting tasks, reward readiness and claim type are vetoed whenever QuestFeatures.canStart or
 * canClaim refuses. Progress writes and increments go to TaskProgress first, and the stock update
 * is cancelled when it reports true. Progress reads by task id return a shared value whenever
 * TaskProgress supplies one.
 */
package com.jaldazo.extraquests.mixin;

import com.jaldazo.extraquests.runtime.QuestFeatures;
import com.jaldazo.extraquests.runtime.TaskProgress;

import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardClaimType;
import dev.ftb.mods.ftbquests.quest.task.Task;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TeamData.class)
public abstract class FeatureTeamDataMixin {
    @Inject(method = "canStartTasks(Ldev/ftb/mods/ftbquests/quest/Quest;Z)Z", at = @At("HEAD"), cancellable = true)
    private void extraQuests$calendarAvailable(@NotNull Quest quest, boolean flexible, @NotNull CallbackInfoReturnable<Boolean> cir) {
        // This hook only ever forces false. When canStart allows, the original method decides.
        if (!QuestFeatures.canStart((TeamData) (Object) this, quest)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "setProgress", at = @At("HEAD"), cancellable = true)
    private void extraQuests$calendarProgress(@NotNull Task task, long progress, @NotNull CallbackInfo ci) {
        // Positive progress on a non-internal task is dropped while its quest cannot start. Zero
        // progress and internal tasks pass through, so setting progress back to 0 is never blocked
        // here. Otherwise TaskProgress.set may take over the write and return true to skip the
        // stock update.
        if (!TaskProgress.internal(task) && progress > 0L && !QuestFeatures.canStart((TeamData) (Object) this, task.getQuest())) {
            ci.cancel();
        } else if (TaskProgress.set((TeamData) (Object) this, task, progress)) {
            ci.cancel();
        }
    }

    @Inject(method = "addProgress", at = @At("HEAD"), cancellable = true)
    private void extraQuests$extendedIncrement(@NotNull Task task, long amount, @NotNull CallbackInfo ci) {
        // A true result means TaskProgress applied the increment itself, so the stock addition is
        // skipped.
        if (TaskProgress.add((TeamData) (Object) this, task, amount)) {
            ci.cancel();
        }
    }

    @Inject(method = "getProgress(J)J", at = @At("HEAD"), cancellable = true)
    private void extraQuests$sharedProgress(long task, @NotNull CallbackInfoReturnable<Long> cir) {
        Long progress = TaskProgress.sharedProgress((TeamData) (Object) this, task);
        // A null result means no shared value applies, and the stock lookup runs.
        if (progress != null) {
            cir.setReturnValue(progress);
        }
    }

    @Inject(method = "isRewardReadyToClaim", at = @At("HEAD"), cancellable = true)
    private void extraQuests$sharedReward(@NotNull UUID player, @NotNull Reward reward, @NotNull CallbackInfoReturnable<Boolean> cir) {
        // A reward is not ready when the player may not claim it or when its quest cannot
        // currently start.
        if (!QuestFeatures.canClaim(player, reward) || !QuestFeatures.canStart((TeamData) (Object) this, reward.getQuest())) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "getClaimType", at = @At("RETURN"), cancellable = true)
    private void extraQuests$sharedClaimType(@NotNull UUID player, @NotNull Reward reward, @NotNull CallbackInfoReturnable<RewardClaimType> cir) {
        // Runs at RETURN and only downgrades CAN_CLAIM, so every other result passes through
        // unchanged.
        if (cir.getReturnValue() == RewardClaimType.CAN_CLAIM
                && (!QuestFeatures.canClaim(player, reward) || !QuestFeatures.canStart((TeamData) (Object) this, reward.getQuest()))) {
            cir.setReturnValue(RewardClaimType.CANT_CLAIM);
        }
    }
}
