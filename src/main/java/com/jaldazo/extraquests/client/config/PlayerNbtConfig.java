/*
 * Edits a player NBT compound through a field picker instead of only a raw tag editor. Clicking
 * the entry opens a list with one manual-edit button and one button per known player field, each
 * showing whether that key is set and its current value. Choosing a field opens a single typed
 * editor built from the field's default tag, working on a copy of the compound that is committed
 * through updateValue only when saved. Every save, from either path, is passed through a wrapper
 * that refreshes the list before forwarding the result to the caller's callback.
 */
package com.jaldazo.extraquests.client.config;

import dev.ftb.mods.ftblibrary.client.config.ConfigCallback;
import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.client.config.editable.EditableNBT;
import dev.ftb.mods.ftblibrary.client.config.gui.EditConfigScreen;
import dev.ftb.mods.ftblibrary.client.gui.input.MouseButton;
import dev.ftb.mods.ftblibrary.client.gui.screens.AbstractButtonListScreen;
import dev.ftb.mods.ftblibrary.client.gui.widget.Panel;
import dev.ftb.mods.ftblibrary.client.gui.widget.SimpleTextButton;
import dev.ftb.mods.ftblibrary.client.gui.widget.Widget;
import dev.ftb.mods.ftblibrary.icon.Icon;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Extends the library's NBT entry, whose stored compound (getValue) and raw editor are reused by
 * both edit paths here.
 */
public class PlayerNbtConfig extends EditableNBT {
    @Override
    public void onClicked(@NotNull Widget gui, @NotNull MouseButton button, @NotNull ConfigCallback callback) {
        // A read-only entry ignores the click, so no list or editor is ever opened.
        if (!getCanEdit()) {
            return;
        }

        AbstractButtonListScreen screen = new AbstractButtonListScreen() {
            @Override
            public void addButtons(@NotNull Panel panel) {
                // Wraps the caller's callback so the panel's widgets are refreshed after a
                // successful save, letting the buttons be rebuilt from the updated compound; the
                // result is then forwarded either way.
                ConfigCallback onChanged = saved -> {
                    if (saved) {
                        panel.refreshWidgets();
                    }
                    callback.save(saved);
                };
                // The manual button falls back to the inherited raw compound editor, but with the
                // refreshing callback, so the list stays in step with edits made there too.
                panel.add(SimpleTextButton.create(panel, Component.translatable("extraquests.player_nbt.manual"), Icon.empty(),
                        clicked -> PlayerNbtConfig.super.onClicked(panel, clicked, onChanged),
                        Component.translatable("extraquests.player_nbt.manual.tooltip")));
                for (Field field : Field.values()) {
                    // A null tag means the key is absent, which selects the grey title and the
                    // "not configured" status below.
                    Tag current = getValue().get(field.getKey());
                    // Set fields get a green check and their value, cut to 32 characters with the
                    // ellipsis flag on; the status tooltip keeps the full text.
                    MutableComponent title = current == null ? field.getName().copy().withStyle(ChatFormatting.GRAY)
                            : Component.literal("✓ ").append(field.getName()).append(" = "
                            + StringUtil.truncateStringIfNecessary(current.toString(), 32, true)).withStyle(ChatFormatting.GREEN);
                    MutableComponent status = current == null ? Component.translatable("extraquests.player_nbt.not_configured")
                            : Component.translatable("extraquests.player_nbt.configured", current.toString());
                    panel.add(SimpleTextButton.create(panel, title, Icon.empty(), clicked -> editField(field, onChanged),
                            status, Component.translatable("extraquests.player_nbt.field.tooltip")));
                }
            }

            // Accept and cancel both just close, because each field editor saves on its own and
            // nothing is pending here.
            @Override
            protected void doAccept() {
                closeGui();
            }

            @Override
            protected void doCancel() {
                closeGui();
            }
        };

        // The search box filters the field buttons; the bottom panel is hidden and the close
        // button shown instead.
        screen.setTitle(Component.translatable("extraquests.player_nbt.fields"));
        screen.setHasSearchBox(true);
        screen.showBottomPanel(false);
        screen.showCloseButton(true);
        screen.openGui();
    }

