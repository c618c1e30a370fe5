/*
 * Keeps the mod's per-world state as one nested NBT compound saved with the overworld. The root is
 * split into sections for team task data, team quest data, global task data, calendar streaks per
 * team and pool, and per-player data, each keyed by UUID string, unsigned hex id or pool name.
 * Every accessor walks the path through child, which creates missing levels and marks the data
 * dirty, so lookups never return null. The snapshot methods return copies of a team's section,
 * while clear methods drop one task entry and mark the data dirty.
 */
package com.jaldazo.extraquests.data;

import com.jaldazo.extraquests.ExtraQuestsConstants;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.NotNull;

public class QuestFeatureData extends SavedData {
    /**
     * Saved under the id "extraquests:features"; the codec stores the root compound in a "data"
     * field, and new worlds start from the no-arg constructor.
     */
    private static final SavedDataType<QuestFeatureData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath(ExtraQuestsConstants.MOD_ID, "features"),
            QuestFeatureData::new,
            CompoundTag.CODEC.fieldOf("data").xmap(QuestFeatureData::new, value -> value.data).codec(),
            null
    );
    /**
     * Root compound holding the "teams", "quests", "global", "streaks" and "players" sections.
     */
    private final CompoundTag data;

    public QuestFeatureData() {
        this(new CompoundTag());
    }

    private QuestFeatureData(@NotNull CompoundTag data) {
        this.data = data;
    }

    /**
     * Always read from the overworld's storage, so the whole server shares one instance, created
     * empty on first use.
     */
    public static @NotNull QuestFeatureData get(@NotNull MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * A key that is absent or holds a non-compound tag is replaced with an empty compound; dirty
     * is set only when that happens.
     */
    private @NotNull CompoundTag child(@NotNull CompoundTag source, @NotNull String key) {
        if (!(source.get(key) instanceof CompoundTag)) {
            source.put(key, new CompoundTag());
            setDirty();
        }

        return source.getCompoundOrEmpty(key);
    }

    public @NotNull CompoundTag getTeamTask(@NotNull UUID team, long task) {
        // Task ids use unsigned hex, so a negative id such as -1 becomes "ffffffffffffffff" rather
        // than "-1".
        return child(child(child(data, "teams"), team.toString()), Long.toUnsignedString(task, 16));
    }

    public @NotNull CompoundTag getTeamQuest(@NotNull UUID team, long quest) {
        return child(child(child(data, "quests"), team.toString()), Long.toUnsignedString(quest, 16));
    }

    public @NotNull CompoundTag getQuestSnapshot(@NotNull UUID team) {
        // Copied, so changes to the snapshot do not reach the saved data.
        return child(child(data, "quests"), team.toString()).copy();
    }

    public @NotNull CompoundTag getGlobalTask(long task) {
        return child(child(data, "global"), Long.toUnsignedString(task, 16));
    }

    public @NotNull CompoundTag getCalendarStreak(@NotNull UUID team, @NotNull String pool) {
        return child(child(child(data, "streaks"), team.toString()), pool);
    }

    public @NotNull CompoundTag getPlayer(@NotNull UUID player) {
        return child(child(data, "players"), player.toString());
    }

    public @NotNull CompoundTag getTeamSnapshot(@NotNull UUID team) {
        return child(child(data, "teams"), team.toString()).copy();
    }

    public void clearTeamTask(@NotNull UUID team, long task) {
        // Goes through child, so the team's section may be created before the entry is removed;
        // dirty is set even if no entry existed.
        child(child(data, "teams"), team.toString()).remove(Long.toUnsignedString(task, 16));
        setDirty();
    }

    public void clearGlobalTask(long task) {
        // Removes only this task's entry from the global section and marks the data for saving.
        child(data, "global").remove(Long.toUnsignedString(task, 16));
        setDirty();
    }
}
