package net.minecraft;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Minecraft's Text: a literal, or a translation key with arguments that is resolved
 * through each mod's assets/ID/lang/en_us.json when it is printed.
 */
public final class class_2561 {

    private static final Map<String, String> LANG = new HashMap<>();

    static {
        // Only the en_us files of the mods the loader lists are read, so vanilla keys print as
        // themselves; the game loads the chosen language, with en_us as the fallback.
        for (String id : FabricLoader.getInstance().getModIds()) {
            try (InputStream in = class_2561.class.getClassLoader()
                    .getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                if (in == null) continue;
                Map<?, ?> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
                entries.forEach((key, value) -> LANG.put((String) key, (String) value));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private final String key;
    private final boolean translatable;
    private final Object[] args;

    private class_2561(String key, boolean translatable, Object[] args) {
        this.key = key;
        this.translatable = translatable;
        this.args = args;
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, true, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, true, args);
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, false, new Object[0]);
    }

    /** A key no lang file holds prints as the key itself, as in the game. */
    public String getString() {
        if (!translatable) return key;
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
        }
        return String.format(Locale.ROOT, LANG.getOrDefault(key, key), resolved);
    }
}
