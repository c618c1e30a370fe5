/*
 * Stores a quest's calendar settings and tracks per-team completion streaks. period and nextReset
 * turn times into schedule periods through CalendarSchedule. getStreak and onCompleted read and
 * update a streak tag kept in QuestFeatureData under a key built from the pool and the schedule.
 * write and read store the settings as NBT, with read repairing bad values, and fillConfigGroup
 * exposes them for editing.
 */
package com.jaldazo.extraquests.quest;

import com.jaldazo.extraquests.data.QuestFeatureData;
import com.jaldazo.extraquests.util.CalendarSchedule;
import com.jaldazo.extraquests.util.FeatureOptions;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZoneId;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;

@Getter
@Setter
public class QuestSettings {
    private boolean calendarEnabled = false;
    private boolean weekly = false;
    private @NotNull String resetTime = "06:00";
    private @NotNull String timezone = "UTC";
    private int weekday = 1;
    private @NotNull String pool = "";
    private int activeQuests = 3;

    /**
     * Reaches the settings by casting the quest to QuestSettingsHolder, so the quest object must
     * implement that interface or this throws ClassCastException.
     */
    public static @NotNull QuestSettings get(@NotNull Quest quest) {
        return ((QuestSettingsHolder) quest).extraQuests$getSettings();
    }

    /**
     * Parses timezone and resetTime on each call, so both must hold values that ZoneId.of and
     * LocalTime.parse accept; read and the editor's string fields keep them so through validZone
     * and validTime.
     */
    public long period(long now) {
        return CalendarSchedule.period(now, ZoneId.of(this.timezone), LocalTime.parse(this.resetTime), this.weekly, DayOfWeek.of(this.weekday));
    }

    public long nextReset(long period) {
        return CalendarSchedule.nextReset(period, ZoneId.of(this.timezone), LocalTime.parse(this.resetTime), this.weekly);
    }

    public long previousPeriod(long period) {
        return period - (this.weekly ? 7L : 1L);
    }

    public @NotNull String getPoolKey() {
        // Empty for a blank pool; otherwise joins the pool with the schedule, e.g. pool "daily",
        // not weekly, "06:00", "UTC" gives "daily/false/06:00/UTC", so quests share a streak only
        // if both pool and schedule match.
        return this.pool.isBlank() ? "" : this.pool + "/" + this.weekly + "/" + this.resetTime + "/" + this.timezone + (this.weekly ? "/" + this.weekday : "");
    }

    public @NotNull String getStreakKey(@NotNull Quest quest) {
        // Without a pool the key is per quest, e.g. "quest/ff" for id 255.
        return this.getPoolKey().isEmpty() ? "quest/" + Long.toUnsignedString(quest.id, 16) : "pool/" + this.getPoolKey();
    }

    public int getStreak(@NotNull Quest quest, @NotNull TeamData data, @NotNull MinecraftServer server) {
        CompoundTag state = QuestFeatureData.get(server).getCalendarStreak(data.getTeamId(), getStreakKey(quest));
        long current = this.period(System.currentTimeMillis());

        // A streak counts only while the last completion lies in the current or previous period.
        // With a daily schedule and current period 100, a completion in period 99 or 100 returns
        // the stored streak, and one in period 98 returns 0.
        return state.contains("completed_period") && state.getLongOr("completed_period", 0L) >= this.previousPeriod(current) && state.getLongOr("completed_period", 0L) <= current ? state.getIntOr("streak", 0) : 0;
    }

    public void onCompleted(@NotNull Quest quest, @NotNull TeamData data, @NotNull MinecraftServer server) {
        QuestFeatureData saved = QuestFeatureData.get(server);
        CompoundTag state = saved.getCalendarStreak(data.getTeamId(), getStreakKey(quest));
        long current = this.period(System.currentTimeMillis());

        // Does nothing if this period is already recorded, so repeated completions within one
        // period don't raise the streak.
        if (!state.contains("completed_period") || state.getLongOr("completed_period", 0L) != current) {
            // The streak grows only when the last completion was in the previous period, and the
            // stored value is capped below Integer.MAX_VALUE so adding 1 can't overflow; any gap
            // restarts it at 1.
            int streak = state.contains("completed_period") && state.getLongOr("completed_period", 0L) == this.previousPeriod(current) ? Math.min(Integer.MAX_VALUE - 1, state.getIntOr("streak", 0)) + 1 : 1;
            state.putInt("streak", streak);
            state.putLong("completed_period", current);
            // The tag was changed in place, so the saved data is marked dirty.
            saved.setDirty();
        }
    }

