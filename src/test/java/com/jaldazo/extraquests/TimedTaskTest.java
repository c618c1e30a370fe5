/*
 * Checks one-second timed tasks: death, running out of time, or damage and logout where enabled
 * each reset an attempt. A canceled death leaves a shared task's progress alone, a finished task
 * stays completed, and a timer set to start once available runs before any progress.
 */
package com.jaldazo.extraquests;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class TimedTaskTest extends HostTest {
    /**
     * %1$s is the quest id and also prefixes the task id, and %2$s appends options after duration
     * 1, so TIMED.formatted("2", ", shared: true") gives quest 2 and task 20 with a one-second
     * shared timer.
     */
    private static final String TIMED = "{id: '%1$s', tasks: [{id: '%1$s0', type: 'ftbquests:kill', value: 2, extraquests_options: {timer_enabled: true, duration: 1%2$s}}]}";

    /**
     * The trailing newline keeps "task 10: 2/2" from matching the line "task 10: 2/2 completed".
     */
    private boolean progress(String player, String line) {
        return run("progress " + player).contains(line + "\n");
    }

    @Test
    void anAttemptFailsOnDeathOrTimeAndStaysDoneOnceFinished() throws Exception {
        start(TIMED.formatted("1", ""));
        run("join Alice red", "kill Alice zombie", "die Alice");
        assertTrue(progress("Alice", "task 10: 0/2"));
        run("kill Alice zombie");
        ticks(20);
        assertTrue(run("tooltips").contains("ftbquests:kill 10: 1/2\nTime left: 1 s\n"));
        // Waiting 1100 ms of real time passes the one-second duration, so the next ticks reset the
        // attempt.
        Thread.sleep(1100);
        ticks(20);
        assertTrue(progress("Alice", "task 10: 0/2"));
        run("kill Alice zombie", "kill Alice zombie");
        Thread.sleep(1100);
        ticks(20);
        assertTrue(progress("Alice", "task 10: 2/2 completed"));
        assertTrue(run("tooltips").contains("Challenge completed\n"));
    }

    @Test
    void whatFailsAnAttempt() throws Exception {
        // The replace puts entity: 'skeleton' into the second task only, since it runs on the
        // second formatted string alone.
        start(TIMED.formatted("1", ", reset_damage: true, reset_logout: true, reset_death: false") + ", " + TIMED.formatted("2", ", shared: true").replace("kill'", "kill', entity: 'skeleton'"));
        run("join Alice red", "join Bob blue", "kill Alice zombie", "damage Alice 0", "die Alice");
        // Damage of 0 does not reset the attempt, and with reset_death false neither does the
        // death.
        assertTrue(progress("Alice", "task 10: 1/2"));
        run("damage Alice 1");
        assertTrue(progress("Alice", "task 10: 0/2"));
        run("kill Bob zombie", "leave Bob", "join Bob blue");
        assertTrue(progress("Bob", "task 10: 0/2"));
        run("kill Alice skeleton", "die Bob");
        assertTrue(progress("Bob", "task 20: 1/2"));
        ServerPlayer alice = player("Alice");
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, LivingDeathEvent.class, event -> event.setCanceled(event.getEntity() == alice));
        run("die Alice");
        assertTrue(progress("Bob", "task 20: 1/2"));
    }

    @Test
    void aTimerCanStartOnceAvailable() throws Exception {
        start(TIMED.formatted("1", ", timer_start: 'AVAILABLE'").replace("kill', value: 2", "stat', stat: 'minecraft:jump', value: 3"));
        run("join Alice red");
        assertTrue(run("tooltips").contains("Challenge not started\n"));
        run("stat Alice jump 5");
        ticks(20);
        assertTrue(run("tooltips").contains("Time left: 1 s\n"));
        assertTrue(progress("Alice", "task 10: 0/3"));
        run("stat Alice jump 3");
        ticks(20);
        assertTrue(progress("Alice", "task 10: 3/3 completed"));
    }
}
