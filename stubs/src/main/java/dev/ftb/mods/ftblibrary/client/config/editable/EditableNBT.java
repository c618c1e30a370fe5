// Stand-in for FTB Library's EditableNBT: a compound tag, shown and typed as SNBT, with a raw SNBT editor on click.
package dev.ftb.mods.ftblibrary.client.config.editable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.ftb.mods.ftblibrary.client.config.ConfigCallback;
import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.client.config.gui.EditConfigScreen;
import dev.ftb.mods.ftblibrary.client.gui.input.MouseButton;
import dev.ftb.mods.ftblibrary.client.gui.widget.Widget;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditableNBT extends EditableConfigValue<CompoundTag> {
    public EditableNBT() {
        super(EditableNBT::parse, String::valueOf);
    }

    private static @Nullable CompoundTag parse(@NotNull String text) {
        try {
            return TagParser.parseCompoundFully(text);
        } catch (CommandSyntaxException e) {
            return null;
        }
    }

    // Opens an editor over the SNBT text, which takes only text that parses. Accepting stores the parsed tag and
    // calls back whether it changed; cancelling calls back false.
    @Override
    public void onClicked(@NotNull Widget widget, @NotNull MouseButton button, @NotNull ConfigCallback callback) {
        if (!getCanEdit()) {
            return;
        }
        String[] text = {getText()};
        EditableConfigGroup group = new EditableConfigGroup(id, accepted -> callback.save(accepted && updateValue(parse(text[0]))));
        if (nameKey != null) {
            group.setNameKey(nameKey);
        }
        group.add("snbt", new EditableConfigValue<>(typed -> parse(typed) == null ? null : typed, typed -> typed), text[0], typed -> text[0] = typed, "{}");
        EditConfigScreen screen = new EditConfigScreen(group);
        screen.setAutoclose(true);
        screen.openGui();
    }
}
