// Stand-in for FTB Library's NameMap: the choices of an enum-like config value, with ids and display names.
package dev.ftb.mods.ftblibrary.util;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NameMap<T> {
    public final List<T> values;
    public final T defaultValue;
    private final Function<T, String> id;
    private final Function<T, Component> name;

    private NameMap(Builder<T> builder) {
        values = builder.values;
        defaultValue = builder.defaultValue;
        id = builder.id;
        name = builder.name;
    }

    public static <T> @NotNull Builder<T> of(@NotNull T defaultValue, @NotNull List<T> values) {
        return new Builder<>(defaultValue, values);
    }

    public static <T> @NotNull Builder<T> of(@NotNull T defaultValue, T @NotNull [] values) {
        return of(defaultValue, List.of(values));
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

    public static class Builder<T> {
        private final T defaultValue;
        private final List<T> values;
        private Function<T, String> id = String::valueOf;
        private Function<T, Component> name = value -> Component.literal(id.apply(value));

        private Builder(T defaultValue, List<T> values) {
            this.defaultValue = defaultValue;
            this.values = values;
        }

        public @NotNull Builder<T> id(@NotNull Function<T, String> id) {
            this.id = id;
            return this;
        }

        public @NotNull Builder<T> name(@NotNull Function<T, Component> name) {
            this.name = name;
            return this;
        }

        /**
         * Names become translations of baseNameKey + "." + id.
         */
        public @NotNull Builder<T> baseNameKey(@NotNull String key) {
            return name(value -> Component.translatable(key + "." + id.apply(value)));
        }

        public @NotNull NameMap<T> create() {
            return new NameMap<>(this);
        }
    }
}
