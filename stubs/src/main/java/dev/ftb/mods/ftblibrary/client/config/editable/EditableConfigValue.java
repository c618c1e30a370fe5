// Stand-in for FTB Library's EditableConfigValue: one value of a config group, edited in place and handed to its setter on accept.
package dev.ftb.mods.ftblibrary.client.config.editable;

import dev.ftb.mods.ftblibrary.client.config.ConfigCallback;
import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.client.gui.input.MouseButton;
import dev.ftb.mods.ftblibrary.client.gui.widget.Widget;

import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditableConfigValue<T> {
    private final Function<String, @Nullable T> parser;
    private final Function<T, String> printer;
    private EditableConfigGroup group;
    protected String id;
    private T value;
    private Consumer<T> setter;
    protected @Nullable String nameKey;
    private int order;
    private @Nullable BooleanSupplier canEdit;

    // The parser turns typed text into a value, giving null (or throwing IllegalArgumentException) when it is
    // not one; the printer shows a value as text.
    public EditableConfigValue(@NotNull Function<String, @Nullable T> parser, @NotNull Function<T, String> printer) {
        this.parser = parser;
        this.printer = printer;
    }

    public void init(@NotNull EditableConfigGroup group, @NotNull String id, T value, @NotNull Consumer<T> setter) {
        this.group = group;
        this.id = id;
        this.value = value;
        this.setter = setter;
    }

    public T getValue() {
        return value;
    }

    public boolean updateValue(T value) {
        if (Objects.equals(this.value, value)) {
            return false;
        }
        this.value = value;
        return true;
    }

    public @NotNull EditableConfigValue<T> setNameKey(@NotNull String nameKey) {
        this.nameKey = nameKey;
        return this;
    }

    public @NotNull EditableConfigValue<T> setOrder(int order) {
        this.order = order;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public @NotNull EditableConfigValue<T> setCanEdit(@NotNull BooleanSupplier canEdit) {
        this.canEdit = canEdit;
        return this;
    }

    public boolean getCanEdit() {
        return canEdit == null || canEdit.getAsBoolean();
    }

    // Values edited as text open nothing when clicked: the host sets them through setText.
    public void onClicked(@NotNull Widget widget, @NotNull MouseButton button, @NotNull ConfigCallback callback) {
    }

    public @NotNull EditableConfigGroup getGroup() {
        return group;
    }

    public @NotNull Component getName() {
        return nameKey == null ? Component.literal(id) : Component.translatable(nameKey);
    }

    public @NotNull String getText() {
        return printer.apply(value);
    }

    // False when the value cannot be edited or the text is not a value in bounds.
    public boolean setText(@NotNull String text) {
        try {
            T parsed = getCanEdit() ? parser.apply(text) : null;
            if (parsed == null) {
                return false;
            }
            updateValue(parsed);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void applyValue() {
        setter.accept(value);
    }
}
