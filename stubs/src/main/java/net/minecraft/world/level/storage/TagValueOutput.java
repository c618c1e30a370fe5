// Stand-in for Minecraft's TagValueOutput: collects what an entity saves into a compound tag.
package net.minecraft.world.level.storage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

import org.jetbrains.annotations.NotNull;

public class TagValueOutput {
    private final CompoundTag output = new CompoundTag();

    public static @NotNull TagValueOutput createWithContext(@NotNull ProblemReporter reporter, HolderLookup.@NotNull Provider provider) {
        // Ignores the reporter and provider, which Minecraft uses to report problems and encode
        // registry entries.
        return new TagValueOutput();
    }

    public void store(@NotNull String key, @NotNull Tag value) {
        output.put(key, value);
    }

    public @NotNull CompoundTag buildResult() {
        return output;
    }
}
