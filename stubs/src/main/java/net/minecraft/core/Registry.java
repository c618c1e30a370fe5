// Stand-in for Minecraft's Registry: values by identifier, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Registry<T> {
    private final Map<Identifier, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public @NotNull T register(@NotNull String id, @NotNull T value) {
        // A repeated id silently replaces the earlier value here; Minecraft's registries throw on
        // a duplicate key.
        entries.put(Identifier.parse(id), new Holder.Reference<>(value));
        return value;
    }

    public @NotNull Optional<Holder.Reference<T>> get(@NotNull Identifier id) {
        return Optional.ofNullable(entries.get(id));
    }

    public @Nullable T getValue(@NotNull Identifier id) {
        return get(id).map(Holder::value).orElse(null);
    }

    public @Nullable Identifier getKey(@NotNull T value) {
        return entries.entrySet().stream().filter(e -> e.getValue().value() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public @NotNull Set<Identifier> keySet() {
        return entries.keySet();
    }
}
