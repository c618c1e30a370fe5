// Stand-in for FTB Quests' StatTask: a custom statistic of the player reaching a value, checked every second.
package dev.ftb.mods.ftbquests.quest.task;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.json5.Json5Util;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class StatTask extends Task {
    private Identifier stat = Identifier.parse("jump");
    private long value = 1L;

    public StatTask(long id, @NotNull Quest quest) {
        super(id, quest);
    }

    @Override
    public @NotNull TaskType getType() {
        return TaskTypes.STAT;
    }

    @Override
    public long getMaxProgress() {
        return value;
    }

    @Override
    public int autoSubmitOnPlayerTick() {
        return 20;
    }

    @Override
    public void submitTask(@NotNull TeamData data, @NotNull ServerPlayer player, @NotNull ItemStack craftedItem) {
        Identifier id = BuiltInRegistries.CUSTOM_STAT.getValue(stat);
        if (id == null || data.isCompleted(this) || !checkTaskSequence(data) || !data.canStartTasks(getQuest())) {
            return;
        }
        long current = Math.min(value, player.getStats().getValue(Stats.CUSTOM.get(id)));
        if (current > data.getProgress(this)) {
            data.setProgress(this, current);
        }
    }

    @Override
    public void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.writeData(tag, provider);
        tag.addProperty("stat", stat.toString());
        tag.addProperty("value", value);
    }

    @Override
    public void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.readData(tag, provider);
        stat = Identifier.parse(Json5Util.getString(tag, "stat").orElse("jump"));
        value = Math.max(1L, Json5Util.getLong(tag, "value").orElse(1L));
    }

    @Override
    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.writeNetData(buffer);
        buffer.writeUtf(stat.toString());
        buffer.writeVarLong(value);
    }

    @Override
    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.readNetData(buffer);
        stat = Identifier.parse(buffer.readUtf());
        value = buffer.readVarLong();
    }
}
