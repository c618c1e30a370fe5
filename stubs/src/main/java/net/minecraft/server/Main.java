// Stand-in for Minecraft's server main: boots the server with the mod and a quest file, ticks it and runs console lines from stdin.
package net.minecraft.server;

import dev.ftb.mods.ftblibrary.platform.network.Server2PlayNetworking;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.net.SyncTeamDataMessage;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.reward.RewardTypes;
import dev.ftb.mods.ftbquests.quest.task.TaskTypes;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.commands.ConsoleCommands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.NotNull;

public class Main {
    private static boolean running;

    /**
     * Arguments: the quest file (JSON5), then the world folder (default "world").
     */
    public static void main(String[] args) throws Exception {
        // Minecraft's Main reads named options; here the quest file is a required first argument
        // and the world folder an optional second.
        MinecraftServer server = start(Path.of(args[0]), Path.of(args.length > 1 ? args[1] : "world"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                in.lines().forEach(lines::add);
            } catch (Exception ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (running) {
            // A tick runs only after 50 ms pass with no console line, so steady input holds
            // ticking back; Minecraft's server thread ticks every 50 ms whatever the console does.
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                tick(server);
            } else if (!line.isBlank()) {
                System.out.println("> " + line);
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            }
        }
    }

    /**
     * Loads the mod (once per JVM), then a server on the world folder with the quest file.
     */
    public static @NotNull MinecraftServer start(@NotNull Path questFile, @NotNull Path world) throws Exception {
        IEventBus modBus = ModLoader.load(Dist.CLIENT);
        if (PayloadRegistrar.PLAY_TO_CLIENT.isEmpty()) {
            new PayloadRegistrar().playToClient(SyncTeamDataMessage.TYPE, SyncTeamDataMessage.STREAM_CODEC, (message, context) -> message.handle());
            modBus.post(new RegisterPayloadHandlersEvent());
        }
        MinecraftServer server = new MinecraftServer(world);
        ServerQuestFile.load(server, questFile);
        ConsoleCommands.register(server.getCommands().getDispatcher());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        System.out.println("Task types: " + TaskTypes.TYPES.keySet());
        System.out.println("Reward types: " + RewardTypes.TYPES.keySet());
        running = true;
        return server;
    }

    public static void tick(@NotNull MinecraftServer server) {
        server.tickServer();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        ServerQuestFile.ifExists(ServerQuestFile::tick);
    }

    /**
     * A player joins a team; the first to join plays on the local client, which then gets the quests' net data.
     */
    public static void join(@NotNull MinecraftServer server, @NotNull String name, @NotNull String team) {
        ServerPlayer player = new ServerPlayer(server, name);
        server.getPlayerList().getPlayers().add(player);
        TeamData data = ServerQuestFile.getInstance().joinTeam(player, team);
        Minecraft client = Minecraft.getInstance();
        if (client.localPlayer == null || client.localPlayer.equals(player.getUUID())) {
            client.localPlayer = player.getUUID();
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(server.registryAccess());
            ServerQuestFile.getInstance().writeNetData(buffer);
            ClientQuestFile.connect(buffer);
        }
        Server2PlayNetworking.send(player, new SyncTeamDataMessage(data));
        System.out.println(name + " joined the game");
    }

    public static void leave(@NotNull MinecraftServer server, @NotNull ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().getPlayers().remove(player);
        if (player.getUUID().equals(Minecraft.getInstance().localPlayer)) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            ClientQuestFile.connect(null);
            Minecraft.getInstance().screen = null;
        }
        System.out.println(player.getScoreboardName() + " left the game");
    }

    public static void save(@NotNull MinecraftServer server) throws Exception {
        ServerQuestFile.getInstance().save();
        server.overworld().getDataStorage().save();
    }

    /**
     * Players leave, the world and quests are saved, and the server stops.
     */
    public static void stop(@NotNull MinecraftServer server) throws Exception {
        new ArrayList<>(server.getPlayerList().getPlayers()).forEach(player -> leave(server, player));
        Minecraft.getInstance().localPlayer = null;
        save(server);
        ServerQuestFile.unload();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        running = false;
    }
}
