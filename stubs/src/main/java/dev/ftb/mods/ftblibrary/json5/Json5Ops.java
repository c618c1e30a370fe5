// Stand-in for FTB Library's Json5Ops: json5-java elements as a DynamicOps form.
package dev.ftb.mods.ftblibrary.json5;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import de.marhali.json5.Json5Array;
import de.marhali.json5.Json5Element;
import de.marhali.json5.Json5Object;
import de.marhali.json5.Json5Primitive;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class Json5Ops implements DynamicOps<Json5Element> {
    public static final Json5Ops INSTANCE = new Json5Ops(false);

    // No codec here writes a compressed form, so the flag changes nothing.
    protected Json5Ops(boolean compressed) {
    }

    @Override
    public @NotNull Json5Element empty() {
        return Json5Primitive.fromNull();
    }

    @Override
    public @NotNull Json5Element createNumeric(@NotNull Number value) {
        return Json5Primitive.fromNumber(value);
    }

    @Override
    public @NotNull Json5Element createString(@NotNull String value) {
        return Json5Primitive.fromString(value);
    }

    @Override
    public @NotNull Json5Element createList(@NotNull List<Json5Element> values) {
        Json5Array array = new Json5Array();
        values.forEach(array::add);
        return array;
    }

    @Override
    public @NotNull Json5Element createMap(@NotNull Map<String, Json5Element> values) {
        Json5Object object = new Json5Object();
        values.forEach(object::add);
        return object;
    }

    // Integral numbers read as Integer when they fit, else Long; other numbers as Double; booleans as bytes 1 and 0.
    @Override
    public @NotNull DataResult<Number> getNumberValue(@NotNull Json5Element input) {
        if (input instanceof Json5Primitive primitive && primitive.isBoolean()) {
            return DataResult.success((byte) (primitive.getAsBoolean() ? 1 : 0));
        }
        if (!(input instanceof Json5Primitive primitive) || !primitive.isNumber()) {
            return DataResult.error("Not a number: " + input);
        }
        String text = primitive.getAsNumber().toString();
        try {
            long whole = Long.parseLong(text);
            return DataResult.success(whole == (int) whole ? (Number) (int) whole : (Number) whole);
        } catch (NumberFormatException e) {
            return DataResult.success(Double.parseDouble(text));
        }
    }

    @Override
    public @NotNull DataResult<String> getStringValue(@NotNull Json5Element input) {
        return input instanceof Json5Primitive primitive && primitive.isString() ? DataResult.success(primitive.getAsString()) : DataResult.error("Not a string: " + input);
    }

    @Override
    public @NotNull DataResult<List<Json5Element>> getList(@NotNull Json5Element input) {
        return input instanceof Json5Array array ? DataResult.success(array.asList()) : DataResult.error("Not a list: " + input);
    }

    @Override
    public @NotNull DataResult<Map<String, Json5Element>> getMap(@NotNull Json5Element input) {
        return input instanceof Json5Object object ? DataResult.success(object.asMap()) : DataResult.error("Not an object: " + input);
    }
}
