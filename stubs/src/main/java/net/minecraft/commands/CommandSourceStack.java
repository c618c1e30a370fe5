// Stand-in for Minecraft's CommandSourceStack: who runs a command (the console, or a player) and with what permissions.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record CommandSourceStack(@NotNull MinecraftServer getServer, @Nullable ServerPlayer getPlayer, @NotNull Permissions permissions) {
    public void sendSystemMessage(@NotNull Component message) {
        if (getPlayer != null) {
            getPlayer.sendSystemMessage(message);
        } else {
            System.out.println(message.getString());
        }
    }
}
