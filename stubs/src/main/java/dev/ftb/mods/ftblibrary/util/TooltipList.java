// Stand-in for FTB Library's TooltipList: the lines of a tooltip.
package dev.ftb.mods.ftblibrary.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class TooltipList {
    private final List<Component> lines = new ArrayList<>();

    public void add(@NotNull Component line) {
        lines.add(line);
    }

    public void translate(@NotNull String key, Object @NotNull ... args) {
        add(Component.translatable(key, args));
    }

    public @NotNull List<Component> getLines() {
        return lines;
    }
}
