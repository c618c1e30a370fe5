// Stand-in for Minecraft's LivingEntity: health and attributes (players lack the attributes not meant for them).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;

    public LivingEntity(@NotNull Identifier type, @NotNull UUID uuid) {
        super(type, uuid);
        // Gives every registered attribute (players skip those not meant for them), where
        // Minecraft gives each entity type only its default attributes.
        for (Identifier id : BuiltInRegistries.ATTRIBUTE.keySet()) {
            Attribute attribute = BuiltInRegistries.ATTRIBUTE.getValue(id);
            if (attribute.forPlayers() || !(this instanceof Player)) {
                attributes.put(attribute, new AttributeInstance(attribute));
            }
        }
        health = getMaxHealth();
    }

    public @Nullable AttributeInstance getAttribute(@NotNull Holder<Attribute> attribute) {
        return attributes.get(attribute.value());
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttribute(BuiltInRegistries.ATTRIBUTE.get(Identifier.parse("max_health")).orElseThrow()).getValue();
    }
}
