// Stand-in for FTB Quests' ServerQuestFile: the server's quests read from a JSON5 file, its teams, and the current player context.
package dev.ftb.mods.ftbquests.quest;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.marhali.json5.Json5;
import de.marhali.json5.Json5Array;
import de.marhali.json5.Json5Element;
import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftbquests.net.SyncTeamDataMessage;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardTypes;
import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.quest.task.TaskTypes;
import dev.ftb.mods.ftblibrary.platform.network.Server2PlayNetworking;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServerQuestFile extends BaseQuestFile {
    private static final Json5 JSON5 = Json5.builder(options -> options.prettyPrinting().trailingComma().build());
    private static @Nullable ServerQuestFile INSTANCE;

    public final MinecraftServer server;
    private final Path path;
    private @Nullable ServerPlayer currentPlayer;
    /**
     * Set when an object was edited; only then does saving write the quest file.
     */
    public boolean edited;

    private ServerQuestFile(@NotNull MinecraftServer server, @NotNull Path path) {
        this.server = server;
        this.path = path;
    }

    public static ServerQuestFile getInstance() {
        return INSTANCE;
    }

    public static boolean exists() {
        return INSTANCE != null;
    }

    public static void ifExists(@NotNull Consumer<ServerQuestFile> action) {
        if (INSTANCE != null) {
            action.accept(INSTANCE);
        }
    }

    /**
     * Reads the quest file ({quests: [{id, tasks: [{id, type, ...}], rewards: [...], ...}]}, ids in hex) and the
     * world's team data.
     */
    public static @NotNull ServerQuestFile load(@NotNull MinecraftServer server, @NotNull Path path) throws IOException, CommandSyntaxException {
        ServerQuestFile file = new ServerQuestFile(server, path);
        for (Json5Element element : JSON5.parse(Files.readString(path)).getAsJson5Object().getAsJson5Array("quests")) {
            Json5Object json = element.getAsJson5Object();
            Quest quest = new Quest(id(json), file);
            quest.readData(json, server.registryAccess());
            for (Json5Element entry : json.has("tasks") ? json.getAsJson5Array("tasks") : new Json5Array()) {
                Task task = TaskTypes.TYPES.get(Identifier.parse(entry.getAsJson5Object().get("type").getAsString())).provider().create(id(entry.getAsJson5Object()), quest);
                task.readData(entry.getAsJson5Object(), server.registryAccess());
                quest.getTasks().add(task);
            }
            for (Json5Element entry : json.has("rewards") ? json.getAsJson5Array("rewards") : new Json5Array()) {
                Reward reward = RewardTypes.TYPES.get(Identifier.parse(entry.getAsJson5Object().get("type").getAsString())).provider().create(id(entry.getAsJson5Object()), quest);
                reward.readData(entry.getAsJson5Object(), server.registryAccess());
                quest.getRewards().add(reward);
            }
            file.quests.add(quest);
        }
        Path teams = file.teamsPath();
        if (Files.exists(teams)) {
            CompoundTag tag = TagParser.parseCompoundFully(Files.readString(teams));
            tag.keySet().forEach(id -> file.teamData(UUID.fromString(id)).deserialize(tag.getCompoundOrEmpty(id)));
        }
        INSTANCE = file;
        return file;
    }

    private static long id(Json5Object json) {
        return Long.parseUnsignedLong(json.get("id").getAsString(), 16);
    }

    private Path teamsPath() {
        return server.getWorldPath().resolve("ftbquests").resolve("teams.snbt");
    }

    public static void unload() {
        INSTANCE = null;
    }

    @Override
    public boolean isServerSide() {
        return true;
    }

    public @NotNull TeamData teamData(@NotNull UUID team) {
        return teams.computeIfAbsent(team, id -> new TeamData(id, this));
    }

    /**
     * The player's team by name; a player is in one team at a time.
     */
    public @NotNull TeamData joinTeam(@NotNull ServerPlayer player, @NotNull String team) {
        teams.values().forEach(data -> data.getMembers().remove(player.getUUID()));
        TeamData data = teamData(UUID.nameUUIDFromBytes(("team:" + team).getBytes(StandardCharsets.UTF_8)));
        data.getMembers().add(player.getUUID());
        data.changed = true;
        return data;
    }

    public @NotNull Optional<TeamData> getTeamData(@NotNull Player player) {
        return teams.values().stream().filter(data -> data.getMembers().contains(player.getUUID())).findFirst();
    }

    public @Nullable ServerPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * Runs the work with the player as the current player, restoring the previous one after.
     */
    public void withPlayerContext(@NotNull ServerPlayer player, @NotNull Runnable work) {
        ServerPlayer previous = currentPlayer;
        currentPlayer = player;
        try {
            work.run();
        } finally {
            currentPlayer = previous;
        }
    }

    /**
     * Each tick: auto-submitted tasks for every online player, then changed team data to the team's online members.
     */
    public void tick() {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            getTeamData(player).ifPresent(data -> collect(Task.class).stream()
                    .filter(task -> task.autoSubmitOnPlayerTick() > 0 && server.getTickCount() % task.autoSubmitOnPlayerTick() == 0)
                    .forEach(task -> task.submitTask(data, player, net.minecraft.world.item.ItemStack.EMPTY)));
        }
        for (TeamData data : teams.values()) {
            if (data.changed) {
                data.changed = false;
                data.getOnlineMembers().forEach(player -> Server2PlayNetworking.send(player, new SyncTeamDataMessage(data)));
            }
        }
    }

    /**
     * Writes the teams into the world, and the quests back to the quest file once edited.
     */
    public void save() throws IOException {
        CompoundTag tag = new CompoundTag();
        teams.forEach((id, data) -> tag.put(id.toString(), data.serialize()));
        Files.createDirectories(teamsPath().getParent());
        Files.writeString(teamsPath(), tag.toString());
        if (!edited) {
            return;
        }
        Json5Array array = new Json5Array();
        for (Quest quest : quests) {
            Json5Object json = object(quest.id, null);
            quest.writeData(json, server.registryAccess());
            Json5Array tasks = new Json5Array();
            quest.getTasks().forEach(task -> {
                Json5Object entry = object(task.id, task.getType().id());
                task.writeData(entry, server.registryAccess());
                tasks.add(entry);
            });
            json.add("tasks", tasks);
            Json5Array rewards = new Json5Array();
            quest.getRewards().forEach(reward -> {
                Json5Object entry = object(reward.id, reward.getType().id());
                reward.writeData(entry, server.registryAccess());
                rewards.add(entry);
            });
            json.add("rewards", rewards);
            array.add(json);
        }
        Json5Object root = new Json5Object();
        root.add("quests", array);
        Files.writeString(path, JSON5.serialize(root));
        edited = false;
    }

    private static Json5Object object(long id, @Nullable Identifier type) {
        Json5Object json = new Json5Object();
        json.addProperty("id", Long.toUnsignedString(id, 16));
        if (type != null) {
            json.addProperty("type", type.toString());
        }
        return json;
    }
}
