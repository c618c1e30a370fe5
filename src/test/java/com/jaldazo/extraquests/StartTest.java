/*
 * Boots the host with the sample quest file, then checks that the player_nbt task type is
 * registered and that the shared reset command answers. It also checks that a kill task's shared
 * flag, minimum contribution and duration survive a write to JSON5 and a read into a fresh task.
 */
package com.jaldazo.extraquests;

import com.jaldazo.extraquests.task.TaskSettings;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.quest.task.TaskTypes;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest extends HostTest {
    @Test
    void bootsTheSampleAndAnswersTheModsCommand() throws Exception {
        // Files.copy with no options throws if quests.json5 already exists in dir.
        Files.copy(Path.of("../src/test/resources/sample.json5"), dir.resolve("quests.json5"));
        restart();
        assertTrue(TaskTypes.TYPES.containsKey(Identifier.parse("extraquests:player_nbt")));
        assertEquals("0 is not a shared task\n", run("/extraquests shared reset 0"));
    }

    @Test
    void taskSettingsSurviveTheQuestFile() throws Exception {
        start("{id: '1', tasks: [{id: '10', type: 'ftbquests:kill', extraquests_options: {shared: true, duration: 0}}]}");
        // The id '10' in the quest text is hexadecimal, so the task is fetched as 0x10, which is
        // 16.
        Task task = ServerQuestFile.getInstance().getTask(0x10);
        TaskSettings.get(task).setMinimumContribution(3);
        Json5Object json = new Json5Object();
        task.writeData(json, server.registryAccess());
        // The copy gets its own id, 0x11, so whatever settings it reports come from the JSON just
        // written.
        Task copy = TaskTypes.KILL.provider().create(0x11, task.getQuest());
        copy.readData(json, server.registryAccess());
        assertTrue(TaskSettings.get(copy).isShared());
        assertEquals(3, TaskSettings.get(copy).getMinimumContribution());
        // Read back clamped: a stored duration of 0 becomes 1.
        assertEquals(1, TaskSettings.get(copy).getDuration());
    }
}
