/*
 * Plays a shared kill task with two players and checks the state payloads the client receives,
 * that unchanged state is not resent, and that a leaving player clears it. It then edits the task
 * and quest through the config screen, saves, restarts, and checks both the file and the kept
 * progress.
 */
package com.jaldazo.extraquests;

import com.jaldazo.extraquests.network.QuestClientState;
import com.jaldazo.extraquests.network.QuestStatePayload;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SyncTest extends HostTest {
    /**
     * Every calendar value here is unknown or out of range. After editing and saving, the file is
     * expected to hold UTC, weekday 7, one active quest and reset time 06:00, and aggregation NONE
     * is saved as AUTO.
     */
    private static final String QUESTS = "{id: '1', extraquests_calendar: {timezone: 'Mars/Base', weekday: 9, active_quests: 0, reset_time: '25:00'}, "
            + "tasks: [{id: '10', type: 'ftbquests:kill', value: 4, extraquests_options: {shared: true, aggregation: 'NONE'}}]}";

    /**
     * Collects the data of every quest state payload sent to the player, oldest first, so getLast
     * is the newest.
     */
    private List<CompoundTag> states(String player) {
        return player(player).sentPayloads.stream().filter(QuestStatePayload.class::isInstance).map(payload -> ((QuestStatePayload) payload).data()).toList();
    }

    @Test
    void theClientGetsItsStateAndTheSettingsPersist() throws Exception {
        start(QUESTS);
        run("join Alice red", "join Bob blue", "kill Alice zombie", "kill Bob zombie", "kill Bob zombie");
        ticks(20);
        // Shared progress 3 is Alice's one kill plus Bob's two, while personal here is 1 and Bob's
        // own payload below carries 2.
        assertEquals(3, QuestClientState.global(0x10).getLongOr("progress", 0));
        assertEquals(1, QuestClientState.global(0x10).getLongOr("personal", 0));
        CompoundTag bob = states("Bob").getLast().getCompoundOrEmpty("global").getCompoundOrEmpty("10");
        assertEquals(2, bob.getLongOr("personal", 0));
        assertFalse(bob.contains("contributors"));
        ticks(20);
        // Twenty more ticks with nothing changed add no payload for Bob.
        assertEquals(1, states("Bob").size());
        run("leave Alice");
        assertTrue(QuestClientState.global(0x10).isEmpty());
        run("join Alice red");
        ticks(20);
        assertEquals(1, states("Alice").size());
        assertEquals(3, QuestClientState.global(0x10).getLongOr("progress", 0));

        String screen = run("edit 10");
        assertTrue(screen.contains("\n5. Challenge timer / Duration (seconds): 600 (read-only)\n"), screen);
        assertTrue(run("click 4").contains("\n5. Challenge timer / Duration (seconds): 600\n"));
        run("set 5 30", "accept", "edit 1");
        assertTrue(run("screen").contains("Calendar / Time zone: UTC (read-only)\n"));
        run("save");
        String file = Files.readString(dir.resolve("quests.json5"));
        assertTrue(file.contains("\"duration\": 30,") && file.contains("\"aggregation\": \"AUTO\""));
        assertTrue(file.contains("\"timezone\": \"UTC\"") && file.contains("\"weekday\": 7") && file.contains("\"active_quests\": 1") && file.contains("\"reset_time\": \"06:00\""));

        restart();
        run("join Alice red");
        assertTrue(run("progress Alice").contains("task 10: 3/4\n"));
        ticks(20);
        assertEquals(3, QuestClientState.global(0x10).getLongOr("progress", 0));
    }
}
