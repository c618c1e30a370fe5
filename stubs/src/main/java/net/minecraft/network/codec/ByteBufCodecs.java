// Stand-in for Minecraft's ByteBufCodecs: stream codecs for common values.
package net.minecraft.network.codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

public interface ByteBufCodecs {
    StreamCodec<RegistryFriendlyByteBuf, CompoundTag> COMPOUND_TAG = new StreamCodec<>() {
        @Override
        public void encode(@NotNull RegistryFriendlyByteBuf buffer, @NotNull CompoundTag value) {
            buffer.writeNbt(value);
        }

        @Override
        public @NotNull CompoundTag decode(@NotNull RegistryFriendlyByteBuf buffer) {
            // Null passes through here; Minecraft's codec throws on a missing compound.
            return buffer.readNbt();
        }
    };
}
