// Stand-in for FTB Quests' TaskTypes: the registered task types, FTB Quests' own item, stat and kill tasks among them.
package dev.ftb.mods.ftbquests.quest.task;

import dev.ftb.mods.ftblibrary.icon.Icon;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public class TaskTypes {
    public static final Map<Identifier, TaskType> TYPES = new LinkedHashMap<>();
    /**
     * Only three types here; FTB Quests also registers many others, such as checkmark and
     * advancement tasks.
     */
    public static final TaskType ITEM = register(Identifier.fromNamespaceAndPath("ftbquests", "item"), ItemTask::new, () -> Icon.getIcon("minecraft:item/diamond"));
    public static final TaskType STAT = register(Identifier.fromNamespaceAndPath("ftbquests", "stat"), StatTask::new, () -> Icon.getIcon("minecraft:item/iron_boots"));
    public static final TaskType KILL = register(Identifier.fromNamespaceAndPath("ftbquests", "kill"), KillTask::new, () -> Icon.getIcon("minecraft:item/diamond_sword"));

    public static TaskType register(Identifier id, TaskType.Provider provider, Supplier<Icon> icon) {
        TaskType type = new TaskType(id, provider, icon);
        TYPES.put(id, type);
        return type;
    }
}
