// Stand-in for FTB Library's EditableBoolean: a true/false value that a click flips.
package dev.ftb.mods.ftblibrary.client.config.editable;

import dev.ftb.mods.ftblibrary.client.config.ConfigCallback;
import dev.ftb.mods.ftblibrary.client.gui.input.MouseButton;
import dev.ftb.mods.ftblibrary.client.gui.widget.Widget;

import org.jetbrains.annotations.NotNull;

public class EditableBoolean extends EditableConfigValue<Boolean> {
    public EditableBoolean() {
        super(text -> text.matches("true|false") ? Boolean.valueOf(text) : null, String::valueOf);
    }

    @Override
    public void onClicked(@NotNull Widget widget, @NotNull MouseButton button, @NotNull ConfigCallback callback) {
        if (getCanEdit()) {
            callback.save(updateValue(!getValue()));
        }
    }
}
