/*
 * Defines the network payload that carries a single quest state compound tag, identified as
 * extraquests:quest_state.
 */
package com.jaldazo.extraquests.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record QuestStatePayload(@NotNull CompoundTag data) implements CustomPacketPayload {
    public static final Type<QuestStatePayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("extraquests", "quest_state"));
    /**
     * The wire form is just the one compound tag, and decoding rebuilds the record through its
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, QuestStatePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG,
            QuestStatePayload::data,
            QuestStatePayload::new
    );

    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
