// Stand-in for Minecraft's RegistryOps: ops that pass every call on to the wrapped ops.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps only the wrapped ops, with none of the registry lookups that Minecraft's RegistryOps
 * holds.
 */
public record RegistryOps<T>(@NotNull DynamicOps<T> delegate) implements DynamicOps<T> {
    @Override
    public @NotNull T empty() {
        return delegate.empty();
    }

    @Override
    public @NotNull T createNumeric(@NotNull Number value) {
        return delegate.createNumeric(value);
    }

    @Override
    public @NotNull T createString(@NotNull String value) {
        return delegate.createString(value);
    }

    @Override
    public @NotNull T createList(@NotNull List<T> values) {
        return delegate.createList(values);
    }

    @Override
    public @NotNull T createMap(@NotNull Map<String, T> values) {
        return delegate.createMap(values);
    }

    @Override
    public @NotNull DataResult<Number> getNumberValue(@NotNull T input) {
        return delegate.getNumberValue(input);
    }

    @Override
    public @NotNull DataResult<String> getStringValue(@NotNull T input) {
        return delegate.getStringValue(input);
    }

    @Override
    public @NotNull DataResult<List<T>> getList(@NotNull T input) {
        return delegate.getList(input);
    }

    @Override
    public @NotNull DataResult<Map<String, T>> getMap(@NotNull T input) {
        return delegate.getMap(input);
    }
}
