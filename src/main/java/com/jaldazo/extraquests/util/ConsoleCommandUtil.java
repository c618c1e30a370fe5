/*
 * Decides whether a console command string invokes a blocked command. It parses the string with
 * the server's Brigadier dispatcher, using the server's own command source, then checks each
 * parsed context's first node, and every node that node redirects to, against the block list.
 * matches compares names case-insensitively, and it lets a blocked entry without a namespace also
 * match a namespaced command.
 */
package com.jaldazo.extraquests.util;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;

import org.jetbrains.annotations.NotNull;

public class ConsoleCommandUtil {
    public static boolean isBlocked(@NotNull CommandSourceStack source, @NotNull String command,
            @NotNull Set<String> blockedCommands) {
        CommandDispatcher<CommandSourceStack> dispatcher = source.getServer().getCommands().getDispatcher();
        var input = command.trim();
        // Dropping a leading slash makes "/give" and "give" parse the same.
        ParseResults<CommandSourceStack> parsed = dispatcher.parse(input.startsWith("/") ? input.substring(1) : input,
                source.getServer().createCommandSourceStack());

        // Redirected commands such as execute's run produce child contexts, so a blocked command
        // nested inside another command is still reached.
        for (CommandContextBuilder<CommandSourceStack> context = parsed
                .getContext(); context != null; context = context.getChild()) {
            // Contexts that are not rooted at the dispatcher root, or that parsed no nodes, have
            // no command name to check.
            if (context.getRootNode() != dispatcher.getRoot() || context.getNodes().isEmpty()) {
                continue;
            }

            ParsedCommandNode<CommandSourceStack> first = context.getNodes().get(0);
            CommandNode<CommandSourceStack> node = first.getNode();
            // Identity tracking ends the loop if redirects form a cycle.
            var seenNodes = Collections.<CommandNode<CommandSourceStack>>newSetFromMap(new IdentityHashMap<>());

            // Follow redirects so aliases of a blocked command are caught too
            while (node != null && seenNodes.add(node)) {
                for (var blockedCommand : blockedCommands) {
                    if (blockedCommand != null && matches(node.getName(), blockedCommand)) {
                        return true;
                    }
                }

                node = node.getRedirect();
            }
        }

        return false;
    }

    private static boolean matches(@NotNull String command, @NotNull String blockedCommand) {
        var actual = command.toLowerCase(Locale.ROOT);
        var blocked = blockedCommand.trim().toLowerCase(Locale.ROOT);
        if (blocked.startsWith("/")) {
            blocked = blocked.substring(1);
        }

        // A blocked "give" matches both "give" and "minecraft:give", while a blocked
        // "minecraft:give" matches only that exact name.
        return blocked.equals(actual)
                || !blocked.contains(":") && blocked.equals(actual.substring(actual.indexOf(':') + 1));
    }
}
