// Stand-in for FTB Library's Icon: an icon known by its id (nothing is drawn).
package dev.ftb.mods.ftblibrary.icon;

import org.jetbrains.annotations.NotNull;

public record Icon(@NotNull String id) {
    private static final Icon EMPTY = new Icon("");

    public static @NotNull Icon getIcon(@NotNull String id) {
        return new Icon(id);
    }

    public static @NotNull Icon empty() {
        return EMPTY;
    }
}
