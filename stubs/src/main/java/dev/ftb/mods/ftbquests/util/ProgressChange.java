// Stand-in for FTB Quests' ProgressChange: a forced change of progress (a reset, or a completion) started by a player.
package dev.ftb.mods.ftbquests.util;

import dev.ftb.mods.ftbquests.quest.QuestObject;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record ProgressChange(@Nullable QuestObject origin, @NotNull UUID player, boolean shouldReset) {
    public ProgressChange(@Nullable QuestObject origin, @NotNull UUID player) {
        this(origin, player, true);
    }

    public boolean isValid() {
        return origin != null;
    }
}
