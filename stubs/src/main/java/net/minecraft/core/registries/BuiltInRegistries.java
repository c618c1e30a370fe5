// Stand-in for Minecraft's BuiltInRegistries: the items, attributes and custom statistics that the mod and the host use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>();
    public static final Registry<Identifier> CUSTOM_STAT = new Registry<>();

    static {
        // Only five items, six attributes and five custom statistics are registered here;
        // Minecraft's registries hold every vanilla entry.
        for (String id : new String[]{"air", "iron_ingot", "diamond", "apple", "stone"}) {
            ITEM.register(id, new Item());
        }
        ATTRIBUTE.register("max_health", new Attribute("attribute.name.max_health", 20, 1, 1024, true));
        ATTRIBUTE.register("armor", new Attribute("attribute.name.armor", 0, 0, 30, true));
        ATTRIBUTE.register("attack_damage", new Attribute("attribute.name.attack_damage", 1, 0, 2048, true));
        ATTRIBUTE.register("movement_speed", new Attribute("attribute.name.movement_speed", 0.1, 0, 1024, true));
        ATTRIBUTE.register("luck", new Attribute("attribute.name.luck", 0, -1024, 1024, true));
        ATTRIBUTE.register("follow_range", new Attribute("attribute.name.follow_range", 32, 0, 2048, false));
        for (String id : new String[]{"jump", "walk_one_cm", "mob_kills", "deaths", "play_time"}) {
            CUSTOM_STAT.register(id, Identifier.parse(id));
        }
    }
}
