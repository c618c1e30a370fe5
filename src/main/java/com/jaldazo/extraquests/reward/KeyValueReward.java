/*
 * Claiming the reward makes one KeyValueUtil.addProgress call carrying the three settings. The
 * settings are the key, the amount and whether the amount is absolute. They round-trip three ways:
 * through JSON5 for the quest file, through the network buffer in a fixed order for clients, and
 * through the editor's config group. readData applies the same lower bound on amount as the
 * editor.
 */
package com.jaldazo.extraquests.reward;

import com.jaldazo.extraquests.util.KeyValueUtil;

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
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Hands its key, amount and absolute flag to KeyValueUtil for the claiming player's team.
 */
public class KeyValueReward extends Reward {
    /**
     * getType returns this field, so it is null until a reward type is assigned to it.
     */
    public static RewardType TYPE;

    private @NotNull String key = "";
    /**
     * These defaults apply both to new rewards and to settings missing from JSON5.
     */
    private long amount = 1L;
    private boolean absolute = false;

    public KeyValueReward(long id, @NotNull Quest quest) {
        super(id, quest);
    }

    public @NotNull RewardType getType() {
        return TYPE;
    }

    public boolean claim(@NotNull ServerPlayer player, boolean notify) {
        // A player without team data has nothing to advance, so the claim is refused.
        TeamData data = ServerQuestFile.getInstance().getTeamData(player).orElse(null);
        if (data == null) {
            return false;
        }

        // The claim is reported as successful once team data exists, whatever addProgress does
        // with the key, including an empty key.
        KeyValueUtil.addProgress(player, data, this.key, this.amount, this.absolute);
        return true;
    }

    @Override
    public void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.writeData(tag, provider);
        tag.addProperty("key", this.key);
        tag.addProperty("amount", this.amount);
        tag.addProperty("absolute", this.absolute);
    }

    @Override
    public void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.readData(tag, provider);
        // A missing key reads as empty. In the next step a stored -5 amount reads as 0, a missing
        // amount reads as 1, and large values pass unchanged.
        this.key = Json5Util.getString(tag, "key").orElse("");
        // Same bounds as the amount editor.
        this.amount = Math.max(0L, Json5Util.getLong(tag, "amount").orElse(1L));
        this.absolute = Json5Util.getBoolean(tag, "absolute").orElse(false);
    }

    @Override
    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.writeNetData(buffer);
        buffer.writeUtf(this.key);
        // VarLong keeps small non-negative amounts down to a byte or two on the wire.
        buffer.writeVarLong(this.amount);
        buffer.writeBoolean(this.absolute);
    }

    @Override
    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.readNetData(buffer);
        // Read order must match writeNetData: key, amount, absolute.
        this.key = buffer.readUtf();
        this.amount = buffer.readVarLong();
        this.absolute = buffer.readBoolean();
    }

    @Override
    public void fillConfigGroup(@NotNull EditableConfigGroup config) {
        super.fillConfigGroup(config);
        config.addString("key", this.key, v -> this.key = v, "").setNameKey("extraquests.key_value.key");
        // The editor allows 0 to Long.MAX_VALUE with default 1, and each setter writes straight
        // into this instance's field.
        config.addLong("amount", this.amount, v -> this.amount = v, 1L, 0L, Long.MAX_VALUE).setNameKey("extraquests.key_value.amount");
        config.addBool("absolute", this.absolute, v -> this.absolute = v, false).setNameKey("extraquests.key_value.absolute");
    }
}
