// Stand-in for FTB Quests' SyncTeamDataMessage: a team's whole data, sent to its members; the local client keeps it as its own team's data.
package dev.ftb.mods.ftbquests.net;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record SyncTeamDataMessage(@NotNull CompoundTag data) implements CustomPacketPayload {
    public static final Type<SyncTeamDataMessage> TYPE = new Type<>(Identifier.fromNamespaceAndPath("ftbquests", "sync_team_data"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncTeamDataMessage> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.COMPOUND_TAG, SyncTeamDataMessage::data, SyncTeamDataMessage::new);

    public SyncTeamDataMessage(@NotNull TeamData data) {
        this(data.serialize());
    }

    @Override
    public @NotNull Type<SyncTeamDataMessage> type() {
        return TYPE;
    }

    public void handle() {
        if (ClientQuestFile.exists()) {
            TeamData team = new TeamData(UUID.fromString(data.getStringOr("id", "")), ClientQuestFile.getInstance());
            team.deserialize(data);
            ClientQuestFile.getInstance().setSelfTeamData(team);
        }
    }
}
