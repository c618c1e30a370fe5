/*
 * Checks key-value rewards and tasks end to end. Added amounts fill tasks with a matching key up
 * to their maximum, and absolute rewards set the value instead. A task in a quest with unmet
 * dependencies stays put, and progress made inside another player's context is applied only on the
 * next tick.
 */
package com.jaldazo.extraquests;

import com.jaldazo.extraquests.util.KeyValueUtil;

import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class KeyValueTest extends HostTest {
    /**
     * Quest 3 depends on quest 4, whose kill task needs 9 kills. Task 30 shares the coins key with
     * task 20 but cannot move.
     */
    private static final String TASKS = "{id: '2', tasks: [{id: '20', type: 'extraquests:key_value', key: 'coins', maximum: 5}, {id: '21', type: 'extraquests:key_value', key: 'gems', maximum: 5}]}, "
            + "{id: '3', dependencies: ['4'], tasks: [{id: '30', type: 'extraquests:key_value', key: 'coins', maximum: 5}]}, {id: '4', tasks: [{id: '40', type: 'ftbquests:kill', value: 9}]}";

    @Test
    void claimingTheRewardAdvancesTasksWithItsKey() throws Exception {
        start("{id: '1', can_repeat: true, tasks: [{id: '10', type: 'ftbquests:kill'}], rewards: [{id: '11', type: 'extraquests:key_value', key: 'coins', amount: 3}]}, " + TASKS);
        run("join Alice red", "kill Alice zombie", "claim Alice 11", "kill Alice zombie", "claim Alice 11");
        // Two claims of 3 against maximum 5 end at 5/5, while gems task 21 and the blocked task 30
        // stay at 0.
        assertTrue(run("progress Alice").contains("task 20: 5/5 completed\n  task 21: 0/5\n"));
        assertTrue(run("progress Alice").contains("task 30: 0/5\n"));
    }

    @Test
    void anAbsoluteRewardSetsTheValue() throws Exception {
        start("{id: '1', can_repeat: true, tasks: [{id: '10', type: 'ftbquests:kill'}], rewards: [{id: '11', type: 'extraquests:key_value', key: 'gems', amount: 2, absolute: true}]}, " + TASKS);
        run("join Alice red", "kill Alice zombie", "claim Alice 11", "kill Alice zombie", "claim Alice 11");
        // Two absolute claims of 2 leave 2/5, not 4/5.
        assertTrue(run("progress Alice").contains("task 21: 2/5\n"));
    }

    @Test
    void progressWaitsForAnotherPlayersContext() throws Exception {
        start(TASKS);
        run("join Alice red", "join Bob blue");
        ServerQuestFile file = ServerQuestFile.getInstance();
        // Adding for one player while another player's context is active does not show at once.
        // The next assertion shows it lands after a single tick.
        file.withPlayerContext(player("Bob"), () -> KeyValueUtil.addProgress(player("Alice"), file.getTeamData(player("Alice")).orElseThrow(), "coins", 2, false));
        assertTrue(run("progress Alice").contains("task 20: 0/5\n"));
        ticks(1);
        assertTrue(run("progress Alice").contains("task 20: 2/5\n"));
    }
}
