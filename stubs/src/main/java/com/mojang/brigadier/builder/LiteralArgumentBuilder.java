// Stand-in for brigadier's LiteralArgumentBuilder: builds a node matching one fixed word.
package com.mojang.brigadier.builder;

import org.jetbrains.annotations.NotNull;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private LiteralArgumentBuilder(String name) {
        super(name, null);
    }

    public static <S> @NotNull LiteralArgumentBuilder<S> literal(@NotNull String name) {
        return new LiteralArgumentBuilder<>(name);
    }
}
