/*
 * Gives each integration test a server built from a quest list written into a temporary directory.
 * start writes the list and boots the server, run feeds console lines and returns what they
 * printed, and ticks advances the server. The server field is replaced on each restart, and every
 * test ends by stopping whatever server is still up.
 */
package com.jaldazo.extraquests;

import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Boots the stand-in server, which loads the mod through the stand-in loader, and runs console lines.
 */
public abstract class HostTest {
    @TempDir
    protected Path dir;
    protected MinecraftServer server;

    protected void start(String quests) throws Exception {
        // The argument becomes the body of the quests array, so an empty string gives a file with
        // no quests.
        Files.writeString(dir.resolve("quests.json5"), "{quests: [" + quests + "]}");
        restart();
    }

    protected void restart() throws Exception {
        // The previous server is stopped only while a quest file exists, so a test that already
        // stopped it can restart without a second stop.
        if (ServerQuestFile.exists()) {
            Main.stop(server);
        }
        server = Main.start(dir.resolve("quests.json5"), dir.resolve("world"));
    }

    /**
     * Runs the lines on the console and returns what they printed.
     */
    protected String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Commands print to System.out here. It is swapped for a buffer and restored in finally,
        // even if a command throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                // Each line runs as the console source. performPrefixedCommand accepts lines with
                // or without a leading slash.
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /**
     * Runs server ticks at once, as the host's tick loop does.
     */
    protected void ticks(int count) {
        for (int i = 0; i < count; i++) {
            Main.tick(server);
        }
    }

    protected ServerPlayer player(String name) {
        // Null when no player of that name is online.
        return server.getPlayerList().getPlayerByName(name);
    }

    @AfterEach
    void stop() throws Exception {
        if (ServerQuestFile.exists()) {
            Main.stop(server);
        }
    }
}
