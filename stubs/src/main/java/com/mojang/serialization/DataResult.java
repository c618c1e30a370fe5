// Stand-in for DataFixerUpper's DataResult: a value, or the error that kept one from being made.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record DataResult<R>(@Nullable R value, @Nullable String error) {
    public static <R> @NotNull DataResult<R> success(@NotNull R value) {
        return new DataResult<>(value, null);
    }

    /**
     * An error carries no partial result here, unlike DataFixerUpper, whose errors can keep one.
     */
    public static <R> @NotNull DataResult<R> error(@NotNull String message) {
        return new DataResult<>(null, message);
    }

    public @NotNull Optional<R> result() {
        return Optional.ofNullable(value);
    }

    public @NotNull R getOrThrow() {
        if (error != null) {
            throw new IllegalStateException(error);
        }
        return value;
    }

    public <U> @NotNull DataResult<U> map(@NotNull Function<R, U> mapper) {
        return error != null ? error(error) : success(mapper.apply(value));
    }

    public <U> @NotNull DataResult<U> flatMap(@NotNull Function<R, DataResult<U>> mapper) {
        return error != null ? error(error) : mapper.apply(value);
    }
}
