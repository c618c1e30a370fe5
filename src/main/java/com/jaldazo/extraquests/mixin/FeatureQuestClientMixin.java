/*
 * Adds the quest's calendar settings to the editable config group after Quest.fillConfigGroup has
 * added its own entries, by delegating to this quest's QuestSettings.
 */
package com.jaldazo.extraquests.mixin;

import com.jaldazo.extraquests.quest.QuestSettings;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftbquests.quest.Quest;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Quest.class)
public abstract class FeatureQuestClientMixin {
    @Inject(method = "fillConfigGroup", at = @At("TAIL"))
    private void extraQuests$editCalendar(@NotNull EditableConfigGroup config, @NotNull CallbackInfo ci) {
        // The double cast reaches the Quest instance the mixin is applied to.
        QuestSettings.get((Quest) (Object) this).fillConfigGroup(config);
    }
}
