/*
 * Defines a quest reward that, when claimed, passes its attribute settings and the reward id to
 * AttributeBonuses.grant. The settings travel as one NBT tag: writeSettings fills it, and
 * readSettings reads it back with range checks. The JSON and network paths wrap that same tag, so
 * both share one set of limits. fillConfigGroup offers the registered attributes and numeric
 * ranges for editing.
 */
package com.jaldazo.extraquests.reward;

import com.jaldazo.extraquests.runtime.AttributeBonuses;
import com.jaldazo.extraquests.util.FeatureOptions;
import com.jaldazo.extraquests.util.QuestJsonOps;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.json5.Json5Util;
import dev.ftb.mods.ftblibrary.util.NameMap;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardType;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class AttributeReward extends Reward {
    public static RewardType TYPE;

    private @NotNull String attribute = "minecraft:max_health";
    private double amount = 2D;
    private double maximum = 20D;
    private int operation = 0;
    private int stacking = 0;
    private long duration = 0L;

    public AttributeReward(long id, @NotNull Quest quest) {
        super(id, quest);
    }

    public @NotNull RewardType getType() {
        return TYPE;
    }

    public boolean claim(@NotNull ServerPlayer player, boolean notify) {
        // The claim result is whatever AttributeBonuses.grant returns for these settings and this
        // reward's id.
        return AttributeBonuses.grant(player, this.id, this.attribute, this.amount, this.maximum, this.operation, this.stacking, this.duration);
    }

    private void writeSettings(@NotNull CompoundTag tag) {
        tag.putString("attribute", this.attribute);
        tag.putDouble("amount", this.amount);
        tag.putDouble("maximum", this.maximum);
        tag.putInt("operation", this.operation);
        tag.putInt("stacking", this.stacking);
        tag.putLong("duration", this.duration);
    }

    /**
     * Missing keys take the read defaults rather than the field initialisers: an absent amount or
     * maximum reads as 0 and an absent attribute as an empty string.
     */
    private void readSettings(@NotNull CompoundTag tag) {
        this.attribute = tag.getStringOr("attribute", "");
        // Non-finite amounts such as NaN become 0, and finite ones are clamped, so 5000 reads as
        // 1024; a non-finite maximum becomes 20.
        this.amount = Double.isFinite(tag.getDoubleOr("amount", 0D)) ? Math.clamp(tag.getDoubleOr("amount", 0D), -1024D, 1024D) : 0D;
        this.maximum = Double.isFinite(tag.getDoubleOr("maximum", 0D)) ? Math.clamp(tag.getDoubleOr("maximum", 0D), 0D, 1024D) : 20D;
        this.operation = Math.clamp(tag.getIntOr("operation", 0), 0, 2);
        this.stacking = Math.clamp(tag.getIntOr("stacking", 0), 0, 2);
        // duration is clamped to the same 0..31536000 range the editor allows.
        this.duration = Math.clamp(tag.getLongOr("duration", 0L), 0L, 31536000L);
    }

    @Override
    public void writeData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.writeData(tag, provider);
        var settings = new CompoundTag();
        this.writeSettings(settings);
        // Stores the settings as a nested object under "settings" by encoding the tag through
        // QuestJsonOps; getOrThrow fails the write if encoding errors.
        tag.add("settings", CompoundTag.CODEC.encodeStart(QuestJsonOps.INSTANCE, settings).getOrThrow());
    }

    @Override
    public void readData(@NotNull Json5Object tag, HolderLookup.@NotNull Provider provider) {
        super.readData(tag, provider);
        // A missing "settings" entry becomes an empty tag, so every setting takes its read
        // default.
        this.readSettings(Json5Util.fetch(tag, "settings", CompoundTag.CODEC).orElseGet(CompoundTag::new));
    }

    @Override
    public void writeNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.writeNetData(buffer);
        var tag = new CompoundTag();
        this.writeSettings(tag);
        // The settings go as one NBT tag after the base reward's data, and readNetData reads them
        // in that same order.
        buffer.writeNbt(tag);
    }

    @Override
    public void readNetData(@NotNull RegistryFriendlyByteBuf buffer) {
        super.readNetData(buffer);
        var tag = buffer.readNbt();
        // A null tag is read as an empty one, which gives the read defaults.
        this.readSettings(tag == null ? new CompoundTag() : tag);
    }

    @Override
    public void fillConfigGroup(@NotNull EditableConfigGroup config) {
        super.fillConfigGroup(config);
        // Builds the choice list from every registered attribute id, sorted, with
        // minecraft:max_health as the default and each entry shown by its translated description.
        var attributes = NameMap.of(Identifier.parse("minecraft:max_health"), BuiltInRegistries.ATTRIBUTE.keySet().stream().sorted().toList()).id(Identifier::toString).name(id -> Component.translatable(BuiltInRegistries.ATTRIBUTE.getValue(id).getDescriptionId())).create();
        var selected = Identifier.tryParse(this.attribute);
        // The stored attribute is preselected only if it parses and is registered; otherwise the
        // default shows, and choosing an entry stores its id string.
        config.addEnum("attribute", selected != null && attributes.values.contains(selected) ? selected : attributes.defaultValue, v -> this.attribute = v.toString(), attributes).setNameKey("extraquests.attribute.id");
        config.addDouble("amount", this.amount, v -> this.amount = v, 2D, -1024D, 1024D).setNameKey("extraquests.attribute.amount");
        config.addDouble("maximum", this.maximum, v -> this.maximum = v, 20D, 0D, 1024D).setNameKey("extraquests.attribute.maximum");
        config.addEnum("operation", this.operation, v -> this.operation = v, FeatureOptions.OPERATIONS).setNameKey("extraquests.attribute.operation");
        config.addEnum("stacking", this.stacking, v -> this.stacking = v, FeatureOptions.STACKING).setNameKey("extraquests.attribute.stacking");
        config.addLong("duration", this.duration, v -> this.duration = v, 0L, 0L, 31536000L).setNameKey("extraquests.attribute.duration");
    }
}
