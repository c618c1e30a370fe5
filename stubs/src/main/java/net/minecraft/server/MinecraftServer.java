// Stand-in for Minecraft's MinecraftServer: a world folder, its overworld data, players, commands and the tick loop.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.jetbrains.annotations.NotNull;

public class MinecraftServer {
    /**
     * One empty provider is shared by every server here; Minecraft gives each server its loaded
     * registries.
     */
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };

    private final Path worldPath;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final List<TickTask> scheduled = new ArrayList<>();
    private final Thread thread = Thread.currentThread();
    private int tickCount;

    public MinecraftServer(@NotNull Path worldPath) {
        this.worldPath = worldPath;
        this.overworld = new ServerLevel(this, new DimensionDataStorage(worldPath.resolve("data")));
    }

    public @NotNull Path getWorldPath() {
        return worldPath;
    }

    public @NotNull ServerLevel overworld() {
        return overworld;
    }

    public @NotNull PlayerList getPlayerList() {
        return playerList;
    }

    public @NotNull Commands getCommands() {
        return commands;
    }

    public HolderLookup.@NotNull Provider registryAccess() {
        return REGISTRIES;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }

    public void schedule(@NotNull TickTask task) {
        scheduled.add(task);
    }

    /**
     * The console: every permission.
     */
    public @NotNull CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, new Permissions(4));
    }

    /**
     * Advances the tick count and runs the work scheduled before this tick; work scheduled now waits for the next.
     */
    public void tickServer() {
        tickCount++;
        List<TickTask> due = new ArrayList<>(scheduled);
        scheduled.clear();
        // The TickTask's tick number is not read here, and each due task runs on this tick;
        // Minecraft's loop checks it when deciding what to run.
        due.forEach(TickTask::run);
    }
}
