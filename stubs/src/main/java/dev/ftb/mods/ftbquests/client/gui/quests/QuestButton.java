// Stand-in for FTB Quests' QuestButton: a quest on the local client's quest screen, with its tooltip.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.util.TooltipList;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class QuestButton {
    private final Quest quest;

    public QuestButton(@NotNull Quest quest) {
        this.quest = quest;
    }

    public void addMouseOverText(@NotNull TooltipList list) {
        boolean done = ClientQuestFile.getInstance().selfTeamData != null && ClientQuestFile.getInstance().selfTeamData.isCompleted(quest);
        list.add(Component.literal("Quest " + Long.toUnsignedString(quest.id, 16) + (done ? " (completed)" : "")));
    }
}
