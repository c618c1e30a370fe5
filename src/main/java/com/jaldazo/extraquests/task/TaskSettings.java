/*
 * Holds the extra per-task options: shared progress with an aggregation mode and minimum
 * contribution, and a timer with duration, start trigger and reset conditions. Tasks expose an
 * instance through TaskSettingsHolder, reached with get. write and read round-trip the options
 * through an NBT compound, with read repairing missing or out-of-range values. fillConfigGroup
 * builds two editor subgroups in which the dependent options are editable only while their
 * enabling toggle is on.
 */
package com.jaldazo.extraquests.task;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.client.config.editable.EditableBoolean;
import dev.ftb.mods.ftblibrary.util.NameMap;
import dev.ftb.mods.ftbquests.quest.task.Task;

import java.util.Locale;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.NotNull;

@Getter
@Setter
public class TaskSettings {
    private boolean shared;
    @NotNull
    private Aggregation aggregation;
    private long minimumContribution;
    private boolean timerEnabled;
    private long duration;
    @NotNull
    private TimerStart timerStart;
    private boolean resetOnDeath;
    private boolean resetOnDamage;
    private boolean resetOnLogout;

    public TaskSettings() {
        shared = false;
        aggregation = Aggregation.AUTO;
        minimumContribution = 0L;
        timerEnabled = false;
        // 600 by default; read and the editor both bound it to 1..31,536,000 (365*24*60*60).
        duration = 10L * 60L;
        timerStart = TimerStart.FIRST_PROGRESS;
        resetOnDeath = true;
        resetOnDamage = false;
        resetOnLogout = false;
    }

    public static @NotNull TaskSettings get(@NotNull Task task) {
        // Throws ClassCastException for a task that does not implement TaskSettingsHolder.
        return ((TaskSettingsHolder) task).extraQuests$getSettings();
    }

    public boolean timed() {
        // A duration of 0, possible through the setter though not through read, also leaves the
        // task untimed.
        return this.timerEnabled && this.duration > 0L;
    }

    public long minimum(@NotNull Task task) {
        // Bounds the stored minimum by the task's maximum progress: 50 against a maximum of 10
        // gives 10, and a negative value gives 0.
        return Math.clamp(this.minimumContribution, 0L, task.getMaxProgress());
    }

    public boolean resetsFor(@NotNull String kind) {
        // Unrecognised kinds never trigger a reset.
        return switch (kind) {
            case "death" -> this.resetOnDeath;
            case "damage" -> this.resetOnDamage;
            case "logout" -> this.resetOnLogout;
            default -> false;
        };
    }

    public @NotNull CompoundTag write() {
        CompoundTag nbt = new CompoundTag();
        nbt.putBoolean("shared", this.shared);
        // Enums are stored by constant name, which enumValue maps back in read.
        nbt.putString("aggregation", this.aggregation.name());
        nbt.putLong("minimum_contribution", this.minimumContribution);
        nbt.putBoolean("timer_enabled", this.timerEnabled);
        nbt.putLong("duration", this.duration);
        nbt.putString("timer_start", this.timerStart.name());
        nbt.putBoolean("reset_death", this.resetOnDeath);
        nbt.putBoolean("reset_damage", this.resetOnDamage);
        nbt.putBoolean("reset_logout", this.resetOnLogout);

        return nbt;
    }

    public void read(@NotNull CompoundTag nbt) {
        this.shared = nbt.getBooleanOr("shared", false);
        // A missing or unknown name falls back to AUTO.
        this.aggregation = enumValue(Aggregation.class, nbt.getStringOr("aggregation", ""), Aggregation.AUTO);
        this.minimumContribution = Math.max(0L, nbt.getLongOr("minimum_contribution", 0L));
        this.timerEnabled = nbt.getBooleanOr("timer_enabled", false);
        // An absent key gives the 600 default; a present one is clamped, so a stored 0 reads as 1
        // and a stored 40,000,000 as 31,536,000.
        this.duration = nbt.contains("duration") ? Math.clamp(nbt.getLongOr("duration", 0L), 1L, 365L * 24L * 60L * 60L) : 10L * 60L;
        this.timerStart = enumValue(TimerStart.class, nbt.getStringOr("timer_start", ""), TimerStart.FIRST_PROGRESS);
        // A missing key keeps the default of resetting on death.
        this.resetOnDeath = !nbt.contains("reset_death") || nbt.getBooleanOr("reset_death", false);
        this.resetOnDamage = nbt.getBooleanOr("reset_damage", false);
        this.resetOnLogout = nbt.getBooleanOr("reset_logout", false);
    }

