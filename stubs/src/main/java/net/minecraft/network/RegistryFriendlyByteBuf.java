// Stand-in for Minecraft's RegistryFriendlyByteBuf: a growable byte buffer (written as a byte stream) with its own read position.
package net.minecraft.network;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RegistryFriendlyByteBuf extends ByteArrayOutputStream {
    private int readerIndex;

    // The registries are global here, so the provider is not kept.
    public RegistryFriendlyByteBuf(HolderLookup.@NotNull Provider registries) {
    }

    private int get() {
        if (readerIndex >= count) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return buf[readerIndex++] & 0xFF;
    }

    public void writeBoolean(boolean value) {
        write(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return get() != 0;
    }

    public void writeVarInt(int value) {
        writeVarLong(value & 0xFFFFFFFFL);
    }

    public int readVarInt() {
        return (int) readVarLong();
    }

    // Seven bits a byte, low bits first; the high bit marks that more follow.
    public void writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        write((int) value);
    }

    /**
     * Reads with no length limit here; Minecraft throws once a VarInt runs past five bytes or a
     * VarLong past ten.
     */
    public long readVarLong() {
        long value = 0;
        int next;
        int shift = 0;
        do {
            next = get();
            value |= (long) (next & 0x7F) << shift;
            shift += 7;
        } while ((next & 0x80) != 0);
        return value;
    }

    public void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            write((int) (value >>> shift));
        }
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | get();
        }
        return value;
    }

    public void writeUtf(@NotNull String value) {
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        writeBytes(utf);
    }

    /**
     * No maximum length is checked here; Minecraft's readUtf refuses strings over 32767
     * characters.
     */
    public @NotNull String readUtf() {
        byte[] utf = new byte[readVarInt()];
        for (int i = 0; i < utf.length; i++) {
            utf[i] = (byte) get();
        }
        return new String(utf, StandardCharsets.UTF_8);
    }

    // A presence flag, then the tag as SNBT text.
    public void writeNbt(@Nullable Tag tag) {
        // Minecraft writes binary NBT led by the tag's type byte, with an end tag for null, not a
        // flag and text.
        writeBoolean(tag != null);
        if (tag != null) {
            writeUtf(tag.toString());
        }
    }

    public @Nullable CompoundTag readNbt() {
        try {
            return readBoolean() ? TagParser.parseCompoundFully(readUtf()) : null;
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException("Bad NBT in buffer", e);
        }
    }
}
