/*
 * On the client, appends the extended task lines from TaskProgress.tooltip to the end of a task
 * button's hover text.
 */
package com.jaldazo.extraquests.mixin;

import com.jaldazo.extraquests.runtime.TaskProgress;

import dev.ftb.mods.ftblibrary.util.TooltipList;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.client.gui.quests.TaskButton;
import dev.ftb.mods.ftbquests.quest.task.Task;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TaskButton.class)
public abstract class FeatureTaskButtonMixin {
    @Shadow
    @Final
    private Task task;

    @Inject(method = "addMouseOverText", at = @At("TAIL"))
    private void extraQuests$optionsTooltip(@NotNull TooltipList list, @NotNull CallbackInfo ci) {
        // Skipped until a client quest file exists and holds the client's own team data, since
        // that team data is what TaskProgress.tooltip is given.
        if (ClientQuestFile.exists() && ClientQuestFile.getInstance().selfTeamData != null) {
            TaskProgress.tooltip(task, list, ClientQuestFile.getInstance().selfTeamData);
        }
    }
}