    private static <E extends Enum<E>> @NotNull E enumValue(@NotNull Class<E> enums, @NotNull String name, @NotNull E fallback) {
        try {
            // Enum.valueOf throws IllegalArgumentException for a name no constant has, such as a
            // lower-case or missing entry, and that maps to the fallback.
            return Enum.valueOf(enums, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public void fillConfigGroup(@NotNull EditableConfigGroup parent, @NotNull Task task) {
        EditableConfigGroup progress = parent.getOrCreateSubgroup("extraquests_progress").setNameKey("extraquests.options.progress");
        EditableBoolean shared = progress.addBool("shared", this.shared, this::setShared, false);
        // Order -1 sorts the toggle ahead of the options it gates.
        shared.setNameKey("extraquests.options.shared").setOrder(-1);
        // setCanEdit takes the shared toggle's getValue, so aggregation and minimum are editable
        // only while that toggle is true.
        progress.addEnum("aggregation", this.aggregation, this::setAggregation, Aggregation.NAME_MAP).setNameKey("extraquests.options.aggregation").setCanEdit(shared::getValue);
        // The upper bound is at least 1, so the range stays valid when the task's maximum progress
        // is 0 or less.
        progress.addLong("minimum_contribution", this.minimumContribution, this::setMinimumContribution, 0L, 0L, Math.max(1L, task.getMaxProgress())).setNameKey("extraquests.options.minimum").setCanEdit(shared::getValue);

        EditableConfigGroup timer = parent.getOrCreateSubgroup("extraquests_timer").setNameKey("extraquests.options.timer");
        EditableBoolean enabled = timer.addBool("enabled", this.timerEnabled, this::setTimerEnabled, false);
        enabled.setNameKey("extraquests.options.timer_enabled").setOrder(-1);
        timer.addLong("duration", this.duration, this::setDuration, 10L * 60L, 1L, 365L * 24L * 60L * 60L).setNameKey("extraquests.options.duration").setCanEdit(enabled::getValue);
        timer.addEnum("timer_start", this.timerStart, this::setTimerStart, TimerStart.NAME_MAP).setNameKey("extraquests.options.timer_start").setCanEdit(enabled::getValue);
        timer.addBool("reset_death", this.resetOnDeath, this::setResetOnDeath, true).setNameKey("extraquests.challenge.reset_death").setCanEdit(enabled::getValue);
        timer.addBool("reset_damage", this.resetOnDamage, this::setResetOnDamage, false).setNameKey("extraquests.challenge.reset_damage").setCanEdit(enabled::getValue);
        timer.addBool("reset_logout", this.resetOnLogout, this::setResetOnLogout, false).setNameKey("extraquests.challenge.reset_logout").setCanEdit(enabled::getValue);
    }

    public enum Aggregation {
        AUTO,
        SUM,
        BEST;

        /**
         * Ids are lower-case constant names, built with Locale.ROOT so the mapping does not change
         * with the system locale; AUTO is the default.
         */
        public static final NameMap<Aggregation> NAME_MAP = NameMap.of(AUTO, values()).id(value -> value.name().toLowerCase(Locale.ROOT)).baseNameKey("extraquests.aggregation").create();
    }

    public enum TimerStart {
        FIRST_PROGRESS,
        AVAILABLE;

        public static final NameMap<TimerStart> NAME_MAP = NameMap.of(FIRST_PROGRESS, values()).id(value -> value.name().toLowerCase(Locale.ROOT)).baseNameKey("extraquests.timer_start").create();
    }
}
