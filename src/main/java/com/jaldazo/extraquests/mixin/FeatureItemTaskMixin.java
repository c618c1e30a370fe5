/*
 * Replaces the progress that ItemTask.submitTask reads through TeamData.getProgress with
 * TaskProgress.comparison, which also takes the submitting player into account.
 */
package com.jaldazo.extraquests.mixin;

import com.jaldazo.extraquests.runtime.TaskProgress;

import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.task.ItemTask;
import dev.ftb.mods.ftbquests.quest.task.Task;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ItemTask.class)
public abstract class FeatureItemTaskMixin {
    // Replaces the progress value used when submitting items with the extended comparison value
    @Redirect(method = "submitTask", at = @At(value = "INVOKE", target = "Ldev/ftb/mods/ftbquests/quest/TeamData;getProgress(Ldev/ftb/mods/ftbquests/quest/task/Task;)J"))
    private long extraQuests$compareInventorySample(@NotNull TeamData data, @NotNull Task task, @NotNull TeamData parent,
                                                    @NotNull ServerPlayer player, @NotNull ItemStack stack) {
        return TaskProgress.comparison(task, data, player);
    }
}
