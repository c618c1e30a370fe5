// Stand-in for Minecraft's AttributeModifier: an id, an amount and how it combines with the base value.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record AttributeModifier(@NotNull Identifier id, double amount, @NotNull Operation operation) {
    public enum Operation {
        ADD_VALUE,
        ADD_MULTIPLIED_BASE,
        ADD_MULTIPLIED_TOTAL
    }
}
