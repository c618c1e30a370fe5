/*
 * Checks shared tasks where every team adds to one total. A claim needs the claiming player's own
 * minimum contribution, stat values from several teams sum, and item submissions aggregate per the
 * task's mode. Off-thread progress reads depend on whose sample is compared. Progress added
 * without an acting player still reaches other teams.
 */
package com.jaldazo.extraquests;

import com.jaldazo.extraquests.util.KeyValueUtil;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardClaimType;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SharedTaskTest extends HostTest {
    @Test
    void teamsShareOneTotalAndClaimByContribution() throws Exception {
        // minimum_contribution 2 applies per player. Each of the two killers reaches it, and the
        // teammate with no kills does not.
        start("{id: '1', can_repeat: true, tasks: [{id: '10', type: 'ftbquests:kill', value: 4, extraquests_options: {shared: true, minimum_contribution: 2}}], "
                + "rewards: [{id: '11', type: 'extraquests:key_value'}]}, "
                + "{id: '2', tasks: [{id: '20', type: 'ftbquests:stat', stat: 'minecraft:jump', value: 10, extraquests_options: {shared: true}}]}");
        // The tooltip and client claim checks below show a contribution of 0 / 2, so the client
        // view is the player who made no kills.
        run("join Carol red", "join Alice red", "join Bob blue", "stat Alice jump 2", "stat Bob jump 5");
        ticks(20);
        run("kill Alice zombie", "kill Alice zombie", "kill Bob zombie", "kill Bob zombie", "stat Alice jump 1");
        ticks(20);
        assertTrue(run("progress Alice").contains("task 10: 4/4 completed\n  reward 11: CAN_CLAIM\n"));
        assertTrue(run("progress Bob").contains("task 10: 4/4 completed\n"));
        // Jump stats of 2 plus 1 and of 5 add up to 8 of 10.
        assertTrue(run("progress Bob").contains("task 20: 8/10\n"));
        assertEquals("Cannot claim\n", run("claim Carol 11"));
        assertEquals("Claimed\nClaimed\n", run("claim Alice 11", "claim Bob 11"));
        assertTrue(run("progress Alice").contains("quest 1 completed\n"));
        Reward reward = (Reward) ClientQuestFile.getInstance().get(0x11);
        TeamData carol = ClientQuestFile.getInstance().selfTeamData;
        // The client copy agrees with the server refusal for the player with no contribution.
        assertFalse(carol.isRewardReadyToClaim(player("Carol").getUUID(), reward));
        assertEquals(RewardClaimType.CANT_CLAIM, carol.getClaimType(player("Carol").getUUID(), reward));
        String tooltips = run("tooltips");
        assertTrue(tooltips.contains("ftbquests:kill 10: 4/4\nShared: all teams add to one total\nYour contribution: 0 / 2\n"), tooltips);
    }

    @Test
    void itemSubmissionsCompareWithThePlayersOwnSample() throws Exception {
        start("{id: '1', tasks: [{id: '10', type: 'ftbquests:item', item: 'minecraft:apple', count: 5, extraquests_options: {shared: true, aggregation: 'SUM'}}]}, "
                + "{id: '2', tasks: [{id: '20', type: 'ftbquests:item', item: 'minecraft:stone', count: 5, extraquests_options: {shared: true}}]}");
        run("join Alice red", "join Bob blue", "give Alice apple 3", "give Bob apple 2", "give Alice stone 3", "give Bob stone 2");
        run("submit Alice 10", "interact Bob", "submit Alice 20");
        ticks(20);
        // With SUM, 3 and 2 apples complete 5/5. Stone task 20 without SUM shows 3/5 from
        // submissions of 3 and 2.
        assertTrue(run("progress Alice").contains("task 10: 5/5 completed\n"));
        assertTrue(run("progress Bob").contains("task 20: 3/5\n"));
        TeamData bob = ServerQuestFile.getInstance().getTeamData(player("Bob")).orElseThrow();
        run("give Carol apple 1", "join Carol green");
        // Reading on another thread still sees 3 for the existing team. For the team of a player
        // who joined later with no stone, it sees 0, while the server thread sees 3.
        assertEquals(3L, CompletableFuture.supplyAsync(() -> bob.getProgress(0x20)).join());
        assertEquals(0L, CompletableFuture.supplyAsync(() -> ServerQuestFile.getInstance().getTeamData(player("Carol")).orElseThrow().getProgress(0x20)).join());
        assertEquals(3L, ServerQuestFile.getInstance().getTeamData(player("Carol")).orElseThrow().getProgress(0x20));
    }

    @Test
    void progressWithoutAnActingPlayerCounts() throws Exception {
        start("{id: '1', tasks: [{id: '10', type: 'extraquests:key_value', key: 'coins', maximum: 5, extraquests_options: {shared: true}}, "
                + "{id: '12', type: 'ftbquests:item', item: 'minecraft:apple', count: 5, extraquests_options: {shared: true}}]}");
        run("join Alice red", "join Bob blue");
        TeamData alice = ServerQuestFile.getInstance().getTeamData(player("Alice")).orElseThrow();
        // A null player is accepted. The key-value add and a direct setProgress both appear in the
        // other team's progress.
        KeyValueUtil.addProgress(null, alice, "coins", 2, false);
        alice.setProgress(ServerQuestFile.getInstance().getTask(0x12), 3);
        assertTrue(run("progress Bob").contains("task 10: 2/5\n  task 12: 3/5\n"));
    }
}
