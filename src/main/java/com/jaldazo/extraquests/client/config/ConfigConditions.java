/*
 * Stores an optional enable condition per editable config value; when registers it, and isEnabled
 * evaluates it, treating unregistered values as enabled.
 */
package com.jaldazo.extraquests.client.config;

import dev.ftb.mods.ftblibrary.client.config.editable.EditableConfigValue;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.NotNull;

public class ConfigConditions {
    // Weak keys so conditions are dropped together with their config values
    private static final Map<EditableConfigValue<?>, BooleanSupplier> CONDITIONS = new WeakHashMap<>();
    
    public static void when(@NotNull EditableConfigValue<?> value, @NotNull BooleanSupplier condition) {
        // A second call for the same value replaces the earlier condition.
        CONDITIONS.put(value, condition);
    }
    
    public static boolean isEnabled(@NotNull EditableConfigValue<?> value) {
        var condition = CONDITIONS.get(value);
        // The supplier is re-run on every call, so the result tracks current state.
        return condition == null || condition.getAsBoolean();
    }
}
