// Stand-in for FTB Library's AbstractButtonListScreen: a titled list of buttons that its subclass adds.
package dev.ftb.mods.ftblibrary.client.gui.screens;

import dev.ftb.mods.ftblibrary.client.gui.input.MouseButton;
import dev.ftb.mods.ftblibrary.client.gui.widget.Panel;
import dev.ftb.mods.ftblibrary.client.gui.widget.SimpleTextButton;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractButtonListScreen extends BaseScreen {
    private final Panel panel = new Panel(this::addButtons);
    private Component title = Component.literal("");

    public abstract void addButtons(@NotNull Panel panel);

    protected abstract void doAccept();

    protected abstract void doCancel();

    public void setTitle(@NotNull Component title) {
        this.title = title;
    }

    @Override
    public @NotNull Component getTitle() {
        return title;
    }

    /**
     * All three setters have empty bodies in this stub, so the search box, bottom panel and close
     * button flags change nothing; FTB Library's screen shows or hides those parts.
     */
    public void setHasSearchBox(boolean hasSearchBox) {
    }

    public void showBottomPanel(boolean show) {
    }

    public void showCloseButton(boolean show) {
    }

    @Override
    public void openGui() {
        panel.refreshWidgets();
        super.openGui();
    }

    @Override
    protected @NotNull List<String> rows() {
        return panel.widgets.stream().map(widget -> ((SimpleTextButton) widget).getTitle()).map(title -> title.getString()
                + (title instanceof MutableComponent text && text.getColor() != null ? " (" + text.getColor().name().toLowerCase(Locale.ROOT) + ")" : "")).toList();
    }

    @Override
    public void click(int row) {
        ((SimpleTextButton) panel.widgets.get(row - 1)).onClicked(MouseButton.LEFT);
    }

    @Override
    public void accept() {
        doAccept();
    }

    @Override
    public void cancel() {
        doCancel();
    }
}
