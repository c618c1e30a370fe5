// Stand-in for FTB Quests' RewardClaimType: whether a player can claim a reward.
package dev.ftb.mods.ftbquests.quest.reward;

public enum RewardClaimType {
    CAN_CLAIM,
    CANT_CLAIM,
    CLAIMED
}
