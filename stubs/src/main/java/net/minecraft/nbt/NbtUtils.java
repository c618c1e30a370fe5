// Stand-in for Minecraft's NbtUtils: compares a tag filter against a tag.
package net.minecraft.nbt;

import org.jetbrains.annotations.Nullable;

public class NbtUtils {
    // A null filter matches anything. Partial: compounds compare only the filter's keys, and each
    // element of a filter list must match some element of the other list.
    public static boolean compareNbt(@Nullable Tag expected, @Nullable Tag actual, boolean partial) {
        if (expected == null || actual == null) {
            return expected == null;
        }
        if (partial && expected instanceof CompoundTag filter && actual instanceof CompoundTag tag) {
            return filter.entrySet().stream().allMatch(entry -> compareNbt(entry.getValue(), tag.get(entry.getKey()), true));
        }
        if (partial && expected instanceof ListTag filter && actual instanceof ListTag list) {
            return filter.stream().allMatch(element -> list.stream().anyMatch(other -> compareNbt(element, other, true)));
        }
        return expected.equals(actual);
    }
}
