/*
 * Checks the player NBT task and its field-by-field editor. The task completes when a player's
 * data matches the filter compound. The tests cover matching after ticks, no completion for empty,
 * unparsable and exact-match filters at level 0, and gating by dependencies, sequence order and
 * team lock. They also drive the editor through console click and set lines, and show that a
 * config whose condition is false opens no screen.
 */
package com.jaldazo.extraquests;

import com.jaldazo.extraquests.client.config.ConfigConditions;
import com.jaldazo.extraquests.client.config.PlayerNbtConfig;
import com.jaldazo.extraquests.task.PlayerNbtTask;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.client.gui.input.MouseButton;
import dev.ftb.mods.ftblibrary.client.gui.widget.Widget;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerNbtTaskTest extends HostTest {
    private static PlayerNbtTask task(long id) {
        // The cast throws if the id does not belong to a player NBT task.
        return (PlayerNbtTask) ServerQuestFile.getInstance().getTask(id);
    }

    @Test
    void completesWhenThePlayersDataMatches() throws Exception {
        start("{id: '1', tasks: [{id: '10', type: 'extraquests:player_nbt', nbt: '{XpLevel:30}'}, {id: '11', type: 'extraquests:player_nbt', nbt: '{XpLevel:5}'}]}");
        run("join Alice red", "data Alice XpLevel 30");
        // Ticks give the task a chance to compare the player's data. Level 30 matches task 10 but
        // not task 11's level 5.
        ticks(60);
        assertTrue(run("progress Alice").contains("task 10: 1/1 completed\n  task 11: 0/1\n"));
    }

    @Test
    void completesOnlyWhenItMay() throws Exception {
        start("{id: '1', tasks: [{id: '10', type: 'extraquests:player_nbt', nbt: '{}'}, {id: '11', type: 'extraquests:player_nbt', nbt: '{Bad'}, "
                + "{id: '12', type: 'extraquests:player_nbt', nbt: '{XpLevel:0}', exact_match: true}, {id: '13', type: 'extraquests:player_nbt', nbt: '{XpLevel:0}'}]}, "
                + "{id: '2', dependencies: ['1'], tasks: [{id: '20', type: 'extraquests:player_nbt', nbt: '{XpLevel:0}'}]}, "
                + "{id: '3', sequential: true, tasks: [{id: '30', type: 'ftbquests:kill'}, {id: '31', type: 'extraquests:player_nbt', nbt: '{XpLevel:0}'}]}");
        // Quest-file ids are hexadecimal, so "11" is 0x11. An unparsable filter loads as an empty
        // compound.
        assertTrue(task(0x11).getNbt().isEmpty());
        run("join Alice red");
        // The client copy of task 13 holds the same parsed filter, so the filter crosses the
        // network intact.
        assertEquals(TagParser.parseCompoundFully("{XpLevel:0}"), ((PlayerNbtTask) ClientQuestFile.getInstance().getTask(0x13)).getNbt());
        ticks(60);
        // Only task 13 completes. The empty filter, the unparsable filter and the exact-match
        // filter all stay at 0/1.
        assertTrue(run("progress Alice").contains("task 10: 0/1\n  task 11: 0/1\n  task 12: 0/1\n  task 13: 1/1 completed\n"));
        // Task 20 waits on quest 1, and task 31 waits on task 30 in its sequential quest.
        assertTrue(run("progress Alice").contains("task 20: 0/1\n") && run("progress Alice").contains("task 31: 0/1\n"));
        run("lock red true", "kill Alice zombie");
        ticks(60);
        // While the team is locked, finishing the kill does not let task 31 complete. After
        // unlocking, the next ticks complete it.
        assertTrue(run("progress Alice").contains("task 31: 0/1\n"));
        run("lock red false", "kill Alice zombie");
        ticks(60);
        assertTrue(run("progress Alice").contains("task 31: 1/1 completed\n"));
    }

    @Test
    void editsTheFilterFieldByField() throws Exception {
        start("{id: '1', tasks: [{id: '10', type: 'extraquests:player_nbt', nbt: '{XpLevel:5,Air:3b}'}]}");
        run("join Alice red", "edit 10");
        String fields = run("click 1");
        // Entry 1 is manual entry. Fields already in the filter show a check and their value in
        // green, and others show in gray.
        assertTrue(fields.contains("\n1. Manual entry\n2. Health (Health) (gray)\n") && fields.contains("\n8. ✓ Experience level (XpLevel) = 5 (green)\n"));
        assertTrue(run("click 8", "set 1 30", "accept").contains("\n8. ✓ Experience level (XpLevel) = 30 (green)\n"));
        assertTrue(run("click 12").contains("1. Field value / Value: 300\n"));
        // 40000 is refused for this field, so the field stays open for another value.
        assertTrue(run("set 1 40000").startsWith("Refused"));
        run("set 1 7", "cancel", "click 14", "set 1 false", "accept", "accept", "accept");
        // Cancel drops the 7 typed into field 12, so Air keeps 3b, and OnGround false is stored as
        // 0b. The final accepts close every screen.
        assertEquals(TagParser.parseCompoundFully("{XpLevel:30,Air:3b,OnGround:0b}"), task(0x10).getNbt());
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void aValueThatCannotBeEditedOpensNothing() throws Exception {
        start("");
        PlayerNbtConfig config = new EditableConfigGroup("test", saved -> {
        }).add("nbt", new PlayerNbtConfig(), new CompoundTag(), value -> {
        }, new CompoundTag());
        // A condition returning false makes the later click open no editor screen.
        ConfigConditions.when(config, () -> false);
        config.onClicked(new Widget(), MouseButton.LEFT, saved -> {
        });
        assertNull(Minecraft.getInstance().screen);
    }
}
