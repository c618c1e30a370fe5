// Stand-in for NeoForge's mixin launch: a java agent applying the [[mixins]] configs of each neoforge.mods.toml.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent {
    public static final String TOML = "META-INF/neoforge.mods.toml";
    private static final List<String> SKIPPED = List.of("java/", "jdk/", "sun/", "org/spongepowered/", "org/objectweb/", "net/neoforged/fml/loading/");

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        // log4j's own simple logger (errors to stderr), so the event bus finds a logging implementation without complaint.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        // One JVM holds the server and the local client, so the common and client lists both apply.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (URL toml : Collections.list(ClassLoader.getSystemResources(TOML))) {
            read(toml, "[[mixins]]", "config").forEach(Mixins::addConfiguration);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.factory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || SKIPPED.stream().anyMatch(name::startsWith)) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class unmixed, so the run stops here.
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    // The values of key in every table headed exactly by table, e.g. ("[[mods]]", "modId").
    public static @NotNull List<String> read(@NotNull URL toml, @NotNull String table, @NotNull String key) throws IOException {
        List<String> values = new ArrayList<>();
        String current = "";
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().map(String::trim).toList()) {
                String[] pair = line.split("=", 2);
                if (line.startsWith("[")) {
                    current = line;
                } else if (current.equals(table) && pair.length == 2 && pair[0].trim().equals(key)) {
                    values.add(pair[1].trim().replaceAll("^\"|\"$", ""));
                }
            }
        }
        return values;
    }
}
