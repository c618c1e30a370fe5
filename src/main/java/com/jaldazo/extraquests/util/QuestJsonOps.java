/*
 * A singleton set of Json5 ops whose numeric output widens Byte and Short values to int; every
 * other Number is passed through unchanged.
 */
package com.jaldazo.extraquests.util;

import de.marhali.json5.Json5Element;

import dev.ftb.mods.ftblibrary.json5.Json5Ops;

import org.jetbrains.annotations.NotNull;

public class QuestJsonOps extends Json5Ops {
    public static final QuestJsonOps INSTANCE = new QuestJsonOps();

    private QuestJsonOps() {
        super(false);
    }

    @Override
    public @NotNull Json5Element createNumeric(@NotNull Number value) {
        return value instanceof Byte || value instanceof Short ? super.createNumeric(value.intValue()) : super.createNumeric(value);
    }
}