    private void editField(@NotNull Field field, @NotNull ConfigCallback callback) {
        // Works on a copy so an abandoned editor leaves the stored compound untouched; the copy is
        // written back only inside the saved branch below.
        CompoundTag value = getValue().copy();
        String key = field.getKey();
        // On cancel nothing is forwarded, so the outer callback is not called at all.
        EditableConfigGroup group = new EditableConfigGroup("player_nbt_field", saved -> {
            if (saved) {
                callback.save(updateValue(value));
            }
        }).setNameKey("extraquests.player_nbt.field_editor");
        // A key only counts as present if its tag type matches the default's; for example Health
        // stored as an IntTag makes the editor start from the float default 20 instead.
        boolean exists = value.get(key) != null && value.get(key).getId() == field.getDefaultValue().getId();
        // The default tag's runtime type picks the editor and its bounds; each Field constant uses
        // one of the six handled types, so the default branch is not reached by them.
        switch (field.getDefaultValue()) {
            case IntTag number -> group.addInt("value", exists ? value.getIntOr(key, 0) : number.intValue(),
                    changed -> value.putInt(key, changed), number.intValue(), Integer.MIN_VALUE, Integer.MAX_VALUE)
                    .setNameKey("extraquests.player_nbt.value");
            // Shorts use an int editor clamped to the short range, so the narrowing shortValue()
            // cannot wrap.
            case ShortTag number -> group.addInt("value", exists ? value.getShortOr(key, (short) 0) : number.intValue(),
                    changed -> value.putShort(key, changed.shortValue()), number.intValue(),
                    Short.MIN_VALUE, Short.MAX_VALUE).setNameKey("extraquests.player_nbt.value");
            // Floats use a double editor bounded by ±Float.MAX_VALUE, which keeps the narrowed
            // floatValue() finite.
            case FloatTag number -> group.addDouble("value", exists ? value.getFloatOr(key, 0) : number.doubleValue(),
                    changed -> value.putFloat(key, changed.floatValue()), number.doubleValue(), -Float.MAX_VALUE, Float.MAX_VALUE)
                    .setNameKey("extraquests.player_nbt.value");
            case DoubleTag number -> group.addDouble("value", exists ? value.getDoubleOr(key, 0) : number.doubleValue(),
                    changed -> value.putDouble(key, changed), number.doubleValue(), -Double.MAX_VALUE, Double.MAX_VALUE)
                    .setNameKey("extraquests.player_nbt.value");
            // Byte defaults are treated as flags: any non-zero byte reads as true and saving
            // writes a boolean byte.
            case ByteTag flag -> group.addBool("value",
                    exists ? value.getBooleanOr(key, false) : flag.byteValue() != 0,
                    changed -> value.putBoolean(key, changed), flag.byteValue() != 0).setNameKey("extraquests.player_nbt.value");
            case StringTag text -> group.addString("value", exists ? value.getStringOr(key, "") : text.value(),
                    changed -> value.putString(key, changed), text.value()).setNameKey("extraquests.player_nbt.value");
            default -> throw new IllegalArgumentException("Unsupported player NBT field: " + key);
        }

        // Titles the editor with the field's display name rather than the generic group name.
        EditConfigScreen screen = new EditConfigScreen(group) {
            @Override
            public @NotNull Component getTitle() {
                return field.getName();
            }
        };
        screen.setAutoclose(true);
        screen.openGui();
    }

    /**
     * Pairs each player NBT key with a default tag; the tag's type drives the editor choice and
     * its value seeds the editor when the key is missing or of another type.
     */
    @Getter
    @RequiredArgsConstructor
    private enum Field {
        HEALTH("Health", FloatTag.valueOf(20)),
        ABSORPTION("AbsorptionAmount", FloatTag.valueOf(0)),
        FOOD("foodLevel", IntTag.valueOf(20)),
        SATURATION("foodSaturationLevel", FloatTag.valueOf(5)),
        EXHAUSTION("foodExhaustionLevel", FloatTag.valueOf(0)),
        FOOD_TIMER("foodTickTimer", IntTag.valueOf(0)),
        XP_LEVEL("XpLevel", IntTag.valueOf(0)),
        XP_PROGRESS("XpP", FloatTag.valueOf(0)),
        XP_TOTAL("XpTotal", IntTag.valueOf(0)),
        SCORE("Score", IntTag.valueOf(0)),
        AIR("Air", ShortTag.valueOf((short) 300)),
        FIRE("Fire", ShortTag.valueOf((short) -20)),
        ON_GROUND("OnGround", ByteTag.ONE),
        FALL_DISTANCE("fall_distance", DoubleTag.valueOf(0)),
        HURT_TIME("HurtTime", ShortTag.valueOf((short) 0)),
        DEATH_TIME("DeathTime", ShortTag.valueOf((short) 0)),
        SLEEP_TIMER("SleepTimer", ShortTag.valueOf((short) 0)),
        FALL_FLYING("FallFlying", ByteTag.ZERO),
        DIMENSION("Dimension", StringTag.valueOf("minecraft:overworld")),
        GAME_MODE("playerGameType", IntTag.valueOf(0)),
        SEEN_CREDITS("seenCredits", ByteTag.ZERO),
        INVULNERABLE("Invulnerable", ByteTag.ZERO);

        private final @NotNull String key;
        private final @NotNull Tag defaultValue;

        /**
         * Builds the translation key from the raw key and appends that key in brackets, e.g.
         * HEALTH gives the text for "extraquests.player_nbt.field.Health" followed by " (Health)".
         */
        public @NotNull Component getName() {
            return Component.translatable("extraquests.player_nbt.field." + this.key).append(" (" + this.key + ")");
        }
    }
}
