// Stand-in for Minecraft's DamageSource: the entity that dealt the damage, if any.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public record DamageSource(@Nullable Entity getEntity) {
}
