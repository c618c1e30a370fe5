/*
 * Attaches a QuestSettings object to each Quest and keeps it in step with the quest's own
 * persistence. The settings are stored under the extraquests_calendar key in the quest's JSON5
 * data and appended as one NBT compound to its network data. The mixin also suppresses the stock
 * repeat reset for quests that QuestFeatures says use a scheduled reset. Completions are reported
 * to QuestFeatures before the team's auto-completion check runs.
 */
package com.jaldazo.extraquests.mixin;

import com.jaldazo.extraquests.quest.QuestSettings;
import com.jaldazo.extraquests.quest.QuestSettingsHolder;
import com.jaldazo.extraquests.runtime.QuestFeatures;
import com.jaldazo.extraquests.util.QuestJsonOps;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.json5.Json5Util;
import dev.ftb.mods.ftbquests.api.event.progress.ProgressEventData;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Quest.class)
public abstract class FeatureQuestMixin implements QuestSettingsHolder {
    @Unique
    private final QuestSettings extraQuests$settings = new QuestSettings();

    @Override
    @NotNull
    public QuestSettings extraQuests$getSettings() {
        return extraQuests$settings;
    }

    @Inject(method = "writeData", at = @At("TAIL"))
    private void extraQuests$writeCalendar(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider, @NotNull CallbackInfo ci) {
        tag.add("extraquests_calendar", CompoundTag.CODEC.encodeStart(QuestJsonOps.INSTANCE, extraQuests$settings.write()).getOrThrow());
    }

    @Inject(method = "readData", at = @At("TAIL"))
    private void extraQuests$readCalendar(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider, @NotNull CallbackInfo ci) {
        // A quest saved without the key reads as an empty compound, so missing data takes the same
        // read path.
        extraQuests$settings.read(Json5Util.fetch(tag, "extraquests_calendar", CompoundTag.CODEC).orElseGet(CompoundTag::new));
    }

    @Inject(method = "writeNetData", at = @At("TAIL"))
    private void extraQuests$writeNetCalendar(@NotNull RegistryFriendlyByteBuf buffer, @NotNull CallbackInfo ci) {
        // Appended at TAIL after the quest's own fields. readNetCalendar consumes it at the same
        // position, so the two must stay symmetric.
        buffer.writeNbt(extraQuests$settings.write());
    }

    @Inject(method = "readNetData", at = @At("TAIL"))
    private void extraQuests$readNetCalendar(@NotNull RegistryFriendlyByteBuf buffer, @NotNull CallbackInfo ci) {
        CompoundTag tag = buffer.readNbt();
        // A null tag from the buffer is treated like an empty compound.
        extraQuests$settings.read(tag == null ? new CompoundTag() : tag);
    }

    @Inject(method = "resetProgressIfRepeatable", at = @At("HEAD"), cancellable = true)
    private void extraQuests$scheduledRepeat(@NotNull TeamData data, @NotNull UUID player, @NotNull CallbackInfoReturnable<Boolean> cir) {
        // For scheduled-reset quests the stock repeat reset never runs and the method reports
        // false.
        if (QuestFeatures.usesScheduledReset((Quest) (Object) this)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Injected just before checkAutoCompletion inside onCompleted, so QuestFeatures sees the
     * completion before auto-completion is checked.
     */
    @Inject(method = "onCompleted", at = @At(value = "INVOKE", target = "Ldev/ftb/mods/ftbquests/quest/TeamData;checkAutoCompletion(Ldev/ftb/mods/ftbquests/quest/Quest;)V"))
    private void extraQuests$calendarStreak(@NotNull ProgressEventData<?> data, @NotNull CallbackInfo ci) {
        QuestFeatures.onCompleted((Quest) (Object) this, data.teamData());
    }
}
