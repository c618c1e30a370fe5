// Stand-in for FTB Quests' RewardType: a reward type id, how to make a reward of it, and its icon.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftbquests.quest.Quest;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record RewardType(Identifier id, Provider provider, Supplier<Icon> icon) {
    public interface Provider {
        Reward create(long id, Quest quest);
    }
}
