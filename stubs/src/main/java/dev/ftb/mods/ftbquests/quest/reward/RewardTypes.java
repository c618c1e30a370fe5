// Stand-in for FTB Quests' RewardTypes: the registered reward types.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftblibrary.icon.Icon;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public class RewardTypes {
    public static final Map<Identifier, RewardType> TYPES = new LinkedHashMap<>();

    public static RewardType register(Identifier id, RewardType.Provider provider, Supplier<Icon> icon) {
        RewardType type = new RewardType(id, provider, icon);
        TYPES.put(id, type);
        return type;
    }
}
