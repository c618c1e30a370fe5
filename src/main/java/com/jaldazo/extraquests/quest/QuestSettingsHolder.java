/*
 * Gives access to a quest's QuestSettings; QuestSettings.get casts quests to this type.
 */
package com.jaldazo.extraquests.quest;

import org.jetbrains.annotations.NotNull;

public interface QuestSettingsHolder {
    @NotNull
    QuestSettings extraQuests$getSettings();
}
