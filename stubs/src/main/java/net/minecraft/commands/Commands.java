// Stand-in for Minecraft's Commands: the server's brigadier dispatcher and the builders commands are made with.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static @NotNull LiteralArgumentBuilder<CommandSourceStack> literal(@NotNull String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> @NotNull RequiredArgumentBuilder<CommandSourceStack, T> argument(@NotNull String name, @NotNull ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public @NotNull CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /**
     * Runs a typed command line, a leading slash allowed; a line that cannot run is answered with the reason.
     */
    public void performPrefixedCommand(@NotNull CommandSourceStack source, @NotNull String command) {
        try {
            String line = command.trim();
            dispatcher.execute(dispatcher.parse(line.startsWith("/") ? line.substring(1) : line, source));
        } catch (CommandSyntaxException e) {
            source.sendSystemMessage(Component.literal(e.getMessage()));
        }
    }
}
