// Stand-in for Minecraft's CompoundTag: a map of named tags in insertion order, with typed getters and a codec.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class CompoundTag extends LinkedHashMap<String, Tag> implements Tag {
    // Numbers come back as the tag of their Java type.
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override
        public <T> @NotNull DataResult<T> encodeStart(@NotNull DynamicOps<T> ops, @NotNull CompoundTag input) {
            return DataResult.success(NbtOps.convert(ops, input));
        }

        @Override
        public <T> @NotNull DataResult<CompoundTag> parse(@NotNull DynamicOps<T> ops, @NotNull T input) {
            return ops.getMap(input).flatMap(map -> NbtOps.read(ops, input)).map(tag -> (CompoundTag) tag);
        }
    };

    public void putInt(@NotNull String key, int value) {
        put(key, IntTag.valueOf(value));
    }

    public void putLong(@NotNull String key, long value) {
        put(key, new LongTag(value));
    }

    public void putShort(@NotNull String key, short value) {
        put(key, ShortTag.valueOf(value));
    }

    public void putFloat(@NotNull String key, float value) {
        put(key, FloatTag.valueOf(value));
    }

    public void putDouble(@NotNull String key, double value) {
        put(key, DoubleTag.valueOf(value));
    }

    public void putBoolean(@NotNull String key, boolean value) {
        put(key, ByteTag.valueOf(value));
    }

    public void putString(@NotNull String key, @NotNull String value) {
        put(key, StringTag.valueOf(value));
    }

    // The stored compound itself, or a new empty one that is not stored.
    public @NotNull CompoundTag getCompoundOrEmpty(@NotNull String key) {
        return get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public int getIntOr(@NotNull String key, int fallback) {
        return get(key) instanceof NumericTag tag ? tag.intValue() : fallback;
    }

    public long getLongOr(@NotNull String key, long fallback) {
        return get(key) instanceof NumericTag tag ? tag.box().longValue() : fallback;
    }

    public short getShortOr(@NotNull String key, short fallback) {
        return get(key) instanceof NumericTag tag ? tag.box().shortValue() : fallback;
    }

    public float getFloatOr(@NotNull String key, float fallback) {
        return get(key) instanceof NumericTag tag ? tag.box().floatValue() : fallback;
    }

    public double getDoubleOr(@NotNull String key, double fallback) {
        return get(key) instanceof NumericTag tag ? tag.doubleValue() : fallback;
    }

    public boolean getBooleanOr(@NotNull String key, boolean fallback) {
        // Any nonzero number counts as true here, so an int 256 or a double 0.5 gives true;
        // Minecraft reads the byte value, where both give false.
        return get(key) instanceof NumericTag tag ? tag.doubleValue() != 0 : fallback;
    }

    public @NotNull String getStringOr(@NotNull String key, @NotNull String fallback) {
        return get(key) instanceof StringTag tag ? tag.value() : fallback;
    }

    public boolean contains(@NotNull String key) {
        return containsKey(key);
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public @NotNull CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public @NotNull String toString() {
        // Keys print in insertion order because this tag is a LinkedHashMap; Minecraft's
        // CompoundTag stores its entries in a HashMap, which keeps no such order.
        return entrySet().stream().map(entry -> (entry.getKey().matches("[A-Za-z0-9._+-]+") ? entry.getKey() : StringTag.quote(entry.getKey())) + ":" + entry.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
