/*
 * Gives every Task a TaskSettings object and persists it with the task. The settings are stored
 * under the extraquests_options key in the task's JSON5 data and as one NBT compound at the end of
 * its network data. Through TaskSettingsHolder it exposes the settings and a check of whether a
 * team may advance the task right now. When progress is forced with a reset, TaskProgress.onReset
 * runs before the stock reset.
 */
package com.jaldazo.extraquests.mixin;

import com.jaldazo.extraquests.runtime.TaskProgress;
import com.jaldazo.extraquests.task.TaskSettings;
import com.jaldazo.extraquests.task.TaskSettingsHolder;
import com.jaldazo.extraquests.util.QuestJsonOps;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.json5.Json5Util;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.util.ProgressChange;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Task.class)
public abstract class FeatureTaskMixin implements TaskSettingsHolder {
    @Unique
    private final TaskSettings extraQuests$settings = new TaskSettings();

    /**
     * Shadows the task's own sequence check so canAdvance can reuse it.
     */
    @Shadow
    protected abstract boolean checkTaskSequence(@NotNull TeamData data);

    @Override
    @NotNull
    public TaskSettings extraQuests$getSettings() {
        return extraQuests$settings;
    }

    @Override
    public boolean extraQuests$canAdvance(@NotNull TeamData data) {
        // A team may advance only when its data is not locked, the task's sequence check passes,
        // and the team can start tasks in the task's quest.
        return !data.isLocked() && checkTaskSequence(data) && data.canStartTasks(((Task) (Object) this).getQuest());
    }

    @Inject(method = "writeData", at = @At("TAIL"))
    private void extraQuests$writeOptions(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider, @NotNull CallbackInfo ci) {
        tag.add("extraquests_options", CompoundTag.CODEC.encodeStart(QuestJsonOps.INSTANCE, extraQuests$settings.write()).getOrThrow());
    }

    @Inject(method = "readData", at = @At("TAIL"))
    private void extraQuests$readOptions(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider, @NotNull CallbackInfo ci) {
        // A missing key loads as an empty compound.
        extraQuests$settings.read(Json5Util.fetch(tag, "extraquests_options", CompoundTag.CODEC).orElseGet(CompoundTag::new));
    }

    @Inject(method = "writeNetData", at = @At("TAIL"))
    private void extraQuests$writeNetOptions(@NotNull RegistryFriendlyByteBuf buffer, @NotNull CallbackInfo ci) {
        // Written at TAIL after the stock fields. readNetOptions reads it at the same position, so
        // the two must stay symmetric.
        buffer.writeNbt(extraQuests$settings.write());
    }

    @Inject(method = "readNetData", at = @At("TAIL"))
    private void extraQuests$readNetOptions(@NotNull RegistryFriendlyByteBuf buffer, @NotNull CallbackInfo ci) {
        CompoundTag tag = buffer.readNbt();
        // A null tag from the buffer is treated like an empty compound.
        extraQuests$settings.read(tag == null ? new CompoundTag() : tag);
    }

    @Inject(method = "forceProgress", at = @At("HEAD"))
    private void extraQuests$resetState(@NotNull TeamData data, @NotNull ProgressChange change, @NotNull CallbackInfo ci) {
        // Only valid changes that reset progress trigger this. Running at HEAD lets TaskProgress
        // act before forceProgress touches stock progress.
        if (change.isValid() && change.shouldReset()) {
            TaskProgress.onReset((Task) (Object) this, data);
        }
    }
}
