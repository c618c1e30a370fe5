// Stand-in for Minecraft's PlayerList: the online players and the operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public @NotNull List<ServerPlayer> getPlayers() {
        return players;
    }

    public @Nullable ServerPlayer getPlayerByName(@NotNull String name) {
        // Names must match exactly here, while Minecraft compares player names ignoring case.
        return players.stream().filter(player -> player.getScoreboardName().equals(name)).findFirst().orElse(null);
    }

    public boolean isOp(@NotNull UUID player) {
        return ops.contains(player);
    }

    public void op(@NotNull UUID player) {
        ops.add(player);
    }
}
