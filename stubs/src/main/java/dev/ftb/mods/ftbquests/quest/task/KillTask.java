// Stand-in for FTB Quests' KillTask: killing a number of entities of a type.
package dev.ftb.mods.ftbquests.quest.task;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.json5.Json5Util;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public class KillTask extends Task {
    private Identifier entity = Identifier.parse("zombie");
    private long value = 1L;

    public KillTask(long id, @NotNull Quest quest) {
        super(id, quest);
    }

    @Override
    public @NotNull TaskType getType() {
        return TaskTypes.KILL;
    }

    @Override
    public long getMaxProgress() {
        return value;
    }

    public void kill(@NotNull TeamData data, @NotNull LivingEntity killed) {
        if (killed.getType().equals(entity) && !data.isCompleted(this) && checkTaskSequence(data) && data.canStartTasks(getQuest())) {
            data.addProgress(this, 1L);
        }
    }

    @Override
    public void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.writeData(tag, provider);
        tag.addProperty("entity", entity.toString());
        tag.addProperty("value", value);
    }

    @Override
    public void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.readData(tag, provider);
        entity = Identifier.parse(Json5Util.getString(tag, "entity").orElse("zombie"));
        value = Math.max(1L, Json5Util.getLong(tag, "value").orElse(1L));
    }

    @Override
    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.writeNetData(buffer);
        buffer.writeUtf(entity.toString());
        buffer.writeVarLong(value);
    }

    @Override
    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.readNetData(buffer);
        entity = Identifier.parse(buffer.readUtf());
        value = buffer.readVarLong();
    }
}
