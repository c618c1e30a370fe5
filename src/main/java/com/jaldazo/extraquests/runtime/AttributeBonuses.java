/*
 * Keeps attribute bonuses from quest rewards in each player's saved feature data and mirrors them
 * onto the player as transient attribute modifiers. grant checks the attribute, merges the new
 * amount with any stored entry according to the stacking mode, removes the old live modifier,
 * stores a clamped entry with an optional expiry, and then calls refresh. refresh walks the stored
 * entries, drops expired ones together with their modifiers, and re-adds any modifier the player
 * is missing. Saved data is therefore the source of truth, and later refresh calls restore
 * modifiers from it.
 */
package com.jaldazo.extraquests.runtime;

import com.jaldazo.extraquests.data.QuestFeatureData;
import com.jaldazo.extraquests.internal.ExtraQuestsLogger;
import com.jaldazo.extraquests.util.QuestMath;

import java.util.ArrayList;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class AttributeBonuses {
    private static final Logger LOGGER = ExtraQuestsLogger.getLogger();

    /**
     * Each reward key gets exactly one modifier id, so removing or checking a modifier by key only
     * affects that reward's modifier.
     */
    @NotNull
    private static Identifier modifierId(@NotNull String reward) {
        return Identifier.fromNamespaceAndPath("extraquests", "reward/" + reward);
    }

    /**
     * Returns false without touching saved data if the attribute string does not parse, is not
     * registered, or is not present on the player, or if amount or maximum is NaN or infinite.
     */
    public static boolean grant(@NotNull ServerPlayer player, long reward, @NotNull String attribute, double amount, double maximum, int operation, int stacking, long duration) {
        Identifier id = Identifier.tryParse(attribute);
        Holder.Reference<Attribute> holder = id == null ? null : BuiltInRegistries.ATTRIBUTE.get(id).orElse(null);
        if (holder == null || player.getAttribute(holder) == null || !Double.isFinite(amount) || !Double.isFinite(maximum)) {
            LOGGER.warn("Cannot apply attribute reward {}: invalid or unavailable attribute {}.", Long.toUnsignedString(reward, 16), attribute);
            return false;
        }

        // Expired entries are cleared first, so an expired earlier bonus reads as absent instead
        // of stacking with the new one.
        refresh(player, System.currentTimeMillis());
        QuestFeatureData saved = QuestFeatureData.get(player.level().getServer());
        CompoundTag bonuses = saved.getPlayer(player.getUUID()).getCompoundOrEmpty("bonuses");
        String key = Long.toUnsignedString(reward, 16);
        CompoundTag previous = bonuses.getCompoundOrEmpty(key);
        // The stored amount carries over only when both the attribute and the operation match;
        // otherwise it counts as zero. Example: stored 2.0 and new 3.0 give 5.0 with stacking 1,
        // 3.0 with stacking 2, and 3.0 with any other mode.
        boolean compatible = attribute.equals(previous.getStringOr("attribute", ""))
                && operation == previous.getIntOr("operation", 0);
        double oldAmount = compatible ? previous.getDoubleOr("amount", 0D) : 0D;
        // 1 adds to the stored amount, 2 keeps whichever has the larger magnitude, otherwise replace
        double next = switch (stacking) {
            case 1 -> oldAmount + amount;
            case 2 -> Math.abs(oldAmount) > Math.abs(amount) ? oldAmount : amount;
            default -> amount;
        };
        // The live modifier must go before the final refresh, because refresh skips ids the player
        // already has; without this step the old amount would remain applied.
        remove(player, key, previous);
        CompoundTag entry = new CompoundTag();
        entry.putString("attribute", attribute);
        // The sign of maximum is ignored. With maximum -4, a stacked 5.0 is stored as 4.0, and a
        // maximum of 0 forces the amount to 0.
        entry.putDouble("amount", Math.clamp(next, -Math.abs(maximum), Math.abs(maximum)));
        entry.putInt("operation", Math.clamp(operation, 0, 2));
        // A duration of zero or less stores 0, which refresh treats as never expiring.
        entry.putLong("expires", duration <= 0 ? 0L : QuestMath.deadline(System.currentTimeMillis(), duration));
        bonuses.put(key, entry);
        saved.getPlayer(player.getUUID()).put("bonuses", bonuses);
        saved.setDirty();
        refresh(player, System.currentTimeMillis());
        return true;
    }

    private static void remove(@NotNull ServerPlayer player, @NotNull String key, @NotNull CompoundTag entry) {
        Identifier id = Identifier.tryParse(entry.getStringOr("attribute", ""));
        if (id == null) return;
        BuiltInRegistries.ATTRIBUTE.get(id).ifPresent(holder -> {
            AttributeInstance instance = player.getAttribute(holder);
            if (instance != null) instance.removeModifier(modifierId(key));
        });
    }

    /**
     * Iterates over a copy of the key set because expired keys are removed from the tag during the
     * loop. An entry expires once its stored time is at or before now.
     */
    public static void refresh(@NotNull ServerPlayer player, long now) {
        QuestFeatureData saved = QuestFeatureData.get(player.level().getServer());
        CompoundTag bonuses = saved.getPlayer(player.getUUID()).getCompoundOrEmpty("bonuses");
        for (String key : new ArrayList<>(bonuses.keySet())) {
            CompoundTag entry = bonuses.getCompoundOrEmpty(key);
            long expires = entry.getLongOr("expires", 0L);
            if (expires != 0L && expires <= now) {
                remove(player, key, entry);
                bonuses.remove(key);
                saved.setDirty();
                continue;
            }
            Identifier id = Identifier.tryParse(entry.getStringOr("attribute", ""));
            if (id == null) continue;
            BuiltInRegistries.ATTRIBUTE.get(id).ifPresent(holder -> {
                AttributeInstance instance = player.getAttribute(holder);
                // Skipping ids that are already present makes repeated calls idempotent, so an
                // unchanged bonus is never added twice.
                if (instance == null || instance.hasModifier(modifierId(key))) return;
                instance.addTransientModifier(new AttributeModifier(modifierId(key),
                        entry.getDoubleOr("amount", 0D),
                        AttributeModifier.Operation.values()[Math.clamp(entry.getIntOr("operation", 0), 0, 2)]));
            });
        }
        // Writes the tag back into the player record so removals persist, including when the
        // bonuses tag was freshly created as empty.
        saved.getPlayer(player.getUUID()).put("bonuses", bonuses);
        // Clamps health after a max-health bonus expires or shrinks, so current health never stays
        // above the new maximum.
        if (player.getHealth() > player.getMaxHealth()) player.setHealth(player.getMaxHealth());
    }
}
