package net.minecraft;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for the Minecraft client, not the game: a window of the scaled size given at start,
 * the player list HUD and the showing screen. It reads one command a line from standard input
 * and prints what it draws:
 * tab NAME... (the player list, as holding Tab), config (Mod Menu's config button),
 * click X Y, render, esc.
 */
public class class_310 {

    private static class_310 instance;

    private final class_1041 window;
    final class_327 textRenderer = new class_327();
    private final class_355 playerListHud = new class_355();
    private class_437 screen;

    private class_310(class_1041 window) {
        this.window = window;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.method_4486(), window.method_4502());
        System.out.println("screen " + (screen == null ? "none" : screen.field_22785.getString()));
    }

    /** Arguments: the scaled window width and height. */
    public static void main(String[] args) throws IOException {
        instance = new class_310(new class_1041(Integer.parseInt(args[0]), Integer.parseInt(args[1])));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            class_437 screen = instance.screen;
            switch (words[0]) {
                case "tab" -> {
                    class_332 context = new class_332();
                    instance.playerListHud.players = Arrays.asList(words).subList(1, words.length);
                    instance.playerListHud.method_1919(context, instance.window.method_4486(), new class_269(), null);
                    // A pop that succeeds here means the HUD left a push behind.
                    try {
                        context.method_51448().popMatrix();
                        System.out.println("matrix stack left pushed");
                    } catch (IllegalStateException balanced) {
                        // The stack is back at its bottom.
                    }
                }
                case "config" -> {
                    for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                        instance.method_1507(api.getModConfigScreenFactory().create(screen));
                    }
                }
                case "click" -> {
                    if (screen != null) screen.click(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                }
                case "render" -> {
                    if (screen != null) screen.method_25394(new class_332(), -1, -1, 0f);
                }
                case "esc" -> {
                    if (screen != null) screen.method_25419();
                }
                default -> System.out.println("unknown command: " + line);
            }
        }
    }
}
