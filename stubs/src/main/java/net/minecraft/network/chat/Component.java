// Stand-in for Minecraft's Component: chat text, literal or translated through the loaded en_us.json files.
package net.minecraft.network.chat;

import org.jetbrains.annotations.NotNull;

public interface Component {
    static @NotNull MutableComponent literal(@NotNull String text) {
        return new MutableComponent(text, null);
    }

    static @NotNull MutableComponent translatable(@NotNull String key, Object @NotNull ... args) {
        return new MutableComponent(key, args);
    }

    /**
     * The plain text as a player would read it, translations and arguments filled in.
     */
    @NotNull String getString();

    @NotNull MutableComponent copy();
}
