/*
 * Keeps the latest quest state tag on the client in a volatile static field, and looks up entries
 * by id under its "tasks", "quests" and "global" sections.
 */
package com.jaldazo.extraquests.network;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.NotNull;

public class QuestClientState {
    private static volatile CompoundTag DATA = new CompoundTag();

    public static void update(@NotNull CompoundTag state) {
        DATA = state;
    }

    public static @NotNull CompoundTag task(long id) {
        // Ids are keyed by their unsigned hex form, so id 255 reads key "ff"; a missing section or
        // entry yields an empty tag.
        return DATA.getCompoundOrEmpty("tasks").getCompoundOrEmpty(Long.toUnsignedString(id, 16));
    }

    public static @NotNull CompoundTag quest(long id) {
        return DATA.getCompoundOrEmpty("quests").getCompoundOrEmpty(Long.toUnsignedString(id, 16));
    }

    public static @NotNull CompoundTag global(long id) {
        return DATA.getCompoundOrEmpty("global").getCompoundOrEmpty(Long.toUnsignedString(id, 16));
    }
}
