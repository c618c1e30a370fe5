// Stand-in for brigadier's ParsedCommandNode: a node matched by the input from start on.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

import org.jetbrains.annotations.NotNull;

public record ParsedCommandNode<S>(@NotNull CommandNode<S> node, int start) {
    public @NotNull CommandNode<S> getNode() {
        return node;
    }
}
