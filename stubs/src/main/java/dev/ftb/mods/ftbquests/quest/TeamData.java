// Stand-in for FTB Quests' TeamData: one team's members, task progress, completions and reward claims.
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftbquests.api.event.progress.ProgressEventData;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardClaimType;
import dev.ftb.mods.ftbquests.quest.task.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class TeamData {
    private final UUID teamId;
    private final BaseQuestFile file;
    private final Set<UUID> members = new HashSet<>();
    private final Map<Long, Long> progress = new LinkedHashMap<>();
    private final Set<Long> completed = new HashSet<>();
    private final Set<String> claimed = new HashSet<>();
    private boolean locked;
    /**
     * Set on every change; the server sends the team's data to its online members on the next tick.
     */
    public boolean changed;

    public TeamData(@NotNull UUID teamId, @NotNull BaseQuestFile file) {
        this.teamId = teamId;
        this.file = file;
    }

    public @NotNull UUID getTeamId() {
        return teamId;
    }

    public @NotNull BaseQuestFile getFile() {
        return file;
    }

    public @NotNull Set<UUID> getMembers() {
        return members;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        changed = true;
    }

    public @NotNull List<ServerPlayer> getOnlineMembers() {
        return file instanceof ServerQuestFile server ? server.server.getPlayerList().getPlayers().stream().filter(player -> members.contains(player.getUUID())).toList() : List.of();
    }

    public long getProgress(long task) {
        return progress.getOrDefault(task, 0L);
    }

    public long getProgress(@NotNull Task task) {
        return getProgress(task.id);
    }

    /**
     * Held to 0..maximum; reaching the maximum completes the task.
     */
    public void setProgress(@NotNull Task task, long value) {
        progress.put(task.id, Math.clamp(value, 0L, task.getMaxProgress()));
        changed = true;
        if (value >= task.getMaxProgress() && !isCompleted(task)) {
            markTaskCompleted(task);
        }
    }

    public void addProgress(@NotNull Task task, long amount) {
        setProgress(task, getProgress(task) + Math.min(amount, task.getMaxProgress()));
    }

    public boolean isCompleted(@NotNull QuestObject object) {
        return completed.contains(object.id);
    }

    /**
     * Completion is only a yes or no in this stub, whereas FTB Quests records when each object was
     * completed.
     */
    public void setCompleted(long id, boolean done) {
        if (done ? completed.add(id) : completed.remove(id)) {
            changed = true;
        }
    }

    public void markTaskCompleted(@NotNull Task task) {
        setCompleted(task.id, true);
        checkAutoCompletion(task.getQuest());
    }

    /**
     * Completes the quest once all its tasks are; for a completed quest, goes on to the quests that depend on it.
     */
    public void checkAutoCompletion(@NotNull Quest quest) {
        if (!isCompleted(quest)) {
            if (quest.getTasks().stream().allMatch(this::isCompleted) && areDependenciesComplete(quest)) {
                quest.onCompleted(new ProgressEventData<>(quest, this));
            }
        } else {
            file.collect(Quest.class).stream().filter(next -> next.getDependencies().contains(quest.id)).forEach(this::checkAutoCompletion);
        }
    }

    public boolean areDependenciesComplete(@NotNull Quest quest) {
        return quest.getDependencies().stream().allMatch(completed::contains);
    }

    public boolean canStartTasks(@NotNull Quest quest) {
        return canStartTasks(quest, false);
    }

    /**
     * A quest can start once its dependencies are complete; flexible start rules are not modelled.
     */
    public boolean canStartTasks(@NotNull Quest quest, boolean flexible) {
        return areDependenciesComplete(quest);
    }

    /**
     * Started: some task of the quest has progress of this team's own, or is complete.
     */
    public boolean isStarted(@NotNull Quest quest) {
        return quest.getTasks().stream().anyMatch(task -> progress.getOrDefault(task.id, 0L) > 0L || completed.contains(task.id));
    }

    public @NotNull RewardClaimType getClaimType(@NotNull UUID player, @NotNull Reward reward) {
        return claimed.contains(player + "/" + reward.id) ? RewardClaimType.CLAIMED : isCompleted(reward.getQuest()) ? RewardClaimType.CAN_CLAIM : RewardClaimType.CANT_CLAIM;
    }

    public boolean isRewardReadyToClaim(@NotNull UUID player, @NotNull Reward reward) {
        return getClaimType(player, reward) == RewardClaimType.CAN_CLAIM;
    }

    public void claimReward(@NotNull UUID player, @NotNull Reward reward) {
        claimed.add(player + "/" + reward.id);
        changed = true;
    }

    public void deleteReward(@NotNull Reward reward) {
        claimed.removeIf(key -> key.endsWith("/" + reward.id));
        changed = true;
    }

    /**
     * Repeat cooldowns are not modelled: a repeatable quest may start over at once.
     */
    public void clearRepeatCooldown(@NotNull Quest quest) {
    }

    public @NotNull CompoundTag serialize() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", teamId.toString());
        CompoundTag values = new CompoundTag();
        progress.forEach((id, value) -> values.putLong(Long.toUnsignedString(id, 16), value));
        tag.put("progress", values);
        tag.putString("members", String.join(",", members.stream().map(UUID::toString).toList()));
        tag.putString("completed", String.join(",", completed.stream().map(id -> Long.toUnsignedString(id, 16)).toList()));
        tag.putString("claimed", String.join(",", claimed));
        tag.putBoolean("locked", locked);
        return tag;
    }

    public void deserialize(@NotNull CompoundTag tag) {
        CompoundTag values = tag.getCompoundOrEmpty("progress");
        values.keySet().forEach(id -> progress.put(Long.parseUnsignedLong(id, 16), values.getLongOr(id, 0L)));
        split(tag.getStringOr("members", "")).forEach(id -> members.add(UUID.fromString(id)));
        split(tag.getStringOr("completed", "")).forEach(id -> completed.add(Long.parseUnsignedLong(id, 16)));
        claimed.addAll(split(tag.getStringOr("claimed", "")));
        locked = tag.getBooleanOr("locked", false);
    }

    private static List<String> split(String text) {
        return text.isEmpty() ? new ArrayList<>() : List.of(text.split(","));
    }
}
