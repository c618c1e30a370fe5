/*
 * Checks calendar quests across real periods. A repeatable quest resets when a new period starts,
 * a streak reward counts consecutive completed periods and drops after a missed one, and a pool
 * keeps one quest active per period. Time is moved by stopping the server, rewriting the stored
 * periods in the saved feature data, and restarting.
 */
package com.jaldazo.extraquests;

import com.jaldazo.extraquests.util.CalendarSchedule;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CalendarTest extends HostTest {
    /**
     * %1$s is the quest id and also forms task id <id>0 and reward id <id>1. %2$s is the pool
     * name.
     */
    private static final String DAILY = "{id: '%1$s', can_repeat: true, extraquests_calendar: {enabled: true, pool: '%2$s', active_quests: 1}, tasks: [{id: '%1$s0', type: 'ftbquests:kill'}], "
            + "rewards: [{id: '%1$s1', type: 'extraquests:calendar_streak', item: {id: 'minecraft:apple', count: 2}, bonus: {id: 'minecraft:diamond'}, every: 2}]}";

    private static long period() {
        // The zone, reset time and other arguments must produce the same value the mod stored, or
        // the replace in ageSavedData finds nothing to change.
        return CalendarSchedule.period(System.currentTimeMillis(), ZoneOffset.UTC, LocalTime.of(6, 0), false, DayOfWeek.MONDAY);
    }

    /**
     * Moves every stored period of the world's saved data back by the given number of days.
     */
    private void ageSavedData(int days) throws Exception {
        Path data = dir.resolve("world/data/extraquests/features.snbt");
        // Stored periods are written as SNBT longs with an L suffix. With period 100 and days 1,
        // every "100L" becomes "99L".
        Files.writeString(data, Files.readString(data).replace(period() + "L", (period() - days) + "L"));
    }

    @Test
    void aDailyQuestComesBackEachDayAndCountsTheStreak() throws Exception {
        start(DAILY.formatted("1", ""));
        run("join Alice red", "kill Alice zombie");
        // The kill made before any tick does not count. The quest only takes progress after ticks
        // have run.
        assertTrue(run("progress Alice").contains("task 10: 0/1\n"));
        ticks(20);
        run("kill Alice zombie");
        assertEquals("Claimed\n", run("claim Alice 11"));
        ticks(20);
        String tooltips = run("tooltips");
        assertTrue(tooltips.startsWith("Quest 1 (completed)\nActive this period\nStreak: 1\nNext reset in "), tooltips);
        Main.stop(server);
        // Backdating by one period makes the restarted server see the next consecutive period. The
        // quest resets to 0/1 and the streak reaches 2.
        ageSavedData(1);
        restart();
        run("join Alice red");
        ticks(20);
        assertTrue(run("progress Alice").contains("quest 1\n  task 10: 0/1\n  reward 11: CANT_CLAIM\n"));
        run("kill Alice zombie", "claim Alice 11");
        ticks(20);
        assertTrue(run("tooltips").contains("Streak: 2\n"));
        assertEquals("[2 minecraft:apple, 1 minecraft:diamond]\n", run("inventory Alice"));
    }

    @Test
    void aMissedDayDropsTheStreak() throws Exception {
        start(DAILY.formatted("1", ""));
        run("join Alice red");
        ticks(20);
        run("kill Alice zombie");
        Main.stop(server);
        // Backdating by two periods leaves a gap, so the streak reads 0.
        ageSavedData(2);
        restart();
        run("join Alice red");
        ticks(20);
        assertTrue(run("tooltips").contains("Streak: 0\n"));
    }

    @Test
    void aPoolKeepsOneQuestActivePerPeriod() throws Exception {
        start(DAILY.formatted("1", "p") + ", " + DAILY.formatted("2", "p") + ", " + DAILY.formatted("3", "p")
                + ", {id: '4', tasks: [{id: '40', type: 'ftbquests:kill'}], rewards: [{id: '41', type: 'extraquests:calendar_streak'}]}");
        run("join Alice red");
        ticks(20);
        String tooltips = run("tooltips");
        // Splitting and subtracting one counts occurrences. "Not active" has a lowercase a, so it
        // never matches the first split.
        assertEquals(1, tooltips.split("Active this period").length - 1);
        assertEquals(2, tooltips.split("Not active this period").length - 1);
        run("kill Alice zombie");
        assertTrue(run("progress Alice").contains("quest 4 completed\n"));
        // Quest 4 has no calendar settings, so its streak reward cannot be claimed even though the
        // quest is completed.
        assertEquals("Cannot claim\n", run("claim Alice 41"));
        Set<List<Long>> picks = new HashSet<>();
        for (int day = 0; day < 10; day++) {
            // Random player ids over ten periods must give more than one distinct pick.
            picks.add(CalendarSchedule.select(List.of(1L, 2L, 3L), UUID.randomUUID(), "p", period() + day, 1));
        }
        assertTrue(picks.size() > 1);
    }
}
