// Stand-in for FTB Quests' ClientQuestFile: the local client's copy of the quests, built from the server's net data, and its own team's data.
package dev.ftb.mods.ftbquests.client;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClientQuestFile extends BaseQuestFile {
    private static @Nullable ClientQuestFile INSTANCE;

    public @Nullable TeamData selfTeamData;

    public static ClientQuestFile getInstance() {
        return INSTANCE;
    }

    public static boolean exists() {
        return INSTANCE != null;
    }

    /**
     * Connects the client: reads the server file's net data into a new client file; null disconnects.
     */
    public static void connect(@Nullable RegistryFriendlyByteBuf buffer) {
        INSTANCE = buffer == null ? null : new ClientQuestFile();
        if (INSTANCE != null) {
            INSTANCE.readNetData(buffer);
        }
    }

    @Override
    public boolean isServerSide() {
        return false;
    }

    public void setSelfTeamData(@NotNull TeamData data) {
        teams.clear();
        teams.put(data.getTeamId(), data);
        selfTeamData = data;
    }
}
