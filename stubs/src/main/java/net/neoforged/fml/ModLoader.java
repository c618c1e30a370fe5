// Stand-in for NeoForge's mod loader: constructs the @Mod class of each mod a neoforge.mods.toml names.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.MixinAgent;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public class ModLoader {
    private static IEventBus modBus;

    public static synchronized @NotNull IEventBus load(@NotNull Dist dist) {
        if (modBus != null) {
            return modBus;
        }
        // One bus is shared by every mod, unlike NeoForge, which gives each mod its own bus.
        modBus = BusBuilder.builder().build();
        Map<Class<?>, Object> arguments = Map.of(IEventBus.class, modBus, Dist.class, dist);
        try {
            for (URL toml : Collections.list(ClassLoader.getSystemResources(MixinAgent.TOML))) {
                // The @Mod class is looked for in the directory or jar that holds this toml.
                URI uri = toml.toURI();
                if (uri.getScheme().equals("jar")) {
                    FileSystems.newFileSystem(uri, Map.of());
                }
                Path root = Path.of(uri).getParent().getParent();
                for (String modId : MixinAgent.read(toml, "[[mods]]", "modId")) {
                    Language.load(modId);
                    Constructor<?> constructor = Class.forName(modClass(root, modId)).getConstructors()[0];
                    // Only IEventBus and Dist are filled in; any other parameter, such as a
                    // ModContainer that NeoForge would supply, gets null.
                    constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(arguments::get).toArray());
                }
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return modBus;
    }

    // Reads annotations only: loading classes to scan them would load the mixin package.
    private static @NotNull String modClass(@NotNull Path root, @NotNull String modId) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream()
                        .anyMatch(a -> a.desc.equals(Type.getDescriptor(Mod.class)) && a.values.get(1).equals(modId))) {
                    return node.name.replace('/', '.');
                }
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class in " + root);
    }
}
