// Stand-in for FTB Library's Icon: an icon known by its id (nothing is drawn).
package dev.ftb.mods.ftblibrary.icon;

import org.jetbrains.annotations.NotNull;

public record Icon(@NotNull String id) {
    public static @NotNull Icon getIcon(@NotNull String id) {
        return new Icon(id);
    }

    public static @NotNull Icon empty() {
        return new Icon("");
    }
}
