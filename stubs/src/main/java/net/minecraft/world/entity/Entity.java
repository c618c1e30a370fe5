// Stand-in for Minecraft's Entity: an entity of a type (its id stands in for the EntityType) with a UUID.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public abstract class Entity {
    private final Identifier type;
    private final UUID uuid;

    protected Entity(@NotNull Identifier type, @NotNull UUID uuid) {
        this.type = type;
        this.uuid = uuid;
    }

    public @NotNull Identifier getType() {
        return type;
    }

    public @NotNull UUID getUUID() {
        return uuid;
    }
}
