// Stand-in for FTB Quests' BaseQuestFile: the quests of a quest file, their objects by id, and the teams' data.
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardTypes;
import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.quest.task.TaskTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseQuestFile {
    /**
     * Quests sit in one flat list in this stub, whereas FTB Quests keeps them inside chapters and
     * chapter groups.
     */
    protected final List<Quest> quests = new ArrayList<>();
    protected final Map<UUID, TeamData> teams = new LinkedHashMap<>();

    public abstract boolean isServerSide();

    public @NotNull Collection<TeamData> getAllTeamData() {
        return teams.values();
    }

    /**
     * Every quest, task and reward of the given class, in file order.
     */
    public <T> @NotNull List<T> collect(@NotNull Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Quest quest : quests) {
            for (Object object : concat(quest)) {
                if (type.isInstance(object)) {
                    result.add(type.cast(object));
                }
            }
        }
        return result;
    }

    private static List<QuestObject> concat(Quest quest) {
        List<QuestObject> objects = new ArrayList<>(List.of(quest));
        objects.addAll(quest.getTasks());
        objects.addAll(quest.getRewards());
        return objects;
    }

    /**
     * This stub finds an object by walking every quest, task and reward on each call, whereas FTB
     * Quests looks the id up in a map it keeps of all quest objects.
     */
    public @Nullable QuestObject get(long id) {
        return collect(QuestObject.class).stream().filter(object -> object.id == id).findFirst().orElse(null);
    }

    public @Nullable Task getTask(long id) {
        return get(id) instanceof Task task ? task : null;
    }

    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(quests.size());
        for (Quest quest : quests) {
            buffer.writeLong(quest.id);
            quest.writeNetData(buffer);
            buffer.writeVarInt(quest.getTasks().size());
            for (Task task : quest.getTasks()) {
                buffer.writeUtf(task.getType().id().toString());
                buffer.writeLong(task.id);
                task.writeNetData(buffer);
            }
            buffer.writeVarInt(quest.getRewards().size());
            for (Reward reward : quest.getRewards()) {
                buffer.writeUtf(reward.getType().id().toString());
                buffer.writeLong(reward.id);
                reward.writeNetData(buffer);
            }
        }
    }

    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        for (int q = buffer.readVarInt(); q > 0; q--) {
            Quest quest = new Quest(buffer.readLong(), this);
            quest.readNetData(buffer);
            for (int t = buffer.readVarInt(); t > 0; t--) {
                Task task = TaskTypes.TYPES.get(Identifier.parse(buffer.readUtf())).provider().create(buffer.readLong(), quest);
                task.readNetData(buffer);
                quest.getTasks().add(task);
            }
            for (int r = buffer.readVarInt(); r > 0; r--) {
                Reward reward = RewardTypes.TYPES.get(Identifier.parse(buffer.readUtf())).provider().create(buffer.readLong(), quest);
                reward.readNetData(buffer);
                quest.getRewards().add(reward);
            }
            quests.add(quest);
        }
    }
}
