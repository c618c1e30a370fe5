// Stand-in for FTB Quests' Task: a goal of a quest with a maximum progress, submitted for a team.
package dev.ftb.mods.ftbquests.quest.task;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObject;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.util.ProgressChange;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public abstract class Task extends QuestObject {
    private final Quest quest;

    public Task(long id, @NotNull Quest quest) {
        super(id);
        this.quest = quest;
    }

    public abstract @NotNull TaskType getType();

    public @NotNull Quest getQuest() {
        return quest;
    }

    @Override
    public @NotNull BaseQuestFile getQuestFile() {
        return quest.getQuestFile();
    }

    public long getMaxProgress() {
        return 1L;
    }

    public boolean consumesResources() {
        return false;
    }

    /**
     * Every so many ticks the host submits this task for each online player; 0 never.
     */
    public int autoSubmitOnPlayerTick() {
        return 0;
    }

    public void submitTask(@NotNull TeamData teamData, @NotNull ServerPlayer player, @NotNull ItemStack craftedItem) {
    }

    /**
     * In a sequential quest, a task can progress only once the tasks before it are complete.
     */
    protected boolean checkTaskSequence(@NotNull TeamData data) {
        List<Task> tasks = quest.getTasks();
        return !quest.isSequential() || tasks.subList(0, tasks.indexOf(this)).stream().allMatch(data::isCompleted);
    }

    public void forceProgress(@NotNull TeamData data, @NotNull ProgressChange change) {
        data.setCompleted(id, !change.shouldReset());
        data.setProgress(this, change.shouldReset() ? 0L : getMaxProgress());
    }

    @Override
    public void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
    }

    @Override
    public void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
    }

    @Override
    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
    }

    @Override
    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
    }

    @Override
    public void fillConfigGroup(@NotNull EditableConfigGroup config) {
    }
}
