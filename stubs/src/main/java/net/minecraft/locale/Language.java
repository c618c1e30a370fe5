// Stand-in for Minecraft's Language: the en_us.json translations of the loaded namespaces.
package net.minecraft.locale;

import de.marhali.json5.Json5;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    public static void load(@NotNull String namespace) {
        // Reads only en_us of one namespace; Minecraft loads every namespace, for en_us and the
        // chosen language.
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                new Json5().parse(in).getAsJson5Object().entrySet().forEach(e -> TRANSLATIONS.put(e.getKey(), e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static @NotNull String get(@NotNull String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
