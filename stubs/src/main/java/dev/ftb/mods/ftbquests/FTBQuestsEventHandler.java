// Stand-in for FTB Quests' event handler: what FTB Quests does when a player kills an entity or interacts.
package dev.ftb.mods.ftbquests;

import com.mojang.datafixers.util.Either;

import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.task.KillTask;
import dev.ftb.mods.ftbquests.quest.task.Task;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class FTBQuestsEventHandler {
    public static final FTBQuestsEventHandler INSTANCE = new FTBQuestsEventHandler();

    /**
     * A kill by a server player counts for that player's team's kill tasks.
     */
    public void onPlayerKilledEntity(@NotNull LivingEntity livingEntity, @NotNull DamageSource damageSource) {
        if (ServerQuestFile.exists() && damageSource.getEntity() instanceof ServerPlayer player) {
            ServerQuestFile.getInstance().getTeamData(player).ifPresent(data -> ServerQuestFile.getInstance().collect(KillTask.class).forEach(task -> task.kill(data, livingEntity)));
        }
    }

    /**
     * An interaction submits every task of the player's team.
     */
    public void playerInteract(@NotNull Player player, @NotNull Either<BlockPos, Entity> result) {
        ServerQuestFile.ifExists(file -> file.getTeamData(player).ifPresent(data -> file.collect(Task.class).forEach(task -> task.submitTask(data, (ServerPlayer) player, ItemStack.EMPTY))));
    }
}
