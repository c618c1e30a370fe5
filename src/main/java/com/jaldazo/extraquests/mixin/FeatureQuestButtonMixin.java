/*
 * On the client, appends calendar lines to a quest button's hover tooltip when the quest has its
 * calendar enabled. It reads the state that QuestClientState holds for the quest id and shows
 * whether the calendar is active, the streak, and the time left until the next reset when that is
 * known.
 */
package com.jaldazo.extraquests.mixin;

import com.jaldazo.extraquests.network.QuestClientState;
import com.jaldazo.extraquests.quest.QuestSettings;

import dev.ftb.mods.ftblibrary.util.TooltipList;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestButton;
import dev.ftb.mods.ftbquests.quest.Quest;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(QuestButton.class)
public abstract class FeatureQuestButtonMixin {
    @Shadow
    @Final
    private Quest quest;

    @Inject(method = "addMouseOverText", at = @At("TAIL"))
    private void extraQuests$calendarTooltip(@NotNull TooltipList list, @NotNull CallbackInfo ci) {
        if (!QuestSettings.get(quest).isCalendarEnabled()) {
            return;
        }

        // Missing keys fall back to inactive and a streak of 0.
        CompoundTag state = QuestClientState.quest(quest.id);
        list.translate(state.getBooleanOr("active", false) ? "extraquests.calendar.active" : "extraquests.calendar.inactive");
        list.translate("extraquests.calendar.streak", state.getIntOr("streak", 0));

        if (state.contains("next_reset")) {
            // Remaining time until the next reset, in seconds
            list.translate("extraquests.calendar.remaining", Math.max(0L,
                    (state.getLongOr("next_reset", 0L) - System.currentTimeMillis()) / 1000L));
        }
    }
}
