// Stand-in for FTB Quests' TaskType: a task type id, how to make a task of it, and its icon.
package dev.ftb.mods.ftbquests.quest.task;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftbquests.quest.Quest;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record TaskType(Identifier id, Provider provider, Supplier<Icon> icon) {
    public interface Provider {
        Task create(long id, Quest quest);
    }
}
