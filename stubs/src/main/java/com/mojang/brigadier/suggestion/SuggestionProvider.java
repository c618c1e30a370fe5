// Stand-in for brigadier's SuggestionProvider: lists the values an argument may take.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface SuggestionProvider<S> {
    @NotNull CompletableFuture<Suggestions> getSuggestions(@NotNull CommandContext<S> context, @NotNull SuggestionsBuilder builder)
            throws CommandSyntaxException;
}
