// Stand-in for brigadier's ArgumentBuilder: collects a node's children, requirement, command and redirect.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected final List<CommandNode<S>> children = new ArrayList<>();
    protected Predicate<S> requirement = source -> true;
    protected @Nullable Command<S> command;
    protected @Nullable CommandNode<S> redirect;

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

    public @NotNull T redirect(@NotNull CommandNode<S> target) {
        redirect = target;
        return self();
    }

    public abstract @NotNull CommandNode<S> build();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
