// Stand-in for DataFixerUpper's DynamicOps: builds and reads one serialized form (JSON5 elements, tags).
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface DynamicOps<T> {
    @NotNull T empty();

    @NotNull T createNumeric(@NotNull Number value);

    @NotNull T createString(@NotNull String value);

    @NotNull T createList(@NotNull List<T> values);

    /**
     * Keys keep the map's order.
     */
    @NotNull T createMap(@NotNull Map<String, T> values);

    @NotNull DataResult<Number> getNumberValue(@NotNull T input);

    @NotNull DataResult<String> getStringValue(@NotNull T input);

    @NotNull DataResult<List<T>> getList(@NotNull T input);

    @NotNull DataResult<Map<String, T>> getMap(@NotNull T input);
}
