// Stand-in for brigadier's ArgumentType: turns an argument's text into its value.
package com.mojang.brigadier.arguments;

import org.jetbrains.annotations.NotNull;

public interface ArgumentType<T> {
    /** Given one word, or the rest of the line when greedy. */
    @NotNull T parse(@NotNull String text);

    default boolean isGreedy() {
        return false;
    }
}
