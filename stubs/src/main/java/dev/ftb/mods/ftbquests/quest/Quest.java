// Stand-in for FTB Quests' Quest: tasks and rewards, dependencies, sequential tasks and repeating; completion per team.
package dev.ftb.mods.ftbquests.quest;

import de.marhali.json5.Json5Array;
import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.json5.Json5Util;
import dev.ftb.mods.ftbquests.api.event.progress.ProgressEventData;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.util.ProgressChange;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class Quest extends QuestObject {
    private final BaseQuestFile file;
    private final List<Task> tasks = new ArrayList<>();
    private final List<Reward> rewards = new ArrayList<>();
    private final List<Long> dependencies = new ArrayList<>();
    private boolean sequential;
    private boolean canRepeat;

    public Quest(long id, @NotNull BaseQuestFile file) {
        super(id);
        this.file = file;
    }

    @Override
    public @NotNull BaseQuestFile getQuestFile() {
        return file;
    }

    public @NotNull List<Task> getTasks() {
        return tasks;
    }

    public @NotNull List<Reward> getRewards() {
        return rewards;
    }

    public @NotNull List<Long> getDependencies() {
        return dependencies;
    }

    public boolean isSequential() {
        return sequential;
    }

    @Override
    public void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        Json5Array array = new Json5Array();
        dependencies.forEach(id -> array.add(Long.toUnsignedString(id, 16)));
        tag.add("dependencies", array);
        tag.addProperty("sequential", sequential);
        tag.addProperty("can_repeat", canRepeat);
    }

    @Override
    public void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        dependencies.clear();
        if (tag.get("dependencies") instanceof Json5Array array) {
            array.forEach(id -> dependencies.add(Long.parseUnsignedLong(id.getAsString(), 16)));
        }
        sequential = Json5Util.getBoolean(tag, "sequential").orElse(false);
        canRepeat = Json5Util.getBoolean(tag, "can_repeat").orElse(false);
    }

    @Override
    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(dependencies.size());
        dependencies.forEach(buffer::writeLong);
        buffer.writeBoolean(sequential);
        buffer.writeBoolean(canRepeat);
    }

    @Override
    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        dependencies.clear();
        for (int i = buffer.readVarInt(); i > 0; i--) {
            dependencies.add(buffer.readLong());
        }
        sequential = buffer.readBoolean();
        canRepeat = buffer.readBoolean();
    }

    /**
     * The body is empty here, so a quest puts nothing into the edit group, unlike FTB Quests,
     * where a quest's settings appear there for editing.
     */
    @Override
    public void fillConfigGroup(@NotNull EditableConfigGroup config) {
    }

    /**
     * Called once every reward is claimed: a repeatable quest starts over for the team.
     */
    public boolean resetProgressIfRepeatable(@NotNull TeamData data, @NotNull UUID player) {
        if (!canRepeat) {
            return false;
        }
        forceProgressRaw(data, new ProgressChange(this, player));
        rewards.forEach(data::deleteReward);
        return true;
    }

    public void onCompleted(@NotNull ProgressEventData<?> event) {
        TeamData data = event.teamData();
        data.setCompleted(id, true);
        // Members get a plain chat line in this stub, where FTB Quests shows them a completion
        // toast instead.
        data.getOnlineMembers().forEach(player -> player.sendSystemMessage(Component.literal("Quest " + Long.toUnsignedString(id, 16) + " completed")));
        data.checkAutoCompletion(this);
    }

    public void forceProgressRaw(@NotNull TeamData data, @NotNull ProgressChange change) {
        tasks.forEach(task -> task.forceProgress(data, change));
        data.setCompleted(id, !change.shouldReset());
    }
}
