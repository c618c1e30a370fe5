// Stand-in for FTB Library's EditConfigScreen: a config group's values as rows; accepting hands each value to its setter.
package dev.ftb.mods.ftblibrary.client.config.gui;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.client.config.editable.EditableConfigValue;
import dev.ftb.mods.ftblibrary.client.gui.input.MouseButton;
import dev.ftb.mods.ftblibrary.client.gui.screens.BaseScreen;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class EditConfigScreen extends BaseScreen {
    private final EditableConfigGroup group;
    private boolean autoclose;

    public EditConfigScreen(@NotNull EditableConfigGroup group) {
        this.group = group;
    }

    @Override
    public @NotNull Component getTitle() {
        return group.getName();
    }

    public void setAutoclose(boolean autoclose) {
        this.autoclose = autoclose;
    }

    // "group name / value name: value", marked when read-only.
    @Override
    protected @NotNull List<String> rows() {
        return group.getValues().stream().map(value -> value.getGroup().getName().getString() + " / " + value.getName().getString()
                + ": " + value.getText() + (value.getCanEdit() ? "" : " (read-only)")).toList();
    }

    @Override
    public void click(int row) {
        group.getValues().get(row - 1).onClicked(this, MouseButton.LEFT, accepted -> {
        });
    }

    @Override
    public boolean set(int row, @NotNull String text) {
        return group.getValues().get(row - 1).setText(text);
    }

    @Override
    public void accept() {
        close();
        group.getValues().forEach(EditableConfigValue::applyValue);
        group.getCallback().save(true);
    }

    @Override
    public void cancel() {
        close();
        group.getCallback().save(false);
    }

    private void close() {
        if (autoclose) {
            closeGui();
        }
    }
}
