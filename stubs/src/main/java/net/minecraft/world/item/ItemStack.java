// Stand-in for Minecraft's ItemStack: an item and a count, with its codec and stream codec.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only an item and a count, with none of the data components that Minecraft stacks carry.
 */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("air")), 0);
    /**
     * An empty stack is an empty map; others hold id and count.
     */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> @NotNull DataResult<T> encodeStart(@NotNull DynamicOps<T> ops, @NotNull ItemStack stack) {
            Map<String, T> map = new LinkedHashMap<>();
            if (!stack.isEmpty()) {
                map.put("id", ops.createString(stack.item.toString()));
                map.put("count", ops.createNumeric(stack.count));
            }
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> @NotNull DataResult<ItemStack> parse(@NotNull DynamicOps<T> ops, @NotNull T input) {
            return ops.getMap(input).flatMap(map -> {
                if (!map.containsKey("id")) {
                    return DataResult.success(EMPTY);
                }
                int count = map.containsKey("count") ? ops.getNumberValue(map.get("count")).map(Number::intValue).result().orElse(1) : 1;
                return ops.getStringValue(map.get("id")).flatMap(ItemStack::item).map(item -> new ItemStack(item, count));
            });
        }
    };
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public void encode(@NotNull RegistryFriendlyByteBuf buffer, @NotNull ItemStack stack) {
            buffer.writeVarInt(stack.isEmpty() ? 0 : stack.count);
            if (!stack.isEmpty()) {
                // Writes the item's string id, where Minecraft writes the item's registry entry
                // and then its component patch.
                buffer.writeUtf(stack.item.toString());
            }
        }

        @Override
        public @NotNull ItemStack decode(@NotNull RegistryFriendlyByteBuf buffer) {
            int count = buffer.readVarInt();
            return count <= 0 ? EMPTY : new ItemStack(item(buffer.readUtf()).getOrThrow(), count);
        }
    };

    private final Item item;
    private int count;

    public ItemStack(@NotNull Item item) {
        this(item, 1);
    }

    public ItemStack(@NotNull Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static @NotNull DataResult<Item> item(@NotNull String id) {
        Identifier key = Identifier.tryParse(id);
        Item item = key == null ? null : BuiltInRegistries.ITEM.getValue(key);
        return item == null ? DataResult.error("Unknown item " + id) : DataResult.success(item);
    }

    public @NotNull Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || count <= 0 || item == EMPTY.item;
    }

    public @NotNull ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item;
    }
}
