// Stand-in for FTB Library's SimpleTextButton: a titled button running its action when clicked.
package dev.ftb.mods.ftblibrary.client.gui.widget;

import dev.ftb.mods.ftblibrary.client.gui.input.MouseButton;
import dev.ftb.mods.ftblibrary.icon.Icon;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class SimpleTextButton extends Widget {
    private final Component title;
    private final Consumer<MouseButton> onClick;

    private SimpleTextButton(Component title, Consumer<MouseButton> onClick) {
        this.title = title;
        this.onClick = onClick;
    }

    /**
     * Panel, icon and tooltip are ignored here; FTB Library's button draws the icon and shows the
     * tooltip.
     */
    public static @NotNull SimpleTextButton create(@NotNull Panel panel, @NotNull Component title, @NotNull Icon icon, @NotNull Consumer<MouseButton> onClick, @NotNull Component... tooltip) {
        return new SimpleTextButton(title, onClick);
    }

    public @NotNull Component getTitle() {
        return title;
    }

    public void onClicked(@NotNull MouseButton button) {
        onClick.accept(button);
    }
}
