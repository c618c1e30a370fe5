// Stand-in for FTB Quests' Reward: what a player gets for a completed quest, claimed once per player.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObject;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public abstract class Reward extends QuestObject {
    protected final Quest quest;

    public Reward(long id, @NotNull Quest quest) {
        super(id);
        this.quest = quest;
    }

    public abstract @NotNull RewardType getType();

    /**
     * Gives the reward; false when it could not be given.
     */
    public abstract boolean claim(@NotNull ServerPlayer player, boolean notify);

    public @NotNull Quest getQuest() {
        return quest;
    }

    @Override
    public @NotNull BaseQuestFile getQuestFile() {
        return quest.getQuestFile();
    }

    /**
     * Claims for the player when the team's data lets them; once the player has claimed every reward, a repeatable
     * quest starts over.
     */
    public boolean tryClaim(@NotNull ServerPlayer player, boolean notify) {
        TeamData data = ServerQuestFile.getInstance().getTeamData(player).orElse(null);
        if (data == null || data.getClaimType(player.getUUID(), this) != RewardClaimType.CAN_CLAIM || !claim(player, notify)) {
            return false;
        }
        data.claimReward(player.getUUID(), this);
        if (quest.getRewards().stream().allMatch(reward -> data.getClaimType(player.getUUID(), reward) == RewardClaimType.CLAIMED)) {
            quest.resetProgressIfRepeatable(data, player.getUUID());
        }
        return true;
    }
}
