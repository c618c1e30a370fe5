// Stand-in for FTB Library's NameMap: the choices of an enum-like config value, with ids and display names.
package dev.ftb.mods.ftblibrary.util;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Built in place: of(...) starts it, id/name/baseNameKey set it up, create() hands it out.
public class NameMap<T> {
    public final T defaultValue;
    public final List<T> values;
    private Function<T, String> id = String::valueOf;
    private Function<T, Component> name = value -> Component.literal(getId(value));

    private NameMap(T defaultValue, List<T> values) {
        this.defaultValue = defaultValue;
        this.values = values;
    }

    public static <T> @NotNull NameMap<T> of(@NotNull T defaultValue, @NotNull List<T> values) {
        return new NameMap<>(defaultValue, values);
    }

    public static <T> @NotNull NameMap<T> of(@NotNull T defaultValue, T @NotNull [] values) {
        return of(defaultValue, List.of(values));
    }

    public @NotNull NameMap<T> id(@NotNull Function<T, String> id) {
        this.id = id;
        return this;
    }

    public @NotNull NameMap<T> name(@NotNull Function<T, Component> name) {
        this.name = name;
        return this;
    }

    // Names become translations of baseNameKey + "." + id.
    public @NotNull NameMap<T> baseNameKey(@NotNull String key) {
        return name(value -> Component.translatable(key + "." + getId(value)));
    }

    public @NotNull NameMap<T> create() {
        return this;
    }

    public @NotNull String getId(@NotNull T value) {
        return id.apply(value);
    }

    public @NotNull Component getName(@NotNull T value) {
        return name.apply(value);
    }

    public @Nullable T get(@NotNull String id) {
        return values.stream().filter(value -> getId(value).equals(id)).findFirst().orElse(null);
    }
}
