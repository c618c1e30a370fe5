// Stand-in for FTB Quests' TaskButton: a task on the local client's quest screen, with its tooltip.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.util.TooltipList;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.task.Task;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class TaskButton {
    private final Task task;

    public TaskButton(@NotNull Task task) {
        this.task = task;
    }

    public void addMouseOverText(@NotNull TooltipList list) {
        long progress = ClientQuestFile.getInstance().selfTeamData == null ? 0L : ClientQuestFile.getInstance().selfTeamData.getProgress(task);
        list.add(Component.literal(task.getType().id() + " " + Long.toUnsignedString(task.id, 16) + ": " + progress + "/" + task.getMaxProgress()));
    }
}
