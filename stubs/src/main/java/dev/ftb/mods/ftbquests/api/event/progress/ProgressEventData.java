// Stand-in for FTB Quests' ProgressEventData: what completed, for which team.
package dev.ftb.mods.ftbquests.api.event.progress;

import dev.ftb.mods.ftbquests.quest.TeamData;

import org.jetbrains.annotations.NotNull;

public record ProgressEventData<T>(@NotNull T object, @NotNull TeamData teamData) {
}
