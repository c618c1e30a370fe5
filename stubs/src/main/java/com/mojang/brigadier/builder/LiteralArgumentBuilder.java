// Stand-in for brigadier's LiteralArgumentBuilder: builds a node matching one fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

import org.jetbrains.annotations.NotNull;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String name;

    private LiteralArgumentBuilder(String name) {
        this.name = name;
    }

    public static <S> @NotNull LiteralArgumentBuilder<S> literal(@NotNull String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    public @NotNull CommandNode<S> build() {
        return new CommandNode<>(name, null, null, requirement, command, redirect, children);
    }
}
