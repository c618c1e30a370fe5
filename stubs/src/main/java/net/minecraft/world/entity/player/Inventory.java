// Stand-in for Minecraft's Inventory: a player's item stacks, like items merged into one stack.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class Inventory {
    private final List<ItemStack> items = new ArrayList<>();

    public void placeItemBackInInventory(@NotNull ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        // Merges any count into one stack per item, with none of Minecraft's stack size limit or
        // slot count.
        for (ItemStack held : items) {
            if (held.getItem() == stack.getItem()) {
                held.setCount(held.getCount() + stack.getCount());
                return;
            }
        }
        items.add(stack.copy());
    }

    public int countItem(@NotNull Item item) {
        return items.stream().filter(stack -> stack.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
