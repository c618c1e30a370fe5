// Stand-in for Minecraft's CompoundTag: named tags in insertion order, with typed getters and a codec.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    /**
     * Writes the tag tree into any ops form and reads it back; numbers come back by their Java type.
     */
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

    final Map<String, Tag> tags = new LinkedHashMap<>();

    public void put(@NotNull String key, @NotNull Tag tag) {
        tags.put(key, tag);
    }

    public void putInt(@NotNull String key, int value) {
        put(key, IntTag.valueOf(value));
    }

    public void putLong(@NotNull String key, long value) {
        put(key, LongTag.valueOf(value));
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

    public @Nullable Tag get(@NotNull String key) {
        return tags.get(key);
    }

    /**
     * The stored compound itself, or a new empty one that is not stored.
     */
    public @NotNull CompoundTag getCompoundOrEmpty(@NotNull String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public int getIntOr(@NotNull String key, int fallback) {
        return tags.get(key) instanceof NumericTag tag ? tag.intValue() : fallback;
    }

    public long getLongOr(@NotNull String key, long fallback) {
        return tags.get(key) instanceof NumericTag tag ? tag.longValue() : fallback;
    }

    public short getShortOr(@NotNull String key, short fallback) {
        return tags.get(key) instanceof NumericTag tag ? tag.shortValue() : fallback;
    }

    public float getFloatOr(@NotNull String key, float fallback) {
        return tags.get(key) instanceof NumericTag tag ? tag.floatValue() : fallback;
    }

    public double getDoubleOr(@NotNull String key, double fallback) {
        return tags.get(key) instanceof NumericTag tag ? tag.doubleValue() : fallback;
    }

    public boolean getBooleanOr(@NotNull String key, boolean fallback) {
        return tags.get(key) instanceof NumericTag tag ? tag.doubleValue() != 0 : fallback;
    }

    public @NotNull String getStringOr(@NotNull String key, @NotNull String fallback) {
        return tags.get(key) instanceof StringTag tag ? tag.value() : fallback;
    }

    public boolean contains(@NotNull String key) {
        return tags.containsKey(key);
    }

    public void remove(@NotNull String key) {
        tags.remove(key);
    }

    public @NotNull Set<String> keySet() {
        return tags.keySet();
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public @NotNull CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public @NotNull String toString() {
        return tags.entrySet().stream().map(entry -> (entry.getKey().matches("[A-Za-z0-9._+-]+") ? entry.getKey() : StringTag.quote(entry.getKey())) + ":" + entry.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
