// Stand-in for brigadier's CommandContextBuilder: nodes and arguments parsed from one root, with a child after a redirect.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandContextBuilder<S> {
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private final Map<String, Object> arguments = new HashMap<>();
    private final S source;
    private final CommandNode<S> rootNode;
    private @Nullable CommandContextBuilder<S> child;

    public CommandContextBuilder(@NotNull S source, @NotNull CommandNode<S> rootNode) {
        this.source = source;
        this.rootNode = rootNode;
    }

    public @NotNull CommandNode<S> getRootNode() {
        return rootNode;
    }

    public @NotNull List<ParsedCommandNode<S>> getNodes() {
        return nodes;
    }

    public @Nullable CommandContextBuilder<S> getChild() {
        return child;
    }

    // Adds a node parsed from start, with its argument value (null for a literal).
    public void withNode(@NotNull CommandNode<S> node, int start, @Nullable Object value) {
        nodes.add(new ParsedCommandNode<>(node, start));
        if (value != null) {
            arguments.put(node.getName(), value);
        }
    }

    public @NotNull CommandContextBuilder<S> withChild(@NotNull CommandNode<S> rootNode) {
        return child = new CommandContextBuilder<>(source, rootNode);
    }

    /**
     * The built context holds only the source and arguments, without the nodes or child context
     * that brigadier's carries.
     */
    public @NotNull CommandContext<S> build() {
        return new CommandContext<>(source, arguments);
    }
}
