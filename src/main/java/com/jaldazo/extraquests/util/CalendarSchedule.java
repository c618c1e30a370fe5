/*
 * Maps a millisecond timestamp to a reset period, numbered as an epoch day, and maps that period
 * back to the instant of the next reset. It also picks a repeatable subset of ids for a team
 * within a period. period and nextReset must be called with the same zone, reset time and weekly
 * flag, because the day that period returns is the value nextReset expects.
 */
package com.jaldazo.extraquests.util;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class CalendarSchedule {
    public static long period(long now, @NotNull ZoneId zone, @NotNull LocalTime reset, boolean weekly,
            @NotNull DayOfWeek weekday) {
        Instant instant = Instant.ofEpochMilli(now);
        LocalDate date = instant.atZone(zone).toLocalDate();

        // Before today's reset time the timestamp still belongs to the previous day, so with a
        // 06:00 reset, 03:00 on a Tuesday counts as Monday.
        if (instant.isBefore(date.atTime(reset).atZone(zone).toInstant())) {
            date = date.minusDays(1L);
        }

        if (weekly) {
            // A weekly period is anchored on the latest given weekday on or before that date.
            date = date.with(TemporalAdjusters.previousOrSame(weekday));
        }

        return date.toEpochDay();
    }

    public static long nextReset(long period, @NotNull ZoneId zone, @NotNull LocalTime reset, boolean weekly) {
        return LocalDate.ofEpochDay(period)
                .plusDays(weekly ? 7L : 1L)
                .atTime(reset)
                .atZone(zone)
                .toInstant()
                .toEpochMilli();
    }

    public static @NotNull List<Long> select(@NotNull List<Long> ids, @NotNull UUID team, @NotNull String taskId,
            long period, int count) {
        if (ids.isEmpty()) {
            return List.of();
        }

        var result = new ArrayList<>(ids);
        // Sorting first makes the shuffle depend only on the set of ids, not on their input order.
        result.sort(Long::compareUnsigned);
        // Same team, pool and period always yield the same selection
        long seed = team.getMostSignificantBits()
                ^ Long.rotateLeft(team.getLeastSignificantBits(), 17)
                ^ Long.rotateLeft(period, 31)
                ^ taskId.hashCode();
        Collections.shuffle(result, new Random(seed));
        // count is clamped to 1..size, so a count of zero still yields one id, and 5 ids with a
        // count of 8 yield all 5, shuffled.
        return List.copyOf(result.subList(0, Math.clamp(count, 1, result.size())));
    }
}
