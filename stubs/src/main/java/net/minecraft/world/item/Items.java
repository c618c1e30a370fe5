// Stand-in for Minecraft's Items: the items that the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Items {
    public static final Item IRON_INGOT = BuiltInRegistries.ITEM.getValue(Identifier.parse("iron_ingot"));
    public static final Item DIAMOND = BuiltInRegistries.ITEM.getValue(Identifier.parse("diamond"));
}
