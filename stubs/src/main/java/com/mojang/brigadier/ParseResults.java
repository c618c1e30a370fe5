// Stand-in for brigadier's ParseResults: a parsed line, its context and where parsing stopped.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;

import org.jetbrains.annotations.NotNull;

public record ParseResults<S>(@NotNull CommandContextBuilder<S> context, @NotNull String input, int cursor) {
    public @NotNull CommandContextBuilder<S> getContext() {
        return context;
    }
}
