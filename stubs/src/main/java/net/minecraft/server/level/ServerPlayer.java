// Stand-in for Minecraft's ServerPlayer: a player on the server, with stats, inventory and the vanilla data it saves.
package net.minecraft.server.level;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.TagValueOutput;

import org.jetbrains.annotations.NotNull;

public class ServerPlayer extends Player {
    private static final String DEFAULT_DATA = "{AbsorptionAmount:0.0f,foodLevel:20,foodSaturationLevel:5.0f,foodExhaustionLevel:0.0f,"
            + "foodTickTimer:0,XpLevel:0,XpP:0.0f,XpTotal:0,Score:0,Air:300s,Fire:-20s,OnGround:1b,fall_distance:0.0d,HurtTime:0s,"
            + "DeathTime:0s,SleepTimer:0s,FallFlying:0b,Dimension:\"minecraft:overworld\",playerGameType:0,seenCredits:0b,Invulnerable:0b}";

    private final MinecraftServer server;
    private final String name;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final Inventory inventory = new Inventory();
    /**
     * The vanilla values that saveWithoutId writes beside Health.
     */
    public final CompoundTag data;
    /**
     * Every payload the server has sent to this player's connection.
     */
    public final List<CustomPacketPayload> sentPayloads = new ArrayList<>();

    public ServerPlayer(@NotNull MinecraftServer server, @NotNull String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.server = server;
        this.name = name;
        try {
            this.data = TagParser.parseCompoundFully(DEFAULT_DATA);
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public @NotNull String getScoreboardName() {
        return name;
    }

    /**
     * Always gives the server's overworld, unlike Minecraft, which gives the level the player is
     * currently in.
     */
    public @NotNull ServerLevel level() {
        return server.overworld();
    }

    public HolderLookup.@NotNull Provider registryAccess() {
        return server.registryAccess();
    }

    public @NotNull ServerStatsCounter getStats() {
        return stats;
    }

    public @NotNull Inventory getInventory() {
        return inventory;
    }

    public void saveWithoutId(@NotNull TagValueOutput output) {
        // Writes only Health and the fixed values in data, whereas Minecraft's saveWithoutId also
        // saves position, inventory, attributes and more.
        output.store("Health", FloatTag.valueOf(getHealth()));
        data.keySet().forEach(key -> output.store(key, data.get(key).copy()));
    }

    public @NotNull CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, new Permissions(server.getPlayerList().isOp(getUUID()) ? 4 : 0));
    }

    public void sendSystemMessage(@NotNull Component message) {
        // Prints to standard output, unlike Minecraft, which sends the message to the player's
        // client.
        System.out.println("[" + name + "] " + message.getString());
    }
}
