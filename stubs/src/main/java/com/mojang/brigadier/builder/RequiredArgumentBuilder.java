// Stand-in for brigadier's RequiredArgumentBuilder: builds a named argument node with optional suggestions.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import org.jetbrains.annotations.NotNull;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        super(name, type);
    }

    public static <S, T> @NotNull RequiredArgumentBuilder<S, T> argument(@NotNull String name, @NotNull ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public @NotNull RequiredArgumentBuilder<S, T> suggests(@NotNull SuggestionProvider<S> provider) {
        this.provider = provider;
        return this;
    }
}
