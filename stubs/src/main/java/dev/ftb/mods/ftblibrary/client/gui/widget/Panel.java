// Stand-in for FTB Library's Panel: a list of widgets that its screen fills, and fills again on refresh.
package dev.ftb.mods.ftblibrary.client.gui.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class Panel extends Widget {
    public final List<Widget> widgets = new ArrayList<>();
    private final Consumer<Panel> filler;

    public Panel(@NotNull Consumer<Panel> filler) {
        this.filler = filler;
    }

    public void add(@NotNull Widget widget) {
        widgets.add(widget);
    }

    public void refreshWidgets() {
        widgets.clear();
        filler.accept(this);
    }
}
