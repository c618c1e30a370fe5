/*
 * Cancels Reward.tryClaim at its start when QuestFeatures.canClaim rejects the player's UUID for
 * this reward. tryClaim then returns false without running its body.
 */
package com.jaldazo.extraquests.mixin;

import com.jaldazo.extraquests.runtime.QuestFeatures;

import dev.ftb.mods.ftbquests.quest.reward.Reward;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Reward.class)
public abstract class FeatureRewardMixin {
    @Inject(method = "tryClaim", at = @At("HEAD"), cancellable = true)
    private void extraQuests$sharedEligibility(@NotNull ServerPlayer player, boolean notify, @NotNull CallbackInfoReturnable<Boolean> cir) {
        // When the claim is allowed, tryClaim runs unchanged.
        if (!QuestFeatures.canClaim(player.getUUID(), (Reward) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
