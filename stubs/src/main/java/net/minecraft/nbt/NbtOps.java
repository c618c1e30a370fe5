// Stand-in for Minecraft's NbtOps: tags as a DynamicOps form, and tag trees to and from any other form.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    static <T> @NotNull T convert(@NotNull DynamicOps<T> ops, @NotNull Tag tag) {
        return switch (tag) {
            case CompoundTag compound -> {
                Map<String, T> map = new LinkedHashMap<>();
                compound.forEach((key, value) -> map.put(key, convert(ops, value)));
                yield ops.createMap(map);
            }
            case ListTag list -> ops.createList(list.stream().map(value -> convert(ops, value)).toList());
            case StringTag string -> ops.createString(string.value());
            case NumericTag number -> ops.createNumeric(number.box());
            default -> throw new IllegalArgumentException("Unknown tag " + tag);
        };
    }

    // Maps become compounds, lists lists, strings string tags, numbers the tag of their Java type; the first error wins.
    static <T> @NotNull DataResult<Tag> read(@NotNull DynamicOps<T> ops, @NotNull T input) {
        try {
            return DataResult.success(tag(ops, input));
        } catch (IllegalStateException e) {
            return DataResult.error(e.getMessage());
        }
    }

    private static <T> Tag tag(DynamicOps<T> ops, T input) {
        if (ops.getMap(input).value() instanceof Map<String, T> map) {
            CompoundTag compound = new CompoundTag();
            map.forEach((key, value) -> compound.put(key, tag(ops, value)));
            return compound;
        }
        if (ops.getList(input).value() instanceof List<T> list) {
            ListTag tags = new ListTag();
            list.forEach(value -> tags.add(tag(ops, value)));
            return tags;
        }
        DataResult<String> string = ops.getStringValue(input);
        return string.error() == null ? StringTag.valueOf(string.value()) : INSTANCE.createNumeric(ops.getNumberValue(input).getOrThrow());
    }

    @Override
    public @NotNull Tag empty() {
        // Minecraft's NbtOps gives the end tag as its empty value; this stub gives a new empty
        // compound instead.
        return new CompoundTag();
    }

    // Number types other than these six give a double tag.
    @Override
    public @NotNull Tag createNumeric(@NotNull Number value) {
        // Minecraft's NbtOps makes a double tag from every Number passed here; this stub keeps
        // byte, short, int, long and float in tags of their own type.
        return switch (value) {
            case Byte number -> new ByteTag(number);
            case Short number -> ShortTag.valueOf(number);
            case Integer number -> IntTag.valueOf(number);
            case Long number -> new LongTag(number);
            case Float number -> FloatTag.valueOf(number);
            default -> DoubleTag.valueOf(value.doubleValue());
        };
    }

    @Override
    public @NotNull Tag createString(@NotNull String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public @NotNull Tag createList(@NotNull List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    @Override
    public @NotNull Tag createMap(@NotNull Map<String, Tag> values) {
        CompoundTag compound = new CompoundTag();
        compound.putAll(values);
        return compound;
    }

    @Override
    public @NotNull DataResult<Number> getNumberValue(@NotNull Tag input) {
        return input instanceof NumericTag number ? DataResult.success(number.box()) : DataResult.error("Not a number: " + input);
    }

    @Override
    public @NotNull DataResult<String> getStringValue(@NotNull Tag input) {
        return input instanceof StringTag string ? DataResult.success(string.value()) : DataResult.error("Not a string: " + input);
    }

    @Override
    public @NotNull DataResult<List<Tag>> getList(@NotNull Tag input) {
        return input instanceof ListTag list ? DataResult.success(List.copyOf(list)) : DataResult.error("Not a list: " + input);
    }

    @Override
    public @NotNull DataResult<Map<String, Tag>> getMap(@NotNull Tag input) {
        return input instanceof CompoundTag compound ? DataResult.success(new LinkedHashMap<>(compound)) : DataResult.error("Not a compound: " + input);
    }
}
