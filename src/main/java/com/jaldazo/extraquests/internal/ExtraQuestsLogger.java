/*
 * Hands one shared SLF4J logger, created once under a fixed name, to any caller through a static
 * getter.
 */
package com.jaldazo.extraquests.internal;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtraQuestsLogger {
    private static final Logger LOGGER = LoggerFactory.getLogger("com.jaldazo.extraquests.ExtraQuests");

    @NotNull
    public static Logger getLogger() {
        return LOGGER;
    }
}
