// Stand-in for FTB Library's EditableConfigGroup: named values and subgroups edited together, with the callback told of accept or cancel.
package dev.ftb.mods.ftblibrary.client.config;

import dev.ftb.mods.ftblibrary.client.config.editable.EditableBoolean;
import dev.ftb.mods.ftblibrary.client.config.editable.EditableConfigValue;
import dev.ftb.mods.ftblibrary.client.config.editable.EditableString;
import dev.ftb.mods.ftblibrary.util.NameMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class EditableConfigGroup {
    private final String id;
    private final ConfigCallback callback;
    private String nameKey;
    private final List<EditableConfigValue<?>> values = new ArrayList<>();
    private final Map<String, EditableConfigGroup> subgroups = new LinkedHashMap<>();

    public EditableConfigGroup(@NotNull String id, @NotNull ConfigCallback callback) {
        this.id = id;
        this.callback = callback;
    }

    public @NotNull EditableConfigGroup setNameKey(@NotNull String nameKey) {
        this.nameKey = nameKey;
        return this;
    }

    public @NotNull Component getName() {
        return nameKey == null ? Component.literal(id) : Component.translatable(nameKey);
    }

    public @NotNull ConfigCallback getCallback() {
        return callback;
    }

    public @NotNull EditableConfigGroup getOrCreateSubgroup(@NotNull String id) {
        return subgroups.computeIfAbsent(id, key -> new EditableConfigGroup(key, callback));
    }

    // This group's values by order, then insertion, followed by its subgroups' values.
    public @NotNull List<EditableConfigValue<?>> getValues() {
        List<EditableConfigValue<?>> all = new ArrayList<>(values);
        all.sort(Comparator.comparingInt(EditableConfigValue::getOrder));
        subgroups.values().forEach(group -> all.addAll(group.getValues()));
        return all;
    }

    public <T, V extends EditableConfigValue<T>> @NotNull V add(@NotNull String id, @NotNull V value, T current, @NotNull Consumer<T> setter, T defaultValue) {
        // The default value is dropped here, while FTB Library keeps it on the value.
        value.init(this, id, current, setter);
        values.add(value);
        return value;
    }

    public @NotNull EditableBoolean addBool(@NotNull String id, boolean value, @NotNull Consumer<Boolean> setter, boolean defaultValue) {
        return add(id, new EditableBoolean(), value, setter, defaultValue);
    }

    public @NotNull EditableString addString(@NotNull String id, @NotNull String value, @NotNull Consumer<String> setter, @NotNull String defaultValue) {
        return add(id, new EditableString(), value, setter, defaultValue);
    }

    public @NotNull EditableConfigValue<Integer> addInt(@NotNull String id, int value, @NotNull Consumer<Integer> setter, int defaultValue, int min, int max) {
        return add(id, ranged(Integer::valueOf, min, max), value, setter, defaultValue);
    }

    public @NotNull EditableConfigValue<Long> addLong(@NotNull String id, long value, @NotNull Consumer<Long> setter, long defaultValue, long min, long max) {
        return add(id, ranged(Long::valueOf, min, max), value, setter, defaultValue);
    }

    public @NotNull EditableConfigValue<Double> addDouble(@NotNull String id, double value, @NotNull Consumer<Double> setter, double defaultValue, double min, double max) {
        return add(id, ranged(Double::valueOf, min, max), value, setter, defaultValue);
    }

    private static <N extends Comparable<N>> EditableConfigValue<N> ranged(Function<String, N> parser, N min, N max) {
        return new EditableConfigValue<>(text -> {
            N number = parser.apply(text.trim());
            return number.compareTo(min) >= 0 && number.compareTo(max) <= 0 ? number : null;
        }, String::valueOf);
    }

    // Typed as a NameMap id; shown as its name and id.
    public <T> @NotNull EditableConfigValue<T> addEnum(@NotNull String id, @NotNull T value, @NotNull Consumer<T> setter, @NotNull NameMap<T> names) {
        return add(id, new EditableConfigValue<>(names::get, choice -> names.getName(choice).getString() + " (" + names.getId(choice) + ")"), value, setter, names.defaultValue);
    }

    // Typed and shown as "item_id count" (count 1 when left out), or "empty" when allowed.
    public @NotNull EditableConfigValue<ItemStack> addItemStack(@NotNull String id, @NotNull ItemStack value, @NotNull Consumer<ItemStack> setter, @NotNull ItemStack defaultValue, boolean singleItem, boolean allowEmpty) {
        // singleItem is ignored here, so a typed count above 1 is kept, while FTB Library limits
        // such a value to a single item.
        return add(id, new EditableConfigValue<>(text -> {
            String[] parts = text.trim().split(" +");
            int count = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
            ItemStack stack = text.isBlank() || text.trim().equals("empty") ? ItemStack.EMPTY
                    : parts.length > 2 ? null : ItemStack.item(parts[0]).result().map(item -> new ItemStack(item, count).copy()).orElse(null);
            return stack != null && (allowEmpty || !stack.isEmpty()) ? stack : null;
        }, stack -> stack.isEmpty() ? "empty" : stack.getItem() + " " + stack.getCount()), value, setter, defaultValue);
    }
}
