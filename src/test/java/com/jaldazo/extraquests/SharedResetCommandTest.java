/*
 * Checks the shared-task reset command and ConsoleCommandUtil.isBlocked. A reset clears the shared
 * total and claimable rewards for all teams, after which new progress counts from zero. The
 * command also runs under a shorter alias and needs operator permission when run by a player. Its
 * suggestions list only shared task ids, and it refuses unknown ids, non-shared tasks and quests
 * started by a locked team. isBlocked is checked against namespaces, redirects, letter case and a
 * leading slash.
 */
package com.jaldazo.extraquests;

import com.jaldazo.extraquests.util.ConsoleCommandUtil;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SharedResetCommandTest extends HostTest {
    private static final String QUESTS = "{id: '1', tasks: [{id: '10', type: 'ftbquests:kill', value: 4, extraquests_options: {shared: true}}], "
            + "rewards: [{id: '11', type: 'extraquests:key_value', key: 'k'}]}, "
            + "{id: '2', tasks: [{id: 'ffffffffffffffff', type: 'ftbquests:kill', extraquests_options: {shared: true}}, {id: '20', type: 'ftbquests:kill'}]}";

    @Test
    void resetsASharedTaskForEveryTeam() throws Exception {
        start(QUESTS);
        // Two kills from each team fill the shared target of 4. The reward is claimed before the
        // reset.
        run("join Alice red", "join Bob blue", "kill Alice zombie", "kill Alice zombie", "kill Bob zombie", "kill Bob zombie", "tick 20", "claim Alice 11");
        assertTrue(run("progress Bob").contains("task 10: 4/4 completed"));
        assertEquals("Shared task 10 was reset\n", run("extraquests shared reset 10"));
        // After the reset, the already claimed reward reads CANT_CLAIM.
        assertTrue(run("progress Alice").contains("quest 1\n  task 10: 0/4\n  reward 11: CANT_CLAIM"));
        assertTrue(run("progress Bob").contains("task 10: 0/4\n"));
        run("kill Bob zombie", "tick 20");
        // A kill by the other team after the reset shows in this team's progress. The shared total
        // restarted at zero for both teams.
        assertTrue(run("progress Alice").contains("task 10: 1/4\n"));
        assertEquals("Shared task 10 was reset\n", run("equests shared reset 10"));
    }

    @Test
    void refusesWhatItCannotReset() throws Exception {
        start(QUESTS);
        run("join Alice red", "join Bob blue");
        // Without operator permission, the player's command fails to parse.
        assertEquals("[Bob] Incorrect argument for command\n", run("as Bob equests shared reset 10"));
        run("op Bob");
        assertEquals("[Bob] Shared task 10 was reset\n", run("as Bob equests shared reset 10"));
        assertEquals("[10, ffffffffffffffff]\n", run("suggest extraquests shared reset"));
        // The refused ids are zz, which is not hexadecimal, 99, which is not in the file, and 20,
        // which is not shared.
        for (String task : new String[]{"zz", "99", "20"}) {
            assertEquals(task + " is not a shared task\n", run("extraquests shared reset " + task));
        }
        run("kill Alice zombie", "lock red true");
        // Once a locked team has kill progress on quest 1, the reset is refused as a whole.
        assertEquals("A locked team has started this quest; the shared task was not reset\n", run("extraquests shared reset 10"));
        Main.stop(server);
        // With the server stopped, no task is known as shared.
        assertEquals("10 is not a shared task\n", run("extraquests shared reset 10"));
    }

    @Test
    void blockedCommandsMatchTheFirstNode() throws Exception {
        start("");
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        dispatcher.register(Commands.literal("minecraft:give").executes(c -> 1));
        dispatcher.register(Commands.literal("alias").redirect(dispatcher.getRoot().getChildren().stream().filter(node -> node.getName().equals("extraquests")).findFirst().orElseThrow()));
        CommandSourceStack source = server.createCommandSourceStack();
        // Matching ignores letter case and a leading slash on either side.
        assertTrue(ConsoleCommandUtil.isBlocked(source, "/extraquests shared reset 1", Set.of("/ExtraQuests")));
        // A redirect to the extraquests node counts as that node.
        assertTrue(ConsoleCommandUtil.isBlocked(source, "alias shared", Set.of("extraquests")));
        // A namespaced command is blocked when its plain name is listed, but listing the
        // namespaced form does not block the plain name.
        assertTrue(ConsoleCommandUtil.isBlocked(source, "minecraft:give", Set.of("give")));
        assertFalse(ConsoleCommandUtil.isBlocked(source, "give", Set.of("minecraft:give")));
        // Only the first node counts, so later words in the line block nothing.
        assertFalse(ConsoleCommandUtil.isBlocked(source, "tick 1", Set.of("shared", "extraquests")));
    }
}
