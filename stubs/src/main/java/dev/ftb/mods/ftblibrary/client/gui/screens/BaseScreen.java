// Stand-in for FTB Library's BaseScreen: a screen of the local client, shown to the host as numbered text rows.
package dev.ftb.mods.ftblibrary.client.gui.screens;

import dev.ftb.mods.ftblibrary.client.gui.widget.Widget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseScreen extends Widget {
    private @Nullable BaseScreen previous;

    public abstract @NotNull Component getTitle();

    protected abstract @NotNull List<String> rows();

    // Rows count from 1, as lines() numbers them.
    public abstract void click(int row);

    // Sets a row's value from text; false when refused.
    public boolean set(int row, @NotNull String text) {
        return false;
    }

    public abstract void accept();

    public abstract void cancel();

    public @NotNull List<String> lines() {
        List<String> lines = new ArrayList<>(List.of(getTitle().getString()));
        List<String> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            lines.add((i + 1) + ". " + rows.get(i));
        }
        return lines;
    }

    public void openGui() {
        Minecraft client = Minecraft.getInstance();
        if (client.screen != this) {
            previous = client.screen;
            client.screen = this;
        }
    }

    // Puts back the screen this one replaced.
    public void closeGui() {
        Minecraft client = Minecraft.getInstance();
        if (client.screen == this) {
            client.screen = previous;
        }
    }
}
