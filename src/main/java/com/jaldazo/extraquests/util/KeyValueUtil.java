/*
 * Passes a key/value progress update for a team to every KeyValueTask in the server quest file.
 * Where it can, it runs the update inside the given player's context. It does nothing when no
 * server quest file exists.
 */
package com.jaldazo.extraquests.util;

import com.jaldazo.extraquests.task.KeyValueTask;

import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeyValueUtil {
    public static void addProgress(@Nullable ServerPlayer player, @NotNull TeamData teamData, @NotNull String key,
            long amount, boolean absolute) {
        ServerQuestFile questFile = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;
        if (questFile == null) {
            return;
        }

        ServerPlayer currentPlayer = questFile.getCurrentPlayer();
        // Another player's context is active; retry on the next tick
        if (currentPlayer != null && currentPlayer != player) {
            // The retry goes through the same checks again, so it keeps being deferred for as long
            // as another player's context is active.
            questFile.server.schedule(new TickTask(questFile.server.getTickCount(),
                    () -> KeyValueUtil.addProgress(player, teamData, key, amount, absolute)));
            return;
        }

        Runnable progress = () -> questFile.collect(KeyValueTask.class)
                .forEach(task -> task.progress(teamData, key, amount, absolute));

        // A new context is entered only when none is active; with a null player, or when this
        // player's context is already active, the update runs directly.
        if (player != null && currentPlayer == null) {
            questFile.withPlayerContext(player, progress);
        } else {
            progress.run();
        }
    }
}
