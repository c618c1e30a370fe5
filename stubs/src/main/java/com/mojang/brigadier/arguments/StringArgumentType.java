// Stand-in for brigadier's StringArgumentType: a string argument of one word or of the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

import org.jetbrains.annotations.NotNull;

public record StringArgumentType(boolean greedy) implements ArgumentType<String> {
    public static @NotNull StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static @NotNull StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static @NotNull String getString(@NotNull CommandContext<?> context, @NotNull String name) {
        return context.getArgument(name, String.class);
    }
}