    public @NotNull CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("enabled", this.calendarEnabled);
        tag.putBoolean("weekly", this.weekly);
        tag.putString("reset_time", this.resetTime);
        tag.putString("timezone", this.timezone);
        tag.putInt("weekday", this.weekday);
        tag.putString("pool", this.pool);
        tag.putInt("active_quests", this.activeQuests);

        return tag;
    }

    public void read(@NotNull CompoundTag tag) {
        this.calendarEnabled = tag.getBooleanOr("enabled", false);
        this.weekly = tag.getBooleanOr("weekly", false);
        this.resetTime = validTime(tag.getStringOr("reset_time", ""));
        this.timezone = validZone(tag.getStringOr("timezone", ""));
        // weekday is clamped to DayOfWeek.of's range of 1 to 7 and is 1 when missing;
        // active_quests is clamped to 1..1000 and is 3 when missing.
        this.weekday = tag.contains("weekday") ? Math.clamp(tag.getIntOr("weekday", 0), 1, 7) : 1;
        this.pool = tag.getStringOr("pool", "");
        this.activeQuests = tag.contains("active_quests") ? Math.clamp(tag.getIntOr("active_quests", 0), 1, 1000) : 3;
    }

    /**
     * Normalises a time through LocalTime, e.g. "06:00:00" becomes "06:00"; empty or unparsable
     * input falls back to "06:00".
     */
    private static @NotNull String validTime(@NotNull String value) {
        try {
            return LocalTime.parse(value).toString();
        } catch (DateTimeException e) {
            return "06:00";
        }
    }

    /**
     * Returns the zone's id if ZoneId.of accepts it, else "UTC"; unknown region ids also throw a
     * DateTimeException subtype and fall back.
     */
    private static @NotNull String validZone(@NotNull String value) {
        try {
            return ZoneId.of(value).getId();
        } catch (DateTimeException e) {
            return "UTC";
        }
    }

    public void fillConfigGroup(@NotNull EditableConfigGroup parent) {
        EditableConfigGroup calendar = parent.getOrCreateSubgroup("extraquests_calendar").setNameKey("extraquests.calendar.settings");
        var enabled = calendar.addBool("enabled", this.calendarEnabled, this::setCalendarEnabled, false).setNameKey("extraquests.calendar.enabled").setOrder(-1);
        var weekly = calendar.addBool("weekly", this.weekly, this::setWeekly, false).setNameKey("extraquests.calendar.weekly").setCanEdit(enabled::getValue);
        calendar.addString("reset_time", this.resetTime, v -> this.resetTime = validTime(v), "06:00").setNameKey("extraquests.calendar.reset_time").setCanEdit(enabled::getValue);
        calendar.addString("timezone", this.timezone, v -> this.timezone = validZone(v), "UTC").setNameKey("extraquests.calendar.timezone").setCanEdit(enabled::getValue);
        // The canEdit suppliers read the other entries' live values, so weekday needs both enabled
        // and weekly, and active_quests needs enabled and a non-blank pool.
        calendar.addEnum("weekday", this.weekday, this::setWeekday, FeatureOptions.DAYS).setNameKey("extraquests.calendar.weekday").setCanEdit(() -> enabled.getValue() && weekly.getValue());
        var pool = calendar.addString("pool", this.pool, this::setPool, "").setNameKey("extraquests.calendar.pool").setCanEdit(enabled::getValue);
        calendar.addInt("active_quests", this.activeQuests, this::setActiveQuests, 3, 1, 1000).setNameKey("extraquests.calendar.active_quests").setCanEdit(() -> enabled.getValue() && !pool.getValue().isBlank());
    }
}
