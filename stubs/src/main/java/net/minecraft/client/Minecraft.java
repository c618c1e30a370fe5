// Stand-in for Minecraft's client: the local client and the screen it shows.
package net.minecraft.client;

import dev.ftb.mods.ftblibrary.client.gui.screens.BaseScreen;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public @Nullable BaseScreen screen;
    /**
     * The first player to join a running server plays on this client.
     */
    public @Nullable UUID localPlayer;

    public static @NotNull Minecraft getInstance() {
        return INSTANCE;
    }
}
