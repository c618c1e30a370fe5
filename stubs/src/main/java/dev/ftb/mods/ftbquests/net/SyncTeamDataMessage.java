// Stand-in for FTB Quests' SyncTeamDataMessage: a team's whole data, sent to its members; the local client keeps it as its own team's data.
package dev.ftb.mods.ftbquests.net;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record SyncTeamDataMessage(@NotNull UUID team, @NotNull CompoundTag data) implements CustomPacketPayload {
    public static final Type<SyncTeamDataMessage> TYPE = new Type<>(Identifier.fromNamespaceAndPath("ftbquests", "sync_team_data"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncTeamDataMessage> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public void encode(@NotNull RegistryFriendlyByteBuf buffer, @NotNull SyncTeamDataMessage message) {
            buffer.writeUtf(message.team.toString());
            buffer.writeNbt(message.data);
        }

        @Override
        public @NotNull SyncTeamDataMessage decode(@NotNull RegistryFriendlyByteBuf buffer) {
            return new SyncTeamDataMessage(UUID.fromString(buffer.readUtf()), buffer.readNbt());
        }
    };

    public SyncTeamDataMessage(@NotNull TeamData data) {
        this(data.getTeamId(), data.serialize());
    }

    @Override
    public @NotNull Type<SyncTeamDataMessage> type() {
        return TYPE;
    }

    public void handle() {
        if (ClientQuestFile.exists()) {
            TeamData data = new TeamData(team, ClientQuestFile.getInstance());
            data.deserialize(this.data);
            ClientQuestFile.getInstance().setSelfTeamData(data);
        }
    }
}
