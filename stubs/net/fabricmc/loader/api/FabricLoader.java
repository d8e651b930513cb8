package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.standin.StandInMixinService;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Stand-in for Fabric Loader, not the real one. It reads the mod's fabric.mod.json, boots the real
 * Mixin library with the mixin configs it names, loads the game stand-in and the mod through a
 * class loader that passes their bytes through Mixin's transformer, calls the client entrypoints
 * and starts the game. The game directory is the working directory.
 */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    /** Loads from the parent: the JDK, Mixin, ASM, Gson, JOML and this loader. */
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.",
            "org.objectweb.", "com.google.", "org.joml.", "net.fabricmc."};

    private final List<String> modIds = new ArrayList<>();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public List<String> getModIds() {
        return modIds;
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return entrypoints.getOrDefault(key, List.of()).stream().map(type::cast).toList();
    }

    /** Arguments: the scaled window width and height; the game then reads commands from standard input. */
    public static void main(String[] args) throws Exception {
        ClassLoader parent = FabricLoader.class.getClassLoader();
        JsonObject mod;
        try (InputStream in = parent.getResourceAsStream("fabric.mod.json")) {
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Only the one fabric.mod.json on the class path is read, so a single mod ID is listed;
        // the real Fabric Loader lists every mod it finds, built-in ones included.
        INSTANCE.modIds.add(mod.get("id").getAsString());

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            // Each mixins entry must be a plain string here; Fabric also accepts an object with
            // config and environment keys.
            Mixins.addConfiguration(config.getAsString());
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();

        ClassLoader game = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    for (String prefix : PARENT_FIRST) {
                        if (name.startsWith(prefix)) return super.loadClass(name, resolve);
                    }
                    try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) return super.loadClass(name, resolve);
                        byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        service.setGameLoader(game);

        for (Map.Entry<String, JsonElement> entry : mod.getAsJsonObject("entrypoints").entrySet()) {
            List<Object> instances = new ArrayList<>();
            for (JsonElement className : entry.getValue().getAsJsonArray()) {
                // Entrypoint values must be class-name strings here; Fabric also accepts objects
                // with value and adapter keys.
                instances.add(game.loadClass(className.getAsString()).getConstructor().newInstance());
            }
            INSTANCE.entrypoints.put(entry.getKey(), instances);
        }
        for (ClientModInitializer initializer : INSTANCE.getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
        game.loadClass("net.minecraft.class_310").getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
