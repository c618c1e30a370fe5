/*
 * Tracks a team's progress as a number from 0 up to a configured maximum, and only progress calls
 * carrying the same string key move it. Lombok generates getters and setters for key and maximum,
 * and the config editor writes edits back through them. Both fields are saved to JSON5 and
 * mirrored over the network in one fixed order, and readData keeps the maximum at 1 or more.
 */
package com.jaldazo.extraquests.task;

import com.jaldazo.extraquests.util.QuestMath;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.json5.Json5Util;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.quest.task.TaskType;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * Advanced through KeyValueUtil by its key; TaskProgress counts it as cumulative.
 */
@Setter
@Getter
public class KeyValueTask extends Task {
    public static TaskType TYPE;

    @NotNull
    private String key;
    /**
     * Returned by getMaxProgress as the progress target for this task.
     */
    private long maximum;

    public KeyValueTask(long id, @NotNull Quest quest) {
        super(id, quest);
        this.key = "";
        this.maximum = 1L;
    }

    @Override
    public @NotNull TaskType getType() {
        return TYPE;
    }

    @Override
    public long getMaxProgress() {
        return this.maximum;
    }

    /**
     * The checks short-circuit left to right, so a key mismatch returns before any team state is
     * consulted. In the set branch, absolute 7 with maximum 5 stores 5 and absolute -2 stores 0.
     * In the add branch the cap is left to QuestMath.addProgress; with maximum 5, two additions of
     * 3 end at 5.
     */
    public void progress(@NotNull TeamData teamData, @NotNull String key, long amount, boolean absolute) {
        // Only this task's key moves it, and only while the team can advance it.
        if (!this.key.equals(key) || teamData.isLocked() || teamData.isCompleted(this) || !this.checkTaskSequence(teamData) || !teamData.canStartTasks(this.getQuest())) {
            return;
        }

        // Absolute sets the value, otherwise the amount is added; both stay within the maximum.
        teamData.setProgress(this, absolute ? Math.clamp(amount, 0L, this.maximum) : QuestMath.addProgress(teamData.getProgress(this), amount, this.maximum));
    }

    @Override
    public void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.writeData(tag, provider);

        tag.addProperty("key", this.key);
        tag.addProperty("maximum", this.maximum);
    }

    @Override
    public void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.readData(tag, provider);

        // In the next step a stored 0 or -3 maximum reads as 1, as does a missing one.
        this.key = Json5Util.getString(tag, "key").orElse("");
        // Same bounds as the maximum editor.
        this.maximum = Math.max(1L, Json5Util.getLong(tag, "maximum").orElse(1L));
    }

    @Override
    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.writeNetData(buffer);

        // The field order must match readNetData.
        buffer.writeUtf(this.key);
        buffer.writeVarLong(this.maximum);
    }

    @Override
    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.readNetData(buffer);

        this.key = buffer.readUtf();
        // No bound is applied here, so the client keeps whatever maximum the server wrote.
        this.maximum = buffer.readVarLong();
    }

    @Override
    public void fillConfigGroup(@NotNull EditableConfigGroup config) {
        super.fillConfigGroup(config);

        config.addString("key", this.key, this::setKey, "").setNameKey("extraquests.key_value.key");
        config.addLong("maximum", this.maximum, this::setMaximum, 1L, 1L, Long.MAX_VALUE).setNameKey("extraquests.key_value.maximum");
    }
}
