/*
 * Keeps extended progress for quest tasks in server saved data: shared tasks hold one global
 * progress value for all teams, and timed tasks hold a deadline. Public entry points read or
 * create a state compound through state(), update fields such as progress, samples, contributors,
 * participants and deadline, and mark the saved data dirty. They then mirror the result into
 * native team progress through write(), which puts the task id in a thread-local set so internal()
 * reports these writes. Most updates call checkTimeout first, so an expired attempt is reset
 * before new progress is applied. The client-side helpers read synced state for claiming and
 * tooltips.
 */
package com.jaldazo.extraquests.runtime;

import com.jaldazo.extraquests.data.QuestFeatureData;
import com.jaldazo.extraquests.network.QuestClientState;
import com.jaldazo.extraquests.task.KeyValueTask;
import com.jaldazo.extraquests.task.TaskSettings;
import com.jaldazo.extraquests.task.TaskSettingsHolder;
import com.jaldazo.extraquests.util.QuestMath;

import dev.ftb.mods.ftblibrary.util.TooltipList;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.task.ItemTask;
import dev.ftb.mods.ftbquests.quest.task.StatTask;
import dev.ftb.mods.ftbquests.quest.task.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskProgress {
    // Task ids whose native progress is currently being written by this class, so the hooks don't re-enter.
    private static final ThreadLocal<Set<Long>> WRITING = ThreadLocal.withInitial(HashSet::new);
    // Nesting depth of local resets on this thread.
    private static final ThreadLocal<Integer> RESETTING = ThreadLocal.withInitial(() -> 0);

    /**
     * True while any localReset is running on this thread, or while this thread is inside write()
     * for this task. set, add, onReset and sharedProgress return early in that case, so the
     * class's own writes don't feed back into them.
     */
    public static boolean internal(@NotNull Task task) {
        return RESETTING.get() > 0 || WRITING.get().contains(task.id);
    }

    @Nullable
    private static MinecraftServer server(@NotNull TeamData teamData) {
        // Gives a server only when a quest file instance exists, has a server, and the team data
        // belongs to a server-side file; otherwise null, as on the client.
        var file = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;
        var server = file == null ? null : file.server;
        return server != null && teamData.getFile() != null && teamData.getFile().isServerSide() ? server : null;
    }

    @NotNull
    private static QuestFeatureData savedData(@NotNull TeamData data) {
        var server = server(data);
        // Throws rather than returning null, so every path into state() must run with a server
        // already resolved.
        if (server == null) throw new IllegalStateException("Quest task state requires an active server.");
        return QuestFeatureData.get(server);
    }

    public static void localReset(@NotNull Runnable work) {
        // A counter rather than a flag, so nested localReset calls keep internal() true until the
        // outermost one ends; finally restores the count even if work throws.
        RESETTING.set(RESETTING.get() + 1);
        try {
            work.run();
        } finally {
            RESETTING.set(RESETTING.get() - 1);
        }
    }

    private static void write(@NotNull Task task, @NotNull Runnable work) {
        // added is false when the id was already present from an enclosing write for the same
        // task, so only the outermost call removes it and an inner call can't clear the marker
        // early.
        var added = WRITING.get().add(task.id);
        try {
            work.run();
        } finally {
            if (added) WRITING.get().remove(task.id);
        }
    }

    private static long rawProgress(@NotNull TeamData data, @NotNull Task task) {
        // A one-element array lets the lambda hand back the value. The read is wrapped in write so
        // internal() is true during it, and sharedProgress returns null for this task while it
        // runs.
        var progress = new long[]{0};
        write(task, () -> progress[0] = data.getProgress(task));
        return progress[0];
    }

    @NotNull
    public static CompoundTag state(@NotNull Task task, @NotNull TeamData teamData) {
        var saved = savedData(teamData);
        // Non-shared tasks keep one compound per team and task; shared tasks keep a single global
        // compound.
        if (!TaskSettings.get(task).isShared()) return saved.getTeamTask(teamData.getTeamId(), task.id);

        var state = saved.getGlobalTask(task.id);
        // The first access to a shared state seeds progress with the highest native progress
        // across this team and every team in the file, clamped to the task's max. Example: teams
        // at 3 and 7 with max 5 store 5.
        if (!state.contains("progress")) {
            var progress = rawProgress(teamData, task);
            for (var team : teamData.getFile().getAllTeamData()) progress = Math.max(progress, rawProgress(team, task));
            state.putLong("progress", Math.clamp(progress, 0L, task.getMaxProgress()));
            saved.setDirty();
        }
        return state;
    }

    @Nullable
    public static Long sharedProgress(@NotNull TeamData data, long taskId) {
        var server = server(data);
        // Returns null off the server thread, for unknown tasks, during internal writes and for
        // non-shared tasks. It runs checkTimeout first, so an expired attempt reads as reset
        // progress.
        if (server == null || !server.isSameThread()) return null;

        var task = data.getFile().getTask(taskId);
        if (task == null || internal(task)) return null;
        checkTimeout(task, data, System.currentTimeMillis());
        return TaskSettings.get(task).isShared() ? Math.clamp(state(task, data).getLongOr("progress", 0L), 0L, task.getMaxProgress()) : null;
    }

    private static boolean available(@NotNull Task task, @NotNull TeamData data) {
        // The task must implement TaskSettingsHolder, or the cast throws ClassCastException.
        return ((TaskSettingsHolder) task).extraQuests$canAdvance(data);
    }

    @Nullable
    private static ServerPlayer actor(@NotNull TeamData data) {
        var file = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;
        // Uses the file's current player only if that player belongs to the team in data;
        // otherwise the result is null, and progress is keyed to the team and not credited to any
        // player.
        var player = file.getCurrentPlayer();
        if (player == null) return null;

        var team = file.getTeamData(player);
        return team.isPresent() && team.get().getTeamId().equals(data.getTeamId()) ? player : null;
    }

    @NotNull
    private static String sampleKey(@NotNull TeamData data, @Nullable ServerPlayer player) {
        // Samples are keyed by player UUID, or by "team/" plus the team id when no player is
        // known.
        return player == null ? "team/" + data.getTeamId() : player.getUUID().toString();
    }

    private static boolean cumulative(@NotNull Task task) {
        // Tasks that count consumed or crafted amounts, and key-value tasks, are treated as
        // running totals rather than best-of samples.
        return task instanceof KeyValueTask || task.consumesResources() || (task instanceof ItemTask item && item.isOnlyFromCrafting());
    }

    private static boolean best(@NotNull Task task) {
        var settings = TaskSettings.get(task);
        // BEST always takes the best sample. AUTO takes it only for tasks that are neither
        // cumulative nor stat tasks, so stat tasks under AUTO sum their increases.
        return settings.getAggregation() == TaskSettings.Aggregation.BEST || settings.getAggregation() == TaskSettings.Aggregation.AUTO && !cumulative(task) && !(task instanceof StatTask);
    }

    private static void participant(@NotNull CompoundTag state, @Nullable ServerPlayer player) {
        if (player == null) return;

        // Participants map player UUIDs to true; fail() checks it to decide whether a player's
        // failure resets a shared attempt.
        var participants = state.getCompoundOrEmpty("participants");
        participants.putBoolean(player.getUUID().toString(), true);
        state.put("participants", participants);
    }

    private static void start(@NotNull Task task, @NotNull TeamData data, @Nullable ServerPlayer player, long now) {
        var settings = TaskSettings.get(task);
        var state = state(task, data);
        // Only the first start of a timed task sets the deadline, and later calls leave it
        // unchanged, so the timer runs from the first progress or availability. The participant is
        // recorded only together with the deadline here.
        if (settings.timed() && !state.contains("deadline")) {
            state.putLong("deadline", QuestMath.deadline(now, settings.getDuration()));
            participant(state, player);
            savedData(data).setDirty();
        }
    }

    private static void credit(@NotNull Task task, @NotNull CompoundTag state, @Nullable ServerPlayer player, long value, boolean absolute) {
        // Zero or negative values and progress with no player are not credited.
        if (player == null || value <= 0L) return;

        var contributors = state.getCompoundOrEmpty("contributors");
        var id = player.getUUID().toString();
        var old = contributors.getLongOr(id, 0L);
        // In absolute (best) mode, a player keeps their highest single sample. Otherwise each
        // delta is added, with Long.MAX_VALUE as the cap. canClaim compares this total with the
        // task minimum.
        contributors.putLong(id, absolute ? Math.max(old, value) : QuestMath.addProgress(old, value, Long.MAX_VALUE));
        state.put("contributors", contributors);
        participant(state, player);
    }

    private static void nativeProgress(@NotNull Task task, @NotNull TeamData data, long progress, @Nullable ServerPlayer player) {
        var file = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;
        // With no player, native progress is written only when no player context is active, so it
        // isn't attributed to an unrelated current player.
        if (player == null && file.getCurrentPlayer() != null) return;

        Runnable work = () -> write(task, () -> {
            if (!available(task, data)) return;

            data.setProgress(task, progress);
            // Completion is marked only when progress reaches max, the task isn't already
            // complete, and the quest's dependencies are done.
            if (progress >= task.getMaxProgress() && !data.isCompleted(task) && data.areDependenciesComplete(task.getQuest())) {
                data.markTaskCompleted(task);
            }
        });
        // When a different player is named, the write runs inside that player's context so any
        // completion is attributed to them.
        if (player == null || file.getCurrentPlayer() == player) work.run();
        else file.withPlayerContext(player, work);
    }

    private static void changed(@NotNull Task task, @NotNull TeamData data, @Nullable ServerPlayer player, @NotNull CompoundTag state) {
        savedData(data).setDirty();
        nativeProgress(task, data, state.getLongOr("progress", 0L), player);
    }

    private static void increment(@NotNull Task task, @NotNull TeamData data, @Nullable ServerPlayer player, long amount) {
        // Non-positive amounts are ignored, and nothing changes once shared progress is already at
        // max.
        if (amount <= 0L) return;

        var state = state(task, data);
        var before = state.getLongOr("progress", 0L);
        if (before >= task.getMaxProgress()) return;

        start(task, data, player, System.currentTimeMillis());
        var samples = state.getCompoundOrEmpty("samples");
        var key = sampleKey(data, player);
        // Each key keeps its own running total, capped at max.
        var sample = QuestMath.addProgress(samples.getLongOr(key, 0L), amount, task.getMaxProgress());
        samples.putLong(key, sample);
        state.put("samples", samples);
        var best = TaskSettings.get(task).getAggregation() == TaskSettings.Aggregation.BEST;
        // Only explicit BEST aggregation is checked here. Example with max 10: players adding 3
        // and 4 give 4 under BEST (the larger total), and 7 otherwise, because every amount is
        // added.
        var next = best ? Math.max(before, sample) : QuestMath.addProgress(before, amount, task.getMaxProgress());
        state.putLong("progress", next);
        credit(task, state, player, best ? sample : next - before, best);
        changed(task, data, player, state);
    }

    private static void sample(@NotNull Task task, @NotNull TeamData data, @Nullable ServerPlayer player, long value, boolean statistic) {
        checkTimeout(task, data, System.currentTimeMillis());
        var settings = TaskSettings.get(task);
        var state = state(task, data);
        var key = sampleKey(data, player);
        var last = state.getCompoundOrEmpty("last_samples");
        var baselines = state.getCompoundOrEmpty("baselines");
        // Timed stat tasks store the first value seen for each key as a baseline, so only later
        // gains count. Example: baseline 120 and value 135 give an effective value of 15.
        if (statistic && settings.timed() && !baselines.contains(key)) {
            baselines.putLong(key, value);
            state.put("baselines", baselines);
        }

        // sampleChanged only decides whether to mark data dirty on paths that change nothing else.
        var sampleChanged = !last.contains(key) || last.getLongOr(key, 0L) != value;
        last.putLong(key, value);
        state.put("last_samples", last);
        // A value below the baseline counts as 0, never negative.
        var effective = Math.max(0L, value - baselines.getLongOr(key, 0L));
        // For non-shared tasks, native progress only moves upward: it becomes max(current,
        // effective), clamped to 0..max.
        if (!settings.isShared()) {
            if (effective > 0L) start(task, data, player, System.currentTimeMillis());
            write(task, () -> data.setProgress(task, Math.clamp(Math.max(data.getProgress(task), effective), 0L, task.getMaxProgress())));
            if (sampleChanged) savedData(data).setDirty();
            return;
        }

        var samples = state.getCompoundOrEmpty("samples");
        var previous = samples.getLongOr(key, 0L);
        // Only an increase in this key's effective value counts; repeats and drops leave shared
        // progress alone.
        if (effective <= previous) {
            if (sampleChanged) savedData(data).setDirty();
            return;
        }
        samples.putLong(key, effective);
        state.put("samples", samples);
        start(task, data, player, System.currentTimeMillis());
        var before = state.getLongOr("progress", 0L);
        // Best mode takes max(before, effective). Otherwise only the increase is added. Example:
        // previous 5, effective 8 and before 20 give 23.
        var next = best(task) ? Math.max(before, Math.clamp(effective, 0L, task.getMaxProgress())) : QuestMath.addProgress(before, effective - previous, task.getMaxProgress());
        state.putLong("progress", next);
        credit(task, state, player, best(task) ? effective : next - before, best(task));
        changed(task, data, player, state);
    }

    public static boolean set(@NotNull TeamData data, @NotNull Task task, long value) {
        var settings = TaskSettings.get(task);
        // false tells the caller the task wasn't handled here: during internal writes, with no
        // server, or when the task is neither shared nor timed.
        if (internal(task) || server(data) == null || !settings.isShared() && !settings.timed()) return false;
        // Unavailable tasks report the set as handled without changing anything.
        if (!available(task, data)) return true;

        var player = actor(data);
        var before = data.getProgress(task);
        // amount is how far value exceeds the current native progress. Cumulative shared tasks add
        // this delta; other shared tasks treat value as an absolute sample, and only when it is
        // positive.
        var amount = Math.max(0L, value - before);
        checkTimeout(task, data, System.currentTimeMillis());
        if (settings.isShared()) {
            if (cumulative(task)) increment(task, data, player, amount);
            else if (value > 0L) sample(task, data, player, value, task instanceof StatTask);
        } else {
            // Non-shared timed tasks: cumulative ones add the delta capped at max; others take
            // value clamped to 0..max. The timer starts only if the result is positive.
            var progress = cumulative(task) && value > 0L ? QuestMath.addProgress(data.getProgress(task), amount, task.getMaxProgress()) : Math.clamp(value, 0L, task.getMaxProgress());
            if (progress > 0L) start(task, data, player, System.currentTimeMillis());
            write(task, () -> data.setProgress(task, progress));
        }
        return true;
    }

    public static boolean add(@NotNull TeamData data, @NotNull Task task, long amount) {
        var settings = TaskSettings.get(task);
        if (internal(task) || server(data) == null || !settings.isShared() && !settings.timed()) return false;
        // Zero or negative amounts and unavailable tasks are reported as handled with no change.
        if (!available(task, data) || amount <= 0L) return true;

        checkTimeout(task, data, System.currentTimeMillis());
        var player = actor(data);
        // For non-shared tasks, add has no effect once the team has completed the task.
        if (settings.isShared()) increment(task, data, player, amount);
        else if (!data.isCompleted(task)) {
            start(task, data, player, System.currentTimeMillis());
            write(task, () -> data.setProgress(task, QuestMath.addProgress(data.getProgress(task), amount, task.getMaxProgress())));
        }
        return true;
    }

    public static void statSample(@NotNull Task task, @NotNull TeamData data, @NotNull ServerPlayer player, long value) {
        // Completed or unavailable tasks ignore samples. Samples here always count as statistics,
        // so timed tasks get a baseline.
        if (server(data) == null || data.isCompleted(task) || !available(task, data)) return;
        sample(task, data, player, value, true);
    }

    public static long comparison(@NotNull Task task, @NotNull TeamData data, @NotNull ServerPlayer player) {
        // Shared tasks return this player's last raw sample, not the shared progress; otherwise
        // the team's native progress is returned.
        return server(data) == null || !TaskSettings.get(task).isShared() ? data.getProgress(task) : state(task, data).getCompoundOrEmpty("last_samples").getLongOr(sampleKey(data, player), 0L);
    }

    private static void resetState(@NotNull Task task, @NotNull TeamData data) {
        var saved = savedData(data);
        // The old state is copied before clearing, because clearing discards the stored compound.
        var previous = state(task, data).copy();
        var shared = TaskSettings.get(task).isShared();
        if (shared) saved.clearGlobalTask(task.id);
        else saved.clearTeamTask(data.getTeamId(), task.id);
        var next = shared ? saved.getGlobalTask(task.id) : saved.getTeamTask(data.getTeamId(), task.id);
        // Explicit zero progress stops state() from reseeding the shared value from the teams'
        // native progress.
        if (shared) next.putLong("progress", 0L);
        // Keeping the calendar period stops prepareCalendar from resetting the same period again.
        if (previous.contains("calendar_period")) next.putLong("calendar_period", previous.getLongOr("calendar_period", 0L));
        // Stat tasks carry their last samples forward as baselines, so after a reset only new
        // gains count.
        if (task instanceof StatTask) {
            next.put("baselines", previous.getCompoundOrEmpty("last_samples").copy());
            next.put("last_samples", previous.getCompoundOrEmpty("last_samples").copy());
        }
        saved.setDirty();
    }

    private static void resetAttempt(@NotNull Task task, @NotNull TeamData data) {
        resetState(task, data);
        // A shared attempt zeroes native progress for every unlocked team; otherwise only this
        // team is zeroed.
        var teams = TaskSettings.get(task).isShared() ? new ArrayList<>(data.getFile().getAllTeamData()) : List.of(data);
        for (var team : teams) if (!team.isLocked()) write(task, () -> team.setProgress(task, 0L));
    }

    public static void onReset(@NotNull Task task, @NotNull TeamData data) {
        // Ignored during internal writes, with no server, or for locked teams; for shared tasks a
        // reset clears the quest for every team.
        if (internal(task) || server(data) == null || data.isLocked()) return;
        if (TaskSettings.get(task).isShared()) resetShared(task, data);
        else resetState(task, data);
    }

    public static void clearLocal(@NotNull Task task, @NotNull TeamData data) {
        if (server(data) != null && !TaskSettings.get(task).isShared()) resetState(task, data);
    }

    public static void resetShared(@NotNull Task task, @NotNull MinecraftServer server) {
        var teams = ServerQuestFile.getInstance().getAllTeamData();
        // With no team data, the global state is cleared directly; otherwise any team can stand
        // in, since the state is global.
        if (teams.isEmpty()) {
            var saved = QuestFeatureData.get(server);
            saved.clearGlobalTask(task.id);
            saved.getGlobalTask(task.id).putLong("progress", 0L);
            saved.setDirty();
        } else {
            resetShared(task, teams.iterator().next());
        }
    }

    public static void resetShared(@NotNull Task task, @NotNull TeamData data) {
        resetState(task, data);
        // After the state is cleared, the whole quest is reset for every team through
        // QuestFeatures.resetQuest.
        for (var team : new ArrayList<>(data.getFile().getAllTeamData())) QuestFeatures.resetQuest(task.getQuest(), team);
    }

    public static void prepareCalendar(@NotNull Quest quest, @NotNull TeamData data, long period) {
        var shared = quest.getTasks().stream().filter(task -> TaskSettings.get(task).isShared()).toList();
        // Does nothing when the quest has no shared tasks or all of them already carry this
        // period, so repeated calls within one period reset only once.
        if (shared.isEmpty() || shared.stream().allMatch(task -> state(task, data).contains("calendar_period") && state(task, data).getLongOr("calendar_period", 0L) == period)) return;

        for (var task : shared) {
            resetState(task, data);
            state(task, data).putLong("calendar_period", period);
        }
        for (var team : new ArrayList<>(data.getFile().getAllTeamData())) QuestFeatures.resetQuest(quest, team);
    }

    public static void checkTimeout(@NotNull Task task, @NotNull TeamData data, long now) {
        if (!TaskSettings.get(task).timed() || data.isLocked()) return;

        var state = state(task, data);
        // Completion is judged by global progress for shared tasks and by the team's flag
        // otherwise. Completed attempts never expire, and a deadline counts as reached when now is
        // equal to or later than it.
        var completed = TaskSettings.get(task).isShared() ? state.getLongOr("progress", 0L) >= task.getMaxProgress() : data.isCompleted(task);
        if (!completed && state.contains("deadline") && now >= state.getLongOr("deadline", 0L)) resetAttempt(task, data);
    }

    public static void tick(@NotNull TeamData data, @NotNull List<Task> tasks, long now) {
        if (server(data) == null || data.isLocked()) return;

        // The first online member found stands in as the participant for AVAILABLE timer starts.
        // With nobody online, no timer starts, but timeouts are still checked.
        var player = data.getOnlineMembers().stream().findFirst().orElse(null);
        for (var task : tasks) {
            var settings = TaskSettings.get(task);
            if (!settings.timed()) continue;

            checkTimeout(task, data, now);
            if (player != null && settings.getTimerStart() == TaskSettings.TimerStart.AVAILABLE && data.getProgress(task) < task.getMaxProgress() && available(task, data)) {
                start(task, data, player, now);
            }
        }
    }

    public static void syncShared(@NotNull MinecraftServer server) {
        var file = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;
        // Skipped while a player context is active, consistent with nativeProgress refusing
        // context-free writes then.
        if (file == null || file.getCurrentPlayer() != null) return;

        var tasks = file.collect(Task.class).stream().filter(task -> TaskSettings.get(task).isShared()).toList();
        for (var team : new ArrayList<>(file.getAllTeamData())) {
            for (var task : tasks) {
                if (team.isLocked()) continue;

                var progress = state(task, team).getLongOr("progress", 0L);
                // Picks an online member who can claim every task of the quest. Auto-completion is
                // checked only under that player's context; with none, progress is written without
                // a player.
                var player = team.getOnlineMembers().stream()
                        .filter(member -> task.getQuest().getTasks().stream().allMatch(goal -> canClaim(goal, member.getUUID())))
                        .findFirst()
                        .orElse(null);
                nativeProgress(task, team, progress, player);
                if (player != null) file.withPlayerContext(player, () -> team.checkAutoCompletion(task.getQuest()));
            }
        }
    }

    public static void fail(@NotNull ServerPlayer player, @NotNull String reason) {
        var file = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;
        // Only the team of the failing player is considered.
        var data = file == null ? null : file.getTeamData(player).orElse(null);
        if (data == null || data.isLocked()) return;

        for (var task : file.collect(Task.class)) {
            var settings = TaskSettings.get(task);
            if (!settings.timed() || !settings.resetsFor(reason)) continue;

            var state = state(task, data);
            // Resets only started attempts (with a deadline) that aren't finished by native
            // progress. For shared tasks, the failing player must also be a participant.
            if (state.contains("deadline") && data.getProgress(task) < task.getMaxProgress() && (!settings.isShared() || state.getCompoundOrEmpty("participants").contains(player.getUUID().toString()))) {
                resetAttempt(task, data);
            }
        }
    }

    /**
     * Non-shared tasks are always claimable.
     */
    public static boolean canClaim(@NotNull Task task, @NotNull UUID playerUUID) {
        var settings = TaskSettings.get(task);
        if (!settings.isShared()) return true;

        var file = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;
        var server = task.getQuestFile().isServerSide() && file != null ? file.server : null;
        var state = server == null ? QuestClientState.global(task.id) : QuestFeatureData.get(server).getGlobalTask(task.id);
        // On the server, the player's entry in contributors is read; on the client, the "personal"
        // field that snapshot places in synced state is used instead.
        var contribution = server == null ? state.getLongOr("personal", 0L) : state.getCompoundOrEmpty("contributors").getLongOr(playerUUID.toString(), 0L);
        return state.getLongOr("progress", 0L) >= task.getMaxProgress() && contribution >= settings.minimum(task);
    }

    @NotNull
    public static CompoundTag clientState(@NotNull Task task) {
        return TaskSettings.get(task).isShared() ? QuestClientState.global(task.id) : QuestClientState.task(task.id);
    }

    @NotNull
    public static CompoundTag snapshot(@NotNull Task task, @NotNull TeamData data, @NotNull UUID playerUUID) {
        // Works on a copy, so the saved state isn't changed. It reduces the per-player maps to
        // this player's contribution before the state leaves the server.
        var state = state(task, data).copy();
        state.putLong("personal", state.getCompoundOrEmpty("contributors").getLongOr(playerUUID.toString(), 0L));
        for (var key : List.of("contributors", "samples", "last_samples", "baselines", "participants")) state.remove(key);
        return state;
    }

    public static void tooltip(@NotNull Task task, @NotNull TooltipList list, @NotNull TeamData data) {
        var settings = TaskSettings.get(task);
        var state = clientState(task);
        if (settings.isShared()) {
            list.translate("extraquests.options.shared_tooltip");
            if (settings.minimum(task) > 0L) {
                list.translate("extraquests.shared.personal", state.getLongOr("personal", 0L), settings.minimum(task));
            }
        }
        if (!settings.timed()) return;

        if (data.isCompleted(task)) {
            list.translate("extraquests.challenge.completed");
        } else if (!state.contains("deadline")) {
            list.translate("extraquests.challenge.not_started");
        } else {
            // Remaining seconds are rounded up and never negative. Example: 1500 ms left gives
            // (1500 + 999) / 1000 = 2.
            list.translate("extraquests.challenge.remaining", Math.max(0L, (state.getLongOr("deadline", 0L) - System.currentTimeMillis() + 999L) / 1000L));
        }
    }
}
