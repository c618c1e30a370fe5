// Stand-in for brigadier's CommandNode: one class for the root, literal and argument nodes of a command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final String name;
    private final @Nullable ArgumentType<?> type;
    private final @Nullable SuggestionProvider<S> provider;
    private final Predicate<S> requirement;
    private final @Nullable Command<S> command;
    private final @Nullable CommandNode<S> redirect;

    // A null type makes a literal node (the root is the literal "").
    public CommandNode(@NotNull String name, @Nullable ArgumentType<?> type, @Nullable SuggestionProvider<S> provider,
            @NotNull Predicate<S> requirement, @Nullable Command<S> command, @Nullable CommandNode<S> redirect,
            @NotNull List<CommandNode<S>> children) {
        this.name = name;
        this.type = type;
        this.provider = provider;
        this.requirement = requirement;
        this.command = command;
        this.redirect = redirect;
        children.forEach(child -> this.children.put(child.name, child));
    }

    public @NotNull String getName() {
        return name;
    }

    public @Nullable ArgumentType<?> getType() {
        return type;
    }

    public @Nullable Command<S> getCommand() {
        return command;
    }

    public @Nullable CommandNode<S> getRedirect() {
        return redirect;
    }

    public @NotNull Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public void addChild(@NotNull CommandNode<S> node) {
        // A child with the same name is replaced outright, unlike brigadier, which merges the new
        // node's command and children into the existing one.
        children.put(node.name, node);
    }

    public boolean canUse(@NotNull S source) {
        return requirement.test(source);
    }

    public @NotNull CompletableFuture<Suggestions> listSuggestions(@NotNull CommandContext<S> context, @NotNull SuggestionsBuilder builder)
            throws CommandSyntaxException {
        // An argument without a provider suggests nothing here; brigadier falls back to its
        // argument type's suggestions.
        return type == null ? builder.suggest(name).buildFuture() : provider == null ? builder.buildFuture() : provider.getSuggestions(context, builder);
    }
}
