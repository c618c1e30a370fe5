// Stand-in for FTB Library's Json5Util: typed reads of a JSON5 object's members.
package dev.ftb.mods.ftblibrary.json5;

import com.mojang.serialization.Codec;

import de.marhali.json5.Json5Object;
import de.marhali.json5.Json5Primitive;

import java.util.Optional;

import net.minecraft.core.HolderLookup;

import org.jetbrains.annotations.NotNull;

// Each read is empty when the key is missing or holds another kind of value.
public class Json5Util {
    public static <T> @NotNull Optional<T> fetch(@NotNull Json5Object json, @NotNull String key, @NotNull Codec<T> codec) {
        return json.has(key) ? codec.parse(Json5Ops.INSTANCE, json.get(key)).result() : Optional.empty();
    }

    public static <T> @NotNull Optional<T> fetch(@NotNull Json5Object json, HolderLookup.@NotNull Provider provider, @NotNull String key, @NotNull Codec<T> codec) {
        return json.has(key) ? codec.parse(provider.createSerializationContext(Json5Ops.INSTANCE), json.get(key)).result() : Optional.empty();
    }

    public static @NotNull Optional<String> getString(@NotNull Json5Object json, @NotNull String key) {
        return primitive(json, key).filter(Json5Primitive::isString).map(Json5Primitive::getAsString);
    }

    public static @NotNull Optional<Boolean> getBoolean(@NotNull Json5Object json, @NotNull String key) {
        return primitive(json, key).filter(Json5Primitive::isBoolean).map(Json5Primitive::getAsBoolean);
    }

    public static @NotNull Optional<Integer> getInt(@NotNull Json5Object json, @NotNull String key) {
        return primitive(json, key).filter(Json5Primitive::isNumber).map(Json5Primitive::getAsInt);
    }

    public static @NotNull Optional<Long> getLong(@NotNull Json5Object json, @NotNull String key) {
        return primitive(json, key).filter(Json5Primitive::isNumber).map(Json5Primitive::getAsLong);
    }

    private static Optional<Json5Primitive> primitive(Json5Object json, String key) {
        return json.get(key) instanceof Json5Primitive primitive ? Optional.of(primitive) : Optional.empty();
    }
}
