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
                compound.tags.forEach((key, value) -> map.put(key, convert(ops, value)));
                yield ops.createMap(map);
            }
            case ListTag list -> ops.createList(list.stream().map(value -> convert(ops, value)).toList());
            case StringTag string -> ops.createString(string.value());
            case NumericTag number -> ops.createNumeric(number.box());
            default -> throw new IllegalArgumentException("Unknown tag " + tag);
        };
    }

    /**
     * Maps become compounds, lists lists, strings string tags, numbers the tag of their Java type.
     */
    static <T> @NotNull DataResult<Tag> read(@NotNull DynamicOps<T> ops, @NotNull T input) {
        DataResult<Map<String, T>> map = ops.getMap(input);
        if (map.error() == null) {
            CompoundTag compound = new CompoundTag();
            for (Map.Entry<String, T> entry : map.value().entrySet()) {
                DataResult<Tag> value = read(ops, entry.getValue());
                if (value.error() != null) {
                    return value;
                }
                compound.put(entry.getKey(), value.value());
            }
            return DataResult.success(compound);
        }
        DataResult<List<T>> list = ops.getList(input);
        if (list.error() == null) {
            ListTag tags = new ListTag();
            for (T element : list.value()) {
                DataResult<Tag> value = read(ops, element);
                if (value.error() != null) {
                    return value;
                }
                tags.add(value.value());
            }
            return DataResult.success(tags);
        }
        DataResult<String> string = ops.getStringValue(input);
        return string.error() == null ? DataResult.success(StringTag.valueOf(string.value())) : ops.getNumberValue(input).map(INSTANCE::createNumeric);
    }

    /**
     * An empty compound.
     */
    @Override
    public @NotNull Tag empty() {
        return new CompoundTag();
    }

    /**
     * Other Number types: integral text gives an int tag when it fits, else a long tag; others a double tag.
     */
    @Override
    public @NotNull Tag createNumeric(@NotNull Number value) {
        return switch (value) {
            case Byte number -> ByteTag.valueOf(number);
            case Short number -> ShortTag.valueOf(number);
            case Integer number -> IntTag.valueOf(number);
            case Long number -> LongTag.valueOf(number);
            case Float number -> FloatTag.valueOf(number);
            case Double number -> DoubleTag.valueOf(number);
            default -> {
                try {
                    long whole = Long.parseLong(value.toString());
                    yield whole == (int) whole ? IntTag.valueOf((int) whole) : LongTag.valueOf(whole);
                } catch (NumberFormatException e) {
                    yield DoubleTag.valueOf(value.doubleValue());
                }
            }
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
        compound.tags.putAll(values);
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
        return input instanceof CompoundTag compound ? DataResult.success(new LinkedHashMap<>(compound.tags)) : DataResult.error("Not a compound: " + input);
    }
}
