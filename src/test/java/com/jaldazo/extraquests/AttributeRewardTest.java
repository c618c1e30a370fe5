/*
 * Drives the attribute reward and AttributeBonuses.grant on a running test server. The cases cover
 * claims stacking up to a maximum, bonuses returning only after ticks once a player rejoins, a
 * timed bonus expiring, and stacking modes combining repeated grants. They also check that
 * attributes that cannot be applied, or a NaN amount, are refused without storing anything for the
 * player.
 */
package com.jaldazo.extraquests;

import com.jaldazo.extraquests.data.QuestFeatureData;
import com.jaldazo.extraquests.runtime.AttributeBonuses;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AttributeRewardTest extends HostTest {
    /**
     * With amount 4 and maximum 6, a base max health of 20 becomes 24 after one claim and 26, not
     * 28, after two. The %d placeholder fills the duration.
     */
    private static final String QUEST = "{id: '1', can_repeat: true, tasks: [{id: '10', type: 'ftbquests:kill'}], rewards: [{id: '11', type: 'extraquests:attribute', "
            + "settings: {attribute: 'minecraft:max_health', amount: 4.0, maximum: 6.0, stacking: 1, duration: %d}}]}";

    private String maxHealth() {
        return run("attribute Alice minecraft:max_health");
    }

    @Test
    void claimsStackUpToTheMaximumAndComeBackAfterRejoining() throws Exception {
        start(QUEST.formatted(0));
        run("join Alice red", "kill Alice zombie", "claim Alice 11");
        assertTrue(maxHealth().startsWith("minecraft:max_health = 24.0,"));
        run("kill Alice zombie", "claim Alice 11");
        assertTrue(maxHealth().startsWith("minecraft:max_health = 26.0,"));
        run("leave Alice", "join Alice red");
        // Right after rejoining, the bonus is not yet back. It reappears only after ticks have
        // run.
        assertTrue(maxHealth().startsWith("minecraft:max_health = 20.0,"));
        ticks(20);
        assertTrue(maxHealth().startsWith("minecraft:max_health = 26.0,"));
    }

    @Test
    void aTimedBonusExpires() throws Exception {
        start(QUEST.formatted(1));
        run("join Alice red", "kill Alice zombie", "claim Alice 11", "data Alice Health 24");
        assertEquals("minecraft:max_health = 24.0, health 24.0\n", maxHealth());
        // With duration 1, the test sleeps just over one second in real time. The ticks that
        // follow let expiry apply, and health drops along with max health.
        Thread.sleep(1100);
        ticks(20);
        assertEquals("minecraft:max_health = 20.0, health 20.0\n", maxHealth());
    }

    @Test
    void stackingModes() throws Exception {
        start("");
        run("join Alice red");
        ServerPlayer alice = player("Alice");
        // Six grants are made with maximum 6 in each call. The expected totals afterwards are
        // armor 6.0 and luck 2.0.
        AttributeBonuses.grant(alice, 1, "minecraft:armor", 4, 6, 0, 0, 0);
        AttributeBonuses.grant(alice, 1, "minecraft:armor", 2, 6, 0, 0, 0);
        AttributeBonuses.grant(alice, 2, "minecraft:armor", 4, 6, 0, 2, 0);
        AttributeBonuses.grant(alice, 2, "minecraft:armor", -3, 6, 0, 2, 0);
        AttributeBonuses.grant(alice, 3, "minecraft:luck", 2, 6, 1, 1, 0);
        AttributeBonuses.grant(alice, 3, "minecraft:luck", 2, 6, 0, 1, 0);
        assertTrue(run("attribute Alice minecraft:armor").startsWith("minecraft:armor = 6.0,"));
        assertTrue(run("attribute Alice minecraft:luck").startsWith("minecraft:luck = 2.0,"));
    }

    @Test
    void refusesAnAttributeItCannotApply() throws Exception {
        start("");
        run("join Alice red");
        for (String attribute : new String[]{"minecraft:nope", "Not An Id", "minecraft:follow_range"}) {
            assertFalse(AttributeBonuses.grant(player("Alice"), 1, attribute, 2, 6, 0, 0, 0));
        }
        // A NaN amount is refused as well. The final check shows none of the refused grants left
        // any stored entry for the player.
        assertFalse(AttributeBonuses.grant(player("Alice"), 1, "minecraft:armor", Double.NaN, 6, 0, 0, 0));
        assertTrue(QuestFeatureData.get(server).getPlayer(player("Alice").getUUID()).isEmpty());
    }
}
