// Stand-in for brigadier's CommandContext: the source and parsed arguments a command runs with.
package com.mojang.brigadier.context;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(@NotNull S source, @NotNull Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public @NotNull S getSource() {
        return source;
    }

    public <V> V getArgument(@NotNull String name, @NotNull Class<V> type) {
        return type.cast(arguments.get(name));
    }
}
