/*
 * Registers an admin command that resets progress of a shared quest task, reachable both under the
 * mod id and the short label "equests". The same tree is built for each label: the "shared" branch
 * requires gamemaster permission, "reset" takes a task id in hex, and suggestions list the hex ids
 * of shared tasks only. The reset handler parses and validates the id, refuses while any locked
 * team has started the task's quest, then hands the task to TaskProgress.resetShared. It reports
 * the outcome to the sender and returns 1 on success and 0 on any refusal.
 */
package com.jaldazo.extraquests.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.jaldazo.extraquests.ExtraQuestsConstants;
import com.jaldazo.extraquests.internal.ExtraQuestsLogger;
import com.jaldazo.extraquests.runtime.TaskProgress;
import com.jaldazo.extraquests.task.TaskSettings;

import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.task.Task;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class FeatureCommands {
    /**
     * Javadoc above register covers its purpose; the builder inside is rebuilt per label so each
     * label gets its own node tree.
     */
    private static final Logger LOGGER = ExtraQuestsLogger.getLogger();

    /**
     * Support for short and full mod name command.
     *
     * @param dispatcher The current CommandDispatcher instance.
     */
    public static void register(@NotNull CommandDispatcher<CommandSourceStack> dispatcher) {
        for (String label : new String[]{ExtraQuestsConstants.MOD_ID, "equests"}) {
            LiteralArgumentBuilder<CommandSourceStack> command = Commands.literal(label)
                    .then(Commands.literal("shared").requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                            .then(Commands.literal("reset")
                                    .then(Commands.argument("task", StringArgumentType.word())
                                            .suggests((context, builder) -> {
                                                // Ids are suggested as unsigned hex so they parse
                                                // back exactly in reset; only shared tasks are
                                                // offered, matching the check there.
                                                ServerQuestFile.getInstance().collect(Task.class).stream()
                                                        .filter(task -> TaskSettings.get(task).isShared())
                                                        .forEach(task -> builder.suggest(Long.toUnsignedString(task.id, 16)));
                                                return builder.buildFuture();
                                            })
                                            .executes(context -> reset(context.getSource(),
                                                    StringArgumentType.getString(context, "task"))))));
            dispatcher.register(command);
        }
    }

    private static int reset(@NotNull CommandSourceStack source, @NotNull String value) {
        // Without a loaded quest file the task stays null and the sender gets the invalid-task
        // message.
        ServerQuestFile file = ServerQuestFile.exists() ? ServerQuestFile.getInstance() : null;
        Task task;
        try {
            // The word is read as unsigned hex, e.g. "1a2b" gives id 6699; non-hex text throws and
            // is caught below.
            task = file == null ? null : file.getTask(Long.parseUnsignedLong(value, 16));
            // A real but non-shared task is rejected the same way as an unknown id.
            if (task != null && !TaskSettings.get(task).isShared()) {
                task = null;
            }
        } catch (NumberFormatException ignored) {
            task = null;
        }
        if (task == null) {
            source.sendSystemMessage(Component.translatable("extraquests.shared.invalid_task", value));
            return 0;
        }
        // One locked team that has started the quest blocks the reset for all teams, and nothing
        // is changed.
        for (TeamData data : file.getAllTeamData()) {
            if (data.isLocked() && data.isStarted(task.getQuest())) {
                source.sendSystemMessage(Component.translatable("extraquests.shared.locked_team"));
                return 0;
            }
        }
        // Reached only after the id, sharing and lock checks have passed.
        TaskProgress.resetShared(task, source.getServer());
        source.sendSystemMessage(Component.translatable("extraquests.shared.reset", value));
        return 1;
    }
}
