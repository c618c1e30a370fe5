/*
 * Takes over StatTask.submitTask for tasks whose TaskSettings mark them shared or timed. It
 * resolves the task's custom stat, reads the player's current value for it and passes that sample
 * to TaskProgress.statSample, then cancels the stock submission. Tasks with neither option keep
 * the original behaviour.
 */
package com.jaldazo.extraquests.mixin;

import com.jaldazo.extraquests.runtime.TaskProgress;
import com.jaldazo.extraquests.task.TaskSettings;

import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.task.StatTask;
import dev.ftb.mods.ftbquests.quest.task.Task;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StatTask.class)
public abstract class FeatureStatTaskMixin {
    @Shadow
    private Identifier stat;

    @Inject(method = "submitTask", at = @At("HEAD"), cancellable = true)
    private void extraQuests$statSample(@NotNull TeamData data, @NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull CallbackInfo ci) {
        Task task = (Task) (Object) this;
        TaskSettings settings = TaskSettings.get(task);
        if (!settings.isShared() && !settings.timed()) {
            return;
        }

        if (stat == null) {
            // A task with no stat records nothing, but the stock logic is still skipped.
            ci.cancel();
            return;
        }

        // Looks up the registered custom stat under the stat key. When nothing is registered
        // there, id is null.
        Identifier id = BuiltInRegistries.CUSTOM_STAT.get(stat).map(Holder::value).orElse(null);
        if (id == null) {
            // Retry the lookup with the stat's path parsed as its own identifier
            Identifier fallback = Identifier.tryParse(stat.getPath());
            id = fallback == null ? null : BuiltInRegistries.CUSTOM_STAT.get(fallback).map(Holder::value).orElse(null);
        }
        if (id != null) {
            TaskProgress.statSample(task, data, player, player.getStats().getValue(Stats.CUSTOM.get(id)));
        }
        // Cancelling even when no stat resolves means an unknown stat records no progress instead
        // of falling through to the stock code.
        ci.cancel();
    }
}
