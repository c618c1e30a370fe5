// Stand-in for Minecraft's StringUtil: text truncation.
package net.minecraft.util;

import org.jetbrains.annotations.NotNull;

public class StringUtil {
    public static @NotNull String truncateStringIfNecessary(@NotNull String text, int length, boolean ellipsis) {
        // Adds the ellipsis beyond length, unlike Minecraft, which keeps the result within length.
        return text.length() <= length ? text : text.substring(0, length) + (ellipsis ? "..." : "");
    }
}
