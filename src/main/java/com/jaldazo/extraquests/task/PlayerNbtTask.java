/*
 * Completes a quest task once a player's saved data matches a stored NBT filter, either exactly or
 * as a subset. Driven by periodic submission from player ticks, submitTask checks the team's
 * state, snapshots the player into a compound on the server and passes it to matches, setting
 * progress on success. The filter and match flag persist as an SNBT string and boolean in quest
 * data and travel as raw NBT and boolean over the network.
 */
package com.jaldazo.extraquests.task;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.jaldazo.extraquests.client.config.PlayerNbtConfig;
import com.jaldazo.extraquests.internal.ExtraQuestsLogger;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.json5.Json5Util;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.quest.task.TaskType;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueOutput;

import org.jetbrains.annotations.NotNull;

@Setter
@Getter
public class PlayerNbtTask extends Task {
    /**
     * Returned by getType for every instance.
     */
    public static TaskType TYPE;

    @NotNull
    private CompoundTag nbt;
    /**
     * True demands that the whole player compound equal the filter; false checks only what the
     * filter lists.
     */
    private boolean exactMatch;

    public PlayerNbtTask(long id, @NotNull Quest quest) {
        super(id, quest);
        this.nbt = new CompoundTag();
        this.exactMatch = false;
    }

    @Override
    public @NotNull TaskType getType() {
        return TYPE;
    }

    @Override
    public int autoSubmitOnPlayerTick() {
        // Has the framework submit this task from player ticks every 60 ticks.
        return 60;
    }

    public boolean matches(@NotNull CompoundTag playerNbt) {
        // An empty filter counts as no match, so an unconfigured task stays incomplete.
        if (this.nbt.isEmpty()) {
            return false;
        }

        // Partial mode needs each filter key present with an equal value; with the flag true, each
        // filter list entry only has to be found somewhere in the player's list. Filter
        // {Health:20.0f} matches any player at 20 health, but exact mode rejects it because the
        // player compound holds many more keys.
        return this.exactMatch ? this.nbt.equals(playerNbt) : NbtUtils.compareNbt(this.nbt, playerNbt, true);
    }

    @Override
    public void submitTask(@NotNull TeamData teamData, @NotNull ServerPlayer player, @NotNull ItemStack craftedItem) {
        if (this.nbt.isEmpty() || teamData.isLocked() || teamData.isCompleted(this) || !this.checkTaskSequence(teamData) || !teamData.canStartTasks(this.getQuest())) {
            return;
        }

        ServerQuestFile file = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;

        if (file != null && teamData.getFile().isServerSide()) {
            // Saving with the player's registry access lets registry-backed data encode, and any
            // serialization problems are discarded.
            TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, player.registryAccess());
            player.saveWithoutId(output);
            CompoundTag playerNbt = output.buildResult();

            if (this.matches(playerNbt)) {
                file.withPlayerContext(player, () -> teamData.setProgress(this, 1));
            }
        }
    }

    @Override
    public void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.writeData(tag, provider);

        tag.addProperty("nbt", this.nbt.toString());
        tag.addProperty("exact_match", this.exactMatch);
    }

    @Override
    public void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.readData(tag, provider);

        try {
            this.nbt = TagParser.parseCompoundFully(Json5Util.getString(tag, "nbt").orElse("{}"));
        } catch (CommandSyntaxException e) {
            // A malformed string leaves an empty filter, which disables the task, and logs the id
            // as unsigned hex.
            this.nbt = new CompoundTag();

            ExtraQuestsLogger.getLogger().warn("Cannot read NBT filter for task {}.", Long.toUnsignedString(this.id, 16), e);
        }

        this.exactMatch = Json5Util.getBoolean(tag, "exact_match").orElse(false);
    }

    @Override
    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.writeNetData(buffer);

        // readNetData reads these in the same order.
        buffer.writeNbt(this.nbt);
        buffer.writeBoolean(this.exactMatch);
    }

    @Override
    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.readNetData(buffer);

        CompoundTag nbt = buffer.readNbt();
        this.nbt = nbt != null ? nbt : new CompoundTag();

        this.exactMatch = buffer.readBoolean();
    }

    @Override
    public void fillConfigGroup(@NotNull EditableConfigGroup config) {
        super.fillConfigGroup(config);

        config.add("nbt", new PlayerNbtConfig(), this.nbt, this::setNbt, new CompoundTag()).setNameKey("extraquests.player_nbt.nbt");
        config.addBool("exact_match", this.exactMatch, this::setExactMatch, false).setNameKey("extraquests.player_nbt.exact_match");
    }
}
