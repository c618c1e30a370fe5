/*
 * Registers the mod's task and reward types and runs server-side upkeep for calendar quests,
 * shared tasks, attribute bonuses and client state. tick runs once every 20 server ticks. For each
 * team it first calls prepareCalendars, which resets a quest when its calendar period changes and
 * records period, next reset, streak and pool selection in saved data, and then ticks
 * TaskProgress. It then refreshes attribute bonuses for each online player and syncs a state
 * snapshot to those with team data. canStart reads the saved active state on the server, or the
 * client's copy elsewhere. register must run before sync, which calls the sender register stores.
 */
package com.jaldazo.extraquests.runtime;

import com.jaldazo.extraquests.data.QuestFeatureData;
import com.jaldazo.extraquests.network.QuestClientState;
import com.jaldazo.extraquests.network.QuestStatePayload;
import com.jaldazo.extraquests.quest.QuestSettings;
import com.jaldazo.extraquests.reward.AttributeReward;
import com.jaldazo.extraquests.reward.CalendarStreakReward;
import com.jaldazo.extraquests.reward.KeyValueReward;
import com.jaldazo.extraquests.task.KeyValueTask;
import com.jaldazo.extraquests.task.PlayerNbtTask;
import com.jaldazo.extraquests.task.TaskSettings;
import com.jaldazo.extraquests.util.CalendarSchedule;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftblibrary.platform.network.Server2PlayNetworking;
import dev.ftb.mods.ftbquests.net.SyncTeamDataMessage;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardTypes;
import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.quest.task.TaskTypes;
import dev.ftb.mods.ftbquests.util.ProgressChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QuestFeatures {
    /**
     * Set only by register; sync calls it with no null check.
     */
    private static BiConsumer<ServerPlayer, QuestStatePayload> stateSender;
    /**
     * Holds the last snapshot sent to each player so unchanged state is not resent. Entries are
     * dropped on logout and cleared by stopped.
     */
    private static final Map<UUID, CompoundTag> LAST_SNAPSHOTS = new HashMap<>();

    /**
     * Registers only the key_value task and reward; register adds the remaining types and stores
     * the state sender.
     */
    public static void registerBase() {
        KeyValueTask.TYPE = TaskTypes.register(id("key_value"), KeyValueTask::new, () -> Icon.getIcon("minecraft:item/paper"));
        KeyValueReward.TYPE = RewardTypes.register(id("key_value"), KeyValueReward::new, () -> Icon.getIcon("minecraft:item/paper"));
    }

    public static void register(@NotNull BiConsumer<ServerPlayer, QuestStatePayload> sender) {
        stateSender = Objects.requireNonNull(sender);
        PlayerNbtTask.TYPE = TaskTypes.register(id("player_nbt"), PlayerNbtTask::new, () -> Icon.getIcon("minecraft:item/name_tag"));
        AttributeReward.TYPE = RewardTypes.register(id("attribute"), AttributeReward::new, () -> Icon.getIcon("minecraft:item/golden_apple"));
        CalendarStreakReward.TYPE = RewardTypes.register(id("calendar_streak"), CalendarStreakReward::new, () -> Icon.getIcon("minecraft:item/diamond"));
    }

    @NotNull
    private static Identifier id(@NotNull String path) {
        return Identifier.fromNamespaceAndPath("extraquests", path);
    }

    /**
     * Quests without a calendar can always start. On the server, the quest must be active and its
     * stored period must equal the current one, so a quest whose period has rolled over cannot
     * start until prepareCalendars has updated it. Elsewhere the client-side active flag decides.
     */
    public static boolean canStart(@NotNull TeamData data, @NotNull Quest quest) {
        QuestSettings calendar = QuestSettings.get(quest);
        if (!calendar.isCalendarEnabled()) return true;
        ServerQuestFile file = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;
        MinecraftServer server = file == null ? null : file.server;
        if (server == null || data.getFile() == null || !data.getFile().isServerSide()) {
            return QuestClientState.quest(quest.id).getBooleanOr("active", false);
        }
        CompoundTag state = QuestFeatureData.get(server).getTeamQuest(data.getTeamId(), quest.id);
        return state.getBooleanOr("active", false)
                && state.contains("period")
                && state.getLongOr("period", 0L) == calendar.period(System.currentTimeMillis());
    }

    /**
     * Every task of the reward's quest must allow claiming for this player; a quest with no tasks
     * passes, because allMatch on an empty stream is true.
     */
    public static boolean canClaim(@NotNull UUID player, @NotNull Reward reward) {
        return reward.getQuest().getTasks().stream().allMatch(task -> TaskProgress.canClaim(task, player));
    }

    public static boolean usesScheduledReset(@NotNull Quest quest) {
        return QuestSettings.get(quest).isCalendarEnabled()
                || quest.getTasks().stream().anyMatch(task -> TaskSettings.get(task).isShared());
    }

    /**
     * Acts only on the server side and only for calendar quests; otherwise it does nothing.
     */
    public static void onCompleted(@NotNull Quest quest, @NotNull TeamData data) {
        ServerQuestFile file = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;
        MinecraftServer server = file == null ? null : file.server;
        if (server != null && data.getFile() != null && data.getFile().isServerSide()
                && QuestSettings.get(quest).isCalendarEnabled()) {
            QuestSettings.get(quest).onCompleted(quest, data, server);
        }
    }

    /**
     * Does nothing for a null or locked team. Non-shared task progress is cleared, while shared
     * progress is kept. Rewards are deleted so they can be claimed again, the repeat cooldown is
     * cleared, and every online member receives the full team data.
     */
    public static void resetQuest(@NotNull Quest quest, @Nullable TeamData data) {
        if (data == null || data.isLocked()) return;
        for (Task task : quest.getTasks()) {
            if (!TaskSettings.get(task).isShared()) {
                TaskProgress.clearLocal(task, data);
            }
        }
        TaskProgress.localReset(() -> quest.forceProgressRaw(data, new ProgressChange(quest, Util.NIL_UUID)));
        quest.getRewards().forEach(data::deleteReward);
        data.clearRepeatCooldown(quest);
        for (ServerPlayer player : data.getOnlineMembers()) {
            Server2PlayNetworking.send(player, new SyncTeamDataMessage(data));
        }
    }

    public static void prepareCalendars(@NotNull MinecraftServer server, @Nullable TeamData data, @NotNull List<Quest> calendars, long now) {
        if (data == null || data.isLocked()) return;
        QuestFeatureData saved = QuestFeatureData.get(server);
        List<Quest> scheduled = calendars.stream().filter(q -> QuestSettings.get(q).isCalendarEnabled()).toList();
        // Groups calendar quests by pool key; quests with an empty key belong to no pool and are
        // always active.
        Map<String, List<Quest>> pools = scheduled.stream()
                .filter(q -> !QuestSettings.get(q).getPoolKey().isEmpty())
                .collect(Collectors.groupingBy(q -> QuestSettings.get(q).getPoolKey()));
        Map<String, Set<Long>> selected = new HashMap<>();
        // Each pool's selection uses the first quest's period and the smallest active-quest count
        // in the pool. Example: if a pool's quests ask for 2 and 3 active quests, select receives
        // 2.
        pools.forEach((pool, quests) -> selected.put(pool, new HashSet<>(CalendarSchedule.select(
                quests.stream().map(q -> q.id).toList(), data.getTeamId(), pool,
                QuestSettings.get(quests.getFirst()).period(now),
                quests.stream().mapToInt(q -> QuestSettings.get(q).getActiveQuests()).min().orElse(1)))));
        for (Quest quest : scheduled) {
            QuestSettings calendar = QuestSettings.get(quest);
            CompoundTag state = saved.getTeamQuest(data.getTeamId(), quest.id);
            long period = calendar.period(now);
            // A missing period counts as a change, so a team's first pass also prepares and resets
            // the quest. The new period is stored only after the reset.
            if (!state.contains("period") || state.getLongOr("period", 0L) != period) {
                TaskProgress.prepareCalendar(quest, data, period);
                resetQuest(quest, data);
                state.putLong("period", period);
                saved.setDirty();
            }
            long nextReset = calendar.nextReset(period);
            // Marks data dirty only when a stored value actually changes, so the once-per-second
            // pass does not force a save each time.
            if (state.getLongOr("next_reset", 0L) != nextReset) {
                state.putLong("next_reset", nextReset);
                saved.setDirty();
            }
            int streak = calendar.getStreak(quest, data, server);
            if (state.getIntOr("streak", 0) != streak) {
                state.putInt("streak", streak);
                saved.setDirty();
            }
            // Pooled quests are active only when selected for the current pool draw.
            boolean active = calendar.getPoolKey().isEmpty() || selected.get(calendar.getPoolKey()).contains(quest.id);
            if (state.getBooleanOr("active", false) != active) {
                state.putBoolean("active", active);
                saved.setDirty();
            }
        }
    }

    public static void failChallenges(@NotNull ServerPlayer player, @NotNull String reason) {
        TaskProgress.fail(player, reason);
    }

    /**
     * Fails the player's running challenges with reason "logout" and forgets their last snapshot,
     * so their next sync always sends.
     */
    public static void logout(@NotNull ServerPlayer player) {
        failChallenges(player, "logout");
        LAST_SNAPSHOTS.remove(player.getUUID());
    }

    public static void tick(@NotNull MinecraftServer server) {
        ServerQuestFile file = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;
        // With no quest file loaded, or on 19 of every 20 ticks, nothing runs.
        if (file == null || server.getTickCount() % 20 != 0) return;
        List<Quest> calendars = file.collect(Quest.class).stream().filter(q -> QuestSettings.get(q).isCalendarEnabled()).toList();
        List<Task> allTasks = file.collect(Task.class);
        // Iterates over a copy of the team list, because the calls made in the loop may change the
        // underlying collection.
        for (TeamData data : new ArrayList<>(file.getAllTeamData())) {
            prepareCalendars(server, data, calendars, System.currentTimeMillis());
            TaskProgress.tick(data, allTasks, System.currentTimeMillis());
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            TeamData data = file.getTeamData(player).orElse(null);
            // Bonuses are refreshed before the team check, so players without team data still have
            // their modifiers kept up to date.
            AttributeBonuses.refresh(player, System.currentTimeMillis());
            if (data == null) continue;
            sync(player, data);
        }
        TaskProgress.syncShared(server);
    }

    /**
     * Builds a snapshot from saved task state, saved quest state and each shared task's progress
     * keyed by its hex id. On the first call the stored snapshot is null, so the state is always
     * sent.
     */
    public static void sync(@NotNull ServerPlayer player, @NotNull TeamData data) {
        QuestFeatureData saved = QuestFeatureData.get(player.level().getServer());
        CompoundTag snapshot = new CompoundTag();
        snapshot.put("tasks", saved.getTeamSnapshot(data.getTeamId()));
        snapshot.put("quests", saved.getQuestSnapshot(data.getTeamId()));
        CompoundTag global = new CompoundTag();
        for (Task task : ServerQuestFile.getInstance().collect(Task.class)) {
            if (TaskSettings.get(task).isShared()) {
                global.put(Long.toUnsignedString(task.id, 16), TaskProgress.snapshot(task, data, player.getUUID()));
            }
        }
        snapshot.put("global", global);
        if (!snapshot.equals(LAST_SNAPSHOTS.get(player.getUUID()))) {
            stateSender.accept(player, new QuestStatePayload(snapshot));
            LAST_SNAPSHOTS.put(player.getUUID(), snapshot);
        }
    }

    /**
     * Clears all remembered snapshots, so every player receives full state after the next start.
     */
    public static void stopped() {
        LAST_SNAPSHOTS.clear();
    }
}
