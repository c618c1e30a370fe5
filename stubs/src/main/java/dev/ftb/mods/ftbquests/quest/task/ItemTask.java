// Stand-in for FTB Quests' ItemTask: holding (or, only from crafting, crafting) a number of an item.
package dev.ftb.mods.ftbquests.quest.task;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.json5.Json5Util;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

public class ItemTask extends Task {
    private Item item = Items.IRON_INGOT;
    private long count = 1L;
    private boolean onlyFromCrafting;

    public ItemTask(long id, @NotNull Quest quest) {
        super(id, quest);
    }

    @Override
    public @NotNull TaskType getType() {
        return TaskTypes.ITEM;
    }

    @Override
    public long getMaxProgress() {
        return count;
    }

    public boolean isOnlyFromCrafting() {
        return onlyFromCrafting;
    }

    /**
     * Counts the items the player holds, up to the maximum; progress only goes up.
     */
    @Override
    public void submitTask(@NotNull TeamData data, @NotNull ServerPlayer player, @NotNull ItemStack craftedItem) {
        if (data.isCompleted(this) || !checkTaskSequence(data) || !data.canStartTasks(getQuest())) {
            return;
        }
        if (onlyFromCrafting) {
            if (craftedItem.getItem() == item) {
                data.addProgress(this, craftedItem.getCount());
            }
            return;
        }
        // Items are only counted here and never taken, unlike FTB Quests, where an item task can
        // also be set to consume the items from the inventory.
        long held = Math.min(count, player.getInventory().countItem(item));
        if (held > data.getProgress(this)) {
            data.setProgress(this, held);
        }
    }

    @Override
    public void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.writeData(tag, provider);
        tag.addProperty("item", item.toString());
        tag.addProperty("count", count);
        tag.addProperty("only_from_crafting", onlyFromCrafting);
    }

    @Override
    public void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.readData(tag, provider);
        item = ItemStack.item(Json5Util.getString(tag, "item").orElse("")).result().orElse(Items.IRON_INGOT);
        count = Math.max(1L, Json5Util.getLong(tag, "count").orElse(1L));
        onlyFromCrafting = Json5Util.getBoolean(tag, "only_from_crafting").orElse(false);
    }

    @Override
    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.writeNetData(buffer);
        buffer.writeUtf(item.toString());
        buffer.writeVarLong(count);
        buffer.writeBoolean(onlyFromCrafting);
    }

    @Override
    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.readNetData(buffer);
        item = ItemStack.item(buffer.readUtf()).getOrThrow();
        count = buffer.readVarLong();
        onlyFromCrafting = buffer.readBoolean();
    }
}
