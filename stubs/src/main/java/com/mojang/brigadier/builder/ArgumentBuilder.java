// Stand-in for brigadier's ArgumentBuilder: collects a node's name, type, children, requirement, command and redirect.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final @Nullable ArgumentType<?> type;
    protected @Nullable SuggestionProvider<S> provider;
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private @Nullable Command<S> command;
    private @Nullable CommandNode<S> redirect;

    // A null type builds a literal node.
    protected ArgumentBuilder(@NotNull String name, @Nullable ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public @NotNull T then(@NotNull ArgumentBuilder<S, ?> argument) {
        children.add(argument.build());
        return self();
    }

    public @NotNull T requires(@NotNull Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public @NotNull T executes(@NotNull Command<S> command) {
        this.command = command;
        return self();
    }

    /**
     * No check stops a node from having both children and a redirect, unlike brigadier, which
     * throws IllegalStateException in either order.
     */
    public @NotNull T redirect(@NotNull CommandNode<S> target) {
        redirect = target;
        return self();
    }

    public @NotNull CommandNode<S> build() {
        return new CommandNode<>(name, type, provider, requirement, command, redirect, children);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
