/*
 * Defines a quest reward that pays out by the team's calendar streak on the quest. claim reads the
 * quest's QuestSettings and the player's team data, asks for the current streak, and gives a base
 * item, plus a bonus item whenever the streak is a multiple of every. The items and the interval
 * are saved to quest JSON and sent over the network in matching order.
 */
package com.jaldazo.extraquests.reward;

import com.jaldazo.extraquests.quest.QuestSettings;
import com.jaldazo.extraquests.util.QuestJsonOps;

import de.marhali.json5.Json5Element;
import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.json5.Json5Util;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardType;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

public class CalendarStreakReward extends Reward {
    public static RewardType TYPE;

    private ItemStack item = new ItemStack(Items.IRON_INGOT, 5);
    private ItemStack bonus = new ItemStack(Items.DIAMOND);
    private int every = 7;

    public CalendarStreakReward(long id, @NotNull Quest quest) {
        super(id, quest);
    }

    public @NotNull RewardType getType() {
        return TYPE;
    }

    public boolean claim(@NotNull ServerPlayer player, boolean notify) {
        QuestSettings calendar = QuestSettings.get(this.quest);
        // Claiming gives nothing and returns false when the quest's calendar is off, the player
        // has no team data, or the streak has lapsed to 0.
        if (!calendar.isCalendarEnabled()) {
            return false;
        } else {
            TeamData data = ServerQuestFile.getInstance().getTeamData(player).orElse(null);
            if (data == null) {
                return false;
            } else {
                int streak = calendar.getStreak(this.quest, data, player.level().getServer());
                if (streak <= 0) {
                    return false;
                } else {
                    // Copies are given so the configured stacks stay unchanged across claims; with
                    // every at 7, streaks 7 and 14 also earn the bonus while streak 8 gets only
                    // the item.
                    player.getInventory().placeItemBackInInventory(this.item.copy());
                    if (streak % this.every == 0) {
                        player.getInventory().placeItemBackInInventory(this.bonus.copy());
                    }

                    return true;
                }
            }
        }
    }

    @Override
    public void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.writeData(tag, provider);
        RegistryOps<Json5Element> ops = provider.createSerializationContext(QuestJsonOps.INSTANCE);
        tag.add("item", ItemStack.OPTIONAL_CODEC.encodeStart(ops, this.item).getOrThrow());
        tag.add("bonus", ItemStack.OPTIONAL_CODEC.encodeStart(ops, this.bonus).getOrThrow());
        tag.addProperty("every", this.every);
    }

    @Override
    public void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.readData(tag, provider);
        // A missing item or bonus reads as an empty stack rather than the constructor defaults.
        this.item = Json5Util.fetch(tag, provider, "item", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY);
        this.bonus = Json5Util.fetch(tag, provider, "bonus", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY);
        // every is kept at 1 or more so the modulo in claim never divides by zero; a missing value
        // reads as 0 and becomes 1.
        this.every = Math.max(1, Json5Util.getInt(tag, "every").orElse(0));
    }

    @Override
    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.writeNetData(buffer);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, this.item);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, this.bonus);
        // readNetData decodes item, bonus, then every, so this order must match it.
        buffer.writeVarInt(this.every);
    }

    @Override
    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.readNetData(buffer);
        this.item = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
        this.bonus = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
        this.every = Math.max(1, buffer.readVarInt());
    }

    @Override
    public void fillConfigGroup(@NotNull EditableConfigGroup config) {
        super.fillConfigGroup(config);
        config.addItemStack("item", this.item, v -> this.item = v, new ItemStack(Items.IRON_INGOT, 5), true, true).setNameKey("extraquests.streak.item");
        config.addItemStack("bonus", this.bonus, v -> this.bonus = v, new ItemStack(Items.DIAMOND), true, true).setNameKey("extraquests.streak.bonus");
        // The editor limits every to 1 and up, the same floor the read paths enforce.
        config.addInt("every", this.every, v -> this.every = v, 7, 1, Integer.MAX_VALUE).setNameKey("extraquests.streak.every");
    }
}
