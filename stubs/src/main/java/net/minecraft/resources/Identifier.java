// Stand-in for Minecraft's Identifier: a namespace:path resource id, "minecraft" when no namespace is given.
package net.minecraft.resources;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record Identifier(@NotNull String namespace, @NotNull String path) implements Comparable<Identifier> {
    public Identifier {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            // Throws IllegalArgumentException here; Minecraft throws its own identifier exception
            // type.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
    }

    public static @NotNull Identifier fromNamespaceAndPath(@NotNull String namespace, @NotNull String path) {
        return new Identifier(namespace, path);
    }

    public static @NotNull Identifier parse(@NotNull String id) {
        int colon = id.indexOf(':');
        // A leading colon leaves an empty namespace, which throws here; Minecraft parses ":x" as
        // minecraft:x.
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public static @Nullable Identifier tryParse(@NotNull String id) {
        try {
            return parse(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public @NotNull String getNamespace() {
        return namespace;
    }

    public @NotNull String getPath() {
        return path;
    }

    @Override
    public int compareTo(@NotNull Identifier other) {
        int result = path.compareTo(other.path);
        return result != 0 ? result : namespace.compareTo(other.namespace);
    }

    @Override
    public @NotNull String toString() {
        return namespace + ":" + path;
    }
}
