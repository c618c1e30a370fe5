// Stand-in for Minecraft's Player: a living entity of type minecraft:player.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public abstract class Player extends LivingEntity {
    protected Player(@NotNull UUID uuid) {
        super(Identifier.parse("player"), uuid);
    }
}
