// Stand-in for Minecraft's AttributeInstance: an entity's base value and modifiers of one attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(@NotNull Attribute attribute) {
        this.attribute = attribute;
    }

    public void addTransientModifier(@NotNull AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void removeModifier(@NotNull Identifier id) {
        modifiers.remove(id);
    }

    public boolean hasModifier(@NotNull Identifier id) {
        return modifiers.containsKey(id);
    }

    /**
     * Added values first, then multiples of the base, then multiples of the total, held to the attribute's range.
     */
    public double getValue() {
        // The base is always the attribute's default because this stub has no settable base value,
        // unlike Minecraft.
        double base = attribute.defaultValue();
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE) base += modifier.amount();
        }
        double value = base;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) value += base * modifier.amount();
        }
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) value *= 1 + modifier.amount();
        }
        return Math.clamp(value, attribute.min(), attribute.max());
    }
}
