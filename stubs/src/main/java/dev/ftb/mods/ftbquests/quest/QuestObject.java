// Stand-in for FTB Quests' quest object base: an id in its quest file, its file data, net data and edit group.
package dev.ftb.mods.ftbquests.quest;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

public abstract class QuestObject {
    public final long id;

    protected QuestObject(long id) {
        this.id = id;
    }

    public abstract @NotNull BaseQuestFile getQuestFile();

    public abstract void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider);

    public abstract void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider);

    public abstract void writeNetData(@NotNull RegistryFriendlyByteBuf buffer);

    public abstract void readNetData(@NotNull RegistryFriendlyByteBuf buffer);

    public abstract void fillConfigGroup(@NotNull EditableConfigGroup config);
}
