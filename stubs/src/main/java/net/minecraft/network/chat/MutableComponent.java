// Stand-in for Minecraft's MutableComponent: a component with appended siblings and a colour.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    private final String text;
    private final Object @Nullable [] args;
    private final List<Component> siblings = new ArrayList<>();
    private @Nullable ChatFormatting color;

    MutableComponent(@NotNull String text, Object @Nullable [] args) {
        this.text = text;
        this.args = args;
    }

    public @NotNull MutableComponent append(@NotNull Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public @NotNull MutableComponent append(@NotNull String sibling) {
        return append(Component.literal(sibling));
    }

    public @NotNull MutableComponent withStyle(@NotNull ChatFormatting color) {
        // Any formatting, bold included, replaces the colour here; Minecraft adds a non-colour
        // format to the style and keeps the colour.
        this.color = color;
        return this;
    }

    public @Nullable ChatFormatting getColor() {
        return color;
    }

    @Override
    public @NotNull String getString() {
        StringBuilder result = new StringBuilder(args == null ? text : translate());
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    private String translate() {
        String pattern = Language.get(text);
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
        try {
            return String.format(pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public @NotNull MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.siblings.addAll(siblings);
        copy.color = color;
        return copy;
    }

    @Override
    public String toString() {
        return getString();
    }
}
