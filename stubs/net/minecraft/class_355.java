package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's player list HUD: a background and one name a 9 px row, centered on the
 * screen 10 px below its top edge.
 */
public class class_355 {

    List<String> players = List.of();

    public void method_1919(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective) {
        class_327 textRenderer = class_310.method_1551().textRenderer;
        int width = players.stream().mapToInt(textRenderer::getWidth).max().orElse(0) + 20;
        int left = scaledWindowWidth / 2 - width / 2;
        int top = 10;
        context.method_25294(left - 1, top - 1, left + width + 1, top + players.size() * 9, 0x80000000);
        for (int i = 0; i < players.size(); i++) {
            context.method_27535(textRenderer, class_2561.method_43470(players.get(i)), left, top + i * 9, 0xFFFFFFFF);
        }
    }
}
