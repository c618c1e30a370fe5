// Stand-in for brigadier's RequiredArgumentBuilder: builds a named argument node with optional suggestions.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private @Nullable SuggestionProvider<S> provider;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> @NotNull RequiredArgumentBuilder<S, T> argument(@NotNull String name, @NotNull ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public @NotNull RequiredArgumentBuilder<S, T> suggests(@NotNull SuggestionProvider<S> provider) {
        this.provider = provider;
        return this;
    }

    @Override
    public @NotNull CommandNode<S> build() {
        return new CommandNode<>(name, type, provider, requirement, command, redirect, children);
    }
}
