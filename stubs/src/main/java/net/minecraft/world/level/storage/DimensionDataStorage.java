// Stand-in for Minecraft's DimensionDataStorage: saved data kept as SNBT files under the world's data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.NotNull;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(@NotNull Path folder) {
        this.folder = folder;
    }

    private Path file(SavedDataType<?> type) {
        // Stored as SNBT text, whereas Minecraft writes compressed binary NBT .dat files.
        return folder.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".snbt");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> @NotNull T computeIfAbsent(@NotNull SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, key -> {
            try {
                // dataFixType is ignored here, whereas Minecraft upgrades old data through it
                // before decoding.
                return Files.exists(file(type)) ? type.codec().parse(NbtOps.INSTANCE, TagParser.parseCompoundFully(Files.readString(file(type)))).getOrThrow() : type.constructor().get();
            } catch (IOException | CommandSyntaxException e) {
                throw new IllegalStateException("Cannot read " + file(type), e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void save() {
        cache.forEach((type, data) -> {
            if (data.isDirty()) {
                try {
                    Files.createDirectories(file(type).getParent());
                    Files.writeString(file(type), ((SavedDataType<SavedData>) type).codec().encodeStart(NbtOps.INSTANCE, data).getOrThrow().toString());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                data.setDirty(false);
            }
        });
    }
}
