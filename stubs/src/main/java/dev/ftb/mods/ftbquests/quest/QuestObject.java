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

    public void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
    }

    public void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
    }

    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
    }

    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
    }

    public void fillConfigGroup(@NotNull EditableConfigGroup config) {
    }
}
